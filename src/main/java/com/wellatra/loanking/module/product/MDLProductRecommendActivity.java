/*
 * Shows a dialog-sized screen of recommended products, starting from a `ProductListResponse`
 * passed in by `startActivityForResult`. The "change" link then pages through further
 * recommendations four at a time. `pageNum` always holds the next page to fetch: `refreshView`
 * advances it after each batch shown and wraps it to 1 once the server total is covered. The back
 * key is swallowed, so the close button is the way out of the dialog. When the "never remind" box
 * is checked, closing also sends a no-remind request, and every exit returns `RESULT_OK`.
 */
package com.wellatra.loanking.module.product;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.entities.response.ProductListResponse;
import com.wellatra.loanking.httpClient.ProductRestUsage;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.product.adapter.ProductListAdapter;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.ExRecyclerView;

/**
 * 推荐产品弹出弹层
 */
public class MDLProductRecommendActivity extends BaseActivity {
	private static final int REQ_RECOMMENR_PRODUCT_ID = 1001;
	private static final int REQ_NO_REMIND_ID = 1002;
	private static final String RECOMMEND_PRODUCT = "recommend_product";
	private ImageView closeImgView;//关闭按钮
	private LinearLayout linearLayout;
	private TextView titleTxtView, updateTxtView;//标题,换一批
	private ExRecyclerView recyclerView;
	private ProductRestUsage productRestUsage;
	private ProductListResponse recommendProduct;
	private ProductListAdapter listAdapter;
	private CheckBox checkbox;
	/**
	 * Page size for "change" requests; it is also used with `pageNum` to decide when the pages
	 * wrap around.
	 */
	private final int pageLimit = 4;

	public static void startActivityForResult(Activity activity, ProductListResponse recommendProduct, int requestCode) {
		Intent intent = new Intent(activity, MDLProductRecommendActivity.class);
		intent.putExtra(RECOMMEND_PRODUCT, recommendProduct);
		activity.startActivityForResult(intent,requestCode);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.dialog_product_recommend_view;
	}

	@Override
	public void initUI() {
		VkerApplication.getInstance().setPageName("MDLProductDetailH5Activity");
		//动态设置弹窗宽高
		int width = Util.getScreenWidth(this);
		int height = Util.getScreenHeight(this);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
		// Sizes the panel from the screen, e.g. a 1080×1920 screen gives 831 × 1305 px after the
		// int casts truncate.
		params.width = (int)(width * 0.77);
		params.height = (int)(height * 0.68);
		linearLayout.setLayoutParams(params);
		titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		closeImgView = (ImageView) findViewById(R.id.closeImgView);
		updateTxtView = (TextView) findViewById(R.id.updateTxtView);
		recyclerView = (ExRecyclerView) findViewById(R.id.recyclerView);
		checkbox = (CheckBox)findViewById(R.id.checkbox);
		// Logs a tap on every change, whether the box is being checked or unchecked; the box is
		// only acted on in `close`.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				IStatistics.getInstance(MDLProductRecommendActivity.this).pageStatisticTap(VkerApplication.getInstance().getPageName(),"never_remind");
			}
		});
		closeImgView.setOnClickListener(this);
		updateTxtView.setOnClickListener(this);
		productRestUsage = new ProductRestUsage();
		initRecycleView();
		recommendProduct = (ProductListResponse) getIntent().getSerializableExtra(RECOMMEND_PRODUCT);
		// Without any products to show there is nothing to recommend, so the dialog closes
		// immediately with `RESULT_OK`.
		if(recommendProduct != null && recommendProduct.getComponentInfos() != null
				&& recommendProduct.getComponentInfos().size()>0){
			refreshView();
		}else {
			back();
		}
	}

	private void initRecycleView(){
		listAdapter = new ProductListAdapter(MDLProductRecommendActivity.this);
		listAdapter.setRecommend(true);
		recyclerView.initialize(1);
		recyclerView.setAdapter(listAdapter);
	}


	private void close(){
		if(checkbox.isChecked()){
			// The request is fired and the dialog finishes straight away, without waiting for the
			// reply.
			productRestUsage.noRemind(this,REQ_NO_REMIND_ID,getIdentification());
		}
		back();
	}

	/**
	 * 请求推荐产品数据
	 */
	private void requestRecProduct(){
		showProgressDialog();
		productRestUsage.getRecommendProduct(this,REQ_RECOMMENR_PRODUCT_ID,getIdentification(),pageNum,pageLimit);
	}


	/**
	 * 刷新视图
	 */
	private void refreshView(){
		if(recommendProduct !=null){
			// Assuming `pageNum` is 1 and the total is 10: showing a batch moves it to 2, then 3;
			// after page 3 (3×4=12 ≥ 10) it wraps to 1. A total of 0 never wraps and keeps
			// incrementing.
			if(recommendProduct.getTotal()>0 && pageLimit*pageNum>=recommendProduct.getTotal()) {
				pageNum = 1;
			}else {
				pageNum++;
			}
			titleTxtView.setText(Html.fromHtml(recommendProduct.getTips()));
			if(recommendProduct.getComponentInfos() != null
					&& recommendProduct.getComponentInfos().size()>0){
				// Replaces rather than appends, so each "change" shows only the new batch; an
				// empty batch leaves the previous one on screen.
				listAdapter.setListAndNotifyDataSetChanged(recommendProduct.getComponentInfos());
			}
		}
	}

	private void back(){
		setResult(Activity.RESULT_OK);
		backNoAnim();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page name is restored on resume because statistics taps read it from the application,
		// where other screens may have changed it.
		VkerApplication.getInstance().setPageName("MDLProductDetailH5Activity");
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		dismissProgressDialog();
		switch (taskId) {
			case REQ_RECOMMENR_PRODUCT_ID:{
				// A failed or empty reply leaves `pageNum` and the list as they were, so the next
				// tap retries the same page.
				if(msg.getIsSuccess() && msg.getBaseResponse()!=null){
					recommendProduct = (ProductListResponse)msg.getBaseResponse().getData();
					refreshView();
				}
			}
			break;
			case REQ_NO_REMIND_ID:{
				if(msg.getIsSuccess()){

				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.closeImgView:{
				IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(),"close");
				close();
			}
			break;
			case R.id.updateTxtView:{
				IStatistics.getInstance(this).pageStatisticTap(VkerApplication.getInstance().getPageName(),"change");
				requestRecProduct();
			}
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consuming the back key means only the close button leaves this screen, which also makes
		// sure the no-remind choice is handled.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
}
