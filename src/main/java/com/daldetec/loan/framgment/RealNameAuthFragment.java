/*
 * Real-name step: the user enters a Chinese name and an ID number, each prefilled from
 * SessionStore when the saved value matches the pattern used for validation. Next validates both,
 * then sends them with the stored user id, and RealNameApiCallback handles the reply. While
 * resumed, a Handler adds one to writeSeconds each second. Pausing stops it and stores the time
 * and error counters, and resuming reads writedatatime and errornum back, so the totals carry
 * across visits. After a successful submit, reportStats sends both totals to the server.
 */
package com.daldetec.loan.framgment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.loan.R;
import com.daldetec.loan.listenter.StepChangeListener;
import com.daldetec.loan.utils.ThemeUtils;
import com.daldetec.maf.common.AppState;
import com.daldetec.maf.utils.PrefsUtils;
import com.daldetec.maf.widget.MatchableEditText;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

import java.util.HashMap;
import java.util.Map;

public class RealNameAuthFragment extends BaseFragment {

	MatchableEditText nameInput;
	MatchableEditText idInput;
	private Button nextButton;
	/**
	 * One or more CJK unified ideographs (U+4E00 to U+9FA5), middle dots or bullets; any Latin
	 * letter, digit or space fails the whole match.
	 */
	private static String nameRegex = "[\\u4e00-\\u9fa5\\\u00b7\\\u2022]+";
	/**
	 * Exactly 15 digits, or 17 digits followed by a digit or x/X; e.g. "12345678901234567X"
	 * matches, while 16 digits do not.
	 */
	private static String idRegex = "(^\\d{15}$)|(^\\d{17}([0-9]|[xX])$)";
	/**
	 * Failed validations plus failed API replies; replaced by the stored errornum on each resume.
	 */
	int errorCount = 0;
	/**
	 * Seconds spent on the page; ElapsedTimeRunnable adds one per tick.
	 */
	int writeSeconds;
	StepChangeListener stepListener;
	/**
	 * Created on the first resume, so ticks run on the thread that resumed the fragment.
	 */
	Handler handler;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			this.stepListener = ((StepChangeListener) activity);
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		AnalysisTracker.track(AnalysisEvent.create("wiz_realname_auth",
				AnalysisEvent.AnalysisTagHelper.pageEnter(), "实名认证页面进入").build());
	}

	@Override
	public void onStop() {
		AnalysisTracker.track(AnalysisEvent.create("wiz_realname_auth",
				AnalysisEvent.AnalysisTagHelper.pageExit(), "实名认证页面退出").build());
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.ppd_fragment_personal_info_real_name, container,
				false);

		nameInput = ((MatchableEditText) view
				.findViewById(R.id.et_personal_info_real_name_text_name));
		prefillName();

		idInput = ((MatchableEditText) view
				.findViewById(R.id.et_personal_info_real_name_text_identity));
		prefillIdNumber();

		nextButton = ((Button) view
				.findViewById(R.id.btn_personal_info_real_name_next));
		ThemeUtils.applyTint(nextButton, true);

		bindNextButton();

		return view;
	}

	/**
	 * Puts the cursor after the filled text; an empty or null value leaves the selection alone.
	 */
	private void fillField(EditText field, String value) {
		field.setText(value);
		if (!TextUtils.isEmpty(value))
			field.setSelection(value.length());
	}

	private void prefillName() {
		String savedName = SessionStore.getSavedUserInfoUrn(getActivity());
		// A saved value that fails the pattern is not shown, so a prefilled field passes
		// validation unless the user edits it.
		if ((savedName == null) || (!savedName.matches(nameRegex)))
			return;
		fillField(nameInput, savedName);
	}

	private void prefillIdNumber() {
		String savedId = SessionStore.getSavedUserInfo(getActivity());
		if ((savedId == null) || (!savedId.matches(idRegex)))
			return;
		fillField(idInput, savedId);
	}

	private void bindNextButton() {
		nextButton.setOnClickListener(new RealNameNextClickListener(this));
	}

	/**
	 * The name is checked before the ID and only the first failing field is toasted and counted,
	 * so one click adds at most 1 to errorCount.
	 */
	boolean validateInputs(String name, String idNumber) {
		if (!name.matches(nameRegex)) {
			errorCount += 1;
			Toast.makeText(getActivity(), "请输入正确格式的中文姓名", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		if (!idNumber.matches(idRegex)) {
			errorCount += 1;
			Toast.makeText(getActivity(), "请输入正确格式的身份证号码", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		return true;
	}

	/**
	 * Shows the loading indicator before sending; RealNameApiCallback dismisses it when a reply
	 * arrives.
	 */
	final void submitRealName(String realName, String idNumber) {
		Map<String, String> params = new HashMap<>();
		String myId = PrefsUtils.getString(getActivity(), "userid");
		params.put("UserId", myId);
		params.put("RealName", realName);
		params.put("IdNumber", idNumber);

		loadingHelper.show(getActivity());
		apiClient.sendRequest(getActivity(), ApiUrls.getInstance().idNumberAuth, params,
				new RealNameApiCallback(this), new RealnameErrorListener(this));
	}

	/**
	 * One Runnable instance is reused so removeCallbacks in saveTimerStats can find and cancel the
	 * pending tick.
	 */
	Runnable timerTask = new ElapsedTimeRunnable(this);

	@Override
	public void onResume() {
		super.onResume();
		startTimer();
	}

	@Override
	public void onPause() {
		super.onPause();
		saveTimerStats();
	}

	/**
	 * Stops ticking, then stores each counter only when non-zero, so a zero never overwrites a
	 * value stored earlier.
	 */
	private void saveTimerStats() {
		this.handler.removeCallbacks(this.timerTask);
		if (this.writeSeconds != 0) {
			AppState.putInt("writedatatime", this.writeSeconds);
		}
		if (this.errorCount != 0) {
			AppState.putInt("errornum", this.errorCount);
		}
	}

	private void startTimer() {
		if (this.handler == null) {
			this.handler = new Handler();
		}
		// The first tick comes 1 second after resume; the counters are reloaded right after
		// posting, on the same thread, so no tick runs in between.
		this.handler.postDelayed(this.timerTask, 1000L);
		this.writeSeconds = AppState.getInt("writedatatime", 0);
		this.errorCount = PrefsUtils.getInt(AppContext.getContext(), "errornum", 0);
	}

	/**
	 * Saves first so the sent totals match the stored ones. Values go as strings, e.g. 42 seconds
	 * and 1 error send WriteTime "42" and ErorNum "1"; the reply goes to IgnoredProcessListener
	 * and NoopErrorListener.
	 */
	final void reportStats() {
		saveTimerStats();
		Map params = new HashMap();
		params.put("WriteTime", this.writeSeconds + "");
		params.put("ErorNum", this.errorCount + "");
		this.apiClient.sendRequest(getActivity().getApplicationContext(), ApiUrls
				.getInstance().saveIdNumberWriteTime, params,
				new IgnoredProcessListener(this), new NoopErrorListener(this));
	}

}
