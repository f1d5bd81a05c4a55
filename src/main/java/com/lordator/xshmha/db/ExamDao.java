/*
 * Stores and reads visit records in the examime table of the database opened by ExamineDbHelper,
 * converting between Visit objects and rows. Every public method opens the database through the
 * helper into the shared database field and closes it again in a finally block through close(), so
 * each call starts with a fresh connection. Every query, update and keyed delete except
 * countByUser also filters on the static BaseActivity.projectId, which must be set before they
 * run; deleteAll clears every project. Query methods send each row through readRows, which hands
 * the raw Data text and any TaskRecord list to HttpUtil.parseOptions to fill the visit's field
 * values. Errors raised inside the try blocks are caught and show up only as return values or a
 * printed stack trace.
 */
package com.lordator.xshmha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lordator.casehistory.BaseActivity;
import com.lordator.xshmha.model.TaskRecord;
import com.lordator.xshmha.model.Visit;
import com.lordator.app.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamDao {

	/**
	 * One field holds the connection for whichever call ran last; it is reassigned from the helper
	 * at the start of each call and closed by close().
	 */
	private SQLiteDatabase database;
	private ExamineDbHelper helper;

	public ExamDao(Context context) {

		helper = new ExamineDbHelper(context);
	}
	
	/**
	 * Inserts all visits in one transaction, using one compiled statement that is rebound for each
	 * visit. Returns 1 when every insert succeeds. If any insert throws, the transaction ends
	 * without being marked successful, so the rows inserted so far are rolled back and 0 is
	 * returned. For example, with three visits where the second has a null examinedata ID, the
	 * only column not replaced by "", bindString throws, the first row is undone and the result is
	 * 0.
	 */
	public int insertAll(List<Visit> visits){
		
		database = helper.getWritableDatabase();
        try {
        	SQLiteStatement stat = database.compileStatement("insert into examime(examinedataID," +
                    "CreateDate,UpdateDate,Data,ConfigType,DataType,UserID,itemId,result,score," +
                    "nextDate,ProjectID) values(?,?,?,?,?,?,?,?,?,?,?,?)");									                      //绑定参数
        	// The transaction starts after the statement is compiled, so every executeInsert below
        	// belongs to it.
        	database.beginTransaction();
        	for(Visit vo:visits){
        		stat.bindString(1, vo.getExamineDataId());		            			//ID
        		// Null fields are replaced by "" on the caller's own Visit objects because
        		// bindString does not accept null, so after this call those objects hold ""
        		// instead of null.
        		if(vo.getCreateDate()==null) vo.setCreateDate("");
        		stat.bindString(2, vo.getCreateDate());		            			//CreateDate
        		if(vo.getUpdateDate()==null) vo.setUpdateDate("");
        		stat.bindString(3, vo.getUpdateDate());					            //UpdateDate
        		if(vo.getData()==null) vo.setData("");
        		stat.bindString(4, vo.getData());
        		if(vo.getConfigType()==null) vo.setConfigType("");
        		stat.bindString(5, vo.getConfigType());	    			            //ConfigType
        		if(vo.getDataType()==null) vo.setDataType("");
        		stat.bindString(6, vo.getDataType());				                //DataType
        		if(vo.getUserId()==null) vo.setUserId("");
        		stat.bindString(7, vo.getUserId());
        		if(vo.getItemId()==null) vo.setItemId("");
        		stat.bindString(8, vo.getItemId());
        		if(vo.getResult()==null) vo.setResult("");
        		stat.bindString(9, vo.getResult());
        		if(vo.getScore()==null) vo.setScore("");
        		stat.bindString(10, vo.getScore());
        		if(vo.getNextDate()==null) vo.setNextDate("");
        		stat.bindString(11, vo.getNextDate());
        		if(vo.getProjectId()==null) vo.setProjectId("");
        		stat.bindString(12, vo.getProjectId());
        		
        		stat.executeInsert();
        	}
			// Reached only when every visit was inserted; without it, endTransaction in finally
			// rolls back all rows.
			database.setTransactionSuccessful();
	    } catch (Exception e) {
	    	return 0;
	    } finally{
	    	database.endTransaction();
	    	close();
	    }
		return 1;
	}
	
	/**
	 * Counts this user's rows across all projects, because no ProjectID condition is applied.
	 * Returns 0 if the query throws, since the exception is swallowed.
	 */
	public int countByUser(String userId){
		int count=0;
    	Cursor cursor=null;
    	try{
    		database=helper.getReadableDatabase();
    		String sql="select count(*) from examime where UserID=?";
	    	cursor=database.rawQuery(sql, new String[]{userId});
			// count(*) yields exactly one row, so the loop reads it once; count keeps 0 if no row
			// comes back.
			while(cursor.moveToNext()){
				count=cursor.getInt(0);
			}
    	} catch(Exception e){
    	} finally{
    		if (cursor!=null) cursor.close();
    		close();
    	}
		return count;
	}
	
	public int countByExamineData(String eID){
		
		int count=0;
		Cursor cursor=null;
		try{
			database=helper.getReadableDatabase();
			String sql="select count(*) from examime where examinedataID=? and ProjectID=?";
			// Unlike countByUser, the count is limited to the project in BaseActivity.projectId.
			cursor=database.rawQuery(sql, new String[]{ eID,BaseActivity.projectId});
			while(cursor.moveToNext()){
				count=cursor.getInt(0);
			}
		} catch(Exception e){
		} finally{
			if (cursor!=null) cursor.close();
			close();
		}
		return count;
	}

	/**
	 * Inserts one visit outside any transaction. Unlike insertAll, null fields are stored as SQL
	 * NULL rather than "", so readers of the table can meet both forms. Errors are printed and
	 * otherwise ignored, so the caller cannot tell whether the row was written.
	 */
	public void insert(Visit m) {

		try{
    		ContentValues values=new ContentValues();
    		values.put("examinedataID",m.getExamineDataId());
    		values.put("CreateDate",m.getCreateDate());
    		values.put("UpdateDate",m.getUpdateDate());
    		values.put("Data",m.getData());
    		values.put("ConfigType",m.getConfigType());
    		values.put("ProjectID",m.getProjectId());
    		values.put("DataType",m.getDataType());
    		values.put("UserID",m.getUserId());
    		values.put("itemId",m.getItemId());
    		values.put("result",m.getResult());
    		values.put("score",m.getScore());
    		values.put("nextDate",m.getNextDate());
	    	database=helper.getWritableDatabase();
	    	database.insert("examime", null, values);
    	} catch(Exception e){
    		e.printStackTrace();
    	} finally{
    		close();
    	}
	}
	
	/**
	 * Returns this project's visits whose ConfigType equals the lowercased configType. createData
	 * is wrapped in a one-element TaskRecord list, which readRows passes on to
	 * HttpUtil.parseOptions. A null configType throws inside the try, and an empty list is
	 * returned.
	 */
	public List<Visit> queryByConfigType(String configType,String createData){

		List<Visit> exams=new ArrayList<Visit>();
		try{
	    	database=helper.getReadableDatabase();
	    	Cursor cursor=database.query("examime", null, "ConfigType=? and ProjectID=?",
	    			new String[]{configType.toLowerCase(), BaseActivity.projectId}, null, null, null);
			List<TaskRecord> records=new ArrayList<TaskRecord>();
			TaskRecord record=new TaskRecord();
			record.setCreateDate(createData);
			records.add(record);
			readRows(cursor, exams, records);
	    	cursor.close();
    	} catch(Exception e){
    		e.printStackTrace();
    	} finally{
    		close();
    	}
		
		return exams;
	}
	
	/**
	 * Returns visits with the given examinedata ID in the current project; parseOptions gets no
	 * TaskRecord list here.
	 */
	public List<Visit> queryByExamineData(String eID){
		
		List<Visit> exams=new ArrayList<Visit>();
    	try{
	    	database=helper.getReadableDatabase();
	    	Cursor cursor=database.query("examime", null, "examinedataID=? and ProjectID=?", 
	    			new String[]{eID, BaseActivity.projectId}, null, null, null);
			readRows(cursor, exams, null);
	    	cursor.close();
    	} catch(Exception e){
    		e.printStackTrace();
    	} finally{
    		close();
    	}
		
		return exams;
	}

	/**
	 * Returns this project's visits whose ConfigType matches any record's config type, lowercased.
	 * Null records and records without a config type are skipped, and the whole data list is still
	 * passed on to readRows for parsing.
	 */
	public List<Visit> queryByConfigTypes(List<TaskRecord> data) {

		List<Visit> exams=new ArrayList<Visit>();
		Cursor cursor=null;
		database=helper.getReadableDatabase();

		try {
			List<String> args=new ArrayList<String>();
			String sql="select * from examime where (";
			// Example: records with types "A" and "B" build "select * from examime where
			// (ConfigType=? or ConfigType=? or " with args ["a","b"].
			for (TaskRecord record : data) {
				if (record!=null&&record.getConfigType()!=null){
					sql+="ConfigType=? or ";
					args.add(record.getConfigType().toLowerCase());
				}
			}

			// Cutting at the last "or" gives "(ConfigType=? or ConfigType=? ) and ProjectID=?",
			// and the project ID becomes the third argument. If no record adds a type, the text
			// contains no "or", so lastIndexOf returns -1, substring throws, the exception is
			// caught and an empty list is returned.
			sql=sql.substring(0, sql.lastIndexOf("or"))+") and ProjectID=?";
			args.add(String.valueOf(BaseActivity.projectId));
			cursor=database.rawQuery(sql, args.toArray(new String[0]));
			readRows(cursor, exams, data);

		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor!=null) cursor.close();
			close();
		}
		return exams;
	}
	
	/**
	 * Maps each row to a Visit. The raw Data text goes into data and into
	 * HttpUtil.parseVisitData together with records, which may be null.
	 */
	private void readRows(Cursor cursor, List<Visit> exams,List<TaskRecord> records) throws JSONException{

		while(cursor.moveToNext()){
			Visit visit = new Visit();
			JSONObject obj = new JSONObject();
			// These column names must match the ones written by insertAll and insert.
			visit.setConfigType(cursor.getString(cursor.getColumnIndex("ConfigType")));
			visit.setCreateDate(cursor.getString(cursor.getColumnIndex("CreateDate")));
			visit.setItemId(cursor.getString(cursor.getColumnIndex("itemId")));
			visit.setScore(cursor.getString(cursor.getColumnIndex("score")));
			visit.setResult(cursor.getString(cursor.getColumnIndex("result")));
			visit.setUserId(cursor.getString(cursor.getColumnIndex("UserID")));
			visit.setDataType(cursor.getString(cursor.getColumnIndex("DataType")));
			visit.setNextDate(cursor.getString(cursor.getColumnIndex("nextDate")));
			visit.setProjectId(cursor.getString(cursor.getColumnIndex("ProjectID")));
			// Data is held in a local because it is both stored on the visit and passed to
			// parseOptions below.
			String data=cursor.getString(cursor.getColumnIndex("Data"));
			visit.setExamineDataId(cursor.getString(cursor.getColumnIndex("examinedataID")));
			visit.setUpdateDate(cursor.getString(cursor.getColumnIndex("UpdateDate")));
			
			
			visit.setData(data);
			obj.put("ConfigType", visit.getConfigType());
			obj.put("UpdateDate", visit.getUpdateDate());
			obj.put("CreateDate", visit.getCreateDate());
			obj.put("UserID", visit.getUserId());
			obj.put("DataType", visit.getDataType());
			obj.put("ProjectID", visit.getProjectId());
			obj.put("Data", data);
			obj.put("ID", visit.getExamineDataId());

			visit.setFieldValues(HttpUtil.parseOptions(data, visit, records));
			exams.add(visit);
		}	
	}

	/**
	 * Uses each map key as a column name and its value as the new value for the rows of this
	 * examinedata ID in the current project. Every pair is logged first. Returns the number of
	 * rows changed, or -1 if values is null or the update throws.
	 */
	public int update(String examineDataID, Map<String, String> values){

		int k=-1;
		try{
			if(values!=null){
				ContentValues va=new ContentValues();
				for(String key:values.keySet()){
					Log.i("updata", "key:"+key+"\nvalue:"+values.get(key));
					va.put(key, values.get(key));
				}
				database=helper.getWritableDatabase();
				// examineDataID+"" turns a null ID into the text "null", so it matches only rows
				// holding that literal value.
				k=database.update("examime", va, "examinedataID=? and ProjectID=?", new String[]{examineDataID+"", BaseActivity.projectId});
			}
		}catch (Exception e) {	
		}finally{
			close();
		}
		return k;
	}

   /**
    * Every other method calls this in finally, so the database is closed after each call and the
    * next call reopens it through the helper.
    */
   public void close(){
		if(database!=null){
    		database.close();
    	}
    }

	/**
	 * Unlike the other deletes, this removes the rows of every project.
	 */
	public void deleteAll() {

		try{
	    	database=helper.getWritableDatabase();
	    	database.delete("examime", null, null);
    	} catch(Exception e){
    		e.printStackTrace();
    	} finally{
    		close();
    	}
	}

	/**
	 * Returns the number of rows deleted for the ID in the current project, or 0 if the delete
	 * throws.
	 */
	public int deleteByExamineData(String eID) {
		
		int k=0;
    	try{
	    	database=helper.getWritableDatabase();
	    	k=database.delete("examime",
	    			"examinedataID=? and ProjectID=?",
	    			new String[]{eID, BaseActivity.projectId});
    	} catch(Exception e){
    	} finally{
    		close();
    	}
		return k;
	}
}
