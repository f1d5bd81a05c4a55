/*
 * Negative-button listener for the update dialog that does nothing itself. AlertDialog dismisses
 * after the click, which fires the dismiss listener VersionCheckTask uses to quit its looper.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;

/**
 * 版本更新取消监听器。
 * 用户点击"以后更新"按钮后，关闭对话框不做操作。
 */
class UpdateCancelListener implements android.content.DialogInterface.OnClickListener {

    final VersionCheckTask versionCheck;

    UpdateCancelListener(VersionCheckTask versionCheck) {
        this.versionCheck = versionCheck;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 用户不更新
    }
}
