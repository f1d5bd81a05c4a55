/*
 * Shows one notification. onCreate finds the four text views, stores the intent extras in the
 * private fields and loads every stored message. It then shows a loading dialog and queues message
 * 0 to NotificationRightItemHandler. formatDate cuts a timestamp down to its date.
 */
package com.lordator.casehistory;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.lordator.xshmha.db.MessageDao;
import com.lordator.xshmha.db.NotificationDao;
import com.lordator.xshmha.model.Summary;
import com.lordator.app.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One notification (opened from NotificationActivity): title, body, message type and date, from
 * the intent extras; NotificationRightItemHandler fills the views.
 */
public class NotificationRigthItemActivity extends BaseActivity {

	/**
	 * Every row from MessageDao.queryAll, loaded once in onCreate; notificationList starts empty
	 * and is not filled here.
	 */
	List<Summary> notifications;
	List<Summary> notificationList = new ArrayList<Summary>();
	/**
	 * The "ID" extra; null when the caller sent none.
	 */
	String notificationId;
	MessageDao notificationStore;
	NotificationDao notificationDao;
	TextView titleView, bodyView, titleFontView, dateView;
	private String userName, hospitalId, cityCode, token;
	private Handler handler = new NotificationRightItemHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_notification_content);
		titleView = (TextView) findViewById(R.id.tv_notification_title);
		bodyView = (TextView) findViewById(R.id.tv_notification_boby);
		titleFontView = (TextView) findViewById(R.id.tv_notification_MessageType);
		dateView = (TextView) findViewById(R.id.tv_notification_CreateDateTime);
		findViewById(R.id.notification_btn_back).setOnClickListener(new BackClickListener(this));
		notificationStore = new MessageDao(getApplicationContext());
		notificationDao = new NotificationDao(getApplicationContext());
		notifications = notificationStore.queryAll();
		notificationId = getIntent().getStringExtra("ID");
		// token gets the title extra, userName the body, cityCode the MessageType and hospitalId
		// the CreateTimeDate, so each getter returns that extra.
		setToken(getIntent().getStringExtra("title"));
		setUserName(getIntent().getStringExtra("body"));
		setCityCode(getIntent().getStringExtra("MessageType"));
		setHospitalId(getIntent().getStringExtra("CreateTimeDate"));
		Util.showLoadingDialog(this, R.string.huoquxiaoxi);
		// sendEmptyMessage only queues what 0. The handler's work runs later, after the views and
		// fields above are set, not inside onCreate.
		handler.sendEmptyMessage(0);
	}

	String formatDate(String date) throws ParseException {
		// Parses with seconds and formats without the time, so a value ending in 14:30:05 comes
		// back as its year-month-day part only. Text without seconds throws ParseException to the
		// caller.
		return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
