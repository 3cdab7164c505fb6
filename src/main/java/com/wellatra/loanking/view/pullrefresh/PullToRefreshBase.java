package com.wellatra.loanking.view.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载容器：顶部为刷新头，中间为可刷新的View，底部为加载尾
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private static final float FRICTION = 2.0f;

    private static final int STATE_RESET = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    private T refreshableView;
    private TextView headerView;
    private TextView footerView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener;

    private int touchSlop;
    private int refreshHeight;
    private float initialY, lastY;
    private boolean isBeingDragged;
    private boolean pullFromStart;
    private int state = STATE_RESET;
    private boolean noMoreData;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);

        headerView = createLoadingView(context);
        footerView = createLoadingView(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private TextView createLoadingView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(13);
        return textView;
    }

    /**
     * 创建可刷新的View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 是否已滚动到顶部，可以下拉刷新
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 是否已滚动到底部，可以上拉加载
     */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode != null ? mode : Mode.PULL_FROM_START;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener = listener;
    }

    /**
     * 刷新/加载结束，收起刷新头和加载尾
     */
    public void onRefreshComplete() {
        state = STATE_RESET;
        isBeingDragged = false;
        setLoadingHeight(headerView, 0);
        setLoadingHeight(footerView, 0);
    }

    /**
     * 没有更多数据：禁止上拉加载，直到下一次下拉刷新
     */
    protected void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    private boolean canPullStart() {
        return mode == Mode.PULL_FROM_START || mode == Mode.BOTH;
    }

    private boolean canPullEnd() {
        return (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && !noMoreData;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0 && canPullStart() && isReadyForPullStart()) {
                        isBeingDragged = true;
                        pullFromStart = true;
                    } else if (dy < 0 && canPullEnd() && isReadyForPullEnd()) {
                        isBeingDragged = true;
                        pullFromStart = false;
                    }
                    if (isBeingDragged) {
                        initialY = lastY = event.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged) {
                    lastY = event.getY();
                    pull();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    if (state == STATE_RELEASE_TO_REFRESH) {
                        startRefreshing(pullFromStart);
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pull() {
        int distance = (int) (Math.abs(lastY - initialY) / FRICTION);
        if (pullFromStart) {
            if (lastY < initialY) {
                distance = 0;
            }
            setLoadingHeight(headerView, distance);
            headerView.setText(distance >= refreshHeight ? "释放立即刷新" : "下拉刷新");
        } else {
            if (lastY > initialY) {
                distance = 0;
            }
            setLoadingHeight(footerView, distance);
            footerView.setText(distance >= refreshHeight ? "释放立即加载" : "上拉加载更多");
        }
        state = distance >= refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULLING;
    }

    /**
     * 开始刷新（下拉）或加载（上拉），并回调监听器
     */
    protected void startRefreshing(boolean fromStart) {
        state = STATE_REFRESHING;
        if (fromStart) {
            noMoreData = false;
            setLoadingHeight(footerView, 0);
            setLoadingHeight(headerView, refreshHeight);
            headerView.setText("正在刷新...");
            if (onRefreshListener != null) {
                onRefreshListener.onPullDownToRefresh(this);
            }
        } else {
            setLoadingHeight(headerView, 0);
            setLoadingHeight(footerView, refreshHeight);
            footerView.setText("正在加载...");
            if (onRefreshListener != null) {
                onRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private void setLoadingHeight(View view, int height) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
