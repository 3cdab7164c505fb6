/*
 * Shows a list of form fields in a recycler view, lets the user fill each field with a wheel
 * dialog chosen by its type, then validates the fields and submits them. The list comes from
 * setFormInfos, which must be called before initUI, because initUI passes that list to
 * refreshView. curFormInfo is shared state: selectItem sets it to the tapped row, and the dialog
 * callbacks write into that row. Reloads and submits go only to the three host activity types it
 * recognises.
 */
package com.wellatra.loanking.module.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.base.BaseFragment;
import com.wellatra.loanking.entities.ProvinceCity;
import com.wellatra.loanking.entities.model.FormInfo;
import com.wellatra.loanking.module.common.adapter.FormInfoAdapter;
import com.wellatra.loanking.module.my.MDLPersonalInfoActivity;
import com.wellatra.loanking.module.my.MDLReminderSettingActivity;
import com.wellatra.loanking.module.product.MDLPreciseRecommendActivity;
import com.wellatra.loanking.utils.DateUtils;
import com.wellatra.loanking.utils.L;
import com.wellatra.loanking.utils.SelectAddressWheelViewDialog;
import com.wellatra.loanking.utils.SelectMultiWheelViewDialog;
import com.wellatra.loanking.utils.SelectTimeWheelViewDialog;
import com.wellatra.loanking.utils.ToastUtil;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.ExRecyclerView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 *      @fun 处理表单
 */
public class FormInfoFragment extends BaseFragment implements View.OnClickListener {
    private ExRecyclerView recyclerView;
    private TextView commitTxtView;

    private List<FormInfo> formInfos;
    private FormInfoAdapter listAdapter;

