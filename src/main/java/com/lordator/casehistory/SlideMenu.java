/*
 * Holds only an open/closed flag. The layout needs at least two children, menu first and content
 * last, because open and close index both ends.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The side menu of activity_main: the first child is the menu (inlcude_left), the last child the
 * tab content. open() shows the menu and moves the content aside by the menu's width.
 */
public class SlideMenu extends FrameLayout {

	private boolean closed = true;

	public SlideMenu(Context context) {
		super(context);
	}

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 1) {
			getChildAt(0).setVisibility(View.INVISIBLE);
		}
	}

	public boolean isClosed() {
		return closed;
	}

	public void open() {
		closed = false;
		View menu = getChildAt(0);
		menu.setVisibility(View.VISIBLE);
		// Uses the menu's width, which is 0 before layout, so open() before the first layout
		// shifts nothing. translationX moves drawing and touch, not the layout bounds.
		getChildAt(getChildCount() - 1).setTranslationX(menu.getWidth());
	}

	public void close() {
		closed = true;
		getChildAt(getChildCount() - 1).setTranslationX(0);
		getChildAt(0).setVisibility(View.INVISIBLE);
	}

	/** A left swipe opens the menu (HomeGestureListener). */
	public void onSwipeLeft() {
		open();
	}

	/** A right swipe closes the menu (HomeGestureListener). */
	public void onSwipeRight() {
		close();
	}
}
