// Part of the stand-in API server: wallet balance, records, recharge, withdrawal, coupons and points.
package com.zalbezo.stubserver;

final class WalletApi {
    static void register(StubServer s) {
    }
}
