/*
 * Home-key callback that starts SynServiceDataToServer when HttpUtil.checkNetwork reports a
 * connection. With no network the press is ignored, and the recent-apps key does nothing.
 */
package com.lordator.casehistory;

import android.content.Intent;

import com.lordator.app.util.HomeWatcher;
import com.lordator.app.util.HttpUtil;
import com.lordator.xshmha.service.SynServiceDataToServer;

/**
 * Home键监听：按下Home键且网络可用时启动数据同步服务
 */
class SyncStatusListener implements HomeWatcher.OnHomePressListener {
    final MainActivity homeActivity;

    SyncStatusListener(MainActivity activity) {
        homeActivity = activity;
    }

    @Override
    public void onHomePressed() {
        if (HttpUtil.checkNetwork(homeActivity)) {
            Intent service = new Intent(homeActivity, SynServiceDataToServer.class);
            homeActivity.startService(service);
        }
    }

    @Override
    public void onRecentAppsPressed() {
    }
}
