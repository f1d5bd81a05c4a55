/*
 * Close button for hospital search that hides the soft keyboard when a focused window token
 * exists, finishes the page without setting a result, and sets Util.isDataChanged.
 */
package com.lordator.casehistory;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lordator.app.util.Util;

/**
 * 医院搜索关闭
 */
class HospitalSearchCloseListener implements View.OnClickListener {
    final HospitalSearch hospitalSearch;

    HospitalSearchCloseListener(HospitalSearch activity) {
        hospitalSearch = activity;
    }

    @Override
    public void onClick(View v) {
        // 关闭时取消软键盘
        if (hospitalSearch.getCurrentFocus() != null && hospitalSearch.getCurrentFocus().getWindowToken() != null) {
            hospitalSearch.inputMethodManager.hideSoftInputFromWindow(hospitalSearch.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // 关闭当前页
        hospitalSearch.finish();
        // 标记数据已改变
        Util.isDataChanged = true;
    }
}
