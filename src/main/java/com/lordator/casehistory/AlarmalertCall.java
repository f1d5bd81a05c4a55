/*
 * Shows a medicine-time reminder. It looks up the medicine name stored under the "medichID" extra
 * and starts the PlayMusic service for sound. It then opens a dialog, disables the keyguard and
 * wakes the screen. The keyguard lock is kept in kl so that onDestroy can re-enable it. stopAlarm
 * stops the same service and finishes the activity.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;

import com.lordator.app.util.CustomDialog;
import com.lordator.xshmha.view.PlayMusic;
import com.umeng.analytics.MobclickAgent;

/**
 * 闹钟响应
 */
public class AlarmalertCall extends Activity {
	/**
	 * 药品名
	 */
	private String medicineName;
	private KeyguardManager.KeyguardLock kl;
    private static AlarmalertCall instance;

    private static AlarmalertCall getInstance() {
        return instance;
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String ID = intent.getStringExtra("medichID");
        SharedPreferences testPreferences = getSharedPreferences("Remind_MedicineUtil",
				Context.MODE_PRIVATE);
		// The key is the ID followed by "MedicineUtil". A missing extra makes the key
		// "nullMedicineUtil", and any absent entry leaves an empty name in the message.
		medicineName = testPreferences.getString(ID+"MedicineUtil", "");

		Intent audio = new Intent(getApplicationContext(), PlayMusic.class);
		startService(audio);

		// The name of the private stopAlarm method is passed to the dialog as a plain string.
		new CustomDialog("您服用   " + medicineName + " 的时间到了",
				AlarmalertCall.this, "用药提醒", 1, AlarmalertCall.this, "stopAlarm", null,
				null, null).show();
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		kl = km.newKeyguardLock("unLock");
		kl.disableKeyguard(); // 解锁
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "bright");
		wl.acquire(); // 点亮屏幕
		wl.release(); // 释放

	}

	private void stopAlarm() {
		// Builds an intent for the same service class that onCreate started, so stopService
		// targets that service.
		Intent audio = new Intent(this, PlayMusic.class);
		stopService(audio); 	// 停止提醒音乐
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		// Re-enables the keyguard through the same lock object that onCreate disabled it with.
		if (kl != null) {
			kl.reenableKeyguard();
		}
		super.onDestroy();
	}
}
