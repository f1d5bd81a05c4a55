/*
 * Decides, when an alarm broadcast arrives, whether to open the AlarmalertCall screen for the id
 * in the "medichID" extra or to remove the alarm. onReceive reads the target time, the lead-time
 * option and the repeat mode from the intent extras. While BaseActivity.isConnected() returns
 * true, it subtracts the chosen lead time from the target and starts the activity only if the
 * result falls in the current minute. Otherwise it cancels the matching AlarmManager entry and
 * stops the PlayMusic service. The three format helpers reduce times to "HH:mm", so the repeating
 * modes compare only the clock time.
 */
package com.lordator.app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordator.casehistory.AlarmalertCall;
import com.lordator.casehistory.BaseActivity;
import com.lordator.xshmha.view.PlayMusic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds no state: every value comes from the delivered intent, and each SimpleDateFormat is
 * created inside the call that uses it.
 */
public class AlarmalertCallBroadcast extends BroadcastReceiver {

    /**
     * The repeat-mode literals are distinct and so are the lead-time literals, so at most one
     * branch below matches and at most one activity is started per delivery.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // dft formats the current minute for the one-off comparisons and parses the cancel date;
        // it has the same pattern as the stored target strings, so equal minutes give equal
        // strings.
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat dft2 = new SimpleDateFormat("HH:mm");

        String medichID = intent.getStringExtra("medichID");
        // repeatstriString2 holds the lead-time option and repeatstriString3 the repeat mode; both
        // are matched with equals against fixed literals, so any other value starts nothing.
        String repeatstriString2 = intent.getStringExtra("repeatstriString2");
        // The target must be in "yyyy-MM-dd HH:mm" form, because every branch either compares it
        // as that exact string or parses it with that pattern.
        String DateYAO = intent.getStringExtra("alaramDateYAO");
        String repeatstriString3 = intent.getStringExtra("repeatstriString");

        // BaseActivity.isConnected() is read when the broadcast arrives, not when the alarm was
        // set, so the same alarm can either show the screen or be cancelled depending on the state
        // at delivery.
        if (BaseActivity.isConnected()) {
            Date beginDate = null;
            SimpleDateFormat dft1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat dft3 = new SimpleDateFormat("HH:mm");
            Long longTime;
            Long ThirtylongTime;
            Long onelongTime;
            Long twolongTime;
            Long oneDaylongtime;
            if (repeatstriString2.equals("无")) {

            }
            if (repeatstriString3.equals("无")) {
                if (repeatstriString2.equals("事件发生时")) {
                    // One-off reminder at the target itself: the current time, cut to the minute,
                    // must equal the stored string, e.g. 08:30:45 matches a target of 08:30 while
                    // 08:31:00 does not.
                    if (dft.format(new Date()).equals(DateYAO)) {
                        Intent mIntent = new Intent(context,
                                AlarmalertCall.class); // 要执行的activity
                        mIntent.putExtra("medichID", medichID);
                        // NEW_TASK is required because the activity is started from a receiver
                        // Context rather than from an Activity.
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                    }
                }
                if (repeatstriString2.equals("15分钟前")) {
                    try {
                        beginDate = dft1.parse(DateYAO);
                    } catch (Exception e) {
                    }

                    longTime = beginDate.getTime();
                    // Example: a target of 08:30 minus 900,000 ms gives 08:15 on the same date, so
                    // the screen opens only if the broadcast runs during 08:15.
                    longTime = longTime - (15 * 60 * 1000);// 最后变成时间戳
                    // dft.format accepts the Long because DateFormat.format(Object) treats a
                    // Number as epoch milliseconds.
                    if (dft.format(new Date()).equals(dft.format(longTime))) {
                        Intent mIntent = new Intent(context,
                                AlarmalertCall.class); // 要执行的activity
                        mIntent.putExtra("medichID", medichID);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                    }
                }
                if (repeatstriString2.equals("30分钟前")) {
                    try {
                        beginDate = dft1.parse(DateYAO);
                    } catch (Exception e) {
                    }

                    ThirtylongTime = beginDate.getTime();
                    // 30 * 60 * 1000 = 1,800,000 ms, so a target of 08:30 is checked at 08:00.
                    ThirtylongTime = ThirtylongTime - (30 * 60 * 1000);// 最后变成时间戳
                    Date date = new Date();
                    if (dft.format(date).equals(dft.format(ThirtylongTime))) {
                        Intent mIntent = new Intent(context,
                                AlarmalertCall.class); // 要执行的activity
                        mIntent.putExtra("medichID", medichID);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                    }
                }
                if (repeatstriString2.equals("1小时前")) {
                    try {
                        beginDate = dft1.parse(DateYAO);
                    } catch (Exception e) {
                    }

                    onelongTime = beginDate.getTime();
                    // 3,600,000 ms; a target of 00:30 gives 23:30 of the previous date, and the
                    // full-date comparison requires that previous date as well.
                    onelongTime = onelongTime - (3600 * 1000);// 最后变成时间
                    if (dft.format(new Date()).equals(dft.format(onelongTime))) {
                        Intent mIntent = new Intent(context,
                                AlarmalertCall.class); // 要执行的activity
                        mIntent.putExtra("medichID", medichID);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                    }
                }
                if (repeatstriString2.equals("2小时前")) {
                    try {
                        beginDate = dft1.parse(DateYAO);
                    } catch (Exception e) {
                    }

                    twolongTime = beginDate.getTime();
                    // 7,200,000 ms, so a target of 08:30 is checked at 06:30.
                    twolongTime = twolongTime - (7200 * 1000);// 最后变成时间
                    if (dft.format(new Date()).equals(dft.format(twolongTime))) {
                        Intent mIntent = new Intent(context,
                                AlarmalertCall.class); // 要执行的activity
                        mIntent.putExtra("medichID", medichID);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                    }
                }
                if (repeatstriString2.equals("1天前")) {
                    try {
                        beginDate = dft1.parse(DateYAO);
                    } catch (Exception e) {
                    }

                    oneDaylongtime = beginDate.getTime();
                    // 24 * 3600 * 1000 = 86,400,000 still fits in an int, so the product is exact
                    // before it is subtracted from the Long.
                    oneDaylongtime = oneDaylongtime
                            - (24 * 3600 * 1000);// 最后变成时间
                    if (dft.format(new Date()).equals(dft.format(oneDaylongtime))) {
                        Intent mIntent = new Intent(context,
                                AlarmalertCall.class); // 要执行的activity
                        mIntent.putExtra("medichID", medichID);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                    }
                }
            }

            // Daily mode compares only the "HH:mm" parts, so the date in the target is ignored and
            // the same clock minute matches on any day the broadcast arrives.
            if (repeatstriString3.equals("每天")) {
                if (repeatstriString2.equals("事件发生时")) {
                    try {
                        // formatTimeFromString throws ParseException for a target in another
                        // shape; the catch below then prints the trace, and no screen opens.
                        if (formatTimeFromDate(new Date()).equals(
                                formatTimeFromString(DateYAO))) {
                            Intent mIntent = new Intent(context,
                                    AlarmalertCall.class); // 要执行的activity
                            mIntent.putExtra("medichID", medichID);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(mIntent);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (repeatstriString2.equals("15分钟前")) {
                    try {
                        beginDate = dft1.parse(DateYAO);
                    } catch (Exception e) {
                    }

                    longTime = beginDate.getTime();
                    longTime = longTime - (15 * 60 * 1000);// 最后变成时间戳
                    // Only the clock time of the target minus 15 minutes counts, e.g. a target of
                    // 08:10 gives "07:55" whatever the date.
                    if (formatTimeFromDate(new Date()).equals(
                            formatTimeFromMillis(longTime))) {
                        Intent mIntent = new Intent(context,
                                AlarmalertCall.class); // 要执行的activity
                        mIntent.putExtra("medichID", medichID);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                    }
                }
                if (repeatstriString2.equals("30分钟前")) {
                    try {
                        beginDate = dft1.parse(DateYAO);
                    } catch (Exception e) {
                    }

                    ThirtylongTime = beginDate.getTime();
                    ThirtylongTime = ThirtylongTime - (30 * 60 * 1000);// 最后变成时间戳
                    // A target of 00:20 minus 30 minutes gives "23:50", which matches late on any
                    // evening, because the date part is dropped.
                    if (formatTimeFromDate(new Date()).equals(
                            formatTimeFromMillis(ThirtylongTime))) {
                        Intent mIntent = new Intent(context,
                                AlarmalertCall.class); // 要执行的activity
                        mIntent.putExtra("medichID", medichID);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                    }
                }
                if (repeatstriString2.equals("1小时前")) {
                    try {
                        beginDate = dft1.parse(DateYAO);
                    } catch (Exception e) {
                    }

                    onelongTime = beginDate.getTime();
                    onelongTime = onelongTime - (3600 * 1000);// 最后变成时间戳
                    if (formatTimeFromDate(new Date()).equals(
                            formatTimeFromMillis(onelongTime))) {
                        Intent mIntent = new Intent(context,
                                AlarmalertCall.class); // 要执行的activity
                        mIntent.putExtra("medichID", medichID);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                    }
                }
                if (repeatstriString2.equals("2小时前")) {
                    try {
                        beginDate = dft1.parse(DateYAO);
                    } catch (Exception e) {
                    }

                    twolongTime = beginDate.getTime();
                    twolongTime = twolongTime - (7200 * 1000);// 最后变成时间
                    if (formatTimeFromDate(new Date()).equals(
                            formatTimeFromMillis(twolongTime))) {
                        Intent mIntent = new Intent(context,
                                AlarmalertCall.class); // 要执行的activity
                        mIntent.putExtra("medichID", medichID);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                    }
                }
                if (repeatstriString2.equals("1天前")) {
                    try {
                        beginDate = dft1.parse(DateYAO);
                    } catch (Exception e) {
                    }

                    oneDaylongtime = beginDate.getTime();
                    oneDaylongtime = oneDaylongtime
                            - (24 * 3600 * 1000);// 最后变成时间
                    // Under a fixed UTC offset, subtracting a whole day leaves the clock time
                    // unchanged (08:30 minus 24 h is still 08:30), so this check matches at the
                    // target's own clock time, the same as "事件发生时".
                    if (formatTimeFromDate(new Date()).equals(
                            formatTimeFromMillis(oneDaylongtime))) {
                        Intent mIntent = new Intent(context,
                                AlarmalertCall.class); // 要执行的activity
                        mIntent.putExtra("medichID", medichID);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                    }
                }

            }
            // Weekly mode runs the same clock-only checks as the daily mode, so no weekday takes
            // part in the match.
            if (repeatstriString3.equals("每周")) {
                if (repeatstriString2.equals("事件发生时")) {
                    try {
                        if (formatTimeFromDate(new Date()).equals(
                                formatTimeFromString(DateYAO))) {
                            Intent mIntent = new Intent(context,
                                    AlarmalertCall.class); // 要执行的activity
                            mIntent.putExtra("medichID", medichID);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(mIntent);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (repeatstriString2.equals("15分钟前")) {
                    try {
                        beginDate = dft1.parse(DateYAO);
                    } catch (Exception e) {
                    }

                    longTime = beginDate.getTime();
                    longTime = longTime - (15 * 60 * 1000);// 最后变成时间戳
                    if (formatTimeFromDate(new Date()).equals(
                            formatTimeFromMillis(longTime))) {
                        Intent mIntent = new Intent(context,
                                AlarmalertCall.class); // 要执行的activity
                        mIntent.putExtra("medichID", medichID);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                    }
                }
                if (repeatstriString2.equals("30分钟前")) {
                    try {
                        beginDate = dft1.parse(DateYAO);
                    } catch (Exception e) {
                    }

                    ThirtylongTime = beginDate.getTime();
                    ThirtylongTime = ThirtylongTime - (30 * 60 * 1000);// 最后变成时间戳
                    if (formatTimeFromDate(new Date()).equals(
                            formatTimeFromMillis(ThirtylongTime))) {
                        Intent mIntent = new Intent(context,
                                AlarmalertCall.class); // 要执行的activity
                        mIntent.putExtra("medichID", medichID);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                    }
                }
                if (repeatstriString2.equals("1小时前")) {
                    try {
                        beginDate = dft1.parse(DateYAO);
                    } catch (Exception e) {
                    }

                    onelongTime = beginDate.getTime();
                    onelongTime = onelongTime - (3600 * 1000);// 最后变成时间
                    if (formatTimeFromDate(new Date()).equals(
                            formatTimeFromMillis(onelongTime))) {
                        Intent mIntent = new Intent(context,
                                AlarmalertCall.class); // 要执行的activity
                        mIntent.putExtra("medichID", medichID);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                    }
                }
                if (repeatstriString2.equals("2小时前")) {
                    try {
                        beginDate = dft1.parse(DateYAO);
                    } catch (Exception e) {
                    }

                    twolongTime = beginDate.getTime();
                    twolongTime = twolongTime - (7200 * 1000);// 最后变成时间戳
                    if (formatTimeFromDate(new Date()).equals(
                            formatTimeFromMillis(twolongTime))) {
                        Intent mIntent = new Intent(context,
                                AlarmalertCall.class); // 要执行的activity
                        mIntent.putExtra("medichID", medichID);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                    }
                }
                if (repeatstriString2.equals("1天前")) {
                    try {
                        beginDate = dft1.parse(DateYAO);
                    } catch (Exception e) {
                    }

                    oneDaylongtime = beginDate.getTime();
                    oneDaylongtime = oneDaylongtime
                            - (24 * 3600 * 1000);// 最后变成时间
                    if (formatTimeFromDate(new Date()).equals(
                            formatTimeFromMillis(oneDaylongtime))) {
                        Intent mIntent = new Intent(context,
                                AlarmalertCall.class); // 要执行的activity
                        mIntent.putExtra("medichID", medichID);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                    }
                }
            }
        } else {
            // On this path, the "requestCode" extra, a "yyyy-MM-dd HH:mm" string, identifies the
            // alarm to remove; without it nothing is done.
            String dateString = intent.getStringExtra("requestCode");
            if (dateString != null) {
                AlarmManager am = (AlarmManager) context
                        .getSystemService(Context.ALARM_SERVICE);
                Date date = null;
                try {
                    date = dft.parse(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The cast keeps the low 32 bits of the epoch milliseconds, so cancelling works
                // only if the scheduling side derived its request code from the same string in the
                // same way.
                int requestCode = (int) date.getTime();
                // 获得一个PendingIntent对象
                // The same explicit intent and flags RemindYaoAddService scheduled with.
                PendingIntent pi = PendingIntent.getBroadcast(context,
                        requestCode, new Intent(context, AlarmalertCallBroadcast.class),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // The match uses the request code and Intent.filterEquals, which ignores extras,
                // so this bare intent finds the alarm whatever extras it was scheduled with.
                am.cancel(pi);

                // Stopping a service that is not running has no effect, so this runs whether or
                // not PlayMusic was started.
                context.stopService(new Intent(context, PlayMusic.class));
            }
        }
    }

    /**
     * Parses a full "yyyy-MM-dd HH:mm" string and keeps only its clock part, e.g. a target at
     * 08:30 yields "08:30"; any other shape throws ParseException to the caller.
     */
    private String formatTimeFromString(String dateString)
            throws ParseException, ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .parse(dateString);
        return new SimpleDateFormat("HH:mm").format(date);
    }

    /**
     * Uses the default time zone, as the other helpers do, so both sides of each comparison are
     * formatted alike.
     */
    public static String formatTimeFromDate(Date date) {
        // 重新按自己要的格式输出
        return new SimpleDateFormat("HH:mm").format(date);
    }

    private String formatTimeFromMillis(long dateMillis) {
        // Receives the lead-time-adjusted milliseconds from the repeating branches and returns
        // their clock time, e.g. 08:30 minus 2 h gives "06:30".
        return new SimpleDateFormat("HH:mm").format(dateMillis);
    }

}
