/*
 * Education table: key 0 holds value -1, and keys 1 to 6 hold values 1 to 6, so every later
 * position equals its value.
 */
package com.daldetec.loan.adapter;

import android.util.SparseArray;

import com.daldetec.loan.model.Dictionary;

final class EducationDictionary extends SparseArray<Dictionary> {
	EducationDictionary() {
		put(0, new Dictionary(-1, "请选择"));
		put(1, new Dictionary(1, "研究生及以上"));
		put(2, new Dictionary(2, "本科"));
		put(3, new Dictionary(3, "大专"));
		put(4, new Dictionary(4, "高中"));
		put(5, new Dictionary(5, "中专"));
		put(6, new Dictionary(6, "初中及以下"));
	}
}
