// Stand-in for the Umeng share service (com.umeng.socialize), which is not served here: the platforms the code names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, FACEBOOK, TWITTER, MORE
}
