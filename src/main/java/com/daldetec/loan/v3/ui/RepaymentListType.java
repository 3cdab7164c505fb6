/*
 * TypeReference subclass that keeps the BaseResponse<ArrayList<RepaymentEntity>> generic type for
 * fastjson when the schedule is parsed.
 */
package com.daldetec.loan.v3.ui;

import com.alibaba.fastjson.TypeReference;
import com.daldetec.loan.model.BaseResponse;
import com.daldetec.loan.model.RepaymentEntity;

import java.util.ArrayList;

class RepaymentListType extends TypeReference<BaseResponse<ArrayList<RepaymentEntity>>> {
}
