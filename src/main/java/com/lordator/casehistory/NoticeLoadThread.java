/*
 * Loads the top banner list on a worker thread and splits it. The item whose Title equals the
 * notice-title literal becomes activity.newNotice, and every other item is appended to
 * activity.bannerItems in response order. Afterwards it sends message 2, which makes
 * MainMessageHandler build the header view. On failure it also sets headerReady first.
 */
package com.lordator.casehistory;

import android.os.Looper;
import android.util.Log;

import com.lordator.xshmha.model.Hospital;
import com.lordator.app.util.ApiUrls;
import com.lordator.app.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class NoticeLoadThread extends Thread {
	final MainActivity activity;

	NoticeLoadThread(MainActivity mainactivity) {
		super();
		activity = mainactivity;
	}

	@Override
	public void run() {
		Looper.prepare();
		HttpUtil http = new HttpUtil();
		BaseActivity.errorToastEnabled = true;
		String result = http.httpGetText(ApiUrls.appendAuthQuery(ApiUrls.adTopUrl),activity);
		try {
			// A null body or a result other than "1" leaves both collections untouched, but the
			// header is still built.
			if (result != null) {
				JSONObject json = new JSONObject(result);
				String string = json.getString("result");
				if ("1".equals(string)) {
					JSONArray array = json.getJSONArray("data");
					int length = array.length();
					for (int i = 0; i < length; i++) {
						JSONObject obj = array.getJSONObject(i);
						Hospital hospital = new Hospital();
						hospital.setFileUrl(obj.getString("FileUrl"));
						hospital.setId(obj.getString("ID"));
						// Order arrives as a string; a non-numeric value throws and ends the loop
						// in the catch, while items added before it remain.
						hospital.setOrder(Integer.parseInt(obj
								.getString("Order")));
						hospital.setProjectId(obj.getString("ProjectID"));
						hospital.setTitle(obj.getString("Title"));
						hospital.setTitleImage(obj.getString("TitleImage"));
						hospital.setType(obj.getString("Type"));
						hospital.setUpdateDate(obj.getString("UpdateDate"));
						if ("新生会公告".equals(hospital.getTitle())) {
							activity.newNotice = hospital;
						} else {
							activity.bannerItems.add(hospital);
						}
					}
				}
			}
			activity.handler.sendEmptyMessage(2);
		} catch (Exception e) {
			// headerReady lets a later header click in MainTabClickListener redraw the points
			// after this failed load.
			activity.headerReady = true;
			activity.handler.sendEmptyMessage(2);
			Log.d("error", "MainActivity---initViewPager" + e.getMessage());
		}
	}
}
