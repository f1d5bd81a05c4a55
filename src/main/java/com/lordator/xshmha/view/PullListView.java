package com.lordator.xshmha.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that asks for more rows when it is pulled down from its top: a drag of at least
 * PULL_DISTANCE pixels that starts on the first row calls OnRefreshListener.onRefresh() once,
 * until onRefreshComplete() is called.
 */
public class PullListView extends ListView {

	private static final int PULL_DISTANCE = 80;

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener refreshListener;
	private boolean refreshing;
	private float startY = -1;

	public PullListView(Context context) {
		super(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (startY >= 0 && event.getY() - startY >= PULL_DISTANCE && !refreshing && refreshListener != null) {
				refreshing = true;
				refreshListener.onRefresh();
			}
			startY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
