// Stand-in for the Umeng social SDK's WeiXinShareContent: what a share to WeChat carries.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.controller.UMSocialService;

public class WeiXinShareContent extends UMSocialService.ShareContent {
}
