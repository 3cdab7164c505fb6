package com.wellatra.loanking.view.UIComponent.ExRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wellatra.loanking.R;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;

/**
 * RecyclerView 的 ViewHolder 基类
 */
public class BaseRecyclerViewHolder {

    /**
     * 单行的 ViewHolder：持有 context 与屏幕宽度，点击时按数据的 segue 跳转
     */
    public static class SingleLineRecyclerViewHolder extends RecyclerView.ViewHolder {

        protected Context context;
        protected int width;//屏幕宽度（px）

        public SingleLineRecyclerViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            this.width = context.getResources().getDisplayMetrics().widthPixels;
        }

        /**
         * 点击某一项：数据带有 segue 时打开对应页面
         */
        public void onItemClick(int position, Object object) {
            if (object instanceof PictureInfo) {
                PictureInfo info = (PictureInfo) object;
                if (info.getSegue() != null) {
                    new WebViewNativeMethodController(context, null).segueAppSpecifiedPages(info.getSegue());
                }
            }
        }

        /**
         * 列表头像的图片加载配置
         */
        protected DisplayImageOptions getDisplayImageOptions() {
            return new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.zwtx_circle)
                    .showImageOnFail(R.drawable.zwtx_circle)
                    .showImageForEmptyUri(R.drawable.zwtx_circle)
                    .considerExifParams(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
    }
}
