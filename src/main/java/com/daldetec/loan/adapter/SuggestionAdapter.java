/*
 * Filterable list of text suggestions whose rows report taps through OnSuggestionClickListener.
 * setItems stores one list as both the full set and the shown set. SuggestionFilter later replaces
 * filteredItems with the matches it finds in allItems, and getView reads its rows from
 * filteredItems. The filter and the click listener read these package-private fields directly.
 */
package com.daldetec.loan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.daldetec.loan.R;

import java.util.List;

public class SuggestionAdapter extends BaseAdapter  implements Filterable {
	
	public interface OnSuggestionClickListener{
		void onSuggestionClick(String text);
	}

	
	List<String > allItems;
	List<String> filteredItems;
	
	/**
	 * One filter per adapter, built with a reference to this adapter; setItems must run before any
	 * filtering, because the filter reads allItems.
	 */
	private Filter filter = new SuggestionFilter(this);
	
	private LayoutInflater inflater;
	 
	private Context context;
	OnSuggestionClickListener clickListener;
	
	
	
	public SuggestionAdapter(Context context,OnSuggestionClickListener listener){
		this.context = context;
		this.clickListener = listener;
		
		inflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		// The count stays zero until setItems supplies a list.
		return filteredItems != null ? filteredItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		TextView tv;
		if(convertView == null){
			view = inflater.inflate(R.layout.ppd_layout_expandable_list_view_item_child_single_text, parent, false);
			tv = (TextView)view.findViewById(R.id.tv_expandable_list_view_item_child);
			// The TextView is kept as the view's tag, so a recycled row skips findViewById.
			view.setTag(tv);
		}else{
			view = convertView;
			tv = (TextView)view.getTag();
		}
		
		final String text = filteredItems.get(position);
		
		tv.setText(text);
		// A new listener is made on each bind and captures this row's text, so a recycled row
		// reports its current suggestion.
		tv.setOnClickListener(new SuggestionClickListener(this, text));
		
		return view;
	}


	@Override
	public Filter getFilter() {
		 
		return filter;
	}

	public void setItems(List<String> items){
		allItems = items;
		filteredItems = items;
		this.notifyDataSetChanged();
	}
	
	 
}
