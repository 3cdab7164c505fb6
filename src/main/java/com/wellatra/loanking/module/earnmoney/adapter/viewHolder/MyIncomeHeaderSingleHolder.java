/*
 * Fills the summary header row from an IncomeInfo: the total amount stands alone, and first- and
 * second-level customer counts and incomes fill left and right columns, each after a fixed label
 * prefix.
 */
package com.wellatra.loanking.module.earnmoney.adapter.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.entities.model.IncomeInfo;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;

public class MyIncomeHeaderSingleHolder extends SingleLineRecyclerViewHolder
{
	private TextView myIncomeAmountTxtView,customLeftTxtView,incomeLeftTxtView;

	private TextView customRightTxtView,incomeRightTxtView;

	public MyIncomeHeaderSingleHolder(View itemView, Context context)
	{
		super(itemView, context);
		myIncomeAmountTxtView = (TextView)itemView.findViewById(R.id.myIncomeAmountTxtView);
		customLeftTxtView = (TextView)itemView.findViewById(R.id.customLeftTxtView);
		incomeLeftTxtView = (TextView)itemView.findViewById(R.id.incomeLeftTxtView);
		customRightTxtView = (TextView)itemView.findViewById(R.id.customRightTxtView);
		incomeRightTxtView = (TextView)itemView.findViewById(R.id.incomeRightTxtView);
	}

	public void setInfo(int pos, IncomeInfo info)
	{
		// A null info leaves the views untouched, so a recycled holder would keep the text from
		// its previous bind.
		if(info != null)
		{
			myIncomeAmountTxtView.setText(info.getTotalAmount());
			// The labels are joined by string concatenation, so if a getter returns null the text
			// reads "null" after the label.
			customLeftTxtView.setText("一级客户数："+info.getFirstCustomer());
			customRightTxtView.setText("二级客户数："+info.getSecondCustomer());
			incomeLeftTxtView.setText("获得收入（元）："+info
					.getFirstIncome());
			incomeRightTxtView.setText("获得收入（元）："+info.getSecondIncome());
		}
	}

}