    private SelectMultiWheelViewDialog selectMultiWheelViewDialog;
    private SelectTimeWheelViewDialog selectTimeWheelViewDialog;
    private SelectAddressWheelViewDialog selectAddressWheelViewDialog;
    private FormInfo curFormInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN makes the soft keyboard pan the window instead of resizing it, so the list
        // keeps its layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means any layout params on the root view are not applied.
        return inflater.inflate(R.layout.fragment_forminfo_layout,null);
    }

    @Override
    public void initUI() {
        super.initUI();

        recyclerView = (ExRecyclerView) getView().findViewById(R.id.recycleView);
        commitTxtView = (TextView) getView().findViewById(R.id.commitTxtView);
        // The button stays hidden until switchView decides whether this host shows it.
        commitTxtView.setVisibility(View.GONE);
        commitTxtView.setOnClickListener(this);

        initRecycleView();
        refreshView(formInfos);
    }

    public void setFormInfos(List<FormInfo> forminfos) {
        this.formInfos = forminfos;
    }

    private void initRecycleView() {
        listAdapter = new FormInfoAdapter(getContext());

        recyclerView.initialize(1);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setSelectListener(new SelectListener());

        initSelectMultiWheelViewDialog();
        initSelectTimeWheelViewDialog();
        initSelectAddressWheelViewDialog();
    }

    private void initSelectMultiWheelViewDialog() {
        selectMultiWheelViewDialog = new SelectMultiWheelViewDialog(getContext());
        selectMultiWheelViewDialog.setOnSelectWheelListener(new SelectMultiWheelViewDialog.OnSelectWheelListener() {
            @Override
            public void ok(FormInfo Info, String titles, String typeId) {

                // The Info argument is ignored; the dialog's titles are shown as the subtitle, and
                // typeId is stored as the value.
                if (curFormInfo != null) {
                    curFormInfo.setSubtitle(titles);
                    curFormInfo.setValue(typeId);
                    listAdapter.notifyDataSetChanged();

                    // This callback checks the raw needReload string against "1", while the date
                    // and address callbacks use isNeedReload().
                    if ("1".equals(curFormInfo.getNeedReload())) {
                        refreshInfo();
                    }
                }
            }
        });
    }

    private void initSelectTimeWheelViewDialog() {
        selectTimeWheelViewDialog = new SelectTimeWheelViewDialog(getContext());

        Calendar min = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        // Dates can be chosen from today up to the same day two years later.
        max.set(Calendar.YEAR, max.get(Calendar.YEAR) + 2);
        selectTimeWheelViewDialog.setTimeRang(min,max);

        selectTimeWheelViewDialog.setOnSelectListener(new SelectTimeWheelViewDialog.OnSelectTimeListener() {
            @Override
            public void select(int year, int month, int day) {
                if (curFormInfo != null) {
                    // The same dash-separated date string is used for both display and value, and
                    // selectItem parses it back with "yyyy-MM-dd".
                    curFormInfo.setSubtitle(SelectTimeWheelViewDialog.parseTime(year,month,day,"-"));
                    curFormInfo.setValue(SelectTimeWheelViewDialog.parseTime(year,month,day,"-"));

                    listAdapter.notifyDataSetChanged();

                    if (curFormInfo.isNeedReload()) {
                        refreshInfo();
                    }
                }
            }
        });
    }

    private void initSelectAddressWheelViewDialog() {
        selectAddressWheelViewDialog = new SelectAddressWheelViewDialog(getContext());
        selectAddressWheelViewDialog.setIsShowZone(false);
        selectAddressWheelViewDialog.setOnSelectWheelListener(new SelectAddressWheelViewDialog.OnSelectWheelListener() {
            @Override
            public void ok(ProvinceCity pProvinceCity, ProvinceCity pCityKey, ProvinceCity pZoneKey) {
                // Zones are hidden, so only province and city are stored. The subtitle is
                // "province city", which selectItem splits on the space; the value is
                // "name;key;name;key".
                if (curFormInfo != null && pProvinceCity != null && pCityKey != null) {
                    curFormInfo.setSubtitle(pProvinceCity.getName() + " " + pCityKey.getName());
                    curFormInfo.setValue(pProvinceCity.getName() + ";" + pProvinceCity.getKey() + ";" + pCityKey.getName() + ";" + pCityKey.getKey());
                    listAdapter.notifyDataSetChanged();

                    if (curFormInfo.isNeedReload()) {
                        refreshInfo();
                    }
                }
            }
        });
    }

    /**
     * Collects only fields with both a key and a non-empty value, then asks the host activity to
     * reload. A host of any other type gets no request.
     */
    private void refreshInfo() {
        HashMap<String, Object> params = new HashMap<>();

        for (FormInfo f : listAdapter.getList()) {
            if (f != null && !Util.isEmpty(f.getValue()) && !Util.isEmpty(f.getKeyName())) {
                params.put(f.getKeyName(),f.getValue());
            }
        }

        if (getActivity() instanceof MDLPreciseRecommendActivity) {
            ((MDLPreciseRecommendActivity)getActivity()).requestInfo(params);
        } else if (getActivity() instanceof MDLReminderSettingActivity) {
            ((MDLReminderSettingActivity)getActivity()).requestInfo(params);
        } else if (getActivity() instanceof MDLPersonalInfoActivity) {
            ((MDLPersonalInfoActivity)getActivity()).requestInfo(params);
        }
    }

    public void refreshView(List<FormInfo> formInfos) {

        // When rows are already shown, values the user has entered are copied onto incoming fields
        // with the same keyName, so a reload keeps the input. On the first call the adapter list
        // is empty and this step is skipped. The inner loop does not stop at a match, so if old
        // rows share a key, the last one wins.
        if (formInfos != null && formInfos.size() > 0 && listAdapter.getList() != null && listAdapter.getList().size() > 0) {

            for (FormInfo serverF : formInfos) {
                if (serverF != null && !Util.isEmpty(serverF.getKeyName())) {

                    for (FormInfo oldF : listAdapter.getList()) {
                        if (oldF != null && serverF.getKeyName().equals(oldF.getKeyName())) {
                            serverF.setValue(oldF.getValue());
                            serverF.setSubtitle(oldF.getSubtitle());
                        }
                    }
                }
            }
        }

        listAdapter.setListAndNotifyDataSetChanged(formInfos);

        switchView();
    }

    /**
     * 切换视图
     */
    private void switchView() {
        // The commit button is shown for every host except MDLPreciseRecommendActivity; only
        // MDLPersonalInfoActivity changes its text, and the others keep the layout's text.
        if (!(getActivity() instanceof MDLPreciseRecommendActivity)) {
            commitTxtView.setVisibility(View.VISIBLE);

            if (getActivity() instanceof MDLPersonalInfoActivity) {
                commitTxtView.setText(getResources().getString(R.string.baocun));
            }
        }
    }

    /**
     * 表单各个字段限制验证
     */
    public boolean checkValueLimit() {
        // Walks the rows in order and stops at the first field that fails, showing one toast for
        // it. Rows that are null, or whose isNull() is true, are skipped. An empty value fails.
        boolean isValue = true;

        for (FormInfo formInfo : listAdapter.getList()) {

            if (formInfo != null && !formInfo.isNull()) {
                if (Util.isEmpty(formInfo.getValue())) {
                    isValue = false;
                } else {
                    // 5: 身份证号键盘
                    if (formInfo.getKeyboardTypeInt() == 5 && !Util.isValueIDCard(formInfo.getValue())) {
                        if (!Util.isEmpty(formInfo.getTitle())) {
                            showToast("请输入正确的" + formInfo.getTitle());
                        }

                        return false;
                    }

                    List<String> extList = formInfo.getExtInfo();
                    // extList index 1 is the minimum and index 2 the maximum; index 0 is not read
                    // here. Lists with more than three entries are not range-checked.
                    if (formInfo.needCheckNumSize() && extList != null && extList.size() > 1) {
                        double dValue = Util.stringToNum(formInfo.getValue());

                        if (extList.size() == 2) {
                            double dMin = Util.stringToNum(extList.get(1));
                            // For example, with ext ["x","1000","5000"] and value "800", 800 <
                            // 1000 fails, and an empty descript is filled with the title and the
                            // formatted range.
                            if (dValue < dMin) {
                                isValue = false;

                                // The generated descript is stored on the FormInfo, so it is
                                // reused on every later failure of this field.
                                if (Util.isEmpty(formInfo.getDescript()))
                                    formInfo.setDescript(formInfo.getTitle() + ":" + Util.formatMoney(dMin+"") + "-");
                            }
                        } else if (extList.size() == 3) {
                            double dMin = Util.stringToNum(extList.get(1));
                            double dMax = Util.stringToNum(extList.get(2));
                            if (dValue < dMin || dValue > dMax) {
                                isValue = false;

                                if (Util.isEmpty(formInfo.getDescript()))
                                    formInfo.setDescript(formInfo.getTitle() + ":" + Util.formatMoney(dMin+"") + "-" + Util.formatMoney(dMax+""));
                            }
                        }
                    }
                }
            }

            if (!isValue) {

                // The message depends on the host: precise recommend says "complete", reminder
                // says "set", and personal info says "enter".
                if (!Util.isEmpty(formInfo.getDescript())) {
                    showToast(formInfo.getDescript());
                } else if (!Util.isEmpty(formInfo.getTitle())) {
                    if (getActivity() instanceof MDLPreciseRecommendActivity) {
                        showToast("请完善" + formInfo.getTitle());
                    } else if (getActivity() instanceof MDLReminderSettingActivity) {
                        showToast("请设置" + formInfo.getTitle());
                    } else if (getActivity() instanceof MDLPersonalInfoActivity) {
                        showToast("请输入" + formInfo.getTitle());
                    }
                }

                break;
            }
        }

        return isValue;
    }

    private void showToast(String msg) {
        if (!Util.isEmpty(msg)) {
            // All spaces are removed from the message before it is shown as a centered toast.
            ToastUtil.showCenter(getActivity(), msg.replace(" ",""));
        }
    }

    public void check() {
        if (checkValueLimit()) {
            // Unlike refreshInfo, every keyed field is sent, including fields with empty values.
            HashMap<String, Object> params = new HashMap();

            for (FormInfo f : listAdapter.getList()) {
                if (f != null && !Util.isEmpty(f.getKeyName())) {
                    params.put(f.getKeyName(), f.getValue());
                }
            }
            L.v("=======>formInfo：  " + params.toString());
            if (getActivity() instanceof MDLPreciseRecommendActivity) {
                ((MDLPreciseRecommendActivity) getActivity()).submit(params);
            } else if (getActivity() instanceof MDLReminderSettingActivity) {
                ((MDLReminderSettingActivity) getActivity()).submit(params);
            } else if (getActivity() instanceof MDLPersonalInfoActivity) {
                ((MDLPersonalInfoActivity) getActivity()).submit(params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commitTxtView:
                check();
                break;
        }
    }

    class SelectListener implements FormInfoAdapter.SelectItemListener {

        @Override
        public void selectItem(int position, FormInfo formInfo) {
            if (formInfo != null) {

                FormInfo f = formInfo;
                // The row is remembered before the dialog opens, so the dialog callback writes
                // into the row the user tapped last.
                curFormInfo = f;

                // Type 5 opens the date wheel, type 6 opens the province-city wheel, and every
                // other type opens the multi-choice wheel built from the field itself.
                switch (f.getTypeInt()) {
                    case 5:
                        // 日期选择
                        Calendar calendar = DateUtils.strToCalender(formInfo.getValue(),"yyyy-MM-dd");
                        selectTimeWheelViewDialog.setCurrentTime(calendar);
                        selectTimeWheelViewDialog.showDialog();
                        break;
                    case 6:
                        // 省市选择
                        if (!Util.isEmpty(formInfo.getSubtitle())) {
                            // This reads back the "province city" subtitle written by the address
                            // callback, so the wheel opens on the current choice.
                            String[] areas = formInfo.getSubtitle().split(" ");
                            if (areas.length >= 2)
                                selectAddressWheelViewDialog.setProvinceCity(areas[0],areas[1],"");
                        }
                        selectAddressWheelViewDialog.showDialog();
                        break;
                    default:

                        selectMultiWheelViewDialog.setInfo(f);
                        selectMultiWheelViewDialog.showDialog();
                        break;
                }
            }
        }
    }
}
