/*
 * Switches a follow-up reminder on or off from its button in RemindActivity's list. The Resident
 * on the tapped view's tag holds the status, local row id, alarm code and visit time. Turning off
 * stores "0", clears the shared follow-up flag and broadcasts the alarm code to cancel the timer.
 * Turning on stores "1", saves the remind time, subject and ID in SharedPreferences and starts
 * RemindAddService.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.net.ParseException;
import android.view.View;
import android.widget.Button;

import com.lordator.xshmha.model.Resident;
import com.lordator.app.util.RemindAddService;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Toggles a follow-up reminder. The direction comes from the tapped row's status.
 */
class RemindCheckClickListener implements View.OnClickListener {

    final RemindActivity.ReminderAdapter adapter;
    private final Button button;

    RemindCheckClickListener(RemindActivity.ReminderAdapter adapter, Button button) {
        this.adapter = adapter;
        this.button = button;
    }

	public void onClick(View v) {
		final Resident bean = (Resident) v.getTag();
		// Only the exact string "1" counts as on. Any other status turns the reminder on.
		if (bean.getStatus().equals("1")) {
			// Turning off saves state "0" for the row's local row id, then cancels its alarm.
			adapter.activity.database.updateStatus(bean.getRowId(), "0");
			bean.setStatus("0");
			button.setBackgroundResource(R.drawable.verification_tv_btnbg_unchecked);
			adapter.activity.checked = false;
			BaseActivity.followUpAlarmOn = false;
			// 取消预约后，需要关闭定时器，调用广播，关闭定时器
			String pendingRequest = bean.getAlarm();
			Intent cancelTimerIntent = new Intent("alarmalertCallTimePickBroadcast");
			cancelTimerIntent.putExtra("requestCodeFollowUp", pendingRequest);
			adapter.activity.sendBroadcast(cancelTimerIntent);
		} else {
			adapter.activity.database.updateStatus(bean.getRowId(), "1");
			bean.setStatus("1");
			button.setBackgroundResource(R.drawable.verification_tv_btnbg_checked);
			adapter.activity.checked = true;
			BaseActivity.followUpAlarmOn = true;
			// 作用：在开启广播的时候，可以获取上一次选择的频率
			adapter.activity.ttimeSp.edit().putString(bean.getId() + "ttime4", bean.getRemindTime()).commit();
			// 提醒名称
			adapter.activity.titleSp.edit().putString(bean.getId() + "titlename", bean.getSubject()).commit();
			// 随访ID
			adapter.activity.followUpSp.edit().putString("followUpIDSP", bean.getId()).commit();
			// 设置预约
			Intent alertIntent = new Intent(adapter.activity, RemindAddService.class);
			// The alarm string is passed unchanged as requestCodeFollowUp, the same extra name
			// that the cancel broadcast uses.
			alertIntent.putExtra("requestCodeFollowUp", bean.getAlarm()); // 随访提醒的ID
			alertIntent.putExtra("followUpID", bean.getId()); // 随访Webid
			// 设置时间
			Date date = null;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				// With time "14:00" the text ends in "14:00:00". The pattern stops at minutes, so
				// the seconds are not parsed.
				date = sdf.parse(bean.getVisitDate() + " " + bean.getVisitTime() + ":00");
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			// startCalendar is a shared static on BaseActivity, so this overwrites any time
			// another screen left in it.
			BaseActivity.startCalendar.setTime(date);
			BaseActivity.startCalendar.getTimeInMillis(); // 转化为毫秒
			alertIntent.putExtra("dateTime", sdf.format(BaseActivity.startCalendar.getTime()));
			adapter.activity.startService(alertIntent);
		}
	}
	
}
