/*
 * Builds a data-entry form at runtime from the field definitions in BaseActivity.currentMedicine
 * and, when BaseActivity.appConfig holds an existing record, fills it with that record's saved
 * values. onCreate creates one row per definition according to its widget type, and choice fields
 * call addSpinnerOptions recursively to add hidden sub-sections; every input is recorded in
 * viewList (the order in which it is checked) and in viewArray (field id to view, used when
 * saving). Per-field metadata such as title, unit, limits and the required flag lives in view
 * tags, which addData reads back to validate and to build an XML string. A save goes through
 * onClick, addData and addDataTransferMethod, and ends either in a photo upload thread or in
 * addDataToLocal, which writes an ExamDao row and a SyncDao row. Camera and gallery images pass
 * through onActivityResult and cropPhoto and are kept in photoList until the save.
 */
package com.lordator.casehistory;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xshmha.list.DialogParam;
import com.lordator.xshmha.model.Drug;
import com.lordator.xshmha.list.SelectedData;
import com.lordator.xshmha.cache.ImageDownloader;
import com.lordator.xshmha.cache.ImageFileCache;
import com.lordator.xshmha.cache.MemoryCache;
import com.lordator.xshmha.db.DrugDao;
import com.lordator.xshmha.db.ExamDao;
import com.lordator.xshmha.db.SyncDao;
import com.lordator.xshmha.model.Article;
import com.lordator.xshmha.model.MedicalRecord;
import com.lordator.xshmha.model.Option;
import com.lordator.xshmha.model.ProcessSection;
import com.lordator.xshmha.model.Product;
import com.lordator.xshmha.model.UserProfile;
import com.lordator.xshmha.model.Visit;
import com.lordator.app.util.ApiUrls;
import com.lordator.app.util.CustomDialog;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * 诊断细节添加
 */
public class CaseHistoryThreeInfoAddActivity extends BaseActivity implements OnClickListener {
	/**
	 * MIME filter passed with the gallery request in showMakePhoto, so the picker offers only
	 * images.
	 */
	public static final String imageMimeType = "image/*";
	public static final int MODE_ADD = 0;
	public static final int MODE_EDIT = 1;
	public static final int MODE_VIEW = 2;
	public static final int MODE_DELETE = 3;
	private static int sequence;
	private static final int DIALOG_ID_BASE = 7030001;
	private static final int DIALOG_ID_NEXT = 7030002;
	/**
	 * Opened in onCreate and closed in onDestroy through closeDatabase. initTitleBar reads every
	 * drug from it to fill BaseActivity.stringArrayList, which the drug field's dialog uses.
	 */
	private DrugDao optionLoader;
	/** 诊断细节添加界面返回按钮,保存按钮* */
	private Button backBtn;
	private Button refreshBtn;
	/** 诊断细节添加界面标题* */
	private TextView titleTextView;
	private EditText hospitalEd;
	EditText drugEd;
	private LayoutParams layParams;
	private LayoutParams uparams;
	private LayoutParams photoLabelParams;
	private LayoutParams cameraParams;
	private LayoutParams pzLayParams;
	private LayoutParams dividerLayParams;
	private LayoutParams hParams;
	private RelativeLayout.LayoutParams mParams, mParams2, mParams3;
	LinearLayout llLayout1;
	private LinearLayout pzLayout;
	private LinearLayout pzInnerLayout;
	LinearLayout sv;
	private FrameLayout innerFrameLayout;
	ImageView photoImg;
	private TextView capturePhotoHint;
	TextView capturePhotoLabel;
	LinearLayout photoLayout;
	/**
	 * Starts as BaseActivity.appConfig, the record being edited, or null for a new one, and is
	 * read to pre-fill fields. addData replaces it with a new Visit that addDataToLocal writes, so
	 * after a save it no longer refers to appConfig.
	 */
	Visit diagnosis2;
	private MedicalRecord currentMedicine;
	private List<Article> itemList2;
	/**
	 * Shared between the loop in onCreate and addSpinnerOptions, which reassigns it for every step
	 * it builds. Once a recursive addSpinnerOptions call has run, temp2 no longer holds the outer
	 * definition.
	 */
	private Article temp2;
	private List<View> viewList2;
	private ProgressDialog progressDialog;
	String dateValue;
	SyncDao syncService;
	/**
	 * Holds the XML text of one save. addData creates it and opens <item>, setOtherField appends
	 * to it, and addDataToLocal closes it with the image list and </item>, so it must exist before
	 * either of those methods runs.
	 */
	StringBuilder builder;
	String path;
	/**
	 * Request parameters for one save, in a fixed order: token pair, device pair, then the "Data"
	 * pair added in addDataToLocal. saveToLocal reads index 2, so a new pair inserted earlier
	 * would change what gets stored.
	 */
	List<BasicNameValuePair> dataList;
	Product item;
	/**
	 * addData adds one entry per written field: 1 when the field had a value and 0 when it was
	 * empty. If no entry is 1, the save stops with a toast.
	 */
	private List<Integer> valuesTag;
	private View titleLayout;
	private LayoutParams photoLayParams;
	private LayoutInflater inflater;
	/** 图片名称* */
	private String filename;
	private DatePickerDialog del;
	private Calendar calendar;
	private int mYear, mMonth, mDay, mHour, mMinute;
	private String date;
	private Toast toast;
	/**
	 * Screen width in pixels, read once in onCreate. Field labels are capped at half of it so a
	 * long title cannot push the input off the row.
	 */
	private int screenWidth2;
	/**
	 * Label created by the most recent createFieldRow call. For choice types createFieldRow leaves
	 * it unattached, and the choice branch in onCreate places it next to the value text.
	 */
	private TextView labelText;
	/**
	 * Field id to the view whose value is written on save. A second put with the same id replaces
	 * the earlier view, so each id produces one written field.
	 */
	HashMap<String, View> viewArray;
	/**
	 * Level of a process section to its hidden sub-section layout, filled by addSpinnerOptions.
	 * IdentityHashMap compares keys by reference, so two levels with equal text from different
	 * String objects are kept as separate entries.
	 */
	IdentityHashMap<String, View> viewArray3;
	/**
	 * Each sub-section layout to its own map of field id to view, filled at the end of
	 * addSpinnerOptions.
	 */
	private HashMap<View, HashMap<String, View>> viewArray5;
	private OnClickListener saveAndUpload;
	private ByteArrayOutputStream baos;
	/**
	 * Views checked, in creation order, by the back button and by the validation loop in addData.
	 * For an edouble field it holds the inner layout with the decimal and exponent boxes, and for
	 * a double field it holds the row layout.
	 */
	private List<View> viewList;
	/**
	 * Absolute paths of camera files taken in this session. addDataToLocal appends existPhotoPaths
	 * to this same list before writing the <images> block.
	 */
	List<String> photoPaths = new ArrayList<String>();
	/**
	 * Image paths of the record being edited, copied from appConfig in addPhotoSection so they are
	 * written again on save.
	 */
	List<String> existPhotoPaths = new ArrayList<String>();
	boolean locked = false;
	/** 输入是否为空验证* */
	boolean isEmptyVerTag = true;
	/** 照片列表* */
	HashMap<String, ByteArrayBody> photoList = new HashMap<String, ByteArrayBody>();
	/**
	 * Every date EditText built by addDateField. The same list is handed to each date dialog.
	 */
	private List<EditText> dateEds = new ArrayList<EditText>();
	/**
	 * Five threads that load existing-photo thumbnails through loadThumbnail, so decoding and
	 * downloading stay off the UI thread.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(5);
	private String photoPath = "";
	/**
	 * Saved Option values of the edited record keyed by label, built by getWgzj. It is null for a
	 * new record or one with no values, which is why every lookup checks it first.
	 */
	HashMap<String, Option> erfa = null;
	/**
	 * Sub-section field id to whether it takes part in a save. Ids mapped to false are skipped by
	 * both loops in addData. Top-level ids are never put here, so a null lookup means the field is
	 * always included.
	 */
	private HashMap<String, Boolean> viewArray4 = new HashMap<String, Boolean>();
	/**
	 * Registered for "user_verification_myInfo_isVisibility" in onCreate and unregistered in
	 * onDestroy; the two calls must stay paired.
	 */
	BroadcastReceiver brocastToFlieManagerActivity = new VisibilityBroadcastReceiver(this);
	/**
	 * In this file it is sent message 2 after a local save and message 16 when there are no photos
	 * to upload.
	 */
	Handler updateHandler = new CaseHistoryThreeInfoAddHandler(this);

