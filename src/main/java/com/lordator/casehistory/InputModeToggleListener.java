package com.lordator.casehistory;

import android.view.View;

/**
 * Toggles between photo mode and manual entry; in both branches the label names the mode a tap
 * would switch to.
 */
class InputModeToggleListener implements View.OnClickListener {
	final CaseHistoryThreeInfoAddActivity activity;

	InputModeToggleListener(CaseHistoryThreeInfoAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!this.activity.submitLocked) {
			this.activity.takePhotoLabel.setText("手工输入");
			this.activity.infoContainer.setVisibility(View.GONE);
			this.activity.photoRow.setVisibility(View.VISIBLE);
			this.activity.photoSection.setVisibility(View.VISIBLE);
			// Required-field checks stay off while photo mode is active.
			this.activity.requiredCheckEnabled = false;
			this.activity.submitLocked = true;
		} else {
			this.activity.takePhotoLabel.setText("拍照");
			this.activity.infoContainer.setVisibility(View.VISIBLE);
			this.activity.requiredCheckEnabled = true;
			this.activity.photoRow.setVisibility(View.GONE);
			this.activity.photoSection.setVisibility(View.GONE);
			this.activity.submitLocked = false;
		}

	}
}
