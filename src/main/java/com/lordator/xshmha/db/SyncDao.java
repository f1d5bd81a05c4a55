/*
 * Keeps per-project records in the sync table and reads them back as UserProfile objects or as one
 * JSON array string. Queries, updates and deletes are limited to BaseActivity.projectId, a static
 * value read at call time, except queryAll, which reads every project. save counts rows with the
 * record's examineId inside one transaction, then either updates them or inserts a new row.
 * Methods reassign the shared database field and most close it in finally.
 */
package com.lordator.xshmha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lordator.casehistory.BaseActivity;
import com.lordator.xshmha.model.UserProfile;
import com.lordator.app.util.SyncDbHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncDao {
	private SyncDbHelper helper;
	private SQLiteDatabase database;
	
	public SyncDao(Context context){
		helper = new SyncDbHelper(context);
	}
	
	public void save(UserProfile record){
		database = helper.getWritableDatabase();
		database.beginTransaction();
		try{
			// If the count query throws, it returns 0, and the record is then inserted rather than
			// updated.
			if(countByExamineId(record.getExamineId())>0){
				updateByExamineId(record.getExamineId(), buildValues(record));
			}else{
				database.execSQL("insert into sync(updatetime,type,data,Datatype,projectId,examineId) values(?,?,?,?,?,?)",
						new Object[] { record.getUpdateTime(), record.getType(), record.getData(),record.getDataType(),record.getProjectId(),record.getExamineId()});
			}
			// Without this mark, endTransaction rolls back the update or insert.
			database.setTransactionSuccessful();
		}catch(Exception e){
			// the transaction is ended without being marked successful
		}finally{
			database.endTransaction();
			database.close();
		}
	}
	
	/**
	 * examineId is left out because it is the key that updateByExamineId matches on, so it never
	 * changes.
	 */
	private HashMap<String, String> buildValues(UserProfile record){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", record.getType());
		map.put("data", record.getData());
		map.put("updatetime", record.getUpdateTime());
		map.put("Datatype", record.getDataType());
		map.put("projectId", record.getProjectId());
		return map;
	}
	
	/**
	 * Only id, type, data and updatetime are copied, so Datatype, projectId and examineId stay
	 * unset on the returned records.
	 */
	public List<UserProfile> queryAll(){
		List<UserProfile> list=new ArrayList<UserProfile>();
		Cursor cursor = null;
		try{
			database = helper.getWritableDatabase();
			cursor = database.query("sync", null, null, null, null, null, "id desc");
			while(cursor.moveToNext()){
				UserProfile record = new UserProfile();
				record.setId(cursor.getInt(cursor.getColumnIndex("id")));
				record.setType(cursor.getString(cursor.getColumnIndex("type")));
				record.setData(cursor.getString(cursor.getColumnIndex("data")));
				record.setUpdateTime(cursor.getString(cursor.getColumnIndex("updatetime")));
				list.add(record);
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			close();
		}
		
		return list;
	}
	
	/**
	 * Returns the rows of one type for the current project, latest updatetime first. On an error
	 * the rows read before it are still returned.
	 */
	public List<UserProfile> queryByType(int type){
		List<UserProfile> list=new ArrayList<UserProfile>();
		Cursor cursor = null;
		try{
			database = helper.getWritableDatabase();
			cursor=database.query("sync"
					, null
					, "type=? and projectId=?"
					, new String[]{type + "", BaseActivity.projectId}
					, null
					, null
					, "updatetime desc");
			while(cursor.moveToNext()){
				UserProfile record = new UserProfile();
				record.setId(cursor.getInt(cursor.getColumnIndex("id")));
				record.setType(cursor.getString(cursor.getColumnIndex("type")));
				record.setData(cursor.getString(cursor.getColumnIndex("data")));
				record.setUpdateTime(cursor.getString(cursor.getColumnIndex("updatetime")));
				list.add(record);
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			close();
		}
		
		return list;
	}
	
	/**
	 * Joins the data column of the matching records into a JSON array.
	 */
	public String queryDataJson(){
		// Each data value is copied as it is, followed by a comma, so the result is a JSON array
		// only if every stored value is itself JSON text.
		Cursor cursor = null;
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		try{
			database = helper.getReadableDatabase();
			cursor = database.query(false, "sync", new String[]{ "data"}
			, "type=1 and Datatype!='D' and projectId=?", new String[]{BaseActivity.projectId}, null, null, null, null);
			while(cursor.moveToNext()){
				sb.append(cursor.getString(cursor.getColumnIndex("data")) + ",");
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Two rows with data {"a":1} and {"a":2} build [{"a":1},{"a":2}, and the trailing
			// comma becomes ]. With no rows only "[" is present, so "]" is appended to give "[]".
			if(sb.charAt(sb.length() - 1) == ','){
				sb.replace(sb.length() - 1, sb.length(), "]");
			}else{
				sb.append("]");
			}
			if(cursor!=null){
				cursor.close();
				close();
			}
		}
		
		return sb.toString();
	}
	
	public int countByExamineId(String examineId) {
		int count=0;
		Cursor cursor=null;
		try {
			database = helper.getReadableDatabase();
			cursor=database.rawQuery("select count(*) from sync "+
			" where examineId=? and ProjectID=?", 
			new String[]{examineId,BaseActivity.projectId});
			// count(*) always yields one row, so the loop reads it once. Any exception leaves
			// count at 0.
			while(cursor.moveToNext()){
				count=cursor.getInt(0);
			}
		} catch (Exception e) {
		} finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return count;
	}
	
	public void updateByExamineId(String examineId, Map<String, String> map){
		try{
			// A null map skips the update, but close() in finally still runs.
			if(map!=null){
				ContentValues values=new ContentValues();
				for(String key:map.keySet()){
					Log.i("updata", "key:"+key+"\nvalue:"+map.get(key));
					values.put(key, map.get(key));
				}
				database=helper.getWritableDatabase();
				database.update("sync", values, "examineId=? and projectId=?",new String[]{examineId+"", BaseActivity.projectId});
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			close();
		}
		
	}
	
	public void deleteById(int id){
		try{
			database=helper.getWritableDatabase();
			// Matching the id is not enough: the row must also belong to the current project, or
			// nothing is deleted.
			database.delete("sync", "id=? and projectId=?", new String[]{id+"", BaseActivity.projectId});
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			close();
		}
	}
	
	public void close(){
		// save() calls updateByExamineId inside its transaction; the handle is closed after it ends
		if(database!=null && !(database.isOpen() && database.inTransaction()))
			database.close();
	}
}
