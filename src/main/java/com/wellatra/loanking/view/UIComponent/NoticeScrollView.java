/*
 * Shows a vertically scrolling notice ticker: an optional logo and title on the left, then two
 * stacked blocks of text rows drawn from the component's picture list. setInfo builds the views
 * and fills the blocks in order from a shared read cursor, listIndex. A timer thread then posts
 * ticks to the handler, which slides both blocks up by the view's measured height at the same
 * time. When that slide ends, the blocks jump back and are refilled one block later, so the second
 * block's content now sits in the first. The builder-style setters only take effect on the next
 * setInfo or timer start.
 */
package com.wellatra.loanking.view.UIComponent;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.wellatra.loanking.entities.model.ComponentInfo;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.utils.ImageLoaderUtil;
import com.wellatra.loanking.utils.Util;

import java.util.List;

public class NoticeScrollView extends LinearLayout {

    private Context context = null;

    /**
     * Measured height of this view, refreshed on every measure. It is both the scroll distance and
     * the offset that parks the second block below the first.
     */
    private int totalHeight = 0;

    /**
     * Volatile because ScheduleThread reads these while the UI thread changes them. Clearing
     * scheduleThread is what ends a running thread's loop.
     */
    private volatile ScheduleThread scheduleThread = null;
    private volatile boolean running = false;
    /**
     * Tick interval in milliseconds and the delay before scrolling starts; half of it is the slide
     * length, so 2000 gives a 1000 ms slide followed by 1000 ms of rest.
     */
    private int miliseconds = 2000;

    private AnimListenerAdapter animListenerAdapter = null;
    private DisplayImageOptions displayImageOptions = null;
    private LinearLayout[] infoLayout = null;

    /**
     * Rows per block; each scroll moves the cursor on by this many items.
     */
    private int lines = 2;

    private List<PictureInfo> datalist = null;
    private ComponentInfo topItem = null;

    /**
     * Read cursor into datalist: getUrl peeks at it, while getDataText reads it and then advances
     * it, wrapping at the list size.
     */
    private int listIndex = 0;
    /**
     * Index of the first item in the top block, which is the item reported to the click listener.
     */
    private int currentIndex = 0;
    private float textSize = 14;

    private boolean isRun = true;
    /**
     * Records that setInfo turned scrolling off only because the list had one item, so a later
     * multi-item list turns it back on without overriding a caller's setIsRun(false).
     */
    private boolean singleStopped = false;

    /**
     * Bound to the looper of the thread that constructs the view, so ticks from ScheduleThread
     * animate there. A tick animates only while running, and a delayed start is ignored if
     * scrolling is already running.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (running) {
                        startAnimate();
                    }
                    break;
                case 1:
                    if (!running) {
                        startAutoScroll();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public NoticeScrollView(Context context) {
        this(context, null);
    }

    public NoticeScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NoticeScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        totalHeight = getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The second block sits one view height below the first, ready to scroll in
        if (infoLayout != null && infoLayout[1] != null) {
            infoLayout[1].layout(infoLayout[1].getLeft(), 
                                infoLayout[1].getTop() + totalHeight,
                                infoLayout[1].getRight(), 
                                infoLayout[1].getBottom() + totalHeight);
        }
    }

    public void init(Context context) {
        this.context = context;
        // Images fade in over 200 ms and are cached in memory and on disk; the same options serve
        // the logo and every row icon.
        displayImageOptions = new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200, true, true, false)).considerExifParams(true).cacheInMemory(true).cacheOnDisk(
                true).build();

        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        animListenerAdapter = new AnimListenerAdapter();

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A tap reports the item at currentIndex. Nothing happens before data arrives or if the
        // index is past the end of the list.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null && datalist != null && currentIndex < datalist.size()) {
                    listener.onNoticeItemClick(currentIndex, datalist.get(currentIndex));
                }
            }
        });
    }

    /**
     * The logo and the title are checked separately, so either can appear without the other.
     */
    private void addLogo() {
        if (topItem != null && !Util.isEmpty(topItem.getPictureUrl())) {
            ImageView ivLogo = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.setMargins(Util.dpToPx(context.getResources(), 12), 0, Util.dpToPx(
                    context.getResources(), 8), 0);
            ivLogo.setLayoutParams(params);
            ImageLoaderUtil.displayImage(context, topItem.getPictureUrl(), ivLogo, displayImageOptions);
            addView(ivLogo);
        }

        if (topItem != null && !Util.isEmpty(topItem.getTitle())) {
            TextView tvTitle = new TextView(context);
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tvParams.gravity = Gravity.CENTER_VERTICAL;
            tvParams.setMargins(0, 0, Util.dpToPx(
                    context.getResources(), 8), 0);
            tvTitle.setLayoutParams(tvParams);
            tvTitle.setText(topItem.getTitle());
            addView(tvTitle);
        }
    }

