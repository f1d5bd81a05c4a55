/*
 * Schedules follow-up reminder alarms. Each start command takes the follow-up id from the intent,
 * or else from the "followUpID_SP" preferences, and looks up that id's lead-time option in the
 * "ttime4" preferences. It then passes that option, the target from the "dateTime" extra and a
 * request code from "requestCodeFollowUp" to scheduleAlarm. scheduleAlarm wraps a broadcast to
 * AlarmalertCallTimePickBroadcast in a PendingIntent, moves the time back by the lead time, pushes
 * it a day later if it falls before BaseActivity.endCalendar, and sets a wake-up alarm. onCreate
 * must run first, because it creates the shared date format.
 */
package com.lordator.app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.lordator.casehistory.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RemindAddService extends Service {

    /**
     * Overwritten on every start command and used only until that command has scheduled its alarm.
     */
    private String followUpID;

    /**
     * Created in onCreate, which the system runs before any onStartCommand; all uses here run on
     * the main thread, so the one SimpleDateFormat is not shared across threads.
     */
    private SimpleDateFormat dft;

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: returning null refuses any bind request.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dft = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences curruserInfoPrefs = getSharedPreferences(
                "followUpID_SP", MODE_PRIVATE);

        try {
            String dateString = intent.getStringExtra("requestCodeFollowUp");

            try {
                followUpID = intent.getStringExtra("followUpID");

                // A missing extra falls back to the id last stored under "followUpIDSP", or ""
                // when nothing was stored.
                if (followUpID == null) {
                    followUpID = curruserInfoPrefs.getString("followUpIDSP", "");

                }
            } catch (Exception e) {
            }
            SharedPreferences curruserInfoPrefs2 = getSharedPreferences("ttime4",
                    MODE_PRIVATE);
            // 读取数据
            String mTime4 = curruserInfoPrefs2.getString(followUpID + "ttime4", "");

            String dateTime = intent.getStringExtra("dateTime");
            Log.d("short", "reminadServiceSetDate=" + dateTime);

            // Without "requestCodeFollowUp" nothing is scheduled, even when "dateTime" is present.
            if (dateString != null) {
                // 通过AlarmManager定时启动广播
                Date date = null;
                try {
                    date = dft.parse(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The request code is this date as milliseconds cast to int, the value
                // AlarmalertCallTimePickBroadcast computes to cancel the alarm.
                scheduleAlarm(mTime4, followUpID, dateTime, (int) date.getTime());
            }
        } catch (Exception e) {
            e.getMessage();
            // Any exception in this method ends here and is only logged; the service keeps
            // running.
            Log.d("eror",
                    "RemindAddService--onStartCommand" + e.toString()
                            + e.getMessage());
        }
        // START_STICKY asks the system to recreate the service after it is killed; such a restart
        // may pass a null intent, which the catch above absorbs.
        return START_STICKY;
    }

    /**
     * The platform does not reach this, because onStartCommand is overridden and does not call the
     * superclass version that would forward to it.
     */
    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
    }

    /**
     * dateString is the target time from "dateTime"; requestCode must be the value the receiver
     * will recompute from "requestCodeFollowUp" to cancel the alarm.
     */
    private void scheduleAlarm(String mTime4, String followUpID2,
                               String dateString, int requestCode) {
        Date date = null;
        try {
            date = dft.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A target that fails to parse leaves date null and skips scheduling entirely.
        if (date != null) {
            int year = date.getYear();
            int month = date.getMonth();
            int day = date.getDay();
            int hour = date.getHours();
            int minute = date.getMinutes();
            // The parts are joined without separators and only logged; the request code comes
            // from the reminder's own "requestCodeFollowUp" date, so the receiver can cancel it.
            // With the same request code and an equal intent, getBroadcast returns the same
            // PendingIntent, so a later schedule replaces the earlier alarm.
            String dateRequestCode = year + "" + month + day + hour + minute;
            Log.d("short", "dateRequestCode==" + dateRequestCode);

            Log.d("short", "requestCode==" + requestCode);
            // These extras are exactly what AlarmalertCallTimePickBroadcast reads to work out the
            // firing minute again.
            Intent intent = new Intent(getApplicationContext(),
                    AlarmalertCallTimePickBroadcast.class);
            intent.putExtra("followUpID", followUpID2);
            intent.putExtra("alaramDate", dateString);
            intent.putExtra("ttime4", mTime4);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so
            // the latest followUpID, date and option take effect.
            PendingIntent pi = PendingIntent.getBroadcast(
                    getApplicationContext(), requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // 设置一个PendingIntent对象，发送广播
            Calendar calendar = Calendar.getInstance();
            // Alarm在Calendar对应的时间启动
            calendar.setTime(date);

            // "无" and "事件发生时" both fire at the target time itself; the other options first
            // subtract their lead time.
            if (mTime4.equals("无")) {
                //设置时间早于BaseActivity.endCalendar时，改为次日闹钟
                if (BaseActivity.endCalendar.getTimeInMillis() > calendar
                        .getTimeInMillis()) {
                    // Example: a target of 08:00 with endCalendar at 09:00 the same day fires at
                    // 08:00 the next day; only one day is ever added, however far back the target
                    // lies.
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                Log.d("short", "时间="+date.getTime()+"---followUpID="+followUpID2+"---requestCode="+requestCode);
                // RTC_WAKEUP uses wall-clock time and wakes the device; set replaces any alarm
                // already scheduled with an equal PendingIntent.
                am.set(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), pi);
            }

            if (mTime4.equals("事件发生时")) {
                //设置时间早于BaseActivity.endCalendar时，改为次日闹钟
                if (BaseActivity.endCalendar.getTimeInMillis() > calendar
                        .getTimeInMillis()) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            }
            if (mTime4.equals("5分钟前")) {
                // Lead times are applied with Calendar.add on SECOND: -5 * 60 moves an 08:00
                // target to 07:55 before the endCalendar check.
                calendar.add(Calendar.SECOND, -5 * 60);
                if (BaseActivity.endCalendar.getTimeInMillis() > calendar
                        .getTimeInMillis()) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                am.set(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), pi);
            }
            if (mTime4.equals("15分钟前")) {
                calendar.add(Calendar.SECOND, -15 * 60);
                if (BaseActivity.endCalendar.getTimeInMillis() > calendar
                        .getTimeInMillis()) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                am.set(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), pi);
            }
            if (mTime4.equals("30分钟前")) {
                calendar.add(Calendar.SECOND, -30 * 60);
                if (BaseActivity.endCalendar.getTimeInMillis() > calendar
                        .getTimeInMillis()) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                am.set(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), pi);
            }
            if (mTime4.equals("1小时前")) {
                // -3600 seconds: an 08:00 target becomes 07:00, and it becomes 07:00 of the next
                // day if that is before endCalendar.
                calendar.add(Calendar.SECOND, -60 * 60);
                if (BaseActivity.endCalendar.getTimeInMillis() > calendar
                        .getTimeInMillis()) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                am.set(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), pi);
            }
            if (mTime4.equals("2小时前")) {
                calendar.add(Calendar.SECOND, -2 * 60 * 60);
                if (BaseActivity.endCalendar.getTimeInMillis() > calendar
                        .getTimeInMillis()) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                am.set(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), pi);
            }
            if (mTime4.equals("1天前")) {
                // -86,400 seconds is one day back; if that lands before endCalendar, the day added
                // below brings the alarm back to the target's own date and time.
                calendar.add(Calendar.SECOND, -24 * 60 * 60);
                if (BaseActivity.endCalendar.getTimeInMillis() > calendar
                        .getTimeInMillis()) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                am.set(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), pi);
            }
            if (mTime4.equals("2天前")) {
                // Two days back: an 08:00 target moves to 08:00 two dates earlier, and the check
                // then adds at most one day.
                calendar.add(Calendar.SECOND, -2 * 24 * 60 * 60);
                if (BaseActivity.endCalendar.getTimeInMillis() > calendar
                        .getTimeInMillis()) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                am.set(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), pi);
            }

        }

    }

}
