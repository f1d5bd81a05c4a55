/*
 * Shows emergency drug names as rows with a radio button, plus a footer row for adding a drug. On
 * creation it either fetches names in an AsyncTask or, when offline or when rows already exist,
 * skips the request. Both paths end by sending loadedMessage to the handler. Fetched names collect
 * in drugNames, and getDrugItems turns them into name/checked maps in rowMaps. A name returned
 * through onActivityResult is appended to rowMaps, and the adapter is refreshed if it exists.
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

/**
 * 急诊药品首页
 */
public class EmergencyMedicineActivity extends BaseActivity{

	/** 关闭按钮 */
	private Button backButton;
	/** 添加按钮 */
	private Button addDrugButton;
	
	/** adapter */
	DrugListAdapter adapter;
	
	ListView listView;
	private View footerView;
	private RadioButton footerRadio;
	private TextView footerText;
	private ProgressDialog progressDialog4;
	private Context context;
	
	/**
	 * Filled by parseDrugs and read only by getDrugItems, and only while rowMaps is still empty.
	 */
	private List<String> drugNames;
	/**
	 * Message code for the handler, sent on both the fetch path and the skip path of loadDrugs.
	 */
	private final int loadedMessage = 1;

	/**
	 * Builds rows only once: with drugNames ["A","B"] and rowMaps empty, it adds {name=A,
	 * checked=false} and {name=B, checked=false}. Once rowMaps holds any row it is returned
	 * unchanged, so names added to drugNames later are not merged in.
	 */
	final List<Map<String, Object>> getDrugItems(){
		if(drugNames != null && rowMaps.size() == 0){
			for (int j = 0; j < drugNames.size(); j++) {
				Map<String, Object> rowMap = new HashMap<String, Object>();
				rowMap.put("name", drugNames.get(j));
				rowMap.put("checked", false);
				rowMaps.add(rowMap);
			}
		}
		return rowMaps;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emergency_medicine);
		
		context = this;
		progressDialog4 = new ProgressDialog(this);
		// Must exist before loadDrugs, because parseDrugs appends to this list when the task
		// finishes.
		drugNames = new ArrayList<String>();
		
		loadDrugs();
		
		initViews();
		
