/*
 * Displays HTML passed in the Content extra inside a WebView by inserting it into the bundled
 * asset template, which is read as UTF-8. onCreate reads the Content, Title and ID extras, then
 * wires views, listeners and content in that order. loadContent needs webView found and content
 * already set.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.util.regex.Matcher;

import org.apache.http.util.EncodingUtils;

public class HealthWebviewActivity extends BaseActivity {
	
	/**
	 * Template read by readAsset; every 9 character in it is replaced by the page content.
	 */
	private String assetFileName = "3.html";
	
	WebView webView;
	public static final String ENCODING = "UTF-8";
	private Button backButton;
	private Button refreshButton;
	private String content;
	private String title;
	private String id;
	private String extra;
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.home_health_webview);
		Intent intent = getIntent();
		setContent(intent.getStringExtra("Content"));
		title = intent.getStringExtra("Title");
		id = intent.getStringExtra("ID");
	
		Log.e("contentString___HTML内容", new StringBuilder(String.valueOf(getContent())).toString());
		Log.e("ID", new StringBuilder(String.valueOf(id)).toString());
		
		initViews();
		setListeners();
		loadContent();
		super.onCreate(savedInstanceState);
	}
	
	private void initViews() {
		backButton = (Button) findViewById(R.id.home_hospitai_webview_btn_back);
		refreshButton = (Button) findViewById(R.id.home_hospitai_webview_refresh);
		webView = (WebView) findViewById(R.id.home_hospitai_webviewid);
	}
	
	
	/**
	 * The buffer is sized from available() and filled by a single read; any exception leaves the
	 * result as an empty string, which loads an empty page.
	 */
	public String readAsset(String fileName) {
		String res = "";
		try {
			InputStream input = getResources().getAssets().open(fileName);
			int length = input.available();
			byte[] buffer = new byte[length];
			input.read(buffer);
			input.close();
			res = EncodingUtils.getString(buffer, ENCODING);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	private void setListeners() {
		backButton.setOnClickListener(new WebviewBackClickListener(this));
		refreshButton.setOnClickListener(new WebviewReloadClickListener(this));
		webView.setOnTouchListener(new WebviewNoopTouchListener(this));
	}

	private void openPdf(){
		
		// The file name is built from id, so an id of 12 gives the external storage directory
		// followed by /YST/pdf12.pdf.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/YST"
                + "/pdf"+id+".pdf";
        File file = new File(path);

		PackageManager pm = getPackageManager();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String type = "application/YST/pdf";
		intent.setType(type);
		pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		Intent QQIntent = new Intent();
		QQIntent.setAction(Intent.ACTION_VIEW);
		// The viewer is started with the file URI and the same type string that was used for the
		// query above.
		QQIntent.setDataAndType(Uri.fromFile(file), type);
		startActivity(QQIntent);
	}
	
	private void loadContent() {
		
		//加载网页内容
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName( "gbk" );
		String content = readAsset(assetFileName);
		// replaceAll treats 9 as a regex and replaces every occurrence; quoteReplacement keeps any
		// dollar sign or backslash in the content literal instead of reading it as a group
		// reference.
		content = content.replaceAll("9", Matcher.quoteReplacement(getContent()));
		// The filled template is loaded as data with no base URL.
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8",null);
		webSettings.setJavaScriptEnabled(true);
		
		webView.setSaveEnabled(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics agent can track the session.
		MobclickAgent.onResume(getApplicationContext());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
}