    /**
     * The RelativeLayout lets both blocks sit at the same vertical centre, so onLayout can shift
     * the second one down.
     */
    private void addContainerLayout() {
        RelativeLayout container = new RelativeLayout(context);
        container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(container);
        addInfo(container);
    }

    private void addInfo(ViewGroup parent) {
        // Exactly two blocks are made, and startAnimate, onLayout and the animation listener all
        // rely on this pair.
        infoLayout = new LinearLayout[2];
        for (int i = 0; i < 2; i++) {
            LinearLayout layout = new LinearLayout(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.VERTICAL);

            infoLayout[i] = layout;
            parent.addView(infoLayout[i]);
        }
    }

    private void addLayouts() {
        for (int i = 0; i < infoLayout.length; i++) {
            for (int j = 0; j < lines; j++) {
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                layout.setLayoutParams(lp);
                
                // getUrl must run before addTextView, because getDataText advances the cursor.
                // Rows whose item has no icon get no ImageView, and refreshNotice later refills
                // only the views that exist.
                String iconUrl = getUrl();
                if (!Util.isEmpty(iconUrl)) {
                    layout.addView(addImageView(iconUrl));
                }
                layout.addView(addTextView());

                if (j > 0) {
                    layout.setPadding(0, Util.dpToPx(context.getResources(), 2), 0, 0);
                }
                infoLayout[i].addView(layout);
            }
        }
    }

