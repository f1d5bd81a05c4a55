/*
 * Stores and lists drug names in the drug table through DrugDbHelper. Each public operation opens
 * a writable database into the shared database field, runs one statement and closes it in a
 * finally block, so callers need no separate close. Failures go to Util.logError instead of being
 * thrown. As a result, insert and deleteAll fail silently, and getAllDrugs returns whatever rows
 * were read before the error.
 */
package com.lordator.xshmha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordator.xshmha.model.Drug;
import com.lordator.app.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用药物操作类
 *
 */
public class DrugDao {
    private DrugDbHelper dbHelper;

    /**
     * Holds the handle from the latest operation; closeDatabase closes whatever this points to.
     */
    private SQLiteDatabase database;

    /**
     * @param context
     */
    public DrugDao(Context context) {
        dbHelper = new DrugDbHelper(context);
    }

    /**
     * 插入一条常用药物信息
     * 
     * @param drug
     */
    public void insert(Drug drug) {
        try {
            ContentValues contentValues = new ContentValues();
            // Only drugName is written; the id comes from the autoincrement column.
            contentValues.put("drugName", drug.getDrugName());
            database = dbHelper.getWritableDatabase();
            database.insert("drug", null, contentValues);
        } catch (Exception e) {
            Util.logError(DrugDao.class, "insert", e);
        } finally {
            closeDatabase();
        }
    }

    /**
     * 查询常用药物信息列表
     * 
     * @return drugList
     */
    public List<Drug> getAllDrugs() {
        List<Drug> drugList = new ArrayList<Drug>();
        Cursor cursor = null;

        try {
            database = dbHelper.getWritableDatabase();
            // Reads oldest rows first by id, and copies only drugName into each Drug.
            cursor = database.query("drug", null, null, null, null, null, "id asc");
            while (cursor.moveToNext()) {
                Drug drug = new Drug();
                drug.setDrugName(cursor.getString(cursor.getColumnIndex("drugName")));
                drugList.add(drug);
            }
        } catch (Exception e) {
            Util.logError(DrugDao.class, "queryAll", e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return drugList;
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }

    /**
     * 删除数据表中的常用药物信息
     */
    public void deleteAll() {
        try {
            database = dbHelper.getWritableDatabase();
            database.delete("drug", null, null);
        } catch (Exception e) {
            Util.logError(DrugDao.class, "deleteAll", e);
        } finally {
            closeDatabase();
        }
    }

}
