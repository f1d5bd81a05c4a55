/*
 * Records notification times as text rows in the notification table of notification.db and lists
 * them back. Methods open the database into a shared field and leave it open until close() is
 * called, and they do not catch errors.
 */
package com.lordator.xshmha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordator.xshmha.entity.NotificationRecord;

import java.util.ArrayList;
import java.util.List;

public class NotificationDao {
		private SQLiteDatabase database;
		private NotificationDbHelper helper;

		public NotificationDao(Context context) {

			helper = new NotificationDbHelper(context);
		}

		public void insert(NotificationRecord model) {

			ContentValues values=new ContentValues();
			values.put("notificationLastTime",model.getNotificationLastTime());
			database=helper.getWritableDatabase();
			database.insert("notification", null, values);
		}

		/**
		 * Ordering by descending id puts the most recently inserted time at index 0; an empty
		 * table gives an empty list.
		 */
		public List<NotificationRecord> queryAll() {

			database=helper.getWritableDatabase();
			Cursor cursor=database.query("notification", null, null, null, null, null, "id desc");
			List<NotificationRecord> models=new ArrayList<NotificationRecord>();
			while (cursor.moveToNext()) {
				NotificationRecord model=new NotificationRecord();
				model.setNotificationLastTime(cursor.getString(cursor.getColumnIndex("notificationLastTime")));
				models.add(model);
			}

			cursor.close();
			return models;
		}

		/**
		 * Removes every stored time.
		 */
		public void deleteAll() {

			database=helper.getWritableDatabase();
			database.delete("notification", null, null);
		}

	   public void close(){
			if(database!=null){
	    		database.close();
	    	}
	    }
	}
