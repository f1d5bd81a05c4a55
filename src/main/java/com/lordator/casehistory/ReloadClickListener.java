/*
 * Reloads the own-page web view at its current address when the reload control is tapped, by
 * loading getUrl again.
 */
package com.lordator.casehistory;

import android.view.View;
import android.view.View.OnClickListener;

class ReloadClickListener implements OnClickListener {
    final OwnActivity activity;
    ReloadClickListener(OwnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.loadUrl(activity.webView.getUrl());
    }
}
