/*
 * Binds the picture-grid and scrolling-picture rows through one SortTabView. setDataInfo resets
 * the view, fills it from the ComponentInfo in one of two menu modes, and installs a click
 * listener that logs PictureInfo clicks through IStatistics before forwarding every click to the
 * inherited onItemClick.
 */
package com.wellatra.loanking.module.home.adapter.RecycleViewHolder;

import android.content.Context;
import android.view.View;

import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.entities.model.ComponentInfo;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.wellatra.loanking.view.UIComponent.SortTabView;
import com.wellatra.loanking.view.UIComponent.sortbean.MenuMode;

public class HMultiPictureViewHolderSingleLine extends SingleLineRecyclerViewHolder{

    private final SortTabView sortTabView;

    public HMultiPictureViewHolderSingleLine(View convertView, Context context) {
        super(convertView, context);
        sortTabView = (SortTabView) convertView.findViewById(R.id.sortTabView);
    }

    public void setDataInfo(final ComponentInfo info){
        if(null != info){
            // cleanDatas runs before setData on every bind, so each fill starts from the view's
            // reset state rather than from the previous item's.
            sortTabView.cleanDatas();
            // When image names are shown, the text color is set to grey10 first and DEFAULT mode
            // is used; otherwise ONLY_ICON mode is used and the text color call is skipped.
            if(info.isShowImageName()){
                sortTabView.setTextView(context.getResources().getColor(R.color.grey10),0);
                sortTabView.setData(info,MenuMode.DEFAULT);
            } else{
                sortTabView.setData(info,MenuMode.ONLY_ICON);
            }
            sortTabView.setOnItemClickListener(new SortTabView.OnItemClickListener() {
                @Override
                public void setOnItemClickListener(int position, Object object) {
                    //统计
                    if(object instanceof PictureInfo){
                        IStatistics.getInstance(context).pageStatisticMaterial(VkerApplication.getInstance().getPageName(),info.getComponentId(),position,(PictureInfo)object);
                    }
                    HMultiPictureViewHolderSingleLine.this.onItemClick(position, object);
                }
            });
        }
    }
}
