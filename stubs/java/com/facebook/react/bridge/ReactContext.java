/*
 * Stand-in for React Native's ReactContext (React Native needs its native JS engine, not available here).
 * A Context (wrapping the application) that holds what a React instance has: its native modules and view managers
 * (made from the app's ReactPackages by ReactInstanceManager), the current activity, the activity-event listeners.
 * getJSModule gives a proxy for a JavaScript module interface whose every call is recorded (getJSCalls(), readable
 * by a test) instead of run: no JavaScript runs here. Contexts made with the sharing constructor (ThemedReactContext)
 * see the same instance.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.uimanager.ViewManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {

    /** One call made from native code to a JavaScript module. */
    public static final class JSCall {
        public final Class<? extends JavaScriptModule> module;
        public final String method;
        public final List<Object> args;

        JSCall(Class<? extends JavaScriptModule> module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<Object>(Arrays.asList(args)));
        }

        @Override
        public String toString() {
            return module.getSimpleName() + "." + method + args;
        }
    }

    private static final class Instance {
        final Map<String, NativeModule> modulesByName = new LinkedHashMap<String, NativeModule>();
        final List<ViewManager> viewManagers = new ArrayList<ViewManager>();
        final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<ActivityEventListener>();
        final Map<Class<?>, Object> jsModules = new HashMap<Class<?>, Object>();
        final List<JSCall> jsCalls = Collections.synchronizedList(new ArrayList<JSCall>());
        WeakReference<Activity> currentActivity;
        boolean alive;
    }

    private final Instance instance;

    public ReactContext(Context base) {
        super(base);
        instance = new Instance();
    }

    /** A context over another base (e.g. an activity) sharing the React instance of sharedWith. */
    protected ReactContext(Context base, ReactContext sharedWith) {
        super(base);
        instance = sharedWith.instance;
    }

    /** Called by ReactInstanceManager: the instance's modules and view managers; the context is then alive. */
    public void initializeWithModules(Collection<? extends NativeModule> modules, Collection<? extends ViewManager> viewManagers) {
        synchronized (instance) {
            for (NativeModule module : modules) {
                NativeModule existing = instance.modulesByName.get(module.getName());
                if (existing != null) {
                    throw new IllegalStateException("Native module " + module.getClass().getSimpleName()
                            + " tried to override " + existing.getClass().getSimpleName() + " for module name " + module.getName());
                }
                instance.modulesByName.put(module.getName(), module);
            }
            instance.viewManagers.addAll(viewManagers);
            instance.alive = true;
            for (NativeModule module : modules) {
                module.initialize();
            }
        }
    }

    public boolean hasActiveCatalystInstance() {
        return instance.alive;
    }

    public <T extends NativeModule> boolean hasNativeModule(Class<T> moduleInterface) {
        return getNativeModule(moduleInterface) != null;
    }

    /** The module of this class (or the first one assignable to it), or null. */
    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        synchronized (instance) {
            for (NativeModule module : instance.modulesByName.values()) {
                if (module.getClass() == moduleInterface) {
                    return moduleInterface.cast(module);
                }
            }
            for (NativeModule module : instance.modulesByName.values()) {
                if (moduleInterface.isInstance(module)) {
                    return moduleInterface.cast(module);
                }
            }
            return null;
        }
    }

    /** The module JavaScript knows by this name, or null. */
    public NativeModule getNativeModule(String moduleName) {
        synchronized (instance) {
            return instance.modulesByName.get(moduleName);
        }
    }

    public Collection<NativeModule> getNativeModules() {
        synchronized (instance) {
            return new ArrayList<NativeModule>(instance.modulesByName.values());
        }
    }

    public List<ViewManager> getViewManagers() {
        synchronized (instance) {
            return new ArrayList<ViewManager>(instance.viewManagers);
        }
    }

    /** A proxy of the JavaScript module: each call is recorded in getJSCalls(). */
    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        synchronized (instance) {
            if (!instance.alive) {
                throw new IllegalStateException("Tried to access a JS module before the React instance was fully set up, or after it was destroyed");
            }
            Object proxy = instance.jsModules.get(jsInterface);
            if (proxy == null) {
                proxy = Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object self, Method method, Object[] args) {
                        if (method.getDeclaringClass() == Object.class) {
                            if ("equals".equals(method.getName())) {
                                return self == args[0];
                            } else if ("hashCode".equals(method.getName())) {
                                return System.identityHashCode(self);
                            }
                            return "JSModule proxy " + jsInterface.getName();
                        }
                        instance.jsCalls.add(new JSCall(jsInterface, method.getName(), args));
                        return null;
                    }
                });
                instance.jsModules.put(jsInterface, proxy);
            }
            return jsInterface.cast(proxy);
        }
    }

    /** Every call made to JavaScript modules so far (e.g. RCTDeviceEventEmitter.emit), oldest first. */
    public List<JSCall> getJSCalls() {
        synchronized (instance.jsCalls) {
            return new ArrayList<JSCall>(instance.jsCalls);
        }
    }

    public Activity getCurrentActivity() {
        WeakReference<Activity> ref = instance.currentActivity;
        return ref == null ? null : ref.get();
    }

    public boolean hasCurrentActivity() {
        return getCurrentActivity() != null;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        if (listener != null && !instance.activityEventListeners.contains(listener)) {
            instance.activityEventListeners.add(listener);
        }
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        instance.activityEventListeners.remove(listener);
    }

    /** Called by ReactInstanceManager when the hosting activity resumes. */
    public void onHostResume(Activity activity) {
        instance.currentActivity = activity == null ? null : new WeakReference<Activity>(activity);
    }

    /** Called by ReactInstanceManager when the host pauses: the activity stays current (results may still come). */
    public void onHostPause() {
    }

    /** Called by ReactInstanceManager when the host is destroyed: no current activity any more. */
    public void onHostDestroy() {
        instance.currentActivity = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : instance.activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (activity != null) {
            instance.currentActivity = new WeakReference<Activity>(activity);
        }
        for (ActivityEventListener listener : instance.activityEventListeners) {
            listener.onNewIntent(intent);
        }
    }

    /** Called by ReactInstanceManager.destroy(): modules are told, listeners dropped, the context is dead. */
    public void destroy() {
        List<NativeModule> modules;
        synchronized (instance) {
            if (!instance.alive) {
                return;
            }
            instance.alive = false;
            modules = new ArrayList<NativeModule>(instance.modulesByName.values());
        }
        for (NativeModule module : modules) {
            module.onCatalystInstanceDestroy();
        }
        instance.activityEventListeners.clear();
        instance.currentActivity = null;
    }
}
