/*
 * Worker-thread task that posts Util.requestParams to Util.url, dismisses the progress dialog and
 * reads the JSON reply. When result is not "1", the reply's data is shown as a centred toast on
 * the main thread. When result is "1", data becomes BaseActivity.projectId, is saved under
 * Projects_ID in the login preferences, and the sync service is started.
 */
package com.lordator.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.casehistory.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ProjectIdLoader implements Runnable {
	final Util util;
	
	ProjectIdLoader(Util util) {
		this.util = util;
	}
	
	public void run() {
		// Gives this worker thread a Looper; the Toast below is created and shown on the main thread.
		Looper.prepare();
		BaseActivity.errorToastEnabled = true;
		String result = HttpUtil.httpPost(
				Util.url, Util.requestParams, Util.appContext);
		Util.dismissDialogIfShowing(Util.appContext);
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(result);
			String _result = jsonObj.getString("result");
			if(!_result.equals("1")) {
				final String data = jsonObj.getString("data");
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Util.toast = Toast.makeText(Util.appContext, data, Toast.LENGTH_SHORT);
						Util.toast.setGravity(Gravity.CENTER, 0, 0);
						Util.toast.show();
					}
				});
				// Quitting before loop makes loop return at once, so the thread ends instead of
				// blocking.
				Looper.myLooper().quit();
				Looper.loop();
				return;
			}
			BaseActivity.projectId = jsonObj.getString("data");
			util.prefs = Util.appContext.getSharedPreferences("login",Context.MODE_PRIVATE);
			util.prefsEditor = util.prefs.edit();
			util.prefsEditor.putString("Projects_ID", BaseActivity.projectId);
			util.prefsEditor.commit();
			util.startSyncService();
			Looper.myLooper().quit();
			Looper.loop();
			
		} catch (JSONException e) {
			e.printStackTrace();
		} finally{
			Util.dismissDialogIfShowing(Util.appContext);
		}
		
	}
}
