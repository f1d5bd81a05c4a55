/*
 * Handles a click on an option row by toggling it through the view id; in single-select mode all
 * earlier checks are cleared first. Then, if the owner's selectedValue is 其他, the row's text box
 * is shown and focused; otherwise the box of the row remembered in spareView is hidden and
 * forgotten.
 */
package com.lordator.app.util;

import android.view.View;
import android.widget.EditText;

import com.lordator.casehistory.R;

class OtherOptionClickListener implements View.OnClickListener {
    final CustomDialog.CheckItemAdapter adapter;

    OtherOptionClickListener(CustomDialog.CheckItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // 切换选中状态
        if (adapter.owner.multiSelect) {
            adapter.owner.toggleItem(v.getId());
        } else {//单选
            adapter.owner.checkedStates.clear();
            adapter.owner.toggleItem(v.getId());
        }
        if("其他".equals(adapter.owner.selectedValue)){
            // spareView remembers which row has its box open, so a later click on another option
            // can hide that box.
            adapter.owner.spareView = v;
            EditText editText = (EditText) v.findViewById(R.id.et_text);
            editText.setVisibility(View.VISIBLE);
            editText.requestFocus();
        } else {
            if (adapter.owner.spareView != null) {
                adapter.owner.spareView.findViewById(R.id.et_text).setVisibility(View.GONE);
            }
            adapter.owner.spareView = null;
        }
    }
}
