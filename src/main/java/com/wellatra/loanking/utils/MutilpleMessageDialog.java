/*
 * Builds an AlertDialog from a server-described MessageDialog: an optional title, body text and a
 * row of equal-width buttons, one per action, with 1-pixel divider lines between them. The
 * constructor does all the building and show() only displays the result. A button click first
 * reports its index to the optional listener, then hands the action's segue JSON, if there is one,
 * to WebViewNativeMethodController to open that page, and finally dismisses the dialog.
 */
package com.wellatra.loanking.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.library.groups.uikit.model.motion.action.Action;
import com.wellatra.library.groups.uikit.model.motion.segue.GlobalPageSegue;
import com.wellatra.library.groups.uikit.model.motion.segue.message.MessageDialog;
import com.wellatra.loanking.R;
import com.wellatra.loanking.rn.module.WellatraNavigationModule;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;

import java.util.List;

public class MutilpleMessageDialog {

    private Context context;
    private MessageDialog messageDialog;
    private boolean cancelable;
    /**
     * Created only when messageDialog is non-null, so show() must only be called on instances
     * built with a non-null MessageDialog.
     */
    private AlertDialog dialog;
    /**
     * Optional; receives the dialog and the zero-based action index before any segue navigation
     * runs.
     */
    private DialogInterface.OnClickListener listener;

    public MutilpleMessageDialog(Context context, MessageDialog messageDialog, boolean cancelable) {
        this(context, messageDialog, cancelable, null);
    }

    public MutilpleMessageDialog(Context context, MessageDialog messageDialog, boolean cancelable, DialogInterface.OnClickListener listener) {
        this.context = context;
        this.messageDialog = messageDialog;
        this.cancelable = cancelable;
        this.listener = listener;
        init();
    }

    private void init() {
        if (messageDialog == null) {
            return ;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // cancelable governs both back-key cancel here and outside-touch cancel below.
        builder.setCancelable(cancelable);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mutilpul_btns, null);
        TextView titleTxtView = (TextView) view.findViewById(R.id.titleTxtView);
        TextView messageTxtView = (TextView) view.findViewById(R.id.messageTxtView);
        // An empty title hides the title view entirely rather than leaving a blank line.
        if (Util.isEmpty(messageDialog.getTitle())) {
            titleTxtView.setVisibility(View.GONE);
        }else {
            titleTxtView.setVisibility(View.VISIBLE);
            titleTxtView.setText(messageDialog.getTitle());
        }
        messageTxtView.setText(messageDialog.getContent());

        builder.setView(view);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        LinearLayout btnsLinLay = (LinearLayout) view.findViewById(R.id.btnsLinLay);
        // Removes whatever children the layout file supplies, so the row holds only the generated
        // buttons and dividers.
        btnsLinLay.removeAllViews();
        // A single params object is shared by every button; the weight of 1 set inside the loop
        // gives each button an equal share of the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Converts 17dp to pixels and then to sp, because setTextSize(float) reads its argument as
        // sp.
        float txtSize = DensityUtil.px2sp(context, DensityUtil.dp2px(context, 17));
        int btnColor = context.getResources().getColor(R.color.blue1);

        List<Action> actions = messageDialog.getActions();
        if (actions != null && actions.size() > 0) {
            for (int i = 0; i < actions.size(); i++) {
                // A divider goes before every button except the first, so n actions give n-1
                // lines; three actions lay out as button, line, button, line, button.
                if (i != 0) {
                    View lineView = new View(context);
                    lineView.setBackgroundColor(context.getResources().getColor(R.color.lineColor));
                    btnsLinLay.addView(lineView, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
                }
                TextView textView = new TextView(context);
                textView.setTextColor(btnColor);
                textView.setTextSize(txtSize);
                textView.setSingleLine();
                textView.setGravity(Gravity.CENTER);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setText(actions.get(i).getTitle());
                // Captured copies for the click handler; finalI is the index handed to listener.
                final int finalI = i;
                final GlobalPageSegue finalSegue = actions.get(i).getSegue();
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Listener first, then navigation, then dismiss; every button click
                        // dismisses the dialog whether or not a listener or segue exists.
                        if (listener != null) {
                            listener.onClick(dialog, finalI);
                        }
                        if (finalSegue != null) {
                            // A new controller is made per click, with null as its second
                            // argument, only to open the segue's page.
                            WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(context, null);
                            webViewNativeMethodController.segueAppSpecifiedPage(finalSegue.toJson());
                        }
                        dialog.dismiss();
                    }
                });
                layoutParams.weight = 1;
                btnsLinLay.addView(textView, layoutParams);
            }
        }
    }

    /**
     * Shows the dialog built in init; the return value is always null.
     */
    public WellatraNavigationModule show() {
        dialog.show();
        return null;
    }

}
