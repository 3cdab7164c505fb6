/*
 * Result callback that fills the panel's city list once the cities for a tapped province have
 * loaded; onItemClick passes it to loadCities.
 */
package com.daldetec.loan.framgment;

import java.util.List;

class CityResultCallback implements LocationChoosePanel.LocationLoadTask.ResultCallback2<List<LocationChoosePanel.CityItem>> {
    final LocationChoosePanel owner;

    CityResultCallback(LocationChoosePanel locationchoosepanel) {
        super();
        owner = locationchoosepanel;
    }

    @Override
    public void onResult(List<LocationChoosePanel.CityItem> list) {
        owner.cityList.setItems(list);
    }
}
