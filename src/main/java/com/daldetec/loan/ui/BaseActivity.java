/*
 * Base for the app's activities. onCreate initialises AppContext, fetches shared singletons and
 * registers with ActivityHelper. onDestroy releases input-method references, records the page,
 * dismisses the loading helper and unregisters. Subclasses with a title bar call initTitleBar
 * after setContentView, since it looks up views by id, and may override getTitleText.
 */
package com.daldetec.loan.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.RequestManager;
import com.daldetec.loan.R;
import com.daldetec.loan.common.ActivityHelper;
import com.daldetec.loan.common.LoadingHelper;
import com.daldetec.loan.log.Logger;
import com.daldetec.loan.utils.PageTracker;
import com.daldetec.maf.common.AppState;

import java.lang.reflect.Field;

public class BaseActivity extends FragmentActivity {

	public AppState sharedState;
	protected RequestManager esbClient;
	public LoadingHelper userSession;
	protected ActivityHelper activityHelper;

	/**
	 * Evaluated during construction, so an overriding getTitleText runs before the subclass's own
	 * fields are set; AreaChoiceActivity's override returns a constant.
	 */
	protected String titleText = getTitleText();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.init(getApplicationContext());

		Logger.log("[" + this.getClass().getSimpleName() + "] onCreate...");
		this.initServices();

		// Must follow initServices, which is where activityHelper is assigned.
		activityHelper.register(this);
	}

	private TextView titleView;
	private ImageView backButton;

	protected void initTitleBar() {
		titleView = (TextView) findViewById(R.id.title_textview);
		titleView.setText(getTitleText());
		backButton = (ImageView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new BackClickListener(this));
	}

	protected void onBackBtnClick() {
		finish();
	}

	protected void setTitleText(String text) {
		if (titleView != null) {
			titleView.setText(text);
		}
	}

	protected void setBackListener(View.OnClickListener listener) {
		// Needs initTitleBar first, since backButton is null until then.
		backButton.setOnClickListener(listener);
	}

	protected String getTitleText() {
		return this.getClass().getSimpleName();
	}

	private void initServices() {
		this.sharedState = AppState.getInstance();
		this.esbClient = RequestManager.getInstance();
		this.userSession = LoadingHelper.getInstance();
		this.activityHelper = ActivityHelper.getInstance();
	}

	@Override
	protected void onDestroy() {
		clearInputMethodRefs(this);

		PageTracker.trackActivity(this);
		userSession.dismiss();

		super.onDestroy();
		activityHelper.unregister(this);
	}

	protected void pauseHelper() {
		activityHelper.pause();
	}
	
	// Force to clear InputMethodManager refs
	public static void clearInputMethodRefs(Context c) {
    if (c == null) {
			return;
		}

		InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
    	if (imm == null) {
    		return;
    	}
		// Reads these InputMethodManager fields by reflection. A View whose context is c is set to
		// null, a null value is skipped, and a View from any other context stops the whole loop.
		String[] viewNames = new String[] { "mCurRootView", "mServedView", "mNextServedView" };
		for (int i = 0; i < viewNames.length; i++) {
			String viewName = viewNames[i];
			try {
				Field viewField = imm.getClass().getDeclaredField(viewName);
				if (!viewField.isAccessible()) {
					viewField.setAccessible(true);
				}
				Object view = viewField.get(imm);
				if (view == null) {
					continue;
				}
				if (view instanceof View) {
					if (((View) view).getContext() == c) {
						viewField.set(imm, null);
					} else {
						break;
					}
				}
			} catch (Throwable t) {
				// A field missing on this platform version, or access that is refused, is printed,
				// and the loop goes on to the next name.
				t.printStackTrace();
			}
		}
	}

}
