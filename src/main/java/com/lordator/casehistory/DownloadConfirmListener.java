/*
 * Positive button of the non-Wi-Fi prompt from DownloadClickListener: it forwards the saved view,
 * position and both book objects to the activity's handleBookClick, the same call the click
 * handler makes directly on Wi-Fi or for books whose state is not "0".
 */
package com.lordator.casehistory;

import android.content.DialogInterface;
import android.view.View;

import com.lordator.xshmha.list.BookInfo;

class DownloadConfirmListener implements DialogInterface.OnClickListener{
		private final int position;
		private final View view;
		private final BookInfo book;
		private final BookInfo bookTwo;
		final DownloadClickListener listener;
		DownloadConfirmListener(DownloadClickListener dr1,View view,int position,BookInfo book,BookInfo bookTwo){
			listener=dr1;
			this.view=view;
			this.position=position;
			this.book=book;
			this.bookTwo=bookTwo;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			listener.outer.activity.handleBookClick(view, position, book, bookTwo);
		}
	}
