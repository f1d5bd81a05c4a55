/*
 * Toggles the alarm for a visit row in RemindActivity's VisitAdapter. The direction comes from the
 * activity-wide checked flag, not from the tapped PersonName, and nothing is written to a
 * database. Turning off broadcasts the alarm code to cancel the timer. Turning on parses the visit
 * date-time, saves the remind time and starts RemindAddService.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.content.Intent;
import android.net.ParseException;
import android.view.View;
import android.widget.Button;

import com.lordator.xshmha.model.PersonName;
import com.lordator.app.util.RemindAddService;

import java.text.SimpleDateFormat;

// OnClickListener 匿名内部类 - 提醒时间选择确认
class RemindTimeCheckClickListener implements View.OnClickListener {

    final RemindActivity.VisitAdapter adapter;
    private final Button button;

    RemindTimeCheckClickListener(RemindActivity.VisitAdapter adapter, Button button) {
        this.adapter = adapter;
        this.button = button;
    }

	public void onClick(View v) {
		final PersonName bean = (PersonName) v.getTag();
		// Because checked is shared by the whole activity, a tap on one row is decided by the last
		// state any row set.
		if (adapter.activity.checked) {
			button.setBackgroundResource(R.drawable.verification_tv_btnbg_unchecked);
			adapter.activity.checked = false;
			BaseActivity.followUpAlarmOn = false;
			// 取消预约后，需要关闭定时器，调用广播，关闭定时器
			adapter.activity.pendingCount = Integer.parseInt(bean.getAlarmCode());
			Intent cancelTimerIntent = new Intent("alarmalertCallTimePickBroadcast");
			cancelTimerIntent.putExtra("requestCodeFollowUp", bean.getAlarmCode());
			adapter.activity.sendBroadcast(cancelTimerIntent);
		} else {
			button.setBackgroundResource(R.drawable.verification_tv_btnbg_checked);
			adapter.activity.checked = true;
			BaseActivity.followUpAlarmOn = true;
			// 设置预约
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				// convertDateFormat must yield text matching yyyy-MM-dd HH:mm:ss. The parsed Date
				// is kept in lastDate and then copied into startCalendar.
				adapter.activity.lastDate = sdf.parse(BaseActivity.convertDateFormat(bean.getVisitDateTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			// 用来接收时间的具体数值
			BaseActivity.startCalendar.setTime(adapter.activity.lastDate);
			adapter.activity.getSharedPreferences("ttime4", Activity.MODE_PRIVATE).edit().putString(bean.getId() + "ttime4", bean.getRemindTime()).commit();
			// 把时间ID传过来
			Intent prefIntent = new Intent(adapter.activity, RemindAddService.class);
			// Passed as the raw alarmCode String, the same value that is parsed when turning off.
			prefIntent.putExtra("requestCodeFollowUp", bean.getAlarmCode()); // 随访提醒的ID
			prefIntent.putExtra("followUpID", bean.getId()); // 随访Webid
			prefIntent.putExtra("dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(BaseActivity.startCalendar.getTime()));
			adapter.activity.startService(prefIntent);
		}

	}
	
}
