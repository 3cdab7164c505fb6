/*
 * Shows one loan product's details, lets the user pick or type a loan amount and a term, estimates
 * a per-period repayment, and submits a loan application. initUI resolves the product id, binds
 * the views and starts the detail request; replies for both requests arrive in refreshUI, matched
 * by task id, and the detail reply fills the product, loan, condition and comment sections. The
 * amount and term FormInfo objects taken from the reply are shared state: the wheel dialog
 * callback and the input listener write them, and calPayment and commit read them. The position
 * field tells the single wheel dialog which of the two forms it is editing. Submitting needs a
 * signed-in user and values within range, and the apply reply then launches PPDLoanAgent or opens
 * an H5 page whose OK result closes this screen.
 */
package com.wellatra.loanking.module.product;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldetec.loan.PPDLoanAgent;
import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.entities.model.ButtonStyle;
import com.wellatra.loanking.entities.model.CommentInfo;
import com.wellatra.loanking.entities.model.ComponentInfo;
import com.wellatra.loanking.entities.model.ConditionInfo;
import com.wellatra.loanking.entities.model.FormInfo;
import com.wellatra.loanking.entities.model.InterestInfo;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.entities.model.ProductDetailInfo;
import com.wellatra.loanking.entities.request.ApplyLoanRequest;
import com.wellatra.loanking.entities.response.ApplyLoanResponse;
import com.wellatra.loanking.httpClient.LoanRestUsage;
import com.wellatra.loanking.httpClient.ProductRestUsage;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.home.MDLMainActivity;
import com.wellatra.loanking.module.login.MDLLoginDialogActivity;
import com.wellatra.loanking.utils.DensityUtil;
import com.wellatra.loanking.utils.L;
import com.wellatra.loanking.utils.SelectMultiWheelViewDialog;
import com.wellatra.loanking.utils.ToastUtil;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.AutoWrapView;
import com.wellatra.loanking.view.EmptyLoadFailView;
import com.wellatra.loanking.view.MdlEditText;
import com.wellatra.loanking.view.ThemeDialog;
import com.wellatra.loanking.view.productView.ProductDetailCommentView;
import com.wellatra.loanking.view.productView.ProductDetailExplainView;
import com.wellatra.loanking.view.productView.ProductInfoView;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贷款产品详情页
 */
public class MDLProductDetailActivity extends BaseActivity {

    /**
     * Task ids passed to the rest calls and matched in refreshUI, so the product-detail reply and
     * the apply reply take different branches.
     */
    private final int REQ_PRODUCT_INFO_ID = 1001;
    private final int REQ_APPLY_LOAN_ID = 1002;
    /**
     * Request code for the H5 apply page; onActivityResult closes this screen only when that page
     * returns RESULT_OK under this code.
     */
    private final int APPLY_LOAN_CALLBACK_CODE = 101;

    /**
     * Intent extra key; initUI reads it only when the segue carries no pid.
     */
    private static final String PRODUCT_ID = "productId";

    private String productId;

    private RelativeLayout topRL;
    private EmptyLoadFailView emptyLoadFailView;
    private ProductInfoView productInfoView;
    private AutoWrapView autoWrapView;
    private TextView commitTxtView;
    private ThemeDialog themeDialog;
    /**
     * Right-nav style kept from the detail reply so that it can be handed to the H5 apply page.
     */
    private ButtonStyle buttonStyle;

    private LinearLayout loanLayout;
    private RelativeLayout loanAmountLayout;
    private TextView loanAmountLabelTxtView;
    private MdlEditText loanAmountEditView;
    private View loanAmountView;
    private TextView loanAmountRangeTxtView;
    private RelativeLayout loanTimeLayout;
    private TextView loanTimeLabelTxtView;
    private MdlEditText loanTimeEditView;
    private View loanTimeView;
    private TextView loanTimeRangeTxtView;
    private LinearLayout loanExplainLayout;
    private LinearLayout loanRateLayout;
    private TextView loanRateTxtView;
    private TextView loanRateExplainTxtView;
    private LinearLayout loanPaymentLayout;
    private TextView loanPaymentTxtView;
    private TextView loanPaymentExplainTxtView;
    private LinearLayout loanLendTimeLayout;
    private TextView loanLendTimeTxtView;
    private TextView loanLendTimeExplainTxtView;
    private TextView loanRepaymentWayTxtView;
    private View loanLineView1;
    private View loanLineView2;

    private ProductDetailExplainView productDetailExplainView;
    private ProductDetailCommentView productDetailCommentView;

