/*
 * A PagerAdapter over a fixed list of guide views, where each page's view also serves as its key
 * object. The pager calls instantiateItem to add a page and destroyItem to remove it. Only the
 * last page gets a ViewPagerClickListener holding this adapter, and markGuideShown and
 * openMainPage are package-private so that listener can call them.
 */
package com.lordator.consult.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lordator.casehistory.MainActivity;
import com.lordator.casehistory.R;

import java.util.List;

/**
 * The guide pages. The button on the last page (main_three_btn) records that the guide was shown
 * and opens the main page.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;
	private Activity activity;

	public ViewPagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		if (position == views.size() - 1) {
			// A layout without main_three_btn gets no listener instead of failing.
			View startButton = views.get(position).findViewById(R.id.main_three_btn);
			if (startButton != null) {
				startButton.setOnClickListener(new ViewPagerClickListener(this));
			}
		}
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Clears isFirstIn in the "login" prefs, which LoadingInfoActivity reads.
	 */
	void markGuideShown() {
		SharedPreferences preferences = activity.getSharedPreferences("login", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirstIn", false);
		// commit() writes before it returns, unlike apply(), so the flag is stored by the time
		// this method ends.
		editor.commit();
	}

	void openMainPage() {
		activity.startActivity(new Intent(activity, MainActivity.class));
		// finish() takes the guide off the back stack, so pressing Back on the main page does not
		// return to it.
		activity.finish();
	}
}
