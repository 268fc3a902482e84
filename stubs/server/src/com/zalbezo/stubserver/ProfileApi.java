// Part of the stand-in API server: third-party account, personal centre, profile fields, verification, account types, doctors, settings and help pages.
package com.zalbezo.stubserver;

final class ProfileApi {
    static void register(StubServer s) {
    }
}
