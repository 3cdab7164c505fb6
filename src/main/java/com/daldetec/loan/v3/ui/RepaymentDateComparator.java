/*
 * Sorts repayment entries in ascending natural order of their repaymentDate field. compare
 * delegates to compareByDate, which throws a NullPointerException if the first entry's date is
 * null.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.model.RepaymentEntity;

import java.util.Comparator;

class RepaymentDateComparator implements Comparator<RepaymentEntity> {

    final RepaymentActivity activity;

    RepaymentDateComparator(RepaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(RepaymentEntity t1, RepaymentEntity t2) {
        return compareByDate(t1, t2);
    }

    public int compareByDate(RepaymentEntity t1, RepaymentEntity t2) {
        return t1.repaymentDate.compareTo(t2.repaymentDate);
    }
}
