/*
 * Applies the outcome of an area lookup to the fragment: a non-null result is a two-element array,
 * with the province first and the city second, which becomes the selected area.
 */
package com.daldetec.loan.framgment;

import com.daldetec.loan.model.db.City;
import com.daldetec.loan.model.db.Province;

class AreaQueryCallback implements LocationChoosePanel.LocationLoadTask.ResultCallback2<Object[]> {
    final PersonalInfoOtherFragment fragment;

    AreaQueryCallback(PersonalInfoOtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object[] result) {
        if (result != null) {
            fragment.setArea((Province) result[0], (City) result[1]);
        }
    }
}
