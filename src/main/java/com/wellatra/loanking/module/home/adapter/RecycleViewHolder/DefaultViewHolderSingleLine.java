/*
 * Holder for a row with no content of its own: it only passes the view and context to the base
 * class, and setInfo does nothing.
 */
package com.wellatra.loanking.module.home.adapter.RecycleViewHolder;

import android.content.Context;
import android.view.View;

import com.wellatra.loanking.view.UIComponent.ExRecyclerView.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;

public class DefaultViewHolderSingleLine extends SingleLineRecyclerViewHolder{
    public DefaultViewHolderSingleLine(View itemView, Context context) {
        super(itemView, context);
    }

    public void setInfo(){}
}