    private LoanRestUsage loanRestUsage;
    private ProductRestUsage productRestUsage;

    /**
     * A single dialog serves both the amount and the term; the position field decides which
     * FormInfo its ok callback writes.
     */
    private SelectMultiWheelViewDialog selectMultiWheelViewDialog;
    /**
     * Each entry pairs an amount (title) with a term (subtitle); when linkageType is 1, picking
     * one side in the wheel fills in the other.
     */
    private List<PictureInfo> linkageList;//联动数据

    private int linkageType;//联动类型（1为联动）
    /**
     * Set to 2 when the server repay type is 3, otherwise to 1, and sent as apply_term_unit.
     */
    private int repayType;  //还款期限的类型


    //=============================
    // 后台返回数据
    // ============================
    private double rate = 0;
    /**
     * Entries 0 and 1 of the server's calculate list, or null until a reply with at least two
     * entries arrives; calPayment and commit read their values.
     */
    private FormInfo formInfoAmount;
    private FormInfo formInfoTime;

    /**
     * 0 means the amount and 1 means the term; onClick sets it just before the wheel dialog opens.
     */
    private int position = 0;


    /**
     * Passes no product id, so initUI must get a pid from segue, or it finds the id empty.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context,MDLProductDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * The id is read back in initUI under PRODUCT_ID.
     */
    public static void startActivity(Context context, String productId) {
        Intent intent = new Intent(context, MDLProductDetailActivity.class);
        intent.putExtra(PRODUCT_ID, productId);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_product_detail_layout;
    }

    @Override
    public void initUI() {
        // These title bar fields are not declared in this class, so they come from BaseActivity.
        topTitle = (TextView) this.findViewById(R.id.common_toplayout_title);
        topRight = (TextView) this.findViewById(R.id.common_toplayout_right);
        topLeft = (TextView) this.findViewById(R.id.common_toplayout_left);
        commitTxtView = (TextView) this.findViewById(R.id.commitTxtView);
        RelativeLayout titleBar = (RelativeLayout) this.findViewById(R.id.apdl_title_bar);

        topLeft.setOnClickListener(this);
        commitTxtView.setOnClickListener(this);

        topTitle.setText("产品详情");
        topTitle.setTextColor(getResources().getColor(R.color.title_bar_text_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.title_bar_bg_color));
        showTopLeftArrow();
        // Submit stays hidden until refreshInfo receives non-null detail info.
        commitTxtView.setVisibility(View.GONE);

        // A pid from segue takes priority over the intent extra.
        if (segue != null && !Util.isEmpty(segue.getPid())) {
            productId = segue.getPid();
        } else {
            productId = getIntent().getStringExtra(PRODUCT_ID);
        }

        // An empty id goes to showToastMsgAndFinish with a parameter error message.
        if (Util.isEmpty(productId)) {
            showToastMsgAndFinish("参数异常");
        }

        // Views must be bound before requestInfo, because the reply handlers write to them.
        initView();

        // Created before requestInfo, which calls productRestUsage; themeDialog is needed later by
        // showDialog.
        productRestUsage = new ProductRestUsage();
        loanRestUsage = new LoanRestUsage();
        themeDialog = new ThemeDialog(this);

        requestInfo();

        // =============================
        // 数据统计
        // =============================
        Map<String, String> params = new HashMap<>();
        params.put("product_id", productId);
        // Logs a page view tagged with the product id under the application's current page name.
        IStatistics.getInstance(this).pageStatisticView(VkerApplication.getInstance().getPageName(), params);
    }


    /**
     * Binds every section and hides the parts that wait on the detail reply; the sections do not
     * depend on each other's order.
     */
    private void initView() {
        //初始化产品信息View
        initProductView();
        //初始化贷款信息View
        initLoanInfo();
        //初始化解锁条件View
        initExplainInfo();
        //初始化评论View
        initCommentInfo();
        //初始化data为空的View
        initEmptyView();
    }


    private void initProductView() {
        productInfoView = (ProductInfoView) findViewById(R.id.productInfoView);
        autoWrapView = (AutoWrapView) findViewById(R.id.autoWrapView);


        // Kept hidden until refreshProductInfo gets a non-null ComponentInfo.
        productInfoView.setVisibility(View.GONE);
        autoWrapView.setVisibility(View.GONE);
    }

