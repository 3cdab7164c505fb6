/*
 * Lists loan application records: each row shows the product image, name, time, amount, term,
 * service phone and an evaluation label. A row has three tap targets. The whole layout logs a
 * statistic and opens MDLApplyResultActivity with request code 101 and the apply id. The phone
 * text logs a tap and opens the dialer. The evaluation label logs a tap, sets isComment, stores
 * the record in a shared PictureInfo and passes it to onItemClick. That PictureInfo is built once
 * in the constructor, so every row's evaluation tap writes into the same segue params, and whoever
 * handles onItemClick can read isComment() to tell which screen to open.
 */
package com.wellatra.loanking.module.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.BaseExRecycleViewAdapter;
import com.wellatra.loanking.entities.model.LoanApplyInfo;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.my.MDLApplyResultActivity;
import com.wellatra.loanking.utils.ImageLoaderUtil;
import com.wellatra.loanking.utils.PhoneUtil;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.wellatra.loanking.webview.Model.Segue.BaseSegueParams;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class LoanApplyRecordAdapter extends BaseExRecycleViewAdapter<LoanApplyInfo> {

    /**
     * Only the evaluation tap sets this; nothing in the adapter sets it back to false, so callers
     * reset it through setIsComment.
     */
    private boolean isComment;  //true表示进入评论界面，否则进入结果页
    /**
     * This is one instance shared by all rows; each evaluation tap overwrites its link info, so it
     * always carries the most recently tapped record.
     */
    private PictureInfo pictureInfo = new PictureInfo(); //评论界面所用的参数

    public boolean isComment() {
        return isComment;
    }

    public void setIsComment(boolean isComment) {
        this.isComment = isComment;
    }

    /**
     * The segue is assembled once with topic "EvalloanPage" and destination "MDRN"; later taps
     * change only its link info.
     */
    public LoanApplyRecordAdapter(Context context) {
        super(context);
        GlobalPageSegue segue = new GlobalPageSegue();
        BaseSegueParams params = new BaseSegueParams();
        params.setTopic("EvalloanPage");
        segue.setSegue(params);
        segue.setDest("MDRN");
        pictureInfo.setSegue(segue);
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_loan_apply_record_list_item,
                parent, false);
        RecyclerView.ViewHolder holder = new LoanApplyRecordSingleHolder(view, context);
        return holder;
    }

    /**
     * The position is passed on so the evaluation tap can report it to onItemClick.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LoanApplyRecordSingleHolder) holder).setInfo(position, getItem(position));
    }

    class LoanApplyRecordSingleHolder extends SingleLineRecyclerViewHolder{

        private CircleImageView imageView;
        private TextView applyTitleTxtView;
        private TextView applyTimeTxtView;
        private TextView applyAmountTxtView;
        private TextView applyTermTxtView;
        private TextView servicePhoneTxtView;
        private TextView servicePhoneTxt;
        private TextView earnPointsTxtView;
        private View lineView;
        private LinearLayout applyLayout;

        public LoanApplyRecordSingleHolder(View itemView, Context context) {
            super(itemView, context);
            applyLayout = (LinearLayout) itemView.findViewById(R.id.applyLayout);
            imageView = (CircleImageView) itemView.findViewById(R.id.imageView);
            applyTitleTxtView = (TextView) itemView.findViewById(R.id.applyTitleTxtView);
            applyTimeTxtView = (TextView) itemView.findViewById(R.id.applyTimeTxtView);
            applyAmountTxtView = (TextView) itemView.findViewById(R.id.applyAmountTxtView);
            applyTermTxtView = (TextView) itemView.findViewById(R.id.applyTermTxtView);
            servicePhoneTxtView = (TextView) itemView.findViewById(R.id.servicePhoneTxtView);
            servicePhoneTxt = (TextView) itemView.findViewById(R.id.servicePhoneTxt);
            earnPointsTxtView = (TextView) itemView.findViewById(R.id.earnPointsTxtView);
            lineView = itemView.findViewById(R.id.lineView);
        }

        /**
         * All three listeners are re-attached on every bind, so a recycled holder acts on the
         * record it now shows. A null info leaves the earlier content and listeners untouched.
         */
        public void setInfo(final int position, final LoanApplyInfo info){
            if(info != null){
                // The image options come from the base holder's getDisplayImageOptions().
                ImageLoaderUtil.displayImage(context,info.getPictureUrl(),
                        imageView, getDisplayImageOptions());
                applyTitleTxtView.setText(info.getProductName());
                applyTimeTxtView.setText(info.getLoanTime());
                applyAmountTxtView.setText(info.getAmount());
                applyTermTxtView.setText(info.getDeadline());
                servicePhoneTxtView.setText(info.getServicePhone());
                // The phone number text is always set, but its label is shown only when the number
                // is non-empty.
                if(!Util.isEmpty(info.getServicePhone())){
                    servicePhoneTxt.setVisibility(View.VISIBLE);
                } else {
                    servicePhoneTxt.setVisibility(View.GONE);
                }
                // A status of 0 shows "评价"; any other value shows "已评价". The click listener below
                // is attached in both cases.
                if(0 == info.getEvaluationStatus()){
                    //评价
                    earnPointsTxtView.setText("评价");
                } else {
                    //已评价
                    earnPointsTxtView.setText("已评价");
                }
                applyLayout.setOnClickListener(new View.OnClickListener() {  //整个布局的监听
                    @Override
                    public void onClick(View v) {
                        IStatistics.getInstance(context).pageStatisticProduct(VkerApplication.getInstance().getPageName(),
                                "list", info.getProductId());
                        // The request code 101 lets the result screen's reply be matched when it
                        // returns.
                        MDLApplyResultActivity.startActivityForResult(context,101,info.getApplyId());
                    }
                });
                servicePhoneTxtView.setOnClickListener(new View.OnClickListener() {  //拨打电话的监听
                    @Override
                    public void onClick(View v) {
                        IStatistics.getInstance(context).pageStatisticTap(VkerApplication.getInstance().getPageName(),
                                "telephone");
                        PhoneUtil.callPhoneDial(context,info.getServicePhone());
                    }
                });
                earnPointsTxtView.setOnClickListener(new View.OnClickListener() {   //评论的监听
                    @Override
                    public void onClick(View v) {
                        IStatistics.getInstance(context).pageStatisticTap(VkerApplication.getInstance().getPageName(),
                                "evaluation");
                        isComment = true;
                        // A new map is built on each tap, so a map handed out by an earlier tap is
                        // not changed afterwards.
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("LoanApplyInfo", info);
                        // getSegue().getSegue() reaches the BaseSegueParams created in the
                        // constructor, which the shared PictureInfo carries.
                        pictureInfo.getSegue().getSegue().setLinkInfo(map);
                        onItemClick(position, pictureInfo);
                    }
                });
            }
        }
    }
}
