/*
 * Lookup table from spinner position to business type: key 0 holds value -1 ahead of the choices,
 * and keys 1 to 6 map to values 101 to 106.
 */
package com.daldetec.loan.adapter;

import android.util.SparseArray;

import com.daldetec.loan.model.Dictionary;

final class BusinessTypeDictionary extends SparseArray<Dictionary> {
	BusinessTypeDictionary() {
		put(0, new Dictionary(-1, "请选择"));
		put(1, new Dictionary(101, "实体经营"));
		put(2, new Dictionary(102, "网商经营"));
		put(3, new Dictionary(103, "个人消费"));
		put(4, new Dictionary(104, "累积信用"));
		put(5, new Dictionary(105, "网贷体验"));
		put(6, new Dictionary(106, "其他"));
	}
}
