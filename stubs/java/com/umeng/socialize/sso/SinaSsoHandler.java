// Stand-in for the Umeng social SDK's Sina Weibo single-sign-on handler: no Weibo here, nothing to do.
package com.umeng.socialize.sso;

public class SinaSsoHandler {
}
