// Stand-in for the Umeng social SDK's SHARE_MEDIA (the SDK is not on Maven Central): the share and
// sign-in platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, YIXIN, YIXIN_CIRCLE, TWITTER, FACEBOOK
}
