package com.daldetec.loan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldetec.loan.R;
import com.daldetec.loan.model.Rates;

import java.util.List;

/**
 * 借款期数下拉框, 首项 (空 Rates) 为 "请选择期数"
 */
public class RatesAdapter extends BaseAdapter {

    private final Context context;
    private final List<Rates> rates;

    public RatesAdapter(Context context, List<Rates> rates) {
        this.context = context;
        this.rates = rates;
    }

    /** 是否与当前使用的是同一份期数列表 */
    public boolean isSameData(List<Rates> other) {
        return rates == other;
    }

    @Override
    public int getCount() {
        return rates == null ? 0 : rates.size();
    }

    @Override
    public Rates getItem(int position) {
        return rates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, R.drawable.ppd_spinner_arrow);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, R.drawable.ppd_spinner_no_arrow);
    }

    private View bindView(int position, View convertView, ViewGroup parent, int background) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ppd_spinner_item, parent, false);
        }
        view.setBackgroundResource(background);
        TextView tv = (TextView) view.findViewById(android.R.id.text1);
        Rates item = getItem(position);
        tv.setText(item.getMonth() <= 0 ? "请选择期数" : item.getMonth() + "个月");
        return view;
    }
}
