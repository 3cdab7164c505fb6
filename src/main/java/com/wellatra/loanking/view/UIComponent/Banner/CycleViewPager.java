/*
 * A ViewPager that loops endlessly and advances itself on a timer. setAdapter wraps the caller's
 * adapter in InnerPagerAdapter, which adds a copy of the last page before the first and a copy of
 * the first after the last. Once scrolling settles, InnerPageChangeListener jumps without
 * animation from a copy to its real twin. A background ScheduleThread wakes every miliseconds and
 * messages handler, which moves one page forward on the UI thread unless isPause is set. Touches,
 * window attach and detach, and restart() toggle isPause, and stopAutoScroll ends the thread so
 * the next start builds a new one.
 */
package com.wellatra.loanking.view.UIComponent.Banner;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wellatra.loanking.R;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.utils.BitmapCenterCropPreProcessor;
import com.wellatra.loanking.utils.ImageLoaderUtil;
import com.wellatra.loanking.utils.Util;

import java.util.List;

public class CycleViewPager extends ViewPager implements View.OnTouchListener {
    private Context context = null;
    private InnerPagerAdapter innerPagerAdapter = null;
    private ScheduleThread scheduleThread = null;
    /**
     * Loop flag for ScheduleThread; clearing it lets the thread leave its loop after the current
     * sleep.
     */
    private boolean running = false;
    /**
     * Used both as the gap between automatic advances and as the delay before scrolling resumes
     * after restart().
     */
    private int miliseconds = 2000;
    private OnViewItemClickListener listener = null;

    /**
     * Target height for the image pre-processor in getOptions; it starts at 44% of screen width,
     * so 1080 px wide gives 475.
     */
    private int measureHeight = 0;

    /**
     * Starts true, so nothing advances until startAutoScroll clears it.
     */
    private boolean isPause = true;
    /**
     * Built without a Looper, so it runs on the thread that constructs the view; isPause is
     * checked again here because a pause can arrive while the thread sleeps.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (!isPause) {
                // Moving onto the trailing copy is expected; the idle handler then jumps back to
                // page 1.
                setCurrentItem(getCurrentItem() + 1, true);
            }
        }

    };

    /**
     * Posted by restart(); it resumes scrolling only if nothing has restarted it in the meantime.
     */
    private Runnable restartTask = new Runnable() {
        @Override
        public void run() {
            if (isPause) startAutoScroll();
        }
    };

