/*
 * Personal information screen. It collects the real name, ID card number, QQ number, three
 * dictionary choices and two emergency contacts. onCreate binds the views, prefills name and ID
 * from SessionStore, gives each spinner a dictionary adapter, and then requests the saved details,
 * which UserInfoLoadListener writes back into these fields. The next button opens a confirmation
 * dialog. submitUserInfo checks the fields in a fixed order, stops at the first failure with a
 * message, and otherwise posts the collected parameters to saveUserDetail. Contacts picked from
 * the contact picker fill the two phone inputs.
 */
package com.daldetec.loan.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.loan.R;
import com.daldetec.loan.adapter.DictionarySpinnerAdapter;
import com.daldetec.loan.model.Contact;
import com.daldetec.loan.model.Dictionary;
import com.daldetec.loan.utils.ThemeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息界面
 */
public class UserInfoActivity extends BaseActivity {
    private Button nextButton;
    /**
     * Holds the launching intent's action, or "" when it has none; only "1" keeps the button's
     * layout label, any other value relabels it.
     */
    private String action;
    /**
     * Looked up with the same view id as idCardInput, so both fields refer to the same EditText.
     */
    private EditText userCardInput;
    /**
     * 真实姓名
     */
    EditText nameInput;
    /**
     * 身份证号
     */
    EditText idCardInput;
    /**
     * QQ 号
     */
    EditText qqInput;

    //紧急联系人

     /**
     * 直属联系人姓名
     */
    EditText directNameInput;

    /**
     * 直属联系人手机
     */
    EditText directPhoneInput;

    /**
     * 直属联系人关系
     */
    Spinner directRelationSpinner;

    /**
     * 其他联系人姓名
     */
    EditText otherNameInput;

    /**
     * 其他联系人手机
     */
    EditText otherPhoneInput;

    /**
     * 其他联系人关系
     */
    Spinner otherRelationSpinner;

    /**
     * 文化程度
     */
    Spinner cultureSpinner;

    /**
     * 婚姻状况
     */
    Spinner marriageSpinner;

    /**
     * 就业状况
     */
    Spinner employmentSpinner;
    /**
     * One or more characters from the CJK range U+4E00 to U+9FA5 or the dots · and •, so a name
     * with Latin letters, digits or spaces fails.
     */
    private static String NAME_REGEX = "[\\u4e00-\\u9fa5\\·\\•]+";
    /**
     * Accepts a 15-digit number or 17 digits followed by one final character; for example 17
     * digits followed by X passes, while 16 digits fails both alternatives.
     */
    private static String ID_CARD_REGEX = "(^\\d{15}$)|(^\\d{17}([0-9]||[xX])$)";


    /**
     * 直属联系人的 ID
     */
    String immediateContentId;

