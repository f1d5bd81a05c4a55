/*
 * Message handler for the loading screen. Code 1 clears any further queued code-1 messages and
 * calls scheduleNavigation, 1000 opens the main page, 1001 opens the guide, and 1002 shows an
 * update dialog when both the new version name and URL are set. Other codes reach only the base
 * Handler.
 */
package com.lordator.casehistory;

import android.os.Handler;
import android.os.Message;

import com.lordator.app.util.CustomDialog;

class LoadingInfoHandler extends Handler {
    final LoadingInfoActivity loadingActivity;

    LoadingInfoHandler(LoadingInfoActivity activity) {
        loadingActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Dropping queued code-1 messages collapses repeated sends into this one
                // scheduleNavigation call.
                loadingActivity.handler.removeMessages(1);
                loadingActivity.scheduleNavigation();
                break;
            case 1000:
                loadingActivity.openMain();
                break;
            case 1001:
                loadingActivity.openGuide();
                break;
            case 1002:
                // A null or empty value in either field skips the dialog.
                if (loadingActivity.newVersionName != null && loadingActivity.newVersionUrl != null
                        && !"".equals(loadingActivity.newVersionName)
                        && !"".equals(loadingActivity.newVersionUrl)) {
                    CustomDialog dialogOfProductionInfo = new CustomDialog("有新版本"
                            + loadingActivity.newVersionName + "可供更新", loadingActivity.getApplicationContext(), loadingActivity
                            .getResources().getString(R.string.zuixinbanben), 0, loadingActivity,
                            "banbengengxin", null, loadingActivity.newVersionUrl, null);
                    dialogOfProductionInfo.show();
                }
                break;
        }
        // Runs for every code; the base Handler's handleMessage does nothing.
        super.handleMessage(msg);
    }
}
