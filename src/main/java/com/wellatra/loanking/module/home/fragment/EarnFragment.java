/*
 * Shows a web page with a visible top bar titled for credit card applications, reusing the web
 * view handling of HtmlFragment. While this fragment is visible it reports the "MDLMakeMoney" page
 * name. A tap on the bar's right title records a tap statistic and opens the income screen through
 * the login check tool.
 */
package com.wellatra.loanking.module.home.fragment;

import android.os.Bundle;
import android.view.View;

import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.earnmoney.MDLMyIncomeActivity;
import com.wellatra.loanking.module.login.CheckLoginTool;

public class EarnFragment extends HtmlFragment implements View.OnClickListener{

    /**
     * The URL is stored under EXTRA_URL, where HtmlFragment.initUI reads it back.
     */
    public static EarnFragment newInstance(String url) {
        EarnFragment htmlFragment = new EarnFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, url);
        htmlFragment.setArguments(bundle);
        return htmlFragment;
    }

    @Override
    public void initUI() {
        super.initUI();
        setTopLayoutVisible();
        setTopTitle("办信用卡");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments still receive onResume, so the page name is set only when this tab is
        // actually showing.
        if (!isHidden())
            VkerApplication.getInstance().setPageName("MDLMakeMoney");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            VkerApplication.getInstance().setPageName("MDLMakeMoney");
            // A view statistic is sent only on a hide-to-show switch, and only after the page name
            // is set, because the statistic reads that name back.
            IStatistics.getInstance(getActivity()).pageStatisticView(VkerApplication.getInstance().getPageName());
        }
    }

    @Override
    protected void rightClick(View v) {
        // This runs from HtmlFragment.onClick when the right title is tapped.
        IStatistics.getInstance(getActivity()).pageStatisticTap(VkerApplication.getInstance().getPageName(), "myincome");
        CheckLoginTool.startActivity(getActivity(), MDLMyIncomeActivity.class);
    }
}
