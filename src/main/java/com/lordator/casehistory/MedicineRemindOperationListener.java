/*
 * Maps the chosen dialog item to an action on the row's reminder: index 0 edits it and index 1
 * asks for delete confirmation.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;

// OnClickListener 匿名内部类 - 用药提醒操作选择
class MedicineRemindOperationListener implements android.content.DialogInterface.OnClickListener {

    final MedicineRemindItemLongClickListener owner;
    private final int position;

    MedicineRemindOperationListener(MedicineRemindItemLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other index, such as a third entry in oper_items, is ignored.
		switch (which) {
		case 0:
			// 修改
			owner.adapter.activity.editReminder(position);
			break;
		case 1:
			// 删除
			owner.adapter.activity.confirmDelete(position);
			break;
		}
	}
}
