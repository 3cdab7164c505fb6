/*
 * Spinner adapter over a fixed two-entry array of month labels, built in the constructor. The
 * closed view inflates the item layout and zeroes its padding, keeping the layout's own
 * background. The drop-down row uses the same layout with the no-arrow background. Both settings
 * are applied only when a view is first inflated, and reused views keep them.
 */
package com.daldetec.loan.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.daldetec.loan.R;

public class MonthsSpinnerAdapter implements SpinnerAdapter {
	private Context context;
	private String[] months;

	public MonthsSpinnerAdapter(Context context) {
		this.context = context;
		months = new String[2];
		months[0] = "三个月";
		months[1] = "六个月";
	}

	/**
	 * Observers are not stored; the array is never changed after construction.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public int getCount() {
		return months.length;
	}

	@Override
	public Object getItem(int position) {
		return months[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This local shadows the array field and holds the single label for this position.
		String months = this.months[position];
		View view = null;

		if (convertView == null) {

			view = LayoutInflater.from(context).inflate(
					R.layout.ppd_spinner_item, parent, false);

			view.setPadding(0, 0, 0, 0);
		} else {
			view = convertView;
		}

		TextView tv = (TextView) view.findViewById(android.R.id.text1);
		tv.setText(months);

		return view;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		String months = this.months[position];
		View view = null;

		if (convertView == null) {

			view = LayoutInflater.from(context).inflate(
					R.layout.ppd_spinner_item, parent, false);
			view.setBackgroundResource(R.drawable.ppd_spinner_no_arrow);
		} else {
			view = convertView;
		}

		TextView tv = (TextView) view.findViewById(android.R.id.text1);
		tv.setText(months);

		return view;
	}

}
