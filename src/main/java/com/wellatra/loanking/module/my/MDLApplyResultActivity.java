/*
 * Shows the outcome of a single loan application, identified by the applyId extra. initUI hides
 * the content, reads the id and requests the loan detail. refreshUI handles two task ids. A detail
 * response is stored in loanApplyInfo, refreshView and switchStatus fill in the fields and the
 * status-specific layout, and switchView shows either the content or the load-failed view. A
 * status-update response triggers a fresh detail request. Clicks open the reminder settings, the
 * dialer, a product page or the evaluation page, or show confirm dialogs that call
 * updateLoanStatus with 2 (not approved) or 1 (received). onResume and onActivityResult request
 * the detail again after an evaluation or a reminder change.
 */
package com.wellatra.loanking.module.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.entities.model.LoanApplyInfo;
import com.wellatra.loanking.httpClient.LoanRestUsage;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.home.MDLMainActivity;
import com.wellatra.loanking.utils.PhoneUtil;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.EmptyLoadFailView;
import com.wellatra.loanking.view.ThemeDialog;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;
import com.wellatra.loanking.webview.Model.Segue.BaseSegueParams;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;

import java.util.HashMap;

public class MDLApplyResultActivity extends BaseActivity {
	/**
	 * Task ids used in refreshUI to tell the detail response from the status-update response.
	 */
	private final int REQ_LOAN_DETAIL_ID = 1001;
	private final int REQ_UPDATE_LOAN_STATUS_ID = 1002;
	/**
	 * 进入提醒还款页面的requestCode
	 */
	public final int REMINDER_REPAYMENT_CODE = 101;
	private LoanRestUsage loanRestUsage;
	/**
	 * Intent extra key written by startActivityForResult and read back in initUI.
	 */
	private static String EXTRA_APPLYID = "applyId";
	// 申请id
	private String applyId;
	/**
	 * Built lazily by getEvalutionRNSegue and reused on later evaluation taps.
	 */
	private GlobalPageSegue evalutionRNSegue;

	private RelativeLayout relayLayout;
	private ImageView waitImageView;
	private View lineView;

	private TextView applySuccessTxtView;
	private TextView applyAmountTxtView;
	private TextView applyTermTxtView;
	private TextView applyTimeTxtView;

	private TextView applyResultTxtView;
	private TextView applyResultExplainTxtView;

	private RelativeLayout settingRemindLayout;

	private RelativeLayout callCustomLayout;

	private RelativeLayout fastEntryLayout;

	private RelativeLayout commentLayout;

	private RelativeLayout getOtherLayout;

	private LinearLayout bottomLayout;

	private TextView leftBtnTxtView;

	private TextView rightBtnTxtView;

	private TextView remindTxtView;

	private TextView settingRemindTxtView;

	private TextView customPhoneTxtView;

	private TextView fastEntryTitleTxtView;

	private TextView commentTxtView;

	private TextView docTxtView;

	private LoanApplyInfo loanApplyInfo;

	/**
	 * Last status value, written both when an update is sent and when a status is rendered.
	 */
	private int status;

	private EmptyLoadFailView loadFailView;

	/**
	 * Set when the evaluation page is opened; onResume consumes it to reload the detail once.
	 */
	private boolean isComment;

	private ThemeDialog dialog;

	private RelativeLayout topRL;

	/**
	 * The context is cast to Activity to start for a result, so it must be an Activity instance.
	 */
	public static void startActivityForResult(Context context,
			int requestCode, String applyId) {
		Intent intent = new Intent(context, MDLApplyResultActivity.class);
		intent.putExtra(EXTRA_APPLYID, applyId);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_loan_detail_layout;
	}

