/*
 * Loads the user's personal information once and shows it in a single FormInfoFragment. Three menu
 * tabs switch the fragment between the cust_info, career_info and asset_info sections of the
 * stored FormInfoResponse. The selected tab index in position decides both which section
 * refreshFragment shows and which save endpoint submit uses. Network replies for the load and the
 * three saves arrive through refreshUI, matched by request id. Failures of the initial load show a
 * retry view.
 */
package com.wellatra.loanking.module.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.entities.response.FormInfoResponse;
import com.wellatra.loanking.httpClient.UserRestUsage;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.common.FormInfoFragment;
import com.wellatra.loanking.module.product.MDLPreciseRecommendActivity;
import com.wellatra.loanking.utils.ToastUtil;
import com.wellatra.loanking.view.EmptyLoadFailView;
import com.wellatra.loanking.view.UIComponent.MenuView;
import com.wellatra.loanking.view.UIComponent.SortTabView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人信息界面
 */

public class MDLPersonalInfoActivity extends BaseActivity {

    /**
     * Four request ids, one for the load and one per save endpoint. refreshUI groups the three
     * save ids into a single branch.
     */
    private final int REQ_PERSONAL_INFO_ID = 1001;
    private final int REQ_SAVE_BASE_INFO_ID = 1002;
    private final int REQ_SAVE_CAREER_INFO_ID = 1003;
    private final int REQ_SAVE_ASSET_INFO_ID = 1004;

    /**
     * Tab indices, in the same order as the menu labels added in initMenu. Index 1 is labelled as
     * identity information but maps to career_info.
     */
    private final int PERSONAL_CUST_INFO = 0;
    private final int PERSONAL_CAREER_INFO = 1;
    private final int PERSONAL_ASSET_INFO = 2;

    private LinearLayout linearLayout;
    private MenuView menuView;
    private EmptyLoadFailView emptyLoadFailView;

