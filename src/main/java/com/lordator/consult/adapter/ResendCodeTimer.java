/*
 * Counts down on a button, keeping it unclickable and showing the remaining whole seconds, then
 * sets the text to 重新获取 and makes it clickable again when time runs out.
 */
package com.lordator.consult.adapter;

import android.os.CountDownTimer;
import android.widget.Button;

public class ResendCodeTimer extends CountDownTimer {
    private Button button;

    public ResendCodeTimer(long millisInFuture, long countDownInterval,
            Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onFinish() {
        button.setText("重新获取");
        button.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Integer division drops the fraction: 59,500 ms left shows 59 followed by 秒.
        button.setText(millisUntilFinished / 1000 + "秒");
    }
}
