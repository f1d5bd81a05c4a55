/*
 * Starts a Baidu map geocode search when clicked, building the request from the activity's city2
 * and address2 fields as they are at click time.
 */
package com.lordator.casehistory;

import android.view.View;

import com.baidu.mapapi.search.geocode.GeoCodeOption;

class AddressGeocodeClickListener implements android.view.View.OnClickListener {
  AddressGeocodeClickListener(AddressActivity addressactivity) {
    activity = addressactivity;
  }

  final AddressActivity activity;
  @Override
  public void onClick(View view) {
    activity.geoCoder.geocode((new GeoCodeOption()).city(activity.city2).address(activity.address2));
  }
}
