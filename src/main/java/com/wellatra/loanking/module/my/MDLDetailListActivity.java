/*
 * Shows one of three paged journals (score, cash commission or traffic), picked by an integer
 * type. The type comes from the inherited segue's pid when that pid is present, or otherwise from
 * the launching intent. newInstanceType turns the type into a PageType that supplies the title and
 * the empty-state texts, and requestData turns it into one of three UserRestUsage calls. The
 * recycler's header and footer callbacks change the inherited pageNum and call requestData.
 * refreshUI then merges each page of 20 into the adapter, or rolls pageNum back on failure, and
 * switches the EmptyView state.
 */
package com.wellatra.loanking.module.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.net.bean.BaseResponse;
import com.wellatra.loanking.R;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.entities.PageType;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.entities.response.DetailListResponse;
import com.wellatra.loanking.httpClient.UserRestUsage;
import com.wellatra.loanking.module.my.adapter.DetailsAdapter;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.EmptyView;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;

import java.util.List;

/**
 * 提现-积分明细
 */
public class MDLDetailListActivity extends BaseActivity{
    private ExRecyclerView     recyclerView;

    /**
     * Task id passed with every list request and matched in refreshUI. All three journal calls
     * share it, so one handler serves every type.
     */
    private final int REQ_REMINR_DETAIL_ID = 1001;
    private static final String EXTRA_TYPE = "type";
    private EmptyView emptyView;

    private DetailsAdapter adapter;

    private int mType;
    private PageType type;
    private UserRestUsage userRestUsage;
    private DetailListResponse listResponse;
    private List<PictureInfo> messageInfoList;

    /**
     * The type goes into the EXTRA_TYPE extra. initUI reads that extra only when the segue gives
     * no pid.
     */
    public static void startActivity(Context context, int type){
        Intent intent = new Intent(context, MDLDetailListActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_remind_repay_layout;
    }

    @Override
    public void initUI() {
        // A non-empty segue pid wins over the intent extra. If the pid is not a number, the
        // exception is only printed and mType keeps its default 0, which loads the score journal
        // under the default PageType.
        if(segue!=null&&!Util.isEmpty(segue.getPid())){
            try{
                mType = Integer.valueOf(segue.getPid());
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }else{
            mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        }
        // Must run after mType is settled, because the PageType's texts are chosen from it.
        type = newInstanceType();
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        recyclerView = (ExRecyclerView) findViewById(R.id.remindRepayRecycleView);

        Drawable drawable = getResources().getDrawable(R.drawable.app_images_operator_btn_back);
        // The back icon gets a fixed 40×40 bounds, because setCompoundDrawables (unlike the
        // WithIntrinsicBounds variant) draws nothing without explicit bounds.
        drawable.setBounds(0, 0, 40, 40);
        topLeft.setCompoundDrawables(drawable, null, null, null);
        topLeft.setCompoundDrawablePadding(5);
        topLeft.setText(R.string.fanhui);

        userRestUsage = new UserRestUsage();
        topLeft.setOnClickListener(this);
        initEmptyView();
        initRecycleView();
        if(type!=null)
            topTitle.setText(type.getTitle());
        // Runs after initRecycleView has set the adapter and the refresh listener whose header
        // callback reloads from page 1.
        recyclerView.setOnTopRefresh();
    }

    /**
     * Type 1 picks the cash strings and type 2 the flow strings. Every other value, including 0
     * and unknown numbers, falls to the code strings.
     */
    private PageType newInstanceType(){
        PageType pageType;
        switch (mType) {
            case 1:
                pageType = new PageType(mType,getString(R.string.cash_fail_btn), getString(R.string.cash_fail_content), getString(R.string.cash_detail));
                break;
            case 2:
                pageType = new PageType(mType,getString(R.string.flow_fail_btn), getString(R.string.flow_fail_content), getString(R.string.flow_detail));
                break;
            default:
                pageType = new PageType(mType,getString(R.string.code_fail_btn), getString(R.string.code_fail_content), getString(R.string.code_detail));
                break;
        }
        return pageType;
    }

    /**
     * Page size is fixed at 20. refreshUI compares the returned count against this same 20 to
     * detect the last page. Type 0 calls the score journal, 1 the commission list, and anything
     * else the traffic journal.
     */
    private void requestData(){
        if(mType==0){//积分明细
            userRestUsage.getScoreJournalList(this, REQ_REMINR_DETAIL_ID, getIdentification(), pageNum, 20);
        }else if(mType==1){//现金明细
            userRestUsage.myCommissionList(this, REQ_REMINR_DETAIL_ID, getIdentification(), pageNum, 20);
        }else{//流量明细
            userRestUsage.getTrafficJournal(this, REQ_REMINR_DETAIL_ID, getIdentification(), pageNum, 20);
        }
    }

    private void initRecycleView() {
        adapter = new DetailsAdapter(this);
        recyclerView.initialize(1)
                .setHeaderView(R.layout.uicomponent_header_view)
                .setFooterView(R.layout.uicomponent_footer_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // A header pull always restarts at page 1. refreshUI then clears the old rows
                // because pageNum is 1.
                pageNum = 1;
                requestData();
            }

            @Override
            public void onFooterRefresh() {
                // pageNum is incremented before the request. If the request fails, refreshUI
                // decrements it again so the next footer pull retries the same page.
                pageNum++;
                requestData();
            }
        });
    }

