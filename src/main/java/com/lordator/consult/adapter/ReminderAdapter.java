/*
 * Shows reminder rows built from several parallel lists that share one index, and contents decides
 * the row count. Each row shows time and date text, plus either a shortened title or, when the
 * title is empty, shortened content. Each row also has a button whose taps go to a
 * ReminderClickListener. That listener toggles the single expanded flag held on the adapter, so
 * every row shares one state.
 */
package com.lordator.consult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lordator.casehistory.R;
import com.lordator.xshmha.database.DatabaseHelper;

import java.util.List;

public class ReminderAdapter extends BaseAdapter {
    private List<String> idList;
    private List<String> titles;
    private List<String> contents;
    private List<String> contentAlias;
    private List<String> timeList;
    private List<String> timeAlias;
    private List<String> ymdList;
    private Context context;
    private DatabaseHelper dbHelper;
    private LayoutInflater inflater;
    /**
     * One flag for the whole adapter, not one per row. It starts true and is flipped by
     * ReminderClickListener.
     */
    boolean expanded = true;

    public ReminderAdapter(Context context, List<String> idList, List<String> titles, List<String> ymdList,
            List<String> timeList, List<String> timeAlias, List<String> items, List<String> contentAlias) {
        this.inflater = LayoutInflater.from(context);
        this.dbHelper = new DatabaseHelper(context);
        this.context = context;
        this.idList = idList;
        this.titles = titles;
        this.ymdList = ymdList;
        this.timeList = timeList;
        this.timeAlias = timeList;
        this.contents = items;
        this.contentAlias = timeList;

    }

    @Override
    public int getCount() {
        // contents sets the count, so titles, timeList and ymdList need at least as many entries,
        // or getView fails with an index error.
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Boolean flag = true;
        final ViewHolder holder;
        // A new row caches its views in a ViewHolder set as its tag, and a recycled row reuses
        // them instead of looking them up again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.remind_item, null);
            holder.idText = (TextView) convertView.findViewById(R.id.remind_item_tv_id);
            holder.timeText = (TextView) convertView.findViewById(R.id.remind_item_tv_time);
            holder.ymdText = (TextView) convertView.findViewById(R.id.remind_item_tv_ymd);
            holder.titleText = (TextView) convertView.findViewById(R.id.remind_item_tv_title);
            holder.contentText = (TextView) convertView.findViewById(R.id.remind_item_tv_item);
            holder.actionButton = (Button) convertView.findViewById(R.id.remind_item_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new listener on each call is bound to this holder and replaces any listener left on a
        // recycled button.
        ReminderClickListener listener = new ReminderClickListener(this, holder);
        String title = titles.get(position);
        String content = contents.get(position);
        holder.timeText.setText(timeList.get(position));
        holder.ymdText.setText(ymdList.get(position));
        // A title longer than 10 characters is cut to its first 10 plus "...", so a 12-character
        // title shows as 13 characters. A title of exactly 10 is shown whole.
        if (title.length() > 10) {
            title = title.substring(0, 10) + "...";
            holder.titleText.setText(title);
            holder.titleText.setVisibility(TextView.VISIBLE);
            holder.contentText.setVisibility(TextView.GONE);
        } else if (title.length() <= 0) {
            if (content.length() > 10) {
                content = content.substring(0, 10) + "...";
            }
            holder.contentText.setText(content);
            holder.contentText.setVisibility(TextView.VISIBLE);
            holder.titleText.setVisibility(TextView.GONE);
        } else {
            holder.titleText.setText(title);
            holder.titleText.setVisibility(TextView.VISIBLE);
            holder.contentText.setVisibility(TextView.GONE);
        }
        holder.actionButton.setOnClickListener(listener);
        return convertView;
    }

    /**
     * Holds a row's views so findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        private TextView idText;
        private TextView timeText;
        private TextView ymdText;
        private TextView titleText;
        private TextView spareText;
        private TextView contentText;
        private TextView extraText;
        Button actionButton;

        private ViewHolder() {}
    }
}
