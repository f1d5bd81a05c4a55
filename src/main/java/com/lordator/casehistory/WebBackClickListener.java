/*
 * Steps the own-page web view back through its history when the back control is tapped, and closes
 * the activity only when no earlier page remains.
 */
package com.lordator.casehistory;

import android.view.View;
import android.view.View.OnClickListener;

class WebBackClickListener implements OnClickListener {
    private final OwnActivity activity;
    WebBackClickListener(OwnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
