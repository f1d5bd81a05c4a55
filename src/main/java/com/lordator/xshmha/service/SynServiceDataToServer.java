/*
 * Uploads locally queued records to the server in the background: each intent creates the sync DAO
 * and starts a worker thread that calls addDataToServer. For record types 1 to 3, it rewrites each
 * record's Data, replacing local image paths inside the images block with the URLs returned by the
 * image upload endpoint, and then posts the JSON. A server result of 1 deletes the queued row and
 * the uploaded files. Type 1 records also have the rewritten Data written back through ExamDao.
 */
package com.lordator.xshmha.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.util.Log;

import com.lordator.casehistory.BaseActivity;
import com.lordator.app.util.ApiUrls;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.lordator.xshmha.db.ExamDao;
import com.lordator.xshmha.db.SyncDao;
import com.lordator.xshmha.model.UserProfile;
import com.lordator.xshmha.model.Visit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SynServiceDataToServer extends IntentService{

	private SyncDao dbHelper;
	/**
	 * Nine characters; added to the closing tag's index so the extracted block includes
	 * "</images>".
	 */
	int imagesTagLength = "</images>".length();
	public SynServiceDataToServer(){
		super("name");
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		dbHelper = new SyncDao(getApplicationContext());
		// The upload runs on its own thread and onHandleIntent returns at once; dbHelper is
		// assigned before start, so the thread sees the new DAO.
		new SynServiceDataToServerThread(this).start();
	}
	
	/**添加数据 在子线程中会使用到*/
	public void  addDataToServer(){
		try {
			ExamDao examDao = new ExamDao(getApplicationContext());
			String url = ApiUrls.setDataUrl;
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair(BaseActivity.appNameKey, BaseActivity.appPrefix));
			params.add(new BasicNameValuePair(BaseActivity.tokenKey, BaseActivity.appKey));
			params.add(new BasicNameValuePair(BaseActivity.deviceKey, BaseActivity.platformCode));
			params.add(new BasicNameValuePair("projectid", BaseActivity.projectId));
			
			FileInputStream fis = null;
			//记录本地图片的路径，上传成功后删除
			List<String> imgsList = new ArrayList<String>();
			String imageUploadUrl = BaseActivity.websiteUrl+"common/uploadimage/?token="+BaseActivity.appKey;
			byte [] imgBytes = null;
			// Types run in order 1, 2, 3; url starts as ApiUrls.setDataUrl for type 1 and is
			// switched for types 2 and 3 without being set back, which works only because type 1
			// comes first.
			for(int i =1;i<4;i++){
				//将数据一种一种取出来，同一种一并更新数据
				List<UserProfile> objectDatasList = dbHelper.queryByType(i);
				int length = objectDatasList.size();
				for (int k =0;k<length;k++) {
					UserProfile userProfile  = objectDatasList.get(k);
					if(i ==2){
						 url =BaseActivity.websiteUrl +"VisitRemind/Syn/";
					}else if(i ==3){
						 url =BaseActivity.websiteUrl + "MedRemind/Syn/";
					}
					// The first four pairs are fixed; index 4 holds the previous record's Data
					// pair and is removed so each post carries a single Data pair. It is absent
					// when the previous record failed before adding it.
					if(params!=null && params.size()>=5){
						params.remove(4);
					}
					JSONArray entity = null;
					try {
						imgsList.clear();
						StringBuilder sb = new StringBuilder();
						String obj = userProfile.getData();
						entity = new JSONArray(""+obj);
						JSONObject jsonObject = entity.getJSONObject(0);
						// reminder rows (types 2 and 3) carry no Data
						String in = jsonObject.optString("Data");
						int startIndex = in.indexOf("<images id=\"c31184c4-30bb-4aa7-952d-eb45a4426f19\">");
						int endIndex   = in.indexOf("</images>");
						// If either tag is missing, the Data text is sent unchanged.
						if(startIndex==-1|| endIndex ==-1){
							sb.append(in);
						}else{
							//有图片
							String match = in.substring(startIndex,endIndex+imagesTagLength);
							sb.append(in.subSequence(0, startIndex)); 
							List<String> list = new ArrayList<String>();
							list =HttpUtil.parseStrings(match,list,null);
							sb.append("<images id=\"c31184c4-30bb-4aa7-952d-eb45a4426f19\">");
							for (String path : list) {
								// Paths containing "http" are copied as they are; local paths that
								// do not exist, fail to decode or fail to upload are dropped from
								// the rebuilt block.
								if(path.indexOf("http")>-1){
									sb.append("<img>"+path+"</img>");
								}else{
									File f = new File(path);
									if(f.exists()){
										imgBytes = null;
										try {
											fis =	new FileInputStream(f);
											imgBytes = decodeAndCompressImage(fis);
										} catch (IOException e) {
											e.printStackTrace();
										}finally{
											if (fis != null) {
												try {
													fis.close();
												} catch (IOException e) {
													e.printStackTrace();
												}
												
											}
										}
										String result = null;
										if (imgBytes != null) {
											ByteArrayBody body = new ByteArrayBody(imgBytes, "jpg");
											result  = HttpUtil.uploadImage(imageUploadUrl, body);
										}
										//将新的url 添加到sb中
										try {
											if(result !=null&& !"".equals(result)){
												JSONObject jsonResult = new JSONObject(result);
												// Any result other than "0" counts as success and
												// msg is taken as the uploaded image URL; only then
												// is the local path queued for deletion.
												if (!"0".equals(jsonResult.optString("result"))) {
													String imgurl = jsonResult.getString("msg");
													sb.append("<img>"+imgurl+"</img>");
													imgsList.add(path);
												}
											}
											
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
								
							}
							sb.append("</images>");
							sb.append("</item>");
						}
						
						jsonObject.remove("Data");
						jsonObject.put("Data", sb.toString());
						
						params.add(new BasicNameValuePair("Data", entity.toString()));
						BaseActivity.errorToastEnabled = false;
						String httpPost = HttpUtil.httpPost(url, params, getApplicationContext());
						if (httpPost!=null && !"".equals(httpPost)) {
							JSONObject jsonObject2 = new JSONObject(httpPost);
							int result = jsonObject2.getInt("result");
							// Only a result of 1 removes the queued row and deletes the uploaded
							// local files; on any other result the row stays queued.
							if(result ==1){
								dbHelper.deleteById(userProfile.getId());
								deleteFiles(imgsList);
								if(i ==1){
									HashMap<String, String> map = new HashMap<String, String>();
									Visit visit = new Visit();
									// This is the same object as jsonObject, so Data here is the
									// rewritten text that was just posted.
									JSONObject jsonObject2r = entity.getJSONObject(0);
									String Data = jsonObject2r.getString("Data");
									map.put("Data", Data);
									examDao.update(jsonObject.getString("ID"), map);
								}
							}
							
						}
					}catch (JSONException e) {
						e.printStackTrace();
					} 
					
				}
			}
		} catch (Exception e) {
			Log.d("error", "SynServiceDataToServer--addDataToServer"+e.getMessage());
		}

	}

	/**
	 * 将Bitmap经过压缩后转换为二进制数组传给服务器
	 */
	private byte[] decodeAndCompressImage(InputStream in) {
		ByteArrayOutputStream baos = null;
		byte[] imagesByteArray = null;
		try {
			baos = new ByteArrayOutputStream();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 2 halves width and height, so a 2000x1500 photo decodes as 1000x750, a
			// quarter of the pixels, before JPEG compression at quality 65.
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			options.inPurgeable = true;
			options.inInputShareable = true;
			// If decoding fails the bitmap is null; the exception from compress is caught below
			// and null is returned, which makes the caller skip the upload.
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 65, baos);
			imagesByteArray = baos.toByteArray();
		} catch (Exception e) {
			Util.logError(SynServiceDataToServer.class, "getBitMap", e);
		}
		return imagesByteArray;
	}
	
	/**
	 * Each file gets its own try, so one failure is logged and the remaining files are still
	 * deleted; the result of delete is not checked.
	 */
	private void deleteFiles(List<String> urls){
    	  for (String path : urls) {
    		  try{
    		  File f = new File(path);
    		  if(f.exists()){
      	            f.delete();
      	      }
    		  }catch(Exception e){
    			  Util.logError(SynServiceDataToServer.class, "deleteFile", e);
    		  }
		}
    }
	
	
}
