/*
 * Back-button handler for hospital search that erases the stored history through
 * hospitalData.deleteAll, then shows the first list layout and hides the second.
 */
package com.lordator.casehistory;

import android.view.View;

class HospitalSearchBackListener implements View.OnClickListener {
    final HospitalSearch hospitalSearch;

    HospitalSearchBackListener(HospitalSearch activity) {
        hospitalSearch = activity;
    }

    @Override
    public void onClick(View v) {
        hospitalSearch.hospitalData.deleteAll();
        hospitalSearch.oneListLayout.setVisibility(View.VISIBLE);
        hospitalSearch.twoListLayout.setVisibility(View.INVISIBLE);
    }
}
