/*
 * When the first tab becomes current, clears BaseActivity.loadedOnce if Util.hasNewData is false.
 * If BaseActivity.busy is also set and the network is up, it reads the project name from
 * loginPrefs, reloads the home data and clears busy. Switching to any other tab does nothing here.
 */
package com.lordator.casehistory;

import android.widget.TabHost;

import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;

/**
 * 主页Tab切换监听器。
 * 当用户切换Tab时，根据目标Tab执行不同操作：
 * - 切换到主页Tab时：根据数据状态决定是否显示弹窗，必要时刷新数据；
 * - 切换到其他Tab时：关闭弹窗。
 */
class HomeTabChangeListener implements TabHost.OnTabChangeListener {

    final MainActivity homeActivity;

    HomeTabChangeListener(MainActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // 切换到主页Tab
        if (homeActivity.tabHost.getCurrentTab() == 0) {
            boolean allowClick = "true".equals("true");
            if (allowClick) {
                // (the tab shell has no popup window; its chart pager shows the "add" page instead)
                if (!Util.hasNewData) {
                    BaseActivity.loadedOnce = false;
                }
            }

            // 如果标志位已置位，并且允许点击且网络可用，切换到主页自动刷新数据
            if (BaseActivity.busy && allowClick && HttpUtil.checkNetwork(homeActivity)) {
                // The stored Projects_ProjectName is used when present; otherwise the current
                // projectName stays as the default.
                BaseActivity.projectName = homeActivity.loginPrefs.getString("Projects_ProjectName",
                        BaseActivity.projectName);
                homeActivity.reloadHomeData();
                // busy is cleared only after reloadHomeData is called, so a later switch reloads
                // again only if busy is set anew.
                BaseActivity.busy = false;
            }
        }
    }
}
