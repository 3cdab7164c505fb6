/*
 * Loan term table: key 0 holds value -1, and keys 1 to 5 hold values 1 to 5, so every later
 * position equals its value.
 */
package com.daldetec.loan.adapter;

import android.util.SparseArray;

import com.daldetec.loan.model.Dictionary;

final class LoanTermDictionary extends SparseArray<Dictionary> {
	LoanTermDictionary() {
		put(0, new Dictionary(-1, "请选择"));
		put(1, new Dictionary(1, "半年以内"));
		put(2, new Dictionary(2, "一年以内"));
		put(3, new Dictionary(3, "2年以内"));
		put(4, new Dictionary(4, "3年以内"));
		put(5, new Dictionary(5, "3年以上"));
	}
}
