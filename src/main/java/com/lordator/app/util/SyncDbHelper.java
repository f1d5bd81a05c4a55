/*
 * Opens the local sync.db SQLite database. On first use it creates one table, sync, whose rows
 * hold a type, a data text, an update time, a data type, a project id and an examine id.
 */
package com.lordator.app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SyncDbHelper extends SQLiteOpenHelper{

	public static final int	DB_VERSION	= 1;
	public static final String	DB_NAME		= "sync.db";

	public SyncDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists sync(id integer primary key autoincrement,type varchar(50),data varchar(1000),updatetime datetime,Datatype varchar(10),projectId varchar(50),examineId varchar(50))");
	}


	/**
	 * With DB_VERSION at 1 no upgrade runs, so a schema change would need steps here and a higher
	 * version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
