/*
 * Dialog button handler for RemindYaoActivity that ignores the click. It reads neither the dialog
 * nor the button index.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;

// OnClickListener 匿名内部类 - 对话框按钮，不做处理
class EmptyMedicineRemindClickListener implements android.content.DialogInterface.OnClickListener {

    final RemindYaoActivity activity;

    EmptyMedicineRemindClickListener(RemindYaoActivity activity) {
        this.activity = activity;
    }

	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}
