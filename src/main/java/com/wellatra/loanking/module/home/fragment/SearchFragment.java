/*
 * Shows a paged loan product list, filtered by an amount label and a type label that the user
 * picks from dropdown menus or that arrive as link parameters from the host activity. initUI wires
 * the views and then initSegue, which reads any link labels and calls requestList. refreshUI turns
 * each response into adapter rows and, on the first success, also builds the filter menus. A menu
 * tap runs menuClick, which slides the option panel in or out through showPopup and dismissPop.
 * Picking an option runs onItemClick, which updates amount or type and reloads from page 1.
 * pageNum, amount, type and the isShowPop and isAnimoting flags are shared across all of these
 * paths.
 */
package com.wellatra.loanking.module.home.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.BaseFragment;
import com.wellatra.loanking.entities.model.FormInfo;
import com.wellatra.loanking.entities.model.SubContains;
import com.wellatra.loanking.entities.response.ProductListResponse;
import com.wellatra.loanking.httpClient.ProductRestUsage;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.home.MDLMainActivity;
import com.wellatra.loanking.module.home.adapter.LoanSearchAdapter;
import com.wellatra.loanking.module.login.CheckLoginTool;
import com.wellatra.loanking.module.product.MDLPreciseRecommendActivity;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.AutoWrapView;
import com.wellatra.loanking.view.DropdownButton;
import com.wellatra.loanking.view.DropdownMenu;
import com.wellatra.loanking.view.EmptyLoadFailView;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.wellatra.loanking.webview.Model.Segue.BaseSegueParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 产品搜索
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener, AutoWrapView.OnItemClickListener, DropdownMenu.MenuItemClick {

    private TextView titleView, rightView;
    private DropdownMenu dropdownMenu;
    /**
     * Request code for the product list call; refreshUI uses it to tell the list response apart
     * from other tasks.
     */
    private final int REQ_GET_LISTDAT_CODE = 1001;
    /**
     * isAnimoting blocks a new show or hide while an animation runs. isLoadFail records that the
     * last request failed, and only then does a tap on the empty view retry.
     */
    private boolean isAnimoting, isLoadFail;
    private AutoWrapView wrapView;
    private View backgroud;
    /**
     * True from the start of the show animation until the end of the hide animation, so the panel
     * counts as open during both transitions.
     */
    private boolean isShowPop;
    private EmptyLoadFailView emptyView;
    private ProductRestUsage productRestUsage;
    private ExRecyclerView recyclerView;
    /**
     * Filter form definitions. The first successful response replaces this list, and changeStatus,
     * handleData and the dropdown all read it.
     */
    private List<FormInfo> pictureInfos = new ArrayList<>();
    /**
     * Adapter rows: on page 1 the tips object sits at index 0, and each loaded page appends its
     * component infos after it.
     */
    private List<Object> objects = new ArrayList<>();
    /**
     * The menu whose panel was last opened. menuClick compares it by reference, and onItemClick
     * writes the chosen option into it.
     */
    private FormInfo dropMenu;
    private LoanSearchAdapter adapter;
    private DropdownButton mButton;
    private BaseSegueParams segueParams;
    private boolean isFirst;//判断是否已完成第一次请求
    /**
     * Both values are sent unchanged to getProductList, so they must always hold the current
     * filter, starting as empty strings.
     */
    private String amount = "", type = "";//金额 - 标签/借款类型 - 标签

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_search_layout, null);
        return rootView;
    }

    @Override
    public void initUI() {

        // Order matters here. initTitle must find recyclerView before initRecyclerView configures
        // it, and productRestUsage must exist before initSegue, which may call requestList.
        initTitle();
        initEmptyView();
        initRecyclerView();
        productRestUsage = new ProductRestUsage();
        initSegue();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity shows and hides this fragment rather than replacing it, so work is done
        // here only while it is visible. onHiddenChanged covers each later reveal.
        if (!isHidden()) {
            VkerApplication.getInstance().setPageName("MDLSearch");
            recyclerView.setOnTopRefresh();//从第一页重新查询，翻过的页不再重复追加
        }
    }

    private void initSegue() {
        // Assumes the host is MDLMainActivity. The segue is cleared at the end of this method, so
        // the same link labels are not applied again on the next reveal.
        segueParams = ((MDLMainActivity) getActivity()).getSegue();
        if (segueParams != null && segueParams.getLinkInfo() != null) {
            HashMap<String, Object> linkInfo = segueParams.getLinkInfo();
            // A missing key keeps the previous amount or type, so only the labels present in the
            // link change the filter.
            if (linkInfo.get("amountLabel") != null)
                amount = linkInfo.get("amountLabel").toString();
            if (linkInfo.get("typeLabel") != null)
                type = linkInfo.get("typeLabel").toString();
            //列表已加载过时，直接更新筛选状态并重新请求
            if (isFirst) {
                // The menus already exist, so the matching options are marked right away. Clearing
                // dropMenu makes the next menuClick rebuild the panel for whichever menu is
                // tapped.
                changeStatus("amount_label", amount);
                changeStatus("type_label", type);
                dropMenu = null;
                pageNum = 1;
                requestList();
            }

        }
        // Until a first response succeeds, every entry requests again, and refreshUI applies the
        // link labels itself. After that, a reveal without link params sends no request here.
        if (!isFirst)
            requestList();
        // Closes a panel left open before the fragment was hidden.
        if (isShowPop) {
            dismissPop();
        }
        ((MDLMainActivity) getActivity()).setNullSegue();
    }

    /**
     * Finds the form whose key name equals label, then the option whose typeId equals val, and
     * copies its title into the placeholder and its typeId into value. An empty val, or one that
     * matches no option, leaves every form unchanged.
     */
    private void changeStatus(String label, String val) {
        if (!Util.isEmpty(val)) {
            for (FormInfo info : pictureInfos) {
                if (label.equals(info.getKeyName())) {
                    for (SubContains subContains : info.getSubContains()) {
                        if (val.equals(subContains.getTypeId())) {
                            info.setPlaceholder(subContains.getTitle());
                            info.setValue(subContains.getTypeId());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initSegue();
            // Feeds the menus again so their labels show any selection changed by initSegue.
            dropdownMenu.setInfos(pictureInfos);
            dropdownMenu.initData();
            //页面统计
            VkerApplication.getInstance().setPageName("MDLSearch");
            // A page view is recorded on every reveal, using the page name set just above.
            IStatistics.getInstance(getActivity()).pageStatisticView(VkerApplication.getInstance().getPageName());
        }
    }

    private void initTitle() {

        dropdownMenu = (DropdownMenu) getView().findViewById(R.id.fragment_dropmenu_layout);
        titleView = (TextView) getView().findViewById(R.id.common_toplayout_title);
        rightView = (TextView) getView().findViewById(R.id.common_toplayout_right);
        recyclerView = (ExRecyclerView) getView().findViewById(R.id.fragment_recyclerview);
        titleView.setText("贷款搜索");
        rightView.setText("精准推荐");
        rightView.setOnClickListener(this);
        wrapView = (AutoWrapView) getView().findViewById(R.id.fragment_dropmenu_wrapview);
        backgroud = getView().findViewById(R.id.fragment_wrapview_background);
        // Dropdown taps come back through menuClick.
        dropdownMenu.setItemClick(this);
    }

    private void initEmptyView() {
        emptyView = (EmptyLoadFailView) getView().findViewById(R.id.emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a "no results" empty view the tap does nothing; only the failure state
                // retries, starting from page 1.
                if (isLoadFail) {
                    emptyView.setVisibility(View.GONE);
                    isLoadFail = false;
                    showProgressDialog();
                    pageNum = 1;
                    requestList();
                }
            }
        });
    }

    private void initRecyclerView() {
        adapter = new LoanSearchAdapter(getContext());
        // A staggered grid with one vertical column, which lays out as a plain list.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHeaderView(R.layout.uicomponent_header_view);
        recyclerView.setFooterView(R.layout.uicomponent_footer_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                pageNum = 1;

                requestList();
            }

            @Override
            public void onFooterRefresh() {
                // Loading more moves to the next page; if that request fails, refreshUI steps
                // pageNum back.
                pageNum++;
                requestList();
            }
        });
    }

    private void requestList() {
        showProgressDialog();
        // The page size of 20 must match the size check in refreshUI that decides whether more
        // pages remain.
        productRestUsage.getProductList(getActivity(), REQ_GET_LISTDAT_CODE, getIdentification(), amount, type, pageNum, 20);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // Both the progress dialog and the pull indicator are ended for every task and result
        // before the response is examined.
        dismissProgressDialog();
        recyclerView.onRefreshComplete();
        switch (taskId) {
            case REQ_GET_LISTDAT_CODE:

                if (msg.getIsSuccess()) {
                    if (msg.getBaseResponse() != null) {
                        ProductListResponse resp = (ProductListResponse) msg.getBaseResponse().getData();
                        if (resp != null) {
                            // Form definitions are taken only from the first successful response;
                            // later responses leave the menus untouched.
                            if (!isFirst) {
                                isFirst = true;
                                pictureInfos = resp.getFormInfoList();
                                handleData();
                                // segueParams is non-null here when link labels arrived before the
                                // menus existed, so they are applied now that the forms are known.
                                if (segueParams != null) {
                                    changeStatus("amount_label", amount);
                                    changeStatus("type_label", type);
                                }
                                dropdownMenu.setInfos(pictureInfos);
                                dropdownMenu.initData();
                            }

                            // Page 1 restarts the list with the tips row first. For example, 20
                            // components on page 1 give 21 rows.
                            if (pageNum == 1) {
                                objects.clear();
                                objects.add(resp.getTips());
                                adapter.getList().clear();
                            }
                            if (resp.getComponentInfos() != null) {
                                objects.addAll(resp.getComponentInfos());
                                adapter.setListAndNotifyDataSetChanged(objects);
                                // A short page ends paging. For example, 7 components on page 2
                                // turn off further footer loads.
                                if (resp.getComponentInfos().size() < 20) {
                                    recyclerView.onLoadNoMoreComplete();
                                }
                            } else {
                                recyclerView.onLoadNoMoreComplete();
                            }
                        }
                    }
                } else {
                    // On failure, pageNum steps back so the next footer load asks for the same
                    // page again; page 1 stays at 1.
                    isLoadFail = true;
                    if (pageNum > 1)
                        pageNum--;
                }
                // Runs after both success and failure, so the empty view always reflects the
                // latest state.
                switchEmptyView();
                break;
            default:
                break;
        }
    }

    private void handleData() {
        // Normalises each missing form value to an empty string.
        if (pictureInfos != null) {
            for (FormInfo info : pictureInfos) {
                if (info.getValue() == null)
                    info.setValue("");
            }
        }
    }

    private void switchEmptyView() {
        // The threshold is more than one item, because a page-1 list holding only the tips row
        // counts as empty.
        if (adapter.getItemCount() > 1) {
            emptyView.setVisibility(View.GONE);
        } else {
            // The failure icon pairs with the retry handler in initEmptyView; otherwise the empty
            // state reads as "nothing found".
            if (isLoadFail)
                emptyView.setIconAndTxt(getResources().getDrawable(R.drawable.load_btn_refresh), getResources().getString(R.string.load_fail));
            else

                emptyView.setIconAndTxt(getResources().getDrawable(R.drawable.search_icon_nothing), getResources().getString(R.string.search_nothing));
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void menuClick(DropdownButton button, FormInfo menu) {

        // Any menu tap while the panel is open only closes it.
        if (isShowPop) {
            dismissPop();
        } else {
            mButton = button;
            // A different menu rebuilds the options before showing. The same menu reopens with the
            // options already in the panel.
            if (dropMenu != menu) {
                dropMenu = menu;
                showPopup(menu);
            } else {
                showPopup(null);
            }
        }
    }

    /**
     * 隐藏Pop
     */
    private void dismissPop() {

        // Calls made during an animation are ignored. mButton is the button set by menuClick, and
        // it is toggled to match the panel.
        if (!isAnimoting) {
            mButton.toggle();
            AnimatorSet animatorSet = new AnimatorSet();
            // Slides the panel up by its measured height while the background fades out, both over
            // 300 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(wrapView, "translationY", 0f, -wrapView.getMeasuredHeight());
            ObjectAnimator backAlpha = ObjectAnimator.ofFloat(backgroud, "alpha", 1f, 0f);
            animatorSet.playTogether(animator, backAlpha);
            animatorSet.setDuration(300);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimoting = true;
                    // isShowPop stays true during the hide animation and is cleared only when it
                    // ends.
                    isShowPop = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The views are hidden only after the slide finishes, so the panel stays drawn
                    // while it moves.
                    wrapView.setVisibility(View.GONE);
                    backgroud.setVisibility(View.GONE);
                    isShowPop = false;
                    isAnimoting = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        }
    }

    /**
     * 显示Pop
     */
    private void showPopup(FormInfo menu) {
        if (!isAnimoting) {
            mButton.toggle();
            if (menu != null)
                appendData(menu);
            AnimatorSet animatorSet = new AnimatorSet();
            // Slides the panel down from one panel-height above its resting place while the
            // background fades in.
            ObjectAnimator animator = ObjectAnimator.ofFloat(wrapView, "translationY", -wrapView.getMeasuredHeight(), 0f);
            ObjectAnimator backAlpha = ObjectAnimator.ofFloat(backgroud, "alpha", 0f, 1f);
            animatorSet.playTogether(animator, backAlpha);
            animatorSet.setDuration(300);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isShowPop = true;
                    isAnimoting = true;
                    // Made visible at the start so the panel is drawn throughout the slide.
                    wrapView.setVisibility(View.VISIBLE);
                    backgroud.setVisibility(View.VISIBLE);
                    // Tapping the dimmed background closes the panel.
                    backgroud.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isShowPop) {
                                dismissPop();
                            }
                        }
                    });
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // isShowPop remains true after showing, so the next menu tap or option pick
                    // closes the panel.
                    isAnimoting = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        }
    }

    private void appendData(FormInfo dropMenu) {
        // Clears any previous menu's options before the current menu's options are added.
        wrapView.removeAllViews();
        wrapView.setMaxCount(3);
        wrapView.removeAllViews();
        wrapView.setOnItemClickListener(this);
        wrapView.registerObserver(dropdownMenu.getObserver());
        for (SubContains menu : dropMenu.getSubContains()) {
            // Builds one text option per sub item, marked selected when its typeId equals the
            // menu's current value.
            wrapView.addDefaultTxtView(Color.WHITE, menu, menu.getTitle(), getResources().getDimensionPixelSize(R.dimen.sp12), getResources().getColorStateList(R.color.search_button_color_selector), getResources().getDrawable(R.drawable.search_button_background_selector), menu.getTypeId().equals(dropMenu.getValue()));
        }
    }

    @Override
    public void onItemClick(View view, Object targetObj) {

        // Each option carries its SubContains, which appendData passed to addDefaultTxtView.
        SubContains contains = (SubContains) targetObj;
        dropMenu.setPlaceholder(contains.getTitle());
        dropMenu.setValue(contains.getTypeId());

        // Only the amount and type menus change the request parameters, and each pick is recorded
        // under its own statistic label.
        if ("amount_label".equals(dropMenu.getKeyName())) {

            amount = contains.getTypeId();
            IStatistics.getInstance(getActivity()).pageStatisticLabel(VkerApplication.getInstance().getPageName(), "moneylist", amount);
        }

        if ("type_label".equals(dropMenu.getKeyName())) {
            type = contains.getTypeId();
            IStatistics.getInstance(getActivity()).pageStatisticLabel(VkerApplication.getInstance().getPageName(), "typelist", type);
        }

        // Any pick reloads from page 1 so the list matches the new filter.
        pageNum = 1;
        requestList();

        if (isShowPop) {

            dismissPop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_toplayout_right:
                // Records the tap, then opens the precise recommendation screen through
                // CheckLoginTool.
                IStatistics.getInstance(getActivity()).pageStatisticTap(VkerApplication.getInstance().getPageName(), "recommend");
                CheckLoginTool.startActivity(getActivity(), MDLPreciseRecommendActivity.class);
                break;
        }
    }
}
