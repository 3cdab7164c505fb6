/*
 * Custom RelativeLayout that shows one comment. It inflates its own layout once, caches the child
 * views and the avatar image options, then fills them from a PictureInfo on each setCommentInfo
 * call. The avatar comes from the picture URL; name, time and content come from title, subtitle
 * and description; loan term and amount come from the first two extInfo entries.
 */
package com.wellatra.loanking.view.productView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.wellatra.loanking.R;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.utils.ImageLoaderUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 评论信息
 */
public class CommentInfoView extends RelativeLayout {

    /**
     * Kept from init so setCommentInfo can pass it to the image loader.
     */
    private Context context = null;
    private RelativeLayout relayLayout;
    private CircleImageView circleImgView;
    private TextView nameTxtView;
    private TextView timeTxtView;
    private TextView contentTxtView;
    private TextView loanTimeTxtView;
    private TextView loanAmountTxtView;
    private View lineView;

    private DisplayImageOptions displayImageOptions = null;

    public CommentInfoView(Context context) {
        this(context, null);
    }

    public CommentInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain into this one, so each of those paths runs init
     * once.
     */
    public CommentInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public CommentInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The layout is inflated with this view as its root, which is why the findViewById calls
        // below find its children.
        inflate(context, R.layout.layout_comment_info_view, this);

        relayLayout = (RelativeLayout) findViewById(R.id.comment_relayLayout);
        circleImgView = (CircleImageView) findViewById(R.id.comment_circleImgView);
        nameTxtView = (TextView) findViewById(R.id.comment_nameTxtView);
        timeTxtView = (TextView) findViewById(R.id.comment_timeTxtView);
        contentTxtView = (TextView) findViewById(R.id.comment_contentTxtView);
        loanTimeTxtView = (TextView) findViewById(R.id.comment_loanTimeTxtView);
        loanAmountTxtView = (TextView) findViewById(R.id.comment_loanAmountTxtView);
        lineView = findViewById(R.id.comment_lineView);

        // Avatar images fade in over 200 ms when they come from network or disk, but not on
        // memory-cache hits. They are cached in memory and on disk, and default_head is shown
        // while loading, for an empty URI and on failure.
        displayImageOptions = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(200, true, true, false))
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head).build();
    }

    /**
     * 设置评论信息(无横线)
     * @param pictureInfo 评论信息
     */
    public void setCommentInfoNoLine(PictureInfo pictureInfo) {
        // setCommentInfo never makes the line visible again, so once hidden here it stays hidden
        // on this instance.
        lineView.setVisibility(View.GONE);
        setCommentInfo(pictureInfo);
    }

    /**
     * 设置评论信息
     * @param pictureInfo 评论信息
     */
    public void setCommentInfo(PictureInfo pictureInfo) {
        // A null comment leaves whatever the views already show unchanged.
        if (pictureInfo != null) {
            ImageLoaderUtil.displayImage(context, pictureInfo.getPictureUrl(),
                    circleImgView, displayImageOptions);
            nameTxtView.setText(pictureInfo.getTitle());
            timeTxtView.setText(pictureInfo.getSubtitle());
            contentTxtView.setText(pictureInfo.getDescript());
            // Both loan fields need at least two entries. A list of one entry clears both fields,
            // and entries after the second are ignored; for example, three entries fill term from
            // index 0 and amount from index 1.
            if (pictureInfo.getExtInfo() != null && pictureInfo.getExtInfo().size() >= 2) {
                loanTimeTxtView.setText(pictureInfo.getExtInfo().get(0));
                loanAmountTxtView.setText(pictureInfo.getExtInfo().get(1));
            } else {
                // Clearing stops a view filled earlier from keeping an old term and amount.
                loanTimeTxtView.setText("");
                loanAmountTxtView.setText("");
            }
        }
    }
}
