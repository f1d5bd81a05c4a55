/*
 * Creates healthtipslasttime.db, version 1, with one table of text timestamps keyed by an
 * autoincrement id, which HealthTipsDao uses.
 */
package com.lordator.xshmha.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HealthTipsDbHelper extends SQLiteOpenHelper{
	public static final String DATABASE_NAME = "healthtipslasttime.db";
	public static final int DATABASE_VERSION =1;
	public HealthTipsDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table and column names must match the strings HealthTipsDao uses.
		String sql = "create table if not exists healthtipslasttime(id integer primary Key autoincrement,healthTipsLastTime varchar(50))";
		db.execSQL(sql);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		
	}

}
