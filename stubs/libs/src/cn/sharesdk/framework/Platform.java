// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: a plain stand-in, no sign-in or share
// service here. showUser completes with the identity that the system property sharesdk.user.<NAME>
// gives ("userId|nickname|avatar URL", e.g. sharesdk.user.Wechat), else it reports onError, as share
// always does; both answer on the main looper.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Always false in this stub, unlike ShareSDK, which reports whether a stored authorisation is
     * still valid.
     */
    public boolean isAuthValid() {
        return false;
    }

    /**
     * Does nothing here, unlike ShareSDK, which clears the stored authorisation.
     */
    public void removeAccount(boolean removeCookie) {
    }

    public void SSOSetting(boolean disableSSO) {
    }

    public void showUser(String account) {
        String identity = System.getProperty("sharesdk.user." + name, "");
        final PlatformActionListener l = listener;
        if (identity.isEmpty() || l == null) {
            fail(ACTION_USER_INFOR);
            return;
        }
        String[] parts = (identity + "||").split("\\|", -1);
        db.set(parts[0], parts[1], parts[2]);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>());
            }
        });
    }

    /**
     * Always reports onError in this stub and shares nothing, unlike ShareSDK, which sends the
     * share to the platform.
     */
    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    private void fail(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action,
                        new IllegalStateException("No " + name + " service is available"));
            }
        });
    }

    public static class ShareParams {
        private String text;
        private String imageUrl;
        private int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
