/*
 * Builds a themed Android Dialog from one inflated layout and runs it in one of four modes picked
 * by the constructor: a date or time picker, a tip message with an optional reflective callback, a
 * plain string list whose rows trigger DialogParam calls, or a checkable single- or multi-select
 * list of ProcessSection items. Every constructor path that reaches initDialog inflates the view,
 * creates the Dialog and sizes its window, then calls a show* method that reveals the needed child
 * view and attaches button listeners; nothing is displayed until the caller calls show().
 * Selection state is shared between the adapter, toggleItem, setDefaultValue and the confirm
 * listener through fields: checkedStates and otherChecked keyed by list position, selectedValue
 * for single select and selectedSet for multi select. On confirm the result is written into the
 * caller's TextView, broadcast so dependent fields can change visibility, and optionally handed to
 * a method found by reflection on invokeObj.
 */
package com.lordator.app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lordator.casehistory.LoadingInfoActivity;
import com.lordator.casehistory.R;
import com.lordator.xshmha.list.DialogParam;
import com.lordator.xshmha.list.SelectedData;
import com.lordator.xshmha.model.Article;
import com.lordator.xshmha.model.Option;
import com.lordator.xshmha.model.ProcessSection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CustomDialog {

	/**
	 * Created in initDialog; the dismissing listeners set it to null, so every later use checks
	 * for null and show() after such a dismissal does nothing.
	 */
	Dialog dialog ;
	private ListView listView;
	private View dialogView;
	private TextView okButton;
	private TextView cancelButton;
	/**
	 * Single-select result: set by setDefaultValue and by checking a row in toggleItem, reset to
	 * "" when a row is unchecked, and read by the confirm listener.
	 */
	String selectedValue;
	private List<ProcessSection> items;
	private TextView selectedText;
	private WindowManager windowManager;
	private String lastValue;
	TextView titleView;
	RelativeLayout headerLayout;
	/**
	 * List positions whose checkbox is drawn checked; only presence matters (stored values are
	 * always true) because getView tests get(position) != null.
	 */
	HashMap<Integer,Boolean> checkedStates = new HashMap<Integer, Boolean>();
	/**
	 * Positions whose default value was exactly "其他"; getView shows and fills the inline EditText
	 * only for these positions.
	 */
	HashMap<Integer,Boolean> otherChecked=new HashMap<Integer, Boolean>();
	/**
	 * Created only in multi-select mode, so single-select code must null-check it; keys are the
	 * chosen labels, values are always "", and iteration follows HashMap order rather than list
	 * order.
	 */
	HashMap<String, String> selectedSet = null;
	boolean multiSelect=false;
	/**
	 * Full "其他" entry found in the default value or built on confirm, e.g. "其他(abc)"; it is
	 * removed from selectedSet before rebuilding so an edited text does not leave the old entry
	 * behind.
	 */
	String otherText = "";
	/**
	 * Visibility value per section, sent in the broadcast when the selection matches that
	 * section's type; keys are compared by identity, not equals.
	 */
	private IdentityHashMap<ProcessSection,String> itemValues;
	/**
	 * Keyed by the title of a section's first Article step; supplies the description prefilled in
	 * that row's EditText.
	 */
	private HashMap<String, Option> optionMap;
	/**
	 * Taken from the R.id.other_data_obj tag of the source view, then completed by getView for the
	 * "其他" row.
	 */
	SelectedData selectedData;
	private String placeholder = "";
	View spareView ;
	List<String> listItems;
	HashMap<String,DialogParam> dialogParams ;
	
	/**
	 * Date/time mode: type 1 reveals the DatePicker, type 2 the TimePicker, and any other type
	 * leaves both hidden.
	 */
	public CustomDialog(EditText dateEditText, TextView displayTextView,
			String title, Context context, int type, String dateFormat,
			List<EditText> viewArray) {
		super();
		initDialog(context, title,null);
		showDateDialog(dateEditText, displayTextView,
				type, context, dateFormat, viewArray);

	}
	
	/**
	 * Tip mode without a spare view: type 0 keeps both buttons, any other type keeps only OK;
	 * cancelInvokeObj reaches the OK listener as otherCustom and arg2 reaches the cancel listener.
	 */
	public CustomDialog(String tips,Context context,String title,int type,Object invokeObj,String methodName,String argument,Object cancelInvokeObj,Object arg2) {
		initDialog(context, title,invokeObj);
		showTipsDialog(tips, context, type,invokeObj,methodName,argument,cancelInvokeObj,arg2,null);
	}
	
	/**
	 * Same as the tip constructor above, but spareView is handed to both button listeners.
	 */
	public CustomDialog(String tips, Context context, String title, int type,Object invokeObj, String methodName, String argument,Object cancelInvokeObj, Object arg2,View spareView) {
		initDialog(context, title,invokeObj);
		showTipsDialog(tips, context, type,invokeObj,methodName,argument,cancelInvokeObj,arg2,spareView);

	}
	
	/**
	 * dialogParams is keyed by the row title, e.g. "拍照" and "相册".
	 */
	public CustomDialog(List<String> items,Context context,String title,HashMap<String,DialogParam> dialogParams,int type,Object obj) {
		// Both fields must be set before the show step, because the adapter reads listItems and
		// the row click reads dialogParams.
		this.listItems = items;
		this.dialogParams = dialogParams;
		initDialog(context, title,null);
		showNormalDialogList(context,type,obj);
	}

	/**
	 * Every check-list constructor ends up here, directly or through the string-list constructor
	 * below.
	 */
	public CustomDialog(final List<ProcessSection> items,
			TextView selectedText, final Context context, String title,
			IdentityHashMap<ProcessSection, String> viewMap,
			EditText otherEditText, final boolean multiSelect,
			HashMap<String, Option> optionMap,final String methodName,Object invokeObj,int type,final Object otherCustom) {
		setupDialog(items, selectedText, context, title, viewMap, otherEditText, multiSelect, optionMap,methodName,invokeObj,type,otherCustom);
	}
	
	/**
	 * Wraps each string in a ProcessSection with only its status set, so rows display the string;
	 * with null items nothing is built, dialog stays null and show() does nothing.
	 */
	public CustomDialog(ArrayList<String> items,TextView selectedView,Context context,String title,IdentityHashMap<ProcessSection,String> itemsMap,EditText otherEditText,
			boolean multiSelect,HashMap<String, Option> optionMap,final String methodName,final Object invokeObj,final int type, final Object otherCustom) {
		List<ProcessSection> processSections = new ArrayList<ProcessSection>();
		if (items != null) {
			for (String item : items) {
				ProcessSection section = new ProcessSection();
				section.setStatus(item);
				processSections.add(section);
			}
			setupDialog(processSections, selectedView, context, title, itemsMap, otherEditText, multiSelect, optionMap,methodName,invokeObj,type,otherCustom);

		}
	}
	
	public CustomDialog(ArrayList<String> items,TextView selectedView,Context context,String title,EditText otherEditText,
			boolean multiSelect) {
		this(items,selectedView,context,title,null,otherEditText,multiSelect);
	}
	
	public CustomDialog(ArrayList<String> items,TextView selectedView,Context context,String title,EditText otherEditText) {
		this(items,selectedView,context,title,null,otherEditText,false);
	}
	
	public CustomDialog(ArrayList<String> items,TextView selectedView,Context context,String title,IdentityHashMap<ProcessSection,String> itemsMap,EditText otherEditText,
			boolean multiSelect) {
		// Omitted options become null, and type 0 keeps both buttons visible.
		this(items,selectedView,context,title,itemsMap,otherEditText,multiSelect,null,null,null,0,null);
	}

	public CustomDialog(List<ProcessSection> items, TextView selectedText,
			Context context, String title, IdentityHashMap<ProcessSection, String> itemMap, EditText otherEditText, boolean multiSelect) {
		this(items, selectedText, context, title, itemMap, otherEditText, multiSelect,null,null,null,0,null);
	}

	public CustomDialog(List<ProcessSection> items, TextView selectedText,
			Context context, String title,  EditText otherEditText, boolean multiSelect) {
		this(items,selectedText,context,title,null,otherEditText,multiSelect);
		
	}
	
	public CustomDialog(List<ProcessSection> items, TextView selectedText,
			Context context, String title, EditText otherEditText) {
		this(items,selectedText,context,title,null,otherEditText,false);
	}

	public CustomDialog(List<ProcessSection> items, TextView selectedText,
			Context context, String title, IdentityHashMap<ProcessSection, String> itemsMap, EditText otherEditText) {
		this(items,selectedText,context,title,itemsMap,otherEditText,false,null,null,null,0,null);
	}


	public CustomDialog(List<ProcessSection> items, TextView selectedText,
			Context context, String title, IdentityHashMap<ProcessSection, String> itemsMap
			, EditText otherEditText, boolean multiSelect, HashMap<String, Option> optionMap) {
		this(items, selectedText, context, title, itemsMap, otherEditText, multiSelect, optionMap,null,null,0,null);
	}


	public CustomDialog(ArrayList<ProcessSection> items, TextView selectedText,
			Context context, String title, IdentityHashMap<ProcessSection, String> viewMap,
			EditText otherEditText, boolean multiSelect, HashMap<String, Option> optionMap) {
		// The cast selects the ProcessSection-list constructor rather than the string-list one.
		this((List<ProcessSection>) items , selectedText, context, title , viewMap,
				 otherEditText, multiSelect, optionMap, null, null, 0, null);
	}



	private void setupDialog(List<ProcessSection> items, TextView selectedText,
			Context context, String title, IdentityHashMap<ProcessSection, String> viewMap,
			EditText otherEditText, boolean multiSelect, HashMap<String, Option> optionMap,final String methodName,Object invokeObj,int type,Object otherCustom) {
		// Fields are assigned before showItemDialogList because the adapter created there and its
		// listeners read items, multiSelect and optionMap.
		try {
			this.items = items;
			this.itemValues = viewMap;
			this.selectedText = selectedText;
			this.multiSelect = multiSelect;
			this.optionMap = optionMap;
			if(multiSelect){
				// Seeds the set from the current text split on commas, e.g. "A,B" gives keys "A"
				// and "B", so confirming without changes keeps the old choices.
				selectedSet =  new HashMap<String, String>();
				//将选中的内容放入set
				if(selectedText!=null){
					String str =  selectedText.getText().toString();
					if(str!=null&&!"".equals(str)){
						String[] strArray = str.split(",");
						for (String string : strArray)
						{
							selectedSet.put(string, "");
						}
					}
				}
				
			}
			//初始化对话框---设置布局，默认属性
			initDialog(context, title,null);
			//显示选择列表
			showItemDialogList(context, selectedText, otherEditText,type,methodName,invokeObj,otherCustom);
			
						
			// Defaults come from selectedText when it has text, otherwise from otherEditText; they
			// are applied after the adapter is set but before the list is laid out, so getView
			// already sees checkedStates and otherChecked.
			if (selectedText != null && selectedText.getText() != null&& selectedText.getText().toString() != null&& !"".equals(selectedText.getText().toString())) {
				setDefaultValue(items, selectedText.getText().toString());
				// The cast fails if the tag holds another type; the catch below only logs it,
				// leaving the dialog built but defaults possibly incomplete.
				selectedData = (SelectedData) selectedText.getTag(R.id.other_data_obj);
			}else if(otherEditText!=null&&otherEditText.getText()!=null&&otherEditText.getText().toString()!=null&&!"".equals(otherEditText.getText().toString())){
				selectedData = (SelectedData) otherEditText.getTag(R.id.other_data_obj);
				setDefaultValue(items, otherEditText.getText().toString());
			}
		} catch (Exception e) {
			Util.logError(CustomDialog.class, "initDialog", e);
		}

	}



	private void initDialog(Context context, String title,Object invokeObj) {
		try {
			
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent; its size comes from the LayoutParams passed to
			// addContentView below.
			dialogView = inflater.inflate(R.layout.dialog_list, null);
			TextView titleTextView = (TextView) dialogView.findViewById(R.id.text_title);
			// Appending "" turns a null title into the text "null" instead of throwing.
			titleTextView.setText(title + "");
			headerLayout = (RelativeLayout) dialogView.findViewById(R.id.header_title);
			this.titleView = titleTextView;
			okButton = (TextView) dialogView.findViewById(R.id.btn_ok);
			cancelButton = (TextView) dialogView.findViewById(R.id.btn_cancel);
			dialog = new Dialog(context,R.style.customDialogTheme);
			dialog.addContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			//dialog左右的space
			int space = context.getResources().getDimensionPixelSize(R.dimen.dialog_margin_width);
			// Width is the screen width minus the margin on both sides, e.g. 1080 - 2 * 40 = 1000
			// px.
			params.width = windowManager.getDefaultDisplay().getWidth()-space*2;
			dialog.getWindow().setAttributes(params);
			// Touching outside does not close the dialog; only the button and row listeners
			// dismiss it.
			dialog.setCanceledOnTouchOutside(false);
			//如果是LoadingInfoActivity打开的dialog就显示在最上面
			if(invokeObj!=null&&LoadingInfoActivity.class.isInstance(invokeObj)){
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			}
		
		} catch (Exception e) {
			// Failures are only logged, so dialog may stay null and the other methods then skip
			// their work.
			Log.d("error",
					"CustomDialog---init(Context context,String title)"
							+ e.getMessage());
		}
	}

	private void showTipsDialog(String message, Context context, int type,Object invokeObj,String methodName,String argument,final Object otherCustom,Object cancelObj,View spareView) {
		try {
			TextView tipsTextView = (TextView) dialogView.findViewById(R.id.tips);
			tipsTextView.setVisibility(View.VISIBLE);
			tipsTextView.setText(message);
			// The package-level listener classes (owner first) are the ones used; the private inner
			// classes of the same names are shadowed by these qualified names.
			okButton.setOnClickListener(new com.lordator.app.util.OkClickListener(this,spareView,methodName,argument,invokeObj,otherCustom));
			// Type 0 shows OK and cancel; any other type lets OK fill the bar by giving it the
			// full-width background and hiding cancel and the divider.
			if(type==0){
				cancelButton.setOnClickListener(new com.lordator.app.util.SelectClickListener(this,spareView,argument, invokeObj, cancelObj));
			}else{
				okButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_bg_selector));
				cancelButton.setVisibility(View.GONE);
				View centerLine = dialogView.findViewById(R.id.view_center_line);
				centerLine.setVisibility(View.GONE);
			}
			// Repositions the window once the tip text has been laid out.
			addLayoutListener(tipsTextView, context);
		} catch (Exception e) {
			Log.d("error", "CustomDialog---showTipsDialog" + e.getMessage());
		}
	}
	
	/**
	 * Calls a method declared on invokeObj's own class (getDeclaredMethod does not search
	 * superclasses), choosing the signature from the argument: one String parameter, one Integer
	 * parameter, or none when argument is null; setAccessible lets private methods be reached.
	 */
	void invokeActivityMethod(String methodName,Object invokeObj,Object argument) {
		Log.d("methodName", "customDialog--"+methodName);
		Class invokeClass = null;
		try {
			if(invokeObj!=null){
				invokeClass = invokeObj.getClass();
			}
			// An argument of any other type calls nothing.
			if(argument!=null){
				if(argument instanceof String){
					if(invokeClass !=null){
						Method method = invokeClass.getDeclaredMethod(methodName, String.class);
						method.setAccessible(true);
						method.invoke(invokeObj, argument);
					}
				}else if(argument instanceof Integer){
					Method method = invokeClass.getDeclaredMethod(methodName, Integer.class);
					method.setAccessible(true);
					method.invoke(invokeObj, argument);
				}
				
			}else{
				if(invokeClass != null){
					Method method = invokeClass.getDeclaredMethod(methodName);
					method.setAccessible(true);
					method.invoke(invokeObj);
				}
			}
		} catch (NoSuchMethodException e) {
			Log.d("error", "CustomDialog---transferActivityMethod--NoSuchMethodException"+e.getMessage());
			e.printStackTrace();
		}catch (IllegalAccessException e) {
			Log.d("error", "CustomDialog---transferActivityMethod--IllegalAccessException"+e.getMessage());
			e.printStackTrace();
		}
		catch (IllegalArgumentException e) {
			Log.d("error", "CustomDialog---transferActivityMethod--IllegalArgumentException"+e.getMessage());
			e.printStackTrace();
		}
		catch (InvocationTargetException e) {
			Log.d("error", "CustomDialog---transferActivityMethod--InvocationTargetException"+e.getMessage());
			e.printStackTrace();
		}
	}
	
