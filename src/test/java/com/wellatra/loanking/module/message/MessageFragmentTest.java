package com.wellatra.loanking.module.message;

import android.os.SystemClock;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wellatra.loanking.R;
import com.wellatra.loanking.entities.UserInfo;
import com.wellatra.loanking.module.my.MDLAboutUsActivity;
import com.wellatra.loanking.module.my.MDLApplyRecordActivity;
import com.wellatra.loanking.view.pullrefresh.PullToRefreshSwipeMenuListView;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import replacement.Servers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的消息: 页面跳转 MDLMessage 打开; 列表(下拉刷新、上拉分页), 点一条在服务器标为已读并打开它的跳转, 左滑删除在服务器删除, 返回关闭
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Servers.start().pointApp();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void listPagesRefreshes_tapMarksReadAndOpensSegue_swipeDeletes() {
        UserInfo user = s.loanKingSignIn("13800001111");
        for (int i = 0; i < 20; i++) {
            s.loanKing.messages.add(new Gson().fromJson("{messageId:U" + i + ",wid:" + user.wid + ",title:'个人消息" + i + "',readStatus:false}", JsonObject.class));
        }
        Activity from = Robolectric.buildActivity(MDLAboutUsActivity.class).setup().get();
        new WebViewNativeMethodController(from, null).segueAppSpecifiedPage("{dest:'MDLMessage'}");
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(MDLMessageActivity.class.getName(), open.getComponent().getClassName());
        MDLMessageActivity host = Robolectric.buildActivity(MDLMessageActivity.class, open).setup().get();
        PullToRefreshSwipeMenuListView pull = host.findViewById(R.id.main_message_listview);
        ListView list = pull.getRefreshableView();
        Servers.waitFor(() -> list.getCount() == 20);
        list.setSelection(19);
        ShadowLooper.idleMainLooper();
        drag(pull, 340, 10);
        Servers.waitFor(() -> list.getCount() == 27);
        assertEquals(27, list.getCount());

        s.loanKing.messages.remove(0);
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        drag(pull, 10, 340);
        Servers.waitFor(() -> list.getCount() == 20);
        assertEquals(20, list.getCount());

        int header = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(header), header, 0);
        Servers.waitFor(() -> s.loanKing.messages.get(0).get("readStatus").getAsBoolean());
        assertEquals(MDLApplyRecordActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        String deleted = s.loanKing.messages.get(1).get("messageId").getAsString();
        ViewGroup row = (ViewGroup) list.getChildAt(header + 1);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        Servers.waitFor(() -> list.getCount() == 19);
        for (JsonObject m : s.loanKing.messages) assertFalse(deleted.equals(m.get("messageId").getAsString()));

        host.findViewById(R.id.common_toplayout_left).performClick();
        assertTrue(host.isFinishing());
    }

    /** 手指在 v 上从 fromY 竖直拖到 toY 后松开 */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 200, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 200, toY, 0));
        ShadowLooper.idleMainLooper();
    }
}
