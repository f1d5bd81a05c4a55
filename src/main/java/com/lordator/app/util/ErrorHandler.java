package com.lordator.app.util;

import android.os.Handler;
import android.os.Message;

import com.lordator.casehistory.BaseActivity;
import com.lordator.casehistory.R;

/**
 * Maps each network error code to one toast. BaseActivity.errorToastEnabled is a one-shot guard, so only the
 * first error after re-arming shows a toast. The loading dialog is still dismissed every time.
 */
class ErrorHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		BaseActivity.visible = true;
		switch (msg.what) {
		case Util.MSG_UNKNOWN_HOST:
			if (BaseActivity.errorToastEnabled) {
				BaseActivity.errorToastEnabled = false;
				Util.toastResource(HttpUtil.appContext, R.string.http_unknow_host);
			}
			Util.dismissDialogIfShowing(HttpUtil.appContext);
			break;
		case Util.MSG_TIMEOUT:
			if (BaseActivity.errorToastEnabled) {
				BaseActivity.errorToastEnabled = false;
				Util.toastResource(HttpUtil.appContext, R.string.http_timeout);
			}
			Util.dismissDialogIfShowing(HttpUtil.appContext);
			break;
		case Util.MSG_HTTP_500:
			if (BaseActivity.errorToastEnabled) {
				BaseActivity.errorToastEnabled = false;
				Util.toastResource(HttpUtil.appContext, R.string.http_500);
			}
			Util.dismissDialogIfShowing(HttpUtil.appContext);
			break;
		default:
			break;
		}
	}
}
