package com.wellatra.loanking.view.UIComponent.ExRecyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带下拉刷新头和上拉加载尾的 RecyclerView
 * initialize(1).setHeaderView(头布局).setFooterView(尾布局)；设置了头布局才可下拉刷新，设置了尾布局才可上拉加载
 */
public class ExRecyclerView extends RecyclerView {

    private static final float FRICTION = 2.0f;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;

    private int headerLayoutId;
    private int footerLayoutId;
    private View headerView;
    private View footerView;
    private WrapAdapter wrapAdapter;
    private OnRefreshListener onRefreshListener;

    private int refreshHeight;
    private int touchSlop;
    private float downY, lastY;
    private boolean pulling;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private boolean noMore;

    public ExRecyclerView(Context context) {
        this(context, null);
    }

    public ExRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }
        });
    }

    /**
     * 初始化为 column 列的纵向列表
     */
    public ExRecyclerView initialize(int column) {
        if (column <= 1) {
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        } else {
            setLayoutManager(new StaggeredGridLayoutManager(column, StaggeredGridLayoutManager.VERTICAL));
        }
        return this;
    }

    /**
     * 下拉刷新头
     */
    public ExRecyclerView setHeaderView(int layoutId) {
        this.headerLayoutId = layoutId;
        headerView = null;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 上拉加载尾
     */
    public ExRecyclerView setFooterView(int layoutId) {
        this.footerLayoutId = layoutId;
        footerView = null;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getLayoutManager() == null) {
            initialize(1);
        }
        if (wrapAdapter != null) {
            wrapAdapter.release();
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * 主动开始下拉刷新
     */
    public void setOnTopRefresh() {
        scrollToPosition(0);
        startRefresh();
    }

    /**
     * 刷新结束：收起刷新头，同时结束上拉加载状态
     */
    public void onRefreshComplete() {
        isRefreshing = false;
        setHeaderHeight(0);
        isLoadingMore = false;
        setFooterState();
    }

    /**
     * 加载结束：结束上拉加载状态，同时收起刷新头（请求结束时调用其一即可）
     */
    public void onLoadMoreComplete() {
        onRefreshComplete();
    }

    /**
     * 没有更多数据，不再上拉加载（下拉刷新后恢复）
     */
    public void onLoadNoMoreComplete() {
        noMore = true;
        onRefreshComplete();
    }

    private boolean hasHeader() {
        return headerLayoutId != 0;
    }

    private boolean hasFooter() {
        return footerLayoutId != 0;
    }

    private void startRefresh() {
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        noMore = false;
        isLoadingMore = false;
        setFooterState();
        setHeaderHeight(hasHeader() ? refreshHeight : 0);
        setHeaderText("正在刷新...");
        if (onRefreshListener != null) {
            onRefreshListener.onHeaderRefresh();
        }
    }

    private void checkLoadMore() {
        if (!hasFooter() || onRefreshListener == null || isLoadingMore || isRefreshing || noMore
                || wrapAdapter == null || wrapAdapter.getInnerCount() == 0) {
            return;
        }
        if (!canScrollVertically(1)) {
            isLoadingMore = true;
            setFooterState();
            onRefreshListener.onFooterRefresh();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = lastY = e.getY();
            pulling = false;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && canPull() && e.getY() - downY > touchSlop) {
            pulling = true;
            downY = e.getY();
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = e.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && canPull() && e.getY() - downY > touchSlop) {
                    pulling = true;
                    downY = e.getY();
                }
                if (pulling) {
                    lastY = e.getY();
                    int height = (int) (Math.max(0, lastY - downY) / FRICTION);
                    setHeaderHeight(height);
                    setHeaderText(height >= refreshHeight ? "释放立即刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    int height = (int) (Math.max(0, lastY - downY) / FRICTION);
                    if (height >= refreshHeight && e.getAction() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    //位于顶部且设置了刷新头时可下拉
    private boolean canPull() {
        return hasHeader() && !isRefreshing && onRefreshListener != null && isAtTop();
    }

    //收起的刷新头高度为0，RecyclerView 不把它算作可见项，canScrollVertically(-1) 在顶部也为 true，故以刷新头的位置判断
    private boolean isAtTop() {
        if (headerView != null && headerView.getParent() == this) {
            return headerView.getTop() >= getPaddingTop();
        }
        return !canScrollVertically(-1);
    }

    private void setHeaderHeight(int height) {
        if (headerView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            headerView.setLayoutParams(lp);
        }
    }

    private void setHeaderText(String text) {
        if (headerView != null) {
            TextView textView = findFirst(headerView, TextView.class);
            if (textView != null) {
                textView.setText(text);
            }
        }
    }

    private void setFooterState() {
        if (footerView == null) {
            return;
        }
        TextView textView = findFirst(footerView, TextView.class);
        if (textView != null) {
            textView.setText(noMore ? "没有更多了" : isLoadingMore ? "正在加载..." : "上拉加载更多");
        }
        View progress = findFirst(footerView, ProgressBar.class);
        if (progress != null) {
            progress.setVisibility(isLoadingMore ? VISIBLE : GONE);
        }
    }

    //头/尾布局中的第一个指定类型的View（文字、进度条）
    private static <V extends View> V findFirst(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public interface OnRefreshListener {
        void onHeaderRefresh();

        void onFooterRefresh();
    }

    private static class HeaderFooterHolder extends ViewHolder {
        HeaderFooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 包装外部适配器：第一行为刷新头，最后一行为加载尾，其余位置交给外部适配器
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headerCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        int headerCount() {
            return hasHeader() ? 1 : 0;
        }

        int getInnerCount() {
            return inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headerCount() + inner.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (hasHeader() && position == 0) {
                return TYPE_HEADER;
            }
            int innerPosition = position - headerCount();
            if (innerPosition >= inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(innerPosition);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                headerView = LayoutInflater.from(getContext()).inflate(headerLayoutId, parent, false);
                headerView.getLayoutParams().height = isRefreshing ? refreshHeight : 0;
                setHeaderText("正在刷新...");
                return new HeaderFooterHolder(headerView);
            }
            if (viewType == TYPE_FOOTER) {
                footerView = LayoutInflater.from(getContext()).inflate(footerLayoutId, parent, false);
                setFooterState();
                return new HeaderFooterHolder(footerView);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
                if (viewType == TYPE_FOOTER) {
                    setFooterState();
                }
                return;
            }
            inner.onBindViewHolder(holder, position - headerCount());
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof HeaderFooterHolder)) {
                inner.onViewRecycled(holder);
            }
        }
    }
}
