/*
 * Click listener that closes the CustomDialog, hides an optional view and then passes key, tag and
 * extra to owner.invokeActivityMethod.
 */
package com.lordator.app.util;

import android.view.View;

class OkClickListener implements View.OnClickListener {
	final CustomDialog owner;
	private final View view;
	private final String key;
	private final String text;
	private final Object tag;
	private final Object extra;
	
	OkClickListener(CustomDialog owner, View view, String key, String text,
			Object tag, Object extra) {
		this.owner = owner;
		this.view = view;
		this.key = key;
		this.text = text;
		this.tag = tag;
		this.extra = extra;
	}
	
	public void onClick(View arg0) {
		owner.dialog.cancel();
		owner.dialog.dismiss();
		if (view != null) {
			view.setVisibility(View.GONE);
		}
		// The call is skipped when key is null or text is empty, and text is used for nothing
		// else.
		if (key != null && !"".equals(text)) {
			owner.invokeActivityMethod(key, tag, extra);
		}
	}
}
