package com.wellatra.loanking.rn;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.wellatra.loanking.base.BaseFragment;

/**
 * 首页标签中的RN页面：以getMainComponentName()为组件名启动RN，
 * 生命周期和页面返回结果（由MDLMainActivity转交）交给ReactInstanceManager
 */
public abstract class BaseRNFragment extends BaseFragment implements DefaultHardwareBackBtnHandler {

    private ReactRootView reactRootView = null;
    private ReactInstanceManager reactInstanceManager = null;

    protected abstract String getMainComponentName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        reactInstanceManager = ((ReactApplication) getActivity().getApplication()).getReactNativeHost().getReactInstanceManager();
        reactRootView = new ReactRootView(getActivity());
        String componentName = getMainComponentName();
        if (componentName != null && !"".equals(componentName)) {
            reactRootView.startReactApplication(reactInstanceManager, componentName, getArguments());
        }
        return reactRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reactInstanceManager != null && !isHidden()) {
            reactInstanceManager.onHostResume(getActivity(), this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (reactInstanceManager != null && !hidden && isResumed()) {
            reactInstanceManager.onHostResume(getActivity(), this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
            reactRootView = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (reactInstanceManager != null && getActivity() != null) {
            reactInstanceManager.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }

    /**
     * RN不处理返回键时交给所在页面
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
