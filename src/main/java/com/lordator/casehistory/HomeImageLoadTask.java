/*
 * The image reaches the view in one of two ways. A first decode that succeeds is set as the view's
 * background. A decode that runs out of memory is retried once with the same options, and if that
 * works the bitmap is set as the view's image instead. A missing file is ignored silently on the
 * first try and its stack trace is printed on the retry.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;

/**
 * Decodes position + projectId + ".png" from app-private files on the executor. It posts the
 * bitmap to the UI thread through the controller's handler.
 */
class HomeImageLoadTask implements Runnable {
	/**
	 * Supplies the handler that carries each decoded bitmap onto the UI thread.
	 */
	final HomePagerController owner;
	private final Context context;
	private final int position;
	private final ImageView imageView;

	HomeImageLoadTask(HomePagerController paramHomePagerController, Context paramContext, int paramInt, ImageView imageView) {
		owner = paramHomePagerController;
		context = paramContext;
		position = paramInt;
		this.imageView = imageView;
	}
	public void run() {
		// ARGB_4444 uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 1000 by 800 image
		// takes about 1.6 MB rather than 3.2 MB. The purgeable and input-shareable flags let the
		// system reclaim pixel memory.
		BitmapFactory.Options localObject = new BitmapFactory.Options();
		((BitmapFactory.Options)localObject).inSampleSize = 1;// 縮小圖片尺寸的參數，設定為n就是縮小成1/n，如果是1就是原圖大小
		((BitmapFactory.Options)localObject).inPreferredConfig = Bitmap.Config.ARGB_4444;
		((BitmapFactory.Options)localObject).inPurgeable = true;
		((BitmapFactory.Options)localObject).inInputShareable = true;
		try {
			// The file name is the page position followed by the project id; for example, position
			// 2 with project id p7 gives "2p7.png".
			FileInputStream localNewInputStream = context.openFileInput(String.valueOf(position) + BaseActivity.projectId + ".png");
			if (localNewInputStream != null) {
				// decodeStream returns null for a file it cannot decode; the posted step then
				// finds an empty reference and does nothing.
				Bitmap fullSizeB = BitmapFactory.decodeStream(localNewInputStream, null, (BitmapFactory.Options)localObject);
				// The soft reference lets the bitmap be reclaimed before the UI step runs, and
				// both UI steps skip a cleared reference.
				SoftReference localSoftReference1 = new SoftReference(fullSizeB);
				owner.handler.post(new HomeImageBackgroundTask(this, localSoftReference1, imageView));
			}
		} catch (FileNotFoundException localFileNotFoundException) {
		} catch (OutOfMemoryError localFileNotFoundException){
			// The retry opens a fresh stream because the failed decode has already read from the
			// first one.
			try {
				FileInputStream localNewInputStream = context.openFileInput(String.valueOf(position) + BaseActivity.projectId + ".png");
				if (localNewInputStream != null) {
					Bitmap fullSizeB = BitmapFactory.decodeStream(localNewInputStream, null, (BitmapFactory.Options)localObject);
					SoftReference localSoftReference2 = new SoftReference(fullSizeB);
					// A successful retry sets the bitmap through setImageBitmap instead of the
					// background path.
					owner.handler.post(new HomeImageSetTask(this, localSoftReference2, imageView));
				}
			} catch (FileNotFoundException localFileNotFoundException2) {
				localFileNotFoundException2.printStackTrace();
			}
		}
	}
}