	@Override
	public void initUI() {
		// 初始化顶部视图
		topTitle = (TextView) findViewById(R.id.common_toplayout_title);
		topLeft = (TextView) findViewById(R.id.common_toplayout_left);
		topRL = (RelativeLayout) findViewById(R.id.topReLay);

		relayLayout = (RelativeLayout) findViewById(R.id.relayLayout);

		waitImageView = (ImageView) findViewById(R.id.waitImageView);

		lineView = (View) findViewById(R.id.lineView);

		applySuccessTxtView = (TextView) findViewById(R.id.applySuccessTxtView);

		applyAmountTxtView = (TextView) findViewById(R.id.applyAmountTxtView);
		applyTermTxtView = (TextView) findViewById(R.id.applyTermTxtView);
		applyTimeTxtView = (TextView) findViewById(R.id.applyTimeTxtView);

		applyResultTxtView = (TextView) findViewById(R.id.applyResultTxtView);
		applyResultExplainTxtView = (TextView) findViewById(R.id.applyResultExplainTxtView);

		settingRemindLayout = (RelativeLayout) findViewById(R.id.settingRemindLayout);
		callCustomLayout = (RelativeLayout) findViewById(R.id.callCustomLayout);
		fastEntryLayout = (RelativeLayout) findViewById(R.id.fastEntryLayout);
		commentLayout = (RelativeLayout) findViewById(R.id.commentLayout);
		getOtherLayout = (RelativeLayout) findViewById(R.id.getOtherLayout);

		remindTxtView = (TextView) findViewById(R.id.remindTxtView);
		settingRemindTxtView = (TextView) findViewById(R.id.settingRemindTxtView);

		customPhoneTxtView = (TextView) findViewById(R.id.customPhoneTxtView);

		fastEntryTitleTxtView = (TextView) findViewById(R.id.fastEntryTitleTxtView);

		commentTxtView = (TextView) findViewById(R.id.commentTxtView);

		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		docTxtView = (TextView) findViewById(R.id.docTxtView);
		leftBtnTxtView = (TextView) findViewById(R.id.leftBtnTxtView);
		rightBtnTxtView = (TextView) findViewById(R.id.rightBtnTxtView);

		topLeft.setOnClickListener(this);

		settingRemindLayout.setOnClickListener(this);
		callCustomLayout.setOnClickListener(this);
		fastEntryLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		getOtherLayout.setOnClickListener(this);

		leftBtnTxtView.setOnClickListener(this);
		rightBtnTxtView.setOnClickListener(this);

		// The content, bottom buttons and reminder row start hidden; switchView and switchStatus
		// reveal them only after the detail arrives.
		relayLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		settingRemindLayout.setVisibility(View.GONE);

		topTitle.setText("贷款详情");
		topTitle.setTextColor(this.getResources().getColor(R.color.title_bar_text_color));
		topRL.setBackgroundColor(this.getResources().getColor(R.color.title_bar_bg_color));
		showTopLeftArrow();
		initEmptyView();
		applyId = getIntent().getStringExtra(EXTRA_APPLYID);
		// An empty or missing id shows a message and finishes the screen.
		if (Util.isEmpty(applyId)) {
			showToastMsgAndFinish("参数异常");
		}
		loanRestUsage = new LoanRestUsage();
		dialog = new ThemeDialog(this);
		showProgressDialog();
		requestInfo();
	}