		bindListeners();
	}

	private void loadDrugs(){
		// A request is made only when the network is up and rowMaps has no rows. Otherwise
		// existing rows are kept and the handler is signalled at once.
		if(HttpUtil.checkNetwork(this) && rowMaps.size() == 0){
			String url = websiteUrl + "Drug/index/?token=YOUR_API_TOKEN&userID=" + loginUserId + "&projectid=" + projectId;
			
			Log.i("获取药物信息", url+"");
			// With a raw AsyncTask, this String[] is passed as the varargs array itself, so the
			// (String[]) cast in doInBackground succeeds.
			new LoadDrugsTask().execute(new String[]{url});
		}else{
			handler.sendEmptyMessage(loadedMessage);
		}
	}
	
	private void initViews() {
		backButton = (Button) findViewById(R.id.emergency_medicine_back);
		addDrugButton = (Button) findViewById(R.id.emergency_medicine_add_yao);
		listView = (ListView) findViewById(R.id.emergency_medicine_list);
		
		// The footer reuses the item layout. Its radio is forced on and made unclickable, so taps
		// reach the footer view's own listener.
		footerView = LayoutInflater.from(this).inflate(R.layout.add_info_yao_item, null);
		footerRadio = (RadioButton) footerView.findViewById(R.id.rb_gougou);
		footerRadio.setChecked(true);
		footerRadio.setClickable(false);
		footerText = (TextView) footerView.findViewById(R.id.tv_select_item);
		footerText.setText("添加药物");
		// Older Android versions accept a footer only before setAdapter is called on the list.
		listView.addFooterView(footerView);
	}
	
	private void bindListeners(){
		footerView.setOnClickListener(new EmergencyMedicineAddMedicineListener(this));
		backButton.setOnClickListener(new EmergencyMedicineCloseListener(this));
		addDrugButton.setOnClickListener(new EmergencyMedicineConfirmListener(this));
	}
	
	public class DrugListAdapter extends BaseAdapter{
		
		List<Map<String, Object>> items;
		
		private LayoutInflater inflater;
		private Context context;
		
		public DrugListAdapter(Context context,List<Map<String, Object>> items) {
			this.inflater = LayoutInflater.from(context);
			this.context = context;
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}
	
		public Object getItem(int position) {
			return items.get(position);
		}
	
		public long getItemId(int position) {
			return position;
		}

		/**
		 * convertView is ignored, so each call inflates a fresh row. The "checked" entry must be a
		 * non-null Boolean, which every row built in this class provides.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder itemHolder = new ItemHolder();
			View view = itemHolder.getRootView();
			
			final Map item = items.get(position);
			String name = (String) item.get("name");
			boolean checked = (Boolean) item.get("checked");
			
			RadioButton checkBox = itemHolder.getCheckBox();
			checkBox.setChecked(checked);
			itemHolder.getNameText().setText(name);
			
			// The row and its radio each get a listener carrying the same position and radio, so
			// either tap can act on that item.
			view.setOnClickListener(new CheckToggleListener(this,position, checkBox));
			checkBox.setOnClickListener(new CheckToggleListenerCopy(this, position, checkBox));
			return view;
		}
		
		class ItemHolder {
			private View rootView;
			private TextView nameText;
			private RadioButton checkBox;
			
			/**
			 * Inflates on first use; getCheckBox and getNameText both look up their views inside
			 * this same root.
			 */
			public View getRootView(){
				if (rootView == null) {
					rootView = inflater.inflate(R.layout.select_yao_item, null);
				}
				return rootView;
			}
			
			public RadioButton getCheckBox() {
				if (checkBox == null) {
					checkBox = (RadioButton) getRootView().findViewById(R.id.rb_gougou);
				}
				return checkBox;
			}
			
			public TextView getNameText() {
				if (nameText == null) {
					nameText = (TextView) getRootView().findViewById(R.id.tv_select_item);
				}
				return nameText;
			}
		}
	}
	private RadioButton drugRadio;
	private class LoadDrugsTask extends AsyncTask{
		@Override
		protected void onPreExecute() {
			// The dialog shown here is dismissed at the start of parseDrugs, which runs on the
			// main thread.
			Util.showLoadingDialog(EmergencyMedicineActivity.this, R.string.load_data);
			super.onPreExecute();
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			return requestDrugs((String[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			parseDrugs((String)result);
		}

		protected String requestDrugs(String...urls){
			// The flag is set before every request made by this task.
			BaseActivity.errorToastEnabled = true;
			return HttpUtil.httpGet(urls[0], EmergencyMedicineActivity.this);
		}
		
		protected void parseDrugs(String result){
			
			Util.dismissDialogIfShowing(EmergencyMedicineActivity.this);
			try {
				JSONObject jsonObject = new JSONObject(result);
				
				// A "result" of "0" shows the server's msg and adds no names.
				if (jsonObject.getString("result").equals("0")) {
					Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				}else{
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					
					// Each data element must carry DrugName. Names are appended to drugNames, not
					// replacing what it already holds.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = (JSONObject)jsonArray.opt(i);
						String name = object.getString("DrugName");
						drugNames.add(name);
						Log.i("药物名称", name+"");
					}
					
				}
			} catch (Exception e) {
				
			}
			// Sent after the try block, so the handler is signalled even when parsing throws or
			// the server answered "0".
			handler.sendEmptyMessage(loadedMessage);
			super.onPostExecute(result);
		}
	}
	
	private Handler handler = new EmergencyMedicineHandler(this);
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		if(resultCode==RESULT_OK){
			// Builds rows from drugNames before appending. If drugNames held three names and
			// rowMaps were empty, adding the new row first would make rowMaps non-empty, and later
			// calls would skip those three.
			getDrugItems();
			String name = data.getStringExtra("name");
			// A null or empty name adds no row.
			if(name != null && !"".equals(name)){
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("name", name);
				map.put("checked", false);
				rowMaps.add(map);
				if(adapter != null)
					adapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Starts the analytics session, which onPause ends.
		MobclickAgent.onResume(getApplicationContext());
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
}
