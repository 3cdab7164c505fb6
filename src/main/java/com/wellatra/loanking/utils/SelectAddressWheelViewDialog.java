/*
 * Picker with up to three linked wheels for province, city and county, filled from
 * AllCityDataUtil. showDialog builds the dialog on first use from the preset names, or from
 * built-in defaults when either the province or city name is missing, and places each wheel on its
 * matching entry. Scrolling an upper wheel reloads the wheel below it, resets that wheel to its
 * first item and notifies it by hand, so the change cascades down while the fields province, city
 * and zone follow what the wheels show. OK passes those three to OnSelectWheelListener. Dismissing
 * discards the dialog, so the next showDialog rebuilds it from the stored names rather than the
 * last selection.
 */
package com.wellatra.loanking.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellatra.loanking.R;
import com.wellatra.loanking.adapter.SelectAddressWhellAdapter;
import com.wellatra.loanking.entities.ProvinceCity;
import com.wellatra.loanking.view.WheelView;

import java.util.List;

public class SelectAddressWheelViewDialog {

    private Context context;
    
    private OnSelectWheelListener onSelectWheelListener;
    
    private String zoneName;
    /**
     * Start as lookup results, or as empty ProvinceCity placeholders when a name is not found, and
     * are then overwritten by the wheel listeners.
     */
    private ProvinceCity province, city, zone;
    /**
     * Hiding the county wheel does not stop the lookup: zone is still resolved and handed to the
     * listener.
     */
    private boolean isShowZone = true;//是否展示区县
    private LinearLayout wheelViewLayout;
    private WheelView provinceWheelView, cityWheelView, zoneWheelView;

    private Dialog selectWheelViewDialog;

    public SelectAddressWheelViewDialog(Context context) {
        this.context = context;
    }

    /**
     * Names are read only when the dialog is built, so calls made while it is open take effect
     * after the next dismiss.
     */
    public void setProvinceCity(String provinceName, String cityName, String zoneName) {
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.zoneName = zoneName;
    }

