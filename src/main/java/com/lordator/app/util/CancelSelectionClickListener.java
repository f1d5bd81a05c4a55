/*
 * Click handler that closes the owner's dialog and resets its selection state, so a reopened
 * dialog shows no earlier choice.
 */
package com.lordator.app.util;

import android.view.View;

/**
 * Close button for a CustomDialog: it closes the dialog and clears the current choice, so the next
 * use starts with nothing selected.
 */
class CancelSelectionClickListener implements View.OnClickListener {
    /**
     * The listener writes this owner's dialog, selectedValue and selectedSet fields directly, not
     * through methods.
     */
    final CustomDialog owner;

    CancelSelectionClickListener(CustomDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // cancel() notifies any cancel listener before closing; the dismiss() that follows covers
        // a dialog that is still showing.
        owner.dialog.cancel();
        owner.dialog.dismiss();
        owner.selectedValue = "";
        // selectedSet may be null, so the clear is guarded.
        if (owner.selectedSet != null) {
            owner.selectedSet.clear();
        }
    }
}
