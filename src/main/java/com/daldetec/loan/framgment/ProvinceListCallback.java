/*
 * Result callback that fills the panel's province list with the rows loaded by ProvinceLoadTask;
 * onViewCreated passes it when nothing is selected yet.
 */
package com.daldetec.loan.framgment;

import java.util.List;

class ProvinceListCallback implements LocationChoosePanel.LocationLoadTask.ResultCallback2<List<LocationChoosePanel.ProvinceItem>> {

    final LocationChoosePanel owner;

    ProvinceListCallback(LocationChoosePanel locationchoosepanel) {
        super();
        owner = locationchoosepanel;
    }

    @Override
    public void onResult(List<LocationChoosePanel.ProvinceItem> list) {
        owner.provinceList.setItems(list);
    }
}
