/*
 * Response callback for RealNameAuthFragment that accepts divisionSystemProcess calls and does
 * nothing with the code or message.
 */
package com.daldetec.loan.framgment;

import com.daldetec.loan.listenter.ResponseCallback;

class IgnoredProcessListener implements ResponseCallback {

    final RealNameAuthFragment owner;

    IgnoredProcessListener(RealNameAuthFragment realnamefragment) {
        owner = realnamefragment;
    }

    @Override
    public void divisionSystemProcess(int i, String s) {
    }
}
