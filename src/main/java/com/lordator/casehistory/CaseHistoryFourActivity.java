/*
 * Lists the stored visits for the entity in BaseActivity.selectedEntity as an expandable list, one
 * group per shared group key, and shows a no-data panel when there are none. onCreate copies the
 * entity into caseRecord, registers a receiver for the "histroy" action and builds the views, and
 * that view setup runs loadData. The receiver and onResume clear groups before reloading, because
 * loadData only appends to groups. buildUploadParams, postData and syncDataToLocal build a payload
 * marking a visit with DataType "D", pass it to a CaseDeleteThread and save it as a local sync
 * record. loadBitmap fills the no-data image through memory and file caches.
 */
package com.lordator.casehistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.consult.adapter.RecordComparator;
import com.lordator.xshmha.cache.ImageDownloader;
import com.lordator.xshmha.db.ExamDao;
import com.lordator.xshmha.db.SyncDao;
import com.lordator.xshmha.list.ListItem;
import com.lordator.xshmha.model.Attachment;
import com.lordator.xshmha.model.MedicalRecord;
import com.lordator.xshmha.model.Option;
import com.lordator.xshmha.model.Patient;
import com.lordator.xshmha.model.UserProfile;
import com.lordator.xshmha.model.Visit;
import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseHistoryFourActivity extends BaseActivity implements
		OnClickListener {
	private TextView titleView;
	private Button refreshBtn;
	private Button backBtn;

	LinearLayout rootLayout;
	private HistoryReceiver historyReceiver;
	ExpandableListView listView;
	BaseExpandableListAdapter adapter;
	/**
	 * Outer list is one group per distinct group key, inner list the items sharing that key;
	 * loadData appends here and never clears it.
	 */
	List<List<ListItem>> groups;
	private Patient session;
	private String title;

	private TextView noDataTitle;
	private TextView noDataTips1;
	private TextView noDataTips2;
	private ImageView noDataImage;
	private Button addBtn;
	private Button clockBtn;
	View noDataLayout;
	/**
	 * Copy of the selected entity's fields, passed to the add screen through currentMedicine.
	 */
	MedicalRecord caseRecord;
	ExamDao caseRepository;
	Context context;
	Toast toast;
	/**
	 * Runs the no-data image loads off the main thread, at most five at once.
	 */
	private ExecutorService executor = Executors
			.newFixedThreadPool(5);
	private Boolean loading = false;
	Handler handler = new DeleteToastHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.home_case_history_four);
		try {
			// A missing extras bundle throws here, so the title falls back to an empty string.
			title = getIntent().getExtras().getString("intent13");
		} catch (Exception e) {
			title = "";
		}

		// Must be non-null, and its images list must have at least one Attachment, or loadData
		// fails.
		session = BaseActivity.selectedEntity;

		caseRecord = new MedicalRecord();
		caseRecord.setName(session.getName());
		caseRecord.setTitle(session.getTitle());
		caseRecord.setIconUrl(session.getIconUrl());
		caseRecord.setType(session.getType());
		caseRecord.setAddress(session.getAddress());
		caseRecord.setDescription(session.getDescription());
		caseRecord.setRemark(session.getRemark());
		caseRecord.setCode(session.getCode());
		caseRecord.setConfigs(session.getConfigs());
		caseRecord.setFields(session.getFields());
		caseRecord.setImages(session.getImages());
		// Registered before initViews runs the first loadData; onDestroy unregisters it.
		historyReceiver = new HistoryReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("histroy");
		registerReceiver(historyReceiver, intentFilter);
		groups = new ArrayList<List<ListItem>>();

		initViews();
		initListeners();

	}

	/**
	 * 控件的初始化
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);

		noDataLayout = this.findViewById(R.id.no_data_layout);
		noDataTitle = (TextView) noDataLayout.findViewById(R.id.text_title);
		noDataTitle.setText("未创建" + title + "记录");
		noDataTips1 = (TextView) noDataLayout.findViewById(R.id.text_tips1);
		noDataTips2 = (TextView) noDataLayout.findViewById(R.id.text_tips2);
		noDataTips2.setText(",创建一条新的记录");
		noDataTips1.setText("点击右上角");
		rootLayout = (LinearLayout) findViewById(R.id.layout);
		rootLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.treat_bg2));
		// 没数据时显示的图片
		noDataImage = (ImageView) noDataLayout
				.findViewById(R.id.image_view_pic);

		// The view is tagged with the URL before the load is queued; see loadImage.
		if (noDataImage != null) {
			loadImage(session.getImageUrl(), noDataImage);
		}

		// 【 返回】按钮
		backBtn = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable bdbfbefore = getResources().getDrawable(R.drawable.back);
		bdbfbefore.setBounds(0, 0, bdbfbefore.getMinimumWidth(),
				bdbfbefore.getMinimumHeight());
		backBtn.setCompoundDrawables(bdbfbefore, null, null, null);
		backBtn.setVisibility(View.VISIBLE);
		// 【 新增】按钮
		refreshBtn = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable ref = getResources().getDrawable(R.drawable.add);
		ref.setBounds(0, 0, ref.getMinimumWidth(), ref.getMinimumHeight());
		refreshBtn.setCompoundDrawables(ref, null, null, null);
		refreshBtn.setVisibility(View.VISIBLE);

		addBtn = (Button) this.findViewById(R.id.home_case_history_four_btn_add);

		listView = (ExpandableListView) findViewById(R.id.ExpandableListViewOne);
		clockBtn = (Button) findViewById(R.id.home_case_history_four_btn_clock);
		clockBtn.setVisibility(View.INVISIBLE);

		android.graphics.drawable.ColorDrawable dr = new android.graphics.drawable.ColorDrawable(
				Color.TRANSPARENT);
		listView.setSelector(dr);
		this.loadData();

	}

	/**
	 * 按钮的监听
	 */
	private void initListeners() {
		backBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		clockBtn.setOnClickListener(new RemindMedicineClickListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_case_history_three_btn_back:
			finish();
			Util.activityExit(this);
			break;

		// 跳转到【信息录入/新增】界面
		case R.id.home_case_history_three_btn_refresh:
			// Sets the shared currentMedicine before starting the entry screen so that screen
			// reads this entity's record.
			paused = true;
			Intent intent = new Intent(CaseHistoryFourActivity.this,
					CaseHistoryThreeInfoAddActivity.class);
			currentMedicine = caseRecord;
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Reparses a "yyyy-MM-dd" string and formats it with Chinese year, month and day markers; a
	 * string not matching the first pattern throws.
	 */
	final String formatDate(String origin) throws android.net.ParseException,
			Exception {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date d = simpleDateFormat.parse(origin);
		simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		String newTime = simpleDateFormat.format(d);
		return newTime;

	}

	/**
	 * Linear scan comparing group keys with equals, so rec must have a non-null key; loadData only
	 * passes items that do.
	 */
	private boolean containsRecord(ListItem rec) {

		for (List<ListItem> items : groups) {
			for (ListItem it : items) {
				if (rec.getGroupKey().equals(it.getGroupKey())) {
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * Same scan as containsRecord but returns the matching inner list, or null if no item shares
	 * the key.
	 */
	private List<ListItem> findGroup(ListItem rec) {
		for (List<ListItem> items : groups) {
			for (ListItem it : items) {
				if (rec.getGroupKey().equals(it.getGroupKey())) {
					return items;
				}
			}
		}
		return null;

	}

	private void loadData() {
		// The first attachment's fileType is a comma list of labels: index 0 selects the group
		// key, 1 the summary, 2 the detail and 3 the remark. For "A,B", only the group key and
		// summary are filled.
		String[] fileType = ((Attachment) session.getImages().get(0))
				.getFileType().split(",");

		caseRepository = new ExamDao(this);
		List<Visit> xs = caseRepository.queryByConfigType(session.getName(),
				session.getAddress());

		// On no visits the method returns before touching groups or the adapter, so the previous
		// adapter stays set but the list is hidden.
		if (xs != null && xs.size() > 0) {
			noDataLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			rootLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.treat_bg));
		} else {
			// 没有相关信息
			if (noDataLayout != null) {
				noDataLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				rootLayout.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.treat_bg2));
			}
			return;
		}
		List<ListItem> items = new ArrayList<ListItem>();
		for (int i = 0; i < xs.size(); i++) {
			// Only visits whose config type matches the session name, ignoring case, are shown.
			if (!xs.get(i).getConfigType().equalsIgnoreCase(session.getName())) {
				continue;
			}
			List<Option> arrays = xs.get(i).getFieldValues();
			int size = arrays.size();
			ListItem item = new ListItem();
			item.setPatientId(xs.get(i).getExamineDataId());
			for (int j = 0; j < size; j++) {

				Option option = arrays.get(j);

				// The option whose label matches the first attachment's filePath supplies the item
				// name.
				if (((Attachment) session.getImages().get(0)).getFilePath()
						.equalsIgnoreCase(option.getLabel())) {
					item.setName(option.getDescription());
				}

				if (fileType[0].equalsIgnoreCase(option.getLabel())) {
					item.setGroupKey(option.getDescription());
				}
				if (fileType.length > 1)
					if (fileType[1].equalsIgnoreCase(option.getLabel())) {

						item.setSummary(option.getDescription());
					}
				if (fileType.length > 2)
					if (fileType[2].equalsIgnoreCase(option.getLabel())) {

						item.setDetail(option.getDescription());
					}
				if (fileType.length > 3)
					if (fileType[3].equalsIgnoreCase(option.getLabel())) {
						item.setRemark(option.getDescription());
					}
			}

			// Items with no option matching fileType[0] have no group key and are dropped.
			if (item.getGroupKey() != null) {
				items.add(item);
			}

		}
		// Sorting happens before grouping, so groups are created in the order of each key's first
		// item and each group keeps the sorted order.
		Collections.sort(items, new RecordComparator());

		// 分组键相同的记录放入同一组
		for (ListItem rec : items) {
			// containsRecord and findGroup repeat the same scan, so findGroup does not return null
			// here; each item costs a pass over all grouped items.
			if (containsRecord(rec)) {
				List<ListItem> it = findGroup(rec);
				if (it != null) {
					it.add(rec);
				}

			} else {
				List<ListItem> it = new ArrayList<ListItem>();
				it.add(rec);
				groups.add(it);

			}
		}

		adapter = new CaseHistoryExpandAdapter(this);
		listView.setAdapter(adapter);

		// Read once before expanding, so the loop bound stays the group count even as expanded
		// children add to the list's count.
		int groupCount = listView.getCount();
		for (int i = 0; i < groupCount; i++) {
			listView.expandGroup(i);
		}
	}

	/**
	 * PostData向服务器传输数据
	 * 
	 * @param obj
	 *            删除后的 healthRecord
	 * @param params
	 *            post传值
	 */
	void postData(final Visit obj, List<BasicNameValuePair> params) {

		// The endpoint is BaseActivity.websiteUrl with this path appended, so websiteUrl needs a
		// trailing separator.
		String append = "xshapi/User/SetData/";
		final String url = new StringBuilder(
				String.valueOf(BaseActivity.websiteUrl)).append(append)
				.toString();
		Thread syncThread = new CaseDeleteThread(this, url, params, obj);
		syncThread.start();
	}

	/**
	 * 用线程池对图片进行异步加载
	 */
	private void loadImage(String url, ImageView view) {
		// The URL is stored as the view's tag before the runnable is queued, so the tag and the
		// runnable carry the same URL.
		view.setTag(url);
		executor.submit(new NoDataImageLoadRunnable(this, url, view));
	}

	/**
	 * Checks the memory cache, then the file cache, then downloads. A file-cache hit is promoted
	 * into memory; a download is saved to both. Any exception gives null.
	 */
	public Bitmap loadBitmap(String url) {
		Bitmap result = null;

		try {
			result = memoryCache.getBitmap(url);
			if (result != null) {
				return result;
			}
			result = fileCache.getBitmap(url);
			if (result == null) {
				result = ImageDownloader.downloadBitmap(url);
				if (result != null) {
					fileCache.saveBitmap(result, url);
					memoryCache.putBitmap(url, result);
				}
			} else {
				memoryCache.putBitmap(url, result);
			}

		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	/**
	 * Reads the "Data" parameter by position 3, which matches the order buildUploadParams uses:
	 * three fixed pairs, then "Data".
	 */
	void syncDataToLocal(List<BasicNameValuePair> params) {

		SyncDao orgDao = new SyncDao(this);
		String num2 = String.valueOf(1);
		UserProfile profile = new UserProfile();
		try {

			// Only the first object of the array is rewritten and its "ID" used as the examine id;
			// a JSON error skips the save and is only logged.
			JSONArray data = new JSONArray(params.get(3).getValue());
			JSONObject obj = data.getJSONObject(0);

			// remove then put leaves DataType as "D" in the stored JSON whatever value came in.
			obj.remove("DataType");
			obj.put("DataType", "D");
			profile.setType(num2);
			profile.setData(data.toString());
			profile.setUpdateTime(currentTime());
			profile.setDataType("E");
			profile.setProjectId(projectId);
			profile.setExamineId(obj.getString("ID"));
			orgDao.save(profile);

		} catch (JSONException e) {

			Log.d("error",
					"CaseHistoryFourActivity--SyncDataToLocal(List<BasicNameValuePair> listParams)"
							+ e.toString());
		}

	}

	/**
	 * Order matters: app name, token and device pairs take positions 0 to 2, so "Data" lands at
	 * position 3 where syncDataToLocal reads it.
	 */
	List<BasicNameValuePair> buildUploadParams(Visit datas)
			throws JSONException {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair(appNameKey, appPrefix));
		params.add(new BasicNameValuePair(tokenKey, appKey));
		params.add(new BasicNameValuePair(deviceKey, platformCode));
		JSONArray jArray = new JSONArray();
		JSONObject jObject = new JSONObject();
		jObject.put("DataType", "D");
		jObject.put("ID", datas.getExamineDataId());
		// The payload is a one-element array marking this visit's id with DataType "D".
		jArray.put(0, jObject);

		params.add(new BasicNameValuePair("Data", jArray.toString()));
		return params;
	}

	/**
	 * Clears the groups and tells the adapter before calling loadData, which would otherwise
	 * append every item a second time.
	 */
	class HistoryReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("histroy")) {
				groups.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				loadData();
			}
		}
	}

	protected void onResume() {

		try {
			// Reload only when Util.errorCount is exactly 1, and reset it to 0 so it runs once;
			// any exception is logged and onResume still completes.
			if (Util.errorCount == 1) {

				groups.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				Util.errorCount = 0;
				// This query decides visibility; on a hit, loadData queries the same data again to
				// build the groups.
				caseRepository = new ExamDao(this);
				List<Visit> xs = caseRepository.queryByConfigType(
						session.getName(), session.getAddress());
				if (xs != null && xs.size() > 0) {
					noDataLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					rootLayout.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.treat_bg));

					loadData();
				} else {
					// 没有相关信息
					noDataLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					rootLayout.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.treat_bg2));
				}
			}
		} catch (Exception e) {

			Log.d("eror", "CaseHistoryFourActivity--onResume" + e.toString()
					+ e.getMessage());
		}

		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}

	protected void onDestroy() {
		groups.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// The receiver field is nulled after unregistering so a second pass cannot unregister it
		// twice.
		if (historyReceiver != null) {
			unregisterReceiver(historyReceiver);
			historyReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
}
