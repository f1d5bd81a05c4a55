/*
 * Handles a click by calling the adapter's markGuideShown and then openMainPage, in that order.
 */
package com.lordator.consult.adapter;

import android.view.View;

class ViewPagerClickListener implements View.OnClickListener {
    final ViewPagerAdapter adapter;

    ViewPagerClickListener(ViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.markGuideShown();
        adapter.openMainPage();
    }
}
