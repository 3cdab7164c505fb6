/*
 * Hosts a product's H5 page in an MdAppWebView. It is opened for a result with a product id, a
 * page URL and an optional styled right-hand title button. Each finished page load reveals the
 * close and right buttons and reports the URL, together with the latest page title, under
 * REQ_BIND_URL_ID. A list of recommended products is fetched once at start. Leaving through the
 * back arrow or hardware back key first walks the web history; leaving that way or through the
 * close button then opens the recommendation screen if the list is non-empty, and finishes
 * otherwise. File inputs in the page go through the system chooser, and onActivityResult hands the
 * picked Uri back to whichever WebView callback asked for it.
 */
package com.wellatra.loanking.module.product;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.entities.model.ButtonStyle;
import com.wellatra.loanking.entities.response.ProductListResponse;
import com.wellatra.loanking.httpClient.ProductRestUsage;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.utils.L;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.EmptyLoadFailView;
import com.wellatra.loanking.view.ThemeDialog;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;
import com.wellatra.loanking.webview.IWebView.IWebViewClient;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.loanking.webview.View.MdAppWebView;

/**
 * H5页面
 */
public class MDLProductDetailH5Activity extends BaseActivity {
    private static final String PRODUCT_ID = "productId";
    private static final String H5_URL = "h5_url";
    private static final int REQ_BIND_URL_ID = 1001;
    private static final int REQ_RECOMMEND_PRODUCT_ID = 1002;
    private static final String RIGHT_BUTTON = "right_button";
    /**
     * Request code for the recommendation screen; a RESULT_OK reply with this code closes this
     * screen too.
     */
    private static final int EXTRA_RECOMMEND = 101;

    private ProductRestUsage productRestUsage;
    /**
     * Stays null until the recommendation request succeeds, so an early close simply finishes.
     */
    private ProductListResponse recommendProductList;

    public static void startActivityForResult(Activity context, int requestCode , String productId,String h5Url,ButtonStyle rightButton){
        Intent intent = new Intent(context,MDLProductDetailH5Activity.class);
        intent.putExtra(PRODUCT_ID,productId);
        intent.putExtra(H5_URL,h5Url);
        intent.putExtra(RIGHT_BUTTON,rightButton);
        context.startActivityForResult(intent,requestCode);
    }

    private MdAppWebView webView;
    private TextView closeTxtView;
    private ProgressBar webProgressBar;
    private EmptyLoadFailView loadFailView;
    //H5地址
    private String h5Url;
    //H5标题
    private String h5Title;
    //产品ID
    private String productId;
    //点击右键之后的跳转
    private GlobalPageSegue rightBtnSegue;

