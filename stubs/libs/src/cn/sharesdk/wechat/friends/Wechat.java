// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat platform (sign-in/share service not available here):
// only the platform NAME that ShareSDK.getPlatform takes.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