    public class ScheduleThread extends Thread {
        @Override
        public void run() {
            while (running) {
                if (isPause) {
                    try { sleep(100); } catch (InterruptedException e) { }//暂停时不空转
                    continue;
                }
                try {
                    // Interrupts are swallowed, so an interrupted sleep just sends its message
                    // early.
                    sleep(miliseconds);
                } catch (InterruptedException e) {
                }
                handler.sendEmptyMessage(0);
            }
        }
    };

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Installs the wrapper with no outer listener, so the wrap-around jump works even if the
        // caller never sets one.
        setOnPageChangeListener(null);
        scheduleThread = new ScheduleThread();
        this.setOnTouchListener(this);
        measureHeight = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.44f);
    }

    public CycleViewPager setOnViewItenClickListener(OnViewItemClickListener l) {
        listener = l;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Read before super.onMeasure, so it holds the previous pass's height; on the first pass
        // that is 0, which getOptions turns into MATCH_PARENT.
        measureHeight = this.getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Every listener, null included, is wrapped so the wrap-around logic always runs and
        // callers see real page indices.
        super.setOnPageChangeListener(new InnerPageChangeListener(listener));
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        innerPagerAdapter = new InnerPagerAdapter(adapter);
        super.setAdapter(innerPagerAdapter);
        // Position 1 is the first real page, since position 0 is the copy of the last.
        setCurrentItem(1, false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        restart();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        stopAutoScroll();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                restart();
                break;
            }
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                pauseAutoScroll();
                break;
            }
        }
        // Returning false leaves the event to ViewPager so swiping still works; pressing pauses,
        // and lifting restarts after the delay.
        return false;
    }

    /**
     * Pauses now and schedules restartTask; repeated calls each post one, but restartTask acts
     * only while still paused.
     */
    private void restart() {
        pauseAutoScroll();
        postDelayed(restartTask, miliseconds);
    }

    /**
     * Chainable; a running thread picks up the new value on its next sleep.
     */
    public CycleViewPager setSchedule(int miliseconds) {
        this.miliseconds = miliseconds;
        return this;
    }

    public class InnerPageChangeListener implements OnPageChangeListener {

        private OnPageChangeListener listener = null;

        public InnerPageChangeListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (listener != null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (listener != null) {
                // Maps wrapped positions to real ones: with 3 real pages the wrapper has 5, so 0
                // gives 2, 4 gives 0 and 2 gives 1.
                int pos = 0;
                if (position == 0) {
                    pos = innerPagerAdapter.adapter.getCount() - 1;
                } else if (position == innerPagerAdapter.adapter.getCount() + 1) {
                    pos = 0;
                } else {
                    pos = position - 1;
                }
                listener.onPageSelected(pos);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }

            // Jumping only when idle and without animation hides the switch from a copy to its
            // twin; with 3 real pages, idle at 0 goes to 3 and idle at 4 goes to 1.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (getCurrentItem() == 0) {
                    /** 如果是第一页,将滚动条移到最后一个真实页 */
                    setCurrentItem(getAdapter().getCount() - 2, false);
                } else if (getCurrentItem() == getAdapter().getCount() - 1) {
                    /** 如果是最后一页,将滚动条移到第2页 */
                    setCurrentItem(1, false);
                }
            }
        }
    }

    public class InnerPagerAdapter extends PagerAdapter {
        private PagerAdapter adapter = null;

        public InnerPagerAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            // Forwards changes in the wrapped adapter so ViewPager refreshes the padded count.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            // Zero or one page gets no copies, so a single page does not loop; 3 pages become 5.
            return adapter.getCount() <= 1 ? adapter.getCount() : adapter.getCount() + 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Same mapping as onPageSelected, so the wrapped adapter sees only real indices.
            int i = 0;
            if (position == 0) {
                i = adapter.getCount() - 1;
            } else if (position == adapter.getCount() + 1) {
                i = 0;
            } else {
                i = position - 1;
            }

            return adapter.instantiateItem(container, i);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // BannerAdapter removes the view by object alone, so the padded position does not
            // matter there.
            adapter.destroyItem(container, position, object);
        }
    }

    public CycleViewPager setDefaultAdapter(List<PictureInfo> images) {
        BannerAdapter adapter = new BannerAdapter(context);
        adapter.setImages(images);

        setAdapter(adapter);
        // Auto-scroll begins one interval later through restartTask.
        restart();

        return this;
    }

    private class BannerAdapter extends PagerAdapter {
        private Context context = null;
        private List<PictureInfo> images = null;

        public BannerAdapter(Context context) {
            this.context = context;
        }

        public void setImages(List<PictureInfo> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so instantiateItem is never asked for a page before
            // setImages.
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView iv = new ImageView(context);
            iv.setImageBitmap(null);
            try {
                // The OutOfMemoryError is caught so a failed decode leaves the view without a
                // placeholder instead of crashing.
                Drawable drawable = context.getResources().getDrawable(R.drawable.zwtx_banner);
                iv.setBackgroundDrawable(drawable);
            }catch(OutOfMemoryError error) {
                error.printStackTrace();
            }
            iv.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(iv);

            PictureInfo info = images.get(position);
            // position is already real because InnerPagerAdapter mapped it, so a click on either
            // copy reports the real index and its PictureInfo.
            iv.setTag(new Object[]{position, info});
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        Object[] obj = (Object[])v.getTag();
                        listener.onViewItemClick((Integer)obj[0], obj[1]);
                    }
                }
            });


            ImageLoaderUtil.displayImage(context, images.get(position).getPictureUrl(), iv, getOptions());

            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }

    public void startAutoScroll() {
        // A wrapped count of 4 or more means at least 2 real pages, while one page (count 1) never
        // scrolls; calling while already unpaused does nothing.
        if (isPause && (getAdapter() == null || getAdapter().getCount() >= 4)) {
            isPause = false;
            if (scheduleThread == null) {
                scheduleThread = new ScheduleThread();
            }
            // A Thread can start only once; stopAutoScroll drops the old one so a fresh one is
            // made here.
            if (!scheduleThread.isAlive()) {
                running = true;
                scheduleThread.start();
            }
        }
    }

    public void stopAutoScroll() {
        removeCallbacks(restartTask);
        pauseAutoScroll();
        // The old thread exits after its current sleep; a message it still sends is ignored
        // because isPause is set.
        scheduleThread = null;
        running = false;
    }

    public void pauseAutoScroll() {
        isPause = true;
    }

    private DisplayImageOptions getOptions() {
        // The cast needs the view to be built with an Activity; images are center-cropped to
        // screen width by measureHeight, cached in memory and on disk, with the placeholder shown
        // while loading, for empty URLs and on failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .preProcessor(new BitmapCenterCropPreProcessor(Util.getScreenWidth((Activity)context), measureHeight == 0 ? LayoutParams.MATCH_PARENT : measureHeight))
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.zwtx_banner)
                .showImageForEmptyUri(R.drawable.zwtx_banner)
                .showImageOnFail(R.drawable.zwtx_banner)
                .build();
        return options;
    }

    public interface OnViewItemClickListener {
        /**
         * index is the real page index and object that page's data, a PictureInfo for the default
         * adapter.
         */
        public void onViewItemClick(int index, Object object);
    }
}
