/*
 * Collects real name, ID number, email and education level, validates them in a fixed order and
 * submits them with the ID number encrypted. Every validation failure increments errorCount.
 * errorCount and writeDataTime are loaded from preferences in onCreate and written back in finish.
 * delayedTask is scheduled one second after each resume and removed on pause. reportErrorCount
 * sends both counters to the server. fromSource comes from the saved state or the launching intent
 * and is saved again in onSaveInstanceState.
 */
package com.daldetec.loan.v2.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.R;
import com.daldetec.loan.adapter.DictionarySpinnerAdapter;
import com.daldetec.loan.model.Dictionary;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.loan.utils.ThemeUtils;
import com.daldetec.maf.utils.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

public class RealNameAuthenticationActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    private EditText nameEdit;
    private EditText idCardEdit;
    private EditText emailEdit;
    private Spinner cultureSpinner;

    /**
     * Loaded from the writedatatime and errornum preferences in onCreate and stored back in finish
     * only when non-zero.
     */
    int writeDataTime;
    int errorCount = 0;

    Handler handler;

    String fromSource;

    /**
     * One or more CJK ideographs (U+4E00 to U+9FA5), middle dots or bullets; "张三" matches, "Zhang"
     * does not.
     */
    private static String NAME_PATTERN = "[\\u4e00-\\u9fa5\\\u00b7\\\u2022]+";
    /**
     * Either 15 digits, or 17 digits followed by a digit or x/X; 11010519491231002X matches.
     */
    private static String ID_CARD_PATTERN = "(^\\d{15}$)|(^\\d{17}([0-9]|[xX])$)";
    /**
     * Accepts the full-width ＠ as well, although submitRealName converts it to @ before matching.
     */
    private static String EMAIL_PATTERN = "\\w+([-+.]\\w+)*(@|＠)\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";


    public static void start(Context context,String from){
        Intent intent=new Intent(context,RealNameAuthenticationActivity.class);
        // NEW_TASK lets callers start this from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_from",from);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_v2_activity_real_name_authentication);


        nameEdit = (EditText) findViewById(R.id.real_name);
        idCardEdit = (EditText) findViewById(R.id.real_IDCard);
        emailEdit = (EditText) findViewById(R.id.real_email);
        cultureSpinner= (Spinner) findViewById(R.id.cultures_spinner);
        cultureSpinner.setAdapter(new DictionarySpinnerAdapter(this, 2));
        cultureSpinner.setOnItemSelectedListener(this);

        initTitleBar();
        titleText = "个人身份邮箱";

        handler = new Handler();
        handler.postDelayed(delayedTask, 1000);
        handler.removeCallbacks(delayedTask);
        writeDataTime = PrefsUtils.getInt(AppContext.getContext(),"writedatatime", 0);
        errorCount = PrefsUtils.getInt(AppContext.getContext(),"errornum", 0);


        ThemeUtils.applyTint(findViewById(R.id.submit_btn), true);
        ThemeUtils.tintDrawable(this,((TextView)findViewById(R.id.ind_1)).getCompoundDrawables()[0], false);
        ThemeUtils.tintDrawable(this,((TextView)findViewById(R.id.ind_2)).getCompoundDrawables()[0], false);
        ThemeUtils.tintDrawable(this,((TextView)findViewById(R.id.ind_3)).getCompoundDrawables()[0], false);
        ThemeUtils.tintDrawable(this,((TextView)findViewById(R.id.ind_4)).getCompoundDrawables()[0], false);


        // Saved state takes priority here; the intent is read only on a fresh start.
        if(savedInstanceState!=null){
            fromSource=savedInstanceState.getString("extra_from");
        }else if(getIntent()!=null){
            fromSource=getIntent().getStringExtra("extra_from");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extra_from",fromSource);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the task on pause and posting it in onResume keeps it from running while the
        // screen is in the background.
        handler.removeCallbacks(delayedTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(delayedTask, 1000);
    }

    /**
     * Initialised before onCreate runs, so the handler calls there never receive null.
     */
    Runnable delayedTask = new CountdownRunnable(this);

    @Override
    protected String getTitleText() {
        return "示例金融";
    }

    public void onBtnClick(View view) {
        submitRealName();
    }



    private void submitRealName() {
        Map<String, String> parms = new HashMap<>();
        String name = nameEdit.getText().toString();
        String idNumber = idCardEdit.getText().toString();
        String email = emailEdit.getText().toString().trim();
        // The selected Dictionary is read before any check; a value of -1 means no education level
        // was chosen.
        Dictionary selectedDic = (Dictionary) cultureSpinner.getAdapter().getItem(cultureSpinner.getSelectedItemPosition());
        int educationId = selectedDic.getValue();
        // Checks stop at the first failure, so an empty name plus a bad ID raises errorCount by
        // only one.
        if (TextUtils.isEmpty(name)) {
            errorCount++;
            Toaster.show("姓名不能为空");
            return;
        }
        if (!name.matches(NAME_PATTERN)) {
            errorCount++;
            Toaster.show("请输入中文用户名");
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            errorCount++;
            Toaster.show("身份证不能为空");
            return;
        }
        if (!idNumber.matches(ID_CARD_PATTERN)) {
            errorCount++;
            Toaster.show("身份证格式不符合");
            return;
        }
        if (email.contains("＠")) {
            email = email.replace("＠", "@");
        }

        if (TextUtils.isEmpty(email)) {
            errorCount++;
            Toaster.show("email不能为空");
            return;
        }
        if (!email.matches(EMAIL_PATTERN)) {
            errorCount++;
            Toaster.show("email格式不符合");
            return;
        }

        if (educationId == -1) {
            errorCount++;
            Toaster.show("请选择文化程度");
            return;
        }

        parms.put("Realname", name);
        // Only the ID number passes through esbClient.encrypt; the other fields are sent as typed.
        parms.put("Idnumber", esbClient.encrypt(idNumber));
        parms.put("Email", email);
        parms.put("Educationid", "" + educationId);
        userSession.show(this);
        esbClient.request(this, ApiUrls.getInstance().saveIdNumber, parms,
                new SubmitSuccessCallback(this), new SubmitErrorCallback(this));
    }

    /**
     * Sends the current counters as strings; uses the application context rather than the
     * activity.
     */
    final void reportErrorCount() {
        Map<String, String> parms = new HashMap<>();
        parms.put("WriteTime", "" + writeDataTime);
        parms.put("ErorNum", "" + errorCount);
        esbClient.request(getApplicationContext(), ApiUrls.getInstance().saveIdNumberWriteTime, parms, new ReportSuccessCallback(this),
                new ReportErrorCallback(this));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void finish() {
        // Zero values are skipped, so a non-zero value stored earlier is kept when this session's
        // counter is zero.
        if (writeDataTime != 0)
            PrefsUtils.putInt(AppContext.getContext(),"writedatatime", writeDataTime);
        if (errorCount != 0)
            PrefsUtils.putInt(AppContext.getContext(),"errornum", errorCount);

        super.finish();
    }
}
