/*
 * Stores and lists the times in the healthtipslasttime table of HealthTipsDbHelper's database.
 * Every method opens a writable database into the database field without closing it, so callers
 * finish with closeDatabase; errors propagate to the caller.
 */
package com.lordator.xshmha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordator.xshmha.bean.HealthTips;

import java.util.ArrayList;
import java.util.List;

public class HealthTipsDao {
	private HealthTipsDbHelper dbHelper;
	private SQLiteDatabase database;
	
	public HealthTipsDao(Context context){
		dbHelper = new HealthTipsDbHelper(context);
	}
	public void insert(HealthTips page){
		ContentValues values = new ContentValues();
		values.put("healthTipsLastTime", page.getHealthTipsLastTime());
		database = dbHelper.getWritableDatabase();
		database.insert("healthtipslasttime", null, values);
	}
	
	public List<HealthTips> getAllHealthTips(){
		database = dbHelper.getWritableDatabase();
		// Orders by id descending, so the first item is the most recently inserted time.
		Cursor cursor = database.query("healthtipslasttime", null, null, null, null, null, "id desc");
		List<HealthTips> list = new ArrayList<HealthTips>();
		while(cursor.moveToNext()){
			HealthTips page = new HealthTips();
			page.setHealthTipsLastTime(cursor.getString(cursor.getColumnIndex("healthTipsLastTime")));
			list.add(page);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Removes every row; later inserts still get ids above the old ones because of autoincrement.
	 */
	public void deleteAll(){
		database = dbHelper.getWritableDatabase();
		database.delete("healthtipslasttime", null, null);
	}
	public void closeDatabase(){
		if(database != null){
			database.close();
		}
	}
}
