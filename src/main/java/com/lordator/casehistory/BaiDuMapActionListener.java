/*
 * Click handler that asks the map activity it was built with to start locating; it keeps no other
 * state.
 */
package com.lordator.casehistory;

import android.view.View;

class BaiDuMapActionListener implements View.OnClickListener {
    final BaiDuMapActivity activity;

    BaiDuMapActionListener(BaiDuMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startLocating();
    }
}
