/*
 * Turns a list of ComponentInfo into the home page rows, choosing a layout and view holder for
 * each item from its componentType value. getItemViewType hands that value to RecyclerView,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder switches on the
 * same value to cast the holder and pass it the item. The two switches must stay in step: a type
 * grouped with a holder class in one must map to that same class in the other, or the cast in the
 * bind step fails.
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
import com.wellatra.loanking.module.home.adapter.RecycleViewHolder.AutoBroadcastViewHolderSingleLine;
import com.wellatra.loanking.module.home.adapter.RecycleViewHolder.BannerViewHolderSingleLine;
import com.wellatra.loanking.module.home.adapter.RecycleViewHolder.CreditAmountViewHolderSingleLine;
import com.wellatra.loanking.module.home.adapter.RecycleViewHolder.HMultiPictureViewHolderSingleLine;
import com.wellatra.loanking.module.home.adapter.RecycleViewHolder.ProductInfoViewHolderSingleLine;
import com.wellatra.loanking.module.home.adapter.RecycleViewHolder.SinglePictureViewHolderSingleLine;

/**
 * 首页recycleview 适配器
 */
public class HomeRecycleAdapter extends BaseExRecycleViewAdapter<ComponentInfo> {

    /**
     * The context goes to the base class, and the inflation and holder constructors below read it
     * back through the inherited context field.
     */
    public HomeRecycleAdapter(Context context) {
        super(context);
    }

    /**
     * No home row is treated as pinned.
     */
    @Override
    public boolean isPinnedItem(int position) {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item reports SINGLE_PICTURE, so it still gets a single-picture holder, but
        // onBindViewHolder then returns early and leaves that holder unbound; an item whose
        // componentType is 103 simply yields view type 103.
        return null != getItem(position) ? getItem(position).getComponentType() :ComponentType.SINGLE_PICTURE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;
        // The four multi-picture types share one layout and holder class; for example view type
        // 103 (FOUR_PICTURE) and 106 (THREE_PICTURE) both inflate uicomponent_sortable_view into
        // an HMultiPictureViewHolderSingleLine.
        switch (viewType) {
            case ComponentType.BANNER:
                // Inflating against parent with attachToRoot false lets the layout params resolve
                // while leaving attachment of the view to RecyclerView.
                view = LayoutInflater.from(context).inflate(R.layout.uicomponent_banner_view, parent, false);
                viewHolder = new BannerViewHolderSingleLine(view, context);
                break;
            case ComponentType.SINGLE_PICTURE:
                view = LayoutInflater.from(context).inflate(R.layout.uicomponent_single_picture_view, parent, false);
                viewHolder = new SinglePictureViewHolderSingleLine(view, context);
                break;
            case ComponentType.ANCHOR_PRODUCT://主播
                view = LayoutInflater.from(context).inflate(R.layout.uicomponent_product_info_view, parent, false);
                viewHolder = new ProductInfoViewHolderSingleLine(view,context);
                break;
            case ComponentType.AUTO_BROADCAST://轮播通知栏
                view = LayoutInflater.from(context).inflate(R.layout.uicomponent_notice_view, parent, false);
                viewHolder = new AutoBroadcastViewHolderSingleLine(view,context);
                break;
            case ComponentType.TWO_PICTURE:
            case ComponentType.FOUR_PICTURE:
            case ComponentType.MULTI_PICTURE:
            case ComponentType.THREE_PICTURE:
                view = LayoutInflater.from(context).inflate(R.layout.uicomponent_sortable_view, parent, false);
                viewHolder = new HMultiPictureViewHolderSingleLine(view,context);
                break;
            case ComponentType.CREDIT_AMOUNT:
                view = LayoutInflater.from(context).inflate(R.layout.uicomponent_credits_view, parent, false);
                viewHolder = new CreditAmountViewHolderSingleLine(view,context);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ComponentInfo componentInfo = getItem(position);
        // The item is read again here rather than inferred from the holder, and a null item skips
        // binding entirely.
        if (null == componentInfo) {
            return;
        }
        // Each case casts the holder to the class onCreateViewHolder built for the same type and
        // hands it the whole ComponentInfo, so a type added to one switch must be added to the
        // other with the same holder class.
        switch (componentInfo.getComponentType()) {
            case ComponentType.BANNER:
                 ((BannerViewHolderSingleLine)holder).setBanner(componentInfo);
                break;
            case ComponentType.SINGLE_PICTURE:
                ((SinglePictureViewHolderSingleLine)holder).setPicture(componentInfo);
                break;
            case ComponentType.ANCHOR_PRODUCT:
                ((ProductInfoViewHolderSingleLine)holder).setProductInfo(componentInfo);
                break;
            case ComponentType.AUTO_BROADCAST:
                ((AutoBroadcastViewHolderSingleLine)holder).setNotice(componentInfo);
                break;
            case ComponentType.TWO_PICTURE:
            case ComponentType.FOUR_PICTURE:
            case ComponentType.MULTI_PICTURE:
            case ComponentType.THREE_PICTURE:
                ((HMultiPictureViewHolderSingleLine)holder).setDataInfo(componentInfo);
                break;
            case ComponentType.CREDIT_AMOUNT:
                ((CreditAmountViewHolderSingleLine)holder).setAmountInfo(componentInfo);
                break;
        }
    }
}
