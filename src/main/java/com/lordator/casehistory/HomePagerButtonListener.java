/*
 * Click handler for a page's button. It asks the adapter's controller to open the record screen
 * for the page currently shown.
 */
package com.lordator.casehistory;

import android.view.View;

class HomePagerButtonListener implements View.OnClickListener
{
	final HomePagerController.HomePagerAdapter adapter;


	HomePagerButtonListener(HomePagerController.HomePagerAdapter adapter1) {
		adapter = adapter1;
	}

	public void onClick(View paramView)
	{
		adapter.controller.openChartActivity();
	}

}
