package com.daldetec.loan.adapter;

import android.view.View;

class GroupChildClickListener implements View.OnClickListener {
    final SuggestionAdapter.OnSuggestionClickListener listener;
    final String text;

    GroupChildClickListener(SuggestionAdapter.OnSuggestionClickListener listener, String text) {
        this.listener = listener;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onSuggestionClick(text);
        }
    }
}
