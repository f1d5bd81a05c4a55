/*
 * Shows the user's messages. On creation it reads the last sync date from NotificationDao,
 * requests messages newer than that date, and lists them. LoadNotificationsTask applies the reply:
 * it deletes the IDs under "delete" from MessageDao, turns each "data" item into a Summary marked
 * read when its ID is in NotificationDateStore.dates, stores it, and saves the first item's
 * CreateDate as the next sync date. New and already stored messages are merged into the shared
 * Util.recordList, which NotificationAdapter renders and onResume scans. Each load broadcasts an
 * "xiaoxi" intent whose clear extra is true only when no message is unread.
 */
package com.lordator.casehistory;

import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.consult.adapter.NotificationComparator;
import com.lordator.xshmha.entity.NotificationRecord;
import com.lordator.xshmha.db.MessageDao;
import com.lordator.xshmha.db.NotificationDao;
import com.lordator.xshmha.model.Summary;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.NotificationDateStore;
import com.lordator.app.util.Util;
import com.lordator.xshmha.view.TwoPanelScrollView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.home_notification);
		// 获得提示框对象
		progressDialog = new ProgressDialog(this);
		initViews();
		
		cacheManager = new NotificationDao(getApplicationContext());
		activityManager = new LocalActivityManager(NotificationActivity.this, false);
		activityManager.dispatchCreate(savedInstanceState);
		
		notificationDb = new MessageDao(
				getApplicationContext());
		
		adapter = new NotificationAdapter();
		notifications = new ArrayList<Summary>();
		// The task's onPostExecute uses cacheManager, notificationDb, notifications and adapter,
		// so they must exist first. setAdapter can follow because onPostExecute runs on the main
		// thread only after onCreate returns.
		loadNotifications();
		listView.setAdapter(adapter);
		
		initListeners();
		super.onCreate(savedInstanceState);
	}

	private TextView titleText;
	private Button backButton, refreshButton;
	private LocalActivityManager activityManager;

	private ListView listView;
	private LayoutInflater inflater;
	NotificationAdapter adapter;
	MessageDao notificationDb;

	/**
	 * 初始化界面。
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_font);
		titleText.setText(R.string.xiaoxi);
		titleText.setVisibility(View.VISIBLE);
		
		backButton = (Button) this.findViewById(R.id.home_case_history_three_btn_back);
		Drawable backDrawable = getResources().getDrawable(R.drawable.back);
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
				backDrawable.getMinimumHeight());
		backButton.setCompoundDrawables(backDrawable, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		
		refreshButton = (Button) this.findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable refreshDrawable = getResources().getDrawable(R.drawable.shuaxin);
		refreshDrawable.setBounds(0, 0, refreshDrawable.getMinimumWidth(),
				refreshDrawable.getMinimumHeight());
		refreshButton.setCompoundDrawables(refreshDrawable, null, null, null);
		refreshButton.setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(R.id.new_notification_lv);
		inflater = LayoutInflater.from(NotificationActivity.this);
	}
	
	private NotificationDao cacheManager;
	/**
	 * Sync date sent when the cache table is empty, so the first request asks for everything newer
	 * than this fixed value.
	 */
	private String defaultDate = "2011-01-30 11:51:36";
	private String requestUrl;
	
	
	/**
	 * 加载数据
	 */
	private void loadNotifications() {
		// Takes the last record's date. A successful load deletes all records and inserts one, so
		// the table normally holds just that one.
		dateList=cacheManager.queryAll();
		if(dateList!=null&&dateList.size()!=0)			
		{
			NotificationDateStore.setDate(dateList.get(dateList.size()-1).getDate());
		}
		else
		{
			NotificationDateStore.setDate(defaultDate);
		}
		if (HttpUtil.checkNetwork(NotificationActivity.this)) {

			// Spaces in the date become '+', the form encoding of a space: "yyyy-MM-dd HH:mm:ss"
			// is sent as "yyyy-MM-dd+HH:mm:ss". Without network no request is made and the list
			// keeps its content.
			requestUrl = websiteUrl
					+ "Notification/MyNotification/?appname="
					+ appPrefix + "&device=" + platformCode
					+ "&token=" + appKey + "&userID=" + loginUserId
					+ "&projectid=" + BaseActivity.projectId + "&date="
					+ NotificationDateStore.getDate().replace(' ', '+');
			Log.i("消息别表接口", requestUrl+"");
			new LoadNotificationsTask().execute(requestUrl);
		}
	}
	private List<NotificationRecord> dateList;

	private class LoadNotificationsTask extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// notifications holds only this run's new items, so it is emptied before each request.
			notifications.clear();
			Util.showLoadingDialog(NotificationActivity.this, R.string.huoquxiaoxi);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			BaseActivity.errorToastEnabled = true;
			return HttpUtil.httpGet(params[0], NotificationActivity.this);
		}

		@Override
		protected void onPostExecute(String result) {
			// The loading dialog is dismissed first, so it also closes when the reply cannot be
			// parsed.
			Util.dismissDialogIfShowing(NotificationActivity.this);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				// Any result other than "0" counts as success; "0" shows the server's msg text.
				if (!jsonObject.getString("result").equals("0")) {
					
					List<NotificationRecord> dateList=new ArrayList<NotificationRecord>();
					cacheManager.close();

					JSONArray dataJsonArray = jsonObject.getJSONArray("data");
					// Both arrays must be present. A missing one throws JSONException, which is
					// caught below, and Util.recordList and the list stay unchanged.
					JSONArray deleteJsonArray = jsonObject.getJSONArray("delete");
					if(deleteJsonArray.length()>0)
					{
						for(int i=0;i<deleteJsonArray.length();i++)
						{
							String id= ((JSONObject) deleteJsonArray.opt(i)).getString("ID"); 
							notificationDb.deleteByAsId(id);
						}
					}
					// Stored messages are read after the deletions but before this reply's items
					// are inserted. remList therefore holds only earlier messages, and new ones
					// are not counted twice in Util.recordList.
					List<Summary> remList=notificationDb.queryAll();

					// With an empty "data" array the sync date and cache stay as they were; only
					// the deletions and the merge below apply.
					if (dataJsonArray.length() > 0) {
						// The first element's CreateDate, not the largest one, becomes the next
						// sync date.
						String firstDate = dataJsonArray.getJSONObject(0).getString("CreateDate");
						for (int i = 0; i < dataJsonArray.length(); i++) {
							JSONObject dataJsonObject = (JSONObject) dataJsonArray.opt(i);
							Summary notification = new Summary();
							String ymd=dataJsonObject.getString("CreateDate");
							notification.setCreateDay(formatDate(ymd));
							notification.setCreateDate(dataJsonObject.getString("CreateDate"));
							notification.setId(dataJsonObject.getString("ID"));
							String recordId = dataJsonObject.getString("ID");
							// An item is marked read ("1") only if its ID is in
							// NotificationDateStore.dates. While that list is empty, as after the
							// refresh button clears it, every new item gets "0".
							if(NotificationDateStore.dates.size()>0)
							{
								boolean isContain = false;
								for (int j = 0; j < NotificationDateStore.dates.size(); j++) {
									if (recordId.equals(NotificationDateStore.dates.get(j))) {
										isContain = true;
										break;
									}
								}
								if (isContain) {
									notification.setReadFlag("1");
								} else {
									notification.setReadFlag("0");
								}
							}
							else
							{
								notification.setReadFlag("0");
							}
							notification.setTitle(dataJsonObject.getString("Title"));
							notification.setBody(dataJsonObject.getString("Body"));
							notification.setMessageType(dataJsonObject.getString("MessageType"));
							notifications.add(notification);

							notificationDb.insert(notification);
						}
						NotificationDateStore.setDate(firstDate);
						NotificationRecord notificationrecord = new NotificationRecord();
						notificationrecord.setDate(NotificationDateStore.getDate());
						Log
								.d(
										"aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaagetDataTime",
										NotificationDateStore.getDate() + "");
						
						// The cache keeps a single record: every old date is removed before the
						// new sync date is inserted.
						cacheManager.deleteAll();
						cacheManager.insert(notificationrecord);			
						cacheManager.close();
					}
					
					// Util.recordList is rebuilt from scratch, with new items first and stored
					// ones after, then sorted by NotificationComparator.
					Util.recordList.clear();
					Util.recordList.addAll(notifications);
					
					Util.recordList.addAll(remList);
					// One unread item ("0") is enough to send clear=false. Sorting after the
					// broadcast does not change that outcome.
					boolean ifNotClear=false;
					for(int i=0;i<Util.recordList.size();i++)
					{
						if(Util.recordList.get(i).getReadFlag().equals("0"))
						{
							ifNotClear=true;
							break;
						}
					}
					if (ifNotClear) {
		    			broadcastNotClear();
					} else {
						broadcastClear();
					}
					Collections.sort(Util.recordList, new NotificationComparator());
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getApplicationContext(),
							jsonObject.getString("msg"), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
	
	public void broadcastClear(){
		// Action "xiaoxi" with clear=true. broadcastNotClear sends the same action with false, and
		// both are sent from onPostExecute and onResume.
		Intent i=new Intent("xiaoxi");
		i.putExtra("clear", true);
		sendBroadcast(i);
	}
	
	public void broadcastNotClear(){
		Intent i=new Intent("xiaoxi");
		i.putExtra("clear", false);
		sendBroadcast(i);
	}

	/**
	 * Reads straight from Util.recordList, so code that changes that list must call
	 * notifyDataSetChanged for the rows to follow.
	 */
	class NotificationAdapter extends BaseAdapter {
		final NotificationActivity activity = NotificationActivity.this;

		private NotificationAdapter() {
		}

		@Override
		public int getCount() {
			return Util.recordList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null; rows take their Summary from Util.recordList by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			// A new row and delete button are built on every call, and arg1 is never reused. The
			// returned TwoPanelScrollView holds the row as its left panel and the button as its
			// right.
			View view = inflater.inflate(
					R.layout.home_notification_tabhost_list_item, null);
			ImageView iv = (ImageView)view.findViewById(R.id.home_notification_diandian);
			TextView tv = (TextView) view
					.findViewById(R.id.home_notification_tabhost_list_item_tv_content);
			TextView t = (TextView) view.findViewById(R.id.home_notification_tabhost_list_item_tv_date);
			
			Button btn = new Button(NotificationActivity.this);
			btn.setText("删除");
			btn.setTextColor(Color.WHITE);
			btn.setGravity(Gravity.CENTER);
			btn.setTextSize(20f);
			btn.setBackgroundResource(R.drawable.delete_button_selector);
		    
			TwoPanelScrollView scrollable = new TwoPanelScrollView(NotificationActivity.this);
			scrollable.setLeftView(view);
			scrollable.setRightView(btn);
			
			Summary message = Util.recordList.get(position);
			// The dot shows only for unread items (flag "0"). INVISIBLE keeps its space, so the
			// row layout does not shift.
			if (Util.recordList.get(position).getReadFlag().equals("0")) {
				iv.setVisibility(View.VISIBLE);
			}else {
				iv.setVisibility(View.INVISIBLE);
			}
			tv.setText(message.getTitle());
			t.setText(message.getCreateDay());

			// The delete listener gets the position as it was when the row was built, together
			// with the Summary.
			btn.setOnClickListener(new NotificationDeleteClickListener(this, position, message));
			view.setOnClickListener(new NotificationItemClickListener(this,
					scrollable, message));

			return scrollable;
		}

	}
	
	@Override
	public void onResume() {
		// Here ifNotClear starts true and turns false at the first unread item, so true means all
		// read and sends clear=true. This is the reverse of the same-named flag in onPostExecute.
		// An empty list also sends clear=true.
		boolean ifNotClear=true;
		for(int i=0;i<Util.recordList.size();i++)
		{
			if(Util.recordList.get(i).getReadFlag().equals("0"))
			{
				ifNotClear=false;
				break;
			}
		}
		if (ifNotClear) {
			broadcastClear();
		} else {
			broadcastNotClear();
		}
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}

	private List<Summary> notifications;
	
	/**
	 * Keeps only the date part of a "yyyy-MM-dd HH:mm:ss" value, dropping the time. A non-matching
	 * value throws java.text.ParseException, which ends onPostExecute's loop; items already
	 * inserted stay in MessageDao.
	 */
	private String formatDate(String date) throws ParseException, java.text.ParseException {
        SimpleDateFormat sdfl = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date timeL;
        String date1 = "";
        timeL = sdfl.parse(date);
        SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd");
        date1 = sdf0.format(timeL);

        return date1;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
	
	private void initListeners() {
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.home_case_history_three_btn_back:
			this.finish();
			Util.activityExit(NotificationActivity.this);
			break;
		case R.id.home_case_history_three_btn_refresh:
			// Clearing dates makes every item of the next reply unread before reloading from the
			// cached sync date.
			NotificationDateStore.dates.clear();
			loadNotifications();
			break;
		default:
			break;
		}
	}
	
}
