// Stand-in for the Easemob IM SDK's EMChatOptions: whether new messages ring and vibrate.
package com.easemob.chat;

public class EMChatOptions {
	boolean noticeBySound = true, noticedByVibrate = true;

	public void setNoticeBySound(boolean noticeBySound) {
		this.noticeBySound = noticeBySound;
	}

	public void setNoticedByVibrate(boolean noticedByVibrate) {
		this.noticedByVibrate = noticedByVibrate;
	}
}
