package com.wellatra.loanking.module.message;

import android.os.Bundle;

import com.wellatra.loanking.base.BaseActivity;

/**
 * 我的消息（页面跳转 dest 为 MDLMessage 时打开）
 */
public class MDLMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            replaceFragment(android.R.id.content, MessageFragment.getInstanceByActivity(), false, false);
        }
    }
}
