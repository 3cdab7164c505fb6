/*
 * Shows a list of ComponentInfo products, each in a ProductInfoView, in one of two modes set by
 * the isRecommend flag. In normal mode, rows use the standard product layout with a separator
 * under all but the last row; in recommend mode, they use the recommend item layout. The mode also
 * picks the statistic logged on click, after which the row opens the product detail screen for the
 * component id.
 */
package com.wellatra.loanking.module.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.BaseExRecycleViewAdapter;
import com.wellatra.loanking.entities.model.ComponentInfo;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.product.MDLProductDetailActivity;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.wellatra.loanking.view.productView.ProductInfoView;

public class ProductListAdapter extends BaseExRecycleViewAdapter<ComponentInfo> {

    /**
     * Read both when a row is bound and again when it is clicked. Changing it affects later clicks
     * on rows already bound, but their layout only changes once they rebind.
     */
    private boolean isRecommend;

    public ProductListAdapter(Context context) {
        super(context);
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item uses type 0, the only case onCreateViewHolder handles.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.adapter_product_list_item, parent, false);
                viewHolder = new ProductInfoViewHolder(view, context);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductInfoViewHolder productInfoViewHolder = ((ProductInfoViewHolder) holder);
        productInfoViewHolder.setProductInfo(position, getItem(position));

    }

    class ProductInfoViewHolder extends SingleLineRecyclerViewHolder {

        private ProductInfoView productInfoView;

        public ProductInfoViewHolder(View itemView, Context context) {
            super(itemView, context);
            productInfoView = (ProductInfoView) itemView.findViewById(R.id.productInfoView);
        }

        public void setProductInfo(final int position, final ComponentInfo componentInfo) {
            if (componentInfo != null) {
                if (!isRecommend) {
                    // The separator shows for every row but the last: with 5 items, positions 0 to
                    // 3 show it and position 4 hides it.
                    if (position < getItemCount() - 1) {
                        productInfoView.isShowLine(true);
                    } else {
                        productInfoView.isShowLine(false);
                    }
                    productInfoView.setProductInfo(componentInfo);
                } else {
                    // Recommend mode sets no separator state here.
                    productInfoView.setRecommendProductInfoItem(componentInfo);
                }
                productInfoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Normal clicks log "item" with the component id only; recommend clicks
                        // log "recommend" with the id plus the bind-time position as a string.
                        if (!isRecommend) {
                            IStatistics.getInstance(context).pageStatisticProduct(VkerApplication.getInstance().getPageName(), "item", componentInfo.getComponentId());
                        } else {
                            IStatistics.getInstance(context).pageStatisticProduct(VkerApplication.getInstance().getPageName(), "recommend", componentInfo.getComponentId(), String.valueOf(position));
                        }
                        MDLProductDetailActivity.startActivity(context, componentInfo.getComponentId());
                    }
                });
            }
        }
    }
}
