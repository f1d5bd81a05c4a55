/*
 * Calls HealthManagerActivity.buildCaseList for every broadcast it is registered for. The intent's
 * contents are not read, so each one triggers a full rebuild.
 */
package com.lordator.casehistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "healthManagerActivity_initData" / "userVerificationMyInfoActivity_initData": rebuilds the
 * health manager grid from BaseActivity.entityList.
 */
class HealthManagerDataReceiver extends BroadcastReceiver {
	final HealthManagerActivity activity;

	HealthManagerDataReceiver(HealthManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.buildCaseList();
	}
}
