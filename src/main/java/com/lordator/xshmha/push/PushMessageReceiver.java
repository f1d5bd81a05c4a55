/*
 * Receives broadcasts from the Baidu push service and acts on each by its action. Push messages
 * and bind results are re-broadcast inside the app's own package, where PushReceiver picks them
 * up: messages carry the message text, and bind results carry the method, an error code and the
 * content. A notification click opens WebViewPagerActivity on a URL built from the notification's
 * ID. A notification being shown vibrates the device and briefly wakes the screen past the lock
 * screen.
 */
package com.lordator.xshmha.push;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

import com.lordator.casehistory.WebViewPagerActivity;

/**
 * Push消息处理receiver。
 */
public class PushMessageReceiver extends BroadcastReceiver {

    AlertDialog.Builder dialogBuilder;

    /**
     * TAG to Log
     */
    public static final String TAG = PushMessageReceiver.class.getSimpleName();

    /**
     * 接收service返回值
     *
     * @param context Context
     * @param intent  接受的intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, ">>> Receive intent: \r\n" + intent);

        // Every branch reads the action directly, so an incoming intent must carry one; an action
        // matching no branch is ignored.
        if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
            String message = intent.getExtras().getString(
                    "message_string");
            Log.d("short", "message=" + message); // 消息内容
            Log.i(TAG, "onMessage: " + message);
            Log.d(TAG,
                    "EXTRA_EXTRA = "
                            + intent.getStringExtra("extra_extra_custom_content")); // 自定义的内容

            Intent responseIntent = new Intent("com.baiud.pushdemo.action.MESSAGE");
            // setPackage limits the relayed broadcast to receivers in this app.
            responseIntent.setPackage(context.getPackageName());
            responseIntent.putExtra("message", message);
            context.sendBroadcast(responseIntent);

        } else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
            // Bind status
            String method = intent
                    .getStringExtra("method");
            // The code read from error_msg defaults to 0 when absent, which PushReceiver treats as
            // a successful bind.
            int result = intent.getIntExtra(
                    "error_msg",
                    0);
            String content = "";

            // The content arrives as bytes and is decoded with the platform default charset; when
            // it is absent an empty string is sent instead.
            if (intent.getByteArrayExtra("content") != null) {
                content = new String(
                        intent.getByteArrayExtra("content"));
            }

            Log.d(TAG, "onMessage: method : " + method);
            Log.d(TAG, "onMessage: result : " + result);
            Log.d(TAG, "onMessage: content : " + content);

            Intent responseIntent = new Intent("bccsclient.action.RESPONSE");
            responseIntent.setPackage(context.getPackageName());
            responseIntent.putExtra("method", method);
            responseIntent.putExtra("errcode", result);
            responseIntent.putExtra("content", content);
            context.sendBroadcast(responseIntent);

        } else if (intent.getAction().equals(
                "com.baidu.android.pushservice.action.notification.CLICK")) {
            // 通知单击动作（Activity）
            try {
                String jsonContent = "http://"
                        + intent.getStringExtra("ID");
                Log.d("short", "jsonContent=" + jsonContent);
                Intent intentWeb = new Intent(context,
                        WebViewPagerActivity.class);
                intentWeb.putExtra("url", jsonContent);
                intentWeb.putExtra("flag", 11100);
                // A receiver's context is not an Activity, so the new-task flag is needed to start
                // one from here.
                intentWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentWeb);
            } catch (Exception e) {
                Log.d("error", "PushMessageReceiver---onReceive" + e.getMessage());
            }

        } else if (intent.getAction().equals(
                "com.baidu.android.pushservice.action.notification.SHOW")) {

            Vibrator vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 100 milliseconds to signal the new notification.
            vibrator.vibrate(100L);
            // 确定解锁
            KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // The keyguard is disabled before waking so the screen comes on past the lock screen,
            // and it is re-enabled after the wake lock is released.
            KeyguardManager.KeyguardLock lock = mKeyguardManager.newKeyguardLock("unLock");
            lock.disableKeyguard();
            PowerManager pManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = pManager.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK | PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            // 点亮屏幕
            wakeLock.acquire();
            wakeLock.release();
            lock.reenableKeyguard();

        }
    }
}
