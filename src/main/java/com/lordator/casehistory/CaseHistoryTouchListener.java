/*
 * Touch listener that broadcasts the action "home_case_history_verification" on each finger-down
 * and otherwise leaves the event alone.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class CaseHistoryTouchListener implements View.OnTouchListener {
    final MainActivity homeActivity;

    CaseHistoryTouchListener(MainActivity activity) {
        homeActivity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // 监听按下事件
            case MotionEvent.ACTION_DOWN: {
                // 发送病历校验广播
                Intent caseIntent = new Intent("home_case_history_verification");
                homeActivity.sendBroadcast(caseIntent);
                break;
            }
            default:
                break;
        }
        // Returning false reports the touch as unconsumed, so the view's own touch and click
        // handling still runs.
        return false;
    }
}
