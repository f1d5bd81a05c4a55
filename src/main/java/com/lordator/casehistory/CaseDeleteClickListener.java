/*
 * Handles a tap on the delete button of a case child row. It reads the group and child positions
 * tagged on the button, looks up and deletes the matching visit locally, then posts the deletion
 * when the network is up or buffers the params when it is not. Finally it removes the row from the
 * activity's nested groups list, drops a group left empty, and either shows the no-data layout or
 * refreshes the adapter.
 */
package com.lordator.casehistory;

import android.view.View;

import com.lordator.xshmha.model.Visit;
import com.lordator.app.util.HttpUtil;

import java.util.List;

import org.json.JSONException;

class CaseDeleteClickListener implements View.OnClickListener {
    final CaseHistoryExpandAdapter adapter;

    CaseDeleteClickListener(CaseHistoryExpandAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // 删除病历，删除成功后更新病历列表
        int groupPosition = (Integer) v.getTag(R.id.forGroupPosition);
        int childPosition = (Integer) v.getTag(R.id.forChildPosition);
        String id;
        List<Visit> appConfigs;
        // Tags are fixed when the row is built, so after earlier deletions they can point past the
        // list; the bounds check makes such a click do nothing.
        if (groupPosition < adapter.activity.groups.size()
                && adapter.activity.groups.get(groupPosition).size() > childPosition) {
            // 根据组和子项的位置来获取medicalrecord的ID
            id = adapter.activity.groups.get(groupPosition).get(childPosition).getId();
            // 根据ID查询病历记录
            appConfigs = adapter.activity.caseRepository.queryByExamineData(id);
            // 删除本地病历信息
            adapter.activity.caseRepository.deleteByExamineData(id);
            // The query runs before the local delete so the record's data is still in hand to
            // send; if nothing was found, only the in-memory list is updated.
            if (appConfigs != null && appConfigs.size() > 0) {
                Visit medicalRecord = appConfigs.get(0);
                List parms;
                try {
                    parms = adapter.activity.buildUploadParams(medicalRecord);
                    // 判断网络是否存在
                    if (HttpUtil.checkNetwork(adapter.activity.context)) {
                        adapter.activity.postData(medicalRecord, parms);
                    } else {
                        // 进行数据缓存
                        adapter.activity.syncDataToLocal(parms);
                    }
                } catch (JSONException e) {
                    // A params build failure skips the upload, but the local delete and the list
                    // update below still happen.
                    e.printStackTrace();
                }
            }
            // Removing by int index shifts later children down, so other rows' tags are stale
            // until the adapter rebuilds them on the refresh below.
            adapter.activity.groups.get(groupPosition).remove(childPosition);
            if ((adapter.activity.groups.get(groupPosition) != null)
                    && (adapter.activity.groups.get(groupPosition).size() == 0)) {
                // 如果这条病历的子项目为空则删除这条病历
                adapter.activity.groups.remove(groupPosition);
            }
            // The empty state swaps the list for the no-data layout and changes the root
            // background instead of refreshing the adapter.
            if ((adapter.activity.groups != null) && (adapter.activity.groups.size() == 0)) {
                // 如果病历为空，则显示无数据页面
                adapter.activity.noDataLayout.setVisibility(View.VISIBLE);
                adapter.activity.listView.setVisibility(View.GONE);
                adapter.activity.rootLayout.setBackgroundDrawable(adapter.activity.getResources().getDrawable(
                        R.drawable.treat_bg2));
            } else {
                // 更新病历列表信息
                adapter.activity.adapter.notifyDataSetChanged();
            }

        }
    }
}
