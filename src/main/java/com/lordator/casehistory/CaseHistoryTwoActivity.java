/*
 * Shows a list of case records for the inherited selectedEntity, one row per visit whose config
 * type matches that entity's name. onCreate creates the ExamDao, registers refreshReceiver for the
 * "case_history_two_initData" broadcast, and builds the views, which starts loadCases and its
 * loading dialog. It then binds CaseHistoryAdapter to caseGroups. refreshCaseList reads visits
 * from the DAO and refills caseGroups in place, and the adapter shows the new rows because it
 * holds that same list object. Each row's title and time texts come from its option list, by
 * matching option labels against the entity's address and email.
 */
package com.lordator.casehistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.xshmha.db.ExamDao;
import com.lordator.xshmha.model.Option;
import com.lordator.xshmha.model.Visit;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 病例管理
 *
 */
public class CaseHistoryTwoActivity extends BaseActivity implements OnClickListener {

    private TextView titleView;
    private Button backButton;
    private Button addButton, refreshButton;
    private ListView listView;
    /**
     * Rows of the list, each one visit's option list. The adapter keeps a reference to this exact
     * object, so it is cleared and refilled and never reassigned after initViews.
     */
    private List<List<Option>> caseGroups;
    private CaseHistoryAdapter adapter;
    /**
     * Result of the last DAO query. It is kept between refreshes, so a refresh with no dao or no
     * entity reuses the earlier visits.
     */
    private List<Visit> records3;
    private ExamDao dao;
    private Boolean initialized2 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_case_history_two);
        // dao must exist before refreshCaseList can query. initViews must run before bindAdapter,
        // which sets listeners on the buttons and checks the caseGroups list created there.
        dao = new ExamDao(this);
        registerRefreshReceiver();
        initViews();
        bindAdapter();
    }

    /**
     * 初始化广播
     */
    BroadcastReceiver refreshReceiver = new CaseHistoryTwoReceiver(this);

    /**
     * 注册广播
     */
    private void registerRefreshReceiver() {
        // Only the "case_history_two_initData" action reaches the receiver. The receiver was built
        // with this activity and is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("case_history_two_initData");
        registerReceiver(refreshReceiver, intentFilter);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_font);
        titleView.setText(R.string.zhenduan);
        titleView.setVisibility(View.VISIBLE);

        backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
        // setCompoundDrawables needs bounds already set on the drawable. Here they take the
        // drawable's minimum size, and the icon sits to the left of the button text.
        Drawable drawable = getResources().getDrawable(R.drawable.back);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        backButton.setCompoundDrawables(drawable, null, null, null);
        backButton.setVisibility(View.VISIBLE);

        refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
        Drawable drawable2 = getResources().getDrawable(R.drawable.shuaxin);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        refreshButton.setCompoundDrawables(drawable2, null, null, null);
        // Refresh and add start hidden, so their onClick cases are not reachable from the screen
        // at first.
        refreshButton.setVisibility(View.GONE);

        addButton = (Button) findViewById(R.id.home_case_history_two_btn_add);
        addButton.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.home_case_history_two_lv);
        // Ten dp of padding on every side, converted to pixels by the inherited dp2px.
        listView.setPadding(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        // Created before loadCases and bindAdapter, so the list exists both for refreshes and for
        // the adapter check.
        caseGroups = new ArrayList<List<Option>>();
        //刷新数据
        loadCases();
    }

    /**
     * 刷新数据
     */
    private void loadCases() {
        // Shows the loading dialog first, then passes this class's name to
        // HttpUtil.runInBackground and stores its boolean result in initialized2.
        Util.showLoadingDialog(this, R.string.refresh_message);
        this.initialized2 = HttpUtil.runInBackground(this,
                CaseHistoryTwoActivity.class.getName());
    }

    /**
     * Queries visits by the selected entity's name and address, then rebuilds caseGroups from
     * them. For visits with config types A, B, A and name A, caseGroups ends with two rows. If the
     * query gives null or no visits, caseGroups keeps its earlier rows. The adapter is not
     * notified here, so callers must do that for the list to update.
     */
    final void refreshCaseList() {
        if (dao != null && selectedEntity != null) {//查询出对应表的值
            records3 = dao.queryByConfigType(
                    selectedEntity.getName(),
                    selectedEntity.getAddress());
        }
        if (records3 != null && records3.size() > 0 && selectedEntity.getName() != null) {
            caseGroups.clear();
            for (int i = 0; i < records3.size(); i++) {
                // Only visits whose config type equals the selected name become rows. Each row is
                // that visit's option list.
                if (records3.get(i).getConfigType().equals(selectedEntity.getName())) {
                    caseGroups.add(records3.get(i).getFieldValues());
                }
            }
        }
    }

    private void bindAdapter() {
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        // The adapter wraps caseGroups itself rather than a copy, which is why refreshes change
        // that list in place.
        if (caseGroups != null) {
            adapter = new CaseHistoryAdapter(this, caseGroups);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Adapts the list of option lists. The position doubles as the item id, and getItem returns
     * that row's option list.
     */
    public class CaseHistoryAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<List<Option>> items;

        public CaseHistoryAdapter(Context context, List<List<Option>> items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // On first use it inflates the row and caches its two TextViews in a ViewHolder.
            // Recycled rows read the holder back from the tag, so findViewById runs once per row
            // view.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.home_case_history_two_listview_item, null);
                viewHolder.titleView = (TextView) convertView
                        .findViewById(R.id.home_case_history_two_listview_item_tv1);
                viewHolder.timeView = (TextView) convertView
                        .findViewById(R.id.home_case_history_two_listview_item_tv3);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //数据显示填写
            List<Option> option = items.get(position);
            // A label equal to the entity's address fills the title, and one equal to its email
            // fills the time. If several options match, the last one wins, since each match
            // overwrites the text.
            for (int i = 0; i < option.size(); i++) {
                if (option.get(i).getLabel().toString().equals(selectedEntity.getAddress())) {
                    viewHolder.titleView.setText(option.get(i).getDescription());
                    viewHolder.titleView.setTextSize(18);
                } else if (option.get(i).getLabel().toString().equals(selectedEntity.getEmail())) {
                    viewHolder.timeView.setText(option.get(i).getDescription());
                    viewHolder.timeView.setTextSize(18);
                }
            }
            return convertView;
        }

        private class ViewHolder {
            public TextView titleView;
            public TextView timeView;
        }
    }

    @Override
    public void onClick(View v) {
        // Refresh calls notifyDataSetChanged right after starting loadCases, so the rows reflect
        // whatever caseGroups holds at that moment.
        switch (v.getId()) {
            case R.id.home_case_history_three_btn_back:
                finish();
                break;
            case R.id.home_case_history_three_btn_refresh:
                loadCases();//刷新
                if (caseGroups != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.home_case_history_two_btn_add:
                Intent intent = new Intent(CaseHistoryTwoActivity.this, CaseHistoryTwoAddActivity.class);
                startActivity(intent);
                break;
        }
    }

    //统计时长
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(getApplicationContext());
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }

    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing the registration in onCreate. A receiver
        // left registered would keep this destroyed activity referenced.
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }
}
