/*
 * Pairs with RemindAddService, which builds this broadcast with the "followUpID", "alaramDate" and
 * "ttime4" extras read here and sets the alarm for alaramDate minus the lead time named by ttime4.
 * On delivery, this receiver recomputes that same moment from the same extras and compares it with
 * the current time at minute precision, so it acts only if delivery falls in that minute. The
 * cancel path instead rebuilds the PendingIntent from a date string and removes it from
 * AlarmManager.
 */
package com.lordator.app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordator.casehistory.AlarmalertCallTimePick;
import com.lordator.casehistory.BaseActivity;
import com.baidu.android.common.logging.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Follow-up reminder receiver. When BaseActivity.followUpAlarmOn (the follow-up alarm flag) is set, it opens
 * AlarmalertCallTimePick for the followUpID once the current minute matches the target. Otherwise
 * it cancels the alarm and stops RemindAddService.
 */
public class AlarmalertCallTimePickBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String followUpID = intent.getStringExtra("followUpID");
        // 读取数据
        String mTime4 = intent.getStringExtra("ttime4");
        // dft both formats the current minute for comparison and parses the cancel date; dft1
        // below has the same pattern and parses alaramDate.
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        String alaramDate = intent.getStringExtra("alaramDate");
        Log.d("date--", dft.format(new Date()));
        Log.d("AlarmalertCallTimePickBroadcast", "followUpID=" + followUpID);
        // The flag is static state in BaseActivity, read when the broadcast arrives rather than
        // when the alarm was set.
        if (!BaseActivity.followUpAlarmOn) {
            String dateString = intent.getStringExtra("requestCodeFollowUp");
            if (dateString != null) {
                AlarmManager am = (AlarmManager) context
                        .getSystemService(Context.ALARM_SERVICE);
                Date date = null;
                try {
                    date = dft.parse(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Same rule as in RemindAddService: the low 32 bits of the parsed date's epoch
                // milliseconds, so the same "yyyy-MM-dd HH:mm" string yields the same request
                // code.
                int requestCode = (int) date.getTime();
                // 获得一个PendingIntent对象
                // The same explicit intent and flags RemindAddService scheduled with.
                PendingIntent pi = PendingIntent.getBroadcast(context,
                        requestCode, new Intent(context, AlarmalertCallTimePickBroadcast.class),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Matching ignores extras, so this extra-free intent still identifies an alarm
                // that was set with followUpID, alaramDate and ttime4 attached.
                am.cancel(pi);
                context.stopService(new Intent(context,
                        RemindAddService.class));
            }
        } else {
            SimpleDateFormat dft1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            if (mTime4.equals("无")) {

            }
            if (mTime4.equals("事件发生时")) {
                Log.d("dateString", alaramDate + "");
                // Compares the formatted current minute with the raw extra, so alaramDate must be
                // the zero-padded "yyyy-MM-dd HH:mm" text exactly as dft would print it.
                if (dft.format(new Date()).equals(alaramDate)) {
                    Log.d("AlarmAlert", "start alarm");
                    Intent i = new Intent(context,
                            AlarmalertCallTimePick.class); // 要执行的activity
                    i.putExtra("followUpID", followUpID);
                    // NEW_TASK is required to start an activity from a receiver Context.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(i);
                }
            }

            if (mTime4.equals("15分钟前")) {
                Log.d("dateString", alaramDate + "");
                Date beginDate = null;
                try {
                    beginDate = dft1.parse(alaramDate);
                } catch (Exception e) {
                }
                Long longTime = beginDate.getTime();

                // Example: an alaramDate at 14:00 gives 13:45, the same moment RemindAddService
                // reaches by subtracting 15 * 60 seconds.
                longTime = longTime - (15 * 60 * 1000);// 最后变成时间戳
                if (dft.format(new Date()).equals(dft.format(longTime))) {
                    Log.d("AlarmAlert", "start alarm");
                    Intent i = new Intent(context,
                            AlarmalertCallTimePick.class); // 要执行的activity
                    i.putExtra("followUpID", followUpID);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(i);
                }
            }
            if (mTime4.equals("30分钟前")) {
                Log.d("dateString", alaramDate + "");
                Date beginDate = null;
                try {
                    beginDate = dft1.parse(alaramDate);
                } catch (Exception e) {
                }
                Long longTime = beginDate.getTime();
                // 1,800,000 ms earlier, so a 14:00 target is checked at 13:30 on the same date.
                longTime = longTime - (30 * 60 * 1000);// 最后变成时间戳
                if (dft.format(new Date()).equals(dft.format(longTime))) {
                    Log.d("AlarmAlert", "start alarm");
                    Intent i = new Intent(context,
                            AlarmalertCallTimePick.class); // 要执行的activity
                    i.putExtra("followUpID", followUpID);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(i);
                }
            }
            if (mTime4.equals("1小时前")) {
                Log.d("dateString", alaramDate + "");
                Date beginDate = null;
                try {
                    beginDate = dft1.parse(alaramDate);
                } catch (Exception e) {
                }
                Long longTime = beginDate.getTime();
                // 3,600,000 ms earlier; a 00:30 target is checked at 23:30 of the previous date,
                // and the date must match too.
                longTime = longTime - (3600 * 1000);// 最后变成时间戳
                if (dft.format(new Date()).equals(dft.format(longTime))) {
                    Log.d("AlarmAlert", "start alarm");
                    Intent i = new Intent(context,
                            AlarmalertCallTimePick.class); // 要执行的activity
                    i.putExtra("followUpID", followUpID);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
            if (mTime4.equals("2小时前")) {
                Log.d("dateString", alaramDate + "");
                Date beginDate = null;
                try {
                    beginDate = dft1.parse(alaramDate);
                } catch (Exception e) {
                }
                Long longTime = beginDate.getTime();
                // 7,200,000 ms earlier, so a 14:00 target is checked at 12:00.
                longTime = longTime - (7200 * 1000);// 最后变成时间戳
                if (dft.format(new Date()).equals(dft.format(longTime))) {
                    Log.d("AlarmAlert", "start alarm");
                    Intent i = new Intent(context,
                            AlarmalertCallTimePick.class); // 要执行的activity
                    i.putExtra("followUpID", followUpID);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
            if (mTime4.equals("1天前")) {
                Log.d("dateString", alaramDate + "");
                Date beginDate = null;
                try {
                    beginDate = dft1.parse(alaramDate);
                } catch (Exception e) {
                }
                Long longTime = beginDate.getTime();
                // 86,400,000 ms, so the check is for the same clock time on the previous date;
                // unlike the daily mode in AlarmalertCallBroadcast, the date part must match as
                // well.
                longTime = longTime - (24 * 3600 * 1000);// 最后变成时间
                if (dft.format(new Date()).equals(dft.format(longTime))) {
                    Log.d("AlarmAlert", "start alarm");
                    Intent i = new Intent(context,
                            AlarmalertCallTimePick.class); // 要执行的activity
                    i.putExtra("followUpID", followUpID);

                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(i);
                }

            }

        }

    }

}
