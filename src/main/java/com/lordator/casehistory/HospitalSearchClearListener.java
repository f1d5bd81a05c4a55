/*
 * Clear-button handler for hospital search: hides the keyboard when a focused window exists,
 * empties the search box, stores the empty text as the keyword, and switches the visible list from
 * the first layout to the second.
 */
package com.lordator.casehistory;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HospitalSearchClearListener implements View.OnClickListener {
    final HospitalSearch hospitalSearch;

    HospitalSearchClearListener(HospitalSearch activity) {
        hospitalSearch = activity;
    }

    @Override
    public void onClick(View v) {
        if (hospitalSearch.getCurrentFocus() != null && hospitalSearch.getCurrentFocus().getWindowToken() != null) {
            hospitalSearch.inputMethodManager.hideSoftInputFromWindow(hospitalSearch.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // 点击清除按钮后清空文本框
        hospitalSearch.searchEdit.setText("");
        hospitalSearch.setSearchKeyword(hospitalSearch.searchEdit.getText().toString());
        // 隐藏第一个列表，显示第二个列表
        hospitalSearch.oneListLayout.setVisibility(View.INVISIBLE);
        hospitalSearch.twoListLayout.setVisibility(View.VISIBLE);
    }
}
