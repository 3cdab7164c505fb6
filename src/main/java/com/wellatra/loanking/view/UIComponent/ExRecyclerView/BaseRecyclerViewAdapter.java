/*
 * Base RecyclerView adapter; each subclass must report whether the item at a given adapter
 * position is pinned.
 */
package com.wellatra.loanking.view.UIComponent.ExRecyclerView;

import android.support.v7.widget.RecyclerView;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract boolean isPinnedItem(int position);//需要固定的item

}
