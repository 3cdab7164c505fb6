/*
 * Common base for the loan fragments. The constructor takes the shared AppState, ApiClient and
 * LoadingHelper singletons for subclasses to use. The title bar text comes from getTitle, which
 * defaults to the class's simple name.
 */
package com.daldetec.loan.framgment;

import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.daldetec.loan.ESB.ApiClient;
import com.daldetec.loan.R;
import com.daldetec.loan.common.LoadingHelper;
import com.daldetec.loan.utils.PageTracker;
import com.daldetec.maf.common.AppState;

public class BaseFragment extends Fragment {

	protected ApiClient apiClient;
	protected LoadingHelper loadingHelper;
	public AppState prefs;
	protected String title;
	private TextView titleView;

	public BaseFragment() {
		this.prefs = AppState.getInstance();
		this.apiClient = ApiClient.getInstance();
		this.loadingHelper = LoadingHelper.getInstance();
		// getTitle runs during construction, so a subclass override here sees its own fields not
		// yet initialised.
		this.title = getTitle();
	}

	/**
	 * The given view must contain a TextView with id title_textview.
	 */
	protected void initTitleBar(View view) {
		this.titleView = ((TextView) view.findViewById(R.id.title_textview));
		this.titleView.setText(getTitle());
	}

	protected String getTitle() {
		return getClass().getSimpleName();
	}

	@Override
	public void onResume() {
		super.onResume();
		new IntentFilter().addAction("ExitApp");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// PageTracker is told each time this fragment's view is torn down.
		PageTracker.trackFragment(this);
	}
}
