/*
 * Gives a TabHost the single view it was built with as tab content, whatever the tag, so one
 * factory backs one tab.
 */
package com.lordator.casehistory;

import android.view.View;
import android.widget.TabHost;

class TabViewFactory implements TabHost.TabContentFactory {
private final View view;
final CaseHistoryThreeInfoActivity activity;
TabViewFactory(CaseHistoryThreeInfoActivity activity, View view) {
	super();
	this.activity = activity;
	this.view = view;
}

@Override
public View createTabContent(String tag) {
	return view;
}

}
