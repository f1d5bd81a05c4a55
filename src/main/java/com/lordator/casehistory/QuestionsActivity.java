/*
 * Shows a question-and-answer conversation as a pull-to-refresh list and lets the user submit new
 * questions. A submit saves the current time as the last-seen time, appends the question to the
 * shared questions list, and posts it through SubmitQuestionTask. The server's JSON reply either
 * marks the row for a visible reply mark or clears the list and asks for a refresh.
 * LoadQuestionsTask fetches the history with a GET, rebuilds the list oldest-first, adds a
 * reminder row when needed and saves the newest time. The list, the adapter and both tasks share
 * one questions list, and every redraw or reload request goes as a Message to handler.
 */
package com.lordator.casehistory;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xshmha.db.QuestionTimeDao;
import com.lordator.xshmha.http.HttpPostHelper;
import com.lordator.xshmha.list.CaseItem;
import com.lordator.xshmha.model.PersonContact;
import com.lordator.app.util.DiseaseStore;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.ImageCache;
import com.lordator.app.util.Util;
import com.lordator.xshmha.view.PullListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsActivity extends BaseActivity implements View.OnClickListener{
	PullListView listView;
	private Button sendButton;
	EditText questionInput;
	
	InputMethodManager inputManager;
	private QuestionsReceiver receiver;
	private ProgressDialog progressDialog;
	QuestionTimeDao questionStore;
	QuestionAdapter adapter;
	List<CaseItem> caseItems;
	List<PersonContact> pendingQuestions;
	/**
	 * This same list object is handed to QuestionAdapter in initAdapter, so clearing or adding
	 * here changes what the adapter shows.
	 */
	List<PersonContact> questions;
	int maxItems, itemCount;
	String requestUrl, pendingUrl=null,defaultTime="2011-01-30 11:51:36";
	/**
	 * Message codes put on handler: dataLoadedWhat after the list contents change, refreshWhat
	 * after the list is cleared and must be reloaded.
	 */
	private int dataLoadedWhat = 521,refreshWhat = 211;
	/**
	 * One field is reused for every send, but a new Message is built each time because a Message
	 * already queued must not be changed.
	 */
	private Message message;
	private String qaType = "1",selectedId;
	private View emptyView;
	int  pageIndex = 1;
	static boolean replying;
	private Toast toast;
	private int errorWhat = 222;
	private String tempTitle,tempContent;
	private boolean submitting;
	private TextView titleView;
	private Button actionButton,moreButton;
	
	public boolean isSubmitting() {
		return submitting;
	}

	public void setSubmitting(boolean submitting) {
		this.submitting = submitting;
	}


	public String getSelectedId() {
		return selectedId;
	}

	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
	}

	/**
	 * Each refreshWhat and dataLoadedWhat request in this class goes through this handler.
	 */
	private Handler handler = new QuestionsHandler(this);	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_questions);
		networkAvailable = false;
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		progressDialog = new ProgressDialog(this);
		questionStore = new QuestionTimeDao(getApplicationContext());
		// initViews must run before initAdapter because it creates the questions list that the
		// adapter wraps, and before bindListeners, which needs sendButton.
		initViews();
		bindListeners();
		initAdapter();
		receiver = new QuestionsReceiver();
		IntentFilter intentFilter = new IntentFilter("questionsBroadcast");
		// Each broadcast with action "questionsBroadcast" clears the list and requests a reload;
		// onDestroy removes this registration.
		registerReceiver(receiver, intentFilter);
		listView.setonRefreshListener(new QuestionsRefreshListener(this));
	}
	
	private void initViews() {
		 questionInput = (EditText) findViewById(R.id.user_about_dialog_input);
		 listView = (PullListView) findViewById(R.id.home_questions_list);
		 sendButton = (Button) findViewById(R.id.user_about_dialog_is_send);
		 questions = new ArrayList<PersonContact>();
	}
	
	
	private void bindListeners() {
		sendButton.setOnClickListener(this);
		listView.setOnItemClickListener(new HideKeyboardOnItemClickListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		if (event.getAction() == MotionEvent.ACTION_DOWN){  
            System.out.println("down");  
        }  
        if(this.getCurrentFocus()!= null && this.getCurrentFocus().getWindowToken()!= null){  
		        inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);  
        } 
        return super.onTouchEvent(event);
	}
	
	private void initAdapter() {
		adapter = new QuestionAdapter(this, questions);
		listView.setAdapter(adapter);
	}
	
	private void sendRefreshMessage(){
		message = new Message();
		message.what = refreshWhat;  
		handler.sendMessage(message);   
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not close this screen. It starts LoadingInfoActivity with extra "boolean" set
		// to "1" and returns true, so the default back handling never runs.
		if(keyCode == KeyEvent.KEYCODE_BACK){
    		Intent intent = new Intent(this.getApplicationContext(),LoadingInfoActivity.class);
    		Bundle bundle = new Bundle();
    		bundle.putString("boolean","1");
    		intent.putExtras(bundle);
    		this.startActivity(intent);
            return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_about_dialog_is_send:
			String content = questionInput.getText().toString();
			// selectedId takes the typed text even when it is empty, before the length check.
			setSelectedId(content);
			if(content.length()>0){
				String currentTime = currentTime();
				// The send time is saved as the last-seen time in three places (preferences key
				// "QusetDisease", DiseaseStore and questionStore), the same places parseQuestions
				// writes.
				getSharedPreferences(projectId+"LASTQUST", MODE_PRIVATE).edit().putString("QusetDisease", currentTime).commit();
				DiseaseStore.setName(currentTime);
				CaseItem caseItem = new CaseItem();
				caseItem.setQuestionSeeLastTime(DiseaseStore.getName());
				// deleteAll before insert keeps exactly one time row in the store.
				questionStore.deleteAll();
				questionStore.insert(caseItem);
				
				PersonContact storeQuest =new PersonContact();
				storeQuest.setReceiveUserId(loginUserId);
				storeQuest.setContent(content);
				storeQuest.setCreateDate(currentTime());
				storeQuest.setQaType("1");
				questionInput.setText("");
				requestUrl = websiteUrl +"QA/Add/?appname="+appPrefix+"&device="+platformCode+"&token="+appKey;
				// Address without the token, for logging
				String loggedUrl = websiteUrl +"QA/Add/?appname="+appPrefix+"&device="+platformCode;
				Log.e("问答 发送~~~~~~~~~~~~~~~~~~~~~~~~~~", ""+loggedUrl);
				// The task's onPostExecute runs later on the UI thread, so the add below has
				// already run when handleSubmitResult reads or clears the list.
				new SubmitQuestionTask().execute(storeQuest);
				
				questions.add(storeQuest);
				if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
			        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				Log.i("111111111111111111111", ""+loggedUrl);
				System.out.println(""+loggedUrl);
				System.out.println(""+dosage);
				System.out.println(""+loginUserId);
				System.out.println(""+content);
				System.out.println(""+qaType);
				message = new Message();
				// Redraws at once so the new question appears before the server answers.
				message.what = dataLoadedWhat;      
				handler.sendMessage(message);    
			} else {
				Util.toastMessage(this, "请填写完整信息");
			}
			break;
		}
	}
	
	class SubmitQuestionTask extends AsyncTask<PersonContact, Void, String>{
		private PersonContact currentQuestion;
		@Override
		protected String doInBackground(PersonContact... params) {
			return submitInBackground(params);
		}
		
		/**
		 * Runs off the UI thread. Only params[0] is sent, and it is kept in currentQuestion so the
		 * result handler can set its enabled flag.
		 */
		protected String submitInBackground(PersonContact... params) {
			currentQuestion=params[0];
			errorToastEnabled = true;
			return HttpPostHelper.post(requestUrl,"00000000-0000-0000-0000-000000000000",loginUserId,currentQuestion.getContent(),qaType,"00000000-0000-0000-0000-000000000000");
		}
		
		@Override
		protected void onPostExecute(String result) {
			handleSubmitResult(result);
		}
		
		/**
		 * Result 0 shows the server's msg and sets enabled to true, so getView shows the reply
		 * mark on that row. Result 1 clears the whole list and requests a reload from the server.
		 * Any other value changes nothing, and a reply that is not JSON is treated like result 0
		 * without the toast.
		 */
		protected void handleSubmitResult(String result) {
			Util.dismissDialogIfShowing(QuestionsActivity.this);
			try{
				JSONObject json = new JSONObject(result);
				if(json.getInt("result") == 0){
					Toast.makeText(QuestionsActivity.this, json.getString("msg"),Toast.LENGTH_SHORT).show();
					currentQuestion.enabled = true;
					message = new Message();
					message.what = dataLoadedWhat;
					handler.sendMessage(message);
				}
				
				if(json.getInt("result") == 1){
					toast = Toast.makeText(QuestionsActivity.this, "提交信息成功", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					currentQuestion.enabled = false;
					questions.clear();
					message = new Message();
					message.what = refreshWhat;
					handler.sendMessage(message);
				}
			}catch(JSONException e){
				e.printStackTrace();
				currentQuestion.enabled = true;
				message = new Message();
				message.what = dataLoadedWhat;
				handler.sendMessage(message);
			}
			super.onPostExecute(result);
		}
		
		@Override
		protected void onPreExecute() {
			try{
				if(!networkAvailable)
					Util.showLoadingDialog(QuestionsActivity.this, R.string.submit_message);
				networkAvailable=false;
			} catch(Exception e){
				
			}
			super.onPreExecute();
		}

	}
	
	/**
	 * Starts again from page 1 with an empty list and leaves the reload to the handler.
	 */
	public void refreshData() {
		try{
			pageIndex  = 1;
			questions.clear();
			message = new Message();   
			message.what = refreshWhat;    
			handler.sendMessage(message);   
		}catch(Exception e){
			Util.logError(QuestionsActivity.class, "refreshData", e);
		}
	}

	public class QuestionAdapter extends BaseAdapter {
		/**
		 * The adapter's own questions field hides the activity's field of the same name, but both
		 * point to the same list.
		 */
		final QuestionsActivity activity = QuestionsActivity.this;
		private LayoutInflater inflater;
		private List<PersonContact> questions;

		public QuestionAdapter(Context context, List<PersonContact> questions) {
			this.questions = questions;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return questions.size();
		}

		@Override
		public Object getItem(int i) {
			return questions.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			View v=null;
			TextView contentV =null, timeV=null;
			PersonContact question = questions.get(position);
			String ID = question.getQaType();
			// QaType "1" rows use the right-hand layout with the reply mark and the user's own
			// avatar. QaType "2" rows use the left-hand layout with a name.
			if(ID.equals("1")){
					v = inflater.inflate(R.layout.home_questions_list_right, null);
					contentV = (TextView) v.findViewById(R.id.home_questions_list_item_right);
					ImageView imageView = (ImageView) v.findViewById(R.id.excalmatory_mark);
					// enabled is set to true by handleSubmitResult on result 0 or unparsable JSON,
					// and to false on result 1.
					if(question.enabled){
						imageView.setVisibility(ImageView.VISIBLE);
					} else {
						imageView.setVisibility(ImageView.INVISIBLE);
					}
					// The row's PersonContact is stored as the tag, so ReplyClickListener can find
					// which question was tapped.
					imageView.setTag(question);
					imageView.setOnClickListener(new ReplyClickListener(this));
					
					timeV = (TextView) v.findViewById(R.id.home_questions_list_time02);
					ImageView avatarV = (ImageView) v.findViewById(R.id.image_bg_right);
					String avatarUrl = question.getCreateAvatar();
					Log.e("每张自己的头像", ""+avatarUrl);
					// A cached bitmap is used at once. Otherwise ImageCache.load fills avatarV
					// later through the callback, and a null URL falls back to the default
					// right-hand head drawable.
					if(question.getCreateAvatar()!=null){
						Bitmap avatar= ImageCache.getBitmap(avatarUrl);
						if(avatar!=null){
							avatarV.setImageBitmap(avatar);
						}
						else{
							ImageCache.load(avatarUrl, new ReplyAvatarLoadCallback(this, avatarV));
						}
					} else {
						avatarV.setBackgroundResource(R.drawable.head_portrait_right);
					}
			}
			else if (ID.equals("2")){
					v = inflater.inflate(R.layout.home_questions_list_left, null);
					contentV = (TextView) v.findViewById(R.id.home_questions_list_item_left);
					timeV = (TextView) v.findViewById(R.id.home_questions_list_time);
					TextView nameV = (TextView) v.findViewById(R.id.home_head_portrait_left);
					if(question!=null&&question.getReceiveName()!=null)
					{
						nameV.setText(" "+question.getReceiveName());
					}
					ImageView avatarV = (ImageView) v.findViewById(R.id.imag_bg_left);
					String avatarUrl = question.getCreateAvatar();
					Log.e("每张管理员的头像的头像", ""+avatarUrl);
					// Unlike the right-hand row, the URL is passed to the cache without a null
					// check.
					Bitmap avatar= ImageCache.getBitmap(avatarUrl);
					if(avatar!=null){
						avatarV.setImageBitmap(avatar);
					}
					else{
						ImageCache.load(avatarUrl, new ReplyImageLoadCallback(this, avatarV));
					}
			}
			String content = question.getContent();
			// Text from the first "[" on is shown in grey
			if(content.indexOf("[")!=-1){
			String content1 =content.substring(0, content.indexOf("["));
			String content2 =content.substring(content.indexOf("["));
			String content_begin = content1+"<font color = '#808080'>";
			String content_end = "</font>";
			String content_new = content_begin+content2+content_end;
			content =content_new;
			contentV.setText(Html.fromHtml(content));
			} else {
				contentV.setText(content);
			}
			timeV.setText(question.getCreateDate());
			return v;
		}
		
		class ViewHolder {
			public TextView avatarView;
			public TextView contentView;
			public TextView timeView;
			public String avatarUrl;
		}
	}		
	class QuestionsReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			questions.clear();
			message = new Message();   
			message.what = refreshWhat;    
			handler.sendMessage(message);   
		}
	}
	class LoadQuestionsTask extends AsyncTask{
		@Override
		protected Object doInBackground(Object... params) {
			// params holds the request URL at index 0. The GET runs off the UI thread, and its
			// body is passed to parseQuestions.
			return fetchQuestions((String[])params);
		}
		@Override
		protected void onPostExecute(Object result) {
			parseQuestions((String)result);
		}
		@Override
		protected void onPreExecute() {
			try{
				Util.showLoadingDialog(QuestionsActivity.this, R.string.load_data);
			}catch(Exception e){}
			super.onPreExecute();
		}
		
		protected String  fetchQuestions(String... params){
			errorToastEnabled = true;
			return HttpUtil.httpGet(params[0],QuestionsActivity.this);
		}
		protected void parseQuestions(String result){
			String lastTime="";
			Util.dismissDialogIfShowing(QuestionsActivity.this);
			progressDialog.cancel();
			try{
				JSONObject json = new JSONObject(result);
				// "result" is compared as a string here. A "0" only shows msg, and no redraw
				// message is sent in that case.
				if(json.getString("result").equals("0")){
					Toast.makeText(getApplicationContext(), json.getString("msg"),Toast.LENGTH_SHORT).show();
				}else{
					JSONArray array = json.getJSONArray("data");
					if(array.length()>0){
						JSONObject timeUl = array.getJSONObject(0);
						// lastTime is the CreateDate of array element 0. After the reverse below,
						// that element is the last row when the list started empty.
						lastTime = timeUl.getString("CreateDate");
						for(int i=0;i<array.length();i++){
							JSONObject qOb = (JSONObject) array.opt(i);
							PersonContact record = new PersonContact();
							record.setId(qOb.getString("ID"));
							record.setReceiveName(qOb.getString("ReceiveName"));
							record.setCreateUserId(qOb.getString("CreateUserID"));
							record.setReceiveUserId(qOb.getString("ReceiveUserID"));
							record.setContent(qOb.getString("Content"));
							record.setQaType(qOb.getString("QAType"));
							record.setCreateDate(qOb.getString("CreateDate"));
							record.setCreateAvatar(qOb.getString("CreateAvatar"));
							questions.add(record);
						}
					}else{
						// With an empty data array, the current time becomes the last-seen time.
						lastTime = currentTime();
					}
					// The last time is kept in three places, as in onClick: DiseaseStore, the
					// shared preferences keyed by projectId plus "LASTQUST", and the time store.
					DiseaseStore.setName(lastTime);
					getSharedPreferences(projectId+"LASTQUST", MODE_PRIVATE).edit().putString("QusetDisease", lastTime).commit();
					CaseItem caseItem = new CaseItem();
					caseItem.setQuestionSeeLastTime(DiseaseStore.getName());
					questionStore.deleteAll();
					questionStore.insert(caseItem);
					// The whole list is reversed, including any rows that were in it before
					// parsing.
					Collections.reverse(questions);
					// If the newest message is the user's own, append the administrator's reminder
					if(questions.size()>0){
					int i =  questions.size() - 1;
					String ID = questions.get(i).getReceiveUserId();
					// For server rows this field holds "ReceiveUserID". For rows added in onClick
					// it holds loginUserId.
					if(ID.equals(loginUserId)){
						PersonContact record = new PersonContact();
						record.setId("");
						record.setReceiveName("管理员");
						record.setCreateUserId("");
						record.setReceiveUserId("");
						record.setContent("系统提醒：感谢你的提问。我们会在15个工作日内由专业的医生为你解答。请尽量详细描述当前症状。因不能面诊，医生回复建议仅供参考，具体诊疗请咨询您的主治医生。");
						record.setQaType("2");
						record.setCreateDate(currentTime());
						record.setCreateAvatar("");
						questions.add(record);
						}
					}
					message = new Message();
					// The redraw is requested only after a successful parse. A JSONException is
					// printed, and no message is sent.
					message.what = dataLoadedWhat;;      
					handler.sendMessage(message);   
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Shows the incoming intent's string form as a long toast and does not use it otherwise.
		Toast.makeText(QuestionsActivity.this, ""+intent, Toast.LENGTH_LONG).show();
		super.onNewIntent(intent);
	}
	@Override
	protected void onDestroy(){
		// Undoes the registerReceiver from onCreate and closes the time store before the activity
		// goes away.
		unregisterReceiver(receiver);
		questionStore.close();
		if(progressDialog.isShowing())
			progressDialog.cancel();
		System.gc();
		super.onDestroy();	
	}
	
	@Override 
	protected void onResume() {
		super.onResume(); 		
		// onResume also follows onCreate, so the first load of the list is requested here, and
		// every return to the screen reloads from an empty list.
		questions.clear();
		message = new Message();   
		message.what = refreshWhat;    
		handler.sendMessage(message);   
		// Umeng session analytics are started here and paused in onPause.
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
	
}
