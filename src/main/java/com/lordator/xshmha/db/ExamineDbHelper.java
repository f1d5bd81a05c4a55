/*
 * Defines examinedata.db, version 1, holding one examime table keyed by an autoincrement id whose
 * other fields are all declared as varchar text.
 */
package com.lordator.xshmha.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//检查检验数据的数据库类
public class ExamineDbHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "examinedata.db";
	public static final int DATABASE_VERSION = 1;
	/**
	 * Must stay equal to the table name written in the create statement below.
	 */
	public static final String TABLE_NAME = "examime";
	public ExamineDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column after examinedataID is declared null, so rows may leave it empty; Data is
		// declared with length 1000 and the others with 50.
		String sql = "create table if not exists examime(id integer primary key autoincrement,examinedataID varchar(50),"
				+ "CreateDate varchar(50) null,UpdateDate varchar(50) null,UserID varchar(50) null,"
				+ "Data varchar(1000) null,ConfigType varchar(50) null,ProjectID varchar(50) null,"
				+ "DataType varchar(50) null,itemId varchar(50) null,result varchar(50) null,score varchar(50) null,"
				+"nextDate varchar(50) null)";
		db.execSQL(sql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}

}
