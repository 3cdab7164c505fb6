/*
 * Lists product comments in a RecyclerView whose items are mixed objects. A CommentInfo item
 * renders as a header row with the total count and tag chips, and each PictureInfo item renders as
 * one comment row. The item's runtime class decides its view type, and that type picks both the
 * layout inflated in onCreateViewHolder and the cast made in onBindViewHolder, so these three
 * methods must stay in step.
 */
package com.wellatra.loanking.module.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.base.BaseExRecycleViewAdapter;
import com.wellatra.loanking.entities.model.CommentInfo;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.utils.DensityUtil;
import com.wellatra.loanking.view.AutoWrapView;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.wellatra.loanking.view.productView.CommentInfoView;

public class ProductCommentAdapter extends BaseExRecycleViewAdapter {

    public ProductCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is for CommentInfo, 1 for PictureInfo and 2 for anything else; a null item fails
        // both instanceof tests and gets 2.
        Object object = getItem(position);
        if (object instanceof CommentInfo) {
            return 0;
        } else if (object instanceof PictureInfo) {
            return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 0://CommentInfo
                view = LayoutInflater.from(context).inflate(R.layout.adapter_comment_list_head_item, parent, false);
                viewHolder = new CommentHeadViewHolder(view, context);
                break;
            case 1://PictureInfo
                view = LayoutInflater.from(context).inflate(R.layout.adapter_comment_list_item, parent, false);
                viewHolder = new CommentViewHolder(view, context);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item at this position, so the cast below matches the
        // holder created for the same type.
        switch (getItemViewType(position)) {
            case 0://CommentInfo
                CommentHeadViewHolder commentHeadViewHolder = ((CommentHeadViewHolder) holder);
                commentHeadViewHolder.setInfo(position, (CommentInfo) getItem(position));
                break;
            case 1://PictureInfo
                CommentViewHolder commentViewHolder = ((CommentViewHolder) holder);
                // The last flag is true only for the final position: with 4 items, position 3 gets
                // true and its comment is drawn without the trailing line.
                commentViewHolder.setInfo(position, (PictureInfo) getItem(position), position == getItemCount() - 1);
                break;
        }
    }

    /**
     * Header row showing the formatted comment total and, when present, the tag list as wrapped
     * text chips inside a container that is hidden when there are no tags.
     */
    class CommentHeadViewHolder extends SingleLineRecyclerViewHolder {

        private TextView commentHeadTxtView;
        private AutoWrapView commentAutoWrapView;
        private LinearLayout commentAutoWrapLayout;

        public CommentHeadViewHolder(View itemView, Context context) {
            super(itemView, context);
            commentHeadTxtView = (TextView) itemView.findViewById(R.id.commentHeadTxtView);
            commentAutoWrapView = (AutoWrapView) itemView.findViewById(R.id.commentAutoWrapView);
            commentAutoWrapLayout = (LinearLayout) itemView.findViewById(R.id.commentAutoWrapLayout);
        }

        /**
         * Reached from onBindViewHolder only for a non-null CommentInfo, since the instanceof test
         * that yields type 0 fails on null.
         */
        public void setInfo(final int position, CommentInfo commentInfo) {
            commentHeadTxtView.setText(context.getResources().getString(R.string
                    .comment_total, commentInfo.getTotalComment()));
            if (commentInfo.getTagList() != null && commentInfo.getTagList().size() > 0) {
                commentAutoWrapLayout.setVisibility(View.VISIBLE);
                commentAutoWrapView.setHorizontalSpaceMargin(DensityUtil.dp2px(context, 10));
                commentAutoWrapView.setVerticalSpaceMargin(DensityUtil.dp2px(context, 10));
                // Clearing first matters because holders are recycled; without it the tags of a
                // previously bound header would pile up next to the new ones.
                commentAutoWrapView.removeAllViews();
                for (String s : commentInfo.getTagList()) {
                    // Each tag string is passed as both of the first two arguments, with a 12sp
                    // size, the theme color and the rounded orange background.
                    commentAutoWrapView.addDefaultTxtView(s, s, context.getResources()
                            .getDimensionPixelSize(R.dimen.sp12),
                            context.getResources().getColor(R.color.themeColor), R.drawable.bg_round_orange1);
                }
            } else {
                // A null or empty tag list hides the whole chip container rather than leaving an
                // empty block.
                commentAutoWrapLayout.setVisibility(View.GONE);
            }
        }
    }

    class CommentViewHolder extends SingleLineRecyclerViewHolder {

        private CommentInfoView commentInfoView;

        public CommentViewHolder(View itemView, Context context) {
            super(itemView, context);
            commentInfoView = (CommentInfoView) itemView.findViewById(R.id.commentInfoView);
        }

        /**
         * A null pictureInfo leaves the view as it was last bound; otherwise hideLine picks the
         * no-line variant for the final row.
         */
        public void setInfo(final int position, PictureInfo pictureInfo, boolean hideLine) {
            if (pictureInfo != null) {
                if (hideLine) {
                    commentInfoView.setCommentInfoNoLine(pictureInfo);
                } else {
                    commentInfoView.setCommentInfo(pictureInfo);
                }
            }
        }
    }

}
