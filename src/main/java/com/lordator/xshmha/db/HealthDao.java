/*
 * Keeps BookInfo entries in the health table of health.db, created by HealthDbHelper, with one
 * column per BookInfo field and asID as the key for updates and deletes. Each method reopens the
 * database through the helper into the shared database field and leaves it open, so the caller
 * finishes with close(). No method catches exceptions, so database errors reach the caller.
 */
package com.lordator.xshmha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordator.xshmha.list.BookInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HealthDao {

	private SQLiteDatabase database;
	private HealthDbHelper helper;

	public HealthDao(Context context) {
		helper = new HealthDbHelper(context);
	}

	/**
	 * Each field is stored as given, and null becomes SQL NULL. asID is not unique in the table,
	 * so later updates and deletes by asID affect every row that shares it.
	 */
	public void insert(BookInfo model) {

		ContentValues values=new ContentValues();
		values.put("asID",model.getAsId());
		values.put("Content", model.getContent());
		values.put("Orders",model.getOrders());
		values.put("deleteflag",model.getDeleteFlag());
		values.put("sorts",model.getSorts());
		values.put("Title",model.getTitle());
		values.put("TitleImage",model.getTitleImage());
		values.put("projectID",model.getProjectId());
		values.put("UpdateDate",model.getUpdateDate());
		values.put("Types",model.getTypes());
		database=helper.getWritableDatabase();
		database.insert("health", null, values);
	}

	/**
	 * Ordering by the autoincrement id descending puts the most recently inserted row at index 0;
	 * an empty table gives an empty list.
	 */
	public List<BookInfo> queryAll() {

		database=helper.getWritableDatabase();
		Cursor cursor=database.query("health", null, null, null, null, null, "id desc");
		List<BookInfo> models=new ArrayList<BookInfo>();
		while (cursor.moveToNext()) {
			BookInfo model=new BookInfo();
			model.setAsId(cursor.getString(cursor.getColumnIndex("asID")));
			model.setContent(cursor.getString(cursor.getColumnIndex("Content")));
			model.setSorts(cursor.getString(cursor.getColumnIndex("sorts")));
			model.setOrders(cursor.getString(cursor.getColumnIndex("Orders")));
			model.setDeleteFlag(cursor.getString(cursor.getColumnIndex("deleteflag")));
			model.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
			model.setTitleImage(cursor.getString(cursor.getColumnIndex("TitleImage")));
			model.setProjectId(cursor.getString(cursor.getColumnIndex("projectID")));
			model.setUpdateDate(cursor.getString(cursor.getColumnIndex("UpdateDate")));
			model.setTypes(cursor.getString(cursor.getColumnIndex("Types")));
			models.add(model);
		}
		cursor.close();
		return models;
	}

	/**
	 * asId+"" sends the text "null" for a null ID instead of a null argument.
	 */
	public void deleteByAsId(String asId) {

		database=helper.getWritableDatabase();
		database.delete("health", "asID=?", new String[]{asId+""});
	}
	
	public void updateOrders(String asId,String orders){
		database=helper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("Orders",orders);
		database.update("health", values, "asID=?", new String[]{asId});
	}
	
	public void updateDeleteFlag(String asId,String flag){
		database=helper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("deleteflag",flag);
		database.update("health", values, "asID=?", new String[]{asId});
	}
	
	/**
	 * Each map key is used as a column name, so keys must match the health table's columns. A null
	 * map leaves the database untouched and does not open it.
	 */
	public void updateFields(String asId,Map<String, String> fields){
		if(fields!=null){
			ContentValues values=new ContentValues();
			for(String key:fields.keySet()){
				values.put(key,fields.get(key));
			}
			database=helper.getWritableDatabase();
			database.update("health", values, "asID=?", new String[]{asId+""});
		}
	}

	public void deleteAll() {

		database=helper.getWritableDatabase();
		database.delete("health", null, null);
	}

	public void close() {
		if (database!=null) database.close();
	}
}
