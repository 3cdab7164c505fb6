/*
 * Binds one ComponentInfo into a ProductInfoView row found in the item layout, with the separator
 * line chosen by the caller. A click on the row logs a product statistic tagged "item" with the
 * component id and row position, then opens the product detail screen for that id.
 */
package com.wellatra.loanking.module.product.ViewHolder;

import android.content.Context;
import android.view.View;

import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.entities.model.ComponentInfo;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.home.adapter.RecycleViewHolder.SinglePictureViewHolderSingleLine;
import com.wellatra.loanking.module.product.MDLProductDetailActivity;
import com.wellatra.loanking.view.productView.ProductInfoView;

public class ProductInfoSearchViewHolder extends SinglePictureViewHolderSingleLine {

    private ProductInfoView productInfoView;

    public ProductInfoSearchViewHolder(View itemView, Context context) {
        super(itemView, context);

        productInfoView = (ProductInfoView) itemView.findViewById(R.id.productInfoView);

    }

    /**
     * A null componentInfo returns without touching the view, so a recycled holder keeps the
     * content and click listener from its previous binding.
     */
    public void setProductInfo(final int position, boolean isShowLine, final ComponentInfo componentInfo) {
        if (componentInfo != null) {
            if (isShowLine) {
                productInfoView.isShowLine(true);
            } else {
                productInfoView.isShowLine(false);
            }
            productInfoView.setProductInfo(componentInfo);
            productInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position logged is the one captured when the row was bound, passed as a
                    // string.
                    IStatistics.getInstance(context).pageStatisticProduct(VkerApplication.getInstance().getPageName(), "item", componentInfo.getComponentId(), String.valueOf(position));
                    MDLProductDetailActivity.startActivity(context, componentInfo.getComponentId());
                }
            });
        }
    }
}
