/*
 * Renders the income list by mapping each item's class to a row kind: IncomeInfo becomes a summary
 * header row, PictureInfo a detail row, and anything else an empty-state row. getItemViewType
 * picks the kind, and onCreateViewHolder inflates the matching layout and holder. onBindViewHolder
 * repeats the same type lookup, so each cast meets the holder type that was created for that row.
 */
package com.wellatra.loanking.module.earnmoney.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.loanking.R;
import com.wellatra.loanking.base.BaseExRecycleViewAdapter;
import com.wellatra.loanking.entities.model.IncomeInfo;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.module.earnmoney.adapter.viewHolder.MyIncomeDetailSingleHolder;
import com.wellatra.loanking.module.earnmoney.adapter.viewHolder.MyIncomeEmptySingleHolder;
import com.wellatra.loanking.module.earnmoney.adapter.viewHolder.MyIncomeHeaderSingleHolder;

public class MyIncomeAdapter extends BaseExRecycleViewAdapter
{

	public MyIncomeAdapter(Context context)
	{
		super(context);
	}

	/**
	 * No row is ever pinned, so the base adapter treats every position as an ordinary row.
	 */
	@Override
	public boolean isPinnedItem(int position)
	{
		return false;
	}

	@Override
	public int getItemViewType(int position)
	{
		Object object = getItem(position);
		if(object instanceof IncomeInfo)
		{
			return 0;
		}else if(object instanceof PictureInfo)
		{
			return 1;
		}
		// Any other object, including a null item (instanceof is false for null), falls to the
		// empty-state row.
		return 2;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		RecyclerView.ViewHolder holder = null;
		View v = null;
		switch (viewType)
		{
			case 0:
				v = LayoutInflater.from(context).inflate(R.layout.adapter_myincome_header_item,parent,false);
				holder = new MyIncomeHeaderSingleHolder(v,context);
				break;
			case 1:
				v = LayoutInflater.from(context).inflate(R.layout.adapter_myincome_list_item,parent,false);
				holder = new MyIncomeDetailSingleHolder(v,context);
				break;
		    case 2:
				v = LayoutInflater.from(context).inflate(R.layout.adapter_myincome_empty_item,parent,false);
				holder = new MyIncomeEmptySingleHolder(v,context);
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int
			position)
	{
		// The case is derived from getItemViewType again, which keeps each cast in step with the
		// holder built in onCreateViewHolder; changing one switch without the other breaks the
		// casts.
		switch (getItemViewType(position))
		{
			case 0:
				((MyIncomeHeaderSingleHolder)holder).setInfo(position,(IncomeInfo)
						getItem(position));
				break;
			case 1:
				((MyIncomeDetailSingleHolder)holder).setInfo(position,(PictureInfo)
						getItem(position));
				break;
			case 2:
				((MyIncomeEmptySingleHolder)holder).setInfo();
				break;
		}
	}
}
