/*
 * Stores the questionSeeLastTime value of CaseItem objects in the questionlasttime table and lists
 * them back. It opens the database through QuestionTimeDbHelper into a shared field and leaves it
 * open until close() is called.
 */
package com.lordator.xshmha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordator.xshmha.list.CaseItem;

import java.util.ArrayList;
import java.util.List;

public class QuestionTimeDao {

	private SQLiteDatabase database;
	private QuestionTimeDbHelper helper;

	public QuestionTimeDao(Context context) {

		helper = new QuestionTimeDbHelper(context);
	}

	public void insert(CaseItem model) {

		ContentValues values=new ContentValues();
		values.put("questionSeeLastTime",model.getQuestionSeeLastTime());
		database=helper.getWritableDatabase();
		database.insert("questionlasttime", null, values);
	}

	/**
	 * Ordering by descending id puts the most recently inserted time at index 0. Each CaseItem is
	 * filled with that single value only.
	 */
	public List<CaseItem> queryAll() {

		database=helper.getWritableDatabase();
		Cursor cursor=database.query("questionlasttime", null, null, null, null, null, "id desc");
		List<CaseItem> models=new ArrayList<CaseItem>();
		while (cursor.moveToNext()) {
			CaseItem model=new CaseItem();
			model.setQuestionSeeLastTime(cursor.getString(cursor.getColumnIndex("questionSeeLastTime")));
			models.add(model);
		}

		cursor.close();
		return models;
	}

	/**
	 * Deletes every stored time.
	 */
	public void deleteAll() {

		database=helper.getWritableDatabase();
		database.delete("questionlasttime", null, null);
	}

   public void close(){
		if(database!=null){
    		database.close();
    	}
    }
}
