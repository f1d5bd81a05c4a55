/*
 * Performs the push bind request built by PushReceiver on its own thread, fetching the URL as text
 * and logging the reply. The reply is parsed as JSON only to check that it is well formed, and a
 * parse failure just prints its stack trace.
 */
package com.lordator.xshmha.push;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.lordator.app.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class BindRequestThread extends Thread {

    final PushReceiver receiver;
    private final String url;
    private final Context context;

    BindRequestThread(PushReceiver receiver, String url, Context context) {
        super();
        this.receiver = receiver;
        this.url = url;
        this.context = context;
    }

    @Override
    public void run() {
        Looper.prepare();
        // The GET runs on this worker thread, so the caller is not blocked while the server
        // answers.
        String result = new HttpUtil().httpGetText(url, context);

        Log.d("short", "PushReceiver--result"
                + result);

        try {
            // only checks that the response is valid JSON
            new JSONObject(result);
            Log.d("short", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
