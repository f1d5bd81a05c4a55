/*
 * Creates the health table inside health.db the first time the file is opened through this helper.
 */
package com.lordator.xshmha.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * 健康教育
 */
public class HealthDbHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "health.db";
	public static final int DATABASE_VERSION=1;

	public HealthDbHelper(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Every column except the autoincrement id holds text, and "if not exists" makes a
		// repeated create harmless.
		String sql="create table if not exists health(id integer primary key autoincrement," +
				"asID varchar(50)," +
				"Content varchar(500)," +
				"Orders varchar(50)," +
				"deleteflag varchar(50)," +
				"sorts varchar(50)," +
				"Title varchar(50)," +
				"TitleImage varchar(500)," +
				"projectID varchar(500)," +
				"UpdateDate varchar(50)," +
				"Types varchar(50))";
		db.execSQL(sql);
	}

	/**
	 * Empty, so raising DATABASE_VERSION would leave the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}

}