    private int position;
    private UserRestUsage userRestUsage;
    private FormInfoFragment fragment;
    private FormInfoResponse formInfoResponse;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MDLPersonalInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_personinfo_layout;
    }

    @Override
    public void initUI() {
        super.initUI();
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        topRight = (TextView) findViewById(R.id.common_toplayout_right);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        menuView = (MenuView) findViewById(R.id.personinfo_sort);

        Drawable drawable = getResources().getDrawable(R.drawable.app_images_operator_btn_back);
        drawable.setBounds(0, 0, 40, 40);
        topLeft.setCompoundDrawables(drawable, null, null, null);
        topLeft.setCompoundDrawablePadding(5);
        topLeft.setText(R.string.fanhui);

        topTitle.setText("个人信息");
        topRight.setText("精准推荐");
        topLeft.setOnClickListener(this);
        topRight.setOnClickListener(this);
        initMenu();
        initEmptyView();

        linearLayout.setVisibility(View.GONE);
        userRestUsage = new UserRestUsage();
        // The first load passes a null parameter map straight to getPersonalInfo.
        requestInfo(null);
    }

    private void initMenu() {
        List<String> menus = new ArrayList<>();
        menus.add("基础信息");
        menus.add("身份信息");
        menus.add("资产信息");
        menuView.setDefaultTextColor(R.color.themeColor);
        menuView.setLineColor(R.color.themeColor);
        menuView.setDataOnlyTxt2(menus, 2.0F, 0);
        menuView.setOnItemClickListener(new SortTabView.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(int _postion, Object object) {
                // position is updated even before data arrives. A redraw happens only once both
                // the fragment and the response exist.
                position = _postion;
                if (null != fragment && null != formInfoResponse) {
                    refreshFragment();
                }
            }
        });
    }

    private void initEmptyView() {
        emptyLoadFailView = (EmptyLoadFailView) findViewById(R.id.dataEmptyView);
        emptyLoadFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry hides the failure view and repeats the first load with a null map.
                emptyLoadFailView.setVisibility(View.GONE);
                requestInfo(null);
            }
        });
    }

    public void requestInfo(Map<String, Object> map) {
        // The progress dialog opened here, and the one in submit, are closed by refreshUI for
        // every task id.
        showProgressDialog();
        userRestUsage.getPersonalInfo(this, REQ_PERSONAL_INFO_ID, getIdentification(), map);
    }


    /**
     * Each branch records a tap statistic under the current page name and then feeds the matching
     * section to the existing fragment. A position outside 0–2 does nothing.
     */
    private void refreshFragment() {
        switch (position) {
            case PERSONAL_CUST_INFO:
                IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(), "basis");
                fragment.refreshView(formInfoResponse.getCust_info());
                break;
            case PERSONAL_CAREER_INFO:
                IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(), "identity");
                fragment.refreshView(formInfoResponse.getCareer_info());
                break;
            case PERSONAL_ASSET_INFO:
                IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(), "assets");
                fragment.refreshView(formInfoResponse.getAsset_info());
                break;
        }
    }

    /**
     * The endpoint follows the tab that is currently selected, not the section the map was built
     * from. For example, with position 2 the map goes to savePersonalAssetInfo under
     * REQ_SAVE_ASSET_INFO_ID.
     */
    public void submit(Map<String, Object> map) {
        showProgressDialog();
        switch (position) {
            case PERSONAL_CUST_INFO:
                IStatistics.getInstance(this).pageStatisticSavePersonal(VkerApplication.getInstance().getPageName(), "save", "basis");
                userRestUsage.savePersonalBaseInfo(this, REQ_SAVE_BASE_INFO_ID, getIdentification(), map);
                break;
            case PERSONAL_CAREER_INFO:
                IStatistics.getInstance(this).pageStatisticSavePersonal(VkerApplication.getInstance().getPageName(), "save", "identity");
                userRestUsage.savePersonalCareerInfo(this, REQ_SAVE_CAREER_INFO_ID, getIdentification(), map);
                break;
            case PERSONAL_ASSET_INFO:
                IStatistics.getInstance(this).pageStatisticSavePersonal(VkerApplication.getInstance().getPageName(), "save", "assets");
                userRestUsage.savePersonalAssetInfo(this, REQ_SAVE_ASSET_INFO_ID, getIdentification(), map);
                break;
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        dismissProgressDialog();
        switch (taskId) {
            case REQ_PERSONAL_INFO_ID:
                if (msg.getIsSuccess() && msg.getBaseResponse() != null) {
                    linearLayout.setVisibility(View.VISIBLE);
                    // The response data is cast to FormInfoResponse without a type check.
                    formInfoResponse = (FormInfoResponse) msg.getBaseResponse().getData();
                    if (formInfoResponse != null) {
                        // The first successful load creates the fragment seeded with cust_info,
                        // whatever tab position holds. Later loads reuse it through
                        // refreshFragment, which honours position.
                        if (null == fragment) {
                            fragment = new FormInfoFragment();
                            fragment.setFormInfos(formInfoResponse.getCust_info());
                            replaceFragment(R.id.frameLayout, fragment, false, false);
                        } else {
                            refreshFragment();
                        }
                        // This break is reached only when the response is usable. Every other path
                        // falls through to show the load-failure view.
                        break;
                    }
                }
                emptyLoadFailView.setVisibility(View.VISIBLE);
                break;

            case REQ_SAVE_BASE_INFO_ID:
            case REQ_SAVE_CAREER_INFO_ID:
            case REQ_SAVE_ASSET_INFO_ID:
                // Save failures get no message here and leave the form as it is.
                if (msg.getIsSuccess()) {
                    ToastUtil.showCenter(this, "保存成功");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_toplayout_left:
                finish();
                break;
            case R.id.common_toplayout_right:
                // Records the tap before opening the precise-recommendation screen. This activity
                // stays on the back stack.
                IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(), "recommend");
                MDLPreciseRecommendActivity.startActivity(this);
                break;
        }
    }

    /**
     * Both key hooks only log under the "devtag" tag and then defer to the default handling, so
     * key behaviour is unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("devtag", "onKeyDown");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.e("devtag", "dispatchKeyEvent");
        return super.dispatchKeyEvent(event);
    }
}
