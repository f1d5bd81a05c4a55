/*
 * Stores Summary messages in the Message table of Message.db and reads them back, using asID as
 * the key for flag updates and deletes. Each method reopens the database through the helper into
 * the shared field and leaves it open, and close() ends its use. Exceptions are not caught here.
 */
package com.lordator.xshmha.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordator.xshmha.model.Summary;

import java.util.ArrayList;
import java.util.List;

/*
 * 消息
 */
public class MessageDao {

    private SQLiteDatabase database;
    private MessageDbHelper helper;

    public MessageDao(Context context) {

        helper = new MessageDbHelper(context);
    }

    /**
     * Summary fields go into columns with other names: id to asID, createDay to CreateTimeDate and
     * readFlag to notificatFlag. queryAll maps them back the same way.
     */
    public void insert(Summary summary){

        ContentValues values=new ContentValues();
        values.put("asID",summary.getId());
        values.put("CreateDate",summary.getCreateDate());
        values.put("CreateTimeDate",summary.getCreateDay());
        values.put("notificatFlag",summary.getReadFlag());
        values.put("Title",summary.getTitle());
        values.put("Body",summary.getBody());
        values.put("MessageType",summary.getMessageType());
        database=helper.getWritableDatabase();
        database.insert("Message", null, values);
    }

    /**
     * Lists every message, most recently inserted first, by descending id.
     */
    public List<Summary> queryAll() {

        database=helper.getWritableDatabase();
        Cursor cursor=database.query("Message", null, null, null, null, null, "id desc");
        List<Summary> messageContents=new ArrayList<Summary>();
        while (cursor.moveToNext()) {
            Summary messageContent=new Summary();

            messageContent.setId(cursor.getString(cursor.getColumnIndex("asID")));
            messageContent.setCreateDate(cursor.getString(cursor.getColumnIndex("CreateDate")));
            messageContent.setCreateDay(cursor.getString(cursor.getColumnIndex("CreateTimeDate")));
            messageContent.setReadFlag(cursor.getString(cursor.getColumnIndex("notificatFlag")));
            messageContent.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
            messageContent.setBody(cursor.getString(cursor.getColumnIndex("Body")));
            messageContent.setMessageType(cursor.getString(cursor.getColumnIndex("MessageType")));
        
            messageContents.add(messageContent);
        }

        cursor.close();
        return messageContents;
    }
    
    /**
     * Sets notificatFlag on every row with this asID; the number of rows changed is not returned.
     */
    public void updateFlag(String asId,String flag){
    	
    	database=helper.getWritableDatabase();
    	ContentValues values=new ContentValues();
    	values.put("notificatFlag",flag);
    	database.update("Message", values, "asID=?", new String[]{asId});
    }

    /**
     * asId+"" sends "null" as text for a null ID.
     */
    public void deleteByAsId(String asId){

        database = helper.getWritableDatabase();
        database.delete("Message", "asID=?", new String[]{asId+""});
    }
    
    public void close(){
        if(database!=null){
        	database.close();
        }
    }
}
