/*
 * Opens the follow-up dialog for a tapped row. The row's title text is the key into the owner's
 * dialogParams; on a hit, the current dialog is closed before invokeDialogParam runs with the
 * adapter's extra.
 */
package com.lordator.app.util;

import android.view.View;
import android.widget.TextView;

import com.lordator.casehistory.R;
import com.lordator.xshmha.list.DialogParam;

class ReportItemClickListener implements View.OnClickListener {
    final CustomDialog.StringListAdapter adapter;

    ReportItemClickListener(CustomDialog.StringListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if(adapter.owner.dialogParams!= null){
            TextView tx = v.findViewById(R.id.textTitle);
            if(tx!= null&&tx.getText()!=null){
                String key = tx.getText().toString();
                DialogParam dialogParam = adapter.owner.dialogParams.get(key);
                // A row with no title or no matching key does nothing and leaves the dialog open.
                if(dialogParam != null){
                    adapter.owner.dialog.cancel();
                    adapter.owner.dialog.dismiss();
                    adapter.owner.invokeDialogParam(adapter.extra, dialogParam);
                }
            }

        }

    }
}
