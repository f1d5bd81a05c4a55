/*
 * Shows Tag entries as rows with a text label and a CheckBox, and keeps each row's checked state
 * in a map keyed by list position. The map is static, so all instances share it, and each new
 * adapter replaces it with a fresh map where every position is false. getView only reads the map.
 * Changes come in through getCheckStates or setCheckStates.
 */
package com.lordator.consult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lordator.casehistory.R;
import com.lordator.xshmha.model.Tag;

import java.util.HashMap;
import java.util.List;

public class DoctorSelectAdapter extends BaseAdapter {
    public class ViewHolder {
        // 姓名
        public TextView nameText = null;
        // 选择框
        public CheckBox checkBox = null;
    }
    private List<Tag> doctors;
    private Context context;
    private LayoutInflater inflater = null;

    // 用于记录每个CheckBox的选择状态
    private static HashMap<Integer, Boolean> checkedStates;

    public DoctorSelectAdapter(Context context, List<Tag> doctors) {
        this.context = context;
        this.doctors = doctors;
        this.inflater = LayoutInflater.from(context);
        // Assigned before initCheckStates, which fills the map through the static getter.
        checkedStates = new HashMap<Integer, Boolean>();
        // 初始化每个CheckBox的状态为false
        initCheckStates();
    }

    // 初始化每个CheckBox的状态为false
    private void initCheckStates() {
        for (int i = 0; i < doctors.size(); i++) {
            getCheckStates().put(i, false);
        }
    }

    @Override
    public int getCount() {
        return doctors.size();
    }

    @Override
    public Object getItem(int position) {
        return doctors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.select_doctor_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.select_doctor_item_tv);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_doctor_item_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The visible text comes from getTagIcon, and getTagName is stored as the label's view
        // tag, so code holding the row can read the name back with getTag.
        holder.nameText.setText(doctors.get(position).getTagIcon().toString());
        holder.nameText.setTag(doctors.get(position).getTagName().toString());
        // The map must hold an entry for this position, because the Boolean is unboxed for
        // setChecked. Setting the state on every call also overwrites what a recycled CheckBox
        // showed for another position.
        holder.checkBox.setChecked(getCheckStates().get(position));
        return convertView;
    }

    public static HashMap<Integer, Boolean> getCheckStates() {
        return checkedStates;
    }

    /**
     * Replaces the map shared by every instance. Rows show the new states the next time getView
     * draws them.
     */
    public static void setCheckStates(HashMap<Integer, Boolean> checkedStates) {
        DoctorSelectAdapter.checkedStates = checkedStates;
    }
}
