/*
 * Runs a two-step flow for adding a bank card. In step one the card number is typed on an in-app
 * keypad, grouped into fours by TextWatcher, and sent for lookup. A reply with code "0" and a
 * segue sets canBack to false, which shows step two with the bank's name, number, type and icon.
 * Step two collects the holder name, phone, ID number and SMS code, requests the code, and commits
 * the card, finishing with RESULT_OK on success. The next button, the title back button and the
 * hardware back key all branch on canBack, and every network reply returns through refreshUI keyed
 * by one of the three request codes.
 */
package com.wellatra.loanking.module.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.net.bean.BaseResponse;
import com.wellatra.loanking.R;
import com.wellatra.loanking.base.AccountBaseActivity;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.entities.request.BankCardRequest;
import com.wellatra.loanking.entities.response.BankInfo;
import com.wellatra.loanking.httpClient.UserRestUsage;
import com.wellatra.loanking.utils.ImageLoaderUtil;
import com.wellatra.loanking.utils.ToastUtil;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.ClearEditTextView;
import com.wellatra.loanking.view.CustomKeyBoardView;
import com.wellatra.loanking.view.ThemeDialog;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;

import de.hdodenhof.circleimageview.CircleImageView;

public class MDLAppendBankCardActivity extends AccountBaseActivity {

	/**
	 * Task ids passed with each network call and matched in refreshUI to tell which reply arrived.
	 */
	private final int REQ_BANKCARD_INFO_CODE = 1000;
	private final int REQ_SEND_PHONE_CODE = 1001;
	private final int REQ_COMMIT_CARD_CODE = 1002;

	private ClearEditTextView bankNoInput;
	private LinearLayout step1;
	private CustomKeyBoardView customKeyBoardView;
	private FrameLayout frameLayout;
	private String cardNum;
	private Button nextButton;
	private BankInfo bankcard;
	private ThemeDialog dialog;
	private LinearLayout step2;
	/**
	 * True while step one is shown and false once a lookup succeeds and step two is on screen;
	 * back actions in step two only reset it to true instead of leaving.
	 */
	private boolean canBack = true;
	private CircleImageView bank_icon;
	private TextView bank_name, bank_no, bank_type;
	private ClearEditTextView card_holder;
	private ClearEditTextView id_no;
	private ClearEditTextView phone_code;
	private TextView sendCode;
	private ClearEditTextView phone;
	private CheckBox mCheckBox;
	private TextView procotol;
	/**
	 * Segue from the lookup reply, opened when the terms text is tapped; it stays null until a
	 * lookup succeeds.
	 */
	private GlobalPageSegue payProtocol;
	/**
	 * Title of the lookup reply, later sent as the gate id in the commit request.
	 */
	private String gateId;
	/**
	 * Replaced by requestBankCardInfo and requestAppendBankCard, while getValidSms reuses whatever
	 * instance is already set, so it relies on an earlier request.
	 */
	private UserRestUsage userRestUsage;
	private BaseResponse response;
	
	public static void startActivity(Context context)
	{
		Intent i = new Intent(context, MDLAppendBankCardActivity.class);
		context.startActivity(i);
	}

