// Stand-in for the JPush SDK's cn.jpush.android.api.TagAliasCallback (push service not available here).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
