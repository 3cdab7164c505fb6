/*
 * On click, builds and shows a list dialog of marital status options from
 * ppd_marital_status_array; MaritalStatusSelectListener handles the item chosen.
 */
package com.daldetec.loan.framgment;

import android.app.AlertDialog;
import android.view.View;

import com.daldetec.loan.R;

class MaritalStatusClickListener implements View.OnClickListener {
	MaritalStatusClickListener(PersonalInfoOtherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
		// The same array is read here and passed to the select listener, so a clicked index maps
		// straight to its label; both must name the same resource.
		String[] options = this.fragment.getResources().getStringArray(
				R.array.ppd_marital_status_array);
		builder
				.setTitle(
						R.string.ppd_string_personal_info_other_marital_status_spinner_title)
				.setItems(R.array.ppd_marital_status_array,
						new MaritalStatusSelectListener(
								this, options));
		builder.create().show();
	}

	final PersonalInfoOtherFragment fragment;
}
