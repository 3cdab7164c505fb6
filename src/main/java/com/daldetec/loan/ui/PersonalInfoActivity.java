/*
 * Runs a three-step personal information flow in one activity: real-name check, portrait check,
 * then further details. Each step shows its own fragment in a single container. The shared step
 * field starts from the "current_tab_step" intent extra. refreshStep uses it to set the title,
 * enable the tab views and pick the fragment, and onBackPressed uses it to choose the dialog text
 * and the analytics event. updateStep only ever moves the step forward. Each back press opens a
 * confirm dialog, unless one is already visible, in which case the press goes to the default
 * handling.
 */
package com.daldetec.loan.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.daldetec.loan.R;
import com.daldetec.loan.custom.view.ConfirmDialog;
import com.daldetec.loan.framgment.IdCardUploadFragment;
import com.daldetec.loan.framgment.PersonalInfoOtherFragment;
import com.daldetec.loan.framgment.RealNameAuthFragment;
import com.daldetec.loan.listenter.StepChangeListener;
import com.daldetec.loan.v3.ui.DCPermissionRequestActivity;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

public class PersonalInfoActivity extends DCPermissionRequestActivity implements StepChangeListener{

    /**
     * 当前步骤   1 实名认证；2 肖像认证；3 完善详细信息
     */
    int step = 1;

    /**
     * tab
     */
    private TextView tabTextPortrait;
    /**
     * These are the portrait and other-info tab views; the real-name tab has no view here, and
     * setTabsEnabled switches each pair on or off together for a given step.
     */
    private TextView tabLinePortrait;
    private TextView tabTextOther;
    private TextView tabLineOther;

