// Stand-in for ShareSDK's cn.sharesdk.framework.authorize.AuthorizeAdapter (sign-in service not
// available here): the hook that styles the authorise page. No authorise page is ever shown, so
// nothing calls onCreate.
package cn.sharesdk.framework.authorize;

import android.app.Activity;

import cn.sharesdk.framework.TitleLayout;

public abstract class AuthorizeAdapter {
    private Activity activity;
    private TitleLayout titleLayout;
    private String platformName;

    public void onCreate() {
    }

    public Activity getActivity() {
        return activity;
    }

    public TitleLayout getTitleLayout() {
        return titleLayout;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void hideShareSDKLogo() {
    }
}
