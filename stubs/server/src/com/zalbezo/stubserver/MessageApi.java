// Part of the stand-in API server: messages, chat, mentions, comments and likes received, system messages, contacts and blacklist.
package com.zalbezo.stubserver;

final class MessageApi {
    static void register(StubServer s) {
    }
}
