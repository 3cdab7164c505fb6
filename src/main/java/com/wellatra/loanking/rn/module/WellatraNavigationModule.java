/*
 * Gives React Native JavaScript, as the module WellatraNavigation, control over native screens,
 * dialogs and a few session queries. Methods look up the current activity when they run, and
 * several post work to the UI thread through RunnableImpl, which carries one payload into the
 * posted code. A per-method timestamp map throttles repeated openAPPURLString and openSegue calls.
 * The module subscribes to activity results so that the withdraw flow started by withdrawFlow can
 * return a GlobalPageSegue, which is then opened.
 */
package com.wellatra.loanking.rn.module;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.google.gson.Gson;
import com.wellatra.library.groups.uikit.model.motion.segue.message.MessageDialog;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.module.my.SendCodeActivity;
import com.wellatra.loanking.utils.D;
import com.wellatra.loanking.utils.MutilpleMessageDialog;
import com.wellatra.loanking.utils.ResultUtils;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;

import java.util.HashMap;
import java.util.Map;

public class WellatraNavigationModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    /**
     * Minimum gap in milliseconds between two accepted calls of one throttled method; the test is
     * strictly greater, so a call exactly 300 ms later is refused.
     */
    private final double MIN_START_ACTIVITY_INTERVAL = 300f;
    /**
     * Request code given to SendCodeActivity; onActivityResult reacts only to this code.
     */
    private final int REQUEST_CODE_WITHDRAW_FLOW = 801;
    private Gson gson = new Gson();
    /**
     * Last accepted call time per method name; entries are never removed.
     */
    private Map<String, Long> callMethodTimeStamp = new HashMap<>();

    public WellatraNavigationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Publishes this context in a static field of VkerApplication and subscribes to activity
        // results, which arrive in onActivityResult.
        VkerApplication.reactContext = reactContext;
        reactContext.addActivityEventListener(this);
        Log.e("test", "WellatraNavigationModule: ");
    }

    @Override
    public String getName() {
        return "WellatraNavigation";
    }


    /**
     * Returns true and records the current time when the method has no stamp yet or its last
     * accepted call is more than 300 ms old. Otherwise it returns false and leaves the stamp
     * unchanged, so refused calls don't extend the window. Calls at 0, 200 and 350 ms are
     * accepted, refused (200 ≤ 300) and accepted (350 > 300). A null or empty name always passes.
     */
    private boolean isContinueCallMethod(String methodName) {
        boolean isContinue = true;
        if (methodName != null && !"".equals(methodName)) {
            Long lastTimeStamp = callMethodTimeStamp.get(methodName);
            if (lastTimeStamp == null) {
                callMethodTimeStamp.put(methodName, System.currentTimeMillis());
            } else {
                long now = System.currentTimeMillis();
                if ((now - lastTimeStamp) > MIN_START_ACTIVITY_INTERVAL) {
                    callMethodTimeStamp.put(methodName, System.currentTimeMillis());
                } else {
                    isContinue = false;
                }
            }
        }
        return isContinue;
    }


    @ReactMethod
    public void openAPPURLString(String urlString) {
        if (getCurrentActivity() != null) {
            if (isContinueCallMethod("openAPPURLString")) {
                // Runs on the calling bridge thread, unlike openSegue, which is posted to the UI
                // thread.
                ResultUtils.processResult(getCurrentActivity(), urlString);
            }
        }
    }

    @ReactMethod
    public void openSegue(ReadableMap paramMap) {
        if (getCurrentActivity() != null) {
            if (paramMap != null && paramMap instanceof ReadableNativeMap) {
                // The map is re-encoded as JSON because segueAppSpecifiedPage takes a JSON string.
                HashMap<String, Object> segueHashMap = ((ReadableNativeMap) paramMap).toHashMap();
                String segueJson = null;
                try {
                    segueJson = new Gson().toJson(segueHashMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (segueJson != null) {
                    UiThreadUtil.runOnUiThread(new RunnableImpl(segueJson) {
                        @Override
                        public void run(Object targetObj) {
                            // The throttle is checked when the posted task runs, not when
                            // JavaScript calls.
                            if (isContinueCallMethod("openSegue")) {
                                String segueJson = targetObj.toString();
                                // A new controller bound to the current activity is built for
                                // every segue.
                                WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(getCurrentActivity(), null);
                                webViewNativeMethodController.segueAppSpecifiedPage(segueJson);
                            }

                        }
                    });
                }
            }
        }
    }

    @ReactMethod
    public void withdrawFlow(String balance) {
        if (getCurrentActivity() != null) {
            UiThreadUtil.runOnUiThread(new RunnableImpl(balance) {
                @Override
                public void run(Object targetObj) {
                    // Passes the signed-in user's phone and the balance text; the request code
                    // lets onActivityResult recognise this flow's result.
                    SendCodeActivity.startActivityFromFlow(getCurrentActivity(), REQUEST_CODE_WITHDRAW_FLOW, GlobalHolder.getHolder().getUser().phone, targetObj.toString());
                }
            });
        }
    }


    @ReactMethod
    public void pop() {
        if (getCurrentActivity() != null) {
            // Closes whichever activity is current; no throttle applies.
            getCurrentActivity().finish();
        }
    }


    @ReactMethod
    public void startActivityByClassname(String clzzName) {
        try {
            Activity currentActivity = getCurrentActivity();
            if (currentActivity != null) {
                // clzzName must be a fully qualified class name. Any failure, such as an unknown
                // class or an activity that cannot start, is rethrown to JavaScript as
                // JSApplicationIllegalArgumentException.
                Class<?> clazz = Class.forName(clzzName);
                Intent intent = new Intent(currentActivity, clazz);
                currentActivity.startActivity(intent);
            }
        } catch (Exception e) {
            throw new JSApplicationIllegalArgumentException("无法打开activity页面: " + e.getMessage());
        }
    }


    @ReactMethod
    public void startActivityByClassnameWithParam(String clzzName, String id, double cash) {
        try {
            Activity currentActivity = getCurrentActivity();
            if (currentActivity != null) {
                Class<?> clazz = Class.forName(clzzName);
                Intent intent = new Intent(currentActivity, clazz);
                // Extras are "id" as a String and "cash" as a double.
                intent.putExtra("id", id);
                intent.putExtra("cash", cash);
                currentActivity.startActivity(intent);
            }
        } catch (Exception e) {
            throw new JSApplicationIllegalArgumentException("无法打开activity页面: " + e.getMessage());
        }
    }

    @ReactMethod
    public void selectCardSuccess(Callback callback) {
        // Hands the static selection to JavaScript, then clears it, so each selection is delivered
        // once and a second call receives null.
        callback.invoke(WebViewNativeMethodController.selectCardSuccess);
        WebViewNativeMethodController.selectCardSuccess = null;
    }


    @ReactMethod
    public void hasSigin(Callback callback) {
        // Invokes the callback with the boolean from hasSignIn.
        callback.invoke(GlobalHolder.getHolder().hasSignIn());
    }

    /**
     * At most one progress dialog is tracked at a time.
     */
    private Dialog progressDialog;

    @ReactMethod
    public void showProgressDialog(String msg, boolean isCanncel) {

        // Dismissing first also nulls the field, so a new dialog with the current msg and cancel
        // flag is created on every call.
        dismissProgressDialog();
        final Activity context = getCurrentActivity();
        // With no activity, or one that is finishing, no dialog is shown.
        final boolean isFinish = context == null || context.isFinishing();
        if (!isFinish) {
            if (progressDialog == null) {
                progressDialog = D.getProgressDialog(context, msg, isCanncel);
            }
            progressDialog.show();
        }
    }

    @ReactMethod
    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @ReactMethod
    public void showDialog(ReadableMap paramMap, Promise promise) {
        if (getCurrentActivity() != null) {
            if (paramMap != null && paramMap instanceof ReadableNativeMap) {
                HashMap<String, Object> dialogHashMap = ((ReadableNativeMap) paramMap).toHashMap();
                MessageDialog messageDialog = null;
                try {
                    // Round-trips the map through JSON so that JavaScript keys fill MessageDialog
                    // fields by name; if parsing fails, messageDialog stays null and no dialog is
                    // shown.
                    String json = gson.toJson(dialogHashMap);
                    messageDialog = gson.fromJson(json, MessageDialog.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (messageDialog != null) {
                    DialogObj dialogObj = new DialogObj();
                    dialogObj.messageDialog = messageDialog;
                    dialogObj.promise = promise;

                    UiThreadUtil.runOnUiThread(new RunnableImpl(dialogObj) {
                        @Override
                        public void run(Object targetObj) {
                            if (getCurrentActivity() != null) {
                                DialogObj dialogObj = (DialogObj) targetObj;
                                MutilpleMessageDialog dialog = new MutilpleMessageDialog(getCurrentActivity(), dialogObj.messageDialog, false,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                if (dialogObj.promise != null) {
                                                    // Resolves with the which value the dialog reports
                                                    // for the clicked button; the promise is settled on
                                                    // the first click.
                                                    dialogObj.promise.resolve(which);
                                                }
                                            }
                                        });
                                dialog.show();
                            }

                        }
                    });
                }
            }
        }
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_WITHDRAW_FLOW:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    final GlobalPageSegue globalPageSegue = (GlobalPageSegue) data.getSerializableExtra("data");
                    if (globalPageSegue != null) {
                        UiThreadUtil.runOnUiThread(new RunnableImpl(globalPageSegue) {
                            @Override
                            public void run(Object targetObj) {
                                // The activity is looked up again when the posted task runs.
                                if (getCurrentActivity() != null) {
                                    WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(getCurrentActivity(), null);
                                    webViewNativeMethodController.segueAppSpecifiedPages((GlobalPageSegue) targetObj);
                                }

                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }


    /**
     * Bundles the parsed dialog and its promise into the single payload that RunnableImpl carries.
     */
    class DialogObj {
        public MessageDialog messageDialog;
        public Promise promise;
    }


    /**
     * run() is final and forwards the constructor's payload to run(Object), which subclasses
     * override; the base run(Object) does nothing.
     */
    class RunnableImpl implements Runnable {

        private Object targetObj;

        public RunnableImpl(Object targetObj) {
            this.targetObj = targetObj;
        }

        @Override
        public final void run() {
            run(this.targetObj);
        }

        public void run(Object targetObj) {
        }
    }

}
