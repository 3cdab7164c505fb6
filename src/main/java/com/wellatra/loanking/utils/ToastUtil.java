/*
 * Shows short text toasts at a chosen gravity, plus a centred toast built from the
 * toast_send_success layout with an icon and optional text. Every plain-text path ends in the
 * four- or six-argument show, which skips text that Util.isEmpty reports as empty. The server and
 * business helpers route through runOnUiThread when the context is an Activity.
 */
package com.wellatra.loanking.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.loanking.R;

public class ToastUtil
{
    public static void show(Context context, String text)
    {
        show(context, text, Toast.LENGTH_SHORT, Gravity.BOTTOM);
    }

    public static void showCenter(Context context, String text)
    {
        show(context, text, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * Offsets are zero, so the toast sits exactly where gravity puts it; empty text shows nothing.
     */
    public static void show(Context context, String text, int duration, int gravity)
    {
        if (!Util.isEmpty(text))
        {
            Toast toast = Toast.makeText(context, text, duration);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }
    }

    /**
     * Same as above, but x and y shift the toast away from the gravity position.
     */
    public static void show(Context context, String text, int duration, int gravity, int x, int y)
    {
        if (!Util.isEmpty(text))
        {
            Toast toast = Toast.makeText(context, text, duration);
            toast.setGravity(gravity, x, y);
            toast.show();
        }
    }

    /**
     * The layout is inflated with no parent because it becomes the toast's own view, and the
     * annotation silences the lint warning for that. The toast is shown even with empty text, with
     * the text view gone so only the icon remains.
     */
    @SuppressLint("InflateParams")
    public static void showImageToast(Context mContext, int image, CharSequence text, int duration)
    {
        Toast toast = new Toast(mContext);

        LayoutInflater inflater = LayoutInflater.from(mContext);

        View v = inflater.inflate(R.layout.toast_send_success, null);

        ImageView icon = (ImageView) v.findViewById(R.id.imgView);
        icon.setImageResource(image);

        TextView txtView = (TextView) v.findViewById(R.id.txtView);
        if (Util.isEmpty(text))
        {
            txtView.setVisibility(View.GONE);
        }
        else
        {
            txtView.setVisibility(View.VISIBLE);
            txtView.setText(text);
        }

        toast.setView(v);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.show();
    }

    public static void showImageToast(Context mContext, int image, CharSequence text)
    {
        // A duration of 0 equals Toast.LENGTH_SHORT.
        showImageToast(mContext, image, text, 0);
    }

    public static void showOK(Context mContext, CharSequence text)
    {
        showImageToast(mContext, R.drawable.icon_ok_white, text);
    }

    /**
     * Returns without a toast when the context, the message or its text is missing. For an
     * Activity the toast goes through runOnUiThread, which runs it at once on the main thread or
     * queues it from another thread; other contexts show it on the calling thread.
     */
    public static void showCenterForServer(final Context context, final MSG msg)
    {
        if (context == null || msg == null || Util.isEmpty(msg.getMsg()))
        {
            return;
        }

        if (context instanceof Activity)
        {
            ((Activity) context).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    show(context, msg.getMsg(), Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            });
        }
        else
        {
            show(context, msg.getMsg(), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    public static void showCenterForBusiness(final Context context, final String msg)
    {
        // Only the context is checked here; empty text is filtered later by show.
        if (context == null)
        {
            return;
        }

        if (context instanceof Activity)
        {
            ((Activity) context).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    show(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            });
        }
        else
        {
            show(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }
}
