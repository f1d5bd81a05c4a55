/*
 * Loads one page of question entries from the server on a worker thread and adds them to the front
 * of the activity's question list on the UI thread. doInBackground reads and writes the activity's
 * shared fields through the listener: it resets pendingQuestions, builds the page URL from
 * pageIndex, and fills pendingQuestions from the JSON response. onPostExecute then moves those
 * entries into questions, ends the pull-to-refresh, and redraws the list.
 */
package com.lordator.casehistory;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lordator.xshmha.model.PersonContact;
import com.lordator.app.util.HttpUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

class QuestionsLoadTask extends AsyncTask<Void, Void, Void> {
    /**
     * The only route to the activity whose fields both phases share.
     */
    private final QuestionsRefreshListener listener;

    QuestionsLoadTask(QuestionsRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A new list each run means onPostExecute adds only this request's entries. It stays empty
        // when offline, on a failure reply, or on an exception.
        listener.activity.pendingQuestions = new ArrayList<PersonContact>();
        try {
            if (HttpUtil.checkNetwork(listener.activity)) {

                // Records the list's horizontal scroll and the first child's top before the
                // request.
                listener.activity.itemCount = listener.activity.listView
                        .getScrollX();
                listener.activity.maxItems = listener.activity.listView
                        .getChildAt(0).getTop();
                // The server page number is one-based, so with pageIndex 0 this asks for
                // indexpage=1, with 10 entries per page.
                listener.activity.pendingUrl = QuestionsActivity.websiteUrl
                        + "QA/MyQA/?appname="
                        + BaseActivity.appPrefix + "&device="
                        + BaseActivity.platformCode + "&token="
                        + BaseActivity.appKey
                        + "&departmentID=&departmentID="
                        + "00000000-0000-0000-0000-000000000000"
                        + "&createUserID="
                        + QuestionsActivity.loginUserId
                        + "&projectid="
                        + "00000000-0000-0000-0000-000000000000"
                        + "&indexpage=" + (listener.activity.pageIndex + 1)
                        + "&pagesize=10";
                BaseActivity.errorToastEnabled = true;
                String result = HttpUtil.httpGet(listener.activity.pendingUrl, listener.activity);
                // A null or empty response skips parsing, leaving pendingQuestions empty.
                if (!"".equals(result) && result != null) {
                    JSONObject root = new JSONObject(result);
                    // A result of "0" marks failure, and its msg is shown as a short toast. The
                    // toast is posted to the UI thread because this method runs on a worker
                    // thread.
                    if (root.getString("result").equals("0")) {
                        final String msg = root.getString("msg");
                        listener.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast toast = Toast.makeText(
                                        listener.activity.getApplicationContext(), msg,
                                        Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        });
                    } else {
                        JSONArray array = root.getJSONArray("data");
                        // The page counts as loaded only once its list has arrived.
                        listener.activity.pageIndex++;
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // getString throws if any key is missing. The catch below then
                                // stops the loop, keeping the entries already added and the
                                // advanced pageIndex.
                                JSONObject item = (JSONObject) array.opt(i);
                                PersonContact question = new PersonContact();
                                question.setId(item
                                        .getString("ID"));
                                question.setReceiveName(item
                                        .getString("ReceiveName"));
                                question.setCreateUserId(item
                                        .getString("CreateUserID"));
                                question.setReceiveUserId(item
                                        .getString("ReceiveUserID"));
                                question.setContent(item
                                        .getString("Content"));
                                question.setQaType(item
                                        .getString("QAType"));
                                question.setCreateDate(item
                                        .getString("CreateDate"));
                                question.setCreateAvatar(item
                                        .getString("CreateAvatar"));
                                listener.activity.pendingQuestions
                                        .add(question);
                            }

                        }

                    }
                }

            }

        } catch (Exception e) {
            // Network and JSON errors are logged and swallowed, so onPostExecute still runs with
            // whatever was collected.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The older page goes in front of the list here, on the UI thread that draws the list.
        Collections.reverse(listener.activity.pendingQuestions);
        // Inserting at ascending index i keeps the reversed order. For example, pending [A,B,C]
        // and questions [X,Y] give [C,B,A,X,Y].
        for (int i = 0, len = listener.activity.pendingQuestions.size(); i < len; i++) {
            listener.activity.questions.add(i, listener.activity.pendingQuestions.get(i));
        }

        // Ends the refresh indicator before the adapter redraws the grown list.
        listener.activity.listView.onRefreshComplete();
        listener.activity.adapter.notifyDataSetInvalidated();

        listener.activity.listView.setScrollingCacheEnabled(true);
    }
}
