// Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ platform (sign-in/share service not available here):
// only the platform NAME that ShareSDK.getPlatform takes.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
