// Stand-in for the Umeng social SDK's platform enum (the SDK is not served; sharing and social sign-in are not rebuilt).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, WHATSAPP;

    /** The platform descriptor the share code reads its platform from. */
    public SnsPlatform toSnsPlatform() {
        SnsPlatform platform = new SnsPlatform();
        platform.mPlatform = this;
        return platform;
    }

    public static class SnsPlatform {
        public SHARE_MEDIA mPlatform;
    }
}
