/*
 * Composes an auto-scrolling picture banner: a CycleViewPager fills the whole view, and a
 * UIPageIndicator row of dots sits over its bottom centre. setDefaultAdapter hands the picture
 * list to the pager and sizes the indicator. The pager then reports each selected page back
 * through onPageSelected, which moves the highlighted dot. Item clicks pass from the pager through
 * this view to the listener set by setOnViewItemClickListener.
 */
package com.wellatra.loanking.view.UIComponent.Banner;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.wellatra.loanking.entities.model.PictureInfo;

import java.util.List;

public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private CycleViewPager cycleViewPager = null;
    private UIPageIndicator uiPageIndicator = null;
    /**
     * Null until set; clicks that arrive before then are dropped by the check in init.
     */
    private OnViewItemClickListener listener = null;

    /**
     * Last page index reported by the pager, already mapped to a real picture index (0 to size-1)
     * rather than a padded pager position.
     */
    private int pageIndex = 0;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public BannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public BannerView setOnViewItemClickListener(OnViewItemClickListener l) {
        listener = l;
        return this;
    }

    private void init(Context context) {
        cycleViewPager = new CycleViewPager(context);
        // Registering this view makes the pager wrap it in its own page-change listener. That
        // wrapper turns padded pager positions into real picture indexes before onPageSelected is
        // called.
        cycleViewPager.setOnPageChangeListener(this);
        uiPageIndicator = new UIPageIndicator(context);
        // add cycle view pager.
        this.addView(cycleViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The listener is read at click time, so a listener set after init still receives clicks.
        cycleViewPager.setOnViewItenClickListener(new CycleViewPager.OnViewItemClickListener() {
            @Override
            public void onViewItemClick(int index, Object object) {
                if (listener != null) {
                    listener.onViewItemClick(index, object);
                }
            }
        });

        // add indicator view.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        // Bottom margin of 10dp converted to pixels; at a density of 2.0 this is 20px.
        lp.setMargins(0, 0, 0, (int)(10 * context.getResources().getDisplayMetrics().density));
        this.addView(uiPageIndicator, lp);
    }

    /**
     * images must not be null, because its size is read for the indicator after the pager takes
     * the list.
     */
    public BannerView setDefaultAdapter(List<PictureInfo> images) {
        cycleViewPager.setDefaultAdapter(images);
        initUIIndicator(images.size());
        return this;
    }

    private void initUIIndicator(int number) {
        // With zero or one picture the pager neither wraps nor auto-scrolls, so the dots are
        // hidden.
        if (number > 1) {
            uiPageIndicator.setVisibility(View.VISIBLE);
            uiPageIndicator.sePagetNumber(number);
        } else {
            uiPageIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.pageIndex = position;
        // Skipped while the indicator is hidden, that is, for zero or one picture.
        if (uiPageIndicator.getVisibility() == View.VISIBLE) {
            uiPageIndicator.setPageIndex(pageIndex);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Ends the pager's timer thread; a later startAutoScroll creates a new one.
     */
    public void stopAutoScroll() {
        if (cycleViewPager != null) {
            cycleViewPager.stopAutoScroll();
        }
    }

    public void startAutoScroll() {
        if (cycleViewPager != null) {
            cycleViewPager.startAutoScroll();
        }
    }

    public interface OnViewItemClickListener {
        public void onViewItemClick(int index, Object object);
    }
}
