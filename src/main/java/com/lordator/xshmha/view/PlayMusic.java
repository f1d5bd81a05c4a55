package com.lordator.xshmha.view;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

/**
 * 提醒音乐：闹钟界面（AlarmalertCall、AlarmalertCallTimePick）用 startService 开始播放，
 * 用 stopService 停止。播放系统默认闹钟铃声，循环直到服务停止。
 */
public class PlayMusic extends Service {

	private MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * A second start while the sound plays keeps the same player.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (player == null) {
			try {
				Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
				if (uri == null) {
					// 没有设置闹钟铃声时用通知铃声
					uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				}
				player = new MediaPlayer();
				player.setDataSource(this, uri);
				player.setAudioStreamType(AudioManager.STREAM_ALARM);
				player.setLooping(true);
				player.prepare();
				player.start();
			} catch (Exception e) {
				Log.d("error", "PlayMusic--onStartCommand" + e.getMessage());
				releasePlayer();
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}

	private void releasePlayer() {
		if (player != null) {
			try {
				if (player.isPlaying()) {
					player.stop();
				}
			} catch (Exception e) {
				Log.d("error", "PlayMusic--stop" + e.getMessage());
			}
			player.release();
			player = null;
		}
	}
}
