package com.lordator.casehistory;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.TextView;

/**
 * 主页ViewPager切换监听器。
 * 当用户滑动翻页时更新标题、导航点指示器和循环滚动逻辑。
 */
class HomePageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Handles page changes on the home ViewPager: it updates the title and the dot indicator, and
     * it wraps the pager around at either end.
     */
    final HomeActivity homeActivity;
    boolean userDragging;

    HomePageChangeListener(HomeActivity activity) {
        this.homeActivity = activity;
        this.userDragging = false;
    }

    @Override
    public void onPageSelected(int index) {
        try {
            // 滑动到某个item完成时触发
            Log.d("short", "onPageSelected" + index);

            // Pages and titles are checked separately. An index past the end of either list leaves
            // the title and dots unchanged.
            if (index >= homeActivity.pageViews.size() || index >= homeActivity.pageTitles.size()) {
                return;
            }

            homeActivity.pageTitle.setText(homeActivity.pageTitles.get(index));
            homeActivity.currentPageTitle = homeActivity.pageTitles.get(index);

            // 标记当前index对应的导航点
            TextView point;
            // Every dot is reset on each change, so only the dot at index is blue. If index is
            // past the dot list, all dots are gray.
            for (int i = 0; i < homeActivity.pointViews.size(); i++) {
                point = homeActivity.pointViews.get(i);
                if (i == index) {
                    point.setBackgroundResource(R.drawable.bluedian);
                } else {
                    point.setBackgroundResource(R.drawable.gray);
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // 当前页面滚动时触发
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 滑动状态改变时触发
        switch (state) {
        // State 0 is idle. The pager wraps only while userDragging is false, so a settle (state 2)
        // before idle stops the jump.
        case 0:
            try {
                if (homeActivity.pager.getCurrentItem() == homeActivity.pager.getAdapter().getCount() - 1
                        && !userDragging) {
                    homeActivity.pager.setCurrentItem(0);
                    homeActivity.pageTitle.setText(homeActivity.pageTitles.get(0));
                } else if (homeActivity.pager.getCurrentItem() == 0 && !userDragging) {
                    homeActivity.pager.setCurrentItem(homeActivity.pager.getAdapter().getCount() - 1);
                    homeActivity.pageTitle.setText(homeActivity.pageTitles
                            .get(homeActivity.pageTitles.size() - 1));
                }
            } catch (Exception e) {

            }

            break;
        // State 1 is dragging and clears the flag. State 2 is settling and sets it.
        case 1:// 手势滑动

            try {
                userDragging = false;
            } catch (Exception e) {

            }
            break;
        case 2:// 界面切换

            try {
                userDragging = true;
            } catch (Exception e) {

            }
            break;
        default:
            break;
        }
    }
}
