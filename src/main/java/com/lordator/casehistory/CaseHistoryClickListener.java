/*
 * Builds a list from the current entity's medical records, plus one extra record named after the
 * previous entity if there is one. It compares the home chart's current title against each record.
 * For a record with more than one test it compares against each test's start date, and then
 * against the record's getGender() value. The first match stores the record in
 * BaseActivity.currentMedicine, sets editing and opens CaseHistoryThreeInfoActivity with the
 * matched text as titleName. If nothing matches, nothing happens.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;

import com.lordator.xshmha.model.MedicalRecord;
import com.lordator.xshmha.model.TaskRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页病历点击监听器。
 * 用户点击主页时，根据当前选中的标题定位对应的病历记录，
 * 然后打开该病历的详细信息页面（CaseHistoryThreeInfoActivity）。
 */
class CaseHistoryClickListener implements View.OnClickListener {

    final MainActivity homeActivity;

    CaseHistoryClickListener(MainActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // 获取当前所有病历，以及前一条记录对应的病历
        List<MedicalRecord> medicineList = new ArrayList<MedicalRecord>();
        // Copying into a new list means appending the extra record below leaves the list returned
        // by getMedicalRecords unchanged.
        medicineList.addAll(BaseActivity.currentEntity.getMedicalRecords());
        if (BaseActivity.previousEntity != null) {
            // Only the name is copied from previousEntity, while matching below uses test start
            // dates and getGender(), not the name.
            MedicalRecord previousHistory = new MedicalRecord();
            previousHistory.setName(BaseActivity.previousEntity.getName());
            medicineList.add(previousHistory);
        }

        // 遍历病历列表，找到与当前页面标题匹配的病历
        for (int i = 0, len = medicineList.size(); i < len; i++) {
            if (medicineList == null)
                continue;

            MedicalRecord mr = medicineList.get(i);

            // 如果病历包含多个测试记录，逐一匹配标题
            if (mr != null && mr.getTests() != null && mr.getTests().size() > 1) {
                // Records with one test or none skip this inner scan and go straight to the
                // getGender() comparison.
                List<TaskRecord> states = mr.getTests();
                if (states != null) {
                    for (int u = 0, l = states.size(); u < l; u++) {
                        // currentItem is the page last selected in
                        // HomePageChangeListener.onPageSelected. A match here also sets
                        // defaultFlag to "2", which the record-level match below does not touch.
                        if (homeActivity.chartHelper.currentItem.title
                                .equals(states.get(u).getStartDate())) {
                            Intent detailIntent = new Intent(homeActivity, CaseHistoryThreeInfoActivity.class);
                            BaseActivity.currentMedicine = mr;
                            BaseActivity.defaultFlag = "2";
                            detailIntent.putExtra("titleName", states.get(u).getStartDate());
                            BaseActivity.editing = true;
                            homeActivity.startActivity(detailIntent);
                            // Returning on the first hit means earlier records and earlier tests
                            // win over later ones with the same text.
                            return;
                        }
                    }
                }
            }
            // 否则检查病历本身是否与当前页面标题匹配
            if (mr != null
                    && homeActivity.chartHelper.currentItem.title.equals(mr.getGender())) {
                // Example: with a current title "A" and a record whose getGender() is "A", the
                // detail page opens with titleName "A" and defaultFlag unchanged.
                Intent detailIntent = new Intent(homeActivity, CaseHistoryThreeInfoActivity.class);
                BaseActivity.currentMedicine = mr;
                detailIntent.putExtra("titleName", mr.getGender());
                BaseActivity.editing = true;
                homeActivity.startActivity(detailIntent);
                return;
            }
        }
    }
}
