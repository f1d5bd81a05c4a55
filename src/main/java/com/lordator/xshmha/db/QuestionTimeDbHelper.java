/*
 * Creates and opens the questionlasttime.db SQLite file at version 1, whose single table holds an
 * autoincrement id and one text column, questionSeeLastTime.
 */
package com.lordator.xshmha.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QuestionTimeDbHelper extends SQLiteOpenHelper{

	public static final String DB_NAME="questionlasttime.db";
	public static final int DB_VERSION=1;
	public QuestionTimeDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the file is first created, and "if not exists" makes a rerun harmless;
		// SQLite does not enforce the 50 in varchar(50).
		db.execSQL("create table if not exists questionlasttime("+
				 "id integer primary Key autoincrement,"+
				 "questionSeeLastTime varchar(50)"+
				")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
