/*
 * Shows one image full screen in an ImageView built in code. The "imageUrl" extra picks the
 * source. Addresses starting with "http" come from ImageCache, either from memory at once or
 * through an asynchronous load whose callback holds the view. Anything else is mapped to a file
 * under /sdcard/YST/ and decoded directly. Util.isNetworkBusy is set while the screen exists and
 * cleared on destroy, and loadBitmap offers a separate lookup through memory cache, file cache and
 * download.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordator.app.util.ImageCache;
import com.lordator.app.util.Util;
import com.lordator.xshmha.cache.ImageDownloader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 全屏显示图片，图片来自网络地址或本地SD卡。
 */
public class ShowPhoto extends BaseActivity{
    public static Bitmap decodeFile(String f)
    {
        Bitmap b = null;
        try {
            // Returns null when the file cannot be opened; BitmapFactory.decodeStream also returns
            // null for data it cannot decode.
            b = BitmapFactory.decodeStream(new FileInputStream(f));
        } catch (FileNotFoundException e) {

            e.printStackTrace();
            b = null;
        }

        return b;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	Util.isNetworkBusy = true;
        // Window features must be requested before setContentView, so these calls come before the
        // layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        ImageView iv = new ImageView(this);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        mainLayout.addView(iv);

        setContentView(mainLayout);

        String imageUrl = this.getIntent().getStringExtra("imageUrl");
        if (imageUrl != null){
            // The scheme check needs imageUrl to be at least four characters long.
            if (imageUrl.substring(0, 4).equals("http")){
                Bitmap bm = ImageCache.getBitmap(imageUrl);
                if (bm != null){
                    iv.setImageBitmap(bm);
                }else{
                	ShowPhotoImageCallback callback = new ShowPhotoImageCallback(ShowPhoto.this, iv);
                	
                    ImageCache.load(imageUrl, callback);
                }
            }else{
                String filePath = imageUrl.substring(imageUrl.indexOf("/mnt/sdcard/YST/"), imageUrl.length());
                filePath = filePath.substring("/mnt/sdcard/YST/".length());
                Bitmap bm = decodeFile("/sdcard/YST/"+filePath);
                iv.setImageBitmap(bm);
            }
        }

        super.onCreate(savedInstanceState);
    }
    
	public Bitmap loadBitmap(String imageUrl) {
		Bitmap bitmap = null;
		// 在内存缓存中获取
		bitmap = memoryCache.getBitmap(imageUrl);
		// memoryCache is checked first, then fileCache, and a download happens only when both
		// miss; the result is null if the download also fails.
		if (bitmap == null) {
			// 从文件DB缓存中获取
			bitmap = fileCache.getBitmap(imageUrl);
			if (bitmap == null) {
				bitmap = ImageDownloader.downloadBitmap(imageUrl);
				// A downloaded bitmap is stored in both caches so that the next call is served
				// from memory.
				if (bitmap != null) {
					// 下载成功后放入文件缓存和内存缓存中
					fileCache.saveBitmap(bitmap, imageUrl);
					memoryCache.putBitmap(imageUrl, bitmap);
				}
			} else {
				// 文件DB缓存中存在则再缓存到内存中
				memoryCache.putBitmap(imageUrl, bitmap);
			}
		}
		return bitmap;
	}
    @Override
    protected void onDestroy() {
    	Util.isNetworkBusy = false;
        Intent intent = new Intent();
        // The result code passed back is the current value of Util.retryCount, with an empty
        // intent.
        setResult(Util.retryCount, intent);
        finish();
        super.onDestroy();
    }
}