	public static void startActivityForResult(Activity activity, int requsetCode)
	{
		Intent i = new Intent(activity, MDLAppendBankCardActivity.class);
		activity.startActivityForResult(i, requsetCode);
	}
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_append_bankcard;
	}

	@Override
	public void initUI() {
		super.initUI();
		// 软键盘弹出时调整布局大小
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initTitle();
		initStepOne();
		initStepTwo();
		dialog = new ThemeDialog(this);

	}

	private void initStepTwo() {
		step2 = (LinearLayout) findViewById(R.id.step2);
		bank_icon = (CircleImageView) findViewById(R.id.bank_icon);
		bank_name = (TextView) findViewById(R.id.bank_name);
		bank_type = (TextView) findViewById(R.id.bank_type);
		bank_no = (TextView) findViewById(R.id.bank_no);
		card_holder = (ClearEditTextView) findViewById(R.id.cardHolderEditTxt_);
		id_no = (ClearEditTextView) findViewById(R.id.idEditTxt_);
		phone = (ClearEditTextView) findViewById(R.id.phoneNumEditTxt_);
		phone_code = (ClearEditTextView) findViewById(R.id.codeEditTxt_);
		sendCode = (TextView) findViewById(R.id.sendCodeBtn_);
		mCheckBox = (CheckBox) findViewById(R.id.termCheckBox_);
		procotol = (TextView) findViewById(R.id.termTxtView_);
		sendCode.setOnClickListener(this);
		procotol.setOnClickListener(this);

		// In step two the checkbox alone enables the next button; switchnextButtonStatus applies
		// the same rule when the step changes.
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (mCheckBox.isChecked()) {
					nextButton.setEnabled(true);
				} else {
					nextButton.setEnabled(false);
				}
			}
		});
	}

	private void initStepOne() {
		step1 = (LinearLayout) findViewById(R.id.step1);
		bankNoInput = (ClearEditTextView) findViewById(R.id.bank_no_input);
		frameLayout = (FrameLayout) findViewById(R.id.fl_keybord);
		customKeyBoardView = (CustomKeyBoardView) findViewById(R.id.customKeyBoardView);
		// TYPE_NULL gives the field no normal text input type; characters arrive through
		// ClickBorderLis from customKeyBoardView, and TextWatcher regroups them.
		bankNoInput.setInputType(InputType.TYPE_NULL);
		bankNoInput.setSearchActionListener(new TextWatcher());
		customKeyBoardView.setClickKeyBoardListener(new ClickBorderLis(
				bankNoInput));
				
		nextButton = (Button) findViewById(R.id.nextBtn);
		nextButton.setOnClickListener(this);
	}

	private void initTitle() {
		topLeft = (TextView) findViewById(R.id.common_toplayout_left);
		topTitle = (TextView) findViewById(R.id.common_toplayout_title);
		topLeft.setOnClickListener(this);
		topTitle.setText("添加银行卡");
		Drawable drawable = getResources().getDrawable(
				R.drawable.app_images_operator_btn_back);
		drawable.setBounds(0, 0, 40, 40);
		topLeft.setCompoundDrawables(drawable, null, null, null);
		topLeft.setCompoundDrawablePadding(5);
		topLeft.setText(R.string.fanhui);
	}

	@Override
	public void refreshUI(int taskID, MSG msg) {
		super.refreshUI(taskID, msg);
		dismissProgressDialog();
		// Every reply first drops the progress dialog. In each branch a BankInfo code of "0"
		// counts as success, and any other code shows its descript text.
		switch (taskID) {
		case REQ_BANKCARD_INFO_CODE:
			response = msg.getBaseResponse();
			if(msg.getIsSuccess()&&response != null){
				bankcard = (BankInfo) response.getData();
					if (bankcard != null) {
					if("0".equals(bankcard.getCode())){
						// Step two opens only when the reply carries a segue. changeStep(false)
						// does not refresh the button, so switchnextButtonStatus follows it to
						// apply the checkbox rule.
						if (bankcard.getSegue() != null) {
							gateId = bankcard.getTitle();
							payProtocol = bankcard.getSegue();
							canBack = false;
							changeStep(canBack);
							switchnextButtonStatus();
							updateStep2(bankcard);
						}
					}else{
						ToastUtil.showCenter(MDLAppendBankCardActivity.this, bankcard.getDescript());
					}
				}
			}
			break;
		case REQ_SEND_PHONE_CODE:
			if(msg.getIsSuccess()){
				response = msg.getBaseResponse();
				if(response!=null){
					bankcard = (BankInfo) response.getData();
					if(bankcard!=null){
						if("0".equals(bankcard.getCode())){
							// The resend countdown starts only after the server accepts the
							// request.
							countDown(sendCode);
							ToastUtil.showCenter(MDLAppendBankCardActivity.this,
									getString(R.string.yanzhenmayijfasong));
						}else{
							ToastUtil.showCenter(MDLAppendBankCardActivity.this, bankcard.getDescript());
						}
					}
				}
			}
			break;
		case REQ_COMMIT_CARD_CODE:
			if(msg.getIsSuccess()){
				response = msg.getBaseResponse();
				if(response!=null){
					bankcard = (BankInfo) response.getData();
					if(bankcard!=null){
						if("0".equals(bankcard.getCode())){
							ToastUtil.showCenter(MDLAppendBankCardActivity.this,msg.getMsg());
							// RESULT_OK tells a caller that used startActivityForResult that a
							// card was added.
							setResult(Activity.RESULT_OK);
							finish();
						}else{
							ToastUtil.showCenter(MDLAppendBankCardActivity.this, bankcard.getDescript());
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * Reads the lookup reply as a PictureInfo: title, subtitle, descript and picture URL go to the
	 * bank name, number, type and icon.
	 */
	private void updateStep2(PictureInfo data) {
		PictureInfo card = data;
		bank_name.setText(card.getTitle());
		bank_no.setText(card.getSubtitle());
		bank_type.setText(card.getDescript());
		ImageLoaderUtil.displayImage(this,card.getPictureUrl(),bank_icon);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key down in step two returns to step one and is consumed, because b stays true; in
		// step one, or for any other event, the default dispatch decides.
		boolean b = true;
		if((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK))
		{
			if (!canBack) {
				canBack = true;
				changeStep(canBack);
			} else {
				b = super.dispatchKeyEvent(event);
			}
		}
		else
		{
			b=super.dispatchKeyEvent(event);
		}
		return b;
	}

	/**
	 * 自定义键盘的点击监听
	 */
	class ClickBorderLis implements CustomKeyBoardView.ClickKeyBoardListener {

		private EditText editText;

		public ClickBorderLis(EditText editText) {

			this.editText = editText;
		}

		@Override
		public void changeVaule(String text, boolean isDelete) {
			if (editText != null) {
				if (isDelete) {
					if (editText.length() > 0) {
						editText.getText().delete(editText.length() - 1,
								editText.length());
					}
				} else {
					editText.append(text);
				}
			}
		}
	}

	/**
	 * 实现文本框改变的监听
	 */
	class TextWatcher implements ClearEditTextView.SearchActionListener {

		/**
		 * State shared across the three callbacks of one edit: the lengths before and after, the
		 * spaces counted before, and whether to reformat.
		 */
		int beforeTextLength = 0;
		int onTextLength = 0;
		boolean isChanged = false;
		int location = 0;
		int konggeNumberB = 0;

		@Override
		public void onFocusChange(View view, boolean b) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onTextLength = s.length();
			buffer.append(s.toString());

			// Reformatting happens only when the length changed and is over three characters. If
			// setText in afterTextChanged re-enters this watcher, isChanged is still true, so this
			// takes the else branch and the rewritten text is not formatted again.
			if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
				isChanged = true;
			} else {
				isChanged = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			beforeTextLength = s.length();
			// buffer is cleared here and refilled in onTextChanged, so it holds the latest text
			// when afterTextChanged runs.
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}

			konggeNumberB = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ')
					konggeNumberB++;

			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (isChanged) {
				location = bankNoInput.getSelectionEnd();

				int index = 0;

				// Every space is stripped so the digits can be regrouped from scratch.
				while (index < buffer.length()) {
					if (buffer.charAt(index) == ' ') {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}
				}

				index = 0;
				int konggeNumberC = 0;
				while (index < buffer.length()) {
					// Checking positions 4, 9, 14 and so on in the growing buffer puts a space
					// after every four digits. For example, typing a fifth digit after "1234"
					// gives "12345", and a space goes in at 4, giving "1234 5" with one space
					// where there were none.
					if ((index == 4) || (index == 9) || (index == 14)
							|| (index == 19) || (index == 24) ||(index ==29)) {
						buffer.insert(index, ' ');
						konggeNumberC++;
					}
					index++;
				}

				// Moves the cursor past newly added spaces: in the example the cursor at 5 becomes
				// 6, just after the "5". Fewer spaces leave it as is, and the clamp below keeps it
				// within the text.
				if (konggeNumberC > konggeNumberB) {
					location += (konggeNumberC - konggeNumberB);
				}

				tempChar = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), tempChar, 0);
				String str = buffer.toString();
				if (location > str.length()) {
					location = str.length();
				} else if (location < 0) {
					location = 0;
				}

				bankNoInput.setText(str);
				Editable etable = bankNoInput.getText();
				Selection.setSelection(etable, location);
				isChanged = false;
			}
			// Runs after every edit so the next button tracks whether the field is empty.
			switchnextButtonStatus();
		}

		private char[] tempChar;
		private StringBuffer buffer = new StringBuffer();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextBtn:
			// In step one the next button looks up the card; in step two it commits.
			if (canBack) {
				cardNum = bankNoInput.getText().toString();
				cardNum = cardNum.replace(" ", "");
				// After spaces are removed the number needs at least 16 characters, so "1234 5678
				// 9012 3456" gives 16 and passes. Shorter input shows the dialog and sends
				// nothing.
				if (TextUtils.isEmpty(cardNum) || cardNum.length() < 16) {
					dialog.show("提示", "银行卡号输入有误，\n请重新输入!", "知道了", null, null);
					return;
				}
				showProgressDialog();
				requestBankCardInfo(cardNum);
			}else{
				// checkStatus returns null after a toast for the first failing field, so nothing
				// is sent.
				BankCardRequest request = checkStatus();
				if(request != null)
				requestAppendBankCard(request);
			}
			break;
		case R.id.sendCodeBtn_:
			getValidSms();
			break;
		case R.id.termTxtView_:
			WebViewNativeMethodController controller = new WebViewNativeMethodController(
					this, null);
			controller.segueAppSpecifiedPages(payProtocol);
			break;
		case R.id.common_toplayout_left:
			// Mirrors the hardware back key: it leaves from step one and returns to step one from
			// step two.
			if (canBack) {
				finish();
			} else {
				canBack = true;
				changeStep(canBack);
			}
			break;

		}
	}

	private void getValidSms() {

		BankCardRequest request = null;
		String phoneNum = phone.getText().toString().replace(" ", "").trim();
		// When canCount() is false only a toast is shown and no request is made.
		if (canCount()) {
			if (Util.isEmpty(phoneNum)) {
				ToastUtil.showCenter(MDLAppendBankCardActivity.this,
						getString(R.string.shoujihaobunengweikong));
			} else {
				// The phone is checked for emptiness and format here, before isCheckMobile checks
				// the holder name, phone and ID number.
				if (!Util.isValidPhone(phoneNum)) {
					ToastUtil
							.showCenter(
									MDLAppendBankCardActivity.this,
									getString(R.string.qingshuru11weizhengqudeshoujihaoma));
				} else {
					request = isCheckMobile();
					if (!Util.isEmpty(request)) {
						showProgressDialog();
						userRestUsage.sendBankSmsCode(REQ_SEND_PHONE_CODE, getIdentification(), MDLAppendBankCardActivity.this, request);
					}
				}
			}
		} else {
			ToastUtil.showCenter(MDLAppendBankCardActivity.this,
					getString(R.string.duanshijianneiwufaduocifasong));
		}

	}

		/**
		 * Checks the holder name, phone and ID number in that order; the first empty field shows
		 * its own hint as the toast and returns null. The ID must also pass Util.isValueIDCard. On
		 * success the request also carries cardNum, the step-one number without spaces.
		 */
		private BankCardRequest isCheckMobile() {
			BankCardRequest request = new BankCardRequest();
			String name = card_holder.getText().toString().trim();
			if (Util.isEmpty(name)) {
				ToastUtil.showCenter(MDLAppendBankCardActivity.this, card_holder
						.getHint().toString());
				return null;
			} else {
				request.setCard_holder(name);
			}
			String moblie = phone.getText().toString().trim();
			if (Util.isEmpty(moblie)) {
				ToastUtil.showCenter(MDLAppendBankCardActivity.this, phone.getHint().toString());
				return null;
			}else{
				request.setMobile(moblie);
			}
			String id = id_no.getText().toString().trim();
			if (Util.isEmpty(id)) {
				ToastUtil.showCenter(MDLAppendBankCardActivity.this, id_no.getHint().toString());
				return null;
			}else if(!Util.isValueIDCard(id)){
				ToastUtil.showCenter(MDLAppendBankCardActivity.this, "请输入正确的身份证");
				return null;
			}else{
				request.setIdentity_code(id);
				request.setCard_id(cardNum);
			}
			return request;
		}
	
		private void requestAppendBankCard(BankCardRequest request) {
			showProgressDialog();
			userRestUsage = new UserRestUsage();
			userRestUsage.appendBankCard(REQ_COMMIT_CARD_CODE, getIdentification(), this, request);
		}
	
		/**
		 * The SMS code is checked first. Only then are the other fields checked through
		 * isCheckMobile, and the lookup's gateId plus the code are added.
		 */
		private BankCardRequest checkStatus() {
			BankCardRequest request = null;
			String code = phone_code.getText().toString().trim();
			if (Util.isEmpty(code)) {
				ToastUtil.showCenter(MDLAppendBankCardActivity.this, phone_code
						.getHint().toString());
				return request;
			}else{
				request = isCheckMobile();
				if(request!=null){
					request.setGate_id(gateId);
					request.setVerif_code(code);
				}
			}
			return request;
		}
	
		/*
		 * card_id(银行卡号)
		 */
	private void requestBankCardInfo(String cardNum) {
		showProgressDialog();
		userRestUsage = new UserRestUsage();
		userRestUsage.getBankCardInfo(this, REQ_BANKCARD_INFO_CODE,getIdentification(),
				cardNum);
	}

	/**
	 * true shows step one and refreshes the button; false shows step two and leaves the button
	 * state to the caller.
	 */
	private void changeStep(boolean b) {
		if (b) {
			step1.setVisibility(View.VISIBLE);
			step2.setVisibility(View.GONE);
			nextButton.setText("下一步");
			switchnextButtonStatus();
		} else {
			step1.setVisibility(View.GONE);
			step2.setVisibility(View.VISIBLE);
			nextButton.setText("确认添加");
		}
	}

	/*
	 * 根据当前的页数切换下一步的状态
	 */
	private void switchnextButtonStatus() {
		// Step one shows the custom keypad and needs a non-empty card field, while step two hides
		// the keypad and follows the checkbox. If neither step is visible, nothing changes.
		if(step1.getVisibility()==View.VISIBLE){
			frameLayout.setVisibility(View.VISIBLE);
			if (Util.isEmpty(bankNoInput.getText().toString())) {
				nextButton.setEnabled(false);
			} else {
				nextButton.setEnabled(true);
			}
		}else if(step2.getVisibility()==View.VISIBLE){
			frameLayout.setVisibility(View.GONE);
			if (mCheckBox.isChecked()) {
				nextButton.setEnabled(true);
			} else {
				nextButton.setEnabled(false);
			}
		}
	}
}
