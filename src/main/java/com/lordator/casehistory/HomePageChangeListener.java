/*
 * Keeps the home chart pager's title, current item and dot indicator in step with the selected
 * page, and wraps the pager around at its ends when scrolling stops. onPageSelected copies the
 * title at the selected index into titleText and chartHelper.currentItem, which
 * CaseHistoryClickListener reads, and highlights the matching dot. onPageScrollStateChanged keeps
 * userDragging up to date across the scroll states and uses it on idle to decide whether to jump
 * from the last page to the first or the first to the last. Exceptions in both callbacks are
 * swallowed.
 */
package com.lordator.casehistory;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.TextView;

/**
 * 主页ViewPager切换监听器。
 * 当用户滑动翻页时更新标题、导航点指示器和循环滚动逻辑。
 */
class HomePageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity homeActivity;
    /**
     * False from the start of a drag (state 1) and true once the pager settles (state 2); the
     * wrap-around at idle runs only while it is false.
     */
    boolean userDragging;

    HomePageChangeListener(MainActivity activity) {
        this.homeActivity = activity;
        this.userDragging = false;
    }

    @Override
    public void onPageSelected(int index) {
        try {
            // 滑动到某个item完成时触发
            Log.d("short", "onPageSelected" + index);

            // An index past the end of either views or titles leaves the title, current item and
            // dots unchanged.
            if (index >= homeActivity.chartHelper.views.size() || index >= homeActivity.chartHelper.titles.size()) {
                return;
            }

            homeActivity.chartHelper.titleText.setText(homeActivity.chartHelper.titles.get(index).title);
            homeActivity.chartHelper.currentItem = homeActivity.chartHelper.titles.get(index);

            // 标记当前index对应的导航点
            TextView point;
            // Each child of pointLayout is cast to TextView. Example: with 3 dots and index 1, dot
            // 1 gets bluedian and dots 0 and 2 get gray.
            for (int i = 0; i < homeActivity.chartHelper.pointLayout.getChildCount(); i++) {
                point = (TextView) homeActivity.chartHelper.pointLayout.getChildAt(i);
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
        // State 0 is ViewPager.SCROLL_STATE_IDLE. Example: with an adapter count of 5 and
        // userDragging false, resting on item 4 moves to item 0 and shows the first title, while
        // resting on item 0 moves to item 4 and shows the last title.
        case 0:
            try {
                if (homeActivity.chartHelper.viewPager.getCurrentItem() == homeActivity.chartHelper.viewPager.getAdapter().getCount() - 1
                        && !userDragging) {
                    homeActivity.chartHelper.viewPager.setCurrentItem(0);
                    homeActivity.chartHelper.titleText.setText(homeActivity.chartHelper.titles.get(0).title);
                } else if (homeActivity.chartHelper.viewPager.getCurrentItem() == 0 && !userDragging) {
                    homeActivity.chartHelper.viewPager.setCurrentItem(homeActivity.chartHelper.viewPager.getAdapter().getCount() - 1);
                    homeActivity.chartHelper.titleText.setText(homeActivity.chartHelper.titles
                            .get(homeActivity.chartHelper.titles.size() - 1).title);
                }
            } catch (Exception e) {

            }

            break;
        // State 1 is SCROLL_STATE_DRAGGING; a drag that ends straight in idle leaves the flag
        // false, so the wrap check runs.
        case 1:// 手势滑动

            try {
                userDragging = false;
            } catch (Exception e) {

            }
            break;
        // State 2 is SCROLL_STATE_SETTLING; after a settle the flag stays true into idle, so the
        // wrap check is skipped.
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
