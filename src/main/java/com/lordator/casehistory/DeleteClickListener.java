/*
 * Click handler for a book's delete control in the health tips grid: it reads the view stored
 * under the R.id.delete_im tag and shows a CustomDialog asking whether to delete the book's local
 * cache, passing the activity, the method names "ensureDelete" and "cancelDelete", the position
 * twice and that view.
 */
package com.lordator.casehistory;

import android.view.View;

import com.lordator.xshmha.list.BookInfo;
import com.lordator.app.util.CustomDialog;
import com.lordator.app.util.Util;

class DeleteClickListener implements View.OnClickListener {
		private final int position;
		final HealthTipsActivity.BookAdapter outer;
		
		DeleteClickListener(HealthTipsActivity.BookAdapter c1,int position){
			this.outer=c1;
			this.position=position;
		}

		@Override
		public void onClick(View v) {
			View deleteView = (View) v.getTag(R.id.delete_im);
			BookInfo bookinfo1=Util.tagList.get(position);
			new CustomDialog("您确认要删除这本书的本地缓存吗？", outer.activity, "删除", 0,
					outer.activity, "ensureDelete", "cancelDelete", position, position,
					deleteView).show();
		}
	}
