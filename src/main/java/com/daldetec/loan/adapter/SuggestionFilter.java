/*
 * Filter that picks the entries of the adapter's allItems that contain the query, ignoring case,
 * and installs them as the adapter's filteredItems.
 */
package com.daldetec.loan.adapter;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class SuggestionFilter extends Filter {
	final SuggestionAdapter owner;
	SuggestionFilter(SuggestionAdapter owner){
		this.owner = owner;
	}

	@Override
	protected FilterResults performFiltering(CharSequence queryString) {
		FilterResults results = new FilterResults();

		List<String> filteredList = null;
		// An empty or null query returns allItems itself, not a copy.
		if (TextUtils.isEmpty(queryString)) {
			filteredList = owner.allItems;
		} else {
			filteredList = new ArrayList<String>();
			// Both the query and each item are lowercased with the default locale, so the query
			// "be" matches both "Beijing" and "ALBERT".
			queryString = queryString.toString()
					.toLowerCase();
			for (int i = 0; i < owner.allItems.size(); i++) {
				String  item = owner.allItems.get(i);
				if (item.toLowerCase().contains(
						queryString.toString())) {
					filteredList.add(item);
				}
			}
		}
		results.count = filteredList.size();
		results.values = filteredList;
		return results;
	}

	@Override
	protected void publishResults(CharSequence charSequence,
			FilterResults results) {
		@SuppressWarnings("unchecked")
		List<String> filteredList = (List<String>) results.values;
		// Runs after performFiltering: the result list replaces filteredItems, and the notify
		// makes the rows redraw from it.
		owner.filteredItems = filteredList;
		owner.notifyDataSetChanged();
	}

}
