// Stand-in for the MuPDF reader's MuPDFActivity: a renderer. The stand-in is a plain screen that
// shows the book's title (extra "Title") and the file name of the PDF it was given as data.
package com.lordator.xshmha.pdf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String title = intent.getStringExtra("Title");
		Uri data = intent.getData();
		// The PDF is never opened; only its last path segment is shown.
		String fileName = data != null ? data.getLastPathSegment() : null;
		TextView view = new TextView(this);
		view.setText((title != null ? title : "") + "\n" + (fileName != null ? fileName : ""));
		setContentView(view);
	}
}
