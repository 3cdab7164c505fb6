/*
 * Binds the rotating notice bar row of the home list. The constructor sets up the NoticeScrollView
 * once, and setNotice, called on each bind, sizes it from the item's ratio, hands it the
 * ComponentInfo and installs a click listener that records statistics before forwarding to the
 * inherited onItemClick.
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
import com.wellatra.loanking.utils.DensityUtil;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.wellatra.loanking.view.UIComponent.NoticeScrollView;

public class AutoBroadcastViewHolderSingleLine extends SingleLineRecyclerViewHolder{

    private NoticeScrollView noticeScrollView = null;

    public AutoBroadcastViewHolderSingleLine(View itemView, Context context) {
        super(itemView, context);
        noticeScrollView = (NoticeScrollView) itemView.findViewById(R.id.noticeScrollVieww);
        // Line count 1 and schedule 3000 are set once here, before any data arrives, and setNotice
        // does not change them.
        noticeScrollView.setLines(1);
        noticeScrollView.setSchedule(3000);
    }
    public void setNotice(final ComponentInfo info) {
        if(null != info ){
            // Height is the inherited width times the item ratio, truncated to int and floored at
            // the pixel value DensityUtil.dpTopx gives for 30; for instance width 1080 and ratio
            // 0.02 give 21.6, cut to 21, so the 30 dp floor is used whenever it exceeds 21.
            int heigh = (int) (width * info.getRatio());
            if(heigh > DensityUtil.dpTopx(context,30)) {//设置最小高度
                noticeScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (width * info.getRatio())));
            }else{
                noticeScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpTopx(context,30)));
            }
            noticeScrollView.setInfo(info);
            // Statistics are sent only for PictureInfo items, but every click is forwarded to
            // onItemClick with its position and object.
            noticeScrollView.setOnItemClickListener(new NoticeScrollView.OnItemClickListener() {
                @Override
                public void onNoticeItemClick(int position, Object object) {
                    //统计
                    if(object instanceof PictureInfo){
                        IStatistics.getInstance(context).pageStatisticMaterial(VkerApplication.getInstance().getPageName(),info.getComponentId(),position,(PictureInfo)object);
                    }
                    AutoBroadcastViewHolderSingleLine.this.onItemClick(position,object);
                }
            });
        }
    }
}
