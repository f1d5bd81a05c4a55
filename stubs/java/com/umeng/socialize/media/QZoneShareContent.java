// Stand-in for the Umeng social SDK's QZoneShareContent: the text, link and image of a QZone share.
package com.umeng.socialize.media;

public class QZoneShareContent {
	private String shareContent;
	private String targetUrl;
	private UMImage shareImage;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}
}
