/*
 * Shows the signed-in user's loan applications as a paged list with pull-down refresh and
 * load-more. initUI sets up the views and the LoanRestUsage client, then sends the first page
 * request. The response comes back through refreshUI, matched by task id. refreshView merges the
 * rows into the adapter, and the empty view then switches between content, no-data and
 * load-failed. The shared pageNum counter moves forward on load-more and back again when a page
 * comes back empty or fails, so the next load-more asks for the same page again.
 */
package com.wellatra.loanking.module.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
import com.wellatra.loanking.module.my.adapter.LoanApplyRecordAdapter;
import com.wellatra.loanking.view.EmptyView;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.ExRecyclerView;

import java.util.List;

public class MDLApplyRecordActivity extends BaseActivity{
	/**
	 * Task id passed to getLoanList and matched in refreshUI to route the list response.
	 */
	private final int REQ_LOAN_APPLY_RECORD_ID = 1001;
	private ExRecyclerView recyclerView;
	private LoanApplyRecordAdapter adapter;
	private LoanRestUsage loanRestUsage;
	private EmptyView emptyView;
	private RelativeLayout topRL;

	public static void startActivityForResult(Activity context, int requestCode){
		Intent intent = new Intent(context, MDLApplyRecordActivity.class);
		context.startActivityForResult(intent,requestCode);
	}
	
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_loan_apply_record_layout;
	}

	@Override
	public void initUI() {
		topTitle = (TextView) findViewById(R.id.common_toplayout_title);
		topLeft = (TextView) findViewById(R.id.common_toplayout_left);
		topRL = (RelativeLayout) findViewById(R.id.topReLay);
		recyclerView = (ExRecyclerView) findViewById(R.id.applyRecordRecyclerView);
		topLeft.setOnClickListener(this);
		topTitle.setText("申请记录");
		topTitle.setTextColor(this.getResources().getColor(R.color.title_bar_text_color));
		topRL.setBackgroundColor(this.getResources().getColor(R.color.title_bar_bg_color));
		showTopLeftArrow();
		initEmptyView();
		initRecycleView();
		// The empty view and recycler view are set up first because refreshUI reads both the
		// adapter and emptyView as soon as the first response arrives.
		loanRestUsage = new LoanRestUsage();
		showProgressDialog();
		requestInfo();
	}

	private void initRecycleView(){
		adapter = new LoanApplyRecordAdapter(this);
		recyclerView.initialize(1).setHeaderView(R.layout.uicomponent_header_view);
		recyclerView.setAdapter(adapter);
		recyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				// Pull-down restarts at the first page; refreshView then clears the adapter before
				// adding rows, so the list is replaced rather than appended.
				pageNum = 1;
				requestInfo();
			}

			@Override
			public void onFooterRefresh() {
				// The page is advanced before the request; refreshView or refreshUI steps it back
				// if that page is empty or fails.
				pageNum++;
				requestInfo();
			}
		});
	}

	private void initEmptyView(){
		emptyView = (EmptyView) findViewById(R.id.dataEmptyView);
		// The no-data state's button logs an "apply" tap, opens the main activity with "MDLSearch"
		// and closes this screen.
		emptyView.getNoDataView().setText("你还未申请贷款").setButtonText("立即去申请贷款").setBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				IStatistics.getInstance(MDLApplyRecordActivity.this).pageStatisticTap(VkerApplication.getInstance().getPageName(),"apply");

				VkerApplication.getInstance().gotoSpecifidActivity(MDLMainActivity.class,"MDLSearch");
				finish();
			}
		});
		emptyView.getLoadFailView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying after a load failure hides the empty view and reloads from page 1.
				emptyView.setVisibility(View.GONE);
				pageNum = 1;
				showProgressDialog();
				requestInfo();
			}
		});
	}

	private void requestInfo(){
		// Pages are requested 20 rows at a time.
		loanRestUsage.getLoanList(this, REQ_LOAN_APPLY_RECORD_ID, getIdentification(), pageNum, 20);
	}

	private void refreshView(List<LoanApplyInfo> applyInfos){
		// A non-empty page replaces the list when pageNum is 1 and appends otherwise. An empty or
		// null page at pageNum 3 sets it back to 2, so the next load-more asks for page 3 again.
		if (applyInfos != null&& applyInfos.size() > 0) {
			if (pageNum == 1) {
				adapter.getList().clear();
			}
			adapter.addListAndNotifyDataSetChanged(applyInfos);
		} else if (pageNum > 1) {
			pageNum--;
		}
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		// The progress dialog is dismissed before the switch, so it closes for every task id.
		dismissProgressDialog();
		switch (taskId) {
			case REQ_LOAN_APPLY_RECORD_ID:
				if (msg.getIsSuccess()) {
					if(msg.getBaseResponse()!= null){
						List<LoanApplyInfo> applyInfos = (List<LoanApplyInfo>) msg.getBaseResponse().getData();
						refreshView(applyInfos);
					}
					// 0: content, 2: no data, 1: load failed
					if(adapter.getItemCount() > 0){
						emptyView.swithEmptyView(0);
					}else {
						emptyView.swithEmptyView(2);
					}
				}else{
					// On failure, rows already shown stay visible; the load-failed state is used
					// only when the list is empty.
					if (pageNum > 1) {
						pageNum--;
					}
					if(adapter.getItemCount()==0){
						emptyView.swithEmptyView(1);
					}
				}
				// Ends the refresh indicator for both success and failure.
				recyclerView.onRefreshComplete();
				break;

		default:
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
		default:
			break;
		}
	}

	@Override 
	protected void onResume() { 
		super.onResume();
		// The adapter's comment flag is cleared before reloading, so the reload from page 1
		// happens once per flag.
		if(adapter != null && adapter.isComment()){
			adapter.setIsComment(false);
			pageNum = 1;
			showProgressDialog();
			requestInfo();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 101:
				// A RESULT_OK for request code 101 reloads the list from page 1.
				if(resultCode == RESULT_OK) {
					pageNum = 1;
					showProgressDialog();
					requestInfo();
				}
				break;
		}
	}
}
