/*
 * Lists the follow-up reminders of the current project and keeps them in step with the server.
 * onCreate builds the views, the FollowUpDao and both adapters, then calls reloadData, which
 * reaches loadReminders. loadReminders either starts FetchTask or rebuilds Util.syncedList
 * straight from the database. FetchTask sends the per-project last-sync date, applies the server's
 * deletions, updates and inserts, rebuilds the list and stores a new last-sync date. Adding and
 * editing go through RemindAddActivity, and a RESULT_OK reply reloads everything, as does each
 * finished DeleteTask. State is shared through static fields of Util and BaseActivity: projectId,
 * editMode, startCalendar, followUpAlarmOn and errorToastEnabled.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.consult.adapter.ReminderDateComparator;
import com.lordator.xshmha.db.FollowUpDao;
import com.lordator.xshmha.db.SyncDao;
import com.lordator.xshmha.model.PersonName;
import com.lordator.xshmha.model.Resident;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.RemindAddService;
import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows follow-up reminders for the project held in BaseActivity.projectId. When online, it merges
 * server additions, updates and deletions into the local database. When offline, it rebuilds the
 * list from that database. Each reminder whose getStatus() equals "1" gets its time and title
 * stored in preferences and a RemindAddService start. The list is backed by the shared static
 * Util.syncedList.
 */
