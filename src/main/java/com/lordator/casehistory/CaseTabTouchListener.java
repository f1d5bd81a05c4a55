/*
 * On finger-down, and only when HttpUtil.checkNetwork reports a connection, resets the home chart
 * area and reloads it. It reloads the login preferences and detaches the chart pager and its dot
 * indicator from the case_one_line container in the first tab's content. Then it blanks the title,
 * shows pic_chart and calls reloadHomeData. Other touch actions are ignored, and the event is
 * never consumed.
 */
package com.lordator.casehistory;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lordator.app.util.HttpUtil;

/**
 * 历史病历触摸事件监听器
 */
class CaseTabTouchListener implements View.OnTouchListener {

    final MainActivity homeActivity;

    CaseTabTouchListener(MainActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (HttpUtil.checkNetwork(homeActivity)) {
                    if ("true".equals("true")) {// 标志位判断能否拉取数据

                        homeActivity.loadLoginPrefs();

                        // 判断容器中是否有需要移除的控件
                        LinearLayout lineOne = (LinearLayout) homeActivity.tabHost
                                .getTabContentView().getChildAt(0).findViewById(R.id.case_one_line);
                        // Each removal is guarded separately because either the container or the
                        // helper view may be null.
                        if (lineOne != null && homeActivity.chartHelper.viewPager != null) {
                            lineOne.removeView(homeActivity.chartHelper.viewPager);
                        }
                        if (lineOne != null && homeActivity.chartHelper.pointLayout != null) {
                            lineOne.removeView(homeActivity.chartHelper.pointLayout);
                        }
                        if (homeActivity.chartHelper.titleText != null) {
                            homeActivity.chartHelper.titleText.setText("");
                        }
                        // The first lookup only checks that pic_chart exists in the layout before
                        // it is made visible.
                        if (homeActivity.findViewById(R.id.pic_chart) != null) {
                            homeActivity.findViewById(R.id.pic_chart).setVisibility(View.VISIBLE);
                        }
                        // 刷新数据
                        homeActivity.reloadHomeData();
                    }
                }
                break;
            default:
                break;
        }
        // false leaves the touch unconsumed, so the view underneath still handles it.
        return false;
    }
}
