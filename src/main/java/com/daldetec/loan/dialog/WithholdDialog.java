/*
 * Dialog for confirming a withholding repayment with an SMS code. The caller fills in the bank
 * account, loan id and amounts, and the send button checks them and requests a code through
 * RequestManager; WithholdResponseHandler then starts the countdown and shows the server message.
 * Confirm only checks that a code was typed and calls the confirm listener, which can read it with
 * getCode. Cancel only calls its listener, so closing the dialog is left to the listeners.
 */
package com.daldetec.loan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.RequestManager;
import com.daldetec.loan.R;
import com.daldetec.loan.common.LoadingHelper;
import com.daldetec.loan.listenter.ActionListener;
import com.daldetec.loan.task.SmsCountdown;
import com.daldetec.maf.common.AppState;
import com.daldetec.maf.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class WithholdDialog extends Dialog implements View.OnClickListener {

    /**
     * Package-visible so WithholdResponseHandler can show the server message.
     */
    AppState tipDisplayer = AppState.getInstance();
    private TextView amountText;
    private TextView feeText;
    private EditText codeInput;
    private Button sendCodeButton;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Countdown tied to the send button; until it finishes, new code requests are refused.
     * WithholdResponseHandler starts it.
     */
    SmsCountdown sendCodeTask;

    private ActionListener cancelListener;
    private ActionListener confirmListener;
    private Context context;

    private String bankAccountId;
    private String loanId;
    private String feeAmount;

    public WithholdDialog(Context context) {
        super(context);

        this.context = context;
        initViews();
    }

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ppd_withhold_dialog);

        amountText = (TextView) findViewById(R.id.amount_text);
        feeText = (TextView) findViewById(R.id.fee_money_text);
        codeInput = (EditText) findViewById(R.id.withhold_code);
        sendCodeButton = (Button) findViewById(R.id.send_code_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        confirmButton = (Button) findViewById(R.id.confirm_btn);

        sendCodeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        sendCodeTask = new SmsCountdown(sendCodeButton);
    }

    public void setAmounts(String amount, String feeAmount) {
        float amt = parseAmount(amount, 0);
        float fee = parseAmount(feeAmount, 0);
        // Shows the sum with two decimals: "100" and "2.5" give "102.50", and text that does not
        // parse counts as 0.
        amountText.setText(String.format("%.2f", amt + fee));
    }

    /**
     * Returns defaultValue for null or unparseable input instead of throwing.
     */
    private float parseAmount(String amount, float defaultValue) {
        float result = defaultValue;
        try {
            result = Float.valueOf(amount);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_code_btn) {
            submitWithhold();
        } else if (id == R.id.cancel_btn) {
            if (cancelListener != null) {
                cancelListener.onAction();
            }
        } else if (id == R.id.confirm_btn) {
            if (TextUtils.isEmpty(codeInput.getText())) {
                ToastHelper.getInstance(this.getContext()).show("请输入验证码");
            } else if (confirmListener != null) {
                confirmListener.onAction();
            }
        }
    }

    private void submitWithhold() {
        if (TextUtils.isEmpty(bankAccountId) || TextUtils.isEmpty(loanId)
                || TextUtils.isEmpty(amountText.getText().toString())) {
            ToastHelper.getInstance(this.getContext()).show("还款信息校验失败，请重试！");
            dismiss();
            return;
        } else {
            // Prevents a second request while the previous code's countdown is still running.
            if (sendCodeTask.isFinished()) {
                LoadingHelper.getInstance().show(this.getContext());

                Map<String, String> map = new HashMap<String, String>();
                map.put("BankAccountId", bankAccountId);
                map.put("LoanId", loanId);
                // The amount sent is the displayed two-decimal total including the fee, not the
                // raw amount argument.
                map.put("Amount", amountText.getText().toString());
                map.put("FeeType", "v1");

                // WithholdResponseHandler hides the loading indicator shown above when the
                // response arrives.
                RequestManager.getInstance().request(context, ApiUrls.getInstance().sendWithholdValidationCode, map,
                        new WithholdResponseHandler(this));
            } else {
                tipDisplayer.showMessage("请稍后再发送");
            }
        }
    }

    public void setCancelListener(ActionListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(ActionListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setBankAccountId(String bankAccountId) {
        this.bankAccountId = bankAccountId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    /**
     * Stores the fee for getFeeAmount and shows it in the fee note; setAmounts does not read this
     * field.
     */
    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
        feeText.setText(String.format("(其中包含银行代扣手续费%s元)", feeAmount));
    }

    public String getFeeAmount() {
        return feeAmount;
    }

    public String getCode() {
        return codeInput.getText().toString();
    }
}
