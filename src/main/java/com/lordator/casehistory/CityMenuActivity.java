/*
 * Two-list province and city picker. A tap on the province at position p records provinces[p] and
 * highlights that row through provinceAdapter. It then sends message 20 with p in arg1 to
 * CityMenuHandler. City rows come from ChildAdapter: its row clicks go to CityMenuSelectListener
 * and list clicks to CityMenuItemClickListener.
 */
package com.lordator.casehistory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.consult.adapter.CardNumberAdapter;

/**
 * 省份城市选择：左边省份，右边城市，点城市返回 province 和 city。
 */
public class CityMenuActivity extends BaseActivity {
	String[] provinces = { "北京", "天津", "上海", "重庆", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江",
			"江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "四川",
			"贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "香港", "澳门", "台湾" };
	/**
	 * Index i must match provinces[i]. Both arrays have 34 entries, so position 4 (河北) maps to
	 * four cities and position 33 (台湾) to two. A new province needs its city row at the same
	 * index.
	 */
	String[][] cities = { { "北京" }, { "天津" }, { "上海" }, { "重庆" }, { "石家庄", "唐山", "保定", "邯郸" },
			{ "太原", "大同" }, { "呼和浩特", "包头" }, { "沈阳", "大连" }, { "长春", "吉林" }, { "哈尔滨", "齐齐哈尔" },
			{ "南京", "苏州", "无锡" }, { "杭州", "宁波", "温州" }, { "合肥", "芜湖" }, { "福州", "厦门" },
			{ "南昌", "九江" }, { "济南", "青岛", "烟台" }, { "郑州", "洛阳" }, { "武汉", "宜昌" }, { "长沙", "株洲" },
			{ "广州", "深圳", "珠海" }, { "南宁", "桂林" }, { "海口", "三亚" }, { "成都", "绵阳" }, { "贵阳", "遵义" },
			{ "昆明", "大理" }, { "拉萨" }, { "西安", "宝鸡" }, { "兰州", "天水" }, { "西宁" }, { "银川" },
			{ "乌鲁木齐", "克拉玛依" }, { "香港" }, { "澳门" }, { "台北", "高雄" } };
	/**
	 * Set by the province tap; selectedCity is not written in this file.
	 */
	String selectedProvince;
	String selectedCity;
	CardNumberAdapter provinceAdapter;
	ChildAdapter cityAdapter;
	Handler handler = new CityMenuHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_menu_layout);
		TextView titleText = (TextView) findViewById(R.id.title_font);
		titleText.setText(R.string.shengfenchengshi);
		titleText.setVisibility(View.VISIBLE);
		View backButton = findViewById(R.id.home_case_history_three_btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new CityMenuCloseListener(this));
		findViewById(R.id.home_case_history_three_btn_refresh).setVisibility(View.GONE);

		ListView provinceList = (ListView) findViewById(R.id.listView1);
		ListView cityList = (ListView) findViewById(R.id.listView2);
		provinceAdapter = new CardNumberAdapter(this, provinces);
		cityAdapter = new ChildAdapter(this);
		provinceList.setAdapter(provinceAdapter);
		cityList.setAdapter(cityAdapter);
		provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedProvince = provinces[position];
				provinceAdapter.setSelectedPosition(position);
				// obtainMessage takes a pooled Message; only what 20 and the position in arg1
				// reach the handler, not the province text.
				Message msg = handler.obtainMessage(20);
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		cityList.setOnItemClickListener(new CityMenuItemClickListener(this));
	}

	/**
	 * 城市列表，点击一行即选中
	 */
	class ChildAdapter extends BaseAdapter {
		final CityMenuActivity activity;
		/**
		 * Starts empty, so the city list shows no rows until setData is called.
		 */
		String[] items = new String[0];

		ChildAdapter(CityMenuActivity activity) {
			this.activity = activity;
		}

		/**
		 * Only swaps the array; the list redraws after notifyDataSetChanged is called on this
		 * adapter.
		 */
		void setData(String[] items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled: a row is inflated only when no old one is offered.
				convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_card_number, null);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.textView1);
			textView.setText(items[position]);
			// The listener is replaced on every bind, so a recycled row reports its current
			// position, not the one it was built for.
			convertView.setOnClickListener(new CityMenuSelectListener(this, position));
			return convertView;
		}
	}
}
