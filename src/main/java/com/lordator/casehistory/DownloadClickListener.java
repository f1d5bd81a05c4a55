/*
 * Click handler for a book in the health tips grid that passes the click to the activity's
 * handleBookClick. On a connection that is not Wi-Fi, for a book whose download state is "0", it
 * first asks for confirmation: DownloadConfirmListener then makes the same call and
 * DownloadCancelListener just closes the dialog.
 */
package com.lordator.casehistory;

import android.app.AlertDialog;
import android.view.View;

import com.lordator.xshmha.list.BookInfo;
import com.lordator.app.util.HttpUtil;

class DownloadClickListener implements View.OnClickListener{
	private final BookInfo book;
	final HealthTipsActivity.BookAdapter outer;
	DownloadClickListener(HealthTipsActivity.BookAdapter c1,BookInfo book){
		outer=c1;
		this.book=book;
	}

	@Override
	public void onClick(View v) {
		// The position and the clicked book are read from the view's tags at click time; the book
		// given at construction goes to handleBookClick as a separate argument.
		int position = (Integer) v.getTag(R.id.task_completed_view_id);
		BookInfo book = (BookInfo) v.getTag();
		boolean isWifi = HttpUtil.isWifi(outer.activity);
		if (!isWifi && book.getDownloadState().equals("0")) {
			new AlertDialog.Builder(outer.activity).setTitle("网络提示").setMessage(
					"您正在使用非wifi网络，会产生流量费用，是否继续?").setPositiveButton("是",
					new DownloadConfirmListener(this,v,position,book,this.book))
					.setNegativeButton("否", new DownloadCancelListener(this)).show();
		} else {
			outer.activity.handleBookClick(v, position, book, this.book);
		}
	}
}
