/*
 * Turns the third-party bind reply into the two updateMobileAuth flags: used_status equal to "1"
 * shows the authentication row, and bind_status equal to "1" marks it complete.
 */
package com.daldetec.loan.framgment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daldetec.loan.listenter.ResponseCallback;

class UsedBindStatusCallback implements ResponseCallback {
    final PersonalInfoOtherFragment owner;

    UsedBindStatusCallback(PersonalInfoOtherFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void divisionSystemProcess(int resultCode, String response) {
        try {
            if (resultCode == 0) {
                JSONObject responseJson = JSON.parseObject(response);
                // Only the first Content entry is read. A missing or empty array throws, and every
                // failure path, like a non-zero result code, hides the row and marks it not
                // complete.
                JSONObject contentJson = responseJson.getJSONArray("Content").getJSONObject(0);
                owner.updateMobileAuth("1".equals(contentJson.getString("used_status")),
                        "1".equals(contentJson.getString("bind_status")));
            } else {
                owner.updateMobileAuth(false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.updateMobileAuth(false, false);
        }
    }
}
