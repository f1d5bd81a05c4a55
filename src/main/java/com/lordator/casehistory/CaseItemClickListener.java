/*
 * Click handler for a case child row. If the row's panel shows only its right, delete side, the
 * click just slides it back. Otherwise it reads the row's tagged positions, looks up the visit by
 * id and, when one is found, opens the add screen for a result with request code 200.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;

import com.lordator.xshmha.model.Visit;
import com.lordator.xshmha.view.TwoPanelScrollView;

import java.util.List;

class CaseItemClickListener implements View.OnClickListener {
    final CaseHistoryExpandAdapter adapter;

    CaseItemClickListener(CaseHistoryExpandAdapter adapter, TwoPanelScrollView tps) {
        this.adapter = adapter;
        this.panel = tps;
    }

    private final TwoPanelScrollView panel;

    @Override
    public void onClick(View v) {
        // A click while the delete button is exposed only closes it, so the record is not opened
        // from that same click.
        if (panel.isRightShown() && !panel.isLeftShown()) {
            panel.showLeftPanel();
        } else {
            // 获取组和子项的位置，然后根据这个位置来打开病历的信息
            int groupPosition = (Integer) v.getTag(R.id.forGroupPosition);
            int childPosition = (Integer) v.getTag(R.id.forChildPosition);
            // 根据组和子项的位置来获取medicalrecord的ID
            if (groupPosition < adapter.activity.groups.size()
                    && adapter.activity.groups.get(groupPosition).size() > childPosition) {
                String id = adapter.activity.groups.get(groupPosition).get(childPosition).getId();
                // 根据ID查询病历记录
                List<Visit> appConfigs = adapter.activity.caseRepository.queryByExamineData(id);
                if (appConfigs != null && appConfigs.size() > 0) {
                    Intent intent = new Intent(adapter.activity, CaseHistoryThreeInfoAddActivity.class);
                    // The add screen gets its data through shared static fields: the activity's
                    // case record and the first matching visit.
                    BaseActivity.currentMedicine = adapter.activity.caseRecord;
                    BaseActivity.appConfig = appConfigs.get(0);

                    adapter.activity.startActivityForResult(intent, 200);
                }
            }
        }
    }
}
