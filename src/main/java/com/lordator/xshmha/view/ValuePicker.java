package com.lordator.xshmha.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lordator.casehistory.BaseActivity;
import com.lordator.casehistory.R;
import com.lordator.consult.adapter.CardNumberAdapter;

/**
 * 省份城市选择控件：左边省份列表（BaseActivity.tags），右边所选省份的城市列表，下方确定按钮。
 */
public class ValuePicker extends LinearLayout {

	String cityText;
	int provincePosition = -1;
	int cityPosition = -1;
	OnClickListener onClickListener;

	public ValuePicker(Context context) {
		super(context);
		initViews(context);
	}

	public ValuePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.two_spinner, this);
		ListView provinceList = (ListView) findViewById(R.id.lvLeft);
		ListView cityList = (ListView) findViewById(R.id.lvRight);
		String[] provinces = BaseActivity.tags;
		if (provinces == null) {
			provinces = new String[0];
		}
		CardNumberAdapter provinceAdapter = new CardNumberAdapter(context, provinces);
		CardNumberAdapter cityAdapter = new CardNumberAdapter(context, new String[0]);
		provinceList.setAdapter(provinceAdapter);
		cityList.setAdapter(cityAdapter);
		provinceList.setOnItemClickListener(new ProvinceItemClickListener(this, provinceAdapter, cityAdapter));
		cityList.setOnItemClickListener(new CityItemClickListener(this, cityAdapter));
		findViewById(R.id.btnConfirm).setOnClickListener(new PickerClickListener(this));
	}

	/**
	 * 确定按钮的监听
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		onClickListener = listener;
	}

	/**
	 * 选中的省份名称，未选时为null
	 */
	public String getProvinceText() {
		if (provincePosition >= 0 && BaseActivity.tags != null && provincePosition < BaseActivity.tags.length) {
			return BaseActivity.tags[provincePosition];
		}
		return null;
	}

	/**
	 * 选中的城市名称，未选时为null
	 */
	public String getCityText() {
		return cityText;
	}
}
