/*
 * Contact relation table. SparseArray orders by key, so key 4 (value 7) sits at position 4 even
 * though it is put last, and the keys stay contiguous from 0 to 6.
 */
package com.daldetec.loan.adapter;

import android.util.SparseArray;

import com.daldetec.loan.model.Dictionary;

final class ContactRelationDictionary extends SparseArray<Dictionary> {
	ContactRelationDictionary() {
		put(0, new Dictionary(-1, "请选择"));
		put(1, new Dictionary(1, "配偶"));
		put(2, new Dictionary(3, "父母"));
		put(3, new Dictionary(4, "兄弟姐妹"));
		put(5, new Dictionary(5, "朋友"));
		put(6, new Dictionary(6, "同事"));
		put(4, new Dictionary(7, "其他亲戚"));
	}
}