	private void initEmptyView(){
		loadFailView = (EmptyLoadFailView) findViewById(R.id.emptyLoadFailView);
		loadFailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadFailView.setVisibility(View.GONE);
				showProgressDialog();
				requestInfo();
			}
		});
	}

	private void requestInfo() {
		loanRestUsage.getLoanResult(this, REQ_LOAN_DETAIL_ID, getIdentification(), applyId);
	}

	/**
	 * Shows progress and sends the new status; a successful response triggers requestInfo, and
	 * that detail response closes the dialog.
	 */
	private void updateLoanStatus(int status) {
		this.status = status;
		showProgressDialog();
		loanRestUsage.updateLoanStatus(this, REQ_UPDATE_LOAN_STATUS_ID,
				getIdentification(), applyId, status);
	}

	private void refreshView() {
		// Does nothing when no detail has been loaded, so earlier field values stay as they are.
		if (loanApplyInfo != null) {

			switchStatus(loanApplyInfo.getLoanStatus());

			applyAmountTxtView.setText(loanApplyInfo.getAmount());
			applyTermTxtView.setText(loanApplyInfo.getDeadline());
			applyTimeTxtView.setText(loanApplyInfo.getLoanTime());
			customPhoneTxtView.setText(loanApplyInfo.getServicePhone());
			commentTxtView.setText(loanApplyInfo.getEvaluateReward());

			// The quick-entry row appears only when a queried product exists with a non-empty
			// title.
			if (loanApplyInfo.getQueryProduct() != null
					&& !Util.isEmpty(loanApplyInfo.getQueryProduct()
                            .getTitle())) {
				fastEntryTitleTxtView.setText(loanApplyInfo.getQueryProduct()
						.getTitle());
				fastEntryLayout.setVisibility(View.VISIBLE);
			} else {
				fastEntryLayout.setVisibility(View.GONE);
			}

			// Unpaid loans (repayStatus 0) keep the row clickable. An unset reminder (status 0)
			// shows the notice reward text; a set reminder shows a "modify" label with no extra
			// text. Any other repayStatus shows a paid-off label and removes the click listener,
			// so tapping the row does nothing.
			if (loanApplyInfo.getRepayStatus() == 0) {// 未还款可以设置提醒
				settingRemindLayout.setOnClickListener(this);
				if (loanApplyInfo.getRemindSettingStatus() == 0) { // 未设置提醒
					remindTxtView.setText("设置还款提醒");
					settingRemindTxtView.setText(loanApplyInfo.getNoticeReward());
				} else {//已经设置提醒
					remindTxtView.setText("修改还款提醒");
					settingRemindTxtView.setText("");
				}
			} else {
				remindTxtView.setText("还款状态");
				settingRemindTxtView.setText("已还清");
				settingRemindLayout.setOnClickListener(null);
			}
		}
	}

	private void switchStatus(int status) {
		this.status = status;
		// Status 0 shows the bottom confirm buttons, status 1 shows the reminder row and a green
		// line, and 2 or any unknown value is treated as failure.
		switch (status) {
		case 0: // 审核中
			applyResultTxtView.setText("审核中");
			applyResultExplainTxtView.setText("贷款机构暂未反馈结果");
			bottomLayout.setVisibility(View.VISIBLE);
			settingRemindLayout.setVisibility(View.GONE);
			waitImageView.setImageResource(R.drawable.result_icon_wait);
			lineView.setBackgroundColor(getResources().getColor(R.color.grey23));
			break;
		case 1: // 贷款成功
			applyResultTxtView.setText("成功");
			applyResultExplainTxtView.setText("恭喜贷款成功");
			bottomLayout.setVisibility(View.GONE);
			settingRemindLayout.setVisibility(View.VISIBLE);
			waitImageView.setImageResource(R.drawable.result_icon_success);
			lineView.setBackgroundColor(getResources().getColor(R.color.green));
			break;
		case 2: // 贷款失败
		default:
			applyResultTxtView.setText("失败");
			applyResultExplainTxtView.setText("很遗憾，你的贷款未能通过");
			bottomLayout.setVisibility(View.GONE);
			settingRemindLayout.setVisibility(View.GONE);
			waitImageView.setImageResource(R.drawable.result_icon_fail);
			lineView.setBackgroundColor(getResources().getColor(R.color.grey23));
			break;
		}
	}

	/**
	 * Runs after every detail response. loanApplyInfo is kept across a failed reload, so content
	 * already shown stays visible, and the load-failed view appears only if nothing was ever
	 * loaded.
	 */
	private void switchView() {
		if (loanApplyInfo != null) {
			relayLayout.setVisibility(View.VISIBLE);
		}else{
			loadFailView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isComment) {
			// The flag is cleared before the request so that returning from the evaluation page
			// triggers a single reload.
			isComment = false;
			showProgressDialog();
			requestInfo();
		}
	}

	private GlobalPageSegue getEvalutionRNSegue(){

		// The map holds the loanApplyInfo object current at the first call; later detail reloads
		// replace the field but not the entry in the cached segue.
		if (evalutionRNSegue == null) {
			evalutionRNSegue = new GlobalPageSegue();

			BaseSegueParams params = new BaseSegueParams();

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("LoanApplyInfo", loanApplyInfo);
			params.setLinkInfo(map);

			params.setTopic("EvalloanPage");

			evalutionRNSegue.setSegue(params);
			evalutionRNSegue.setDest("MDRN");
		}
		return evalutionRNSegue;
	}
	
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case REQ_LOAN_DETAIL_ID: {
			if (msg.getIsSuccess()) {
				if (msg.getBaseResponse() != null) {
					loanApplyInfo = ((LoanApplyInfo) msg.getBaseResponse()
							.getData());
					refreshView();
				}
			}
			switchView();
			// The progress dialog is dismissed only after the view has been switched, for both
			// success and failure.
			dismissProgressDialog();
			break;
		}
		case REQ_UPDATE_LOAN_STATUS_ID: {
			if (msg.getIsSuccess()) {
				// After a successful status change the detail is requested again, so switchStatus
				// renders the new state from the server.
				requestInfo();
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REMINDER_REPAYMENT_CODE:
			// When the reminder screen returns RESULT_OK, the detail is reloaded to show the
			// updated reminder state.
			if (resultCode == RESULT_OK) {
				showProgressDialog();
				requestInfo();
			}
			break;


		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.settingRemindLayout:{// 设置还款提醒
			// Opening reminder settings needs the loaded notice, product and apply ids, so taps
			// before the detail arrives are ignored.
			if(loanApplyInfo != null){

				IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(), "remind");

				MDLReminderSettingActivity.startActivityForResult(this, REMINDER_REPAYMENT_CODE,
						loanApplyInfo.getNoticeId(), loanApplyInfo.getProductId(), loanApplyInfo.getApplyId());
			}
			break;
		}
		case R.id.callCustomLayout: { // 拨打客服电话
			// Dials only when a non-empty service number has been loaded.
			if (loanApplyInfo != null && !Util.isEmpty(loanApplyInfo.getServicePhone())) {

				IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(), "call");

				PhoneUtil.callPhoneDial(this, loanApplyInfo.getServicePhone());
			}
			break;
		}
		case R.id.fastEntryLayout: { // 快速进入
			if (loanApplyInfo != null && loanApplyInfo.getQueryProduct() != null) {

				IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(), "enter");

				WebViewNativeMethodController controller = new WebViewNativeMethodController(
                        this, null);
				controller.segueAppSpecifiedPages(loanApplyInfo.getQueryProduct().getSegue());
			}
			break;
		}
		case R.id.commentLayout: { // 评论
			IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(), "evaluate");
			// Marks the screen for a reload on resume, and setResult(RESULT_OK) tells the
			// launching activity that something changed.
			isComment = true;
			this.setResult(RESULT_OK);
			WebViewNativeMethodController controller = new WebViewNativeMethodController(
                    this, null);
			controller.segueAppSpecifiedPages(getEvalutionRNSegue());
			break;
		}
		case R.id.getOtherLayout: {
			IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(), "other");
			// Same navigation as the record list's empty state: open the main activity with
			// "MDLSearch" and close this screen.
			VkerApplication.getInstance().gotoSpecifidActivity(MDLMainActivity.class,"MDLSearch");
			finish();
			break;
		}
		case R.id.leftBtnTxtView:{// 未通过审核
			dialog.show(null, "请确认您的贷款是否未通过审核", "取消", "确定", new ThemeDialog.OnDialogClickListener() {
				@Override
				public void onClick(Dialog dialog, int which) {
					// Only the positive button logs the tap and sends status 2; cancel leaves
					// everything unchanged.
					if (which == Dialog.BUTTON_POSITIVE) {

						IStatistics.getInstance(MDLApplyResultActivity.this).pageStatisticTap(VkerApplication.getInstance().getPageName(), "notpass");

						updateLoanStatus(2);
					}
				}
			});
			break;
		}
		case R.id.rightBtnTxtView: { // 成功领取贷款
			dialog.show(null, "请确认是否成功收到贷款", "取消", "确定", new ThemeDialog.OnDialogClickListener() {
				@Override
				public void onClick(Dialog dialog, int which) {
					// Only the positive button logs the tap and sends status 1, the value
					// switchStatus renders as success.
					if (which == Dialog.BUTTON_POSITIVE) {

						IStatistics.getInstance(MDLApplyResultActivity.this).pageStatisticTap(VkerApplication.getInstance().getPageName(), "received");

						updateLoanStatus(1);
					}
				}
			});
			break;
		}
		case R.id.common_toplayout_left:
			finish();
			break;
		default:
			break;
		}
	}

}
