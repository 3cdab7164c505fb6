/*
 * Shows a paged list of loan products, fetched 100 at a time from one of two endpoints. The launch
 * path decides which: a form map passed through `startActivity(Context, HashMap)` selects the
 * precise-recommendation request, and otherwise the amount and type labels select the plain
 * product list. The labels come from the intent extras, or from `segue` when that is set. Header
 * pulls, footer pulls and taps on the failure view all reissue `reqProductListInfos` with an
 * adjusted `pageNum`. `refreshUI` then merges the returned page into the adapter and chooses
 * between the list, an empty notice and a retry notice.
 */
package com.wellatra.loanking.module.product;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.entities.model.ComponentInfo;
import com.wellatra.loanking.entities.response.ProductListResponse;
import com.wellatra.loanking.httpClient.ProductRestUsage;
import com.wellatra.loanking.module.product.adapter.ProductListAdapter;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.EmptyLoadFailView;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.ExRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品列表页面
 */
public class MDLProductListActivity extends BaseActivity {
	/**
	 * Intent extra keys shared by the two `startActivity` overloads and `initUI`, so the names
	 * must stay in step.
	 */
	private static final String AMOUNT_LABEL = "amount_label";
	private static final String TERM_LABEL = "term_label";
	private static final String TYPE_LABEL = "type_label";
	private static final String FORM_LABEL = "form_label";
	private final int REQ_PRODUCT_INFO_ID = 1001;
	/**
	 * Form data from the intent; when non-null, every request goes to the precise-recommendation
	 * endpoint instead of the label-based list.
	 */
	private Map<String, Object> map;
	private EmptyLoadFailView emptyLoadFailView;
	private String amountLabel, termLabel, typeLabel;
	private ProductRestUsage productRestUsage;
	private ExRecyclerView recyclerView;
	private ProductListAdapter listAdapter;
	/**
	 * Set when a request fails, and cleared only by tapping the failure view; it makes that view
	 * offer a retry rather than the "nothing found" notice.
	 */
	private boolean isLoadFail = false;

	public MDLProductListActivity() {
		super();
	}

	/**
	 * 启动页面
	 *
	 * @param context
	 * @param amountLabel 金额标签
	 * @param termLabel   期限标签
	 * @param typeLabel   借款产品类型
	 */
	public static void startActivity(Context context, String amountLabel, String termLabel, String typeLabel) {
		// Only the amount and type labels are read back in `initUI`; the term label is put in the
		// intent but this class never reads it.
		Intent intent = new Intent(context, MDLProductListActivity.class);
		intent.putExtra(AMOUNT_LABEL, amountLabel);
		intent.putExtra(TERM_LABEL, termLabel);
		intent.putExtra(TYPE_LABEL, typeLabel);
		context.startActivity(intent);
	}

	/**
	 *
	 * @param context
	 * @param hashMap  表单信息
	 */
	public static void startActivity(Context context, HashMap<String, Object> hashMap) {
		Intent intent = new Intent(context, MDLProductListActivity.class);
		intent.putExtra(FORM_LABEL, hashMap);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_product_list_layout;
	}

	@Override
	public void initUI() {
		topTitle = (TextView) findViewById(R.id.common_toplayout_title);
		topLeft = (TextView) findViewById(R.id.common_toplayout_left);
		recyclerView = (ExRecyclerView) findViewById(R.id.recyclerView);
		String title = null;
		// When `segue` is present, the intent extras are ignored and `map` stays null, so the
		// label-based list request is always used with a title taken from the link info.
		if (segue != null) {
			if (!Util.isEmpty(segue.getPid())) {
				amountLabel = segue.getPid();
			}
			if (segue.getLinkInfo() != null
					&& !Util.isEmpty(segue.getLinkInfo().get("title"))) {
				title = (String) segue.getLinkInfo().get("title");
			}
		} else {
			amountLabel = getIntent().getStringExtra(AMOUNT_LABEL);
			typeLabel = getIntent().getStringExtra(TYPE_LABEL);
			map = (HashMap<String, Object>) getIntent().getSerializableExtra(FORM_LABEL);
			title = "产品推荐";
		}
		// The form-driven path records its page name, which is later picked up by statistics taps.
		if(map != null){
			VkerApplication.getInstance().setPageName("MDLProductRecommendActivity");
		}
		topTitle.setText(title);
		topLeft.setOnClickListener(this);
		showTopLeftArrow();
		initEmptyView();
		initRecycleView();
		productRestUsage = new ProductRestUsage();
		//请求列表数据
		MDLProductListActivity.this.showProgressDialog();
		reqProductListInfos();
	}

