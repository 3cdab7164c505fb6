package com.wellatra.loanking.bqs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.bqs.risk.df.android.BqsDF;
import com.wellatra.loanking.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 白骑士设备指纹：申请所需权限后初始化，登录时以 BqsDF.getTokenKey() 上报
 */
public class BqsSdk {

    private static final String TAG = "BqsSdk";

    /**
     * 白骑士分配的合作方编号
     */
    private static final String PARTNER_ID = "YOUR_BQS_PARTNER_ID";

    private static final int REQUEST_CODE_PERMISSIONS = 3001;

    private Context context;

    public void init(Activity activity) {
        context = activity.getApplicationContext();
        BqsDF.setOnBqsDFListener(new BqsDF.OnBqsDFListener() {
            @Override
            public void onSuccess(String tokenKey) {
                L.d(TAG, "tokenKey = " + tokenKey);
            }

            @Override
            public void onFailure(String resultCode, String resultDesc) {
                L.e(TAG, "init failure: " + resultCode + " " + resultDesc);
            }
        });
        List<String> denied = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : BqsDF.getRuntimePermissions()) {
                if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            initBqs();
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), REQUEST_CODE_PERMISSIONS);
        }
    }

    /**
     * 权限申请结果返回后初始化（未授权时部分设备信息采集不到，仍然初始化）
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            initBqs();
        }
    }

    private void initBqs() {
        if (context != null) {
            BqsDF.initialize(context, PARTNER_ID);
        }
    }
}
