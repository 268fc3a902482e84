// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (sign-in service not available here):
// no account is ever authorised, so it holds no user.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String getUserName() {
        return null;
    }
}
