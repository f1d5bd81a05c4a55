/*
 * Shows a project's health-tip books as a grid of covers, and downloads or opens each book's PDF.
 * loadData either starts a fetch thread for changes since the last stored update date, or,
 * offline, rebuilds the list from the local database. parseTips merges a server response into that
 * database. Both paths refill the static Util.tagList that BookAdapter renders, then send message
 * 333 to the handler. Tapping a cell goes through handleBookClick, which either moves a per-book
 * download state kept in SharedPreferences between 1, 2 and 3, or opens the finished PDF in
 * MuPDFActivity.
 */
package com.lordator.casehistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.consult.adapter.TipDateComparator;
import com.lordator.consult.adapter.TipOrderComparator;
import com.lordator.xshmha.list.BookInfo;
import com.lordator.xshmha.bean.HealthTips;
import com.lordator.xshmha.db.HealthDao;
import com.lordator.xshmha.db.HealthTipsDao;
import com.lordator.xshmha.pdf.MuPDFActivity;
import com.lordator.xshmha.threaddownload.DownloadManager;
import com.lordator.xshmha.threaddownload.DownloadTask;
import com.lordator.xshmha.threaddownload.TasksCompletedView;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.ImageCache;
import com.lordator.app.util.PrefsHolder;
import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthTipsActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Local table of book rows: queried, inserted, updated and deleted by ID during sync, and read
	 * directly when offline.
	 */
	HealthDao tipsDao;
	private int screenWidth4;
	/**
	 * Holds the record of the latest sync date; parseTips clears it and inserts one new record
	 * each time it advances that date.
	 */
	private HealthTipsDao recordDao;// 数据库操作对象
	
	private LayoutInflater inflater;
	private RefreshReceiver refreshReceiver;// 广播接收器
	
	/**
	 * Replaced by the package name at the end of onCreate, so every storage path below uses the
	 * package name.
	 */
	private String pdfDir = BaseActivity.appPackageName + "pdf/";
	
	/**
	 * Sync date used when the project's "HealthDisease" preference has never been written.
	 */
	private String defaultDate = "2011-01-30 11:51:36";//默认时间
	
	
	private List<BookInfo> tipsList;
	
	private ConnectionReceiver connectionReceiver;
	
	private boolean loaded = true;
	
	private Button refreshButton;
	private TextView titleView;
	
	DownloadTask downloadTask;
	
	/**
	 * Looked up by projectId followed by the book ID; it is synchronized so that several threads
	 * can read and change it.
	 */
	Map<String, DownloadTask> downloadTasks = Collections.synchronizedMap(new HashMap<String, DownloadTask>());
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(appVersion != null && appVersion.equals("")) {
			Util.showChoiceDialog(this);
		}
		this.setContentView(R.layout.home_health_tips);
		// Display width in pixels; getView compares it against fixed widths to choose a cell size.
		this.screenWidth4 = this.getWindowManager().getDefaultDisplay().getWidth();
		
		
		adapter = new BookAdapter();		
		tipsList = new ArrayList<BookInfo>();
		tipsDao = new HealthDao(this);
		
		recordDao = new HealthTipsDao(this);
		
		initViews();
		bindListeners();
		refreshReceiver = new RefreshReceiver();
		IntentFilter filter2 = new IntentFilter("healthTipsBroadcast");
		registerReceiver(refreshReceiver, filter2);
		// Clears the tapped-ID list before the first load so that parseTips marks no new row as
		// downloaded from a previous session.
		Util.labelList.clear();
		loadData();
		registerConnectionReceiver();
		// Runs after loadData, so any path built before this point still used the initial field
		// value.
		pdfDir = this.getPackageName();
	}
	
	
	BookAdapter adapter ;
	
	private void initViews() {
		bookTab1 = (Button) findViewById(R.id.book1);
		bookTab2 = (Button) findViewById(R.id.book2);
		bookTab1.setBackgroundResource(R.drawable.photo_book_tab1_two);
		bookTab2.setBackgroundResource(R.drawable.photo_book_tab2_one);
		gridView = (GridView)findViewById(R.id.gridview);
		inflater = LayoutInflater.from(this);
	}
	
	
	private List<HealthTips> cachedList;
	
	/**
	 * 加载数据
	 */
	final void loadData() {
		
		// Falls back to the IDs saved in the "login" preferences when the current values are null
		// or empty.
		if(projectId == null || projectId.equals("")) {
			projectId = getSharedPreferences("login", Context.MODE_PRIVATE).getString("Projects_ID", "");
		}
		if(loginUserId == null || loginUserId.equals("")) {
			loginUserId = getSharedPreferences("login", Context.MODE_PRIVATE).getString("ID", "");
		}
		
		cachedList = recordDao.getAllHealthTips();
		
		// Each project keeps its own last-sync date in a preferences file named after the project
		// ID plus "LAST".
		SharedPreferences sp = getSharedPreferences(projectId+"LAST", Context.MODE_PRIVATE);
		String orderhealth = sp.getString("HealthDisease", defaultDate);
		// With a non-null default, getString returns defaultDate when the key is missing, so
		// PrefsHolder always ends up holding the date that is sent to the server.
		if(orderhealth == null ) {//第一次查  给个默认更新时间
			PrefsHolder .setValue(defaultDate);
		} else {
			PrefsHolder .setValue(orderhealth);
		}

		if(HttpUtil.checkNetwork(this)) {
			// The space in the date becomes '+', which a query-string decoder reads back as a
			// space; for example, "2011-01-30 11:51:36" is sent as "2011-01-30+11:51:36".
			String url = BaseActivity.websiteUrl 
					+ "HealthTip/AcquireTips/?appname=" + BaseActivity.appPrefix 
					+ "&device=" + BaseActivity.platformCode 
					+ "&token=" + BaseActivity.appKey 
					+ "&projectID=" + BaseActivity.projectId  
					+ "&date=" + PrefsHolder .getValue().replace(' ', '+');
			// 日志中不输出 token
			Log.e("获取健康提示", url.replace("&token=" + BaseActivity.appKey, "&token=***") + "");Log.e("拿取的时间", PrefsHolder .getValue() + "");
			// Emptied before the fetch so that tipsList holds only the rows inserted from this
			// response.
			tipsList.clear();
			Util.showLoadingDialog(this, R.string.refresh_message);
			new HealthTipsFetchThread(this, url).start();
			
		} else {
			// Offline path: no request is made. Only stored rows whose type equals bookType and
			// whose project matches are shown, in TipDateComparator order.
			List<BookInfo> bookInfo = new ArrayList<BookInfo>();
			bookInfo = tipsDao.queryAll();
			Util.tagList.clear();
			if(bookInfo.size() != 0) {
				for(int i = 0; i < bookInfo.size(); i++) {
					if(bookInfo.get(i).getType().equals(bookType) && bookInfo.get(i).getProjectId().equals(projectId)) {
						Util.tagList.add(bookInfo.get(i));
					}
				}
			}
			Collections.sort(Util.tagList, new TipDateComparator());
			// The same message that parseTips sends once Util.tagList has been rebuilt.
			handler.sendEmptyMessage(333);
		}
		
	}
	
	/**
	 * Expects a JSON object with "result". "0" shows the server's "msg" as a toast. Any other
	 * value is processed using the "data" and "delete" arrays, which must both be present.
	 */
	final void parseTips(String response) {
	
		try {
			JSONObject result = new JSONObject(response);
			String resultChar = result.getString("result");//判断请求成功
			if(resultChar.equals("0")){
				Toast.makeText(getApplicationContext(), result.getString("msg"), Toast.LENGTH_SHORT).show();
			}else{
				List<BookInfo> delTipsBeans = new ArrayList<BookInfo>();
				List<BookInfo> addOrUpdateTipsBeans = new ArrayList<BookInfo>();
				JSONArray datas = result.getJSONArray("data");
				JSONArray dels = result.getJSONArray("delete");
				
				// Deletes run before the local snapshot is read at the next step, so deleted rows
				// never reach the rebuilt list.
				if (dels.length() > 0) { //删除历史数据
					String asId = null;
					for (int i = 0; i < dels.length(); i++) {
						JSONObject json = (JSONObject) dels.opt(i);
						// getString throws when "ID" is absent, which ends the whole parse in the
						// catch below; the null test therefore never fails.
						if (json.getString("ID") != null) {
							asId = json.getString("ID");
						}
						tipsDao.deleteByAsId(asId);
					}
				}
				
				BookInfo tipsBean = null;
				
				// Snapshot taken before any updates. The rows copied from it into Util.tagList
				// further down keep their old field values.
				List<BookInfo> orderTipsBeans =tipsDao.queryAll();//读取所有的数据
				if (datas.length() > 0) {
					for (int i = 0; i < datas.length(); i++) {
						JSONObject json = (JSONObject) datas.opt(i);
						tipsBean = new BookInfo();
						tipsBean.setId(json.getString("ID"));//ID
				
						tipsBean.setDeleteFlag("0");//未删除
						tipsBean.setFileUrl(json.getString("FileUrl"));//内容地址
						tipsBean.setOrder(json.getString("Order"));//顺序
						String id = json.getString("ID");
						boolean hasLabel = false;
						// A new row counts as downloaded ("1") only if its ID was tapped since
						// labelList was last cleared.
						if (Util.labelList.size() > 0) {
							for (int z = 0; z < Util.labelList.size(); z++) {
								if(id.equals(Util.labelList.get(z))){
									hasLabel = true;
									break;
								}
							}
							if(hasLabel){
								tipsBean.setDownloadFlag("1");		//在标记列表中
							}else{
								tipsBean.setDownloadFlag("0");		//不在标记列表中
							}						
						} else {
							tipsBean.setDownloadFlag("0");	//不在标记列表中
						}	
						tipsBean.setTitle(json.getString("Title"));//标题
						tipsBean.setTitleImage(json.getString("TitleImage"));//title图片
						tipsBean.setProjectId(BaseActivity.projectId);//项目ID
						tipsBean.setUpdateDate(json.getString("UpdateDate"));//更新时间
						
						tipsBean.setType(json.getString("Type"));//类型
						if(orderTipsBeans.size() != 0) {// 本地已有数据：更新/添加
							boolean canAdd = true;// true 表示需新增
							for (int a = 0; a < orderTipsBeans.size(); a++) {
								// Matching is by ID. An unchanged FileUrl keeps the stored
								// download state under "Orders". A changed FileUrl resets it to
								// "0", so the cell offers the download again.
								if (orderTipsBeans.get(a).getId().equals(id)) {
									if (orderTipsBeans.get(a).getFileUrl().equals(json.getString("FileUrl"))) {// 地址未变，保留下载状态
										Map<String, String> map = new HashMap<String, String>();
										map.put("Content", json.getString("FileUrl"));//内容地址
										map.put("sorts", json.getString("Order"));//排序
										map.put("Orders", orderTipsBeans.get(a).getDownloadFlag());//下载状态
										map.put("deleteflag", "0");//删除标记
										map.put("Title", json.getString("Title"));//标题
										map.put("TitleImage", json.getString("TitleImage"));//title图片
										map.put("UpdateDate", json.getString("UpdateDate"));//更新时间
										map.put("projectID", BaseActivity.projectId);//项目ID
										map.put("Types", json.getString("Type"));//类型
										tipsDao.updateFields(id, map);
										canAdd = false;
										break;
									} else {// 需要重新下载
										Map<String, String> map = new HashMap<String, String>();
										map.put("Content", json.getString("FileUrl"));//内容地址
										map.put("sorts", json.getString("Order"));//排序
										map.put("Orders", "0");//下载状态
										map.put("deleteflag", "0");
										map.put("Title", json.getString("Title"));
										map.put("TitleImage", json.getString("TitleImage"));
										map.put("UpdateDate", json.getString("UpdateDate"));
										
										map.put("projectID", BaseActivity.projectId);
										map.put("Types", json.getString("Type"));
										tipsDao.updateFields(id, map);
										canAdd = false;
										break;
									}
								}
							}
							// Only IDs not already stored are inserted and added to tipsList.
							// Updated rows appear in the grid through the snapshot instead.
							if (canAdd) {//添加新书
								tipsList.add(tipsBean);//显示数据
								tipsDao.insert(tipsBean);//添加到数据库
							}
						} else { //本地无数据，直接添加
							tipsList.add(tipsBean);
							tipsDao.insert(tipsBean);
						}
					}
					
					// The stored sync date moves only when at least two rows were newly inserted.
					// It takes the UpdateDate of whichever row TipOrderComparator sorts first; a
					// single new row, or updates alone, leave the stored date unchanged.
					if (tipsList.size() > 1) { //取得更新时间点
						Collections.sort(tipsList, new TipOrderComparator());
						if (tipsList.get(0).getUpdateDate() != null) {
							String disUpdate = tipsList.get(0).getUpdateDate();//更新时间
							SharedPreferences sp = getSharedPreferences(projectId+"LAST", Context.MODE_PRIVATE);
							sp.edit().putString("HealthDisease", disUpdate).commit();
							
							Log.e("健康提示的时间", disUpdate + "");
							PrefsHolder.setValue(disUpdate);
							
							HealthTips tipsReord = new HealthTips();
							tipsReord.setDate(PrefsHolder.getValue()); //插入最新的日期
							
							// recordDao is kept at one record: the date just saved.
							recordDao.deleteAll();//清除旧记录
							recordDao.insert(tipsReord);// 记录更新时间
						}
					
					}
				}
				
				// New rows are added without a type filter. Snapshot rows must match bookType and
				// the project.
				Util.tagList.clear();
				Util.tagList.addAll(tipsList);
				
				if(orderTipsBeans.size() != 0) {
					for(int i = 0; i < orderTipsBeans.size(); i++) {
						if(orderTipsBeans.get(i).getType().equals(bookType) && orderTipsBeans.get(i).getProjectId().equals(BaseActivity.projectId)) {
							Util.tagList.add(orderTipsBeans.get(i));
					}
				}
			}else{
				// No local rows existed, so the list is built from the new rows alone, filtered by
				// type and project.
				Util.tagList.clear();
				if(tipsList.size() != 0) {
					for(int i = 0; i < tipsList.size(); i++) {
						if(tipsList.get(i).getType().equals(bookType)&& tipsList.get(i).getProjectId().equals(BaseActivity.projectId)) {
							Util.tagList.add(tipsList.get(i));
						}
					}
				}
				
			}
				
				Log.e("Util.bbTipsBeans", Util.tagList+"");
				
				Collections.sort(Util.tagList, new TipDateComparator());
				handler.sendEmptyMessage(333);

		}
	}catch (Exception e) {
		// Any exception, including a missing JSON key, ends here. Database changes made before the
		// failure are kept, and no 333 message is sent.
		e.printStackTrace();
	}
}
	Button bookTab1;
	Button bookTab2;
	GridView gridView;
	
	private void bindListeners() {
		
		// Each tab gets its own listener object that holds a reference to this activity.
		bookTab1.setOnClickListener(new TabOneClickListener(this));
		bookTab2.setOnClickListener(new TabTwoClickListener(this));
	}
	
	private Button actionButton;
	/**
	 * Same reload as the refresh button; the exception is logged through Util.logError instead of
	 * being thrown.
	 */
	public void refreshData() {
		try {
			Util.labelList.clear();
			loadData();
			//重新查询新的数据
		} catch (Exception e) {
			Util.logError(HealthTipsActivity.class, "refreshData", e);
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key only finishes. The on-screen back button in onClick also calls
		// releaseDownloads first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		Log.d("short", "HealthTipsActivity----onDestroy");
		tipsDao.close();
		recordDao.closeDatabase();
		// Both receivers were registered in onCreate, so onDestroy must undo each registration
		// exactly once.
		unregisterReceiver(refreshReceiver);
		unregisterReceiver(connectionReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home_case_history_three_btn_back:
				releaseDownloads();
				finish();
				break;
			case R.id.home_case_history_three_btn_refresh:
				// labelList is cleared first, as on every reload, so taps made before the refresh
				// do not mark rows that come back as new.
				Util.labelList.clear();
				loadData();
				break;
		}
		
	}
	
	/**
	 * Type value that a stored row must carry to be listed.
	 */
	String bookType = "1";
	
	Handler handler = new HealthTipsHandler(this);
	
	/**
	 * The delete flag and the download flag ("0", not downloaded) are written to the database and
	 * the list is reloaded, so the grid reflects the stored row.
	 */
	public void ensureDelete(Integer position) {
		BookInfo bookTag2 = Util.tagList.get(position);
		tipsDao.updateDeleteFlag(bookTag2.getId(), "0");
		tipsDao.updateOrders(bookTag2.getId(), "0");
		Util.labelList.clear();
		loadData();
	}

	/**
	 * Changes only the in-memory row in Util.tagList; nothing is written to the database, and the
	 * change is lost on the next reload.
	 */
	public void cancelDelete(Integer position) {
		BookInfo bookTag2 = Util.tagList.get(position);
		bookTag2.setDeleteFlag("0");
	}
	
	/**
	 * bookInfo decides between downloading and opening. bookInfo0 supplies the ID that goes into
	 * labelList and the title, URL and delete flag used to open the file. download_progress is the
	 * view ID of the cell's progress layout.
	 */
	public void handleBookClick(View convertView, int download_progress, BookInfo bookInfo, BookInfo bookInfo0) {
		if(bookInfo.getDownloadFlag().equals("0")) {
			if(HttpUtil.checkNetwork(this)){
				
				File destDir;
				// Saves to external storage when it is mounted, otherwise to the app data
				// directory; both paths end with "YST/" and pdfDir.
				if (Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
					destDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/YST/" + pdfDir);
				} else {
					String dirpath = getApplicationContext().getFilesDir()
							.getParentFile()
							+ "/" + "YST/"
							+ pdfDir;
					destDir = new File(dirpath);
				}
				RelativeLayout layout = (RelativeLayout) convertView
						.findViewById(download_progress);
				TasksCompletedView taskView = (TasksCompletedView) layout
						.findViewById(R.id.progressbar);
				int task_state = 1;
				
				DownloadTask task = downloadTasks.get(projectId+bookInfo.getId());
				
				// With no live task for this book, the stored state is reset to 1, so a state
				// saved in an earlier session restarts the download from scratch.
				if(task == null)
					saveTaskState(1, bookInfo.getId(), BaseActivity.projectId);
				task_state = getTaskState(bookInfo.getId());
				// State 1 moves to 2 and starts the download. State 2 returns early if no task
				// exists; otherwise it starts the download or refreshes the progress, moves to 3
				// and sends message 1. State 3 pauses the task and moves back to 2.
				if(task_state == 1) {                                                                               
					saveTaskState(2, bookInfo.getId(), BaseActivity.projectId);

					try {
						if (bookInfo == null || bookInfo.getFileUrl() == null || "".equals(bookInfo.getFileUrl())) {
							// With a missing or empty FileUrl, message 16 is sent instead of
							// starting a thread.
							handler.sendEmptyMessage(16);
						} else {
							startDownload(bookInfo.getFileUrl(), destDir, convertView, bookInfo, download_progress);
						}
						
					} catch(Exception e) {
						Log.d("error", "HealthTipsActivity---getView" + e.getMessage());
					}
					
				} else if(task_state == 2) {//点击下载
					if (task == null) {
						return;
					}
					try {
						
						if (!task.isPaused()) {
							startDownload(bookInfo.getFileUrl(), destDir, convertView, bookInfo, download_progress);
						} else {
							//进度条显示
							updateProgress(taskView, bookInfo);
						}
						taskView.invalidate();
						saveTaskState(3, bookInfo.getId(), BaseActivity.projectId);//下载状态为3
						
						// Carries the cell, the progress view ID and the book ID in its data
						// bundle, for the handler.
						Message msg = new Message();
						msg.what = 1;
						msg.obj = convertView;
						msg.getData().putInt("task_id", download_progress);
						msg.getData().putString("bookId", bookInfo.getId());
						handler.sendMessage(msg);
					} catch(Exception e) {
						Log.d("error", "HealthTipsActivity---getView" + e.getMessage());
					}
				} else if (task_state == 3){
					try {
						updateProgress(taskView, bookInfo);
						
						task.pause();//停止下载
						
						// Keeps the view tag in step with the stored state; getView sets the same
						// tag when a cell is built.
						convertView.setTag(R.id.book_download_state, 2); //点击之后变成暂停
						saveTaskState(2, bookInfo.getId(), BaseActivity.projectId);
						
					} catch(Exception e) {
						Log.d("error", "HealthTipsActivity---getView" + e.getMessage());
					}
				}
				// A new data-connection listener bound to this cell is registered on each tap
				// while the network is available.
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				DataConnectionStateListener dl = new DataConnectionStateListener(this,
						convertView);
				tm.listen(dl, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
			}

			// Added even when the device is offline, so a later parse marks this ID as downloaded
			// if it comes back as a new row.
			if (!Util.labelList.contains(bookInfo0.getId())) {
				Util.labelList.add(bookInfo0.getId());
			}
		} else {//如果已经下载完成
			// Opens the file only when the delete flag is "0".
			if(bookInfo0.getDeleteFlag().equals("0")) {
				File externalDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/YST/" + pdfDir);
				File internalDir = new File(getApplicationContext().getFilesDir()
						.getParentFile()
						+ "/" + "YST/"
						+ pdfDir);
				String pdfName = bookInfo0.getTitle() + ".pdf";
				// Canonical-path check on the title. A title that resolves outside either storage
				// folder, for example one containing "../", makes the tap do nothing.
				if (!isInsideDir(externalDir, new File(externalDir, pdfName))
						|| !isInsideDir(internalDir, new File(internalDir, pdfName))) {
					return;
				}
				File file = null;
				file =  new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/YST/" + pdfDir + "/" + bookInfo0.getTitle() + ".pdf");
				
				Intent intent = new Intent(this, MuPDFActivity.class);
				intent.putExtra("Content", bookInfo0.getFileUrl());
				intent.putExtra("Title", bookInfo0.getTitle());
				intent.putExtra("ID", bookInfo0.getId());
				BaseActivity.dirty = false;
				Uri uri2;
				// Prefers the external copy. If it is missing, the URI points to the internal path
				// without checking that the file exists.
				if(file.exists()) {
					
					uri2 = Uri.parse(Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/YST/" + pdfDir + "/" + bookInfo0.getTitle() + ".pdf");
					intent.setData(uri2);
				} else {
					uri2 = Uri.parse(getApplicationContext().getFilesDir()
							.getParentFile()
							+ "/" + "YST/"
							+ pdfDir + "/" + bookInfo0.getTitle() + ".pdf");
				}
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri2);
				startActivity(intent);
			}
		}
		
		
	}

	

	private int downloadedBytes;
	class BookAdapter extends BaseAdapter {
		final HealthTipsActivity activity = HealthTipsActivity.this;
		/**
		 * Pool of ten threads created once per adapter.
		 */
		ExecutorService threadPool = Executors.newFixedThreadPool(10);
		Bitmap btp = null;

		private BookAdapter() {
		}

		@Override
		public int getCount() {
			// The grid size follows the shared static list, so any code that changes Util.tagList
			// changes what this adapter reports.
			return Util.tagList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null; callers read rows from Util.tagList by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call and the recycled convertView is ignored, so
			// each cell starts with no old tags or listeners.
			convertView = inflater.inflate(R.layout.healthtips_book_item, null);
			ImageView imageView = null;
			ImageView delete_im = null;
			imageView = (ImageView) convertView.findViewById(R.id.health_tip_relatlayout);
			delete_im = (ImageView) convertView.findViewById(R.id.delete);
			BookInfo bookInfo = Util.tagList.get(position);
			convertView.setTag(bookInfo);
			delete_im.setTag(position);
			RelativeLayout rlayout = (RelativeLayout) convertView.findViewById(R.id.onemap);
			RelativeLayout rlayout2 = (RelativeLayout) convertView.findViewById(R.id.twomap);
			RelativeLayout rlayout3 = (RelativeLayout) convertView.findViewById(R.id.threemap);
			rlayout3.setVisibility(View.GONE);
			delete_im.setTag(rlayout2);
			convertView.setTag(R.id.threemap_delete, rlayout3);
			delete_im.setTag(R.id.delete_im, rlayout3);
			File file = null;
			// Creates YST/pdf on external storage; mkdir does nothing if the folder already
			// exists, and only the last level is created.
			String basePath  = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/YST";
			
			file = new File(basePath, "pdf");
			file.mkdir();
			TasksCompletedView taskView = (TasksCompletedView) rlayout2.findViewById(R.id.progressbar);
			
			//-----------图片------------
			String image = bookInfo.getTitleImage();
			Log.e("拿到每张图片的地址", image + "");
			// Uses a cached bitmap when there is one; otherwise the callback fills the image view
			// once the load finishes.
			btp = ImageCache.getBitmap(image);
			if(null != btp) {
				imageView.setImageBitmap(btp);
			} else {
				ImageLoadCallback callBack = new ImageLoadCallback(this, imageView);
				ImageCache.load(image, callBack);
			}
			updateProgress(taskView, bookInfo);
			// The progress overlay is shown only while the row is not marked downloaded ("0").
			if(Util.tagList.get(position).getDownloadFlag().equals("0")) {
				rlayout2.setVisibility(View.VISIBLE);
			} else {
				rlayout2.setVisibility(View.GONE);
			}
			int task_state = getTaskState(bookInfo.getId());
			convertView.setTag(R.id.book_download_state, task_state);
			// A book still in state 3 restarts its progress messages, with the grid position as
			// task_id.
			if(task_state == 3) {
				Message msg = new Message();
				msg.what = 1;
				msg.getData().putInt("task_id", position);
				msg.getData().putString("bookId", bookInfo.getId());
				handler.sendMessage(msg);
			}
			int task_completedview_id = 0;
			
			try {
				// Gives the progress layout the numeric book ID as its view ID. A non-numeric ID
				// falls back to 0 and is logged.
				task_completedview_id = Integer.parseInt(bookInfo.getId());
				convertView.setTag(R.id.task_completed_view_id, task_completedview_id);
				rlayout2.setId(task_completedview_id);
			} catch(Exception e) {
				Log.d("error", "HealthTipsActivity---getView" + e.getMessage());
				convertView.setTag(R.id.task_completed_view_id, task_completedview_id);
				rlayout2.setId(task_completedview_id);
			}
			convertView.setOnClickListener(new DownloadClickListener(this, 
					bookInfo));
			convertView.setOnLongClickListener(new ItemLongClickListener(this, position));
			delete_im.setOnClickListener(new DeleteClickListener(this, position));
			
			// Fixed cell sizes for widths of 480, 540, 640, 720 and 1080 pixels; any other width
			// keeps the layout's own size.
			if(screenWidth4 == 480) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(115,155));
			}
			if(screenWidth4 == 540) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(115,155));
			}
			if(screenWidth4 == 640 || screenWidth4 == 720) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(180,230));
			}
			if(screenWidth4 == 1080) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(255,350));
			}


			return convertView;
		}
	}
	
	/**
	 * Returns true if either the external or the internal copy exists. The file name is pdfDir
	 * followed directly by the title and ".pdf", and a title that escapes either "YST" folder
	 * gives false.
	 */
	private boolean isPdfExists(String novelTitle) {
		File destDir = null;

		destDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/YST/" + pdfDir + novelTitle + ".pdf");
		String dirpath = getApplicationContext().getFilesDir().getParentFile()
				+ "/" + "YST/" + pdfDir + novelTitle + ".pdf";
		File file = new File(dirpath);
		File externalBase = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/YST/");
		File internalBase = new File(getApplicationContext().getFilesDir().getParentFile()
				+ "/" + "YST/");
		if (!isInsideDir(externalBase, destDir) || !isInsideDir(internalBase, file)) {
			return false;
		}
		if (destDir.exists() || file.exists()) {
			return true;
		} else
			return false;
	}

	/**
	 * Compares canonical paths, so ".." and links are resolved first. The base gets a trailing
	 * separator: with base /s/YST, /s/YST/a.pdf passes but /s/YSTx/a.pdf does not. The base itself
	 * fails, and so does any IOException.
	 */
	private static boolean isInsideDir(File baseDir, File file) {
		try {
			String base = baseDir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Sums the per-thread byte counts for the book's URL and divides by the total saved under its
	 * title. For example, 100 + 200 + 200 bytes out of 2000 gives 25.
	 */
	private void updateProgress(TasksCompletedView taskView, BookInfo bookTag) {
		Map<Integer, Integer> data = DownloadManager.getInstance(this).getThreadProgress(bookTag.getFileUrl());
		if(data != null && data.size() > 0) {
			Iterator<Entry<Integer, Integer>> it = data.entrySet().iterator();
			while(it.hasNext()) {
				Entry<Integer, Integer> entry = it.next();
				downloadedBytes = downloadedBytes + entry.getValue();
			}
		}
		int totalBytes = getSavedInt(bookTag.getTitle());
		// Float division: if the saved total is 0, 0/0 gives NaN, which rounds to 0 and is shown
		// as -1, while any bytes over 0 give Infinity, which rounds to Integer.MAX_VALUE.
		int progress = Math.round((float) downloadedBytes / totalBytes * 100);
		taskView.setProgress(progress == 0 ? -1 : progress);
		// The byte count is a field, so it must be reset after each call or the next book's count
		// would include this one.
		downloadedBytes = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
	
	private void releaseDownloads() {
		Iterator<Entry<String, DownloadTask>> it = downloadTasks.entrySet()
				.iterator();
		while (it.hasNext()) {
			Entry<String, DownloadTask> entry = it.next();
			DownloadTask task = entry.getValue();
			task.isPaused();
		}
	}
	
	/**
	 * Registered for "healthTipsBroadcast"; any broadcast it receives clears labelList and
	 * reloads.
	 */
	class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction().equals("333");
			Util.labelList.clear();
			loadData();
		}
	}
	
	
	private void startDownload(String url, File destDir, View convertView, BookInfo bookTag, int taskId) {
		// Each call starts its own thread; nothing here stops a second thread for the same book.
		new Thread(new BookDownloadRunnable(this, bookTag, url, destDir, convertView, taskId)).start();
	}

	/**
	 * Each key gets its own preferences file with the same name. getSavedInt reads that file and
	 * key back, returning 0 when nothing was saved.
	 */
	final void saveSavedInt(String key, int value) {
		SharedPreferences sp = getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.apply();
		editor.commit();
	}
	
	private int getSavedInt(String key) {
		SharedPreferences sp = getSharedPreferences(key, Context.MODE_PRIVATE);
		return sp.getInt(key, 0);
	}
	
	/**
	 * Registered for the action "333"; it only writes a log line.
	 */
	class ConnectionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("short", "ConnectionChangeReceiver----mobNetInfo");
		}
	}
	
	private void registerConnectionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("333");
		connectionReceiver = new ConnectionReceiver();
		this.registerReceiver(connectionReceiver, filter);
	}
	
	/**
	 * One preferences file per project and user. It holds three keys per book: ID+"state",
	 * ID+"projectId" and ID+"userID".
	 */
	private void saveTaskState(int state, String bookId, String projectId) {
		Context mContext = this;
		SharedPreferences preferences = mContext.getSharedPreferences(BaseActivity.projectId
				+ Util.getUserId(mContext), Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(bookId + "state", state);
		editor.putString(bookId + "projectId", projectId);
		editor.putString(bookId + "userID", Util.getUserId(mContext));
		editor.commit();
		editor.apply();
	}
	
	/**
	 * Returns 1 when no state is stored, so a book that was never tapped, or was cleared, counts
	 * as not started.
	 */
	final int getTaskState(String bookId) {
		Context mContext = this;
		SharedPreferences preferences = mContext.getSharedPreferences(projectId
				+ Util.getUserId(mContext), Context.MODE_APPEND);
		return preferences.getInt(bookId + "state", 1);
	}
	
	/**
	 * Returns an empty string when no project was recorded for the book.
	 */
	final String getTaskProjectId(String bookId) {
		Context mContext = this;
		SharedPreferences preferences = mContext.getSharedPreferences(projectId
				+ Util.getUserId(mContext), Context.MODE_APPEND);
		return preferences.getString(bookId + "projectId", "");
	}
	
	private String getTaskUserId(String bookId) {
		Context mContext = this;
		SharedPreferences preferences = mContext.getSharedPreferences(projectId
				+ Util.getUserId(mContext), Context.MODE_APPEND);
		return preferences.getString(bookId + "userID", "");
	}

	/**
	 * Removes all three keys for the book, so the next getTaskState returns 1.
	 */
	final void clearTaskState(String bookId) {
		Context mContext = this;
		SharedPreferences preferences = mContext.getSharedPreferences(projectId
				+ Util.getUserId(mContext), Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(bookId + "state");
		editor.remove(bookId + "projectId");
		editor.remove(bookId + "userID");
		editor.apply();
	}
}
