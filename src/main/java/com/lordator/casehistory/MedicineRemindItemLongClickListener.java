/*
 * On a long press, shows an operations dialog whose items come from R.array.oper_items. The chosen
 * index and this row's position go to MedicineRemindOperationListener, and the 取消 button goes to
 * MedicineRemindDialogCancelListener.
 */
package com.lordator.casehistory;

import android.app.AlertDialog;
import android.view.View;

class MedicineRemindItemLongClickListener implements View.OnLongClickListener {

    final RemindYaoActivity.ReminderAdapter adapter;
    private final int position;

    MedicineRemindItemLongClickListener(RemindYaoActivity.ReminderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

	public boolean onLongClick(View v) {
		new AlertDialog.Builder(adapter.activity).setTitle("操作").setItems(R.array.oper_items, new MedicineRemindOperationListener(this, position)).setNegativeButton("取消", new MedicineRemindDialogCancelListener(this)).show();
		// Marked as consumed, so the view does not also deliver its ordinary click.
		return true;
	}
	
}
