/*
 * Shows the record history of the item held in BaseActivity.currentMedicine, either as charts with
 * time-range tabs or as lists and tables. When BaseActivity.editing is set, onResume calls
 * initData, which picks a display mode from the item's task records or field groups, stores it in
 * chartType and starts a loader thread. calculateShow2 turns records into chart pages through
 * buildChartSeries and drawChart, which append views to the shared pageViews and yearPages lists;
 * setupYearTabs and inflateTabHost then wrap those pages in nested tab hosts. ChartDataListAdapter
 * and TableListAdapter render the list modes, while putDataToListParams2, postDataAsync and
 * syncDataToLocal carry a record deletion.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lordator.consult.adapter.DateComparator;
import com.lordator.consult.adapter.EntryComparator;
import com.lordator.xshmha.cache.ImageDownloader;
import com.lordator.xshmha.cache.ImageFileCache;
import com.lordator.xshmha.cache.MemoryCache;
import com.lordator.xshmha.db.ExamDao;
import com.lordator.xshmha.db.SyncDao;
import com.lordator.xshmha.list.DataPoint;
import com.lordator.xshmha.model.Appointment;
import com.lordator.xshmha.model.Attachment;
import com.lordator.xshmha.model.MedicalRecord;
import com.lordator.xshmha.model.Option;
import com.lordator.xshmha.model.Patient;
import com.lordator.xshmha.model.Product;
import com.lordator.xshmha.model.TaskRecord;
import com.lordator.xshmha.model.UserProfile;
import com.lordator.xshmha.model.Visit;
import com.lordator.app.util.ApiUrls;
import com.lordator.app.util.Util;
import com.lordator.xshmha.view.ChartView;
import com.lordator.xshmha.view.OwnScrollView;
import com.lordator.xshmha.view.SwipeListView;
import com.lordator.xshmha.view.TreatMedecineView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * Acts as its own click listener only for the back and add buttons attached in registerListeners;
 * every other listener is a helper object built with a reference to this activity, so those
 * helpers share this instance's fields such as chartType, yearPages and yearTabHost.
 */
public class CaseHistoryThreeInfoActivity extends BaseActivity implements View.OnClickListener {

    public static int selectedTab = -1;
    /**
     * Rows of the table display modes. The single-task "list" branch of initData creates the list
     * before its loader starts, fillTableRows appends one row per record, and TableListAdapter
     * reads this field directly rather than the list passed to its constructor.
     */
    List<Appointment> tableRows;
    /**
     * Legend labels for the chart being built. buildChartSeries replaces the array on each call,
     * sized to the number of y fields, and drawChart hands this same array to the new chart, so
     * each chart must be drawn before the next buildChartSeries call replaces it.
     */
    private String[] seriesLabels;
    ListView dataListView;
    LinearLayout.LayoutParams listItemParams;
    private LinearLayout chartLayout;
    /**
     * Mutated in place by initData, which steps it back month by month from the current time; the
     * steps add up, so nothing else should rely on its value afterwards.
     */
    private Calendar calendar;
    /**
     * One list of chart pages per y-field group. calculateShow2 appends to it and resetChartData
     * clears it; setupYearTabs gives entry j to top tab j, so entries must stay in the same order
     * as tabNames.
     */
    List<List<View>> yearPages;
    /**
     * Pages of the group currently being built. calculateShow2 replaces this list once per group,
     * and both buildChartSeries and drawChart add to it, so it has to be assigned before either of
     * them runs.
     */
    private List<View> pageViews;
    /**
     * Upper bound used by isDateOutOfRange; initData sets it to the moment loading starts, so
     * records dated later than that are filtered out of every range except the all-time one.
     */
    private long currentTime;
    LayoutInflater inflater;
    View chartPanel;
    private View tabHostView;
    private ExamDao localDataStore;
    /**
     * Every record of the last queryLocalData2 call, including those without an exam date.
     * setAdapter shows this full list in the swipe list, while the charts use the filtered list
     * that the method returns.
     */
    List<Visit> queryResults;
    SwipeListView swipeListView;
    private View chartListData;
    private RelativeLayout chartTab;
    private RelativeLayout listTab;
    private String dateFieldId;
    LinearLayout listItemLayout;
    View noDataLayout;
    MedicalRecord caseItem;
    private Button backButton;
    private Button refreshButton;
    private TextView titleText;
    private TabHost yearTabHost;
    LinearLayout lineLayout;
    /**
     * Labels for the top button tabs. initData sizes the array to the number of task records, and
     * setupYearTabs adds one tab per entry, taking its content from the yearPages entry at the
     * same index.
     */
    String[] tabNames;
    private TextView noDataTitle;
    private TextView noDataTips1;
    private TextView noDataTips2;
    private ImageView noDataImage;
    List<Visit> localList;
    private String defaultFieldId;
    private Patient treatTemplate;
    private String treatFieldId;
    private List<Attachment> fieldGroups;
    private RelativeLayout.LayoutParams chartParams;
    LinearLayout contentLayout;
    private PopupWindow popupWindow;
    String logTag = "CaseHistoryThreeInfoActivity";
    /**
     * Selects the display path everywhere in this class. The values compared in the code are line,
     * logline, buttonline, list, textlist, datelist and numberlist; initData sets it before
     * starting a loader thread, and calculateShow2, drawChart and both adapters branch on it.
     */
    private String chartType = "line";// "buttonline","logline"
    /**
     * Six header slots filled by fillTableRows: index 0 takes the date field's code and indexes 1
     * to 5 take the codes of up to five value fields; TableListAdapter reads slots 1 to 5 as row
     * titles.
     */
    String[] columnTitles = null;
    /**
     * fillTableRows writes column titles only while this equals chartType. The default "list"
     * matches the chartType of the single-task list branch, and the textlist branch of initData
     * sets both fields to "textlist".
     */
    private String listType = "list";// "textlist","list"
    int selectedIndex = 0;
    static final int PHOTO_REQUEST_CODE = 1;
    private String previousValue = "";
    /**
     * Field used as the page counter inside inflateTabHost; that method resets it to zero at the
     * start of each call.
     */
    int pageIndex2 = 0;
    /**
     * Runs at most five ImageLoadTask jobs at once for loadImageAsync. onDestroy shuts it down,
     * after which tasks already queued still run but new submissions are rejected.
     */
    private ExecutorService imageExecutor = Executors.newFixedThreadPool(5);

    /**
     * Message code that initData sends to handler when building the screen throws.
     */
    private final int loadErrorMsg = 55555;
    private final int msgCodeOne = 11111;
    private final int msgCodeTwo = 22222;
    /**
     * The handler is created with a reference to this activity, so it can act on this instance's
     * views and fields when messages arrive.
     */
    Handler handler = new CaseHistoryHandler(this);

    /**
     * Sets up only what does not depend on loaded records: the inflater, the tab bar, the no-data
     * views and the shared chart layout parameters. The record views themselves are built later by
     * initData, called from onResume. caseItem is read from BaseActivity.currentMedicine, so that
     * static must be set before this screen opens. Everything runs in one try block, so an
     * exception part way through leaves the remaining fields null and is only logged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_case_history_three_info);
        try {
            inflater = LayoutInflater.from(this);
            calendar = Calendar.getInstance();
            contentLayout = new LinearLayout(this);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            // 本地数据库
            localDataStore = new ExamDao(this);
            // 存储图表滑动的页面集合
            yearPages = new ArrayList<List<View>>();
            caseItem = BaseActivity.currentMedicine;

            chartTab = (RelativeLayout) this.findViewById(R.id.relative_chart);
            listTab = (RelativeLayout) this.findViewById(R.id.relative_list);

            noDataLayout = findViewById(R.id.no_data_layout);
            // The no-data include may be missing from the layout, so its child views are looked up
            // only when it exists; showNoDataView depends on these four fields being set.
            if (noDataLayout != null) {
                noDataTitle = (TextView) noDataLayout.findViewById(R.id.text_title);
                noDataTips1 = (TextView) noDataLayout.findViewById(R.id.text_tips1);
                noDataImage = (ImageView) noDataLayout.findViewById(R.id.image_view_pic);
                noDataTips2 = (TextView) noDataLayout.findViewById(R.id.text_tips2);
            }
            // The item icon is fetched off the main thread through imageExecutor and applied to
            // the no-data image; this only happens when the item carries an icon url.
            if (noDataImage != null && caseItem != null && caseItem.getIconUrl() != null) {
                loadImageAsync(caseItem.getIconUrl(), noDataImage);
            }

            // One parameter object shared by every chart page; drawChart sets its margins again on
            // each call and attaches it to each page's value strip.
            chartParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            chartListData = this.findViewById(R.id.relative_chart_list_data);
            // Starts the screen with the chart tab selected and the list tab greyed out.
            changeColor2();

        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity---Oncreate" + e.getMessage());
        }
    }

    /**
     * Marks the chart tab as selected: its first child is set selected, the list tab's first child
     * is cleared, and the chart tab gets a white background against the list tab's shade. Nothing
     * happens unless both tab views were found; chartListData must then be non-null too, otherwise
     * the exception is only logged.
     */
    private void changeColor2() {
        try {
            if (chartTab != null && listTab != null) {
                chartTab.setVisibility(View.VISIBLE);
                chartListData.setVisibility(View.VISIBLE);
                // 点击图表
                chartTab.getChildAt(0).setSelected(true);
                listTab.getChildAt(0).setSelected(false);

                listTab.setBackgroundColor(getResources().getColor(R.color.bottom_chart_background_color));
                chartTab.setBackgroundColor(Color.WHITE);
            }
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity--changeColor()" + e.toString());
        }
    }

    /**
     * Reports the resume to the analytics agent, then rebuilds the record views only when
     * BaseActivity.editing is set.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            MobclickAgent.onResume(getApplicationContext());
            if (BaseActivity.editing) {
                lineLayout = (LinearLayout) findViewById(R.id.line_layout);
                swipeListView = (SwipeListView) findViewById(R.id.tab_list);

                // The flag is cleared right after initData has started loading, so later resumes
                // keep the current views until onActivityResult with code 200,
                // putDataToListParams2 or another writer sets BaseActivity.editing again.
                initData();
                BaseActivity.editing = false;
                // Must follow initData, which is where backButton and refreshButton are looked up;
                // called earlier, both would still be null and attaching the listeners would fail
                // into the catch.
                registerListeners();
            }
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity--onResume()" + e.toString());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }

    /**
     * Stops the image pool before the activity is torn down; images already queued may still
     * finish loading.
     */
    @Override
    protected void onDestroy() {
        imageExecutor.shutdown();
        super.onDestroy();
    }

    /**
     * Android delivers this before the following onResume, so setting BaseActivity.editing here
     * makes that onResume run initData again. With result code 200 the old chart pages are removed
     * first, so the rebuild does not append to them; with result code 100 the existing views are
     * only shown again, and only when localList holds at least one record.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            if (resultCode == 200) {
                showDataView();
                changeColor2();
                BaseActivity.editing = true;
                resetChartData();// 增加保存之后清空图表原有数据操作
            } else if (resultCode == 100) {
                if (localList != null) {
                    if (localList != null && localList.size() > 0) {
                        changeColor2();
                        showDataView();
                    }
                }
            }
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity--onResume()" + e.toString());
        }
    }

    /**
     * Removes the current chart panel from lineLayout and empties yearPages, so that the next
     * calculateShow2 run starts its page lists at index 0 instead of after stale pages; it then
     * shows whichever data view is still present.
     */
    private void resetChartData() {
        try {
            if (yearPages != null) {
                if (lineLayout != null && chartPanel != null) {
                    lineLayout.removeView(chartPanel);
                }
                yearPages.clear();
            }
            showDataView();
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity--onResume()" + e.toString());
        }
    }

