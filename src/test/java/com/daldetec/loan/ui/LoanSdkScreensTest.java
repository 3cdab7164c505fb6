package com.daldetec.loan.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldetec.loan.ESB.AppKeyStore;
import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.loan.R;
import com.daldetec.loan.v2.ui.MarriageActivity;
import com.daldetec.loan.v2.ui.RealNameAuthenticationActivity;
import com.daldetec.loan.v3.ui.ImageCaptureActivity;
import com.daldetec.loan.v3.ui.MainActivity;
import com.daldetec.loan.v3.ui.NewsUserInfoActivity;
import com.daldetec.loan.v3.ui.ProgressActivity;
import com.daldetec.loan.v3.ui.QQNumberInputActivity;
import com.daldetec.loan.v3.ui.QueryUserStatusActivity;
import com.daldetec.maf.utils.CryptoUtils;
import com.daldetec.maf.utils.PrefsUtils;
import com.daldetec.maf.utils.StorageUtils;
import com.daldetec.module.watchdog.ScheduleDaemonService;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import replacement.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoanSdkScreensTest {

    private static final String PHONE = "13912345678";
    private static final String ID = "110105199003071239";
    private Servers servers;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        servers = Servers.start().pointApp();
        passLicenceCheck();
    }

    @After
    public void tearDown() {
        servers.stop();
        SessionStore.getInstance().clearSession(app);
    }

    /** SDK 短信登录/注册: 手机号校验, 发送验证码 (未注册 → 注册模式, 已注册 → 登录模式), 语音验证码, 错误验证码被拒, 注册/登录保存会话 */
    @Test
    public void smsLoginSwitchesModeRegistersThenLogsIn() throws Exception {
        LoginActivity login = openLogin();
        TextView mobile = login.findViewById(R.id.mobile);
        TextView code = login.findViewById(R.id.sms_code);
        mobile.setText("12345678901");
        login.findViewById(R.id.send_code_btn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(servers.ppd.requests.isEmpty());

        mobile.setText(PHONE);
        login.findViewById(R.id.send_code_btn).performClick();
        Servers.waitFor(() -> counting(login));
        assertEquals("sendsmsregistercode", lastApi());
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());

        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        View voice = login.findViewById(R.id.voice_btn);
        assertEquals(View.VISIBLE, voice.getVisibility());
        voice.performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Servers.waitFor(() -> "2".equals(last().get("ServiceType").getAsString()) && ShadowToast.getTextOfLatestToast().startsWith("语音"));
        assertEquals("语音验证码发送成功", ShadowToast.getTextOfLatestToast());

        code.setText("000000".equals(servers.ppd.smsCodes.get(PHONE)) ? "111111" : "000000");
        login.findViewById(R.id.submit_btn).performClick();
        Servers.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(servers.ppd.users.containsKey(PHONE));

        code.setText(servers.ppd.smsCodes.get(PHONE));
        login.findViewById(R.id.submit_btn).performClick();
        next(QueryUserStatusActivity.class);
        assertTrue(SessionStore.getInstance().hasSession(app));
        SessionStore.getInstance().clearSession(app);
        LoginActivity again = openLogin();
        ((TextView) again.findViewById(R.id.mobile)).setText("13700001111");
        again.findViewById(R.id.send_code_btn).performClick();
        Servers.waitFor(() -> counting(again));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        ((TextView) again.findViewById(R.id.mobile)).setText(PHONE);
        again.findViewById(R.id.send_code_btn).performClick();
        Servers.waitFor(() -> counting(again));
        assertEquals(Arrays.asList("sendsmsregistercode", "sendsmsauthcode"), apis().subList(apis().size() - 2, apis().size()));
        ((TextView) again.findViewById(R.id.sms_code)).setText(servers.ppd.smsCodes.get(PHONE));
        again.findViewById(R.id.submit_btn).performClick();
        next(QueryUserStatusActivity.class);
        assertEquals("smsauthcodelogin", lastApi());
        assertEquals(servers.ppd.users.get(PHONE).get("AccessToken").getAsString(), PrefsUtils.getString(app, "token"));
        assertEquals(servers.ppd.users.get(PHONE).get("OpenID").getAsString(), PrefsUtils.getString(app, "openid"));
        assertEquals(PHONE, CryptoUtils.decrypt(SessionStore.getInstance().getMobile(app)));
    }

    /** 个人信息三步: 实名 (上报填写时长) → 身份证照片 (拍照, 上传凭证, 上传, 保存, 人脸认证) → 其他信息 (定位填入省市, 邮箱, 学历, 婚姻, 省市, 手机认证状态) → 额度评估, 轮询, 进度页 */
    @Test
    public void personalInfoThreeStepsEndInEvaluationProgress() throws Exception {
        signIn();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        locate(31.22, 121.48);
        Intent start = new Intent(app, PersonalInfoActivity.class).putExtra("current_tab_step", 1);
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, start).setup().get();
        ((TextView) info.findViewById(R.id.et_personal_info_real_name_text_name)).setText("张三");
        ((TextView) info.findViewById(R.id.et_personal_info_real_name_text_identity)).setText(ID);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        info.findViewById(R.id.btn_personal_info_real_name_next).performClick();
        Servers.waitFor(() -> apis().contains("saveuseridnumberwritetime"));
        assertEquals(ID, user().get("idnumber").getAsString());
        assertTrue(last().get("WriteTime").getAsInt() >= 3);

        assertEquals("肖像认证", title(info));
        int[][] photos = {{R.id.ll_personal_info_portrait_upload_identity_card_front, R.id.tv_personal_info_portrait_upload_identity_card_front_status},
                {R.id.ll_personal_info_portrait_upload_identity_card_hand, R.id.tv_personal_info_portrait_upload_identity_card_hand_status}};
        for (int[] photo : photos) {
            info.findViewById(photo[0]).performClick();
            ShadowActivity.IntentForResult capture = shadowOf(info).getNextStartedActivityForResult();
            shadowOf(info).receiveResult(capture.intent, Activity.RESULT_OK, takePhoto(capture.intent));
            Servers.waitFor(() -> "完成".equals(text(info, photo[1])));
            assertEquals("完成", text(info, photo[1]));
        }
        info.findViewById(R.id.btn_personal_info_portrait_next).performClick();
        Servers.waitFor(() -> user().has("faceauth") && "完善信息".equals(title(info)));
        assertEquals(2, user().getAsJsonArray("photos").size());

        assertEquals("完善信息", title(info));
        Servers.waitFor(() -> text(info, R.id.tv_personal_info_other_province).length() > 0);
        assertEquals("上海市    上海市", text(info, R.id.tv_personal_info_other_province));
        View mobileAuth = info.findViewById(R.id.ll_personal_info_other_complete_more_info_mobile_auth);
        Servers.waitFor(() -> mobileAuth.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, mobileAuth.getVisibility());
        assertEquals("", text(info, R.id.tv_personal_info_mobile_auth_status));
        ((TextView) info.findViewById(R.id.et_personal_info_other_email)).setText("zhangsan@example.com");
        chooseInDialog(info.findViewById(R.id.ll_personal_info_other_degree_choose), 1);
        chooseInDialog(info.findViewById(R.id.ll_personal_info_other_marital_status_choose), 1);
        info.findViewById(R.id.ll_personal_info_other_province_choose).performClick();
        ShadowLooper.idleMainLooper();
        Fragment other = info.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        View panel = other.getChildFragmentManager().findFragmentByTag("LocationChoosePanel").getView();
        ListView provinces = panel.findViewById(R.id.province_list), cities = panel.findViewById(R.id.city_list);
        Servers.waitFor(() -> provinces.getCount() > 0);
        provinces.performItemClick(null, 0, 0);
        Servers.waitFor(() -> cities.getCount() > 0);
        cities.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        String area = text(info, R.id.tv_personal_info_other_province);
        assertTrue(area, area.matches("\\S+ {4}\\S+"));

        info.findViewById(R.id.btn_personal_info_other_complete).performClick();
        next(ProgressActivity.class);
        assertTrue(user().has("evaluation"));
        assertEquals(2, user().get("education").getAsInt());
        assertEquals(2, user().get("marriage").getAsInt());
        assertTrue(user().get("cityid").getAsInt() > 0);
        assertEquals(ScheduleDaemonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        locate(23.10, 113.30);
        Activity again = Robolectric.buildActivity(PersonalInfoActivity.class, start.putExtra("current_tab_step", 3)).setup().get();
        Servers.waitFor(() -> text(again, R.id.tv_personal_info_other_province).length() > 0);
        assertEquals("广东省    广州市", text(again, R.id.tv_personal_info_other_province));
    }

    /** 资料页按返回先问是否放弃; 页面重建后不留下没有提示和按钮的空对话框, 再按返回重新询问, "继续"留在页面 */
    @Test
    public void quitQuestionIsAskedAgainAfterTheScreenIsRecreated() {
        signIn();
        ActivityController<PersonalInfoActivity> page = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent(app, PersonalInfoActivity.class).putExtra("current_tab_step", 2)).setup();
        page.get().onBackPressed();
        ShadowLooper.idleMainLooper();
        page.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(page.get().getSupportFragmentManager().findFragmentByTag("PersonalInfoActivity"));
        page.get().onBackPressed();
        ShadowLooper.idleMainLooper();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要放弃肖像认证？\n（已填写的资料将无法保存）", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing() || page.get().isFinishing());
    }

    /** GPS 的最后一次定位 */
    private void locate(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
    }

    private static void chooseInDialog(View chooser, int item) {
        chooser.performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        ShadowLooper.idleMainLooper();
    }

    /** 人工资料: 读取已有资料, 从通讯录选直属联系人, 校验其他联系人, 确认人工审核 → 保存 → SDK 首页 */
    @Test
    public void manualUserInfoWithContactIsSaved() {
        signIn();
        user().addProperty("realname", "张三");
        NewsUserInfoActivity form = Robolectric.buildActivity(NewsUserInfoActivity.class).setup().get();
        Servers.waitFor(() -> text(form, R.id.user_name).length() > 0);
        assertEquals("张三", text(form, R.id.user_name));
        ((TextView) form.findViewById(R.id.user_card)).setText(ID);
        ((TextView) form.findViewById(R.id.user_qq)).setText("12345678");
        for (int spinner : new int[]{R.id.cultures_spinner, R.id.marriages_spinner, R.id.employmentStatus_spinner, R.id.direct_spinner, R.id.other_spinner}) {
            ((Spinner) form.findViewById(spinner)).setSelection(1);
        }
        ((TextView) form.findViewById(R.id.direct_name)).setText("张父");
        ((TextView) form.findViewById(R.id.other_name)).setText("李四");
        ((TextView) form.findViewById(R.id.other_number)).setText("138-0013-8000");

        RoboCursor ids = new RoboCursor(), data = new RoboCursor();
        ids.setColumnNames(Collections.singletonList("_id"));
        ids.setResults(new Object[][]{{7}});
        data.setColumnNames(Arrays.asList("mimetype", "data1"));
        data.setResults(new Object[][]{{"vnd.android.cursor.item/name", "张父"}, {"vnd.android.cursor.item/phone_v2", "139 0013 9000"}});
        shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://com.android.contacts/contacts"), ids);
        shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://com.android.contacts/contacts/7/data"), data);
        form.findViewById(R.id.direct_jump_contacts).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        ContactPickerActivity picker = Robolectric.buildActivity(ContactPickerActivity.class, pick.intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = picker.findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("13900139000", text(form, R.id.direct_number));

        form.findViewById(R.id.next_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("其他联系人手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
        // a 17x number is a valid mobile number too
        ((TextView) form.findViewById(R.id.other_number)).setText("17700138000");
        form.findViewById(R.id.next_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        next(MainActivity.class);
        assertEquals("13900139000", user().get("immediatecontentphone").getAsString());
        assertEquals("李四", user().get("othercontentname").getAsString());
        assertEquals(ID, user().get("idnumber").getAsString());
    }

    /** 学校地区 (拼音分组, 搜索) → 学校; 婚姻状况; 实名 (身份证加密提交); QQ 号 */
    @Test
    public void schoolMarriageRealNameAndQqAreSaved() {
        signIn();
        AreaChoiceActivity areas = Robolectric.buildActivity(AreaChoiceActivity.class).setup().get();
        Servers.waitFor(() -> areas.keyWordsInput.isEnabled());
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < areas.groupAdapter.getGroupCount(); i++) letters.append(areas.groupAdapter.getGroup(i).letter);
        assertEquals("BCGHJSZ", letters.toString());
        areas.keyWordsInput.setText("江");
        Servers.waitFor(() -> areas.matchList.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, areas.matchList.getVisibility());
        assertEquals(2, areas.matchList.getAdapter().getCount());
        areas.matchList.getAdapter().getView(0, null, areas.matchList).findViewById(R.id.tv_expandable_list_view_item_child).performClick();
        assertEquals("江苏省", shadowOf(areas).getResultIntent().getStringExtra("school_area"));
        SchoolChoiceActivity schools = Robolectric.buildActivity(SchoolChoiceActivity.class).setup().get();
        Servers.waitFor(() -> schools.keyWordsInput.isEnabled());
        schools.keyWordsInput.setText("苏州");
        Servers.waitFor(() -> schools.matchList.getAdapter().getCount() == 1);
        schools.matchList.getAdapter().getView(0, null, schools.matchList).findViewById(R.id.tv_expandable_list_view_item_child).performClick();
        assertEquals("苏州大学", PrefsUtils.getString(app, "school_name"));

        MarriageActivity marriage = Robolectric.buildActivity(MarriageActivity.class).setup().get();
        marriage.findViewById(R.id.marriage_radio_2).performClick();
        marriage.findViewById(R.id.submit_btn).performClick();
        Servers.waitFor(marriage::isFinishing);
        assertEquals(2, user().get("marriage").getAsInt());

        RealNameAuthenticationActivity.start(app, "test");
        RealNameAuthenticationActivity real = Robolectric.buildActivity(RealNameAuthenticationActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((TextView) real.findViewById(R.id.real_name)).setText("张三");
        ((TextView) real.findViewById(R.id.real_IDCard)).setText(ID);
        ((TextView) real.findViewById(R.id.real_email)).setText("zhangsan＠example.com");
        ((Spinner) real.findViewById(R.id.cultures_spinner)).setSelection(2);
        real.findViewById(R.id.submit_btn).performClick();
        Servers.waitFor(real::isFinishing);
        assertNotEquals(ID, last("saveidnumber").get("Idnumber").getAsString());
        assertEquals(ID, user().get("idnumber").getAsString());
        assertEquals("zhangsan@example.com", user().get("email").getAsString());

        QQNumberInputActivity qq = Robolectric.buildActivity(QQNumberInputActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(android.R.id.input)).setText("0123");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("请输入正确的QQ号", ((TextView) dialog.findViewById(android.R.id.input)).getError().toString());
        ((TextView) dialog.findViewById(android.R.id.input)).setText("123456789");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Servers.waitFor(qq::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(qq).getResultCode());
        assertEquals("123456789", user().get("qq").getAsString());
    }

    private JsonObject last(String api) {
        for (int i = servers.ppd.requests.size() - 1; i >= 0; i--) if (api.equals(servers.ppd.requests.get(i).get("_api").getAsString())) return servers.ppd.requests.get(i);
        throw new AssertionError(api);
    }

    /** 验证码已发出, 按钮在倒计时 */
    private static boolean counting(LoginActivity login) {
        return ((TextView) login.findViewById(R.id.send_code_btn)).getText().toString().endsWith("后可重新获取");
    }

    /** 等到最近启动的页面是 type (应答到达之后), 取出它 */
    private Intent next(Class<?> type) {
        Servers.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null && shadowOf(app).peekNextStartedActivity().getComponent() != null
                && type.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent() == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** 拍照页: 相机拍下照片 → 预览 → 确认使用 → 写入调用方的 Uri */
    private Intent takePhoto(Intent intent) throws Exception {
        ImageCaptureActivity capture = Robolectric.buildActivity(ImageCaptureActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        Bitmap picture = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, null);
        Servers.waitFor(() -> capture.findViewById(R.id.capture_result_layout).getVisibility() == View.VISIBLE);
        capture.findViewById(R.id.capture_confirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        return shadowOf(capture).getResultIntent();
    }

    /** 服务端为该手机号开户; 本地保存登录成功时保存的内容 (令牌, openid, 手机号) */
    private void signIn() {
        servers.ppd.answer("/auth/registerservice/register", new Headers(), "{'Mobile':'" + PHONE + "','Role':'8'}");
        JsonObject u = user();
        SessionStore.getInstance().saveTokens(app, u.get("AccessToken").getAsString(), u.get("RefreshToken").getAsString())
                .saveOpenId(app, u.get("OpenID").getAsString()).saveMobile(app, PHONE);
    }

    private JsonObject user() {
        return servers.ppd.users.get(PHONE);
    }

    private List<String> apis() {
        List<String> names = new ArrayList<>();
        for (JsonObject r : servers.ppd.requests) names.add(r.get("_api").getAsString());
        return names;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String title(Activity a) {
        return text(a, R.id.title_textview);
    }

    /** InitActivity 未登录时: LoginActivity.startWithSource(ctx, 宿主手机号) */
    private LoginActivity openLogin() {
        LoginActivity.startWithSource(app, PHONE);
        Intent intent = shadowOf(app).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals(PHONE, ((TextView) login.findViewById(R.id.mobile)).getText().toString());
        return login;
    }

    /** 保存 AppVerifier 校验通过时保存的内容: 校验标志与渠道号 */
    private void passLicenceCheck() {
        PrefsUtils.putBoolean(app, StorageUtils.encode("app_verify_status_" + AppKeyStore.getInstance().getAppId()), true);
        AppKeyStore.getInstance().setChannelId("loan_sdk_LoanKing");
    }

    private JsonObject last() {
        return servers.ppd.requests.get(servers.ppd.requests.size() - 1);
    }

    private String lastApi() {
        return last().get("_api").getAsString();
    }

}
