/*
 * Runs a hospital search when the keyboard's search action fires. It hides the keyboard, stores
 * the typed text as the keyword, shows the clear button only for non-empty text, switches to the
 * first list and calls searchHospitals. Other editor actions are returned unhandled.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class HospitalSearchEditorListener implements TextView.OnEditorActionListener {
    final HospitalSearch hospitalSearch;

    HospitalSearchEditorListener(HospitalSearch activity) {
        hospitalSearch = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        // actionId is IME_ACTION_SEARCH when the field's IME action is search; any other action
        // falls through with flag still false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 点击搜索键时隐藏软键盘
            InputMethodManager imm = (InputMethodManager) hospitalSearch.searchEdit.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(hospitalSearch.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // 拿到输入框当前字符串
            hospitalSearch.setSearchKeyword(hospitalSearch.searchEdit.getText().toString());
            if (hospitalSearch.searchEdit.getText().toString().equals(""))
                hospitalSearch.searchClearButton.setVisibility(View.INVISIBLE);
            else
                hospitalSearch.searchClearButton.setVisibility(View.VISIBLE);
            // 显示第一个列表，隐藏第二个列表
            hospitalSearch.oneListLayout.setVisibility(View.VISIBLE);
            hospitalSearch.twoListLayout.setVisibility(View.INVISIBLE);
            hospitalSearch.searchHospitals();
            flag = true;
        }
        // true tells the TextView the action was consumed; false lets its default handling run.
        return flag;
    }

}
