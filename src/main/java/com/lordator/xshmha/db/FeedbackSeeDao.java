/*
 * Records and lists the times stored in the feedbackseelasttime table of FeedbackSeeDbHelper's
 * database. Each method opens a writable database into the database field and leaves it open;
 * callers close it with closeDatabase, and exceptions reach the caller.
 */
package com.lordator.xshmha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordator.xshmha.bean.FeedbackGroup;

import java.util.ArrayList;
import java.util.List;

public class FeedbackSeeDao {
	private FeedbackSeeDbHelper dbHelper;
	private SQLiteDatabase database;

	public FeedbackSeeDao(Context context) {
		dbHelper = new FeedbackSeeDbHelper(context);
	}

	public void insert(FeedbackGroup page) {
		ContentValues values = new ContentValues();
		values.put("feedBackSeeLastTime", page.getFeedBackSeeLastTime());
		database = dbHelper.getWritableDatabase();
		database.insert("feedbackseelasttime", null, values);
	}

	/**
	 * Orders by id descending, so index 0 of the list is the most recently inserted time.
	 */
	public List<FeedbackGroup> getAllFeedback() {
		database = dbHelper.getWritableDatabase();
		Cursor cursor = database.query("feedbackseelasttime", null, null, null,
				null, null, "id desc");
		List<FeedbackGroup> list = new ArrayList<FeedbackGroup>();
		while (cursor.moveToNext()) {
			FeedbackGroup page = new FeedbackGroup();
			page.setFeedBackSeeLastTime(cursor.getString(cursor
					.getColumnIndex("feedBackSeeLastTime")));
			list.add(page);
		}
		cursor.close();
		return list;
	}

	public void deleteAll() {
		database = dbHelper.getWritableDatabase();
		database.delete("feedbackseelasttime", null, null);
	}

	/**
	 * Closes only the handle opened by the latest call.
	 */
	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}
}
