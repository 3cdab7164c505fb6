/*
 * Row click handler that passes its captured suggestion text to the adapter's listener, reading
 * that listener at click time, and does nothing when it is null.
 */
package com.daldetec.loan.adapter;

import android.view.View;

class SuggestionClickListener implements View.OnClickListener 
 {
	final SuggestionAdapter adapter;  
	final String text;
	
	SuggestionClickListener(SuggestionAdapter adapter,String text) {
		this.adapter = adapter; 
		this.text = text;
	}

	@Override
	public void onClick(View view){
		if (adapter.clickListener != null) {
			adapter.clickListener.onSuggestionClick(text);
		}
	}
 	

}