    /**
     * 确认放弃的dialog
     */
    ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_activity_personal_info);

        // A missing extra gives step 1. A value outside 1 to 3 still gets the real-name title and
        // all tabs disabled, but showFragment adds no fragment for it.
        step = getIntent().getIntExtra("current_tab_step", 1);
        //初始化标题栏
        initTitleBar();
        setTitleText(getTabTitle(step));
        setBackListener(new PersonalInfoBackListener(this));
        //初始化自定义视图服务
        initServices();
        // onPermissionGranted below is empty, so nothing in this class waits for the grant.
        requestPermission(false);
    }

    @Override
    public void onBackPressed() {

        // A fresh dialog is built on each back press unless the previous one still exists and is
        // showing.
        if( confirmDialog == null || !confirmDialog.isVisible())
        {
            confirmDialog = new ConfirmDialog();

            // Each case logs a quit event named after its step before setting the text, and any
            // step other than 2 or 3 gets the real-name wording.
            switch(step)
            {
                case 3:
                    AnalysisTracker.track(
                            AnalysisEvent
                                    .create("wiz_info_basic",
                                            AnalysisEvent.AnalysisTagHelper.of("quit"),
                                            "完善更多信息退出认证对话框")

                                    .value("-1").build()
                    );
                    // Step 3 sets a message only, with no hint line.
                    confirmDialog.setMessage("离完成借款申请只有一步之遥\n确认要放弃完善资料？");
                    break;
                case 2:
                    AnalysisTracker.track(
                            AnalysisEvent
                                    .create("wiz_idcard_auth",
                                            AnalysisEvent.AnalysisTagHelper.of("quit"),
                                            "肖像认证退出认证对话框")

                                    .value("-1").build()
                    );
                    confirmDialog.setMessage("确定要放弃肖像认证？");
                    confirmDialog.setHint("（已填写的资料将无法保存）");
                    break;
                case 1:
                default:
                    AnalysisTracker.track(
                            AnalysisEvent
                                    .create("wiz_realname_auth",
                                            AnalysisEvent.AnalysisTagHelper.of("quit"),
                                            "实名认证退出认证对话框")

                                    .value("-1").build()
                    );
                    confirmDialog.setMessage("确定要放弃实名认证？");
                    confirmDialog.setHint("（已填写的资料将无法保存）");
                    break;
            }

            confirmDialog.setLeftButton("放弃", new PersonalInfoExitRealListener(this));
            confirmDialog.setRightButton("继续", new PersonalInfoExitFakeListener(this));
            // The tag is this class's simple name, e.g. "PersonalInfoActivity".
            confirmDialog.show(getSupportFragmentManager(), getClass().getSimpleName());
        }
        else
        {
            super.onBackPressed();
        }
    }

    private void initServices()
    {
        findTabViews();
        refreshStep(step);
    }

    /**
     * 查找tab视图
     */
    private void findTabViews()
    {
        tabLinePortrait = (TextView) findViewById(R.id.tv_personal_info_tab_line_portrait);
        tabTextPortrait = (TextView) findViewById(R.id.tv_personal_info_tab_text_portrait);
        tabLineOther = (TextView) findViewById(R.id.tv_personal_info_tab_line_other);
        tabTextOther = (TextView) findViewById(R.id.tv_personal_info_tab_text_other);
    }

    /**
     * The step is mapped to a fragment class, and that class's full name is used as the tag both
     * to look up an existing instance and when adding a new one. This reuses a fragment that is
     * already attached instead of stacking a second copy.
     */
    private void showFragment(int step) {
        Class fragmentClass = null;

        switch (step) {
            case 3:
                fragmentClass = PersonalInfoOtherFragment.class;
                break;
            case 2:
                fragmentClass = IdCardUploadFragment.class;
                break;
            case 1:
                fragmentClass = RealNameAuthFragment.class;
                break;
            default:
                fragmentClass = null;
        }

        if (fragmentClass != null) {
            Fragment fragment = (Fragment)getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());

            if (fragment == null) {
                try {
                    // Reflection needs a public no-argument constructor. If it fails, the trace is
                    // printed, fragment stays null and the container is left unchanged.
                    fragment = (Fragment)fragmentClass.newInstance();
                }
                catch (InstantiationException e) {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            if (fragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                // commitAllowingStateLoss does not throw when called after the activity state has
                // been saved, unlike commit, but that change can be lost on restore.
                ft.replace(R.id.fl_fragment_container, fragment, fragmentClass.getName()).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 根据当前step设置tab是否可用
     */
    private void setTabsEnabled(int step)
    {
        // Step 1 and any unknown value disable all four views, step 2 enables only the portrait
        // pair, and step 3 enables both pairs.
        switch(step)
        {
            case 3:
                tabLinePortrait.setEnabled(true);
                tabTextPortrait.setEnabled(true);
                tabLineOther.setEnabled(true);
                tabTextOther.setEnabled(true);
                break;
            case 2:
                tabLinePortrait.setEnabled(true);
                tabTextPortrait.setEnabled(true);
                tabLineOther.setEnabled(false);
                tabTextOther.setEnabled(false);
                break;
            case 1:
                tabLinePortrait.setEnabled(false);
                tabTextPortrait.setEnabled(false);
                tabLineOther.setEnabled(false);
                tabTextOther.setEnabled(false);
                break;
            default:
                tabLinePortrait.setEnabled(false);
                tabTextPortrait.setEnabled(false);
                tabLineOther.setEnabled(false);
                tabTextOther.setEnabled(false);
        }
    }

    private String getTabTitle(int step)
    {
        switch(step)
        {
            case 3:
                return getString(R.string.ppd_string_personal_info_tab_text_other);
            case 2:
                return getString(R.string.ppd_string_personal_info_tab_text_portrait);
            case 1:
            default:
                return getString(R.string.ppd_string_personal_info_tab_text_real_name);
        }
    }

    /**
     * 刷新当前的step
     */
    private void refreshStep(int step)
    {
        setTitleText(getTabTitle(step));
        setTabsEnabled(step);
        showFragment(step);
    }

    @Override
    public void updateStep(int newStep) {
        //更新内部标示
        if( (step < 3) && (step < newStep))
        {
            // This runs only when the current step is below 3 and newStep is larger. For example,
            // at step 2, updateStep(1) or updateStep(2) does nothing, while updateStep(3) shows
            // the details fragment.
            step = newStep;
            //刷新大步骤视图
            refreshStep(step);
        }
    }

    @Override
    protected void onPermissionGranted() {}

    /** 放弃填写: 结束资料流程 */
    void collectDataNow() {
        // This ends the activity without saving anything.
        finish();
    }
}
