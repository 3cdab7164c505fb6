/*
 * Binds a tappable row showing the entry's title, its subtitle with the placeholder as hint, and a
 * divider hidden on the last row. Each tap reports the bound position and entry to the listener
 * that the adapter sets before every bind. A null entry leaves the row untouched.
 */
package com.wellatra.loanking.module.common.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.entities.model.FormInfo;
import com.wellatra.loanking.module.common.adapter.FormInfoAdapter;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;

/**
 * 可点击选择的整行
 */
public class SelectViewHolder extends SingleLineRecyclerViewHolder {
    private TextView titleTxtView;
    private TextView subTitleTxtView;
    private View lineView;
    /**
     * Read when the row is clicked, not when it is bound, so a null listener at click time makes
     * the tap do nothing.
     */
    public FormInfoAdapter.SelectItemListener selectListener;

    public SelectViewHolder setSelectListener(FormInfoAdapter.SelectItemListener selectListener){
        this.selectListener = selectListener;
        return this;
    }


    public SelectViewHolder(View itemView, Context context) {
        super(itemView, context);
        this.titleTxtView = (TextView) itemView.findViewById(R.id.titleTxtView);
        this.subTitleTxtView = (TextView) itemView.findViewById(R.id.subTitleTxtView);
        this.lineView = itemView.findViewById(R.id.lineView);
    }

    public void setInfo(final int position, final FormInfo info, boolean isLast) {
         if(info != null){
             // Each field is set even when empty, so text from an entry this reused holder showed
             // before does not linger.
             if(!Util.isEmpty(info.getTitle())){
                 titleTxtView.setText(info.getTitle());
             }else{
                 titleTxtView.setText("");
             }

             if(!Util.isEmpty(info.getPlaceholder())){
                 subTitleTxtView.setHint(info.getPlaceholder());
             }else{
                 subTitleTxtView.setHint("");
             }

             if(!Util.isEmpty(info.getSubtitle())){
                 subTitleTxtView.setText(info.getSubtitle());
             }else{
                 subTitleTxtView.setText("");
             }

             if(isLast){
                 lineView.setVisibility(View.GONE);
             }else{
                 lineView.setVisibility(View.VISIBLE);
             }
             // Re-enables the row so it can take the click set below.
             itemView.setEnabled(true);
             // A new listener each bind captures this bind's position and entry; the position is
             // not refreshed if rows later shift without a rebind.
             itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if(selectListener != null){
                         selectListener.selectItem(position,info);
                     }
                 }
             });
         }
    }
}
