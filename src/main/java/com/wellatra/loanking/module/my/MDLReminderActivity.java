/*
 * Shows the user's repayment reminders as a paged list with pull-to-refresh and load-more, and
 * opens screens that add one. initUI sets up the title bar, empty view and list, then sends the
 * first request. Every list request goes through requestInfo using the inherited pageNum. Its
 * answer arrives in refreshUI under REQ_REMINDER_REPAYMENT_ID, which merges the page into the
 * adapter and picks the empty-view state. Child screens started with REMINDER_REPAYMENT_CODE that
 * finish with RESULT_OK make onActivityResult reload from page 1.
 */
package com.wellatra.loanking.module.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.entities.model.LoanNoticeInfo;
import com.wellatra.loanking.httpClient.LoanRestUsage;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.my.adapter.RemindRepayAdapter;
import com.wellatra.loanking.view.EmptyView;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.ExRecyclerView;

import java.util.List;

/**
 * 还款提醒页
 */
public class MDLReminderActivity extends BaseActivity {

    private ExRecyclerView recyclerView;
    private RemindRepayAdapter adapter;
    /**
     * Task id that tags the list request so refreshUI can recognise its response. It only needs to
     * be distinct among this activity's own requests.
     */
    private static final int REQ_REMINDER_REPAYMENT_ID = 1001;
    private EmptyView emptyView;

    /**
     * Request code shared by both child screens (the title bar's add button and the empty view's
     * button), so onActivityResult treats a RESULT_OK from either one the same way.
     */
    public static final int REMINDER_REPAYMENT_CODE = 101;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MDLReminderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_remind_repay_layout;
    }

    @Override
    public void initUI() {
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        topRight = (TextView) findViewById(R.id.common_toplayout_right);
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        RelativeLayout topRL = (RelativeLayout) findViewById(R.id.topReLay);
        recyclerView = (ExRecyclerView) findViewById(R.id.remindRepayRecycleView);

        topLeft.setOnClickListener(this);
        topRight.setText("添加");
        topRight.setOnClickListener(this);
        topTitle.setText("还款提醒");
        topTitle.setTextColor(getResources().getColor(R.color.title_bar_text_color));
        topRL.setBackgroundColor(getResources().getColor(R.color.title_bar_bg_color));

        //左边显示返回箭头
        showTopLeftArrow();

        //初始化EmptyView
        initEmptyView();

        //初始化recycleView
        initRecycleView();

        showProgressDialog();
        requestInfo();
    }

    /**
     * 初始化recycleView
     */
    private void initRecycleView() {
        adapter = new RemindRepayAdapter(this);
        recyclerView.initialize(1)
                .setHeaderView(R.layout.uicomponent_header_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // Pull-down resets to the first page so that refreshView clears the old items
                // before adding the new ones.
                pageNum = 1;
                requestInfo();
            }

            @Override
            public void onFooterRefresh() {
                // Load-more advances the page before requesting. Because pageNum is then no longer
                // 1, refreshView appends the new items instead of clearing the list.
                pageNum += 1;
                requestInfo();
            }
        });
    }

    private void initEmptyView() {
        emptyView = (EmptyView) findViewById(R.id.dataEmptyView);
        emptyView.getNoDataView().setText("你还未设置还款提醒")
                .setButtonText("立即设置提醒").setBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入设置还款提醒页面(进入申请记录页面)
                MDLApplyRecordActivity.startActivityForResult(MDLReminderActivity.this, REMINDER_REPAYMENT_CODE);
            }
        });
        // Retry after a failed load hides the empty view and requests the current pageNum again,
        // without resetting it.
        emptyView.getLoadFailView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                showProgressDialog();
                requestInfo();
            }
        });
    }

    /**
     * Requests 20 items per page. The result arrives later in refreshUI, tagged with
     * REQ_REMINDER_REPAYMENT_ID.
     */
    private void requestInfo() {
        new LoanRestUsage().getRepayRemindList(this, REQ_REMINDER_REPAYMENT_ID
                , getIdentification(), pageNum, 20);
    }

    private void refreshView(List<LoanNoticeInfo> loanNoticeInfos) {
        // Page 1 replaces the list and later pages append to it. For example, after a header
        // refresh pageNum is 1, so the old rows are dropped even if the server returns nothing.
        if (pageNum == 1) {
            adapter.getList().clear();
        }
        if (loanNoticeInfos != null && loanNoticeInfos.size() > 0) {
            adapter.addListAndNotifyDataSetChanged(loanNoticeInfos);
        } else if (pageNum == 1) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // The progress dialog is dismissed for every task, before success is checked.
        dismissProgressDialog();
        switch (taskId) {
            case REQ_REMINDER_REPAYMENT_ID://还款提醒列表
                if (msg.getIsSuccess()) {
                    if (msg.getBaseResponse() != null) {
                        List<LoanNoticeInfo> loanNoticeInfos = (List<LoanNoticeInfo>) msg.getBaseResponse().getData();
                        refreshView(loanNoticeInfos);
                    }

                    // Visibility is decided from the adapter's total count, not from this page
                    // alone. State 0 is used when items are present, and state 2 when a successful
                    // load leaves nothing.
                    if (adapter.getItemCount() > 0) {
                        emptyView.swithEmptyView(0);
                    } else {
                        emptyView.swithEmptyView(2);
                    }

                } else {
                    // On failure the empty view switches to state 1 only when nothing is shown, so
                    // a failed load-more keeps the rows already on screen.
                    if (adapter.getItemCount() == 0)
                        emptyView.swithEmptyView(1);
                }

                // Ends the header or footer refresh animation whether the request succeeded or
                // not.
                recyclerView.onRefreshComplete();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_toplayout_left://返回上一页
                finish();
                break;

            case R.id.common_toplayout_right://添加
                //埋点_还款提醒列表——进入设置还款提醒
                IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(), "add");

                //添加还款提醒
                MDLReminderSettingActivity.startActivityForResult(this, REMINDER_REPAYMENT_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads, so a cancelled child screen leaves the list untouched. The
        // reload resets pageNum, which makes refreshView replace the whole list.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case REMINDER_REPAYMENT_CODE://更新列表
                    pageNum = 1;
                    showProgressDialog();
                    requestInfo();
                    break;
            }
        }
    }
}
