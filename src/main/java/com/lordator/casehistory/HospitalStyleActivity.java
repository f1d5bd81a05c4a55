/*
 * Shows a bundled HTML page from the app assets in a WebView with a settings button and a refresh
 * button. onCreate sets the layout, then initViews, bindListeners and setupWebView, in that order,
 * because the listeners and settings need the views found first. Refresh reloads the page; the
 * settings button sends a broadcast and leaves through Util.activityExit. The hardware back key
 * starts LoadingInfoActivity with "boolean" set to "1", which that activity treats as a request to
 * move the task to the back and finish. Umeng analytics sessions follow onResume and onPause.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * @description 所属类：医院风采
 */
public class HospitalStyleActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 网页地址
	 */
	private static String indexUrl = "file:///android_asset/index.html";

	/**
	 * 显示功能名称的TextView
	 */
	private TextView titleView;

	/**
	 * 设置键
	 */
	private Button backButton;

	/**
	 * 刷新键
	 */
	private Button refreshButton;

	/**
	 * 显示网页的控件
	 */
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The superclass setup runs before the layout is set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_hospital_style);
		// 初始化控件
		initViews();
		// 为控件绑定监听器
		bindListeners();
		// 初始化WebView的设置
		setupWebView();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.yiyuanfengcai);
		titleView.setVisibility(View.VISIBLE);

		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		// The button with the back id shows the settings icon; onClick treats it as the settings
		// action.
		Drawable dr = getResources().getDrawable(R.drawable.shezhi);
		dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
		backButton.setCompoundDrawables(dr, null, null, null);
		backButton.setVisibility(View.VISIBLE);

		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		dr = getResources().getDrawable(R.drawable.shuaxin);
		dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
		refreshButton.setCompoundDrawables(dr, null, null, null);
		refreshButton.setVisibility(View.VISIBLE);

		webView = (WebView) findViewById(R.id.webview);
	}

	/**
	 * 为控件绑定监听器
	 */
	private void bindListeners() {
		// 设置键的事件监听器
		backButton.setOnClickListener(this);

		// 刷新的事件监听器
		refreshButton.setOnClickListener(this);

		// Touches on the page go to HospitalStyleTouchListener, which receives this activity.
		webView.setOnTouchListener(new HospitalStyleTouchListener(this));
	}

	/**
	 * 为手机中返回键提供退出程序的事件监听
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key is consumed: instead of closing this screen it opens LoadingInfoActivity
		// with the exit flag, and true stops the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this.getApplicationContext(),LoadingInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("boolean", "1");
			intent.putExtras(bundle);
			startActivity(intent);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 处理设置键和刷新键的点击
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_case_history_three_btn_back:
			// The broadcast is sent before the exit so receivers hear it while this activity still
			// exists.
			sendBroadcast(new Intent("home_case_history_verification"));// 触发广播事件
			Util.activityExit(this);
			break;
		case R.id.home_case_history_three_btn_refresh:
			// reload() loads the current page again, which is the asset page unless the user has
			// navigated away.
			webView.reload();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化WebView的设置
	 */
	private void setupWebView() {
		// GBK is used as the page encoding whenever the page declares none.
		webView.getSettings().setDefaultTextEncodingName("gbk");
	webView.setSaveEnabled(true);
		// The asset page loads only after the encoding setting above, so the setting applies to
		// it.
		webView.loadUrl(indexUrl);
		// A transparent background lets the layout background show through the page.
		webView.setBackgroundColor(Color.TRANSPARENT);
	}

	protected void onResume() {
		super.onResume();
		// Umeng sessions start here and end in onPause, so they span only the time this screen is
		// in the foreground.
		MobclickAgent.onResume(this.getApplicationContext());
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}
	
	private void fetchNetworkTime() throws Exception {
		URL url = null;// 取得资源对象
		// The server is read from the "lordator.server" system property, with a built-in default.
		url = new URL(System.getProperty("lordator.server", "http://www.bjtime.cn"));
		URLConnection uc = url.openConnection();// 生成连接对象
		uc.connect(); // 发出连接
		// getDate() reads the response's Date header as milliseconds since the epoch, or 0 when
		// the header is absent.
		long ld = uc.getDate(); // 取得网站日期时间
		Date date = new Date(ld); // 转换为标准时间对象
		// 分别取得时间中的小时，分钟和秒，并输出
		// 输出将是如下的格式：17时3分28秒
		System.out.print(date.getHours() + "时" + date.getMinutes() + "分"
				+ date.getSeconds() + "秒");
		// The same instant is also formatted with the device's default time zone for the log.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);//显示日期和时间。 
		Log.e("网上获取时间", time + "");
	}
}
