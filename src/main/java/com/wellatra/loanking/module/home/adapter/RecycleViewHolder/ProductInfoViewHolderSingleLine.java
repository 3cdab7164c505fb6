/*
 * Binds a product-list row with an optional header title, an optional footer link and one
 * ProductInfoView per entry in the item's anchor list. For a non-null item each section is shown
 * or hidden on every bind, so a recycled holder does not keep a section the new item lacks. Clicks
 * on the footer and on each product view are logged through IStatistics and then forwarded to the
 * inherited onItemClick, with the clicked data carried in the view's tag.
 */
package com.wellatra.loanking.module.home.adapter.RecycleViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.entities.model.ComponentInfo;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.wellatra.loanking.view.productView.ProductInfoView;

import java.util.List;

/**
 * 主播 resid=201
 */
public class ProductInfoViewHolderSingleLine extends SingleLineRecyclerViewHolder{

    /**
     * These views are looked up once in the constructor and reused on every bind; homeProductView
     * is the container the product views are added to.
     */
    private LinearLayout homeProductView = null;//产品显示区
    private LinearLayout homeProductHeaderLayout = null;
    private LinearLayout homeProductFooterLayout = null;
    private TextView homeProductHeaderTxtView = null;
    private TextView homeProductFooterTxtView = null;

    public ProductInfoViewHolderSingleLine(View itemView, Context context) {
        super(itemView, context);
        homeProductHeaderLayout = (LinearLayout) itemView.findViewById(R.id.homeProductHeaderLayout);
        homeProductView = (LinearLayout) itemView.findViewById(R.id.homeProductView);
        homeProductFooterLayout = (LinearLayout) itemView.findViewById(R.id.homeProductFooterLayout);
        homeProductHeaderTxtView = (TextView) itemView.findViewById(R.id.homeProductHeaderTxtView);
        homeProductFooterTxtView = (TextView) itemView.findViewById(R.id.homeProductFooterTxtView);
    }

    public void setProductInfo(ComponentInfo info) {
        if(null != info) {
            PictureInfo pictureInfo = info.getTitleInfo();
            // The header appears only when the title info exists and its title is not empty per
            // Util.isEmpty; otherwise the whole header layout is GONE.
            if (null != pictureInfo && !Util.isEmpty(pictureInfo.getTitle())) {
                homeProductHeaderLayout.setVisibility(View.VISIBLE);
                homeProductHeaderTxtView.setText(pictureInfo.getTitle());
            } else {
                homeProductHeaderLayout.setVisibility(View.GONE);
            }
            ComponentInfo componentInfo = info.getLinkMore();
            if (null != componentInfo) {
                homeProductFooterLayout.setVisibility(View.VISIBLE);
                homeProductFooterTxtView.setText(componentInfo.getTitle());
                // The link item is stored in the footer's tag and read back on click, so the
                // listener acts on the item from the latest bind; the click reports position 0.
                homeProductFooterLayout.setTag(componentInfo);
                homeProductFooterLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object object = v.getTag();
                        if (null != object && object instanceof ComponentInfo) {
                            IStatistics.getInstance(context).pageStatisticTap(VkerApplication.getInstance().getPageName(), ((ComponentInfo) object).getComponentId());
                            ProductInfoViewHolderSingleLine.this.onItemClick(0, object);
                        }
                    }
                });
            } else {
                homeProductFooterLayout.setVisibility(View.GONE);
            }
            List<ComponentInfo> list = info.getAnchor();
            if (null != list && list.size() > 0) {
                homeProductView.setVisibility(View.VISIBLE);
                // Old product views are removed before new ones are added, since the same
                // container is reused each time the holder is bound.
                homeProductView.removeAllViews();
                for (int i = 0; i < list.size(); i++) {
                    ComponentInfo productInfo = list.get(i);
                    // Null entries are skipped but i still advances, so tags keep list positions;
                    // for [A, null, B], B is tagged with index 2.
                    if(null != productInfo){
                        //单个
                        ProductInfoView productInfoView = new ProductInfoView(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        productInfoView.setLayoutParams(layoutParams);
                        homeProductView.addView(productInfoView);
                        productInfoView.setProductInfo(productInfo);
                        // The tag pairs the list index, boxed as Integer, with the product; the
                        // click listener reads both back and casts element 0 to Integer.
                        Object[] obj = {i, productInfo};
                        productInfoView.setTag(obj);
                        productInfoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Object[] object = (Object[]) v.getTag();
                                if (object[1] instanceof ComponentInfo) {
                                    ComponentInfo info = (ComponentInfo) object[1];
                                    // The product statistic needs the segue's inner segue for its
                                    // pid and sends the index as a string; when either link is
                                    // null the statistic is skipped, but onItemClick still runs
                                    // with the index and product.
                                    if (null != info && null != info.getSegue() && info.getSegue().getSegue() != null) {
                                        IStatistics.getInstance(context).pageStatisticProduct(VkerApplication.getInstance().getPageName(), ((ComponentInfo) object[1]).getComponentId(), info.getSegue().getSegue().getPid(), String.valueOf(object[0]));
                                    }
                                    ProductInfoViewHolderSingleLine.this.onItemClick((Integer) object[0], info);
                                }
                            }
                        });
                    }
                }
            } else {
                homeProductView.setVisibility(View.GONE);
            }
        }
    }
}
