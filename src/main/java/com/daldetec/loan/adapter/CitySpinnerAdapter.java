/*
 * Spinner adapter that shows each City's name from a list held by reference. The closed view and
 * the drop-down row inflate the same item layout and differ only in background. That background is
 * chosen when a view is first inflated, and reused views keep the background they already have.
 * Positions double as item ids.
 */
package com.daldetec.loan.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.daldetec.loan.R;
import com.daldetec.loan.model.db.City;

import java.util.List;

public class CitySpinnerAdapter implements SpinnerAdapter {
	private Context context;
	private List<City> cities;
	
	private int selectedStyle = -1;
	
	public CitySpinnerAdapter(Context context, List<City> cities) {
		this.context = context;  
		this.cities = cities;
	}
	
	/**
	 * Observers are not stored, so changes to the city list are not announced to the spinner.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		City city = cities.get(position);
		View view = null;

		if (convertView == null) {

			view = LayoutInflater.from(context).inflate(
					R.layout.ppd_spinner_item, parent, false);

			// A selectedStyle of 1 picks the city arrow background; its initial -1, like any other
			// value, picks the plain spinner arrow.
			if(selectedStyle == 1){
				view.setBackgroundResource(R.drawable.ppd_city_arrow_btn);
			}else{
				view.setBackgroundResource(R.drawable.ppd_spinner_arrow);
			}
		} else {
			view = convertView;
		}
	 
		TextView tv = (TextView) view.findViewById(android.R.id.text1);
		tv.setText(city.getCityName());
		
		 
		
		return view;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

 
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		City city = cities.get(position);
		View view = null;

		if (convertView == null) {

			view = LayoutInflater.from(context).inflate(
					R.layout.ppd_spinner_item, parent, false);
			view.setBackgroundResource(R.drawable.ppd_spinner_no_arrow);
		} else {
			view = convertView;
		}
 
		TextView tv = (TextView) view.findViewById(android.R.id.text1);
		// With an empty name the text is left unchanged, so a reused row keeps the name it showed
		// before.
		if (!TextUtils.isEmpty(city.getCityName())) {
			tv.setText(city.getCityName());
		 
		}

		return view;
	}

}
