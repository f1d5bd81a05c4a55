/*
 * Dialog button handler that stops the alarm's player, cancels its vibration and then finishes the
 * alert activity.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;

/** 关闭闹钟事件 */
class AlarmDismissListener implements DialogInterface.OnClickListener {
    final AlarmAlert activity;

    AlarmDismissListener(AlarmAlert activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.player.stop();
        activity.vibrator.cancel();
        activity.finish();
    }
}
