/*
 * Shows a loan's progress as a vertical list of schedule rows built from the server's schedule
 * response. loadSchedule runs on every onStart, so the list is rebuilt each time the page becomes
 * visible. bindContent clears the shared items list and appends rows in a fixed order: evaluation,
 * bank card and loan. Only when the loan status is 2 does it add a pre-audit row, followed by a
 * progress row or a final-audit row. Most row texts come from string arrays indexed directly by a
 * status value. Back handling depends on the "isFirst" flag in AppState.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.RequestManager;
import com.daldetec.loan.R;
import com.daldetec.loan.adapter.schedule.AuditScheduleItem;
import com.daldetec.loan.adapter.schedule.ProgressScheduleItem;
import com.daldetec.loan.adapter.schedule.ScheduleItem;
import com.daldetec.loan.common.AmountConfirmHelper;
import com.daldetec.loan.model.LoanScheduleContent;
import com.daldetec.loan.v2.ui.BindBankCardActivity;
import com.daldetec.maf.common.AppState;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

import java.util.ArrayList;
import java.util.HashMap;

public class ProgressActivity extends LoanScheduleActivity {


    /**
     * Reused across reloads: the list is cleared rather than recreated, so the same instance goes
     * to setScheduleItems each time.
     */
    private ArrayList<ScheduleItem> items;

    @Override
    protected void onStart() {
        super.onStart();
        AnalysisTracker.track(AnalysisEvent.create("wiz_schedule", AnalysisEvent.AnalysisTagHelper.enterTags()
                , "借款进度页面-进入").build());
        // Loading here rather than in onCreate refreshes the schedule whenever the user comes
        // back, for example after binding a card.
        loadSchedule();
    }

    @Override
    protected void onStop() {
        AnalysisTracker.track(AnalysisEvent.create("wiz_schedule", AnalysisEvent.AnalysisTagHelper.exitTags()
                , "借款进度页面-退出").build());
        super.onStop();
    }

    @Override
    void loadSchedule() {
        initServices();
        HashMap<String, String> params = new HashMap<>();
        esbClient.request(this, ApiUrls.getInstance().loanSchedule, params, new ProgressResponseListener(this), new
                ProgressErrorListener(this));
    }

    void bindContent(LoanScheduleContent content) {
        showList();
        hideLoading();
        if (items == null) {
            // At most five rows are ever added, so a capacity of 7 never needs to grow.
            items = new ArrayList<>(7);
        } else {
            items.clear();
        }
        addEvaluateItem(content.processDetail.evaluateStatus, content.processDetail.hasLastListingId(), content
                .isBindBankCard());
        addBindBankCardItem(content.isBindBankCard());
        addLoanItem(content.processDetail.loanStatus, content.isBindBankCard(), content.processDetail.borrowAmount,
                    content.processDetail.months);
        addPreAuditItem(content);
        setScheduleItems(items);
    }

    private void addEvaluateItem(int evaluateStatus, boolean hasLastListingId, boolean isBindBankCard) {
        // The array is indexed by the raw status, so a status beyond the array's length throws
        // ArrayIndexOutOfBoundsException.
        String content = ProgressActivity.this.getResources().getStringArray(R.array
                .ppd_loan_schedule_status_evaluate)[evaluateStatus];
        if (evaluateStatus == 0) {
            content = String.format(content, hasLastListingId ? getString(R.string
                            .ppd_loan_schedule_evaluate_format_has_listing_before) :
                                              getString(R.string
                                                                .ppd_loan_schedule_evaluate_format_no_listing_before));
        }
        // Only status 0 gets the description and non-zero icon and line types, and its line type
        // is 2 with a card bound or 1 without. Example: status 0 with a card gives (text, desc, 1,
        // 2), while status 1 gives (text, null, 0, 0).
        items.add(new ScheduleItem(content, evaluateStatus == 0 ? getString(R.string
                                                                         .ppd_loan_schedule_evaluate_desc) :
                                 null, evaluateStatus != 0 ? 0 :
                                       1, evaluateStatus != 0 ? 0 : (isBindBankCard ?
                                                                     2 : 1)));
    }

    private void addBindBankCardItem(boolean isBindBankCard) {
        // Index 1 holds the bound text and index 0 the unbound text. An unbound card gets a button
        // row with a description and types 2, 2.
        String status = ProgressActivity.this.getResources().getStringArray(R.array
                .ppd_loan_schedule_status_bind_bank_card)[isBindBankCard ?
                                                          1 :
                                                          0];
        if (isBindBankCard) {
            items.add(new ScheduleItem(status, 0, 0));
        } else {
            ProgressFirstButtonListener buttonItem = new ProgressFirstButtonListener(this, status, getString(R
                    .string.ppd_loan_schedule_bind_bank_card_desc),
                    2, 2);
            items.add(buttonItem);
        }
    }

    private void addLoanItem(int loanStatus, boolean isBindBankCard, String loadMoney, String loanTime) {
        String message = ProgressActivity.this.getResources().getStringArray(R.array
                .ppd_loan_schedule_status_loan)[loanStatus];
        ScheduleItem item = null;
        // Status 2 fills the description with the borrow amount and month count. Status 1 offers
        // the confirm button only when a card is bound, and every other case is a plain row.
        if (loanStatus == 2) {
            item = new ScheduleItem(message, getString(R.string.ppd_loan_schedule_loan_desc, loadMoney, loanTime), 0, 0);
        } else if (isBindBankCard && loanStatus == 1) {
            item = new ProgressSecondButtonListener(this, message, 2, 2);
        } else {
            item = new ScheduleItem(message, 0, 0);
        }
        items.add(item);
    }

    private void addPreAuditItem(LoanScheduleContent content) {
        if (2 == content.processDetail.loanStatus) {
            int preAuditStatus = content.processDetail.preAuditStatus;//从返回的loanDetail中获取preAuditStatus
            if (preAuditStatus == 0) {
                // A failed audit turns a pending pre-audit status of 0 into 2 for display, which
                // also sets the failed flag and hides the connecting line.
                if (isAuditFailed(content)) {//审批失败时改用状态 2
                    preAuditStatus = 2;
                }
            }
            String status = ProgressActivity.this.getResources().getStringArray(R.array
                    .ppd_loan_schedule_status_pre_audit)[preAuditStatus];
            // Example: status 1 gives icon and line types 0, 0, while status 0 with a card bound
            // gives 1, 2 and no failed flag.
            ScheduleItem item = new AuditScheduleItem(status, 1 == preAuditStatus ? 0 : 1,
                    1 == preAuditStatus ? 0 : (content.isBindBankCard() ? 2 : 1),
                    2 == preAuditStatus);
            item.showLine = !(2 == preAuditStatus);
            items.add(item);
            // addProgressItem reads processDetail.preAuditStatus itself, not the adjusted local,
            // so the progress row appears only when the server value is 1.
            addProgressItem(content);
        }//..添加当前审核状态
    }

    private void addProgressItem(LoanScheduleContent content) {
        if (1 == content.processDetail.preAuditStatus) {
            // The row is added first and then changed in place; the list holds the same object, so
            // the later edits show in it.
            ProgressScheduleItem contentItem = new ProgressScheduleItem(getString(R
                    .string.ppd_loan_schedule_status_progress_pending),
                    1, content.isBindBankCard() ? 2 : 1, false, 100, content.getBorrowProgress());

            items.add(contentItem);
            if (isAuditFailed(content)) {
                contentItem.title = getString(R.string.ppd_loan_schedule_status_progress_error);//..错误状态
                contentItem.failed = true;//..失败状态
                contentItem.showLine = false;
            } else if (contentItem.progress >= 100) {
                contentItem.title = getString(R.string.ppd_loan_schedule_status_progress_done);
                contentItem.iconType = 0;
                contentItem.lineType = 0;
                int lastAuditStatus = content.processDetail.lastAuditStatus;
                if (1 == lastAuditStatus || 2 == lastAuditStatus) {
                    items.remove(contentItem);
                    addLastAuditItem(lastAuditStatus);
                }
            }
        }
    }

    private boolean isAuditFailed(LoanScheduleContent content) {//..审批失败
        // Either a failed listing or any non-zero callback status counts as an audit failure.
        return content.isFailListing() || content.processDetail.callbackStatus != 0;
    }

    private void addLastAuditItem(int status) {
        String message = ProgressActivity.this.getResources().getStringArray(R.array
                .ppd_loan_schedule_status_last_audit)[status];
        // Only called with status 1 or 2. Status 1 gets the description and icon type 2; status 2
        // gets no description, icon type 1 and the failed flag. Both use line type 2.
        ScheduleItem item = new AuditScheduleItem(message, 1 == status ? getString(R.string
                .ppd_loan_schedule_last_audit_desc) : null, 1 != status && 0 != status ? 1 : 2, 2, 2 == status);
        item.isLast = true;
        item.showLine = false;
        items.add(item);
    }

    void onBindBankCardClick() {
        AnalysisTracker.track(AnalysisEvent.create("wiz_schedule", AnalysisEvent.AnalysisTagHelper.tags(new String[]{"bind"
                , "bankcard"}), "借款进度页面-点击绑定银行卡").withResult("-1").build());
        BindBankCardActivity.startNormal(this);
    }

    void onConfirmLoanClick() {
        AnalysisTracker.track(AnalysisEvent.create("wiz_schedule", AnalysisEvent.AnalysisTagHelper.tags(new String[]{"ctr"
                , "cfm"}), "借款进度页面-确认借款-点击").withResult("-1").build());
        // Uses the RequestManager singleton rather than esbClient, with an empty parameter map.
        RequestManager.getInstance().request(this, ApiUrls.getInstance().querySdkOfflineAmount,
                new HashMap<String, String>(0),
                new ProgressAmountListener(this), new ProgressAmountErrorListener(this));
    }

    @Override
    protected void onBackBtnClick() {
        // Sends the title-bar back button through onBackPressed so both back paths apply the same
        // "isFirst" check.
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // The flag defaults to false, so a missing key acts like a cleared one and back just
        // finishes. Only a stored true shows the quit dialog.
        boolean isFirst = AppState.getBoolean("isFirst", false);

        if (!Boolean.valueOf(isFirst)) {
            super.finish();
        } else {
            showQuitDialog();
        }
    }

    void showAmountDialog(int onceAmount) {
        showConfirmDialog(onceAmount);
    }

    //显示金额确认弹框
    private void showConfirmDialog(int borrowStatus) {
        AmountConfirmHelper.getInstance().show(ProgressActivity.this, new AmountConfirmListener(this,
                borrowStatus), true);

    }
}
