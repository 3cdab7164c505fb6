/*
 * Receives failures of the reverse-geocoding request from requestLocation; an error changes
 * nothing, so the user picks the area by hand.
 */
package com.daldetec.loan.framgment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GeocodeErrorListener implements Response.ErrorListener {
    final PersonalInfoOtherFragment owner;
    GeocodeErrorListener(PersonalInfoOtherFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
