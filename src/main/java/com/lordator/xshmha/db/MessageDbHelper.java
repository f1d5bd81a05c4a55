/*
 * Creates the Message table in Message.db on first open, with an autoincrement id and text columns
 * for the message fields.
 */
package com.lordator.xshmha.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * 消息
 */
public class MessageDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Message.db";
    public static final int DATABASE_VERSION=1;

    public MessageDbHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    	// Body allows the longest text. SQLite does not enforce these varchar lengths, so longer
    	// values are still stored in full.
    	String sql="create table if not exists Message(" +
                "id integer primary key autoincrement," +
                "asID varchar(50)," +
                "CreateDate varchar(50)," +
                "CreateTimeDate varchar(50)," +
                "notificatFlag varchar(50)," +
                "Title varchar(50)," +
                "Body  varchar(1000)," +
                "MessageType varchar(50))";
    	
        db.execSQL(sql);
    }

    /**
     * Empty, so raising DATABASE_VERSION leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

    }
}
