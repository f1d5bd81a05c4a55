/*
 * Reacts to each tab switch by highlighting the selected tab and setting the shared header. Tab 0
 * shows the title image instead of text, while tabs 1 to 3 and the last tab set their own title
 * strings. On tab 2, an empty BaseActivity.entityList triggers a fetch of the check-entity list
 * behind a loading dialog; otherwise healthManagerActivity_initData is broadcast so the loaded
 * screen reinitialises. Any exception is logged and swallowed, so a failed header update does not
 * interrupt tab switching.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;

class MainTabChangeListener implements TabHost.OnTabChangeListener {
	final MainActivity activity;

	MainTabChangeListener(MainActivity mainactivity) {
		super();
		activity = mainactivity;
	}

	@Override
	public void onTabChanged(String s) {
		try {
			// The image is hidden first and shown again only for tab 0.
			activity.titleImage.setVisibility(View.GONE);// 设置左侧图片不可见
			activity.highlightTab(activity.tabHost.getCurrentTab());
			if (activity.titleText != null) {
				View view = activity.findViewById(R.id.inlcude_header);
				activity.titleText= (TextView) view.findViewById(R.id.title_font);
			}
			activity.titleText.setVisibility(View.VISIBLE);
			if (activity.tabHost.getCurrentTab() == 0) {
				activity.titleImage.setVisibility(View.VISIBLE);
				activity.titleText.setVisibility(View.GONE);
			} else if (activity.tabHost.getCurrentTab() == 1) {
				activity.titleText.setText(R.string.title_own);
			} else if (activity.tabHost.getCurrentTab() == 2) {
				activity.titleText.setText(R.string.title_health_manager);
				// A null list and an empty list both count as not yet loaded.
				if(BaseActivity.entityList == null || BaseActivity.entityList.size() == 0){
					Util.closeDialog2();
					Util.showLoadingDialog(activity, R.string.load_data);
					HttpUtil.getAsync("systemCheckEntityList", activity);
				}else{
					activity.sendBroadcast(new Intent("healthManagerActivity_initData"));
				}
			} else if (activity.tabHost.getCurrentTab() == 3) {
				activity.titleText.setText(R.string.title_health_library_title);
			} else if (activity.tabHost.getCurrentTab() == activity.tabHost.getTabWidget().getChildCount()-1) {
				((TextView) activity.tabHost.getTabWidget().getChildAt(4)
						.findViewById(R.id.tab_point)).setVisibility(View.GONE);
				// Reaching the last tab, which is matched by child count, hides the tab_point view
				// on tab widget child 4 before the title is set.
				activity.titleText.setText(R.string.question_text);
			}
		} catch (Exception e) {

			Log.d("error",
					"MainActivity.this--initTabSpec--onTabChanged(String arg0)"
							+ e.getMessage());
		}
	}
}
