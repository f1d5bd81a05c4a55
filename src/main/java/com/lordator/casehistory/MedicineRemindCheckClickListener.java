/*
 * Handles taps on a medicine reminder's on/off button in RemindYaoActivity's list. The tapped
 * view's tag holds the row's RemindItem, and its status string decides the branch. Turning off
 * updates the database and cancels the alarm by broadcast. Turning on saves the reminder details
 * in SharedPreferences and starts RemindYaoAddService for the reminder's date and time.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.net.ParseException;
import android.view.View;
import android.widget.RadioButton;

import com.lordator.xshmha.model.RemindItem;
import com.lordator.app.util.RemindYaoAddService;

import java.text.SimpleDateFormat;
import java.util.Date;

class MedicineRemindCheckClickListener implements View.OnClickListener {

    final RemindYaoActivity.ReminderAdapter adapter;
    private final RadioButton button;

    MedicineRemindCheckClickListener(RemindYaoActivity.ReminderAdapter adapter, RadioButton button) {
        this.adapter = adapter;
        this.button = button;
    }

	/**
	 * Toggles a medicine reminder. The direction comes from the tapped row's status.
	 */
	public void onClick(View v) {
		final RemindItem bean = (RemindItem) v.getTag();
		// Only the exact string "1" counts as on. Any other status is treated as off, so the tap
		// turns the reminder on.
		if (bean.getStatus().equals("1")) {
			adapter.activity.reminderDao.updateStatusById(bean.getRowId(), "0");
			bean.setStatus("0");
			button.setBackgroundResource(R.drawable.verification_tv_btnbg_unchecked);
			adapter.activity.isChecked = false;
			BaseActivity.setConnected(false);
			// 取消预约后，需要关闭广播，调用广播，关闭定时器
			adapter.activity.pendingText2 = bean.getRequestCode(); // 获取提醒的请求码
			Intent ftpIntent = new Intent("alarmalertCallBroadcast");
			ftpIntent.putExtra("requestCode", adapter.activity.pendingText2);
			adapter.activity.sendBroadcast(ftpIntent);
		} else {
			adapter.activity.reminderDao.updateStatusById(bean.getRowId(), "1");
			bean.setStatus("1");
			button.setBackgroundResource(R.drawable.verification_tv_btnbg_checked);
			adapter.activity.isChecked = true;
			BaseActivity.setConnected(true);
			/*
			 * 作用：在开启广播的时候，可以获取上一次选择的频率
			 */
			adapter.activity.repeatPrefs.edit().putString(bean.getMedicineId() + "repeatstriString", bean.getFrequency()).commit(); // 提醒频率
			adapter.activity.repeatPrefs.edit().putString(bean.getMedicineId() + "repeatstriString2", bean.getContent()).commit(); // 提醒内容
			adapter.activity.medicinePrefs.edit().putString(bean.getMedicineId() + "MedicineUtil", bean.getMedicine()).commit(); // 提醒药品
			adapter.activity.medicIdPrefs.edit().putString("medichIDSP", bean.getMedicineId()).commit(); // 药品ID
			Intent yaoIntent = new Intent(adapter.activity, RemindYaoAddService.class);
			yaoIntent.putExtra("requestCode", bean.getRequestCode()); // 提醒请求码
			yaoIntent.putExtra("medichID", bean.getMedicineId()); // 药品ID
			Date date = null;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				// With time "08:30" the text ends in "08:30:00". The pattern reads only up to
				// minutes, so the added seconds are not parsed.
				date = sdf.parse(bean.getDate() + " " + bean.getTime() + ":00");
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			BaseActivity.alarmCalendar.setTime(date);
			BaseActivity.alarmCalendar.getTimeInMillis(); // 转化为毫秒
			// The service receives the date-time reformatted as yyyy-MM-dd HH:mm, passed through
			// the shared static alarmCalendar.
			yaoIntent.putExtra("dateTimeyao", sdf.format(BaseActivity.alarmCalendar.getTime()));
			adapter.activity.startService(yaoIntent);
		}
	}
	
}