    private ThemeDialog dialog;

    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the window starts with the keyboard hidden and resizes
        // when it appears, which keeps page form fields above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_product_detail_h5_layout;
    }

    @Override
    public void initUI() {
        topTitle = (TextView)findViewById(R.id.common_toplayout_title);
        topLeft = (TextView)findViewById(R.id.common_toplayout_left);
        topRight = (TextView) findViewById(R.id.common_toplayout_right);
        closeTxtView = (TextView)findViewById(R.id.closeTxtView);
        webView = (MdAppWebView)findViewById(R.id.webview);
        webProgressBar = (ProgressBar)findViewById(R.id.webProgressBar);
        loadFailView = (EmptyLoadFailView)findViewById(R.id.loadFailView);

        // Both buttons stay hidden until pageFinished shows them after a page load.
        topRight.setVisibility(View.GONE);
        closeTxtView.setVisibility(View.GONE);

        closeTxtView.setOnClickListener(this);
        topLeft.setOnClickListener(this);
        topRight.setOnClickListener(this);
        showTopLeftArrow();

        productRestUsage = new ProductRestUsage();

        initWebChromeClient();
        initWebViewClient();

        initEmptyView();

        ButtonStyle rightBtn = (ButtonStyle)getIntent().getSerializableExtra(RIGHT_BUTTON);
        if(rightBtn!=null){
            topRight.setText(rightBtn.getTitle());
            // Only a non-empty colour is applied. Color.parseColor throws IllegalArgumentException
            // for any text it cannot parse.
            if(!Util.isEmpty(rightBtn.getTextColor())) {
                topRight.setTextColor(Color.parseColor(rightBtn.getTextColor()));
            }
            rightBtnSegue = rightBtn.getSegue();
        }

        productId = getIntent().getStringExtra(PRODUCT_ID);
        h5Url = getIntent().getStringExtra(H5_URL);
        // With no URL nothing loads, the close and right buttons stay hidden, and only the back
        // arrow remains.
        if(!Util.isEmpty(h5Url)) {
            willLoading(h5Url);
        }

        // Fetched whether or not a URL was given, so a later exit can offer recommendations.
        requestRecProduct();
    }

    protected void setTopTitle(String title){
        topTitle.setText(title);
    }

    private void initEmptyView() {
        loadFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFailView.setVisibility(View.GONE);
                // The retry reloads the starting URL, not the page that failed.
                if(!Util.isEmpty(h5Url)) {
                    willLoading(h5Url);
                }
            }
        });
    }

    /**
     * Pending callbacks from the file chooser hooks: the single-Uri one comes from the older
     * openFileChooser forms, and the array one from onShowFileChooser. Whichever is set is
     * answered once and cleared, either in onActivityResult or in cancelFileChooser.
     */
    protected ValueCallback<Uri> mUploadMessage = null;
    protected ValueCallback<Uri[]> mUploadMsg = null;

    protected static final int FILECHOOSER_RESULTCODE = 102;

    private void initWebChromeClient(){
        webView.setWebChromeClient(new WebChromeClient(){

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTopTitle(title);
                // Kept for sendUrl. A page that never reports a title leaves the previous title in
                // place, so the bound title can belong to an earlier page.
                h5Title = title;
            }

            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                // On completion the bar is filled, hidden and reset to 0, so the next load starts
                // empty. Below 100 the bar only moves forward, so a lower report, such as 30 after
                // 60, is ignored.
                if (progress == 100) {
                    webProgressBar.setProgress(progress);
                    webProgressBar.setVisibility(View.GONE);
                    webProgressBar.setProgress(0);
                }else {
                    if (webProgressBar.getVisibility() == View.GONE) {
                        webProgressBar.setVisibility(View.VISIBLE);
                    }
                    if (webProgressBar.getProgress() < progress) {
                        webProgressBar.setProgress(progress);
                    }
                }
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                L.e("onConsoleMessage========>  "+ message+"  "+lineNumber);
            }

            // These are not overrides; older WebView versions find them by signature. The
            // one-argument and three-argument forms ask for images, the two-argument form accepts
            // any type, and all three share FILECHOOSER_RESULTCODE.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE);

            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadMsg = filePathCallback;
                boolean returnValue = true;
                try {
                    startActivityForResult(fileChooserParams.createIntent(), FILECHOOSER_RESULTCODE);
                } catch (ActivityNotFoundException e) {
                    // Returning false tells the WebView no chooser opened, and the callback is
                    // dropped so it is never answered later.
                    returnValue =false;
                    mUploadMsg = null;
                }
                return returnValue;

            }
        });
    }

    public void initWebViewClient(){
        webView.setWebViewClient(new IWebViewClient(){
            @Override
            public void pageStarted(WebView webView, String url, Bitmap favicon) {
                L.v("pageStarted===============>"+url);
                // Clears an earlier failure view whenever a new load begins.
                loadFailView.setVisibility(View.GONE);
            }

            @Override
            public void pageFinished(WebView webView, String url) {
                L.v("pageFinished===============>"+url);
                closeTxtView.setVisibility(View.VISIBLE);
                topRight.setVisibility(View.VISIBLE);
                // Every finished page, including pages reached through links inside the site, is
                // reported with the current h5Title.
                sendUrl(url);
            }

            @Override
            public boolean needOverrideUrlLoading(WebView webView, String url) {
                L.v("needOverrideUrlLoading===============>"+url);
                return false;
            }

            @Override
            public void receivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Shown over the page; tapping it triggers the reload set up in initEmptyView.
                loadFailView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void willLoading(String url){
        if(url!=null){
            webView.loadUrl(url);
            // Page-view statistics are logged only for loads made through this method, not for
            // links followed inside the page.
            IStatistics.getInstance(this).pageStatisticWithWeb("web","pv","view",url);
        }
    }

    private void requestRecProduct(){
        // The reply is stored in recommendProductList by refreshUI.
        productRestUsage.getRecommendProduct(this,REQ_RECOMMEND_PRODUCT_ID,getIdentification(),1,4);
    }

    private void back(){
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            showDialog();
        }
    }

    /**
     * Despite its name, this opens no dialog. It launches MDLProductRecommendActivity for a result
     * with the loaded list when that list has at least one component, and otherwise finishes at
     * once.
     */
    public void showDialog() {
        if(recommendProductList!=null && recommendProductList.getComponentInfos()!=null && recommendProductList.getComponentInfos().size()>0){
            MDLProductRecommendActivity.startActivityForResult(this,recommendProductList,EXTRA_RECOMMEND);
        }else{
            finish();
        }
    }

    private void sendUrl(String url){
        productRestUsage.bindH5Url(this,REQ_BIND_URL_ID,getIdentification(),productId,h5Title,url);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // No progress dialog is shown for these requests, so none is dismissed here.
        switch (taskId) {
            case REQ_BIND_URL_ID:
                if (msg.getIsSuccess()) {

                }
                break;
            case REQ_RECOMMEND_PRODUCT_ID:
                if (msg.getIsSuccess() && msg.getBaseResponse()!=null) {
                    // A failed reply keeps the earlier value, which is null if no request has
                    // succeeded.
                    recommendProductList = (ProductListResponse) msg.getBaseResponse().getData();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.unRegisterReceiver();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.common_toplayout_left:
                back();
                break;
            case R.id.closeTxtView:
                showDialog();
                break;
            case R.id.common_toplayout_right:
                // Null when no button was passed or it carried no segue; in that case the visible
                // button does nothing.
                if(rightBtnSegue!=null){
                    IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(),"strategy");
                    WebViewNativeMethodController controller = new WebViewNativeMethodController(this,null);
                    controller.segueAppSpecifiedPages(rightBtnSegue);
                }
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes the back key so the default finish does not run. back() then chooses between
        // web history, the recommendation screen and finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyUp(keyCode, event);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any non-OK result, such as backing out of the chooser, still answers the pending
        // callback with null; the WebView does not offer the chooser again while a callback is
        // unanswered.
        if(requestCode == FILECHOOSER_RESULTCODE && resultCode != RESULT_OK){
            cancelFileChooser();
        }
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case EXTRA_RECOMMEND:
                    finish();
                    break;
                case FILECHOOSER_RESULTCODE:
                {
                    if (null == mUploadMessage && null == mUploadMsg){
                        break;
                    }
                    Uri result = intent == null ? null : intent.getData();
                    if(result != null){
                        // The older callback is checked first. Only when it is empty is the array
                        // callback answered, with a one-element array.
                        if (mUploadMessage!=null) {
                            mUploadMessage.onReceiveValue(result);
                            mUploadMessage = null;
                        }else{
                            mUploadMsg.onReceiveValue(new Uri[] { result });
                            mUploadMsg = null;
                        }
                    }else{
                        // An OK result that carries no Uri is treated as a cancellation.
                        cancelFileChooser();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Answers each pending callback with null and clears it, so neither is answered twice.
     */
    private void cancelFileChooser(){
        if (mUploadMessage!=null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mUploadMsg!=null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        }
    }

}