    private void initLoanInfo() {
        loanLayout = (LinearLayout) findViewById(R.id.loanLayout);
        loanAmountLayout = (RelativeLayout) findViewById(R.id.loanAmountLayout);
        loanAmountView = (View) findViewById(R.id.loanAmountView);
        loanAmountEditView = (MdlEditText) findViewById(R.id.loanAmountEditView);
        loanAmountLabelTxtView = (TextView) findViewById(R.id.loanAmountLabelTxtView);
        loanAmountRangeTxtView = (TextView) findViewById(R.id.loanAmountRangeTxtView);
        loanTimeLayout = (RelativeLayout) findViewById(R.id.loanTimeLayout);
        loanTimeView = (View) findViewById(R.id.loanTimeView);
        loanTimeEditView = (MdlEditText) findViewById(R.id.loanTimeEditView);
        loanTimeLabelTxtView = (TextView) findViewById(R.id.loanTimeLabelTxtView);
        loanTimeRangeTxtView = (TextView) findViewById(R.id.loanTimeRangeTxtView);

        loanExplainLayout = (LinearLayout) findViewById(R.id.loanExplainLayout);
        loanRateLayout = (LinearLayout) findViewById(R.id.loanRateLayout);
        loanRateTxtView = (TextView) findViewById(R.id.loanRateTxtView);
        loanRateExplainTxtView = (TextView) findViewById(R.id.loanRateExplainTxtView);
        loanPaymentLayout = (LinearLayout) findViewById(R.id.loanPaymentLayout);
        loanPaymentTxtView = (TextView) findViewById(R.id.loanPaymentTxtView);
        loanPaymentExplainTxtView = (TextView) findViewById(R.id.loanPaymentExplainTxtView);
        loanLendTimeLayout = (LinearLayout) findViewById(R.id.loanLendTimeLayout);
        loanLendTimeTxtView = (TextView) findViewById(R.id.loanLendTimeTxtView);
        loanLendTimeExplainTxtView = (TextView) findViewById(R.id.loanLendTimeExplainTxtView);
        loanLineView1 = (View) findViewById(R.id.loanLineView1);
        loanLineView2 = (View) findViewById(R.id.loanLineView2);
        loanRepaymentWayTxtView = (TextView) findViewById(R.id.loanRepaymentWayTxtView);

        // Both the overlay view and the edit text or label take clicks: onClick sends overlay
        // clicks to the wheel dialog and edit or label clicks to cursor handling.
        loanAmountView.setOnClickListener(this);
        loanAmountEditView.setOnClickListener(this);
        loanAmountLabelTxtView.setOnClickListener(this);
        loanTimeView.setOnClickListener(this);
        loanTimeEditView.setOnClickListener(this);
        loanTimeLabelTxtView.setOnClickListener(this);
        // refreshLoanInfo makes the whole loan block visible.
        loanLayout.setVisibility(View.GONE);

        // The wheel dialog is built once here and reused for every pick.
        initSelectWheelViewDialog();
    }

    private void initExplainInfo() {
        productDetailExplainView = (ProductDetailExplainView) findViewById(R.id.productDetailExplainView);
    }


    private void initCommentInfo() {
        productDetailCommentView = (ProductDetailCommentView) findViewById(R.id.productDetailCommentView);
    }

