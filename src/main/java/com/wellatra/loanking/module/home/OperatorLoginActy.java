package com.wellatra.loanking.module.home;

import com.wellatra.loanking.rn.BaseRNActivity;

/**
 * 运营商登录
 */

public class OperatorLoginActy extends BaseRNActivity {


    /**
     * Used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        // Must match the component name registered on the JavaScript side.
        return "OperatorPage";
    }



}
