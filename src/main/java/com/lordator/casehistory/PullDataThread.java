/*
 * Background thread that calls loadSavedXml("false"). If that returns "true" it broadcasts
 * com.aishist.pull.data.success, and in either case it then dismisses any dialog through
 * Util.dismissDialogIfShowing.
 */
package com.lordator.casehistory;

import android.content.Intent;

import com.lordator.app.util.Util;

/**
 * 拉取数据结果检查线程
 * 检查拉取数据是否成功，成功后发送广播通知
 */
class PullDataThread extends Thread {

    final MainActivity homeActivity;

    PullDataThread(MainActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void run() {
        String result = homeActivity.loadSavedXml("false");
        if ("true".equals(result)) {
            homeActivity.sendBroadcast(new Intent("com.aishist.pull.data.success"));
        }
        Util.dismissDialogIfShowing(homeActivity);
    }
}
