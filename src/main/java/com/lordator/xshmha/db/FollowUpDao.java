/*
 * Maps Resident follow-up records to rows of the followup table in FollowUpDbHelper's database.
 * insert and getAllFollowUps copy each Resident field to or from its column. Rows can then be
 * updated or deleted either by the local autoincrement id or by the remindId column. Each method
 * opens a writable database into the shared database field and does not close it; callers end with
 * closeDatabase, and SQLite exceptions propagate.
 */
package com.lordator.xshmha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lordator.xshmha.model.Resident;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FollowUpDao {

	private FollowUpDbHelper dbHelper;

	private SQLiteDatabase database;

	public FollowUpDao(Context context) {
		dbHelper = new FollowUpDbHelper(context);
	}

	/**
	 * 插入一条日程
	 * 
	 * @param followUp
	 */
	public void insert(Resident followUp) {
		// Column names here must match FollowUpDbHelper's create statement; day2 and time3 hold
		// the visit date and visit time.
		ContentValues contentValues = new ContentValues();
		contentValues.put("types", followUp.getDataType());
		contentValues.put("remindId", followUp.getId());
		contentValues.put("Createdate", followUp.getCreateDate());
		contentValues.put("UpdateDate", followUp.getUpdateDate());
		contentValues.put("CreateUser", followUp.getCreateUser());
		contentValues.put("Subject", followUp.getSubject());
		contentValues.put("day2", followUp.getVisitDate());
		contentValues.put("time3", followUp.getVisitTime());
		contentValues.put("RemindTime", followUp.getRemindTime());
		contentValues.put("Contents", followUp.getContents());
		contentValues.put("projectID", followUp.getProjectId());
		contentValues.put("Status", followUp.getStatus());
		contentValues.put("Alarms", followUp.getAlarm());
		// No id is put, so each insert gets a new autoincrement id, and the same remindId can be
		// stored in more than one row.
		database = dbHelper.getWritableDatabase();
		database.insert("followup", null, contentValues);
	}

	public List<Resident> getAllFollowUps() {
		database = dbHelper.getWritableDatabase();
		// Returns the newest rows first, by id.
		Cursor cursor = database.query("followup", null, null, null, null,
				null, "id desc");
		List<Resident> followUps = new ArrayList<Resident>();
		while (cursor.moveToNext()) {
			Resident followUp = new Resident();
			// The row id is returned through rowId. It is the key that updateById and
			// deleteById expect.
			followUp.setRowId(cursor.getInt(cursor.getColumnIndex("id")));
			followUp.setDataType(cursor.getString(cursor
					.getColumnIndex("types")));
			followUp.setId(cursor.getString(cursor
					.getColumnIndex("remindId")));
			followUp.setCreateDate(cursor.getString(cursor
					.getColumnIndex("Createdate")));
			followUp.setUpdateDate(cursor.getString(cursor
					.getColumnIndex("UpdateDate")));
			followUp.setCreateUser(cursor.getString(cursor
					.getColumnIndex("CreateUser")));
			followUp.setSubject(cursor
					.getString(cursor.getColumnIndex("Subject")));
			followUp.setVisitDate(cursor.getString(cursor
					.getColumnIndex("day2")));
			followUp.setVisitTime(cursor.getString(cursor
					.getColumnIndex("time3")));
			followUp.setRemindTime(cursor.getString(cursor
					.getColumnIndex("RemindTime")));
			followUp.setContents(cursor.getString(cursor
					.getColumnIndex("Contents")));
			followUp.setProjectId(cursor.getString(cursor
					.getColumnIndex("projectID")));
			followUp.setStatus(cursor.getString(cursor
					.getColumnIndex("Status")));
			followUp.setAlarm(cursor.getString(cursor
					.getColumnIndex("Alarms")));
			followUps.add(followUp);
		}
		cursor.close();
		return followUps;
	}

	/**
	 * Each map key is used as a column name exactly as given, so keys must match followup columns
	 * such as Status or Subject; a null map changes nothing and does not open the database.
	 */
	public void updateById(int id, Map<String, String> items) {
		if (items == null) {
			return;
		}
		ContentValues contentValues = new ContentValues();
		Iterator<String> iter = items.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			Log.i("updata", "key:" + key + "\nvalue:" + items.get(key));
			contentValues.put(key, items.get(key));
		}
		database = dbHelper.getWritableDatabase();
		database.update("followup", contentValues, "id=?",
				new String[] { id + "" });
	}
	/**
	 * Changes only the Status column, which insert fills from getStatus.
	 */
	public void updateStatus(int id, String status) {
		database = dbHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("Status", status);
		database.update("followup", contentValues, "id=?",
				new String[] { id + "" });
	}
	/**
	 * Handles columns the same way as updateById, but updates every row holding the given
	 * remindId, which may be several.
	 */
	public void updateByRemindId(String RemindId, Map<String, String> items) {
		if (items == null) {
			return;
		}
		ContentValues contentValues = new ContentValues();
		Iterator<String> iter = items.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			Log.i("updata", "key:" + key + "\nvalue:" + items.get(key));
			contentValues.put(key, items.get(key));
		}
		database = dbHelper.getWritableDatabase();
		database.update("followup", contentValues, "remindId=?",
				new String[] { RemindId + "" });
	}

	/**
	 * Deletes at most one row, since id is the primary key.
	 */
	public void deleteById(int id) {
		database = dbHelper.getWritableDatabase();
		database.delete("followup", "id=?", new String[] { id + "" });
	}
	
	/**
	 * Removes every row holding this remindId; a null RemindId becomes the text null through the
	 * string concatenation.
	 */
	public void deleteByRemindId(String RemindId) {
		database = dbHelper.getWritableDatabase();
		database.delete("followup", "remindId=?", new String[] { RemindId + "" });
	}

	/**
	 * Closes only the handle opened by the latest call.
	 */
	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}

	/**
	 * Empties the table; autoincrement keeps new ids above the highest id used before.
	 */
	public void deleteAll() {
		database = dbHelper.getWritableDatabase();
		database.delete("followup", null, null);
	}
}
