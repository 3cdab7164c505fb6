/*
 * Result callback that puts the cities loaded for a province into the panel's city list;
 * onViewCreated uses it when a province is already selected.
 */
package com.daldetec.loan.framgment;

import java.util.List;

class CityListCallback implements LocationChoosePanel.LocationLoadTask.ResultCallback2<List<LocationChoosePanel.CityItem>> {

    final LocationChoosePanel owner;

    CityListCallback(LocationChoosePanel locationchoosepanel) {
        super();
        owner = locationchoosepanel;
    }

    @Override
    public void onResult(List<LocationChoosePanel.CityItem> list) {
        owner.cityList.setItems(list);
    }
}
