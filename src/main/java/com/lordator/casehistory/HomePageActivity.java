/*
 * Hosts the home tiles. btnClick logs an analytics event for each tile, then does one of three
 * things: runs the login check, opens TransplantCenterActivity, or opens WebViewPagerActivity with
 * a title and an authenticated URL. When the layout is built, the follow-up tile is resized to
 * half the screen width.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lordator.app.util.ApiUrls;
import com.lordator.app.util.Position;
import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

public class HomePageActivity extends Activity {

	private RelativeLayout followUpLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		initLayout();
	}

	private void initLayout() {
		try {
			// 获取屏幕的宽
			WindowManager manager = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			int width = manager.getDefaultDisplay().getWidth();
			followUpLayout = (RelativeLayout) findViewById(R.id.relative_follow_up);
			// These are LinearLayout params, so the tile's parent must be a LinearLayout; any
			// failure is logged and the tile keeps its XML size.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width / 2, LinearLayout.LayoutParams.MATCH_PARENT);
			followUpLayout.setLayoutParams(params);
		} catch (Exception e) {
			Util.logError(HomePageActivity.class, "init", e);
		}
	}

	/**
	 * 响应点击事件
	 * 
	 * @param v
	 */
	public void btnClick(View v) {
		// 创建页面跳转意图
		Intent intent = new Intent(this, WebViewPagerActivity.class);
		// Only the web-page cases fill this intent. The shared launch below starts it for those
		// cases and for any id not listed, which opens WebViewPagerActivity without extras.
		switch (v.getId()) {
		// 我的病例(病例主页)
		case R.id.relative_my_case:
			MobclickAgent.onEvent(this, "relative_my_case");
			// The three record tiles only send a user without an id to login; when a user id is
			// present, nothing is opened here.
			toLoginIfNeeded();
			break;

		// 随访提醒
		case R.id.relative_follow_up_remind:
			MobclickAgent.onEvent(this, "relative_follow_up_remind");
			toLoginIfNeeded();
			break;

		// 用药提醒
		case R.id.relative_user_medicine_remind:
			MobclickAgent.onEvent(this, "relative_user_medicine_remind");
			toLoginIfNeeded();
			break;

		// 医疗百科
		case R.id.relative_repot_encyclopaedia:
			MobclickAgent.onEvent(this, "yizhi_bai_ke");
			intent.putExtra("title", "移植百科");
			// The URL handed to the web pager is the result of ApiUrls.appendAuthQuery on the page
			// address.
			intent.putExtra("url", ApiUrls.appendAuthQuery(ApiUrls.indexUrl));
			break;
		// 资讯
		case R.id.relative_repot_infomation:
			MobclickAgent.onEvent(this, "information");
			intent.putExtra("title", "资讯");
			intent.putExtra("url", ApiUrls.appendAuthQuery(ApiUrls.listUrl));
			break;
		// 地区中心
		case R.id.relative_repot_center:
			MobclickAgent.onEvent(this, "baidu_ditu");
			// This tile starts its own intent here and is excluded from the shared launch below.
			Intent mapInten = new Intent(this, TransplantCenterActivity.class);
			// 跳转动画
			Position.setPosition(R.anim.activity_in_from_right,
					R.anim.activity_out_to_left);
			startActivity(mapInten);
			break;
		// 热门活动
		case R.id.hot_activities:
			MobclickAgent.onEvent(this, "hot_behavior");
			intent.putExtra("title", "活动公告");
			intent.putExtra("url", ApiUrls.appendAuthQuery(ApiUrls.hdggUrl));
			break;

		default:
			break;
		}

		/**
		 * 页面跳转与参数设定
		 * 
		 */
		if (v.getId() != R.id.relative_repot_center
				&& v.getId() != R.id.relative_my_case
				&& v.getId() != R.id.relative_follow_up_remind
				&& v.getId() != R.id.relative_user_medicine_remind) {
			// Reached for the web-page tiles and unlisted ids; Util.activitySkip runs and the
			// slide animation pair is set before the launch.
			Util.activitySkip(this);
			Position.setPosition(R.anim.activity_in_from_right,
					R.anim.activity_out_to_left);
			startActivity(intent);
		}
	}

	/**
	 * 跳转到登陆界面
	 */
	private void toLoginIfNeeded() {
		try {
			String userId = Util.getUserId(this);
			// An empty user id means no login. The login intent is built from getParent(), the
			// embedding activity, not from this one.
			if ("".equals(userId)) {
				// 创建页面跳转意图
				Intent intent = new Intent(getParent(), LoginActivity.class);
				// 页面跳转动画
				Position.setPosition(R.anim.activity_in_from_right,
						R.anim.activity_out_to_left);
				// 调转到登陆页面
				startActivity(intent);
				// The flag is cleared only when the login screen is opened.
				Util.isDataChanged = false;
			}
		} catch (Exception e) {
			// Any exception, from getUserId or from the launch, is logged and the tap is dropped.
			Util.logError(HomePageActivity.class, "toLoginActivity", e);
		}
	}
}
