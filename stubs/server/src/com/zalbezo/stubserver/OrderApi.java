// Part of the stand-in API server: orders, refunds, logistics and receiving addresses.
package com.zalbezo.stubserver;

final class OrderApi {
    static void register(StubServer s) {
    }
}
