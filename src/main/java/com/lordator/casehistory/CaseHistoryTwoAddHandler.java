/*
 * Handles the add screen's completion message. On code 1 it sends 0 to the main handler, shows
 * statusText in a centred short toast, opens CaseHistoryTwoActivity and finishes. Other codes are
 * ignored.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

class CaseHistoryTwoAddHandler extends Handler {
  CaseHistoryTwoAddHandler(CaseHistoryTwoAddActivity casehistorytwoaddactivity) {
    activity = casehistorytwoaddactivity;
  }

  final CaseHistoryTwoAddActivity activity;
  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
    case 1: // '\001'
      BaseActivity.mainHandler.sendEmptyMessage(0);
      activity.toast = Toast.makeText(activity, activity.statusText, Toast.LENGTH_SHORT);
      activity.toast.setGravity(Gravity.CENTER, 0, 0);
      activity.toast.show();
      Intent intent = new Intent(activity, CaseHistoryTwoActivity.class);
      activity.startActivity(intent);
      activity.finish();
      break;
    default:
      break;
    }
  }
}
