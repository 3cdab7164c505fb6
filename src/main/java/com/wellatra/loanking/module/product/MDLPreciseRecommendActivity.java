/*
 * Shows the precise-recommendation form. On start it asks the server for form data and shows it in
 * a FormInfoFragment inside frameLayout, and it reveals the commit button only once a form is on
 * screen. The request's reply is handled in refreshUI under REQ_PRECISE_RECOMMEND_ID. An empty or
 * failed reply shows the empty/fail view, and tapping that view hides it and repeats the same
 * request. Tapping commit hands off to the fragment's check, and submit records a statistics tap
 * before opening the product list with the given post data.
 */
package com.wellatra.loanking.module.product;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.entities.response.FormInfoResponse;
import com.wellatra.loanking.httpClient.ProductRestUsage;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.common.FormInfoFragment;
import com.wellatra.loanking.view.EmptyLoadFailView;

import java.util.HashMap;

/**
 * 推荐
 */
public class MDLPreciseRecommendActivity extends BaseActivity{

    /**
     * Task id that ties the form request to its branch in refreshUI.
     */
    private final int REQ_PRECISE_RECOMMEND_ID = 1001;
    private TextView commitTxtView;
    private FormInfoResponse formInfoResponse;
    private FormInfoFragment fragment;
    private ProductRestUsage productRestUsage;
    private EmptyLoadFailView emptyLoadFailView;

    public static void startActivity(Context context){
        Intent intent = new Intent(context,MDLPreciseRecommendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_precise_recommend_layout;
    }

    @Override
    public void initUI() {
        topTitle = (TextView)findViewById(R.id.common_toplayout_title);
        topLeft = (TextView)findViewById(R.id.common_toplayout_left);
        commitTxtView = (TextView)findViewById(R.id.commitTxtView);
        // Kept hidden until refreshUI has put a form on screen.
        commitTxtView.setVisibility(View.GONE);

        topTitle.setText("精准推荐");
        showTopLeftArrow();

        topLeft.setOnClickListener(this);
        commitTxtView.setOnClickListener(this);

        initEmptyView();

        // Must exist before requestInfo, which uses it on the next line.
        productRestUsage = new ProductRestUsage();
        requestInfo(null);
    }

    private void initEmptyView() {
        emptyLoadFailView = (EmptyLoadFailView)findViewById(R.id.dataEmptyView);
        emptyLoadFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyLoadFailView.setVisibility(View.GONE);
                requestInfo(null);
            }
        });
    }

    /**
     * Shows the progress dialog that refreshUI dismisses on every reply for this task. The initial
     * load and the retry both pass null, so they send no extra post data.
     */
    public void requestInfo(HashMap<String, Object> postData){
        showProgressDialog();
        productRestUsage.getPreciseRecommendForm(this,REQ_PRECISE_RECOMMEND_ID,getIdentification(),postData);
    }

    public void submit(HashMap<String, Object> postData){
        IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(),"recommend");
        MDLProductListActivity.startActivity(MDLPreciseRecommendActivity.this,postData);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        dismissProgressDialog();
        switch (taskId){
            case REQ_PRECISE_RECOMMEND_ID:
                if(msg.getIsSuccess() && msg.getBaseResponse()!=null){
                    formInfoResponse = (FormInfoResponse)msg.getBaseResponse().getData();
                    if(formInfoResponse!=null && formInfoResponse.getRecommendationInfo()!=null) {
                        // The first successful reply builds and attaches the fragment. Later
                        // successes, such as after a retry, only refresh the existing fragment, so
                        // it is never added twice.
                        if(fragment==null) {
                            fragment = new FormInfoFragment();
                            fragment.setFormInfos(formInfoResponse.getRecommendationInfo());
                            replaceFragment(R.id.frameLayout,fragment, false,false);
                        }else{
                            fragment.refreshView(formInfoResponse.getRecommendationInfo());
                        }
                        commitTxtView.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // Reached when the call failed, the body was missing, or the data or its
                // recommendation info was null.
                emptyLoadFailView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.common_toplayout_left:
                finish();
                break;
            case R.id.commitTxtView:
                // The fragment is null until the first successful load, so a tap before then does
                // nothing.
                if(fragment!=null){
                    fragment.check();
                }
                break;
        }
    }
}
