package com.wellatra.loanking.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 消息数广播
 */
public class MessageReceiverUtil {

    public static final String EXTRA_COUNT = "count";

    /**
     * 广播未读消息数（底部 tab 角标）
     */
    public static void sendUnReadCumCountReceiver(Context context, int count) {
        Intent intent = new Intent(Constant.ACTION_TABHOST_MESSAGE_UPDATE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_COUNT, count);
        context.sendBroadcast(intent);
    }
}
