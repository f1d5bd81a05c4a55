/*
 * Shows a follow-up reminder, and CallAlarm starts it when a time point is reached. It starts the
 * PlayMusic service and reads a title stored under the "followUpID" extra. It shows that title in
 * a dialog, then disables the keyguard and wakes the screen. The keyguard lock is held in kl until
 * onDestroy re-enables it. stopAlarm stops the music service and closes the activity.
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
 * 拨打时间点提醒
 */
public class AlarmalertCallTimePick extends Activity {
    private static AlarmalertCallTimePick instance;
    private KeyguardManager.KeyguardLock kl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String ID = intent.getStringExtra("followUpID");// 获取随访ID
		/**
		 * 开启音乐
		 */
		Intent audio = new Intent(this, PlayMusic.class);
		startService(audio);
		/*
		 * 获取提醒标题
		 */
        Context context1 = getApplicationContext();
        SharedPreferences testPreferences = context1.getSharedPreferences("Remind_TitleNameUtil",
				Context.MODE_PRIVATE);
		// The key is the follow-up ID plus "titlename". CallAlarm's intent carries no extras, so
		// ID is null there and the key becomes "nulltitlename". An absent entry gives an empty
		// dialog title.
		String titleName = testPreferences.getString(ID+"titlename", "");
		// The dialog receives the private method name "stopAlarm" as a string.
		new CustomDialog(titleName, this,
				"随访提醒", 1, this, "stopAlarm", null, null, null).show();
		/*
		 * 唤醒手机
		 */
		KeyguardManager km = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
        kl = km.newKeyguardLock("unLock");
        //解锁
        kl.disableKeyguard();
        //获取电源管理器对象
        PowerManager pm=(PowerManager) getSystemService(Context.POWER_SERVICE);
        //获取PowerManager.WakeLock对象
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
        wl.acquire(); //点亮屏幕
        wl.release(); //任务结束后释放

	}

	private void stopAlarm() {

		/**
		 * 停止音乐
		 */
		Intent audio = new Intent(this, PlayMusic.class);
		stopService(audio);

		this.finish();
	}

    private static AlarmalertCallTimePick getInstance() {
        return instance;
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
		if (kl != null) {
			// Undoes the disableKeyguard call from onCreate, using the same KeyguardLock instance.
			kl.reenableKeyguard();
		}
		super.onDestroy();
	}
}
