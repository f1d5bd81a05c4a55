/*
 * Visit row tap handler. It calls RemindActivity.editVisit with the position captured when the
 * adapter built this listener.
 */
package com.lordator.casehistory;

import android.view.View;

class RemindTimeItemClickListener implements View.OnClickListener {

    final RemindActivity.VisitAdapter adapter;
    private final int position;

    RemindTimeItemClickListener(RemindActivity.VisitAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

	public void onClick(View v) {
		// 启动修改界面
		adapter.activity.editVisit(position);
	}
	
}
