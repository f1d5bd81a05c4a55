/*
 * Keeps a check-list dialog's selection maps in step with each checkbox. Checking records the row
 * in the owner's checkedStates and, for a row titled 其他 whose item status is also 其他, marks
 * otherChecked. Unchecking removes the row from both maps and clears and hides that row's text
 * box.
 */
package com.lordator.app.util;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.casehistory.R;

class OtherCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CustomDialog.CheckItemAdapter adapter;

    OtherCheckedListener(CustomDialog.CheckItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox tag must hold the row index as an Integer; a null tag makes this unboxing
        // cast throw.
        int position = (Integer) buttonView.getTag();
        View parent = (View) buttonView.getParent();
        TextView tx = (TextView)parent.findViewById(R.id.textTitle);
        if(isChecked){
            adapter.owner.checkedStates.put(position, isChecked);
            String value_ = adapter.items.get(position).getStatus();
            if(tx!= null&&tx.getText()!=null&&"其他".equals(tx.getText().toString())&&"其他".equals(value_)){
                adapter.owner.otherChecked.put(position, true);
            }
        } else {
            adapter.owner.checkedStates.remove(position);
            if(tx!= null&&tx.getText()!=null&&"其他".equals(tx.getText().toString())){
                EditText editText = (EditText) parent.findViewById(R.id.et_text);
                editText.setText("");
                editText.setVisibility(View.GONE);
                adapter.owner.otherChecked.remove(position);
            }
        }
    }
}
