/*
 * Switches the add screen between two modes on each click, using the activity's locked flag as the
 * current state. When unlocked, it changes the label text, hides sv, shows llLayout1 and
 * photoLayout, clears isEmptyVerTag and sets locked. When locked, it reverses each of these steps.
 */
package com.lordator.casehistory;

import android.view.View;

class InputModeToggleListener implements View.OnClickListener {
	final CaseHistoryThreeInfoAddActivity activity;

	InputModeToggleListener(CaseHistoryThreeInfoAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!this.activity.locked) {
			this.activity.capturePhotoLabel.setText("手工输入");
			this.activity.sv.setVisibility(View.GONE);
			this.activity.llLayout1.setVisibility(View.VISIBLE);
			this.activity.photoLayout.setVisibility(View.VISIBLE);
			this.activity.isEmptyVerTag = false;
			this.activity.locked = true;
		} else {
			this.activity.capturePhotoLabel.setText("拍照");
			this.activity.sv.setVisibility(View.VISIBLE);
			this.activity.isEmptyVerTag = true;
			this.activity.llLayout1.setVisibility(View.GONE);
			this.activity.photoLayout.setVisibility(View.GONE);
			this.activity.locked = false;
		}

	}
}
