package com.wellatra.loanking.share_sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.wellatra.loanking.R;

import java.util.ArrayList;

/**
 * 分享平台选择面板
 */
public class PlatformListFakeActivity extends Activity implements View.OnClickListener {

    static final String EXTRA_PLATFORMS = "platforms";

    /**
     * 当前显示面板的OnekeyShare
     */
    private static OnekeyShare onekeyShare = null;

    private OnekeyShare share = null;
    private ArrayList<String> platforms = null;
    private boolean finished = false;

    /**
     * 间接分享：选中平台后由调用方决定分享内容
     */
    public interface IndirectListener {
        void onPlatformSelected(Platform platform);
    }

    static void setOnekeyShare(OnekeyShare share) {
        onekeyShare = share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        share = onekeyShare;
        onekeyShare = null;
        platforms = getIntent().getStringArrayListExtra(EXTRA_PLATFORMS);
        if (share == null || platforms == null) {
            finished = true;
            finish();
            return;
        }
        setContentView(R.layout.web_platform_list_layout);
        ArrayList<String> titles = new ArrayList<String>();
        for (String name : platforms) {
            titles.add(ShareMappingConstants.getTitleByPlatform(name));
        }
        GridView grid = (GridView) findViewById(R.id.platform_grid);
        grid.setAdapter(new ArrayAdapter<String>(this, R.layout.web_platform_item_layout, titles));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(platforms.get(position));
            }
        });
        findViewById(R.id.platform_cancel).setOnClickListener(this);
        findViewById(R.id.platform_outside).setOnClickListener(this);
    }

    private void select(String platformName) {
        if (finished) {
            return;
        }
        finished = true;
        finish();
        share.onPlatformSelected(this, ShareSDK.getPlatform(platformName));
    }

    private void cancel() {
        if (finished) {
            return;
        }
        finished = true;
        finish();
        share.onCancel();
    }

    @Override
    public void onClick(View v) {
        cancel();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    protected void onDestroy() {
        cancel();
        super.onDestroy();
    }
}