    private void initEmptyView() {
        emptyLoadFailView = (EmptyLoadFailView) findViewById(R.id.dataEmptyView);
        // Tapping the empty or failure view sends the detail request again.
        emptyLoadFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestInfo();
            }
        });
    }

    /**
     * refreshUI dismisses the progress dialog whatever the outcome.
     */
    private void requestInfo() {
        showProgressDialog();
        productRestUsage.getProductDetial(this, REQ_PRODUCT_INFO_ID, getIdentification(), productId);
    }

    /**
     * Null info, from a failed request or missing data, shows the retry view; otherwise each
     * section checks its own part for null.
     */
    private void refreshInfo(ProductDetailInfo info) {
        if (info != null) {
            emptyLoadFailView.setVisibility(View.GONE) ;
            commitTxtView.setVisibility(View.VISIBLE);
            //右上角操作

            refreshRightBtn(info.getRightNavBtn());
            //产品信息
            refreshProductInfo(info.getProductInfo());
            //贷款信息
            refreshLoanInfo(info.getInterestInfo());
            //使用条件
            refreshExplainInfo(info.getConditionInfo());
            //评论信息
            refreshCommentInfo(info.getProductInfo(), info.getCommentInfo());
        } else {
            emptyLoadFailView.setVisibility(View.VISIBLE) ;
        }
    }

    /**
     * Keeps the style for the apply step; a click acts only when the style has a segue, logging a
     * "strategy" event and handing navigation to WebViewNativeMethodController.
     */
    public void refreshRightBtn(final ButtonStyle style) {
        if (style != null) {
            this.buttonStyle = style;
            topRight.setText(style.getTitle());
            if (!Util.isEmpty(style.getTextColor())) {
                // Color.parseColor throws IllegalArgumentException on strings it cannot parse, so
                // the server color must be in a form such as #RRGGBB.
                topRight.setTextColor(Color.parseColor(style.getTextColor()));
            }

            topRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (style.getSegue() != null) {
// =============================
// 数据统计
// =============================
                        IStatistics.getInstance(MDLProductDetailActivity.this).pageStatisticProduct(VkerApplication.getInstance().getPageName(), "strategy", productId);
                        WebViewNativeMethodController webViewNativeMethodController =
                                new WebViewNativeMethodController(MDLProductDetailActivity.this, null);
                        webViewNativeMethodController.segueAppSpecifiedPages(style.getSegue());
                    }
                }
            });
        }
    }

    private void refreshProductInfo(ComponentInfo componentInfo) {
        if (componentInfo != null) {
            productInfoView.setVisibility(View.VISIBLE);
            productInfoView.setProductDetialInfoItem(componentInfo);
            productInfoView.setRemarkTxtView(R.color.grey11,0);
            // The tag row is shown only for a non-empty anchor list.
            if (componentInfo.getAnchor() != null && componentInfo.getAnchor().size() > 0) {
                autoWrapView.setVisibility(View.VISIBLE);
                autoWrapView.setHorizontalSpaceMargin(DensityUtil.dp2px(this,5));
                autoWrapView.setVerticalSpaceMargin(DensityUtil.dp2px(this,7));

                // Clears old tags so that a reload after a retry does not add them twice.
                autoWrapView.removeAllViews();
                for (ComponentInfo autoWrapInfo : componentInfo.getAnchor()) {
                    //过滤掉标签内容空白的tag
                    if (!Util.isEmpty(autoWrapInfo.getTitle())) {
                        autoWrapView.addDefaultTxtView(autoWrapInfo, autoWrapInfo.getTitle(), getResources().getDimensionPixelSize(R.dimen.sp12), getResources().getColor(R.color.themeColor), R.drawable.bg_round_orange1);
                    }
                }

            }
        }
    }

    private void refreshLoanInfo(InterestInfo interestInfo) {
        if (interestInfo != null) {
            // Maps a server repay type of 3 to term unit 2 and every other value to 1.
            if (interestInfo.getRepayType() == 3) {
                repayType = 2;
            } else {
                repayType = 1;
            }
            this.linkageType = interestInfo.getLinkageType();//是否走联动
            this.linkageList = interestInfo.getLinkageList();//联动数据List

            loanLayout.setVisibility(View.VISIBLE);
            // Needs at least two entries, with the amount at index 0 and the term at index 1;
            // otherwise both forms keep their earlier values (null on the first load) and
            // calPayment shows "0".
            if (interestInfo.getCacluateList() != null && interestInfo.getCacluateList().size() >= 2) {

                //贷款金额
                formInfoAmount = interestInfo.getCacluateList().get(0);
                if (formInfoAmount != null) {
                    // Type "0" means free input: the edit text takes focus, reports completion
                    // through listener index 0 and shows the title as its label, and the overlay
                    // is hidden so that taps reach the edit text. Any other type is a picker: the
                    // overlay shows, the edit text cannot take focus and the label becomes a down
                    // arrow.
                    if ("0".equals(formInfoAmount.getType())) {//输入框
                        loanAmountEditView.setFocusable(true);
                        loanAmountEditView.setCursorVisible(false);
                        loanAmountEditView.setOnInputCompleteListener(new MyOnInputCompleteListener(0));
                        loanAmountEditView.setIsNeedShowToast(true).setIsNeedDelay(true).setFormInfo(formInfoAmount);
                        loanAmountView.setVisibility(View.GONE);


                        loanAmountLabelTxtView.setText(formInfoAmount.getTitle());
                        loanAmountLabelTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        // A preset picks up the title as a suffix, so subtitle "3000" with title
                        // "X" shows "3000X".
                        if (!Util.isEmpty(formInfoAmount.getSubtitle()))
                            loanAmountEditView.setText(formInfoAmount.getSubtitle() + formInfoAmount.getTitle());
                        loanAmountEditView.setFocusable(false);
                        loanAmountView.setVisibility(View.VISIBLE);
                        loanAmountLabelTxtView.setText("");
                        loanAmountLabelTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.common_btn_arrowdown), null);

                    }
                    // Descript doubles as the toast text when checkValueLimit rejects this form.
                    loanAmountRangeTxtView.setText(formInfoAmount.getDescript());
                }

                //还款期限
                formInfoTime = interestInfo.getCacluateList().get(1);
                if (formInfoTime != null) {
                    // The term follows the same input-or-picker rules, using listener index 1.
                    if ("0".equals(formInfoTime.getType())) {
                        loanTimeEditView.setFocusable(true);
                        loanTimeEditView.setCursorVisible(false);
                        loanTimeEditView.setOnInputCompleteListener(new MyOnInputCompleteListener(1));
                        loanTimeEditView.setIsNeedShowToast(true).setIsNeedDelay(true).setFormInfo(formInfoTime);
                        loanTimeView.setVisibility(View.GONE);
                        loanTimeLabelTxtView.setText(formInfoTime.getTitle());
                        loanTimeLabelTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        if (!Util.isEmpty(formInfoTime.getSubtitle()))
                            loanTimeEditView.setText(formInfoTime.getSubtitle() + formInfoTime.getTitle());
                        loanTimeEditView.setFocusable(false);
                        loanTimeView.setVisibility(View.VISIBLE);
                        loanTimeLabelTxtView.setText("");
                        loanTimeLabelTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.common_btn_arrowdown), null);
                    }
                    loanTimeRangeTxtView.setText(formInfoTime.getDescript());
                }

            }


            //贷款利率
            if (interestInfo.getRateInfo() != null) {
                loanRateLayout.setVisibility(View.VISIBLE);

                // The server sends a percent string, so "1.5" gives rate 0.015; an unparseable
                // title leaves the previous rate (0 at first), while the text below still shows
                // the formatted title.
                try {
                    rate = Double.parseDouble(interestInfo.getRateInfo().getTitle()) / 100;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                loanRateTxtView.setText(Util.formatMoney(interestInfo.getRateInfo().getTitle()) + "%");
                loanRateExplainTxtView.setText(interestInfo.getRateInfo().getSubtitle());
            } else {
                loanRateLayout.setVisibility(View.GONE);
                // A missing rate or a missing payment hides the first divider.
                loanLineView1.setVisibility(View.GONE);
            }

            //还款金额
            if (interestInfo.getPaymentInfo() != null) {
                loanPaymentLayout.setVisibility(View.VISIBLE);
                loanPaymentTxtView.setText(interestInfo.getPaymentInfo().getTitle());
                loanPaymentExplainTxtView.setText(interestInfo.getPaymentInfo().getSubtitle());
            } else {
                loanPaymentLayout.setVisibility(View.GONE);
                loanLineView1.setVisibility(View.GONE);
            }

            //放款时间
            if (interestInfo.getLoadnInfo() != null) {
                loanLendTimeLayout.setVisibility(View.VISIBLE);
                loanLendTimeTxtView.setText(interestInfo.getLoadnInfo().getTitle());
                loanLendTimeExplainTxtView.setText(interestInfo.getLoadnInfo().getSubtitle());

            } else {
                loanLendTimeLayout.setVisibility(View.GONE);
                // A missing lend time hides the second divider.
                loanLineView2.setVisibility(View.GONE);
            }

            if (!Util.isEmpty(interestInfo.getPayType())) {
                loanRepaymentWayTxtView.setText(interestInfo.getPayType());
            } else {
                loanRepaymentWayTxtView.setVisibility(View.GONE);
            }

            // Run once here so that preset values show an estimate; the picker and input callbacks
            // run it again after every change.
            calPayment();
        }
    }

    private void initSelectWheelViewDialog() {
        selectMultiWheelViewDialog = new SelectMultiWheelViewDialog(this);
        selectMultiWheelViewDialog.setOnSelectWheelListener(new SelectMultiWheelViewDialog.OnSelectWheelListener() {
            @Override
            public void ok(FormInfo form, String titles, String typeId) {
                // The picked id becomes the form value and the picked titles become its display
                // text.
                if (position == 0) {//贷款金额
                    formInfoAmount.setValue(typeId);
                    formInfoAmount.setSubtitle(titles);
                    loanAmountEditView.setText(formInfoAmount.getSubtitle());
                    // With linkage, every entry whose title equals the picked amount copies its
                    // subtitle into the term, as the value and as the display text with the term
                    // title appended, so the last match wins. For example, entry title "1000" with
                    // subtitle "6" sets the term value to "6" when 1000 is picked.
                    if (linkageType == 1 && linkageList != null && linkageList.size() > 0) {//如果是联动状态
                        for (PictureInfo info : linkageList) {
                            if (info != null) {
                                if (!Util.isEmpty(typeId) && typeId.equals(info.getTitle())) {//根据联动关系同步还款期限
                                    if (!Util.isEmpty(info.getSubtitle())) {
                                        formInfoTime.setValue(info.getSubtitle());
                                        formInfoTime.setSubtitle(info.getSubtitle() + formInfoTime.getTitle());
                                        loanTimeEditView.setText(formInfoTime.getSubtitle());
                                    }

                                }
                            }

                        }
                    }
                } else {
                    // The reverse of the amount branch: the term is picked, and entries whose
                    // subtitle matches copy their title into the amount.
                    formInfoTime.setValue(typeId);
                    formInfoTime.setSubtitle(titles);
                    loanTimeEditView.setText(formInfoTime.getSubtitle());
                    if (linkageType == 1 && linkageList != null && linkageList.size() > 0) {//如果是联动状态
                        for (PictureInfo info : linkageList) {
                            if (info != null) {
                                if (!Util.isEmpty(typeId) && typeId.equals(info.getSubtitle())) {//根据联动关系同步贷款金额
                                    if (!Util.isEmpty(info.getTitle())) {
                                        formInfoAmount.setValue(info.getTitle());
                                        formInfoAmount.setSubtitle(info.getTitle() + formInfoAmount.getTitle());
                                        loanAmountEditView.setText(formInfoAmount.getSubtitle());

                                    }

                                }
                            }

                        }
                    }


                }
                // Recalculates after either branch, so the estimate reflects a linked change as
                // well.
                calPayment();
            }
        });
    }

    /**
     * Runs when MdlEditText reports finished input; it copies the text into both the subtitle and
     * the value of its form, then recalculates.
     */
    class MyOnInputCompleteListener implements MdlEditText.OnInputCompleteListener {


        /**
         * Fixed when the listener is built (0 for the amount, 1 for the term), and it shadows the
         * activity's position field.
         */
        private int position;

        public MyOnInputCompleteListener(int position) {
            this.position = position;
        }

        @Override
        public void onImputComplete() {
            if (position == 0) {
                formInfoAmount.setSubtitle(loanAmountEditView.getText().toString());
                formInfoAmount.setValue(loanAmountEditView.getText().toString());
            } else {
                formInfoTime.setSubtitle(loanTimeEditView.getText().toString());
                formInfoTime.setValue(loanTimeEditView.getText().toString());
            }
            calPayment();
        }
    }


    /**
     * Runs only while the payment row is visible. Payment is principal plus simple interest over
     * the term, divided by the term: with money 1000, rate 0.01 and time 10 it gives (1000*0.01*10
     * + 1000)/10 = 110.
     */
    private void calPayment() {

        //贷款还款金额
        if (loanPaymentLayout.getVisibility() != View.GONE) {
            if (formInfoAmount != null && formInfoTime != null) {
                //贷款金额
                double money = (double) Util.stringToNum(formInfoAmount.getValue());

                //还款期限
                double time = (double) Util.stringToNum(formInfoTime.getValue());

                // A zero or unparsed term shows "0" instead of dividing by zero.
                if (time==0){
                    loanPaymentTxtView.setText("0");
                }else {
                    double payment = (money * rate * time + money) / time;
                    String paymentInfo = Util.formatMoney(String.valueOf(payment));
                    // An empty result from formatMoney falls back to "0".
                    loanPaymentTxtView.setText(Util.isEmpty(paymentInfo) ? "0" : paymentInfo + "");

                }
            } else {
                // Either form missing, for example before a full reply, shows "0".
                loanPaymentTxtView.setText("0");
            }
        }
    }

    /**
     * A null list leaves the explain view as it was.
     */
    private void refreshExplainInfo(List<ConditionInfo> list) {
        if (list != null) {
            productDetailExplainView.setInfos(list);
        }
    }

    /**
     * Comments are filled only when the reply has them, and the product info is passed alongside.
     */
    private void refreshCommentInfo(ComponentInfo productInfo, CommentInfo commentInfo) {
        if (commentInfo != null) {
            productDetailCommentView.setProductInfo(productInfo);
            productDetailCommentView.setCommentInfo(productId, commentInfo);
        }
    }

    /**
     * 校验form值范围
     *
     * @param formInfo
     * @return 当前form值是否符合设定范围
     */
    private boolean checkValueLimit(FormInfo formInfo) {
        // A null form fails without a toast. A form whose isNull() is true skips every check and
        // passes. An empty value fails. With needCheckNumSize, an extInfo of two entries treats
        // index 1 as a minimum, and one of three entries treats indexes 1 and 2 as minimum and
        // maximum; index 0 is never read here. For example, ["a","500","5000"] rejects "6000".
        boolean checkResult = true;
        if (formInfo == null)
            checkResult = false;
        else if (!formInfo.isNull()) {
            if (!Util.isEmpty(formInfo.getValue())) {
                List<String> limits = formInfo.getExtInfo();
                if (limits != null && limits.size() > 1 && formInfo.needCheckNumSize()) {
                    double value = Util.stringToNum(formInfo.getValue());
                    if (limits.size() == 2) {
                        double limitValue = Util.stringToNum(limits.get(1));
                        if (value < limitValue) {
                            checkResult = false;
                        }
                    } else if (limits.size() == 3) {
                        double min = Util.stringToNum(limits.get(1));
                        double max = Util.stringToNum(limits.get(2));
                        if (value < min || value > max) {
                            checkResult = false;
                        }
                    }
                }
            } else
                checkResult = false;
        }
        // A failure toasts the form's descript, or a generic "cannot be empty" text when descript
        // is empty.
        if (!checkResult && formInfo != null) {
            if (!Util.isEmpty(formInfo.getDescript())) {
                ToastUtil.showCenter(this, formInfo.getDescript());
            } else {
                ToastUtil.showCenter(this, "数据填写不能为空！");
            }
        }
        return checkResult;
    }

    /**
     * The term is checked only once the amount passes, so a submit shows at most one toast.
     * onClick calls this only for a signed-in user, whose phone goes into the request.
     */
    private void commit() {
        if (checkValueLimit(formInfoAmount)) {
            if (checkValueLimit(formInfoTime)) {
                ApplyLoanRequest request = new ApplyLoanRequest();
                request.setProduct_id(productId);

                request.setApply_amount(formInfoAmount.getValue());
                request.setApply_term(formInfoTime.getValue());
                // The unit comes from repayType, set when the detail reply arrived.
                request.setApply_term_unit(repayType+"");
                request.setPhone(GlobalHolder.getHolder().getUser().phone);
                request.setIs_sign(1);
                request.setProduct_type(1);
                showProgressDialog();
                // The reply comes back to refreshUI under REQ_APPLY_LOAN_ID.
                loanRestUsage.applyLoan(this, REQ_APPLY_LOAN_ID, getIdentification(), request);
            }
        }
    }

    /**
     * Empty content shows nothing. The code, 1 or 2, comes from the apply error codes and only
     * selects which statistics label is logged.
     */
    public void showDialog(final String content, final int code) {
        if (!Util.isEmpty(content)) {
            themeDialog.show(null, content, "知道了", "看看其他产品", new ThemeDialog.OnDialogClickListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    // The positive button logs other1 or other2, moves to the main screen with
                    // target "MDLSearch" and closes this screen; the other button logs get1 or
                    // get2 and stays.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        if (code == 1) {
// =============================
// 数据统计
// =============================
                            IStatistics.getInstance(MDLProductDetailActivity.this).pageStatisticProduct(VkerApplication.getInstance().getPageName(), "other1", productId);

                        } else if (code == 2) {
// =============================
// 数据统计
// =============================
                            IStatistics.getInstance(MDLProductDetailActivity.this).pageStatisticProduct(VkerApplication.getInstance().getPageName(), "other2", productId);

                        }
                        VkerApplication.getInstance().gotoSpecifidActivity(MDLMainActivity.class, "MDLSearch");
                        MDLProductDetailActivity.this.finish();

                    } else {
                        if (code == 1) {
// =============================
// 数据统计
// =============================
                            IStatistics.getInstance(MDLProductDetailActivity.this).pageStatisticProduct(VkerApplication.getInstance().getPageName(), "get1", productId);
                        } else if (code == 2) {
// =============================
// 数据统计
// =============================
                            IStatistics.getInstance(MDLProductDetailActivity.this).pageStatisticProduct(VkerApplication.getInstance().getPageName(), "get2", productId);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void refreshUI(int taskID, MSG message) {
        // Dismissed first, for both tasks and for success or failure alike.
        dismissProgressDialog();
        switch (taskID) {
            case REQ_PRODUCT_INFO_ID:
                ProductDetailInfo info = null;
                // A failure leaves info null, so refreshInfo shows the retry view.
                if (message.getIsSuccess() && message.getBaseResponse() != null) {
                    info = (ProductDetailInfo) message.getBaseResponse().getData();
                }
                refreshInfo(info);
                break;
            case REQ_APPLY_LOAN_ID:
                if (message.getIsSuccess() && message.getBaseResponse() != null) {
                    ApplyLoanResponse applyLoanResponse = (ApplyLoanResponse) message.getBaseResponse().getData();
                    // A null response or an empty apply url does nothing further.
                    if (applyLoanResponse != null && !Util.isEmpty(applyLoanResponse.getApply_url())) {
                        // A url containing "paipaidai" hands off to PPDLoanAgent with the user's
                        // phone; any other url opens the H5 page for result, together with the
                        // kept right-button style.
                        if (applyLoanResponse.getApply_url().contains("paipaidai")) {//判断是否是拍拍贷的产品
                            String phone = GlobalHolder.getHolder().getUser().phone;
                            PPDLoanAgent.getInstance().initLaunch(this, phone);
                        } else {
                            MDLProductDetailH5Activity.startActivityForResult(this, APPLY_LOAN_CALLBACK_CODE, productId, applyLoanResponse.getApply_url(), buttonStyle);
                        }
                    }
                } else if ("1100001".equals(message.getCode())) {
                    if (message.getBaseResponse() != null && message.getBaseResponse().getMessage() != null) {
                        showDialog(message.getBaseResponse().getMessage().getToast(), 1);
                    }
                } else if ("1100002".equals(message.getCode())) {
                    if (message.getBaseResponse() != null && message.getBaseResponse().getMessage() != null) {
                        showDialog(message.getBaseResponse().getMessage().getToast(), 2);
                    }
                } else {
                    // Any other failure goes to BaseActivity's handling only when the server
                    // supplied toast text.
                    if (message.getBaseResponse() != null && message.getBaseResponse().getMessage() != null && !Util.isEmpty(message.getBaseResponse().getMessage().getToast())) {
                        super.refreshUI(taskID, message);
                    }
                }
                // Logs the whole apply message as JSON, whether it succeeded or failed.
                L.v("==========>" + new Gson().toJson(message));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commitTxtView:
// =============================
// 数据统计
// =============================
                IStatistics.getInstance(this).pageStatisticProduct(VkerApplication.getInstance().getPageName(), "submit", productId);
                // A user who is not signed in gets the login dialog, and commit is not queued, so
                // submit must be tapped again afterwards.
                if (GlobalHolder.getHolder().hasSignIn()) {
                    commit();
                } else {
                    MDLLoginDialogActivity.startActivity(this);
                }

                break;
            case R.id.common_toplayout_left:
                finish();
                break;
            // Taps on the amount edit text or label make a cursor visible for typing.
            case R.id.loanAmountEditView:
            case R.id.loanAmountLabelTxtView:
                loanTimeEditView.setFocusable(true);
                loanAmountEditView.setCursorVisible(true);
                break;
            // Hides the term cursor, points position at the amount and opens a one-column wheel;
            // it does nothing before a reply supplies the form.
            case R.id.loanAmountView:
                loanTimeEditView.setCursorVisible(false);
                if (formInfoAmount != null) {
                    position = 0;
                    selectMultiWheelViewDialog.setInfo(formInfoAmount);
                    selectMultiWheelViewDialog.setCloumn(1);
                    selectMultiWheelViewDialog.showDialog();
                }

                break;
            case R.id.loanTimeEditView:
            case R.id.loanTimeLabelTxtView:
                loanTimeEditView.setFocusable(true);
                loanTimeEditView.setCursorVisible(true);
                break;
            // Same as the amount case, for the term form with position 1.
            case R.id.loanTimeView:
                loanAmountEditView.setCursorVisible(false);
                if (formInfoTime != null) {
                    position = 1;
                    selectMultiWheelViewDialog.setInfo(formInfoTime);
                    selectMultiWheelViewDialog.setCloumn(1);
                    selectMultiWheelViewDialog.showDialog();
                }
                break;
        }

    }

    /**
     * Only a RESULT_OK from the H5 apply page leads to the main screen and closes this one; other
     * results leave it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case APPLY_LOAN_CALLBACK_CODE:
                if (resultCode == RESULT_OK) {
                    VkerApplication.getInstance().gotoSpecifidActivity(MDLMainActivity.class, "MDLSearch");
                    finish();
                }
                break;
        }
    }
}
