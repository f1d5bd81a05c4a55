/*
 * Lets the user pick a reminder time from a fixed list of seven options and hands the choice back
 * to the calling screen. The current choice arrives in the "tv3" extra and is kept in
 * proposal_select, which the adapter reads on every row draw to decide which option is marked.
 * Pressing back returns proposal_select as the "RemindAddTime" result with RESULT_OK.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RemindAddTimeActivity extends BaseActivity implements
		View.OnClickListener {

	private Intent intent;
	private Button btn_back, homeRefreshBtn;
	private String[] title = { "无", "事件发生时", "15分钟前", "30分钟前", "1小时前",
			"2小时前", "1天前" };
	private ListView remind_list_view;
	String proposal_select;
	private String tv3;
	private TextView title_font;

	/**
	 * Builds a new list on each call; the order here fixes both the row positions and the default,
	 * since index 0 ("无") is used when no value is passed in.
	 */
	final List<String> getData() {
		List<String> list = new ArrayList<String>();
		list.add("无");
		list.add("事件发生时");
		list.add("15分钟前");
		list.add("30分钟前");
		list.add("1小时前");
		list.add("2小时前");
		list.add("1天前");
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_add_time);
		initView();
		onListener();
	}

	private void initView() {
		intent = getIntent();
		// A value that matches none of the options is still kept, but then no row is drawn as
		// selected.
		tv3 = intent.getStringExtra("tv3");
		// Fall back to the first option when no reminder time was passed in
		if (null == tv3 || tv3.equals("")) {
			proposal_select = getData().get(0);
		} else {
			proposal_select = tv3;
		}
		title_font = (TextView) findViewById(R.id.title_font);
		title_font.setText(R.string.shijiantixing);
		title_font.setVisibility(View.VISIBLE);
		btn_back = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable backImg = this.getResources().getDrawable(R.drawable.back);
		backImg.setBounds(0, 0, backImg.getMinimumWidth(),
				backImg.getMinimumHeight());
		btn_back.setCompoundDrawables(backImg, null, null, null);
		btn_back.setVisibility(View.VISIBLE);
		homeRefreshBtn = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		homeRefreshBtn.setVisibility(View.GONE);
		remind_list_view = (ListView) findViewById(R.id.remind_add_time_lv);
		OptionAdapter optionAdapter = new OptionAdapter(this, getData());
		remind_list_view.setAdapter(optionAdapter);
		remind_list_view.setOnItemClickListener(new TimeListItemClickListener(this));
	}

	private void onListener() {
		btn_back.setOnClickListener(this);
	}

	/**
	 * Renders each option as a row whose radio button background shows whether it equals
	 * proposal_select.
	 */
	class OptionAdapter extends BaseAdapter {
		final RemindAddTimeActivity activity = RemindAddTimeActivity.this;

		private LayoutInflater inflater;
		private Context context;
		private List<String> data;

		public OptionAdapter(Context context, List<String> data) {
			this.inflater = LayoutInflater.from(context);
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is made on every call, so each row is inflated anew and convertView
			// is never used.
			OptionViewHolder vh = new OptionViewHolder();
			View rootView = vh.getRootView();
			RadioButton opbox = vh.getCheckBox();
			TextView tv = vh.getTextView();
			tv.setText(data.get(position));
			// Matching is by the option's text, not its position: with tv3 "15分钟前", only the row
			// at position 2 gets the selected background.
			if (data.get(position).equals(proposal_select)) {
				opbox.setBackgroundResource(R.drawable.select_yao_gougou_bg);
			} else {
				opbox.setBackgroundResource(R.drawable.select_yao_gougou_un_bg);
			}
			// Both the whole row and its radio button get listeners built from this adapter, the
			// button and the row position.
			rootView.setOnClickListener(new TimeOptionClickListener(this,
					opbox, position));
			opbox.setOnClickListener(new TimeOptionSelectListener(this, opbox,
					position));
			return rootView;
		}

		/**
		 * Looks up each view once and caches it, inflating the row layout on first access.
		 */
		class OptionViewHolder {

			private TextView t;
			private View v;
			private RadioButton b;

			public View getRootView() {
				if (v == null) {
					v = inflater.inflate(R.layout.remind_add_time_item, null);
				}
				return v;
			}

			public RadioButton getCheckBox() {
				if (b == null) {
					b = (RadioButton) getRootView().findViewById(
							R.id.rb_timegougou);
				}
				return b;
			}

			public TextView getTextView() {
				if (t == null) {
					t = (TextView) getRootView().findViewById(
							R.id.remind_add_time_item_tv);
				}
				return t;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_case_history_three_btn_back:
			Intent mIntent = new Intent();
			// Returns whatever proposal_select holds at this moment; if it never changed, that is
			// the value passed in or "无".
			mIntent.putExtra("RemindAddTime", proposal_select);
			RemindAddTimeActivity.this.setResult(RESULT_OK, mIntent);
			finish();
			Util.activityExit(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the screen's resume and pause to Umeng analytics with the application context,
		// so these two calls are made as a pair.
		MobclickAgent.onResume(this.getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}
}
