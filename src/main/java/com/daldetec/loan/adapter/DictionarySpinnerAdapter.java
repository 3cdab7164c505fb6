/*
 * Spinner adapter over one of seven fixed value tables, picked by the type constant passed to the
 * constructor. Each table's keys run from 0 without gaps, so a spinner position is used directly
 * as a key in getItem, getView, getDropDownView and indexOfValue. The tables are static and shared
 * by all adapters. indexOfValue maps a stored value back to a position.
 */
package com.daldetec.loan.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.daldetec.loan.R;
import com.daldetec.loan.model.Dictionary;

public class DictionarySpinnerAdapter implements SpinnerAdapter {
	public final static int MARITAL_STATUS = 1;
	public final static int EDUCATION = 2;
	public final static int BUSINESS_TYPE = 3;
	public final static int LOAN_TERM = 4;
	public final static int OCCUPATION = 5;
	public final static int BUSINESS_TYPE_VALUE = 6;
	public final static int CONTACT_RELATION = 7;

	/**
	 * These tables are built once per class load and shared by every instance, so an entry changed
	 * through one adapter shows in all of them.
	 */
	static SparseArray<Dictionary> maritalStatusItems = new MaritalStatusDictionary();
	static SparseArray<Dictionary> educationItems = new EducationDictionary();
	static SparseArray<Dictionary> businessTypeItems = new BusinessTypeDictionary();
	static SparseArray<Dictionary> loanTermItems = new LoanTermDictionary();
	static SparseArray<Dictionary> occupationItems = new OccupationDictionary();
	static SparseArray<Dictionary> businessTypeValueItems = new BusinessTypeValueDictionary();
	static SparseArray<Dictionary> relationItems = new ContactRelationDictionary();

	private Context context;
	private SparseArray<Dictionary> items;
	private int type = -1;

	public DictionarySpinnerAdapter(Context context, int type) {
		this.context = context;
		this.type = type;

		// type must be one of the seven constants; any other value leaves items null, and getCount
		// then throws a NullPointerException.
		switch (type) {
		case MARITAL_STATUS:
			items = maritalStatusItems;
			break;
		case EDUCATION:
			items = educationItems;
			break;
		case BUSINESS_TYPE:
			items = businessTypeItems;
			break;
		case BUSINESS_TYPE_VALUE:
			items = businessTypeValueItems;
			break;
		case LOAN_TERM:
			items = loanTermItems;
			break;
		case OCCUPATION:
			items = occupationItems;
			break;
		case CONTACT_RELATION:
			items = relationItems;
			break;
		}
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Scans from position 0, comparing each entry's value, and returns the first matching position
	 * or -1. For EDUCATION, value 3 gives 3. For BUSINESS_TYPE, 103 gives 3, while
	 * BUSINESS_TYPE_VALUE gives 2. For CONTACT_RELATION, 7 gives 4.
	 */
	public int indexOfValue(int value) {
		for (int i = 0; i < items.size(); i++) {
			// get(i) looks up by key, which matches the position only because the keys are
			// contiguous from 0.
			if (items.get(i).getValue() == value) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Dictionary dictionary = items.get(position);
		View view = null;

		if (convertView == null) {

			view = LayoutInflater.from(context).inflate(
					R.layout.ppd_spinner_item, parent, false);

			// The background is fixed at inflation and depends only on the adapter's type, so a
			// reused view already has the right one.
			if (type == BUSINESS_TYPE_VALUE) {
				view.setBackgroundResource(R.drawable.ppd_spinner_01);
			} else {
				view.setBackgroundResource(R.drawable.ppd_spinner_arrow);
			}
		} else {
			view = convertView;
		}

		TextView tv = (TextView) view.findViewById(android.R.id.text1);
		tv.setText(dictionary.getText());

		return view;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		Dictionary dictionary = items.get(position);
		View view = null;

		if (convertView == null) {

			view = LayoutInflater.from(context).inflate(
					R.layout.ppd_spinner_item, parent, false);
			view.setBackgroundResource(R.drawable.ppd_spinner_no_arrow);
		} else {
			view = convertView;
		}

		TextView tv = (TextView) view.findViewById(android.R.id.text1);
		// Empty text leaves the row's current text in place.
		if (!TextUtils.isEmpty(dictionary.getText())) {
			tv.setText(dictionary.getText());
		}

		return view;
	}

}
