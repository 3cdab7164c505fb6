/*
 * Product list row showing an image, a title with an optional label icon, a strip of small icons,
 * a subtitle, an apply count, a rate and a maximum amount. init inflates the layout and sets
 * starting visibility. setProductInfo fills the views from a ComponentInfo, and the two style
 * methods call it first, then hide parts for the home recommendation or product-detail context.
 * The chained visibility setters and the text-style setters act on single views immediately and
 * can be used after filling.
 */
package com.wellatra.loanking.view.productView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.wellatra.loanking.R;
import com.wellatra.loanking.entities.model.ComponentInfo;
import com.wellatra.loanking.utils.DensityUtil;
import com.wellatra.loanking.utils.ImageLoaderUtil;
import com.wellatra.loanking.utils.Util;

/**
 * 产品列表item
 */
public class ProductInfoView extends RelativeLayout {

    private Context context = null;
    private RelativeLayout relayLayout;
    private ImageView imageView;
    private TextView titleTxtView;
    private LinearLayout iconImgLayout;
    private TextView contentTxtView;
    private TextView remarkTxtView;
    private LinearLayout detialLayout;
    private TextView applyNumTxtView;
    private TextView rateTxtView;
    private ImageView labelImage;
    private ImageView arrow_right;
    private View lineView;
    private TextView maxMoneyTV;
    private LinearLayout maxMoenyLL;

    /**
     * Shared by the main image and the label icon, using zwtx_circle as the loading, empty-URI and
     * failure image.
     */
    private DisplayImageOptions displayImageOptions = null;

    public ProductInfoView(Context context) {
        this(context, null);
    }

