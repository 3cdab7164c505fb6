/*
 * A React Native screen whose main component is registered as "MyFreeTicketPage".
 */
package com.wellatra.loanking.module.my;

import com.wellatra.loanking.rn.BaseRNActivity;

public class MDLFreeTickerActivity extends BaseRNActivity {

    @Override
    protected String getMainComponentName() {
        return "MyFreeTicketPage";
    }

}
