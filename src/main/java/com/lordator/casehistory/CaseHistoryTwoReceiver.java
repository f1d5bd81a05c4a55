/*
 * When a broadcast with action case_history_two_initData arrives, refreshes the case list and
 * closes any dialog that is showing; broadcasts with other actions are ignored.
 */
package com.lordator.casehistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordator.app.util.Util;

class CaseHistoryTwoReceiver extends BroadcastReceiver {
  CaseHistoryTwoReceiver(CaseHistoryTwoActivity casehistorytwoactivity) {
    activity = casehistorytwoactivity;
  }

  final CaseHistoryTwoActivity activity;
  @Override
public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals("case_history_two_initData")) {
      activity.refreshCaseList();
      Util.dismissDialogIfShowing(activity);
    }
  }
}
