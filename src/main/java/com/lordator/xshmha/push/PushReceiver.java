/*
 * Handles the in-app broadcasts relayed by PushMessageReceiver. A successful bind result is parsed
 * for appid, channel_id and user_id, which are saved to the default shared preferences. When the
 * network is up, the user and channel ids are also joined into a token and sent to the server by
 * BindRequestThread. Relayed push messages are logged and reformatted as indented JSON when they
 * parse.
 */
package com.lordator.xshmha.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lordator.casehistory.BaseActivity;
import com.lordator.app.util.ApiUrls;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("bccsclient.action.RESPONSE".equals(action)) {
            String method = intent.getStringExtra("method");
            if ("method_bind".equals(method)) {
                int errcode = intent.getIntExtra("errcode",
                        0);

                // Only error code 0 counts as success; 30607 is merely logged, and any other code
                // is ignored.
                if (errcode == 0) {
                    String content = intent.getStringExtra("content");
                    String appid = "";
                    String userId = "";
                    String channelId = "";
                    try {
                        JSONObject jsonContent = new JSONObject(content);
                        JSONObject params = jsonContent
                                .getJSONObject("response_params");
                        appid = params.getString("appid");
                        channelId = params.getString("channel_id");
                        userId = params.getString("user_id");
                        // The token joins the user and channel ids with a comma, e.g. user 12 and
                        // channel 34 give 12,34.
                        String userToken = userId + "," + channelId;
                        Log.d("short", userToken);
                        // The server request is skipped without a network, but the ids are still
                        // saved below.
                        if (HttpUtil.checkNetwork(context)) {
                            sendBindRequest(userToken, context);
                        }

                    } catch (JSONException e) {
                        Log.e("PushDemoActivity",
                                "Parse bind json infos error: " + e);
                    }
                    // Preferences are written even when parsing fails: fields read before the
                    // failure keep their values and the rest stay empty, e.g. a missing channel_id
                    // saves appid but empty channel and user ids.
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("appid", appid);
                    editor.putString("channel_id", channelId);
                    editor.putString("user_id", userId);
                    editor.commit();

                } else if (errcode == 30607) {
                    Log.d("Bind Fail", "update channel token-----!");
                }

            }
        } else if ("com.baiud.pushdemo.action.MESSAGE".equals(action)) {
            String message = intent.getStringExtra("message");
            Log.d("short", "message" + message);
            Log.e("PushDemoActivity", "Receive message from server:\n\t"
                    + message);

            try {
                JSONObject customJson = new JSONObject(message);
                // toString(4) re-serializes with four-space indentation; text that is not valid
                // JSON is left as received.
                message = customJson.toString(4);
            } catch (JSONException e) {
                Log.d("PushDemoActivity", "Parse message json exception.");
            }

            String logText = "Receive message from server:\n\t" + message;
        } else {

            Log.i("PushDemoActivity", "Activity normally start!");
        }

    }

    private void sendBindRequest(String userToken, Context context) {
        // The creation date is today in yyyy-MM-dd form, using the device's default time zone.
        SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");
        String createdate = myFmt2.format(new Date());
        // The query carries the app key, prefix and platform code from BaseActivity, the stored
        // user id, the date, the push token as iostoken and the project id.
        String url = ApiUrls.setUserTokenUrl + "?token=" + BaseActivity.appKey + "&appname=" + BaseActivity.appPrefix + "&device=" + BaseActivity.platformCode + "&userID=" + Util.getUserId(context) + "&createdate=" + createdate + "&iostoken=" + userToken + "&projectid=" + BaseActivity.projectId;
        Log.d("short", "userId"
                + userToken);
        // onReceive runs on the main thread, where Android forbids network calls, so the request
        // is handed to a separate thread.
        new BindRequestThread(this, url, context).start();
    }

}
