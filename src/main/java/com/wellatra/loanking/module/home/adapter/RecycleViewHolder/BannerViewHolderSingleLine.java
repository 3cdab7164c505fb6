/*
 * Binds the banner row: it sizes the BannerView from the item's ratio and, when the item has
 * images, gives them to the banner's default adapter along with a click listener. Clicks on
 * PictureInfo entries are logged through IStatistics with the component id and position, and every
 * click is then forwarded to the inherited onItemClick.
 */
package com.wellatra.loanking.module.home.adapter.RecycleViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.entities.model.ComponentInfo;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.view.UIComponent.Banner.BannerView;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;

public class BannerViewHolderSingleLine extends SingleLineRecyclerViewHolder{

    private BannerView bannerView = null;
    public BannerViewHolderSingleLine(View convertView,Context context) {
        super(convertView, context);
        bannerView = (BannerView) convertView.findViewById(R.id.bannerView);
    }

    public  void setBanner(final ComponentInfo info){
        if(null != info) {
            // Height is ratio times the inherited width, truncated to int, with no minimum; for
            // example ratio 0.4 and width 1080 give 432.
            bannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (info.getRatio() * width)));
            // With a null or empty image list only the height is updated, and no adapter or
            // listener is set here.
            if(null != info.getImages() && info.getImages().size() > 0) {
                bannerView.setDefaultAdapter(info.getImages());
                bannerView.setOnViewItemClickListener(new BannerView.OnViewItemClickListener() {
                    @Override
                    public void onViewItemClick(int position, Object object) {
                        //统计
                        if (object instanceof PictureInfo) {
                            IStatistics.getInstance(context).pageStatisticMaterial(VkerApplication.getInstance().getPageName(), info.getComponentId(), position, (PictureInfo) object);
                        }
                        BannerViewHolderSingleLine.this.onItemClick(position, object);
                    }
                });
            }
        }
    }
}
