/*
 * Stand-in for GeTui push SDK's PushManager (GeTui is not served).
 * No push server is reachable: it keeps the device state locally. initialize() gives the device a client id
 * (made once per install, kept in SharedPreferences); registerPushIntentService() remembers the app's
 * GTIntentService class, which then hears the client id; tags and alias are checked and kept; feedback is
 * recorded. deliver(Context, byte[]) is how a transmitted push reaches the app: it makes the registered service
 * and calls its onReceiveMessageData.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PushManager {

    private static final String PREFS = "getui_push_stand_in";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_PUSH_ON = "push_on";
    private static final int MAX_TAGS = 200;
    private static final long MIN_TAG_INTERVAL_MS = 1000;

    private static PushManager instance;

    private Context appContext;
    private Class<?> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private Class<? extends GTIntentService> announcedTo;
    private String clientId;
    private final Set<String> tags = new LinkedHashSet<String>();
    private long lastTagTime;
    private String alias;
    private final List<String> feedbackLog = new ArrayList<String>();
    private int messageCount;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** Starts push on this device with the app's push service class; makes or reloads the client id. */
    public synchronized void initialize(Context context, Class<?> userPushService) {
        bind(context);
        pushServiceClass = userPushService;
        SharedPreferences prefs = prefs();
        clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        announceClientId();
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        bind(context);
        intentServiceClass = serviceClass;
        announceClientId();
    }

    /**
     * The state belongs to one running application: another application (a new process, or the next test)
     * starts from the state kept on disk only.
     */
    private void bind(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != appContext) {
            appContext = app;
            pushServiceClass = null;
            intentServiceClass = null;
            announcedTo = null;
            clientId = null;
            tags.clear();
            lastTagTime = 0;
            alias = null;
            feedbackLog.clear();
            messageCount = 0;
        }
    }

    /** Once both the client id and the intent service exist, the service hears pid, client id and online state. */
    private void announceClientId() {
        if (clientId == null || intentServiceClass == null || announcedTo == intentServiceClass) {
            return;
        }
        announcedTo = intentServiceClass;
        final Class<? extends GTIntentService> target = intentServiceClass;
        final String cid = clientId;
        final boolean online = isPushTurnedOn(appContext);
        post(new Runnable() {
            @Override
            public void run() {
                GTIntentService service = createService(target);
                service.onReceiveServicePid(appContext, Process.myPid());
                service.onReceiveClientId(appContext, cid);
                service.onReceiveOnlineState(appContext, online);
                service.onDestroy();
            }
        });
    }

    /** Records the app's acknowledgement of a message; false when the ids are missing. */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        bind(context);
        if (taskId == null || taskId.length() == 0 || messageId == null || messageId.length() == 0) {
            return false;
        }
        feedbackLog.add(taskId + "," + messageId + "," + actionId);
        return true;
    }

    /**
     * Replaces the device's tags. Returns 0 on success, else 20004 (not initialised), 20006 (no tag),
     * 20001 (more than 200), 20003 (repeated tag), 20002 (less than 1 s since the last change).
     */
    public synchronized int setTag(Context context, Tag[] tagArray, String sn) {
        bind(context);
        if (clientId == null) {
            return 20004;
        }
        if (tagArray == null || tagArray.length == 0) {
            return 20006;
        }
        if (tagArray.length > MAX_TAGS) {
            return 20001;
        }
        Set<String> names = new LinkedHashSet<String>();
        for (Tag tag : tagArray) {
            if (tag == null || tag.getName() == null || tag.getName().length() == 0) {
                return 20006;
            }
            if (!names.add(tag.getName())) {
                return 20003;
            }
        }
        long now = System.currentTimeMillis();
        if (lastTagTime != 0 && now - lastTagTime < MIN_TAG_INTERVAL_MS) {
            return 20002;
        }
        lastTagTime = now;
        tags.clear();
        tags.addAll(names);
        commandResult("setTag", "0");
        return 0;
    }

    public synchronized boolean bindAlias(Context context, String alias) {
        bind(context);
        if (clientId == null || alias == null || alias.length() == 0) {
            return false;
        }
        this.alias = alias;
        commandResult("bindAlias", "0");
        return true;
    }

    /** Unbinds the alias if it is the one bound here (isSelf: only from this device, the only one here). */
    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
        bind(context);
        if (clientId == null || alias == null || !alias.equals(this.alias)) {
            return false;
        }
        this.alias = null;
        commandResult("unBindAlias", "0");
        return true;
    }

    public void turnOnPush(Context context) {
        setPushOn(context, true);
    }

    public void turnOffPush(Context context) {
        setPushOn(context, false);
    }

    private synchronized void setPushOn(Context context, final boolean on) {
        bind(context);
        prefs().edit().putBoolean(KEY_PUSH_ON, on).apply();
        final Class<? extends GTIntentService> target = intentServiceClass;
        if (target != null && clientId != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    GTIntentService service = createService(target);
                    service.onReceiveOnlineState(appContext, on);
                    service.onDestroy();
                }
            });
        }
    }

    public synchronized boolean isPushTurnedOn(Context context) {
        bind(context);
        return prefs().getBoolean(KEY_PUSH_ON, true);
    }

    /** The client id, or null before initialize(). */
    public synchronized String getClientid(Context context) {
        bind(context);
        return clientId;
    }

    /**
     * Hands a transmitted push with this payload to the registered GTIntentService (made now, on the calling thread).
     * Returns false when push is not initialised, no service is registered or push is turned off.
     */
    public boolean deliver(Context context, byte[] payload) {
        Class<? extends GTIntentService> target;
        GTTransmitMessage message;
        synchronized (this) {
            bind(context);
            if (clientId == null || intentServiceClass == null || !isPushTurnedOn(context)) {
                return false;
            }
            target = intentServiceClass;
            messageCount++;
            message = new GTTransmitMessage(appContext.getPackageName(), "task_" + messageCount,
                    "msg_" + messageCount, payload, appContext.getPackageName(), clientId);
        }
        GTIntentService service = createService(target);
        service.onReceiveMessageData(appContext, message);
        service.onDestroy();
        return true;
    }

    public synchronized Class<? extends GTIntentService> getRegisteredIntentService() {
        return intentServiceClass;
    }

    public synchronized Class<?> getPushServiceClass() {
        return pushServiceClass;
    }

    public synchronized Set<String> getTags() {
        return new HashSet<String>(tags);
    }

    public synchronized String getAlias() {
        return alias;
    }

    /** Feedback recorded by sendFeedbackMessage, one "taskId,messageId,actionId" entry each. */
    public synchronized List<String> getFeedbackLog() {
        return new ArrayList<String>(feedbackLog);
    }

    private void commandResult(final String action, final String code) {
        final Class<? extends GTIntentService> target = intentServiceClass;
        final String cid = clientId;
        if (target == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                GTIntentService service = createService(target);
                service.onReceiveCommandResult(appContext, new GTCmdMessage(action, cid, code));
                service.onDestroy();
            }
        });
    }

    private GTIntentService createService(Class<? extends GTIntentService> cls) {
        try {
            GTIntentService service = cls.newInstance();
            service.attachTo(appContext);
            service.onCreate();
            return service;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create push intent service " + cls.getName(), e);
        }
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
