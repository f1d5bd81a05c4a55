/*
 * Screen for picking a hospital by keyword: onCreate fills the history list from
 * HospitalDao.queryAll() and shows it with a clear-history footer, while a separate results list
 * starts hidden. A search builds a GET URL that depends on the caller's "ActivityName" extra and
 * runs HospitalSearchTask, whose parseHospitals refills hospitalNames for HospitalNameAdapter on
 * the UI thread. For the RegisterSetHospitalActivity caller each hit also becomes a Section with
 * Tag options, and a single hit is stored in BaseActivity.settings and returned with RESULT_OK at
 * once if the history list is still visible. Listener classes built in bindListeners receive this
 * activity, and onDestroy closes the DAO.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xshmha.db.HospitalDao;
import com.lordator.xshmha.entity.HospitalInfo;
import com.lordator.xshmha.model.Section;
import com.lordator.xshmha.model.Tag;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HospitalSearch extends BaseActivity {

	/**
	 * Opened in onCreate on the application context and closed in onDestroy; its queryAll() rows
	 * are the history list.
	 */
	HospitalDao hospitalData;

	EditText searchEdit;

	/**
	 * Rebuilt on each registration-mode search; hospital, options and option are scratch fields
	 * reused for every entry of that loop.
	 */
	List<Section> hospitalList;
	private Section hospital;
	private List<Tag> options;
	private Tag option;

	// ****************************************初始化控件
	private TextView titleView;// title的TextView

	private Button backButton;// 关闭按钮

	private Button refreshButton;// 刷新按钮
	
	private View footerView;// listview的底部试图

	ImageView searchClearButton;// 清空搜索框

	private ImageView cancelButton;// 取消按钮

	private ImageView clearHistoryButton;// 清空历史记录按钮

	private Toast toast;// 状态信息toast
	
	private ListView nameListView;// 显示查找出来的医院名字的listview

	private ListView hospitalListView;// 显示历史医院信息的listview

	private HospitalNameAdapter nameAdapter;// 显示查找出来的医院名字的接口适配

	private HospitalAdapter hospitalAdapter;// 显示医院历史信息的接口适配
	
	private LayoutInflater layoutInflater;

	RelativeLayout oneListLayout;

	RelativeLayout twoListLayout;
	/**
	 * 表单名称
	 */
	String activityName;

	private String searchUrl;// 搜索的地址
	
	/**
	 * Backing list of HospitalNameAdapter; parseHospitals clears it before each response so the
	 * results list never mixes searches.
	 */
	List<String> hospitalNames;// 查找出来的医院名字list

	/**
	 * Backing list of HospitalAdapter; the adapters read these fields on every call, so replacing
	 * the list object needs no adapter rebuild.
	 */
	List<HospitalInfo> hospitals;// 查找出来的存日志的医院名字list
	
	/**
	 * Starts empty and is appended as-is to the hospitalName query parameter in searchHospitals.
	 */
	private String searchKeyword = "";
	
	public String getSearchKeyword() {
		return searchKeyword;
	}

	public void setSearchKeyword(String searchKeyword) {
		this.searchKeyword = searchKeyword;
	}

	/**
	 * 输入法管理器
	 */
	InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.case_hospital_search);
		// When the shared flag is already set the activity is asked to finish; finish() only
		// schedules the close, so the rest of onCreate still runs.
		if (Util.isDataChanged) {
			finish();
			Util.isDataChanged = true;
		}
		// 初始化变量和接口
		hospitalNames = new ArrayList<String>();// 接口用名字的list
		hospitals = new ArrayList<HospitalInfo>();// 接口用医院的list
		
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 输入法管理器

		hospitalData = new HospitalDao(this.getApplicationContext());
		// The DAO result replaces the empty list made above, so the history list opens with the
		// saved hospitals.
		hospitals = hospitalData.queryAll();
		
		// 初始化listview的接口
		nameAdapter = new HospitalNameAdapter();// 存返回回来医院名字的接口
		hospitalAdapter = new HospitalAdapter();// 存历史医院的接口
		// 初始化控件
		this.initViews();

		// The flag is set after setup; below, the results list is hidden and the history list
		// shown, and parseHospitals reads that visibility to decide whether to return early.
		Util.isDataChanged = true;

		// 隐藏onelist
		oneListLayout.setVisibility(View.INVISIBLE);
		// 显示twolist
		twoListLayout.setVisibility(View.VISIBLE);
		
		// 为控件绑定监听器
		bindListeners();
		// 为listview设置接口
		nameListView.setAdapter(nameAdapter);
		hospitalListView.setAdapter(hospitalAdapter);
		super.onCreate(savedInstanceState);
	}

	// 初始化控件
	private void initViews() {
		// 表单名称
		try {
			// A missing extras Bundle throws here, and the empty name then selects the
			// GetTopHospital endpoint in searchHospitals.
			activityName = getIntent().getExtras().getString("ActivityName");
		} catch (Exception e) {
			activityName = "";
		}

		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.yiyuansousuo);
		titleView.setTextColor(getResources().getColor(R.color.title_tv_color));
		titleView.setVisibility(View.VISIBLE);

		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable dr = getResources().getDrawable(R.drawable.back);
		dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
		backButton.setCompoundDrawables(dr, null, null, null);
		backButton.setVisibility(View.VISIBLE);

		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		refreshButton.setCompoundDrawables(null, null, null, null);
		refreshButton.setVisibility(View.GONE);

		nameListView = (ListView) findViewById(R.id.one_list_view);
		hospitalListView = (ListView) findViewById(R.id.two_list_view);

		oneListLayout = (RelativeLayout) findViewById(R.id.onelist);
		twoListLayout = (RelativeLayout) findViewById(R.id.twolist);

		searchEdit = (EditText) findViewById(R.id.hospital_search_et);

		searchClearButton = (ImageView) findViewById(R.id.hospital_search_quancha);
		cancelButton = (ImageView) findViewById(R.id.hospital_search_quxiaobutton);

		// Adapters inflate their rows with this application-context inflater; the footer below
		// uses the activity context.
		layoutInflater = LayoutInflater.from(HospitalSearch.this.getApplicationContext());
		
		footerView = LayoutInflater.from(this).inflate(
				R.layout.clear_history, null);
		clearHistoryButton = (ImageView) footerView
				.findViewById(R.id.qingkongbutton);

		// The footer is an extra row beyond HospitalAdapter.getCount(); bindListeners gives it the
		// clear-history click listener.
		hospitalListView.addFooterView(footerView);
	}

	/**
	 * 搜索医院信息
	 */
	final void searchHospitals() {

		// projectId is filled lazily from the "login" prefs key "Projects_ID", defaulting to an
		// empty string when absent.
		if (projectId == null || projectId.equals("")) {
			projectId = getSharedPreferences("login", Context.MODE_PRIVATE).getString(
					"Projects_ID", "");
		}

		// 检查网络状态是否正常
		if (HttpUtil.checkNetwork(this)) {
			// 初始化查询url
			// 表单名称：RegisterSetHospitalActivity
			if(activityName.equals("RegisterSetHospitalActivity")) {
				// Registration endpoint: only device, token and hospitalName, no project filter.
				searchUrl = websiteUrl + "Hospital/Index/?device="
						+ platformCode + "&token=" + BaseActivity.appKey + "&hospitalName="
						+ getSearchKeyword();
			} else {
				// Any other caller filters by project; e.g. keyword "abc" and project "7" end with
				// "&hospitalName=abc&projectid=7".
				searchUrl = websiteUrl + "xshapi" + "/Hospital/GetTopHospital/?device="
						+ platformCode + "&token=" + BaseActivity.appKey + "&hospitalName="
						+ getSearchKeyword() + "&projectid=" + projectId;
			}

			// 执行查询
			new HospitalSearchTask().execute(new String[] { searchUrl });
			// 日志中不输出token
			Log.e("医院的 搜索地址!!~~~~~~~~~~~~~~~~~~~~",
					searchUrl.replace("&token=" + BaseActivity.appKey, "&token=***") + "");
		}
	}

	/**
	 * Raw AsyncTask: execute is given a String[], which becomes the Object... array itself, so the
	 * (String[]) cast in doInBackground holds.
	 */
	private class HospitalSearchTask extends AsyncTask {// 与服务器交互搜索医院信息的后台任务

		@Override
		protected Object doInBackground(Object... params) {
			// Runs on a worker thread; only the HTTP call happens here.
			return requestHospitals((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the UI thread, so parseHospitals may update adapters, toasts and finish the
			// activity.
			parseHospitals((String) result);
		}

		@Override
		protected void onPreExecute() {
			// 显示加载对话框
			Util.showLoadingDialog(HospitalSearch.this, R.string.Search);
			super.onPreExecute();
		}

		protected String requestHospitals(String... params) {
			// 与服务器交互搜索医院信息
			errorToastEnabled = true;
			String result = HttpUtil.httpGet(params[0], HospitalSearch.this);
			return result;
		}

		protected void parseHospitals(String result) {
			// Cleared first so every outcome below, including a parse failure, leaves only this
			// response's names, possibly none.
			hospitalNames.clear();// 清空保存医院名字的List
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);

				// getString also turns a numeric result into text, so both 0 and "0" take the
				// no-data branch.
				if (!jsonObject.getString("result").equals("0")) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");

					// An empty data array takes the "no related hospital" toast branch instead.
					if (jsonArray.length() >= 1) {

						// 表单名称：RegisterSetHospitalActivity
						if(activityName.equals("RegisterSetHospitalActivity")) {
							hospitalList = new ArrayList<Section>();
							JSONObject object;
							JSONArray jsonArray1;
							JSONObject object1;
							for (int i = 0; i < jsonArray.length(); i++) {
								hospital = new Section();
								object = (JSONObject) jsonArray.get(i);
								// Section keeps Cooperation, HospitalName and ID, and the name is
								// also added to the list shown to the user.
								hospital.setCooperation(object.getString("Cooperation"));
								hospital.setHospitalName(object.getString("HospitalName"));
								hospitalNames.add(object.getString("HospitalName"));
								hospital.setId(object.getString("ID"));
								
								// Each SelectItem entry becomes a Tag: Key to name, ParentID to
								// color, Value to icon; a missing key aborts the whole parse.
								jsonArray1 = object.getJSONArray("SelectItem");
								options = new ArrayList<Tag>();
								for (int j = 0; j < jsonArray1.length(); j++) {
									option = new Tag();
									object1 = (JSONObject) jsonArray1.get(j);
									option.setTagName(object1.getString("Key"));
									option.setTagColor(object1.getString("ParentID"));
									option.setTagIcon(object1.getString("Value"));
									options.add(option);
								}
								hospital.setSelectItems(options);
								hospitalList.add(hospital);
							}
							
							// Exactly one hit is chosen automatically; two or more leave the user
							// to pick from the results list.
							if (hospitalList.size() == 1) {// 只有一个结果时直接返回
								BaseActivity.settings = hospitalList.get(0);
								// Returns only while the history list is visible, i.e. before the
								// user has switched to the results list.
								if (twoListLayout.getVisibility() == View.VISIBLE) {
									Intent intent = new Intent();
									intent.putExtra("name", getSearchKeyword());
									setResult(RESULT_OK, intent);
									finish();
									Util.isDataChanged = true;
								}
							}
						} else {
							// Non-registration responses supply only a "Distruename" per entry, so
							// no Section list is built.
							for (int i = 0; i < jsonArray.length(); i++) {
								String name = ((JSONObject) jsonArray.opt(i))
										.getString("Distruename");
								hospitalNames.add(name);
							}
						}

					} else {
						// 没有相关医院信息
						toast = Toast.makeText(HospitalSearch.this,
								"没有相关医院信息...", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						Util.dismissDialogIfShowing(HospitalSearch.this);
					}
					
					// 刷新保存医院名字的List
					nameAdapter.notifyDataSetChanged();
					Util.dismissDialogIfShowing(HospitalSearch.this);
				} else {
					// 没有相关医院信息
					toast = Toast.makeText(HospitalSearch.this,
							"没有相关医院信息...", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					nameAdapter.notifyDataSetChanged();
					Util.dismissDialogIfShowing(HospitalSearch.this);
				}
			} catch (Exception e) {
				// Any parse failure, including a missing key or a non-object entry, is logged,
				// refreshes the cleared name list and dismisses the dialog.
				Log.e("HospitalSearch", "parse hospitals failed", e);
				nameAdapter.notifyDataSetChanged();
				Util.dismissDialogIfShowing(HospitalSearch.this);
			}
			// AsyncTask's own onPostExecute does nothing; the call runs after all branches,
			// including the catch.
			super.onPostExecute(result);
		}
	}

	// 为控件绑定监听器
	private void bindListeners() {
		// 删除历史记录的事件监听器
		footerView
				.setOnClickListener(new HospitalSearchBackListener(this));
		// 清空输入内容的事件监听器
		searchClearButton.setOnClickListener(new HospitalSearchClearListener(this));
		// 输入框的文字改变是事件监听器
		searchEdit.addTextChangedListener(new HospitalSearchTextWatcher(this));
		// 点击搜索键的事件监听器
		searchEdit.setOnEditorActionListener(new HospitalSearchEditorListener(this));
		// 取消键的事件监听器
		cancelButton.setOnClickListener(new HospitalSearchCloseListener(this));
		// 返回键的事件监听器
		backButton.setOnClickListener(new HospitalSearchExitListener(this));
	}

	@Override
	protected void onDestroy() {
		// 取消显示软键盘
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			// The keyboard is hidden only when a focused view still has a window token.
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Closes the DAO opened in onCreate.
		hospitalData.close();
		super.onDestroy();
	}

	// 显示查找出来的医院名字的接口适配
	class HospitalNameAdapter extends BaseAdapter {

		/**
		 * Holds the enclosing activity so an object given this adapter can reach it.
		 */
		final HospitalSearch hospitalSearch = HospitalSearch.this;
		private HospitalNameAdapter() {
		}

		@Override
		public int getCount() {
			return hospitalNames.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null; rows read hospitalNames by position directly instead.
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * 给listview设置内容
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call and convertView is never reused.
			convertView = layoutInflater.inflate(
					R.layout.one_hospital_list_item, null);
			TextView hospitalName = (TextView) convertView
					.findViewById(R.id.one_hospital_name);
			hospitalName.setText(hospitalNames.get(position));
			
			// Each row gets its own listener carrying this adapter and the row position.
			convertView.setOnClickListener(new HospitalItemClickListener(this, position));
			return convertView;
		}
	}

	// 显示医院历史信息的接口适配
	class HospitalAdapter extends BaseAdapter {

		final HospitalSearch hospitalSearch = HospitalSearch.this;
		private HospitalAdapter() {
		}

		@Override
		public int getCount() {
			return hospitals.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * 给listview设置内容
		 */
		public View getView(final int position, View convertView,ViewGroup parent) {
			
			convertView = layoutInflater.inflate(R.layout.one_hospital_list_item, null);
			TextView hospitalName = (TextView) convertView.findViewById(R.id.one_hospital_name);
			
			// position stays within hospitals.size(), since the footer row is served by the
			// ListView and not by this adapter.
			HospitalInfo info = hospitals.get(position);
			hospitalName.setText(info.getName());

			convertView.setOnClickListener(new HospitalHistoryClickListener(this, position));
			return convertView;
		}
	}
}
