// Stand-in for the Umeng social SDK's SHARE_MEDIA: the share and sign-in platforms that the app
// names; toString() gives the platform's lower-case name ("qq", ...).
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
	QQ, RENREN, DOUBAN;

	@Override
	public String toString() {
		return name().toLowerCase(Locale.US);
	}
}
