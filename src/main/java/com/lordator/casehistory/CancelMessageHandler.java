/*
 * Message handler that cancels the shared static progress dialog when a message with what 0
 * arrives; any other code is ignored.
 */
package com.lordator.casehistory;

import android.os.Handler;
import android.os.Message;

class CancelMessageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            BaseActivity.progressDialog.cancel();
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
