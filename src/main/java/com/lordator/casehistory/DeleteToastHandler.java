/*
 * Handler that, on message 1, makes a short centered "删除成功" toast, keeps it in the activity's
 * toast field and shows it; other messages only reach the base handler.
 */
package com.lordator.casehistory;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

class DeleteToastHandler extends Handler {
    final CaseHistoryFourActivity activity;

    DeleteToastHandler(CaseHistoryFourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.toast = Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT);
            activity.toast.setGravity(Gravity.CENTER, 0, 0);
            activity.toast.show();
        }
    }
}
