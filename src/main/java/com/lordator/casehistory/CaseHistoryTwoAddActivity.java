/*
 * Builds a form at runtime from the inherited selectedEntity's prescription sections, validates
 * it, and posts it as an XML-like string. onCreate inflates the layout and adds one labelled row
 * per section, with an input chosen by the section's type. Each input is recorded in fieldViews
 * under the section title, a save button is appended, and only then are the content view set and
 * listeners bound. Tapping save checks every stored input for emptiness; if all are filled,
 * submitForm builds the request parameters and starts CaseHistoryTwoLoadThread. A date picker is
 * created in onCreateDialog for the DATE_DIALOG id and reports to dateListener.
 */
package com.lordator.casehistory;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xshmha.model.Article;
import com.lordator.xshmha.model.Patient;
import com.lordator.xshmha.model.ProcessSection;
import com.lordator.app.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 病例管理 添加界面
 */
public class CaseHistoryTwoAddActivity extends BaseActivity implements OnClickListener {
    private Button backButton;
    private Button submitButton;
    private Patient currentCase;
    /**
     * Section list taken from the selected entity; section holds the entry being built in the
     * onCreate loop.
     */
    private List<Article> sections;
    private Article section;
    private HashMap<String, View> fieldViews;
    /**
     * Reassigned for each view added. addView keeps the params object it is given, so fresh
     * objects are made instead of mutating one already in use.
     */
    private LayoutParams matchWrapParams, wrapParams;
    Toast toast;
    /**
     * Points to the most recently built date input. With several date sections, only the last one
     * stays referenced here.
     */
    EditText lastEditText;
    int pickedYear, pickedDay, pickedMonth;
    String statusText;
    //时间控件
    private static final int DATE_DIALOG = 7030001;
    /**
     * Captured when the activity is constructed, so the date picker opens on that day.
     */
    private Calendar calendar = Calendar.getInstance();
    private DatePickerDialog datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so rows can be added before it becomes the content view at the
        // end of onCreate.
        View view = LayoutInflater.from(this).inflate(
                R.layout.home_case_history_two_add, null);
        // Maps each section title to its input view. Every input is put here, so each is checked
        // on save and sent in the request.
        fieldViews = new HashMap<String, View>();
        LinearLayout prescriptionView = (LinearLayout) view
                .findViewById(R.id.home_case_history_two_add_info_ll);
        // bindListeners expects submitButton, which is created only when the entity and its
        // prescription list are both non-null.
        if (selectedEntity != null) {
            currentCase = selectedEntity;
            if (currentCase.getPrescriptions() != null) {
                sections = currentCase.getPrescriptions();
                // Types other than the five handled get a label row but no input and no fieldViews
                // entry, so they are neither checked nor sent. A repeated title replaces the
                // earlier entry in fieldViews. The earlier input stays on screen but is left out
                // of validation and the request.
                for (int i = 0; i < sections.size(); i++) {
                    section = sections.get(i);
                    // Null sections are skipped so one empty entry does not stop the rest of the
                    // form.
                    if (section == null)
                        continue;
                    // title keys fieldViews and is sent as the field id. subTitle is the visible
                    // label and the field's title attribute. image gives the input type, and icon
                    // gives the unit text.
                    String title = section.getTitle();
                    String subTitle = section.getSubtitle();
                    String type = section.getImage();
                    String unit = section.getIcon();
                    List<String> status = new ArrayList<String>();
                    for (int j = 0; j < section.getParagraphs().size(); j++) {
                        // Each paragraph is cast to ProcessSection. Its status strings become the
                        // spinner choices, in list order.
                        status.add(((ProcessSection) section.getParagraphs().get(j)).getStatus());
                    }
                    LinearLayout contentLayout = new LinearLayout(this);
                    // The background depends on type and unit. An areatext without a unit gets
                    // info_verification_my2, centered horizontally. Any other section without a
                    // unit gets info_verification_my, centered vertically. A section with a unit
                    // gets no background here.
                    if (type != null && type.equals("areatext") && (unit == null || unit.equals(""))) {
                        contentLayout.setBackgroundResource(R.drawable.info_verification_my2);
                        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    } else if (unit == null || unit.equals("")) {
                        contentLayout
                                .setBackgroundResource(R.drawable.info_verification_my);
                        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
                    }
                    contentLayout.setOrientation(LinearLayout.HORIZONTAL);
                    contentLayout.setPadding(dp2px(this, 10), 0,
                            dp2px(this, 10), 0);
                    matchWrapParams = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    matchWrapParams.setMargins(0, dp2px(this, 5), 0, dp2px(this, 5));
                    prescriptionView.addView(contentLayout, matchWrapParams);

                    TextView titleView = new TextView(this);
                    titleView.setText(subTitle + "：");
                    wrapParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    contentLayout.addView(titleView, wrapParams);
                    // Date input is not focusable, so a tap goes to its click listener instead of
                    // opening the keyboard.
                    if ("date".equals(type)) {//点击时间
                        lastEditText = new EditText(this);
                        lastEditText.setGravity(Gravity.CENTER_VERTICAL);
                        lastEditText.setBackgroundColor(getResources().getColor(R.color.Transparent));//背景透明色
                        lastEditText.setPadding(dp2px(this, 10), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1));
                        lastEditText.setFocusable(false);
                        lastEditText.setTextSize(15);

                        lastEditText.setOnClickListener(new CaseHistoryTwoDialogClickListener(this));

                        matchWrapParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        contentLayout.setFocusable(true);
                        contentLayout.setFocusableInTouchMode(true);
                        contentLayout.addView(lastEditText, matchWrapParams);//添加
                        // Every input carries its label under R.id.tag_title. The validation
                        // toasts and the submitted title attribute read it back.
                        lastEditText.setTag(R.id.tag_title, subTitle);
                        fieldViews.put(title, lastEditText);
                    } else if ("select".equals(type) || "checkbox".equals(type)) {
                        Spinner spinner = new Spinner(this);
                        spinner.setPadding(dp2px(this, 10), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1));
                        spinner.setGravity(Gravity.CENTER_VERTICAL);
                        spinner.setBackgroundColor(getResources().getColor(R.color.Transparent));
                        if (status != null) {
                            // status is a fresh list and so never null. An empty list gives a
                            // spinner with no selected item, which then fails validation.
                            String[] statusArray = (String[]) status.toArray(new String[status.size()]);
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, statusArray);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner.setAdapter(adapter);
                            spinner.setVisibility(View.VISIBLE);
                            spinner.setOnItemSelectedListener(new CaseHistoryTwoItemSelectedListener(this));
                        }
                        matchWrapParams = new LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        contentLayout.addView(spinner, matchWrapParams);
                        spinner.setTag(R.id.tag_title, subTitle);
                        fieldViews.put(title, spinner);
                    } else if ("text".equals(type)) {//文本框
                        EditText contentView = new EditText(this);
                        contentView.setBackgroundColor(getResources().getColor(R.color.Transparent));//透明
                        contentView.setHint("");
                        contentView.setGravity(Gravity.CENTER_VERTICAL);
                        contentView.setSingleLine(true);
                        contentView.setTextSize(15);
                        matchWrapParams = new LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        contentLayout.addView(contentView, matchWrapParams);
                        contentView.setTag(R.id.tag_title, subTitle);
                        fieldViews.put(title, contentView);
                    } else if ("number".equals(type)) {//数字
                        LinearLayout unitLayout = new LinearLayout(this);
                        unitLayout.setOrientation(LinearLayout.HORIZONTAL);
                        matchWrapParams = new LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        contentLayout.addView(unitLayout, matchWrapParams);

                        EditText contentView = new EditText(this);
                        contentView
                                .setBackgroundResource(R.drawable.info_verification_my);
                        contentView.setHint("");
                        contentView.setGravity(Gravity.CENTER_VERTICAL);
                        contentView.setSingleLine(true);
                        contentView.setTextSize(15);
                        // The input's 500 px base width and weight 4, against the unit label's
                        // weight 1, split any leftover row width 4 to 1.
                        wrapParams = new LayoutParams(500,
                                LayoutParams.WRAP_CONTENT, 4);
                        unitLayout.addView(contentView, wrapParams);
                        contentView.setTag(R.id.tag_title, subTitle);
                        fieldViews.put(title, contentView);

                        TextView unitView = new TextView(this);
                        unitView.setText(unit);
                        unitView.setGravity(Gravity.LEFT);
                        unitView.setSingleLine(true);
                        unitView.setEllipsize(TextUtils.TruncateAt.END);
                        wrapParams = new LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT, 1);
                        wrapParams.setMargins(dp2px(this, 5), 0, 0, 0);

