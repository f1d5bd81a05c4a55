/*
 * Handles the Done key on a login field: it hides the soft keyboard, then starts login only when
 * the activity's validateInput passes.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class LoginEditorActionListener implements
		android.widget.TextView.OnEditorActionListener {
	final LoginActivity activity;

	LoginEditorActionListener(LoginActivity loginactivity) {
		super();
		activity = loginactivity;
	}

	@Override
	public boolean onEditorAction(TextView textview, int actionId,
			KeyEvent keyEvent) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// 编辑器回车事件响应

			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) textview
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(textview.getWindowToken(), 0);
			if (activity.validateInput()) {
				activity.startLogin();
			}
			// Returning true consumes Done even when validation fails, so no default editor action
			// follows; every other action id returns false and keeps default handling.
			return true;// 要将该事件继续传递（如有其他事件要处理），则返回false

		}
		return false;

	}
}
