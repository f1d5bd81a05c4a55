/*
 * Names remind.db at version 1 and creates its remind table: an autoincrement id plus fourteen
 * text columns that RemindDao reads and writes by name.
 */
package com.lordator.xshmha.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RemindDbHelper extends SQLiteOpenHelper {
	public static final String DB_NAME="remind.db";
	public static final int DB_VERSION=1;
	public RemindDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Alarm is declared varchar(100) and the rest varchar(50), but SQLite stores text of any
		// length in either.
		db.execSQL("create table if not exists remind("+
				  "id integer primary key autoincrement,"+
				  "Datatype varchar(50),"+
				  "remindYaoID varchar(50),"+
				  "Createdate varchar(50),"+
				  "UpdateDate varchar(50),"+
				  "CreateUser varchar(50),"+
				  "BeginDate varchar(50),"+
				  "MedTime varchar(50),"+
				  "RemindTime varchar(50),"+
				  "Drug varchar(50),"+
				  "RepeatTime varchar(50),"+
				  "Contents varchar(50),"+
				  "Status varchar(50),"+
				  "ProjectID varchar(50),"+
				  "Alarm varchar(100)"+
				")");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
