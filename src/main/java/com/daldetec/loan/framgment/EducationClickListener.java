/*
 * On click, builds and shows a list dialog of degree options from ppd_degree_all_array;
 * EducationSelectListener handles the item chosen.
 */
package com.daldetec.loan.framgment;

import android.app.AlertDialog;
import android.view.View;

import com.daldetec.loan.R;

class EducationClickListener implements View.OnClickListener {
	EducationClickListener(PersonalInfoOtherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
		// The same array is read here and handed to the select listener, so a clicked index maps
		// straight to its label; both must name the same resource.
		String[] options = this.fragment.getResources().getStringArray(
				R.array.ppd_degree_all_array);
		builder
				.setTitle(R.string.ppd_school_roll_spinner_adapter_title)
				.setItems(R.array.ppd_degree_all_array,
						new EducationSelectListener(
								this, options));
		builder.create().show();
	}

	final PersonalInfoOtherFragment fragment;
}
