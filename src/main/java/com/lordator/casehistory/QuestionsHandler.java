/*
 * Runs the questions screen's three message-driven steps on the UI thread. Message 211 restores
 * the last-seen time and fetches the page at pageIndex, 222 sends the typed question, and 521
 * redraws the list and scrolls to its end. The last-seen time is shared through the "QusetDisease"
 * key in the SharedPreferences file named projectId plus "LASTQUST", through DiseaseStore and
 * through questionStore. Every step reads or writes the activity's fields directly.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.lordator.xshmha.list.CaseItem;
import com.lordator.xshmha.model.PersonContact;
import com.lordator.app.util.DiseaseStore;
import com.lordator.app.util.HttpUtil;

class QuestionsHandler extends Handler {
    final QuestionsActivity activity;
    QuestionsHandler(QuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 211:
                activity.caseItems = activity.questionStore.queryAll();
                SharedPreferences sett = activity.getSharedPreferences(
                        BaseActivity.projectId + "LASTQUST", Context.MODE_PRIVATE);
                String questTime = sett.getString("QusetDisease",
                        activity.defaultTime);
                // getString returns null only if the stored value or defaultTime itself is null;
                // in that case DiseaseStore falls back to defaultTime.
                if (questTime == null) {
                    DiseaseStore.setName(activity.defaultTime);
                } else
                    DiseaseStore.setName(questTime);

                if (HttpUtil.checkNetwork(activity)) {
                    // Page size is fixed at 10. The page number comes from pageIndex, which
                    // QuestionsLoadTask increments before each older-page request.
                    activity.pendingUrl = QuestionsActivity.websiteUrl
                            + "QA/MyQA/?appname=" + BaseActivity.appPrefix
                            + "&device=" + BaseActivity.platformCode + "&token="
                            + BaseActivity.appKey + "&departmentID="
                            + "00000000-0000-0000-0000-000000000000"
                            + "&createUserID=" + QuestionsActivity.loginUserId
                            + "&projectid="
                            + "00000000-0000-0000-0000-000000000000"
                            + "&indexpage="
                            + activity.pageIndex + "&pagesize=10";
                    Log.i("\u95ee\u7b54\u83b7\u53d6~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~",
                            activity.pendingUrl + "");
                    activity.new LoadQuestionsTask().execute(new String[]{activity.pendingUrl});
                }

                // This is logged even offline, when pendingUrl still holds whatever it held
                // before.
                Log.i("geturl", activity.pendingUrl + "");
                break;
            case 222:
                // Only a submit in progress with a selected id other than "0" is sent; otherwise
                // this message does nothing.
                if (activity.isSubmitting()) {
                    if (!activity.getSelectedId().equals("0")) {
                        // The send time becomes the new last-seen time. It is saved to
                        // preferences, to DiseaseStore and to questionStore, where deleteAll then
                        // insert leaves a single row.
                        String currentTime = QuestionsActivity.currentTime();

                        SharedPreferences sets = activity
                                .getSharedPreferences(
                                        BaseActivity.projectId + "LASTQUST", Context.MODE_PRIVATE);
                        sets.edit().putString("QusetDisease", currentTime)
                                .commit();
                        DiseaseStore.setName(currentTime);
                        CaseItem caseItem = new CaseItem();
                        caseItem.setQuestionSeeLastTime(DiseaseStore.getName());
                        activity.questionStore.deleteAll();
                        activity.questionStore.insert(caseItem);
                        final PersonContact question = new PersonContact();
                        question.setReceiveUserId(QuestionsActivity.loginUserId);
                        // The question's content is the selected id string, and qaType "1" marks
                        // it on the outgoing object.
                        question.setContent(activity.getSelectedId());
                        question.setCreateDate(QuestionsActivity.currentTime());
                        question.setQaType("1");
                        // 发送
                        activity.questions.add(question);
                        // The question is appended and the input cleared before the network check,
                        // so it shows in the list even when no request is made.
                        activity.questionInput.setText("");
                        if (HttpUtil.checkNetwork(activity)) {
                            activity.requestUrl = QuestionsActivity.websiteUrl
                                    + "QA/Add/?appname="
                                    + BaseActivity.appPrefix
                                    + "&device="
                                    + BaseActivity.platformCode
                                    + "&token=" + BaseActivity.appKey;
                            Log.e("\u95ee\u7b54 \u53d1\u9001~~~~~~~~~~~~~~~~~~~~~~~~~~",
                                    activity.requestUrl + "");

                            activity.new SubmitQuestionTask().execute(question);
                        }

                        if (activity.getCurrentFocus() != null
                                && activity.getCurrentFocus().getWindowToken() != null) {
                            activity.inputManager.hideSoftInputFromWindow(
                                    activity.getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                    }

                }
                break;
            case 521:
                // Redraws the list and jumps to its last row, where questions appended by message
                // 222 sit.
                activity.adapter.notifyDataSetChanged();
                activity.listView.setSelection(activity.listView.getCount() - 1);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
