/*
 * Expandable list adapter over the activity's groups, a list of lists of visits. Each group header
 * shows the formatted date of the group's first visit; each child is a medicine row placed as the
 * left panel of a two-panel scroll view whose right panel is a delete button. The row and the
 * button both carry their group and child positions as tags, which the item-click and delete
 * listeners read back to find the visit. Views are inflated anew on every call and convertView is
 * not reused.
 */
package com.lordator.casehistory;

import android.graphics.Color;
import android.net.ParseException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.xshmha.view.TwoPanelScrollView;

class CaseHistoryExpandAdapter extends BaseExpandableListAdapter {
    final CaseHistoryFourActivity activity;

    CaseHistoryExpandAdapter(CaseHistoryFourActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.childInflater = LayoutInflater.from(activity);
    }

    private LayoutInflater inflater;
    private LayoutInflater childInflater;

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        try {
            // A null or empty group yields a null header, and any exception, such as an index out
            // of range, also returns null instead of propagating.
            if (activity.groups.get(groupPosition) != null && activity.groups.get(groupPosition).size() > 0) {
                View gv = inflater.inflate(R.layout.casefour_group_item, null);
                TextView tv = (TextView) gv.findViewById(R.id.casetime);
                ImageView iv = (ImageView) gv.findViewById(R.id.lansedian);

                String str = activity.groups.get(groupPosition).get(0).getDate();

                // A date that fails to format leaves the layout's default text, but the header
                // view is still returned.
                try {
                    tv.setText(activity.formatDate(str));
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return gv;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so removing a group shifts the id of every group after
        // it.
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return activity.groups.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return activity.groups.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return activity.groups.get(groupPosition).size();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {

        View cv = childInflater.inflate(R.layout.casefour_child_item, null);
        TextView yaowutitle = (TextView) cv.findViewById(R.id.yaowutitle);
        TextView yaowufangfa = (TextView) cv.findViewById(R.id.yaowufangfa);

        String medicalName = activity.groups.get(groupPosition).get(childPosition).getMedicalName();

        String attatchName = activity.groups.get(groupPosition).get(childPosition).getAttachName();
        String DosageString = activity.groups.get(groupPosition).get(childPosition).getDosage();
        String UseWayString = activity.groups.get(groupPosition).get(childPosition).getUseWay();

        // The delete button is built in code for each row and later becomes the right panel, with
        // the inflated row as the left panel.
        final Button b = new Button(activity);
        b.setText("删除");
        b.setTextColor(Color.WHITE);
        b.setGravity(Gravity.CENTER);
        b.setTextSize(20);
        b.setBackgroundResource(R.drawable.delete_button_selector);

        TwoPanelScrollView tps = new TwoPanelScrollView(activity);
        tps.setLeftView(cv);
        tps.setRightView(b);

        // Both views are tagged because the delete listener reads positions from the button and
        // the item-click listener reads them from the row.
        b.setTag(R.id.forGroupPosition, groupPosition);
        b.setTag(R.id.forChildPosition, childPosition);

        cv.setTag(R.id.forGroupPosition, groupPosition);
        cv.setTag(R.id.forChildPosition, childPosition);

        yaowutitle.setText(medicalName);
        activity.groups.get(groupPosition).get(0).getDate();
        // The dosage line appears only when an attachment name exists; null dosage or use-way
        // parts become empty, so attachment "A", dosage "2" and use-way null give "A 2".
        if (attatchName != null) {
            if (DosageString == null) {
                DosageString = "";
            }
            if (UseWayString == null) {
                UseWayString = "";
            }
            yaowufangfa.setText(attatchName + " " + DosageString + UseWayString);
        } else {
            yaowufangfa.setVisibility(View.GONE);
        }
        // The row listener gets the panel so a click can slide back a shown delete button instead
        // of opening the record.
        cv.setOnClickListener(new CaseItemClickListener(this, tps));
        b.setOnClickListener(new CaseDeleteClickListener(this));
        // The scroll view, not the inflated row, is the child view handed to the list.
        return tps;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return activity.groups.get(groupPosition);
    }
}
