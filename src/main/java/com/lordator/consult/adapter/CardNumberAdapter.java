/*
 * Lists an array of strings as one-text rows and highlights one selected row as black with white
 * text, while the others are white with black text. The selection is tracked in two ways.
 * selectedPosition decides the style each time getView draws a row. selectedView holds the
 * TextView now styled as selected, so selectView can restyle the old and new rows directly on a
 * tap. setItems clears both and refreshes the list.
 */
package com.lordator.consult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.casehistory.R;

public class CardNumberAdapter extends BaseAdapter {
    private Context context;
    private String[] items;

    /**
     * Set only by updateItemStyle when it styles a view as selected. Null means no row has been
     * styled as selected yet.
     */
    private TextView selectedView = null;
    /**
     * -1 matches no position, so every row draws unselected.
     */
    private int selectedPosition = -1;

    public CardNumberAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Does not refresh the list, so rows on screen keep their style until getView next runs for
     * them.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setItems(String[] items) {
        this.items = items;
        selectedView = null;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * The previous view is restyled first, so tapping the row that is already selected leaves it
     * selected.
     */
    public void selectView(View view) {
        updateItemStyle(selectedView, false);
        updateItemStyle((TextView) view, true);
    }

    private void updateItemStyle(TextView view, boolean selected) {
        if (view != null) {
            if (selected) {
                view.setBackgroundColor(context.getResources().getColor(R.color.black));
                view.setTextColor(context.getResources().getColor(R.color.white));
                selectedView = view;
            } else {
                view.setBackgroundColor(context.getResources().getColor(R.color.white));
                view.setTextColor(context.getResources().getColor(R.color.black));
            }
        }
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_card_number, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both styles are set explicitly because a recycled row may still carry the colors of the
        // position it showed before. A selected row also becomes selectedView here.
        updateItemStyle(viewHolder.textView, selectedPosition == position);
        viewHolder.textView.setText(items[position]);

        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }


}
