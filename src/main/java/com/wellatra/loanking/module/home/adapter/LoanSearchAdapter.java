/*
 * Shows search results that mix product entries and plain text rows in one list of Object. Each
 * item's runtime class picks the view type: ComponentInfo items use the product layout and
 * ProductInfoSearchViewHolder, and anything else uses the text layout and
 * TextViewHolderSingleLine.
 */
package com.wellatra.loanking.module.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.loanking.R;
import com.wellatra.loanking.base.BaseExRecycleViewAdapter;
import com.wellatra.loanking.entities.model.ComponentInfo;
import com.wellatra.loanking.module.product.ViewHolder.ProductInfoSearchViewHolder;
import com.wellatra.loanking.module.product.ViewHolder.TextViewHolderSingleLine;

/**
 * 贷款产品查询适配器
 */
public class LoanSearchAdapter extends BaseExRecycleViewAdapter<Object> {

    public LoanSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean isPinnedItem(int position) {
        return false;
    }

    @Override
    public int getItemViewType(int position) {

        // View type 0 means ComponentInfo and 1 means any other object, null included, since
        // instanceof is false for null.
        return getItem(position) instanceof ComponentInfo ? 0 : 1 ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_product_list_item, parent, false);
                viewHolder = new ProductInfoSearchViewHolder(view,context);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_loansearch_listitem, parent, false);
                viewHolder = new TextViewHolderSingleLine(view,context);
                break;
        }
            return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object object = getItem(position);
        // The second argument is true for every row but the last; with 5 items, positions 0 to 3
        // pass true and position 4 passes false. Other objects are shown by their toString text.
        if(object instanceof ComponentInfo) {
            ((ProductInfoSearchViewHolder) holder).setProductInfo(position, position < getItemCount() - 1 , (ComponentInfo) object);
        }else{
            ((TextViewHolderSingleLine)holder).setText(object.toString());
        }
    }
}
