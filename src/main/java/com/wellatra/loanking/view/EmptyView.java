package com.wellatra.loanking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.wellatra.loanking.R;

/**
 * 空页面：包含“没有数据”与“加载失败”两种状态
 */
public class EmptyView extends FrameLayout {

    /** 有数据，隐藏空页面 */
    public static final int TYPE_CONTENT = 0;
    /** 加载失败 */
    public static final int TYPE_LOAD_FAIL = 1;
    /** 没有数据 */
    public static final int TYPE_NO_DATA = 2;

    private EmptyNoDataView noDataView;
    private EmptyLoadFailView loadFailView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        noDataView = new EmptyNoDataView(context);
        loadFailView = new EmptyLoadFailView(context);
        addView(noDataView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(loadFailView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadFailView.setIconAndTxt(getResources().getDrawable(R.drawable.load_btn_refresh), getResources().getString(R.string.load_fail));
        noDataView.setVisibility(GONE);
        loadFailView.setVisibility(GONE);
    }

    public EmptyNoDataView getNoDataView() {
        return noDataView;
    }

    public EmptyLoadFailView getLoadFailView() {
        return loadFailView;
    }

    /**
     * 切换状态：0 显示内容（隐藏空页面），1 加载失败，2 没有数据
     */
    public void swithEmptyView(int type) {
        switch (type) {
            case TYPE_LOAD_FAIL:
                loadFailView.setVisibility(VISIBLE);
                noDataView.setVisibility(GONE);
                setVisibility(VISIBLE);
                break;
            case TYPE_NO_DATA:
                noDataView.setVisibility(VISIBLE);
                loadFailView.setVisibility(GONE);
                setVisibility(VISIBLE);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }
}
