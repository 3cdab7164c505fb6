/*
 * Binds an explanation row whose text view shows the entry's title, with its placeholder as hint,
 * and has no click action. The view's height is 45 dp unless the entry gives a positive ratio, in
 * which case it is that ratio times the inherited width. A null entry leaves the row as it was.
 */
package com.wellatra.loanking.module.common.viewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.entities.model.FormInfo;
import com.wellatra.loanking.utils.DensityUtil;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;

/**
 * 单独为说明整行的一个holder
 */
public class ExplainViewHolder extends SingleLineRecyclerViewHolder{
    private TextView titleTxtView;

    public ExplainViewHolder(View itemView, Context context) {
        super(itemView, context);
        this.titleTxtView = (TextView) itemView.findViewById(R.id.titleTxtView);
    }

    public void setInfo(int position,FormInfo info) {
       if(info != null){
           titleTxtView.setHint(info.getPlaceholder());
           titleTxtView.setText(info.getTitle());
           itemView.setOnClickListener(null);
           // Example: with a width of 1000 px and a ratio of 0.3 the height becomes 300 px; a
           // ratio of 0 or less keeps the 45 dp default.
           int heigh = DensityUtil.dpTopx(context, 45);
           if(info.getRatio() > 0){
               heigh = (int) (width * info.getRatio());
           }

           ViewGroup.LayoutParams layoutParams = titleTxtView.getLayoutParams();
           LinearLayout.LayoutParams params = null;
           if(layoutParams != null){
               params = (LinearLayout.LayoutParams) layoutParams;
           }
           // New params are set only when the view already has params and their height differs, so
           // rebinding to the same height leaves the layout untouched.
           if(params != null && params.height != heigh){
               titleTxtView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heigh));
           }
       }
    }
}
