package com.wellatra.loanking.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类
 */
public abstract class BaseExRecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> list = new ArrayList<T>();

    public BaseExRecycleViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * 该类型的条目是否为悬停条目
     */
    public abstract boolean isPinnedItem(int viewType);

    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> data) {
        if (data == list) {
            return;
        }
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
    }

    public void addList(List<T> data) {
        if (data != null && data != list) {
            list.addAll(data);
        }
    }

    public void setListAndNotifyDataSetChanged(List<T> data) {
        setList(data);
        notifyDataSetChanged();
    }

    public void addListAndNotifyDataSetChanged(List<T> data) {
        addList(data);
        notifyDataSetChanged();
    }
}