/**
 * Calls dialogParameter.methodName on invokeObj: with a String argument the one-String-parameter
 * method, otherwise the no-argument method, dropping any non-String argument; a null DialogParam
 * does nothing.
 */
void invokeDialogParam(Object invokeObj,DialogParam dialogParameter) {
		Class invokeClass = null;
		try {
			if(invokeObj!=null){
				invokeClass = invokeObj.getClass();
			}
			if(dialogParameter !=null){
				Log.d("methodName", "customDialog--dialogParameter--"+dialogParameter.methodName);
				if(dialogParameter.argument!=null && dialogParameter.argument instanceof String){
					if(invokeClass !=null){
						Method method = invokeClass.getDeclaredMethod(dialogParameter.methodName, String.class);
						method.setAccessible(true);
						method.invoke(invokeObj, dialogParameter.argument);
					}
				}else {
					if(invokeClass != null){
						Method method = invokeClass.getDeclaredMethod(dialogParameter.methodName);
						method.setAccessible(true);
						method.invoke(invokeObj);
					}
				}
			}
		} catch (NoSuchMethodException e) {
			Log.d("error", "CustomDialog---transferActivityMethod--dialogParameter--NoSuchMethodException"+e.getMessage());
			e.printStackTrace();
		}catch (IllegalAccessException e) {
			Log.d("error", "CustomDialog---transferActivityMethod--dialogParameter---IllegalAccessException"+e.getMessage());
			e.printStackTrace();
		}
		catch (IllegalArgumentException e) {
			Log.d("error", "CustomDialog---transferActivityMethod---dialogParameter----IllegalArgumentException"+e.getMessage());
			e.printStackTrace();
		}
		catch (InvocationTargetException e) {
			Log.d("error", "CustomDialog---transferActivityMethod--dialogParameter---InvocationTargetException"+e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Stores the callback target and, on construction, writes spareView into the outer field that
	 * onClick reads.
	 */
	private class OkClickListener implements View.OnClickListener{
		private String methodName;
		private String argument;
		private Object invokeObj;

		public OkClickListener(View spareView,String methodName,String argument,Object invokeObj,Object otherCustom) {
			this.methodName = methodName;
			this.argument = argument;
			this.invokeObj = invokeObj;
			CustomDialog.this.spareView  = spareView;
		}

		@Override
		public void onClick(View v) {
			// Makes the spare view focusable again before the dialog goes away.
			if(spareView!=null){
				spareView.setFocusable(true);
			}
			// The dialog is dismissed and released before the callback runs.
			if(dialog!=null){
				dialog.cancel();
				dialog.dismiss();
				dialog  = null;
			}
			if(methodName!=null){
				invokeActivityMethod(methodName,invokeObj,argument);
			}
			
		}
		
	}

	/**
	 * Keeps only spareView; the other constructor arguments are not stored, and a click simply
	 * dismisses the dialog.
	 */
	private class SelectClickListener implements View.OnClickListener{

		public SelectClickListener(View spareView,String argument,Object invokeObj,Object arg2) {
			CustomDialog.this.spareView  = spareView;
		}

		@Override
		public void onClick(View v) {
			if(dialog!=null){
				dialog.cancel();
				dialog.dismiss();
				dialog  = null;
			}
		}

	}
	
	//选择日期或时间的dialog
	private void showDateDialog(final EditText dateEditText,
			final TextView displayTextView, final int type,
			final Context context, final String dateFormat,
			final List<EditText> viewArray) {
		try {
			DatePicker datePicker = (DatePicker)dialogView.findViewById(R.id.datepicker);
			final TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.timepicker);
			// Type 2 starts at the current hour and minute in 24-hour form; type 1 keeps the
			// DatePicker's own initial date.
			if(type==1){
				datePicker.setVisibility(View.VISIBLE);
			}else if(type==2){
				timePicker.setVisibility(View.VISIBLE);
				timePicker.setIs24HourView(true);
				Calendar c = Calendar.getInstance();
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int minute = c.get(Calendar.MINUTE);
				timePicker.setCurrentHour(hour);
				timePicker.setCurrentMinute(minute);
			}
			// dateFormat is the et_tag_id of the field: every EditText in viewArray with that tag
			// gets the picked value too.
			okButton.setOnClickListener(new com.lordator.app.util.DatePickerClickListener(this, type,
					dateEditText, datePicker, displayTextView,
					viewArray, dateFormat, timePicker));

			cancelButton.setOnClickListener(new com.lordator.app.util.ClearClickListener(this, type,
					viewArray, dateFormat, dateEditText, displayTextView));
			
			if(type==1){
				addLayoutListener(datePicker, context);
			}else if(type==2){
				addLayoutListener(timePicker, context);
			}
		} catch (Exception e) {
			Log.d("error", "CustomDialog------showDateDialog"+e.getMessage());
		}
	}
	
	
	//普通的list选择框
	private void showNormalDialogList(Context context,int type,final Object otherCustom) {
		try {
			listView = (ListView) dialogView.findViewById(R.id.list);
			listView.setVisibility(View.VISIBLE);
			StringListAdapter adapter = new StringListAdapter(context, listItems,otherCustom);
			listView.setAdapter(adapter);
			okButton.setOnClickListener(new com.lordator.app.util.CancelClickListener(this));
			// Type 0 keeps both buttons; otherwise cancel and the divider are hidden and the
			// remaining button is relabeled "取消".
			if(type==0){
				cancelButton.setOnClickListener(new com.lordator.app.util.DismissClickListener(this));
			}else {
				cancelButton.setVisibility(View.GONE);
				View centerLine = dialogView.findViewById(R.id.view_center_line);
				centerLine.setVisibility(View.GONE);
				okButton.setText("取消");
			}
			addLayoutListener(listView, context);
		} catch (Exception e) {
			Log.d("error", "CustomDialog--showNormalDialogList" + e.getMessage());
		}
	}
	
	
	
	//管理对话框的布局，保持从顶部显示
	private void addLayoutListener(final View container, final Context context) {
		// The listener is added before the dialog is shown, so it fires on the first layout pass.
		container
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new com.lordator.app.util.DialogLayoutListener(this, context, container));
	}
	

	/**
	 * Left-pads single-character numbers with a zero: 7 gives "07", 12 stays "12", and -5 stays
	 * "-5" since it already has two characters.
	 */
	final String formatTwoDigits(int value) {
		String tempString;
		try {
			tempString = value + "";
			if (tempString.length() == 1) {
				tempString = "0" + tempString;
			}
		} catch (Exception e) {
			Log.d("error", "CustomDialog----format" + e.getMessage());
			tempString = "";
		}

		return tempString;
	}

	//带选择项的list dialog
	private void showItemDialogList(final Context context,
			final TextView selectedText, final EditText otherEditText,
			int type,String methodName,Object invokeObj,Object otherCustom) {

		try {
			listView = (ListView) dialogView.findViewById(R.id.list);
			listView.setVisibility(View.VISIBLE);
			CheckItemAdapter adapter = new CheckItemAdapter(context, items);
			listView.setAdapter(adapter);
			okButton.setOnClickListener(new com.lordator.app.util.OtherInputClickListener(this,context,selectedText,otherEditText,methodName,otherCustom,invokeObj));
			// Type 0 keeps both buttons; otherwise only the confirm button stays, relabeled "确认".
			if(type==0){
				cancelButton.setOnClickListener(new com.lordator.app.util.CancelSelectionClickListener(this));
			}else {
				cancelButton.setVisibility(View.GONE);
				View centerLine = dialogView.findViewById(R.id.view_center_line);
				centerLine.setVisibility(View.GONE);
				okButton.setText("确认");
			}
			addLayoutListener(listView, context);
		} catch (Exception e) {
			Log.d("error", "CustomDialog--clickMe" + e.getMessage());
		}
	}



	//多选后获取选中的所有结果，以逗号隔开
	final String getSelectedString(){
		// Appends every key followed by a comma, e.g. {A, B} gives "A,B," in HashMap order; a null
		// or empty set gives "", and the confirm listener strips the final comma.
		StringBuilder sb = new StringBuilder();
		try{
			if(selectedSet!=null&&selectedSet.size()!=0){
				Set<String> set = selectedSet.keySet();
				for (Iterator iterator = set.iterator(); iterator.hasNext();)
				{
					String key = (String) iterator.next();
					sb.append(key).append(",");
				}
			}
		}catch(Exception e){
			Util.logError(CustomDialog.class, "getSpliceStr", e);
		}
		return sb.toString();
	}
	
	//从另一个页面传过来的默认值
	private void setDefaultValue(List<ProcessSection> items,String defaultValue)
	{

		try {
			if (multiSelect)
			{
				// Tokens are compared to each item's status; a token containing "其他" anywhere
				// becomes otherText, e.g. "A,其他(x)" sets otherText to "其他(x)" and checks the row
				// whose status is "A".
				String[] selectedArray = defaultValue.split(",");
				if (items != null)
				{
					int length = items.size();
					int len2 = selectedArray.length;
					for (int i = 0; i < length; i++)
					{
						for (int j = 0; j < len2; j++)
						{
							if (selectedArray[j] != null
									&& selectedArray[j].indexOf("其他") != -1)
							{
								otherText = selectedArray[j];
							}
							// Only an exact match checks a row, so "其他(x)" does not check a row
							// whose status is "其他"; only a bare "其他" token also marks
							// otherChecked.
							if (selectedArray[j] != null
									&& !"".equals(selectedArray[j])
									&& selectedArray[j].equals(items.get(i)
											.getStatus()))
							{
								checkedStates.put(i, true);
								if ("其他".equals(selectedArray[j]))
								{
									otherChecked.put(i, true);
								}
								// Stops scanning tokens for this item once it matched and moves on
								// to the next item.
								break;
							}
						}
					}
				}
				
			}else{
				if(items!=null){
					try {
						int len = items.size();
						for (int i = 0; i < len; i++) {
							// Single select compares the whole default string, so the first item
							// whose status equals it is checked; with no match selectedValue stays
							// unchanged.
							if (defaultValue != null && !"".equals(defaultValue)
									&& defaultValue.equals(items.get(i).getStatus())) {
								checkedStates.put(i, true);
								selectedValue = defaultValue;
								if ("其他".equals(selectedValue)) {
									otherChecked.put(i, true);
								}
								break;
							}
						}
					} catch (Exception e) {
						Log.d("error", "CustomDialog-----setDefaultVlaue"+e.getMessage());
					}
				
				}
				
			}
		} catch (Exception e)
		{
			Util.logError(CustomDialog.class, "setDefaultVlaue", e);
		}

	}

	//发送广播，根据某个视图的选中来改变其他视图的显示
	void dispatchVisibility(String selectedValue,Context context){
		try {
			String[] selectedStings = null;
			// In multi-select mode the comma-separated result is split, e.g. "A,B" gives two
			// tokens each tested against section types.
			if(multiSelect){
				selectedStings = selectedValue.split(",");
			}
			if(itemValues!=null){
				Set<Map.Entry<ProcessSection, String>> itemSet = itemValues.entrySet();
				if(itemValues!=null){
					for (Iterator iterator = itemSet.iterator(); iterator.hasNext();) {
						Map.Entry<ProcessSection, String> itemEntry = (Map.Entry<ProcessSection, String>) iterator.next();
						ProcessSection section = itemEntry.getKey();
						String isVisibility = itemEntry.getValue();
						// Selection text is matched against each section's type, not its displayed
						// status; multi select broadcasts once for every matching section.
						if(multiSelect){
							if(selectedStings!=null&&selectedStings.length>0){
								int len = selectedStings.length;
								for(int i=0;i<len;i++){
									String selectedType = selectedStings[i];
									if(section!=null&&selectedType.equals(section.getType())){
										sendVisibilityBroadcast(section, context, isVisibility);
										break;
									}
								}
							}
						}else{
							if(section!=null&&selectedValue.equals(section.getType())){
								sendVisibilityBroadcast(section,context,isVisibility);
								// Single select stops after the first matching section, so at most
								// one broadcast is sent.
								break;
							}
					}
					
				    }
				}
		    }
		} catch (Exception e) {
			Log.d("error", "CustomDialog.java----itertor(String checkedValue,Context context)"+e.getMessage());
		}
	}
	
	//从动态数据项中传过来依赖的父节点和子节点的值，然后进行对应的子节点的显示的改变
	private void sendVisibilityBroadcast(ProcessSection section,Context context,String isVisibility){
		// Receivers registered for this action get the visibility value plus the section's level
		// as "parentid" and its name as "id".
		Intent intent = new Intent();
		intent.setAction("user_verification_myInfo_isVisibility");
		intent.putExtra("isVisibility", isVisibility);
		intent.putExtra("parentid", section.getLevel());
		intent.putExtra("id", section.getName());
		context.sendBroadcast(intent);
	}
	
	final void toggleItem(int position) {
		try {
			// Only rows currently on screen are visited; getView sets each row's id to its
			// position, which is how the clicked row is found.
			int count = listView.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = listView.getChildAt(i);
				int id = v.getId();
				CheckBox cb = (CheckBox) listView.findViewById(id).findViewById(
						R.id.list_checkbox);
				TextView textView = (TextView) listView.findViewById(id)
						.findViewById(R.id.textTitle);
				if (v.getId() == position) {
					// Unchecking removes the label from selectedSet, or otherText for the "其他" row
					// since its set entry carries the typed text, and clears selectedValue.
					if (cb.isChecked()) {
						cb.setChecked(false);
						if (selectedSet!=null&&textView!= null) {
							if ("其他".equals(textView.getText().toString())) {
								selectedSet.remove(otherText);
							}else{
								selectedSet.remove(textView.getText().toString());
							}
						}
						selectedValue = "";
					} else {
						String tempValue = textView.getText().toString();
						selectedValue = tempValue;
						// A checked "其他" row is not added here; the confirm listener adds it
						// together with the typed text.
						if(selectedSet!=null&&!"其他".equals(selectedValue)){
							selectedSet.put(selectedValue, "");
						}
						cb.setChecked(true);
					}

				} else {
					// In single-select mode every other visible row is unchecked, leaving one
					// choice.
					if (!multiSelect) {
						cb.setChecked(false);
					}
				}
			}
		} catch (Exception e) {
			Log.d("error", "CustomDialog---changePointColor" + e.getMessage());
		}
	}

	/**
	 * After the first layout, places the window 25% of the screen height down, e.g. 1920 px gives
	 * y = 480, then removes itself so it runs only once.
	 */
	private class DialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

		private final Context context;
		private final View container;

		private DialogLayoutListener(Context context, View container) {
			this.context = context;
			this.container = container;
		}

		@Override
		public void onGlobalLayout() {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();

			int height = dm.heightPixels;

			if (dialog != null) {
				WindowManager.LayoutParams p = dialog.getWindow()
						.getAttributes();
				p.y = (int) (height * 0.25);
				dialog.getWindow().setAttributes(p);
			}
			container.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
		}

	}

	private class DatePickerClickListener implements
			View.OnClickListener {
		private int type;
		private EditText dateEditText;
		private DatePicker datePicker;
		private List<EditText> viewArray;
		private String dateFormat;
		private TimePicker timePicker;

		public DatePickerClickListener(int type, EditText dateEditText,
				DatePicker datePick, TextView displayTextView,
				List<EditText> viewArray, String dateFormat,
				TimePicker timePick) {
			super();
			this.type = type;
			this.dateEditText = dateEditText;
			this.datePicker = datePick;
			this.viewArray = viewArray;
			this.dateFormat = dateFormat;
			this.timePicker = timePick;
		}

		@Override
		public void onClick(View v) {
			String selectedDateTime = null;
			// Calendar.set takes the zero-based month that DatePicker.getMonth returns; the date
			// is formatted with dateFormat, or "yyyy-MM-dd" when it is null.
			if (type == 1) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				String format = dateFormat != null ? dateFormat : "yyyy-MM-dd";
				selectedDateTime = new SimpleDateFormat(format, Locale.getDefault()).format(calendar.getTime());
			} else if (type == 2) {
				// Builds "HH:mm", e.g. hour 9 and minute 5 give "09:05", and copies it into every
				// EditText in viewArray.
				int hour = timePicker.getCurrentHour();
				int minute = timePicker.getCurrentMinute();
				selectedDateTime = formatTwoDigits(hour) + ":"
						+ formatTwoDigits(minute);
				if (viewArray != null) {
					for (EditText editText : viewArray) {
						editText.setText(selectedDateTime);
					}
				}

			}
			if (dialog != null) {
				dialog.cancel();
				dialog.dismiss();
				dialog  = null;
			}
			// For a type other than 1 or 2 the text set here is null.
			if (dateEditText != null) {
				dateEditText.setText(selectedDateTime);
			}

		}

	}
	
	private class ClearClickListener implements
			View.OnClickListener {
		private int type;
		private List<EditText> viewArray;
		private String timeFormat;
		private EditText dateEditText;
		private TextView displayTextView;

		public ClearClickListener(int type,
				List<EditText> viewArray, String dateFormat,
				EditText dateEditText, TextView timeTextView) {
			super();
			this.type = type;
			this.viewArray = viewArray;
			this.timeFormat = dateFormat;
			this.dateEditText = dateEditText;
			this.displayTextView = timeTextView;
		}

		@Override
		public void onClick(View v) {
			String curDate = "";
			// Type 2 writes today's date in timeFormat plus " 00:00" into the viewArray fields;
			// with a null format they get " 00:00" alone.
			if (type == 2) {
				if (timeFormat != null) {
					curDate = new SimpleDateFormat(timeFormat, Locale.getDefault()).format(new Date());
				}
				if (viewArray != null) {
					for (EditText editText : viewArray) {
						editText.setText(curDate + " " + "00:00");
					}
				}
			} else if (type == 1) {
				curDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
			}
			if (displayTextView != null) {
				displayTextView.setText("");
			}
			if (dateEditText != null) {
				dateEditText.setText(curDate);
			}
			if (dialog != null) {
				dialog.cancel();
				dialog.dismiss();
				dialog  = null;
			}
		}

	}



	/**
	 * Keeps checkedStates in step with the checkbox whose tag holds its position, so recycled rows
	 * are redrawn with the right state.
	 */
	public class OtherCheckedListener implements
			CompoundButton.OnCheckedChangeListener {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			int selectedIndex = ((Integer) (buttonView.getTag())).intValue();
			if (isChecked) {
				checkedStates.put(selectedIndex, true);
			} else {
				checkedStates.remove(selectedIndex);
			}
		}
	}


	private class OtherOptionClickListener implements View.OnClickListener
	{

		public OtherOptionClickListener()
		{
			super();
		}

		/**
		 * A row click toggles through toggleItem using the row id, which getView sets to the
		 * position.
		 */
		public void onClick(View v)
		{
			toggleItem(v.getId());
		}

	}


	//多选的list
	class CheckItemAdapter extends BaseAdapter {
		final CustomDialog owner = CustomDialog.this;
		List<ProcessSection> items;
		private LayoutInflater inflater;
		private Context context;

		public CheckItemAdapter(Context context, List<ProcessSection> items) {
			super();
			this.items = items;
			this.context = context;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			try {
				ItemViewHolder holder = null;
				if (convertView == null) {
					holder = new ItemViewHolder();
					convertView = inflater.inflate(
							R.layout.dialog_list_item, null);
					holder.titleView = (TextView) convertView
							.findViewById(R.id.textTitle);
					holder.checkBox = (CheckBox) convertView
							.findViewById(R.id.list_checkbox);
					holder.editText = (EditText) convertView
							.findViewById(R.id.et_text);
					convertView.setTag(holder);
				} else {
					holder = (ItemViewHolder) convertView.getTag();
				}
			
					// The id is reset on every call, including recycled views, because toggleItem
					// locates rows by id.
					convertView.setId(position);
		
				holder.checkBox.setTag(position);
				// Rows flagged in otherChecked show the EditText, prefilled from
				// selectedData.value, and fill selectedData's id, title and unit from the
				// section's first Article step; an optionMap entry for that title then overrides
				// the text with its description.
				if (otherChecked.get(position) != null) {
					holder.editText.requestFocus();
					if(selectedData!=null){
						holder.editText.setText(selectedData.value);
					}else{
						selectedData = new SelectedData();
					}
					holder.editText.setVisibility(View.VISIBLE);
					if (selectedData!=null
							&&CustomDialog.this.items != null) {
						selectedData.id = ((Article) CustomDialog.this.items.get(position).getSteps().get(0)).getTitle();
						selectedData.title = ((Article) CustomDialog.this.items.get(position).getSteps().get(0)).getSubtitle();
						selectedData.unit = ((Article) CustomDialog.this.items.get(position).getSteps().get(0)).getIcon();
					}
					if (optionMap != null) {
						Option option = optionMap.get(((Article) CustomDialog.this.items.get(position).getSteps().get(0)).getTitle());
						if (option != null) {
							holder.editText.setText(option.getDescription());
						}
					}
				} else {
					// Hiding is needed so a recycled view that showed the EditText does not keep
					// it visible on another row.
					holder.editText.setVisibility(View.GONE);

				}
				// Drawn from checkedStates rather than the recycled view's old state.
				holder.checkBox.setChecked(checkedStates.get(position) != null);

				holder.checkBox
						.setOnCheckedChangeListener(new com.lordator.app.util.OtherCheckedListener(this));
				holder.titleView.setText(items.get(position).getStatus() + "");
			} catch (Exception e) {
				Log.d("error", "CustomDialog---getView" + e.getMessage());
			}
			convertView.setOnClickListener(new com.lordator.app.util.OtherOptionClickListener(this));
			return convertView;
		}

	}
	static class TextViewHolder{
		TextView titleView;
	}
	
	//显示普通的list
	 class StringListAdapter extends BaseAdapter{
		/**
		 * extra holds otherCustom, the object on which a row's DialogParam method is called.
		 */
		final CustomDialog owner = CustomDialog.this;
		private List<String> items;
		private Context context;
		Object extra;
		private LayoutInflater inflater;
		public StringListAdapter(Context context, List<String> items,Object extra) {
			super();
			this.items = items;
			this.context = context;
			this.extra = extra;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}


		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				TextViewHolder holder = null;
				if (convertView == null) {
					holder = new TextViewHolder();
					convertView = inflater.inflate(
							R.layout.normal_dialog_list_item, null);
					holder.titleView = (TextView) convertView
							.findViewById(R.id.textTitle);
					convertView.setTag(holder);
				} else {
					holder = (TextViewHolder) convertView.getTag();
				}
				
					holder.titleView.setText(items.get(position) + "");
			} catch (Exception e) {
				Log.d("error", "CustomDialog---getView" + e.getMessage());
			}
			convertView.setOnClickListener(new com.lordator.app.util.ReportItemClickListener(this));
			return convertView;
		}
		
	}
	 
	private class ReportItemClickListener implements View.OnClickListener{
			StringListAdapter adapter;
			 
			public ReportItemClickListener(StringListAdapter adapter) {
				this.adapter = adapter;
			}
			@Override
			public void onClick(View v) {
				// The lookup key is the row position as a string, e.g. the third row uses "2"; the
				// dialog is dismissed only when dialogParams is not null.
				int position = listView.getPositionForView(v);
				if(dialogParams!=null){
					DialogParam dialogParameter = dialogParams.get(position+"");
					if(dialogParameter!=null){
						invokeDialogParam(adapter.extra, dialogParameter);
					}
					if(dialog!=null){
						dialog.cancel();
						dialog.dismiss();
						dialog  = null;
					}
				}
			}
		 }
		
		/**
		 * This listener and the two below each cancel, dismiss and null the dialog, so any of them
		 * can close it.
		 */
		private class CancelClickListener implements View.OnClickListener{

			public CancelClickListener(){
				
			}

			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.cancel();
					dialog.dismiss();
					dialog = null;
				}
			}
			
		}
		
		private class DismissClickListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.cancel();
					dialog.dismiss();
					dialog = null;
				}
			}
			
		}

		private class DismissClickListener2 implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.cancel();
					dialog.dismiss();
					dialog = null;
				}
			}

		}



	private class OtherInputClickListener implements
			View.OnClickListener {

		private Context context;
		private TextView selectedText;
		private EditText otherEditText;
		private String methodName;
		private Object extraObj;
		private Object invokeObj;

		public OtherInputClickListener(Context context,TextView selectedText,
				EditText otherEditText,String methodName,Object extraObj,Object invokeObj) {
			
			this.context = context;
			this.selectedText = selectedText;
			this.otherEditText = otherEditText;
			this.methodName = methodName;
			this.extraObj = extraObj;
			this.invokeObj = invokeObj;

		}

		@Override
		public void onClick(View v) {
			// A null otherEditText counts as empty text.
			String otherValue = otherEditText != null ? otherEditText.getText().toString() : "";
			String result;
			if (multiSelect) {
				if (selectedSet != null && otherText != null) {
					selectedSet.remove(otherText);
				}
				//勾选了“其他”并填写了内容时，把内容加到结果中
				if (selectedSet != null && !otherChecked.isEmpty() && !"".equals(otherValue)) {
					otherText = "其他" + "(" + otherValue + ")";
					selectedSet.put(otherText, "");
				}
				result = getSelectedString();
				if (result.endsWith(",")) {
					result = result.substring(0, result.length() - 1);
				}
			} else {
				// Single select returns selectedValue, which is null when nothing was chosen or
				// defaulted; then no broadcast is sent.
				result = selectedValue;
			}

			// The result is written, the dialog released, the visibility broadcast sent, and only
			// then the callback runs with extraObj as its argument.
			if (selectedText != null) {
				selectedText.setText(result);
			}
			if (dialog != null) {
				dialog.cancel();
				dialog.dismiss();
				dialog  = null;
			}
			if (result != null) {
				dispatchVisibility(result, context);
			}
			if (methodName != null) {
				invokeActivityMethod(methodName, invokeObj, extraObj);
			}
		}
		
	}

	/**
	 * Unlike the listeners, this keeps the dialog reference, so show() can open it again
	 * afterwards.
	 */
	public void close() {
		if(dialog!=null){
		
			dialog.cancel();
			dialog.dismiss();
		}
	}

	/**
	 * Constructors only build the dialog; the caller must call this to display it.
	 */
	public void show(){
		if(dialog!=null){
			dialog.show();
		}
	}

	/**
	 * Caches a check-list row's child views in the row's tag so recycled views skip findViewById.
	 */
	static class ItemViewHolder {
		TextView titleView;
		CheckBox checkBox;
		EditText editText;
	}


}
