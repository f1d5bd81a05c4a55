/*
 * Builds chart bitmaps and matching views for the chart items in BaseActivity.itemList, working
 * from a background service. Visits come from the exam database plus a synced JSON store; only
 * those with an exam data id are kept, they are sorted, and then they are matched to each item by
 * config type. For each item, calculateShow splits its key list into groups, and addDataToArray
 * turns each group's visit values into integer point series. showLineChart2 renders those series
 * into a ChartView bitmap, and addEmptyView renders a placeholder when there is nothing to draw.
 * Results go into static state on BaseActivity, and the fields chartType and itemNames carry
 * settings from the data step to the render step, so one chart's calls must run in sequence.
 */
package com.lordator.xshmha.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.casehistory.BaseActivity;
import com.lordator.casehistory.R;
import com.lordator.xshmha.list.ChartSeries;
import com.lordator.xshmha.list.DataPoint;
import com.lordator.xshmha.view.ChartView;
import com.lordator.xshmha.view.TreatMedecineView;
import com.lordator.consult.adapter.EntryComparator;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.lordator.xshmha.db.ExamDao;
import com.lordator.xshmha.db.SyncDao;
import com.lordator.xshmha.model.Attachment;
import com.lordator.xshmha.model.Option;
import com.lordator.xshmha.model.Patient;
import com.lordator.xshmha.model.TaskRecord;
import com.lordator.xshmha.model.Visit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ChartService extends IntentService{
	/**
	 * Set only by addEmptyView, to the empty ChartView whose bitmap it saves; showLineChart2 uses
	 * its own local ChartView instead.
	 */
	ChartView chartView = null;
	/**
	 * Cached by addPoint2 from the first treatment attachment that has a non-null file path; once
	 * set, later calls keep it.
	 */
	private String unit;
	/**
	 * Rebuilt by addDataToArray for each key group, holding one option code per key, and passed to
	 * the next chart as its legend names; a new array is made each time, so earlier charts keep
	 * their own.
	 */
	private String[] itemNames;
	/**
	 * First comma-separated part of the treatment attachment's file type, taken by addPoint2 only
	 * when that type has more than one part.
	 */
	private String treatmentKey;
	/**
	 * Looked up once by addPoint2 from BaseActivity.entityList and then reused.
	 */
	private Patient treatment;
	/**
	 * Created in onHandleIntent and shared by every chart of the run; showLineChart2 sets its top
	 * margin each time.
	 */
	LayoutParams layoutParams;
	/**
	 * Filled through loadReports; getListData2 merges it with the database visits.
	 */
	private List<Visit> reports;
	/**
	 * Set to "logline" by loadChartData and read by addDataToArray; addEmptyView and
	 * showLineChart2 reset it to empty, so the log scale reaches only the first chart drawn after
	 * it is set.
	 */
	private String chartType = ""; 
	
	/**
	 * No-argument constructor, which Android needs to create the service; the worker thread name
	 * is empty.
	 */
	public ChartService() {
		 super("");
	}

	public ChartService(String name) {
		super(name);
	}

	/**
	 * Creates the shared layout parameters before starting ChartLoadThread, which receives this
	 * service; onHandleIntent then returns without waiting for that thread.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ChartLoadThread thread = new ChartLoadThread(this);
		thread.start();
	}
	
	/**
	 * Replaces reports with a new list, then passes it to HttpUtil.saveConfigArray together with
	 * the synced JSON array. If the stored text is not a JSON array, the trace is printed and
	 * reports stays empty.
	 */
	public void loadReports(){
		reports = new ArrayList<Visit>();
		SyncDao sd = new SyncDao(this.getApplicationContext());
		try {
    		JSONArray ja = new JSONArray(sd.queryDataJson());
    		HttpUtil.saveConfigArray(ja, reports, this.getApplicationContext(), true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Adds one ChartSeries per chart item to a rebuilt BaseActivity.records and sizes
	 * BaseActivity.selectedArray to the item count. Each item then gets the visits whose config
	 * type matches its own, ignoring case, and draws either a placeholder or its charts. Any
	 * exception, such as a null config type, is logged and ends the loop for the remaining items.
	 */
	void loadChartData(LayoutParams layoutParams) {
		try {
			// BaseActivity.itemList is static shared state; when it is null, records,
			// selectedArray and viewList are left untouched.
			List<TaskRecord> levels = BaseActivity.itemList;
			if (levels != null) {
				// Visits are loaded once for all items and then filtered per item below.
				List<Visit> visits = getListData2(getApplicationContext(),levels);
				int size = levels.size();
				BaseActivity.records = new ArrayList<ChartSeries>();
				BaseActivity.selectedArray = new String[size];
				for (int j = 0, levelSize = levels.size(); j < levelSize; j++) {
					ChartSeries seriessInfoEntity = new ChartSeries();
					seriessInfoEntity.title = levels.get(j).getStartDate();
					seriessInfoEntity.name =levels.get(j).getConfigType();
					BaseActivity.records.add(seriessInfoEntity);
					List<Visit> toShowEntities = new ArrayList<Visit>();
					if (visits != null && visits.size() > 0) {
						for (int i = 0, visitsSize = visits.size(); i < visitsSize; i++) {
							if (levels.get(j).getConfigType().equalsIgnoreCase(visits.get(i).getConfigType())) {
								toShowEntities.add(visits.get(i));
							}
						}
					}
					// An item with no matching visit gets a placeholder view.
					if (toShowEntities.size() == 0) {
						addEmptyView();
					} else {
						// chartType must be set before calculateShow, because addDataToArray reads
						// it to choose the log scale.
						chartType = "";
						if("logline".equals(levels.get(j).getChartType())){
							chartType="logline";
						}
						// Passes the layout parameters field that onHandleIntent created.
						calculateShow(levels.get(j).getAssistants(),levels.get(j).getAssistantNames(),levels.get(j).getItemKey(),levels.get(j).getItemValue(),toShowEntities,this.layoutParams,levels.get(j).getUnit());
					}
				}
			}
		} catch (Exception e) {
			Util.logError(ChartService.class, "loadChartData", e);
		}
	}

	/**
	 * Appends a placeholder to BaseActivity.viewList: a full-size RelativeLayout with a centred,
	 * borderless, white-text button and an ImageView with id 11. An empty ChartView is rendered so
	 * that a bitmap is saved for this slot too.
	 */
	private void addEmptyView() {
		try {
			// Clears chartType so a pending log scale is not carried over to a later chart.
			chartType="";
			int cutLineTop = (int) getApplicationContext().getResources().getDimensionPixelSize(R.dimen.chartview_cutline_top);
			int freeValue = (int)getApplicationContext().getResources().getDimension(R.dimen.chart_view_free_value);
			int chartViewxTop =(int) getApplicationContext().getResources().getDimensionPixelSize(R.dimen.chartview_x_top);
			int chartViewyLength =(int) getApplicationContext().getResources().getDimensionPixelSize(R.dimen.inside_chartview_y_length);
			RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
            relativeLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
            ImageView iconView = new ImageView(getApplicationContext());
            int top = getResources().getDimensionPixelSize(R.dimen.home_chart_image_pic_margin_top);
			iconView.setId(11);
			// The image height is the cut-line top, plus the y-axis length plus 15, plus the
			// x-axis top, plus the free value; for example 10, 200, 20 and 5 pixels give 10 + 215
			// + 20 + 5 = 250.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, cutLineTop+(chartViewyLength+15) + chartViewxTop+freeValue);
			params.setMargins(0, top, 0, 0);
			Button textView = new Button(getApplicationContext());
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			textView.setText("+  添加图表信息");
			textView.setLayoutParams(layoutParams);
			textView.setBackgroundDrawable(null);
			textView.setId(12);
			textView.setTextColor(Color.WHITE);
			relativeLayout.addView(textView);
			// Only the bitmap of this ChartView is used; the view itself is not added to the
			// layout.
			chartView = new ChartView(getApplicationContext(), true);
			chartView.setHasYLine(true);
			chartView.topMargins =getResources().getDimensionPixelSize(R.dimen.home_chart_top_margin);
			chartView.renderBitmap();
			// The bitmap is saved under the current viewList size before the layout is added, so
			// its index is the position the layout takes.
			chartView.saveBitmap(BaseActivity.viewList.size(), chartView.cacheBitmap);
			relativeLayout.addView(iconView, params);
			BaseActivity.viewList.add(relativeLayout);
		} catch (Exception e) {
			Util.logError(ChartService.class, "addEmptyView", e);
		}
	}

	/**
	 * Splits an item's configuration: assistants, split on "|", gives toShowValues one string list
	 * per part, and only the first list is filled later. assistantNames is split on "|" into
	 * groups and each group on "," into keys, and each group becomes one chart. For example,
	 * "a,b|c" gives the groups {a, b} and {c}, so two charts. A null argument throws, and the
	 * exception is logged.
	 */
	@SuppressWarnings("unchecked")
	private void calculateShow(String assistants, String assistantNames,
			String itemKey, String itemValue,
			List<Visit> toShowEntities, LayoutParams layoutParams, String unitKey) {
		try {
			List<List<String>> toShowValues = new ArrayList<List<String>>();
			List<Object> xDataForDraw = new ArrayList<Object>();
			// An empty assistants string still splits into one element, so a non-null value always
			// gives toShowValues a first list.
			String[] assistantStr = assistants.split("\\|");
			for (int i = 0; i < assistantStr.length; i++) {
				List<String> toShow = new ArrayList<String>();
				toShowValues.add(toShow);
			}
			String[] itemData = assistantNames.split("\\|");
			for (int i = 0; i < itemData.length; i++) {
				String[] itemArrays = itemData[i].split(",");
				xDataForDraw.add(itemArrays);
			}
			for (int i = 0; i < xDataForDraw.size(); i++) {
				// All groups share toShowValues, so the date list grows across groups;
				// addDataToArray removes repeats with singleElement before making labels.
				addDataToArray(toShowEntities, layoutParams,(String[]) xDataForDraw.get(i),assistantStr, toShowValues,unitKey,itemKey,itemValue);
			}
		} catch (Exception e) {
			Util.logError(ChartService.class, "calculateShow", e);
		}
	}

	/**
	 * 根据就诊记录，获取所有表单的数据
	 */
	private List<Visit> getListData2(Context context,
			List<TaskRecord> levels) {
		// Merges the database visits for the given items with the synced reports, keeps only
		// visits with a non-empty exam data id, and sorts them with EntryComparator(true). On an
		// exception, the list gathered so far is returned, which may be unsorted or empty.
		List<Visit> datas = new ArrayList<Visit> ();
		try {
			// loadReports must run first, because reports is read two lines below.
			loadReports();
			List<Visit> results = new ExamDao(context).queryByConfigTypes(levels);
			results.addAll(reports);
			for(Visit entity : results){
				if (entity.getExamineDataId() != null && !"".equals(entity.getExamineDataId())) {
					datas.add(entity);
				} 
			}
			Comparator<Visit> c = new EntryComparator(true);
			Collections.sort(datas, c);
		} catch (Exception e) {
			Util.logError(ChartService.class, "getListData(Context context,List<ReportEntity> reportEntities)", e);
		}
		return datas;
	}

	/**
	 * 往集合中添加内容
	 */
	private String addDataToArray(List<Visit> examEntities, LayoutParams layoutParams,
			String[] itemDatas, String[] assistantStr,
			List<List<String>> toShowValues, String unitKey, String key, String key2) {
		// Builds one chart from one key group of up to five keys, giving each key a list of points
		// taken from the visits. The first key's points, plus the other keys' points with their
		// bounds, go to showLineChart2. Returns the first key's option code, "" if no visit had
		// it, or null after adding a placeholder.
		DataPoint[] toDrawValue = null;
		DataPoint[] toDrawValue2 = null;
		DataPoint[] toDrawValue3 = null;
		DataPoint[] toDrawValue4 = null;
		DataPoint[] toDrawValue5 = null;
		String itemCode = "";
		try {
			// Bounds for the series of keys two to five; a series with no points leaves both at 0.
			int max = 0;
			int min = 0;
			int max2 = 0;
			int min2 = 0;
			int max3 = 0;
			int min3 = 0;
			int max4 = 0;
			int min4 = 0;
			// One legend slot per key; a slot stays null when no visit has that key.
			itemNames = new String[itemDatas.length];
			List<List<DataPoint>> seriesList = new ArrayList<List<DataPoint>>();
			for (int j = 0; j < itemDatas.length; j++) {
				List<DataPoint> toShow = new ArrayList<DataPoint>();
				seriesList.add(toShow);
			}
			// Each visit is handled in its own try, so a failing visit is logged and skipped
			// without losing the others.
			for (int i = 0,size=examEntities.size(); i < size; i++) {
				try {
					HashMap<String, Option> map = Util.dataToItemMap(examEntities.get(i));
					// The x value comes from the first assistant key; if it is missing, the
					// dereference throws and the whole visit is skipped.
					Option xValue = map.get(assistantStr[0]);
					// The date is recorded before any value is parsed, so a visit with empty or
					// non-numeric values still adds an x label.
					toShowValues.get(0).add(xValue.getDescription());
					String dateStr = xValue.getDescription();
					Option oneValue = map.get(itemDatas[0]);
					if (oneValue != null) {
						itemCode = oneValue.getCode();
						itemNames[0] = itemCode;
					}
					if (oneValue != null && oneValue.getDescription() != null && !"".equals(oneValue.getDescription())) {
						try {
							DataPoint one = new DataPoint();
							one.date = dateStr;
							// Strips " a", parses the rest as a double and truncates toward zero,
							// so "12.7 a" becomes 12. A value that does not parse is logged and
							// left out of the series.
							one.value = (int) Double.parseDouble(oneValue.getDescription().replace(" a", ""));
							seriesList.get(0).add(one);
						} catch (Exception e) {
							Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray"+e.getMessage());
						}

					}
					// Keys after the first are read only for groups of two to five keys, and
					// without the " a" removal; a group of more than five keys has only its first
					// key read.
					if (itemDatas.length == 2) {
						oneValue = map.get(itemDatas[1]);
						if (oneValue != null) {
							itemNames[1] = oneValue.getCode();
						}
						if (oneValue != null && oneValue.getDescription() != null && !"".equals(oneValue.getDescription())) {
							try {
								DataPoint one = new DataPoint();
								one.date = dateStr;
								one.value = (int) Double.parseDouble(oneValue.getDescription());
								seriesList.get(1).add(one);
							} catch (Exception e) {
								Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray"+e.getMessage());
							}
						}
					}
					if (itemDatas.length == 3) {
						oneValue = map.get(itemDatas[1]);
						if (oneValue != null) {
							itemNames[1] = oneValue.getCode();
						}
						if (oneValue != null && oneValue.getDescription() != null && !"".equals(oneValue.getDescription())) {
							try {
								DataPoint one = new DataPoint();
								one.date = dateStr;
								one.value = (int) Double.parseDouble(oneValue.getDescription());
								seriesList.get(1).add(one);
							} catch (Exception e) {
								Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray"+e.getMessage());
							}

						}
						oneValue = map.get(itemDatas[2]);
						if (oneValue != null) {
							itemNames[2] = oneValue.getCode();
						}
						if (oneValue != null && oneValue.getDescription() != null && !"".equals(oneValue.getDescription())) {
							try {
								DataPoint one = new DataPoint();
								one.date = dateStr;
								one.value = (int) Double.parseDouble(oneValue.getDescription());
								seriesList.get(2).add(one);
							} catch (Exception e) {
								Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray"+e.getMessage());
							}
						}
					}
					if (itemDatas.length == 4) {
						oneValue = map.get(itemDatas[1]);
						if (oneValue != null) {
							itemNames[1] = oneValue.getCode();
						}
						if (oneValue != null && oneValue.getDescription() != null && !"".equals(oneValue.getDescription())) {
							try {
								DataPoint one = new DataPoint();
								one.date = dateStr;
								one.value = (int) Double.parseDouble(oneValue.getDescription());
								seriesList.get(1).add(one);
							} catch (Exception e) {
								Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray"+e.getMessage());
							}
						}
						oneValue = map.get(itemDatas[2]);
						if (oneValue != null) {
							itemNames[2] = oneValue.getCode();
						}
						if (oneValue != null && oneValue.getDescription() != null && !"".equals(oneValue.getDescription())) {
							try {
								DataPoint one = new DataPoint();
								one.date = dateStr;
								one.value = (int) Double.parseDouble(oneValue.getDescription());
								seriesList.get(2).add(one);
							} catch (Exception e) {
								Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray"+e.getMessage());
							}
						}
						oneValue = map.get(itemDatas[3]);
						if (oneValue != null) {
							itemNames[3] = oneValue.getCode();
						}
						if (oneValue != null && oneValue.getDescription() != null && !"".equals(oneValue.getDescription())) {
							try {
								DataPoint one = new DataPoint();
								one.date = dateStr;
								one.value = (int) Double.parseDouble(oneValue.getDescription());
								seriesList.get(3).add(one);
							} catch (Exception e) {
								Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray"+e.getMessage());
							}
						}
					}

					if (itemDatas.length == 5) {
						oneValue = map.get(itemDatas[1]);
						if (oneValue != null) {
							itemNames[1] = oneValue.getCode();
						}
						if (oneValue != null && oneValue.getDescription() != null && !"".equals(oneValue.getDescription())) {
							try {
								DataPoint one = new DataPoint();
								one.date = dateStr;
								one.value = (int) Double.parseDouble(oneValue.getDescription());
								seriesList.get(1).add(one);
							} catch (Exception e) {
								Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray"+e.getMessage());
							}
						}
						oneValue = map.get(itemDatas[2]);
						if (oneValue != null) {
							itemNames[2] = oneValue.getCode();
						}
						if (oneValue != null && oneValue.getDescription() != null && !"".equals(oneValue.getDescription())) {
							try {
								DataPoint one = new DataPoint();
								one.date = dateStr;
								one.value = (int) Double.parseDouble(oneValue.getDescription());
								seriesList.get(2).add(one);
							} catch (Exception e) {
								Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray"+e.getMessage());
							}
						}
						oneValue = map.get(itemDatas[3]);
						if (oneValue != null) {
							itemNames[3] = oneValue.getCode();
						}
						if (oneValue != null && oneValue.getDescription() != null && !"".equals(oneValue.getDescription())) {
							try {
								DataPoint one = new DataPoint();
								one.date = dateStr;
								one.value = (int) Double.parseDouble(oneValue.getDescription());
								seriesList.get(3).add(one);
							} catch (Exception e) {
								Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray"+e.getMessage());
							}
						}
						oneValue = map.get(itemDatas[4]);
						if (oneValue != null) {
							itemNames[4] = oneValue.getCode();
						}
						if (oneValue != null && oneValue.getDescription() != null && !"".equals(oneValue.getDescription())) {
							try {
								DataPoint one = new DataPoint();
								one.date = dateStr;
								one.value = (int) Double.parseDouble(oneValue.getDescription());
								seriesList.get(4).add(one);
							} catch (Exception e) {
								Log.d("error", "CaseHistoryThreeInfoActivity--AddDataToArray"+e.getMessage());
							}
						}
					}

				} catch (Exception e) {
					Util.logError(ChartService.class, "addDataToArray", e);
				}
			}
			// Util.toArray runs on the first series even when it is empty; the check below sends
			// that case to a placeholder.
			toDrawValue = Util.toArray(seriesList.get(0));
			// Extra series are converted only when they have points; an empty one stays null and
			// is left out of the chart.
			if (seriesList.size() == 2) {
					if (seriesList.get(1).size() > 0) {
						toDrawValue2 = Util.toArray(seriesList.get(1));
						max = Util.maxValue(seriesList.get(1));
						min = Util.minValue(seriesList.get(1));
					}

			} else if (seriesList.size() == 3) {
					if (seriesList.get(1).size() > 0) {
						toDrawValue2 = Util.toArray(seriesList.get(1));
						max = Util.maxValue(seriesList.get(1));
						min = Util.minValue(seriesList.get(1));
					}
					if (seriesList.get(2).size() > 0) {
						toDrawValue3 = Util.toArray(seriesList.get(2));
						max2 = Util.maxValue(seriesList.get(2));
						min2 = Util.minValue(seriesList.get(2));
					}

			} else if (seriesList.size() == 4) {
					if (seriesList.get(1).size() > 0) {
						toDrawValue2 = Util.toArray(seriesList.get(1));
						max = Util.maxValue(seriesList.get(1));
						min = Util.minValue(seriesList.get(1));
					}
					if (seriesList.get(2).size() > 0) {
						toDrawValue3 = Util.toArray(seriesList.get(2));
						max2 = Util.maxValue(seriesList.get(2));
						min2 = Util.minValue(seriesList.get(2));
					}
					if (seriesList.get(3).size() > 0) {
						toDrawValue4 = Util.toArray(seriesList.get(3));
						max3 = Util.maxValue(seriesList.get(3));
						min3 = Util.minValue(seriesList.get(3));
					}
			} else if (seriesList.size() == 5) {
					if (seriesList.get(1).size() > 0) {
						toDrawValue2 = Util.toArray(seriesList.get(1));
						max = Util.maxValue(seriesList.get(1));
						min = Util.minValue(seriesList.get(1));
					}
					if (seriesList.get(2).size() > 0) {
						toDrawValue3 = Util.toArray(seriesList.get(2));
						max2 = Util.maxValue(seriesList.get(2));
						min2 = Util.minValue(seriesList.get(2));
					}
					if (seriesList.get(3).size() > 0) {
						toDrawValue4 = Util.toArray(seriesList.get(3));
						max3 = Util.maxValue(seriesList.get(3));
						min3 = Util.minValue(seriesList.get(3));
					}
					if (seriesList.get(4).size() > 0) {
						toDrawValue5 = Util.toArray(seriesList.get(4));
						max4 = Util.maxValue(seriesList.get(4));
						min4 = Util.minValue(seriesList.get(4));
					}
			}
			String[] xValues = toShowValues.get(0).toArray(new String[toShowValues.get(0).size()]);
			try {
				// With no x labels or no first-key points, a placeholder is added and null is
				// returned.
				if (xValues == null || toDrawValue == null) {
					addEmptyView();
					return null;
				}
					if (xValues.length == 0 || toDrawValue.length == 0) {
						addEmptyView();
						return null;
					}
			} catch (Exception e) {
				Log.d("error","ChartService---addDataToArray"+e.getMessage());
			}
			// Reduces the x labels to at most three distinct dates: first, middle and last. With
			// five dates d0..d4 the middle index is 5 / 2 = 2, giving d0, d2, d4; with four dates
			// it gives d0, d2, d3.
			xValues = new String[3];
			List<String> temp = singleElement(toShowValues.get(0));
			if (temp.size() > 2) {
				xValues[0] = temp.get(0);
				xValues[1] = temp.get(Math.round(temp.size() / 2));
				xValues[2] = temp.get(temp.size() - 1);
			} else if (temp.size() == 1) {
				xValues = new String[1];
				xValues[0] = temp.get(0);
			} else if (temp.size() == 2) {
				xValues = new String[2];
				xValues[0] = temp.get(0);
				xValues[1] = temp.get(temp.size() - 1);
			}
			// The y range starts from the first series; for multi-key groups it is widened below
			// by the other series' bounds.
			int minValue = 0;
			int maxValue = 0;
			if (seriesList != null && seriesList.get(0).size() > 0) {
				if (seriesList.get(0) == null || seriesList.get(0).size() <= 0) {
					return itemCode;
				}
				minValue = Util.minValue(seriesList.get(0));
				maxValue = Util.maxValue(seriesList.get(0));
			}
			List<DataPoint[]> series = new ArrayList<DataPoint[]>();
			if (itemDatas.length == 1) {
					if (itemDatas.length == 1) {
						// The log scale applies only to single-key charts: both bounds and every
						// point become the rounded base-10 log, so 10 and 1000 become 1 and 3.
						if("logline".equals(chartType)){
							maxValue=(int)Math.round(Math.log10(maxValue));
							minValue=(int)Math.round(Math.log10(minValue));
							if(toDrawValue!=null){
								for(int i=0;i<toDrawValue.length;i++){
									toDrawValue[i].value=(int)Math.round(Math.log10(toDrawValue[i].value));
								}
							}
						}
						if (toDrawValue != null) {
							series.add(toDrawValue);
						}
						// temp, the full list of distinct dates, is passed as the x-axis list
						// alongside the three labels.
						showLineChart2(maxValue, minValue, layoutParams, series, xValues, unitKey,temp,key,key2);
					}
			} else if (itemDatas.length == 2) {
					// The y maximum becomes the largest of the series maxima; an empty extra
					// series contributes 0 to both bounds.
					if (max > maxValue) {
						maxValue = max;
					}
					if (min < minValue) {
						minValue = min;
					}
					// Series are added in key order and empty ones are skipped, so after a gap a
					// series' position no longer matches its slot in itemNames.
					if (toDrawValue != null) {
						series.add(toDrawValue);
					}
					if (toDrawValue2 != null) {
						series.add(toDrawValue2);
					}
					showLineChart2(maxValue, minValue, layoutParams, series,xValues,unitKey,temp,key,key2);
					
			} else if (itemDatas.length == 3) {
					if (max > maxValue) {
						maxValue = max;
					}
					if (min < minValue) {
						minValue = min;
					}
					if (max2 > maxValue) {
						maxValue = max2;
					}
					if (minValue > min2) {
						minValue = min2;
					}
					if (toDrawValue != null) {
						series.add(toDrawValue);
					}
					if (toDrawValue2 != null) {
						series.add(toDrawValue2);
					}
					if (toDrawValue3 != null) {
						series.add(toDrawValue3);
					}
					showLineChart2(maxValue, minValue, layoutParams, series,xValues,unitKey,temp,key,key2);

			} else if (itemDatas.length == 4) {
					if (max > maxValue) {
						maxValue = max;
					}
					if (min < minValue) {
						minValue = min;
					}
					if (max2 > maxValue) {
						maxValue = max2;
					}
					if (minValue > min2) {
						minValue = min2;
					}
					if (max3 > maxValue) {
						maxValue = max3;
					}
					if (minValue > min3) {
						minValue = min3;
					}
					if (toDrawValue != null) {
						series.add(toDrawValue);
					}
					if (toDrawValue2 != null) {
						series.add(toDrawValue2);
					}
					if (toDrawValue3 != null) {
						series.add(toDrawValue3);
					}
					if (toDrawValue4 != null) {
						series.add(toDrawValue4);
					}

					showLineChart2(maxValue, minValue, layoutParams, series,xValues,unitKey,temp,key,key2);
					
			} else if (itemDatas.length == 5) {
					if (max > maxValue) {
						maxValue = max;
					}
					if (min < minValue) {
						minValue = min;
					}
					if (max2 > maxValue) {
						maxValue = max2;
					}
					if (minValue > min2) {
						minValue = min2;
					}
					if (max3 > maxValue) {
						maxValue = max3;
					}
					if (minValue > min3) {
						minValue = min3;
					}
					if (max4 > maxValue) {
						maxValue = max4;
					}
					if (minValue > min4) {
						minValue = min4;
					}
					
					if (toDrawValue != null) {
						series.add(toDrawValue);
					}
					if (toDrawValue2 != null) {
						series.add(toDrawValue2);
					}
					if (toDrawValue3 != null) {
						series.add(toDrawValue3);
					}
					if (toDrawValue4 != null) {
						series.add(toDrawValue4);
					}
					if (toDrawValue5 != null) {
						series.add(toDrawValue5);
					}
					showLineChart2(maxValue, minValue, layoutParams, series,xValues,unitKey,temp,key,key2);
			}
		} catch (Exception e) {
			Util.logError(ChartService.class, "addDataToArray", e);
		}
		return itemCode;
	}

	
	/**
	 * 绘制折线图并加入视图列表
	 */
	public void showLineChart2(int yMaxValue, int yMinValue, LayoutParams layoutParams, List<DataPoint[]> series, String[] xValues, String unit, List<String> xValues2, String dateKey, String yKey) {
		// Renders a non-empty series list into a ChartView bitmap and appends a horizontal
		// LinearLayout, holding an ImageView with id 11, to BaseActivity.viewList. A null or empty
		// list gets a placeholder instead.
		try {
			if (series != null && series.size() > 0) {
				double value1 = yMaxValue;
				@SuppressWarnings("unused")
				double value2 = yMinValue;
				int unitTemp = 0;
				// The y step is the quarter of the maximum, rounded, times two: a maximum of 100
				// gives round(25) * 2 = 50, and a maximum of 10 gives round(2.5) * 2 = 6. value1 /
				// 4 is 0 only when the maximum is 0.
				if (value1 / 4 == 0) {
					unitTemp = (int) (value1 / 4);
				} else {
					unitTemp = (int) Math.round(value1 / 4) * 2;
				}
				if (unitTemp == 0) {
					unitTemp = 1;
				}
				// Any maximum below 4, including 0 or a negative value, forces a step of 1, giving
				// the labels 1 to 4.
				if (yMaxValue < 4) {
					unitTemp = 1;
				}
				String[] yValue = new String[4];
				ChartView chartView = new ChartView(this,true);
				chartView.xData = xValues;
				chartView.topMargins =getResources().getDimensionPixelSize(R.dimen.home_chart__top_margin);
				// legendNames takes the itemNames array just filled by addDataToArray, so this
				// call must follow addDataToArray for the same group.
				chartView.legendNames = itemNames;
				chartView.xAxisList = xValues2;
				long unitValue = 0;
				// Makes four y labels one step apart, from step * 1 to step * 4; a step of 50
				// gives 50, 100, 150, 200.
				for (int i = 0; i < yValue.length; i++) {
					yValue[i] = (unitTemp + unitValue) + "";
					unitValue = unitValue + unitTemp;
				}
				chartView.setyData(yValue);
				chartView.yUnit = unitTemp;
				chartView.pointCount = yMaxValue;
				chartView.setSrcData(series);
				// Sets the margin on the shared layout parameters, which every chart of the run
				// uses.
				layoutParams.setMargins(0,getResources().getDimensionPixelSize(R.dimen.chart_view_marin_top), 0, 0);
				chartView.setLayoutParams(layoutParams);
				chartView.setHasYLine(true);
				chartView.setLineColor(Color.GRAY);
				chartView.setPaintDataType(5);
				chartView.setTextColor(Color.GRAY);
				int cutLineTop = (int) getApplicationContext().getResources().getDimensionPixelSize(R.dimen.chartview_cutline_top);
				int freeValue =(int) getApplicationContext().getResources().getDimension(R.dimen.chart_view_free_value);
				int chartViewxTop =(int) getApplicationContext().getResources().getDimensionPixelSize(R.dimen.chartview_x_top);
				int chartViewyLength =(int) getApplicationContext().getResources().getDimensionPixelSize(R.dimen.inside_chartview_y_length);
				int leftY = getResources().getDimensionPixelSize(R.dimen.chartview_left_margin);
				chartView.leftMargin =leftY;
				chartView.yLabelOffset = leftY/3;
				LinearLayout layout = new LinearLayout(this);
				LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams1.setMargins(chartView.yLabelOffset, 0, 0, 0);
				TextView textView = new TextView(this);
				String unitContent = "单位："+unit;
				textView.setText(unitContent);
				chartView.renderBitmap();
				layout.setOrientation(LinearLayout.HORIZONTAL);
				textView.setTextColor(getResources().getColor(R.color.chart_view_color));
				ImageView iconView = new ImageView(getApplicationContext());
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, cutLineTop+(chartViewyLength+15) + chartViewxTop+freeValue);
				int top = getResources().getDimensionPixelSize(R.dimen.home_chart_image_pic_margin_top);
				params.setMargins(0, top, 0, 0);
				iconView.setLayoutParams(params);
				iconView.setId(11);
				layout.addView(iconView);
				// The bitmap is saved under the current viewList size before the layout is added,
				// matching the index the layout gets.
				chartView.saveBitmap(BaseActivity.viewList.size(), chartView.cacheBitmap);
				BaseActivity.viewList.add(layout);
				// Clears chartType so a log scale set for one item is not used by the next chart.
				chartType = "";
			} else {
				chartType = "";
				addEmptyView();
			}
		} catch (Exception e) {
			Log.d("error","ChartService--showLineChart(int yMaxValue, int yMinValue"+e.toString());
		}
	}


	/**
	 * Removes repeats while keeping first-seen order, so [a, b, a, c] gives [a, b, c]; contains
	 * makes this quadratic in the list length. A null list is logged and gives an empty list.
	 */
	public ArrayList<String> singleElement(List<String> list) {
		ArrayList<String> newList = new ArrayList<String>();
		try {
			for (int i = 0, size = list.size(); i < size; i++) {
				String string = list.get(i);
				if (!newList.contains(string)) {
					newList.add(string);
				}
			}
		} catch (Exception e) {
			Util.logError(ChartService.class, "singleElement", e);
		}
		return newList;
	}
	

	/**
	 * 生成治疗用药视图
	 */
	private View addPoint2(String[] xData,int top, HashMap<String, Float> xPostions) {
		// Builds a TreatMedecineView, 200 pixels tall, from the treatment visits sorted with
		// EntryComparator(true), and places them against the given x dates and positions. Failures
		// are logged, and the view is returned as far as it was set up.
		LinearLayout linearLayout = new LinearLayout(getApplicationContext());
		TreatMedecineView treatMedecineView = new TreatMedecineView(getApplicationContext());
		try {
			ExamDao examDaos = new ExamDao(getApplicationContext());
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setBackgroundColor(Color.BLUE);
			// The treatment entity is looked up once, as the first entry in
			// BaseActivity.entityList whose getGender() equals the literal below; later calls
			// reuse the cached field.
			if (treatment == null) {
				for (int i = 0; i < BaseActivity.entityList.size(); i++) {
					if ("治疗".equals(BaseActivity.entityList.get(i).getGender())) {
						treatment = BaseActivity.entityList.get(i);
						break;
					}
				}
			}
			if (treatment != null && treatment.getName() != null) {
				List<Visit> treatmentEntities = examDaos.queryByConfigType(treatment.getName(),treatment.getAddress());
				Comparator<Visit> c = new EntryComparator(true);
				Collections.sort(treatmentEntities, c);
				treatMedecineView.records = treatmentEntities;
				List<Attachment> treatList = treatment.getImages();
				// Reading the first attachment throws when the treatment has no images; the catch
				// below logs it, and the view is returned without a label key or dates.
				String[] filtype =  treatList.get(0).getFileType().split(",");
				// treatmentKey is set only once, and only when the file type has at least two
				// comma-separated parts.
				if (treatmentKey == null && filtype.length > 1) {
					treatmentKey = filtype[0];
				}
				treatMedecineView.labelKey = treatmentKey;
				treatMedecineView.xPositions = xPostions;
				treatMedecineView.dates = xData;
				List<Attachment> teimgList = treatment.getImages();
				// unit is cached from the first attachment that has a file path and is not
				// replaced on later calls.
				if (unit == null && teimgList != null) {
					for (int i = 0; i < teimgList.size(); i++) {
						Attachment attachmentEntity = teimgList.get(i);
						if (attachmentEntity.getFilePath() != null) {
							unit = attachmentEntity.getFilePath();
							break;
						}
					}
				}
				treatMedecineView.dateKey = unit;
				treatMedecineView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 200));
				treatMedecineView.invalidate();
			}
		} catch (Exception e) {
			Log.d("error","ChartService---addPoint(String[] xData)"+e.getMessage());
		} 
		return treatMedecineView;
	}


}
