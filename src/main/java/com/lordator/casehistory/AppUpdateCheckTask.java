/*
 * Fetches the update-check response from the activity's requestUrl on a worker thread, then posts
 * a result back to the UI thread. A result of 0 shows a short centered toast. Any other result
 * shows a CustomDialog with the new version and its download url. The loading dialog is dismissed
 * right after the request and again in finally, so it closes even when parsing fails.
 */
package com.lordator.casehistory;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.app.util.CustomDialog;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

class AppUpdateCheckTask implements Runnable {
	final MainActivity activity;

	AppUpdateCheckTask(MainActivity mainactivity) {
		super();
		activity = mainactivity;
	}

	@Override
	public void run() {
		// Gives this worker thread a Looper, so Handler-based code called from it can be
		// constructed here.
		Looper.prepare();
		try {
			String str = HttpUtil.httpGet(activity.requestUrl,activity);

			Util.dismissDialogIfShowing(activity);

			JSONObject json = new JSONObject(str);
			int result = json.getInt("result");

			if (result == 0) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.toast = Toast.makeText(activity,
								R.string.wuxugengxin, Toast.LENGTH_SHORT);
						activity.toast.setGravity(Gravity.CENTER, 0, 0);
						activity.toast.show();
					}
				});
			} else {
				// data arrives as JSON text inside the outer object, so it is parsed a second time
				// instead of being read with getJSONObject.
				JSONObject data = new JSONObject(json.getString("data"));
				final String version = data.getString("version");
				final String url = data.getString("url");

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new CustomDialog("有新版本" + version + "可供更新",
								activity, activity.getResources().getString(
										R.string.zuixinbanben), 0, activity,
								"banbengengxin", null, url, null)
								.show();
					}
				});
			}
		} catch (JSONException e) {
			// Only JSONException is caught here; other runtime exceptions still propagate after
			// finally has run.
			e.printStackTrace();
		} finally {
			// 关闭提示框
			Util.dismissDialogIfShowing(activity);
		}
	}
}
