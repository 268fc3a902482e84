// Part of the stand-in API server: shop home, stores, goods, collection, cart, checkout and payment.
package com.zalbezo.stubserver;

final class ShopApi {
    static void register(StubServer s) {
    }
}
