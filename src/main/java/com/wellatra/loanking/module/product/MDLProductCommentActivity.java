/*
 * Lists the comments for one product in a paged ExRecyclerView, 20 per page. Pulling down reloads
 * page 1 and pulling up loads the next page. The product id and name arrive as Intent extras from
 * startActivity, and the name only shapes the title. Each page reply is handled in refreshUI,
 * which merges the page into the adapter, ends the refresh state and then uses the adapter's item
 * count to decide whether the empty/fail view is shown. The inherited pageNum counter is shared by
 * the refresh listener, the retry tap and refreshUI.
 */
package com.wellatra.loanking.module.product;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.loanking.R;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.entities.model.CommentInfo;
import com.wellatra.loanking.httpClient.ProductRestUsage;
import com.wellatra.loanking.module.product.adapter.ProductCommentAdapter;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.EmptyLoadFailView;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.ExRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品评论
 */
public class MDLProductCommentActivity extends BaseActivity {
    private static final String PRODUCT_ID = "productId";
    private static final String PRODUCT_NAME = "productName";

    private final int REQ_COMMENT_INFO_ID = 1001;

    private ExRecyclerView recyclerView;
    private ProductCommentAdapter adapter;
    private EmptyLoadFailView emptyLoadFailView;

    //产品id
    private String productId;

    public static void startActivity(Context context,String productId,String productName){
        Intent intent = new Intent(context,MDLProductCommentActivity.class);
        intent.putExtra(PRODUCT_ID,productId);
        intent.putExtra(PRODUCT_NAME,productName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_product_comment_layout;
    }

    @Override
    public void initUI() {
        topTitle = (TextView)findViewById(R.id.common_toplayout_title);
        topLeft = (TextView)findViewById(R.id.common_toplayout_left);
        recyclerView = (ExRecyclerView)findViewById(R.id.commentRecycleView);

        topLeft.setOnClickListener(this);
        showTopLeftArrow();

        // An empty id is reported with a toast, and the screen is asked to finish.
        productId = getIntent().getStringExtra(PRODUCT_ID);
        String productName = getIntent().getStringExtra(PRODUCT_NAME);
        if(Util.isEmpty(productId)){
            showToastMsgAndFinish("参数异常");
        }

        if(!Util.isEmpty(productName)) {
            topTitle.setText(productName+"评论");
        }else{
            topTitle.setText("产品评论");
        }

        initEmptyView();

        initRecycleView();

        showProgressDialog();
        reqCommentInfo();
    }

    private void initRecycleView() {
        adapter = new ProductCommentAdapter(this);
        recyclerView.initialize(1).setHeaderView(R.layout.uicomponent_header_view)
                .setFooterView(R.layout.uicomponent_footer_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                pageNum = 1;
                reqCommentInfo();
            }

            @Override
            public void onFooterRefresh() {
                // pageNum is advanced before the request and stepped back in refreshUI if that
                // page fails, so the next pull asks for the same page again.
                pageNum++;
                reqCommentInfo();
            }
        });
    }

    private void initEmptyView() {
        emptyLoadFailView = (EmptyLoadFailView) findViewById(R.id.dataEmptyView);
        emptyLoadFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyLoadFailView.setVisibility(View.GONE);
                // A retry always restarts from the first page.
                pageNum = 1;
                showProgressDialog();
                reqCommentInfo();
            }
        });
    }

    private void reqCommentInfo() {
        // The page size of 20 here must match the 20 that refreshView uses to detect the last
        // page.
        new ProductRestUsage().getProductComment(this,REQ_COMMENT_INFO_ID,getIdentification(),productId,pageNum, 20);
    }

    private void refreshView(CommentInfo commentInfo){
        if(commentInfo!=null){
            // A first page clears the list and puts a header item first that carries only the
            // total count and the tag list. The adapter's first row is therefore that summary, and
            // the comments follow it.
            if(pageNum == 1){
                List<Object> list = new ArrayList<Object>();
                CommentInfo info = new CommentInfo();
                info.setTotalComment(commentInfo.getTotalComment());
                info.setTagList(commentInfo.getTagList());
                list.add(info);
                adapter.setList(list);
            }
            adapter.addListAndNotifyDataSetChanged(commentInfo.getCommentList());
            // A short page marks the end. For example, a first page of 7 comments leaves 8 items
            // (header plus 7) and stops further footer loads. A full page of 20 keeps loading
            // enabled.
            if(commentInfo.getCommentList() == null || commentInfo.getCommentList().size()<20){
                recyclerView.onLoadNoMoreComplete();
            }
        }
    }

    private void switchView(){
        // The header item is counted, so after any successful first page the empty view stays
        // hidden even when there are zero comments.
        if(adapter.getItemCount()>0){
            emptyLoadFailView.setVisibility(View.GONE);
        }else{
            emptyLoadFailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        dismissProgressDialog();
        switch (taskId){
            case REQ_COMMENT_INFO_ID:
                if(msg.getIsSuccess() && msg.getBaseResponse()!=null){
                    CommentInfo commentInfo = (CommentInfo) msg.getBaseResponse().getData();
                    if(commentInfo!=null){
                        refreshView(commentInfo);
                    }
                }else if(pageNum>1){
                    pageNum--;
                }
                // Runs on both success and failure, so the header or footer spinner always stops.
                recyclerView.onRefreshComplete();
                switchView();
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
        }
    }
}