	/**
	 * Set by makePhoto to the capture time in milliseconds and read again in onActivityResult to
	 * rebuild the camera output path, so it must not change between the two calls.
	 */
	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The display width is read before any row is built, because createFieldRow and
		// addSpinnerOptions use screenWidth2 for label widths.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth2 = metrics.widthPixels;
		// The receiver is registered before the form is built; onDestroy unregisters it without a
		// check, so this call must always run.
		regisiterBrodCaster();
		diagnosis2 = BaseActivity.appConfig;
		syncService = new SyncDao(this);
		optionLoader = new DrugDao(this);
		valuesTag = new ArrayList<Integer>();
		calendar = Calendar.getInstance();
		inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.home_case_history_three_info_add, null);
		titleLayout = v.findViewById(R.id.include_add_title);
		viewArray = new HashMap<String, View>();
		viewArray3 = new IdentityHashMap<String, View>();
		viewArray5 = new HashMap<View, HashMap<String, View>>();
		LinearLayout mainLayout = (LinearLayout) v.findViewById(R.id.all_layout);
		sv = (LinearLayout) v.findViewById(R.id.home_case_history_three_add_info_ll);
		photoLayout = new LinearLayout(this);
		// Without a current definition the layout is shown with a title bar and no fields.
		currentMedicine = BaseActivity.currentMedicine;

		if (currentMedicine != null) {
			if (diagnosis2 != null) {
				// Saved values are looked up only when an existing record is being edited; for a
				// new record erfa stays null and every field starts empty.
				erfa = this.getWgzj(this.diagnosis2.getFieldValues());
			}
			viewList = new ArrayList<View>();
			viewList2 = new ArrayList<View>();
			// The list order of the definitions is the order in which rows are added to sv.
			itemList2 = currentMedicine.getDiagnoses();
			if (itemList2 != null) {
				for (int i = 0; i < itemList2.size(); i++) {
					temp2 = itemList2.get(i);
					if (temp2 != null) {
						// The Article getters are read into locals whose roles follow from their
						// use below: getTitle is the field id, getSubtitle the label, getImage the
						// widget type, getIcon the unit text, getSort and getCategory the upper
						// and lower limits stored under control_max and control_min, and getType
						// the required flag, compared with "True".
						String id = temp2.getTitle().trim();
						String text = temp2.getSubtitle().trim();
						String type = temp2.getImage().trim();
						String imageUrl = temp2.getIcon().trim();
						String icon = temp2.getSort();
						String category = temp2.getCategory();
						String idRequired = temp2.getType().trim();
						List<ProcessSection> increments = temp2.getParagraphs();
						// A comma in the unit text means several units to pick from. For example,
						// "mg,g" becomes a picker with the choices "mg" and "g", while "mg" is
						// shown as fixed text.
						boolean noLable = imageUrl.contains(",");
						Option bean = null;
						if (erfa != null) {
							bean = erfa.get(id);
						}
						LinearLayout rl3 = null;
						/**
						 * 非照片类型时创建一行布局
						 */
						if (!"photo".equals(type)) {
							// A "photo" definition gets no row here; its section is added to
							// mainLayout by the photo branch below instead.
							rl3 = createFieldRow(type, imageUrl, text);
							layParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
							layParams.setMargins(0, 0, 0, 0);
							sv.addView(rl3, layParams);
						}
						// For edouble the saved number is split into a mantissa string "d.d"
						// (numTrue) and an exponent (i_n). i_n of -1 marks a value under 10, which
						// shows as exponent 0, and 0 leaves the exponent box empty.
						String numTrue = null;
						int i_n = 0;
						/**
						 * type为edouble时
						 */
						if (type.equals("edouble")) {
							// The first digit box goes into linearLayout2, and the decimal and
							// exponent boxes go into linearLayout3. Only linearLayout3 is stored
							// in viewList, so later code finds the first box through its parent.
							LinearLayout linearLayout2 = new LinearLayout(this);
							linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
							linearLayout2.setGravity(Gravity.RIGHT | Gravity.CENTER);
							layParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
							rl3.addView(linearLayout2, layParams);
							if (noLable) {
								rl3.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_verification_my8));
							}
							try {
								if (bean != null) {
									if (bean.getDescription() != null) {
										if (!"".equals(bean.getDescription())) {
											String string = bean.getDescription();
											// Scientific form, for example "3.5E4": i_n = 4 and
											// numTrue = "3.5", giving boxes 3, 5 and 4. "5E2" has
											// no point, so numTrue becomes "5.0" and the boxes
											// show 5, 0 and 2.
											if (string.indexOf("E") != -1) {
												if (string.indexOf("E") + 1 < string.length()) {
													i_n = Integer.parseInt(string.substring(string.indexOf("E") + 1));
												} else {
													i_n = 0;
												}
												if (string.indexOf(".") != -1) {
													numTrue = string.substring(0, string.indexOf("E"));
												} else {
													numTrue = string.substring(0, string.indexOf("E")) + ".0";
												}
											} else {
												// Plain form under 10, for example "7.2": the boxes
												// show 7, 2 and exponent 0. "7" becomes "7.0".
												if (Double.parseDouble(string) < 10) {
													i_n = -1;
													if (string.indexOf(".") != -1) {
														numTrue = string + "";
													} else {
														numTrue = string + ".0";
													}
												} else {
													// Plain form of 10 or more, for example "3500": the
													// zeros from the first "0" give i_n = 2 and leave
													// "35"; 35 > 10 is divided to 3.5 with i_n = 3,
													// giving 3.5E3. "1200.0" is cut to "1200" first. A
													// value such as "35" with no "0" digit leaves
													// numTrue null and the boxes empty.
													if (string.indexOf("0") != -1) {
														if (string.indexOf(".") != -1) {
															string = string.substring(0, string.indexOf("."));
														}
														if (string.indexOf("0") != -1) {
															i_n = string.substring(string.indexOf("0")).length();
															string = string.substring(0, string.indexOf("0"));
														}
														if (string != null) {
															if (!"".equals(string)) {
																Double double1 = Double.parseDouble(string);
																if (double1 > 10) {
																	double1 = double1 / 10;
																	i_n = i_n + 1;
																}
																numTrue = double1 + "";
															}
														}
													}
												}
											}
										}
									}
								}
							} catch (Exception e2) {
								// A parse failure only logs; numTrue and i_n keep whatever they
								// held, so the boxes may stay empty and the row is still built.
								String msg = "CaseHistoryThreeInfoAddActivity--init" + e2.getMessage();
								Log.d("error", msg);
							}
							final EditText editText = new EditText(this);
							editText.setInputType(InputType.TYPE_CLASS_NUMBER);
							editText.setBackgroundResource(R.drawable.info_verificationmy);
							// Each box takes one character, so the field can only express d.d ×
							// 10^d.
							editText.setFilters(new InputFilter[] { new LengthFilter(1) });
							editText.setPadding(dp2px(this, 5), dp2px(this, 1), dp2px(this, 5), dp2px(this, 1));
							if (numTrue != null) {
								if (!"".equals(numTrue)) {
									// The dot is escaped because split takes a regular expression;
									// index 0 is the integer digit and index 1 the decimal digit.
									editText.setText(numTrue.split("\\.")[0]);
								}
							}
							editText.setHint("");
							editText.setGravity(Gravity.RIGHT | Gravity.CENTER);
							editText.setSingleLine(true);
							editText.setTextSize(15);
							uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_et_ge_weight));
							uparams.setMargins(dp2px(this, 5), 0, dp2px(this, 5), 0);
							/**
							 * 把最大值跟最小值保存在edittext的tag里面
							 */
							editText.setTag(R.id.control_max, icon);
							editText.setTag(R.id.control_min, category);
							editText.setTag(R.id.et_text_type, type);
							linearLayout2.addView(editText, uparams);

							LinearLayout linearLayout3 = new LinearLayout(this);
							linearLayout3.setBackgroundColor(getResources().getColor(R.color.Transparent));

							uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_layout_weight));
							linearLayout2.addView(linearLayout3, uparams);

							TextView textView3 = new TextView(this);
							textView3.setText(".");
							uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_tv_dian_weight));
							linearLayout3.addView(textView3, uparams);

							// Every edouble row reuses these resource ids. Lookups call
							// findViewById on the row's own layouts, so the rows do not clash.
							editText.setId(R.id.et_text_first_value);
							final EditText editText2 = new EditText(this);
							if (numTrue != null) {
								if (!"".equals(numTrue)) {
									editText2.setText(numTrue.split("\\.")[1]);
								}
							}
							editText2.setId(R.id.et_text_ge_second_value);
							editText2.setBackgroundResource(R.drawable.info_verificationmy);
							editText2.setFilters(new InputFilter[] { new LengthFilter(1) });
							editText2.setGravity(Gravity.RIGHT | Gravity.CENTER);
							editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
							editText2.setPadding(dp2px(this, 5), dp2px(this, 1), dp2px(this, 5), dp2px(this, 1));
							editText2.setSingleLine(true);
							editText2.setTextSize(15);
							uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_et_ge_weight));
							uparams.setMargins(dp2px(this, 5), 0, 0, 0);
							linearLayout3.addView(editText2, uparams);

							TextView textView2 = new TextView(this);
							textView2.setText("E");
							uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_tv_chen_weight));
							uparams.setMargins(dp2px(this, 5), 0, 0, 0);
							linearLayout3.addView(textView2, uparams);

							EditText editText3 = new EditText(this);
							// Exponent box: i_n > 0 is shown as is, -1 (value under 10) is shown
							// as 0, and 0 leaves the box empty.
							if (i_n == 0) {
							} else {
								if (i_n > 0) {
									editText3.setText(i_n + "");
								} else if (i_n == -1) {
									editText3.setText("0");
								}
							}
							editText3.setId(R.id.et_text_zs_thrid_value);
							editText3.setBackgroundResource(R.drawable.info_verificationmy);
							editText3.setFilters(new InputFilter[] { new LengthFilter(1) });
							editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
							editText3.setGravity(Gravity.RIGHT | Gravity.CENTER);
							editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
							editText3.setPadding(dp2px(this, 5), dp2px(this, 1), dp2px(this, 5), dp2px(this, 1));
							editText3.setSingleLine(true);
							editText3.setTextSize(15);
							uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_et_zs_weight));
							uparams.setMargins(dp2px(this, 5), 0, 0, 0);
							linearLayout3.addView(editText3, uparams);

							TextView textView1 = new TextView(this);
							textView1.setBackgroundColor(getResources().getColor(R.color.UserVerificationMyAccountActivity_fgx_color));
							dividerLayParams = new LayoutParams(2, LayoutParams.FILL_PARENT);
							dividerLayParams.setMargins(dp2px(this, 5), 0, 0, 0);
							linearLayout3.addView(textView1, dividerLayParams);

							/**
							 * 有多个单位的情况
							 */
							if (noLable) {
								// Multi-unit case: tapping relativeLayout uses the CustomDialog
								// stored in its id_dialog tag, and textView shows the chosen unit.
								// linearLayout3 keeps that TextView under tag_unit so validation
								// and save read the current choice.
								RelativeLayout relativeLayout = new RelativeLayout(this);
								relativeLayout.setGravity(Gravity.LEFT | Gravity.CENTER);
								relativeLayout.setBackgroundColor(getResources().getColor(R.color.Transparent));
								uparams = new LayoutParams(dp2px(this, 0), LayoutParams.FILL_PARENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_tv_unit_weight));
								linearLayout3.addView(relativeLayout, uparams);

								LinearLayout myLinearLayout = new LinearLayout(this);
								myLinearLayout.setBackgroundColor(getResources().getColor(R.color.Transparent));
								uparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								relativeLayout.addView(myLinearLayout, uparams);

								TextView textView = new TextView(this);
								textView.setPadding(dp2px(this, 5), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1));
								textView.setHint("单位");
								textView.setTextSize(12);
								textView.setHintTextColor(getResources().getColor(R.color.black));
								// The unit list becomes one ProcessSection per unit, stored as its
								// status. Text such as "mg," splits to one element, which leaves
								// the list empty.
								String[] strings = imageUrl.split(",");
								List<ProcessSection> processSections = new ArrayList<ProcessSection>();
								if (strings.length > 1) {
									for (String string : strings) {
										ProcessSection processSection = new ProcessSection();
										processSection.setStatus(string);
										processSections.add(processSection);
									}
								}

								CustomDialog customDialog = new CustomDialog(processSections, textView, this, text + "单位", null, null, false, null);

								relativeLayout.setTag(R.id.id_dialog, customDialog);
								relativeLayout.setOnClickListener(new ThreeInfoUtilClickListenerAlt(this));

								// The saved unit of an edited record comes from getSortNo, not
								// from getDescription.
								if (bean != null) {
									if (bean.getSortNo() != null) {
										if (!"".equals(bean.getSortNo())) {
											textView.setText(bean.getSortNo());
										}
									}
								}
								uparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								linearLayout3.setTag(R.id.tag_unit, textView);
								myLinearLayout.addView(textView, uparams);
							} else {
								// Single-unit case: tag_unit holds the unit String itself, not a
								// TextView. The casts in addData depend on this difference.
								TextView mTextView = new TextView(this);
								mTextView.setText(imageUrl);
								mTextView.setTextSize(12);
								mTextView.setSingleLine(true);
								mTextView.setGravity(Gravity.LEFT);
								uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_tv_unit_weight));
								uparams.setMargins(dp2px(this, 5), 0, dp2px(this, 8), 0);
								linearLayout3.addView(mTextView, uparams);
								linearLayout3.setTag(R.id.tag_unit, imageUrl);
							}
							linearLayout3.setTag(R.id.tag_title, text);
							linearLayout3.setTag(R.id.et_text_type, type);
							linearLayout3.setTag(R.id.et_text_is_required, idRequired);
							viewList.add(linearLayout3);
							viewArray.put(id, linearLayout3);
						} else if (type.equals("double")) {
							// Double field, for example "120/80": two boxes with ids 1 and 2,
							// which addData and onClick look up with findViewById(1) and
							// findViewById(2). Their hints, ids and titles come from the first two
							// paragraphs, so the definition needs at least two.
							LinearLayout linearLayout2 = new LinearLayout(this);
							linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
							linearLayout2.setGravity(Gravity.RIGHT | Gravity.CENTER);
							layParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
							rl3.addView(linearLayout2, layParams);
							linearLayout2.setTag(R.id.tag_id, id);
							linearLayout2.setTag(R.id.et_text_is_required, idRequired);
							linearLayout2.setTag(R.id.tag_unit, imageUrl);
							linearLayout2.setTag(R.id.tag_title, text);
							linearLayout2.setTag(R.id.et_text_type, type);
							viewList.add(linearLayout2);
							viewArray.put(id, linearLayout2);
							final EditText editText3 = new EditText(this);
							editText3.setId(1);
							editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
							editText3.setBackgroundResource(R.drawable.info_verificationmy);
							editText3.setPadding(dp2px(this, 5), dp2px(this, 1), dp2px(this, 5), dp2px(this, 1));
							editText3.setHint(temp2.getParagraphs().get(0).getType());
							editText3.setGravity(Gravity.RIGHT | Gravity.CENTER);

							editText3.setSingleLine(true);
							editText3.setTextSize(15);
							uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, 2.0f);

							uparams.setMargins(dp2px(this, 5), 0, dp2px(this, 5), 0);
							linearLayout2.addView(editText3, uparams);
							editText3.setTag(R.id.tag_id, temp2.getParagraphs().get(0).getName());
							editText3.setTag(R.id.et_text_is_required, idRequired);
							editText3.setTag(R.id.tag_parentid, id);
							editText3.setTag(R.id.tag_unit, imageUrl);
							editText3.setTag(R.id.tag_title, temp2.getParagraphs().get(0).getType());
							editText3.setTag(R.id.control_max, icon);
							editText3.setTag(R.id.control_min, category);

							TextView mTextView2 = new TextView(this);
							mTextView2.setText("/");
							mTextView2.setTextSize(15);
							mTextView2.setGravity(Gravity.CENTER);
							uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, 0.5f);
							linearLayout2.addView(mTextView2, uparams);
							final EditText editText2 = new EditText(this);
							editText2.setId(2);
							editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
							editText2.setBackgroundResource(R.drawable.info_verificationmy);

							editText2.setPadding(dp2px(this, 5), dp2px(this, 1), dp2px(this, 5), dp2px(this, 1));
							editText2.setHint(temp2.getParagraphs().get(1).getType());
							editText2.setGravity(Gravity.RIGHT | Gravity.CENTER);

							editText2.setSingleLine(true);
							editText2.setTextSize(15);

							uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, 2.0f);

							uparams.setMargins(dp2px(this, 5), 0, dp2px(this, 5), 0);
							linearLayout2.addView(editText2, uparams);
							editText2.setTag(R.id.tag_id, temp2.getParagraphs().get(1).getName());
							editText2.setTag(R.id.et_text_is_required, idRequired);

							editText2.setTag(R.id.tag_parentid, id);
							editText2.setTag(R.id.tag_unit, imageUrl);
							editText2.setTag(R.id.tag_title, temp2.getParagraphs().get(1).getType());
							editText2.setTag(R.id.control_max, icon);
							editText2.setTag(R.id.control_min, category);
							if (bean != null) {
								Option option = bean;
								if (option.getDescription() != null) {
									String msg = option.getDescription();
									// The saved text is split on "/": "120/80" fills both boxes,
									// and "120" fills only the first.
									String[] strings = msg.split("/");
									if (strings != null) {
										if (strings.length == 1) {
											editText3.setText(strings[0]);
										}
									}
									if (strings != null) {
										if (strings.length == 2) {
											editText3.setText(strings[0]);
											editText2.setText(strings[1]);
										}
									}
								}
							}
							TextView mTextView3 = new TextView(this);
							mTextView3.setText(imageUrl);
							mTextView3.setTextSize(15);
							mTextView3.setSingleLine(true);
							mTextView3.setGravity(Gravity.LEFT);
							uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, 1.0f);
							uparams.setMargins(dp2px(this, 5), 0, 0, 0);
							linearLayout2.addView(mTextView3, uparams);
						} else if (type.equals("number")) {
							// Number field: the label takes weight 1 in createFieldRow and this
							// input group takes weight 1, so the row is split into two equal
							// halves.
							LinearLayout linearLayout2 = new LinearLayout(this);
							linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
							linearLayout2.setGravity(Gravity.RIGHT | Gravity.CENTER);
							layParams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, 1.0f);
							rl3.setFocusable(true);
							rl3.setFocusableInTouchMode(true);
							rl3.addView(linearLayout2, layParams);
							final EditText editText2 = new EditText(this);
							if (bean != null) {
								Option option = bean;
								if (option.getDescription() != null) {
									if (!"".equals(option.getDescription())) {
										editText2.setText(option.getDescription());
									}
								}
							}
							// DigitsKeyListener(false, true) accepts digits and a decimal point
							// but no sign, so a typed value never parses as negative. addData
							// relies on this when it uses -1 to mean "empty".
							editText2.setKeyListener(new DigitsKeyListener(false, true));
							editText2.setBackgroundColor(getResources().getColor(R.color.Transparent));
							editText2.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1));
							editText2.setHint("");
							editText2.setGravity(Gravity.RIGHT | Gravity.CENTER);

							editText2.setSingleLine(true);
							editText2.setTextSize(15);
							editText2.clearFocus();
							uparams = new LayoutParams(dp2px(this, 0), LayoutParams.FILL_PARENT, 1.0f);
							editText2.setTag(R.id.control_max, icon);
							editText2.setTag(R.id.control_min, category);
							editText2.setTag(R.id.et_text_type, type);
							linearLayout2.addView(editText2, uparams);
							// Touches anywhere on the row are handed to a listener built with this
							// EditText, which is how the row and its input are linked.
							rl3.setOnTouchListener(
									new EditTextFocusTouchListener(this,
											editText2));
							if (noLable) {
								RelativeLayout mRelativeLayout = new RelativeLayout(this);
								mRelativeLayout.setGravity(Gravity.RIGHT | Gravity.CENTER);
								mRelativeLayout.setBackgroundColor(getResources().getColor(R.color.Transparent));
								uparams = new LayoutParams(dp2px(this, 0), LayoutParams.FILL_PARENT, 1.0f);
								linearLayout2.addView(mRelativeLayout, uparams);

								LinearLayout myLinearLayout = new LinearLayout(this);
								myLinearLayout.setBackgroundColor(getResources().getColor(R.color.Transparent));
								uparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								mRelativeLayout.addView(myLinearLayout, uparams);

								TextView textView = new TextView(this);
								textView.setPadding(dp2px(this, 5), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1));
								textView.setHint("单位");
								textView.setTextSize(12);
								textView.setHintTextColor(getResources().getColor(R.color.black));
								String[] strings = imageUrl.split(",");
								List<ProcessSection> processSections = new ArrayList<ProcessSection>();
								if (strings.length > 1) {
									for (String string : strings) {
										ProcessSection processSection = new ProcessSection();
										processSection.setStatus(string);
										processSections.add(processSection);
									}
								}
								CustomDialog mCustomDialog = new CustomDialog(processSections, textView, this, "请选择" + text + "单位", null, null, false, null);
								mRelativeLayout.setTag(R.id.id_dialog, mCustomDialog);
								mRelativeLayout.setOnClickListener(new ThreeInfoUtilClickListenerSecond(this));
								if (bean != null) {
									Option option = bean;
									if (option.getSortNo() != null) {
										if (!"".equals(option.getSortNo())) {
											textView.setText(option.getSortNo());
										}
									}
								}
								uparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								myLinearLayout.addView(textView, uparams);
								editText2.setTag(R.id.tag_title, text);
								// addData uses this tag to require a unit once a value is typed,
								// and reads the unit from the TextView text when saving.
								editText2.setTag(R.id.et_text_spiner_unit, textView);
								editText2.setTag(R.id.tag_unit, imageUrl);
								editText2.setTag(R.id.et_text_is_required, idRequired);
								viewList.add(editText2);
								viewArray.put(id, editText2);
							} else {
								TextView mTextView2 = new TextView(this);
								mTextView2.setText(imageUrl);
								mTextView2.setTextSize(15);
								mTextView2.setId(7816361 + i);
								mTextView2.setGravity(Gravity.RIGHT | Gravity.CENTER);
								mTextView2.setSingleLine(true);
								uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, 1.0f);
								uparams.setMargins(dp2px(this, 1), 0, 0, 0);
								linearLayout2.addView(mTextView2, uparams);
								editText2.setTag(R.id.tag_title, text);
								editText2.setTag(R.id.tag_unit, imageUrl);
								editText2.setTag(R.id.et_text_is_required, idRequired);
								viewList.add(editText2);
							}
							// Fields with these three ids get extra text watchers; the ids are
							// matched exactly, so any change to the definition ids must keep them
							// in step.
							if ("d8bdbe28-d607-4a0d-848a-676df4294534".equals(id)) {
								editText2.addTextChangedListener(new ThreeInfoAmountWatcher(this,
										editText2));
							} else if ("c0c8803e-247e-48ca-9555-d0d020339733".equals(id)) {
								editText2.addTextChangedListener(new ThreeInfoRateWatcher(this,
										editText2));
							} else if ("9a1103d6-1c21-41b1-bb0b-cefc3762fca9".equals(id)) {
								editText2.addTextChangedListener(new ThreeInfoTotalWatcher(this,
										editText2));
							}
							// Put again for both unit cases; in the single-unit case this is the
							// only put into viewArray.
							viewArray.put(id, editText2);
						} else if (type.equals("radio") || type.equals("select") || type.equals("checkbox")) {
							// Choice field: the value is a TextView, not an EditText. It carries
							// the paragraph list under tag_spinner_select and is opened by the
							// touch listener set at the end of this branch.
							try {
								TextView mTextView = new TextView(this);
								mTextView.setBackgroundColor(getResources().getColor(R.color.Transparent));
								mTextView.setTextColor(getResources().getColor(R.color.UserVerificationMyInfoActivity_text_color));
								mTextView.setHint("");
								mTextView.setGravity(Gravity.RIGHT | Gravity.CENTER);
								mTextView.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 20), dp2px(this, 1));
								mTextView.setTextSize(15);
								mTextView.setSingleLine(true);
								mTextView.setTag(R.id.tag_title, text);
								if (bean != null) {
									Option option = bean;
									if (option.getDescription() != null) {
										if (!"".equals(option.getDescription())) {
											mTextView.setText(option.getDescription());
										}
									}
								}
								mTextView.setTag(R.id.et_text_is_required, idRequired);
								mTextView.setTag(R.id.tag_unit, imageUrl);
								mTextView.setTag(R.id.tag_id, id);
								mTextView.setTag(R.id.tag_required, idRequired);
								mTextView.setTag(R.id.tag_spinner_select, temp2.getParagraphs());
								mTextView.setTag(R.id.tag_spinner_title, text);
								viewArray.put(id, mTextView);
								viewList.add(mTextView);
								LinearLayout n1 = new LinearLayout(this);
								n1.setOrientation(LinearLayout.HORIZONTAL);
								n1.setGravity(Gravity.CENTER_VERTICAL);
								n1.setPadding(dp2px(this, 15), dp2px(this, 19), dp2px(this, 15), dp2px(this, 19));
								uparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								n1.addView(labelText, uparams);
								layParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
								n1.addView(mTextView, layParams);
								n1.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_verification_my8));
								rl3.addView(n1, layParams);
								// Each paragraph that has steps and is not "其他" is marked "有", and
								// its sub-section is built hidden by addSpinnerOptions. Other
								// paragraphs that are not "其他" are marked "无". "其他" gets no entry
								// in tempOps.
								IdentityHashMap<ProcessSection, String> tempOps = new IdentityHashMap<ProcessSection, String>();
								if (temp2.getParagraphs() != null && temp2.getParagraphs().size() > 0) {
									List<ProcessSection> processSections2 = new ArrayList<ProcessSection>();
									processSections2.addAll(temp2.getParagraphs());
									for (int j = 0; j < processSections2.size(); j++) {
										if (processSections2.get(j).getSteps() != null
												&& processSections2.get(j).getSteps().size() > 0
												&& !"其他".equals(processSections2.get(j).getType())) {
											tempOps.put(processSections2.get(j), "有");
											// "1" marks a top-level choice row; addSpinnerOptions
											// uses it to give the first nesting level a different
											// background from deeper levels, which get "2".
											rl3.setTag(R.id.tag_spinner_isone, "1");
											addSpinnerOptions(sv, rl3, processSections2.get(j), erfa);
										} else if (!"其他".equals(processSections2.get(j).getType())) {
											tempOps.put(processSections2.get(j), "无");
										}
									}
								}
								mTextView.setOnTouchListener(new ThreeInfoPickerTouchListener(this, tempOps, type, mTextView));
							} catch (Exception e) {
								Log.d("error", "CaseHistoryThreeInfoAddActivity----init" + e.getMessage());
							}
						} else if (type.equals("drug")) {
							// initTitleBar refills BaseActivity.stringArrayList from DrugDao
							// before the dialog below is built from it. The field is not
							// focusable, so it is changed only through its click listener or a
							// request-8 result in onActivityResult.
							initTitleBar();
							drugEd = new EditText(this);
							if (bean != null) {
								Option option = bean;
								if (option.getDescription() != null) {
									if (!"".equals(option.getDescription())) {
										drugEd.setText(option.getDescription());
									}
								}
							}
							drugEd.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 20), dp2px(this, 1));
							drugEd.setGravity(Gravity.RIGHT | Gravity.CENTER);
							drugEd.setBackgroundColor(getResources().getColor(R.color.Transparent));
							drugEd.setFocusable(false);
							drugEd.setTextSize(15);
							drugEd.setSingleLine(true);
							CustomDialog customDialog = new CustomDialog(BaseActivity.stringArrayList, null, this, text, drugEd);
							drugEd.setTag(R.id.id_dialog, customDialog);
							drugEd.setOnClickListener(new TreatmentClickListener(this));
							layParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
							rl3.setBackgroundResource(R.drawable.info_verification_my8);
							rl3.setGravity(Gravity.CENTER_VERTICAL);
							rl3.addView(drugEd, layParams);
							drugEd.setTag(R.id.tag_title, text);
							viewArray.put(id, drugEd);
						} else if (type.equals("text")) {
							final EditText editText2 = new EditText(this);
							if (bean != null) {
								Option option = bean;
								if (option.getDescription() != null) {
									if (!"".equals(option.getDescription())) {
										editText2.setText(option.getDescription());
									}
								}
							}
							editText2.setBackgroundColor(getResources().getColor(R.color.Transparent));
							editText2.setHint("");
							editText2.setGravity(Gravity.RIGHT | Gravity.CENTER);
							editText2.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1));
							editText2.setTextSize(15);
							editText2.setSingleLine(true);
							layParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
							rl3.addView(editText2, layParams);
							rl3.setOnTouchListener(new FocusTouchListener(this, editText2));
							editText2.setTag(R.id.tag_title, text);
							editText2.setTag(R.id.control_max, icon);
							editText2.setTag(R.id.control_min, category);
							editText2.setTag(R.id.et_text_is_required, idRequired);
							viewList.add(editText2);
							viewArray.put(id, editText2);
						} else if (type.equals("date")) {
							// The definition's sort and category values go to addDateField as its
							// upper and lower limit tags; a null map means the date field belongs
							// to no sub-section.
							addDateField(id, rl3, text, icon, category, idRequired, viewList, viewArray, bean, null);
						} else if (type.equals("areatext")) {// 添加描述
							// Multi-line description: gravity is left and up to three lines are
							// shown, unlike the single-line text field.
							final EditText editText2 = new EditText(this);
							if (bean != null) {
								Option option = bean;
								if (option.getDescription() != null) {
									if (!"".equals(option.getDescription())) {
										editText2.setText(option.getDescription());
									}
								}
							}
							editText2.setBackgroundColor(getResources().getColor(R.color.Transparent));
							editText2.setHint("");
							editText2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
							editText2.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1));
							editText2.setMaxLines(3);
							editText2.setTextSize(15);

							layParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
							rl3.addView(editText2, layParams);
							rl3.setOnTouchListener(new FocusOnlyTouchListener(this, editText2));
							editText2.setTag(R.id.tag_title, text);
							editText2.setTag(R.id.control_max, icon);
							editText2.setTag(R.id.control_min, category);
							editText2.setTag(R.id.et_text_is_required, idRequired);
							viewArray.put(id, editText2);
							viewList.add(editText2);
						} else if (type.equals("radio") || type.equals("select") || type.equals("checkbox")) {
							try {
								TextView mTextView = new TextView(this);
								mTextView.setBackgroundColor(getResources().getColor(R.color.Transparent));
								mTextView.setTextColor(getResources().getColor(R.color.UserVerificationMyInfoActivity_text_color));
								mTextView.setHint("");
								mTextView.setGravity(Gravity.RIGHT | Gravity.CENTER);
								mTextView.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 20), dp2px(this, 1));
								mTextView.setTextSize(15);
								mTextView.setSingleLine(true);
								mTextView.setTag(R.id.tag_title, text);
								if (bean != null) {
									Option option = bean;
									if (option.getDescription() != null) {
										if (!"".equals(option.getDescription())) {
											mTextView.setText(option.getDescription());
										}
									}
								}
								mTextView.setTag(R.id.et_text_is_required, idRequired);
								mTextView.setTag(R.id.tag_unit, imageUrl);
								viewArray.put(id, mTextView);
								viewList.add(mTextView);
								layParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
								rl3.addView(mTextView, layParams);
								rl3.setTag(R.id.id_dialog, new CustomDialog(increments, mTextView, this, text, null));
								rl3.setOnTouchListener(new HideKeyboardTouchListener(this));
								rl3.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_verification_my8));
							} catch (Exception e) {
								Log.d("error", "CaseHistoryThreeInfoAddActivity----init" + e.getMessage());
							}
						} else if (type.equals("hospital")) {// 医院搜索
							// hospitalEd refers only to the most recently built hospital field. A
							// request-99 result in onActivityResult writes the returned name
							// there.
							hospitalEd = new EditText(this);
							if (bean != null) {
								Option option = bean;
								if (option.getDescription() != null) {
									if (!"".equals(option.getDescription())) {
										hospitalEd.setText(option.getDescription());
									}
								}
							}
							hospitalEd.setBackgroundColor(getResources().getColor(R.color.Transparent));
							hospitalEd.setGravity(Gravity.RIGHT | Gravity.CENTER);
							hospitalEd.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 20), dp2px(this, 1));
							hospitalEd.setFocusable(false);
							hospitalEd.setTextSize(15);
							hospitalEd.setSingleLine(true);
							hospitalEd.setEllipsize(TextUtils.TruncateAt.MIDDLE);
							hospitalEd.clearFocus();
							hospitalEd.setOnClickListener(new HospitalSearchClickListener(this));
							hParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
							rl3.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_verification_my8));
							rl3.setGravity(Gravity.CENTER_VERTICAL);
							rl3.setFocusable(true);
							rl3.setFocusableInTouchMode(true);
							rl3.addView(hospitalEd, hParams);
							hospitalEd.setTag(R.id.tag_title, text);
							hospitalEd.setTag(R.id.et_text_is_required, idRequired);
							viewList.add(hospitalEd);
							viewArray.put(id, hospitalEd);
						} else if (type.equals("photo")) {
							// The photo section goes into mainLayout or sv, not into a field row.
							// pzLayout is added hidden, and photoLayout and llLayout1 are made
							// visible here.
							addPhotoSection(mainLayout, sv);
							pzLayout = new LinearLayout(this);
							pzLayout.setGravity(Gravity.RIGHT);
							pzLayout.setOrientation(LinearLayout.HORIZONTAL);
							pzLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
							pzLayout.setVisibility(View.GONE);
							photoLayout.setVisibility(View.VISIBLE);
							if (llLayout1 != null) {
								llLayout1.setVisibility(View.VISIBLE);
							}
							pzInnerLayout = new LinearLayout(this);
							pzInnerLayout.setBackgroundResource(R.drawable.info_verification_mynext1);
							pzInnerLayout.setGravity(Gravity.CENTER_VERTICAL);
							pzInnerLayout.setOrientation(LinearLayout.HORIZONTAL);
							pzInnerLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
							capturePhotoLabel = new TextView(this);
							capturePhotoLabel.setText("拍照");
							capturePhotoLabel.setTextSize(15);
							capturePhotoLabel.setTextColor(android.graphics.Color.GRAY);
							capturePhotoLabel.setPadding(dp2px(this, 15), dp2px(this, 0), dp2px(this, 0), dp2px(this, 0));

							photoLabelParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
							photoLabelParams.setMargins(dp2px(this, 0), 10, 0, 0);
							pzInnerLayout.addView(capturePhotoLabel);
							pzLayout.addView(pzInnerLayout, photoLabelParams);
							pzLayout.setOnClickListener(new PhotoRowHospitalSearchClickListener(this));
							mainLayout.addView(pzLayout);
						}
					}
				}

				// Pre-fills sub-section visibility for an edited record. When a field's saved
				// answer equals a sub-section's title (case-insensitive) and that sub-section is
				// keyed by the same id, the section is shown. Only TextView-based fields, which
				// include EditText, are compared, and only the layout visibility changes here.
				for (Map.Entry<String, View> entry : viewArray.entrySet()) {
					View mv = entry.getValue();
					String id = entry.getKey();
					Option option = null;
					String descripion = null;
					/**
					 * 查看在修改状态下需要显示的fields
					 */
					if (erfa != null) {
						option = erfa.get(id);
						if (option != null) {
							descripion = option.getDescription();
						}
					}
					if (viewArray3 != null) {
						if (viewArray3.size() > 0) {
							if (TextView.class.isInstance(mv)) {
								for (Map.Entry<String, View> entry3 : viewArray3.entrySet()) {
									View mv2 = entry3.getValue();
									String id2 = entry3.getKey();
									if (((String) mv2.getTag(R.id.tag_title)).equalsIgnoreCase(descripion)) {
										if (id.equalsIgnoreCase(id2)) {
											LinearLayout linearLayout = (LinearLayout) mv2;
											linearLayout.setVisibility(View.VISIBLE);
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// The view tree is fully built before it is attached. registerListener sets the back and
		// save listeners before it touches photoImg, which exists only when a photo definition was
		// present.
		setContentView(v);
		initTitleBar();
		registerListener();
	}

	/**
	 * Indexes saved Option values by label. A null or empty list returns null rather than an empty
	 * map, and a repeated label keeps the last Option.
	 */
	private HashMap<String, Option> getWgzj(List<Option> list) {
		if (list != null) {
			if (list.size() != 0) {
				HashMap<String, Option> mWgzj = new HashMap<String, Option>();
				for (Option opa : list) {
					mWgzj.put(opa.getLabel(), opa);
				}
				return mWgzj;
			}
		}
		return null;
	}

	/**
	 * Builds the hidden sub-section for one choice paragraph: a vertical layout ll3 added to
	 * mLinearLayout2, with one row per step in the same style as onCreate. mLinearLayout is only
	 * passed on to nested calls. Each step id is registered in viewArray and viewArray4 (initially
	 * false), and in the section's own map stored in viewArray5. Nested choice steps call this
	 * method again, with "2" as their row marker.
	 */
	@SuppressWarnings("unchecked")
	private void addSpinnerOptions(LinearLayout mLinearLayout, LinearLayout mLinearLayout2, ProcessSection processSection, HashMap<String, Option> erfa) {
		if (processSection.getSteps() != null) {
			if (processSection.getSteps().size() > 0) {
				layParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				LinearLayout ll3 = new LinearLayout(this);
				// "1" on the parent row means this is the first nesting level (f5f5f5); deeper
				// levels get f8f8f8, so the depth shows through shading.
				if ("1".equals(mLinearLayout2.getTag(R.id.tag_spinner_isone))) {
					ll3.setBackgroundColor(getResources().getColor(R.color.f5f5f5));
				} else {
					ll3.setBackgroundColor(getResources().getColor(R.color.f8f8f8));
				}
				ll3.setOrientation(LinearLayout.VERTICAL);
				ll3.setFocusable(true);
				ll3.setFocusableInTouchMode(true);
				ll3.setPadding(dp2px(this, 0), dp2px(this, 0), dp2px(this, 0), dp2px(this, 0));
				// The level is the key in viewArray3, the type is the title that onCreate compares
				// with saved answers, and the name is this section's id.
				ll3.setTag(R.id.tag_parentid, processSection.getLevel());
				ll3.setTag(R.id.tag_title, processSection.getType());
				ll3.setTag(R.id.tag_id, processSection.getName());
				mLinearLayout2.addView(ll3, layParams);
				ll3.setVisibility(View.GONE);
				viewArray3.put(processSection.getLevel(), ll3);
				HashMap<String, View> mHashMap = new HashMap<String, View>();
				Option bean = null;
				List<String> myViewTag = new ArrayList<String>();
				for (int i = 0; i < processSection.getSteps().size(); i++) {
					int i_n = 0;
					String numTrue = null;
					temp2 = (Article) processSection.getSteps().get(i);
					if (temp2 != null) {
						String id = temp2.getTitle();
						String text = temp2.getSubtitle();
						String type = temp2.getImage();
						String icon = temp2.getIcon();
						String require = temp2.getType();
						temp2.getUrl();
						String control_max = temp2.getSort();
						String control_min = temp2.getCategory();
						myViewTag.add(id);
						// Every step starts excluded from validation and saving until its section
						// is switched on through viewArray4.
						viewArray4.put(id, false);
						List<String> values = new ArrayList<String>();
						if (temp2.getParagraphs() != null) {
							if (temp2.getParagraphs().size() > 0) {
								for (int j = 0; j < temp2.getParagraphs().size(); j++) {
									values.add(temp2.getParagraphs().get(j).getStatus());
								}
							}
						}
						if (erfa != null) {
							bean = erfa.get(id);
						}

						LinearLayout rl3 = new LinearLayout(this);
						// A null type gets no background here, but the next checks call
						// type.equalsIgnoreCase and type.equals, so each step needs a non-null
						// type.
						if (type != null && type.equals("areatext")) {
							rl3.setBackgroundResource(R.drawable.info_verification_my2);
							rl3.setGravity(Gravity.LEFT);
						} else if (!type.equalsIgnoreCase("select") && !type.equalsIgnoreCase("checkbox")
								&& !type.equalsIgnoreCase("radio")) {
							rl3.setBackgroundResource(R.drawable.info_verification_my);
							rl3.setGravity(Gravity.CENTER_VERTICAL);
						}
						if (type.equals("select") || type.equals("radio") || type.equals("checkbox")) {
							rl3.setOrientation(LinearLayout.VERTICAL);
						} else {
							rl3.setOrientation(LinearLayout.HORIZONTAL);
							rl3.setPadding(dp2px(this, 15), dp2px(this, 19), dp2px(this, 15), dp2px(this, 19));
						}
						layParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						layParams.setMargins(0, 0, 0, 0);
						ll3.addView(rl3, layParams);

						TextView mTextView = new TextView(this);
						mTextView.setText(text + "：");
						mTextView.setTextSize(15);
						mTextView.setMaxWidth(screenWidth2 / 2);
						if (type.equals("label")) {
							mTextView.setTextColor(getResources().getColor(R.color.UserVerificationMyInfoActivity_label_color));
						}
						uparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						// For choice types the label is not added to the row here; the choice
						// branch below puts it into its own inner row n1.
						if (type.equalsIgnoreCase("select") || type.equalsIgnoreCase("checkbox") || type.equalsIgnoreCase("radio")) {

						} else {
							rl3.addView(mTextView, uparams);
						}
						/**
						 * type等于edouble的情况
						 */
						if (type.equals("edouble")) {
							// Same decomposition and box layout as the edouble branch in onCreate,
							// except that the unit text comes from getIcon and the limits from
							// getSort and getCategory. For example, a saved "2.5E3" fills the
							// boxes 2, 5 and 3.
							LinearLayout linearLayout2 = new LinearLayout(this);
							linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
							linearLayout2.setGravity(Gravity.RIGHT | Gravity.CENTER);
							layParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
							rl3.addView(linearLayout2, layParams);
							if (icon.contains(",")) {
								rl3.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_verification_my8));
							}
							try {
								if (bean != null) {
									if (bean.getDescription() != null) {
										if (!"".equals(bean.getDescription())) {
											String string = bean.getDescription();
											if (string.indexOf("E") != -1) {
												if (string.indexOf("E") + 1 < string.length()) {
													i_n = Integer.parseInt(string.substring(string.indexOf("E") + 1));
												}
												if (string.indexOf(".") != -1) {
													numTrue = string.substring(0, string.indexOf("E"));
												} else {
													numTrue = string.substring(0, string.indexOf("E")) + ".0";
												}
											} else {
												if (Double.parseDouble(string) < 10) {
													i_n = -1;
													if (string.indexOf(".") != -1) {
														numTrue = string + "";
													} else {
														numTrue = string + ".0";
													}
												} else {
													if (string.indexOf("0") != -1) {
														if (string.indexOf(".") != -1) {
															string = string.substring(0, string.indexOf("."));
														}
														if (string.indexOf("0") != -1) {
															i_n = string.substring(string.indexOf("0")).length();
															string = string.substring(0, string.indexOf("0"));
														}
														if (string != null) {
															if (!"".equals(string)) {
																Double double1 = Double.parseDouble(string);
																if (double1 > 10) {
																	double1 = double1 / 10;
																	i_n = i_n + 1;
																}
																numTrue = double1 + "";
															}
														}
													}
												}
											}
										}
									}
								}
							} catch (Exception e2) {
								String msg = "CaseHistoryThreeInfoAddActivity--init" + e2.getMessage();
								Log.d("error", msg);
							}
							final EditText editText = new EditText(this);
							editText.setInputType(InputType.TYPE_CLASS_NUMBER);
							editText.setBackgroundResource(R.drawable.info_verificationmy);
							editText.setFilters(new InputFilter[] { new LengthFilter(1) });
							editText.setPadding(dp2px(this, 5), dp2px(this, 1), dp2px(this, 5), dp2px(this, 1));
							if (numTrue != null) {
								if (!"".equals(numTrue)) {
									editText.setText(numTrue.split("\\.")[0]);// 整数部分
								}
							}
							editText.setHint("");
							editText.setGravity(Gravity.RIGHT | Gravity.CENTER);
							editText.setSingleLine(true);
							editText.setTextSize(15);
							uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_et_ge_weight));
							uparams.setMargins(dp2px(this, 5), 0, dp2px(this, 5), 0);
							editText.setTag(R.id.control_max, control_max);
							editText.setTag(R.id.control_min, control_min);
							editText.setTag(R.id.et_text_type, type);
							linearLayout2.addView(editText, uparams);

							LinearLayout linearLayout3 = new LinearLayout(this);
							linearLayout3.setBackgroundColor(getResources().getColor(R.color.Transparent));

							uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_layout_weight));
							linearLayout2.addView(linearLayout3, uparams);

							TextView textView3 = new TextView(this);
							textView3.setText(".");
							uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_tv_dian_weight));
							linearLayout3.addView(textView3, uparams);

							editText.setId(R.id.et_text_first_value);// 输入值一
							final EditText editText2 = new EditText(this);
							if (numTrue != null) {
								if (!"".equals(numTrue)) {
									editText2.setText(numTrue.split("\\.")[1]);// 小数部分
								}
							}
							editText2.setId(R.id.et_text_ge_second_value);// 输入值二
							editText2.setBackgroundResource(R.drawable.info_verificationmy);
							editText2.setFilters(new InputFilter[] { new LengthFilter(1) });
							editText2.setGravity(Gravity.RIGHT | Gravity.CENTER);
							editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
							editText2.setPadding(dp2px(this, 5), dp2px(this, 1), dp2px(this, 5), dp2px(this, 1));
							editText2.setSingleLine(true);
							editText2.setTextSize(15);
							uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_et_ge_weight));

							uparams.setMargins(dp2px(this, 5), 0, 0, 0);
							linearLayout3.addView(editText2, uparams);

							TextView textView2 = new TextView(this);
							textView2.setText("E");
							uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_tv_chen_weight));
							uparams.setMargins(dp2px(this, 5), 0, 0, 0);
							linearLayout3.addView(textView2, uparams);

							EditText editText3 = new EditText(this);
							if (i_n == 0) {

							} else {
								if (i_n > 0) {
									editText3.setText(i_n + "");
								} else if (i_n == -1) {
									editText3.setText("0");
								}
							}
							editText3.setId(R.id.et_text_zs_thrid_value);// 输入值三
							editText3.setBackgroundResource(R.drawable.info_verificationmy);
							editText3.setFilters(new InputFilter[] { new LengthFilter(1) });
							editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
							editText3.setGravity(Gravity.RIGHT | Gravity.CENTER);
							editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
							editText3.setPadding(dp2px(this, 5), dp2px(this, 1), dp2px(this, 5), dp2px(this, 1));
							editText3.setSingleLine(true);
							editText3.setTextSize(15);
							uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_et_zs_weight));
							uparams.setMargins(dp2px(this, 5), 0, 0, 0);
							linearLayout3.addView(editText3, uparams);

							TextView textView1 = new TextView(this);
							textView1.setBackgroundColor(getResources().getColor(R.color.UserVerificationMyAccountActivity_fgx_color));
							dividerLayParams = new LayoutParams(2, LayoutParams.FILL_PARENT);
							dividerLayParams.setMargins(dp2px(this, 5), 0, 0, 0);
							linearLayout3.addView(textView1, dividerLayParams);
							// A comma means several units, so a picker is built and linearLayout3
							// stores its TextView under tag_unit; otherwise tag_unit holds the
							// unit String, as in onCreate.
							if (icon.contains(",")) {
								RelativeLayout relativeLayout = new RelativeLayout(this);
								relativeLayout.setGravity(Gravity.LEFT | Gravity.CENTER);
								relativeLayout.setBackgroundColor(getResources().getColor(R.color.Transparent));
								uparams = new LayoutParams(dp2px(this, 0), LayoutParams.FILL_PARENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_tv_unit_weight));
								linearLayout3.addView(relativeLayout, uparams);

								LinearLayout myLinearLayout = new LinearLayout(this);
								myLinearLayout.setBackgroundColor(getResources().getColor(R.color.Transparent));
								uparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								relativeLayout.addView(myLinearLayout, uparams);

								TextView textView = new TextView(this);
								textView.setPadding(dp2px(this, 5), dp2px(this, 1), dp2px(this, 8), dp2px(this, 1));
								String[] strings = icon.split(",");
								List<ProcessSection> processSections = new ArrayList<ProcessSection>();
								if (strings.length > 1) {
									for (String string : strings) {
										ProcessSection unitSection = new ProcessSection();
										unitSection.setStatus(string);
										processSections.add(unitSection);
									}
								}

								CustomDialog customDialog = new CustomDialog(processSections, textView, this, text + "单位", null, null, false, null);

								relativeLayout.setTag(R.id.id_dialog, customDialog);
								relativeLayout.setOnClickListener(new ThreeInfoUtilClickListener(this));

								if (bean != null) {
									if (bean.getSortNo() != null) {
										if (!"".equals(bean.getSortNo())) {
											textView.setText(bean.getSortNo());
										}
									}
								}
								uparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								linearLayout3.setTag(R.id.tag_unit, textView);
								myLinearLayout.addView(textView, uparams);
							} else {
								TextView mTextView2 = new TextView(this);
								mTextView2.setText(icon);
								mTextView2.setTextSize(12);
								mTextView2.setSingleLine(true);
								mTextView2.setGravity(Gravity.LEFT);
								uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_tv_unit_weight));
								uparams.setMargins(dp2px(this, 5), 0, dp2px(this, 8), 0);
								linearLayout3.addView(mTextView2, uparams);
								linearLayout3.setTag(R.id.tag_unit, icon);
							}
							linearLayout3.setTag(R.id.tag_title, text);
							linearLayout3.setTag(R.id.et_text_type, type);
							linearLayout3.setTag(R.id.et_text_is_required, require);
							viewList.add(linearLayout3);
							viewArray.put(id, linearLayout3);
						} else if (type.equals("text") || type.equals("area")) {
							// Text and area steps are registered in viewArray and in the section
							// map, but not in viewList, so they are written on save without going
							// through the checks in the first loop of addData.
							final EditText editText2 = new EditText(this);
							if (bean != null) {
								Option option = bean;
								if (option.getDescription() != null) {
									if (!"".equals(option.getDescription())) {
										editText2.setText(option.getDescription());
									}
								}
							}
							editText2.setTag(R.id.tag_id, id);
							editText2.setBackgroundColor(getResources().getColor(R.color.Transparent));
							editText2.setHint("");
							editText2.setGravity(Gravity.RIGHT | Gravity.CENTER);
							editText2.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1));
							editText2.setTextSize(15);
							editText2.setSingleLine(true);
							layParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
							rl3.addView(editText2, layParams);
							rl3.setOnTouchListener(new FocusSelectTouchListener(this, editText2));
							editText2.setTag(R.id.tag_title, text);
							editText2.setTag(R.id.tag_required, require);
							viewArray.put(id, editText2);
							mHashMap.put(id, editText2);
						} else if (type.equals("number")) {
							LinearLayout linearLayout2 = new LinearLayout(this);
							linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
							linearLayout2.setGravity(Gravity.RIGHT | Gravity.CENTER);
							layParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
							rl3.setFocusable(true);
							rl3.setFocusableInTouchMode(true);
							rl3.addView(linearLayout2, layParams);
							final EditText editText2 = new EditText(this);
							editText2.setBackgroundColor(getResources().getColor(R.color.Transparent));
							editText2.setHint("");
							editText2.setGravity(Gravity.RIGHT | Gravity.CENTER);
							editText2.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1));
							editText2.setSingleLine(true);
							if (bean != null) {
								Option option = bean;
								if (option.getDescription() != null) {
									if (!"".equals(option.getDescription())) {
										editText2.setText(option.getDescription());
									}
								}
							}
							// Same input rule as the top-level number field: digits and a decimal
							// point, no sign.
							editText2.setKeyListener(new DigitsKeyListener(false, true));
							editText2.setTextSize(15);
							uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, 4.0f);
							linearLayout2.addView(editText2, uparams);
							editText2.setTag(R.id.tag_id, id);
							rl3.setOnTouchListener(new FocusSelectTouchListenerTwo(this, editText2));
							if (icon != null && !icon.equals("")) {
								TextView mTextView2 = new TextView(this);
								mTextView2.setText(icon);
								mTextView2.setGravity(Gravity.RIGHT | Gravity.CENTER);
								mTextView2.setSingleLine(true);
								mTextView2.setEllipsize(TextUtils.TruncateAt.END);
								uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, 1.0f);
								uparams.setMargins(dp2px(this, 1), 0, 0, 0);
								linearLayout2.addView(mTextView2, uparams);
							}
							editText2.setTag(R.id.tag_title, text);
							editText2.setTag(R.id.tag_unit, icon);
							editText2.setTag(R.id.tag_required, require);
							// As at the top level, these three exact ids get extra text watchers.
							if ("a4a76e2d-0275-4e26-b38e-b6180886e5d3".equals(id)) {
								editText2.addTextChangedListener(new NotEmptyTextWatcher(this,
										editText2));
							} else if ("16c7de73-b464-433e-8772-febf70113e52".equals(id)) {
								editText2.addTextChangedListener(new ThreeInfoFilledWatcher(this,
										editText2));
							} else if ("d2e22bbb-0cce-4063-aea3-2ede40bc49e5".equals(id)) {
								editText2.addTextChangedListener(new ThreeInfoChangeWatcher(this));
							}
							viewArray.put(id, editText2);
						} else if (type.equals("radio") || type.equals("select") || type.equals("checkbox")) {
							TextView mTextView2 = new TextView(this);
							mTextView2.setBackgroundColor(getResources().getColor(R.color.Transparent));
							mTextView2.setTextColor(getResources().getColor(R.color.UserVerificationMyInfoActivity_text_color));
							mTextView2.setHint("");
							mTextView2.setGravity(Gravity.RIGHT | Gravity.CENTER);
							mTextView2.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 20), dp2px(this, 1));
							mTextView2.setTextSize(15);
							mTextView2.setSingleLine(true);
							mTextView2.setTag(R.id.tag_title, text);
							if (bean != null) {
								Option option = bean;
								if (option.getDescription() != null) {
									if (!"".equals(option.getDescription())) {
										mTextView2.setText(option.getDescription());
									}
								}
							}
							mTextView2.setTag(R.id.tag_id, id);
							mTextView2.setTag(R.id.tag_unit, icon);
							mTextView2.setTag(R.id.tag_required, require);
							mTextView2.setTag(R.id.tag_spinner_select, temp2.getParagraphs());
							mTextView2.setTag(R.id.tag_spinner_title, text);
							viewArray.put(id, mTextView2);
							mHashMap.put(id, mTextView2);
							viewList.add(mTextView2);
							layParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
							LinearLayout n1 = new LinearLayout(this);
							n1.setOrientation(LinearLayout.HORIZONTAL);

							n1.setPadding(dp2px(this, 15), dp2px(this, 19), dp2px(this, 15), dp2px(this, 19));
							n1.addView(mTextView, uparams);
							n1.addView(mTextView2, layParams);

							// The parent row's marker picks the background drawable that matches
							// this nesting depth.
							if ("1".equals(mLinearLayout2.getTag(R.id.tag_spinner_isone))) {
								n1.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_verification_my8_f5f5f5));
							} else {
								n1.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_verification_my8_f8f8f8));
							}
							rl3.addView(n1, layParams);

							IdentityHashMap<ProcessSection, String> tempOps = new IdentityHashMap<ProcessSection, String>();
							if (temp2.getParagraphs() != null) {
								if (temp2.getParagraphs().size() > 0) {
									// The loop reads from this local copy because the recursive
									// addSpinnerOptions call reassigns the shared temp2 field.
									List<ProcessSection> processSections2 = new ArrayList<ProcessSection>();
									processSections2.addAll(temp2.getParagraphs());
									for (int j = 0; j < processSections2.size(); j++) {
										if (processSections2.get(j).getSteps() != null
												&& processSections2.get(j).getSteps().size() > 0
												&& !"其他".equals(processSections2.get(j).getType())) {
											tempOps.put(processSections2.get(j), "有");
											rl3.setTag(R.id.tag_spinner_isone, "2");
											addSpinnerOptions(mLinearLayout, rl3, processSections2.get(j), erfa);
										} else if (!"其他".equals(processSections2.get(j).getType())) {
											tempOps.put(processSections2.get(j), "无");
										}
									}
								}
							}
							mTextView2.setOnTouchListener(
									new ThreeInfoSpinnerTouchListener(this, tempOps, type, mTextView2));
						} else if (type.equals("date")) {
							// Passing mHashMap also records the date field in this section's own
							// map.
							addDateField(id, rl3, text, control_max, control_min, require, viewList, viewArray, bean, mHashMap);
						} else if (type.equals("hospital")) {
							hospitalEd = new EditText(this);
							if (bean != null) {
								Option option = bean;
								if (option.getDescription() != null) {
									if (!"".equals(option.getDescription())) {
										hospitalEd.setText(option.getDescription());
									}
								}
							}
							hospitalEd.setBackgroundColor(getResources().getColor(R.color.Transparent));
							hospitalEd.setGravity(Gravity.RIGHT | Gravity.CENTER);
							hospitalEd.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 20), dp2px(this, 1));
							hospitalEd.setFocusable(false);
							hospitalEd.setTextSize(15);
							hospitalEd.setSingleLine(true);
							hospitalEd.clearFocus();
							hospitalEd.setOnClickListener(new HospitalSearchClickListener(this));
							layParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
							// The sub-section hospital row reuses hospitalEd, so a request-99
							// result goes to whichever hospital field was built last.
							rl3.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_verification_my8_f5f5f5));
							rl3.setGravity(Gravity.CENTER_VERTICAL);
							rl3.setFocusable(true);
							rl3.setFocusableInTouchMode(true);
							rl3.addView(hospitalEd, layParams);
							rl3.setOnTouchListener(new HospitalSearchTouchListener(this));
							hospitalEd.setTag(R.id.tag_title, text);
							hospitalEd.setTag(R.id.tag_required, require);
							hospitalEd.setTag(R.id.tag_id, id);
							viewList.add(hospitalEd);
							viewArray.put(id, hospitalEd);
							mHashMap.put(id, hospitalEd);
						}
					}
				}
				// The id list on ll3 lets setArrayLabelStatus switch all of the section's fields
				// at once. Calling it with false keeps every field excluded until something
				// enables the section.
				viewArray5.put(ll3, mHashMap);
				ll3.setTag(R.id.id_list, myViewTag);
				setArrayLabelStatus(ll3, false);
			}
		}
	}

	/**
	 * 设置标签的 隐藏还是显示
	 * 
	 * @param mView
	 * @param status
	 */
	@SuppressWarnings("unchecked")
	void setArrayLabelStatus(View mView, boolean status) {
		// The ids come from the id_list tag written by addSpinnerOptions; a view without that tag
		// changes nothing, and a tag of another type is caught and logged.
		try {
			List<String> myTags = (List<String>) mView.getTag(R.id.id_list);// 得到所有的标签
			if (myTags != null) {
				for (String tag : myTags) {
					viewArray4.put(tag, status);
				}
			}
		} catch (Exception e) {
			Util.logError(CaseHistoryThreeInfoAddActivity.class, "changeHashMapStatus", e);
		}
	}

	/** 注册广播 */
	private void regisiterBrodCaster() {
		// The action string must match the one used by whatever broadcasts it exactly.
		IntentFilter filter = new IntentFilter();
		filter.addAction("user_verification_myInfo_isVisibility");
		registerReceiver(brocastToFlieManagerActivity, filter);
	}

	/**
	 * Called from the drug branch and again at the end of onCreate. It refreshes the shared drug
	 * list and then binds the title bar views from titleLayout.
	 */
	private void initTitleBar() {
		// Clearing first means repeated calls do not duplicate drug names in the shared list.
		BaseActivity.stringArrayList.clear();
		List<Drug> drugsList = optionLoader.getAllDrugs();
		for (int i = 0; i < drugsList.size(); i++) {
			ProcessSection processSection = new ProcessSection();
			String drugName = drugsList.get(i).getName();
			processSection.setStatus(drugName);
			BaseActivity.stringArrayList.add(drugName);
		}

		try {
			titleTextView = (TextView) titleLayout.findViewById(R.id.title_font);
			// The title reads "添加" for a new record (appConfig null) or "编辑" for an edit, followed
			// by the definition's getGender text.
			if (currentMedicine != null) {
				if (BaseActivity.appConfig == null) {
					titleTextView.setText("添加" + currentMedicine.getGender());
				} else {
					titleTextView.setText("编辑" + currentMedicine.getGender());
				}
			}
			titleTextView.setVisibility(View.VISIBLE);
			backBtn = (Button) titleLayout.findViewById(R.id.home_case_history_three_btn_back);
			Drawable backDrawable = this.getResources().getDrawable(R.drawable.back);
			backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
			backBtn.setCompoundDrawables(backDrawable, null, null, null);
			backBtn.setVisibility(View.VISIBLE);

			// The second title button is relabelled as the save button; onClick starts addData
			// from it.
			refreshBtn = (Button) titleLayout.findViewById(R.id.home_case_history_three_btn_refresh);
			refreshBtn.setText(R.string.baocun);
			refreshBtn.setCompoundDrawables(null, null, null, null);
			refreshBtn.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			String msg = "CaseHistoryThreeInfoAddActivity-init" + e.toString() + e.getLocalizedMessage();
			Log.d("error", msg);
		}
	}

	/** 添加图片 */
	@SuppressWarnings("deprecation")
	private void addPhotoSection(final LinearLayout mainLayout, final LinearLayout sv) {
		// Builds the photo area: photoLayout holds llLayout1, which holds the existing thumbnails
		// followed by photoImg as the add button. New crops are inserted at index 0 in
		// onActivityResult, so photoImg stays last.
		photoLayParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		photoLayout.setOrientation(LinearLayout.VERTICAL);
		photoLayout.setVisibility(View.GONE);
		photoLayout.setLayoutParams(photoLayParams);
		llLayout1 = new LinearLayout(this);
		llLayout1.setBackgroundResource(R.drawable.photo_ug_re);
		llLayout1.setPadding(dp2px(this, 8), 0, dp2px(this, 10), 0);
		llLayout1.setGravity(Gravity.CENTER);
		photoLayParams.setMargins(0, dp2px(this, 0), 0, dp2px(this, 0));
		photoLayout.addView(llLayout1, photoLayParams);

		innerFrameLayout = new FrameLayout(this);
		innerFrameLayout.setBackgroundColor(getResources().getColor(R.color.black));
		FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		fParams.setMargins(dp2px(this, 10), dp2px(this, 1), dp2px(this, 15), dp2px(this, 1));
		llLayout1.addView(innerFrameLayout, fParams);

		cameraParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		photoImg = new ImageView(this);
		// For an edit with stored images, their thumbnails are shown, the add-button drawable
		// changes, and their paths are kept in existPhotoPaths so the save writes them again.
		if (BaseActivity.appConfig != null && BaseActivity.appConfig.getImagePaths().size() > 0) {
			addOldPhotoView(llLayout1);
			photoImg.setBackgroundResource(R.drawable.imviewadd);
			existPhotoPaths.addAll(BaseActivity.appConfig.getImagePaths());
		} else {
			photoImg.setBackgroundResource(R.drawable.photo_im_ug);
		}
		photoLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		photoLabelParams.setMargins(0, 10, 0, 0);
		llLayout1.addView(photoImg, photoLabelParams);
		if (paused) {
			sv.addView(photoLayout);
		} else {
			mainLayout.addView(photoLayout);
		}

	}

	/**
	 * 添加以前拍好的照片
	 * 
	 * @param myLinearLayout
	 */
	private void addOldPhotoView(LinearLayout myLinearLayout) {
		// One inflated item per stored path: an image view filled asynchronously by loadThumbnail
		// and a delete button tagged with the path itself. New photos use the photo_image_key tag
		// and a different listener.
		for (int i = 0; i < BaseActivity.appConfig.getImagePaths().size(); i++) {
			String path = BaseActivity.appConfig.getImagePaths().get(i);
			ImageView myImageView;
			View myView = inflater.inflate(R.layout.activity_login, null);
			ImageButton delBtn = (ImageButton) myView.findViewById(R.id.image_btn_del);
			delBtn.setTag(path);
			delBtn.setOnClickListener(new PhotoRemoveClickListener(this, myLinearLayout));

			myImageView = (ImageView) myView.findViewById(R.id.photo);
			loadThumbnail(path, myImageView);
			myLinearLayout.addView(myView);
		}
	}

	/**
	 * @description 创造行
	 * @param type
	 * @param imageUrl
	 * @param text
	 * @return
	 */
	private LinearLayout createFieldRow(String type, String imageUrl, String text) {
		// The row style depends on the widget type: areatext gets left gravity, choice types get
		// vertical orientation and no padding, edouble and double get 13dp vertical padding, and
		// others get 19dp. The label is text + "：" capped at half the screen width, and choice
		// types get no label here.
		LinearLayout rl3 = new LinearLayout(this);
		if (type != null && type.equals("areatext")) {
			rl3.setBackgroundResource(R.drawable.info_verification_my2);
			rl3.setGravity(Gravity.LEFT);
		} else if (!type.equals("select") && !type.equals("radio") && !type.equals("checkbox")) {
			rl3.setBackgroundResource(R.drawable.info_verification_my);
			rl3.setGravity(Gravity.CENTER_VERTICAL);
		} else {
			rl3.setGravity(Gravity.CENTER_VERTICAL);
		}
		if ("edouble".equals(type) || "double".equals(type)) {
			rl3.setOrientation(LinearLayout.HORIZONTAL);
			rl3.setPadding(dp2px(this, 15), dp2px(this, 13), dp2px(this, 15), dp2px(this, 13));
		} else {
			if (type.equals("select") || type.equals("radio") || type.equals("checkbox")) {
				rl3.setOrientation(LinearLayout.VERTICAL);
				rl3.setPadding(dp2px(this, 0), dp2px(this, 0), dp2px(this, 0), dp2px(this, 0));
			} else {
				rl3.setOrientation(LinearLayout.HORIZONTAL);
				rl3.setPadding(dp2px(this, 15), dp2px(this, 19), dp2px(this, 15), dp2px(this, 19));
			}
		}
		layParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layParams.setMargins(0, 0, 0, 0);
		labelText = new TextView(this);
		labelText.setText(text + "：");
		labelText.setTextSize(15);
		labelText.setMaxWidth(screenWidth2 / 2);
		if (type.equals("label")) {
			labelText.setTextColor(getResources().getColor(R.color.UserVerificationMyInfoActivity_label_color));
		}
		if ("number".equals(type)) {
			// A number row gives its label weight 1 and width 0, so label and input share the row
			// equally.
			uparams = new LayoutParams(dp2px(this, 0), LayoutParams.WRAP_CONTENT, 1.0f);
			rl3.addView(labelText, uparams);
		} else if (!type.equals("select") && !type.equals("checkbox") && !type.equals("radio")) {
			uparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rl3.addView(labelText, uparams);
		}
		return rl3;
	}

	/**
	 * 添加日期
	 */
	private void addDateField(final String id, LinearLayout rl3, String text, String icon, String control_min, String idRequired, List<View> viewList, HashMap<String, View> viewArray, Option bean, HashMap<String, View> mHashMap) {
		// Date field: not focusable and TYPE_NULL, so no keyboard appears and the value is set
		// through the CustomDialog stored under id_dialog. Despite its name, the icon parameter is
		// stored as the upper limit. The field id is tagged on both the EditText and its row, and
		// the field is added to viewList, viewArray, the optional section map and dateEds.
		final EditText editText2 = new EditText(this);
		if (bean != null) {
			if (bean.getDescription() != null) {
				if (!"".equals(bean.getDescription())) {
					editText2.setText(bean.getDescription());
				}
			}
		}
		editText2.setBackgroundColor(getResources().getColor(R.color.Transparent));
		editText2.setFocusable(false);
		editText2.setTextSize(15);
		editText2.setGravity(Gravity.CENTER | Gravity.RIGHT);
		editText2.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1));
		editText2.setInputType(InputType.TYPE_NULL);
		editText2.setTag(R.id.et_tag_id, id);
		rl3.setTag(R.id.et_tag_id, id);
		CustomDialog myCustomDialog = new CustomDialog(editText2, null, "日期", this, 1, dateValue, dateEds);
		editText2.setTag(R.id.id_dialog, myCustomDialog);
		editText2.setOnClickListener(new ViewTagClickListener(this));
		layParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		rl3.addView(editText2, layParams);
		rl3.setOnTouchListener(new ViewTagTouchListener(this));
		editText2.setTag(R.id.tag_title, text);
		editText2.setTag(R.id.control_max, icon);
		editText2.setTag(R.id.control_min, control_min);
		editText2.setTag(R.id.et_text_is_required, idRequired);
		viewList.add(editText2);
		viewArray.put(id, editText2);
		if (mHashMap != null) {
			mHashMap.put(id, editText2);
		}
		dateEds.add(editText2);
	}

	/**
	 * Wires the two title buttons, then the photo button. photoImg keeps a two-choice dialog in
	 * its id_dialog tag, and its click listener is saveAndUpload.
	 */
	private void registerListener() {
		try {
			if (backBtn != null) {
				backBtn.setOnClickListener(this);
			}
			if (refreshBtn != null) {
				refreshBtn.setOnClickListener(this);
			}
			List<String> values = new ArrayList<String>();
			values.add("拍照");
			values.add("相册");
			DialogParam param = new DialogParam();
			DialogParam param2 = new DialogParam();
			// These strings match the public methods makePhoto and showMakePhoto; renaming either
			// method means changing the matching string too.
			param.methodName = "makePhoto";
			param2.methodName = "showMakePhoto";
			HashMap<String, DialogParam> useMethods = new HashMap<String, DialogParam>();
			useMethods.put("拍照", param);
			useMethods.put("相册", param2);

			CustomDialog myCustomDialog = new CustomDialog(values, this, "选择图片", useMethods, 1, this);
			photoImg.setTag(R.id.id_dialog, myCustomDialog);
			saveAndUpload = new HideKeyboardClickListener(this);
			if (photoImg != null) {
				photoImg.setOnClickListener(saveAndUpload);
			}
		} catch (Exception e) {
			String msg = "CaseHistoryThreeInfoAddActivity---registerListener" + e.toString()
					+ e.getLocalizedMessage();
			Log.d("error", msg);
		}
	}

	/**
	 * Creates the YST folder, names the output file after the current time in milliseconds, and
	 * asks the camera to write the full image there. Request code 1 sends the result to the camera
	 * branch of onActivityResult.
	 */
	public void makePhoto() {
		createF();
		Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
		Date date2 = new Date();
		setFilename(date2.getTime() + "");
		it.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator
						+ "YST" + File.separator + getFilename() + ".jpg")));
		this.startActivityForResult(it, 1);
	}

	public void showMakePhoto() {
		// Request code 2 is the gallery branch in onActivityResult, which crops the returned Uri.
		Intent it = new Intent(Intent.ACTION_GET_CONTENT, null);
		it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageMimeType);
		this.startActivityForResult(it, 2);

	}

	/**
	 * A view that is not attached to a window has no token, so nothing is hidden; any failure is
	 * ignored.
	 */
	private void hideKeyboard(View v) {
		try {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = v.getWindowToken();
			if (windowToken != null) {
				imm.hideSoftInputFromWindow(windowToken, 0);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Dispatches on request code: 99 and 8 return text for the hospital and drug fields, 1 is the
	 * camera, 2 the gallery and 3 the crop. Camera and gallery results go on to cropPhoto, and
	 * only the crop result is added to photoList and shown. Any exception is logged and leaves the
	 * form unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {

			if (resultCode == RESULT_OK) {
				// The hospital name and the drug text are applied only on RESULT_OK, using the
				// extras "name" and "add".
				if (requestCode == 99) {
					String name = data.getStringExtra("name");
					hospitalEd.setText(name);
				} else if (requestCode == 8) {
					String add = data.getStringExtra("add");
					drugEd.setText(add);
				}
			}
			// A cancelled request ends here, so a cancelled camera, gallery or crop adds nothing.
			if (resultCode == RESULT_CANCELED) {
				return;
			}
			// The camera output path is rebuilt from filename; the path is remembered and added to
			// photoPaths before cropping, so it is saved even though only the crop is displayed.
			if (requestCode == 1) {
				File temp = new File(Environment.getExternalStorageDirectory() + File.separator
						+ "YST" + File.separator + getFilename() + ".jpg");
				photoPath = temp.getAbsolutePath();
				photoPaths.add(temp.getAbsolutePath());
				cropPhoto(Uri.fromFile(temp));// 裁剪图片
			}
			if (data != null) {
				if (requestCode == 2) { // 如果是直接从相册获取
					// For gallery images photoPath holds the content Uri string, which becomes the
					// photoList key of the next crop.
					photoPath = data.getDataString();
					cropPhoto(data.getData());
				}
				if (requestCode == 3) {
					Bundle extras = data.getExtras();// 从Bundle中取出裁剪后的图片
					if (extras != null) {
						// The crop returns the image inline under "data" because cropPhoto sets
						// return-data to true. It is recompressed as JPEG at quality 75 and stored
						// under the current photoPath.
						Bitmap bitmap = (Bitmap) extras.getParcelable("data");
						baos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
						llLayout1.setGravity(Gravity.CENTER_VERTICAL);
						View myView = inflater.inflate(R.layout.activity_login, null);
						ImageView myImageView = (ImageView) myView.findViewById(R.id.photo);
						ByteArrayBody body = new ByteArrayBody(baos.toByteArray(), "jpg");
						photoList.put(photoPath, body);

						ImageButton delBtn = (ImageButton) myView.findViewById(R.id.image_btn_del);

						delBtn.setTag(R.id.photo_image_key, photoPath);

						delBtn.setOnClickListener(new PhotoImageRemoveListener(this));
						myImageView.setImageBitmap(bitmap);
						photoImg.setBackgroundResource(R.drawable.imviewadd);
						// Index 0 puts the newest photo first and keeps photoImg, the add button,
						// at the end of the row.
						llLayout1.addView(myView, 0);
					}
				}
			}
		} catch (Exception e) {
			Log.d("error", "CaseHistoryThreeInfoAddActivity===onActivityResult" + e.toString());
		}
	}

	/**
	 * Requests a square-aspect crop whose output size depends on the screen width: up to 480 gives
	 * 96×139, 481 to 640 gives 129×185, exactly 720 gives 130×185 and exactly 1080 gives 217×310.
	 * Other widths send no output size. Request code 3 goes to the crop branch of
	 * onActivityResult.
	 */
	public void cropPhoto(Uri uri) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 宽高比例
		intent.putExtra("aspectY", 1);
		// 按屏幕宽度决定裁剪输出尺寸
		if (width <= 480) {
			intent.putExtra("outputX", 96);
			intent.putExtra("outputY", 139);
		}
		if (width <= 640 && width > 480) {
			intent.putExtra("outputX", 129);
			intent.putExtra("outputY", 185);
		}
		if (width == 720) {
			intent.putExtra("outputX", 130);
			intent.putExtra("outputY", 185);

		}
		if (width == 1080 && width > 720) {
			intent.putExtra("outputX", 217);
			intent.putExtra("outputY", 310);
		}

		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
		Util.activitySkip(this);
	}

	/**
	 * Back checks whether any field in viewList has content and asks for confirmation if so; save
	 * disables itself and runs addData. Any exception is logged.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.home_case_history_three_btn_back:
				selectedIndex = -1;
				boolean flag = false;
				int viewListSize = viewList.size();
				// 进行判断该页面的信息是否全为空 为空就退出 不为空就弹出提示对话框
				for (int j = 0; j < viewListSize; j++) {
					// EditText is tested before TextView because EditText is a subclass of
					// TextView and would otherwise fall into the wrong branch.
					if (EditText.class.isInstance(this.viewList.get(j))) {
						EditText myEt = (EditText) this.viewList.get(j);
						if (myEt.getText().toString() != null && !"".equals(myEt.getText().toString())) {
							flag = true;
							break;
						}
					} else if (TextView.class.isInstance(this.viewList.get(j))) {
						TextView myEt = (TextView) this.viewList.get(j);
						if (myEt.getText().toString() != null && !"".equals(myEt.getText().toString())) {
							flag = true;
							break;
						}
					} else if (LinearLayout.class.isInstance(this.viewList.get(j))) {
						LinearLayout linearLayout = (LinearLayout) viewList.get(j);
						// For edouble the first digit box lives in the parent of the layout in
						// viewList, so it is found through getParent().
						View mParent = (View) linearLayout.getParent();
						String type = (String) linearLayout.getTag(R.id.et_text_type);
						if ("edouble".equals(type)) {
							EditText editText = (EditText) mParent.findViewById(R.id.et_text_first_value);
							if (editText.getText().toString() != null && !"".equals(editText.getText().toString())) {
								flag = true;
								break;
							}
							EditText editText2 = (EditText) linearLayout.findViewById(R.id.et_text_ge_second_value);
							if (editText2.getText().toString() != null
									&& !"".equals(editText2.getText().toString())) {
								flag = true;
								break;
							}
							EditText editText3 = (EditText) linearLayout.findViewById(R.id.et_text_zs_thrid_value);
							if (editText3.getText().toString() != null
									&& !"".equals(editText3.getText().toString())) {
								flag = true;
								break;
							}
						} else if ("double".equals(type)) {
							EditText editText = (EditText) linearLayout.findViewById(1);
							if (editText.getText().toString() != null && !"".equals(editText.getText().toString())) {
								flag = true;
								break;
							}
							EditText editText1 = (EditText) linearLayout.findViewById(2);
							if (editText1.getText().toString() != null && !"".equals(editText1.getText().toString())) {
								flag = true;
								break;
							}
						}
					}
				}
				// 提示是否退出
				if (flag) {

					// The string names caseHistoryThreeInfoAddActivityFinish below; the two must
					// stay in step.
					new CustomDialog("信息尚未保存，确定要返回吗？", this, "提示", 0,
							this, "caseHistoryThreeInfoAddActivityFinish",
							null, null, null).show();
				} else {
					// An untouched form returns result code 100 with an empty Intent and clears
					// BaseActivity.editing.
					setResult(100, new Intent());
					this.finish();
					Util.activityExit(this);
					BaseActivity.editing = false;
				}
				break;
			case R.id.home_case_history_three_btn_refresh:
				// The save button is disabled first so it cannot be pressed twice; every early
				// exit in addData and its follow-up methods calls setAddBtnEnabled(true) again.
				setAddBtnEnabled(false);
				this.addData();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			String msg = "CaseHistoryThreeInfoAddActivity " + " ---- " + " onClick " + e.toString();
			Log.d("error", msg);
		}
	}

	/**
	 * Called when the user confirms leaving with unsaved input; it does the same cleanup as the
	 * untouched case but sets no result.
	 */
	public void caseHistoryThreeInfoAddActivityFinish() {
		this.finish();
		Util.activityExit(this);
		BaseActivity.editing = false;
	}

	/**
	 * Writes an extra field element ahead of the main one when a view carries a SelectedData under
	 * other_data_obj, with an empty unit attribute when the unit is null. The value is
	 * HTML-encoded like the other field values.
	 */
	private void setOtherField(View mTextView) {
		if (mTextView.getTag(R.id.other_data_obj) != null) {
			SelectedData data = (SelectedData) mTextView.getTag(R.id.other_data_obj);
			builder.append("<field ");
			builder.append("id=\"" + data.id + "\"");
			builder.append(" title=\"" + data.title + "\"");
			if (data.unit == null) {
				builder.append(" unit=\"" + "" + "\">");
			} else {
				builder.append(" unit=\"" + data.unit + "\">");
			}
			builder.append(TextUtils.htmlEncode(data.value) + "</field>");
		}
	}

	/**
	 * Two passes over the form. The first validates viewList in order, stopping at the first
	 * missing value or unit and noting every out-of-range title. The second writes each viewArray
	 * entry as XML into builder. It then prepares item and diagnosis2 as new ("A") or edited ("E")
	 * and passes on to addDataTransferMethod, directly or after an out-of-range warning.
	 */
	@SuppressWarnings("unchecked")
	private void addData() {
		try {
			List<View> viewList = this.viewList;
			HashMap<String, View> viewArrayList = this.viewArray;
			int myViewList = viewList.size();
			StringBuilder setErrorInfo = new StringBuilder("您的");
			// 是否有超出正常范围的值
			boolean hasOutOfRange = false;
			// 必填与单位校验是否全部通过
			boolean flag2 = true;
			for (int i = 0; i < myViewList; i++) {
				double outOfRangeNumber = 0;
				View mView = viewList.get(i);
				// Sub-section fields whose viewArray4 flag is false are skipped; views without a
				// tag_id are always checked.
				Object intViewTagObject = mView.getTag(R.id.tag_id);
				if (intViewTagObject != null && !"".equals(intViewTagObject)) {
					String intViewTag2 = (String) mView.getTag(R.id.tag_id);
					if (viewArray4 != null) {
						if (viewArray4.get(intViewTag2) != null) {
							if (!viewArray4.get(intViewTag2)) {
								continue;
							}
						}
					}
				}
				String formatCategory = null;
				Object control_max = null, control_min = null;
				String text = null;
				// 为 true 时跳过最小值校验（已超过最大值）
				boolean isOutOfRange = true;
				if (EditText.class.isInstance(mView)) {
					EditText regularValues = (EditText) mView;
					formatCategory = (String) regularValues.getTag(R.id.et_text_type);
					control_max = regularValues.getTag(R.id.control_max);
					control_min = regularValues.getTag(R.id.control_min);
					text = (String) regularValues.getTag(R.id.tag_title);
					String isRequired = (String) regularValues.getTag(R.id.et_text_is_required);
					// "True" in the required tag, case-insensitive, makes an empty field stop the
					// save with the toast "请输入" followed by its title; break ends the loop, so
					// only the first problem is reported.
					if (isEmptyVerTag) {
						if ("True".equalsIgnoreCase(isRequired)) {
							if (regularValues.getText().toString() == null
									|| "".equals(regularValues.getText().toString())) {
								String msg = "请输入" + regularValues.getTag(R.id.tag_title);
								Util.toastMessage(this, msg);
								flag2 = false;
								break;
							}
						}
					}

					// A multi-unit number with a value but no chosen unit stops the save with
					// "请选择" + title + "的单位".
					if (regularValues.getTag(R.id.et_text_spiner_unit) != null) {
						try {
							if (regularValues.getText().toString() != null && !"".equals(regularValues.getText().toString())) {
								TextView mSpinner = (TextView) regularValues
										.getTag(R.id.et_text_spiner_unit);
								if (mSpinner != null) {
									if (mSpinner.getText().toString() == null
											|| "".equals(mSpinner.getText().toString())) {
										String msg = "请选择" + regularValues.getTag(R.id.tag_title) + "的单位";
										Util.toastMessage(this, msg);
										flag2 = false;
										break;
									}
								}
							}
						} catch (Exception e) {
							Util.logError(CaseHistoryThreeInfoAddActivity.class, "AddData", e);
						}
					}
					if (formatCategory != null) {
						// outOfRangeNumber is the typed number, or -1 for an empty field, so the
						// range checks below skip it. No limit check can fire on an empty number
						// field.
						if ("number".equals(formatCategory)) {
							if (regularValues.getText().toString() != null
									&& !"".equals(regularValues.getText().toString())) {
								outOfRangeNumber = Double.parseDouble(regularValues.getText().toString());
							} else {
								outOfRangeNumber = -1;
							}
						}
					}
				} else if (TextView.class.isInstance(mView)) {
					TextView mText = (TextView) mView;

					String isRequired = (String) mText.getTag(R.id.et_text_is_required);
					if (isEmptyVerTag) {
						if ("True".equalsIgnoreCase(isRequired)) {
							if (mText.getText() == null) {
								String msg = "请输入" + mText.getTag(R.id.tag_title);
								Util.toastMessage(this, msg);
								flag2 = false;
								break;
							}
							if (mText.getText().toString() == null || "".equals(mText.getText().toString())) {
								String msg = "请输入" + mText.getTag(R.id.tag_title);
								Util.toastMessage(this, msg);
								flag2 = false;
								break;
							}
						}
					}
				} else if (LinearLayout.class.isInstance(mView)) {
					LinearLayout linearLayout = (LinearLayout) mView;
					control_max = linearLayout.getTag(R.id.control_max);
					control_min = linearLayout.getTag(R.id.control_min);
					formatCategory = (String) linearLayout.getTag(R.id.et_text_type);
					text = (String) linearLayout.getTag(R.id.tag_title);
					String isRequired = (String) linearLayout.getTag(R.id.et_text_is_required);
					View mParent = (View) linearLayout.getParent();
					// A required edouble needs all three boxes. The unit check that follows only
					// applies when tag_unit holds a TextView; with a plain String tag the cast
					// fails and is only logged.
					if ("edouble".equals(formatCategory)) {
						EditText editText = (EditText) mParent.findViewById(R.id.et_text_first_value);
						EditText editText2 = (EditText) linearLayout.findViewById(R.id.et_text_ge_second_value);
						EditText editText3 = (EditText) linearLayout.findViewById(R.id.et_text_zs_thrid_value);
						if (isEmptyVerTag && "True".equalsIgnoreCase(isRequired)) {
							if (editText.getText() == null || "".equals(editText.getText().toString())) {
								String msg = "请输入" + linearLayout.getTag(R.id.tag_title);
								Util.toastMessage(this, msg);
								flag2 = false;
								break;
							}
							if (editText2.getText() == null || "".equals(editText2.getText().toString())) {
								String msg = "请输入" + linearLayout.getTag(R.id.tag_title);
								Util.toastMessage(this, msg);
								flag2 = false;
								break;
							}
							if (editText3.getText() == null || "".equals(editText3.getText().toString())) {
								String msg = "请输入" + linearLayout.getTag(R.id.tag_title);
								Util.toastMessage(this, msg);
								flag2 = false;
								break;
							}
							String string = editText.getText().toString() + "." + editText2.getText().toString();
							try {
								Double.parseDouble(string);
								Double.parseDouble(editText3.getText().toString());
							} catch (Exception e) {
								String msg = "CaseHistoryThreeInfoAddActivity---addData" + e.getMessage();
								Log.d("error", msg);
							}
							outOfRangeNumber = 0 * Math.pow(10, 0);
						}
						if (editText.getText() != null && editText.getText().toString() != null
								&& !"".equals(editText.getText().toString())) {
							try {
								TextView mSpinner = (TextView) linearLayout.getTag(R.id.tag_unit);
								if (mSpinner != null && (mSpinner.getText().toString() == null
										|| "".equals(mSpinner.getText().toString()))) {
									String msg = "请选择" + text + "单位";
									Util.toastMessage(this, msg);
									flag2 = false;
									break;
								}
							} catch (Exception e) {
								String msg = "CaseHistoryThreeInfoAddActivity---AddData" + e.getMessage();
								Log.d("error", msg);
							}
						}
					} else if ("double".equals(formatCategory) && isEmptyVerTag) {
						EditText editText = (EditText) linearLayout.findViewById(1);
						EditText editText2 = (EditText) linearLayout.findViewById(2);
						if ("True".equalsIgnoreCase(isRequired)) {
							if (editText.getText() != null && !"".equals(editText.getText().toString())) {
								if (editText2.getText() != null && !"".equals(editText2.getText().toString())) {
									List<EditText> editText5 = new ArrayList<EditText>();
									editText5.add(editText);
									editText5.add(editText2);
									int myEditText5 = editText5.size();
									isOutOfRange = true;
									outOfRangeNumber = 0;
									for (int i2 = 0; i2 < myEditText5; i2++) {
										EditText mEditText = editText5.get(i2);
										text = (String) mEditText.getTag(R.id.tag_title);
										if (mEditText != null && mEditText.getText().toString() != null
												&& !"".equals(mEditText.getText().toString())) {
											outOfRangeNumber = Double.parseDouble(mEditText.getText().toString());
											String control_max2 = (String) mEditText.getTag(R.id.control_max);
											String control_min2 = (String) mEditText.getTag(R.id.control_min);
											if (control_max2 != null && !"".equals(control_max2)) {
												double maxResult = Double.parseDouble(control_max2);
												if (outOfRangeNumber != -1 && outOfRangeNumber > maxResult) {
													setErrorInfo.append(text + ",");
													hasOutOfRange = true;
												} else {
													isOutOfRange = false;
												}
											} else {
												isOutOfRange = false;
											}
											if (control_min2 != null && !"".equals(control_min2) && !isOutOfRange) {
												double minResult = Double.parseDouble(control_min2);
												if (outOfRangeNumber != -1 && outOfRangeNumber < minResult) {
													setErrorInfo.append(text + ",");
													hasOutOfRange = true;
												}
											}
										}
									}
								} else {
									String msg = "请输入" + editText2.getTag(R.id.tag_title);
									Util.toastMessage(this, msg);
									flag2 = false;
									break;
								}
							} else {
								String msg = "请输入" + editText.getTag(R.id.tag_title);
								Util.toastMessage(this, msg);
								flag2 = false;
								break;
							}
						}
					}
				}
				// Shared limit check for non-edouble fields. For example, with max "120" and min
				// "60", a value of 130 adds the title once and skips the min test, while 50 passes
				// max and fails min. A -1 (empty) value is never flagged.
				if (formatCategory != null) {
					if (!"edouble".equals(formatCategory)) {
						if (control_max != null && !"".equals(control_max)) {
							double maxResult = Double.parseDouble((String) control_max);
							if (outOfRangeNumber != -1 && outOfRangeNumber > maxResult) {
								setErrorInfo.append(text + ",");
								hasOutOfRange = true;
							} else {
								isOutOfRange = false;
							}
						} else {
							isOutOfRange = false;
						}
						if (control_min != null && !"".equals(control_min) && !isOutOfRange) {
							double minResult = Double.parseDouble((String) control_min);
							if (outOfRangeNumber != -1 && outOfRangeNumber < minResult) {
								setErrorInfo.append(text + ",");
								hasOutOfRange = true;
							}
						}
					}
				}
			}
			// A failed required or unit check re-enables the button and stops before any XML is
			// built.
			if (!flag2) {
				setAddBtnEnabled(true);
				return;
			}
			builder = new StringBuilder();
			// The item id is the module name in lower case. The same value is used for the item
			// config type and for the visit config type (set twice).
			builder.append("<item id=\"" + BaseActivity.currentMedicine.getName().toLowerCase() + "\">");
			String unitId = "";
			// HashMap iteration order is not defined, so fields appear in the XML in hash order,
			// not screen order.
			for (Map.Entry<String, View> entry3 : viewArrayList.entrySet()) {
				String id = entry3.getKey();
				View mView = entry3.getValue();
				if (viewArray4 != null) {
					if (viewArray4.get(id) != null) {
						if (!viewArray4.get(id)) {
							continue;
						}
					}
				}
				try {
					if (EditText.class.isInstance(mView)) {
						EditText editText = (EditText) mView;
						setOtherField(editText);
						builder.append("<field ");
						builder.append("id=\"" + id + "\"");
						builder.append(" title=\"" + editText.getTag(R.id.tag_title) + "\"");
						if (editText.getTag(R.id.et_text_spiner_unit) != null) {
							TextView mSpinner = (TextView) editText
									.getTag(R.id.et_text_spiner_unit);
							if (mSpinner != null) {
								unitId = mSpinner.getText().toString();
							}
						} else {
							// The unit comes from the chosen picker text when there is one,
							// otherwise from the String tag; a null unit is written as an empty
							// attribute.
							unitId = (String) editText.getTag(R.id.tag_unit);
						}
						try {

							if (unitId == null) {
								builder.append(" unit=\"" + "" + "\">");
							} else {
								builder.append(" unit=\"" + unitId + "\">");
							}
							if (editText.getText().toString() != null && !"".equals(editText.getText().toString())) {
								this.valuesTag.add(1);
							} else {
								this.valuesTag.add(0);
							}
							// The value is HTML-encoded so characters such as < and & in user text
							// do not break the XML.
							builder.append(TextUtils.htmlEncode(editText.getText().toString()) + "</field>");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (TextView.class.isInstance(mView)) {
						TextView myEt = (TextView) mView;
						setOtherField(myEt);
						builder.append("<field ");
						builder.append("id=\"" + id + "\"");
						builder.append(" title=\"" + myEt.getTag(R.id.tag_title) + "\"");
						if (myEt.getTag(R.id.tag_unit) == null) {
							builder.append(" unit=\"" + "" + "\">");
						} else {
							builder.append(" unit=\"" + myEt.getTag(R.id.tag_unit) + "\">");
						}
						if (myEt.getText() != null) {
							if (myEt.getText().toString() != null && !"".equals(myEt.getText().toString())) {
								this.valuesTag.add(1);
								builder.append(TextUtils.htmlEncode(myEt.getText().toString()) + "</field>");
							} else {
								this.valuesTag.add(0);
								builder.append("</field>");
							}
						} else {
							this.valuesTag.add(0);
							builder.append("</field>");
						}

					} else if (LinearLayout.class.isInstance(mView)) {
						LinearLayout linearLayout = (LinearLayout) mView;
						String type = (String) linearLayout.getTag(R.id.et_text_type);
						// Saves the number as a double: boxes 3, 5 and 3 give 3.5 × 10^3, written
						// as "3500.0". If any box is empty, an empty field is written and counted
						// as 0 in valuesTag.
						if ("edouble".equals(type)) {
							View mParent = (View) linearLayout.getParent();
							EditText editText = (EditText) mParent.findViewById(R.id.et_text_first_value);
							EditText editText2 = (EditText) linearLayout.findViewById(R.id.et_text_ge_second_value);
							EditText editText3 = (EditText) linearLayout.findViewById(R.id.et_text_zs_thrid_value);
							builder.append("<field ");
							builder.append("id=\"" + id + "\"");
							builder.append(" title=\"" + linearLayout.getTag(R.id.tag_title)
									+ "\"");
							String edoubleUnit;
							try {
								TextView mSpinner = (TextView) linearLayout
										.getTag(R.id.tag_unit);
								if (mSpinner != null) {
									edoubleUnit = mSpinner.getText().toString();
								} else {
									edoubleUnit = null;
								}
							} catch (Exception e) {
								edoubleUnit = (String) linearLayout.getTag(R.id.tag_unit);
							}
							if (edoubleUnit == null) {
								builder.append(" unit=\"" + "" + "\">");
							} else {
								builder.append(" unit=\"" + edoubleUnit + "\">");
							}
							if (editText.getText().toString() != null && !"".equals(editText.getText().toString())) {
								if (editText2.getText().toString() != null
										&& !"".equals(editText2.getText().toString())) {
									if (editText3.getText().toString() != null
											&& !"".equals(editText3.getText().toString())) {
										String tempString = editText.getText().toString();
										tempString += ".";
										tempString += editText2.getText().toString();
										double result = Double.parseDouble(tempString);
										double resultValue = Double.parseDouble(editText3.getText().toString());
										result = result * Math.pow(10, resultValue);
										builder.append(result + "</field>");
										this.valuesTag.add(1);
									} else {
										builder.append("</field>");
										this.valuesTag.add(0);
									}
								} else {
									builder.append("</field>");
									this.valuesTag.add(0);
								}
							} else {
								builder.append("</field>");
								this.valuesTag.add(0);
							}
						} else {
							// A double field writes three elements: each box under its own
							// paragraph id, then the row under the parent id with "first/second",
							// for example "120/80". These are not counted in valuesTag.
							if ("double".equals(type)) {
								EditText editText = (EditText) linearLayout.findViewById(1);
								EditText editText2 = (EditText) linearLayout.findViewById(2);
								List<View> editText5 = new ArrayList<View>();
								editText5.add(editText);
								editText5.add(editText2);
								editText5.add(linearLayout);
								for (View mEditText : editText5) {
									String unit2 = (String) mEditText.getTag(R.id.tag_unit);
									String filedId = (String) mEditText.getTag(R.id.tag_id);
									String fieldText = (String) mEditText
											.getTag(R.id.tag_title);
									String tag2Value = "";
									if (EditText.class.isInstance(mEditText)) {
										EditText editText7 = (EditText) mEditText;
										if (editText7 != null) {
											if (editText7.getText().toString() != null) {
												tag2Value = editText7.getText().toString();
											} else {
												tag2Value = "";
											}
										} else {
											tag2Value = "";
										}
									} else if (LinearLayout.class.isInstance(mEditText)) {
										if (editText != null) {
											if (editText.getText().toString() != null) {
												tag2Value = editText.getText().toString();
											} else {
												tag2Value = "";
											}
										} else {
											tag2Value = "";
										}
										if (editText2 != null) {
											if (editText2.getText().toString() != null) {
												tag2Value += "/";
												tag2Value += editText2.getText().toString();
											}
										}
									}
									builder.append("<field ");
									builder.append("id=\"" + filedId + "\"");
									builder.append(" title=\"" + fieldText + "\"");
									if (unit2 == null) {
										builder.append(" unit=\"" + "" + "\">");
									} else {
										builder.append(" unit=\"" + unit2 + "\">");
									}

									if (tag2Value != null) {
										builder.append(tag2Value + "</field>");
									} else {
										builder.append("</field>");
									}
								}
							}
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			// If no written field had a value, the save stops with R.string.tips and the button is
			// enabled again.
			Iterator<Integer> iterator = valuesTag.iterator();
			boolean flag3 = true;
			while (iterator.hasNext()) {
				Integer t = iterator.next();
				if (t == 1) {
					flag3 = false;
					break;
				}
			}
			if (flag3) {
				Util.toastResource(this, R.string.tips);
				setAddBtnEnabled(true);
				return;
			}
			Log.d("short", builder.toString());
			// A new id for the Product; an edit replaces it with the record's existing
			// examineDataId below, so an edit keeps its id.
			String dingdingNo = Util.generateUuid();
			item = new Product();
			item.setId(dingdingNo);
			item.setCreateDate(BaseActivity.currentTime());
			item.setUpdateDate(BaseActivity.currentTime());
			item.setUserId(BaseActivity.loginUserId);
			item.setConfigType(BaseActivity.currentMedicine.getName().toLowerCase());
			item.setProjectId(BaseActivity.projectId);

			diagnosis2 = new Visit();
			diagnosis2.setConfigType(BaseActivity.currentMedicine.getName().toLowerCase());
			path = ApiUrls.setDataUrl;

			dataList = new ArrayList<BasicNameValuePair>();
			// The order of pairs matters: saveToLocal reads the third entry, which addDataToLocal
			// adds as "Data".
			dataList.add(new BasicNameValuePair(tokenKey, appKey));
			dataList.add(new BasicNameValuePair(deviceKey, platformCode));
			diagnosis2.setUserId(BaseActivity.loginUserId);
			diagnosis2.setConfigType(BaseActivity.currentMedicine.getName().toLowerCase());

			// 如果 appConfig 为空说明这是一条新纪录
			if (BaseActivity.appConfig == null) {
				diagnosis2.setExamineDataId(dingdingNo);
				item.setDataType("A");
				diagnosis2.setDataType("A");
			} else {
				// An edited record keeps its id as both the visit's examineDataId and the item
				// id. addDataToLocal reads "E" from the data type to decide between update and
				// insert.
				diagnosis2.setExamineDataId(BaseActivity.appConfig.getExamineDataId());
				item.setDataType("E");
				item.setId(BaseActivity.appConfig.getExamineDataId());
				diagnosis2.setDataType("E");
			}
			diagnosis2.setCreateDate(BaseActivity.currentTime());
			diagnosis2.setUpdateDate(BaseActivity.currentTime());
			diagnosis2.setProjectId(BaseActivity.projectId);

			// Out-of-range titles are joined into one warning; the dialog is given the name
			// addDataTransferMethod as its follow-up, and the button is enabled again while it is
			// shown.
			if (hasOutOfRange) {

				setErrorInfo.append("检查已超过正常值范围，建议您尽早去医院做进一步的检查");
				CustomDialog myCustomDialog = new CustomDialog(setErrorInfo.toString(),
						this, "温馨提示", 1, this, "addDataTransferMethod", null, null,
						null);
				myCustomDialog.show();
				setAddBtnEnabled(true);
				return;
			}
			addDataTransferMethod();
		} catch (Exception e) {
			Util.logError(CaseHistoryThreeInfoAddActivity.class, "addData", e);
			setAddBtnEnabled(true);
		}
	}

	/**
	 * Shows the loading dialog, then starts the photo and server path when HttpUtil.checkNetwork
	 * returns true, or saves locally otherwise. A failure re-enables the save button.
	 */
	public void addDataTransferMethod() {
		try {
			Util.showLoadingDialog(this, R.string.add_data_to_server);
			if (HttpUtil.checkNetwork(this)) {
				this.sendPhotoServerThenPatientsServer();
			} else {
				addDataToLocal();
			}
		} catch (Exception e) {
			setAddBtnEnabled(true);
			String msg = "CaseHistoryThreeInfoAddActivity---addDataTransferMethod" + e.getMessage();
			Log.d("error", msg);
		}

	}

	/**
	 * Closes the XML with the image list: new photo paths first, then those of the edited record,
	 * then </item>. The same text goes into the item data and the visit data. "E" records are
	 * updated by id, and all others are inserted.
	 */
	private void addDataToLocal() {
		try {
			String temp3;
			builder.append("<images id=\"c31184c4-30bb-4aa7-952d-eb45a4426f19\">");
			// existPhotoPaths is appended to photoPaths itself, so after this call photoPaths
			// holds both lists.
			photoPaths.addAll(existPhotoPaths);
			for (String string : photoPaths) {
				temp3 = "<img>" + string + "</img>";
				builder.append(temp3);
			}
			builder.append("</images>");
			builder.append("</item>");
			Log.d("builderbuilderbuilderbuilderbuilderbuilderbuilder", "" + builder);
			item.setData(builder.toString());
			diagnosis2.setData(builder.toString());
			ExamDao diagnosisDao = new ExamDao(this);
			if ("E".equals(diagnosis2.getDataType())) {// 修改
				diagnosisDao.update(diagnosis2.getExamineDataId(), HttpUtil.visitToMap(diagnosis2));
			} else {
				diagnosisDao.insert(diagnosis2);// 添加到本地
			}

			// Added third, after the token and device pairs, which is where saveToLocal reads it.
			dataList.add(new BasicNameValuePair("Data", Util.buildRecordJson(item)));

			saveToLocal(syncService, dataList, item.getDataType());
			// The handler is told that the local save finished, and the shared refreshing flag is
			// set for other screens.
			updateHandler.sendEmptyMessage(2);
			BaseActivity.refreshing = true;
		} catch (Exception e) {
			setAddBtnEnabled(true);
			String msg = "CaseHistoryThreeInfoAddActivity----addDataToLocal" + e.toString();
			Log.d("error", msg);
		}
	}

	/**
	 * A non-empty photoList starts PhotoUploadThread; otherwise the handler gets message 16 and no
	 * upload thread is started.
	 */
	private void sendPhotoServerThenPatientsServer() {
		try {
			if (photoList.size() != 0) {
				Thread mUploadThread = new PhotoUploadThread(this);
				mUploadThread.start();
			} else {
				updateHandler.sendEmptyMessage(16);
			}
		} catch (Exception e) {
			setAddBtnEnabled(true);
			String msg = "CaseHistoryThreeInfoAddActivity--SyncDataToLocal(SyncService syncService,"
					+ e.toString();
			Log.d("error", msg);
		}
	}

	/**
	 * Runs the submission on a new DataSubmitThread so network work stays off the UI thread.
	 */
	void startUpload(String path, List<BasicNameValuePair> nameValuePairs) {
		Thread t = new DataSubmitThread(this, nameValuePairs, path);
		t.start();
	}

	/**
	 * Queues a sync row. data holds the value of nameValuePairs.get(2), dataType the "A"/"E" data
	 * type and examineId the item id. The loading dialog is dismissed only when this succeeds.
	 */
	void saveToLocal(SyncDao syncService, List<BasicNameValuePair> nameValuePairs,
			String dataType) {
		// The row gets type "1", the current time, the project id and the examineId taken from
		// item, so item must be set before this call.
		try {
			UserProfile personalData = new UserProfile();
			personalData.setData(nameValuePairs.get(2).getValue());
			personalData.setType("1");
			personalData.setUpdateTime(BaseActivity.currentTime());
			personalData.setDataType(dataType);
			personalData.setProjectId(BaseActivity.projectId);
			personalData.setExamineId(item.getId());
			syncService.save(personalData);
			Util.dismissDialogIfShowing(this);
		} catch (Exception e) {
			String msg = "CaseHistoryThreeInfoAddActivity--SyncDataToLocal(SyncService syncService,"
					+ e.toString();
			Log.d("error", msg);
		}

	}

	public void sendHistoryBroadcast() {
		// The action string "histroy" must match the receiving filter exactly as spelled.
		Intent intent = new Intent("histroy");
		this.sendBroadcast(intent);
	}

	private void loadThumbnail(String path, ImageView myImageView) {
		// The path is set as the view's tag before the load is queued on the five-thread executor.
		myImageView.setTag(path);
		executor.submit(new ImageLoadRunnable(this, path, myImageView));
	}

	/**
	 * Looks in the memory cache, then the file cache, then downloads. A downloaded bitmap is saved
	 * to both caches, and one from the file cache is copied to memory. Any exception returns null.
	 */
	public Bitmap loadBitmap(String imageId) {
		Bitmap bitmap = null;
		try {
			MemoryCache memoryCache = new MemoryCache(this);
			ImageFileCache fileCache = new ImageFileCache();
			bitmap = memoryCache.getBitmap(imageId);
			if (bitmap == null) {
				bitmap = fileCache.getBitmap(imageId);
				if (bitmap == null) {
					bitmap = ImageDownloader.downloadBitmap(imageId);
					if (bitmap != null) {
						fileCache.saveBitmap(bitmap, imageId);
						memoryCache.putBitmap(imageId, bitmap);
					}
				} else {
					memoryCache.putBitmap(imageId, bitmap);
				}
			}
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	private void createF() {
		// mkdir creates only the YST folder itself, directly under external storage.
		String path1 = Environment.getExternalStorageDirectory().getPath() + File.separator
				+ "YST";
		File file = new File(path1);
		if (!file.exists()) {
			file.mkdir();
		}
	}

	/**
	 * Looks the save button up by id each time; a failed lookup is logged and the button state
	 * stays as it was.
	 */
	void setAddBtnEnabled(boolean status) {
		try {
			View mView = findViewById(R.id.home_case_history_three_btn_refresh);
			mView.setEnabled(status);
		} catch (Exception e) {
			Util.logError(CaseHistoryThreeInfoAddActivity.class, "setAddBtnEnabled", e);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics SDK session is opened here and closed in onPause; the calls are paired.
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		// Clears the photo data, closes both DAOs and unregisters the receiver registered in
		// onCreate.
		photoPaths.clear();
		photoList.clear();
		syncService.close();
		optionLoader.closeDatabase();
		// Resetting appConfig makes the next opening of this screen a new record, with title "添加"
		// and data type "A", unless a caller sets it again.
		BaseActivity.appConfig = null;
		unregisterReceiver(brocastToFlieManagerActivity);
		super.onDestroy();
	}

}
