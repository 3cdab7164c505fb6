/*
 * Activity whose getMainComponentName names "QuotaPage" as the component its base class loads.
 */
package com.wellatra.loanking.module.home;

import com.wellatra.loanking.rn.BaseRNActivity;

public class CreditAmountTestActivity extends BaseRNActivity {


    @Override
    protected String getMainComponentName() {
        return "QuotaPage";
    }

}
