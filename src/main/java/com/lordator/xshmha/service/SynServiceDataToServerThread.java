/*
 * Background thread that prepares a Looper and then runs the service's upload of queued records to
 * the server.
 */
package com.lordator.xshmha.service;

import android.os.Looper;

class SynServiceDataToServerThread extends Thread{
	
	SynServiceDataToServerThread(SynServiceDataToServer synservice) {  super();  service = synservice;  }
	final SynServiceDataToServer service;
	
	@Override
	public void run() {
		Looper.prepare();
		service.addDataToServer();
	}
}
