/*
 * Maps the service availability check to one of two actions: available runs successAction, while
 * unavailable shows a fixed service-unavailable message first and then runs failAction. Whichever
 * action runs must be non-null.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.utils.ServiceVerifyUtils;
import com.daldetec.maf.common.AppState;

final class ServiceCheckListener implements ServiceVerifyUtils.VerifyCallback {

    final Runnable successAction;
    final Runnable failAction;

    ServiceCheckListener(Runnable success, Runnable fail) {
        successAction = success;
        failAction = fail;
    }

    @Override
    public void onVerifyResult(boolean available) {
        if (available) {
            successAction.run();
        } else {
            AppState.getInstance().showMessage("借款服务不可用，请联系客服");
            failAction.run();
        }
    }
}
