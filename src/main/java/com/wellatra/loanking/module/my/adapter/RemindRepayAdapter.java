/*
 * Shows loan notice rows whose layout depends on status. At status 0 the amount and time views get
 * the labels "本期应还金额" and "距离还款日", the arrow shows, the repaid icon is hidden, and a tap logs the
 * notice id and opens MDLReminderSettingActivity. Any other status uses the labels "贷款金额" and
 * "贷款期限", shows the repaid icon, hides the arrow, and does nothing on tap. In both modes subtitle
 * fills the amount view and descript fills the time view; only the explanatory labels change.
 */
package com.wellatra.loanking.module.my.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.BaseExRecycleViewAdapter;
import com.wellatra.loanking.entities.model.LoanNoticeInfo;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.my.MDLReminderSettingActivity;
import com.wellatra.loanking.utils.ImageLoaderUtil;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class RemindRepayAdapter extends BaseExRecycleViewAdapter<LoanNoticeInfo>{

    public RemindRepayAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_remind_repay_list_item,
                parent, false);
        RecyclerView.ViewHolder holder = new RemindRepaySingleHolder(view, context);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RemindRepaySingleHolder) holder).setInfo(position, getItem(position));
    }

    class RemindRepaySingleHolder extends SingleLineRecyclerViewHolder{

        /**
         * Image loaded from the notice's picture URL.
         */
        private CircleImageView imageView;
        private TextView       titleTxtView;
        private TextView       loanAmountTxtView;                 //本期应还金额或者贷款金额
        private TextView       loanAmountExplainTxtView;          //本期应还金额说明或者贷款金额说明

        private TextView       loanTimeTxtView;                   //距离还款天数或者贷款期限
        private TextView       loanTimeExplainTxtView;            //距离还款说明天数或者贷款期限说明
        private ImageView      labelImgView;                      //已还款的显示图标
        /**
         * Shown only on status-0 rows, the ones that react to a tap.
         */
        private ImageView      arrow_right;

        public RemindRepaySingleHolder(View itemView, Context context) {
            super(itemView, context);
            imageView = (CircleImageView) itemView.findViewById(R.id.imageView);
            titleTxtView = (TextView) itemView.findViewById(R.id.repayment_titleTxtView);
            loanAmountTxtView = (TextView) itemView.findViewById(R.id.repayment_loanAmountTxtView);
            loanAmountExplainTxtView = (TextView) itemView.findViewById(R.id.repayment_loanAmountExplainTxtView);
            loanTimeTxtView = (TextView) itemView.findViewById(R.id.repayment_loanTimeTxtView);
            loanTimeExplainTxtView = (TextView) itemView.findViewById(R.id.repayment_loanTimeExplainTxtView);
            labelImgView = (ImageView) itemView.findViewById(R.id.repayment_labelImgView);
            arrow_right = (ImageView) itemView.findViewById(R.id.arrow_right);
        }

        /**
         * A null info leaves the holder's earlier content and listener in place; otherwise every
         * view and the listener are reset on each bind.
         */
        public void setInfo(final int position,final LoanNoticeInfo info){
            if(info != null){
                ImageLoaderUtil.displayImage(context,info.getPictureUrl(),
                        imageView, getDisplayImageOptions());
                titleTxtView.setText(info.getTitle());
                loanAmountTxtView.setText(info.getSubtitle());
                loanTimeTxtView.setText(info.getDescript());

                // Each branch sets all four status-dependent views, so a recycled holder never
                // keeps labels or icons from the other mode; for example, status 0 hides
                // labelImgView and shows arrow_right, and status 1 does the reverse.
                if(info.getStatus() == 0 ){
                    loanAmountExplainTxtView.setText("本期应还金额");
                    loanTimeExplainTxtView.setText("距离还款日");
                    labelImgView.setVisibility(View.GONE);
                    arrow_right.setVisibility(View.VISIBLE);
                } else {
                    loanAmountExplainTxtView.setText("贷款金额");
                    loanTimeExplainTxtView.setText("贷款期限");
                    labelImgView.setVisibility(View.VISIBLE);
                    arrow_right.setVisibility(View.GONE);
                }

                // The listener is attached for every status, but status is checked again at tap
                // time, so repaid rows ignore taps.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(info.getStatus() == 0){
                            IStatistics.getInstance(context).pageStatisticWithKeyValue(VkerApplication.getInstance().getPageName(),
                                    "list", "notice_id", info.getNoticeId());
                            // The context is cast to Activity, so the adapter must be created with
                            // an Activity; any other Context would throw ClassCastException on
                            // tap. Request code 101 is passed along with the notice id, null and
                            // the apply id.
                            MDLReminderSettingActivity.startActivityForResult((Activity) context,
                                    101, info.getNoticeId(),null,info.getApplyId());
                        }
                    }
                });
            }
        }
    }
}
