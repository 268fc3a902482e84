// Part of the stand-in API server: cats, cat-life posts, comments, likes, medical records, user search for mentions.
package com.zalbezo.stubserver;

final class CatApi {
    static void register(StubServer s) {
    }
}
