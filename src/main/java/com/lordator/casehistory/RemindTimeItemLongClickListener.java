/*
 * A long press on a visit row opens the oper_items dialog. RemindTimeOperationListener gets this
 * row's position to act on the chosen item, and RemindTimeDialogCancelListener handles 取消. Both
 * receive this object as owner and reach the activity through its adapter field.
 */
package com.lordator.casehistory;

import android.app.AlertDialog;
import android.view.View;

class RemindTimeItemLongClickListener implements View.OnLongClickListener {

    final RemindActivity.VisitAdapter adapter;
    private final int position;

    RemindTimeItemLongClickListener(RemindActivity.VisitAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

	public boolean onLongClick(View v) {
		// 点击列表之后直接弹出一个对话框，两个选项，修改和删除
		new AlertDialog.Builder(adapter.activity).setTitle("操作")
		.setItems(R.array.oper_items, new RemindTimeOperationListener(this, position))
		.setNegativeButton("取消", new RemindTimeDialogCancelListener(this)).show();
		// Consumed, so a normal click does not fire on release.
		return true;
	}
	
}
