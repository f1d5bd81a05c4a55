/*
 * Fetches the province and city list from activity.cityUrl on a worker thread and turns it into a
 * list of Order objects, one per province, each holding a list of Drug objects for its cities. A
 * response whose result is "0" only shows its msg as a centered toast on the UI thread. Otherwise
 * the parsed list is published in BaseActivity.dataRows, and a "register_two_city" broadcast tells
 * RegisterCityReceiver to open the picker. HttpUtil.postAsync then stores the list under
 * "register_listCityEntities", the key CityRefreshTouchListener passes to HttpUtil.getAsync when
 * there is no network. The finally block dismisses the loading dialog in every outcome.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.lordator.xshmha.model.Order;
import com.lordator.xshmha.model.Drug;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CityListLoadTask implements Runnable {
	final RegisterSetPasswordActivity activity;

	CityListLoadTask(RegisterSetPasswordActivity registertwoactivity) {
		activity = registertwoactivity;
	}

	public void run() {
		Looper.prepare();
		try {
			String reasons = HttpUtil.httpGet(activity.cityUrl,
					activity);
			JSONObject jsonobject = new JSONObject(reasons);
			if (jsonobject.getString("result").equals("0")) {
				Util.dismissDialogIfShowing(activity);
				final String msg = jsonobject.getString("msg");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.toast = Toast.makeText(
								activity.getApplicationContext(),
								msg, Toast.LENGTH_SHORT);
						activity.toast.setGravity(Gravity.CENTER, 0, 0);
						activity.toast.show();
					}
				});
			} else {
				JSONArray jsonarray = jsonobject.getJSONArray("data");
				if (jsonarray.length() != 0) {
					JSONArray jsonarray1 = jsonobject.getJSONArray("data");
					activity.provinceList = new ArrayList();
					for (int i = 0; i < jsonarray1.length(); i++) {
						// The province's arid, code, level, name and parentcode go into orderNo,
						// patientName, status, createTime and remark; RegisterCityReceiver later
						// reads the name back through getCreateTime.
						activity.province4 = new Order();
						JSONObject jsonobject3 = (JSONObject) jsonarray1.get(i);
						activity.province4.setOrderNo(jsonobject3.getString("arid"));
						activity.province4.setPatientName(jsonobject3.getString("code"));
						activity.province4.setStatus(jsonobject3.getString("level"));
						activity.province4.setCreateTime(jsonobject3.getString("name"));
						activity.province4.setRemark(jsonobject3.getString("parentcode"));
						// A missing "City" key throws JSONException and stops the whole parse; an
						// empty one leaves the province without items set.
						if (jsonobject3.getJSONArray("City").length() != 0) {
							JSONArray jsonarray2 = jsonobject3.getJSONArray("City");
							activity.cityList = new ArrayList();
							for (int j = 0; j < jsonarray2.length(); j++) {
								activity.city3 = new Drug();
								JSONObject jsonobject4 = (JSONObject) jsonarray2.get(j);
								activity.city3.setDrugName(jsonobject4.getString("arid"));
								activity.city3.setDrugCode(jsonobject4.getString("code"));
								activity.city3.setUnit(jsonobject4.getString("level"));
								activity.city3.setDosage(jsonobject4.getString("name"));
								activity.city3.setFrequency(jsonobject4.getString("parentcode"));
								activity.cityList.add(activity.city3);
							}
							activity.province4.setItems(activity.cityList);
						}
						activity.provinceList.add(activity.province4);
					}
					if (activity.provinceList.size() > 0) {
						Util.dismissDialogIfShowing(activity);
						BaseActivity.dataRows = activity.provinceList;
						Intent intent = new Intent("register_two_city");
						activity.sendBroadcast(intent);
						HttpUtil.postAsync("register_listCityEntities", activity.provinceList, activity, 0);
					}
				}
			}
		} catch (JSONException jsonexception) {
			// Parse failures are only printed, and no message is shown.
			jsonexception.printStackTrace();
		} finally {
			Util.dismissDialogIfShowing(activity);
		}
	}
}
