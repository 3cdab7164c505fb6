/*
 * Supplies the React Native main component name from the segue topic, or null when there is no
 * segue or its topic is null or empty.
 */
package com.wellatra.loanking.rn;

import android.support.annotation.Nullable;

public class MDRNActivity extends BaseRNActivity {

    @Override
    @Nullable
    protected String getMainComponentName() {
        if (segue != null && segue.getTopic() != null && !"".equals(segue.getTopic())) {
            return segue.getTopic();
        }
        return null;
    }
}
