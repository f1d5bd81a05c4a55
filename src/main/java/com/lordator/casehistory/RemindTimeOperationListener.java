/*
 * Runs the chosen visit operation on the row's position: item 0 calls editVisit and item 1 calls
 * confirmDeleteVisit. The activity is reached through owner.adapter.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;

// OnClickListener 匿名内部类 - 提醒时间操作选择
class RemindTimeOperationListener implements android.content.DialogInterface.OnClickListener {

    final RemindTimeItemLongClickListener owner;
    private final int position;

    RemindTimeOperationListener(RemindTimeItemLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other index falls through with no action.
		switch (which) {
		case 0:
			// 修改
			owner.adapter.activity.editVisit(position);
			break;
		case 1:
			// 删除
			owner.adapter.activity.confirmDeleteVisit(position);
			break;
		}
	}
}
