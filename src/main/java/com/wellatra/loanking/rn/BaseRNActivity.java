package com.wellatra.loanking.rn;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.google.gson.Gson;
import com.wellatra.loanking.base.BaseActivity;

/**
 * RN页面基类：以getMainComponentName()为组件名启动RN，segue中的参数作为初始属性，
 * 生命周期、返回键和页面返回结果交给ReactInstanceManager
 */
public abstract class BaseRNActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    private ReactRootView reactRootView = null;
    private ReactInstanceManager reactInstanceManager = null;

    /**
     * RN组件名，为空时关闭页面
     */
    protected abstract String getMainComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String componentName = getMainComponentName();
        if (componentName == null || "".equals(componentName)) {
            finish();
            return;
        }
        reactInstanceManager = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        reactRootView = new ReactRootView(this);
        reactRootView.startReactApplication(reactInstanceManager, componentName, getLaunchOptions());
        setContentView(reactRootView);
    }

    /**
     * 传给RN组件的初始属性：segue中的pid、aid、topic、linkInfo(json)
     */
    protected Bundle getLaunchOptions() {
        Bundle bundle = new Bundle();
        if (segue != null) {
            bundle.putString("pid", segue.getPid());
            bundle.putString("aid", segue.getAid());
            bundle.putString("topic", segue.getTopic());
            if (segue.getLinkInfo() != null) {
                bundle.putString("linkInfo", new Gson().toJson(segue.getLinkInfo()));
            }
        }
        return bundle;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
            reactRootView = null;
        }
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (reactInstanceManager != null) {
            reactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * RN不处理返回键时关闭页面
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
