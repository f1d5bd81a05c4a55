/*
 * Hides the soft keyboard whenever a row of the questions list is tapped, using the activity's
 * shared input manager.
 */
package com.lordator.casehistory;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class HideKeyboardOnItemClickListener implements AdapterView.OnItemClickListener {
    final QuestionsActivity activity;
    HideKeyboardOnItemClickListener(QuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Both checks are needed because with nothing focused, or a focused view not attached to a
        // window, there is no token to hide from.
        if (activity.getCurrentFocus() != null
                && activity.getCurrentFocus().getWindowToken() != null) {
            activity.inputManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
