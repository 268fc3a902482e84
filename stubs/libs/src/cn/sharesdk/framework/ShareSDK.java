// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (sign-in/share service not available here).
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static void logDemoEvent(int event, Platform platform) {
    }
}
