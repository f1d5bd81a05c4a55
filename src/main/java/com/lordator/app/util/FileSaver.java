/*
 * Writes a string into an app-private file, replacing what it held. Errors are printed and
 * swallowed, so callers get no signal that a save failed.
 */
package com.lordator.app.util;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSaver {

	
	public static void save(Context context, String filePath, String text) {
		
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE truncates an existing file, so each call replaces the whole text rather
			// than appending.
			fos = context.openFileOutput(filePath, Context.MODE_PRIVATE);
			
			fos.write(text.getBytes());
			fos.flush();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The close runs after both success and failure; fos stays null only when opening the
			// file threw.
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
