/*
 * Fills the personal information screen from the detail response. When the callback's statusCode
 * is 0, it copies the Content object's text fields into the inputs. It disables name and ID
 * editing once isidnumberpass is 1. It keeps both contact ids for the next submission, and it
 * selects each spinner entry by its stored value. Any other status shows the server's
 * ResultMessage.
 */
package com.daldetec.loan.ui;

import com.daldetec.loan.listenter.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoLoadListener implements ResponseCallback {
    final UserInfoActivity activity;

    UserInfoLoadListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int statusCode, String body) {
        try {
            JSONObject json = new JSONObject(body);
            // statusCode comes from the callback argument, not from the parsed body.
            if(statusCode == 0) {
                // getString and getInt throw when a key is missing, ending the method there;
                // fields set before the missing key stay filled, for example a missing "qq" leaves
                // name and ID set and nothing after them.
                JSONObject contentObject = json.getJSONObject("Content");
                activity.nameInput.setText(contentObject.getString("realname"));
                activity.idCardInput.setText(contentObject.getString("idnumber"));
                activity.qqInput.setText(contentObject.getString("qq"));

                // Once the ID is verified, name and ID are locked; if the flag is any other value,
                // they stay editable.
                if(contentObject.getInt("isidnumberpass") == 1) {
                    activity.nameInput.setEnabled(false);
                    activity.idCardInput.setEnabled(false);
                }

                // Stored on the activity so submitUserInfo sends them back as immediatecontentid
                // and othercontentid.
                activity.immediateContentId = contentObject.getString("immediatecontentid");
                activity.otherContentId = contentObject.getString("othercontentid");

                activity.directNameInput.setText(contentObject.getString("immediatecontentname"));
                // Phones go through setTextOrNull, so a stored "0" shows as an empty field.
                activity.setTextOrNull(activity.directPhoneInput, contentObject.getString("immediatecontentphone"));
                activity.otherNameInput.setText(contentObject.getString("othercontentname"));
                activity.setTextOrNull(activity.otherPhoneInput,contentObject.getString("othercontentphone"));

                // Each integer is mapped to a spinner position by selectSpinnerItem; values
                // missing from a dictionary leave that spinner unchanged.
                activity.selectSpinnerItem(contentObject.getInt("education"),activity.cultureSpinner);
                activity.selectSpinnerItem(contentObject.getInt("marriage"),activity.marriageSpinner);
                activity.selectSpinnerItem(contentObject.getInt("employmentstatus"),activity.employmentSpinner);
                activity.selectSpinnerItem(contentObject.getInt("immediatecontenttype"),activity.directRelationSpinner);
                activity.selectSpinnerItem(contentObject.getInt("othercontenttype"),activity.otherRelationSpinner);

            } else {
                activity.sharedState.showMessage(json.getString("ResultMessage"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
