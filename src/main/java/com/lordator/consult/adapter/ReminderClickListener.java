/*
 * Toggles the reminder adapter's shared expanded flag when a row's button is tapped, and switches
 * that button's background between the checked and unchecked drawables.
 */
package com.lordator.consult.adapter;

import android.view.View;

import com.lordator.casehistory.R;

class ReminderClickListener implements View.OnClickListener {
    final ReminderAdapter adapter;
    private final ReminderAdapter.ViewHolder holder;

    ReminderClickListener(ReminderAdapter adapter, ReminderAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Compares against the holder's button, which stays the same view object when its row is
        // recycled.
        if (view == holder.actionButton) {
            // The flag is adapter-wide, so a tap on any row flips it for all rows, while only the
            // tapped button's background changes.
            if (adapter.expanded) {
                holder.actionButton.setBackgroundResource(R.drawable.verification_tv_btnbg_unchecked);
                adapter.expanded = false;
            } else {
                holder.actionButton.setBackgroundResource(R.drawable.verification_tv_btnbg_checked);
                adapter.expanded = true;
            }
        }
    }
}
