/*
 * Marital status table: key 0 holds value -1, then keys 1 to 5 map to the same values 1 to 5.
 */
package com.daldetec.loan.adapter;

import android.util.SparseArray;

import com.daldetec.loan.model.Dictionary;

final class MaritalStatusDictionary extends SparseArray<Dictionary> {
	MaritalStatusDictionary() {
		put(0, new Dictionary(-1, "请选择"));
		put(1, new Dictionary(1, "未婚"));
		put(2, new Dictionary(2, "已婚"));
		put(3, new Dictionary(3, "离婚"));
		put(4, new Dictionary(4, "丧偶"));
		put(5, new Dictionary(5, "其他"));
	}
}
