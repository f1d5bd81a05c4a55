/*
 * Click handler that closes the address screen by calling finish on the activity it was given.
 */
package com.lordator.casehistory;

import android.view.View;

class AddressCloseListener implements View.OnClickListener {
	final AddressActivity activity;

	AddressCloseListener(AddressActivity paramAddressActivity) {
		activity = paramAddressActivity;
	}
	public void onClick(View paramView) {
		activity.finish();
	}
}
