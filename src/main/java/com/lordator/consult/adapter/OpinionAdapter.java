/*
 * Draws a feedback conversation and lets a failed message be sent again. For type "1" rows with a
 * sent flag of "false", getView wires the status icon to an OpinionClickListener. On a tap, that
 * listener stores the row position in clickedKey, fills postParams, and starts SubmitOpinionTask.
 * The task posts postParams to the AddOpinion URL off the main thread and, on success, removes
 * clickedKey from opinionMap and hides the icon. The adapter's fields carry the request between
 * listener and task, so they are filled before execute is called.
 */
package com.lordator.consult.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.casehistory.BaseActivity;
import com.lordator.casehistory.R;
import com.lordator.xshmha.model.Setting;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;

import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter for a feedback thread. Each Setting row is drawn by its opinion type: "2" uses
 * the left layout, and "1" uses the right layout, which has a status icon that allows a retry.
 */
public class OpinionAdapter extends BaseAdapter {
    private List<Setting> items;
    private LayoutInflater inflater;
    /**
     * Width available to the list, in pixels. Message text is capped at two thirds of it.
     */
    private int maxWidth;
    private Context context;
    /**
     * Keyed by row position. A successful resend removes the entry for clickedKey, and the adapter
     * never adds entries itself.
     */
    private Map<Integer, Setting> opinionMap;
    /**
     * Written by OpinionClickListener just before a task starts and read when the task finishes,
     * so it holds the most recently tapped position.
     */
    int clickedKey;

    static class ViewHolder {
        public TextView leftText;

        public TextView centerText;

        public TextView rightText;

        public String opinionStatus;

        public String opinionId;

        public ImageView statusImage;
    }

    /**
     * Built once per adapter from BaseActivity.websiteUrl as it stands when the adapter is
     * created.
     */
    private String url = BaseActivity.websiteUrl + "Opinion/AddOpinion/";

    public OpinionAdapter(Context context, List<Setting> items, int maxWidth,
            Map<Integer, Setting> map) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.maxWidth = maxWidth;
        this.opinionMap = map;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused. Each call inflates the layout that fits the row's type.
        View view = null;
        Setting item = (Setting) items.get(position);
        String type = item.getOpinionType();
        String flag = item.getSentFlag();

        if (type.equals("2")) {
            view = inflater.inflate(
                    R.layout.user_verification_feedback_item_left, null);
            TextView leftText = (TextView) view
                    .findViewById(R.id.user_verification_feedback_item_left_tv);
            // Integer arithmetic: a maxWidth of 900 gives 600, and 1000 gives 666.
            leftText.setMaxWidth(maxWidth * 2 / 3);
            leftText.setText(item.getMessage());
        } else if (type.equals("1")) {
            view = inflater.inflate(
                    R.layout.user_verification_feedback_item_right, null);
            TextView rightText = (TextView) view
                    .findViewById(R.id.user_verification_feedback_item_right_tv);
            rightText.setMaxWidth(maxWidth * 2 / 3);
            rightText.setText(item.getMessage());
            ImageView statusImage = (ImageView) view
                    .findViewById(R.id.user_verification_feedback_item_right_iv);
            // a failed submission can be retried by tapping the status icon
            if (flag != null && flag != "" && flag.equals("false")) {
                statusImage.setVisibility(View.VISIBLE);
                // The position is kept as the icon's tag so the listener can read it into
                // clickedKey.
                statusImage.setTag(position);
                statusImage.setOnClickListener(new OpinionClickListener(this, item, statusImage));
            } else {
                statusImage.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Posts one opinion and updates its sent flag to "true" on success or "false" on any
     * failure. The next time the row is drawn, that flag decides whether the retry icon shows.
     */
    class SubmitOpinionTask extends AsyncTask<Object, String, Object> {
        private Setting opinion;
        private ImageView statusImage;

        public SubmitOpinionTask(Setting opinion, ImageView statusImage) {
            this.opinion = opinion;
            this.statusImage = statusImage;
        }

        @Override
        protected void onPreExecute() {
            Util.showLoadingDialog(context, R.string.submit_message);
        }

        /**
         * Ignores its arguments and sends the adapter's postParams, so the listener must fill that
         * list before execute. On an exception, the flag becomes "false" and null is returned,
         * which onResult also treats as a failure.
         */
        protected String postOpinion(Setting... params) {
            String result = null;
            try {
                BaseActivity.errorToastEnabled = true;
                result = HttpUtil.httpPost(url, postParams, context);
            } catch (Exception e) {
                opinion.setSentFlag("false");
            }
            return result;
        }

        /**
         * Runs on the main thread through onPostExecute, so it can touch views. The dialog is
         * dismissed first so it closes on every outcome, including a null result.
         */
        protected void onResult(String result) {
            Util.dismissDialogIfShowing(context);
            if (result == null) {
                opinion.setSentFlag("false");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A "result" of "1" counts as success. Any other value shows the server's "msg"
                // text and keeps the retry icon visible.
                if (jsonObject.getString("result").equals("1")) {
                    Util.toastMessage(context, "提交成功！");
                    opinion.setSentFlag("true");
                    statusImage.setVisibility(View.GONE);
                    // clickedKey is the position that was read from the tapped icon's tag.
                    opinionMap.remove(clickedKey);
                } else {
                    Util.toastMessage(context, jsonObject.getString("msg"));
                    opinion.setSentFlag("false");
                    statusImage.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                // Unparsable JSON or a missing key also leaves the flag at "false".
                e.printStackTrace();
                opinion.setSentFlag("false");
            }
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            // The array given to execute is cast to Setting[] only to fit postOpinion's signature.
            // Its contents are not used.
            return postOpinion((Setting[]) arg0);
        }

        @Override
        protected void onPostExecute(Object result) {
            onResult((String) result);
        }
    }

    /**
     * Request fields for the next submission. OpinionClickListener replaces the list on each tap.
     */
    List<BasicNameValuePair> postParams;
}
