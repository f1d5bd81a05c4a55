/*
 * Creates followup.db, version 1, with the followup table that FollowUpDao uses. The table has an
 * autoincrement id plus thirteen varchar columns for type, remind id, dates, creator, subject,
 * visit day and time, reminder, contents, project, status and alarms.
 */
package com.lordator.xshmha.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FollowUpDbHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "followup.db";

	public static final int DATABASE_VERSION = 1;

	public FollowUpDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// These column names are shared with FollowUpDao's ContentValues keys and with any map
		// keys passed to its update methods.
		String sql = "create table if not exists followup(id integer primary key autoincrement,"
				+ "types varchar(50),remindId varchar(50),Createdate varchar(50),UpdateDate varchar(50),CreateUser varchar(50),Subject varchar(50),day2 varchar(50),"
				+ "time3 varchar(50),RemindTime varchar(50),Contents varchar(50),projectID varchar(50),"
				+ "Status varchar(50),Alarms varchar(50))";
		db.execSQL(sql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
