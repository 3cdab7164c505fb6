/*
 * Exposes Step to script code under its namespace by forwarding each next call to the Step given
 * at construction.
 */
package com.daldetec.loan.js.module.impl;

import android.webkit.JavascriptInterface;

import com.daldetec.loan.js.JsInject;
import com.daldetec.loan.js.module.Step;

public class StepModule implements JsInject,Step {
    private Step mStep;
    public StepModule(Step step){
        mStep = step;
    }

    @Override
    public String getNameSpace() {
        return NAMESPACE;
    }

    @JavascriptInterface
    @Override
    public void next(String code) {
        mStep.next(code);
    }
}
