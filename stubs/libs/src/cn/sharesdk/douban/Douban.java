// Stand-in for ShareSDK's cn.sharesdk.douban.Douban platform (sign-in/share service not available here):
// only the platform NAME that ShareSDK.getPlatform takes.
package cn.sharesdk.douban;

public class Douban {
    public static final String NAME = "Douban";
}
