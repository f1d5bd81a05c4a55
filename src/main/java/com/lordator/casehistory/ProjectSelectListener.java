/*
 * Handles a tap in the project list: it highlights the chosen row, copies the chosen record into
 * shared static project settings, saves them through the activity's preferences editor, then
 * navigates. A "shuoming" login preference of "0" opens the home screen; any other value
 * broadcasts "home_case_history" and sets the busy flag. In both branches, when the source tag is
 * "intent11" it also broadcasts "home_case_history_verification" and finishes the activity.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordator.xshmha.model.AuthInfo;

/**
 * 项目选择ListView点击事件
 * */
class ProjectSelectListener implements AdapterView.OnItemClickListener {
    final UserVerificationQiehuanActivity activity;

    ProjectSelectListener(UserVerificationQiehuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        activity.adapter.setSelectedPosition(arg2);
        activity.adapter.notifyDataSetInvalidated();

        // The record's account, password, token and device id fields are reused as project id,
        // project name, dosage unit and dosage.
        AuthInfo record = BaseActivity.recordList.get(arg2);
        BaseActivity.projectId = record.getAccount();
        BaseActivity.projectName = record.getPassword();
        BaseActivity.dosageUnit = record.getToken();
        BaseActivity.dosage = record.getDeviceId();

        BaseActivity.loadedOnce = true;

        activity.editor.putString("Projects_ID", BaseActivity.projectId);
        activity.editor.putString("Projects_ProjectName", BaseActivity.projectName);
        activity.editor.putString("CodeNo", UserVerificationQiehuanActivity.dosageUnit);
        activity.editor.putString("DepartmentID", UserVerificationQiehuanActivity.dosage);
        activity.editor.commit();
        activity.loginPreferences = activity.getSharedPreferences("login", Context.MODE_PRIVATE);
        // When the key is missing, the current updateUrl is kept as the fallback value.
        UserVerificationQiehuanActivity.updateUrl = activity.loginPreferences.getString("shuoming",
                UserVerificationQiehuanActivity.updateUrl);
        if ("0".equals(UserVerificationQiehuanActivity.updateUrl)) {
            Intent intent = new Intent(activity, HomeInfoActivity.class);
            activity.startActivity(intent);
            if (activity.sourceTag.equals("intent11")) {
                activity.finish();
                Intent intent11 = new Intent("home_case_history_verification");
                activity.sendBroadcast(intent11);
            }
        } else {
            Intent intent = new Intent("home_case_history");
            activity.sendBroadcast(intent);

            BaseActivity.busy = true;

            if (activity.sourceTag.equals("intent11")) {
                Intent intent1 = new Intent("home_case_history_verification");
                activity.sendBroadcast(intent1);

                activity.finish();
            }
        }
    }
}
