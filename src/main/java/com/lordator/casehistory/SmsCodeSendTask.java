/*
 * Sends the SMS verification code request for the registration form on a background thread. Only a
 * result of "0" shows the server message in a centered toast and broadcasts register_smscode to
 * reset the send button; any other result leaves the countdown running. The progress dialog is
 * dismissed in every case.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

class SmsCodeSendTask implements Runnable {
    final RegisterActivity activity;
    SmsCodeSendTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each run needs a thread without a Looper, since Looper.prepare throws on a second call.
        Looper.prepare();
        try {
            BaseActivity.errorToastEnabled = true;
            String result = HttpUtil.httpPost(activity.sendCodeUrl, activity.requestParams, activity);
            JSONObject root = new JSONObject(result);
            if ("0".equals(root.getString("result"))) {
                final String msg = root.getString("msg");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.toast = Toast.makeText(activity.getApplicationContext(), msg,
                                Toast.LENGTH_SHORT);
                        activity.toast.setGravity(Gravity.CENTER, 0, 0);
                        activity.toast.show();
                    }
                });
                activity.sendBroadcast(new Intent("register_smscode"));
            } else {
                "1".equals(root.getString("result"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            Util.dismissDialogIfShowing(activity);
        }
    }
}
