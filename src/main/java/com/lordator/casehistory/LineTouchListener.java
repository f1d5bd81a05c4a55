/*
 * Moves a marker layout across a chart line with the finger. On every touch it clears the date
 * text and popup rows and asks the activity to show the value at the line image's screen x. DOWN
 * opens the popup and jumps the marker to the touch point, MOVE shifts it by the raw delta since
 * the previous event, and UP dismisses the popup and hides it. The activity's static selectedTab
 * is the drag flag both sides share.
 */
package com.lordator.casehistory;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class LineTouchListener implements View.OnTouchListener {
	/**
	 * Raw screen coordinates of the previous event. MOVE takes its delta from them and then
	 * overwrites them, so each delta is measured from the last event, not from the first touch.
	 */
	int touchStartX;
	int touchStartY;
	final CaseHistoryThreeInfoActivity activity;
	private final String tag;
	private final RelativeLayout layout;
	private final int layoutHeight;

	LineTouchListener(CaseHistoryThreeInfoActivity activity,
			RelativeLayout layout, int layoutHeight, String tag) {
		this.activity = activity;
		this.layout = layout;
		this.layoutHeight = layoutHeight;
		this.tag = tag;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int event_action = event.getAction();
		View view = (View) v.getTag();
		Log.i("TAG", "Touch:" + event_action);

		View imageViewLine = layout.findViewById(R.id.image_view_line);
		View lineDataLayout = view.findViewById(R.id.line_data_layout);
		TextView textDateTextView = null;
		LinearLayout popupContent = null;

		if (view != null) {
			textDateTextView = (TextView) view.findViewById(R.id.text_date);
			textDateTextView.setText("");

			popupContent = activity.contentLayout;
			for (int i = 0; i < popupContent.getChildCount(); i++) {

				TextView tempTextView = (TextView) popupContent.getChildAt(i);
				tempTextView.setText("");

			}
		}

		int[] location = new int[2];
		imageViewLine.getLocationOnScreen(location);
		int loc = location[0];

		switch (event_action) {

		case MotionEvent.ACTION_DOWN:

			activity.showPopWindow(lineDataLayout);

			touchStartX = (int) event.getRawX();
			touchStartY = (int) event.getRawY();


			layout.setVisibility(View.INVISIBLE);
			layout.layout((int) event.getX(), 0,
					(int) event.getX() + layout.getWidth(), layoutHeight);
			Log.d("numberTab", "imageViewLine.getX()" + loc);
			activity.showTouchValue(loc, textDateTextView, popupContent, tag);
			Log.e("test", "down");
			break;

		case MotionEvent.ACTION_MOVE:
			Log.e("test", "move");

			int dx = (int) event.getRawX() - touchStartX;
			int dy = (int) event.getRawY() - touchStartY;

			CaseHistoryThreeInfoActivity.selectedTab = 0;


			// A large vertical drag cancels the horizontal tracking
			if (dy > 100) {
				CaseHistoryThreeInfoActivity.selectedTab = -1;
			}

			if (CaseHistoryThreeInfoActivity.selectedTab == 0) {

				layout.setVisibility(View.VISIBLE);
				int l = layout.getLeft() + dx;
				int t = layout.getTop() + dy;
				int r = layout.getRight() + dx;
				int b = layout.getBottom() + dy;
				// Only dx is applied, and the top and bottom stay pinned to 0 and layoutHeight, so
				// t and b are only logged. Example: left 200, width 40 and dx 15 give 215 to 255.
				layout.layout(l, 0, r, layoutHeight);

				Log.d("numberTab", "imageViewLine.getX()" + loc);
				activity.showTouchValue(loc, textDateTextView, popupContent, tag);
				Log.i("", "position\ufffd\ufffd" + l + ", " + t + ", " + r + ", " + b);

			} else {
				layout.setVisibility(View.INVISIBLE);
				layout.layout(touchStartX, 0, touchStartX + layout.getWidth(),
						layoutHeight);
				Log.d("numberTab", "imageViewLine.getX()" + loc);
				layout.setVisibility(View.GONE);
			}

			touchStartX = (int) event.getRawX();
			touchStartY = (int) event.getRawY();

			break;

		case MotionEvent.ACTION_UP:

			activity.dismissPopWindow();
			CaseHistoryThreeInfoActivity.selectedTab = -1;

			Log.e("test", "up");
			layout.setVisibility(View.INVISIBLE);

			break;
		}
		// Consuming every event keeps DOWN, MOVE and UP all coming to this view.
		return true;
	}

}
