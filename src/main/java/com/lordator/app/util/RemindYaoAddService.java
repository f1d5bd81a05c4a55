/*
 * Schedules one wake-up alarm per medication reminder. onStartCommand reads the Alarm text and
 * event time from the intent and looks up the repeat and lead-time texts stored for medichID. It
 * passes them to scheduleAlarm, which asks alarmTime for the firing moment. alarmTime works that
 * out through leadMinutes and repeatInterval. scheduleAlarm then registers an
 * AlarmalertCallBroadcast PendingIntent with AlarmManager, as a repeating alarm when
 * repeatInterval is positive. The static helpers hold no state and need no running service.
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

/**
 * Started service that reads a medication reminder's repeat and lead-time settings and schedules
 * the RTC_WAKEUP alarm delivering AlarmalertCallBroadcast. The medication counterpart of
 * RemindAddService.
 */
public class RemindYaoAddService extends Service {

    /**
     * Overwritten on each start command, so it only reflects the most recent request.
     */
    private String medichID;

    /**
     * Built in onCreate and used for the request-code parse and the log line. The static alarmTime
     * makes its own formatter because it cannot reach this field.
     */
    private SimpleDateFormat dft;

    /**
     * Binding is not supported; callers must use startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dft = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    /**
     * Extras: "requestCode" (the reminder's Alarm text, "yyyy-MM-dd HH:mm..."), "medichID" and
     * "dateTimeyao" (the event time, "yyyy-MM-dd HH:mm"). The repeat ("无", "每天", "每周") and the
     * lead time come from the "repeatstriString" prefs that the callers write first, under
     * medichID + "repeatstriString" and medichID + "repeatstriString2".
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences medichIDPrefs = getSharedPreferences("medichID_SP",
                MODE_PRIVATE);
        try {
            String dateString = intent.getStringExtra("requestCode");
            medichID = intent.getStringExtra("medichID");
            // Falls back to the last id stored in "medichID_SP".
            if (medichID == null) {
                medichID = medichIDPrefs.getString("medichIDSP", "");
            }
            SharedPreferences repeatPrefs = getSharedPreferences("repeatstriString",
                    MODE_PRIVATE);
            // An empty repeat text takes the non-repeating branch. An empty lead-time text makes
            // leadMinutes return -1, so alarmTime gives null and nothing is scheduled.
            String repeat = repeatPrefs.getString(medichID + "repeatstriString", "");
            String remindTime = repeatPrefs.getString(medichID + "repeatstriString2", "");

            String dateTime = intent.getStringExtra("dateTimeyao");
            Log.d("short", "remindYaoServiceSetDate=" + dateTime);

            // With no Alarm text nothing is scheduled. DateFormat.parse(String) stops after the
            // minutes, so trailing text is ignored; text that fails to parse throws and only
            // reaches the log below.
            if (dateString != null) {
                // The request code is the Alarm text as milliseconds cast to int, the same value
                // AlarmalertCallBroadcast computes to cancel the alarm.
                Date date = dft.parse(dateString);
                scheduleAlarm(repeat, remindTime, medichID, dateTime,
                        (int) date.getTime(), dateString);
            }
        } catch (Exception e) {
            Log.d("eror",
                    "RemindYaoAddService--onStartCommand" + e.toString());
        }
        return START_STICKY;
    }

    /**
     * Lead time in minutes for the texts the reminder screens offer, or -1 for any other text.
     */
    static int leadMinutes(String remindTime) {
        // Matching is exact, so any other wording, extra spaces included, falls through to -1.
        // "2天前" gives 2 * 24 * 60 = 2880 minutes.
        if ("无".equals(remindTime) || "事件发生时".equals(remindTime)) {
            return 0;
        } else if ("5分钟前".equals(remindTime)) {
            return 5;
        } else if ("15分钟前".equals(remindTime)) {
            return 15;
        } else if ("30分钟前".equals(remindTime)) {
            return 30;
        } else if ("1小时前".equals(remindTime)) {
            return 60;
        } else if ("2小时前".equals(remindTime)) {
            return 2 * 60;
        } else if ("1天前".equals(remindTime)) {
            return 24 * 60;
        } else if ("2天前".equals(remindTime)) {
            return 2 * 24 * 60;
        }
        return -1;
    }

    /**
     * The alarm time: the event time minus the lead time. A daily or weekly reminder is moved on
     * by its interval until it is not before now. A one-off reminder earlier than
     * BaseActivity.endCalendar moves to the next day, as in RemindAddService. Returns null when
     * the event time does not parse or the lead time is unknown.
     */
    static Calendar alarmTime(String dateString, String repeat, String remindTime, long now) {
        int lead = leadMinutes(remindTime);
        // The lead time is checked first, so an unknown lead text returns null even when the event
        // time is valid.
        if (dateString == null || lead < 0) {
            return null;
        }
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateString);
        } catch (ParseException e) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, -lead);
        // Example: an event at 08:00 with "15分钟前" gives 07:45. For "每天" with now at 09:00 that
        // day, 07:45 is past, so one INTERVAL_DAY is added and the alarm lands at 07:45 the next
        // day.
        long interval = repeatInterval(repeat);
        if (interval > 0) {
            // Whole intervals keep the event's time of day, or its weekday for 每周, and stop at the
            // first occurrence not before now. An event time already in the future is left
            // unchanged.
            while (calendar.getTimeInMillis() < now) {
                calendar.setTimeInMillis(calendar.getTimeInMillis() + interval);
            }
        } else if (BaseActivity.endCalendar.getTimeInMillis() > calendar.getTimeInMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return calendar;
    }

    /**
     * "每天" repeats daily and "每周" weekly; anything else ("无") does not repeat and gives 0.
     */
    static long repeatInterval(String repeat) {
        if ("每天".equals(repeat)) {
            return AlarmManager.INTERVAL_DAY;
        } else if ("每周".equals(repeat)) {
            return 7 * AlarmManager.INTERVAL_DAY;
        }
        return 0;
    }

    private void scheduleAlarm(String repeat, String remindTime, String medichID2,
                               String dateString, int requestCode, String alarm) {
        Calendar calendar = alarmTime(dateString, repeat, remindTime,
                System.currentTimeMillis());
        // A null time, from a bad event time or an unknown lead text, returns before any
        // PendingIntent or alarm exists.
        if (calendar == null) {
            return;
        }
        Intent intent = new Intent(getApplicationContext(),
                AlarmalertCallBroadcast.class);
        // The extras carry the reminder id, its repeat and lead texts, the event time, and the
        // Alarm text under the "requestCode" key.
        intent.putExtra("medichID", medichID2);
        intent.putExtra("repeatstriString", repeat);
        intent.putExtra("repeatstriString2", remindTime);
        intent.putExtra("alaramDateYAO", dateString);
        intent.putExtra("requestCode", alarm);
        // requestCode and the target class identify the PendingIntent, so a later call for the
        // same reminder reuses it. FLAG_UPDATE_CURRENT replaces its extras, and AlarmManager drops
        // the earlier alarm for that PendingIntent before setting the new one.
        PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(),
                requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        long interval = repeatInterval(repeat);
        Log.d("short", "medichID=" + medichID2 + "---requestCode=" + requestCode
                + "---time=" + dft.format(calendar.getTime()));
        // setRepeating fires again every interval after the first time; set fires once.
        if (interval > 0) {
            am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    interval, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
        }
    }

}
