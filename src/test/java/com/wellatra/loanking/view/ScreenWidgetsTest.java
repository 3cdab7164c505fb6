package com.wellatra.loanking.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellatra.loanking.R;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.entities.UserInfo;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.module.message.MessageFragment;
import com.wellatra.loanking.module.my.MDLApplyResultActivity;
import com.wellatra.loanking.module.my.MDLDetailListActivity;
import com.wellatra.loanking.module.my.MDLPersonalInfoActivity;
import com.wellatra.loanking.module.my.SendCodeActivity;
import com.wellatra.loanking.view.ISwipeMenuListview.SwipeMenuListView;
import com.wellatra.loanking.view.UIComponent.Banner.CycleViewPager;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.wellatra.loanking.view.pullrefresh.PullToRefreshSwipeMenuListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import replacement.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * 自定义控件在使用它们的页面里的规则：滚轮选择、分格验证码框、ExRecyclerView 刷新/分页、轮播图、侧滑菜单、ThemeDialog 按钮。
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenWidgetsTest {

    private static final String PHONE = "13800138000", WID = "20001";
    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Servers.start().pointApp();
        s.loanKing.users.put(PHONE, json("{wid:'" + WID + "',token:'tk-views',phone:'" + PHONE + "',nickName:'v',headImg:'',phoneRegion:'0086'}"));
        UserInfo me = new UserInfo();
        me.wid = WID;
        me.token = "tk-views";
        me.phone = PHONE;
        me.phoneRegion = "0086";
        GlobalHolder.getHolder().setUser(me);
    }

    @After
    public void tearDown() {
        GlobalHolder.getHolder().setUser(null);
        s.stop();
    }

    /** 个人信息表单：滚轮拖动一格后“确定”带回所选项（多选滚轮的 typeId、日期滚轮的年份变化刷新月份） */
    @Test
    public void formWheelDialogsReturnWhatWasChosen() {
        Activity a = Robolectric.buildActivity(MDLPersonalInfoActivity.class).setup().get();
        RecyclerView form = a.findViewById(R.id.recycleView);
        Servers.waitFor(() -> form != null && row(form, "出生日期") != null);
        EditText name = row(form, "姓名").findViewById(R.id.editView);
        swipe(name, 5, 5, 0, 0);// 点一下输入框再输入
        name.setText("张三");

        row(form, "婚姻状况").performClick();
        idle();
        ViewGroup wheels = ShadowDialog.getLatestDialog().findViewById(R.id.wheelViewLayout);
        WheelView marriage = (WheelView) wheels.getChildAt(0);
        drag(marriage, 0, -marriage.getHeight() / 5f * 1.3f);// 手指上推约一格多：选中下一项“已婚”
        assertEquals(1, marriage.getCurrentItem());
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomOkBtn).performClick();
        idle();
        assertEquals("已婚", ((TextView) row(form, "婚姻状况").findViewById(R.id.subTitleTxtView)).getText().toString());

        row(form, "出生日期").performClick();
        idle();
        wheels = ShadowDialog.getLatestDialog().findViewById(R.id.wheelViewLayout);
        WheelView year = (WheelView) wheels.getChildAt(0), month = (WheelView) wheels.getChildAt(1);
        drag(year, 0, -year.getHeight() / 5f);// 明年：月份不再受“今天”限制
        assertEquals(12, month.getAdapter().getItemsCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomOkBtn).performClick();
        idle();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        String date = String.format("%tY-%<tm-%<td", next);
        assertEquals(date, ((TextView) row(form, "出生日期").findViewById(R.id.subTitleTxtView)).getText().toString());

        a.findViewById(R.id.commitTxtView).performClick();
        Servers.waitFor(() -> s.loanKing.forms.containsKey(WID));
        assertEquals("2", s.loanKing.forms.get(WID).get("cust_info").get("marriage"));
        assertEquals(date, s.loanKing.forms.get(WID).get("cust_info").get("birthday"));
    }

    /** 提现短信页：自定义键盘输入进分格框，删除键删掉最后一位，满 4 位即用框里的数字提交 */
    @Test
    public void splitBoxCollectsTheSmsCode() {
        Intent intent = new Intent().putExtra("phoneNum", PHONE).putExtra("lableValue", "100")
                .putExtra("extraValue", "6225880000001234").putExtra("typeMode", SendCodeActivity.SendCodeTypeMode.CASH_WITHDRAW);
        Activity a = Robolectric.buildActivity(SendCodeActivity.class, intent).setup().get();
        Servers.waitFor(() -> s.loanKing.smsCodes.containsKey(PHONE));
        String code = s.loanKing.smsCodes.get(PHONE);
        SplitBoxEditText box = a.findViewById(R.id.splitBoxEditTxt_shortMsg);
        ViewGroup keyboard = a.findViewById(R.id.customKeyBoardView);

        key(keyboard, code.charAt(0) == '9' ? "8" : "9");
        key(keyboard, null);// 删除
        for (int i = 0; i < 3; i++) key(keyboard, String.valueOf(code.charAt(i)));
        assertEquals(code.substring(0, 3), box.getText());
        assertEquals(String.valueOf(code.charAt(2)), ((TextView) box.getChildAt(2)).getText().toString());
        assertTrue(s.loanKing.withdrawals.isEmpty());

        key(keyboard, String.valueOf(code.charAt(3)));
        assertEquals(code, box.getText());
        Servers.waitFor(() -> !s.loanKing.withdrawals.isEmpty());
        assertEquals("-100", s.loanKing.withdrawals.get(0).get("subtitle").getAsString());
    }

    /** 现金明细：setOnTopRefresh 拉第一页，上滑到底加载下一页，没有更多后不再加载，下拉刷新回到第一页 */
    @Test
    public void listRefreshesAndLoadsMoreUntilNoMore() {
        addCashRows(24);// 加上种子里的 1 条共 25 条
        Intent intent = new Intent().putExtra("type", 1);
        Activity a = Robolectric.buildActivity(MDLDetailListActivity.class, intent).setup().get();
        ExRecyclerView list = a.findViewById(R.id.remindRepayRecycleView);
        Servers.waitFor(() -> rows(list) == 20);
        assertEquals(20, rows(list));

        list.scrollBy(0, 100000);
        Servers.waitFor(() -> rows(list) == 25);
        assertEquals(25, rows(list));

        addCashRows(20);
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        settle();
        assertEquals("no load-more after the last page", 25, rows(list));

        list.scrollToPosition(0);
        idle();
        drag(list, 0, list.getHeight() / 2f);
        Servers.waitFor(() -> rows(list) == 20);
        assertEquals(20, rows(list));
        list.scrollBy(0, 100000);
        Servers.waitFor(() -> rows(list) == 40);
        assertEquals("refresh starts paging again", 40, rows(list));
    }

    /** 轮播图：挂上窗口后在开始自动翻页之前就被移走，之后不再翻页 */
    @Test
    public void bannerRemovedBeforeItStartsStaysStill() throws InterruptedException {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CycleViewPager pager = new CycleViewPager(a).setSchedule(100).setDefaultAdapter(Arrays.asList(new PictureInfo(), new PictureInfo()));
        List<Integer> shown = new ArrayList<>();
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                shown.add(position);
            }
        });
        ViewGroup content = a.findViewById(android.R.id.content);
        content.addView(pager);
        content.removeView(pager);
        idle();
        Thread.sleep(500);// the scroll schedule ticks on a thread of its own, in real time
        idle();
        assertEquals(new ArrayList<Integer>(), shown);
    }

    /** 我的消息：左滑一行露出删除菜单，点菜单删除的是被滑的那条 */
    @Test
    public void swipeMenuDeletesTheSwipedMessage() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MessageFragment.getInstanceByActivity()).commitNow();
        PullToRefreshSwipeMenuListView outer = a.findViewById(R.id.main_message_listview);
        SwipeMenuListView list = outer.getRefreshableView();
        Servers.waitFor(() -> list.getCount() - list.getHeaderViewsCount() == 7);
        ViewGroup row = (ViewGroup) list.getChildAt(list.getHeaderViewsCount() + 1);
        assertTrue(text(row).contains("系统消息2"));

        int[] o = new int[2], r = new int[2];
        outer.getLocationInWindow(o);
        row.getLocationInWindow(r);
        View menu = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        swipe(outer, r[0] - o[0] + row.getWidth() * 0.9f, r[1] - o[1] + row.getHeight() / 2f, -menu.getWidth(), 0);
        assertEquals("menu opened", menu.getWidth(), row.getScrollX());

        menu.performClick();
        Servers.waitFor(() -> !text(list).contains("系统消息2"));
        assertFalse(text(list).contains("系统消息2"));
        assertEquals(6, s.loanKing.messages.size());
        assertFalse(s.loanKing.messages.toString().contains("\"M2\""));
        assertTrue(text(list).contains("系统消息3"));
    }

    /** 贷款详情：ThemeDialog 左按钮“取消”报 BUTTON_NEGATIVE（不改状态），右按钮“确定”报 BUTTON_POSITIVE（确认收到贷款） */
    @Test
    public void themeDialogLeftIsNegativeRightIsPositive() {
        JsonObject app = json("{applyId:'A900',wid:'" + WID + "',productId:'P1',productName:'x',amount:'3000',deadline:'6月',loanTime:'',"
                + "servicePhone:'400',loanStatus:0,repayStatus:0,evaluationStatus:0,remindSettingStatus:0}");
        s.loanKing.applications.add(app);
        Activity a = Robolectric.buildActivity(MDLApplyResultActivity.class, new Intent().putExtra("applyId", "A900")).setup().get();
        Servers.waitFor(() -> a.findViewById(R.id.bottomLayout).getVisibility() == View.VISIBLE);

        a.findViewById(R.id.rightBtnTxtView).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        Button cancel = button(d, "取消"), ok = button(d, "确定");
        int[] l = new int[2], r = new int[2];
        cancel.getLocationOnScreen(l);
        ok.getLocationOnScreen(r);
        assertTrue("取消 on the left", l[0] < r[0]);
        cancel.performClick();
        settle();
        assertFalse(d.isShowing());
        assertEquals(0, app.get("loanStatus").getAsInt());

        a.findViewById(R.id.rightBtnTxtView).performClick();
        idle();
        button(ShadowDialog.getLatestDialog(), "确定").performClick();
        Servers.waitFor(() -> app.get("loanStatus").getAsInt() == 1);
        assertEquals(1, app.get("loanStatus").getAsInt());
    }

    // ---- helpers

    private static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    private void addCashRows(int n) {
        for (int i = 0; i < n; i++) {
            s.loanKing.withdrawals.add(json("{wid:'" + WID + "',kind:'cash',title:'提现" + i + "',subtitle:'-1',descript:'2026-12-01'}"));
        }
    }

    /** rows of the screen's own adapter (without the refresh header and load-more footer) */
    private static int rows(ExRecyclerView list) {
        return list.getAdapter().getItemCount() - 2;
    }

    /** long enough for a request to the local server to come back */
    private static void settle() {
        for (int i = 0; i < 10; i++) {
            idle();
            SystemClock.sleep(100);
        }
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** finger drag from the middle of the view, slow enough not to fling, then let it settle */
    private static void drag(View v, float dx, float dy) {
        swipe(v, v.getWidth() / 2f, v.getHeight() / 2f, dx, dy);
    }

    private static void swipe(View v, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /** a key of the custom keyboard by its label; null is the delete key */
    private static void key(ViewGroup keyboard, String label) {
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            ViewGroup line = (ViewGroup) keyboard.getChildAt(i);
            for (int j = 0; j < line.getChildCount(); j++) {
                View k = line.getChildAt(j);
                if (label == null ? !(k instanceof TextView) : k instanceof TextView && label.equals(((TextView) k).getText().toString())) {
                    k.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no key " + label);
    }

    /** the form row whose title is the given text */
    private static View row(RecyclerView form, String title) {
        for (int i = 0; i < form.getChildCount(); i++) {
            TextView t = form.getChildAt(i).findViewById(R.id.titleTxtView);
            if (t != null && title.equals(t.getText().toString())) return form.getChildAt(i);
        }
        return null;
    }

    private static Button button(Dialog d, String label) {
        return (Button) find(d.getWindow().getDecorView(), label);
    }

    private static View find(View v, String label) {
        if (v instanceof Button && v.isShown() && label.equals(((Button) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
