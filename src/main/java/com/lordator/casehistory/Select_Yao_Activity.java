/*
 * Shows every drug name as a checkable row and lets the user add one more. onCreate reads the
 * comma-separated "yao" extra, loads names from the local DrugDao into drugNames and posts message
 * 1 to a handler built with this activity. getCheckedItems turns drugNames into name/checked maps,
 * checking the names found in the extra, and DrugAdapter renders those maps. A footer row starts
 * the add flow, and onActivityResult appends the returned name unchecked. SelectDrugTask is a
 * second source that fetches names as JSON over HTTP, appends them and posts the same message.
 */
package com.lordator.casehistory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import com.lordator.xshmha.model.Drug;
import com.lordator.xshmha.model.RemindItem;
import com.lordator.xshmha.db.DrugDao;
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
 * 
 * 途：选择药物页面
 * 况：这个界面用来列出所有的药物。
 */
public class Select_Yao_Activity extends BaseActivity {
	ListView listView;
	private String yaoText;
	private Context context;
	private DrugDao drugDao;
	private List<String> drugNames;
	DrugAdapter adapter;
    private Button refreshButton;
    
    private TextView titleView;
    private ProgressDialog progressDialog6;
    private RadioButton footerRadio;
    private TextView footerText;
    private View footerView;
    private Button backButton;
    
    /**
     * Message 1 (readyWhat) is posted here after each fill of drugNames, from loadDrugs and from
     * SelectDrugTask.
     */
    private Handler handler = new YaoAdapterHandler(this);
    private final int readyWhat = 1;
    private String clientGuid = "YOUR_CLIENT_ID";
    /**
     * getCheckedItems builds this list lazily; each entry maps "name" to a String and "checked" to
     * a Boolean, which DrugAdapter unboxes.
     */
    List<Map<String, Object>> checkedItems = new ArrayList<Map<String, Object>>();
    
    
    private RemindItem dataHelper;
    
    final List<Map<String, Object>> getCheckedItems() {
		// The list is built only while it is empty, so names added to drugNames after the first
		// build do not show up here. If drugNames is empty, nothing is built and the next call
		// tries again. Example: yaoText "A,B" with drugNames [A, C] gives [{A, true}, {C, false}].
		// The split on "," does no trimming, so "A, B" would check A but not B.
		if(drugNames!=null&&checkedItems.size()==0){
			String[] result = null;
			if(yaoText!=null&&!"".equals(yaoText)){
				result = yaoText.split(",");
			}
			for(int i=0;i<drugNames.size();i++){
				Map map = new HashMap<Object,String>();
				map.put("name", drugNames.get(i));
				if(containsName(result, drugNames.get(i))){
					map.put("checked", true);
				}else{
					map.put("checked", false);
				}
				checkedItems.add(map);
			}
		}
		return checkedItems;
	}
    
    
    /**
     * Returns true only on an exact match; a null or empty array, or a null or empty name, gives
     * false.
     */
    private boolean containsName(String[] result, String string) {
		boolean bln = false;
		if(result==null||result.length==0){
			return bln;
		}
		if(string==null||"".equals(string)){
			return bln;
		}
		for(int i=0;i<result.length;i++){
			if(result[i].equals(string)){
				return true;
			}
		}
		return bln;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_yao);
		context = this;
		drugDao = new DrugDao(this);
		yaoText = getIntent().getStringExtra("yao");
		progressDialog6 = new ProgressDialog(this);
		
		drugNames = new ArrayList<String>();
		// drugNames must exist before loadDrugs appends to it.
		loadDrugs();
		