    private ImageView addImageView(String iconUrl) {
        int wh = Util.dpToPx(context.getResources(), 6);
        ImageView iv = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                wh, wh);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.setMargins(0, 0, Util.dpToPx(context.getResources(), 4), 0);
        iv.setLayoutParams(lp);
        ImageLoaderUtil.displayImage(context, iconUrl, iv, displayImageOptions);
        return iv;
    }

    private TextView addTextView() {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tv.setSingleLine(true);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(textSize);
        tv.setText(getDataText());
        return tv;
    }

    private Spanned getDataText() {
        // Returned when there is no data or the cursor is out of range; the cursor does not move
        // in that case.
        Spanned text = Html.fromHtml("");
        if (datalist != null && datalist.size() > 0 && listIndex < datalist.size()) {
            text = Html.fromHtml(datalist.get(listIndex).getTitle());
            listIndex = (listIndex + 1) % datalist.size();
        }
        return text;
    }

    private String getUrl() {
        String url = null;
        if (datalist != null && datalist.size() > 0 && listIndex < datalist.size()) {
            url = datalist.get(listIndex).getPictureUrl();
        }
        return url;
    }

    /**
     * Scrolling restarts after the usual delay on attach and when a temporary detach ends.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScrollDelay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Full and temporary detach both stop the timer, so no ticks are posted to a detached
        // view.
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        startAutoScrollDelay();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        stopAutoScroll();
    }

    /**
     * Only read when setInfo rebuilds the rows and when the cursor steps back after each scroll.
     */
    public NoticeScrollView setLines(int lines) {
        this.lines = lines;
        return this;
    }

    public NoticeScrollView setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * Read by startAutoScrollDelay; setInfo may overwrite it when the list changes between one
     * item and several.
     */
    public NoticeScrollView setIsRun(boolean isRun) {
        this.isRun = isRun;
        return this;
    }

    /**
     * Stops scrolling, clears all children and both cursors, then reloads datalist from the
     * component. With a single item every row shows that item and scrolling is turned off. Blocks
     * and the delayed start are created only when the list has items.
     */
    public NoticeScrollView setInfo(ComponentInfo info) {
        topItem = info;
        stopAutoScroll();
        removeAllViews();
        listIndex = 0;
        currentIndex = 0;
        processText();
        addLogo();
        if (datalist != null && datalist.size() > 0) {
            if (datalist.size() == 1) {
                if (isRun) {
                    singleStopped = true;
                }
                setIsRun(false);
            } else if (singleStopped) {
                singleStopped = false;
                setIsRun(true);
            }
            addContainerLayout();
            addLayouts();
            startAutoScrollDelay();
        }
        return this;
    }

    private void processText() {
        if (topItem != null) {
            datalist = topItem.getImages();
        }
    }

    /**
     * A running ScheduleThread reads this field before each sleep, so a change applies from its
     * next wait.
     */
    public NoticeScrollView setSchedule(int miliseconds) {
        this.miliseconds = miliseconds;
        return this;
    }

    private void startAutoScrollDelay() {
        // Stopping first removes any pending start and retires the current thread, so repeated
        // calls do not stack timers.
        stopAutoScroll();
        if (isRun && datalist != null && datalist.size() > 0) {
            handler.sendEmptyMessageDelayed(1, miliseconds);
        }
    }

    /**
     * Starts without the delay; a thread is created only when scheduleThread is null.
     */
    public void startAutoScroll() {
        if (!running) {
            running = true;
            if (scheduleThread == null) {
                scheduleThread = new ScheduleThread();
                scheduleThread.start();
            }
        }
    }

    public void stopAutoScroll() {
        // A tick that is already queued still reaches the handler but is dropped because running
        // is false. The old thread leaves its loop after its current sleep, since it is no longer
        // scheduleThread.
        handler.removeMessages(1);
        running = false;
        scheduleThread = null;
    }

    private void startAnimate() {
        if (infoLayout == null || infoLayout[0] == null || infoLayout[1] == null) {
            return;
        }

        // Block 0 slides up out of place while block 1, parked totalHeight below, slides into its
        // spot.
        ValueAnimator anim0 = ObjectAnimator.ofFloat(infoLayout[0], "translationY", 0, -totalHeight);
        ValueAnimator anim1 = ObjectAnimator.ofFloat(infoLayout[1], "translationY", 0, -totalHeight);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(animListenerAdapter);
        animatorSet.play(anim0).with(anim1);
        animatorSet.setDuration(miliseconds / 2);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    private void refreshNotice() {
        // Taken before any reads, so the click target matches the first item the top block is
        // refilled with.
        currentIndex = listIndex;
        for (int i = 0; i < infoLayout.length; i++) {
            int count = infoLayout[i].getChildCount();

            for (int j = 0; j < count; j++) {
                ViewGroup layout = (ViewGroup) infoLayout[i].getChildAt(j);

                // Within a row the icon comes before the text, so getUrl peeks at the item that
                // getDataText then consumes.
                for (int k = 0; k < layout.getChildCount(); k++) {
                    View view = layout.getChildAt(k);

                    if (view instanceof ImageView) {
                        ImageLoaderUtil.displayImage(context, getUrl(), (ImageView) view,
                                displayImageOptions);
                    } else if (view instanceof TextView) {
                        TextView tv = (TextView) view;
                        tv.setText(getDataText());
                    }
                }
            }
        }
    }

    public class AnimListenerAdapter extends AnimatorListenerAdapter {

        @Override
        public void onAnimationEnd(Animator animation) {
            for (int i = 0; i < infoLayout.length; i++) {
                infoLayout[i].clearAnimation();
                // Adds back the height the translation removed, returning both blocks to their
                // laid-out places before new content is written.
                infoLayout[i].setY(infoLayout[i].getY() + totalHeight);
            }

            if (datalist == null || datalist.isEmpty()) {
                return;
            }
            listIndex = (listIndex - lines + datalist.size()) % datalist.size();
            refreshNotice();
        }
    }

    public class ScheduleThread extends Thread {

        @Override
        public void run() {
            // Runs only while scrolling is on and this is still the current thread.
            while (running && scheduleThread == this) {
                try {
                    // An interrupt only shortens the sleep; the checks below decide whether to
                    // post.
                    Thread.sleep(miliseconds);
                } catch (InterruptedException iex) {
                }
                // Rechecked after waking, because stopAutoScroll may have run during the sleep.
                if (running && scheduleThread == this) {
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * position is currentIndex and object is the PictureInfo at that index.
         */
        public void onNoticeItemClick(int position, Object object);
    }
}
