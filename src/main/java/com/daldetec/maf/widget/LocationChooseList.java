package com.daldetec.maf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份/城市选择列表
 */
public class LocationChooseList extends ListView {
    private final ItemAdapter adapter = new ItemAdapter();

    public LocationChooseList(Context context) {
        super(context);
        setAdapter(adapter);
    }

    public LocationChooseList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    public LocationChooseList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdapter(adapter);
    }

    public void setItems(List<? extends Item> items) {
        adapter.items.clear();
        if (items != null) {
            adapter.items.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    public Object getItemData(int position) {
        return adapter.getItem(position).getData();
    }

    public void clear() {
        setItems(null);
    }

    /**
     * 列表项：包装数据并给出显示名称
     */
    public abstract static class Item<T> {
        private final T data;

        public Item(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }

        public abstract String getDisplayName();
    }

    private static class ItemAdapter extends BaseAdapter {
        final List<Item> items = new ArrayList<Item>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Item getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
            view.setText(getItem(position).getDisplayName());
            return view;
        }
    }
}
