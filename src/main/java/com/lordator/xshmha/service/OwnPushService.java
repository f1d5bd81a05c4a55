/*
 * Sticky service that, when created, starts push messaging with the value Util.getMetaValue2
 * returns for api_key and registers a custom notification style whose layout and view ids are
 * looked up by name. startKeepLiveAlarm can schedule a repeating wake-up alarm that starts this
 * service again every 5 seconds with the keepLive action. onStartCommand does nothing with that
 * intent beyond returning START_STICKY, so each alarm only makes sure the service is started.
 */
package com.lordator.xshmha.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;
import android.util.Log;

import com.lordator.casehistory.R;
import com.lordator.app.util.Util;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;

//有关推送的服务
public class OwnPushService extends Service{
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; the incoming
		// intent, keepLive ones included, is never examined.
		return START_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("short", "OwnPushService---");
		Context context = this.getApplicationContext();
        Resources resources = context.getResources();
        String pkgName = context.getPackageName();
        // Push registration happens once per service creation, before the notification style below
        // is registered.
        PushManager.startWork(context, 0, Util.getMetaValue2(context, "api_key"));
        //此处进行自定义样式 begin
        CustomPushNotificationBuilder cBuilder =  new CustomPushNotificationBuilder(
        		                 resources.getIdentifier( //通知自定义布局
                                "notification_custom_builder", "layout", pkgName),
                                resources.getIdentifier( //小图标
                                "notification_icon", "id", pkgName),
                                resources.getIdentifier( //标题
                                "notification_title", "id", pkgName),
                                resources.getIdentifier( //内容
                                "notification_text", "id", pkgName)
                                );
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults( Notification.DEFAULT_VIBRATE 
                          | Notification.DEFAULT_SOUND);  //默认提示音和震动
        cBuilder.setStatusbarIcon(context.getApplicationInfo().icon); //设置为应用程序图标
        cBuilder.setLayoutDrawable(R.drawable.about_xsh);
        // Registers the style under builder id 1, so only notifications that name that id use this
        // layout.
        PushManager.setNotificationBuilder(context, 1, cBuilder);
        //此处进行自定义样式 end
	}
	private static final String keepLiveAction="keepLive";//保持连接
    /**
     * 5 * 1000 = 5000 ms between alarm firings.
     */
    private static final long alarmIntervalMillis = 5*1000;//5秒钟
    public void startKeepLiveAlarm(){
    	Intent intent=new Intent();
    	intent.setClass(this, OwnPushService.class);
    	intent.setAction(keepLiveAction);
    	// Request code 0 and flags 0 give an intent that matches any earlier one, so calling this
    	// again replaces the existing alarm instead of adding a second.
    	PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
    	AlarmManager mAlarm=(AlarmManager) getSystemService(ALARM_SERVICE);
    	// RTC_WAKEUP fires first at the current wall-clock time and can wake the device; each
    	// firing delivers the keepLive intent to onStartCommand.
    	mAlarm.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(), alarmIntervalMillis, pendingIntent);
    }
    @Override
    public void onDestroy() {
    	Log.d("short", "OwnpushService--onDestory");
    }
	
}
