// Stand-in for the Umeng social SDK's QQShareContent: what a share to QQ carries.
package com.umeng.socialize.media;

import com.umeng.socialize.controller.UMSocialService;

public class QQShareContent extends UMSocialService.ShareContent {
}