    private void initEmptyView(){
        emptyView = (EmptyView) findViewById(R.id.dataEmptyView);
        emptyView.getLoadFailView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying hides the failure view and shows the progress dialog, then reloads the
                // current pageNum rather than page 1.
                emptyView.setVisibility(View.GONE);
                showProgressDialog();
                requestData();
            }
        });
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId){
            case REQ_REMINR_DETAIL_ID:
                // Loading stops whether or not the request succeeded, so the footer never stays
                // stuck.
                recyclerView.onLoadMoreComplete();
                BaseResponse response = msg.getBaseResponse();
                if(msg.getIsSuccess()&&response!=null) {
                    listResponse = (DetailListResponse)response.getData();
                    if(listResponse!=null){

                        // The no-data texts and button are set again on every successful response.
                        // The click reads the listResponse field at click time, so it follows the
                        // segue of the most recent response.
                        emptyView.getNoDataView().setText(type.getNoDataTips())
                                .setButtonText(type.getNoDataBtnText())
                                .setBtnOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WebViewNativeMethodController controller = new WebViewNativeMethodController(
                                        MDLDetailListActivity.this, null);
                                controller.segueAppSpecifiedPages(listResponse.getSegue());
                            }
                        });

                        messageInfoList = listResponse.getTaskInfos();
                        if (messageInfoList != null) {
                            // On page 1 the old rows are cleared so a refresh replaces the list;
                            // later pages append. For example, page 3 returning 12 items (fewer
                            // than 20) also marks the list as having no more pages.
                            if(pageNum==1)
                                adapter.getList().clear();
                            if(messageInfoList.size()<20)
                                recyclerView.onLoadNoMoreComplete();
                            adapter.getList().addAll(messageInfoList);
                            adapter.notifyDataSetChanged();
                        }
                        // State 0 is used when the adapter holds rows and state 2 when it is
                        // empty. The decision looks at the whole adapter list, so an empty later
                        // page still keeps state 0.
                        if(adapter.getList().size()>0){
                            emptyView.swithEmptyView(0);
                        }else{
                            emptyView.swithEmptyView(2);
                        }
                    }
                }else{
                    // Undoes the footer's increment. Page 1 is never decremented, so pageNum stays
                    // at least 1.
                    if(pageNum>1)
                        pageNum--;
                    emptyView.swithEmptyView(1);
                }
                break;
        }
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_toplayout_left:
                finish();
                break;
            default:
                break;
        }
    }

}
