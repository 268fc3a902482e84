package com.zalbezo.stubserver;

import com.google.gson.JsonObject;
import com.zalbezo.maoquan.TestServer;

import java.util.List;

/**
 * For the Profile* tests: the stand-in server's back office, which reviews real-name and account-type
 * requests (no screen of the app approves them), and a look at rows that no request lists.
 */
public final class ProfileDesk {
    /** Sets fields of a user as a reviewer would, e.g. ("certificationstatus", "1"). */
    public static void set(String userid, String... fieldsAndValues) {
        StubServer s = TestServer.get();
        synchronized (s) {
            JsonObject u = s.db.find("users", "userid", userid);
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                u.addProperty(fieldsAndValues[i], fieldsAndValues[i + 1]);
            }
        }
    }

    /** The rows of a table whose field has this value. */
    public static List<JsonObject> rows(String table, String field, String value) {
        StubServer s = TestServer.get();
        synchronized (s) {
            return s.db.all(table, field, value);
        }
    }
}
