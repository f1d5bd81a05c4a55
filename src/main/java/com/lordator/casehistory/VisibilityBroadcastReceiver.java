/*
 * Broadcast receiver that, on the user_verification_myInfo_isVisibility action, updates the child
 * views held in viewArray3 whose key equals the parentid extra. Among those entries, the one whose
 * tag_id equals the id extra is shown and marked through setArrayLabelStatus when the answer
 * matches. Every other entry under that parent is hidden. A broadcast with a missing or empty
 * isVisibility or parentid changes nothing.
 */
package com.lordator.casehistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.Iterator;
import java.util.Map;

class VisibilityBroadcastReceiver extends BroadcastReceiver {
	final CaseHistoryThreeInfoAddActivity activity;

	VisibilityBroadcastReceiver(CaseHistoryThreeInfoAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("user_verification_myInfo_isVisibility")) {
			String isVisibility = intent.getStringExtra("isVisibility");
			String parentId = intent.getStringExtra("parentid");
			String id = intent.getStringExtra("id");
			if (isVisibility != null && parentId != null && !"".equals(isVisibility) && !"".equals(parentId)) {
				Iterator iterator = this.activity.viewArray3.entrySet().iterator();

				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					View view = (View) entry.getValue();
					String key = (String) entry.getKey();
					// Show only the child view matching the chosen id when the answer is "有", hide the other children
					if (key.equals(parentId) && isVisibility.equals("有") && view.getTag(R.id.tag_id).equals(id)) {
						view.setVisibility(View.VISIBLE);
						this.activity.setArrayLabelStatus(view, true);
					} else if (key.equals(parentId)) {
						// For example, any other answer hides every child of that parent,
						// including the one whose tag matches the id.
						view.setVisibility(View.GONE);
					}
				}

			}
		}
	}
}
