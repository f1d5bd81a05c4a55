/*
 * Performs the app's blocking HTTP GET and POST calls over one lazily built, pooled HttpClient and
 * returns each response body as a String, reporting failures by sending codes to a shared Handler
 * instead of throwing. It also turns JSON arrays of config records into Visit objects, parses
 * their XML Data through CheckItemXmlHandler, writes them through ExamDao and keeps per-project
 * last-sync dates in SharedPreferences. Connectivity checks and small launchers for worker threads
 * complete it. appContext is overwritten by each request, and all static synchronized methods,
 * getHttpClient and the date helpers among them, lock on HttpUtil.class.
 */
package com.lordator.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.lordator.casehistory.BaseActivity;
import com.lordator.casehistory.R;
import com.lordator.xshmha.db.ExamDao;
import com.lordator.xshmha.model.Option;
import com.lordator.xshmha.model.TaskRecord;
import com.lordator.xshmha.model.Visit;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 网络操作相关的工具类
 */

public class HttpUtil {

	/**
	 * Overwritten by every request method with its caller's Context, so it holds whichever Context
	 * was passed last.
	 */
	static Context appContext;

	static String TAG = HttpUtil.class.getSimpleName();
	private static DefaultHttpClient httpClient;
	/**
	 * Shared by all parseStrings calls; parseOptions uses its own local stream instead.
	 */
	private static ByteArrayInputStream xmlStream = null;

	/**
	 * These are message codes sent to errorHandler; the four string request methods also send 100
	 * for an unknown host and 500 for any non-200 status.
	 */
	public static final int NETWORK_ERROR = 1;
	public static final int SERVER_ERROR = 2;
	static boolean connected = false;

	/**
	 * The four string request methods report failures here as empty messages whose what is the
	 * error code, sent from whatever thread ran the request.
	 */
	private static Handler errorHandler = new ErrorHandler();

	/**
	 * post方式请求服务器(http)
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param context
	 *            Android程序的上下文
	 * @return 服务器响应字符串
	 */

	public static String httpPost(String url, List<BasicNameValuePair> params,Context context) {
		// params must not be null, since size() is called on it; an empty list sends the POST with
		// no body. On a non-200 status the body is still returned along with a 500 message, so a
		// non-empty result does not by itself mean success; after an exception the result stays
		// "".
		appContext = context;
		String result = "";
		HttpResponse response = null;
		HttpClient httpClient = getHttpClient();
		HttpPost post = new HttpPost(url);

		try {
			if (params.size() != 0) {
				post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			}
			// 设置参数
			HttpParams httpParams = post.getParams();
			// Because it is set on the request's own params, this 6000 ms connect limit takes
			// precedence over the client's 10000 ms default for this call only.
			httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
			response = httpClient.execute(post);
			Log.e("post  ===HttpUtil.httpPost", response.getStatusLine().getStatusCode()+"____"+url);
			int size = params.size();
			for(int i=0;i<size;i++){
				// 参数值可能包含令牌等敏感信息，只记录参数名
				Log.d("params",params.get(i).getName()+"=***");
			}
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
			}else{
				result = EntityUtils.toString(response.getEntity());
				errorHandler.sendEmptyMessage(HttpStatus.SC_INTERNAL_SERVER_ERROR);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		}catch (ConnectTimeoutException e) {
			errorHandler.sendEmptyMessage(NETWORK_ERROR);
		}
		catch (UnknownHostException e) {
			errorHandler.sendEmptyMessage(100);
		}
		catch (IOException e) {
			errorHandler.sendEmptyMessage(NETWORK_ERROR);
		}
		Log.d("http_result", result);
		return result;
	}

	/**
	 * get方式请求服务器(http)
	 * 
	 * @param url
	 *            请求地址
	 * @return 服务器响应字符串
	 */