    public ProductInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public ProductInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_product_info_view, this);

        relayLayout = (RelativeLayout) findViewById(R.id.relayLayout);
        imageView = (ImageView) findViewById(R.id.imageView);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        iconImgLayout = (LinearLayout) findViewById(R.id.iconImgLayout);
        contentTxtView = (TextView) findViewById(R.id.contentTxtView);
        remarkTxtView = (TextView) findViewById(R.id.remarkTxtView);
        detialLayout = (LinearLayout) findViewById(R.id.detialLayout);
        applyNumTxtView = (TextView) findViewById(R.id.applyNumTxtView);
        rateTxtView = (TextView) findViewById(R.id.rateTxtView);
        labelImage = (ImageView) findViewById(R.id.labelImage);
        arrow_right = (ImageView) findViewById(R.id.arrow_right);
        lineView = findViewById(R.id.lineView);
        maxMoneyTV = (TextView) findViewById(R.id.lpi_tv_max_money);
        maxMoenyLL= (LinearLayout) findViewById(R.id.lpi_ll_max_money);
        // Same fade and caching settings as the other product views: fade in over 200 ms from
        // network or disk, cached in memory and on disk.
        displayImageOptions = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(200, true, true, false))
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.zwtx_circle)
                .showImageForEmptyUri(R.drawable.zwtx_circle )
                .showImageOnFail(R.drawable.zwtx_circle).build();

        // The remark view starts hidden; setProductInfo sets its text but never shows it.
        iconImgLayout.setVisibility(View.VISIBLE);
        remarkTxtView.setVisibility(View.GONE);
        detialLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 首页推荐样式
     */
    public void setRecommendProductInfoItem(ComponentInfo info) {
        // The fill must come first: setProductInfo makes labelImage visible whenever there is an
        // icon URL, and hiding it afterwards overrides that. INVISIBLE on the arrow and the amount
        // container keeps their space in the row.
        this.setProductInfo(info);
        isShowLine(true);
        isShowArrow(false);
        rateTxtView.setVisibility(View.GONE);
        labelImage.setVisibility(View.GONE);
        maxMoenyLL.setVisibility(View.INVISIBLE);
    }

    /**
     * 产品详情样式
     */
    public void setProductDetialInfoItem(ComponentInfo info) {
        // Unlike the recommend style, the line and the arrow are removed with GONE, so they take
        // no space.
        this.setProductInfo(info);
        lineView.setVisibility(View.GONE);
        arrow_right.setVisibility(View.GONE);
        rateTxtView.setVisibility(View.GONE);
        labelImage.setVisibility(View.GONE);
        maxMoenyLL.setVisibility(View.INVISIBLE);
    }

    public ProductInfoView isShowLine(boolean isShowLine) {
        if (isShowLine) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Hides the arrow with INVISIBLE, keeping its space, whereas setIsShowArrowRight(false) uses
     * GONE.
     */
    public ProductInfoView isShowArrow(boolean isShowRight) {
        if (isShowRight) {
            arrow_right.setVisibility(View.VISIBLE);
        } else {
            arrow_right.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    /**
     * 设置图文信息
     *
     * @param info 信息
     */
    public ProductInfoView setProductInfo(ComponentInfo info) {
        // A null info leaves all views unchanged and still returns this.
        if (info != null) {
            ImageLoaderUtil.displayImage(context, info.getPictureUrl(),
                    imageView, displayImageOptions);
            titleTxtView.setText(info.getTitle());
            contentTxtView.setText(info.getSubtitle());
            remarkTxtView.setText(info.getDescript());
            // The apply count is parsed as HTML without an empty check, unlike the loan rate
            // below.
            applyNumTxtView.setText(Html.fromHtml(info.getApplyNum()));
            // Nothing in this class sets the amount container back to visible, so once an empty
            // value hides it, it stays hidden on this instance even for later products that have a
            // value.
            if (!TextUtils.isEmpty(info.getMaxMoney())) {
                maxMoneyTV.setText(Html.fromHtml(info.getMaxMoney()));
            } else {
                maxMoenyLL.setVisibility(View.INVISIBLE);
            }
            // An empty rate is shown as empty text instead of being passed to Html.fromHtml.
            rateTxtView.setText(Util.isEmpty(info.getLoanRate()) ? "" : Html.fromHtml(info.getLoanRate()));
            if (!Util.isEmpty(info.getTitleIconUrl())) {
                labelImage.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(context, info.getTitleIconUrl(),
                        labelImage, displayImageOptions);
            } else {
                labelImage.setVisibility(View.GONE);
            }
            // Clearing the strip first stops refills from piling up icons from earlier products.
            iconImgLayout.removeAllViews();
            if (info.getExtInfo() != null && info.getExtInfo().size() > 0) {
                for (String imageUrl : info.getExtInfo()) {
                    if (!Util.isEmpty(imageUrl)) {
                        // This local imageView shadows the field. Each icon is 15 by 15 dp,
                        // vertically centered, with a 2 dp right gap, and is loaded without the
                        // shared display options.
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpTopx(context, 15),
                                DensityUtil.dpTopx(context, 15));
                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        layoutParams.setMargins(0, 0, DensityUtil.dpTopx(context, 2), 0);
                        imageView.setLayoutParams(layoutParams);
                        ImageLoaderUtil.displayImage(context, imageUrl, imageView);
                        iconImgLayout.addView(imageView);
                    }
                }
            }
        }
        return this;
    }

    /**
     * 是否显示箭头
     */
    public ProductInfoView setIsShowArrowRight(boolean isShow) {
        // Hides with GONE, so the arrow's space is freed, unlike isShowArrow.
        if (isShow) {
            arrow_right.setVisibility(View.VISIBLE);
        } else {
            arrow_right.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 是否显示底部横线
     */
    public ProductInfoView setIsShowLine(boolean isShow) {
        if (isShow) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 标题
     *
     * @param colorId  颜色
     * @param textSize 字体
     */
    public void setTitleTxtView(int colorId, float textSize) {
        // A color id or size of zero or less leaves that property as it is; a positive size is
        // applied in sp.
        if (colorId > 0) {
            titleTxtView.setTextColor(getResources().getColor(colorId));
        }
        if (textSize > 0) {
            titleTxtView.setTextSize(textSize);
        }
    }

    /**
     * 内容
     *
     * @param colorId  颜色
     * @param textSize 字体
     */
    public void setContentTxtView(int colorId, float textSize) {
        // Same rule as the title setter, applied to the subtitle view.
        if (colorId > 0) {
            contentTxtView.setTextColor(getResources().getColor(colorId));
        }
        if (textSize > 0) {
            contentTxtView.setTextSize(textSize);
        }
    }

    /**
     * 备注
     *
     * @param colorId  颜色
     * @param textSize 字体
     */
    public void setRemarkTxtView(int colorId, float textSize) {
        // Styles the remark view, which init hides and nothing in this class shows again.
        if (colorId > 0) {
            remarkTxtView.setTextColor(getResources().getColor(colorId));
        }
        if (textSize > 0) {
            remarkTxtView.setTextSize(textSize);
        }
    }
}
