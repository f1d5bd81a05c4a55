/*
 * Handles the delete button on a swipe-list row. It looks up the row's Visit from the position
 * stored in the button's tags, sends the deletion or stores it, and removes the row from the
 * adapter's items and from the activity's tableRows. It then either refreshes the list or, after
 * the last row, switches the screen to its empty state. The adapter must set the position and
 * row-view tags on the button before it is clicked. Any exception is caught and logged under the
 * activity's log tag, and the steps after the failing one are skipped.
 */
package com.lordator.casehistory;

import android.util.Log;
import android.view.View;

import com.lordator.xshmha.model.Visit;
import com.lordator.app.util.HttpUtil;

import java.util.List;

class DeleteItemClickListener implements View.OnClickListener {
	final CaseHistoryThreeInfoActivity.ChartDataListAdapter holder;

	DeleteItemClickListener(CaseHistoryThreeInfoActivity.ChartDataListAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		try {
			int position = ((Integer) view.getTag(R.id.item_right_position_id)).intValue();
			View itemView = (View) view.getTag(R.id.item_right_position_view);
			Visit visit = (Visit) this.holder.items.get(position);
			// The related items built from the visit go with it down both the online and the
			// offline path.
			List relatedItems = this.holder.activity.putDataToListParams2(visit);
			// Online: post the deletion to the server; offline: keep it locally for a later sync
			if (HttpUtil.checkNetwork(this.holder.context)) {
				this.holder.activity.postDataAsync(visit, relatedItems);
			} else {
				this.holder.activity.syncDataToLocal(relatedItems, visit);
			}

			// Items and tableRows are removed at the same index, which relies on both lists being
			// kept in the same order.
			this.holder.items.remove(position);
			if (this.holder.activity.tableRows != null && this.holder.activity.tableRows.size() > 0) {
				this.holder.activity.tableRows.remove(position);
			}

			// Once the last row goes, the lists are hidden and the empty view
			// shown, but only if localList is set.
			if (this.holder.items != null && this.holder.items.size() == 0) {
				if (this.holder.activity.localList != null) {
					this.holder.activity.localList.clear();
					this.holder.activity.swipeListView.setVisibility(View.GONE);
					if (this.holder.activity.tableRows != null && this.holder.activity.tableRows.size() == 0) {
						this.holder.activity.tableRows.clear();
						if (this.holder.activity.dataListView != null) {
							this.holder.activity.dataListView.setVisibility(View.GONE);
							if (this.holder.activity.listItemLayout != null) {
								this.holder.activity.listItemLayout.setVisibility(View.GONE);
							}
						}
					}

					this.holder.activity.showNoDataView();
				}
			} else {
				// When rows remain, the adapter redraws and the swiped row's right-hand action
				// view is closed again.
				this.holder.notifyDataSetChanged();
				this.holder.activity.swipeListView.hideRightView(itemView);
			}
		} catch (Exception e) {
			Log.d(this.holder.activity.logTag, e.toString());
		}

	}
}
