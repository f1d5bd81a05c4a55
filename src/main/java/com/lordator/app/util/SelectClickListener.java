/*
 * Click listener that closes the CustomDialog and hides an optional view. When key is non-empty,
 * it then passes key, tag and extra to owner.invokeActivityMethod.
 */
package com.lordator.app.util;

import android.view.View;

class SelectClickListener implements View.OnClickListener {
	final CustomDialog owner;
	private final View view;
	private final String key;
	private final Object tag;
	private final Object extra;
	
	SelectClickListener(CustomDialog owner, View view, String key, Object tag,
			Object extra) {
		this.owner = owner;
		this.view = view;
		this.key = key;
		this.tag = tag;
		this.extra = extra;
	}
	
	public void onClick(View arg0) {
		owner.dialog.cancel();
		owner.dialog.dismiss();
		if (view != null) {
			view.setVisibility(View.GONE);
		}
		if (key != null && !"".equals(key)) {
			owner.invokeActivityMethod(key, tag, extra);
		}
	}
}
