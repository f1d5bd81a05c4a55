/*
 * Click listener that closes the owning CustomDialog's dialog and then empties the text views it
 * was given.
 */
package com.lordator.app.util;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.casehistory.R;

import java.util.List;

class ClearClickListener implements View.OnClickListener {
	final CustomDialog owner;
	private final int mode;
	private final List editTexts;
	private final String tagId;
	private final EditText editText;
	private final TextView textView;

	ClearClickListener(CustomDialog owner, int mode, List editTexts,
			String tagId, EditText editText, TextView textView) {
		this.owner = owner;
		this.mode = mode;
		this.editTexts = editTexts;
		this.tagId = tagId;
		this.editText = editText;
		this.textView = textView;
	}

	public void onClick(View arg0) {
		owner.dialog.cancel();
		owner.dialog.dismiss();
		// In mode 1, each EditText in the list whose et_tag_id tag equals tagId is emptied. Every
		// entry must carry a String tag there, because that tag is compared with equals.
		if (mode == 1) {
			if (editTexts != null) {
				int size = editTexts.size();
				for (int i = 0; i < size; i++) {
					EditText et = (EditText) editTexts.get(i);
					if (((String) et.getTag(R.id.et_tag_id))
							.equals(tagId)) {
						et.setText("");
					}
				}
			}
		}
		// The single editText and textView are cleared whatever the mode.
		if (editText != null) {
			editText.setText("");
		}
		if (textView != null) {
			textView.setText("");
		}
	}
}
