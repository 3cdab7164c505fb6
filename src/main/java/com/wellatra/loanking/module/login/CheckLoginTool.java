/*
 * Puts navigation behind sign-in. A caller passes either a destination activity class or a
 * Runnable. If the user is already signed in, this activity dispatches it at once; otherwise it
 * opens MDLLoginActivity first and dispatches when it resumes signed in. The source context and
 * the Runnable are static, so a later call replaces the stored one. The check flag lets the first
 * onResume after onCreate pass, while any later resume without sign-in finishes the activity.
 */
package com.wellatra.loanking.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellatra.loanking.base.BaseActivity;
import com.wellatra.loanking.base.GlobalHolder;

public class CheckLoginTool extends BaseActivity {
    private boolean check = false;

    private static Context srcContext = null;
    private Class<?> destClass = null;

    private static Runnable destRunnable = null;

    private static final String EXTRA_KEY_CLASS = "class";

    public static void startActivity(Context context, Class<?> clz) {
        srcContext = context;
        Intent it = new Intent(context, CheckLoginTool.class);
        it.putExtra(EXTRA_KEY_CLASS, clz);
        context.startActivity(it);
    }

    public static void startActivity(Context context, Runnable runnable) {
        destRunnable = runnable;
        Intent it = new Intent(context, CheckLoginTool.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destClass = (Class<?>) getIntent().getSerializableExtra(EXTRA_KEY_CLASS);
        check = true;
        checkSign();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (GlobalHolder.getHolder().hasSignIn()) {
            alreadySign();
        }
        // check is true only on the first resume after onCreate, so a later resume, such as
        // returning from login without signing in, finishes the activity.
        if (!check) {
            finish();
        }
        check = false;
    }

    private void checkSign() {
        if (GlobalHolder.getHolder().hasSignIn()) {
            alreadySign();
        }else{
            Intent intent = new Intent(this, MDLLoginActivity.class);
            startActivity(intent);
        }
    }

    private void alreadySign() {
        if (srcContext == null && destRunnable == null) {
            finish();
        } else {
            if (srcContext != null && destClass != null) {
                Intent it = new Intent(srcContext, destClass);
                startActivity(it);
                srcContext = null;
                destClass = null;
            }

            if (destRunnable != null) {
                runOnUiThread(destRunnable);
                destRunnable = null;
            }

            finish();
        }
    }
}
