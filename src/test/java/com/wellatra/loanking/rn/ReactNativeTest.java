package com.wellatra.loanking.rn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.*;
import com.facebook.react.uimanager.ThemedReactContext;
import com.wellatra.library.groups.pegasus.util.PegasusUtil;
import com.wellatra.library.groups.rn.manager.ReactNativeManager;
import com.wellatra.loanking.R;
import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.database.GlobalDBController;
import com.wellatra.loanking.entities.UserInfo;
import com.wellatra.loanking.httpClient.PegasusRestUsage;
import com.wellatra.loanking.module.home.CreditAmountTestActivity;
import com.wellatra.loanking.module.home.OperatorLoginActy;
import com.wellatra.loanking.module.home.fragment.PersonFragment;
import com.wellatra.loanking.module.my.MDLFreeTickerActivity;
import com.wellatra.loanking.module.my.MDLWithdrawActivity;
import com.wellatra.loanking.rn.module.RNNoticeScrollViewManager;
import com.wellatra.loanking.rn.view.ReactNoticeScrollView;
import com.wellatra.loanking.utils.ImageUtils;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.webview.Model.Segue.BaseSegueParams;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.*;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import replacement.Servers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * React Native: 启动时下载 RN 资源包; 各 RN 页面以其组件名打开; 像桥那样调用原生模块的 @ReactMethod(导航、会话、网络、选图)和公告控件
 */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeTest {

    private Servers s;
    private UserInfo user;
    private final List<Object> answers = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        s = Servers.start().pointApp();
        user = s.loanKingSignIn("13800001111");
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void eachRnScreenOpensWithItsComponentName() {
        BaseSegueParams segue = new BaseSegueParams();
        segue.setTopic("EvalloanPage");
        BaseActivity.startActivity(RuntimeEnvironment.getApplication(), MDRNActivity.class, segue);
        Intent evaluate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("EvalloanPage", component(Robolectric.buildActivity(MDRNActivity.class, evaluate).setup().get()));
        assertEquals("QuotaPage", component(Robolectric.buildActivity(CreditAmountTestActivity.class).setup().get()));
        assertEquals("OperatorPage", component(Robolectric.buildActivity(OperatorLoginActy.class).setup().get()));
        assertEquals("MyFreeTicketPage", component(Robolectric.buildActivity(MDLFreeTickerActivity.class).setup().get()));
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonFragment me = new PersonFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        assertEquals("PersonPage", ((ReactRootView) me.getView()).getJSModuleName());
    }

    /** 启动时检查 RN 资源包: 服务器为 Android-<版本> 提供的 zip 被下载、解压, bundle 指向 index.android.bundle; 同版本再启动不再下载 */
    @Test
    public void startFetchesAndUnpacksTheServedBundleOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String page = "Android-" + Util.getVersionName(app);
        File dir = new File("/data/data/" + app.getPackageName() + "/pegasus/reactnative/" + page);
        PegasusUtil.deleteDirectory(dir.getParent());
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.android.bundle"));
            out.write("__d(function(){});".getBytes());
        }
        s.files.put("/pegasus/" + page + ".zip", zip.toByteArray());

        new ReactNativeManager(app, new PegasusRestUsage());
        Servers.waitFor(() -> new File(dir, "unzip").exists());
        assertEquals(Arrays.asList("/PegasusService/checkPegasusConfig", "/pegasus/" + page + ".zip"), s.fetched);
        assertEquals("__d(function(){});", new String(Files.readAllBytes(new File(dir, "index.android.bundle").toPath())));

        ReactNativeManager again = new ReactNativeManager(app, new PegasusRestUsage());
        assertEquals(new File(dir, "index.android.bundle").getAbsolutePath(), again.getJSBundleFile());
        Servers.waitFor(() -> s.fetched.size() == 3);
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("/PegasusService/checkPegasusConfig", s.fetched.get(2));
        assertEquals(3, s.fetched.size());
    }

    @Test
    public void navigationSessionAndHttpModules() throws Exception {
        Activity rn = Robolectric.buildActivity(CreditAmountTestActivity.class).setup().get();
        call("WellatraNavigation", "openSegue", Arguments.makeNativeMap(map("dest", "MDLApplyRecordActivity")));
        assertEquals("MDLApplyRecordActivity", started(rn));
        call("WellatraNavigation", "startActivityByClassnameWithParam", MDLWithdrawActivity.class.getName(), "1", 300.0);
        Activity withdraw = Robolectric.buildActivity(MDLWithdrawActivity.class, shadowOf(rn).getNextStartedActivity()).setup().get();
        EditText cash = withdraw.findViewById(R.id.cash_edit);
        Servers.waitFor(() -> cash.getHint() != null);
        assertEquals("本次最多可提现200元", cash.getHint().toString());
        call("WellatraNavigation", "withdrawFlow", "30");
        assertEquals("30", shadowOf(rn).getNextStartedActivityForResult().intent.getStringExtra("lableValue"));

        call("WellatraNavigation", "hasSigin", (Callback) a -> answers.add(a[0]));
        call("WellatraUserSession", "updateUserSession", Arguments.makeNativeMap(map("nickName", "小王")));
        call("WellatraUserSession", "fetchUserSession", (Callback) a -> answers.add(a[0]));
        assertEquals(true, answers.get(0));
        assertTrue(answers.get(1).toString(), answers.get(1).toString().contains("\"nickName\":\"小王\""));
        assertEquals("小王", GlobalDBController.loadUser().nickName);

        call("WellatraHttp", "http", Arguments.makeNativeMap(map("url", "/myQrCode", "data", new HashMap<>())), promise());
        Servers.waitFor(() -> answers.size() > 2);
        assertTrue(answers.get(2).toString(), answers.get(2).toString().contains("inviter\\u003d" + user.wid));
        call("WellatraHttp", "http", Arguments.makeNativeMap(map("url", "")), promise());
        assertEquals("reject -1", answers.get(3));
        call("WellatraNavigation", "pop");
        assertTrue(rn.isFinishing());
    }

    @Test
    public void imagePickedFromAlbumAndCropped_noticeViewShowsModel() throws Exception {
        Activity rn = Robolectric.buildActivity(CreditAmountTestActivity.class).setup().get();
        call("ImagePickerManager", "showImagePicker", (Callback) a -> answers.add(a[0]));
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult album = shadowOf(rn).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        File photo = write(new File(rn.getCacheDir(), "photo.jpg"));
        shadowOf(rn).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(rn).getNextStartedActivityForResult();
        assertEquals(photo.getPath(), crop.intent.getData().getPath());
        write(new File(ImageUtils.cropImageUri.getPath()));
        shadowOf(rn).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        Servers.waitFor(() -> !answers.isEmpty());
        assertTrue(answers.toString(), answers.get(0).toString().contains("file://" + ImageUtils.cropImageUri.getPath()));

        ReactContext ctx = reactContext();
        RNNoticeScrollViewManager manager = (RNNoticeScrollViewManager) ctx.getViewManagers().get(0);
        ReactNoticeScrollView notice = manager.createView(new ThemedReactContext((ReactApplicationContext) ctx, rn));
        manager.updateProperties(notice, map("model", "{images:[{title:'用户138****0001 成功借款5000元'}]}"));
        assertTrue(shadowOf(notice).innerText().contains("用户138****0001 成功借款5000元"));
    }

    /** 像桥那样在原生模块线程上调用 @ReactMethod */
    private void call(String module, String method, Object... args) throws Exception {
        Object m = reactContext().getNativeModule(module);
        Method target = null;
        for (Method c : m.getClass().getMethods()) if (c.getName().equals(method) && c.getParameterCount() == args.length) target = c;
        assertNotNull(method, target.getAnnotation(ReactMethod.class));
        Method run = target;
        FutureTask<Object> bridge = new FutureTask<>(() -> run.invoke(m, args));
        new Thread(bridge).start();
        bridge.get();
        ShadowLooper.idleMainLooper();
    }

    private static ReactContext reactContext() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    private Promise promise() {
        return new Promise() {
            public void resolve(Object value) {
                answers.add(value);
            }

            public void reject(String code, Throwable e) {
                answers.add("reject " + code);
            }

            public void reject(String code, String message, Throwable e) {
                answers.add("reject " + code);
            }
        };
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static File write(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        return f;
    }

    private static String component(Activity a) {
        return ((ReactRootView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getJSModuleName();
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
    }
}
