/*
 * Hosts the React Native component registered as "PersonPage" inside a BaseRNFragment.
 */
package com.wellatra.loanking.module.home.fragment;

import android.support.annotation.Nullable;

import com.wellatra.loanking.rn.BaseRNFragment;

public class PersonFragment extends BaseRNFragment {
    @Nullable
    @Override
    protected String getMainComponentName() {
        return "PersonPage";
    }
}
