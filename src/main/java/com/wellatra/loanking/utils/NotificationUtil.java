/*
 * Posts status-bar notifications through NotificationManager. notify builds a tappable
 * notification whose PendingIntent opens NotificationTransferActivity with the message text and
 * page segue as extras, each under a fresh id from a static counter so several can sit in the
 * shade together. cancelAll removes them all and restarts that counter. The two AutoCancel methods
 * post a ticker-only notification and cancel it at once under a fixed id.
 */
package com.wellatra.loanking.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.wellatra.loanking.R;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;

public class NotificationUtil {

    private static final int DEFAULT_NOTIFICATION_ID = 5000;
    /**
     * Starts at 5000 and is incremented before use, so the first notify gets id 5001 and stays
     * clear of the fixed ids 0 and 1 used by the auto-cancel methods.
     */
    private static int notificationId = DEFAULT_NOTIFICATION_ID;

    private static int getNewNotificationId() {
        notificationId++;
        return notificationId;
    }

    /**
     * Posts id 1 and cancels it immediately, so at most the ticker text may flash and nothing
     * stays in the shade.
     */
    public static void notifyAutoCancel(Context context, int resIconId, String content) {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(resIconId)
                .setTicker(content)
                .build();
        mNotificationManager.notify(1, notification);
        mNotificationManager.cancel(1);
    }

    public static void notify(Context context, String messageContent,GlobalPageSegue globalPageSegue){
        // The truncated clock value serves as the request code. Distinct codes keep PendingIntents
        // for different messages apart, since intents that differ only in extras would otherwise
        // match and FLAG_UPDATE_CURRENT would overwrite the earlier extras. Two calls within the
        // same millisecond still share one code.
        int requestID = (int) System.currentTimeMillis();
        Intent notificationIntent = new Intent(context, NotificationTransferActivity.class);
        notificationIntent.putExtra(NotificationTransferActivity.GLOBAL_SEGUE, globalPageSegue);
        notificationIntent.putExtra(NotificationTransferActivity.GLOBAL_TEXT, messageContent);
        // CLEAR_TOP removes activities above an existing transfer activity, and SINGLE_TOP
        // delivers the intent to that instance when it is already on top instead of creating
        // another.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(context, requestID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.drawable.app_logo)
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.app_logo))   //要用大图标
            .setTicker(messageContent)
            .setContentTitle(context.getResources().getString(R.string.message_content_title))
            .setContentText(messageContent)
            .setContentIntent(contentIntent)
            .setAutoCancel(true);  //点击后自动清除通知栏消息

        Notification  notification = notificationBuilder.build();
        mNotificationManager.notify(getNewNotificationId(), notification);
    }

    public static void cancelAll(Context context) {
        // Resetting to the base value lets ids be reused once every notification is gone.
        notificationId = DEFAULT_NOTIFICATION_ID;
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    public static void notifyLoadingAutoCancel(Context context, String content) {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // FLAG_NO_CREATE only returns an existing matching PendingIntent, or null, and never
        // creates one; the notification is then posted and cancelled under id 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_NO_CREATE);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_logo)
                .setTicker(content)
                .setContentIntent(pendingIntent)
                .build();
        mNotificationManager.notify(0, notification);
        mNotificationManager.cancel(0);
    }

}
