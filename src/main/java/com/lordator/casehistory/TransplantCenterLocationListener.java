/*
 * Writes each fix into TransplantCenterActivity's latitude and longitude fields. Provider changes
 * are ignored, so the fields keep the last fix when a provider turns off.
 */
package com.lordator.casehistory;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * System location updates for the centre screen: keeps the latest fix in the activity.
 */
class TransplantCenterLocationListener implements LocationListener {
	final TransplantCenterActivity activity;

	TransplantCenterLocationListener(TransplantCenterActivity activity) {
		this.activity = activity;
	}

	public void onLocationChanged(Location location) {
		// A null fix leaves the previous coordinates in place.
		if (location != null) {
			activity.latitude = location.getLatitude();
			activity.longitude = location.getLongitude();
		}
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