                        unitLayout.addView(unitView, wrapParams);
                    } else if ("areatext".equals(type)) {//字段
                        // Multi-line text is limited to three visible lines. Without a unit, this
                        // row got the info_verification_my2 background above.
                        EditText contentView = new EditText(this);
                        contentView.setBackgroundColor(getResources().getColor(R.color.Transparent));
                        contentView.setHint("");
                        contentView.setGravity(Gravity.CENTER_VERTICAL);
                        contentView.setMaxLines(3);
                        contentView.setTextSize(15);
                        matchWrapParams = new LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        contentLayout.addView(contentView, matchWrapParams);
                        contentView.setTag(R.id.tag_title, subTitle);
                        fieldViews.put(title, contentView);
                    }
                }
                submitButton = new Button(this);
                submitButton.setBackgroundResource(R.drawable.submitbg);
                // onClick's second case matches this fixed id, so changing one requires changing
                // the other.
                submitButton.setId(30010556);
                submitButton.setGravity(Gravity.CENTER);
                submitButton.setText("保 存");
                submitButton.setTextColor(getResources().getColor(R.color.white));
                submitButton.setTextSize(20);
                submitButton.setVisibility(View.VISIBLE);
                matchWrapParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                matchWrapParams.setMargins(0, dp2px(this, 5), 0, dp2px(this, 5));
                prescriptionView.addView(submitButton, matchWrapParams);
            }
        }
        // Set only after all rows are added. bindViews must follow, because the activity's
        // findViewById searches the content view.
        setContentView(view);
        bindViews();
        bindListeners();
    }

    /**
     * Created when the activity is constructed and passed to the DatePickerDialog in
     * onCreateDialog, which calls it with the chosen date.
     */
    private DatePickerDialog.OnDateSetListener dateListener = new CaseHistoryTwoDateSetListener(this);

    Handler handler = new CaseHistoryTwoAddHandler(this);

    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Starts at the Calendar date captured at construction. Calendar.MONTH is zero-based,
            // the same convention DatePickerDialog uses for its month.
            case DATE_DIALOG:
                datePicker = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                return datePicker;
            default:
                return null;
        }
    }

    boolean submitting = false;
    private void bindViews() {
        backButton = (Button) findViewById(R.id.home_case_history_two_add_btn_back);

    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_case_history_two_add_btn_back:
                finish();
                break;
            case 30010556:
                // any empty field blocks the submit
                boolean flag = !fieldViews.isEmpty();
                // flag starts false when the map is empty, so a form with no inputs never submits.
                // The loop does not stop at the first empty field: if fields labelled A and B are
                // both empty, two toasts are shown, each replacing the toast field.
                for (Map.Entry<String, View> entry : fieldViews.entrySet()) {
                    if (EditText.class.isInstance(entry.getValue())) {
                        EditText view1 = (EditText) entry.getValue();
                        if (view1.getText().toString().equals("") || view1.getText().toString() == null) {
                            flag = false;
                            toast = Toast.makeText(this, view1.getTag(R.id.tag_title) + "内容不能为空！", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else if (Spinner.class.isInstance(entry.getValue())) {
                        Spinner view2 = (Spinner) entry.getValue();
                        // A spinner counts as empty when nothing is selected or its selected
                        // status string is empty.
                        if (view2.getSelectedItem() == null || view2.getSelectedItem().toString().equals("")) {
                            flag = false;
                            toast = Toast.makeText(this, view2.getTag(R.id.tag_title) + "内容不能为空！", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }
                if (flag) {
                    submitForm();
                }
                break;
        }
    }

    private void submitForm() {
        // Returns before any progress dialog is shown when HttpUtil.checkNetwork reports false.
        if (!HttpUtil.checkNetwork(this)) {
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交...");
        progressDialog.show();
        // appKey goes in the token query parameter after the inherited websiteUrl.
        String url = websiteUrl + "User/SetTherapyInfo/?token=" + appKey;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // loginUserId and projectId are inherited fields, sent as userID and projectid.
        params.add(new BasicNameValuePair("userID", loginUserId));
        params.add(new BasicNameValuePair("projectid", projectId));

        // Builds markup such as <item id="N"><field id="t1" title="Weight"
        // unit="">5&amp;6</field></item> for entity name N, section title t1, label Weight and
        // typed value 5&6. Fields follow HashMap iteration order, not their order on screen.
        StringBuilder dataBuilder = new StringBuilder();
        dataBuilder.append("<item id=\"" + selectedEntity.getName() + "\">");
        for (Map.Entry<String, View> entry : fieldViews.entrySet()) {
            String fieldId = entry.getKey();
            if (EditText.class.isInstance(entry.getValue())) {
                EditText field = (EditText) entry.getValue();
                dataBuilder.append("<field ");
                dataBuilder.append("id=\"" + fieldId + "\"");
                dataBuilder
                        .append(" title=\"" + field.getTag(R.id.tag_title)
                                + "\"");
                // unit comes from the R.id.tag_unit tag, and an empty unit attribute is written
                // when that tag is absent.
                if (field.getTag(R.id.tag_unit) == null) {
                    dataBuilder.append(" unit=\"\">");
                } else {
                    dataBuilder.append(" unit=\"" + field.getTag(R.id.tag_unit)
                            + "\">");
                }
                // Typed text goes through TextUtils.htmlEncode so characters such as < and & do
                // not break the markup.
                dataBuilder.append(TextUtils.htmlEncode(field.getText().toString()) + "</field>");

            } else if (Spinner.class.isInstance(entry.getValue())) {
                Spinner field = (Spinner) entry.getValue();

                dataBuilder.append("<field ");
                dataBuilder.append("id=\"" + fieldId + "\"");
                dataBuilder.append(" title=\"" + field.getTag(R.id.tag_title)
                        + "\"");
                if (field.getTag(R.id.tag_unit) == null) {
                    dataBuilder.append(" unit=\"\">");
                } else {
                    dataBuilder.append(" unit=\"" + field.getTag(R.id.tag_unit)
                            + "\">");
                }
                // The value is the selected status string. Validation has already required a
                // non-null selection.
                dataBuilder.append(field.getSelectedItem().toString()
                        + "</field>");
            }
        }
        dataBuilder.append("</item>");
        params.add(new BasicNameValuePair("data", dataBuilder.toString()));
        // ConfigType repeats the entity name that is also used as the item id.
        params.add(new BasicNameValuePair("ConfigType", selectedEntity.getName()));
        // Started with start(), so posting url and params happens apart from the UI thread that
        // built them.
        final CaseHistoryTwoLoadThread loadThread = new CaseHistoryTwoLoadThread(this, url, params);
        loadThread.start();
    }

    /**
     * 统计时长
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(getApplicationContext());
    }

    /**
     * Each onResume report has its matching onPause report here, so the screen's time is measured
     * between the two.
     */
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }
}
