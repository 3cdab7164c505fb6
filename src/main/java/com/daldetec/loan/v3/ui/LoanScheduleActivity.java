/*
 * Abstract base for the loan-schedule screen. It builds a list with a ScheduleAdapter plus an
 * empty view, and subclasses supply the data through loadSchedule. Subclasses use initServices and
 * hideLoading around their request, setScheduleItems and showList on success, and showError on
 * failure. A quit dialog records three analytics events: shown, stayed and left.
 */
package com.daldetec.loan.v3.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.R;
import com.daldetec.loan.adapter.ScheduleAdapter;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.loan.v3.fragment.dialog.DialogHelper;
import com.daldetec.loan.v3.fragment.dialog.ScheduleQuitDialog;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisEvent.AnalysisTagHelper;
import com.daldetec.module.analysis.AnalysisTracker;

import java.util.ArrayList;

public abstract class LoanScheduleActivity extends BaseActivity implements DialogHelper.DialogCallback {
    private View emptyView;
    private ListView scheduleList;
    private ScheduleAdapter scheduleAdapter;

    /**
     * One listener, LoanScheduleClickListener, serves both the empty view and the refresh button.
     */
    private View.OnClickListener clickListener = new LoanScheduleClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_activity_loan_schedule);
        initTitleBar();

        emptyView = findViewById(android.R.id.empty);
        emptyView.setOnClickListener(clickListener);
        scheduleList = (ListView) findViewById(R.id.schedule_list);
        scheduleList.setAdapter(scheduleAdapter = new ScheduleAdapter(this));
        findViewById(R.id.pro_refrsh).setOnClickListener(clickListener);

        // Hidden until showError or showEmptyView finds there is nothing to list.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected String getTitleText() {
        return AppContext.getInstance().getString(R.string.ppd_loan_schedule_activity);
    }

    /**
     * Subclasses fetch the schedule here and report back through the helpers below.
     */
    abstract void loadSchedule();

    void initServices() {
        userSession.showLoading(this);
    }

    void hideLoading() {
        userSession.hideLoading();
    }

    void setScheduleItems(ArrayList<com.daldetec.loan.adapter.schedule.ScheduleItem> items) {
        scheduleAdapter.setItems(items);
    }

    void showList() {
        emptyView.setVisibility(View.GONE);
        scheduleList.setVisibility(View.VISIBLE);
    }

    /**
     * The error is always shown as a toast. The list is hidden and the empty view shown only when
     * the adapter has no items, so data already on screen stays visible after a failed refresh.
     */
    void showError(String error) {
        hideLoading();
        UiHelper.showToast(error);
        if (scheduleAdapter.isEmpty()) {
            scheduleList.setVisibility(View.INVISIBLE);
            showEmptyView();
        }
    }

    void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Logs the quit event with id "-1" before showing the dialog.
     */
    void showQuitDialog() {
        AnalysisTracker.track(AnalysisEvent
                .create("wiz_schedule", AnalysisTagHelper.of(new String[]{"quit"}), "借款进度页面-退出")
                .setId("-1")
                .build());
        DialogHelper.show(getSupportFragmentManager(), ScheduleQuitDialog.class,
                getString(R.string.ppd_dialog_schedule_title));
    }

    /**
     * The user chose to stay, so the dialog is only dismissed.
     */
    @Override
    public void onDialogPositive(DialogFragment fragment) {
        AnalysisTracker.track(AnalysisEvent
                .create("wiz_schedule", AnalysisTagHelper.of(new String[]{"quit", "fake"}), "借款进度页面-退出-继续")
                .setId("-1")
                .build());
        fragment.dismissAllowingStateLoss();
    }

    /**
     * Calls BaseActivity's back handling directly, so an onBackPressed override in this class's
     * subclasses is skipped and the screen really closes.
     */
    @Override
    public void onDialogNegative(DialogFragment fragment) {
        AnalysisTracker.track(AnalysisEvent
                .create("wiz_schedule", AnalysisTagHelper.of(new String[]{"quit", "real"}), "借款进度页面-退出-暂时离开")
                .setId("-1")
                .build());
        fragment.dismissAllowingStateLoss();
        super.onBackPressed();
    }
}
