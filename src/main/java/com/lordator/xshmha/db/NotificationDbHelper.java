/*
 * Creates notification.db with a notification table made of an autoincrement id and one text time
 * column.
 */
package com.lordator.xshmha.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * 通知配置
 */
public class NotificationDbHelper extends SQLiteOpenHelper {


	public static final String DATABASE_NAME = "notification.db";
	public static final int DATABASE_VERSION=1;

	public NotificationDbHelper(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String sql="create table if not exists notification(" +
				"id integer primary Key autoincrement," +
				"notificationLastTime varchar(50))";
		db.execSQL(sql);
	}

	/**
	 * Empty, so a higher DATABASE_VERSION leaves the table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

	}
}