	public static String httpGet(String url,Context context) {
		// Uses a 15000 ms connect limit and, unlike httpPost, returns "" both for a non-200 status
		// and after any exception.
		appContext = context;
		String result = "";
		HttpResponse response = null;
		HttpClient httpClient = getHttpClient();
		HttpGet get = new HttpGet(url);

		try {
			// 设置参数
			HttpParams httpParams = get.getParams();
			httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
			response = httpClient.execute(get);
			Log.e("post  ===HttpUtil.httpGet", response.getStatusLine().getStatusCode()+"____"+url);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
			}else{
				// The unread body is consumed so that the pooled connection goes back to the
				// ThreadSafeClientConnManager for reuse.
				if (response.getEntity() != null)
					response.getEntity().consumeContent();
				errorHandler.sendEmptyMessage(HttpStatus.SC_INTERNAL_SERVER_ERROR);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		}catch (ConnectTimeoutException e) {
			errorHandler.sendEmptyMessage(NETWORK_ERROR);
		} 
		catch (UnknownHostException e) {
			errorHandler.sendEmptyMessage(100);
		}
		catch (IOException e) {
			errorHandler.sendEmptyMessage(NETWORK_ERROR);
		}
		
		
		return result;
	}

	/**
	 * Instance counterpart of httpGet with the same timeout and result rules, except that it also
	 * logs the result; it still writes the static appContext.
	 */
	public String httpGetText(String url,Context context) {
		appContext = context;
		String result = "";
		HttpResponse response = null;
		HttpClient httpClient = getHttpClient();
		HttpGet get = new HttpGet(url);

		try {
			// 设置参数
			HttpParams httpParams = get.getParams();
			httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
			response = httpClient.execute(get);
			Log.e("post  ===HttpUtil.httpGet", response.getStatusLine().getStatusCode()+"____"+url);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());			
			}else{
				if (response.getEntity() != null)
					response.getEntity().consumeContent();
				errorHandler.sendEmptyMessage(HttpStatus.SC_INTERNAL_SERVER_ERROR);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		}catch (ConnectTimeoutException e) {
			errorHandler.sendEmptyMessage(NETWORK_ERROR);
		} 
		catch (UnknownHostException e) {
			errorHandler.sendEmptyMessage(100);
		}
		catch (IOException e) {
			errorHandler.sendEmptyMessage(NETWORK_ERROR);
		}
		Log.d("http_result", result);
		return result;
	}

	/**
	 * Instance counterpart of httpPost, but on a non-200 status it discards the body and returns
	 * "" instead of the body text.
	 */
	public String httpPostText(String url, List<BasicNameValuePair> params,Context context) {
		appContext = context;
		String result = "";
		HttpResponse response = null;
		HttpClient httpClient = getHttpClient();
		HttpPost post = new HttpPost(url);
		
		try {
			if (params.size() != 0) {
				post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			}
			// 设置参数
			HttpParams httpParams = post.getParams();
			httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
			response = httpClient.execute(post);
			Log.e("post  ===HttpUtil.httpPost", response.getStatusLine().getStatusCode()+"____"+url);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());				
			}else{
				if (response.getEntity() != null)
					response.getEntity().consumeContent();
				errorHandler.sendEmptyMessage(HttpStatus.SC_INTERNAL_SERVER_ERROR);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		}catch (ConnectTimeoutException e) {
			errorHandler.sendEmptyMessage(NETWORK_ERROR);
		}
		catch (UnknownHostException e) {
			errorHandler.sendEmptyMessage(100);
		}
		catch (IOException e) {
			errorHandler.sendEmptyMessage(NETWORK_ERROR);
		}
		Log.d("http_result", result);
		return result;
	}
	
	/**
	 * 后台线程调用
	 * 
	 * @param context
	 * @param url
	 * @return 当前的连接状态标记
	 */
	public static boolean runInBackground(Context context, String url) {
		// Starts the thread and returns connected as it stands now, without waiting for the thread
		// to run.
		new DataPullThread(context, url).start();
		return connected;
	}

	/**
	 * Appends one Visit per array element to configs without clearing it first. UpdateDate is set
	 * twice, by the constructor and by setUpdateDate. A missing key throws JSONException, leaving
	 * earlier elements already added.
	 */
	public static void saveConfigArray(JSONArray array, List<Visit> configs,
			Context context, boolean save) throws JSONException {
		JSONObject object;
		Visit config;
		ExamDao examDao = new ExamDao(context);

		int length = array.length();

		for (int i = 0; i < length; i++) {
			object = array.getJSONObject(i);
			String dataStr = object.getString("Data");
			config = new Visit(object.getString("ID"),object.getString("UserID"),object.getString(
					"UpdateDate"));
			config.setConfigType(object.getString("ConfigType"));
			config.setCreateDate(object.getString("CreateDate"));
			config.setUpdateDate(object.getString("UpdateDate"));
			config.setDataType(object.getString("DataType"));
			config.setProjectId(object.getString("ProjectID"));
			config.setData(dataStr);
			// save only decides whether Data is parsed into option fields through parseOptions; no
			// database row is written here.
			if (save)
				config.setFieldValues(parseOptions(dataStr, config, null));
			config.setData(dataStr);
			configs.add(config);
		}
	}

	/**
	 * configIds is JSON array text whose objects each carry an ID, and each ID is removed through
	 * deleteByExamineData. Malformed JSON or a missing ID ends the loop with a printed stack
	 * trace, and deletions already made remain.
	 */
	static void deleteConfigByIds(String configIds, Context context) {
		ExamDao examDao = new ExamDao(context);
		try {
			JSONArray array = new JSONArray(configIds);
			JSONObject configObject;
			int length = array.length();
			for (int i = 0; i < length; i++) {
				configObject = array.getJSONObject(i);
				if (configObject != null) {
					examDao.deleteByExamineData(configObject.getString("ID"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the row whose key matches getExamineDataId() when one exists; otherwise inserts the
	 * whole Visit.
	 */
	static void saveConfigs(List<Visit> configs, Context context) {
		Visit record = null;
		ExamDao examDao = new ExamDao(context);
		int len = configs.size();
		for (int i = 0; i < len; i++) {
			record = configs.get(i);
			// One count query runs per record before its write, so n records cost 2n database
			// calls.
			if (examDao.countByExamineData(record.getExamineDataId()) > 0) {
				// The map from visitToMap carries no ID or UpdateDate entry.
				examDao.update(record.getExamineDataId(), visitToMap(record));
			} else {
				examDao.insert(record);
			}
		}
	}

	/**
	 * Keys reuse the JSON field names read in saveConfigArray, plus itemId, result, score and
	 * nextDate; a null getter result is stored as a null value, which HashMap allows.
	 */
	public static HashMap<String, String> visitToMap(Visit config) {
		HashMap<String, String> conMap = new HashMap<String, String>();
		conMap.put("CreateDate", config.getCreateDate());
		conMap.put("UserID", config.getUserId());
		conMap.put("Data", config.getData());
		conMap.put("ConfigType", config.getConfigType());
		conMap.put("ProjectID", config.getProjectId());
		conMap.put("DataType", config.getDataType());
		conMap.put("itemId", config.getItemId());
		conMap.put("result", config.getResult());
		conMap.put("score", config.getScore());
		conMap.put("nextDate", config.getNextDate());
		return conMap;
	}

	/**
	 * The key is BaseActivity.projectId + key + "lastdate". When nothing is stored, this returns
	 * "1900-1-1 00:00:00", earlier than any real date.
	 */
	public static synchronized String getLastDate(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(
				"data_lastDate", Context.MODE_APPEND);
		// BaseActivity.projectId is read at call time, so a date saved under a different projectId
		// is not found.
		return settings.getString(
				BaseActivity.projectId + key + "lastdate",
				"1900-1-1 00:00:00");
	}

	/**
	 * Uses the empty key, so it reads the entry named projectId + "lastdate", the one saveLastDate
	 * writes.
	 */
	static synchronized String getDefaultLastDate(Context context) {
		return getLastDate(context, "");
	}

	/**
	 * The key is projectId + key + "lastdate".
	 */
	public static synchronized void saveLastDateFor(String projectId,
			Context context, String lastDate, String key) {
		SharedPreferences settings = context.getSharedPreferences(
				"data_lastDate", Context.MODE_APPEND);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString(projectId + key + "lastdate", lastDate);
		// commit, unlike apply, runs synchronously on the calling thread, and its boolean result
		// is ignored.
		edit.apply();
		edit.commit();
	}

	/**
	 * Matches getDefaultLastDate only when projectId equals BaseActivity.projectId at read time.
	 */
	static synchronized void saveLastDate(String projectId,
			Context context, String lastDate) {
		saveLastDateFor(projectId, context, lastDate, "");
	}

	/**
	 * 关闭外部实体解析，解析器不支持该特性时按默认方式解析
	 */
	private static void disableExternalEntities(XMLReader xmlReader) {
		// If the first setFeature throws, the second is not attempted and the reader keeps its
		// default for that feature too.
		try {
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析XML文件
	 * 
	 * @param configXML
	 * @param visit
	 * @param tasks
	 * @return
	 */
	public static List<Option> parseOptions(String configXML, Visit visit,
			List<TaskRecord> tasks) {
		// Passes the visit, with null for likers, to CheckItemXmlHandler and returns its fields
		// list. Parse errors are printed, and whatever the handler gathered up to that point is
		// returned.
		ByteArrayInputStream xmlStream = null;
		if (configXML != null && !configXML.trim().equals("")) {
			// getBytes uses the platform default charset, which on Android is UTF-8.
			xmlStream = new ByteArrayInputStream(configXML.getBytes());
		}
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Android's parser reports local names by default; the handler reads localName
		factory.setNamespaceAware(true);
		SAXParser parser;
		CheckItemXmlHandler handler = null;
		try {
			parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			disableExternalEntities(xmlReader);
			handler = new CheckItemXmlHandler(visit, null, tasks);
			xmlReader.setContentHandler(handler);
			xmlReader.parse(new InputSource(xmlStream));

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (xmlStream != null)
					xmlStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return handler.fields;
	}

	public static List<String> parseStrings(String configXML,
			List<String> likers, List<TaskRecord> tasks) {
		// Mirrors parseOptions but passes null for the visit and returns the handler's images
		// list. Its stream is the static xmlStream, so a blank configXML leaves the field holding
		// the previous call's stream.
		if (configXML != null && !configXML.trim().equals("")) {
			xmlStream = new ByteArrayInputStream(configXML.getBytes());
		}
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Android's parser reports local names by default; the handler reads localName
		factory.setNamespaceAware(true);
		SAXParser parser;
		CheckItemXmlHandler handler = null;
		try {
			parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			disableExternalEntities(xmlReader);
			handler = new CheckItemXmlHandler(null, likers, tasks);
			xmlReader.setContentHandler(handler);
			xmlReader.parse(new InputSource(xmlStream));

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (xmlStream != null)
					xmlStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return handler.images;
	}

	/**
	 * Only the active network is checked; a null context or no active network gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager mgr = (ConnectivityManager) context
					.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = mgr.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	public static boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager mgr = (ConnectivityManager) context
					.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = mgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile = mgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Wi-Fi availability is returned only when both Wi-Fi and mobile info exist and mobile
			// is available; otherwise the result is false whatever the Wi-Fi state.
			if (mWifi != null && mobile != null && mobile.isAvailable()) {
				return mWifi.isAvailable();
			}
		}
		return false;
	}

	public static boolean isMobileAvailable(Context context) {
		if (context != null) {
			ConnectivityManager mgr = (ConnectivityManager) context
					.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = mgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	/**
	 * The three checks run in order and stop at the first true one; the no-connection toast is
	 * shown only when all three fail.
	 */
	public static boolean checkNetwork(Context context) {
		if (isNetworkAvailable(context) || isWifiConnected(context)
				|| isMobileAvailable(context)) {
			return true;
		}
		Util.toastResource(context, R.string.please_current_Intent_link);
		return false;
	}

	/**
	 * Unlike isWifiConnected, this looks at the active network's type, so it is true only while
	 * Wi-Fi is the active network.
	 */
	public static boolean isWifi(Context context) {
		if (context != null) {
			ConnectivityManager mgr = (ConnectivityManager) context
					.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = mgr.getActiveNetworkInfo();
			if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds and shows the dialog at once, so it must be called on the UI thread with a Context
	 * that can host a window, such as an Activity.
	 */
	public static void showTipDialog(String msg,Context context) {
		 new AlertDialog.Builder(context)
		.setTitle("温馨提示")
		.setMessage(msg)
		.setNegativeButton("确定",
				new DismissListener()).show();
	}
	/**
	 * Sends data as a single multipart part named Image and returns the body only for status 200.
	 * Otherwise, or after an exception, it returns null, unlike httpPost and httpGet, which return
	 * "".
	 */
	public static String uploadImage(String url, ByteArrayBody data){
		String result = null;
		// A fresh client is made for each upload, so the pooled client's timeouts and schemes from
		// getHttpClient do not apply.
		HttpClient httpClient = new DefaultHttpClient(); // 开启一个客户端 HTTP 请求        
        HttpPost httpPost = new HttpPost(url); // 创建 HTTP POST 请求        
        
        MultipartEntity multipartEntity = new MultipartEntity(); // 创建 MultipartEntity 以便于指定一个入参        
        multipartEntity.addPart("Image", data);// 添加二进制图片入参数，名称为 "Image"        
        
        
        httpPost.setEntity(multipartEntity);// 设置请求参数         
        try {
			HttpResponse httpResponse = httpClient.execute(httpPost);// 发起请求 
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			StringBuffer sb = new StringBuffer();  
			if (statusCode == HttpStatus.SC_OK) {  
				result = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
        return result;        
	}
    public static void getAsync(String url,Context context){
    	new GetAsyncTask(context,url).start();
    }
    /**
     * params travels as a plain Object, and flag is handed unchanged to the PostAsyncTask thread,
     * which starts before this returns.
     */
    public static void postAsync(String url,Object params,Context context,int flag){
    	new PostAsyncTask(context,url,flag,params).start();
    }
	/**
	 * Builds the shared client on the first call and returns the same instance afterwards; because
	 * the method is static synchronized, concurrent first calls build only one. If construction
	 * throws, null is returned and nothing is cached, so the next call tries again.
	 */
	public synchronized static DefaultHttpClient getHttpClient()
	{
		try
		{
			if (httpClient == null)
			{
				HttpParams params = new BasicHttpParams();
				
				// 设置一些基本参数
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setUserAgent(params, "HttpComponents/1.1");
				// Expect-continue makes POSTs send their headers first and wait for the server's
				// 100 reply before sending the body.
				HttpProtocolParams.setUseExpectContinue(params, true);
				
				// 超时设置
				/* 从连接池中取连接的超时时间 */
				ConnManagerParams.setTimeout(params, 1000);
				/* 连接超时 */
				HttpConnectionParams.setConnectionTimeout(params, 10000);
				/* 请求超时 */
				HttpConnectionParams.setSoTimeout(params, 10000);
				
				// 设置我们的HttpClient支持HTTP和HTTPS两种模式
				SchemeRegistry schReg = new SchemeRegistry();
				schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
				
				// 使用线程安全的连接管理来创建HttpClient
				ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
				httpClient = new DefaultHttpClient(conMgr, params);
			}
		}
		catch(Exception e)
		{
			Util.logError(HttpUtil.class, "getHttpClient", e);
			return null;
		}
		return httpClient;
	}
}
