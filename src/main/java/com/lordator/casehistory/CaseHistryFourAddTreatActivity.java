/*
 * Builds the screen for choosing a drug for a case record, backed by one shared list of drug
 * names. The list is filled in three ways: from the local DrugDao in onCreate, from a "name" extra
 * returned to onActivityResult, and from a JSON reply fetched on a background thread by
 * DrugLoadTask. Each path appends to drugNames and then posts a refreshWhat message to handler.
 * Back, confirm, footer and row clicks are passed to listener classes that receive this activity,
 * or the adapter in the case of a row.
 */
package com.lordator.casehistory;

import android.app.Activity;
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
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.lordator.xshmha.db.DrugDao;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaseHistryFourAddTreatActivity extends BaseActivity {

    ListView drugList;
    /**
     * Names are only ever appended, never removed or de-duplicated, so a name returned twice shows
     * up twice.
     */
    List<String> drugNames;
    private TextView titleView;
    private View footerView;
    private RadioButton footerCheckBox;
    private TextView footerText;
    /**
     * Holds the intent's "yao" string extra, or null when the caller set none.
     */
    String drugExtra;
    private ProgressDialog progressDialog3;
    private Button backButton;
    private Context context;
    private DrugDao drugDao;
    private Button refreshButton;
    private Handler handler;
    /**
     * Message code posted to handler each time drugNames changes.
     */
    private final int refreshWhat = 1;
    private RadioButton headerCheckBox;
    private String pendingName;

    /**
     * The list and handler are created here, before onCreate, so that loadLocalDrugs can append
     * names and post to the handler.
     */
    public CaseHistryFourAddTreatActivity() {
        drugNames = new ArrayList<String>();
        handler = new CaseHistoryFourHandler(this);
    }

    /**
     * Returns the live list itself, not a copy, so the listeners that call it see and change the
     * same names.
     */
    final List<String> getDrugNames() {
        return drugNames;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treat_yao);
        context = this;
        // The DAO must exist before loadLocalDrugs runs on the next lines.
        this.drugDao = new DrugDao(this);
        drugExtra = getIntent().getStringExtra("yao");
        progressDialog3 = new ProgressDialog(this);
        loadLocalDrugs();
        // initViews must run before bindListeners, which attaches listeners to the buttons and
        // footer it creates.
        initViews();
        bindListeners();
    }

    /**
     * Appends each stored drug's name in the order the DAO returns them; three stored drugs add
     * three names after any already present.
     */
    private void loadLocalDrugs() {
        List<Drug> drugs = new ArrayList<Drug>();
        drugs = drugDao.getAllDrugs();
        for (int i = 0; i < drugs.size(); i++) {
            Drug drug2 = drugs.get(i);
            String drugname = drug2.getName();
            drugNames.add(drugname);
        }
        handler.sendEmptyMessage(refreshWhat);
    }

    private void initViews() {
        // ***** TITLE start **********
        titleView = (TextView) findViewById(R.id.title_font);
        titleView.setText(R.string.xuanzeyaowu);
        titleView.setVisibility(View.VISIBLE);
        backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
        // setCompoundDrawables does not size the drawable, so bounds are set to its minimum size
        // first or it would not be drawn.
        Drawable drawableBack = getResources().getDrawable(R.drawable.back);
        drawableBack.setBounds(0, 0, drawableBack.getMinimumWidth(),
                drawableBack.getMinimumHeight());
        backButton.setCompoundDrawables(drawableBack, null, null, null);
        backButton.setVisibility(View.VISIBLE);
        refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
        Drawable drawableRefresh = getResources().getDrawable(R.drawable.gougou);
        drawableRefresh.setBounds(0, 0, drawableRefresh.getMinimumWidth(),
                drawableRefresh.getMinimumHeight());
        refreshButton.setCompoundDrawables(drawableRefresh, null, null, null);
        refreshButton.setVisibility(View.VISIBLE);

        // ******* TITLE  end ***************
        drugList = ((ListView) findViewById(R.id.treat_yao_list));
        // The footer reuses the item layout, with its radio button fixed as checked and not
        // clickable, so it reads as a constant "add drug" row whose taps go to the footer's own
        // click listener.
        footerView = LayoutInflater.from(this).inflate(R.layout.add_info_yao_item, null);
        footerCheckBox = ((RadioButton) footerView.findViewById(R.id.rb_gougou));
        footerCheckBox.setChecked(true);
        footerCheckBox.setClickable(false);
        footerText = ((TextView) footerView.findViewById(R.id.tv_select_item));
        footerText.setText("添加药物");
        drugList.addFooterView(footerView);

    }

    private void bindListeners() {
        backButton.setOnClickListener(new CaseHistoryFourCloseListener(this));
        refreshButton.setOnClickListener(new CaseHistoryFourConfirmListener(this));
        footerView.setOnClickListener(new CaseHistoryFourAddMedicineListener(this));
        drugList.setOnItemClickListener(new CaseHistoryFourItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted; only RESULT_OK with a non-empty "name" extra changes the
        // list, so a cancelled result or "" adds nothing.
        if (resultCode == Activity.RESULT_OK) {
            getDrugNames();
            String name = data.getStringExtra("name");
            if (name != null && !"".equals(name)) {
                drugNames.add(name);
                handler.sendEmptyMessage(refreshWhat);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads from the list passed in rather than a copy, so getCount follows later appends once the
     * list view is told to refresh.
     */
    public class DrugAdapter extends BaseAdapter {
        private List<String> drugs;
        private LayoutInflater inflater;
        private Context context;

        public DrugAdapter(Context context, List<String> drugs) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.drugs = drugs;
        }

        @Override
        public int getCount() {
            return drugs.size();
        }

        @Override
        public Object getItem(int position) {
            return drugs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // item数据
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a fresh holder is made on every call, so each row is
            // inflated anew.
            ViewHolder holder = new ViewHolder();
            View view = holder.getRootView();
            final String drug = drugs.get(position);
            RadioButton checkBox = holder.getCheckBox();
            // Only the row whose position equals selectedIndex is checked; with selectedIndex 2,
            // the third row is checked and all the others are cleared.
            if (position == selectedIndex) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            holder.getNameView().setText(drug);
            // Each row gets its own listener carrying this adapter and the row position, and that
            // listener handles selection.
            view.setOnClickListener(new CaseHistoryFourSelectListener(this, position));
            return view;
        }

        // Lazily inflates the item view and looks up its children
        class ViewHolder {
            private View rootView;
            private TextView nameView;
            private RadioButton checkBox;

            public View getRootView() {
                if (rootView == null)
                    rootView = inflater.inflate(R.layout.treat_yao_item, null);
                return rootView;
            }

            /**
             * The radio button is made non-clickable so that taps fall through to the row's
             * listener rather than toggling the button by itself.
             */
            public RadioButton getCheckBox() {
                if (checkBox == null) {
                    checkBox = (RadioButton) getRootView().findViewById(R.id.treat_rb_gougou);
                    checkBox.setClickable(false);
                }
                return checkBox;
            }

            public TextView getNameView() {
                if (nameView == null)
                    nameView = (TextView) getRootView().findViewById(R.id.tv_treat_item);
                return nameView;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics needs onResume and onPause paired to time each visit to this screen.
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }

    /**
     * The raw AsyncTask takes its params as strings and uses only the first one, as the URL to
     * GET.
     */
    private class DrugLoadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            return requestDrugs((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResponse((String) result);
        }

        @Override
        protected void onPreExecute() {
            Util.showLoadingDialog(CaseHistryFourAddTreatActivity.this, R.string.yaowu);
            super.onPreExecute();
        }

        protected String requestDrugs(String... urls) {
            errorToastEnabled = true;
            // Runs off the UI thread; the response string, which may be null, is passed to
            // onPostExecute.
            String drugsInfo = HttpUtil.httpGet(urls[0], CaseHistryFourAddTreatActivity.this);
            return drugsInfo;
        }

        protected void handleResponse(String result) {
            Util.dismissDialogIfShowing(CaseHistryFourAddTreatActivity.this);
            try {
                // A "result" of "0" shows the server's "msg" as a toast; any other value reads a
                // "data" array, so {"result":"1","data":[{"DrugName":"A"}]} appends "A".
                JSONObject object = new JSONObject(result);
                String result2 = object.getString("result");
                if (result2.equals("0")) {
                    Toast.makeText(getApplicationContext(), object.getString("msg"),
                            Toast.LENGTH_SHORT).show();
                } else {
                    JSONArray array = object.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object2 = (JSONObject) array.opt(i);
                        String drugName = object2.getString("DrugName");
                        drugNames.add(drugName);
                        Log.i("药物名称", drugName + "");
                    }
                }
            } catch (Exception e) {
            }
            // The refresh is posted whether parsing succeeded or not, after the loading dialog is
            // dismissed.
            handler.sendEmptyMessage(refreshWhat);
            super.onPostExecute(result);
        }

    }
}
