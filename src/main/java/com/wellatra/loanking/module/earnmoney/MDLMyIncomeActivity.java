/*
 * Shows a paged list of the user's income records, with a summary row of totals on top. initUI
 * sets up the header, list and fail view, then sends the first request. Pulling the header reloads
 * from page 1, pulling the footer loads the next page, and tapping the fail view retries from page
 * 1. Every response comes back through refreshUI and goes to refreshView, which builds the
 * adapter's list. The shared pageNum counter decides whether a response replaces the list or is
 * appended to it.
 */
package com.wellatra.loanking.module.earnmoney;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.loanking.R;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.entities.model.IncomeInfo;
import com.wellatra.loanking.httpClient.EarnRestUsage;
import com.wellatra.loanking.module.earnmoney.adapter.MyIncomeAdapter;
import com.wellatra.loanking.view.EmptyLoadFailView;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.ExRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MDLMyIncomeActivity extends BaseActivity {
    /**
     * Task id that refreshUI matches to tell income responses apart from other tasks.
     */
    private final int REQ_MY_INCOME_ID = 1001;
    private EarnRestUsage earnRestUsage;
    private RelativeLayout topReLay;
    private ExRecyclerView recyclerView;

    private EmptyLoadFailView loadFailView;
    private MyIncomeAdapter listAdapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MDLMyIncomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_income_layout;
    }

    @Override
    public void initUI() {
        topReLay= (RelativeLayout) findViewById(R.id.topReLay);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        recyclerView = (ExRecyclerView) findViewById(R.id.myIncomeRecycleView);

        topLeft.setOnClickListener(this);
        topReLay.setBackgroundColor(getResources().getColor(R.color.themeColor));
        topLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.nav_btn_whiteback), null, null, null);
        topLeft.setCompoundDrawablePadding(5);
        topLeft.setText(R.string.fanhui);
        topLeft.setTextColor(getResources().getColor(R.color.white));
        topTitle.setText("我的收入");
        topTitle.setTextColor(getResources().getColor(R.color.white));

        initRecycleView();
        initEmpty();

        earnRestUsage = new EarnRestUsage();
        showProgressDialog();
        reqMyIncomeInfo();
    }

    private void initRecycleView(){
        listAdapter = new MyIncomeAdapter(this);

        // Adds the header and footer views whose pulls fire the refresh callbacks below.
        recyclerView.initialize(1).setHeaderView(R.layout.uicomponent_header_view).setFooterView(R.layout.uicomponent_footer_view);
        recyclerView.setAdapter(listAdapter);

        recyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // Going back to page 1 makes refreshView replace the list instead of appending to
                // it.
                pageNum = 1;
                reqMyIncomeInfo();
            }

            @Override
            public void onFooterRefresh() {
                // Moves to the next page of 20; refreshView appends its records under the ones
                // already shown.
                pageNum ++;
                reqMyIncomeInfo();
            }
        });
    }

    private void initEmpty(){
        loadFailView = (EmptyLoadFailView) findViewById(R.id.emptyLoadFailView);
        loadFailView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Restarts from page 1 and shows the progress dialog again, which refreshUI
                // dismisses when the response arrives.
                loadFailView.setVisibility(View.GONE);
                pageNum = 1;
                showProgressDialog();
                reqMyIncomeInfo();
            }
        });
    }

    private void reqMyIncomeInfo(){
        // Asks for 20 records per page; refreshView checks the same 20 to detect the last page.
        earnRestUsage.getMyIncome(this, REQ_MY_INCOME_ID, getIdentification(), pageNum, 20);
    }

    private void refreshView(IncomeInfo incomeInfo){
        if(incomeInfo != null){
            // Only the first page rebuilds the list, so row 0 is always the summary entry.
            if(pageNum == 1){
                List<Object> list = new ArrayList<>();
                // The summary row is a new IncomeInfo that holds only the totals, so it stays
                // separate from the appended records.
                IncomeInfo totalIncome = new IncomeInfo();
                totalIncome.setTotalAmount(incomeInfo.getTotalAmount());
                totalIncome.setFirstCustomer(incomeInfo.getFirstCustomer());
                totalIncome.setFirstIncome(incomeInfo.getFirstIncome());
                totalIncome.setSecondCustomer(incomeInfo.getSecondCustomer());
                totalIncome.setSecondIncome(incomeInfo.getSecondIncome());
                list.add(totalIncome);
                listAdapter.setList(list);
            }
            listAdapter.addList(incomeInfo.getIncomeList());

            // A short page ends paging: 13 records stops further footer loads, while exactly 20
            // keeps them on.
            if(incomeInfo.getIncomeList() == null || incomeInfo.getIncomeList().size() < 20){
                recyclerView.onLoadNoMoreComplete();
            }
        }

        // Makes sure the list has at least two entries; a null response on an empty list adds a
        // blank IncomeInfo, then the "empty" marker.
        if(listAdapter.getItemCount() == 0){
            listAdapter.getList().add(new IncomeInfo());
        }
        // With only the summary row present, the "empty" string follows it as a second, non-income
        // item.
        if(listAdapter.getItemCount() == 1){
            listAdapter.getList().add("empty");
        }

        // The list was changed directly through getList, so the adapter is told to redraw
        // everything.
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // Dismisses the dialog for any task id, before the switch.
        dismissProgressDialog();
        switch (taskId) {
            case REQ_MY_INCOME_ID:
                if(msg.getIsSuccess()){
                    IncomeInfo incomeInfo = null;
                    if(msg.getBaseResponse() != null){
                        incomeInfo = (IncomeInfo) msg.getBaseResponse().getData();
                    }
                    refreshView(incomeInfo);
                }
                else{
                    // On failure the fail view appears over the list, and the rows already loaded
                    // stay in it.
                    loadFailView.setVisibility(View.VISIBLE);
                }

                // Ends the header or footer refresh animation whether the request succeeded or
                // failed.
                recyclerView.onRefreshComplete();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.common_toplayout_left:
                finish();
                break;
        }
    }
}
