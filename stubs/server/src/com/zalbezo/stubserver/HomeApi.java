// Part of the stand-in API server: home feed, show-cat grid, levels and level rules, unread-message dot.
package com.zalbezo.stubserver;

final class HomeApi {
    static void register(StubServer s) {
    }
}
