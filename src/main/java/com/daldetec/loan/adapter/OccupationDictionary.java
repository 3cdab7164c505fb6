/*
 * Occupation table with keys 0 to 4: key 0 holds value -1, and key 4 holds value 5, not 4.
 */
package com.daldetec.loan.adapter;

import android.util.SparseArray;

import com.daldetec.loan.model.Dictionary;

final class OccupationDictionary extends SparseArray<Dictionary> {
	OccupationDictionary() {
		put(0, new Dictionary(-1, "请选择"));
		put(1, new Dictionary(1, "工薪族"));
		put(2, new Dictionary(2, "私营业主"));
		put(3, new Dictionary(3, "网店卖家"));
		put(4, new Dictionary(5, "其他"));
	}
}
