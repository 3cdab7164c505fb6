/*
 * Shows the about-us screen. initUI fills the shared title bar with a back icon and label, and
 * prints the app name, a "V" and the version name. Taps go through onClick, where only the
 * agreement text is handled here: it opens a web page.
 */
package com.wellatra.loanking.module.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.utils.VKConstants;
import com.wellatra.loanking.webview.BaseWebViewActivity;

public class MDLAboutUsActivity extends BaseActivity {

    public static void startActivity(Context context)
    {
        Intent i = new Intent(context, MDLAboutUsActivity.class);
        context.startActivity(i);
    }

    private TextView  appEdition;
    private TextView  appAgreement;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_aboutus_layout;
    }

    @Override
    public void initUI() {
        super.initUI();
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        appEdition = (TextView) findViewById(R.id.aboutus_app_code);
        appAgreement = (TextView) findViewById(R.id.aboutus_app_procotol);
        //绘制图片
        Drawable drawable = getResources().getDrawable(
                R.drawable.app_images_operator_btn_back);
        // setCompoundDrawables draws the drawable with its own bounds, so the 40-by-40 box must be
        // set first or the icon has no size to draw in.
        drawable.setBounds(0, 0, 40, 40);
        topLeft.setCompoundDrawables(drawable, null, null, null);
        topLeft.setCompoundDrawablePadding(5);
        topLeft.setText(R.string.fanhui);

        topLeft.setOnClickListener(this);
        appAgreement.setOnClickListener(this);
        topTitle.setText(getResources().getString(R.string.about_us));
        appEdition.setText(getResources().getString(R.string.app_name) + "V" + Util.getVersionName(this));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.aboutus_app_procotol:
                // The empty string and zero are passed as they stand to the web view starter along
                // with the agreement URL.
                BaseWebViewActivity.startActivity(this, VKConstants.MDL_USER_AGREEMENT_URL, "", 0);
                break;
        }
    }
}
