/*
 * Touch listener that keeps its HospitalStyleActivity and returns false for every event, so
 * touches pass on unconsumed to the view's own handling.
 */
package com.lordator.casehistory;

import android.view.MotionEvent;
import android.view.View;

class HospitalStyleTouchListener implements View.OnTouchListener {
    final HospitalStyleActivity hospitalStyleActivity;

    HospitalStyleTouchListener(HospitalStyleActivity activity) {
        hospitalStyleActivity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
