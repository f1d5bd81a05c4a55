package com.lordator.xshmha.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.lordator.casehistory.R;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * The share popup of a detail page (share_popping_layout), shown below the tapped header button:
 * QQ-zone share, refresh of the page, cancel.
 */
public class DeleteWindow extends PopupWindow {

	final Activity activity;
	final WebView webView;
	final SocializeListeners.SnsPostListener postListener;

	public DeleteWindow(Activity activity, View anchor, WebView webView) {
		super(LayoutInflater.from(activity).inflate(R.layout.share_popping_layout, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.webView = webView;
		this.postListener = new ShareWindowListener(this);
		View view = getContentView();
		view.findViewById(R.id.qqkongjian).setOnClickListener(new QZoneShareClickListener(this));
		view.findViewById(R.id.shuaxinfenxiang).setOnClickListener(new ReloadClickListener(this));
		view.findViewById(R.id.quxiaofenxiang_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		showAsDropDown(anchor);
	}
}
