/*
 * Holds a single TextView, found by tipsTxtView in a single-line row layout, and sets its text on
 * request.
 */
package com.wellatra.loanking.module.product.ViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.module.home.adapter.RecycleViewHolder.SinglePictureViewHolderSingleLine;
import com.wellatra.loanking.utils.Util;

public class TextViewHolderSingleLine extends SinglePictureViewHolderSingleLine {

    private TextView textView;

    public TextViewHolderSingleLine(View itemView, Context context) {
        super(itemView, context);

        textView = (TextView) itemView.findViewById(R.id.tipsTxtView);
    }

    /**
     * Text that Util.isEmpty rejects is ignored, so the view keeps whatever it showed before,
     * including text from an earlier binding.
     */
    public void setText(String tips) {
        if (!Util.isEmpty(tips)) {
            textView.setText(tips);
        }
    }
}
