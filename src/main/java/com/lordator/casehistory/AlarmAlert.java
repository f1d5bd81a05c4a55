/*
 * Alarm screen started by an Intent carrying content, title and time extras. onCreate plays the
 * default alarm ringtone, starts repeating vibration and shows a dialog. The dialog's title is the
 * time and its message is the content. Its cancel button passes this activity to
 * AlarmDismissListener, which can reach the package-visible player and vibrator fields.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;

import com.lordator.xshmha.database.DatabaseHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

/**
 * ActivityName：AlarmAlert.java
 * Description:	 闹钟提醒类
 * 
 */
public class AlarmAlert extends Activity {
	private DatabaseHelper alarmHelper;
	Vibrator vibrator;
	MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		alarmHelper = new DatabaseHelper(this);
		Intent intent = getIntent();
		intent.getStringExtra("_id");
		String content = intent.getStringExtra("content");
		// The "title" extra holds a file path. When it is absent, the content text is used as the
		// path instead.
		String path = intent.getStringExtra("title");
		String time = intent.getStringExtra("time");
		File cycleFile = null;
		if (player == null) {
			player = new MediaPlayer();
			if (path != null) {
				cycleFile = new File(path);
			} else {
				cycleFile = new File(content);
			}
			try {
				if (!cycleFile.exists()) {
					player.setDataSource(AlarmAlert.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
				} else {
					player.setDataSource(AlarmAlert.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
				}
				// prepare() is synchronous and blocks until the ringtone is ready. If it throws
				// IOException, vibration and the dialog are skipped.
				player.prepare();
				player.start();
				// The pattern {0, 1000, 1000} with repeat index 0 starts at once, vibrates 1 s,
				// pauses 1 s, then loops from the start until cancelled.
				vibrator.vibrate(new long[] { 0, 1000, 1000 }, 0);
				AudioManager max = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
				AlertDialog.Builder dialog = new AlertDialog.Builder(AlarmAlert.this).setTitle(time).setMessage(content).setNegativeButton("取消", new AlarmDismissListener(this));
				dialog.show();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.getApplicationContext());
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	};
}
