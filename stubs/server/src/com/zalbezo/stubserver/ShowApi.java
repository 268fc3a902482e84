// Part of the stand-in API server: shows (like, detail, delete, report, reward, adoption) and posting (shows, adoption, cat life, broadcasts, goods).
package com.zalbezo.stubserver;

final class ShowApi {
    static void register(StubServer s) {
    }
}
