package com.lordator.xshmha.view;

import android.content.Context;
import android.widget.ScrollView;

/**
 * Vertical scroller built in code around one chart page. Horizontal moves are left to the chart's
 * touch layer, as ScrollView only takes over vertical drags.
 */
public class OwnScrollView extends ScrollView {

	public OwnScrollView(Context context) {
		super(context);
	}
}
