/*
 * Sizes a CustomDialog once its content has been laid out and measured. On the first global layout
 * it sets the header height to the title's measured height plus a fixed extra. It pads a TextView
 * body and places it below the title. It then sets the dialog window height to header plus body
 * plus a bottom strip, capped at the screen height less two margins. The listener removes itself
 * at the end, so all of this runs once.
 */
package com.lordator.app.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.casehistory.BaseActivity;
import com.lordator.casehistory.R;

class DialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final CustomDialog owner;
	private final Context context;
	private final View view;
	
	DialogLayoutListener(CustomDialog owner, Context context, View view) {
		this.owner = owner;
		this.context = context;
		this.view = view;
	}
	
	public void onGlobalLayout() {
		int headerHeight = 0;
		int itemHeight = 0;
		int paddingVertical = context.getResources().getDimensionPixelSize(
				R.dimen.dialog_margin_width);
		
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The screen height loses one margin at the top and one at the bottom: 1280 px with a 40
		// px margin leaves 1200 px.
		int screenHeight = wm.getDefaultDisplay().getHeight()
				- paddingVertical * 2;
		
		int headerFreeHeight = context.getResources().getDimensionPixelSize(
				R.dimen.header_height_free_value);
		if ((owner.titleView != null) && (owner.headerLayout != null)) {
			// Measured heights exist only after layout, which is why this work waits for
			// onGlobalLayout.
			int realHeaderHeight = owner.titleView.getHeight();
			headerHeight = headerFreeHeight + realHeaderHeight;
			RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, headerHeight);
			// Rules 10, 3 and 14 are RelativeLayout's ALIGN_PARENT_TOP, BELOW and
			// CENTER_HORIZONTAL.
			headerLayoutParams.addRule(10);
			owner.headerLayout.setLayoutParams(headerLayoutParams);
		}
		itemHeight = view.getHeight();
		if (TextView.class.isInstance(view)) {
			int verticalPadding = 0;
			RelativeLayout.LayoutParams layoutParams;
			// A body shorter than the header is stretched to the header height. With a 120 px
			// header and 80 px of text, padding is 20 px and itemHeight becomes 120.
			if (itemHeight < headerHeight) {
				// short text is centred within the header height
				verticalPadding = (headerHeight - itemHeight) / 2;
				layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						headerHeight);
				itemHeight = headerHeight;
			} else {
				// A taller body gets px2dp(14) of top padding and the same bottom margin, and its
				// counted height grows by twice that.
				verticalPadding = BaseActivity.px2dp(context, 14.0F);
				layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						itemHeight + verticalPadding * 2);
				itemHeight += verticalPadding * 2;
			}
			int horizontalPadding = BaseActivity.px2dp(context, 20.0F);
			layoutParams.addRule(3, R.id.header_title);
			layoutParams.addRule(14);
			view.setPadding(0, verticalPadding, 0, 0);
			layoutParams.setMargins(horizontalPadding, 0, horizontalPadding,
					verticalPadding);
			view.setLayoutParams(layoutParams);
		}
		WindowManager.LayoutParams dialogLayoutParams = owner.dialog
				.getWindow().getAttributes();
		// A 120 px header, a 500 px body and a 100 px bottom strip give 720 px, which is kept
		// unless the screen limit is lower.
		int dialogHeight = headerHeight + itemHeight
				+ context.getResources().getDimensionPixelSize(
						R.dimen.dialog_bottom_height);
		
		// the dialog never grows beyond the screen height minus its margins
		if (dialogHeight > screenHeight) {
			dialogLayoutParams.height = screenHeight;
		} else {
			dialogLayoutParams.height = dialogHeight;
		}
		owner.dialog.getWindow().setAttributes(dialogLayoutParams);
		Log.d("listView_height", "height=" + itemHeight);
		// Removed after the first pass, because the layout params set above cause further layouts
		// that would run this again.
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
