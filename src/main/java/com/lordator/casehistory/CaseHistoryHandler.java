/*
 * Turns message codes posted from background work into view changes on the owning activity,
 * running on the looper of the thread that created the handler. Each what code picks one step:
 * refresh the adapter and year tabs, show the swipe list, inflate a year tab panel into the line
 * layout, rebuild the table header and list, or show the empty view. Any exception that reaches
 * the outer catch switches to the no-data view. The finally block always closes the secondary
 * dialog, so a failed or unknown message still clears it.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.lordator.app.util.Util;

import java.util.List;

class CaseHistoryHandler extends Handler {
	final CaseHistoryThreeInfoActivity activity;

	CaseHistoryHandler(CaseHistoryThreeInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			RelativeLayout.LayoutParams params;
			LinearLayout.LayoutParams linelayoutParams;
			int maginY = (int) activity.getResources().getDimension(
					R.dimen.chart_line_layout_margin_top);

			linelayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			linelayoutParams.setMargins(0, maginY, 0, 0);

			switch (msg.what) {
			// Code 1 catches its own exceptions, so a failure in setupYearTabs is only logged
			// under the activity's tag and never reaches the no-data fallback.
			case 1:
				try {
					activity.setAdapter();
					activity.setupYearTabs();
					

				} catch (Exception e) {
					Log.d(activity.logTag, e.toString());
				}

				break;

			case 2:
				activity.setAdapter();
				activity.swipeListView.setVisibility(View.VISIBLE);
				params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

				params.addRule(RelativeLayout.BELOW, R.id.title_header);
				activity.swipeListView.setLayoutParams(params);
				
				Util.dismissDialogIfShowing(activity);
				break;
			// Codes 5 and 3 build the same year tab panel from the first entry of yearPages, and
			// only 5 also dismisses the dialog. An empty yearPages makes get(0) throw, which lands
			// in the outer catch and shows the no-data view.
			case 5:
				activity.setAdapter();

				activity.chartPanel = activity.inflater.inflate(
						R.layout.year_button_tabinfo, null);
				TabHost tabHost = (TabHost) activity.chartPanel
						.findViewById(android.R.id.tabhost);

				activity.inflateTabHost((List) activity.yearPages.get(0), tabHost);
				// The first tab's indicator is shown to mark the initial selection. A host with no
				// tabs skips this.
				if(tabHost.getTabWidget().getChildAt(0)!=null){					
					tabHost.getTabWidget().getChildAt(0)
					.findViewById(R.id.tab_indictor)
					.setVisibility(View.VISIBLE);
				}

				activity.lineLayout.addView(activity.chartPanel,
						linelayoutParams);

				Util.dismissDialogIfShowing(activity);
				
				break;
			case 11111:
				activity.setAdapter();
				activity.swipeListView.setVisibility(View.VISIBLE);
				break;
			case 22222:
				activity.swipeListView.setVisibility(View.VISIBLE);
				activity.setAdapter();

				break;
			case 3:
				activity.setAdapter();
				activity.chartPanel = activity.inflater.inflate(
						R.layout.year_button_tabinfo, null);
				TabHost tabHost1 = (TabHost) activity.chartPanel
						.findViewById(android.R.id.tabhost);
				activity.inflateTabHost((List) activity.yearPages.get(0), tabHost1);
				if(tabHost1.getTabWidget().getChildAt(0)!=null){
					tabHost1.getTabWidget().getChildAt(0)
					.findViewById(R.id.tab_indictor)
					.setVisibility(View.VISIBLE);
				}

				activity.lineLayout.addView(activity.chartPanel,
						linelayoutParams);
				break;
			case 4:
				if (activity.listItemLayout != null) {
					activity.listItemLayout.removeAllViews();
				}

				// Build one header cell per column, sharing the screen width evenly
				if (activity.selectedIndex == 0) {
					// Example: a display 1080 pixels wide with 4 column titles gives
					// Math.round(270.0f), so each cell is 270 pixels wide.
					int columnWidth = 0;
					float screenWidth = ((WindowManager) activity
							.getSystemService(Context.WINDOW_SERVICE))
							.getDefaultDisplay().getWidth();
					if (activity.columnTitles != null) {
						columnWidth = Math.round(screenWidth
							/ activity.columnTitles.length);
					}
					 
					 

					for (int i = 0; i < activity.columnTitles.length; i++) {
						 TextView textView = new TextView(activity);
						 textView.setGravity(Gravity.CENTER);


						textView.setLayoutParams(activity.listItemParams);
						textView.setText(activity.columnTitles[i]);

						 // A single line with an endless marquee lets a title too long for its
						 // cell scroll instead of wrapping. A marquee only runs on a focused view,
						 // hence the focus calls.
						 textView . setSingleLine (true);
						 textView . setEllipsize (TextUtils . TruncateAt .
						 MARQUEE );
						textView.setFocusable(true);
						textView.setFocusableInTouchMode(true);
						textView.setWidth(columnWidth);
						textView.setMarqueeRepeatLimit(-1);
						textView.setHorizontallyScrolling(true);
						textView.requestFocus();

						textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						activity.listItemLayout.addView(textView);
					}
				}
				// The adapter is built from tableRows; when dataListView is null it is dropped and
				// setAdapter is not called.
				CaseHistoryThreeInfoActivity.TableListAdapter adapter = activity.new TableListAdapter(activity.tableRows, activity);
				if (activity.dataListView != null) {
					activity.dataListView.setVisibility(View.VISIBLE);
					activity.dataListView.setAdapter(adapter);

					activity.setAdapter();
				}
				Util.dismissDialogIfShowing(activity);
				break;
				
			case 55555:
				activity.showNoDataView();
				break;

			default:
				break;
			}

		} catch (Exception e) {
			activity.showNoDataView();
			Log.d("error",
					"CaseHistoryThreeInfoActivity--Handler hanlder = new Handler()"
							+ e.toString());
		} finally {
			Util.closeDialog2();
		}

	}
};
