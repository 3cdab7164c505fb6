/*
 * Shows the forum web page through HtmlFragment and reports the "MDLBBS" page name while visible.
 * It also switches the window's soft keyboard mode as the tab is shown or hidden.
 */
package com.wellatra.loanking.module.home.fragment;

import android.os.Bundle;
import android.view.WindowManager;

import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.istatistics.IStatistics;

public class ForunFragment extends HtmlFragment {

    public static ForunFragment newInstance(String url) {
        ForunFragment htmlFragment = new ForunFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, url);
        htmlFragment.setArguments(bundle);
        return htmlFragment;
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is set only if the fragment is showing, because hidden tabs also get
        // onResume.
        if (!isHidden()){
            VkerApplication.getInstance().setPageName("MDLBBS");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            // Resize mode lets the web page shrink above the keyboard while the forum is visible,
            // and the keyboard starts hidden.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            VkerApplication.getInstance().setPageName("MDLBBS");
            IStatistics.getInstance(getActivity()).pageStatisticView(VkerApplication.getInstance().getPageName());
        }else {
            // Pan mode is set back, with the keyboard always hidden, when another tab takes over
            // the window.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}
