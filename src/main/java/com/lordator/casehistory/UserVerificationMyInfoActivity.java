/*
 * Builds an input form at runtime from the selected entity's items and saves what the user enters,
 * locally and then by upload or a sync queue. Each item's type picks a widget, which is kept in
 * viewsById under the item id and tagged with its title, required flag and unit. Options that have
 * sub-steps get hidden nested sections from addOptionViews, recorded in containerViews and
 * containerChildViews. loadFieldValues reads stored records through ExamDao, and fillFieldValues
 * writes their values into the views and opens sections whose option was chosen. Saving merges
 * section fields back in, drops those in hidden sections, checks required fields, then builds XML
 * for submitForm.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xshmha.db.ExamDao;
import com.lordator.xshmha.db.SyncDao;
import com.lordator.xshmha.model.Article;
import com.lordator.xshmha.model.Option;
import com.lordator.xshmha.model.Patient;
import com.lordator.xshmha.model.UserProfile;
import com.lordator.xshmha.model.ProcessSection;
import com.lordator.xshmha.model.Product;
import com.lordator.xshmha.model.Visit;
import com.lordator.app.util.ApiUrls;
import com.lordator.app.util.CustomDialog;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.apache.http.message.BasicNameValuePair;

public class UserVerificationMyInfoActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Request id checked by onCreateDialog. Only this id produces a dialog; every other id returns
	 * null.
	 */
	private static final int DATE_DIALOG_ID = 7030001;
	private static boolean isSubmitting=false;
	SyncDao recordStore;
	private ExamDao formDao;
	private Visit caseRecord;
	private Patient formTemplate;
	private List<Visit> caseRecords;
	private List<Option> currentFieldGroup;
	private List<Article> formItems;
	private List<List<Option>> fieldValueGroups;
	/**
	 * Every date field built by addDateField, in build order. The same list is handed to each date
	 * CustomDialog, so each dialog gets the list as it stands at that point.
	 */
	List<EditText> dateFields=new ArrayList<EditText>();
	private Article currentItem;
	Product submitRecord;
	private StringBuilder xmlBuilder;
	private TextView titleView;
	private Button backButton,saveButton;
	private EditText procityField;
	EditText hospitalField;
	/**
	 * Field id to input view, for every widget on the form, nested ones included. A later item
	 * with the same id replaces the earlier view, so only the last one is filled, checked and
	 * submitted. The save path also removes and re-adds entries in this map.
	 */
	private HashMap<String, View> viewsById;
	/**
	 * Scratch layout params that the build code replaces before each addView. Each view therefore
	 * gets a fresh params object rather than one that a later setMargins would change.
	 */
	private LayoutParams fieldLayoutParams,labelLayoutParams;
	private DatePickerDialog datePickerDialog;
	
	private Calendar calendar;
	/**
	 * Section key (the option's level) to its nested section layout. Keys compare by reference, so
	 * two options with equal level strings that are different String objects each keep their own
	 * entry.
	 */
	IdentityHashMap<String, View> containerViews;
	/**
	 * Section layout to the ids and views of the fields it holds directly. The save path uses this
	 * to drop a hidden section's fields from viewsById and to put them back on the next save.
	 */
	private HashMap<View, HashMap<String, View>> containerChildViews;
	List<BasicNameValuePair> requestParams;
	String toastMessage,submitUrl=null;
	private Boolean isRefreshing = false;
	/**
	 * Result of the last local write: -1 until a save runs, 1 after an insert, and the update's
	 * return value after an update. Upload or queueing happens only when it is above zero.
	 */
	private int saveResult = -1;
	int dateYear,dateMonth,dateDay;
	BroadcastReceiver receiver = new MyInfoBroadcastReceiver(this);
	Toast toast;
	private DatePickerDialog.OnDateSetListener dateSetListener = new BirthdayDateSetListener(this);
	Handler handler = new MyInfoHandler(this);
	String dateFormat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Local record that starts from the shared config. submitForm replaces it with a new Visit
		// before it is saved.
		caseRecord = appConfig;
		recordStore = new SyncDao(this);
		formDao = new ExamDao(this);
		registerActions();
		handler.sendEmptyMessage(6);
		calendar = Calendar.getInstance();
		// The inflated layout becomes the root. A ScrollView holding one vertical LinearLayout is
		// added to it, and every item row is added to that LinearLayout.
		View rootView = LayoutInflater.from(this).inflate(R.layout.user_verification_my_info, null);
		this.viewsById = new HashMap<String, View>();
		containerViews=new IdentityHashMap<String, View>();
		containerChildViews=new HashMap<View, HashMap<String,View>>();
		ScrollView scrollView=new ScrollView(this);
		this.fieldLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		((ViewGroup)rootView).addView(scrollView,fieldLayoutParams);
		LinearLayout formLayout=new LinearLayout(this);
		formLayout.setBackgroundColor(getResources().getColor(R.color.white));
		formLayout.setOrientation(LinearLayout.VERTICAL);
		// Making the form focusable in touch mode gives focus somewhere to go, so no EditText has
		// to take it when the screen opens.
		formLayout.setFocusable(true);
		formLayout.setFocusableInTouchMode(true);
		formLayout.setPadding(dp2px(this, 0),dp2px(this, 0), dp2px(this, 0), dp2px(this, 0));
		scrollView.addView(formLayout,fieldLayoutParams);
		// The items come from the selected entity's prescriptions list. If the entity or the list
		// is null, formItems stays null and the form has only its title bar.
		formTemplate = selectedEntity;
		if (formTemplate != null && formTemplate.getPrescriptions() != null) {
			formItems = formTemplate.getPrescriptions();
		}
		if (formItems != null) {
			for (int i = 0; i < formItems.size(); i++) {
				currentItem = formItems.get(i);
				if (currentItem != null) {
					// Top-level ids, titles, types, units and datatypes are trimmed;
					// addOptionViews does not trim its items. A nested id with stray spaces is
					// therefore a different key in viewsById.
					String currentId = currentItem.getTitle().trim();
					String currentTitle = currentItem.getSubtitle().trim();
					String currentType = currentItem.getImage().trim();
					// The item's url value acts as the "true"/other flag used when marking
					// options. The datatype read below is what becomes the required tag checked on
					// save.
					String currentRequired=currentItem.getUrl();
					String currentUnit = currentItem.getIcon().trim();
					String currentDatatype=currentItem.getType().trim();
					String currentBegindate=currentItem.getSort();
					String currentEnddate=currentItem.getCategory();
					List<ProcessSection> currentFormOptions = currentItem.getParagraphs();
					LinearLayout container = new LinearLayout(this);
					// areatext rows get a taller left-aligned background. Select rows get no
					// background because their inner row carries its own. Every other type gets
					// the standard row background.
					if(currentType!=null && currentType.equals("areatext")){
						container.setBackgroundResource(R.drawable.info_verification_my2);
						container.setGravity(Gravity.LEFT);
					}else if(currentType.equals("select")){
						container.setGravity(Gravity.CENTER_VERTICAL);
					}else{
						container.setBackgroundResource(R.drawable.info_verification_my);
						container.setGravity(Gravity.CENTER_VERTICAL);
					}
					// Choice rows are vertical with no padding, so the padded inner row sits on
					// top and any nested sections stack below it. All other rows are horizontal
					// with 15dp/19dp padding.
					if(currentType.equals("select")||currentType.equals("radio")||currentType.equals("checkbox")){
		        		container.setOrientation(LinearLayout.VERTICAL);
						container.setPadding(dp2px(this, 0), dp2px(this, 0), dp2px(this, 0), dp2px(this, 0));
		        	}else{
		        		container.setOrientation(LinearLayout.HORIZONTAL);
						container.setPadding(dp2px(this, 15), dp2px(this, 19), dp2px(this, 15), dp2px(this, 19));
		        	}
					this.fieldLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					this.fieldLayoutParams.setMargins(0, 0, 0, 0);
					formLayout.addView(container,fieldLayoutParams);
					TextView titleView = new TextView(this);
					// The title ends in a full-width colon, for example "Name" becomes "Name：".
					titleView.setText(currentTitle+"："+"");
					titleView.setTextSize(15);
					if(currentType.equals("label")){
		        		titleView.setTextColor(getResources().getColor(R.color.UserVerificationMyInfoActivity_label_color));
		        	}
					this.labelLayoutParams= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// A select, checkbox or radio row does not get its title here. The title is
					// placed inside the inner row layout further down.
					if(!currentType.equals("select")&&!currentType.equals("checkbox")&&!currentType.equals("radio")){
						container.addView(titleView, labelLayoutParams);
					}
					// Free-text field, right-aligned on one line. area uses the same single-line
					// widget as text.
					if (currentType.equals("text")|| currentType.equals("area")) {
						EditText fieldView = new EditText(this);
						fieldView.setBackgroundColor(getResources().getColor(R.color.Transparent));
						fieldView.setHint("");
						fieldView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						fieldView.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1));
						fieldView.setTextSize(15);
						fieldView.setSingleLine(true);
						this.fieldLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						container.addView(fieldView, fieldLayoutParams);
						final EditText editViews=fieldView;
						// Focuses the field and forces the soft keyboard on touch. Returning false
						// still lets the EditText handle the event itself, for example to place
						// the cursor.
						editViews.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								editViews.requestFocus();
								InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
								return false;
							}
						});
						final EditText mainView=fieldView;
						// Tapping the title has the same effect as tapping the field, so the whole
						// row acts as the touch target.
						titleView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mainView.requestFocus();
								InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								imm.showSoftInput(mainView, InputMethodManager.SHOW_FORCED);
							}
						});
						fieldView.setTag(R.id.tag_title, currentTitle);
						fieldView.setTag(R.id.tag_required, currentDatatype);
						viewsById.put(currentId, fieldView);
					} else if (currentType.equals("zip")) {
						EditText fieldView = new EditText(this);
						fieldView.setBackgroundColor(getResources().getColor(R.color.Transparent));
						fieldView.setHint("");
						// zip differs from text only in its numeric input type.
						fieldView.setInputType(InputType.TYPE_CLASS_NUMBER);
						fieldView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						fieldView.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1));
						fieldView.setTextSize(15);
						fieldView.setSingleLine(true);
						this.fieldLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						container.addView(fieldView, fieldLayoutParams);
						final EditText editViews=fieldView;
						editViews.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								editViews.requestFocus();
								InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
								return false;
							}
						});
						final EditText mainView=fieldView;
						titleView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mainView.requestFocus();
								InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								imm.showSoftInput(mainView, InputMethodManager.SHOW_FORCED);
							}
						});
						fieldView.setTag(R.id.tag_title, currentTitle);
						fieldView.setTag(R.id.tag_required, currentDatatype);
						viewsById.put(currentId, fieldView);
					}else if(currentType.equals("procity")){
						// Province/city field. It is not focusable, so a tap only opens
						// CityMenuActivity with request code 8, and onActivityResult writes the
						// result here. It has no required tag, so the save check never treats it
						// as required.
						procityField = new EditText(this);
						procityField.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 20), dp2px(this, 1));
						procityField.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						procityField.setBackgroundColor(getResources().getColor(R.color.Transparent));
						procityField.setFocusable(false);
						procityField.setTextSize(15);
						procityField.setSingleLine(true);
						procityField.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {						
								Intent intent = new Intent(UserVerificationMyInfoActivity.this,CityMenuActivity.class);
								startActivityForResult(intent, 8);
								overridePendingTransition(R.anim.my_scale_action,R.anim.my_alpha_action);
							}
						});
						this.fieldLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						container.setBackgroundResource(R.drawable.info_verification_my8);
						container.setGravity(Gravity.CENTER_VERTICAL);
						container.addView(procityField,fieldLayoutParams);
						procityField.setTag(R.id.tag_title,currentTitle);
						viewsById.put(currentId,procityField);
					}else if(currentType.equals("mobile")){
						EditText fieldView = new EditText(this);
						fieldView.setBackgroundColor(getResources().getColor(R.color.Transparent));
						fieldView.setHint("");
						// mobile differs from text only in its phone input type.
						fieldView.setInputType(InputType.TYPE_CLASS_PHONE);
						fieldView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						fieldView.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1));
						fieldView.setTextSize(15);
						fieldView.setSingleLine(true);
						this.fieldLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						container.addView(fieldView, fieldLayoutParams);
						final EditText editViews=fieldView;
						editViews.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								editViews.requestFocus();
								InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
								return false;
							}
						});
						final EditText mainView=fieldView;
						titleView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mainView.requestFocus();
								InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								imm.showSoftInput(mainView, InputMethodManager.SHOW_FORCED);
							}
						});
						fieldView.setTag(R.id.tag_title, currentTitle);
						fieldView.setTag(R.id.tag_required,currentDatatype);
						viewsById.put(currentId, fieldView);
					}else if (currentType.equals("areatext")) {
						EditText fieldView = new EditText(this);
						fieldView.setBackgroundColor(getResources().getColor(R.color.Transparent));
						fieldView.setHint("");
						fieldView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
						fieldView.setPadding(dp2px(this, 1), dp2px(this, 1),dp2px(this, 1), dp2px(this, 1));
						// areatext is not single-line and grows to at most three lines, unlike the
						// other text types.
						fieldView.setMaxLines(3);
						fieldView.setTextSize(15);
						this.fieldLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
						container.addView(fieldView, fieldLayoutParams);
						final EditText editViews=fieldView;
						editViews.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								editViews.requestFocus();
								InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
								return false;
							}
						});
						final EditText mainView=fieldView;
						titleView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mainView.requestFocus();
								InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								imm.showSoftInput(mainView, InputMethodManager.SHOW_FORCED);
							}
						});
						fieldView.setTag(R.id.tag_title, currentTitle);
						fieldView.setTag(R.id.tag_required,currentDatatype);
						viewsById.put(currentId, fieldView);
					}else if (currentType.equals("label")) {
						EditText fieldView = new EditText(this);
						// A non-empty unit widens the side padding from 1dp to 10dp so the value
						// does not run into the unit label placed after it.
						if(currentUnit==null||currentUnit.equals("")){
							fieldView.setBackgroundColor(getResources().getColor(R.color.Transparent));
							fieldView.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1));
						}else{
							fieldView.setBackgroundColor(getResources().getColor(R.color.Transparent));
							fieldView.setPadding(dp2px(this, 10), dp2px(this, 1), dp2px(this, 10), dp2px(this, 1));
						}
						fieldView.setHint("");
						fieldView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						// Disabled, so the user cannot edit it. Its text is set only by
						// fillFieldValues, and it still goes through the required check and is
						// submitted.
						fieldView.setEnabled(false);
						fieldView.setSingleLine(true);
						fieldView.setTextSize(15);
						fieldView.setTextColor(getResources().getColor(R.color.UserVerificationMyInfoActivity_label_color));
						// Zero width with weight 4 lets the value take the row space left after
						// the title and the unit label.
						labelLayoutParams = new LayoutParams(dp2px(this, 0),LayoutParams.WRAP_CONTENT, 4.0f);
						container.addView(fieldView, labelLayoutParams);
						if(currentUnit!=null&&!currentUnit.equals("")){
							LinearLayout labelLayout=new LinearLayout(this);
			        		labelLayout.setOrientation(LinearLayout.HORIZONTAL);
			        		labelLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			        		labelLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			        		container.addView(labelLayout, labelLayoutParams);
			        		RelativeLayout layout=new RelativeLayout(this);
			        		layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			        		layout.setBackgroundColor(getResources().getColor(R.color.Transparent));
			        		labelLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			        		labelLayout.addView(layout, labelLayoutParams);
			        		TextView lable=new TextView(this);
			        		lable.setText(currentUnit);
			        		lable.setGravity(Gravity.RIGHT);
			        		lable.setSingleLine(true);
							lable.setEllipsize(TextUtils.TruncateAt.END);
			        		labelLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			        		labelLayoutParams.setMargins(dp2px(this, 5), 0, 0, 0);
			        		layout.addView(lable,labelLayoutParams);
						}
						fieldView.setTag(R.id.tag_title, currentTitle);
						fieldView.setTag(R.id.tag_unit, currentUnit);
						fieldView.setTag(R.id.tag_required,currentDatatype);
						viewsById.put(currentId, fieldView);
					}else if (currentType.equals("select") || currentType.equals("checkbox")|| currentType.equals("radio")) {
						// The chosen value is shown in a plain TextView, not an EditText. In
						// fillFieldValues and on save it is therefore handled by the TextView
						// branches.
						TextView fieldView = new TextView(this);
						fieldView.setBackgroundColor(getResources().getColor(R.color.Transparent));
						fieldView.setTextColor(getResources().getColor(R.color.UserVerificationMyInfoActivity_text_color));
						fieldView.setHint("");
						fieldView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						fieldView.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 20), dp2px(this, 1));
						fieldView.setTextSize(15);
						fieldView.setSingleLine(true);
						fieldView.setTag(R.id.tag_id, currentId);
						fieldView.setTag(R.id.tag_title,currentTitle);
						fieldView.setTag(R.id.tag_unit, currentUnit);
						fieldView.setTag(R.id.tag_required,currentDatatype);
						viewsById.put(currentId, fieldView);
						LinearLayout layout;
						this.fieldLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						layout=new LinearLayout(this);
			        	layout.setOrientation(LinearLayout.HORIZONTAL);
						// Inner row with the title on the left and the value on the right. It
						// carries the padding the vertical container left out.
						layout.setPadding(dp2px(this, 15), dp2px(this, 19), dp2px(this, 15), dp2px(this, 19));			        	
			    		layout.addView(titleView, labelLayoutParams);
						layout.addView(fieldView, fieldLayoutParams);
			    		layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_verification_my8));
			    		container.addView(layout, fieldLayoutParams);
			    		// Options to hand the dialog, marked "有" when the option has sub-steps and
			    		// gets a section, and "无" when it has none and the item's url flag is
			    		// "true". Options of type "其他" are never marked. An empty map is passed as
			    		// null.
			    		IdentityHashMap<ProcessSection, String> linearLayoutMap=new IdentityHashMap<ProcessSection, String>();
			    		if(currentItem.getParagraphs()!=null && currentItem.getParagraphs().size()>0){
    						// The loop walks a copy taken before any nested call. addOptionViews
    						// reassigns the shared currentItem field, so the options to walk must
    						// not be read from currentItem once a nested call has run.
    						List<ProcessSection> currentFormOptionsTemp=new ArrayList<ProcessSection>();
    						currentFormOptionsTemp.addAll(currentItem.getParagraphs());
    						for(int k=0;k<currentFormOptionsTemp.size();k++){
    							if(currentFormOptionsTemp.get(k).getSteps()!=null && currentFormOptionsTemp.get(k).getSteps().size()>0 && !"其他".equals(currentFormOptionsTemp.get(k).getType())){
    								linearLayoutMap.put(currentFormOptionsTemp.get(k), "有");
			        				 // Tag "1" makes the nested section and its rows use the
			        				 // f5f5f5 background. Nested choice rows set "2" instead,
			        				 // which gives the f8f8f8 shades one level deeper.
			        				 container.setTag(R.id.tag_spinner_isone,"1");
			    					addOptionViews(formLayout,container, currentFormOptionsTemp.get(k));
			         			}else if("true".equalsIgnoreCase(currentRequired)){
			         				if(!"其他".equals(currentFormOptionsTemp.get(k).getType())){
			         					linearLayoutMap.put(currentFormOptionsTemp.get(k), "无");
			         				}
			         			}
    						}
			    		}
			    		CustomDialog dialog;
			    		if(linearLayoutMap.size()>0){
			    			dialog=new CustomDialog(currentFormOptions, fieldView, this, currentTitle, linearLayoutMap,null);
			    		}else{
			    			dialog=new CustomDialog(currentFormOptions, fieldView, this, currentTitle, null, null);
			    		}
			    		fieldView.setTag(R.id.id_dialog, dialog);
			    		// The touch hides the keyboard and shows the dialog stored under the
			    		// id_dialog tag. Returning false leaves the rest of the event to normal
			    		// handling.
			    		fieldView.setOnTouchListener(new View.OnTouchListener() {							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								v.requestFocus();
								InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								CustomDialog clickableSpinnerDialog=(CustomDialog)v.getTag(R.id.id_dialog);
								if(clickableSpinnerDialog!=null){
									clickableSpinnerDialog.show();
								}
								return false;
							}
						});
					} else if (currentType.equals("number")) {
						LinearLayout fieldLayout = new LinearLayout(this);
						fieldLayout.setOrientation(LinearLayout.HORIZONTAL);		
						fieldLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						this.fieldLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						container.setFocusable(true);
						container.setFocusableInTouchMode(true);
						container.addView(fieldLayout, fieldLayoutParams);
						EditText fieldView = new EditText(this);
						fieldView.setBackgroundColor(getResources().getColor(R.color.Transparent));
						fieldView.setHint("");
						fieldView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						fieldView.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1));
						fieldView.setSingleLine(true);
						// Accepts unsigned digits with a decimal point, so "12.5" can be typed but
						// "-3" cannot.
						fieldView.setKeyListener(new DigitsKeyListener(false, true));
						fieldView.setTextSize(15);
						// With a unit, the weights 4 and 1 split the inner row so the field gets
						// four fifths and the unit one fifth. With no unit the field fills the row
						// alone.
						labelLayoutParams = new LayoutParams(dp2px(this, 0),LayoutParams.WRAP_CONTENT, 4.0f);
						fieldLayout.addView(fieldView, labelLayoutParams);
						final EditText mainView=fieldView;
						fieldView.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								mainView.requestFocus();
								InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
								return false;
							}
						});
						titleView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mainView.requestFocus();
								InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								imm.showSoftInput(mainView, InputMethodManager.SHOW_FORCED);
							}
						});
						if(currentUnit!=null && !currentUnit.equals("")){
							TextView unitView = new TextView(this);
							unitView.setText(currentUnit);
							unitView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
							unitView.setSingleLine(true);
							unitView.setEllipsize(TextUtils.TruncateAt.END);
							labelLayoutParams = new LayoutParams(dp2px(this, 0),LayoutParams.WRAP_CONTENT, 1.0f);
							labelLayoutParams.setMargins(dp2px(this, 1), 0, 0, 0);
							fieldLayout.addView(unitView, labelLayoutParams);
						}
						fieldView.setTag(R.id.tag_title, currentTitle);
						fieldView.setTag(R.id.tag_unit, currentUnit);
						fieldView.setTag(R.id.tag_required,currentDatatype);
						viewsById.put(currentId, fieldView);
					} else if (currentType.equals("date")) {
						// The date field's tags, dialog and registration in viewsById are handled
						// in addDateField. No section map is passed at top level.
						addDateField(currentId, container, currentTitle,currentBegindate,currentEnddate,currentDatatype,null, viewsById,null,null);
						
					} else if (currentType.equals("hospital")) {
						// hospitalField holds whichever hospital item was built last, and
						// onActivityResult writes picker results into that field. Every hospital
						// field gets view id 11.
						hospitalField = new EditText(this);
						hospitalField.setBackgroundColor(getResources().getColor(R.color.Transparent));
						hospitalField.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						hospitalField.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 20), dp2px(this, 1));
						// Not focusable, so a tap opens HospitalSearch (request 99) instead of
						// the keyboard.
						hospitalField.setFocusable(false);
						hospitalField.setTextSize(15);
						hospitalField.setSingleLine(true);
						hospitalField.clearFocus();
						hospitalField.setId(11);
						hospitalField.setOnClickListener(new HospitalSearchClickListener3(this));
						this.fieldLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						container.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_verification_my8));
						container.setGravity(Gravity.CENTER_VERTICAL);
						container.setFocusable(true);
						container.setFocusableInTouchMode(true);
						container.addView(hospitalField,fieldLayoutParams);
						container.setOnTouchListener(new HospitalSearchTouchListener2(this));
						hospitalField.setTag(R.id.tag_title,currentTitle);
						hospitalField.setTag(R.id.tag_required,currentDatatype);
						viewsById.put(currentId,hospitalField);
					}
				}
			}
		}
		// The content view has to be set before initTitleBar, because its findViewById lookups
		// find nothing until the layout is attached.
		this.setContentView(rootView);
		initTitleBar();
		bindButtonListeners();
	}
	/**
	 * 动态添加有条件的空间。
	 */
	private void addOptionViews(LinearLayout parent,LinearLayout parentLinearLayout,ProcessSection process) {
		// Only options with at least one step get a section. Otherwise nothing is added and
		// nothing is recorded.
		if (process.getSteps() != null && process.getSteps().size() > 0) {	
			this.fieldLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);					
			LinearLayout link=new LinearLayout(this);
			// The parent's tag_spinner_isone decides the shade: "1" from a top-level choice row
			// gives f5f5f5, and any other value gives f8f8f8.
			if("1".equals(parentLinearLayout.getTag(R.id.tag_spinner_isone))){
				link.setBackgroundColor(getResources().getColor(R.color.f5f5f5));
			}else{
				link.setBackgroundColor(getResources().getColor(R.color.f8f8f8));
			}
			link.setOrientation(LinearLayout.VERTICAL);
			link.setFocusable(true);
			link.setFocusableInTouchMode(true);
			link.setPadding(dp2px(this, 0),dp2px(this, 0),dp2px(this, 0), dp2px(this, 0));
			// The section's level, type and name are kept as tags. fillFieldValues compares the
			// level key with a field id and the type tag with that field's value to decide whether
			// to open the section.
			link.setTag(R.id.tag_parentid, process.getLevel());
			link.setTag(R.id.tag_title, process.getType());
			link.setTag(R.id.tag_id, process.getName());
			parentLinearLayout.addView(link,fieldLayoutParams);					
			// Sections start hidden. Only fillFieldValues, or code outside this class, makes them
			// visible, and while hidden their fields are left out of saves.
			link.setVisibility(View.GONE);
			containerViews.put(process.getLevel(), link);
			HashMap<String, View> hashMap = new HashMap<String, View>();
			// Steps are built like top-level items but only for text/area, choice, date and
			// hospital. Any other type gets only its title label.
			for (int j = 0; j < process.getSteps().size(); j++) {
				currentItem = (Article) process.getSteps().get(j);
				if (currentItem != null) {
					// Values are not trimmed here, unlike the top-level loop.
					String currentId = currentItem.getTitle();
					String currentTitle = currentItem.getSubtitle();
					String currentType = currentItem.getImage();
					String currentUnit = currentItem.getIcon();
					String currentDatatype = currentItem.getType();
					String currentRequired=currentItem.getUrl();
					String currentBegindate=currentItem.getSort();
					String currentEnddate=currentItem.getCategory();
					List<ProcessSection> currentFormOptions = currentItem.getParagraphs();
					LinearLayout container = new LinearLayout(this);
					if(currentType!=null && currentType.equals("areatext")){
						container.setBackgroundResource(R.drawable.info_verification_my2);
						container.setGravity(Gravity.LEFT);
					}else if(!currentType.equals("select")){
						container.setBackgroundResource(R.drawable.info_verification_my);
						container.setGravity(Gravity.CENTER_VERTICAL);
					}
					if(currentType.equals("radio")||currentType.equals("checkbox")||currentType.equals("select")){
		        		container.setOrientation(LinearLayout.VERTICAL);
		        	}else{
		        		container.setOrientation(LinearLayout.HORIZONTAL);
						container.setPadding(dp2px(this, 15), dp2px(this, 19), dp2px(this, 15), dp2px(this, 19));
		        	}
					this.fieldLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					this.fieldLayoutParams.setMargins(0, 0, 0, 0);
					link.addView(container,fieldLayoutParams);
					TextView titleView = new TextView(this);
					titleView.setText(currentTitle + "：");
					titleView.setTextSize(15);
					if(currentType.equals("label")){
		        		titleView.setTextColor(getResources().getColor(R.color.UserVerificationMyInfoActivity_label_color));
		        	}
					this.labelLayoutParams= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					if(!currentType.equals("select")&&!currentType.equals("checkbox")&&!currentType.equals("radio")){
						container.addView(titleView, labelLayoutParams);
					}
					if (currentType.equals("text")|| currentType.equals("area")) {
						EditText fieldView = new EditText(this);
						fieldView.setBackgroundColor(getResources().getColor(R.color.Transparent));
						fieldView.setHint("");
						fieldView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						fieldView.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1));
						fieldView.setTextSize(15);
						fieldView.setSingleLine(true);
						this.fieldLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
						container.addView(fieldView, fieldLayoutParams);
						final EditText editViews=fieldView;
						editViews.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								editViews.requestFocus();
								InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
								return false;
							}
						});
						final EditText mainView=fieldView;
						titleView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mainView.requestFocus();
								InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								imm.showSoftInput(mainView, InputMethodManager.SHOW_FORCED);
							}
						});
						fieldView.setTag(R.id.tag_title, currentTitle);
						fieldView.setTag(R.id.tag_required, currentDatatype);
						// Nested fields go both into viewsById, so they are filled and saved, and
						// into this section's own map, so the save path can drop them while the
						// section is hidden.
						viewsById.put(currentId, fieldView);
						hashMap.put(currentId, fieldView);
					}else if (currentType.equals("select")|| currentType.equals("checkbox")|| currentType.equals("radio")) {
						TextView fieldView = new TextView(this);
						fieldView.setBackgroundColor(getResources().getColor(R.color.Transparent));
						fieldView.setTextColor(getResources().getColor(R.color.UserVerificationMyInfoActivity_text_color));
						fieldView.setHint("");
						fieldView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						fieldView.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 20), dp2px(this, 1));
						fieldView.setTextSize(15);
						fieldView.setSingleLine(true);
						fieldView.setTag(R.id.tag_title, currentTitle);
						fieldView.setTag(R.id.tag_unit, currentUnit);
						fieldView.setTag(R.id.tag_required, currentDatatype);
						viewsById.put(currentId, fieldView);
						hashMap.put(currentId, fieldView);
						LinearLayout layout;
						this.fieldLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						layout=new LinearLayout(this);
			        	layout.setOrientation(LinearLayout.HORIZONTAL);
						layout.setPadding(dp2px(this, 15), dp2px(this, 19), dp2px(this, 15), dp2px(this, 19));			        	
						layout.addView(titleView, labelLayoutParams);
						layout.addView(fieldView, fieldLayoutParams);
						// The inner row background follows the parent's tag, matching the section
						// shade chosen above.
						if("1".equals(parentLinearLayout.getTag(R.id.tag_spinner_isone))){
							layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_verification_my8_f5f5f5));
						}else{
							layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_verification_my8_f8f8f8));
						}
			    		container.addView(layout, fieldLayoutParams);
			    		// Same marking rule as the top-level loop. The walk again uses a copy
			    		// because the recursive call below reassigns currentItem.
			    		IdentityHashMap<ProcessSection, String> normalLinearLayoutMap=new IdentityHashMap<ProcessSection, String>();
			    		if(currentItem.getParagraphs()!=null && currentItem.getParagraphs().size()>0){
			    			List<ProcessSection> currentFormOptionsTemp=new ArrayList<ProcessSection>();
			    			currentFormOptionsTemp.addAll(currentItem.getParagraphs());
			    			for(int k=0;k<currentFormOptionsTemp.size();k++){
			    				if(currentFormOptionsTemp.get(k).getSteps()!=null && currentFormOptionsTemp.get(k).getSteps().size()>0  && !"其他".equals(currentFormOptionsTemp.get(k).getType())){
									normalLinearLayoutMap.put(currentFormOptionsTemp.get(k), "有");
			    					// Tag "2" marks a section nested inside another section, which
			    					// gets the f8f8f8 shade.
			    					container.setTag(R.id.tag_spinner_isone,"2");
			    					addOptionViews(parent, container, currentFormOptionsTemp.get(k));
			         			}else if("true".equalsIgnoreCase(currentRequired)){
			         				if(!"其他".equals(currentFormOptionsTemp.get(k).getType())){	
			         					normalLinearLayoutMap.put(currentFormOptionsTemp.get(k), "无");
			         				}
			         			}
			    			}
			    		}
			    		CustomDialog dialog;
			    		if(normalLinearLayoutMap.size()>0){
			    			dialog=new CustomDialog(currentFormOptions, fieldView, this, currentTitle, normalLinearLayoutMap,null);
			    		}else{
			    			dialog=new CustomDialog(currentFormOptions, fieldView, this, currentTitle, null, null);
			    		}
			    		fieldView.setTag(R.id.id_dialog, dialog);
			    		fieldView.setOnTouchListener(new View.OnTouchListener() {							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								v.requestFocus();
								InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								CustomDialog clickableSpinnerDialog=(CustomDialog)v.getTag(R.id.id_dialog);
								if(clickableSpinnerDialog!=null){
									clickableSpinnerDialog.show();
								}
								return false;
							}
						});
					} else if (currentType.equals("date")) {	
						// The section's map is passed as the last argument, so the date field is
						// registered in the section as well as in viewsById.
						addDateField(currentId, container, currentTitle,currentBegindate,currentEnddate,currentDatatype, null, viewsById, null,hashMap);
					}else if(currentType.equals("hospital")){
						hospitalField = new EditText(this);
						hospitalField.setBackgroundColor(getResources().getColor(R.color.Transparent));
						hospitalField.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						hospitalField.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 20), dp2px(this, 1));
						hospitalField.setFocusable(false);
						hospitalField.setTextSize(15);
						hospitalField.setSingleLine(true);
						hospitalField.clearFocus();
						hospitalField.setId(11);
						// The nested hospital field uses its own listeners and the f5f5f5 row
						// background, and it also replaces hospitalField.
						hospitalField.setOnClickListener(new HospitalSearchClickListener22(this));
						this.fieldLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						container.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_verification_my8_f5f5f5));
						container.setGravity(Gravity.CENTER_VERTICAL);
						container.setFocusable(true);
						container.setFocusableInTouchMode(true);
						container.addView(hospitalField,fieldLayoutParams);
						container.setOnTouchListener(new HospitalSearchTouchListener22(this));
						hospitalField.setTag(R.id.tag_title,currentTitle);
						hospitalField.setTag(R.id.tag_required,currentDatatype);
						viewsById.put(currentId,hospitalField);
						hashMap.put(currentId, hospitalField);	
					}
				}
			}	
			// Only the fields built directly in this section are recorded. Fields of deeper
			// sections sit in their own entries.
			containerChildViews.put(link, hashMap);
		}
	}
	
	
	/**
	 * Listens for the two actions this screen handles. The receiver is unregistered in onDestroy.
	 */
	private void registerActions() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("user_verification_myInfo_initData");
		filter.addAction("user_verification_myInfo_isVisibility");
		registerReceiver(receiver, filter);
	}
	
	/**
	 * 添加时间。
	 */
	private void addDateField(String id, LinearLayout container,final String title,final String begindate,final String enddate,final String datatype,List<View> multiOptionLinearLayouts, HashMap<String, View> hashMap,final Option currentFormOption,HashMap<String, View> hashMapTemp) {
		// Read-only date field. It is not focusable and TYPE_NULL raises no keyboard, so the only
		// way to set it is the date dialog opened on click.
		final EditText dateField = new EditText(this);
		dateField.setBackgroundColor(getResources().getColor(R.color.Transparent));
		dateField.setFocusable(false);
		dateField.setTextSize(15);
		dateField.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		dateField.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1));
		dateField.setInputType(EditorInfo.TYPE_NULL);
		
		dateField.setTag(R.id.et_tag_id, id);
		// The id is put on both the field and its row container under et_tag_id, so either view
		// leads back to the field id.
		container.setTag(R.id.et_tag_id, id);
		
		// Each date field gets its own CustomDialog, built with mode 1, the current dateFormat
		// value and the shared dateFields list.
		final CustomDialog dateSelectDialog = new CustomDialog(dateField, null, "日期", UserVerificationMyInfoActivity.this,1,dateFormat,dateFields);
		dateField.setTag(R.id.id_dialog, dateSelectDialog);
		dateField.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dateSelectDialog.show();
			}
		});
		
		fieldLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		container.addView(dateField, fieldLayoutParams);
		dateField.setTag(R.id.tag_title, title);
		dateField.setTag(R.id.tag_required, datatype);
		// Registers the field under its id in the given map, which is viewsById at every call
		// here, and in the section map when one is passed.
		hashMap.put(id, dateField);
		if(hashMapTemp!=null){
			hashMapTemp.put(id, dateField);
		}
		dateFields.add(dateField);
	}
	
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		// Legacy managed-dialog hook. The date picker opens on today's date, because calendar was
		// created in onCreate and never moved. Calendar.MONTH is zero-based, as DatePickerDialog
		// expects.
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			this.datePickerDialog = new DatePickerDialog(this,
					this.dateSetListener, this.calendar.get(Calendar.YEAR),
					this.calendar.get(Calendar.MONTH),
					this.calendar.get(Calendar.DAY_OF_MONTH));
			dialog = this.datePickerDialog;
			break;
		default:
			break;
		}
		return dialog;
	}
	
	/**
	 * Shows a loading dialog, then stores the background runner's result in isRefreshing. When
	 * offline it only sends message 8.
	 */
	final void refreshWithNetworkCheck() {
		if (!HttpUtil.checkNetwork(this)) {
			handler.sendEmptyMessage(8);
		} else {
			Util.showLoadingDialog(this,R.string.refresh_message);
			isRefreshing = HttpUtil.runInBackground(this,UserVerificationMyInfoActivity.class.getName());
		}
	}
	
	/**
	 * Same as refreshWithNetworkCheck but without the loading dialog.
	 */
	final void refreshIfOnline() {
		if (!HttpUtil.checkNetwork(this)) {
			handler.sendEmptyMessage(8);
		} else {
			isRefreshing = HttpUtil.runInBackground(this,UserVerificationMyInfoActivity.class.getName());
		}
	}
	
	/**
	 * Builds fieldValueGroups: one list of Options for each stored record whose config type
	 * matches the entity name. With no records the list stays empty and message 10 is not sent.
	 */
	final void loadFieldValues() {
		this.fieldValueGroups = new ArrayList<List<Option>>();
		// Records are queried by entity name and address, then kept only when their config type
		// matches the name ignoring case. Message 10 is sent only when the query returned records.
		this.caseRecords = this.formDao.queryByConfigType(selectedEntity.getName(),selectedEntity.getAddress());
		if (this.caseRecords != null && this.caseRecords.size() > 0) {
				fieldValueGroups.clear();
			for (int i = 0; i < caseRecords.size(); i++) {
				if(caseRecords.get(i).getConfigType().toString().toLowerCase().equalsIgnoreCase((selectedEntity.getName().toString().toLowerCase()))){
					this.fieldValueGroups.add(caseRecords.get(i).getFieldValues());
				}
			}
			handler.sendEmptyMessage(10);
		}
		}
	
	/**
	 * For each registered view, copies the matching stored value into it, then opens any section
	 * keyed to that field whose type equals the value.
	 */
	final void fillFieldValues() {
		for (Entry<String, View> entry : this.viewsById.entrySet()) {
			View view=entry.getValue();
			String outKey=entry.getKey();
			String outText=null;
			// EditText extends TextView, so this branch must come first. The else branch then sees
			// only plain TextViews, the choice fields.
			if(EditText.class.isInstance(view) && fieldValueGroups!=null){
				EditText formField = (EditText) view;
				for (int j = 0; j < fieldValueGroups.size(); j++) {
					currentFieldGroup = fieldValueGroups.get(j);
					for (int k = 0; k < currentFieldGroup.size(); k++) {
						// An option matches when its label equals the field id or its code equals
						// the field title. Later matches overwrite earlier ones: with groups
						// [[age→40],[age→41]] the field shows 41.
						if (currentFieldGroup.get(k).getLabel().toString().equals(outKey)
								|| currentFieldGroup.get(k).getCode().toString().equals(formField.getTag(R.id.tag_title).toString())) {
							formField.setText(currentFieldGroup.get(k).getDescription());
							outText=currentFieldGroup.get(k).getDescription();
						}
					}
				}
			}else if(TextView.class.isInstance(view) && fieldValueGroups!=null){
				TextView formField = (TextView) view;
				for (int j = 0; j < fieldValueGroups.size(); j++) {
					currentFieldGroup = fieldValueGroups.get(j);
					for (int k = 0; k < currentFieldGroup.size(); k++) {
						if (currentFieldGroup.get(k).getLabel().toString().equals(outKey)
								|| currentFieldGroup.get(k).getCode().toString().equals(formField.getTag(R.id.tag_title).toString())) {
							formField.setText(currentFieldGroup.get(k).getDescription());
							outText=currentFieldGroup.get(k).getDescription();
						}
					}
				}
			}
			// outText is the last value written to this view, or null when nothing matched, and
			// null matches no section.
			if(containerViews!=null && containerViews.size()>0){
				if(TextView.class.isInstance(view)){
				for (Entry<String, View> outerEntry : this.containerViews.entrySet()) {
					View containerView=outerEntry.getValue();
					String linearyKey=outerEntry.getKey();
					String linearyText=(String) containerView.getTag(R.id.tag_title);
					// A section opens only when its key equals this field's id ignoring case and
					// its type tag equals the value. Nothing here hides a section that is already
					// open.
					if(linearyText.equals(outText) && outKey.equalsIgnoreCase(linearyKey)){
						((LinearLayout)containerView).setVisibility(View.VISIBLE);
					}
				}
				}
			}
		}	
		}
	
	/**
	 * The title comes from the form template's gender value. The save button reuses the layout's
	 * refresh button, with its icon cleared and a text label set.
	 */
	private void initTitleBar() {
		this.titleView = (TextView) findViewById(R.id.title_font);
		this.titleView.setText(formTemplate.getGender());
		this.titleView.setTextColor(getResources().getColor(
				R.color.title_tv_color));
		this.titleView.setVisibility(View.VISIBLE);
		this.backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable backBtn = getResources().getDrawable(R.drawable.back);
		backBtn.setBounds(0, 0, backBtn.getMinimumWidth(),
				backBtn.getMinimumHeight());
		this.backButton.setCompoundDrawables(backBtn, null, null, null);
		this.backButton.setVisibility(View.VISIBLE);
		this.saveButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		this.saveButton.setCompoundDrawables(null, null, null, null);
		this.saveButton.setText(R.string.baocun);
		this.saveButton.setTextColor(getResources().getColor(R.color.title_tv_color));
		this.saveButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Both buttons go to onClick, which switches on their view ids.
	 */
	private void bindButtonListeners() {
		this.backButton.setOnClickListener(this);
		this.backButton.setVisibility(View.VISIBLE);
		this.saveButton.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (resultCode == Activity.RESULT_OK) {
				// Request codes 99 and 8 match the hospital and province pickers. hospitalField is
				// the hospital field whose picker was opened. Any exception, such as from a missing
				// Intent, is logged and ignored.
				if (requestCode == 99) {
					String name = data.getStringExtra("name");
					hospitalField.setText(name);
				}else if(requestCode==8){
					// The result is shown as "province city", for example a province and city
					// joined by one space.
					procityField.setText(data.getStringExtra("province") + " " + data.getStringExtra("city"));
				}
			}
		} catch (Exception ex) {
			Log.d("error", "UserVerificationMyInfoActivity===onActivityResult" + ex.toString());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_case_history_three_btn_back:
			InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    // Hides the keyboard before finishing. The token comes from the currently focused
		    // view.
		    inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			Util.startPushService(this);
			break;
		case R.id.home_case_history_three_btn_refresh:
		case 657:
			// Fields inside hidden option containers are not validated or submitted
			for (HashMap<String, View> children : containerChildViews.values()) {
				if (children != null) {
					this.viewsById.putAll(children);
				}
			}
			// Only sections whose own visibility is GONE have their direct fields removed from
			// viewsById.
			Iterator<Entry<String, View>> iterator=containerViews.entrySet().iterator();
			while(iterator.hasNext()){
				Entry<String, View> entry=iterator.next();
				String linearyKey=entry.getKey();
				View linearyView=entry.getValue();
				if(LinearLayout.class.isInstance(linearyView)){
					LinearLayout linearLayout=(LinearLayout)linearyView;
					int isVisibility=linearLayout.getVisibility();
					HashMap<String, View> mapTemp=new HashMap<String, View>();
					// A visible section leaves mapTemp empty, so none of its fields are removed.
					// All section fields are put back before this loop on each save, so a section
					// shown after a save attempt is validated and submitted again.
					if(isVisibility==View.GONE){
						mapTemp=containerChildViews.get(linearLayout);
					}
					if(mapTemp!=null && mapTemp.size()>0){
						Iterator<Entry<String, View>> iteratorTemp=mapTemp.entrySet().iterator();
						while(iteratorTemp.hasNext()){
							Entry<String, View> entryTemp=iteratorTemp.next();
							String keyTemp=entryTemp.getKey();
							View viewTemp=viewsById.get(keyTemp);
							if(viewTemp!=null){
								this.viewsById.remove(keyTemp);
							}
						}
					}
				}
		    }
			// isBind ends true only when at least one view was checked and none failed. An empty
			// viewsById leaves it false, so nothing is submitted.
			boolean isBind=false;
			Iterator<Entry<String, View>> iteratorIsBindMainView=viewsById.entrySet().iterator();
			while(iteratorIsBindMainView.hasNext()){
				Entry<String, View> entry=iteratorIsBindMainView.next();
				String key=entry.getKey();
				View mainView=entry.getValue();
				if (EditText.class.isInstance(mainView)) {
					EditText formField = (EditText) mainView;
					// A field is required only when its required tag reads "true" in any case.
					// String.valueOf turns a missing tag into "null", so an EditText without the
					// tag, like the province field, is never required.
					if (formField.getText().toString().equals("")&& "True".equalsIgnoreCase(String.valueOf(formField.getTag(R.id.tag_required)))) {
						// The toast gives the field's title followed by a message saying its
						// content cannot be empty.
						toast = Toast.makeText(this, formField.getTag(R.id.tag_title) + "内容不能为空！",Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						isBind=false;
						break;
					}else{
						isBind=true;
					}
	        	}else if(TextView.class.isInstance(mainView)){
	        		TextView formField=(TextView)mainView;
					// Choice fields use the same rule, but their required tag is read with
					// toString.
					if (formField.getText().toString().equals("") && "True".equalsIgnoreCase(formField.getTag(R.id.tag_required).toString())) {
						toast = Toast.makeText(this, formField.getTag(R.id.tag_title) + "内容不能为空！",Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						isBind=false;
						break;
					}else{
						isBind=true;
					}
	        	}
			}
			if(isBind){
				submitForm();
			}
			break;
		}
	}
	
	/**
	 * Builds an XML payload from viewsById and writes it locally as an update or an insert. It
	 * then uploads the payload or queues it for sync, depending on the network and the local
	 * result.
	 */
	private void submitForm() {
		Util.showLoadingDialog(this, R.string.submit_message);
		submitUrl = ApiUrls.setDataUrl;
		requestParams = new ArrayList<BasicNameValuePair>();
		// The first three parameters are the token, the device/platform pair and the project id.
		// The data parameter added later is therefore at index 3.
		requestParams.add(new BasicNameValuePair(tokenKey, appKey));
		requestParams.add(new BasicNameValuePair(deviceKey, platformCode));
		requestParams.add(new BasicNameValuePair("projectid", projectId));
		xmlBuilder = new StringBuilder();
		// Example output: <item id="entity"><field id="age" title="Age" required="True"
		// unit="yr">42</field></item>. Field order follows HashMap iteration and is not the
		// on-screen order.
		xmlBuilder.append("<item id=\"" + xmlEscape(selectedEntity.getName()) + "\">");
		
		for (Entry<String, View> entry : this.viewsById.entrySet()) {
			String key=entry.getKey();
			
		if (EditText.class.isInstance(entry.getValue())) {
			EditText formField = (EditText) entry.getValue();				
				this.xmlBuilder.append("<field ");
				this.xmlBuilder.append("id=\"" + xmlEscape(key) + "\"");
				this.xmlBuilder.append(" title=\"" + xmlEscape(formField.getTag(R.id.tag_title)) + "\"");
				this.xmlBuilder.append(" required=\"" + xmlEscape(formField.getTag(R.id.tag_required)) + "\"");
				// A missing unit tag becomes an empty attribute. A missing title or required tag
				// is written as "null" by xmlEscape.
				if(formField.getTag(R.id.tag_unit)==null){
					this.xmlBuilder.append(" unit=\"" + "" + "\">");
				}else{
					this.xmlBuilder.append(" unit=\"" + xmlEscape(formField.getTag(R.id.tag_unit)) + "\">");
				}
				this.xmlBuilder.append(xmlEscape(formField.getText().toString()) + "</field>");
			}else if(TextView.class.isInstance(entry.getValue())){
				TextView formField=(TextView) entry.getValue();
				
				this.xmlBuilder.append("<field ");
				this.xmlBuilder.append("id=\"" + xmlEscape(key) + "\"");
				this.xmlBuilder.append(" title=\"" + xmlEscape(formField.getTag(R.id.tag_title)) + "\"");
				this.xmlBuilder.append(" required=\"" + xmlEscape(formField.getTag(R.id.tag_required)) + "\"");
				if(formField.getTag(R.id.tag_unit)==null){
					this.xmlBuilder.append(" unit=\"" + "" + "\">");
				}else{
					this.xmlBuilder.append(" unit=\"" + xmlEscape(formField.getTag(R.id.tag_unit)) + "\">");
				}
				this.xmlBuilder.append(xmlEscape(formField.getText().toString()) + "</field>");
			}
		}
		this.xmlBuilder.append("</item>");
		
		// nurse holds the id of an existing local record and decides below whether this save is an
		// update or an insert.
		String nurse = "", time = "";
		// The last record whose config type matches the entity name, ignoring case, supplies the id
		// and create date. An exception clears the time and stops the scan; any id already read is
		// kept.
		if (caseRecords != null && caseRecords.size() > 0 && selectedEntity.getName()!=null) {
			for (int i = 0; i < this.caseRecords.size(); i++) {
				try {
					if (this.caseRecords.get(i).getConfigType().equalsIgnoreCase(selectedEntity.getName())) {
						nurse = this.caseRecords.get(i).getExamineDataId().toString();
						time = this.caseRecords.get(i).getCreateDate().toString();
					}
				} catch (Exception e) {
					Log.d("error", "UserVerificationMyInfoActivity---AddData"
							+ e.toString());
					time = "";
					break;
				}
			}
		}
		
		// submitRecord is the upload copy and caseRecord is the local copy. Both carry the same
		// XML, user, project and lower-cased config type.
		this.submitRecord = new Product();
		this.submitRecord.setUpdateDate(currentTime());
		this.submitRecord.setUserId(loginUserId);
		this.submitRecord.setData(this.xmlBuilder.toString());
		this.submitRecord.setConfigType(selectedEntity.getName().toString().toLowerCase());
		this.submitRecord.setProjectId(projectId);
		
		this.caseRecord = new Visit();
		// The entity name is stored lower-cased in configType and itemId. Lookups in
		// loadFieldValues and submitForm therefore compare ignoring case.
		this.caseRecord.setItemId(selectedEntity.getName().toString().toLowerCase());
		this.caseRecord.setUserId(loginUserId);
		this.caseRecord.setConfigType(selectedEntity.getName().toString().toLowerCase());
		this.caseRecord.setUpdateDate(currentTime());
		this.caseRecord.setProjectId(projectId);
		this.caseRecord.setData(this.xmlBuilder.toString());
		// 录入数据，id存在的话是修改操作，不存在是添加操作
		if (nurse != null && !("").equals(nurse)) {
			this.submitRecord.setId(nurse);
			this.submitRecord.setDataType("E");
			this.caseRecord.setExamineDataId(nurse);
			this.caseRecord.setDataType("E");
			// An update with no stored create date falls back to the current time.
			if ("".equals(time)) {
				time = currentTime();
			}
			this.submitRecord.setCreateDate(time);
			this.caseRecord.setCreateDate(time);
			// Update path: type "E", the stored create date is kept, and the DAO's return value
			// decides whether anything is uploaded or queued.
			this.saveResult = this.formDao.update(nurse,HttpUtil.visitToMap(this.caseRecord));
		} else {
			// The same generated id is used as the upload id and as the local record's id,
			// linking the two.
			String generatedUuid = Util.generateUuid();
			this.submitRecord.setId(generatedUuid);
			this.submitRecord.setDataType("A");
			this.submitRecord.setCreateDate(currentTime());
			this.caseRecord.setExamineDataId(generatedUuid);
			this.caseRecord.setDataType("A");
			// Insert path: type "A", and the result is set to 1 without checking the insert.
			this.formDao.insert(this.caseRecord);
			this.saveResult = 1;
		}
		
		// The upload data is the JSON form of submitRecord, which holds the XML in its data field.
		requestParams.add(new BasicNameValuePair("data",Util.buildRecordJson(this.submitRecord)));
		// Online with a positive result, the upload runs on SaveInfoThread. Offline with a
		// positive result, the payload is queued through SyncDao. A result of 0 or less does
		// neither.
		if (HttpUtil.checkNetwork(this) && this.saveResult > 0) {
			new SaveInfoThread(this).start();
		} else if (this.saveResult > 0) {
			UserProfile person = new UserProfile();
			// Index 3 is the data parameter, so the queued entry stores the same JSON that would
			// have been uploaded, linked by the upload id.
			person.setData(requestParams.get(3).getValue());
			person.setType("1");
			person.setUpdateTime(currentTime());
			person.setDataType("A");
			person.setProjectId(projectId);
			person.setExamineId(this.submitRecord.getId());
			this.recordStore.save(person);
			Util.dismissDialogIfShowing(this);
			toastMessage = "保存成功！";
			handler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * A null value becomes the text "null" before escaping. Markup characters are entity-encoded,
	 * for example a&b becomes a&amp;b, so titles and values cannot break the XML attributes or
	 * text.
	 */
	private static String xmlEscape(Object value) {
		// String.valueOf turns null into "null" and objects into their toString text before the
		// entities are encoded.
		return TextUtils.htmlEncode(String.valueOf(value));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session for this page. onPause ends it.
		MobclickAgent.onResume(this.getApplicationContext());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the receiver added in registerActions and closes the SyncDao before the base
		// class is torn down.
		unregisterReceiver(receiver);
		recordStore.close();
		super.onDestroy();
	}
}
