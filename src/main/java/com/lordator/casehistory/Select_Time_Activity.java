/*
 * Shows three repeat labels (none, daily and weekly) as a one-choice list and marks the current
 * choice. onCreate reads the current choice from the "chongfu" intent extra and fills the label
 * list. initViews then matches that text against the labels to set pendingIndex before the list is
 * bound. TimeAdapter draws one row per label and checks the radio button of the row at
 * pendingIndex. Each row and each radio button carries a listener given the adapter and the row
 * position, and the two title-bar buttons get their own listeners.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import com.lordator.xshmha.model.RemindItem;

public class Select_Time_Activity extends BaseActivity{
	private ListView listView;
	private Button backButton;
	private Button refreshButton;
	private TextView titleView;
	private String selectedRepeat;
	private Context context;
	/**
	 * TimeAdapter receives this same list through getOptions, so the rows are these labels in this
	 * order.
	 */
	List<String> options = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private RemindItem dataHelper;
	private List<String> getOptions(){
		
		return options;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_time);
		selectedRepeat = getIntent().getStringExtra("chongfu");
		context = this;
		// The labels must be in place before initViews, because its matching loop compares the
		// incoming text against them; their order fixes each label's row index.
		options.add("无");
		options.add("每天");
		options.add("每周");
		initViews();
		setListeners();
	}
	
	private void initViews() {
		dataHelper = new RemindItem();
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.chongfu);
		titleView.setVisibility(View.VISIBLE);
		
		backButton = (Button)findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawable_back = getResources().getDrawable(R.drawable.back);
		// setCompoundDrawables draws only drawables whose bounds are already set, so each icon is
		// given its minimum size first.
		drawable_back.setBounds(0, 0, drawable_back.getMinimumWidth(), drawable_back.getMinimumHeight());
		backButton.setCompoundDrawables(drawable_back,null,null,null);
		backButton.setVisibility(View.VISIBLE);
		
		refreshButton = (Button)findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable drawable_ref = getResources().getDrawable(R.drawable.gougou);
		drawable_ref.setBounds(0, 0, drawable_ref.getMinimumWidth(), drawable_ref.getMinimumHeight());
		refreshButton.setCompoundDrawables(drawable_ref,null,null,null);
		refreshButton.setVisibility(View.VISIBLE);
		
		listView = (ListView) findViewById(R.id.select_time_list);
		
		// 根据传入的重复方式确定默认选中项
		if(selectedRepeat!=null&&!"".equals(selectedRepeat)){
			// Matching is exact, and the last equal label wins; for example "每周" gives
			// pendingIndex 2. A non-empty value that equals no label leaves pendingIndex as it
			// was, while a null or empty value sets -1 so that no row is checked.
			for(int i=0;i<options.size();i++){
				if(selectedRepeat.equals(options.get(i))){
					pendingIndex = i;
				}
			}
		}else{
			pendingIndex = -1;
		}
		listView.setAdapter(new TimeAdapter(this,getOptions()));
	}
	
	private void setListeners() {
		backButton.setOnClickListener(new SelectTimeConfirmListener(this));
		refreshButton.setOnClickListener(new SelectTimeDoneListener(this));
	}
	public class TimeAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private Context context;
		private List<String> items;

		public TimeAdapter(Context context,List<String> items) {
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
			// A new row is inflated on every call and convertView is not reused, so each row's
			// checked state comes only from comparing its position with pendingIndex.
			View view = inflater.inflate(R.layout.select_time_item, null);
			TextView tv_select_time_item = (TextView) view.findViewById(R.id.tv_select_time_item);
			RadioButton checkBox = (RadioButton) view.findViewById(R.id.rb_time_gougou);
			if(position==pendingIndex ){
				checkBox.setChecked(true);
			}else{
				checkBox.setChecked(false);
			}
			tv_select_time_item.setText(items.get(position));
			// The whole row and its radio button each get a listener that holds this adapter and
			// the row position.
			view.setOnClickListener(new SelectTimeItemClickListener(this, position));
			checkBox.setOnClickListener(new SelectTimeOptionListener(this, position));
			return view;
		}
			
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking needs these resume and pause calls paired across the
		// activity's lifecycle.
		MobclickAgent.onResume(getApplicationContext());  
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
}
