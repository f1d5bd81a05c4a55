/*
 * Re-enables the SMS code button when register_smscode is broadcast. The countdown is cancelled,
 * and the button gets its retry label and becomes clickable again.
 */
package com.lordator.casehistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsCodeReceiver extends BroadcastReceiver {
    final RegisterActivity activity;
    SmsCodeReceiver(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("register_smscode")) {
            activity.countDownTimer.cancel();
            activity.sendCodeButton.setText("重新获取");
            activity.sendCodeButton.setClickable(true);
        }
    }
}