		initViews();
		setListeners();
	}
	
	private void loadDrugs() {
		List<String> list = new ArrayList<String>();
		// Each Drug adds its name in the order the DAO returns them.
		List<Drug> drugs = drugDao.getAllDrugs();
		for(int i=0;i<drugs.size();i++){
			String name = drugs.get(i).getName();
			drugNames.add(name);
		}
		// The handler was created on the UI thread, and this message is queued rather than run at
		// once, so it is handled only after onCreate has also run initViews and setListeners.
		handler.sendEmptyMessage(readyWhat);
	}

	

	private void initViews() {
		dataHelper = new RemindItem();
		titleView = (TextView)findViewById(R.id.title_font);
		titleView.setText(R.string.xuanzeyaowu);
		titleView.setVisibility(View.VISIBLE);
		
		backButton = (Button)findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawable_back = getResources().getDrawable(R.drawable.back);
		drawable_back.setBounds(0, 0, drawable_back.getMinimumWidth(), drawable_back.getMinimumHeight());
		backButton.setCompoundDrawables(drawable_back,null,null,null);
		backButton.setVisibility(View.VISIBLE);
		
		refreshButton = (Button)findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable drawable_ref = getResources().getDrawable(R.drawable.gougou);
		drawable_ref.setBounds(0, 0, drawable_ref.getMinimumWidth(), drawable_ref.getMinimumHeight());
		refreshButton.setCompoundDrawables(drawable_ref,null,null,null);
		refreshButton.setVisibility(View.VISIBLE);
		
		listView = (ListView)findViewById(R.id.select_yao_list);
		//添加选择框和文字
		footerView = LayoutInflater.from(this).inflate(R.layout.add_info_yao_item, null);
		footerRadio = (RadioButton)footerView.findViewById(R.id.rb_gougou);
		// The footer's radio is always shown checked and cannot be clicked, so only the footer
		// view itself responds to taps.
		footerRadio.setChecked(true);
		footerRadio.setClickable(false);
		footerText  = (TextView)footerView.findViewById(R.id.tv_select_item);
		footerText.setText("添加药物");
		// A footer takes a ListView position but not a DrugAdapter position, so adapter positions
		// still index checkedItems directly.
		listView.addFooterView(footerView);
	}

	private void setListeners(){
		
		footerView.setOnClickListener(new AddMedicineClickListener(this));
		backButton.setOnClickListener(new SelectYaoBackListener(this));
		refreshButton.setOnClickListener(new SelectYaoDoneListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Any request code is accepted; only RESULT_OK with a non-empty "name" extra changes the
		// list.
		if(RESULT_OK==resultCode){		
			//获取已选中结果集
			List<Map<String, Object>> checkedItems = getCheckedItems();
			// getCheckedItems runs before the append because it builds from drugNames only while
			// the list is empty; appending first would block that build. The new entry starts
			// unchecked.
			String name = data.getStringExtra("name");
			if(name!=null &&!"".equals(name)){
				Map map = new HashMap();
				map.put("name", name);
				map.put("checked", false);
				checkedItems.add(map);
				// adapter is assigned outside this method; while it is null, the entry is stored
				// but no redraw is requested.
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public class DrugAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private Context context;
		List<Map<String, Object>> items;

		public DrugAdapter(Context context, List<Map<String, Object>> items) {
			this.inflater = LayoutInflater.from(context);
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int postion) {
			return items.get(postion);
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call makes a new holder and so inflates a new row; convertView is ignored.
			ItemHolder holder = new ItemHolder();
			View view = holder.getRootView();
			Map map = (Map)items.get(position);
			String name = (String)map.get("name");
			// The unboxing needs every map to hold a Boolean under "checked", which both places
			// here that create entries provide.
			boolean checked = (Boolean)map.get("checked");
			RadioButton checkBox = holder.getRadio();
			checkBox.setChecked(checked);
			TextView textView = holder.getTitle();
			textView.setText(name);
			// The row listener and the radio listener each receive the adapter, the position and
			// this row's radio button.
			view.setOnClickListener(new SelectYaoCheckListener(this, position, checkBox));
			checkBox.setOnClickListener(new SelectYaoItemCheckListener(this, position, checkBox));
			return view;
		}
		
		class ItemHolder{
            /**
             * Each getter inflates or looks up its view on first use and returns the same instance
             * after that.
             */
            private View  rootView;
            private RadioButton radio;
            private TextView  title;
            public View getRootView() {
                if(rootView==null){
                    rootView = inflater.inflate(R.layout.select_yao_item, null);
                }
                return rootView;
            }
            public RadioButton getRadio() {
                if(radio==null){
                    radio = (RadioButton) getRootView().findViewById(R.id.rb_gougou);
                }
                return radio;
            }
            public TextView getTitle(){
                if(title==null){
                    title = (TextView) getRootView().findViewById(R.id.tv_select_item);
                }
                return title;
            }
        }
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the database held by the DrugDao created in onCreate.
		drugDao.closeDatabase();
	}

	private class SelectDrugTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			return requestDrugs(params);
		}

		protected void onPostExecute(String result) {
			handleResult(result);
		};
		@Override
		protected void onPreExecute() {
			// The loading dialog shown here is closed at the start of handleResult.
			Util.showLoadingDialog(Select_Yao_Activity.this, R.string.refresh_message);
			super.onPreExecute();
		}
		protected String requestDrugs(String... params){
			// errorToastEnabled is set before each request; params[0] is the address passed to
			// HttpUtil.httpGet.
			errorToastEnabled = true;
			String result = HttpUtil.httpGet(params[0], Select_Yao_Activity.this);
			return result;
		}
		protected void handleResult(String result){
			Util.closeDialog2();
			try {
				JSONObject resultObj=new JSONObject(result);
				String isSuccess=resultObj.getString("result");
				// Any "result" other than "0" counts as success, while "0" shows the server's
				// "msg" as a toast. Example: {"result":"1","data":[{"DrugName":"X"}]} appends X to
				// drugNames.
				if(!isSuccess.equals("0")){
					JSONArray  jsonArray =resultObj.getJSONArray("data");
					
					for(int i=0;i<jsonArray.length();i++){
						
						JSONObject json=(JSONObject)jsonArray.opt(i);
						String name = json.getString("DrugName");
						drugNames.add(name);
						Log.i("药物名称",name+"");
					}
					
					// When BaseActivity.stringList is present, its names are appended after the
					// server names.
					List<String> list2 = BaseActivity.stringList;
					if(list2!=null){
						drugNames.addAll(list2);
					}
				}else{
					Toast.makeText(getApplicationContext(), resultObj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}catch (Exception e) {
			}
			// Any parse failure, including a null or non-JSON result, is swallowed, and the ready
			// message is still posted after every finished request.
			handler.sendEmptyMessage(readyWhat);
			super.onPostExecute(result);
		}
	}
}
