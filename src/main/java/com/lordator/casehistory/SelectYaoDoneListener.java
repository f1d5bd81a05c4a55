/*
 * Builds a comma-separated list of the checked medicine names from the activity's checkedItems
 * maps and returns it under "add" with RESULT_OK.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Map;

// OnClickListener 匿名内部类 - 选择药品完成
class SelectYaoDoneListener implements android.view.View.OnClickListener {

    final Select_Yao_Activity activity;

    SelectYaoDoneListener(Select_Yao_Activity activity) {
        this.activity = activity;
    }

	public void onClick(View v) {
		Intent data = new Intent();
		
		StringBuffer localStringBuffer = new StringBuffer("");
		if (activity.checkedItems.size() > 0) {
			for (int i = 0; i < activity.checkedItems.size(); i++) {
				Map map = (Map) activity.checkedItems.get(i);
				// Each map is read for a Boolean "checked" and a String "name".
				boolean isChecked = (Boolean) map.get("checked");
				String name = (String) map.get("name");
				if (isChecked) {
					localStringBuffer.append(name + ",");
				}
			}
			// 去掉末尾的逗号，未选中任何药品时为空串
			String str = localStringBuffer.length() > 0 ? localStringBuffer.toString().substring(0, localStringBuffer.toString().length() - 1) : "";
			data.putExtra("add", str);
	        activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		} else{
			// An empty list finishes without setResult, so the caller receives no data.
			activity.finish();
		}
	}
	
}
