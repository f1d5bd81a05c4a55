/*
 * Resubmits a question when its reply control is tapped: the PersonContact stored as the view's
 * tag goes through SubmitQuestionTask. The submitting and replying flags are set even when there
 * is no network and nothing is sent.
 */
package com.lordator.casehistory;

import android.view.View;
import android.view.View.OnClickListener;

import com.lordator.xshmha.model.PersonContact;
import com.lordator.app.util.HttpUtil;

class ReplyClickListener implements OnClickListener {
    final QuestionsActivity.QuestionAdapter holder;
    ReplyClickListener(QuestionsActivity.QuestionAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        PersonContact question = (PersonContact) v.getTag();
        holder.activity.setSubmitting(true);
        QuestionsActivity.replying = true;
        if (HttpUtil.checkNetwork(holder.activity)) {
            holder.activity.new SubmitQuestionTask().execute(question);
        }
    }
}
