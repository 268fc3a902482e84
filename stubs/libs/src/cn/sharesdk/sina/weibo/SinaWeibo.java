// Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo platform (sign-in/share service not available here):
// only the platform NAME that ShareSDK.getPlatform takes.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
