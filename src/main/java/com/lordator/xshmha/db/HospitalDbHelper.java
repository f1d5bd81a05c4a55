/*
 * Creates Hospital.db with one Hospital table that holds an autoincrement id and a hospital name.
 */
package com.lordator.xshmha.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * 医院配置
 */
public class HospitalDbHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "Hospital.db";
	public static final int DATABASE_VERSION=1;

	public HospitalDbHelper(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String sql="create table if not exists Hospital(id integer " +
				"primary key autoincrement,"+
				"hospitalnameString varchar(100))";
		db.execSQL(sql);
	}

	/**
	 * Empty, so a version increase changes nothing in an existing database.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

	}
}
