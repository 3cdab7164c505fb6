package com.wellatra.library.groups.network;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.module.product.MDLProductCommentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import replacement.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 网络层: ProductRestUsage 请求 → 替代服务器 → NewCustomResponseHandler 解析 → 主线程 refreshUI
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    private Servers servers;
    private boolean stopped;

    @Before
    public void setUp() throws Exception {
        servers = Servers.start().pointApp();
    }

    @After
    public void tearDown() {
        if (!stopped) servers.stop();
    }

    /** 成功时页面得到解析后的实体; 服务端错误码带着服务端的提示到达; 服务器停掉时只有本地的失败提示 */
    @Test
    public void restCallReachesRefreshUiWithEntity_serverErrorAndTransportFailure() {
        MDLProductCommentActivity ok = open("P1001");
        Servers.waitFor(() -> texts(ok).contains("审核很快, 体验不错 1"));
        assertTrue(texts(ok).toString(), texts(ok).contains("审核很快, 体验不错 2"));
        assertEquals(View.GONE, ok.findViewById(R.id.dataEmptyView).getVisibility());

        MDLProductCommentActivity missing = open("P9999");
        View failView = missing.findViewById(R.id.dataEmptyView);
        Servers.waitFor(() -> "产品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("产品不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, failView.getVisibility());

        servers.stop();
        stopped = true;
        failView.performClick();
        assertEquals(View.GONE, failView.getVisibility());
        Servers.waitFor(() -> failView.getVisibility() == View.VISIBLE);
        assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    /** 按产品卡片上的评论入口传入的参数打开评论页 */
    private static MDLProductCommentActivity open(String productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MDLProductCommentActivity.class)
                .putExtra("productId", productId).putExtra("productName", "闪电贷");
        return Robolectric.buildActivity(MDLProductCommentActivity.class, intent).setup().get();
    }

    private static List<String> texts(MDLProductCommentActivity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
