/*
 * Lets the user pick drugs from a list of radio rows backed by filteredRowMaps, whose maps hold
 * "name" and "checked". onCreate starts DrugFetchTask, which appends fetched names to drugNames
 * and signals UseDrugControlHandler. getDrugItems turns drugNames into rows only while no row
 * exists yet. A drug returned by another activity through onActivityResult is appended as an
 * unchecked row, and DrugAdapter renders these same maps with per-row click listeners.
 */
package com.lordator.casehistory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UseDrugControlActivity extends BaseActivity {
	private Button addDrugButton;
	private Button backButton;
	private List<String> drugNames;
	ListView drugList;
	private View footerView;

	private TextView footerText;
	private RadioButton footerRadio;
	private Context context;

	private RadioButton checkRadio;

	DrugAdapter drugAdapter;

	private final int addDrugRequestCode = 1;
	private ProgressDialog progressDialog7;

	/**
	 * Builds rows only when the list is empty, so a second call returns the same rows without
	 * duplicates: names [A, B] give two unchecked rows. Once any row exists, names fetched later
	 * are never added.
	 */
	final List<Map<String, Object>> getDrugItems() {

		if (drugNames != null && this.filteredRowMaps.size() == 0) {
			Map row = null;

			for (int i = 0; i < drugNames.size(); i++) {
				row = new HashMap();
				row.put("name", drugNames.get(i));
				row.put("checked", false);
				this.filteredRowMaps.add(row);
			}

		}

		return this.filteredRowMaps;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.use_drug_control);

		this.context = this;

		progressDialog7 = new ProgressDialog(this);

		drugNames = new ArrayList<String>();

		// what 1 is sent here and again when loadDrugs finishes, either at once or after parsing.
		handler.sendEmptyMessage(1);

		loadDrugs();

		initViews();

		bindListeners();
	}

	private void loadDrugs() {

		// Skips the request when offline or when rows already exist, but still signals the handler
		// so the list can be shown.
		if (!HttpUtil.checkNetwork(this) || this.filteredRowMaps.size() != 0) {
			handler.sendEmptyMessage(1);
			return;

		}

		String fetchSituation = websiteUrl
				+ "Drug/index/?token=YOUR_API_TOKEN"
				+ "&userID=" + userId + "&projectid=" + projectId;

		Log.i("获取药物信息", fetchSituation + "");
		new DrugFetchTask().execute(new String[] { fetchSituation });

	}

	private void initViews() {
		this.backButton = (Button) findViewById(R.id.use_drug_control_yao_back);

		this.addDrugButton = (Button) findViewById(R.id.use_drug_control_add_yao);

		this.drugList = (ListView) findViewById(R.id.use_drug_control_list);

		this.footerView = LayoutInflater.from(this).inflate(
				R.layout.add_info_yao_item, null);

		this.footerRadio = (RadioButton) footerView
				.findViewById(R.id.rb_gougou);

		this.footerRadio.setChecked(true);

		this.footerRadio.setClickable(false);

		this.footerText = (TextView) footerView
				.findViewById(R.id.tv_select_item);

		footerText.setText("添加药物");

		this.drugList.addFooterView(footerView);
	}

	private void bindListeners() {

		this.footerView.setOnClickListener(new UseDrugControlAddClickListener(
				this));

		this.backButton
				.setOnClickListener(new UseDrugControlBackListener(this));

		this.addDrugButton.setOnClickListener(new UseDrugControlSubmitListener(
				this));

	}

	private Handler handler = new UseDrugControlHandler(this);

	// 把返回的药物加入列表
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted; only RESULT_OK adds a row.
		if (resultCode == RESULT_OK) {

			Map row = null;

			// 获得标记列表
			getDrugItems();

			String name = data.getStringExtra("name");

			// A null or empty name adds nothing.
			if (name == null || "".equals(name)) {
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			row = new HashMap();
			row.put("name", name);
			row.put("checked", false);
			this.filteredRowMaps.add(row);

			// 刷新列表
			if (this.drugAdapter != null)
				this.drugAdapter.notifyDataSetChanged();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * doInBackground performs httpGet on a worker thread, and onPostExecute parses the reply on
	 * the UI thread.
	 */
	private class DrugFetchTask extends AsyncTask {

		protected void onPreExecute() {
			Util.showLoadingDialog(UseDrugControlActivity.this,
					R.string.load_data);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Object result) {
			parseDrugs((String) result);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return requestDrugs((String[]) params);
		}

		protected String requestDrugs(String[] params) {
			errorToastEnabled = true;
			return HttpUtil.httpGet(params[0], UseDrugControlActivity.this);
		}

		protected void parseDrugs(String drugs) {
			Util.dismissDialogIfShowing(UseDrugControlActivity.this);

			// Any exception here, including bad JSON or a missing DrugName, is swallowed; names
			// read before it stay in drugNames, and the handler is still signalled below.
			try {
				JSONObject obj = new JSONObject(drugs);
				if (obj.getString("result").equals("0"))
					Toast.makeText(getApplicationContext(),
							obj.getString("msg"), Toast.LENGTH_SHORT).show();
				else {

					JSONArray drugArray = obj.getJSONArray("data");
					for (int i = 0; i < drugArray.length(); i++) {
						JSONObject hosptialJOSNObject = (JSONObject) drugArray
								.opt(i);

						// 开始解析数据
						String drugName = hosptialJOSNObject
								.getString("DrugName");

						drugNames.add(drugName);
						Log.i("药物名称", drugName + "");
					}
				}
			} catch (Exception localException) {
			}

			handler.sendEmptyMessage(1);
			super.onPostExecute(drugs);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking relies on each onResume being paired with the onPause below.
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	/**
	 * Keeps the list it is given by reference, so rows appended to that list show up after
	 * notifyDataSetChanged.
	 */
	public class DrugAdapter extends BaseAdapter {

		private Context context;
		List<Map<String, Object>> drugItems;
		private LayoutInflater inflater;

		public DrugAdapter(Context mcontext,
				List<Map<String, Object>> drugItems) {
			this.inflater = LayoutInflater.from(mcontext);
			this.context = mcontext;
			this.drugItems = drugItems;
		}

		public int getCount() {
			return this.drugItems.size();
		}

		// 获取对应的对象
		public Object getItem(int position) {
			return this.drugItems.get(position);
		}

		// 获取对应的Id
		public long getItemId(int position) {
			return position;
		}

		// 更新视图

		public View getView(int position, View convertView, ViewGroup parent) {

			// A new holder, and so a newly inflated view, is made on every call; convertView is
			// not used.
			DrugItemHolder holder = new DrugItemHolder();

			// 获取相应的视图
			View rootView = holder.getRootView();

			final Map map = drugItems.get(position);

			String name = (String) map.get("name");
			// Unboxing requires every map to hold "checked"; both places that build rows put
			// false.
			boolean checked = (Boolean) map.get("checked");

			final RadioButton checkBox = holder.getCheckBox();
			checkBox.setChecked(checked);
			holder.getNameText().setText(name);

			// The row and its radio both get listeners carrying the position and the radio, so a
			// tap on either acts on this row.
			rootView.setOnClickListener(new UseDrugControlItemCheckListener(this,position,checkBox));

			checkBox.setOnClickListener(new UseDrugControlRowCheckListener(this,position,checkBox));

			return rootView;
		}

		class DrugItemHolder {
			private RadioButton checkBox;
			private TextView nameText;
			private View rootView;

			/**
			 * Each getter inflates or looks up its view once and then returns the cached one.
			 */
			public View getRootView() {
				if (this.rootView == null)
					this.rootView = DrugAdapter.this.inflater.inflate(
							R.layout.select_yao_item, null);
				return this.rootView;
			}

			public RadioButton getCheckBox() {
				if (this.checkBox == null)
					this.checkBox = ((RadioButton) getRootView().findViewById(
							R.id.rb_gougou));
				return this.checkBox;
			}

			public TextView getNameText() {
				if (this.nameText == null)
					this.nameText = ((TextView) getRootView().findViewById(
							R.id.tv_select_item));
				return this.nameText;
			}
		}

	}

}
