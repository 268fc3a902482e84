package com.zalbezo.stubserver;

import com.google.gson.JsonObject;
import com.zalbezo.maoquan.TestServer;

/**
 * For the Order* tests: orders of the tests' own users, copied from the seed orders (orders come from checkout
 * and payment, which fresh users can't pass through with an empty wallet), and a look at an order's row.
 */
public final class OrderDesk {
    /** A copy of a seed order, with a new id, between buyer and seller (null keeps the seed's); returns its id. */
    public static String copy(String orderId, String buyer, String seller) {
        StubServer s = TestServer.get();
        synchronized (s) {
            JsonObject o = s.db.find("orders", "id", orderId).deepCopy();
            o.addProperty("id", Db.newId());
            o.addProperty("create_date", Db.now());
            if (buyer != null) {
                o.addProperty("userid", buyer);
            }
            if (seller != null) {
                o.addProperty("sellerid", seller);
            }
            s.db.table("orders").add(o);
            return Db.s(o, "id");
        }
    }

    /** Gives the order's (first) goods a copy of their own, so that what the order does to them stays apart; returns its id. */
    public static String ownGoods(String orderId) {
        StubServer s = TestServer.get();
        synchronized (s) {
            JsonObject item = s.db.find("orders", "id", orderId).getAsJsonArray("commoditylist").get(0).getAsJsonObject();
            JsonObject g = s.db.find("goods", "id", Db.s(item, "commodityid")).deepCopy();
            g.addProperty("id", Db.newId());
            s.db.table("goods").add(g);
            item.addProperty("commodityid", Db.s(g, "id"));
            return Db.s(g, "id");
        }
    }

    /** Sets a field of an order's row (e.g. its status, as if it had moved on). */
    public static void set(String orderId, String field, String value) {
        StubServer s = TestServer.get();
        synchronized (s) {
            s.db.find("orders", "id", orderId).addProperty(field, value);
        }
    }

    /** A field of an order's row, as text (e.g. a nested object such as "weiquan"). */
    public static String field(String orderId, String field) {
        StubServer s = TestServer.get();
        synchronized (s) {
            JsonObject o = s.db.find("orders", "id", orderId);
            return o.has(field) ? o.get(field).toString() : "";
        }
    }
}