public class RemindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate, so it points at the most recently created instance.
     */
    static Context appContext;
    private TextView titleView;
    private Button backButton;
    private Button refreshButton;
    private RelativeLayout listLayout;
    private RelativeLayout emptyLayout;
    private LayoutInflater inflater;
    private ListView listView;
    private VisitAdapter visitAdapter;
    private ReminderAdapter reminderAdapter;
    /**
     * Snapshot of every follow-up row, taken at the start of each loadReminders and used only to
     * refill Util.pendingList.
     */
    private List<Resident> allReminders;
    /**
     * JSON text of the one-element array that buildReminderJson leaves behind; it is reset on each
     * call.
     */
    String recordsJsonText;
    private JSONArray recordsJson;
    private JSONObject deleteJson;
    private JSONObject recordJson;
    private Cursor visitCursor;
    private Cursor reminderCursor;
    private List<String> dateList;
    private List<String> timeList;
    private List<String> titleList;
    private List<String> subjectList;
    private List<String> pendingDates;
    private List<String> pendingTimes;
    private List<String> pendingTitles;
    private List<String> pendingSubjects;
    /**
     * Replaced in onFetchResult by the database rows read after server deletions; the merge
     * matches server IDs against this list.
     */
    private List<Resident> storedReminders;
    /**
     * Holds the reminders inserted during the current fetch. onPreExecute clears it so earlier
     * inserts are not listed twice.
     */
    private List<Resident> fetchedReminders;
    /**
     * Target of the offline-path date parses. A failed parse leaves the previous value in place.
     */
    private Date parsedDate = null;
    Date lastDate = null;
    /**
     * Reminder table access used for reads, inserts, updates by remind ID and deletes by remind
     * ID.
     */
    FollowUpDao database;
    SyncDao visitDatabase;
    /**
     * Stores each active reminder's remind time under its getId() plus "ttime4"; opened on every
     * loadReminders.
     */
    SharedPreferences ttimeSp;
    /**
     * Holds the single key "followUpIDSP", which is rewritten for each active reminder.
     */
    SharedPreferences followUpSp;
    /**
     * Opened through the application context; stores each active reminder's subject under its
     * getId() plus "titlename".
     */
    SharedPreferences titleSp;
    private String lastResult;
    Toast toast;
    int pendingCount;
    int requestCode;
    /**
     * Form body that DeleteTask posts. It must be filled before a DeleteTask is executed, since
     * the task reads it from the background thread.
     */
    List<BasicNameValuePair> requestParams;
    /**
     * Written by ReminderAdapter.getView for every row drawn, so it reflects the status of the
     * last row rendered, not of any chosen reminder.
     */
    boolean checked;

    /**
     * Both lists exist before any fetch, because FetchTask.onPreExecute clears fetchedReminders
     * and onFetchResult clears storedReminders before replacing it.
     */
    public RemindActivity() {
        this.storedReminders = new ArrayList<Resident>();
        this.fetchedReminders = new ArrayList<Resident>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.remind);
        this.titleView = (TextView) this.findViewById(R.id.title_font);
        this.titleView.setText(R.string.suifangtixing);
        this.titleView.setVisibility(View.VISIBLE);
        this.backButton = (Button) this.findViewById(R.id.home_case_history_three_btn_back);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to its minimum size first.
        final Drawable d = this.getResources().getDrawable(R.drawable.back);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        this.backButton.setCompoundDrawables(d, null, null, null);
        this.backButton.setVisibility(View.VISIBLE);
        // Despite its field name, this button carries the add icon, and onClick opens
        // RemindAddActivity in add mode.
        this.refreshButton = (Button) this.findViewById(R.id.home_case_history_three_btn_refresh);
        final Drawable d2 = this.getResources().getDrawable(R.drawable.add);
        d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());
        this.refreshButton.setCompoundDrawables(d2, null, null, null);
        this.refreshButton.setVisibility(View.VISIBLE);
        this.listView = (ListView) this.findViewById(R.id.remind_lv);
        this.listLayout = (RelativeLayout) this.findViewById(R.id.oneBG);
        this.emptyLayout = (RelativeLayout) this.findViewById(R.id.twoBG);
        this.inflater = LayoutInflater.from(this);
        RemindActivity.appContext = this;
        // The DAO and both adapters must exist before reloadData, because loadReminders reads the
        // database and binds reminderAdapter on the offline path.
        this.database = new FollowUpDao(this);
        this.visitDatabase = new SyncDao(this);
        this.visitAdapter = new VisitAdapter();
        this.reminderAdapter = new ReminderAdapter();
        // Listeners are bound after the first load has started. The online load finishes later, in
        // FetchTask.onPostExecute.
        this.reloadData();
        this.bindListeners();
    }

    /**
     * Single reload entry shared by onCreate, onActivityResult and DeleteTask, each of which
     * triggers a full rebuild of the list.
     */
    final void reloadData() {
        loadReminders();
    }

    /**
     * Parses a slash date-time and keeps only hours and minutes, for example "2015/03/07 14:05:30"
     * gives "14:05". Dash input fails with java.text.ParseException.
     */
    private String toHourMinuteSlash(final String str) throws ParseException, java.text.ParseException {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        final Date date = sdf.parse(str);
        final SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        return sdf2.format(date);
    }

    /**
     * Same as the slash version for server-style input, for example "2015-03-07 14:05:30" gives
     * "14:05".
     */
    private String toHourMinuteDash(final String str) throws ParseException, java.text.ParseException {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final Date date = sdf.parse(str);
        final SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        return sdf2.format(date);
    }

    /**
     * Converts slash input to a dash date, for example "2015/03/07 14:05:30" gives "2015-03-07";
     * the time part is dropped.
     */
    private String toDateSlash(final String str) throws ParseException, java.text.ParseException {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        final Date date = sdf.parse(str);
        final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        return sdf2.format(date);
    }

    /**
     * Keeps the date of a dash date-time, for example "2015-03-07 14:05:30" gives "2015-03-07".
     * FetchTask uses it on the server's VisitTime.
     */
    private String toDateDash(final String str) throws ParseException, java.text.ParseException {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final Date date = sdf.parse(str);
        final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        return sdf2.format(date);
    }

    /**
     * Both buttons share onClick, which tells them apart by view id.
     */
    private void bindListeners() {
        this.backButton.setOnClickListener(this);
        this.refreshButton.setOnClickListener(this);
    }

    /**
     * The key is the current projectId, so each project keeps its own last-sync date and switching
     * projects does not reset another's.
     */
    private void saveLastDate(final String lastDate) {
        final SharedPreferences.Editor ed = this.getSharedPreferences("remind_last_date", Context.MODE_APPEND).edit();
        ed.putString(BaseActivity.projectId, lastDate);
        ed.apply();
        ed.commit();
    }

    /**
     * A project with no saved date yet sends this default, so its first fetch asks from that point
     * onward.
     */
    private String getLastDate() {
        return this.getSharedPreferences("remind_last_date", Context.MODE_APPEND).getString(BaseActivity.projectId, "2001-01-01 00:00:00");
    }

    private void loadReminders() {
        this.ttimeSp = this.getSharedPreferences("ttime4", Context.MODE_PRIVATE);
        this.followUpSp = this.getSharedPreferences("followUpID_SP", Context.MODE_PRIVATE);
        this.titleSp = this.getApplicationContext().getSharedPreferences("Remind_TitleNameUtil", Context.MODE_PRIVATE);
        // pendingList is filled from this snapshot and is separate from Util.syncedList, which the
        // adapter shows.
        this.allReminders = this.database.getAllFollowUps();
        // pendingItems is rebuilt from scratch on every load. Only reminders whose getProjectId()
        // is non-null and equals the current project are kept.
        Util.pendingList.clear();
        for (int k = 0; k < this.allReminders.size(); ++k) {
            if (this.allReminders.get(k).getProjectId() != null && this.allReminders.get(k).getProjectId().equals(BaseActivity.projectId)) {
                Util.pendingList.add(this.allReminders.get(k));
            }
        }
        if (Util.pendingList.size() < 0) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.listLayout.setVisibility(View.INVISIBLE);
        }
        // Online, everything after this point happens asynchronously in FetchTask. Offline, the
        // list is rebuilt here from the database alone.
        if (HttpUtil.checkNetwork(this)) {
            // The space in the last-sync date becomes '+', so "2001-01-01 00:00:00" is sent as
            // "2001-01-01+00:00:00", which form decoding reads as a space. Query parameters are
            // device, token, Userid, projectid and Lastdate.
            final String remindurl = String.valueOf(websiteUrl) + "VisitRemind/Index/?device=" + BaseActivity.platformCode + "&token=" + BaseActivity.appKey + "&Userid=" + loginUserId + "&projectid=" + BaseActivity.projectId + "&Lastdate=" + this.getLastDate().replace(' ', '+');
            Log.e("疾病ID", new StringBuilder(String.valueOf(BaseActivity.projectId)).toString());
            // the token is masked before the request URL is logged
            Log.e("从服务器上获取随访提醒的数据", remindurl.replaceFirst("&token=[^&]*", "&token=***"));
            Log.e("从服务器上获取随访提醒的数据", new StringBuilder(String.valueOf(remindurl.length())).toString());
            // The URL travels as the first params element; doInBackground casts the params array
            // back to String[].
            new FetchTask().execute(new String[] { remindurl });
        }
        else {
            // offline: rebuild the list from the local database and reschedule active reminders
            if (Util.syncedList.size() == 0) {
                List<Resident> tmpSyncedItems = new ArrayList<Resident>();
                tmpSyncedItems = this.database.getAllFollowUps();
                for (int j = 0; j < tmpSyncedItems.size(); ++j) {
                    if (tmpSyncedItems.get(j).getProjectId() != null && tmpSyncedItems.get(j).getProjectId().equals(BaseActivity.projectId)) {
                        Util.syncedList.add(tmpSyncedItems.get(j));
                        // Only status "1" counts as active. Other reminders are listed but get no
                        // preferences entry and no service start.
                        if (tmpSyncedItems.get(j).getStatus().equals("1")) {
                            // Set to true whenever an active reminder is found; this method never
                            // sets it back to false.
                            BaseActivity.followUpAlarmOn = true;
                            // Key example: a reminder whose getId() is "12" stores its remind time
                            // under "12ttime4".
                            this.ttimeSp.edit().putString(String.valueOf(tmpSyncedItems.get(j).getId()) + "ttime4", tmpSyncedItems.get(j).getRemindTime()).commit();
                            this.titleSp.edit().putString(String.valueOf(tmpSyncedItems.get(j).getId()) + "titlename", tmpSyncedItems.get(j).getSubject()).commit();
                            // As on the online path, this key ends up holding the ID of the last
                            // active reminder processed.
                            this.followUpSp.edit().putString("followUpIDSP", tmpSyncedItems.get(j).getId()).commit();
                            // Each active reminder gets its own service start, carrying its alarm
                            // value as request code and its ID.
                            final Intent subReminderIntent = new Intent(this, RemindAddService.class);
                            subReminderIntent.putExtra("requestCodeFollowUp", tmpSyncedItems.get(j).getAlarm());
                            subReminderIntent.putExtra("followUpID", tmpSyncedItems.get(j).getId());
                            // parse reads only the prefix it needs, so "2015-03-07" plus "14:05"
                            // plus ":00" becomes "2015-03-07 14:05:00" and parses as 14:05, with
                            // the trailing seconds ignored.
                            final SimpleDateFormat savedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            try {
                                this.parsedDate = savedFormat.parse(String.valueOf(tmpSyncedItems.get(j).getVisitDate()) + " " + tmpSyncedItems.get(j).getVisitTime() + ":00");
                            }
                            catch (ParseException e) {
                                e.printStackTrace();
                            }
                            catch (java.text.ParseException e2) {
                                e2.printStackTrace();
                            }
                            // The parsed date passes through the shared BaseActivity.startCalendar
                            // and is formatted back, so the dateTime extra looks like "2015-03-07
                            // 14:05". The getTimeInMillis return value is discarded.
                            BaseActivity.startCalendar.setTime(this.parsedDate);
                            BaseActivity.startCalendar.getTimeInMillis();
                            final Date dateTime = BaseActivity.startCalendar.getTime();
                            final String next = savedFormat.format(dateTime);
                            subReminderIntent.putExtra("dateTime", next);
                            this.startService(subReminderIntent);
                        }
                    }
                }
                // Shows the list only when at least one reminder of this project was found,
                // otherwise the empty layout.
                if (Util.syncedList != null && Util.syncedList.size() > 0) {
                    this.listLayout.setVisibility(View.VISIBLE);
                    this.emptyLayout.setVisibility(View.INVISIBLE);
                }
                else {
                    Util.syncedList.clear();
                    this.emptyLayout.setVisibility(View.VISIBLE);
                    this.listLayout.setVisibility(View.INVISIBLE);
                }
            }
            else {
                // Clearing first keeps rows from an earlier load or another project out of the
                // rebuilt list.
                Util.syncedList.clear();
                List<Resident> tmpSyncedItems = new ArrayList<Resident>();
                tmpSyncedItems = this.database.getAllFollowUps();
                new Intent(this, RemindAddService.class);
                for (int i = 0; i < tmpSyncedItems.size(); ++i) {
                    if (tmpSyncedItems.get(i).getProjectId() != null && tmpSyncedItems.get(i).getProjectId().equals(BaseActivity.projectId)) {
                        Util.syncedList.add(tmpSyncedItems.get(i));
                        if (tmpSyncedItems.get(i).getStatus().equals("1")) {
                            BaseActivity.followUpAlarmOn = true;
                            this.ttimeSp.edit().putString(String.valueOf(tmpSyncedItems.get(i).getId()) + "ttime4", tmpSyncedItems.get(i).getRemindTime()).commit();
                            this.titleSp.edit().putString(String.valueOf(tmpSyncedItems.get(i).getId()) + "titlename", tmpSyncedItems.get(i).getSubject()).commit();
                            this.followUpSp.edit().putString("followUpIDSP", tmpSyncedItems.get(i).getId()).commit();
                            final Intent subReminderIntent = new Intent(this, RemindAddService.class);
                            subReminderIntent.putExtra("requestCodeFollowUp", tmpSyncedItems.get(i).getAlarm());
                            subReminderIntent.putExtra("followUpID", tmpSyncedItems.get(i).getId());
                            final SimpleDateFormat savedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            try {
                                this.parsedDate = savedFormat.parse(String.valueOf(tmpSyncedItems.get(i).getVisitDate()) + " " + tmpSyncedItems.get(i).getVisitTime() + ":00");
                            }
                            catch (ParseException e3) {
                                e3.printStackTrace();
                            }
                            catch (java.text.ParseException e4) {
                                e4.printStackTrace();
                            }
                            BaseActivity.startCalendar.setTime(this.parsedDate);
                            final Date dateTime2 = BaseActivity.startCalendar.getTime();
                            final String next2 = savedFormat.format(dateTime2);
                            subReminderIntent.putExtra("dateTime", next2);
                            this.startService(subReminderIntent);
                        }
                    }
                }
                // In this branch the list layout is shown even when the rebuilt list comes out
                // empty.
                this.listLayout.setVisibility(View.VISIBLE);
                this.emptyLayout.setVisibility(View.INVISIBLE);
            }
            // Sorted in the order ReminderDateComparator defines before the adapter redraws, so
            // list positions match the sorted order that editReminder indexes.
            Collections.sort(Util.syncedList, new ReminderDateComparator());
            this.reminderAdapter.notifyDataSetChanged();
            this.listView.setAdapter(this.reminderAdapter);
        }
    }

    /**
     * Opens RemindAddActivity in edit mode with every field of the reminder at index i of
     * Util.syncedList, so i must be a valid index there. The extra keys must match the ones
     * RemindAddActivity reads.
     */
    public void editReminder(final int i) {
        BaseActivity.editMode = true;
        final Resident re = Util.syncedList.get(i);
        final String id = re.getId();
        final String subject = re.getSubject();
        final String visitDate = re.getVisitDate();
        final String visitTime = re.getVisitTime();
        final String remindTime = re.getRemindTime();
        final String contents = re.getContents();
        final String alarm = re.getAlarm();
        final String createDate = re.getCreateDate();
        final String updateDate = re.getUpdateDate();
        final String createUser = re.getCreateUser();
        // getRowId is sent under the "position" extra, which is the row id and not the list
        // position i.
        final int position = re.getRowId();
        final String status = re.getStatus();
        // Request code 0; onActivityResult ignores the code and reloads on RESULT_OK.
        final Intent data = new Intent(this, RemindAddActivity.class);
        data.putExtra("id0", id);
        data.putExtra("title1", subject);
        data.putExtra("day2", visitDate);
        data.putExtra("time3", visitTime);
        data.putExtra("ttime4", remindTime);
        data.putExtra("item5", contents);
        data.putExtra("requestCodeFollowUp2", alarm);
        data.putExtra("Createdate", createDate);
        data.putExtra("UpdateDate", updateDate);
        data.putExtra("CreateUser", createUser);
        data.putExtra("position", position);
        data.putExtra("Status", status);
        this.startActivityForResult(data, 0);
    }

    /**
     * The list position goes to the positive-button listener and cancel goes to
     * RemindCancelListener. The dialog itself changes no data.
     */
    public void confirmDeleteReminder(final int i) {
        new AlertDialog.Builder(this).setTitle("警告").setMessage("确定要删除吗?").setPositiveButton("确定", new RemindDeleteConfirmListener(this, i)).setNegativeButton("取消", new RemindCancelListener(this)).show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancelled add or edit leaves the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            this.reloadData();
        }
    }

    @Override
    public void onClick(final View view) {
        // Any view other than the two header buttons is ignored.
        switch (view.getId()) {
            case R.id.home_case_history_three_btn_back: {
                // finish runs first and Util.activityExit then receives this finishing activity.
                this.finish();
                Util.activityExit(this);
                break;
            }
            case R.id.home_case_history_three_btn_refresh: {
                // editMode false marks add mode; editReminder and editVisit set it to true before
                // opening the same screen.
                BaseActivity.editMode = false;
                // The result comes back to onActivityResult, which reloads only on RESULT_OK.
                this.startActivityForResult(new Intent(this, RemindAddActivity.class), 0);
                break;
            }
        }
    }

    /**
     * Edits an entry from Util.entryList, whose getVisitDateTime() is expected as
     * "yyyy/MM/dd HH:mm:ss". If it does not parse, the day2 and time3 extras are sent as null. This
     * path uses the key "requestCodeFollowUp", while editReminder uses "requestCodeFollowUp2".
     */
    public void editVisit(final int i) {
        BaseActivity.editMode = true;
        // i indexes Util.entryList, the list VisitAdapter shows, not Util.syncedList.
        final PersonName bean = Util.entryList.get(i);
        final String ttime = bean.getRemindTime();
        final String titleName = bean.getTitle();
        final String date = bean.getVisitDateTime();
        String dateString = null;
        try {
            // The date and the time are parsed separately from the same string, so a bad value
            // makes both null.
            dateString = this.toDateSlash(date);
        }
        catch (ParseException e2) {
            e2.printStackTrace();
        }
        catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        String timeString = null;
        try {
            timeString = this.toHourMinuteSlash(date);
        }
        catch (ParseException e4) {
            e4.printStackTrace();
        }
        catch (java.text.ParseException e3) {
            e3.printStackTrace();
        }
        final String contentString = bean.getContent();
        // The ctime6 extra is always the fixed string "11" on this path.
        final String ctimeString = "11";
        final String followString = bean.getAlarmCode();
        final Intent it = new Intent(this, RemindAddActivity.class);
        it.putExtra("id0", bean.getId());
        it.putExtra("title1", titleName);
        it.putExtra("day2", dateString);
        it.putExtra("time3", timeString);
        it.putExtra("ttime4", ttime);
        it.putExtra("item5", contentString);
        it.putExtra("ctime6", ctimeString);
        it.putExtra("requestCodeFollowUp", followString);
        this.startActivityForResult(it, 0);
    }

    /**
     * Same dialog as confirmDeleteReminder, but wired to the listeners used for Util.entryList
     * rows.
     */
    public void confirmDeleteVisit(final int i) {
        new AlertDialog.Builder(this).setTitle("警告").setMessage("确定要删除吗?").setPositiveButton("确定", new DeleteRemindListener(this, i)).setNegativeButton("取消", new EmptyRemindClickListener(this)).show();
    }

    /**
     * Builds a one-element array holding a record with Datatype "D". VisitTime joins getVisitDate()
     * and getVisitTime() with a space, for example "2015-03-07" and "14:05" give
     * "2015-03-07 14:05". The record is appended only after every put succeeds, so a JSONException
     * leaves recordsJsonText as "[]".
     */
    void buildReminderJson(final int position) {
        // All three JSON holders are recreated, so no data from an earlier call carries over.
        this.recordsJson = null;
        this.deleteJson = null;
        this.recordsJson = new JSONArray();
        this.deleteJson = new JSONObject();
        this.recordJson = new JSONObject();
        // position must be a valid index of Util.syncedList, or get throws before any JSON is
        // built.
        final Resident p = Util.syncedList.get(position);
        try {
            this.recordJson.put("Datatype", "D");
            this.recordJson.put("ID", p.getId());
            this.recordJson.put("CreateDate", p.getCreateDate());
            this.recordJson.put("UpdateDate", p.getUpdateDate());
            this.recordJson.put("CreateUser", p.getCreateUser());
            this.recordJson.put("Subject", p.getSubject());
            this.recordJson.put("VisitTime", String.valueOf(p.getVisitDate()) + " " + p.getVisitTime());
            this.recordJson.put("RemindTime", p.getRemindTime());
            this.recordJson.put("Contents", p.getContents());
            this.recordJson.put("ProjectID", p.getProjectId());
            this.recordJson.put("Status", p.getStatus());
            this.recordJson.put("Alarm", p.getAlarm());
            this.recordsJson.put(this.recordJson);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        this.recordsJsonText = null;
        // The text is rebuilt even after a failed put, giving "[]" in that case.
        this.recordsJsonText = this.recordsJson.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent can measure time spent on this screen.
        MobclickAgent.onResume(this.getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this.getApplicationContext());
    }

    /**
     * Reads Util.syncedList directly, so any change to that list needs notifyDataSetChanged.
     * getItem returns null, and click listeners work from the position instead.
     */
    class ReminderAdapter extends BaseAdapter
    {
        final RemindActivity activity = RemindActivity.this;

        @Override
        public int getCount() {
            // Logs the row count on every getCount call, which the list view makes often.
            Log.d("RemindActivity", new StringBuilder(String.valueOf(Util.syncedList.size())).toString());
            return Util.syncedList.size();
        }

        @Override
        public Object getItem(final int position) {
            return null;
        }

        @Override
        public long getItemId(final int position) {
            // Row ids are plain positions, so they change whenever the list is re-sorted or
            // rebuilt.
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // convertView is ignored and every row is inflated fresh, so no view state carries
            // over between rows.
            final View view = RemindActivity.this.inflater.inflate(R.layout.remind_item, null);
            final TextView time = (TextView)view.findViewById(R.id.remind_item_tv_time);
            final TextView date = (TextView)view.findViewById(R.id.remind_item_tv_ymd);
            final TextView remindName = (TextView)view.findViewById(R.id.remind_item_tv_title);
            final Button btnCheck = (Button)view.findViewById(R.id.remind_item_btn);
            final Resident bean = Util.syncedList.get(position);
            // The tag holds the Resident so the check button's listener can reach the reminder it
            // belongs to.
            btnCheck.setTag(bean);
            time.setText(bean.getVisitTime());
            date.setText(bean.getVisitDate());
            // Status "1" draws the checked background; any other status draws the unchecked one.
            if (bean.getStatus().equals("1")) {
                btnCheck.setBackgroundResource(R.drawable.verification_tv_btnbg_checked);
                RemindActivity.this.checked = true;
            }
            else {
                btnCheck.setBackgroundResource(R.drawable.verification_tv_btnbg_unchecked);
                RemindActivity.this.checked = false;
            }
            remindName.setText(bean.getSubject());
            // Click and long-click listeners receive the position, which stays valid only until
            // Util.syncedList changes.
            btnCheck.setOnClickListener(new RemindCheckClickListener(this, btnCheck));
            view.setOnClickListener(new RemindItemClickListener(this, position));
            view.setOnLongClickListener(new RemindItemLongClickListener(this, position));
            return view;
        }
    }

    /**
     * Rows come from Util.entryList, and getVisitDateTime() is split into time and date. A parse
     * failure leaves that text view at its inflated default.
     */
    class VisitAdapter extends BaseAdapter
    {
        final RemindActivity activity = RemindActivity.this;

        @Override
        public int getCount() {
            return Util.entryList.size();
        }

        @Override
        public Object getItem(final int position) {
            return null;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // As in ReminderAdapter, each row is inflated from scratch and uses the same
            // remind_item layout.
            final View view = RemindActivity.this.inflater.inflate(R.layout.remind_item, null);
            final TextView time = (TextView)view.findViewById(R.id.remind_item_tv_time);
            final TextView date = (TextView)view.findViewById(R.id.remind_item_tv_ymd);
            final TextView remindName = (TextView)view.findViewById(R.id.remind_item_tv_title);
            final Button btnCheck = (Button)view.findViewById(R.id.remind_item_btn);
            final PersonName bean = Util.entryList.get(position);
            btnCheck.setTag(bean);
            final String time2 = bean.getVisitDateTime();
            bean.getUnused();
            try {
                // Slash input such as "2015/03/07 14:05:30" shows "14:05" here and "2015-03-07" in
                // the date view.
                time.setText(RemindActivity.this.toHourMinuteSlash(time2));
            }
            catch (ParseException e2) {
                e2.printStackTrace();
            }
            catch (java.text.ParseException e) {
                e.printStackTrace();
            }
            final String time3 = bean.getVisitDateTime();
            try {
                date.setText(RemindActivity.this.toDateSlash(time3));
            }
            catch (ParseException e4) {
                e4.printStackTrace();
            }
            catch (java.text.ParseException e3) {
                e3.printStackTrace();
            }
            remindName.setText(bean.getTitle());
            btnCheck.setOnClickListener(new RemindTimeCheckClickListener(this, btnCheck));
            view.setOnClickListener(new RemindTimeItemClickListener(this, position));
            view.setOnLongClickListener(new RemindTimeItemLongClickListener(this, position));
            return view;
        }
    }

    /**
     * Raw AsyncTask: loadReminders passes a String array as the params, so the String[] cast in
     * doInBackground holds.
     */
    private class FetchTask extends AsyncTask
    {
        @Override
        protected Object doInBackground(final Object... params) {
            return this.fetchFromServer((String[])params);
        }

        @Override
        protected void onPostExecute(final Object result) {
            this.onFetchResult((String)result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the request. Clearing here keeps the previous run's
            // inserts out of this merge.
            RemindActivity.this.fetchedReminders.clear();
            Util.showLoadingDialog(RemindActivity.this, R.string.huoquliebiao);
            super.onPreExecute();
        }

        protected String fetchFromServer(final String... params) {
            // Set before every request so that the catch in onFetchResult shows its toast only if
            // HttpUtil's error path has not already cleared the flag.
            BaseActivity.errorToastEnabled = true;
            // Runs on the background thread. The reply text, possibly null, becomes the result
            // handed to onPostExecute.
            return HttpUtil.httpGet(params[0], RemindActivity.this);
        }

        protected void onFetchResult(final String result) {
            // Dismissed first so the loading dialog closes on every outcome, including a reply
            // that fails to parse.
            Util.dismissDialogIfShowing(RemindActivity.this);
            try {
                // A reply that is not a JSON object throws here and goes straight to the catch,
                // leaving the list and the last-sync date as they were.
                final JSONObject jsonResponse = new JSONObject(result);
                // Any result other than "0" is treated as success, for example "1" runs the merge;
                // "0" only shows the server's msg.
                if (!jsonResponse.getString("result").equals("0")) {
                    RemindActivity.this.storedReminders.clear();

                    final JSONArray jsonArray = jsonResponse.getJSONArray("data");
                    final JSONArray jsonArrayDelete = jsonResponse.getJSONArray("delete");
                    // Each deletion names a reminder by its ID, and the matching local rows are
                    // removed before the snapshot below is taken.
                    if (jsonArrayDelete.length() > 0) {
                        for (int i2 = 0; i2 < jsonArrayDelete.length(); ++i2) {
                            final JSONObject jsonObjectDelete = (JSONObject)jsonArrayDelete.opt(i2);
                            final String remindId = jsonObjectDelete.getString("ID");
                            if (remindId != null) {
                                RemindActivity.this.database.deleteByRemindId(remindId);
                            }
                        }
                    }
                    // This snapshot is taken after the server deletions and before any inserts, so
                    // newly fetched reminders are not in it and are added to the list from
                    // fetchedReminders instead. Rows updated below also have their in-memory values
                    // refreshed here.
                    RemindActivity.this.storedReminders = RemindActivity.this.database.getAllFollowUps();
                    if (jsonArray.length() > 0) {
                        for (int i2 = 0; i2 < jsonArray.length(); ++i2) {
                            final JSONObject jsonObject = (JSONObject)jsonArray.opt(i2);
                            final Resident bean = new Resident();
                            // Items with an empty VisitTime are skipped completely: they are
                            // neither inserted nor used to update a local row.
                            if (!jsonObject.getString("VisitTime").equals("") && jsonObject.getString("VisitTime") != null) {
                                boolean insert = true;
                                // An empty Alarm is replaced by the current time, both for new
                                // rows and in the update map below.
                                if (jsonObject.getString("Alarm").equals("")) {
                                    bean.setAlarm(BaseActivity.currentTime());
                                }
                                else {
                                    bean.setAlarm(jsonObject.getString("Alarm"));
                                }
                                bean.setContents(jsonObject.getString("Contents"));
                                bean.setCreateDate(jsonObject.getString("CreateDate"));
                                bean.setCreateUser(jsonObject.getString("CreateUser"));
                                bean.setDataType(jsonObject.getString("Datatype"));
                                bean.setId(jsonObject.getString("ID"));
                                bean.setRemindTime(jsonObject.getString("RemindTime"));
                                bean.setStatus(jsonObject.getString("Status"));
                                bean.setProjectId(jsonObject.getString("ProjectID"));
                                bean.setSubject(jsonObject.getString("Subject"));
                                bean.setUpdateDate(jsonObject.getString("UpdateDate"));
                                // VisitTime "2015-03-07 14:05:00" splits into visit date
                                // "2015-03-07" and visit time "14:05". A VisitTime without dashes
                                // throws, and the whole merge stops in the catch.
                                bean.setVisitDate(RemindActivity.this.toDateDash(jsonObject.getString("VisitTime")));
                                bean.setVisitTime(RemindActivity.this.toHourMinuteDash(jsonObject.getString("VisitTime")));
                                // With no local rows at all, every server item is new and is
                                // inserted without searching.
                                if (RemindActivity.this.storedReminders.size() != 0) {
                                    // update an existing local reminder, otherwise insert the new one
                                    for (int j = 0; j < RemindActivity.this.storedReminders.size(); ++j) {
                                        // A server item counts as existing only when its ID equals
                                        // a stored getId() and that row's getProjectId() is
                                        // non-null. The first match is updated and the loop stops,
                                        // so the item is not also inserted.
                                        if (RemindActivity.this.storedReminders.get(j).getId().equals(jsonObject.getString("ID")) && RemindActivity.this.storedReminders.get(j).getProjectId() != null) {
                                            // Update map for updateByRemindId. It sets types to
                                            // "E", takes the project from the current projectId
                                            // rather than from the server item, and stamps
                                            // UpdateDate with the local current time.
                                            final Map<String, String> hm = new HashMap<String, String>();
                                            hm.put("Subject", jsonObject.getString("Subject"));
                                            hm.put("day2", RemindActivity.this.toDateDash(jsonObject.getString("VisitTime")));
                                            hm.put("time3", RemindActivity.this.toHourMinuteDash(jsonObject.getString("VisitTime")));
                                            hm.put("RemindTime", jsonObject.getString("RemindTime"));
                                            hm.put("Contents", jsonObject.getString("Contents"));
                                            hm.put("projectID", BaseActivity.projectId);
                                            if (jsonObject.getString("Alarm").equals("")) {
                                                hm.put("Alarms", BaseActivity.currentTime());
                                            }
                                            else {
                                                hm.put("Alarms", jsonObject.getString("Alarm"));
                                            }
                                            hm.put("types", "E");
                                            hm.put("Createdate", jsonObject.getString("CreateDate"));
                                            hm.put("UpdateDate", RemindActivity.currentTime());
                                            hm.put("CreateUser", jsonObject.getString("CreateUser"));
                                            hm.put("remindId", jsonObject.getString("ID"));
                                            hm.put("Status", jsonObject.getString("Status"));
                                            RemindActivity.this.database.updateByRemindId(jsonObject.getString("ID"), hm);
                                            // Only the displayed fields are copied into the
                                            // snapshot. Its CreateDate, UpdateDate, CreateUser and
                                            // project stay as they were read, which matters for
                                            // the last-sync date saved below.
                                            final Resident stored = RemindActivity.this.storedReminders.get(j);
                                            stored.setSubject(hm.get("Subject"));
                                            stored.setVisitDate(hm.get("day2"));
                                            stored.setVisitTime(hm.get("time3"));
                                            stored.setRemindTime(hm.get("RemindTime"));
                                            stored.setContents(hm.get("Contents"));
                                            stored.setStatus(hm.get("Status"));
                                            stored.setAlarm(hm.get("Alarms"));
                                            insert = false;
                                            break;
                                        }
                                    }
                                    // insert is still true only when no stored row matched this
                                    // ID.
                                    if (insert) {
                                        RemindActivity.this.fetchedReminders.add(bean);
                                        RemindActivity.this.database.insert(bean);
                                    }
                                }
                                else {
                                    RemindActivity.this.fetchedReminders.add(bean);
                                    RemindActivity.this.database.insert(bean);
                                }
                            }
                        }
                    }
                    // The list is rebuilt in a fixed order: stored reminders for this project
                    // first, then newly inserted ones. Inserts happen only when no stored getId()
                    // matches, so the two parts do not overlap.
                    Util.syncedList.clear();
                    // Shared by both scheduling loops below; a failed parse leaves the date of the
                    // previous reminder in it.
                    Date date = null;
                    for (int k = 0; k < RemindActivity.this.storedReminders.size(); ++k) {
                        if (RemindActivity.this.storedReminders.get(k).getProjectId() != null && RemindActivity.this.storedReminders.get(k).getProjectId().equals(BaseActivity.projectId)) {
                            Util.syncedList.add(RemindActivity.this.storedReminders.get(k));
                            if (RemindActivity.this.storedReminders.get(k).getStatus().equals("1")) {
                                BaseActivity.followUpAlarmOn = true;
                                // Keys are the getId() value plus "ttime4" and plus "titlename",
                                // one pair per active reminder. followUpIDSP is overwritten on each
                                // pass, so after the loop it holds the getId() of the last active
                                // reminder.
                                RemindActivity.this.ttimeSp.edit().putString(String.valueOf(RemindActivity.this.storedReminders.get(k).getId()) + "ttime4", RemindActivity.this.storedReminders.get(k).getRemindTime()).commit();
                                RemindActivity.this.titleSp.edit().putString(String.valueOf(RemindActivity.this.storedReminders.get(k).getId()) + "titlename", RemindActivity.this.storedReminders.get(k).getSubject()).commit();
                                RemindActivity.this.followUpSp.edit().putString("followUpIDSP", RemindActivity.this.storedReminders.get(k).getId()).commit();
                                // Every active reminder of this project gets its own service
                                // start, carrying its alarm value as request code, its ID and its
                                // visit date-time.
                                final Intent service = new Intent(RemindActivity.this, RemindAddService.class);
                                service.putExtra("requestCodeFollowUp", RemindActivity.this.storedReminders.get(k).getAlarm());
                                service.putExtra("followUpID", RemindActivity.this.storedReminders.get(k).getId());
                                final SimpleDateFormat savedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                try {
                                    date = savedFormat.parse(String.valueOf(RemindActivity.this.storedReminders.get(k).getVisitDate()) + " " + RemindActivity.this.storedReminders.get(k).getVisitTime() + ":00");
                                }
                                catch (ParseException e2) {
                                    e2.printStackTrace();
                                }
                                catch (java.text.ParseException e) {
                                    e.printStackTrace();
                                }
                                // The visit date goes through the shared startCalendar and is
                                // formatted back as "yyyy-MM-dd HH:mm" for the dateTime extra.
                                BaseActivity.startCalendar.setTime(date);
                                BaseActivity.startCalendar.getTimeInMillis();
                                final Date dateTime = BaseActivity.startCalendar.getTime();
                                final String next = savedFormat.format(dateTime);
                                service.putExtra("dateTime", next);
                                RemindActivity.this.startService(service);
                            }
                        }
                    }
                    // Newly inserted reminders of this project are listed after the stored ones
                    // and scheduled the same way.
                    for (int k = 0; k < RemindActivity.this.fetchedReminders.size(); ++k) {
                        if (RemindActivity.this.fetchedReminders.get(k).getProjectId() != null && RemindActivity.this.fetchedReminders.get(k).getProjectId().equals(BaseActivity.projectId)) {
                            Util.syncedList.add(RemindActivity.this.fetchedReminders.get(k));
                            if (RemindActivity.this.fetchedReminders.get(k).getStatus().equals("1")) {
                                BaseActivity.followUpAlarmOn = true;
                                RemindActivity.this.ttimeSp.edit().putString(String.valueOf(RemindActivity.this.fetchedReminders.get(k).getId()) + "ttime4", RemindActivity.this.fetchedReminders.get(k).getRemindTime()).commit();
                                RemindActivity.this.titleSp.edit().putString(String.valueOf(RemindActivity.this.fetchedReminders.get(k).getId()) + "titlename", RemindActivity.this.fetchedReminders.get(k).getSubject()).commit();
                                RemindActivity.this.followUpSp.edit().putString("followUpIDSP", RemindActivity.this.fetchedReminders.get(k).getId()).commit();
                                final Intent service = new Intent(RemindActivity.this, RemindAddService.class);
                                service.putExtra("requestCodeFollowUp", RemindActivity.this.fetchedReminders.get(k).getAlarm());
                                service.putExtra("followUpID", RemindActivity.this.fetchedReminders.get(k).getId());
                                final SimpleDateFormat savedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                try {
                                    date = savedFormat.parse(String.valueOf(RemindActivity.this.fetchedReminders.get(k).getVisitDate()) + " " + RemindActivity.this.fetchedReminders.get(k).getVisitTime() + ":00");
                                }
                                catch (ParseException e3) {
                                    e3.printStackTrace();
                                }
                                catch (java.text.ParseException e4) {
                                    e4.printStackTrace();
                                }
                                BaseActivity.startCalendar.setTime(date);
                                final String next = savedFormat.format(BaseActivity.startCalendar.getTime());
                                service.putExtra("dateTime", next);
                                RemindActivity.this.startService(service);
                            }
                        }
                    }
                    // Picks which of the two layouts is visible from whether any reminder of this
                    // project made it into the list.
                    if (Util.syncedList != null && Util.syncedList.size() > 0) {
                        RemindActivity.this.listLayout.setVisibility(View.VISIBLE);
                        RemindActivity.this.emptyLayout.setVisibility(View.INVISIBLE);
                    }
                    else {
                        Util.syncedList.clear();
                        RemindActivity.this.emptyLayout.setVisibility(View.VISIBLE);
                        RemindActivity.this.listLayout.setVisibility(View.INVISIBLE);
                    }
                    // The last-sync date is the UpdateDate of whatever sorts first under
                    // ReminderDateComparator. An empty list leaves the saved date unchanged for
                    // the next fetch.
                    Collections.sort(Util.syncedList, new ReminderDateComparator());
                    if (Util.syncedList.size() > 0) {
                        RemindActivity.this.saveLastDate(Util.syncedList.get(0).getUpdateDate());
                    }
                    // notifyDataSetChanged and setAdapter both run, so the view redraws even if
                    // the adapter had not been attached yet.
                    RemindActivity.this.reminderAdapter.notifyDataSetChanged();
                    RemindActivity.this.listView.setAdapter(RemindActivity.this.reminderAdapter);
                }
                else {
                    // A result of "0" changes nothing locally; the list from the previous load
                    // stays on screen.
                    Toast.makeText(RemindActivity.this, jsonResponse.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e5) {
                e5.printStackTrace();
                // A failed request has already shown its toast through HttpUtil's error handler,
                // which clears the flag; an unreadable reply shows one here.
                if (BaseActivity.errorToastEnabled) {
                    BaseActivity.errorToastEnabled = false;
                    Util.toastResource(RemindActivity.this, R.string.http_500);
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Posts requestParams to the URL passed to execute, then reloads the list whatever the reply.
     */
    class DeleteTask extends AsyncTask
    {
        @Override
        protected Object doInBackground(final Object... params) {
            return this.deleteOnServer((String[])params);
        }

        @Override
        protected void onPostExecute(final Object result) {
            this.onDeleteResult((String)result);
        }

        @Override
        protected void onPreExecute() {
            // Shown on the main thread before the request and dismissed first thing in
            // onDeleteResult.
            Util.showLoadingDialog(RemindActivity.this, R.string.DELETE);
            super.onPreExecute();
        }

        protected String deleteOnServer(final String... params) {
            // Set before the request for the same reason as in FetchTask.
            BaseActivity.errorToastEnabled = true;
            return HttpUtil.httpPost(params[0], RemindActivity.this.requestParams, RemindActivity.this);
        }

        protected void onDeleteResult(final String result) {
            Util.dismissDialogIfShowing(RemindActivity.this);
            JSONObject jsonResponse = null;
            try {
                // A null or empty reply skips JSON parsing and leaves jsonResponse null.
                if (result != null && !"".equals(result)) {
                    jsonResponse = new JSONObject(result);
                }
                if (jsonResponse != null && jsonResponse.getString("result") != null && !"".equals(jsonResponse.getString("result"))) {
                    // The parsed result code is discarded, so success and failure are handled the
                    // same way.
                    Integer.parseInt(jsonResponse.getString("result"));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Reloads from the database, and from the server when online, even when the delete
            // failed or the reply was unreadable.
            RemindActivity.this.reloadData();
            super.onPostExecute(result);
        }
    }
}
