/*
 * Creates drug.db at schema version 1 with one table of auto-numbered drug names, which DrugDao
 * reads and writes.
 */
package com.lordator.xshmha.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 常用药物智能提示数据表
 *
 */
public class DrugDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "drug.db";
    public static final int DATABASE_VERSION = 1;

    /**
     * @param context
     */
    public DrugDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        
        // Because of if not exists, the statement does nothing when the table is already there.
        String sql = "create table if not exists drug(id integer primary key autoincrement,drugName varchar(50))";
        db.execSQL(sql);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
       
    }

}
