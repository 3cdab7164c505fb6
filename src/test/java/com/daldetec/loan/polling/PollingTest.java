package com.daldetec.loan.polling;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.daldetec.loan.ESB.AppKeyStore;
import com.daldetec.loan.R;
import com.daldetec.loan.v3.ui.NewsMainActivity;
import com.daldetec.loan.v3.ui.ProgressActivity;
import com.daldetec.maf.utils.PrefsUtils;
import com.daldetec.maf.utils.StorageUtils;
import com.daldetec.module.watchdog.ScheduleDaemonService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;


import replacement.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 借款 SDK: 额度评估状态的轮询与通知 (登录后, 应用校验已通过) */
@RunWith(RobolectricTestRunner.class)
public class PollingTest {

    private static final String MOBILE = "13912345678";
    private Servers s;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        s = Servers.start().pointApp();
        Context ctx = RuntimeEnvironment.getApplication();
        // what a passed AppVerifier stores: the verified flag and the channel id
        PrefsUtils.putBoolean(ctx, StorageUtils.encode("app_verify_status_" + AppKeyStore.getInstance().getAppId()), true);
        AppKeyStore.getInstance().setChannelId("loan_sdk_LoanKing");
        user = s.ppdSignIn(MOBILE);
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void pollsTheEvaluationUntilTheServerHasTheAmountThenNotifies() {
        Application app = RuntimeEnvironment.getApplication();
        // an evaluation just started (its time limit far away): the server counts the polls
        user.add("evaluation", JsonParser.parseString("{Start:" + (System.currentTimeMillis() + 3600000) + ",Polls:0}"));

        PollingScheduler.getInstance().start(app);
        Robolectric.buildService(ScheduleDaemonService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(15 * 60 * 1000, alarms.peekNextScheduledAlarm().interval);
        int ticks = 0;
        while (notifications.getNotification(288) == null && ticks < 5) {
            Intent tick = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
            Robolectric.buildService(ScheduleDaemonService.class, tick).create().startCommand(0, 2);
            Intent core = shadowOf(app).getNextStartedService();
            assertEquals(PollingCoreService.class.getName(), core.getComponent().getClassName());
            Robolectric.buildService(PollingCoreService.class, core).create().startCommand(0, 3);
            int n = ++ticks;
            Servers.waitFor(() -> notifications.getNotification(288) != null
                    || app.getSharedPreferences("polling_conf", 0).getInt("times", 0) == n);
        }
        // the server finishes the evaluation on its third poll
        assertEquals(3, ticks);
        Notification n = notifications.getNotification(288);
        assertEquals(app.getString(R.string.ppd_notify_ticket_amount), shadowOf(n).getContentTitle().toString());
        assertEquals("恭喜您获得 8000 元借款额度", shadowOf(n).getContentText().toString());
        assertEquals(FakeInitActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(alarms.peekNextScheduledAlarm());

        // the launch the notification starts lands on the new-user home, which opens the progress
        NewsMainActivity home = Robolectric.buildActivity(NewsMainActivity.class).setup().get();
        assertEquals(ProgressActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
