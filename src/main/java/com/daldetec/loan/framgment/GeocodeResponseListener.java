/*
 * Takes the reverse-geocoding reply, reads the province and city names under
 * result.addressComponent, and hands them to the fragment's queryProvinceCity to be matched
 * against the local database.
 */
package com.daldetec.loan.framgment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

class GeocodeResponseListener implements Response.Listener<String> {
    final PersonalInfoOtherFragment owner;

    GeocodeResponseListener(PersonalInfoOtherFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResponse(String response) {
        parseAddress(response);
    }

    public void parseAddress(String response) {
        try {
            JSONObject responseJson = JSON.parseObject(response);
            if (responseJson != null) {
                // A reply without a result or addressComponent object throws here, and the catch
                // below swallows it, so the area is simply left unset.
                JSONObject addressJson = responseJson.getJSONObject("result").getJSONObject("addressComponent");
                owner.queryProvinceCity(addressJson.getString("province"), addressJson.getString("city"));
            }
        } catch (Exception e) {
        }
    }
}
