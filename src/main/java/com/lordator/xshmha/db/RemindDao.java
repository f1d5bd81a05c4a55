/*
 * Stores and reads reminder records in the remind table of remind.db, copying each RemindItem
 * field to the column of the same name and back. Every method fetches a writable handle from the
 * helper and keeps it in the shared database field, so close() closes only the handle obtained
 * most recently, and no other method closes it. Updates and deletes match rows by the integer id
 * or by the remindYaoID text. The map-based updates use each map key as a column name.
 */
package com.lordator.xshmha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lordator.xshmha.model.RemindItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RemindDao {
	private RemindDbHelper helper;
	private SQLiteDatabase database;
	public RemindDao(Context context){
		helper=new RemindDbHelper(context);
	}
	/**
	 * The id is left out so that SQLite assigns the next autoincrement value.
	 */
	public void insert(RemindItem remindItem){
		ContentValues ctv=new ContentValues();
		ctv.put("Datatype", remindItem.getDataType());
		ctv.put("remindYaoID",remindItem.getRemindYaoId());
		ctv.put("Createdate", remindItem.getCreateDate());
		ctv.put("UpdateDate", remindItem.getUpdateDate());
		ctv.put("CreateUser", remindItem.getCreateUser());
		ctv.put("BeginDate", remindItem.getBeginDate());
		ctv.put("MedTime", remindItem.getMedTime());
		ctv.put("RemindTime", remindItem.getRemindTime());
		ctv.put("Drug", remindItem.getDrug());
		ctv.put("RepeatTime", remindItem.getRepeatTime());
		ctv.put("Contents", remindItem.getContents());
		ctv.put("ProjectID", remindItem.getProjectId());
		ctv.put("Status", remindItem.getStatus());
		ctv.put("Alarm", remindItem.getAlarm());
		database=helper.getWritableDatabase();
		// The row id returned by insert, or -1 on failure, is not passed back to the caller.
		database.insert("remind", null, ctv);
	}
	public List<RemindItem> queryAll(){
		List<RemindItem> list=new ArrayList<RemindItem>();
		database=helper.getWritableDatabase();
		// No selection is given, so every row is read, newest first, because autoincrement ids
		// only grow.
		Cursor cursor=database.query("remind"
				, null
				, null
				, null
				, null
				, null
				, "id desc");
		while(cursor.moveToNext()){
			RemindItem remindItem = new RemindItem();
			// getColumnIndex returns -1 for a name not in the result, so these names must match
			// the columns created in RemindDbHelper.
			remindItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
			remindItem.setDataType(cursor.getString(cursor.getColumnIndex("Datatype")));
			remindItem.setRemindYaoId(cursor.getString(cursor.getColumnIndex("remindYaoID")));
			remindItem.setCreateDate(cursor.getString(cursor.getColumnIndex("Createdate")));
			remindItem.setUpdateDate(cursor.getString(cursor.getColumnIndex("UpdateDate")));
			remindItem.setCreateUser(cursor.getString(cursor.getColumnIndex("CreateUser")));
			remindItem.setBeginDate(cursor.getString(cursor.getColumnIndex("BeginDate")));
			remindItem.setMedTime(cursor.getString(cursor.getColumnIndex("MedTime")));
			remindItem.setRemindTime(cursor.getString(cursor.getColumnIndex("RemindTime")));
			remindItem.setDrug(cursor.getString(cursor.getColumnIndex("Drug")));
			remindItem.setRepeatTime(cursor.getString(cursor.getColumnIndex("RepeatTime")));
			remindItem.setContents(cursor.getString(cursor.getColumnIndex("Contents")));
			remindItem.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
			remindItem.setProjectId(cursor.getString(cursor.getColumnIndex("ProjectID")));
			remindItem.setAlarm(cursor.getString(cursor.getColumnIndex("Alarm")));
			list.add(remindItem);
		}
		cursor.close();
		return list;
	}
	/**
	 * Each value is stored as text under its key's column. A null map does nothing, while an empty
	 * map reaches update with no values, which SQLiteDatabase rejects with
	 * IllegalArgumentException.
	 */
	public void updateById(int id, Map<String, String> map) {
		if(map!=null){
			ContentValues values=new ContentValues();
			for(String key:map.keySet()){
				Log.i("updata", "key:"+key+"\nvalue:"+map.get(key));
				values.put(key, map.get(key));
			}
			database=helper.getWritableDatabase();
			// id+"" turns the int into the bind argument, for example 7 becomes "7".
			database.update("remind", values, "id=?",new String[]{id+""});
		}
	}
	/****
	 * 修改提醒状态
	 * */
	public void updateStatusById(int id, String status) {
		database=helper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("Status", status);
		database.update("remind", values, "id=?",new String[]{id+""});
	}
	/**
	 * remindYaoID has no unique constraint, so every row sharing this value is updated.
	 */
	public void updateByRemindYaoID(String remindYaoID, Map<String, String> map) {
		if(map!=null){
			ContentValues values=new ContentValues();
			for(String key:map.keySet()){
				Log.i("updata", "key:"+key+"\nvalue:"+map.get(key));
				values.put(key, map.get(key));
			}
			database=helper.getWritableDatabase();
			database.update("remind", values, "remindYaoID=?",new String[]{remindYaoID+""});
		}
	}
	public void deleteById(int id){
		database=helper.getWritableDatabase();
		database.delete("remind", "id=?", new String[]{id+""});
	}
	public void deleteByRemindYaoID(String remindYaoID) {
		database=helper.getWritableDatabase();
		// Like the update above, this removes every row that carries the given remindYaoID.
		database.delete("remind", "remindYaoID=?", new String[]{remindYaoID+""});
	}
	public void deleteAll(){
		database=helper.getWritableDatabase();
		// A null where clause deletes all rows, but the AUTOINCREMENT counter is kept, so later
		// ids continue past the old highest one.
		database.delete("remind",null,null);
	}
	/**
	 * Before any other call the field is null and nothing happens.
	 */
	public void close(){
		if(database!=null)
			database.close();
	}
}
