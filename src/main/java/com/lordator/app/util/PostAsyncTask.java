/*
 * Background thread that serializes one object into an app-private file using the open mode it was
 * given. The constructor captures every input, and run performs a single write. Failures are
 * printed and swallowed. Only a write to systemCheckEntityList closes the dialog, and only after
 * writeObject returns.
 */
package com.lordator.app.util;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectOutputStream;

class PostAsyncTask extends Thread{
	
	private  final Context context;
	private  final String fileName;
	private  final int mode;
	/**
	 * Must be Serializable; otherwise writeObject throws NotSerializableException, an IOException
	 * that is printed and ignored.
	 */
	private  final Object data;
	
	PostAsyncTask(Context context, String fileName,int mode, Object data) {
		super();
		this.context = context;
		this.fileName = fileName;
		this.mode = mode;
		this.data = data;
	}


	@Override
	public void run() {
		ObjectOutputStream oos=null;
		try {
			// The mode goes straight to openFileOutput, so the caller decides whether an existing
			// file is replaced.
			oos = new ObjectOutputStream(context.openFileOutput(fileName, mode));
			oos.writeObject(data);
			
			// Skipped when writeObject throws, because control jumps to the handlers first.
			if("systemCheckEntityList".equals(fileName) ) {
				Util.closeDialog2();
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if(oos!=null){
					oos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