    public void setIsShowZone(boolean isShowZone) {
        this.isShowZone = isShowZone;
    }
    public void showDialog() {
        // Built once per show cycle; since dismissDialog nulls it, a dismissed picker is recreated
        // from scratch with new wheels and new lookups.
        if (selectWheelViewDialog == null) {
            iniProviceCity();
            selectWheelViewDialog = new Dialog(context, R.style.DialogPushUpInAnimStyle);
            selectWheelViewDialog.setCanceledOnTouchOutside(true);
            // With cancelable false, neither the back key nor an outside touch cancels the dialog;
            // the full-screen bgView click handler does the dismissing instead.
            selectWheelViewDialog.setCancelable(false);
            Window win = selectWheelViewDialog.getWindow();
            win.setContentView(R.layout.dialog_select_multi_wheelview);
            // The window fills the screen, so bgView can catch taps around the wheels.
            win.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            win.findViewById(R.id.bgView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            wheelViewLayout = (LinearLayout) win.findViewById(R.id.wheelViewLayout);
            // Relies on iniProviceCity having run first, because each wheel's start position comes
            // from province, city and zone.
            initWheelView();
            
            Button bottomOkBtn = (Button) win.findViewById(R.id.bottomOkBtn);
            Button bottomCancelBtn = (Button) win.findViewById(R.id.bottomCancelBtn);
            bottomCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            bottomOkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSelectWheelListener != null) {
                        // Passes the fields as they stand now; they can be empty placeholders if a
                        // name lookup failed and no wheel was moved.
                        onSelectWheelListener.ok(province, city, zone);
                    }
                    dismissDialog();
                }
            });
        }
        selectWheelViewDialog.show();
    }

    public void dismissDialog() {
        if (selectWheelViewDialog != null) {
            selectWheelViewDialog.dismiss();
            // Dropping the reference makes the next showDialog rebuild everything.
            selectWheelViewDialog = null;
        }
    }

    /**
     * Preset names; iniProviceCity and CityWheelChangedListener read them.
     */
    private String provinceName, cityName;

    private void iniProviceCity() {
        // If either the province or city name is empty, all three names are replaced with the
        // built-in defaults, including a county name the caller did set.
        if (Util.isEmpty(provinceName) || Util.isEmpty(cityName)) {
            setProvinceCity("北京", "北京市", "东城区");
        }
        province = AllCityDataUtil.getProvinceByName(provinceName);
        if (province == null) {
            province = new ProvinceCity();
        }
        // City and county lookups are scoped by the parent keys found above.
        city = AllCityDataUtil.getCityByName(cityName, province.getKey());
        if (city == null) {
            city = new ProvinceCity();
        }
        zone = AllCityDataUtil.getZoneByName(zoneName, province.getKey(), city.getKey());
        if (zone == null) {
            zone = new ProvinceCity();
        }

    }

    private void initWheelView() {
        provinceWheelView = new WheelView(context);
        provinceWheelView.setAdapter(new SelectAddressWhellAdapter(initProvince()));
        // Each wheel is positioned by name; a name with no match leaves it on item 0.
        provinceWheelView.setCurrentItem(getCurrentByNameStr(provinceWheelView, province.getName()));
        cityWheelView = new WheelView(context);
        cityWheelView.setAdapter(new SelectAddressWhellAdapter(initCity(province.getKey())));
        cityWheelView.setCurrentItem(getCurrentByNameStr(cityWheelView, city.getName()));
        zoneWheelView = new WheelView(context);
        zoneWheelView.setAdapter(new SelectAddressWhellAdapter(initZone(province.getKey(), city.getKey())));
        zoneWheelView.setCurrentItem(getCurrentByNameStr(zoneWheelView, zone.getName()));
        // Weight 1 on a shared params object gives each visible wheel an equal share of the
        // layout; a GONE county wheel leaves the space to the other two.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        wheelViewLayout.addView(provinceWheelView, layoutParams);
        wheelViewLayout.addView(cityWheelView, layoutParams);
        wheelViewLayout.addView(zoneWheelView, layoutParams);
        if (!isShowZone) {
            zoneWheelView.setVisibility(View.GONE);
        }

        // Added only after the starting positions are set, so any change notice from those calls
        // reaches no listener and the lower wheels keep their matched items.
        provinceWheelView.addChangingListener(new ProviceWheelChangedListener());
        cityWheelView.addChangingListener(new CityWheelChangedListener());
        zoneWheelView.addChangingListener(new ZoneWheelChangedListener());
    }

    /**
     * 省级列表
     * @return
     */
    private List<ProvinceCity> initProvince() {
        return AllCityDataUtil.getProviceList();
    }

    /**
     * 市级列表
     * @return
     */
    private List<ProvinceCity> initCity(String currentProvinceKey) {
        // Child lists are keyed by a comma-joined path from root 0: province key p gives "0,p",
        // and a city c under it gives "0,p,c" in initZone.
        return AllCityDataUtil.getCityList("0," + currentProvinceKey);
    }

    /**
     * 区县列表
     * @param currentProvinceKey
     * @param currentCityKey
     * @return
     */
    private List<ProvinceCity> initZone(String currentProvinceKey, String currentCityKey) {
        return AllCityDataUtil.getCityList("0," + currentProvinceKey + "," + currentCityKey);
    }

    /**
     * 按名称查找在滚轮中的位置，找不到时返回0
     */
    private int getCurrentByNameStr(WheelView wheelView, String nameStr) {
        // A linear scan with exact name comparison; when names repeat, the first match wins.
        SelectAddressWhellAdapter selectAddressWhellAdapter = (SelectAddressWhellAdapter) wheelView.getAdapter();
        if (selectAddressWhellAdapter != null && !Util.isEmpty(nameStr)) {
            for (int i = 0; i < selectAddressWhellAdapter.getItemsCount(); i++) {
                ProvinceCity provinceCity = (ProvinceCity) selectAddressWhellAdapter.getItemObject(i);
                if (provinceCity != null && nameStr.equals(provinceCity.getName())) {
                    return i;
                }
            }
        }
        return 0;
    }

    private class ProviceWheelChangedListener implements WheelView.OnWheelChangedListener {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            SelectAddressWhellAdapter selectAddressWhellAdapter = (SelectAddressWhellAdapter) provinceWheelView.getAdapter();
            // Ignores positions outside the adapter, such as -1 or one past the end.
            if (newValue < 0 || newValue >= selectAddressWhellAdapter.getItemsCount()) {
                return ;
            }
            province = (ProvinceCity) selectAddressWhellAdapter.getItemObject(newValue);
           if (province != null) {
               // Reloads the cities for the new province, jumps to the first one and fires the
               // city listeners by hand with 0, so city and the county wheel follow.
               cityWheelView.setAdapter(new SelectAddressWhellAdapter(initCity(province.getKey())));
               cityWheelView.setCurrentItem(0);
               cityWheelView.notifyChangingListeners(0);
           }
        }
    }

    private class CityWheelChangedListener implements WheelView.OnWheelChangedListener {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            SelectAddressWhellAdapter selectAddressWhellAdapter = (SelectAddressWhellAdapter) cityWheelView.getAdapter();
            if (newValue < 0 || newValue >= selectAddressWhellAdapter.getItemsCount()) {
                return ;
            }
            city = (ProvinceCity) selectAddressWhellAdapter.getItemObject(newValue);
            if (cityName != null) {
                // Reloads the counties under the current province and city keys, then resets to
                // the first and notifies by hand so zone follows.
                zoneWheelView.setAdapter(new SelectAddressWhellAdapter(initZone(province.getKey(), city.getKey())));
                zoneWheelView.setCurrentItem(0);
                zoneWheelView.notifyChangingListeners(0);
            }
        }
    }

    private class ZoneWheelChangedListener implements WheelView.OnWheelChangedListener {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            SelectAddressWhellAdapter selectAddressWhellAdapter = (SelectAddressWhellAdapter) zoneWheelView.getAdapter();
            // A city with no counties gives a count of 0: zone becomes an empty placeholder, the
            // range check below then returns for any position, and OK reports that placeholder.
            if (selectAddressWhellAdapter.getItemsCount() == 0) {
                zone = new ProvinceCity();
            }
            if (newValue < 0 || newValue >= selectAddressWhellAdapter.getItemsCount()) {
                return ;
            }
            zone = (ProvinceCity) selectAddressWhellAdapter.getItemObject(newValue);
        }
    }

    public OnSelectWheelListener getOnSelectWheelListener() {
        return onSelectWheelListener;
    }

    public void setOnSelectWheelListener(OnSelectWheelListener onSelectWheelListener) {
        this.onSelectWheelListener = onSelectWheelListener;
    }
    
    /**
     * Called once per OK tap with the current selection, before the dialog is dismissed.
     */
    public interface OnSelectWheelListener {
        void ok(ProvinceCity province, ProvinceCity city, ProvinceCity zone);
    }

}
