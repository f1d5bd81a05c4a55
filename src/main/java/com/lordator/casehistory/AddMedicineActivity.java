/*
 * Screen for adding one medicine by name. The save button checks the text, stores a Drug through
 * DrugDao and adds the name to the inherited stringList. It then returns the name to the caller as
 * the "name" extra with RESULT_OK. The DAO is created in initViews and closed in onDestroy, so it
 * lives as long as the activity. Back just finishes without setting a result.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xshmha.model.Drug;
import com.lordator.xshmha.db.DrugDao;
import com.umeng.analytics.MobclickAgent;

/**
 * ActivityName：AddMedicineActivity.java Description: 添加药品框Activity
 * 
 */
public class AddMedicineActivity extends BaseActivity implements View.OnClickListener {
	private Button backButton;
	private Button refreshButton;
	private TextView titleView;
	private EditText nameEdit;
	private Toast toast;
	private Button saveButton;
	private DrugDao dao;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.remind_yao_select_item);
		initViews();
		initListeners();
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 绑定视图
	 */
	private void initViews() {
		dao = new DrugDao(this);
		backButton = (Button) this.findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawable = getResources().getDrawable(R.drawable.back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		backButton.setCompoundDrawables(drawable, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		refreshButton = (Button) this.findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable drawable2 = getResources().getDrawable(R.drawable.shuaxin);
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
		refreshButton.setCompoundDrawables(drawable2, null, null, null);
		// Refresh is set INVISIBLE rather than GONE, so it is hidden but still takes its space in
		// the title bar.
		refreshButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) this.findViewById(R.id.title_font);
		titleView.setText("添加药物");
		titleView.setTextColor(this.getResources().getColor(R.color.gray));
		nameEdit = (EditText) this.findViewById(R.id.add_yaowu_name);
		saveButton = (Button) this.findViewById(R.id.add_yaowu_save);
	}

	/**
	 * 绑定监听器
	 */
	private void initListeners() {
		backButton.setOnClickListener(this);
		nameEdit.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	/**
	 * 实现单击监听器
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_yaowu_save:
			String name = nameEdit.getText().toString();
			// Only a blank or whitespace-only name is rejected. A non-blank name is saved
			// untrimmed, so "  aspirin " is stored and returned with its spaces.
			if ("".equals(name.trim())) {
				toast = Toast.makeText(AddMedicineActivity.this, "输入不能为空", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				stringList.add(name);
				Drug drug = new Drug();
				drug.setName(name);
				// The insert happens before setResult and finish, so the drug is already in the
				// database when the caller receives the result.
				dao.insert(drug);
				Intent intent = new Intent();
				intent.putExtra("name", name);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.home_case_history_three_btn_back:
			finish();
			break;
		}
	}

	/**
	 * activity的生命周期管理
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics tracking starts here with the application context and is paired with
		// MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this.getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database behind the DrugDao created in initViews.
		dao.closeDatabase();
	}

}
