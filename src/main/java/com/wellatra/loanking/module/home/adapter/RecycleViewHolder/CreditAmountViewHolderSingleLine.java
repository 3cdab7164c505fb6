/*
 * Binds the maximum-credit row, showing the amount and wiring two buttons that open other pages
 * through WebViewNativeMethodController. Both click listeners are attached once in the
 * constructor, while setAmountInfo runs on each bind and only updates the amount text and the URL
 * inside the shared webParam, so the apply button opens whatever URL the latest bind stored. Each
 * click first logs a tap through IStatistics, then builds a GlobalPageSegue with log set to 1 and
 * passes it to segueAppSpecifiedPages.
 */
package com.wellatra.loanking.module.home.adapter.RecycleViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.entities.model.ComponentInfo;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;
import com.wellatra.loanking.webview.Model.Segue.BaseSegueParams;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.loanking.webview.Model.Segue.WebParam;

/**
 * 最高可贷组件
 */

public class CreditAmountViewHolderSingleLine extends SingleLineRecyclerViewHolder{
    private final TextView moneyTV;
    /**
     * One WebParam per holder, shared by setAmountInfo, which writes the URL, and the apply
     * listener, which sets btn to 0 and sends it.
     */
    private WebParam webParam = new WebParam();
    private ComponentInfo componentInfo;
    public CreditAmountViewHolderSingleLine(View itemView, final Context context) {
        super(itemView, context);
        moneyTV = (TextView) itemView.findViewById(R.id.ucv_tv_money);
        // The test-amount button carries no web parameters; its segue only names a destination and
        // sets log to 1.
        itemView.findViewById(R.id.ucv_tv_test_amount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IStatistics.getInstance(context).pageStatisticTap("MDLMainActivity", "guessmoney");
                GlobalPageSegue globalPageSegue = new GlobalPageSegue();
                globalPageSegue.setDest("CreditAmountTestActivity");
                BaseSegueParams baseSegueParams = new BaseSegueParams();
                baseSegueParams.setLog(1);
                globalPageSegue.setSegue(baseSegueParams);
                WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(context,null);
                webViewNativeMethodController.segueAppSpecifiedPages(globalPageSegue);
            }
        });
        itemView.findViewById(R.id.ucv_tv_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IStatistics.getInstance(context).pageStatisticTap("MDLMainActivity", "apply");
                GlobalPageSegue globalPageSegue = new GlobalPageSegue();
                globalPageSegue.setDest("BaseWebViewActivity|ShareWebViewController");
                BaseSegueParams baseSegueParams = new BaseSegueParams();
                baseSegueParams.setLog(1);
                webParam.setBtn(0);
                baseSegueParams.setWeb(webParam);
                globalPageSegue.setSegue(baseSegueParams);
                WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(context,null);
                webViewNativeMethodController.segueAppSpecifiedPages(globalPageSegue);
            }
        });
    }

    public void setAmountInfo(ComponentInfo info) {
        componentInfo = info;
        // A null info leaves the amount text and the stored URL as they were after the previous
        // bind.
        if(null != info) {
            moneyTV.setText(info.getAmount());
            webParam.setUrl(info.getApply_url());
        }
    }

}
