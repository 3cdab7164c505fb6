/*
 * Feeds a list of ProvinceCity to a wheel picker through WheelAdapter. It gives the count, a
 * display name per index, and the object behind that index. A null list acts as empty.
 */
package com.wellatra.loanking.adapter;

import com.wellatra.loanking.entities.ProvinceCity;
import com.wellatra.loanking.view.WheelAdapter;

import java.util.List;

/**
 * @Description: 滚轮选择地址的Adapter
 */

public class SelectAddressWhellAdapter implements WheelAdapter {

    private List<ProvinceCity> provinceCitieList;

    public SelectAddressWhellAdapter(List<ProvinceCity> provinceCitieList) {
        this.provinceCitieList = provinceCitieList;
    }

    @Override
    public int getItemsCount() {
        return provinceCitieList != null ? provinceCitieList.size() : 0;
    }

    @Override
    public String getItem(int index) {
        ProvinceCity provinceCity = getItemObject(index);
        return provinceCity != null ? provinceCity.getName() : "";
    }

    public ProvinceCity getItemObject(int index) {
        // Because of the bounds check, index -1 or size returns null instead of throwing. getItem
        // turns that null into an empty name.
        return (provinceCitieList != null && index >= 0 && index < provinceCitieList.size()) ? provinceCitieList.get(index) : null;
    }

    @Override
    public int getMaximumLength() {
        // A fixed 3, no matter what names the list holds.
        return 3;
    }
}
