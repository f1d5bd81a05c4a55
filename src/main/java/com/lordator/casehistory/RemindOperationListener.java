/*
 * Dispatches the chosen dialog item for a follow-up row: 0 opens the editor and 1 asks for
 * confirmation through confirmDeleteReminder. The activity is reached through owner.adapter.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;

// OnClickListener 匿名内部类 - 随访提醒操作选择
class RemindOperationListener implements android.content.DialogInterface.OnClickListener {

    final RemindItemLongClickListener owner;
    private final int position;

    RemindOperationListener(RemindItemLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Other indexes do nothing.
		switch (which) {
		case 0:
			// 修改
			owner.adapter.activity.editReminder(position);
			break;
		case 1:
			// 删除
			owner.adapter.activity.confirmDeleteReminder(position);
			break;
		}
	}
}
