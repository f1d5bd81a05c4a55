/*
 * Walks WebViewPagerActivity back through its WebView and keeps historyIndex, the history list and
 * the title bar in step. It closes the screen when nothing is left. It reads and writes those
 * activity fields directly, so they must be set up before the first click.
 */
package com.lordator.casehistory;

import android.util.Log;
import android.view.View;

import com.lordator.app.util.Util;

/**
 * WebView返回按钮点击事件
 * */
class WebViewPagerBackClickListener implements View.OnClickListener {
    final WebViewPagerActivity activity;

    WebViewPagerBackClickListener(WebViewPagerActivity activity) {
        this.activity = activity;
    }

    /**
     * On the three tab pages only historyIndex is counted down. On other pages the history entry
     * is also removed.
     */
    @Override
    public void onClick(View v) {
        // Shown on every click, before any branch, including the one that closes the screen.
        activity.showRefreshIcon();
        try {
            // historyIndex is touched only while the WebView still has an entry to go back to.
            if (activity.webView.canGoBack()) {
                // Titles are compared by exact text, so only these three tab titles take the
                // counting branch.
                if ("资讯".equals(activity.title) || "新生学苑".equals(activity.title) || "活动公告".equals(activity.title)) {
                    activity.historyIndex--;
                    // At index 0 the title bar hidden by WebViewPagerClient comes back. At -1 the
                    // first page has been passed, so the screen closes.
                    if (activity.historyIndex == 0) {
                        if (activity.titleLayout != null) {
                            activity.titleLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (activity.historyIndex == -1) {
                        // Flag 11100 reopens the main screen before closing.
                        if (activity.flag == 11100) {
                            activity.startMainActivity();
                        }
                        activity.finish();
                        Util.activityExit(activity);
                    }
                    activity.webView.reload();
                    activity.webView.goBack();
                } else {
                    // An index outside history skips the removal; only the WebView steps back.
                    if ((activity.historyIndex >= 0) && (activity.historyIndex < activity.history.size())) {
                        activity.history.remove(activity.historyIndex);
                        activity.historyIndex--;
                        activity.refreshTitle();
                    }
                    activity.webView.reload();
                    activity.webView.goBack();
                }
            } else {
                // With no WebView history left, back closes the screen.
                if (activity.flag == 11100) {
                    activity.startMainActivity();
                }
                activity.finish();
                Util.activityExit(activity);
            }
        } catch (Exception e) {
            // Any exception is only logged, and the click then does nothing more.
            Log.d("error", "WebViewPagerActivity---registerListener" + e.getMessage());
        }
    }
}
