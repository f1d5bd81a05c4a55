/*
 * Same no-op dialog handler, for RemindActivity: both the dialog and the pressed button index are
 * ignored.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;

// OnClickListener 匿名内部类 - 对话框按钮，不做处理
class EmptyRemindClickListener implements android.content.DialogInterface.OnClickListener {

    final RemindActivity activity;

    EmptyRemindClickListener(RemindActivity activity) {
        this.activity = activity;
    }

	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}
