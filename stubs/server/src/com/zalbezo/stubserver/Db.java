// Part of the stand-in API server: its data, in memory. Tables are JSON arrays of objects whose keys
// are the app's model fields, loaded from stubs/server/data.json.
package com.zalbezo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class Db {
    private final JsonObject root;

    private Db(JsonObject root) {
        this.root = root;
    }

    static Db load(Path file) throws IOException {
        return new Db(new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    static String newId() {
        return UUID.randomUUID().toString();
    }

    /** A field as text, "" when absent. */
    static String s(JsonObject row, String field) {
        JsonElement v = row == null ? null : row.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    JsonArray table(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    /** The rows whose field equals value. */
    List<JsonObject> all(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (s(e.getAsJsonObject(), field).equals(value)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /**
     * Changes a user's fish balance (ygcount) by amount (negative = taken) and records it for the wallet
     * records (walletrecords: ordertype "0" = taken, "1" = received). Refuses to go below zero.
     */
    void moveYg(JsonObject user, double amount, String title) {
        double now = s(user, "ygcount").isEmpty() ? 0 : Double.parseDouble(s(user, "ygcount"));
        if (now + amount < -0.005) {
            throw new StubServer.Refusal("余额不足");
        }
        user.addProperty("ygcount", String.format("%.2f", now + amount));
        JsonObject r = new JsonObject();
        r.addProperty("id", newId());
        r.addProperty("userid", s(user, "userid"));
        r.addProperty("ordertype", amount < 0 ? "0" : "1");
        r.addProperty("payprice", String.format("%.2f", Math.abs(amount)));
        r.addProperty("title", title);
        r.addProperty("paydate", now());
        table("walletrecords").add(r);
    }

    /** The time now as the app shows it: yyyy-MM-dd HH:mm:ss. */
    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** The first row whose field equals value, or null. */
    JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = all(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
