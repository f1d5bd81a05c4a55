/*
 * Shows the user's past feedback and posts new feedback. onCreate restores missing user and
 * project ids from the "login" preferences, opens the feedback DAO and reads the screen width. It
 * then binds an OpinionAdapter over the opinions list and the pendingOpinions map and, if a
 * network is present, sends the handler a message with what 211. A non-empty submission stores a
 * new session token, fills submitUrl and requestParams, and runs SubmitOpinionTask. That task
 * appends the opinion with a sent flag, records unparseable replies in pendingOpinions by list
 * position, and sends the handler a message with what 521.
 */
package com.lordator.casehistory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.consult.adapter.OpinionAdapter;
import com.lordator.xshmha.db.FeedbackSeeDao;
import com.lordator.xshmha.bean.FeedbackGroup;
import com.lordator.xshmha.model.Setting;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.SessionManager;
import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 意见反馈Activity
 */
public class UserVerificationFeedbackActivity extends BaseActivity implements OnClickListener {

    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 按钮返回
     */
    private Button backButton;

    /**
     * 刷新按钮
     */
    private Button refreshButton;

    /**
     * 提交意见按钮
     */
    private Button submitButton;

    /**
     * 用户意见编辑框
     */
    EditText feedbackEdit;

    /**
     * 意见列表
     */
    ListView feedbackList;

    List<FeedbackGroup> opinionRecords;

    /**
     * Data access object for stored feedback tokens; it is opened in onCreate and closed in
     * onDestroy.
     */
    FeedbackSeeDao dbHelper2;

    /**
     * 意见列表适配器
     */
    OpinionAdapter adapter;

    /**
     * 意见数据源
     */
    List<Setting> opinions;

    String timeStamp = "2011-01-30 11:51:36";

    String refreshUrl = null;

    private String submitUrl = null;

    Message message;

    /**
     * 提交失败的意见及其在列表中的位置
     */
    private Map<Integer, Setting> pendingOpinions = new HashMap<Integer, Setting>();

    /**
     * Display width in pixels, read once in onCreate and passed to the adapter.
     */
    private int screenWidth5;

    /**
     * 提交意见请求的参数
     */
    private List<BasicNameValuePair> requestParams;

    /**
     * 进度条
     */
    ProgressDialog progressDialog8;

    /**
     * 定义一个 toast 提示框
     */
    Toast toast;

    /**
     * Constructed with this activity; loadOpinions and SubmitOpinionTask reach it only through
     * messages with what 211 and 521.
     */
    Handler handler = new UserVerificationFeedbackHandler(this);

    Runnable loadRunnable = new UserVerificationFeedbackLoadThread(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_verification_feedback);

        // 从登录页面获取对应的id和项目id
        if (loginUserId == null || loginUserId.equals("")) {
            // If the stored "ID" is empty, loginUserId stays empty and is sent as is with later
            // submissions.
            SharedPreferences share = getSharedPreferences("login", Context.MODE_PRIVATE);
            loginUserId = share.getString("ID", "");
        }
        if (projectId == null || projectId.equals("")) {
            SharedPreferences share = getSharedPreferences("login", Context.MODE_PRIVATE);
            projectId = share.getString("Projects_ID", "");
        }

        // The dialog appears only when appVersion is the empty string, not when it is null.
        if (appVersion != null && appVersion.equals("")) {
            Util.showChoiceDialog(this);
        }

        dbHelper2 = new FeedbackSeeDao(getApplicationContext());

