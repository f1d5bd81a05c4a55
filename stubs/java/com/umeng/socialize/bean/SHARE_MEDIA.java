// Stand-in for the Umeng social SDK's SHARE_MEDIA: the share platforms (only the one the app names).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QZONE
}
