/*
 * Holds a separator row: the constructor finds the divisionLine view once, and setDataInfo, which
 * takes no data, just makes that line visible.
 */
package com.wellatra.loanking.module.home.adapter.RecycleViewHolder;

import android.content.Context;
import android.view.View;

import com.wellatra.loanking.R;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;

public class DivisionLineViewHolderSingleLine extends SingleLineRecyclerViewHolder{

    private View divisionLine = null;
    public DivisionLineViewHolderSingleLine(View viewItem, Context context) {
        super(viewItem, context);
        divisionLine = itemView.findViewById(R.id.divisionLine);
    }
    public  void setDataInfo(){
        divisionLine.setVisibility(View.VISIBLE);
    }

}