	/**
	 * 初始化recycleView
	 */
	private void initRecycleView() {
		listAdapter = new ProductListAdapter(MDLProductListActivity.this);
		recyclerView.initialize(1).setHeaderView(R.layout.uicomponent_header_view);
		recyclerView.setAdapter(listAdapter);
		recyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
			@Override
			 public void onHeaderRefresh() {
				// A header pull restarts from page 1, so `refreshView` clears the existing rows
				// when that page arrives.
				pageNum = 1;
				reqProductListInfos();
			}

			@Override
			public void onFooterRefresh() {
				// `pageNum` is advanced before the request; `refreshUI` steps it back if the
				// request fails.
				pageNum++;
				reqProductListInfos();
			}
		});
	}

	/**
	 * 初始化emptyView
	 */
	private void initEmptyView() {
		emptyLoadFailView = (EmptyLoadFailView) findViewById(R.id.dataEmptyView);
		emptyLoadFailView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Taps only matter after a failure; on an empty but successful result the view is
				// just a notice and clicking does nothing.
				if (isLoadFail) {
					isLoadFail = false;
					pageNum = 1;
					emptyLoadFailView.setVisibility(View.GONE);
					MDLProductListActivity.this.showProgressDialog();
					reqProductListInfos();
				}
			}
		});
	}

	/**
	 * 请求产品列表数据
	 */
	private void reqProductListInfos() {
		if(map!=null){
			// Both requests share one task id, so `refreshUI` handles their replies the same way;
			// the page size is fixed at 100.
			productRestUsage.getPreciseRecommendProduct(MDLProductListActivity.this, REQ_PRODUCT_INFO_ID, getIdentification(), map, pageNum, 100);
		}else {
			productRestUsage.getProductList(MDLProductListActivity.this, REQ_PRODUCT_INFO_ID, getIdentification(), amountLabel, typeLabel, pageNum, 100);
		}
	}

	/**
	 * 刷新列表数据
	 *
	 * @param componentInfoList
	 */
	private void refreshView(List<ComponentInfo> componentInfoList) {
		// An empty or null page leaves the adapter untouched, so a successful empty reply for page
		// 1 does not clear rows already shown.
		if (componentInfoList != null && componentInfoList.size() > 0) {
			if (pageNum == 1) {
				listAdapter.getList().clear();
			}

			listAdapter.addListAndNotifyDataSetChanged(componentInfoList);
		}
	}

	/**
	 * 切换显示
	 */
	private void switchView() {
		// Existing rows always win: after a failed footer pull, the list stays visible and no
		// failure notice appears.
		if (listAdapter.getItemCount() > 0) {
			emptyLoadFailView.setVisibility(View.GONE);
		} else {
			if (isLoadFail) {
				emptyLoadFailView.setIconAndTxt(getResources().getDrawable(R.drawable.load_btn_refresh),
						getResources().getString(R.string.load_fail));
			} else {
				emptyLoadFailView.setIconAndTxt(getResources().getDrawable(R.drawable.search_icon_nothing),
						getResources().getString(R.string.search_nothing));
			}
			emptyLoadFailView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		dismissProgressDialog();
		switch (taskId) {
			case REQ_PRODUCT_INFO_ID: {
				if (msg.getIsSuccess()) {
					if (msg.getBaseResponse() != null){
						ProductListResponse productListResponse =
								(ProductListResponse) msg.getBaseResponse().getData();
						if (productListResponse != null) {
							List<ComponentInfo> componentInfos = productListResponse.getComponentInfos();
							refreshView(componentInfos);
						}
					}
				} else {
					// Rolling back keeps the next footer pull on the page that failed. For
					// example, `pageNum` 3 fails, drops to 2, and the next pull asks for 3 again;
					// page 1 is never decremented.
					isLoadFail = true;
					if (pageNum > 1)
						pageNum--;
				}
				// Runs on success and on failure alike, so the header or footer spinner always
				// stops.
				recyclerView.onRefreshComplete();
				switchView();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.common_toplayout_left: {
				finish();
			}
			break;
		}
	}

}
