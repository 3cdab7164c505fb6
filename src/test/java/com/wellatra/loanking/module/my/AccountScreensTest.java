package com.wellatra.loanking.module.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.daldetec.loan.ESB.SessionStore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.database.GlobalDBController;
import com.wellatra.loanking.view.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import replacement.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "我的"里的页面: 设置, 个人信息, 申请记录/贷款详情, 还款提醒, 添加银行卡 (已登录用户) */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private static final String WID = "20001", PHONE = "13700000001";
    private Servers servers;

    @Before
    public void setUp() throws Exception {
        servers = Servers.start().pointApp();
        servers.loanKing.users.put(PHONE, json("{wid:'" + WID + "',phone:'" + PHONE + "',token:'tok-my'}"));
        GlobalDBController.storeUser("dev", PHONE, "", WID, "我", "0086", "tok-my");
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** 设置: 关于我们, 意见反馈 (空内容不能提交), 版本检测, 退出登录 (含借款 SDK 的会话) */
    @Test
    public void settingsAboutFeedbackUpdateAndLogout() {
        MDLSettingActivity settings = Robolectric.buildActivity(MDLSettingActivity.class).setup().get();
        settings.findViewById(R.id.aboutus_layout).performClick();
        Activity about = Robolectric.buildActivity(MDLAboutUsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals(about.getString(R.string.app_name) + "V1.0", text(about, R.id.aboutus_app_code));

        settings.findViewById(R.id.feedback_layout).performClick();
        Activity feedback = Robolectric.buildActivity(MDLFeedBackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView commit = feedback.findViewById(R.id.commit), input = feedback.findViewById(R.id.feedback_et);
        assertFalse(commit.isEnabled());
        input.setText("希望额度再高一点");
        assertTrue(commit.isEnabled());
        input.setText("");
        assertFalse(commit.isEnabled());
        input.setText("希望额度再高一点");
        commit.performClick();
        Servers.waitFor(feedback::isFinishing);
        assertEquals("[希望额度再高一点]", servers.loanKing.suggestions.toString());

        ShadowToast.reset();
        settings.findViewById(R.id.update_layout).performClick();
        Servers.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前版本已是最新！", ShadowToast.getTextOfLatestToast());
        servers.loanKing.version.addProperty("version", "99.0.0");
        settings.findViewById(R.id.update_layout).performClick();
        Servers.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("1. 修复已知问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        SessionStore.getInstance().saveTokens(settings, "ppd-token", "ppd-rt");
        settings.findViewById(R.id.login_out_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Servers.waitFor(settings::isFinishing);
        assertEquals("", servers.loanKing.users.get(PHONE).get("token").getAsString());
        GlobalHolder.getHolder().setUser(null); // 重启后也是未登录
        assertFalse(GlobalHolder.getHolder().hasSignIn());
        assertNull(VkerApplication.getInstance().getLogin());
        assertFalse(SessionStore.getInstance().hasSession(settings));
    }

    /** 个人信息: 三个表单页从服务器读取, 输入/滚轮/日期/省市 编辑后保存, 重新打开读回 */
    @Test
    public void personalInfoEditedSavedAndReadBack() {
        MDLPersonalInfoActivity activity = openPersonalInfo();
        RecyclerView form = activity.findViewById(R.id.recycleView);
        type(form, "姓名", "张三");
        choose(form, "现居城市", 4, 1); // 广东省 深圳市 (来自 province_4_0)
        choose(form, "婚姻状况", 1); // 已婚
        choose(form, "出生日期");
        String today = String.format("%tY-%<tm-%<td", Calendar.getInstance());
        save(activity);
        Map<String, String> cust = servers.loanKing.forms.get(WID).get("cust_info");
        assertEquals("张三|广东省;440000;深圳市;440300|2|" + today,
                cust.get("cust_name") + "|" + cust.get("city") + "|" + cust.get("marriage") + "|" + cust.get("birthday"));

        tab(activity, 1);
        type(form, "单位名称", "贷款王科技");
        choose(form, "月收入", 2); // 8000以上
        save(activity);
        assertEquals("{company=贷款王科技, income=3}", new java.util.TreeMap<>(servers.loanKing.forms.get(WID).get("career_info")).toString());
        tab(activity, 2);
        choose(form, "车产", 1);
        save(activity);
        assertEquals("2", servers.loanKing.forms.get(WID).get("asset_info").get("car"));

        activity.finish();
        RecyclerView again = openPersonalInfo().findViewById(R.id.recycleView);
        assertEquals("张三", ((EditText) row(again, R.id.titleTxtView, "姓名").findViewById(R.id.editView)).getText().toString());
        assertEquals("广东省 深圳市|已婚|" + today, subtitle(again, "现居城市") + "|" + subtitle(again, "婚姻状况") + "|" + subtitle(again, "出生日期"));
    }

    /** 申请记录列表 → 拨打客服 → 贷款详情 (审核中) → 确认收到贷款 → 设置还款提醒 → 变为"修改还款提醒" */
    @Test
    public void applyRecordsResultAndReminder() {
        servers.loanKing.applications.add(json("{applyId:'A1',wid:'" + WID + "',productId:'P1001',productName:'闪电贷',"
                + "amount:'3000',deadline:'6个月',servicePhone:'400-800-1000',loanStatus:0,repayStatus:0,remindSettingStatus:0}"));
        servers.loanKing.applications.add(json("{applyId:'A2',wid:'99999',productName:'别人的',loanStatus:0}"));
        Activity records = Robolectric.buildActivity(MDLApplyRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.applyRecordRecyclerView);
        Servers.waitFor(() -> row(list, R.id.applyTitleTxtView, "闪电贷") != null);
        assertNull(row(list, R.id.applyTitleTxtView, "别人的"));
        View row = row(list, R.id.applyTitleTxtView, "闪电贷");
        row.findViewById(R.id.servicePhoneTxtView).performClick();
        Intent dial = shadowOf(records).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:400-800-1000", dial.getAction() + " " + dial.getData());
        row.findViewById(R.id.applyLayout).performClick();

        Activity result = Robolectric.buildActivity(MDLApplyResultActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        Servers.waitFor(() -> "审核中".equals(text(result, R.id.applyResultTxtView)));
        assertEquals(View.VISIBLE, result.findViewById(R.id.bottomLayout).getVisibility());
        result.findViewById(R.id.rightBtnTxtView).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Servers.waitFor(() -> "成功".equals(text(result, R.id.applyResultTxtView)));
        assertEquals(1, servers.loanKing.applications.get(0).get("loanStatus").getAsInt());
        assertEquals("设置还款提醒", text(result, R.id.remindTxtView));

        result.findViewById(R.id.settingRemindLayout).performClick();
        Intent setting = shadowOf(result).getNextStartedActivity();
        writeReminder(setting, "闪电贷还款", 14, "500");
        JsonObject reminder = servers.loanKing.reminders.get(0);
        assertEquals("A1 15", reminder.get("applyId").getAsString() + " " + reminder.get("repay_day").getAsString());
        shadowOf(result).receiveResult(setting, Activity.RESULT_OK, null);
        Servers.waitFor(() -> "修改还款提醒".equals(text(result, R.id.remindTxtView)));
        result.findViewById(R.id.settingRemindLayout).performClick();
        assertEquals("R1000", shadowOf(result).getNextStartedActivity().getStringExtra("reminderId"));
    }

    /** 申请记录与还款提醒按页取: 第一页 20 条 */
    @Test
    public void recordsAndRemindersAreFetchedByPage() {
        for (int i = 0; i < 21; i++) {
            servers.loanKing.applications.add(json("{applyId:'A" + i + "',wid:'" + WID + "',productName:'贷" + i + "',loanStatus:0}"));
            servers.loanKing.reminders.add(json("{noticeId:'R" + i + "',wid:'" + WID + "',applyId:'A" + i + "',title:'提醒" + i + "',status:0}"));
        }
        RecyclerView records = Robolectric.buildActivity(MDLApplyRecordActivity.class).setup().get().findViewById(R.id.applyRecordRecyclerView);
        RecyclerView reminders = Robolectric.buildActivity(MDLReminderActivity.class).setup().get().findViewById(R.id.remindRepayRecycleView);
        Servers.waitFor(() -> records.getAdapter().getItemCount() > 1 && reminders.getAdapter().getItemCount() > 1);
        // 20 rows under the refresh header
        assertEquals(21, records.getAdapter().getItemCount());
        assertEquals(21, reminders.getAdapter().getItemCount());
    }

    /** 还款提醒: 空列表, "添加" → 表单 (必填项未填时不提交) → 列表出现; 点击 → 修改 → 列表更新 */
    @Test
    public void remindersAddedAndEdited() {
        MDLReminderActivity reminders = Robolectric.buildActivity(MDLReminderActivity.class).setup().get();
        RecyclerView list = reminders.findViewById(R.id.remindRepayRecycleView);
        Servers.waitFor(() -> reminders.findViewById(R.id.dataEmptyView).getVisibility() == View.VISIBLE);
        reminders.findViewById(R.id.common_toplayout_right).performClick();
        Intent add = shadowOf(reminders).getNextStartedActivity();
        Activity empty = openReminderForm(add);
        assertEquals("设置还款提醒", text(empty, R.id.common_toplayout_title));
        empty.findViewById(R.id.commitTxtView).performClick();
        assertEquals("请设置贷款名称", ShadowToast.getTextOfLatestToast());
        empty.finish();
        writeReminder(add, "房贷", 4, "2000");
        shadowOf(reminders).receiveResult(add, Activity.RESULT_OK, null);
        Servers.waitFor(() -> row(list, R.id.repayment_titleTxtView, "房贷") != null);

        row(list, R.id.repayment_titleTxtView, "房贷").performClick();
        Intent edit = shadowOf(reminders).getNextStartedActivity();
        Activity form = openReminderForm(edit);
        RecyclerView fields = form.findViewById(R.id.recycleView);
        assertEquals("修改还款提醒", text(form, R.id.common_toplayout_title));
        assertEquals("房贷", ((EditText) row(fields, R.id.titleTxtView, "贷款名称").findViewById(R.id.editView)).getText().toString());
        assertEquals("5", subtitle(fields, "每月还款日"));
        type(fields, "每期金额", "2100");
        form.findViewById(R.id.commitTxtView).performClick();
        Servers.waitFor(form::isFinishing);
        assertEquals("还款提醒修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, servers.loanKing.reminders.size());
        shadowOf(reminders).receiveResult(edit, Activity.RESULT_OK, null);
        Servers.waitFor(() -> "2100元".equals(((TextView) row(list, R.id.repayment_titleTxtView, "房贷")
                .findViewById(R.id.repayment_loanAmountTxtView)).getText().toString()));
        assertEquals("2100元", ((TextView) row(list, R.id.repayment_titleTxtView, "房贷").findViewById(R.id.repayment_loanAmountTxtView)).getText().toString());
    }

    /** 添加银行卡: 键盘输入卡号 → 服务器识别银行 (不支持的卡被拒) → 短信验证码 → 添加成功, 服务器记下这张卡 */
    @Test
    public void bankCardLookedUpCodeSentAndAppended() {
        Activity activity = Robolectric.buildActivity(MDLAppendBankCardActivity.class).setup().get();
        TextView cardNo = activity.findViewById(R.id.bank_no_input), next = activity.findViewById(R.id.nextBtn);
        press(activity, "9999888877776666");
        next.performClick();
        Servers.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂不支持该银行卡", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.step1).getVisibility());
        cardNo.setText("");
        press(activity, "6222021234567890123");
        assertEquals("6222 0212 3456 7890 123", cardNo.getText().toString());
        next.performClick();
        Servers.waitFor(() -> activity.findViewById(R.id.step2).getVisibility() == View.VISIBLE);
        assertEquals("工商银行", text(activity, R.id.bank_type));
        activity.findViewById(R.id.termTxtView_).performClick(); // 服务协议
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("BaseWebViewActivity"));
        CheckBox agree = activity.findViewById(R.id.termCheckBox_);
        agree.setChecked(false);
        assertFalse(next.isEnabled());

        ((TextView) activity.findViewById(R.id.cardHolderEditTxt_)).setText("张三");
        ((TextView) activity.findViewById(R.id.idEditTxt_)).setText("11010519491231002X");
        ((TextView) activity.findViewById(R.id.phoneNumEditTxt_)).setText(PHONE);
        activity.findViewById(R.id.sendCodeBtn_).performClick();
        Servers.waitFor(() -> text(activity, R.id.sendCodeBtn_).matches("\\(\\d+秒\\)")); // 倒计时
        assertTrue(text(activity, R.id.sendCodeBtn_).matches("\\(\\d+秒\\)"));
        agree.setChecked(true);
        ((TextView) activity.findViewById(R.id.codeEditTxt_)).setText(servers.loanKing.smsCodes.get(PHONE));
        next.performClick();
        Servers.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject card = servers.loanKing.bankCards.get(0);
        assertEquals("6222021234567890123 ICBC 张三 " + WID, card.get("card_id").getAsString() + " "
                + card.get("gate_id").getAsString() + " " + card.get("card_holder").getAsString() + " " + card.get("wid").getAsString());
    }

    private MDLPersonalInfoActivity openPersonalInfo() {
        MDLPersonalInfoActivity activity = Robolectric.buildActivity(MDLPersonalInfoActivity.class).setup().get();
        Servers.waitFor(() -> row(activity.findViewById(R.id.recycleView), R.id.titleTxtView, "出生日期") != null);
        return activity;
    }

    private static void save(MDLPersonalInfoActivity activity) {
        ShadowToast.reset();
        activity.findViewById(R.id.commitTxtView).performClick();
        Servers.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    private static void tab(MDLPersonalInfoActivity activity, int index) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.personinfo_sort)).getChildAt(0)).getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Activity openReminderForm(Intent intent) {
        Activity form = Robolectric.buildActivity(MDLReminderSettingActivity.class, intent).setup().get();
        Servers.waitFor(() -> row(form.findViewById(R.id.recycleView), R.id.titleTxtView, "每期金额") != null);
        return form;
    }

    /** 填写还款提醒表单并提交 (名称, 还款日滚轮第 dayIndex 项, 金额) */
    private static void writeReminder(Intent intent, String name, int dayIndex, String amount) {
        Activity form = openReminderForm(intent);
        RecyclerView fields = form.findViewById(R.id.recycleView);
        type(fields, "贷款名称", name);
        choose(fields, "每月还款日", dayIndex);
        type(fields, "每期金额", amount);
        form.findViewById(R.id.commitTxtView).performClick();
        Servers.waitFor(form::isFinishing);
        assertEquals("还款提醒设置完成", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /** 点一行打开滚轮, 各滚轮停在给定项, 点"确定" */
    private static void choose(RecyclerView form, String title, int... items) {
        row(form, R.id.titleTxtView, title).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup wheels = ShadowDialog.getLatestDialog().findViewById(R.id.wheelViewLayout);
        for (int i = 0; i < items.length; i++) {
            WheelView wheel = (WheelView) wheels.getChildAt(i);
            wheel.setCurrentItem(items[i]);
            wheel.notifyChangingListeners(items[i]);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomOkBtn).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(RecyclerView form, String title, String text) {
        EditText edit = row(form, R.id.titleTxtView, title).findViewById(R.id.editView);
        long t = SystemClock.uptimeMillis();
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        edit.setText(text);
    }

    /** 在自定义数字键盘上逐个按键 */
    private static void press(Activity activity, String digits) {
        ViewGroup keyboard = activity.findViewById(R.id.customKeyBoardView);
        for (char c : digits.toCharArray()) {
            for (int r = 0; r < keyboard.getChildCount(); r++) {
                ViewGroup keys = (ViewGroup) keyboard.getChildAt(r);
                for (int k = 0; k < keys.getChildCount(); k++) {
                    View key = keys.getChildAt(k);
                    if (key instanceof TextView && ((TextView) key).getText().toString().equals(String.valueOf(c))) key.performClick();
                }
            }
        }
    }

    private static String subtitle(RecyclerView form, String title) {
        return ((TextView) row(form, R.id.titleTxtView, title).findViewById(R.id.subTitleTxtView)).getText().toString();
    }

    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && text.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }
}
