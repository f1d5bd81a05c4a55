/*
 * Negative button of the non-Wi-Fi download prompt built by DownloadClickListener; it only cancels
 * the dialog, so no download call is made.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;

class DownloadCancelListener implements
		DialogInterface.OnClickListener {
			final  DownloadClickListener listener;
			DownloadCancelListener(DownloadClickListener dr1){
				listener=dr1;
			}
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}
