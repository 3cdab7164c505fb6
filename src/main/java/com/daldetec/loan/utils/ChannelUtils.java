/*
 * Stores per-channel image lists and the current channel id in preferences, and loads a channel
 * image into an ImageView. Content is saved as one JSON map from channel id to URL list; loading
 * parses the whole map and picks the current channel's list. A global switch gates both image
 * loading and the channel-shown tracking call.
 */
package com.daldetec.loan.utils;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.daldetec.loan.LoanTracker;
import com.daldetec.maf.utils.PrefsUtils;
import com.daldetec.module.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelUtils {
    /**
     * Held per process and not persisted, so it starts false in each process until
     * setChannelEnabled is called.
     */
    private static boolean channelEnabled = false;

    public static void setChannelEnabled(boolean enabled) {
        channelEnabled = enabled;
    }

    public static boolean getChannelEnabled() {
        return channelEnabled;
    }

    public static void saveChannelContent(Context context, HashMap<String, ArrayList<String>> content) {
        if (content == null) {
            // Null saves an empty JSON object rather than clearing the key.
            content = new HashMap(0);
        }
        PrefsUtils.putString(context, "_channel_content", JSON.toJSONString((Object) content));
    }

    public static ArrayList<String> loadChannelContent(Context context, String channel) {
        String json = PrefsUtils.getString(context, "_channel_content", "{}");
        ArrayList<String> content = null;
        try {
            // An unknown channel gives null, and parse or cast failures are swallowed and also
            // return null.
            content = (ArrayList) ((HashMap) JSON.parseObject(json, new ChannelMapType().getType())).get(channel);
        } catch (Exception e) {
            // unreadable content yields no list
        }
        return content;
    }

    public static void saveChannel(Context context, String id) {
        PrefsUtils.putString(context, "_channel", id);
    }

    public static String getChannel(Context context) {
        // "-1" is returned when no channel has been saved.
        return PrefsUtils.getString(context, "_channel", "-1");
    }

    public static void loadChannelImage(ImageView imageView, int index) {
        if (imageView != null && getChannelEnabled()) {
            String channel = getChannel(imageView.getContext());
            ArrayList<String> content = loadChannelContent(imageView.getContext(), channel);
            if (!(content == null || content.isEmpty())) {
                // An index past the end falls back to the first URL, e.g. index 3 on a two-item
                // list loads item 0.
                if (index >= content.size()) {
                    index = 0;
                }
                ImageLoaderHelper.getInstance().load(imageView, (String) content.get(index));
            }
            // Tracking runs whenever the switch is on, even when there is no image to load.
            LoanTracker.getInstance().onChannelShown(imageView.getContext().getApplicationContext());
        }
    }
}
