/*
 * Exposes ReactNoticeScrollView to React Native as the native component NoticeScroll. React builds
 * each view through createViewInstance, and the string prop model is passed unparsed to the view's
 * setModel whenever JavaScript sets or changes it.
 */
package com.wellatra.loanking.rn.module;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.wellatra.loanking.rn.view.ReactNoticeScrollView;

public class RNNoticeScrollViewManager extends SimpleViewManager<ReactNoticeScrollView> {


    @Override
    public String getName() {
        return "NoticeScroll";
    }

    @Override
    protected ReactNoticeScrollView createViewInstance(ThemedReactContext reactContext) {

        return new ReactNoticeScrollView(reactContext);
    }

    @ReactProp(name = "model")
    public void setModel(ReactNoticeScrollView noticeScrollView, String josn) {
        noticeScrollView.setModel(josn);
    }

}
