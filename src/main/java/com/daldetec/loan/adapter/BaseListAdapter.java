/*
 * Generic list adapter that keeps its rows in a List, inflates one layout resource per row, and
 * hands each row's item to the subclass's bindView. getView stores the row it is filling in
 * currentView before calling bindView, so findChildView(int) and setItemText look up children
 * inside that row while it is being bound. setItems and clearItems change the list in place and
 * then notify observers.
 */
package com.daldetec.loan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected LayoutInflater inflater;

	Context context;
	List<T> items;
	int layoutResId;
	View currentView;

	public BaseListAdapter(Context context, int layoutResId) {
		this(context, new ArrayList<T>(), layoutResId);
	}

	public BaseListAdapter(Context context, List<T> PPDListItems, int layoutResId) {
		this.context = context;
		// The caller's list is kept, not copied, so setItems and clearItems also modify that
		// caller's list.
		this.items = PPDListItems;
		this.layoutResId = layoutResId;

		this.inflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return items.size();
	}

	public T getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public List<T> getItems() {
		return items;
	}

	public synchronized void setItems(Collection<? extends T> list) {
		// The list is cleared before copying, so a null argument leaves the adapter empty.
		items.clear();
		if(null != list) {
			items.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, parent, false);
		}

		currentView = convertView;
		bindView(pos, (T) getItem(pos));
		return convertView;
	}

	protected abstract void bindView(final int pos, T values);

	public void setItemText(int pos, CharSequence text) {
		((TextView) findChildView(pos))
				.setText(text);
	}

	public <K extends View> K findChildView(int childId) {
		return ViewFinder.findView(currentView, childId);
	}

	public <K extends View> K findChildView(View childView, int childId) {
		return ViewFinder.findView(childView, childId);
	}
}
