// Stand-in for the Umeng social SDK's SHARE_MEDIA: the share and sign-in platforms; toString()
// gives the platform's lower-case name ("qq", "weixin", ...).
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, RENREN, DOUBAN;

	@Override
	public String toString() {
		return name().toLowerCase(Locale.US);
	}
}
