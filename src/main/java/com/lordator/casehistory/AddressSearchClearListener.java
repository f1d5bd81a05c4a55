/*
 * Clear-button handler for the address search page: it hides the soft keyboard when a focused
 * window exists, empties the search box, then passes the now-empty text to setProvince.
 */
package com.lordator.casehistory;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class AddressSearchClearListener implements View.OnClickListener {

    final AddressSeachActivity addressSearchActivity;

    AddressSearchClearListener(AddressSeachActivity addressSearchActivity) {
        this.addressSearchActivity = addressSearchActivity;
    }

    @Override
    public void onClick(View v) {
        // Both the focused view and its window token are checked because hideSoftInputFromWindow
        // needs a token; with no focused view the keyboard step is skipped.
        if (addressSearchActivity.getCurrentFocus() != null && addressSearchActivity.getCurrentFocus().getWindowToken() != null) {
            addressSearchActivity.inputMethodManager.hideSoftInputFromWindow(addressSearchActivity.getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // 点击清除按钮后清空文本框
        addressSearchActivity.searchEdit.setText("");
        // The text is read back after clearing, so setProvince receives the cleared text.
        addressSearchActivity.setProvince(addressSearchActivity.searchEdit.getText().toString());
    }
}
