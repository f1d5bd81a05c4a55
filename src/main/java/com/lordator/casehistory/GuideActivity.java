/*
 * Shows a three-page guide in a ViewPager with one dot indicator per page. initPages inflates the
 * pages and attaches the adapter and the page listener; initDots then reads the dots from a
 * layout. On each page selection, the new page's dot is disabled and the previous one re-enabled.
 * Back opens LoadingInfoActivity instead of the default back handling.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordator.consult.adapter.ViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页面
 */
public class GuideActivity extends BaseActivity implements OnPageChangeListener{
	private ViewPager pager;
	private ViewPagerAdapter pagerAdapter;
	private List<View> pages;
	
	/** 小圆点列表 */
	private ImageView[] dots;
	/** 当前位置 */
	private int currentPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.guide);
		initPages();
		initDots();
	}

	/**
	 * @Title: initDots 
	 * @Description: 初始化小圆点列表 
	 */
	private void initDots(){
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
		// One dot per page, taken in order from the children of ll. The layout therefore needs at
		// least as many ImageView children as there are pages.
		dots = new ImageView[pages.size()];
		//循环取得小点图片
		for (int i = 0; i < pages.size(); i++) {
			//得到一个LinearLayout下面的每一个子元素
			dots[i] = (ImageView) linearLayout.getChildAt(i);
			// Enabled means not current; disabled marks the current page.
			dots[i].setEnabled(true);
		}
		currentPage = 0;
		//设置当前页为选中状态
		dots[currentPage].setEnabled(false);
	}
		
	/**
	 * @Title: initPages 
	 * @Description: 初始化Views列表和PagerViewAdapter,并绑定到ViewPager
	 */
	private void initPages(){
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		pages = new ArrayList<View>();
		// Pages are shown in the order they are added.
		pages.add(layoutInflater.inflate(R.layout.main_one, null));
		pages.add(layoutInflater.inflate(R.layout.main_two, null));
		pages.add(layoutInflater.inflate(R.layout.main_three, null));
		pagerAdapter = new ViewPagerAdapter(pages, this);
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(pagerAdapter);
		// Must run before initDots, which sizes the dots array from pages.
		pager.setOnPageChangeListener(this);
	}

	/**
	 * @Title: onPageScrollStateChanged 
	 * @Description: 滑动状态改变时调用 
	 * @param state
	 */
	public void onPageScrollStateChanged(int state) {}

	/**
	 * @Title: onPageScrolled 
	 * @Description: 当前页面被滑动的时候调用 
	 * @param position
	 * @param positionOffset
	 * @param positionOffsetPixels
	 */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	/**
	 * @Title: onPageSelected 
	 * @Description: 当前页面被选中时调用 
	 * @param position
	 */
	public void onPageSelected(int position) {
		setCurrentDot(position);
	}
	
	/**
	 * @Title: setCurrentDot 
	 * @Description: 设置当前页变化
	 * @param position
	 */
	private void setCurrentDot(int position) {
		// Ignores out-of-range positions and the page that is already current. Moving from 0 to 1
		// disables dot 1, enables dot 0, and sets currentPage to 1.
		if(position < 0 || position > pages.size()-1
				|| currentPage == position){
			return;
		}
		dots[position].setEnabled(false);
		dots[currentPage].setEnabled(true);
		currentPage = position;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDown = false;
		// Back starts LoadingInfoActivity with "boolean" set to "1" and returns true. Super is not
		// called for this key, and this screen is not finished here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(),
					LoadingInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("boolean", "1");
			i.putExtras(bundle);
			startActivity(i);
			isDown = true;
		} else {
			isDown = super.onKeyDown(keyCode, event);
		}
		return isDown;
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
}
