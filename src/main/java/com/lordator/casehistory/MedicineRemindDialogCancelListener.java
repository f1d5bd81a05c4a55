/*
 * Negative-button handler for the medicine reminder operations dialog built by
 * MedicineRemindItemLongClickListener. It cancels the dialog and does nothing with its owner.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;

// OnClickListener 匿名内部类 - 用药提醒对话框关闭
class MedicineRemindDialogCancelListener implements android.content.DialogInterface.OnClickListener {

    final MedicineRemindItemLongClickListener owner;

    MedicineRemindDialogCancelListener(MedicineRemindItemLongClickListener owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
