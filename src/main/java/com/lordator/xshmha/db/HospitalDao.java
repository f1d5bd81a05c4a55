/*
 * Saves and lists hospital names in the single-column Hospital table of Hospital.db. Methods open
 * the database into a shared field and leave it open until close() is called, and they do not
 * catch errors.
 */
package com.lordator.xshmha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordator.xshmha.entity.HospitalInfo;

import java.util.ArrayList;
import java.util.List;

/*
 * 医院配置
 */
public class HospitalDao {
	
	private SQLiteDatabase database;
	private HospitalDbHelper helper;

	public HospitalDao(Context context) {
		helper = new HospitalDbHelper(context);
	}

	public void insert(HospitalInfo model) {

		ContentValues values=new ContentValues();
		values.put("hospitalnameString", model.getHospitalName());
		database=helper.getWritableDatabase();
		database.insert("Hospital", null, values);
	}

	/**
	 * Rows come back newest first, by descending autoincrement id, each as a HospitalInfo carrying
	 * only the name.
	 */
	public List<HospitalInfo> queryAll() {

		database=helper.getWritableDatabase();
		Cursor cursor=database.query("Hospital", null, null, null, null, null, "id desc");
		List<HospitalInfo> models=new ArrayList<HospitalInfo>();
		while (cursor.moveToNext()) {
			HospitalInfo model=new HospitalInfo();
			model.setHospitalName(cursor.getString(cursor.getColumnIndex("hospitalnameString")));
			models.add(model);
		}

		cursor.close();
		return models;
	}

	public void close() {
		if (database!=null) database.close();
	}

	/**
	 * Removes every stored name, leaving an empty table.
	 */
	public void deleteAll() {

		database=helper.getWritableDatabase();
		database.delete("Hospital", null, null);
	}
}
