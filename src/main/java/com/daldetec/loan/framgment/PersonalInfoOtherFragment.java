/*
 * Drives a personal-information form made of email, education, marital status and province/city,
 * plus optional rows for more information and mobile authentication. updateProvinceVisibility,
 * updateCompleteMoreVisibility and updateSubmitEnabled recompute what is shown and enabled from
 * the current field text. The area row appears only once email, education and marital status have
 * text, and the finish button enables only when the area text is also non-empty. The area comes
 * from the picker, or is prefilled from the device: last known location, then Volley reverse
 * geocoding, then an AreaQueryTask database lookup, then setArea. Submitting runs validateEmail,
 * then the quota request, and only that request's callback calls submitInfo to post the form.
 */
package com.daldetec.loan.framgment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.loan.R;
import com.daldetec.loan.db.DaldeTecDBHelper;
import com.daldetec.loan.model.db.City;
import com.daldetec.loan.model.db.Province;
import com.daldetec.loan.polling.PollingScheduler;
import com.daldetec.loan.utils.ThemeUtils;
import com.daldetec.maf.common.AppState;
import com.daldetec.maf.utils.NetworkUtils;
import com.daldetec.maf.utils.PrefsUtils;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class PersonalInfoOtherFragment extends BaseFragment {

    /**
     * Package-private, like clearEmailButton, because EmailTextWatcher and FinishClickListener
     * read these fields directly from outside the class.
     */
    EditText emailInput; // 邮箱
    ImageView clearEmailButton; // 清空邮箱输入
    private LinearLayout degreeChooser; // 学历
    TextView degreeText; // 学历文本
    private LinearLayout maritalStatusChooser; // 婚否
    TextView maritalStatusText; // 婚否文本
    /**
     * Holds the area chooser row, kept hidden until email, education and marital status all have
     * text.
     */
    private LinearLayout provinceCityContainer;
    private LinearLayout provinceChooser; // 选择地区
    private TextView provinceText; // 省市文本

    private LinearLayout completeMoreOutside; // 补充更多信息-外层
    private LinearLayout completeMoreInside; // 补充更多信息-内层

    private View mobileAuthView; // 手机认证
    private TextView mobileAuthStatusText; // 认证状态
    private View optionalInfoContainer; // 可选信息

    private Button completeButton; // 完成

    /**
     * Changed only through setArea, from either the picker result or the location lookup;
     * submitInfo will not post while either this or selectedCity is null.
     */
    private Province selectedProvince; // 选中的省份
    private City selectedCity; // 选中的城市

    /**
     * Opened lazily by queryProvinceCity on its first lookup and then reused; onDestroy closes it.
     */
    SQLiteDatabase database;
    /**
     * Accepts either the ASCII at-sign or the full-width one between the name and domain parts;
     * both fillEmail and validateEmail check input against it.
     */
    private static String emailPattern = "\\w+([-+.]\\w+)*(@|＠)\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"; // 邮箱正则，校验邮箱时使用

    /**
     * Registered by getLastKnownLocation whenever it asks the network provider for updates.
     */
    private LocationListener locationListener = new LocationUpdateListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ppd_fragment_personal_info_other, container, false);
        // emailInput must be bound before fillEmail writes into it. The text watchers are attached
        // only later, in onActivityCreated, so the prefill triggers none of them.
        emailInput = (EditText) view.findViewById(R.id.et_personal_info_other_email);
        //将用户的email填充到邮箱输入控件中
        fillEmail();

        clearEmailButton = (ImageView) view.findViewById(R.id.iv_personal_info_other_clear_email);
        degreeChooser = (LinearLayout) view.findViewById(R.id.ll_personal_info_other_degree_choose);
        degreeText = (TextView) view.findViewById(R.id.tv_personal_info_other_degree);
        maritalStatusChooser = (LinearLayout) view.findViewById(R.id.ll_personal_info_other_marital_status_choose);
        maritalStatusText = (TextView) view.findViewById(R.id.tv_personal_info_other_marital_status);

        provinceCityContainer = (LinearLayout) view.findViewById(R.id.ll_personal_info_other_province_and_city);
        provinceChooser = (LinearLayout) view.findViewById(R.id.ll_personal_info_other_province_choose);
        provinceText = (TextView) view.findViewById(R.id.tv_personal_info_other_province);

        completeMoreOutside = (LinearLayout) view.findViewById(R.id.ll_personal_info_other_complete_more_info_outside);
        completeMoreInside = (LinearLayout) view.findViewById(R.id.ll_personal_info_other_complete_more_info_inside);
        mobileAuthView = view.findViewById(R.id.ll_personal_info_other_complete_more_info_mobile_auth);
        mobileAuthStatusText = (TextView) view.findViewById(R.id.tv_personal_info_mobile_auth_status);
        optionalInfoContainer = view.findViewById(R.id.optional_info_container);
        completeButton = (Button) view.findViewById(R.id.btn_personal_info_other_complete);

        ThemeUtils.applyTint(completeButton, true);

        return view;
    }

    /**
     * 将用户的email填充到邮箱输入控件中
     */
    public void fillEmail() {
        String mEmail = SessionStore.getSavedEmail(getActivity());
        // A saved email that is null or fails emailPattern leaves the field empty instead of
        // showing an invalid value.
        if (mEmail != null && mEmail.matches(emailPattern)) {
            setEmailText(emailInput, mEmail);
        }
    }

    private void setEmailText(EditText editText, String value) {
        editText.setText(value);
        if (!TextUtils.isEmpty(value)) {
            // Puts the cursor after the last character, for example at index 12 for a 12-character
            // address, so typing continues at the end.
            editText.setSelection(value.length());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Binding happens here because onCreateView has already assigned every view field that the
        // listeners reference.
        bindListeners();

        // Android 6.0权限处理
        if (PermissionUtils.getTargetSdkVersion(getActivity()) >= 23) {
            // Apps targeting SDK 23 or higher need a runtime grant for location, so the request
            // goes through LocationPermissionHelper; older targets read the location directly.
            LocationPermissionHelper.requestLocationPermission(PersonalInfoOtherFragment.this);
        } else {
            requestLocation();
        }

        // No watcher has fired yet, so the initial visibility is computed here from whatever
        // fillEmail and the layout left in the fields.
        updateProvinceVisibility();
        updateCompleteMoreVisibility();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant result to LocationPermissionHelper, the same helper that made the
        // request in onActivityCreated.
        LocationPermissionHelper.handlePermissionResult(PersonalInfoOtherFragment.this, requestCode, grantResults);
    }

    private void bindListeners() {
        bindEmailListeners();
        bindDegreeListeners();
        bindMaritalListeners();
        bindProvinceListeners();
        bindCompleteMoreListeners();
        bindSubmitListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalysisTracker.track(AnalysisEvent.create("wiz_info_basic", AnalysisEvent.AnalysisTagHelper.enter(),
                "完善信息页面进入").build());
        // The bind status is queried again on every start, so returning from the authentication
        // screen refreshes the row.
        initMobileAuth();
    }

    @Override
    public void onStop() {
        AnalysisTracker.track(AnalysisEvent.create("wiz_info_basic", AnalysisEvent.AnalysisTagHelper.exit(),
                "完善信息页面退出").build());
        super.onStop();
    }

    private void bindEmailListeners() {
        emailInput.addTextChangedListener(new EmailTextWatcher(this));
        clearEmailButton.setOnClickListener(new ClearTextClickListener(this));
    }

    private void bindDegreeListeners() {
        degreeChooser.setOnClickListener(new EducationClickListener(this));
        degreeText.addTextChangedListener(new FirstFieldWatcher(this));
    }

    private void bindMaritalListeners() {
        maritalStatusChooser.setOnClickListener(new MaritalStatusClickListener(this));
        maritalStatusText.addTextChangedListener(new SecondFieldWatcher(this));
    }

    private void bindProvinceListeners() {
        provinceChooser.setOnClickListener(new ContinueClickListener(this));
        provinceText.addTextChangedListener(new ThirdFieldWatcher(this));
    }

    /**
     * Opens the area picker as a child of this fragment with request code 0x123, which
     * onActivityResult matches to read the chosen province and city.
     */
    final void showAreaPicker() {
        LocationChoosePanel.show(this.getChildFragmentManager(), this, 0x123);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply carrying the picker's 0x123 code is handled here; every other
        // result is passed to the superclass.
        if (requestCode == 0x123 && resultCode == Activity.RESULT_OK){
            // The picker returns its choice in the out_province and out_city extras, and setArea
            // both stores and displays them.
            Province selectedProvince = data.getParcelableExtra("out_province");
            City selectedCity = data.getParcelableExtra("out_city");
            this.setArea(selectedProvince, selectedCity);
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void bindCompleteMoreListeners() {
        completeMoreInside.setOnClickListener(new CompleteMoreInfoClickListener(this));
    }

    /**
     * Hides the row until the bind-status reply decides it, and attaches the click listener again
     * in case updateMobileAuth removed it on an earlier start.
     */
    private void initMobileAuth(){
        mobileAuthView.setVisibility(View.GONE);
        mobileAuthView.setOnClickListener(new MobileAuthClickListener(this));
        queryMobileAuthStatus();
    }

    private void queryMobileAuthStatus(){
        Map<String, String> params = new HashMap<>(1);
        // The single parameter selects binding source 106; UsedBindStatusCallback handles the
        // reply.
        params.put("ThirdBindsSource", "106");
        apiClient.request(getActivity(), ApiUrls.getInstance().getBindThirdPartyChannels, params, new UsedBindStatusCallback(this));
    }

    /**
     * Applies the bind-status reply: the row is shown only when the service is in use, the status
     * text reads complete only when bound, and a completed row stops reacting to taps. It ends by
     * refreshing the optional section, whose visibility depends on this row.
     */
    void updateMobileAuth(boolean isUsedBind, boolean isComplete){
        mobileAuthView.setVisibility(isUsedBind?View.VISIBLE:View.GONE);
        mobileAuthStatusText.setText(isComplete?getString(R.string.ppd_string_personal_info_other_text_complete):null);
        if(isComplete){
            mobileAuthView.setOnClickListener(null);
        }
        updateOptionalVisibility();
    }

    /**
     * The optional container is visible whenever at least one of its two rows is visible; for
     * example, with the complete-more row gone but the auth row shown, it stays visible.
     */
    private synchronized void updateOptionalVisibility(){
        if(completeMoreOutside.getVisibility()==View.VISIBLE||mobileAuthView.getVisibility()==View.VISIBLE){
            optionalInfoContainer.setVisibility(View.VISIBLE);
        }else{
            optionalInfoContainer.setVisibility(View.GONE);
        }
    }

    private void bindSubmitListener() {
        completeButton.setOnClickListener(new FinishClickListener(this));
    }

    /**
     * Called from QuotaCheckCallback after the quota check succeeds or reports that evaluation is
     * in progress. The displayed labels are turned into codes here, so an education or marital
     * status that was never chosen is sent as -1.
     */
    final void submitInfo(){
        String email = emailInput.getText().toString();
        int education = educationCode(degreeText.getText().toString());
        int marriage = maritalCode(maritalStatusText.getText().toString());
        // If either part of the area is missing, no request is made; the loading indicator is
        // dismissed and a message asks the user to add the area.
        if (selectedProvince != null && selectedCity != null) {
            postInfo(email, education, marriage, selectedProvince.getProvinceId(), selectedCity.getCityID());
        } else {
            loadingHelper.dismiss();
            AppState.getInstance().showMessage("请补充地区信息");
        }
    }

    /**
     * Sends every field as a string parameter together with the stored user id; the loading
     * indicator shown here stays up until SubmitResultCallback dismisses it.
     */
    private void postInfo(final String email, final int education, final int marriage, final int provinceId, final int cityId) {
        Map<String, String> params = new HashMap<>();
        params.put("UserId", PrefsUtils.getString(getActivity(), "userid"));
        params.put("Email", email);
        params.put("Education", String.valueOf(education));
        params.put("Marriage", String.valueOf(marriage));
        params.put("ProvinceId", String.valueOf(provinceId));
        params.put("CityId", String.valueOf(cityId));
        loadingHelper.show(getActivity());
        apiClient.request(getActivity(), ApiUrls.getInstance().saveNewUserData, params, new SubmitResultCallback(this));
    }

    /**
     * Sends the quota request with no parameters. A reply goes to QuotaCheckCallback and a
     * transport error goes to QuotaErrorCallback, and both dismiss the loading indicator shown
     * here.
     */
    final void requestQuota(){
        loadingHelper.show(getActivity());
        HashMap<String, String> params = new HashMap<String, String>();
        apiClient.requestWithErrorCallback(getActivity(), ApiUrls.getInstance().initAppAmount,
                params, new QuotaCheckCallback(this), new QuotaErrorCallback(this));
    }

    final void startPolling(){
        // Reached only from the successful quota reply, just before the form is posted.
        PollingScheduler.getInstance().start(getActivity());
    }

    /**
     * Returns true only for non-empty input that matches emailPattern; otherwise it shows a long
     * toast and returns false, so FinishClickListener stops before any request is sent.
     */
    boolean validateEmail(String toString) {
        boolean hasInput = true;
        if (TextUtils.isEmpty(toString) || !toString.matches(emailPattern)) {
            hasInput = false;
            Toast.makeText(getActivity(), "请输入正确格式的邮箱地址！", Toast.LENGTH_LONG).show();
        }
        return hasInput;
    }

    /**
     * Stores the selection and shows it as the two names joined by four spaces, so names A and B
     * display as "A    B", and a null part shows as an empty name. The area-chosen event is logged
     * only when both names are non-empty.
     */
    void setArea(Province selectedProvince, City selectedCity){
        this.selectedProvince = selectedProvince;
        this.selectedCity = selectedCity;
        String provinceName = selectedProvince == null ? "" : selectedProvince.getProvinceName();
        String cityName = selectedCity == null ? "" : selectedCity.getCityName();
        provinceText.setText(String.format("%s    %s", provinceName, cityName));

        if(!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName)){
            AnalysisTracker.track(AnalysisEvent.create("wiz_info_basic", AnalysisEvent.AnalysisTagHelper.action(new String[]{"opt", "area"}),
                    "地区选择-完成").value(provinceName + "  " + cityName).build());
        }
    }

    final void updateProvinceVisibility(){
        // The area row is hidden while any one of email, education or marital status is empty.
        boolean invisible = TextUtils.isEmpty(emailInput.getText().toString())||
                TextUtils.isEmpty(degreeText.getText())||
                TextUtils.isEmpty(maritalStatusText.getText());
        if(invisible){
            provinceCityContainer.setVisibility(View.GONE);
        }else{
            // When the row goes from hidden to visible, setArea redraws the stored selection so
            // the row shows the current province and city.
            if(provinceCityContainer.getVisibility()!=View.VISIBLE){
                provinceCityContainer.setVisibility(View.VISIBLE);
                setArea(selectedProvince, selectedCity);
            }else{
                provinceCityContainer.setVisibility(View.VISIBLE);
            }

        }
    }

    final void updateCompleteMoreVisibility(){
        // The complete-more row follows the area text, hidden while it is empty and shown
        // otherwise, and the optional container is then updated to match.
        if(TextUtils.isEmpty(provinceText.getText())){
            completeMoreOutside.setVisibility(View.GONE);
        }else{
            completeMoreOutside.setVisibility(View.VISIBLE);
        }
        updateOptionalVisibility();
    }

    final void updateSubmitEnabled(){
        // The finish button is enabled only when email, education, marital status and the area
        // text are all non-empty.
        boolean disabled = TextUtils.isEmpty(emailInput.getText().toString())||
                TextUtils.isEmpty(degreeText.getText())||
                TextUtils.isEmpty(maritalStatusText.getText())||
                TextUtils.isEmpty(provinceText.getText());
        if(disabled){
            completeButton.setEnabled(false);
        }else{
            completeButton.setEnabled(true);
        }
    }

    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    void showLocationRationale(final PermissionRequest request) {
        // Continues straight to the system permission dialog without showing an explanation first.
        request.proceed();
    }

    /**
     * Tagged for grant, denial and never-ask-again alike, so it runs in all three outcomes and has
     * to check the permission itself before reading the location.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void requestLocation() {
        int result = PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (result == PermissionChecker.PERMISSION_GRANTED) {
            Location location = getLastKnownLocation();
            // With no last known location or no network connection, nothing is sent, and the area
            // is left for the user to choose.
            if(location!=null&& NetworkUtils.isNetworkAvailable(getActivity())){
                RequestQueue queue = Volley.newRequestQueue(getActivity());
                // Sends the coordinates as latitude,longitude, declares them as gcj02, and asks
                // for a JSON reply, which GeocodeResponseListener parses.
                String url = ApiUrls.geocoderUrl + "?location=" + location.getLatitude() + "," + location.getLongitude() + "&coord_type=gcj02&output=json&src=示例应用";
                StringRequest request = new StringRequest(Request.Method.GET, url, new GeocodeResponseListener(this), new GeocodeErrorListener(this));
                // Uses a 10-second timeout, no retries and a backoff multiplier of 1, so a slow
                // reply fails once and goes to GeocodeErrorListener.
                request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1));
                queue.add(request);
            }
        }
    }

    void queryProvinceCity(String provinceName, String cityName){
        // Empty names, or names shorter than two characters, skip the lookup entirely.
        if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName) && provinceName.length()>=2 && cityName.length()>=2){
            // Only the first two characters of each name are searched; a four-character province
            // name, for example, keeps characters 0 and 1.
            String province = provinceName.substring(0, 2);
            String city = cityName.substring(0, 2);
            if(database==null){
                database = DaldeTecDBHelper.getInstance().openDatabase();
            }
            // If both the province and the city are found, the result reaches setArea through
            // AreaQueryCallback.
            new AreaQueryTask(this, database, new AreaQueryCallback(this), province, city).execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the handle opened by queryProvinceCity; it is still null here if no lookup ever
        // ran.
        DaldeTecDBHelper.closeDatabase(database);
    }

    /**
     * 获取最后一次已知的地理位置信息
     */
    private Location getLastKnownLocation() {
        Location currentLocation = null;
        try {
            LocationManager locationManager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);

            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (currentLocation == null) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
                    currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            } else {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
                currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (Exception e) {
            currentLocation = null;
        }
        return currentLocation;
    }

    // 学历
    private int educationCode(final String education) {
        int educationCode = -1;
        if (education.equals("研究生及以上")) {
            educationCode = 1;
        } else if (education.equals("本科")) {
            educationCode = 2;
        } else if (education.equals("大专")) {
            educationCode = 3;
        } else if (education.equals("高中")) {
            educationCode = 4;
        } else if (education.equals("中专")) {
            educationCode = 5;
        } else if (education.equals("初中及以下")) {
            educationCode = 6;
        }
        return educationCode;
    }

    // 婚姻
    private int maritalCode(final String marital) {
        int maritalCode = -1;
        if (marital.equals("未婚")) {
            maritalCode = 1;
        } else if (marital.equals("已婚")) {
            maritalCode = 2;
        } else if (marital.equals("其他")) {
            maritalCode = 5;
        }
        return maritalCode;
    }
}
