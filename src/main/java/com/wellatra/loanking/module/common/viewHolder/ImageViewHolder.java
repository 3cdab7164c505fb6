/*
 * Binds an image row: the entry's title, its picture loaded from the entry's URL through
 * ImageLoaderUtil, and a divider hidden on the last row. A null entry leaves the row as it was.
 */
package com.wellatra.loanking.module.common.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.entities.model.FormInfo;
import com.wellatra.loanking.utils.ImageLoaderUtil;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;

/**
 * 图片整行的itemView
 */
public class ImageViewHolder extends SingleLineRecyclerViewHolder {
    private TextView titleTxtView;
    private ImageView imageView;
    private View lineView;

    public ImageViewHolder(View itemView, Context context) {
        super(itemView, context);
        this.titleTxtView = (TextView) itemView.findViewById(R.id.titleTxtView);
        this.imageView = (ImageView) itemView.findViewById(R.id.imageView);
        this.lineView = itemView.findViewById(R.id.lineView);
    }

    public void setInfo(int position, FormInfo info, boolean isLast) {
        if(info != null){
            titleTxtView.setText(info.getTitle());
            ImageLoaderUtil.displayImage(context, info.getPictureUrl(),imageView);
            if(isLast){
                lineView.setVisibility(View.GONE);
            }else{
                lineView.setVisibility(View.VISIBLE);
            }
            // Clears any click handler so a reused row view does nothing when tapped.
            itemView.setOnClickListener(null);
        }
    }
}
