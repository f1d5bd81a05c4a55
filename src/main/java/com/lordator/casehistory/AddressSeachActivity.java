/*
 * Hospital search screen. searchHospitals builds a query URL from inherited settings and the
 * current province, then runs a SearchTask. SearchTask shows a loading dialog and performs the
 * HTTP GET off the main thread. It then parses the JSON reply into Reminder objects in the
 * hospitals list that HospitalAdapter renders. Each row's click listener gets the row position and
 * a photo URL built from that hospital's id.
 */
package com.lordator.casehistory;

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
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.lordator.xshmha.model.Reminder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ActivityName：AddressSeachActivity.java Description:移植中心医院搜索界面
 * 
 */
public class AddressSeachActivity extends BaseActivity {
	private ListView listView;
	private Button backButton;
	private Button refreshButton;
	private TextView titleView;
	private Toast toast;
	private String searchUrl;
	private LayoutInflater inflater;
	InputMethodManager inputMethodManager;
	ImageView searchIcon;
	List<Reminder> hospitals;
	private HospitalAdapter adapter;
	private ImageView cancelButton;
	EditText searchEdit;
	private ImageView clearSearchButton;
	/**
	 * Starts empty, so until setProvince is called the Province parameter is sent with no value.
	 */
	private String province3 = "";

	public String getProvince() {
		return province3;
	}

	public void setProvince(String province) {
		this.province3 = province;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.address_seach_layout);
		// The adapter is created before initViews, but hospitals is only allocated inside
		// initViews. setAdapter waits until after initViews, so getCount never sees a null list.
		adapter = new HospitalAdapter();
		inputMethodManager = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		initViews();
		initListeners();
		listView.setAdapter(adapter);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 绑定视图
	 */
	private void initViews() {
		hospitals=new ArrayList<Reminder>();
		titleView = (TextView) this.findViewById(R.id.title_font);
		titleView.setText(R.string.yiyuansousuo);
		titleView.setTextColor(this.getResources().getColor(R.color.title_tv_color));
		titleView.setVisibility(View.VISIBLE);
		backButton = (Button) this.findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawable = this.getResources().getDrawable(R.drawable.back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		backButton.setCompoundDrawables(drawable, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		refreshButton = (Button) this.findViewById(R.id.home_case_history_three_btn_refresh);
		refreshButton.setCompoundDrawables(null, null, null, null);
		refreshButton.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.one_list_view);
		searchEdit = (EditText) findViewById(R.id.hospital_search_et);
		searchIcon = (ImageView) findViewById(R.id.hospital_search_quancha);
		cancelButton = (ImageView) findViewById(R.id.hospital_search_quxiaobutton);
		inflater = LayoutInflater.from(getApplicationContext());
	}

	/**
	 * 绑定监听器
	 */
	private void initListeners() {
		searchIcon.setOnClickListener( new AddressSearchClearListener(this));
		searchEdit.addTextChangedListener( new SearchTextWatcher(this));
		searchEdit.setOnEditorActionListener(new AddressSearchEditorActionListener(this));
		cancelButton.setOnClickListener(new SearchCancelClickListener(this));
		backButton.setOnClickListener(new AddressSearchCloseListener(this));
	}

	/**
	 * 拼装搜索URL
	 */
	final void searchHospitals() {
		if (HttpUtil.checkNetwork(this)) {
			// Parameters are added in the order appname, device, token, projectID, Province. They
			// come from inherited fields and from getProvince().
			searchUrl = websiteUrl+ "Hos/Query/" + "?" + "appname="+ appPrefix + "&" + "device=" + platformCode + "&"+ "token=" + appKey + "&" + "projectID=" + projectId+ "&" + "Province=" + getProvince();
		SearchTask searchTask = new SearchTask();
		// An AsyncTask instance can run only once, so each search creates a new SearchTask.
		searchTask.execute(searchUrl);
		}
		// With no network, no task runs and the log prints the previous URL, or "null" if no URL
		// has been built yet.
		Log.e("医院的 搜索地址!!~~~~~~~~~~~~~~~~~~~~", searchUrl + "");
	}

	/**
	 * activity的生命周期管理
	 */
	@Override
	protected void onDestroy() {
		// Hides the soft keyboard only when some view still has focus and is attached to a window.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onDestroy();
	}

	/**
	 * 医院列表适配器
	 */
	class HospitalAdapter extends BaseAdapter {
		final AddressSeachActivity activity = AddressSeachActivity.this;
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

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and ignores convertView, so rows are not recycled.
			convertView = inflater.inflate(R.layout.one_hospital_list_item,null);
			TextView name = (TextView) convertView.findViewById(R.id.one_hospital_name);
			name.setText(hospitals.get(position).getHospitalName());
			// Hospital id "12" gives ".../images/hos/12.jpg".
			final String picture = System.getProperty("lordator.server", "http://hospital-images.example/") + "images/hos/"+hospitals.get(position).getId() + ".jpg";
			convertView.setOnClickListener(new HospitalItemClickListener(this, position,picture));
			return convertView;
		}
	}

	/**
	 * 异步获取网络数据
	 */
	private class SearchTask extends AsyncTask<String, Integer, Object> {
		@Override
		protected Object doInBackground(String... params) {
			return fetchData(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// The cast holds because fetchData returns the String from HttpUtil.httpGet.
			parseResult((String) result);
		}

		@Override
		protected void onPreExecute() {
			Util.showLoadingDialog(AddressSeachActivity.this, R.string.Search);
			super.onPreExecute();
		}

		protected String fetchData(String... params) {
			// Runs on the worker thread. It sets the static BaseActivity.errorToastEnabled flag,
			// shared with other screens, to true before the request.
			BaseActivity.errorToastEnabled = true;
			String result = HttpUtil.httpGet(params[0],AddressSeachActivity.this);
			return result;
		}

		/**
		 * 解析医院数据数据
		 * @param result
		 */
		protected void parseResult(String result) {
			// The list is cleared and the view refreshed before parsing, so old rows disappear
			// even when the new reply is empty or fails to parse.
			hospitals.clear();
			adapter.notifyDataSetChanged();
			try {
				JSONObject json = new JSONObject(result);
				// A "result" of "0" and an empty "data" array lead to the same outcome: a
				// no-hospital toast and dismissal of the dialog.
				if (json.getString("result").equals("0")) {
					toast = Toast.makeText(AddressSeachActivity.this,"没有相关医院信息...", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					Util.dismissDialogIfShowing(AddressSeachActivity.this);
				} else {
					JSONArray jsonArray = json.getJSONArray("data");
					if (jsonArray.length() >= 1) {
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each element must have Address, Contents, HosName, city, id and
							// province as strings. A missing key throws and jumps to the catch.
							JSONObject object = (JSONObject) jsonArray.opt(i);
							Reminder hospital = new Reminder();
							hospital.setAddress(object.getString("Address"));
							hospital.setContents(object.getString("Contents"));
							hospital.setHospitalName(object.getString("HosName"));
							hospital.setCity(object.getString("city"));
							hospital.setId(object.getString("id"));
							hospital.setProvince(object.getString("province"));
							hospitals.add(hospital);
						}
						adapter.notifyDataSetChanged();
						Util.closeDialog2();
					} else {
						toast = Toast.makeText(AddressSeachActivity.this,"没有相关医院信息...", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						Util.dismissDialogIfShowing(AddressSeachActivity.this);
					}
				}
			} catch (Exception e) {
				// Any exception while parsing only closes the loading dialog.
				Util.closeDialog2();
			}
			super.onPostExecute(result);
		}
	}
}