    /**
     * Hides the swipe list and shows one data view, checked in a fixed priority: the year tab host
     * if its include exists, otherwise the chart panel, otherwise the table list. When none of
     * them exists, nothing changes.
     */
    private void showDataView() {
        try {
            if (tabHostView != null) {
                if (swipeListView != null) {
                    swipeListView.setVisibility(View.GONE);
                }
                tabHostView.findViewById(android.R.id.tabhost).setVisibility(View.VISIBLE);
            } else if (chartPanel != null) {
                if (swipeListView != null) {
                    swipeListView.setVisibility(View.GONE);
                }
                chartPanel.setVisibility(View.VISIBLE);
            } else if (dataListView != null) {
                if (swipeListView != null) {
                    swipeListView.setVisibility(View.GONE);
                }
                dataListView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity--onResume()" + e.toString());
        }
    }

    /**
     * Rebuilds the title bar, shows the loading dialog and chooses the display mode. More than one
     * task record gives the buttonline tab display; a single task record chooses by its chart type
     * (line, logline or list); with no task records the first field group's list type chooses
     * textlist, datelist or numberlist. Each branch sets chartType before it starts its loader
     * thread, so code running on that thread sees the final mode. Any exception sends loadErrorMsg
     * to handler.
     */
    private void initData() {
        try {
            titleText = (TextView) findViewById(R.id.title_font);
            titleText.setText(caseItem.getName());
            titleText.setVisibility(View.VISIBLE);
            backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
            Drawable leftDrawable = getResources().getDrawable(R.drawable.back);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            backButton.setCompoundDrawables(leftDrawable, null, null, null);
            backButton.setVisibility(View.VISIBLE);
            refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);

            Drawable refreshDrawble = getResources().getDrawable(R.drawable.add);
            refreshDrawble.setBounds(0, 0, refreshDrawble.getMinimumWidth(), refreshDrawble.getMinimumHeight());
            refreshButton.setCompoundDrawables(refreshDrawble, null, null, null);
            refreshButton.setVisibility(View.VISIBLE);
            // updateTabStyles dismisses this dialog in its finally block, and setupYearTabs does
            // so when it fails; a failure to show the dialog is swallowed so that loading still
            // starts.
            try {
                Util.showLoadingDialog(this, R.string.load_data);
            } catch (Exception e) {
            }

            final String x = caseItem.getId();
            final List<TaskRecord> taskitems = caseItem.getTaskRecords();
            fieldGroups = caseItem.getFieldGroups();
            if (noDataLayout != null) {
                noDataLayout.setVisibility(View.GONE);
            }

            // dateFieldId becomes the first comma-separated header key of the first field group;
            // for example headers "d1,h1" give "d1". ChartDataListAdapter puts that field's value
            // in each row's date header.
            if (fieldGroups != null && fieldGroups.size() > 0) {
                String[] fields = fieldGroups.get(0).getHeaderKeys().split(",");
                if (fields.length > 0) {
                    dateFieldId = fields[0];
                }
            }
            currentTime = new Date().getTime();
            // The array holds the lower bounds of four time ranges in epoch milliseconds. The
            // calendar steps back cumulatively: three months, then three more (six in all), then
            // six more (twelve in all); date[3] = 0 means no lower bound in isDateOutOfRange. The
            // order matches the four tabs that inflateTabHost adds.
            final long[] date = new long[4];
            // 获取最近3个月
            calendar.setTime(new Date());
            calendar.add(Calendar.MONTH, -3);
            date[0] = calendar.getTime().getTime();
            // 获取最近6个月
            calendar.add(Calendar.MONTH, -3);
            date[1] = calendar.getTime().getTime();
            // 获取最近1年
            calendar.add(Calendar.MONTH, -6);
            date[2] = calendar.getTime().getTime();
            // 获取全部
            date[3] = 0;

            // This one parameter object is handed to the loader and ends up in drawChart, which
            // overwrites its height and top margin for every chart it draws.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);

            if (taskitems != null && taskitems.size() > 0) {
                // Several task records: the button tab host include is shown, tabNames is sized to
                // the number of records, and the loader receives the item id of the first record
                // together with the whole list.
                if (taskitems.size() > 1) {
                    tabHostView = this.findViewById(R.id.include);
                    chartType = "buttonline";
                    tabHostView.setVisibility(View.VISIBLE);
                    tabNames = new String[taskitems.size()];
                    final String taskItemId = taskitems.get(0).getItemId();
                    new CaseHistoryLoadThread(this, x, taskItemId, taskitems, params, date).start();

                } else if (taskitems.size() == 1) {
                    // One task record: its chart type picks the loader. A chart type other than
                    // line, logline or list starts no thread from this branch.
                    TaskRecord task = taskitems.get(0);
                    task.getItemId();
                    String valuekey = task.getValueKey();
                    String titleName = task.getTitleName();
                    if ("line".equals(task.getChartType())) {
                        chartType = "line";
                        new SingleRecordLoadThread(this, x, task, valuekey, titleName, params, date).start();

                    } else if ("logline".equals(task.getChartType())) {
                        chartType = "logline";
                        new SingleRecordRefreshThread(this, x, task, valuekey, titleName, params, date).start();

                    } else if ("list".equals(task.getChartType())) {
                        // The table views, row list, row height parameters and the six title slots
                        // are prepared before the thread starts, because fillTableRows writes into
                        // tableRows and columnTitles.
                        LinearLayout listLayout = (LinearLayout) findViewById(R.id.line_list);
                        dataListView = (ListView) findViewById(R.id.dataList);
                        listLayout.setVisibility(View.VISIBLE);
                        tableRows = new ArrayList<Appointment>();
                        listItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                getResources().getDimensionPixelSize(R.dimen.yigan_row_height), 1.0F);
                        listItemLayout = (LinearLayout) findViewById(R.id.list_item);
                        if (listItemLayout != null) {
                            listItemLayout.setVisibility(View.VISIBLE);
                        }
                        chartType = "list";
                        columnTitles = new String[6];
                        new BottomRecordLoadThread(this, x, task, valuekey, titleName, params, date).start();

                    }
                }
            } else if (fieldGroups != null && fieldGroups.size() > 0) {
                // No task records: the first field group's list type decides the mode. Each of the
                // three list modes hides the chart/list switch bar, and only textlist prepares the
                // column title slots.
                Attachment field = fieldGroups.get(0);
                field.getHeaderKeys();
                String titleName = field.getTitleName();
                String valuekey = field.getValueKey();
                if (field != null && "textlist".equals(field.getListType())) {
                    chartListData.setVisibility(View.GONE);
                    chartType = "textlist";
                    listType = "textlist";
                    columnTitles = new String[6];
                    new RecordPairLoadThread(this, field, x, titleName, valuekey, params, date).start();

                } else if (field != null && "datelist".equals(field.getListType())) {
                    chartListData.setVisibility(View.GONE);
                    chartType = "datelist";
                    listType = "datelist";
                    new RecordCountCheckThread(this, field, x).start();

                } else if (field != null && "numberlist".equals(field.getListType())) {
                    chartListData.setVisibility(View.GONE);
                    chartType = "numberlist";
                    listType = "numberlist";
                    new RecordLookupThread(this, field, x).start();

                }
            }
        } catch (Exception e) {
            // The message is sent before logging, so handler reacts to the failure whatever step
            // of initData threw.
            handler.sendEmptyMessage(loadErrorMsg);
            Log.d("error", "CaseHistoryThreeInfoActivity--init()" + e.toString());
        }
    }

    /**
     * Static forwarder that gives code outside this class, within the same package, access to the
     * private query on a given activity instance.
     */
    static List<Visit> queryLocalData2(CaseHistoryThreeInfoActivity activity, String x, String symptomId) {
        return activity.queryLocalData2(x, symptomId);
    }

    // 本地数据
    private List<Visit> queryLocalData2(String x, String symptomId) {
        // Only the first of the comma-separated ids is queried. Returns the records with a
        // non-empty exam date; as a side effect, queryResults receives every record. The two lists
        // are sorted with opposite EntryComparator flags. On failure the partial result is
        // returned, and queryResults may still hold an earlier query.
        List<Visit> serverTem = new ArrayList<Visit>();
        try {
            queryResults = localDataStore.queryByConfigType(x, symptomId.split(",")[0]);
            for (Visit data : queryResults) {
                if (data.getExamDate() != null && !"".equals(data.getExamDate())) {
                    serverTem.add(data);
                }
            }
            Collections.sort(serverTem, new EntryComparator(true));

            Collections.sort(queryResults, new EntryComparator(false));
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity--queryLocalData(String itemId)" + e.getMessage());
        }

        return serverTem;
    }

    /**
     * Fills the swipe list from queryResults, so records without an exam date appear here too.
     * Each row's right-hand area is as wide as the swipe list's right view, and the first field
     * group's header keys decide which fields go into the row header. Nothing is done when there
     * are no field groups; swipeListView must already be set by onResume.
     */
    final void setAdapter() {
        try {
            if (fieldGroups != null && fieldGroups.size() > 0) {
                ChartDataListAdapter adapter = new ChartDataListAdapter(queryResults, this,
                        swipeListView.getRightViewWidth(), fieldGroups.get(0).getHeaderKeys());
                swipeListView.setAdapter(adapter);
                swipeListView.setOnItemClickListener(new RecordItemClickListener(this));
            }
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity--setAdpater()" + e.toString());
        }
    }

    /**
     * Handles the chart and list tabs. The chart tab shows the year tab host and the chart panel,
     * hides the swipe list and calls reloadIfNeeded, so an edit that is still pending is rebuilt
     * at that moment. The list tab does the reverse. Any other view id changes nothing.
     */
    public void showChartData(View v) {
        try {
            final int id = v.getId();
            switch (id) {
            case R.id.relative_chart:
                if (chartTab != null) {
                    chartTab.getChildAt(0).setSelected(true);
                }
                if (listTab != null) {
                    listTab.getChildAt(0).setSelected(false);
                }
                v.setBackgroundColor(Color.WHITE);
                findViewById(R.id.relative_list).setBackgroundColor(
                        getResources().getColor(R.color.bottom_chart_background_color));
                if (yearTabHost != null) {
                    yearTabHost.setVisibility(View.VISIBLE);
                }
                if (chartPanel != null) {
                    chartPanel.setVisibility(View.VISIBLE);
                }
                if (swipeListView != null) {
                    swipeListView.setVisibility(View.GONE);
                }
                reloadIfNeeded();
                break;
            case R.id.relative_list:
                if (chartTab != null) {
                    chartTab.getChildAt(0).setSelected(false);
                }
                ((RelativeLayout) v).getChildAt(0).setSelected(true);
                v.setBackgroundColor(Color.WHITE);
                View persent = this.findViewById(R.id.relative_chart);
                if (persent != null) {
                    persent.setBackgroundColor(getResources().getColor(R.color.bottom_chart_background_color));
                }

                if (yearTabHost != null) {
                    yearTabHost.setVisibility(View.GONE);
                }
                if (chartPanel != null) {
                    chartPanel.setVisibility(View.GONE);
                }
                if (swipeListView != null) {
                    swipeListView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
            }

        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity--showChartData(View view)" + e.toString());
        }
    }

    /**
     * Builds the request that deletes one record. The local copy is deleted before the request is
     * built, so it is gone even when building fails or the request is never sent. The editing and
     * refreshing flags are set so that the next onResume or reloadIfNeeded rebuilds the screen.
     * The pairs are app name, token, device and then the "Data" JSON; syncDataToLocal reads that
     * JSON by its index 3, so the order must stay. Returns null if anything throws.
     */
    List<BasicNameValuePair> putDataToListParams2(Visit data) throws JSONException {
        List<BasicNameValuePair> newValues = null;
        try {
            Product product = new Product();

            BaseActivity.visible = false;
            localDataStore.deleteByExamineData(data.getExamineDataId());

            BaseActivity.editing = true;
            BaseActivity.refreshing = true;

            newValues = new ArrayList<BasicNameValuePair>();
            newValues.add(new BasicNameValuePair(appNameKey, appPrefix));
            newValues.add(new BasicNameValuePair(tokenKey, appKey));
            newValues.add(new BasicNameValuePair(deviceKey, platformCode));
            product.setDataType("D");
            product.setId(data.getExamineDataId());
            product.setUpdateDate(BaseActivity.currentTime());
            product.setUserId(BaseActivity.loginUserId);
            product.setProjectId(BaseActivity.projectId);
            product.setCreateDate(BaseActivity.currentTime());
            product.setConfigType(BaseActivity.currentMedicine.getId().toLowerCase());
            product.setData(data.getData());
            newValues.add(new BasicNameValuePair("Data", Util.buildRecordJson(product)));

        } catch (Exception e) {
            Util.logError(CaseHistoryThreeInfoAddActivity.class, "putDataToListParams(Data data)", e);
            newValues = null;
        }
        return newValues;
    }

    /**
     * Sends the built parameters to the data-setting url on a new DataLoadThread, passing the
     * record along with them.
     */
    void postDataAsync(Visit visitData, List<BasicNameValuePair> params) {
        final String url = ApiUrls.setDataUrl;
        new DataLoadThread(this, url, params, visitData).start();
    }

    /**
     * Hides every data view and the tab bar, then shows the prompt text built from the item name.
     * Nothing is shown when the no-data include is missing or the item has no name; the three
     * prompt text views must exist whenever the include does.
     */
    final void showNoDataView() {
        try {
            // 未创建记录时，显示提示信息
            if (noDataLayout != null && caseItem.getName() != null) {
                if (tabHostView != null) {
                    tabHostView.setVisibility(View.GONE);
                }
                if (swipeListView != null) {
                    swipeListView.setVisibility(View.GONE);
                }
                if (chartPanel != null) {
                    chartPanel.setVisibility(View.GONE);
                }
                if (dataListView != null) {
                    dataListView.setVisibility(View.GONE);
                }
                chartTab.setVisibility(View.GONE);
                chartListData.setVisibility(View.GONE);
                noDataTitle.setText("未创建" + caseItem.getName() + "记录");
                noDataTips2.setText(",创建一条新的记录");
                noDataTips1.setText("点击右上角");
                noDataLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity---noDataView" + e.getMessage());
        }
    }

    /**
     * Turns loaded records into chart pages or table rows. For chart modes, symptomId lists the
     * date field ids and x holds y-field groups separated by "|", each a comma list; for example x
     * "a,b|c" gives two groups, and each group produces one page list with one page per entry of
     * date (four from initData), appended to yearPages. For list and textlist, x is one comma list
     * of value fields and rows go to fillTableRows instead. Exceptions are logged and stop the
     * remaining groups.
     */
    final void calculateShow2(String symptomId, String x, String titleName, String valuekey,
            final List<Visit> data, final LinearLayout.LayoutParams layoutParmas, long[] date,
            final String unit) {
        try {

            String[] xArr = null;
            List<List<String>> xField = new ArrayList<List<String>>();// 数组里面存数组
            List<String[]> yValue = new ArrayList<String[]>();
            String[] yArr = null;
            // list and textlist accept a null symptomId; every other mode splits it right away, so
            // it must be non-null there.
            if ("list".equals(chartType) || "textlist".equals(chartType)) {
                if (symptomId != null) {
                    xArr = symptomId.split(",");
                }
            } else {
                xArr = symptomId.split(",");
                for (int i = 0; i < xArr.length; i++) {
                    List<String> tem = new ArrayList<String>();
                    xField.add(tem);
                }
            }
            if (!"textlist".equals(chartType) && !"list".equals(chartType)) {
                if (x != null) {
                    String[] item = x.split("\\|");
                    for (int i = 0; i < item.length; i++) {
                        if (item[i] != null) {
                            yArr = item[i].split(",");
                            yValue.add(yArr);
                        }
                    }
                }
                // pageViews is replaced per group because buildChartSeries and drawChart add to
                // whatever list the field points to at that moment.
                for (int j = 0; j < yValue.size(); j++) {
                    pageViews = new ArrayList<View>();
                    // 获取3个月，6个月，1年，全部
                    int len = date.length;
                    // Modes other than line, logline and buttonline build no pages here, yet an
                    // empty page list is still added to yearPages for the group.
                    for (int i = 0; i < len; i++) {
                        if ("line".equals(chartType) || "logline".equals(chartType)) {
                            buildChartSeries(data, layoutParmas, yValue.get(j), xArr, xField,
                                    date[i], unit, titleName, valuekey);
                        } else if ("buttonline".equals(chartType)) {
                            buildChartSeries(data, layoutParmas, yValue.get(j), xArr, xField,
                                    date[i], unit, titleName, valuekey);
                        }
                    }
                    // Only the first date list is cleared, once the group's four ranges are done,
                    // so the dates collected for one group are not carried into the next.
                    if (xField != null) {
                        xField.get(0).clear();
                    }
                    if (yearPages != null) {
                        yearPages.add(pageViews);
                    }
                }
            } else if (x != null) {
                yArr = x.split(",");
                fillTableRows(data, yArr, xArr);
            }
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity--calculateShow(String x,"
                    + " String y, List<Data> listFieldValue,"
                    + "LinearLayout.LayoutParams layoutParmas, long[] date)" + e.toString());
        }
    }

    /**
     * Returns true when the record lies outside the range that starts at filterDate and ends at
     * currentTime; a filterDate of 0 never excludes anything. A date that cannot be parsed as
     * yyyy-MM-dd is treated as 0 ms, so it falls outside every bounded range but stays in the
     * all-time range.
     */
    private boolean isDateOutOfRange(String logDate, long filterDate) {
        boolean flag = false;
        long date = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = format.parse(logDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if ((date < filterDate || date > currentTime) && filterDate != 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * 根据时间范围收集各条数据线的点，并绘制图表；没有数据时添加空图表
     */
    private String buildChartSeries(final List<Visit> data, final LinearLayout.LayoutParams layoutParmas,
            String[] y, String[] x, List<List<String>> z, long date, String unit, String titleName,
            String valuekey) {
        // Collects up to five series, one per y field, from the records dated inside the range
        // starting at date, then either draws them with drawChart or adds an empty chart when the
        // first series has no points. Each kept record's date also goes into z.get(0), which
        // provides the x labels. Returns the code of the first y field, or null when an empty
        // chart was added.
        String betweenLineTitle = "";
        seriesLabels = new String[y.length];

        List<List<DataPoint>> array = new ArrayList<List<DataPoint>>();
        for (int i = 0; i < y.length; i++) {
            List<DataPoint> array2 = new ArrayList<DataPoint>();
            array.add(array2);
        }
        // Each record is handled inside its own try, so a record lacking the date field or holding
        // a malformed value is skipped and logged while the rest are still plotted.
        for (int m = 0; m < data.size(); m++) {
            try {
                int index = 0;
                Visit item = data.get(m);
                HashMap<String, Option> map = Util.dataToItemMap(item);
                // index is never changed, so the date always comes from the first field id in x.
                Option valueD = map.get(x[index]);

                // 只取时间范围内的数据
                if (!isDateOutOfRange(valueD.getDescription(), date)) {
                    z.get(index).add(valueD.getDescription());
                    String newDate = valueD.getDescription();
                    Option value = map.get(y[0]);
                    if (value != null) {
                        betweenLineTitle = value.getCode();
                        seriesLabels[0] = betweenLineTitle;
                    }

                    if (value != null && value.getDescription() != null && !"".equals(value.getDescription())) {
                        try {
                            DataPoint newData = new DataPoint();
                            newData.date = newDate;
                            // Values are parsed as doubles and then truncated to int, so "12.7"
                            // plots as 12; the first series also has every " a" removed before
                            // parsing. A value that fails to parse is left out of its series only.
                            newData.value = (int) Double.parseDouble(value.getDescription().replace(" a", ""));
                            array.get(0).add(newData);
                        } catch (Exception e) {
                            Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray1" + e.getMessage());
                        }

                    }
                    // The branches for two to five y fields repeat the same steps for fields 1 to
                    // 4, each filling its own series and legend label. With more than five y
                    // fields only the first series receives points.
                    if (y.length == 2) {
                        Option value2 = map.get(y[1]);
                        if (value2 != null) {
                            seriesLabels[1] = value2.getCode();
                        }
                        if (value2 != null && value2.getDescription() != null
                                && !"".equals(value2.getDescription())) {
                            try {
                                DataPoint newData2 = new DataPoint();
                                newData2.date = newDate;
                                newData2.value = (int) Double.parseDouble(value2.getDescription());
                                array.get(1).add(newData2);
                            } catch (Exception e) {
                                Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray2" + e.getMessage());
                            }
                        }
                    }
                    if (y.length == 3) {
                        Option value2 = map.get(y[1]);
                        if (value2 != null) {
                            seriesLabels[1] = value2.getCode();
                        }
                        if (value2 != null && value2.getDescription() != null
                                && !"".equals(value2.getDescription())) {
                            try {
                                DataPoint newData2 = new DataPoint();
                                newData2.date = newDate;
                                newData2.value = (int) Double.parseDouble(value2.getDescription());
                                array.get(1).add(newData2);
                            } catch (Exception e) {
                                Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray3" + e.getMessage());
                            }
                        }
                        Option value3 = map.get(y[2]);
                        if (value3 != null) {
                            seriesLabels[2] = value3.getCode();
                        }
                        if (value3 != null && value3.getDescription() != null
                                && !"".equals(value3.getDescription())) {
                            try {
                                DataPoint newData3 = new DataPoint();
                                newData3.date = newDate;
                                newData3.value = (int) Double.parseDouble(value3.getDescription());
                                array.get(2).add(newData3);
                            } catch (Exception e) {
                                Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray4" + e.getMessage());
                            }
                        }
                    }
                    if (y.length == 4) {
                        Option value2 = map.get(y[1]);
                        if (value2 != null) {
                            seriesLabels[1] = value2.getCode();
                        }
                        if (value2 != null && value2.getDescription() != null
                                && !"".equals(value2.getDescription())) {
                            try {
                                DataPoint newData2 = new DataPoint();
                                newData2.date = newDate;
                                newData2.value = (int) Double.parseDouble(value2.getDescription());
                                array.get(1).add(newData2);
                            } catch (Exception e) {
                                Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray5" + e.getMessage());
                            }
                        }
                        Option value3 = map.get(y[2]);
                        if (value3 != null) {
                            seriesLabels[2] = value3.getCode();
                        }
                        if (value3 != null && value3.getDescription() != null
                                && !"".equals(value3.getDescription())) {
                            try {

                                DataPoint newData3 = new DataPoint();
                                newData3.date = newDate;
                                newData3.value = (int) Double.parseDouble(value3.getDescription());
                                array.get(2).add(newData3);
                            } catch (Exception e) {
                                Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray6" + e.getMessage());
                            }
                        }
                        Option value4 = map.get(y[3]);
                        if (value4 != null) {
                            seriesLabels[3] = value4.getCode();
                        }
                        if (value4 != null && value4.getDescription() != null
                                && !"".equals(value4.getDescription())) {
                            try {
                                DataPoint newData4 = new DataPoint();
                                newData4.date = newDate;
                                newData4.value = (int) Double.parseDouble(value4.getDescription());
                                array.get(3).add(newData4);
                            } catch (Exception e) {
                                Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray7" + e.getMessage());
                            }
                        }
                    }
                    if (y.length == 5) {
                        Option value2 = map.get(y[1]);
                        if (value2 != null) {
                            seriesLabels[1] = value2.getCode();
                        }
                        if (value2 != null && value2.getDescription() != null
                                && !"".equals(value2.getDescription())) {
                            try {

                                DataPoint newData2 = new DataPoint();
                                newData2.date = newDate;
                                newData2.value = (int) Double.parseDouble(value2.getDescription());
                                array.get(1).add(newData2);
                            } catch (Exception e) {
                                Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray8" + e.getMessage());
                            }

                        }
                        Option value3 = map.get(y[2]);
                        if (value3 != null) {
                            seriesLabels[2] = value3.getCode();
                        }
                        if (value3 != null && value3.getDescription() != null
                                && !"".equals(value3.getDescription())) {
                            try {

                                DataPoint newData3 = new DataPoint();
                                newData3.date = newDate;
                                newData3.value = (int) Double.parseDouble(value3.getDescription());
                                array.get(2).add(newData3);
                            } catch (Exception e) {
                                Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray9" + e.getMessage());
                            }
                        }
                        Option value4 = map.get(y[3]);
                        if (value4 != null) {
                            seriesLabels[3] = value4.getCode();
                        }
                        if (value4 != null && value4.getDescription() != null
                                && !"".equals(value4.getDescription())) {
                            try {

                                DataPoint newData4 = new DataPoint();
                                newData4.date = newDate;
                                newData4.value = (int) Double.parseDouble(value4.getDescription());
                                array.get(3).add(newData4);
                            } catch (Exception e) {
                                Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray10"
                                        + e.getMessage());
                            }
                        }
                        Option value5 = map.get(y[4]);
                        if (value5 != null) {
                            seriesLabels[4] = value5.getCode();
                        }
                        if (value5 != null && value5.getDescription() != null
                                && !"".equals(value5.getDescription())) {
                            try {

                                DataPoint newData5 = new DataPoint();
                                newData5.date = newDate;
                                newData5.value = (int) Double.parseDouble(value5.getDescription());
                                array.get(4).add(newData5);
                            } catch (Exception e) {
                                Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray11"
                                        + e.getMessage());
                            }
                        }

                    }
                }
            } catch (Exception e) {
                Util.logError(CaseHistoryThreeInfoActivity.class, "AddDataToArray", e);
            }
        }

        // The first series drives the x values and the base bounds; each extra series gets its own
        // bounds below, computed only when it has points.
        DataPoint[] xpoint = Util.toArray(array.get(0));
        DataPoint[] firstPoint = null;
        DataPoint[] secondPoint = null;
        DataPoint[] threePoint = null;
        DataPoint[] fourPoint = null;

        int maxYValue1 = 0;
        int minYValue1 = 0;

        int maxYValue2 = 0;
        int minYValue2 = 0;

        int maxYValue3 = 0;
        int minYValue3 = 0;

        int maxYValue4 = 0;
        int minYValue4 = 0;

        // 两条y轴的值
        if (array.size() == 2) {
            if (array.get(1).size() > 0) {
                firstPoint = Util.toArray(array.get(1));
                maxYValue1 = Util.maxValue(array.get(1));
                minYValue1 = Util.minValue(array.get(1));
            }
        }
        // 取出的3条y轴数据线的值
        if (array.size() == 3) {
            if (array.get(1).size() > 0) {
                firstPoint = Util.toArray(array.get(1));
                maxYValue1 = Util.maxValue(array.get(1));
                minYValue1 = Util.minValue(array.get(1));
            }
            if (array.get(2).size() > 0) {
                secondPoint = Util.toArray(array.get(2));
                maxYValue2 = Util.maxValue(array.get(2));
                minYValue2 = Util.minValue(array.get(2));
            }

        }
        // 取出的4条y轴数据线的值
        if (array.size() == 4) {
            if (array.get(1).size() > 0) {
                firstPoint = Util.toArray(array.get(1));
                maxYValue1 = Util.maxValue(array.get(1));
                minYValue1 = Util.minValue(array.get(1));
            }
            if (array.get(2).size() > 0) {
                secondPoint = Util.toArray(array.get(2));
                maxYValue2 = Util.maxValue(array.get(2));
                minYValue2 = Util.minValue(array.get(2));
            }
            if (array.get(3).size() > 0) {
                threePoint = Util.toArray(array.get(3));
                maxYValue3 = Util.maxValue(array.get(3));
                minYValue3 = Util.minValue(array.get(3));
            }
        }
        // 取出的5条y轴数据线的值
        if (array.size() == 5) {
            if (array.get(1).size() > 0) {
                firstPoint = Util.toArray(array.get(1));
                maxYValue1 = Util.maxValue(array.get(1));
                minYValue1 = Util.minValue(array.get(1));
            }
            if (array.get(2).size() > 0) {
                secondPoint = Util.toArray(array.get(2));
                maxYValue2 = Util.maxValue(array.get(2));
                minYValue2 = Util.minValue(array.get(2));
            }
            if (array.get(3).size() > 0) {
                threePoint = Util.toArray(array.get(3));
                maxYValue3 = Util.maxValue(array.get(3));
                minYValue3 = Util.minValue(array.get(3));
            }
            if (array.get(4).size() > 0) {
                fourPoint = Util.toArray(array.get(4));
                maxYValue4 = Util.maxValue(array.get(4));
                minYValue4 = Util.minValue(array.get(4));
            }

        }
        String[] xData = z.get(0).toArray(new String[z.get(0).size()]);
        // No date in range or no point in the first series adds an empty chart page, so every
        // range still has a page for its tab, and the method then returns null.
        if (xData.length == 0 || xpoint.length == 0) {
            // 没有数据时加载空图表
            LinearLayout nodataLayout = createEmptyChartLayout();
            pageViews.add(nodataLayout);
            betweenLineTitle = null;
        } else {
            // Up to three x labels come from the sorted distinct dates: the first, the one at
            // index round(size / 2) using integer division, and the last. For five dates that
            // gives indexes 0, 2 and 4; for four dates 0, 2 and 3; one or two dates are used as
            // they are.
            String[] xPosition = new String[3];
            List<String> datelist = sortDistinct(z.get(0));
            if (datelist.size() > 2) {
                xPosition[0] = datelist.get(0);
                xPosition[1] = datelist.get(Math.round(datelist.size() / 2));
                xPosition[2] = datelist.get(datelist.size() - 1);

            } else if (datelist.size() == 1) {
                xPosition = new String[] { datelist.get(0) };
            } else if (datelist.size() == 2) {
                xPosition = new String[] { datelist.get(0), datelist.get(datelist.size() - 1) };
            }

            int maxyValue = 0;
            int minValue = 0;
            if (array != null && array.size() > 0) {
                if (array.get(0) != null && array.get(0).size() > 0) {
                    minValue = Util.minValue(array.get(0));
                    maxyValue = Util.maxValue(array.get(0));
                } else {
                    return betweenLineTitle;
                }
            }
            // 画图的数据点集合
            List<DataPoint[]> all = new ArrayList<DataPoint[]>();
            // logline plots the base-10 logarithm rounded to the nearest int: a maximum of 1000
            // becomes 3 and a value of 50 becomes 2. The points of the first series are rewritten
            // in place.
            if (y.length == 1) {
                if ("logline".equals(chartType)) {
                    maxyValue = (int) Math.round(Math.log10(maxyValue));
                    minValue = (int) Math.round(Math.log10(minValue));
                    for (int i = 0; i < xpoint.length; i++) {
                        xpoint[i].value = (int) Math.round(Math.log10(xpoint[i].value));
                    }
                }
                all.add(xpoint);
                drawChart(maxyValue, minValue, layoutParmas, all, xPosition, unit, datelist, titleName,
                        valuekey);

            } else if (y.length == 2) {
                maxyValue = (maxYValue1 > maxyValue) ? maxYValue1 : maxyValue;
                minValue = (minYValue1 < minValue) ? minYValue1 : minValue;
                all.add(xpoint);
                all.add(firstPoint);
                drawChart(maxyValue, minValue, layoutParmas, all, xPosition, unit, datelist, titleName,
                        valuekey);

            } else if (y.length == 3) {
                maxyValue = (maxYValue1 > maxyValue) ? maxYValue1 : maxyValue;
                minValue = (minYValue1 < minValue) ? minYValue1 : minValue;
                maxyValue = maxYValue2 > maxyValue ? maxYValue2 : maxyValue;
                minValue = minValue > minYValue2 ? minYValue2 : minValue;
                all.add(xpoint);
                all.add(firstPoint);
                all.add(secondPoint);
                drawChart(maxyValue, minValue, layoutParmas, all, xPosition, unit, datelist, titleName,
                        valuekey);

            } else if (y.length == 4) {
                maxyValue = (maxYValue1 > maxyValue) ? maxYValue1 : maxyValue;
                minValue = (minYValue1 < minValue) ? minYValue1 : minValue;
                maxyValue = maxYValue2 > maxyValue ? maxYValue2 : maxyValue;
                minValue = minValue > minYValue2 ? minYValue2 : minValue;
                maxyValue = maxYValue3 > maxyValue ? maxYValue3 : maxyValue;
                minValue = minValue > minYValue3 ? minYValue3 : minValue;
                all.add(xpoint);
                all.add(firstPoint);
                all.add(secondPoint);
                all.add(threePoint);
                drawChart(maxyValue, minValue, layoutParmas, all, xPosition, unit, datelist, titleName,
                        valuekey);

            } else if (y.length == 5) {
                maxyValue = (maxYValue1 > maxyValue) ? maxYValue1 : maxyValue;
                minValue = (minYValue1 < minValue) ? minYValue1 : minValue;
                maxyValue = maxYValue2 > maxyValue ? maxYValue2 : maxyValue;
                minValue = minValue > minYValue2 ? minYValue2 : minValue;
                maxyValue = maxYValue3 > maxyValue ? maxYValue3 : maxyValue;
                minValue = minValue > minYValue3 ? minYValue3 : minValue;
                maxyValue = maxYValue4 > maxyValue ? maxYValue4 : maxyValue;
                minValue = minValue <= minYValue4 ? minValue : minYValue4;
                all.add(xpoint);
                all.add(firstPoint);
                all.add(secondPoint);
                all.add(threePoint);
                all.add(fourPoint);
                drawChart(maxyValue, minValue, layoutParmas, all, xPosition, unit, datelist, titleName,
                        valuekey);

            }
        }
        return betweenLineTitle;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Shows contentLayout, the same layout drawChart sets as each chart's legend layout, in a
     * popup below v. Any earlier popup is dismissed first; outside touches do not close the new
     * one. With a null v the popup is created but not anchored.
     */
    public void showPopWindow(View v) {
        try {
            dismissPopWindow();// 每次添加之前，先判断是否之前有popupwindow, 有的话消除掉
            contentLayout.setPadding(0, 0, 15, 0);
            popupWindow = new PopupWindow(contentLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置点击popupwindow以外的地方，popupwindow不消失
            popupWindow.setOutsideTouchable(false);

            if (v != null) {
                popupWindow.showAsDropDown(v);
            }
            popupWindow.update();
        } catch (Exception e) {
            Util.logError(CaseHistoryThreeInfoActivity.class, "showPopWindow", e);
        }
    }

    /**
     * Dismisses the current popup and drops the reference, so further calls do nothing until
     * showPopWindow creates another popup.
     */
    public void dismissPopWindow() {
        Log.d("PopWin", "dismiss");
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            Log.d("PopWin", "dismiss ok");
        }

    }

    /**
     * Adds one row per record to tableRows: the field whose id matches xArr[0] gives the date and
     * the fields matching yArr give up to five values, compared without case. Column titles are
     * taken from the matching fields' codes only while listType equals chartType. A record with no
     * matching field still yields a row of nulls, and with more than five y fields only the first
     * value is filled. tableRows and, when titles are written, columnTitles must already exist.
     */
    private void fillTableRows(List<Visit> data, String[] yArr, String[] xArr) {

        // 遍历每一行
        for (int i = 0; i < data.size(); i++) {
            List<Option> dataList = data.get(i).getFieldValues();
            Appointment center = new Appointment();
            for (int j = 0; j < dataList.size(); j++) {
                Option data1 = dataList.get(j);

                if (xArr[0].equalsIgnoreCase(data1.getFieldId())) {
                    center.setDate(data1.getDescription());
                    if (listType.equals(chartType)) {
                        columnTitles[0] = data1.getCode();// 表头栏目title
                    }
                }
                if (yArr[0].equalsIgnoreCase(data1.getFieldId())) {
                    center.setValue1(data1.getDescription());
                    if (listType.equals(chartType)) {
                        columnTitles[1] = data1.getCode();
                    }
                }
                if (yArr.length == 2) {
                    if (yArr[1].equalsIgnoreCase(data1.getFieldId())) {
                        center.setValue2(data1.getDescription());
                        if (listType.equals(chartType)) {
                            columnTitles[2] = data1.getCode();
                        }
                    }
                }
                if (yArr.length == 3) {
                    if (yArr[1].equalsIgnoreCase(data1.getFieldId())) {
                        if (listType.equals(chartType)) {
                            columnTitles[2] = data1.getCode();
                        }
                        center.setValue2(data1.getDescription());
                    }
                    if (yArr[2].equalsIgnoreCase(data1.getFieldId())) {
                        if (listType.equals(chartType)) {
                            columnTitles[3] = data1.getCode();
                        }
                        center.setValue3(data1.getDescription());
                    }
                }
                if (yArr.length == 4) {
                    if (yArr[1].equalsIgnoreCase(data1.getFieldId())) {
                        center.setValue2(data1.getDescription());
                        if (listType.equals(chartType)) {
                            columnTitles[2] = data1.getCode();
                        }
                    }
                    if (yArr[2].equalsIgnoreCase(data1.getFieldId())) {
                        if (listType.equals(chartType)) {
                            columnTitles[3] = data1.getCode();
                        }
                        center.setValue3(data1.getDescription());
                    }
                    if (yArr[3].equalsIgnoreCase(data1.getFieldId())) {
                        center.setValue4(data1.getDescription());
                        if (listType.equals(chartType)) {
                            columnTitles[4] = data1.getCode();
                        }
                    }
                }
                if (yArr.length == 5) {
                    if (yArr[1].equalsIgnoreCase(data1.getFieldId())) {
                        center.setValue2(data1.getDescription());
                        if (listType.equals(chartType)) {
                            columnTitles[2] = data1.getCode();
                        }
                    }
                    if (yArr[2].equalsIgnoreCase(data1.getFieldId())) {
                        center.setValue3(data1.getDescription());
                        if (listType.equals(chartType)) {
                            columnTitles[3] = data1.getCode();
                        }
                    }
                    if (yArr[3].equalsIgnoreCase(data1.getFieldId())) {
                        center.setValue4(data1.getDescription());
                        if (listType.equals(chartType)) {
                            columnTitles[4] = data1.getCode();
                        }
                    }
                    if (yArr[4].equalsIgnoreCase(data1.getFieldId())) {
                        center.setValue5(data1.getDescription());
                        if (listType.equals(chartType)) {
                            columnTitles[5] = data1.getCode();
                        }
                    }
                }

            }
            tableRows.add(center);
        }

    }

    /**
     * Builds the page shown for an empty range: an invisible unit label, which still takes its
     * space so the chart sits at the same height as on a real page, above a chart view with no
     * data and the same margins drawChart uses.
     */
    private LinearLayout createEmptyChartLayout() {
        LinearLayout nodataLayout = new LinearLayout(getApplicationContext());
        nodataLayout.setOrientation(LinearLayout.VERTICAL);
        nodataLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams textLayoutp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView unitView = new TextView(this);
        unitView.setText("单位：");
        unitView.setVisibility(View.INVISIBLE);
        unitView.setLayoutParams(textLayoutp);
        LinearLayout.LayoutParams noDataParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ChartView chart = new ChartView(getApplicationContext(), false);
        chart.setHasYLine(true);
        chart.topMargins = 50;
        chart.setLineWith(2);
        chart.leftMargin = getResources().getDimensionPixelSize(R.dimen.chartview_left_margin);
        int margin_top = getResources().getDimensionPixelSize(R.dimen.chart_view_marin_top);

        LinearLayout.LayoutParams chartparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        chartparams.setMargins(0, margin_top, 0, 0);
        chart.setLayoutParams(chartparams);

        nodataLayout.addView(unitView);
        nodataLayout.addView(chart);
        return nodataLayout;

    }

    /**
     * 
     * @param maxValue
     * @param minValue
     * @param layoutParmas
     * @param all
     *            最终画图的数据集合
     * @param xPosition
     *            X轴取值数组
     * @param unit
     *            单位
     * @param finallyList
     *            X轴日期集合
     * @param titleName
     *            Y轴起始值
     * @param valuekey
     *            Y轴结束值
     */
    public void drawChart(final int maxValue, final int minValue, final LinearLayout.LayoutParams layoutParmas,
            List<DataPoint[]> all, final String[] xPosition, final String unit,
            List<String> finallyList, String titleName, String valuekey) {
        // 计算Y轴
        int count = 8;
        // Y step when no fixed range is set: a maximum of 100 gives 100 / 8 = 12.5, rounded to 13
        // and doubled to 26; any maximum below 8, including 0, forces a step of 1.
        double numberY = maxValue / (double) count;
        int unitY;
        if (numberY == 0) {
            unitY = (int) numberY;
        } else {
            unitY = (int) Math.round(numberY) * 2;
        }
        if (maxValue < 8) {
            unitY = 1;
        }

        final ChartView chart = new ChartView(this, false);
        chart.xData = xPosition;
        chart.topMargins = 15;// 上面间隔距离

        chart.legendNames = seriesLabels;

        String[] finallyList2;
        // With both bounds given there are nine labels. A span under 9 is split into eight float
        // steps rounded to two decimals: bounds "0" and "4" give 0, 0.5, 1.0 up to 3.5 and then
        // "4". A wider span uses an integer step: "0" and "80" give a step of 10 and labels 0, 10
        // up to 70, then "80". The lower bound must parse as a long in that case, otherwise the
        // exception leaves drawChart.
        if (titleName != null && valuekey != null) {
            chart.yMin = titleName;
            chart.yMax = valuekey;
            finallyList2 = new String[9];

            float detnum = Float.parseFloat(valuekey) - Float.parseFloat(titleName);// 结束的值 - 起始的值
            double sd = finallyList2.length - 1;
            if (detnum < 9) {
                float step = (float) (detnum / sd);
                float lastNum = Float.parseFloat(titleName);
                for (int i = 0; i < finallyList2.length; i++) {
                    if (i == 0) {
                        finallyList2[i] = titleName;
                    } else {
                        lastNum = lastNum + step;
                        finallyList2[i] = Math.round(lastNum * 100) / 100f + "";
                        if (i == finallyList2.length - 1) {
                            finallyList2[i] = valuekey;
                        }
                    }
                }
            } else {
                unitY = (int) (detnum / sd);
                long nums = Long.parseLong(titleName);
                for (int i = 0; i < finallyList2.length; i++) {
                    if (i == 0) {
                        finallyList2[i] = titleName;
                    } else {
                        nums = nums + unitY;
                        finallyList2[i] = nums + "";
                        if (i == finallyList2.length - 1) {
                            finallyList2[i] = valuekey;
                        }
                    }
                }
            }
        } else {
            // Without fixed bounds eight labels start at one step: a step of 26 gives 26, 52 up to
            // 208.
            finallyList2 = new String[8];
            long minvalue = 0;
            for (int i = 0; i < finallyList2.length; i++) {
                finallyList2[i] = (unitY + minvalue) + "";
                minvalue += unitY;

            }
        }

        chart.setyData(finallyList2);
        chart.pointCount = maxValue;
        chart.yUnit = unitY;
        chart.setSrcData(all);
        int margin_top = getResources().getDimensionPixelSize(R.dimen.chart_view_marin_top);
        chart.leftMargin = getResources().getDimensionPixelSize(R.dimen.chartview_left_margin);
        chart.yLabelOffset = chart.leftMargin / 3;
        chart.setHasYLine(true);
        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.setLineColor(Color.GRAY);
        chart.setLineWith(2);
        // 获取屏幕高度
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int cut_off_top = getApplicationContext().getResources().getDimensionPixelSize(
                R.dimen.chartview_cutline_top);
        int chart_view_free_value = (int) getApplicationContext().getResources().getDimension(
                R.dimen.chart_view_free_value);
        int xTop = getApplicationContext().getResources()
                .getDimensionPixelSize(R.dimen.chartview_x_top);
        int y_length = getApplicationContext().getResources().getDimensionPixelSize(
                R.dimen.chartview_y_length);
        int other = 50;

        int treat_chart_view_add_values = getResources()
                .getDimensionPixelSize(R.dimen.treat_chart_view_add_values);
        // The chart height is the sum of the y-axis length, 50 px of extra space and four
        // dimension values, written into the shared parameters that every page of this load uses.
        layoutParmas.height = y_length + other + cut_off_top + chart_view_free_value + xTop
                + treat_chart_view_add_values;
        layoutParmas.setMargins(0, margin_top, 0, 0);
        chart.setLayoutParams(layoutParmas);
        chart.setPaintDataType(5);
        chart.setTextColor(Color.GRAY);
        chart.xAxisList = finallyList;
        LinearLayout unitParmLayout = new LinearLayout(this);
        LinearLayout.LayoutParams textlayoutParmas = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView unitView = new TextView(this);
        textlayoutParmas.setMargins(chart.yLabelOffset, 0, 0, 0);
        unitView.setText("单位：" + unit);
        unitParmLayout.setOrientation(LinearLayout.VERTICAL);
        unitView.setTextColor(getResources().getColor(R.color.chart_view_color));
        if (inflater == null) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        View linedataView = inflater.inflate(R.layout.show_line_data, null);
        chart.legendLayout = contentLayout;
        // 添加控件中间条
        int linDataMargin = BaseActivity.dp2px(this, 10);
        // dataParams is the shared chartParams instance, so these margins apply to every page's
        // value strip, not only to this one.
        RelativeLayout.LayoutParams dataParams = chartParams;
        dataParams.setMargins(linDataMargin, 0, linDataMargin, 0);
        unitParmLayout.addView(linedataView, dataParams);
        unitParmLayout.addView(unitView, textlayoutParmas);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(layoutParmas.width,
                layoutParmas.height);

        relativeLayout.setLayoutParams(relativeParams);
        relativeLayout.addView(chart);

        // A transparent touch layer is laid over the chart; it receives the strip and unit views
        // so touches can show the nearby values.
        View touchView = createTouchLayer(relativeParams, y_length, chart.topMargins, chart,
                unitParmLayout, unit);
        relativeLayout.addView(touchView);

        unitParmLayout.addView(relativeLayout);
        OwnScrollView firstScroll = new OwnScrollView(getApplicationContext());
        // The scroll height is two thirds of the screen height plus the y-axis length, 15 px and
        // three dimension values; for a 1200 px screen that starts at 800 px.
        int mheight = wm.getDefaultDisplay().getHeight() - wm.getDefaultDisplay().getHeight() / 3 + y_length
                + 15 + cut_off_top + chart_view_free_value + xTop;
        firstScroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, mheight));
        LinearLayout twoLayout = new LinearLayout(getApplicationContext());
        twoLayout.setOrientation(LinearLayout.VERTICAL);
        twoLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The treatment strip below the chart uses the same x labels and the chart's x label
        // coordinates.
        View cutView = createTreatChart(xPosition, mheight, chart.xLabelCoords);
        twoLayout.addView(cutView);
        unitParmLayout.addView(twoLayout);

        // Both branches wrap the strip in the scroll view and add it to pageViews; only line and
        // logline give it an extra top margin.
        if ("line".equals(chartType) || "logline".equals(chartType)) {
            LinearLayout.LayoutParams lineParmas = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin_topValue = (int) getResources().getDimension(R.dimen.chart_line_layout_margin_top);
            lineParmas.setMargins(0, margin_topValue, 0, 0);
            unitParmLayout.setLayoutParams(lineParmas);
            firstScroll.addView(unitParmLayout);

            pageViews.add(firstScroll);
        } else {
            firstScroll.addView(unitParmLayout);
            pageViews.add(firstScroll);

        }
    }

    /**
     * Builds the touch layer for one chart: as wide as the screen minus the chart's left margin
     * and a fixed right allowance, as tall as heightValue, and offset by the chart's margins. It
     * holds an invisible value popup inflated from chart_line and keeps drawView as its tag.
     * Returns null when inflater is null; drawChart sets inflater before calling.
     */
    private View createTouchLayer(RelativeLayout.LayoutParams layoutParams, final int heightValue,
            int topMargins, final ChartView chart, final View drawView, final String unitChar) {
        RelativeLayout outLayout = null;
        // 获取屏幕宽度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 多余宽度
        int outWidth = (int) getResources().getDimension(R.dimen.chart_view_right_delete_freeValues);
        int viewWith = wm.getDefaultDisplay().getWidth() - chart.leftMargin - outWidth;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWith, heightValue);
        chart.setClickable(true);
        if (inflater != null) {

            getResources().getDisplayMetrics();

            int topValue = (int) getResources().getDimension(R.dimen.chart_view_number_margin_top);
            outLayout = new RelativeLayout(this);
            final RelativeLayout inflaterView = ((RelativeLayout) inflater
                    .inflate(R.layout.chart_line, null));
            outLayout.addView(inflaterView);
            inflaterView.setVisibility(View.INVISIBLE);
            outLayout.setTag(drawView);

            outLayout.setOnTouchListener(new LineTouchListener(this, inflaterView, heightValue, unitChar));
            params.setMargins(chart.leftMargin, topMargins, 0, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            outLayout.setLayoutParams(params);

        }
        return outLayout;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    /**
     * 显示触摸位置附近的数据点的值
     * 
     * @param x
     *            触摸的横坐标
     * @param firstline
     *            显示日期的控件
     * @param childlayout
     *            显示各数据线的值的布局
     * @param unit
     *            单位
     */
    final void showTouchValue(int x, TextView firstline, LinearLayout childlayout, String unit) {
        // Probes Util.groupedItems at x - 1, then x + 1, then x - 2 and so on up to the point
        // radius and takes the first non-null entry: with a radius of 4 and x = 100 it tries 99,
        // 101, 98, 102 up to 104. Each point's value plus unit goes into the child view with the
        // same index, and the date of the last point goes into firstline; nothing changes when no
        // entry is found.
        final int num = getResources().getDimensionPixelSize(R.dimen.chart_view_circle_size);// 点的半径
        try {
            if (Util.groupedItems != null) {
                List lineList = null;
                int selectIndex = 1;
                while (selectIndex <= num) {
                    if (Util.groupedItems.get(x - selectIndex) != null) {
                        lineList = Util.groupedItems.get(x - selectIndex);
                        break;
                    } else if (Util.groupedItems.get(x + selectIndex) != null) {
                        lineList = Util.groupedItems.get(x + selectIndex);
                        break;
                    }
                    selectIndex++;
                }
                Log.d("lineList", "lineList=" + lineList);
                // 赋值
                String date = null;
                if (lineList != null && lineList.size() > 0) {
                    int sizeList = lineList.size();
                    for (int i = 0; i < sizeList; i++) {
                        DataPoint itemList = (DataPoint) lineList.get(i);
                        date = itemList.date;
                        if (childlayout.getChildAt(i) != null) {
                            ((TextView) childlayout.getChildAt(i)).setText(itemList.value + unit);
                        }
                    }
                    firstline.setText(date);
                }
            }
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity----selectTouchPostionData" + e.getMessage());
        }
    }

    /**
     * Builds the treatment strip drawn under a chart. The template is found once by its exact name
     * in BaseActivity.entityList and kept in treatTemplate; its records are queried from the local
     * store and sorted with EntryComparator(true). treatFieldId is cached only when the first
     * field group has more than one value key, and defaultFieldId is the first non-null header key
     * list. When no template is found, an empty TreatMedecineView is returned.
     */
    private View createTreatChart(final String[] xPosition, int mheight, HashMap<String, Float> xoffset) {
        LinearLayout treat_layout = new LinearLayout(getApplicationContext());
        TreatMedecineView treatView = new TreatMedecineView(getApplicationContext());
        try {
            ExamDao dataStore = new ExamDao(getApplicationContext());
            treat_layout.setOrientation(LinearLayout.VERTICAL);
            treat_layout.setBackgroundColor(Color.BLUE);

            if (treatTemplate == null) {
                for (Patient template : BaseActivity.entityList) {
                    if ("治疗".equals(template.getName())) {
                        treatTemplate = template;
                        break;
                    }
                }
            }
            if (treatTemplate != null && treatTemplate.getId() != null) {
                List<Visit> queryTreat = dataStore.queryByConfigType(treatTemplate.getId(),
                        treatTemplate.getItemId());
                Collections.sort(queryTreat, new EntryComparator(true));
                treatView.records = queryTreat;
                // 标签Id名称
                String valueKey2 = ((Attachment) treatTemplate.getFieldGroups().get(0)).getValueKeys();
                String[] value2 = valueKey2.split(",");
                if (treatFieldId == null && value2.length > 1) {
                    treatFieldId = value2[0];
                }
                treatView.labelKey = treatFieldId;

                // 日期数组--x坐标标签日期
                treatView.dates = xPosition;
                List<Attachment> fieldGroups2 = treatTemplate.getFieldGroups();
                if (defaultFieldId == null && fieldGroups2 != null) {
                    for (Attachment fieldGroup2 : fieldGroups2) {
                        if (fieldGroup2.getHeaderKeys() != null) {
                            defaultFieldId = fieldGroup2.getHeaderKeys();
                            break;
                        }
                    }
                }
                treatView.dateKey = defaultFieldId;
                treatView.xPositions = xoffset;

                treatView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        200));
                treatView.invalidate();
            }

        } catch (Exception e) {
            Log.d("error", "ChartService---addPoint(String[] xData)" + e.getMessage());
        }
        return treatView;

    }

    /**
     * Removes duplicates, keeping first occurrences, then sorts with DateComparator; for example
     * "b, a, b" keeps "b, a" before sorting. It first sets the process-wide system property
     * java.util.Arrays.useLegacyMergeSort, and a sorting exception is logged with the list left
     * unsorted.
     */
    public ArrayList<String> sortDistinct(List<String> ar) {
        ArrayList<String> xPosition = new ArrayList<String>();
        int count = ar.size();
        for (int i = 0; i < count; i++) {
            String obj = ar.get(i);
            if (!xPosition.contains(obj)) {
                xPosition.add(obj);
            }
        }
        try {
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(xPosition, new DateComparator());
        } catch (Exception e) {
            Util.logError(CaseHistoryThreeInfoActivity.class, "singleElement", e);
        }

        return xPosition;
    }

    /**
     * Attaches this activity as click listener to the back and add buttons; both must have been
     * found by initData first.
     */
    private void registerListeners() {
        try {
            backButton.setOnClickListener(this);
            refreshButton.setOnClickListener(this);
        } catch (Exception e) {
            Util.logError(CaseHistoryThreeInfoActivity.class, "registerListener", e);
        }
    }

    /**
     * Back closes the screen. Add opens CaseHistoryThreeInfoAddActivity for result with request
     * code 200, and its answer reaches onActivityResult.
     */
    @Override
    public void onClick(View v) {
        try {
            int viewId = v.getId();
            switch (viewId) {
            case R.id.home_case_history_three_btn_back:
                finish();
                Util.activityExit(this);
                break;
            case R.id.home_case_history_three_btn_refresh:
                Intent intent2 = new Intent(this, CaseHistoryThreeInfoAddActivity.class);
                startActivityForResult(intent2, 200);
                Util.activitySkip(this);
                paused = false;
                break;

            default:
                break;
            }
        } catch (Exception e) {
            Util.logError(CaseHistoryThreeInfoActivity.class, "onClick", e);
        }
    }

    /**
     * 调用年份显示的Tab
     */
    public void setupYearTabs() {
        // Builds the top button tabs. Each entry of yearPages gets an inner tab host with the four
        // range tabs from inflateTabHost, and top tab i shows the inner host for entry i, so
        // yearPages needs at least as many entries as tabNames. The tab whose label equals the
        // intent's titleName extra is selected. Any failure dismisses the loading dialog and is
        // logged.
        try {
            yearTabHost = (TabHost) tabHostView.findViewById(android.R.id.tabhost);
            yearTabHost.setup();
            tabHostView.setVisibility(View.VISIBLE);
            yearTabHost.clearAllTabs();

            // 调用按钮拼接的Tab Content
            List<TabHost.TabContentFactory> contentItems = new ArrayList<TabHost.TabContentFactory>();
            LinearLayout yearParentLayout = new LinearLayout(this);
            View yearParent = null;
            WindowManager systemService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int deleteValues = (int) getResources().getDimension(R.dimen.deleteValues);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    systemService.getDefaultDisplay().getHeight() - deleteValues);

            layoutParams.gravity = Gravity.TOP;
            int value1 = 0;
            String titleName = getIntent().getStringExtra("titleName");
            int size = yearPages.size();
            for (int j = 0; j < size; j++) {
                yearParent = inflater.inflate(R.layout.year_button_tabinfo, null);
                TabHost childTabHost = (TabHost) yearParent.findViewById(android.R.id.tabhost);
                inflateTabHost(yearPages.get(j), childTabHost);
                TabViewFactory yearFactory = new TabViewFactory(this, yearParent);
                // 设置默认选中时间
                TabWidget widget = childTabHost.getTabWidget();
                // Marks the fourth, all-time range tab of each inner host; an inner host that got
                // fewer than four tabs makes this throw into the catch.
                View indictor = widget.getChildAt(3).findViewById(R.id.tab_indictor);
                indictor.setVisibility(View.VISIBLE);

                contentItems.add(yearFactory);

            }
            // 调用按钮
            LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View line;
            if (tabNames != null) {
                for (int i = 0; i < tabNames.length; i++) {
                    line = inflater2.inflate(R.layout.button_line, null);
                    TextView title = (TextView) line.findViewById(R.id.tv_content);
                    title.setText(tabNames[i]);
                    TabHost.TabSpec tab = yearTabHost.newTabSpec("");
                    tab.setIndicator(line);// 添加按钮View

                    // value1 always equals i, so content and label stay paired by index.
                    tab.setContent(contentItems.get(value1));
                    yearTabHost.addTab(tab);
                    value1++;
                    // 设置默认选中按钮
                    if (titleName != null && titleName.equals(tabNames[i])) {
                        yearTabHost.setCurrentTab(value1 - 1);
                    }
                }
            }

            yearTabHost.setOnTabChangedListener(new TabChangeListener(this));

            updateTabStyles();

        } catch (Exception e) {

            Util.dismissDialogIfShowing(this);
            Log.d(logTag, e.toString());
        }

    }

    /**
     * Restyles the top tabs after a change: the selected tab gets the checked background for its
     * place (first, last or middle) and white text, the others the plain background for their
     * place. The selected tab's inner host is reset to its fourth, all-time tab. The finally block
     * always dismisses the loading dialog shown by initData.
     */
    final void updateTabStyles() {
        try {
            TabWidget widget = yearTabHost.getTabWidget();
            int tabCount = widget.getChildCount();
            for (int i = 0; i < tabCount; i++) {
                LinearLayout child = (LinearLayout) widget.getChildAt(i);
                TextView tabTitle = (TextView) child.findViewById(R.id.tv_content);
                // 选中状态下
                if (yearTabHost.getCurrentTab() == i) {
                    RelativeLayout yearTabView = (RelativeLayout) yearTabHost.getCurrentView(); // 获取当前页面的TabView
                    Log.d("count", yearTabHost.getTabContentView().getChildCount() + "");
                    if (yearTabView != null) {
                        TabHost yearTabhost = (TabHost) yearTabView.findViewById(android.R.id.tabhost);
                        yearTabhost.setCurrentTab(3);
                        TabWidget widget3 = yearTabhost.getTabWidget();
                        View indictor3 = widget3.getChildAt(3).findViewById(R.id.tab_indictor);
                        indictor3.setVisibility(View.VISIBLE);
                    }
                    if (i == 0) {
                        child.setBackgroundResource(R.drawable.first_checked_background);
                    } else if (i == tabCount - 1) {
                        child.setBackgroundResource(R.drawable.three_background_checked);
                    } else {
                        child.setBackgroundResource(R.drawable.second_background_checked);
                    }
                    tabTitle.setTextColor(getResources().getColor(R.color.white));
                } else {
                    if (i == 0) {
                        child.setBackgroundResource(R.drawable.first_background);
                    } else if (i == tabCount - 1) {
                        child.setBackgroundResource(R.drawable.three_background);
                    } else {
                        child.setBackgroundResource(R.drawable.second_background);
                    }
                    tabTitle.setTextColor(getResources().getColor(R.color.button_text_color));

                }

            }
        } catch (Exception e) {
            Log.d(logTag, e.toString());
            Util.dismissDialogIfShowing(this);
        } finally {
            Util.dismissDialogIfShowing(this);
        }
    }

    /**
     * Fills an inner tab host with four range tabs whose order matches the date array in initData.
     * Each tab shows the page at the same index, so pages must hold at least four views, or the
     * missing index throws into the catch; an empty list adds no tabs at all. The first three tabs
     * hide their imag_gate2 view.
     */
    void inflateTabHost(final List<View> pages, final TabHost yearTabHost) {
        try {
            yearTabHost.setup();
            List<TabHost.TabContentFactory> contentItems = new ArrayList<TabHost.TabContentFactory>();
            View view;
            pageIndex2 = 0;
            while (pageIndex2 < pages.size()) {
                view = pages.get(pageIndex2);
                contentItems.add(new TabViewFactory2(this, view));
                pageIndex2++;
            }

            LayoutInflater localInflater = LayoutInflater.from(this);
            // 3个月，6个月，1年，全部
            String[] yearNumer = new String[] { "3个月", "6个月", "一年", "全部" };
            for (int i = 0; i < 4; i++) {
                View indictorView = localInflater.inflate(R.layout.tab, null);
                TextView tab_button = (TextView) indictorView.findViewById(R.id.btn_tab);
                if (i == 0) {
                    View imagGate1 = indictorView.findViewById(R.id.imag_gate2);
                    imagGate1.setVisibility(View.INVISIBLE);

                }
                if (i == 1) {
                    View imagGate1 = indictorView.findViewById(R.id.imag_gate2);
                    imagGate1.setVisibility(View.INVISIBLE);
                }
                if (i == 2) {
                    View imagGate1 = indictorView.findViewById(R.id.imag_gate2);
                    imagGate1.setVisibility(View.INVISIBLE);
                }
                tab_button.setText(yearNumer[i]);

                if (contentItems != null && contentItems.size() > 0) {
                    TabHost.TabSpec tab = yearTabHost.newTabSpec(i + "");
                    tab.setIndicator(indictorView);
                    // 设置子分类的view
                    tab.setContent(contentItems.get(i));
                    yearTabHost.addTab(tab);
                }
            }

            // 设置Tab切换监听事件
            yearTabHost.setOnTabChangedListener(new IndicatorTabChangeListener(this, yearTabHost));

        } catch (Exception e) {

            Util.logError(CaseHistoryThreeInfoActivity.class, "inflaterTabHost", e);
        }
    }

    /**
     * Appends a full-width divider image to childLinear with the given parameters. Setting margins
     * changes the passed object itself, so every other view sharing it, such as the adapter's
     * linerLineParams2, loses its margins too.
     */
    private void addCutOffRule(int i, int num, ImageView line, LinearLayout.LayoutParams layoutParams,
            final LinearLayout childLinear) {
        ImageView cutoffLine = new ImageView(getApplicationContext());
        cutoffLine.setScaleType(ImageView.ScaleType.FIT_XY);
        cutoffLine.setImageResource(R.drawable.cut_off_rule);
        layoutParams.setMargins(0, 0, 0, 0);
        cutoffLine.setLayoutParams(layoutParams);
        childLinear.addView(cutoffLine);
    }

    /**
     * Keeps the fields whose ids appear in the first field group's value keys, in the order of
     * those keys and compared without case, taking the first match per key. Keys "b,a" with fields
     * a, c, b give b, a. Keys without a match are skipped, and without field groups the result is
     * empty.
     */
    private List<Option> filterFieldsByOrder(final List<Option> list) {
        String[] nameLabel = null;
        if (fieldGroups != null && fieldGroups.size() > 0) {
            String s = fieldGroups.get(0).getValueKeys();
            nameLabel = s.split(",");
        }
        final List<Option> localList = new ArrayList<Option>();
        try {
            if (nameLabel != null) {
                int numLabels = nameLabel.length;
                int numFields = list.size();
                for (int i = 0; i < numLabels; i++) {
                    for (int j = 0; j < numFields; j++) {
                        Option field = list.get(j);
                        if (nameLabel[i].equalsIgnoreCase(field.getFieldId())) {
                            localList.add(list.get(j));
                            break;
                        }
                    }
                }
                return localList;
            }
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity---putHashMap(List<FieldValue> listFieldVlaue)"
                    + e.toString());
        }
        return localList;
    }

    /**
     * 同步数据到本地数据库--更新数据用
     * 
     * @param listParams
     * @param data
     */
    public void syncDataToLocal(List<BasicNameValuePair> listParams, Visit data) {

        // Stores the deletion for later sync. The payload is the value of the fourth pair built by
        // putDataToListParams2, the "Data" JSON, tagged with type "1", data type "E", the project
        // id and the record's id. Errors are logged only.
        SyncDao syncStore = new SyncDao(this);
        UserProfile syncedProfile = new UserProfile();
        try {
            syncedProfile.setType("1");
            syncedProfile.setData(listParams.get(3).getValue());
            syncedProfile.setUpdateTime(BaseActivity.currentTime());
            syncedProfile.setDataType("E");
            syncedProfile.setProjectId(BaseActivity.projectId);
            syncedProfile.setExamineId(data.getExamineDataId());

            syncStore.save(syncedProfile);

        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity--SyncDataToLocal(List<BasicNameValuePair> listParams)"
                    + e.toString());
        }
    }

    /**
     * Tags the view with its url on the calling thread and then queues the load on imageExecutor.
     */
    private void loadImageAsync(final String src, final ImageView img) {
        img.setTag(src);
        imageExecutor.submit(new ImageLoadTask(this, src, img));
    }

    /**
     * Formats a number as mantissa ^ power. "1.5E3" gives "1.5^3" and "2E5" gives "2.0^5". Values
     * below 10 are returned with ".0" added when they lack a decimal point, "7" giving "7.0",
     * because their power of -1 is never appended. For larger values the run from the first 0 of
     * the integer part sets the power: "3000" gives "3.0^3", and "120" gives 12 with power 1, then
     * 1.2 with power 2. A value of 10 or more with no 0 digit, such as "125", returns null; an
     * exception returns an empty string.
     */
    private String formatScientific(String str) {
        int pawwerNumber = 0;
        String scienceNumber = null;
        try {
            if (str != null && !"".equals(str)) {
                if (str.indexOf("E") != -1) {
                    // 取E后面的幂
                    String eNumber;
                    if (str.indexOf("E") + 1 < str.length()) {
                        eNumber = str.substring(str.indexOf("E") + 1);
                        pawwerNumber = Integer.parseInt(eNumber);
                    }
                    if (str.indexOf(".") != -1) {
                        scienceNumber = str.substring(0, str.indexOf("E"));
                    } else {
                        scienceNumber = str.substring(0, str.indexOf("E")) + ".0";
                    }
                } else {

                    double parseDouble = Double.parseDouble(str);
                    if (parseDouble < 10) {
                        if (str.indexOf(".") != -1) {
                            scienceNumber = str;
                        } else {
                            scienceNumber = str + ".0";
                        }
                        pawwerNumber = -1;

                    } else {
                        String findAndEqualsString = null;
                        if (str.indexOf("0") != -1) {
                            if (str.indexOf(".") != -1) {
                                findAndEqualsString = str.substring(0, str.indexOf("."));
                            } else {
                                findAndEqualsString = str;
                            }
                            if (findAndEqualsString.indexOf("0") != -1) {
                                String format = findAndEqualsString.substring(findAndEqualsString
                                        .indexOf("0"));
                                pawwerNumber = format.length();
                                findAndEqualsString = findAndEqualsString.substring(0,
                                        findAndEqualsString.indexOf("0"));

                            }

                            if (findAndEqualsString != null && !"".equals(findAndEqualsString)) {
                                Double findAndEqualsDouble = Double.parseDouble(findAndEqualsString);

                                if (findAndEqualsDouble > 10) {
                                    findAndEqualsDouble = findAndEqualsDouble / 10;
                                    pawwerNumber = pawwerNumber + 1;

                                }
                                scienceNumber = findAndEqualsDouble + "";
                            }
                        }

                    }
                }
            }
            // 拼接成 X^Y 格式
            if (pawwerNumber != 0 && pawwerNumber > 0) {
                scienceNumber = scienceNumber + "^" + pawwerNumber;
            }
            return scienceNumber;
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoAddActivity--init" + e.getMessage());
            return "";
        }
    }

    /**
     * Looks up the memory cache, then the file cache, then downloads. A file hit is copied into
     * memory and a download is saved to both caches. Returns null when every source fails or any
     * step throws. A new MemoryCache is created on each call.
     */
    public Bitmap loadBitmap(String url) {
        MemoryCache ic = new MemoryCache(this);
        ImageFileCache fc = new ImageFileCache();
        Bitmap bm;
        try {
            bm = ic.getBitmap(url);
            if (bm == null) {
                bm = fc.getBitmap(url);
                if (bm == null) {
                    bm = ImageDownloader.downloadBitmap(url);
                    if (bm != null) {
                        fc.saveBitmap(bm, url);
                        ic.putBitmap(url, bm);
                    }
                } else {
                    ic.putBitmap(url, bm);
                }
            }
        } catch (Exception e) {

            bm = null;
        }

        return bm;

    }

    /**
     * 创建textView--textlist时不设置布局参数
     * 
     * @param value
     * @return
     */
    private TextView createTextView(LinearLayout.LayoutParams value) {
        // textlist views keep no layout parameters here, so callers in that mode may pass null and
        // set their own.
        TextView createDateText = new TextView(this);
        if (!"textlist".equals(chartType)) {
            createDateText.setLayoutParams(value);

        }
        return createDateText;
    }

    /**
     * Rebuilds the whole screen only while BaseActivity.editing is set: old pages are cleared
     * before initData, so the new pages start at index 0.
     */
    public void reloadIfNeeded() {
        if (BaseActivity.editing) {
            resetChartData();
            initData();
        }
    }

    /**
     * Renders one row per record for the swipe list. Header fields go to the row's date and second
     * text, the other fields are filtered through filterFieldsByOrder and drawn in a style chosen
     * by chartType, and each row ends with a strip of attachment images.
     */
    class ChartDataListAdapter extends BaseAdapter {
        final CaseHistoryThreeInfoActivity activity = CaseHistoryThreeInfoActivity.this;

        List<String> imagePathLst;// 图片资源
        LayoutInflater inflater = null;
        int fieldCount = 0;
        private int rightWidth = 0;
        String[] name;
        LinearLayout.LayoutParams minParams;
        LinearLayout.LayoutParams layotparams;
        WindowManager windowManager;
        private int cutWidth;
        LinearLayout.LayoutParams linerLineParams2;
        LinearLayout.LayoutParams linerlineParams;
        List<Visit> items;
        Context context;
        LinearLayout.LayoutParams linerheightParams;
        LinearLayout.LayoutParams topParams;
        LinearLayout.LayoutParams linerwidthParams;
        LinearLayout.LayoutParams textparams;
        // 图片配置
        LinearLayout.LayoutParams imageparams;
        LinearLayout.LayoutParams rowParams;
        LinearLayout.LayoutParams scrollParams;

        /**
         * Precomputes the layout parameters shared by every row. With a 1080 px screen and a 40 px
         * left margin, cutWidth is (1080 - 40) / 2 = 520, so labels and value blocks are 520 px
         * wide and each value text 260 px. label is split on commas: its first entry names the
         * date field and its second the field shown in the second header text.
         */
        public ChartDataListAdapter(final List<Visit> data, final Context cont,
                final int rightWidthValue, String label) {
            name = label.split(",");
            minParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            layotparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            windowManager = (WindowManager) cont.getSystemService(Context.WINDOW_SERVICE);
            cutWidth = (windowManager.getDefaultDisplay().getWidth() - getResources().getDimensionPixelSize(
                    R.dimen.chart_list_line_layout_margin_left)) / 2;

            int rightWidth2 = windowManager.getDefaultDisplay().getWidth()
                    - getResources().getDimensionPixelSize(R.dimen.chart_list_line_layout_margin_left)
                    - getResources().getDimensionPixelSize(R.dimen.chart_list_line_padding_right);
            linerLineParams2 = new LinearLayout.LayoutParams(rightWidth2, LinearLayout.LayoutParams.WRAP_CONTENT);
            linerLineParams2.setMargins(getResources().getDimensionPixelSize(
                    R.dimen.chart_list_line_layout_margin_left), 0, 0, 0);
            linerlineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            linerlineParams.setMargins(getResources().getDimensionPixelSize(
                    R.dimen.chart_list_line_layout_margin_left), 0, 0, 0);

            this.items = data;
            this.context = cont;
            this.rightWidth = rightWidthValue;
            inflater = LayoutInflater.from(CaseHistoryThreeInfoActivity.this);
            linerheightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            topParams = new LinearLayout.LayoutParams(cutWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            linerwidthParams = new LinearLayout.LayoutParams(cutWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            textparams = new LinearLayout.LayoutParams(cutWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            textparams.setMargins(0, BaseActivity.px2dp(cont,
                    getResources().getDimensionPixelSize(R.dimen.chart_list_text_margin_top)), 0,
                    BaseActivity.px2dp(cont, getResources()
                            .getDimensionPixelSize(R.dimen.chart_list_text_margin_bottom)));
            topParams.setMargins(0, BaseActivity.px2dp(cont,
                    getResources().getDimensionPixelSize(R.dimen.chart_list_text_margin_top)), 0,
                    BaseActivity.px2dp(cont, getResources()
                            .getDimensionPixelSize(R.dimen.chart_list_text_margin_bottom)));
            layotparams.setMargins(0, BaseActivity.px2dp(cont,
                    getResources().getDimensionPixelSize(R.dimen.chart_list_text_margin_top)),
                    getResources().getDimensionPixelSize(
                            R.dimen.chart_list_line_layout_margin_left_right), BaseActivity.px2dp(cont,
                            getResources().getDimensionPixelSize(
                                    R.dimen.chart_list_text_margin_bottom)));
            int imageWidth = BaseActivity.px2dp(cont,
                    getResources().getDimension(R.dimen.image_view_width_height));
            int imageHiehgt = BaseActivity.px2dp(cont,
                    getResources().getDimension(R.dimen.image_view_width_height));

            // 图片放置宽高
            imageparams = new LinearLayout.LayoutParams(imageWidth, imageHiehgt);
            imageparams.setMargins(0, 0, BaseActivity.px2dp(cont,
                    getResources().getDimensionPixelSize(R.dimen.chart_imageview_margin_right)), 0);
            rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // 设置图片滚动条布局
            int scrollWidth = windowManager.getDefaultDisplay().getWidth()
                    - getResources().getDimensionPixelSize(R.dimen.chart_list_line_layout_margin_left)
                    - getResources().getDimensionPixelSize(R.dimen.chart_list_padding_right);

            scrollParams = new LinearLayout.LayoutParams(scrollWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // 设置图片集合上下间距
            scrollParams.setMargins(
                    getResources().getDimensionPixelSize(R.dimen.chart_list_line_layout_margin_left),
                    BaseActivity.px2dp(cont, getResources().getDimensionPixelSize(
                            R.dimen.chart_imageview_line_layout_margin_top_bttom)), 0,
                    BaseActivity.px2dp(cont, getResources().getDimensionPixelSize(
                            R.dimen.chart_imageview_line_layout_margin_top_bttom)));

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
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // Reuses the holder when Android passes a recycled view, otherwise inflates the row
            // and sizes its left and right parts, with the right part set to rightWidth. Errors
            // are logged and the view is returned as far as it was built.
            ChartListHolder holder = null;
            View item = null;
            Log.d("position", "position=" + position);
            try {
                if (convertView != null) {
                    item = convertView;
                    holder = (ChartListHolder) item.getTag();
                } else {
                    item = inflater.inflate(R.layout.chart_list_item, null);
                    holder = new ChartListHolder();
                    holder.dateView = (TextView) item.findViewById(R.id.tv_date);
                    holder.leftLayout = (LinearLayout) item.findViewById(R.id.item_left);

                    holder.rightLayout = (RelativeLayout) item.findViewById(R.id.item_right);

                    holder.hospitalView = (TextView) item.findViewById(R.id.tv_hospital);

                    holder.chartListLayout = (LinearLayout) item.findViewById(R.id.line_chart_List);

                    LinearLayout.LayoutParams leftParms = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    holder.leftLayout.setLayoutParams(leftParms);

                    LinearLayout.LayoutParams rightParmas = new LinearLayout.LayoutParams(rightWidth,
                            LinearLayout.LayoutParams.FILL_PARENT);
                    holder.rightLayout.setLayoutParams(rightParmas);
                    item.setTag(holder);

                }
                // 复用的item要先清空，重新加载数据
                holder.chartListLayout.removeAllViews();
                holder.dateView.setText("");
                holder.hospitalView.setText("");

                Log.d("position2", "position2=" + position);
                Visit data = items.get(position);

                List<Option> fieldValueList = data.getFieldValues();
                Log.d("getview_fieldValueList_size", fieldValueList.size() + "");
                // 获取图片资源
                imagePathLst = data.getImagePaths();

                fieldCount = fieldValueList.size();
                // 日期字段和医院字段显示在头部，其余字段另外显示
                List<Option> otherValues = new ArrayList<Option>();
                for (int i = 0; i < fieldCount; i++) {
                    Option item2 = fieldValueList.get(i);
                    // The && binds before the ||, so a field counts as the date when it matches
                    // the first label entry, or whenever its id equals dateFieldId even if label
                    // is empty.
                    if (name.length > 0 && name[0].equals(item2.getFieldId())
                            || item2.getFieldId().equalsIgnoreCase(dateFieldId)) {
                        // 获取日期
                        if (item2.getDescription() != null) {
                            holder.dateView.setText(item2.getDescription());
                        } else {
                            holder.dateView.setText("");
                        }
                    } else if (name.length >= 2 && item2 != null && name[1].equals(item2.getFieldId())) {
                        if (item2.getDescription() != null) {
                            holder.hospitalView.setText(item2.getDescription());
                        } else {
                            holder.hospitalView.setText("");
                        }
                    } else {
                        otherValues.add(item2);
                    }
                }

                // 根据排序的字段进行筛选
                List<Option> nameLists = filterFieldsByOrder(otherValues);

                fieldCount = nameLists.size();

                int imagesize = imagePathLst.size();
                ImageView firstCutLine = null;
                for (int i = 0; i < fieldCount; i++) {
                    Option field = nameLists.get(i);
                    LinearLayout itemLayout = new LinearLayout(context);
                    LinearLayout textItemLayout = new LinearLayout(context);
                    textItemLayout.setOrientation(LinearLayout.HORIZONTAL);
                    textItemLayout.setLayoutParams(linerwidthParams);

                    LinearLayout childLinear = new LinearLayout(getApplicationContext());
                    childLinear.setOrientation(LinearLayout.HORIZONTAL);
                    childLinear.setLayoutParams(linerlineParams);

                    itemLayout.setOrientation(LinearLayout.VERTICAL);
                    itemLayout.setLayoutParams(linerheightParams);

                    // Numeric modes draw each field as a row of label, value and unit. Apart from
                    // list, the value gets right padding.
                    if ("buttonline".equals(chartType) || "line".equals(chartType) || "logline".equals(chartType)
                            || "list".equals(chartType) || "numberlist".equals(chartType)) {

                        TextView text = createTextView(topParams);
                        TextView textvalue = createTextView(textparams);

                        text.setTextColor(getResources().getColor(R.color.hospital_text_color));

                        TextView textvalue2 = createTextView(textparams);
                        textvalue2.setTextColor(getResources().getColor(R.color.hospital_text_color));
                        if (!"list".equals(chartType)) {
                            textvalue2.setPadding(0, 0,
                                    getResources().getDimensionPixelSize(R.dimen.chart_list_padding_right), 0);
                        }
                        textvalue2.setGravity(Gravity.RIGHT);

                        textvalue.setTextColor(getResources().getColor(R.color.hospital_text_color));
                        textvalue.setGravity(Gravity.LEFT);

                        if (field != null) {
                            // 控制科学计数法显示
                            if ("logline".equals(chartType)) {
                                try {
                                    Double.parseDouble(field.getDescription());
                                    String backs = formatScientific(field.getDescription());
                                    textvalue2.setText(backs);
                                } catch (Exception e) {
                                    // 数据格式不正确的话
                                    textvalue2.setText(field.getDescription());
                                }
                            } else {
                                if (field.getDescription() != null && !"".equals(field.getDescription())) {
                                    textvalue2.setText(field.getDescription());
                                    textvalue.setText(field.getUnit());
                                } else {
                                    textvalue2.setText("--");
                                }
                            }
                        }

                        // i is always below fieldCount here, so every field gets a divider above
                        // it; only the first spans the full width.
                        if (i != fieldCount) {
                            firstCutLine = new ImageView(getApplicationContext());
                            firstCutLine.setScaleType(ImageView.ScaleType.FIT_XY);
                            firstCutLine.setImageResource(R.drawable.cut_off_rule);
                            if (i == 0) {
                                firstCutLine.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.FILL_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT));
                            } else {
                                firstCutLine.setLayoutParams(linerLineParams2);
                            }
                            itemLayout.addView(firstCutLine);
                        }

                        text.setText(field.getCode());
                        childLinear.addView(text);
                        textItemLayout.addView(textvalue2);
                        textItemLayout.addView(textvalue);
                        childLinear.addView(textItemLayout);

                        itemLayout.addView(childLinear);

                    } else if ("textlist".equals(chartType)) {
                        LinearLayout topLayout = new LinearLayout(CaseHistoryThreeInfoActivity.this);
                        topLayout.setOrientation(LinearLayout.VERTICAL);
                        topLayout.setLayoutParams(minParams);

                        TextView nameText = createTextView(null);
                        nameText.setTextColor(getResources().getColor(R.color.hospital_text_color));
                        nameText.setLayoutParams(layotparams);

                        TextView dateText = createTextView(null);
                        dateText.setLayoutParams(layotparams);
                        dateText.setTextColor(getResources().getColor(R.color.hospital_text_color));

                        topLayout.addView(nameText);
                        addCutOffRule(i, imagesize, firstCutLine, linerLineParams2, topLayout);
                        if (field != null && field.getCode() != null) {
                            nameText.setText(field.getCode() + ":");
                        }

                        if (field != null && field.getDescription() != null && !"".equals(field.getDescription())) {
                            dateText.setText(field.getDescription());

                        } else {
                            dateText.setText("--");
                        }

                        // 增加行间距
                        int textSpacingValue = getResources().getDimensionPixelSize(
                                R.dimen.line_spacing_extra);
                        int lineSpacingExtra = BaseActivity.px2dp(CaseHistoryThreeInfoActivity.this,
                                textSpacingValue);
                        dateText.setLineSpacing(lineSpacingExtra, 1.0F);
                        topLayout.addView(dateText);

                        if (i != fieldCount - 1) {
                            addCutOffRule(i, imagesize, firstCutLine, linerLineParams2, topLayout);
                        }

                        childLinear.addView(topLayout);
                        itemLayout.addView(childLinear);
                    }

                    holder.chartListLayout.addView(itemLayout);
                }
                // The delete area keeps the row position and row view as tags, so the click
                // listener can tell which record to remove.
                holder.rightLayout.setTag(R.id.item_right_position_id, position);
                holder.rightLayout.setTag(R.id.item_right_position_view, item);
                holder.rightLayout.setOnClickListener(new DeleteItemClickListener(this));

                // A new horizontal strip is built on every call, with one placeholder image per
                // attachment path replaced asynchronously through loadImageAsync; each image gets
                // a PhotoClickListener.
                HorizontalScrollView imgScrollView = new HorizontalScrollView(context);
                imgScrollView.setLayoutParams(scrollParams);
                LinearLayout imgLinearLayout = new LinearLayout(context);
                imgLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                imgLinearLayout.setLayoutParams(rowParams);
                imgScrollView.addView(imgLinearLayout);

                // 放置图片--imagePathLst 图片url地址
                for (int i = 0; i < imagesize; i++) {
                    ImageView imgView = new ImageView(context);
                    imgView.setLayoutParams(imageparams);
                    imgView.setImageResource(R.drawable.chart_list_data_pic);
                    imgLinearLayout.addView(imgView);
                    imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                    if (i < imagesize) {
                        loadImageAsync(imagePathLst.get(i), imgView);
                    }
                    imgView.setOnClickListener(new PhotoClickListener(this));
                }
                holder.chartListLayout.addView(imgScrollView);
            } catch (Exception e) {
                Log.d("error", "CaseHistoryThreeInfoActivity--ChartDataListAdapter--getView"
                        + e.toString());
            }
            return item;
        }

    }

    /**
     * Caches the views of one swipe-list row so that getView skips repeated lookups when Android
     * recycles the row.
     */
    static class ChartListHolder {
        // 日期
        TextView dateView;
        // 医院名称
        TextView hospitalView;
        // 图表集合布局
        LinearLayout chartListLayout;
        // 滑动菜单
        LinearLayout leftLayout;
        RelativeLayout rightLayout;
    }

    /**
     * Renders tableRows. textlist uses a card layout with titled value rows; every other mode uses
     * six columns of equal width.
     */
    class TableListAdapter extends BaseAdapter {

        LayoutInflater inflater = null;
        List<Appointment> items;
        Context context;

        public TableListAdapter(List<Appointment> data, Context cont) {
            this.items = data;
            this.context = cont;
            inflater = LayoutInflater.from(CaseHistoryThreeInfoActivity.this);
        }

        @Override
        public int getCount() {
            return tableRows.size();

        }

        @Override
        public Object getItem(int position) {
            return tableRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * On the card path, rows 3 to 5 are hidden when their value is null, and titles come from
         * columnTitles slots 1 to 5. On the column path each column is a sixth of the screen
         * width: 1080 px gives 180 px. Dates have "-" replaced by ".", and values have "%2b", the
         * percent-encoded plus sign, replaced by "+".
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = convertView;
            if ("textlist".equals(chartType)) {
                TableHolder holder = null;
                if (item == null) {
                    item = inflater.inflate(R.layout.table_item, null);
                    holder = new TableHolder();
                    holder.dateView = (TextView) item.findViewById(R.id.table_date);
                    holder.content1View = (TextView) item.findViewById(R.id.table_content1);
                    holder.content2View = (TextView) item.findViewById(R.id.table_content2);
                    holder.content3View = (TextView) item.findViewById(R.id.table_content3);
                    holder.content4View = (TextView) item.findViewById(R.id.table_content4);
                    holder.content5View = (TextView) item.findViewById(R.id.table_content5);
                    holder.title1View = (TextView) item.findViewById(R.id.table_title1);
                    holder.title2View = (TextView) item.findViewById(R.id.table_title2);
                    holder.title3View = (TextView) item.findViewById(R.id.table_title3);
                    holder.title4View = (TextView) item.findViewById(R.id.table_title4);
                    holder.title5View = (TextView) item.findViewById(R.id.table_title5);
                    holder.row3Layout = (RelativeLayout) item.findViewById(R.id.rela_content3);
                    holder.row4Layout = (RelativeLayout) item.findViewById(R.id.rela_content4);
                    holder.row5Layout = (RelativeLayout) item.findViewById(R.id.rela_content5);
                    item.setTag(holder);
                } else {
                    holder = (TableHolder) item.getTag();
                }
                if (tableRows.get(position).getDate() != null) {
                    String replace = tableRows.get(position).getDate().replace("-", ".");
                    holder.dateView.setText(replace);
                } else {
                    holder.dateView.setText(tableRows.get(position).getDate());
                }
                holder.content1View.setText(tableRows.get(position).getValue1());
                holder.content2View.setText(tableRows.get(position).getValue2());
                holder.title1View.setText(columnTitles[1] + ":");
                holder.title2View.setText(columnTitles[2] + ":");

                if (tableRows.get(position).getValue3() != null) {
                    holder.row3Layout.setVisibility(View.VISIBLE);
                    holder.content3View.setText(tableRows.get(position).getValue3());
                    holder.title3View.setText(columnTitles[3] + ":");
                } else {
                    holder.row3Layout.setVisibility(View.GONE);
                }
                if (tableRows.get(position).getValue4() != null) {
                    holder.row4Layout.setVisibility(View.VISIBLE);
                    holder.content4View.setText(tableRows.get(position).getValue4());
                    holder.title4View.setText(columnTitles[4] + ":");
                } else {
                    holder.row4Layout.setVisibility(View.GONE);
                }
                if (tableRows.get(position).getValue5() != null) {
                    holder.row5Layout.setVisibility(View.VISIBLE);
                    holder.content5View.setText(tableRows.get(position).getValue5());
                    holder.title5View.setText(columnTitles[5] + ":");
                } else {
                    holder.row5Layout.setVisibility(View.GONE);
                }

            } else {
                TableHolder holder = null;
                if (item == null) {
                    int width = Math.round((((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay().getWidth()) / 6.0F);
                    item = inflater.inflate(R.layout.item, null);
                    holder = new TableHolder();
                    holder.dateView = (TextView) item.findViewById(R.id.date);
                    holder.dateView.setWidth(width);
                    holder.content1View = (TextView) item.findViewById(R.id.content1);
                    holder.content1View.setWidth(width);
                    holder.content2View = (TextView) item.findViewById(R.id.content2);
                    holder.content2View.setWidth(width);
                    holder.content3View = (TextView) item.findViewById(R.id.content3);
                    holder.content3View.setWidth(width);
                    holder.content4View = (TextView) item.findViewById(R.id.content4);
                    holder.content4View.setWidth(width);
                    holder.content5View = (TextView) item.findViewById(R.id.content5);
                    holder.content5View.setWidth(width);
                    item.setTag(holder);
                } else {
                    holder = (TableHolder) item.getTag();
                }

                String change = null;
                // 奇偶行背景不同
                if ((position + 1) % 2 == 0) {

                    item.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    item.setBackgroundColor(getResources().getColor(R.color.yigan_odd_row_background));
                }
                if (tableRows.get(position).getDate() != null) {
                    change = tableRows.get(position).getDate().replace("-", ".");
                    holder.dateView.setText(change);
                } else {
                    holder.dateView.setText("");
                }
                if (tableRows.get(position).getValue1() != null
                        && !"".equals(tableRows.get(position).getValue1())) {
                    change = tableRows.get(position).getValue1().replace("%2b", "+");
                    holder.content1View.setText(change);
                } else {
                    holder.content1View.setText("");
                }
                if (tableRows.get(position).getValue2() != null
                        && !"".equals(tableRows.get(position).getValue2())) {
                    change = tableRows.get(position).getValue2().replace("%2b", "+");
                    holder.content2View.setText(change);
                } else {
                    holder.content2View.setText("");
                }

                if (tableRows.get(position).getValue3() != null
                        && !"".equals(tableRows.get(position).getValue3())) {
                    change = tableRows.get(position).getValue3().replace("%2b", "+");
                    holder.content3View.setText(change);
                } else {
                    holder.content3View.setText("");
                }
                if (tableRows.get(position).getValue4() != null
                        && !"".equals(tableRows.get(position).getValue4())) {
                    change = tableRows.get(position).getValue4().replace("%2b", "+");
                    holder.content4View.setText(change);
                } else {
                    holder.content4View.setText("");
                }
                if (tableRows.get(position).getValue5() != null
                        && !"".equals(tableRows.get(position).getValue5())) {
                    change = tableRows.get(position).getValue5().replace("%2b", "+");
                    holder.content5View.setText(change);
                } else {
                    holder.content5View.setText("");
                }

            }

            return item;
        }

    }

    /**
     * Pages a fixed list of views: instantiateItem adds the view at that position to the pager and
     * returns it as the key, destroyItem removes it again, and isViewFromObject compares by
     * identity. No state is saved.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        private List<View> views;

        private ViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * Holds the views of one table row for both TableListAdapter layouts; the title views and the
     * three row layouts are set only on the textlist card path.
     */
    static class TableHolder {

        TextView dateView;
        TextView content1View;
        TextView content2View;
        TextView content3View;
        TextView content4View;
        TextView content5View;
        TextView title1View;
        TextView title2View;
        TextView title3View;
        TextView title4View;
        TextView title5View;
        RelativeLayout row3Layout;
        RelativeLayout row4Layout;
        RelativeLayout row5Layout;
    }
}
