package com.wellatra.loanking.utils;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.module.home.MDLMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import replacement.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateUtilTest {

    private Servers servers;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        servers = Servers.start().pointApp();
        GlobalHolder.getHolder().SingOut();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** 服务器有新版本：提示更新可稍后；强制更新（WiFi）下载安装包，签名与已装应用不符的包被拒绝安装 */
    @Test
    public void newerVersionShowsUpdateDialogAndForeignApkIsRefused() {
        AlertDialog optional = updateDialog();
        assertEquals("1. 修复已知问题", ((TextView) optional.findViewById(android.R.id.message)).getText().toString());
        assertEquals("立即更新", optional.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("稍后再说", optional.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        optional.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Servers.waitFor(() -> !optional.isShowing());
        assertFalse(optional.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() == optional);

        servers.loanKing.version.addProperty("force", true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        servers.files.put("/files/update.apk", new byte[64 * 1024]);
        AlertDialog must = updateDialog();
        assertEquals("退出", must.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        must.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Servers.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());

        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "vker/files/update.apk").exists());
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            assertFalse("installer opened", Intent.ACTION_VIEW.equals(i.getAction()));
        }
    }

    private AlertDialog updateDialog() {
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(MDLMainActivity.class).setup();
        Servers.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        return dialog;
    }
}
