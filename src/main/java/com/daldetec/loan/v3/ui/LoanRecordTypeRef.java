/*
 * Captures BaseResponse<List<RecordEntity>> through fastjson's TypeReference, letting
 * LoanRecordListener parse the reply's data as a typed list of records.
 */
package com.daldetec.loan.v3.ui;

import com.alibaba.fastjson.TypeReference;
import com.daldetec.loan.model.BaseResponse;
import com.daldetec.loan.model.RecordEntity;

import java.util.List;

class LoanRecordTypeRef extends TypeReference<BaseResponse<List<RecordEntity>>> {

    final LoanRecordListener listener;

    LoanRecordTypeRef(LoanRecordListener listener) {
        this.listener = listener;
    }

}
