/*
 * Positive-button listener for the update dialog that passes the "url" field of the version data
 * to homeActivity.banbengengxin. If the field is missing, the JSONException is printed and nothing
 * opens.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新确认监听器。
 * 用户点击"前往更新"按钮后，打开更新链接。
 */
class UpdateConfirmListener implements android.content.DialogInterface.OnClickListener {

    final VersionCheckTask versionCheck;
    private final JSONObject dataObj;

    UpdateConfirmListener(VersionCheckTask versionCheck, JSONObject dataObj) {
        this.versionCheck = versionCheck;
        this.dataObj = dataObj;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The dialog still dismisses after this click, which quits the checker thread's
            // looper.
            versionCheck.homeActivity.banbengengxin(dataObj.getString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
