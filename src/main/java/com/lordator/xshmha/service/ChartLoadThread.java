/*
 * Loads chart data on a background thread with a prepared Looper, then broadcasts
 * line_chart_data_load_success once the load call returns.
 */
package com.lordator.xshmha.service;

import android.content.Intent;
import android.os.Looper;

class ChartLoadThread extends Thread {
	
	final ChartService chartService;
	ChartLoadThread(ChartService chartservice) {
		super();
		this.chartService = chartservice;
	}

	@Override
	public void run() {
		Looper.prepare();
		//子线程中的代码
		chartService.loadChartData(chartService.layoutParams);
		chartService.sendBroadcast(new Intent("line_chart_data_load_success"));
	}
	
}
