/*
 * A long press on a follow-up row shows the R.array.oper_items dialog. RemindOperationListener
 * receives the selected index and this row's position, and RemindDialogCancelListener handles 取消.
 * Both get this object as owner.
 */
package com.lordator.casehistory;

import android.app.AlertDialog;
import android.view.View;

class RemindItemLongClickListener implements View.OnLongClickListener {

    final RemindActivity.ReminderAdapter adapter;
    private final int position;

    RemindItemLongClickListener(RemindActivity.ReminderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

	public boolean onLongClick(View v) {
		// 点击列表之后直接弹出一个对话框，两个选项，修改和删除
		new AlertDialog.Builder(adapter.activity).setTitle("操作")
		.setItems(R.array.oper_items, new RemindOperationListener(this, position))
		.setNegativeButton("取消", new RemindDialogCancelListener(this)).show();
		// Marked as consumed, so the view does not also deliver its ordinary click.
		return true;
	}
	
}
