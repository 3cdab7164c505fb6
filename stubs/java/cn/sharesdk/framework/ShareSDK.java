/*
 * Stand-in for ShareSDK's entry class ShareSDK (ShareSDK is not served).
 * Keeps one Platform instance per name: the built-in platforms below and every custom platform registered with
 * registerPlatform(Class), created through its (Context) constructor when first needed.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ShareSDK {

    /** Built-in platforms: name to class name (created by reflection so this class stays independent). */
    private static final Map<String, String> BUILT_IN = new LinkedHashMap<String, String>();

    static {
        BUILT_IN.put("Wechat", "cn.sharesdk.wechat.friends.Wechat");
        BUILT_IN.put("WechatMoments", "cn.sharesdk.wechat.moments.WechatMoments");
        BUILT_IN.put("SinaWeibo", "cn.sharesdk.sina.weibo.SinaWeibo");
        BUILT_IN.put("QZone", "cn.sharesdk.tencent.qzone.QZone");
        BUILT_IN.put("QQ", "cn.sharesdk.tencent.qq.QQ");
        BUILT_IN.put("TencentWeibo", "cn.sharesdk.tencent.weibo.TencentWeibo");
        BUILT_IN.put("Yixin", "cn.sharesdk.yixin.friends.Yixin");
        BUILT_IN.put("YixinMoments", "cn.sharesdk.yixin.moments.YixinMoments");
        BUILT_IN.put("Renren", "cn.sharesdk.renren.Renren");
        BUILT_IN.put("ShortMessage", "cn.sharesdk.system.text.ShortMessage");
    }

    private static Context appContext;
    private static final List<Class<? extends CustomPlatform>> customClasses = new ArrayList<Class<? extends CustomPlatform>>();
    private static final List<Class<? extends CustomPlatform>> createdCustomClasses = new ArrayList<Class<? extends CustomPlatform>>();
    private static final Map<String, Platform> platforms = new LinkedHashMap<String, Platform>();

    private ShareSDK() {
    }

    public static synchronized void initSDK(Context context) {
        if (context != null) {
            bind(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    /**
     * Platforms belong to one running application: another application (a new process, or the next test)
     * starts with no platform instances and no registrations.
     */
    private static void bind(Context app) {
        if (app != null && app != appContext) {
            if (appContext != null) {
                platforms.clear();
                customClasses.clear();
                createdCustomClasses.clear();
            }
            appContext = app;
        }
    }

    public static synchronized void registerPlatform(Class<? extends CustomPlatform> platformClass) {
        bind(currentApplication());
        if (platformClass != null && !customClasses.contains(platformClass)) {
            customClasses.add(platformClass);
        }
    }

    public static Platform getPlatform(String name) {
        return getPlatform(null, name);
    }

    /** The one instance for this name, or null when no built-in or registered platform has it. */
    public static synchronized Platform getPlatform(Context context, String name) {
        if (context != null) {
            initSDK(context);
        } else {
            bind(currentApplication());
        }
        if (name == null) {
            return null;
        }
        Platform platform = platforms.get(name);
        if (platform != null) {
            return platform;
        }
        createCustomPlatforms();
        platform = platforms.get(name);
        if (platform == null && BUILT_IN.containsKey(name)) {
            platform = create(BUILT_IN.get(name));
            if (platform != null) {
                platforms.put(name, platform);
            }
        }
        return platform;
    }

    /** Every known platform (built-in and registered), ordered by sort id. */
    public static synchronized Platform[] getPlatformList() {
        for (String name : BUILT_IN.keySet()) {
            getPlatform(name);
        }
        createCustomPlatforms();
        List<Platform> list = new ArrayList<Platform>(platforms.values());
        Collections.sort(list, new Comparator<Platform>() {
            @Override
            public int compare(Platform a, Platform b) {
                return a.getSortId() < b.getSortId() ? -1 : (a.getSortId() == b.getSortId() ? 0 : 1);
            }
        });
        return list.toArray(new Platform[list.size()]);
    }

    private static void createCustomPlatforms() {
        for (Class<? extends CustomPlatform> cls : customClasses) {
            if (createdCustomClasses.contains(cls)) {
                continue;
            }
            Platform platform = create(cls.getName());
            if (platform != null) {
                createdCustomClasses.add(cls);
                if (!platforms.containsKey(platform.getName())) {
                    platforms.put(platform.getName(), platform);
                }
            }
        }
    }

    private static Platform create(String className) {
        try {
            Class<?> cls = Class.forName(className);
            return (Platform) cls.getConstructor(Context.class).newInstance(context());
        } catch (Exception e) {
            throw new IllegalStateException("cannot create share platform " + className, e);
        }
    }

    private static Context context() {
        if (appContext == null) {
            bind(currentApplication());
        }
        return appContext;
    }

    /** The running application, or null when there is none. */
    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app instanceof Context ? (Context) app : null;
        } catch (Exception e) {
            return null;
        }
    }
}
