/*
 * Fills the empty-state row with a fixed message and button text. Tapping the button opens the
 * main activity with the "MDLMakeMoney" target, records a tap statistic and then finishes the
 * current screen.
 */
package com.wellatra.loanking.module.earnmoney.adapter.viewHolder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.home.MDLMainActivity;
import com.wellatra.loanking.view.EmptyNoDataView;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;

public class MyIncomeEmptySingleHolder extends SingleLineRecyclerViewHolder
{
	private EmptyNoDataView emptyNoDataView;
	public MyIncomeEmptySingleHolder(View itemView, Context context)
	{
		super(itemView, context);
		emptyNoDataView = (EmptyNoDataView)itemView.findViewById(R.id.dataEmptyButtonView);
	}


	public void setInfo()
	{
		emptyNoDataView.setText("暂无收入明细")
				.setButtonText("去做经纪人，赚现金")
				.setBtnOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The context given to the constructor must be an Activity, because this
						// handler casts it to finish that screen after navigating and logging the
						// tap.
						VkerApplication.getInstance().gotoSpecifidActivity(MDLMainActivity.class, "MDLMakeMoney");
						//统计
						IStatistics.getInstance(context).pageStatisticTap(VkerApplication.getInstance().getPageName(), "makemoney");
						((Activity)context).finish();
					}
				});

	}
}
