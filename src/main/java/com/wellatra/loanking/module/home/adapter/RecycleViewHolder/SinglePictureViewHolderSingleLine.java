/*
 * Binds a single full-width picture component to a recycled list row. The image height is computed
 * from the component's ratio and the holder's inherited width field. The picture is loaded from
 * the component's URL, or the row is cleared to a background color when the URL is empty. A click
 * records a statistic before forwarding the component to the inherited click handler.
 */
package com.wellatra.loanking.module.home.adapter.RecycleViewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.entities.model.ComponentInfo;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.utils.ImageLoaderUtil;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;

public class SinglePictureViewHolderSingleLine extends SingleLineRecyclerViewHolder {

    public ImageView imageView;
    public SinglePictureViewHolderSingleLine(View itemView, Context context) {
        super(itemView, context);
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
    }


    /**
     * A null info leaves the row untouched. The height is truncated to an int: a ratio of 0.5625
     * and a width of 1080 give 607.5, which becomes 607 px.
     */
    public void setPicture(final ComponentInfo info){
        if (info!=null){
            ViewGroup.LayoutParams lp=imageView.getLayoutParams();
            // Layout params are replaced only when they are missing or the height differs, so
            // rebinding a recycled row with the same size skips a new layout pass.
            if (lp==null||lp.height!=(int)(info.getRatio()*width)){
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(info.getRatio()*width)));
            }
            if (!Util.isEmpty(info.getPictureUrl())){
                ImageLoaderUtil.displayImage(context, info.getPictureUrl(), imageView, new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200, true, true, false)).considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).build());
            }else {
                imageView.setImageDrawable(null);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.bgColor));
            }
            // The listener is rebound on every bind, so a click always reports the info from the
            // latest bind. Position 0 is passed because a row holds a single picture.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**单个组件统计*/
                    IStatistics.getInstance(context).pageStatisticMaterial(VkerApplication.getInstance().getPageName(), info.getComponentId(), 0, info);
                    onItemClick(0,info);
                }
            });
        }

    }


}
