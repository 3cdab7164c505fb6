package com.wellatra.loanking.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.task.ITask;
import com.wellatra.library.groups.network.task.IUIController;
import com.wellatra.library.groups.network.task.TaskManager;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.entities.UserInfo;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.home.MDLMainActivity;
import com.wellatra.loanking.task.TaskRunnable;
import com.wellatra.loanking.utils.D;
import com.wellatra.loanking.utils.MessageUtil;
import com.wellatra.loanking.webview.Model.Segue.BaseSegueParams;

/**
 * 活动界面基类：
 * 登记到 TaskManager（按 getIdentification() 接收请求结果）和 VkerApplication 的页面栈，
 * 读取跳转参数 segue，getLayoutResID() 不为 0 时设置布局、找到顶部栏后调用 initUI()。
 */
public class BaseActivity extends FragmentActivity implements IUIController, View.OnClickListener {

    /**
     * 跳转参数在 Intent 中的 key
     */
    public static final String EXTRA_SEGUE = "segue";

    protected TextView topLeft;
    protected TextView topTitle;
    protected TextView topRight;

    protected int pageNum = 1;

    protected BaseSegueParams segue;

    protected VkerApplication application;
    protected GlobalHolder globalHolder;
    protected Resources resources;
    protected UserInfo user;

    protected boolean isAccountSystem = false;

    private Dialog progressDialog;

    /**
     * 打开页面并传入跳转参数；目标为已在栈中的首页时切换到参数指定的标签
     */
    public static void startActivity(Context context, Class<?> cls, BaseSegueParams params) {
        if (cls == MDLMainActivity.class && params != null && isMainActivityInStack()
                && VkerApplication.getInstance().goTabWithPriority(cls, params)) {
            return;
        }
        context.startActivity(createIntent(context, cls, params));
    }

    private static boolean isMainActivityInStack() {
        VkerApplication app = VkerApplication.getInstance();
        if (app != null) {
            for (Activity activity : app.getActivities()) {
                if (activity instanceof MDLMainActivity && !activity.isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 打开页面并等待返回结果（context 不是 Activity 时按普通方式打开）
     */
    public static void startActivityForResult(Context context, int requestCode, Class<?> cls, BaseSegueParams params) {
        Intent intent = createIntent(context, cls, params);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    private static Intent createIntent(Context context, Class<?> cls, BaseSegueParams params) {
        Intent intent = new Intent(context, cls);
        if (params != null) {
            intent.putExtra(EXTRA_SEGUE, params);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = VkerApplication.getInstance();
        globalHolder = GlobalHolder.getHolder();
        resources = getResources();
        user = globalHolder.getUser();
        Object params = getIntent().getSerializableExtra(EXTRA_SEGUE);
        if (params instanceof BaseSegueParams) {
            segue = (BaseSegueParams) params;
        }
        application.addActivity(this);
        TaskManager.getInstance().registerUIController(this);
        int layoutResID = getLayoutResID();
        if (layoutResID != 0) {
            setContentView(layoutResID);
            findTopBar();
            initUI();
        }
    }

    /**
     * 找到布局中的顶部栏（common_toplayout_left / title / right）
     */
    private void findTopBar() {
        View left = findViewById(R.id.common_toplayout_left);
        View title = findViewById(R.id.common_toplayout_title);
        View right = findViewById(R.id.common_toplayout_right);
        if (left instanceof TextView) {
            topLeft = (TextView) left;
        }
        if (title instanceof TextView) {
            topTitle = (TextView) title;
        }
        if (right instanceof TextView) {
            topRight = (TextView) right;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        user = globalHolder.getUser();
        application.setPageName(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        application.activityPaused();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        TaskManager.getInstance().unregisterUIController(this);
        application.remove(this);
        super.onDestroy();
    }

    /**
     * 布局资源，0 表示子类自行设置布局
     */
    protected int getLayoutResID() {
        return 0;
    }

    @Override
    public void initUI() {
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        MessageUtil.showBaseTips(this, msg);
    }

    @Override
    public String getIdentification() {
        return getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    @Override
    public void onClick(View v) {
    }

    public void showProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = D.getProgressDialog(this, null, true);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showToastMsgAndFinish(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 顶部栏左侧显示返回箭头
     */
    protected void showTopLeftArrow() {
        if (topLeft == null) {
            return;
        }
        Drawable drawable = resources.getDrawable(R.drawable.app_images_operator_btn_back);
        drawable.setBounds(0, 0, 40, 40);
        topLeft.setCompoundDrawables(drawable, null, null, null);
        topLeft.setCompoundDrawablePadding(5);
        topLeft.setText(R.string.fanhui);
    }

    /**
     * 无动画关闭
     */
    protected void backNoAnim() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 上报渠道信息（激活、登录）
     */
    protected void pushChannelInfo(String type) {
        IStatistics.getInstance(this).pageStatisticWithKeyValue(getClass().getSimpleName(), type,
                "channel", application.getChannel());
    }

    protected void clearCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /**
     * 在后台执行任务，结果经 refreshUI 返回
     */
    public void execuTask(ITask task) {
        task.setIdentification(getIdentification());
        TaskRunnable.getInstance().execute(task);
    }

    public View inflateView(int layoutId) {
        return LayoutInflater.from(this).inflate(layoutId, null);
    }

    /**
     * 替换容器中的 Fragment
     *
     * @param addToBackStack 是否加入返回栈
     * @param anim           是否使用切换动画
     */
    public void replaceFragment(int containerId, Fragment fragment, boolean addToBackStack, boolean anim) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (anim) {
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        ft.replace(containerId, fragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }
}
