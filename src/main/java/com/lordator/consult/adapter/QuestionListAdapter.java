/*
 * Draws a question-and-answer thread by inflating a new row for each item and filling in the
 * message text, date and an avatar. Avatars come through ImageCache. A cached bitmap is shown at
 * once; otherwise a load starts with a callback bound to that row's ImageView, which sets the
 * bitmap when it arrives. Because every row is freshly inflated, each callback writes only to the
 * view of the item that asked for it.
 */
package com.lordator.consult.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.casehistory.R;
import com.lordator.xshmha.model.PersonContact;
import com.lordator.app.util.ImageCache;

import java.util.List;

/**
 * Question thread over PersonContact rows. When qaType is "1", the row uses the right layout with
 * an exclamation mark and avatar. When it is "2", the row uses the left layout with a name and
 * avatar.
 */
public class QuestionListAdapter extends BaseAdapter {
    /**
     * Read directly by position. The caller owns the list and must call notifyDataSetChanged after
     * changing it.
     */
    private List<PersonContact> questions;
    private LayoutInflater inflater;

    public QuestionListAdapter(Context context, List<PersonContact> questions) {
        this.questions = questions;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a fresh row of the layout that matches
        // qaType.
        View view = null;
        PersonContact question = (PersonContact) questions.get(position);
        String label = question.getQaType();
        TextView questionText = null;
        TextView dateText = null;
        if (label.equals("1")) {
            view = inflater.inflate(R.layout.home_questions_list_right, null);
            questionText = (TextView) view
                    .findViewById(R.id.home_questions_list_item_right);
            ImageView excalmatoryMark = (ImageView) view
                    .findViewById(R.id.excalmatory_mark);
            // INVISIBLE, unlike GONE, keeps the mark's space in the layout when the item is not
            // enabled.
            if (question.isEnabled()) {
                excalmatoryMark.setVisibility(View.VISIBLE);
            } else {
                excalmatoryMark.setVisibility(View.INVISIBLE);
            }
            dateText = (TextView) view
                    .findViewById(R.id.home_questions_list_time02);
            ImageView headImg = (ImageView) view
                    .findViewById(R.id.image_bg_right);
            String imgUrl = question.getCreateAvatar();
            // Logs the avatar URL at error level. String.valueOf makes a null URL log as "null".
            Log.e("每张自己的头像",
                    new StringBuilder(String.valueOf(imgUrl)).toString());
            // With no avatar URL, the right-hand row shows the default portrait drawable and no
            // load is started.
            if (question.getCreateAvatar() != null) {
                // Checking the cache first means an already loaded bitmap is shown without
                // starting another load.
                Bitmap iconBitmap = ImageCache.getBitmap(imgUrl);
                if (iconBitmap != null) {
                    headImg.setImageBitmap(iconBitmap);
                } else {
                    // The callback holds this row's headImg. Since the row was just inflated, that
                    // view is not shared with another item.
                    ImageCache.load(imgUrl, new QuestionImageCallback(this,
                            headImg));
                }
            } else {
                headImg.setBackgroundResource(R.drawable.head_portrait_right);
            }
        } else if (label.equals("2")) {
            view = inflater.inflate(R.layout.home_questions_list_left, null);
            questionText = (TextView) view
                    .findViewById(R.id.home_questions_list_item_left);
            dateText = (TextView) view
                    .findViewById(R.id.home_questions_list_time);
            TextView headPortraitText = (TextView) view
                    .findViewById(R.id.home_head_portrait_left);
            // A null receiver name leaves the label with the layout's own text. Otherwise, the
            // name is shown after a leading space.
            if (question != null && question.getReceiveName() != null) {
                headPortraitText.setText(" " + question.getReceiveName());
            }
            ImageView headImg = (ImageView) view
                    .findViewById(R.id.imag_bg_left);

            String imgUrl = question.getCreateAvatar();
            Log.e("每张管理员的头像的头像",
                    new StringBuilder(String.valueOf(imgUrl)).toString());
            // Same cache-first lookup as the other branch, with AdminImageCallback setting the
            // bitmap once a load completes.
            Bitmap iconBitmap = ImageCache.getBitmap(imgUrl);
            if (iconBitmap != null) {
                headImg.setImageBitmap(iconBitmap);
            } else {
                ImageCache.load(imgUrl,
                        new AdminImageCallback(this, headImg));
            }
        }
        // Both branches assign these views. The content is the body text and the create date is
        // the time text.
        questionText.setText(question.getContent());
        dateText.setText(question.getCreateDate());
        return view;
    }

    static class ViewHolder {
        public TextView timeText;

        public TextView contentText;

        public String nickname;

        public TextView nameText;
    }
}
