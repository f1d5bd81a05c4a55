/*
 * Negative-button handler for the follow-up reminder operations dialog. It cancels the dialog and
 * reads nothing from its owning long-click listener.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;

// OnClickListener 匿名内部类 - 随访提醒对话框关闭
class RemindDialogCancelListener implements android.content.DialogInterface.OnClickListener {

    final RemindItemLongClickListener owner;

    RemindDialogCancelListener(RemindItemLongClickListener owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
