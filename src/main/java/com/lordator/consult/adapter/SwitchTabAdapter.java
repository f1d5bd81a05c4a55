/*
 * Lists AuthInfo entries as tab labels. The entry at selectedPosition is drawn with its own text
 * color and background, and all others use the unselected style. The selection lives only in the
 * adapter: setSelectedPosition stores it, and rows pick it up when getView next draws them.
 */
package com.lordator.consult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.casehistory.R;
import com.lordator.xshmha.model.AuthInfo;

import java.util.List;

public class SwitchTabAdapter extends BaseAdapter {
    private List<AuthInfo> tabs;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    private Context context;

    public SwitchTabAdapter(Context context, List<AuthInfo> tabs) {
        this.tabs = tabs;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list draws nothing.
        return tabs != null ? tabs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        AuthInfo info = tabs.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.user_verification_qiehuan_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.user_verification_qiehuan_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The label text comes from getPassword on the entry.
        holder.label.setText(info.getPassword());
        // Both branches set color and background because a recycled row may still carry the other
        // style.
        if (position == selectedPosition) {
            holder.label.setTextColor(context.getResources().getColor(R.color.user_verification_qiehuan_item_tv_color));
            convertView.setBackgroundResource(R.drawable.user_verification_qiehuan_lv_tv_bg);
        } else {
            holder.label.setTextColor(context.getResources().getColor(
                    R.color.user_verification_qiehuan_item_tv_uncolor));
            convertView.setBackgroundResource(R.drawable.user_verification_qiehuan_lv_tv_unbg);
        }
        return convertView;
    }

    /**
     * Only stores the index. Rows already on screen change only after the caller calls
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public final class ViewHolder {
        public TextView label;
    }
}