    /**
     * 其他联系人的 ID
     */
    String otherContentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_activity_userinfo);
        Intent curIntent = getIntent();
        // Normalizes a missing action to "", so the equals check below cannot hit a null.
        action = curIntent.getAction() == null ? "" : curIntent.getAction();
        nameInput = (EditText) findViewById(R.id.user_name);
        // These saved values show at once and are replaced by server values if the detail load
        // succeeds.
        nameInput.setText(SessionStore.getSavedUserInfoUrn(this));
        idCardInput = (EditText) findViewById(R.id.user_card);
        idCardInput.setText(SessionStore.getSavedUserInfo(this));
        qqInput = (EditText) findViewById(R.id.user_qq);
        directNameInput = (EditText) findViewById(R.id.direct_name);
        otherNameInput = (EditText) findViewById(R.id.other_name);
        directPhoneInput = (EditText) findViewById(R.id.direct_number);
        otherPhoneInput = (EditText) findViewById(R.id.other_number);

        userCardInput = (EditText) findViewById(R.id.user_card);

        nextButton = (Button) findViewById(R.id.next_btn);
        ThemeUtils.applyTint(nextButton,true);

        if (!action.equals("1")) {
            nextButton.setText("保存");
        }

        cultureSpinner = (Spinner) findViewById(R.id.cultures_spinner);
        marriageSpinner = (Spinner) findViewById(R.id.marriages_spinner);
        employmentSpinner = (Spinner) findViewById(R.id.employmentStatus_spinner);
        directRelationSpinner = (Spinner) findViewById(R.id.direct_spinner);
        otherRelationSpinner = (Spinner) findViewById(R.id.other_spinner);
        // The number passed to each adapter selects which dictionary it lists; both relation
        // spinners are built with the same argument.
        cultureSpinner.setAdapter(new DictionarySpinnerAdapter(this, 2));
        marriageSpinner.setAdapter(new DictionarySpinnerAdapter(this, 1));
        employmentSpinner.setAdapter(new DictionarySpinnerAdapter(this, 5));
        directRelationSpinner.setAdapter(new DictionarySpinnerAdapter(this, 7));
        otherRelationSpinner.setAdapter(new DictionarySpinnerAdapter(this, 7));

        initTitleBar();
        // Runs after the adapters are set, because the load listener's selectSpinnerItem does
        // nothing for a spinner without an adapter.
        loadUserInfo();
    }

    /**
     * Dispatches on the clicked view's id; request codes 21 and 22 tell onActivityResult which
     * phone input a picked contact belongs to.
     */
    public void onBtnClick(View v) {

        int id = v.getId();
        if (id == R.id.next_btn) {
            initServices();
        } else if (id == R.id.direct_jump_contacts) {
            Intent directIntent = new Intent(this,ContactPickerActivity.class);
            startActivityForResult(directIntent,21);
        } else if (id == R.id.other_jump_contacts) {
            Intent otherIntent = new Intent(this,ContactPickerActivity.class);
            startActivityForResult(otherIntent,22);
        }

    }

    @Override
    protected String getTitleText() {
        return "个人信息";
    }

    protected void onBeforeSubmit() {

    }

    /**
     * The confirm label sits in the dialog's negative slot with UserInfoPositiveListener, and
     * cancel sits in the positive slot, so their on-screen places follow the platform's slot
     * order.
     */
    protected void initServices(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("进行人工审核将持续1-2周，审核期间将无法申请提现。是否继续进行人工审核？");
        builder.setNegativeButton("确认", new UserInfoPositiveListener(this));
        builder.setPositiveButton("取消", new UserInfoNegativeListener(this));

        builder.show();
    }

    /**
     * Checks run in a fixed order: name, ID, QQ, the three dictionary spinners, then the contacts.
     * The first failure shows its message and returns, so nothing is sent.
     */
    protected void submitUserInfo() {

        Map<String, String> params = new HashMap<String, String>();
        //提交时带上联系人 id
        params.put("immediatecontentid", immediateContentId);
        params.put("othercontentid", otherContentId);

        //校验用户名
        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            sharedState.showMessage("名字不能为空");
            return;
        }

        if(!name.matches(NAME_REGEX)) {
            sharedState.showMessage("请输入中文名字");
            return;
        }
        params.put("realname", name);
        //校验用户身份证号
        String idNumber = idCardInput.getText().toString();
        if (TextUtils.isEmpty(idNumber)) {
            sharedState.showMessage("身份证不能为空");
            return;
        }

        if(!idNumber.matches(ID_CARD_REGEX)) {
            sharedState.showMessage("身份证不符合规范");
            return;
        }
        params.put("idnumber", idNumber);

        //校验 QQ 号码
        String qq = qqInput.getText().toString();
        if (TextUtils.isEmpty(qq)) {
            sharedState.showMessage("QQ号码不能为空");
            return;
        }

        // Only length is checked, 5 to 11 characters; for example "1234" is rejected and "12345"
        // passes, with no digit check.
        if (qq.length() < 5 || qq.length() > 11) {
            sharedState.showMessage("QQ号格式错误！");
            return;
        }
        params.put("qq", qq);
        Dictionary item = (Dictionary) cultureSpinner.getSelectedItem();
        // A null selection skips both the check and the parameter; a value of -1 marks the
        // placeholder entry that means nothing is chosen.
        if(item != null) {

            if(item.getValue() == -1) {
                sharedState.showMessage("请选择文化程度");
                return;
            }

            params.put("education",item.getValue() + "");
        }
        //校验婚姻状况
        item = (Dictionary)marriageSpinner.getSelectedItem();
        if(item != null) {

            if(item.getValue() == -1) {
                sharedState.showMessage("请选择婚姻状况");
                return;
            }
            params.put("marriage",item.getValue() + "");
        }

        //校验就业状态
        item = (Dictionary)employmentSpinner.getSelectedItem();
        if(item != null) {

            if(item.getValue() == -1) {
                sharedState.showMessage("请选择就业状态");
                return;
            }
            params.put("employmentstatus",item.getValue() + "");
        }
        //校验通讯录
        item = (Dictionary)directRelationSpinner.getSelectedItem();
        // All contact checks and the request itself sit inside this block, so when the direct
        // relation spinner has no selected item, the method returns without sending.
        if (item != null) {

            if (item.getValue() == -1) {
                sharedState.showMessage("请选择直属联系人关系");
                return;
            }

            params.put("immediatecontenttype", item.getValue() + "");
            String directName = directNameInput.getText().toString();
            if (TextUtils.isEmpty(directName)) {
                sharedState.showMessage("直属联系人名字不能为空");
                return;
            }
            params.put("immediatecontentname", directName);

            String directPhone = directPhoneInput.getText().toString();
            if (TextUtils.isEmpty(directPhone)) {
                sharedState.showMessage("直属联系人手机号码不能为空");
                return;
            }
            // Requires 11 digits starting with 1 and then 3 to 9; for example 13812345678 passes
            // and 12812345678 fails.
            if(!directPhone.matches("^1([3-9][0-9])\\d{8}$")) {
                sharedState.showMessage("直属联系人手机号码格式不正确！");
                return;
            }
            params.put("immediatecontentphone", directPhone);

            item = (Dictionary) otherRelationSpinner.getSelectedItem();
            // A null selection here only omits othercontenttype; validation continues with the
            // other contact's name.
            if (item != null) {

                if (item.getValue() == -1) {
                    sharedState.showMessage("请选择其他联系人关系");
                    return;
                }

                params.put("othercontenttype", item.getValue() + "");
            }

            String otherName = otherNameInput.getText().toString();
            if (TextUtils.isEmpty(otherName)) {
                sharedState.showMessage("其他联系人名字不能为空");
                return;
            }
            params.put("othercontentname", otherName);
            String otherPhone = otherPhoneInput.getText().toString();

            // directPhone is non-empty at this point, so an empty otherPhone cannot match it and
            // falls through to the empty check below.
            if (otherPhone.equals(directPhone)) {
                sharedState.showMessage("直属联系人与其他联系人手机号码重复");
                return;
            }

            if (TextUtils.isEmpty(otherPhone)) {
                sharedState.showMessage("其他联系人手机号码不能为空");
                return;
            }
            if (!otherPhone.matches("^1([3-9][0-9])\\d{8}$")) {
                sharedState.showMessage("其他联系人手机号码格式不正确！");
                return;
            }
            params.put("othercontentphone", otherPhone);

            // The progress session opens only after every check has passed, right before the
            // request.
            userSession.show(this);

            ApiRequests.request(this, ApiUrls.getInstance().saveUserDetail, params,
                    new UserInfoSubmitListener(this), new UserInfoErrorListener(this));
        }

    }


    protected void finishActivity() {

        finish();
    }

    protected void onItemSelected(int position) {

    }

    private void loadUserInfo() {

        // Sent with no parameters; only a success callback is given, so a failed load leaves the
        // prefilled values in place.
        Map<String, String> params = new HashMap<String, String>();
        ApiRequests.request(this, ApiUrls.getInstance().getUserDetailByUserId, params,
                new UserInfoLoadListener(this));
    }

    void setTextOrNull(TextView textView, String text) {
        // Treats "0" as no value; for example a stored phone of "0" leaves the field empty.
        textView.setText("0".equals(text) ? null : text);
    }

    void selectSpinnerItem(int val, Spinner spinner) {

        DictionarySpinnerAdapter adapter = (DictionarySpinnerAdapter)spinner.getAdapter();

        if(adapter != null) {
            // An index of -1 means the value is not in the dictionary, and the spinner keeps its
            // current selection.
            int index = adapter.indexOfValue(val);

            if(index != -1) {

                spinner.setSelection(index);
            }
        }

    }


    /**
     * Results with request code 21 fill the direct contact's phone, and 22 fills the other
     * contact's phone. Hyphens and spaces are removed, for example "138-1234 5678" becomes
     * "13812345678". Any exception, including one from a null data intent, is caught and ignored,
     * leaving the inputs unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == 21 && resultCode ==  RESULT_OK){

                Contact contact = (Contact) data.getSerializableExtra("contact");
                if (contact != null && !TextUtils.isEmpty(contact.getNumber())) {
                    directPhoneInput.setText(contact.getNumber().replace("-", "").replace(" ",""));
                }
            }else if(requestCode == 22 && resultCode ==  RESULT_OK) {
                Contact contact = (Contact) data.getSerializableExtra("contact");
                if (contact != null && !TextUtils.isEmpty(contact.getNumber())) {
                    otherPhoneInput.setText(contact.getNumber().replace("-", "").replace(" ",""));
                }
            }

        } catch (Exception e) {

        }

    }

}
