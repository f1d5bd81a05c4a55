/*
 * Long-press handler for a book in the health tips grid. For a book whose download state is "1" it
 * shows the delete layout stored under the view's R.id.threemap_delete tag and sets the book's
 * delete state to "1". Books in any other state are left alone.
 */
package com.lordator.casehistory;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordator.xshmha.list.BookInfo;
import com.lordator.app.util.Util;

class ItemLongClickListener implements android.view.View.OnLongClickListener {
		
		private final int position;
		final HealthTipsActivity.BookAdapter outer;
		ItemLongClickListener(HealthTipsActivity.BookAdapter c1,int position){
			this.outer=c1;
			this.position=position;
		}

		@Override
		public boolean onLongClick(View v) {
			RelativeLayout deleteLayout = (RelativeLayout) v.getTag(R.id.threemap_delete);
			BookInfo item=Util.tagList.get(position);
			Log.e("1212121212121212121321321313213213131323131321321323123213213213","vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv"+position);
			if (item.getDownloadState().equals("1")) {
				deleteLayout.setVisibility(View.VISIBLE);
				item.setDeleteState("1");
			}
			// Returning false leaves the long press unconsumed, so Android does not treat it as
			// handled by this listener.
			return false;
		}
		
 	}
