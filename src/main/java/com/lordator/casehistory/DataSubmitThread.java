/*
 * Posts the record's name-value pairs to the given URL on a background thread and reads the JSON
 * reply. Every outcome sends code 1 to the update handler, which closes the screen. A reply whose
 * result is "1" also sets the refresh flag. Any other result, or a reply that cannot be read, also
 * saves the pairs locally through saveToLocal.
 */
package com.lordator.casehistory;

import android.util.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.lordator.app.util.HttpUtil;

class DataSubmitThread extends Thread {
  DataSubmitThread(CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity, List list, String s) {
    activity = caseHistoryThreeInfoAddActivity;
    items = list;
    url = s;
  }

  final CaseHistoryThreeInfoAddActivity activity;
  private final List items;
  private final String url;
  @Override
  public void run() {
    items.size();
    BaseActivity.errorToastEnabled = false;
    String s = HttpUtil.httpPost(url, items, activity);
    try {
      JSONObject jsonobject = new JSONObject(s);
      Log.d("short", s);
      if ("1".equals(jsonobject.getString("result"))) {
        activity.updateHandler.sendEmptyMessage(1);
        BaseActivity.refreshing = true;
      } else {
        activity.updateHandler.sendEmptyMessage(1);
        activity.saveToLocal(activity.syncService, items,
            activity.item.getDataType());
      }
    } catch (JSONException jsonexception) {
      activity.updateHandler.sendEmptyMessage(1);
      activity.saveToLocal(activity.syncService, items,
          activity.item.getDataType());
    }
  }
}
