/*
 * Click handler that closes the map activity it was built with by calling finish on it.
 */
package com.lordator.casehistory;

import android.view.View;

/**
 * 关闭按钮点击事件
 * */
class BaiDuMapCloseListener implements View.OnClickListener {
    final BaiDuMapActivity activity;

    BaiDuMapCloseListener(BaiDuMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
