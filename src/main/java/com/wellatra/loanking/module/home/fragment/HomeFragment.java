/*
 * Builds the home tab as a pull-to-refresh list of server-defined components. It also shows an
 * announcement dialog and a short daily-login banner. Requests go through HomeRestUsage with a
 * task id, and each response comes back through refreshUI, which switches on that id. Home data is
 * filtered to the component types the adapter renders, then handed to the adapter. Whether the
 * list is empty decides if the load-fail view is shown. The date of the last successful daily
 * login is kept in shared preferences.
 */
package com.wellatra.loanking.module.home.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nineoldandroids.animation.ValueAnimator;
import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.BaseFragment;
import com.wellatra.loanking.entities.model.ComponentInfo;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.entities.request.ScoreConfigRequest;
import com.wellatra.loanking.httpClient.HomeRestUsage;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.home.MDLMainActivity;
import com.wellatra.loanking.module.home.adapter.ComponentType;
import com.wellatra.loanking.module.home.adapter.HomeRecycleAdapter;
import com.wellatra.loanking.view.AnnouncementDialog;
import com.wellatra.loanking.view.EmptyLoadFailView;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.ExRecyclerView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    /**
     * These ids tag each request, and refreshUI uses them to route the matching response.
     */
    private static final int REQ_HOME_INFO_ID = 1001;
    private static final int REQ_ANNOUNCEMENT_INFO_ID = 1002;
    private static final int REQ_DAYLY_LOGIN_INFO_ID = 1003;


    private ExRecyclerView recyclerView;
    private HomeRecycleAdapter recycleAdapter;
    private HomeRestUsage homeRestUsage;
    private EmptyLoadFailView emptyLoadFailView;
    private List<ComponentInfo> infoList;
    private TextView title;
    private TextView topTV;
    private RelativeLayout topRL;
    /**
     * This preference file holds "time", the date of the last successful daily login.
     */
    private SharedPreferences spf;
    /**
     * The pattern yyyy-MM-dd makes string equality mean the same calendar day.
     */
    private SimpleDateFormat sdf;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_layout, null);
        return view;
    }

    @Override
    public void initUI() {
        initEmptyView();
        initRecycleView();
        // The shared top bar is hidden on the home tab.
        getView().findViewById(R.id.topReLay).setVisibility(View.GONE);
        topRL = (RelativeLayout)getView().findViewById(R.id.fh_rl_top);
        topTV = (TextView)getView().findViewById(R.id.fh_tv_login_success);

        spf = getActivity().getSharedPreferences("login.txt",0);
        sdf = new SimpleDateFormat("yyyy-MM-dd");

        homeRestUsage = new HomeRestUsage();
        // This dialog cannot be cancelled. The home-info branch of refreshUI dismisses it whether
        // or not the request succeeds.
        showProgressDialogNoCancelable();
        getHomeInfo();
        getAnnouncementInfo();
        String time  = spf.getString("time","");
        if (!time.equals(sdf.format(new Date()))) {
        }
    }

    /**
     * Sends the daily login with code and module both set to "DAYLY_LOGIN". The reply is handled
     * under REQ_DAYLY_LOGIN_INFO_ID.
     */
    private void signInEveryDay(){
        ScoreConfigRequest  scoreConfigRequest= new ScoreConfigRequest();
        scoreConfigRequest.setScore_cfg_code("DAYLY_LOGIN");
        scoreConfigRequest.setScore_cfg_module("DAYLY_LOGIN");
        homeRestUsage.daylyLogin(getActivity(),scoreConfigRequest,REQ_DAYLY_LOGIN_INFO_ID,getIdentification());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments still get onResume, so the page name is set only when the home tab is
        // showing.
        if (!isHidden())
            VkerApplication.getInstance().setPageName("MDLHome");
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            VkerApplication.getInstance().setPageName("MDLHome");
            IStatistics.getInstance(getActivity()).pageStatisticView(VkerApplication.getInstance().getPageName());
            // Compares the stored login date with today's date, formatted by the same sdf.
            String time  = spf.getString("time","");
            if (!time.equals(sdf.format(new Date()))) {
            }

        }

    }

    private void initRecycleView(){
        recyclerView  = (ExRecyclerView)getView().findViewById(R.id.recyclerView);
        recycleAdapter = new HomeRecycleAdapter(getActivity());
        // Pull-down on the header re-queries the whole home list, and the new list replaces the
        // old one in refreshComponentInfo.
        recyclerView.initialize(1).setHeaderView(R.layout.uicomponent_header_view);
        recyclerView.setAdapter(recycleAdapter);
        recyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                getHomeInfo();
            }

            @Override
            public void onFooterRefresh() {

            }
        });
    }

    private void initEmptyView(){
        emptyLoadFailView = (EmptyLoadFailView)getView().findViewById(R.id.dataEmptyView);
        // Tapping the fail view hides it and retries the home request behind the blocking dialog.
        emptyLoadFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLoadFailView.setVisibility(View.GONE);
                showProgressDialogNoCancelable();
                getHomeInfo();
            }
        });
    }

    private void getHomeInfo(){
        homeRestUsage.queryHomeInfo(getActivity(), REQ_HOME_INFO_ID, getIdentification());
    }

    private void getAnnouncementInfo(){
        // The cast requires this fragment to be hosted in MDLMainActivity. The announcement is
        // requested only when that activity's isFirst() is false.
        if (!((MDLMainActivity)getActivity()).isFirst())
            homeRestUsage.getAnnouncementInfo(getActivity(), REQ_ANNOUNCEMENT_INFO_ID, getIdentification());
    }

    /**
     * The fail view shows only when the adapter has no items. After a failed refresh, data that
     * was already loaded stays visible instead of the fail view.
     */
    private void switchView(){
        if (recycleAdapter.getItemCount()>0){
            emptyLoadFailView.setVisibility(View.GONE);
        }else {
            emptyLoadFailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId){
            case REQ_HOME_INFO_ID:
                // When the request fails, infoList and the adapter keep their previous contents.
                // The dialog, refresh header and empty view are still reset, so the spinner cannot
                // stay stuck.
                if (msg.getIsSuccess()&&msg.getBaseResponse()!=null){
                    infoList =  (List<ComponentInfo>)msg.getBaseResponse().getData();
                    refreshComponentInfo(infoList);
                }
                dismissProgressDialog();
                recyclerView.onRefreshComplete();
                switchView();
                break;
            case REQ_ANNOUNCEMENT_INFO_ID:
                // The data is read as a JSON object with the keys "banner_url" and "jump_app_js".
                // If either key is missing, a JSONException is thrown and caught, so no dialog is
                // shown.
                if (msg.getIsSuccess()&&msg.getBaseResponse()!=null&&msg.getBaseResponse().getData()!=null){
                    try {
                        JSONObject backJO = new JSONObject(msg.getBaseResponse().getData().toString());
                        String contentUrl = backJO.getString("banner_url");
                        String sugueStr = backJO.getString("jump_app_js");
                        AnnouncementDialog dialog = AnnouncementDialog.getInstance(getActivity());
                        dialog.setImageUrlAndShow(contentUrl,sugueStr);



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case REQ_DAYLY_LOGIN_INFO_ID:
                if (msg.getIsSuccess()&&msg.getBaseResponse()!=null){
                    // The "msg" field of the reply fills the banner text. Today's date is saved so
                    // the same-day check can match, and then the banner animates in.
                    String text =  JSON.parseObject(msg.getBaseResponse().getData().toString()).getString("msg");
                    topTV.setText(text);
                    Date date = new Date();
                    spf.edit().putString("time",sdf.format(date)).apply();
                    showLoginSuccessView();
                }
                break;
        }
    }

    /**
     * A null or empty list leaves the adapter unchanged, so an empty server response keeps the old
     * items on screen.
     */
    private void refreshComponentInfo(List<ComponentInfo> infoList) {
        if (infoList!=null&&infoList.size()>0) {
            List<ComponentInfo> dataList = new ArrayList<>();

            for (ComponentInfo info:infoList){
                // Null entries are skipped. Any component type outside the nine listed cases is
                // dropped silently.
                if (info!=null) {
                    // keep only the component types the home list can render
                    switch (info.getComponentType()) {
                        case ComponentType.BANNER:
                        case ComponentType.SINGLE_PICTURE:
                        case ComponentType.MULTI_PICTURE:
                        case ComponentType.AUTO_BROADCAST:
                        case ComponentType.ANCHOR_PRODUCT:
                        case ComponentType.TWO_PICTURE:
                        case ComponentType.THREE_PICTURE:
                        case ComponentType.FOUR_PICTURE:
                        case ComponentType.CREDIT_AMOUNT:
                            dataList.add(info);
                            break;
                        default:
                            break;
                    }
                }
            }
            recycleAdapter.setListAndNotifyDataSetChanged(dataList);
        }
    }

    /**
     * Copies the component's metadata and takes up to getColumn() images starting at startIndex,
     * stopping at count. With 3 columns, a startIndex of 3 and a count of 5, only the images at 3
     * and 4 are copied. The count must not exceed the size of the image list, or get throws.
     */
    private ComponentInfo getCloneInfo(ComponentInfo info, int startIndex,int count){
        ComponentInfo cloneInfo = new  ComponentInfo();
        cloneInfo.setComponentType(info.getComponentType());
        cloneInfo.setColumn(info.getColumn());
        cloneInfo.setRatio(info.getRatio());
        cloneInfo.setComponentTitle(info.getComponentTitle());
        cloneInfo.setComponentId(info.getComponentId());
        cloneInfo.setIsShowImageName(info.isShowImageName());
        cloneInfo.setTitle(info.getTitle());
        List<PictureInfo> images = new ArrayList<>();
        for (int k=0;k<info.getColumn() ;k++){
            if ( startIndex+k<count)
                images.add(info.getImages().get(startIndex+k));
        }
        cloneInfo.setImages(images);
        return cloneInfo;
    }

    /**
     * Holds the fragment through a WeakReference. It is built with the no-argument Handler
     * constructor, so it posts to the looper of the thread that creates it, which here is the
     * animation's thread.
     */
    private class  DelHandler extends Handler{
        private WeakReference<HomeFragment> mContext;

        public DelHandler(HomeFragment mFragment){
            mContext=new WeakReference<HomeFragment>(mFragment);

        }

    }
    /**
     * Grows the banner height from 0 to 140 px over 500 ms; at an animated value of 0.5 the height
     * is 70 px. On the final frame, where the value equals 1, it schedules hideLoginSuccessView
     * after 2000 ms.
     */
    private void showLoginSuccessView(){
        final ViewGroup.LayoutParams layoutParams = topRL.getLayoutParams();
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.setDuration(500);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                layoutParams.height =(int) ((int) (140*value));
                topRL.setLayoutParams(layoutParams);
                Log.e("onAnimationUpdate", "onAnimationUpdate: "+value );
                if (value==1){
                    Log.e("value", "onAnimationUpdate: "+value );
                    DelHandler handler = new DelHandler(HomeFragment.this);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("hideLoginSuccessView", "test" );
                            hideLoginSuccessView();
                        }
                    }, 2000);
                }
            }
        });
        va.start();
        // The view is made visible right after start. The first update frame runs later and sets
        // the height from 0.
        topRL.setVisibility(View.VISIBLE);
    }

    /**
     * Shrinks the banner from 140 px to 0 over 500 ms and sets it to GONE on the final frame, when
     * the value equals 0.
     */
    private void hideLoginSuccessView(){
        final ViewGroup.LayoutParams layoutParams = topRL.getLayoutParams();
        ValueAnimator va = ValueAnimator.ofFloat(1, 0);
        va.setDuration(500);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                layoutParams.height =(int) ((int) (140*value));
                topRL.setLayoutParams(layoutParams);
                if (value==0){
                    topRL.setVisibility(View.GONE);
                }
            }
        });
        va.start();
    }
}
