/*
 * Keeps the title text, currentItem and dot colours in step with the page the pager selects.
 */
package com.lordator.casehistory;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.TextView;

import com.lordator.xshmha.list.ChartSeries;

import java.util.List;

class HomePagerPageListener implements ViewPager.OnPageChangeListener {
	final HomePagerController controller;
	private final List dots;

	HomePagerPageListener(HomePagerController controller, List dots) {
		this.controller = controller;
		this.dots = dots;
	}
	public void onPageScrollStateChanged(int paramInt) {
	}

	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
	}

	public void onPageSelected(int paramInt) {
		try {
			Log.d("short", "onPageSelected" + paramInt);
			// Both bounds are checked because views and titles are filled from separate shared
			// lists and may differ in length; a page outside either list changes nothing.
			if ((paramInt < controller.views.size()) && (paramInt < controller.titles.size())) {
				controller.currentItem = (ChartSeries)controller.titles.get(paramInt);
				controller.titleText.setText(((ChartSeries)controller.titles.get(paramInt)).title);
				// Selecting page 1 of three turns the dots gray, blue, gray.
				for (int i = 0; i < dots.size(); i++)
				{
					TextView localTextView1 = (TextView)dots.get(i);
					if (i == paramInt)
					{
						localTextView1.setBackgroundResource(R.drawable.bluedian);
					}
					else
					{
						localTextView1.setBackgroundResource(R.drawable.gray);
					}
				}
			}
		} catch (Exception localException) {
		}
	}
}
