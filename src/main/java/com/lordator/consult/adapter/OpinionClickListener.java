/*
 * Handles a tap on a failed message's status icon: it prepares the resend request on the adapter,
 * then starts a SubmitOpinionTask for that message and icon.
 */
package com.lordator.consult.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lordator.casehistory.BaseActivity;
import com.lordator.xshmha.model.Setting;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class OpinionClickListener implements View.OnClickListener {
    final OpinionAdapter adapter;
    private final Setting opinion;
    private final ImageView icon;

    OpinionClickListener(OpinionAdapter adapter, Setting opinion, ImageView icon) {
        this.adapter = adapter;
        this.opinion = opinion;
        this.icon = icon;
    }

    @Override
    public void onClick(View view) {
        // Requires the Integer row position that getView stored as the icon's tag.
        adapter.clickedKey = (Integer) view.getTag();
        // A fresh list per tap. It holds the token and device values, the message text, the
        // message's key as userID, and the project id. SubmitOpinionTask reads it from the
        // adapter.
        adapter.postParams = new ArrayList<BasicNameValuePair>();
        adapter.postParams.add(new BasicNameValuePair(BaseActivity.tokenKey, BaseActivity.appKey));
        adapter.postParams.add(new BasicNameValuePair(BaseActivity.deviceKey, BaseActivity.platformCode));
        adapter.postParams.add(new BasicNameValuePair("message", opinion.getMessage()));
        adapter.postParams.add(new BasicNameValuePair("userID", opinion.getKey()));
        adapter.postParams.add(new BasicNameValuePair("projectid", BaseActivity.projectId));
        // The empty Setting array only satisfies execute. The request body comes from postParams
        // set above, which is why the list must be filled first.
        adapter.new SubmitOpinionTask(opinion, icon).execute(new Setting[0]);
    }
}
