/*
 * Background thread that reads one serialized object from an app-private file and acts according
 * to the file name. For three known names it stores the list in a static field of BaseActivity and
 * sends a broadcast so listeners can reload from that field. Callers construct it with a context
 * and a file name, then start it. The finally block calls Util.closeDialog2 and closes the stream
 * after a successful read and after each caught exception.
 */
package com.lordator.app.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lordator.casehistory.BaseActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

class GetAsyncTask extends Thread{
	private  final Context context;
	private  final String fileName;

	 GetAsyncTask(Context context, String fileName) {
		super();
		this.context = context;
		this.fileName = fileName;

	}
	@Override
	public void run() {
		ObjectInputStream ois=null;
		try {
			// openFileInput looks only in the app's private files directory; a missing file goes
			// to the FileNotFoundException handler, and no field is assigned.
			ois = new ObjectInputStream(context.openFileInput(fileName));
			
			// Branches match the exact file name; a name that matches none still opens the stream
			// but reads nothing from it.
			if(fileName.equals("projectsEntitiesList")){
				// The read object is cast to List unchecked; any other type throws
				// ClassCastException, which none of the handlers catches.
				BaseActivity.recordList =(List) ois.readObject();
				Log.d("short", "BaseActivity.projectsEntitiesList_UpSerialLizeObject,"+BaseActivity.recordList.size());
				Intent intent = new Intent("UserVerificationQiehuanActivity_lv_setAdapter");
				context.sendBroadcast(intent);
			}else if(fileName.equals(BaseActivity.projectId)){
				// 此文件不做处理
			}else if(fileName.equals("register_listCityEntities")){
				BaseActivity.dataRows =(List) ois.readObject();
				Log.d("short", "BaseActivity.listCityEntities_UpSerialLizeObject,"+BaseActivity.dataRows.size());
				Intent intent = new Intent("register_two_city");
				context.sendBroadcast(intent);
				}else if(fileName.equals("systemCheckEntityList")){
					BaseActivity.entityList =(List) ois.readObject();
					// Only this branch dismisses a showing dialog, and it does so before sending
					// its broadcast.
					Util.dismissDialogIfShowing(context);
					Intent intent = new Intent("healthManagerActivity_initData");
					context.sendBroadcast(intent);
				}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}finally{
					// Reached whether the read succeeded or a checked exception was caught.
					Util.closeDialog2();
			try {
				if(ois!=null){
					ois.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		
			
		}
	}


}