        // 初始化手机屏幕分辨率
        DisplayMetrics metrics5 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics5);
        screenWidth5 = metrics5.widthPixels;

        initViews();
        bindListeners();

        // initViews must run before initAdapter, because the adapter is given the opinions list
        // that initViews creates.
        initAdapter();
        loadOpinions();
    }

    private void initViews() {

        titleView = (TextView) findViewById(R.id.title_font);
        titleView.setText(R.string.fankuiyijian);// 意见反馈
        titleView.setVisibility(View.VISIBLE);

        backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
        Drawable drawable_back = getResources().getDrawable(R.drawable.back);
        drawable_back.setBounds(0, 0, drawable_back.getMinimumWidth(), drawable_back.getMinimumHeight());
        backButton.setCompoundDrawables(drawable_back, null, null, null);
        backButton.setVisibility(View.VISIBLE);

        refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
        Drawable drawable_refresh = getResources().getDrawable(R.drawable.shuaxin);
        drawable_refresh.setBounds(0, 0, drawable_refresh.getMinimumWidth(), drawable_refresh.getMinimumHeight());
        refreshButton.setCompoundDrawables(drawable_refresh, null, null, null);
        refreshButton.setVisibility(View.VISIBLE);

        submitButton = (Button) findViewById(R.id.user_verification_feedback_btn_submit);
        feedbackEdit = (EditText) findViewById(R.id.user_verification_feedback_et);

        feedbackList = (ListView) findViewById(R.id.user_verification_feedback_lv);

        opinions = new ArrayList<Setting>();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void initAdapter() {
        // The adapter receives the same opinions list and pendingOpinions map objects, so the
        // additions and clears this activity makes are what it draws on its next refresh.
        adapter = new OpinionAdapter(this, opinions, screenWidth5, pendingOpinions);
        feedbackList.setAdapter(adapter);
    }

    private void loadOpinions() {
        boolean network = HttpUtil.checkNetwork(this);
        if (network) {
            message = new Message();
            message.what = 211;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        case R.id.home_case_history_three_btn_back:
            InputMethodManager inputMethodManagerBack = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManagerBack.hideSoftInputFromWindow(UserVerificationFeedbackActivity.this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            finish();
            Util.activityExit(this);
            break;

        case R.id.home_case_history_three_btn_refresh:
            // The list is emptied before the load request, so with no network the in-memory list
            // is left empty.
            opinions.clear();
            loadOpinions();
            break;
        case R.id.user_verification_feedback_btn_submit:
            
            String input = feedbackEdit.getText().toString();
            // Only a non-empty entry is submitted; whitespace alone counts as non-empty.
            if (input.length() > 0) {

                // A fresh session token from currentTime is set and stored before the post,
                // whether or not the post later succeeds.
                SessionManager.setToken(currentTime());

                FeedbackGroup fg2 = new FeedbackGroup();
                fg2.setToken(SessionManager.getToken());

                // 删除数据库中之前的token,加入现在的
                dbHelper2.deleteAll();
                dbHelper2.insert(fg2);

                // submitUrl and requestParams are instance fields that SubmitOpinionTask reads
                // when it runs, so they must be assigned before execute.
                submitUrl = websiteUrl + "xshapi/home/AddOpinion/";
                requestParams = new ArrayList<BasicNameValuePair>();
                requestParams.add(new BasicNameValuePair(BaseActivity.tokenKey, BaseActivity.appKey));
                requestParams.add(new BasicNameValuePair(BaseActivity.deviceKey, BaseActivity.platformCode));
                requestParams.add(new BasicNameValuePair("message", input));
                requestParams.add(new BasicNameValuePair("projectid", projectId));
                requestParams.add(new BasicNameValuePair("userID", loginUserId));

                // This local Setting is the object appended to the list once the task finishes,
                // carrying its sent state.
                Setting opinion = new Setting();
                opinion.setKey(loginUserId);

                opinion.setMessage(input);
                opinion.setCreateDate(currentTime());
                opinion.setOpinionType("1");
                new SubmitOpinionTask().execute(opinion);
            } else {
                toast = Toast.makeText(UserVerificationFeedbackActivity.this, "请填完整信息！", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy, so the DAO opened in onCreate is released along with the
        // screen.
        dbHelper2.closeDatabase();
        super.onDestroy();
    }

    /**
     * Reinserts each pending opinion at the index it was recorded under; List.add(index, value)
     * requires each index to be no larger than the list's size at the moment of insertion.
     */
    final void mergePendingOpinions() {

        for (Map.Entry<Integer, Setting> entry : pendingOpinions.entrySet()) {
            opinions.add(entry.getKey(), entry.getValue());

        }
    }

    /**
     * Posts one opinion off the main thread. Then, on the main thread, it records the outcome on
     * the Setting, appends it to opinions and messages the handler.
     */
    private class SubmitOpinionTask extends AsyncTask<Setting, Void, String> {
        private Setting opinion;

        @Override
        protected void onPreExecute() {
            Util.showLoadingDialog(UserVerificationFeedbackActivity.this, R.string.submit_message);
        }

        @Override
        protected String doInBackground(Setting... params) {
            return postOpinion(params);
        }

        protected String postOpinion(Setting... params) {
            opinion = params[0];
            String response = null;
            try {
                BaseActivity.errorToastEnabled = true;
                response = HttpUtil.httpPost(submitUrl, requestParams, UserVerificationFeedbackActivity.this);

            } catch (Exception e) {
                // When the post throws, response stays null and the opinion is marked unsent;
                // handleResponse then fails to parse that null and takes its catch branch.
                opinion.setSentFlag("false");
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }

        protected void handleResponse(String result) {
            // The loading dialog opened in onPreExecute is dismissed first, on every outcome.
            Util.dismissDialogIfShowing(UserVerificationFeedbackActivity.this);
            try {
                JSONObject jo = new JSONObject(result);
                String afterResult = jo.getString("result");

                // There are three outcomes. A result of "1" marks the opinion sent. Any other
                // result shows the server's msg and marks it unsent. A reply that cannot be parsed
                // or lacks these keys marks it unsent and pending.
                if (afterResult.equals("1")) {
                    toast = Toast.makeText(UserVerificationFeedbackActivity.this.getApplicationContext(), "提交成功！", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    opinion.setSentFlag("true");
                } else {
                    toast = Toast.makeText(UserVerificationFeedbackActivity.this.getApplicationContext(), jo.getString("msg"), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    opinion.setSentFlag("false");
                }

            } catch (Exception e) {
                // 请求失败(无响应或响应无法解析)时记为待重发
                opinion.setSentFlag("false");
                // The key is the list size before the add below, which is the index the opinion
                // will occupy; with 3 opinions already listed, it is stored under 3 and added at
                // position 3.
                pendingOpinions.put(opinions.size(), opinion);
            }
            // Every outcome appends the opinion, so a failed one still appears in the list with
            // its sent flag set to false.
            opinions.add(opinion);

            message = new Message();
            // The handler is told only after the list has changed, on the main thread where
            // onPostExecute runs.
            message.what = 521;
            handler.sendMessage(message);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent sees this screen's foreground time.
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }
}
