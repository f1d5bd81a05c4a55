/*
 * Background thread that posts a visit deletion to the server and reacts to the reply. On result
 * "1" it deletes the local record, sets the shared editing and refreshing flags and sends message
 * 1 to the activity's handler. Any other reply, or one that does not parse as JSON, hands the same
 * params to syncDataToLocal so the deletion is kept for later.
 */
package com.lordator.casehistory;

import android.util.Log;

import com.lordator.xshmha.model.Visit;
import com.lordator.app.util.HttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CaseDeleteThread extends Thread {
    final CaseHistoryFourActivity activity;

    CaseDeleteThread(CaseHistoryFourActivity activity, String url, List params, Visit mr) {
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.mr = mr;
    }

    private final String url;
    private final List params;
    private final Visit mr;

    @Override
    public void run() {
        String result = HttpUtil.httpPost(url, params, activity);
        try {
            JSONObject jo = new JSONObject(result);
            Log.d("short", result);
            // Only result "1" counts as success; anything else, a non-JSON reply too, buffers
            // the params again.
            if ("1".equals(jo.getString("result"))) {
                activity.caseRepository.deleteByExamineData(mr.getExamineDataId()); // 删除本地病历信息
                BaseActivity.editing = true;
                BaseActivity.refreshing = true;
                // Success is reported through the handler so the UI work runs on the handler's
                // thread, not on this worker.
                activity.handler.sendEmptyMessage(1);

            } else {
                activity.syncDataToLocal(params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.syncDataToLocal(params);
        }
    }
}
