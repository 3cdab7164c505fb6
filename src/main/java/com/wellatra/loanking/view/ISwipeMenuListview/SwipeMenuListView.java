package com.wellatra.loanking.view.ISwipeMenuListview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.WrapperListAdapter;

import com.wellatra.loanking.view.SlideView;

/**
 * 可侧滑出菜单的ListView：每行向左滑动露出由 SwipeMenuCreator 创建的菜单
 */
public class SwipeMenuListView extends ListView {

    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;
    private static final int TOUCH_STATE_SWALLOW = 3;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    private int touchSlop;
    private float downX, downY;
    private int touchState = TOUCH_STATE_NONE;
    private MenuLayout touchView;
    private MenuLayout openedView;
    private int startScrollX;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * 关闭已打开的菜单
     */
    public void closeMenu() {
        if (openedView != null) {
            openedView.smoothClose();
            openedView = null;
        }
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchState = TOUCH_STATE_NONE;
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        View child = getChildAt(position - getFirstVisiblePosition());
        touchView = child instanceof MenuLayout ? (MenuLayout) child : null;
        if (openedView != null && openedView != touchView) {
            //点击其他位置：先关闭已打开的菜单，本次手势不再处理
            closeMenu();
            touchState = TOUCH_STATE_SWALLOW;
        }
        startScrollX = touchView != null ? touchView.getScrollX() : 0;
    }

    private boolean isHorizontalMove(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        return dx > touchSlop && dx > dy;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                if (touchState == TOUCH_STATE_SWALLOW) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_NONE && touchView != null && touchView.hasMenu() && isHorizontalMove(ev)) {
                    touchState = TOUCH_STATE_X;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (touchState == TOUCH_STATE_SWALLOW) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchState = TOUCH_STATE_NONE;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_NONE && touchView != null && touchView.hasMenu() && isHorizontalMove(ev)) {
                    touchState = TOUCH_STATE_X;
                    //取消列表的按下/长按状态
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else if (touchState == TOUCH_STATE_NONE && Math.abs(ev.getY() - downY) > touchSlop) {
                    touchState = TOUCH_STATE_Y;
                }
                if (touchState == TOUCH_STATE_X) {
                    touchView.swipeTo((int) (startScrollX - (ev.getX() - downX)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_STATE_X) {
                    touchState = TOUCH_STATE_NONE;
                    if (touchView.settle()) {
                        openedView = touchView;
                    } else if (openedView == touchView) {
                        openedView = null;
                    }
                    return true;
                }
                if (action == MotionEvent.ACTION_UP && touchState == TOUCH_STATE_NONE
                        && openedView != null && openedView == touchView) {
                    //点击已打开菜单的行：关闭菜单
                    closeMenu();
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                touchState = TOUCH_STATE_NONE;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onMenuItemClick(MenuLayout layout, int index) {
        boolean handled = false;
        if (onMenuItemClickListener != null) {
            handled = onMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
        }
        if (!handled || layout == openedView) {
            layout.smoothClose();
            if (layout == openedView) {
                openedView = null;
            }
        }
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * 包装原适配器：每行外面套一层 MenuLayout，并把原来的行View作为 convertView 交还给原适配器
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuLayout layout = convertView instanceof MenuLayout ? (MenuLayout) convertView : null;
            View content = adapter.getView(position, layout != null ? layout.getContentView() : null, parent);
            if (layout == null || layout.getContentView() != content) {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                layout = new MenuLayout(getContext(), content, menu);
            }
            if (layout == openedView) {
                openedView = null;
            }
            layout.setPosition(position);
            layout.closeNow();
            return layout;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /**
     * 一行：内容占满宽度，菜单位于内容右侧，左滑（scrollX 增大）露出菜单
     */
    private class MenuLayout extends ViewGroup {
        private final View contentView;
        private final LinearLayout menuView;
        private final SwipeMenu menu;
        private final Scroller scroller;
        private int position;
        private int menuWidth;

        MenuLayout(Context context, View contentView, SwipeMenu menu) {
            super(context);
            this.contentView = contentView;
            this.menu = menu;
            this.scroller = new Scroller(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView itemView = new ImageView(context);
                itemView.setScaleType(ImageView.ScaleType.CENTER);
                itemView.setBackgroundDrawable(item.getBackground());
                itemView.setImageDrawable(item.getIcon());
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(MenuLayout.this, index);
                    }
                });
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            menuView.setGravity(Gravity.CENTER_VERTICAL);
            ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
            if (contentParams == null) {
                contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addView(contentView, contentParams);
            addView(menuView, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT));
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        View getContentView() {
            return contentView;
        }

        SwipeMenu getMenu() {
            return menu;
        }

        int getPosition() {
            return position;
        }

        void setPosition(int position) {
            this.position = position;
        }

        boolean hasMenu() {
            return menuWidth > 0;
        }

        void swipeTo(int x) {
            scroller.forceFinished(true);
            scrollTo(Math.max(0, Math.min(x, menuWidth)), 0);
            notifySlide(SlideView.SLIDE_STATUS_START_SCROLL);
        }

        /**
         * 松手后滑过一半打开，否则关闭；返回是否打开
         */
        boolean settle() {
            boolean open = getScrollX() > menuWidth / 2;
            smoothTo(open ? menuWidth : 0);
            notifySlide(open ? SlideView.SLIDE_STATUS_ON : SlideView.SLIDE_STATUS_OFF);
            return open;
        }

        void smoothClose() {
            smoothTo(0);
            notifySlide(SlideView.SLIDE_STATUS_OFF);
        }

        void closeNow() {
            scroller.forceFinished(true);
            scrollTo(0, 0);
            notifySlide(SlideView.SLIDE_STATUS_OFF);
        }

        private void smoothTo(int x) {
            scroller.forceFinished(true);
            scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
            postInvalidate();
        }

        private void notifySlide(int status) {
            if (contentView instanceof SlideView) {
                ((SlideView) contentView).onSlideStatusChanged(status);
            }
        }

        @Override
        public void computeScroll() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                postInvalidate();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = SwipeMenuListView.this.getWidth();
            }
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            int childHeightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            int height = contentView.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            contentView.layout(0, 0, width, height);
            menuView.layout(width, 0, width + menuWidth, height);
        }
    }
}
