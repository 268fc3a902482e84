// Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments platform (sign-in/share service not available here):
// only the platform NAME that ShareSDK.getPlatform takes.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
