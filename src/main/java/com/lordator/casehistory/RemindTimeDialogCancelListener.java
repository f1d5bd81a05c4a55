/*
 * Negative-button handler for the visit operations dialog. Its onClick body is empty, so the click
 * itself changes no state.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;

// OnClickListener 匿名内部类 - 提醒时间对话框关闭
class RemindTimeDialogCancelListener implements android.content.DialogInterface.OnClickListener {

    final RemindTimeItemLongClickListener owner;

    RemindTimeDialogCancelListener(RemindTimeItemLongClickListener owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
