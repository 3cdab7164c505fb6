package com.wellatra.loanking.module.earnmoney;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.wellatra.loanking.R;
import com.wellatra.loanking.entities.UserInfo;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.BuiltInPlatform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import replacement.Servers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 赚钱: 我的收入(分页、空状态); 我的二维码(服务器的链接编成二维码, 头像居中, 保存, 分享到微信/朋友圈)
 */
@RunWith(RobolectricTestRunner.class)
public class EarnMoneyTest {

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
    public void myIncomeTotalsAndPagedRows_emptyForUserWithout() {
        UserInfo user = s.loanKingSignIn("13800001111");
        for (int i = 0; i < 20; i++) {
            JsonObject c = new Gson().fromJson("{level:2,amount:1,title:'二级好友" + i + "注册'}", JsonObject.class);
            c.addProperty("wid", user.wid);
            s.loanKing.seed.getAsJsonArray("commissions").add(c);
        }
        Activity a = Robolectric.buildActivity(MDLMyIncomeActivity.class).setup().get();
        Servers.waitFor(() -> text(a).contains("160.00"));
        assertTrue(text(a), text(a).contains("一级客户数：5") && text(a).contains("二级客户数：22") && text(a).contains("一级好友1注册"));
        RecyclerView list = a.findViewById(R.id.myIncomeRecycleView);
        int firstPage = list.getAdapter().getItemCount();
        list.scrollBy(0, 100000);
        Servers.waitFor(() -> list.getAdapter().getItemCount() > firstPage);
        assertEquals(firstPage + 7, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        assertTrue(text(a), text(a).contains("二级好友19注册"));

        s.loanKingSignIn("13800002222");
        Activity b = Robolectric.buildActivity(MDLMyIncomeActivity.class).setup().get();
        Servers.waitFor(() -> text(b).contains("暂无收入明细"));
        assertTrue(text(b), text(b).contains("0.00"));
    }

    @Test
    public void myQRCodeEncodesServerLinkWithAvatar_savedAndSharedToWechatAndMoments() throws Exception {
        UserInfo user = s.loanKingSignIn("13800001111");
        Activity a = Robolectric.buildActivity(MDLMyQRCodeActivity.class).setup().get();
        ImageView qr = a.findViewById(R.id.qrcodeImageView);
        Servers.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        assertEquals(s.url("/invite?inviter=" + user.wid), decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));
        assertNotNull(((ImageView) a.findViewById(R.id.qrcodeSmallImageView)).getDrawable());

        a.findViewById(R.id.share_qrcode_save).performClick();
        Servers.waitFor(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.share_qrcode_wechat).performClick();
        a.findViewById(R.id.share_qrcode_moments).performClick();
        for (String name : new String[]{Wechat.NAME, WechatMoments.NAME}) {
            List<HashMap<String, Object>> h = ((BuiltInPlatform) ShareSDK.getPlatform(name)).getSharedHistory();
            assertEquals(name, 1, h.size());
            assertTrue(name + h, new File(String.valueOf(h.get(0).get("imagePath"))).length() > 0);
        }
    }

    private static String decode(Bitmap bmp) throws Exception {
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    private static String text(Activity a) {
        return shadowOf(a.getWindow().getDecorView()).innerText();
    }

}
