/*
 * Opens a bundled HTML asset chosen by the intent's type extra, titling the screen from the same
 * table entry, or closes when the type has no entry.
 */
package com.wellatra.loanking.webview;

import com.wellatra.loanking.webview.Model.BaseModel.LocalWebViewData;

public class LocalHtmlActivity extends BaseWebViewActivity {

    private int type = LocalWebViewData.LocalWebViewType.TYPE_NONE.value;

    @Override
    public void willLoading(String url) {
        type = getIntent().getIntExtra("type", 0);
        Object[] obj = LocalWebViewData.getLocalHtmlData(type);
        if (obj == null) {
            // 检查本地文件配置是否正确，配置正确才会进这个else
            finish();
        } else {
            // Entry 0 is a title resource id and entry 1 a path under assets.
            setTitle((int)obj[0]);
            super.willLoading("file:///android_asset/" + obj[1]);
        }
    }
}
