/*
 * Product-detail section showing a comment count, tag chips and a list of comment rows, all hidden
 * until there are comments. init hides the section, setProductInfo stores only the product title,
 * and setCommentInfo reveals and fills each part, adding one CommentInfoView per comment. It also
 * wires the footer to open the full comment screen with the product id and the stored title. The
 * listener reads productName when it is tapped, so setProductInfo must have run by then for the
 * title to be passed.
 */
package com.wellatra.loanking.view.productView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.entities.model.CommentInfo;
import com.wellatra.loanking.entities.model.ComponentInfo;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.product.MDLProductCommentActivity;
import com.wellatra.loanking.utils.DensityUtil;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.AutoWrapView;

/**
 * 产品详情评论
 */
public class ProductDetailCommentView extends LinearLayout {

    /**
     * Saved in init for resource lookups, building rows, and the footer click handler.
     */
    private Context context;
    /**
     * Stays null until setProductInfo receives a non-null product.
     */
    private String productName;
    private LinearLayout commentLayout;
        private TextView commentHeadTxtView;
        private LinearLayout commentAutoWrapLayout;
            private AutoWrapView commentAutoWrapView;
        private LinearLayout commentInfoView;
        private LinearLayout commentFooterLayout;
            private TextView commentFooterTxtView;

    public ProductDetailCommentView(Context context) {
        this(context, null);
    }

    public ProductDetailCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductDetailCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public ProductDetailCommentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_product_detail_comment_layout, this);

        commentLayout = (LinearLayout) findViewById(R.id.commentLayout);
        commentHeadTxtView = (TextView) findViewById(R.id.commentHeadTxtView);
        commentAutoWrapLayout = (LinearLayout) findViewById(R.id.commentAutoWrapLayout);
        commentAutoWrapView = (AutoWrapView) findViewById(R.id.commentAutoWrapView);
        commentInfoView = (LinearLayout) findViewById(R.id.commentInfoView);
        commentFooterLayout = (LinearLayout) findViewById(R.id.commentFooterLayout);
        commentFooterTxtView = (TextView) findViewById(R.id.commentFooterTxtView);

        // commentInfoView is not hidden here; it keeps the visibility from the layout. With null
        // info or a zero count, setCommentInfo reveals nothing, so the section stays hidden.
        commentLayout.setVisibility(View.GONE);
        commentHeadTxtView.setVisibility(View.GONE);
        commentAutoWrapLayout.setVisibility(View.GONE);
        commentFooterLayout.setVisibility(View.GONE);
    }

    /**
     * 设置产品信息
     * @param productInfo 信息
     */
    public void setProductInfo(ComponentInfo productInfo) {
        if (productInfo != null) {
            productName = productInfo.getTitle();
        }
    }

    /**
     * 设置评论信息
     * @param productId 产品id
     * @param commentInfo 评论信息
     */
    public void setCommentInfo(final String productId, CommentInfo commentInfo) {
        // The integer count alone decides whether the section shows, so the header can appear with
        // neither tags nor comment rows.
        if (commentInfo != null && commentInfo.getTotalCommentInt() > 0) {
            commentLayout.setVisibility(View.VISIBLE);
            commentHeadTxtView.setVisibility(View.VISIBLE);
            // The header text is formatted from getTotalComment, a different getter from the
            // integer used in the check above.
            commentHeadTxtView.setText(context.getResources().getString(R.string.comment_total, commentInfo.getTotalComment()));

            if (commentInfo.getTagList() != null && commentInfo.getTagList().size() > 0) {
                commentAutoWrapLayout.setVisibility(View.VISIBLE);
                // The spacing of 10 dp on both axes is set before the chips are added.
                commentAutoWrapView.setHorizontalSpaceMargin(DensityUtil.dp2px(context, 10));
                commentAutoWrapView.setVerticalSpaceMargin(DensityUtil.dp2px(context, 10));
                // Removing old chips first keeps a repeated call from doubling them.
                commentAutoWrapView.removeAllViews();
                for (String tag : commentInfo.getTagList()) {
                    // Empty tags are skipped; if every tag is empty, the wrap layout is visible
                    // but holds no chips.
                    if (!Util.isEmpty(tag)) {
                        commentAutoWrapView.addDefaultTxtView(tag, tag,
                                getResources().getDimensionPixelSize(R.dimen.sp12),
                                getResources().getColor(R.color.themeColor),
                                R.drawable.bg_round_orange1);
                    }
                }
            }

            if (commentInfo.getCommentList() != null && commentInfo.getCommentList().size() > 0) {
                // The footer is shown only when there are comment rows, even though its click
                // listener is attached whenever the count is positive.
                commentFooterLayout.setVisibility(View.VISIBLE);
                commentInfoView.setVisibility(View.VISIBLE);
                commentInfoView.removeAllViews();
                // One full-width, wrap-height params object is shared by every row added in this
                // loop.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                for (PictureInfo pictureInfo : commentInfo.getCommentList()) {
                    if (pictureInfo != null) {
                        // This local variable shadows the field of the same name, which is why the
                        // container is reached as this.commentInfoView.
                        CommentInfoView commentInfoView = new CommentInfoView(context);
                        commentInfoView.setLayoutParams(layoutParams);
                        commentInfoView.setCommentInfo(pictureInfo);
                        this.commentInfoView.addView(commentInfoView);
                    }
                }
            }

            // productId is final so the listener can capture it; productName is read from the
            // field at click time, not when the listener is set.
            commentFooterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MDLProductCommentActivity.startActivity(context, productId, productName);
                    // After starting the comment screen, records a "comment" statistic under the
                    // current page name with the product id.
                    IStatistics.getInstance(context).pageStatisticProduct(VkerApplication.getInstance().getPageName(),
                            "comment", productId);
                }
            });
        }
    }

}
