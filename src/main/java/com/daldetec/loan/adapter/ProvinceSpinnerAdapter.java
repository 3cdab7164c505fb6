/*
 * Spinner adapter that shows each Province's name from a list held by reference, and shows a fixed
 * label instead when the name is empty. The closed view keeps the item layout's own background,
 * while drop-down rows get the no-arrow background when first inflated. Positions double as item
 * ids. Observers are not stored, so changes to the list are not announced to the spinner.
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
import com.daldetec.loan.model.db.Province;

import java.util.List;

public class ProvinceSpinnerAdapter implements SpinnerAdapter {
	private Context context;
	private List<Province> provinces;
	
	private int selectedIndex = -1; 
	
	public ProvinceSpinnerAdapter(Context context, List<Province> provinces) {
		this.context = context;  
		this.provinces = provinces;
	}
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public int getCount() {
		return provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return provinces.get(position);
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
		Province province = provinces.get(position);
		View view = null;

		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.ppd_spinner_item, parent, false); 
		} else {
			view = convertView;
		}
	 
		TextView tv = (TextView) view.findViewById(android.R.id.text1);
		// TextUtils.isEmpty treats null and "" alike, so either shows the fixed label. Unlike the
		// city adapter, the text is always rewritten here, so a reused row never keeps an old
		// name.
		if(TextUtils.isEmpty(province.getProvinceName())){
			tv.setText("开户省份");
		}else{
			tv.setText(province.getProvinceName());
		} 
		
		 
		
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
		Province province = provinces.get(position);
		View view = null;

		if (convertView == null) {

			view = LayoutInflater.from(context).inflate(
					R.layout.ppd_spinner_item, parent, false);
			// The background is set only on first inflation, so a recycled row already carries it.
			view.setBackgroundResource(R.drawable.ppd_spinner_no_arrow);
		} else {
			view = convertView;
		}
 
		TextView tv = (TextView) view.findViewById(android.R.id.text1);
		if (TextUtils.isEmpty(province.getProvinceName())) {
			tv.setText("开户省份");
		}else{
			tv.setText(province.getProvinceName());
		}

		return view;
	}

}
