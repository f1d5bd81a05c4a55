/*
 * Handler bound to the looper of the thread that creates it, mapping message codes to home-screen
 * work. Code 1 starts ChartService and resets chartHelper.receiveCount, code 2 loads the chart
 * pager data and starts SynServiceDataToServer, and other codes are ignored.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lordator.xshmha.service.ChartService;
import com.lordator.xshmha.service.SynServiceDataToServer;

/**
 * 主页消息处理器
 * 消息1启动图表服务，消息2加载页面数据并启动同步服务
 */
class HomeMessageHandler extends Handler {

    final MainActivity homeActivity;

    HomeMessageHandler(MainActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 启动图表服务
                Intent chartService = new Intent(homeActivity, ChartService.class);
                homeActivity.startService(chartService);
                // The count returns to zero each time the chart service is started by this
                // message.
                homeActivity.chartHelper.receiveCount = 0;
                break;
            case 2:
                // 加载页面数据并启动同步服务
                homeActivity.chartHelper.loadViewPagerData(null);
                Intent synService = new Intent(homeActivity, SynServiceDataToServer.class);
                homeActivity.startService(synService);
                break;
        }
    }
}
