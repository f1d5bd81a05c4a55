/*
 * Runs on a worker thread to check for an app update. It fetches JSON from
 * homeActivity.requestUrl, dismisses any dialog Util.dismissDialogIfShowing finds, and branches on
 * the "result" field. A result of 0 posts a centered wuxugengxin toast to the UI thread; any other
 * value builds a system-alert AlertDialog from the nested "data" object with update and later
 * buttons. The worker's own Looper keeps the thread alive while the dialog is up, and either the
 * toast branch or the dialog's dismissal quits it.
 */
package com.lordator.casehistory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查线程。
 * 在后台向服务器查询最新版本号，并根据结果弹出更新提示或提示无需更新。
 */
class VersionCheckTask implements Runnable {

    final MainActivity homeActivity;

    VersionCheckTask(MainActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void run() {
        // A Looper on this worker thread lets the dialog be created here. Looper.loop()
        // below blocks until the looper quits.
        Looper.prepare();
        try {
            BaseActivity.errorToastEnabled = true;
            String checkupJson = HttpUtil.httpGet(homeActivity.requestUrl, homeActivity);
            Util.dismissDialogIfShowing(homeActivity);
            // A response that is not valid JSON throws JSONException, which is printed.
            // Looper.loop is then skipped and the finally block still dismisses the dialog.
            JSONObject checkupObj = new JSONObject(checkupJson);

            // Captured as final so the dismiss listener can quit this worker's looper rather than
            // the UI thread's.
            final Looper looper = Looper.myLooper();
            if (checkupObj.getInt("result") == 0) {// 不更新
                homeActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        homeActivity.toast = Toast.makeText(homeActivity,
                                R.string.wuxugengxin, Toast.LENGTH_SHORT);
                        homeActivity.toast.setGravity(Gravity.CENTER, 0, 0);
                        homeActivity.toast.show();
                    }
                });
                // Quitting before loop() is safe: the queue is already marked as quitting, so
                // loop() returns at once and the thread ends.
                looper.quit();
            } else {
                // data is itself a JSON string, so it is parsed a second time; it must hold
                // "version" here and "url" for UpdateConfirmListener.
                JSONObject dataObj = new JSONObject(checkupObj.getString("data"));
                // Built on the application context, which has no activity window; the
                // TYPE_SYSTEM_ALERT type set below is what lets it show, and that type needs the
                // system-alert-window permission.
                AlertDialog alert = new AlertDialog.Builder(homeActivity.getApplicationContext())
                        .setTitle(R.string.zuixinbanben)
                        .setMessage("有新版本" + dataObj.getString("version") + "可供更新")
                        .setPositiveButton(R.string.qianwanggengxin,
                                new UpdateConfirmListener(this, dataObj))
                        .setNegativeButton(R.string.yihougengxin,
                                new UpdateCancelListener(this)).create();
                alert.getWindow().setType(
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Any dismissal, after either button or otherwise, quits the looper so
                        // Looper.loop() returns and the thread can finish.
                        looper.quit();
                    }
                });
                alert.show();
            }
            // Blocks here, handling this thread's messages, including the dialog's, until one of
            // the quit calls runs.
            Looper.loop();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs after loop() returns or after a parse failure, dismissing the dialog again if
            // it is still showing.
            Util.dismissDialogIfShowing(homeActivity);
        }
    }
}
