/*
 * Shows one income detail row from a PictureInfo: title, subtitle and description go into three
 * text views, and an extra detail text view appears on just one row.
 */
package com.wellatra.loanking.module.earnmoney.adapter.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;

public class MyIncomeDetailSingleHolder extends SingleLineRecyclerViewHolder
{
	private TextView  titleTxtView;

	private TextView timeTxtView;

	private TextView labelTxtView;

	private TextView incomeDetailTxtView;

	public MyIncomeDetailSingleHolder(View itemView, Context context)
	{
		super(itemView, context);
		titleTxtView = (TextView)itemView.findViewById(R.id.titleTxtView);
		timeTxtView = (TextView)itemView.findViewById(R.id.timeTxtView);
		labelTxtView = (TextView)itemView.findViewById(R.id.labelTxtView);
		incomeDetailTxtView = (TextView)itemView.findViewById(R.id.incomeDetailTxtView);
		// The extra view starts hidden until setInfo decides which row shows it.
		incomeDetailTxtView.setVisibility(View.GONE);
	}


	public void setInfo(int pos, PictureInfo pictureInfo)
	{
		if(pictureInfo != null)
		{
			// Only adapter position 1 shows the extra view. Every other row hides it explicitly,
			// because a recycled holder keeps whatever visibility its previous bind left.
			if (pos == 1)
			{
				incomeDetailTxtView.setVisibility(View.VISIBLE);
			}else
			{
				incomeDetailTxtView.setVisibility(View.GONE);
			}
			titleTxtView.setText(pictureInfo.getTitle());
			timeTxtView.setText(pictureInfo.getSubtitle());
			labelTxtView.setText(pictureInfo.getDescript());
		}
	}
}
