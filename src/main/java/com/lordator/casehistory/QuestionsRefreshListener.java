/*
 * Starts a new QuestionsLoadTask on each pull-to-refresh; a new instance is needed because an
 * AsyncTask can execute only once.
 */
package com.lordator.casehistory;

import com.lordator.xshmha.view.PullListView;

class QuestionsRefreshListener implements PullListView.OnRefreshListener {
    final QuestionsActivity activity;
    QuestionsRefreshListener(QuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        new QuestionsLoadTask(this).execute(null, null, null);
    }
}
