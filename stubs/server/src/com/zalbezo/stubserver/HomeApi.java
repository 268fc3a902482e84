// Part of the stand-in API server: home feed, show-cat grid, levels and level rules, unread-message dot.
package com.zalbezo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbezo.stubserver.StubServer.Call;

import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeApi {
    /** The points rules (IntegralActivity, AccountShow.showScoreLevel): the highest score of levels "0" to "2"; above is "3". */
    static final int[] LEVEL_TOPS = {1500, 3000, 4500};
    static final String[] LEVEL_NAMES = {"LV1 . 云养猫", "LV2 . 塑料铲子", "LV3 . 铁铲子", "LV4 . 金铲子"};

    static void register(StubServer s) {
        Db db = s.db;
        s.on("rq_get_home", c -> {
            JsonObject me = c.me();
            JsonObject home = new JsonObject();
            JsonArray rows = new JsonArray();
            for (JsonObject row : c.page(feed(c, me))) {
                rows.add(row);
            }
            home.add("fieldlist", rows);
            home.addProperty("ygcount", Db.s(me, "ygcount").isEmpty() ? "0.00" : Db.s(me, "ygcount"));
            home.addProperty("couponcount", "" + coupons(db, me));
            home.addProperty("gfuserid", Db.s(db.find("users", "accounttype", "2"), "userid"));
            return home;
        });
        // typeid: a breed of one of the show's cats ("" = all); local "1": the caller's city only; adopt "1": adoption posts only.
        s.on("rq_get_showfiel", c -> {
            JsonObject me = c.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject show : newest(db.table("shows"))) {
                boolean breed = c.p("typeid").isEmpty();
                for (JsonObject cat : cats(db, show)) {
                    breed |= Db.s(cat, "typeid").equals(c.p("typeid"));
                }
                if (breed && (!"1".equals(c.p("local")) || Db.s(show, "cityid").equals(Db.s(me, "cityid")))
                        && (!"1".equals(c.p("adopt")) || "1".equals(Db.s(show, "isadopt")))) {
                    out.add(ShowApi.tile(c, show));
                }
            }
            return c.page(out);
        });
        s.on("rq_get_home_user_rank", c -> rank(db, c.me()));
        s.on("rq_get_user_rank", c -> rank(db, c.me()));
        s.on("rq_get_user_role", c -> Collections.singletonMap("content", rules()));
    }

    /** The level ("0" to "3") that a score reaches. */
    static String level(JsonObject user) {
        double score = Db.s(user, "score").isEmpty() ? 0 : Double.parseDouble(Db.s(user, "score"));
        int lv = 0;
        while (lv < LEVEL_TOPS.length && score > LEVEL_TOPS[lv]) {
            lv++;
        }
        return "" + lv;
    }

    /** The caller's points and level (stored back on the user), post permission and the drawer's counters. */
    private static JsonObject rank(Db db, JsonObject me) {
        String id = Db.s(me, "userid");
        me.addProperty("scorelevel", level(me));
        int live = 0;
        int[] litter = new int[3]; // official goods bought this month and the two before (the streak counts to 3)
        YearMonth month = YearMonth.now();
        for (JsonObject o : db.all("orders", "userid", id)) {
            // goods orders only (OrderApi's statuses): unpaid, to ship, shipped or in a refund are going on;
            // paid and kept (2, 3, 4, 7, 8) count as bought in the month paid
            String status = Db.s(o, "status");
            if (!Db.s(o, "kind").isEmpty() && !"goods".equals(Db.s(o, "kind"))) {
                continue;
            }
            if (Arrays.asList("1", "2", "3", "5", "6", "10").contains(status)) {
                live++;
            }
            String date = Db.s(o, Db.s(o, "paydate").isEmpty() ? "create_date" : "paydate");
            if (Arrays.asList("2", "3", "4", "7", "8").contains(status) && date.length() >= 7) {
                long back = ChronoUnit.MONTHS.between(YearMonth.parse(date.substring(0, 7)), month);
                if (back >= 0 && back < litter.length) {
                    litter[(int) back] += officialCount(db, o);
                }
            }
        }
        int series = 0;
        while (series < 3 && litter[series] > 0) {
            series++;
        }
        JsonObject r = new JsonObject();
        r.addProperty("score", Db.s(me, "score").isEmpty() ? "0" : Db.s(me, "score"));
        r.addProperty("scorelevel", Db.s(me, "scorelevel"));
        r.addProperty("catstorypermission", "1".equals(Db.s(me, "catstorypermission")) ? "1" : "0");
        r.addProperty("couponcount", "" + coupons(db, me));
        r.addProperty("liveordercount", "" + live);
        r.addProperty("monthbuycount", "" + litter[0]);
        r.addProperty("seriesbuycount", "" + series);
        return r;
    }

    /** Pieces of official-shop goods (isgf "1") in an order: its commoditylist, else its own commodityid and count. */
    private static int officialCount(Db db, JsonObject order) {
        List<JsonObject> lines = new ArrayList<>();
        if (order.has("commoditylist")) {
            for (JsonElement e : order.getAsJsonArray("commoditylist")) {
                lines.add(e.getAsJsonObject());
            }
        } else {
            lines.add(order);
        }
        int n = 0;
        for (JsonObject line : lines) {
            if ("1".equals(Db.s(db.find("goods", "id", Db.s(line, "commodityid")), "isgf"))) {
                n += Db.s(line, "count").isEmpty() ? 1 : Integer.parseInt(Db.s(line, "count"));
            }
        }
        return n;
    }

    /** The caller's coupons that have not expired. */
    private static int coupons(Db db, JsonObject me) {
        int n = 0;
        for (JsonObject k : db.all("coupons", "userid", Db.s(me, "userid"))) {
            n += Db.s(k, "endtime").compareTo(Db.now()) >= 0 ? 1 : 0;
        }
        return n;
    }

    /** The level rules as entity-escaped HTML (the drawer unescapes it), from the thresholds above. */
    private static String rules() {
        StringBuilder html = new StringBuilder("<h3>会员等级</h3><p>等级按积分划分：</p><ul>");
        for (int i = 0; i < LEVEL_NAMES.length; i++) {
            html.append("<li>").append(LEVEL_NAMES[i]).append("：")
                    .append(i == 0 ? "0-" + LEVEL_TOPS[0] : i < LEVEL_TOPS.length ? (LEVEL_TOPS[i - 1] + 1) + "-" + LEVEL_TOPS[i] : LEVEL_TOPS[i - 1] + "以上")
                    .append("积分</li>");
        }
        html.append("</ul><p>积分满5000可兑换鱼干。</p>");
        return html.toString().replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * The caller's feed, newest first: shows of followed users (type 1; two or more on one day become one row with a
     * strip), the caller's own shows and shows of followed cats (2), cat-life posts and broadcasts of followed users (3)
     * and the caller's own (4), and accounts that followed users follow (5).
     */
    private static List<JsonObject> feed(Call c, JsonObject me) {
        Db db = c.db;
        String my = Db.s(me, "userid");
        List<String> followed = new ArrayList<>();
        for (JsonObject f : db.all("follows", "userid", my)) {
            followed.add(Db.s(f, "personid"));
        }
        List<JsonObject> rows = new ArrayList<>();
        Map<String, List<JsonObject>> days = new LinkedHashMap<>();
        for (JsonObject show : newest(db.table("shows"))) {
            String author = Db.s(show, "userid");
            boolean catFollowed = false;
            for (JsonObject cat : cats(db, show)) {
                catFollowed |= liked(db, "catfollows", "catid", Db.s(cat, "id"), my);
            }
            if (followed.contains(author)) {
                String day = author + Db.s(show, "create_date").substring(0, Math.min(10, Db.s(show, "create_date").length()));
                days.computeIfAbsent(day, k -> new ArrayList<>()).add(showRow(c, show, my));
            } else if (author.equals(my) || catFollowed) {
                rows.add(withType(showRow(c, show, my), "2", null));
            }
        }
        for (List<JsonObject> day : days.values()) {
            JsonObject author = db.find("users", "userid", Db.s(day.get(0), "userid"));
            JsonObject row = day.size() == 1 ? day.get(0) : day.get(0).deepCopy();
            row.addProperty("issmallfieldlist", day.size() == 1 ? "0" : "1");
            if (day.size() > 1) {
                JsonArray strip = new JsonArray();
                day.forEach(strip::add);
                row.add("smallfieldlist", strip);
            }
            rows.add(withType(row, "1", author));
        }
        for (JsonElement e : db.table("catthings")) {
            JsonObject t = e.getAsJsonObject();
            String author = Db.s(t, "userid");
            if (followed.contains(author) || author.equals(my)) {
                JsonObject row = new JsonObject();
                for (String f : new String[]{"id", "userid", "catstorytype", "title", "content", "linkurl", "create_date"}) {
                    row.addProperty(f, Db.s(t, f));
                }
                row.addProperty("catstoryheadimg", CatApi.img(c, Db.s(t, "catstoryheadimg")));
                row.add("piclist", ShowApi.pics(c, t, "catStoryPic"));
                counts(db, row, "catthinglikes", "catthingsid", my);
                author(c, row, db.find("users", "userid", author));
                rows.add(withType(row, author.equals(my) ? "4" : "3", author.equals(my) ? null : db.find("users", "userid", author)));
            }
        }
        for (JsonElement e : db.table("follows")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject person = db.find("users", "userid", Db.s(f, "personid"));
            if (followed.contains(Db.s(f, "userid")) && person != null && !Db.s(person, "userid").equals(my)) {
                JsonObject store = db.find("stores", "userid", Db.s(person, "userid"));
                JsonObject row = new JsonObject();
                row.addProperty("id", Db.s(person, "userid"));
                row.addProperty("create_date", Db.s(f, "create_date"));
                author(c, row, person);
                row.addProperty("title", store != null ? Db.s(store, "store") : Db.s(person, "signature"));
                row.addProperty("address", store != null ? Db.s(store, "address") : Db.s(person, "address"));
                row.addProperty("bgpicture", CatApi.img(c, Db.s(store != null ? store : person, "bgpicture")));
                row.addProperty("collectcount", "" + db.all("follows", "personid", Db.s(person, "userid")).size());
                row.addProperty("iscollect", followed.contains(Db.s(person, "userid")) ? "1" : "0");
                rows.add(withType(row, "5", db.find("users", "userid", Db.s(f, "userid"))));
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> Db.s(r, "create_date")).reversed());
        return rows;
    }

    /** A show as a feed row: author, text, place, pictures, cats, likes and comments. */
    private static JsonObject showRow(Call c, JsonObject show, String my) {
        Db db = c.db;
        JsonObject row = new JsonObject();
        for (String f : new String[]{"id", "userid", "content", "create_date", "isadopt", "issecret", "tag"}) {
            row.addProperty(f, Db.s(show, f));
        }
        row.addProperty("cityname", Db.s(db.find("regions", "areaid", Db.s(show, "cityid")), "areaname"));
        row.add("piclist", ShowApi.pics(c, show, "showFieldPic"));
        JsonArray catlist = new JsonArray();
        boolean catFollowed = false;
        for (JsonObject cat : cats(db, show)) {
            catlist.add(CatApi.showCat(c, cat));
            catFollowed |= liked(db, "catfollows", "catid", Db.s(cat, "id"), my);
        }
        row.add("catlist", catlist);
        row.addProperty("iscollect", catFollowed ? "1" : "0");
        counts(db, row, "showlikes", "showid", my);
        author(c, row, db.find("users", "userid", Db.s(show, "userid")));
        return row;
    }

    private static JsonObject withType(JsonObject row, String type, JsonObject collectUser) {
        row.addProperty("type", type);
        if (collectUser != null) {
            row.addProperty("collectuserid", Db.s(collectUser, "userid"));
            row.addProperty("collectusernickname", Db.s(collectUser, "nickname"));
            row.addProperty("collectuseraccounttype", Db.s(collectUser, "accounttype"));
        }
        return row;
    }

    private static void author(Call c, JsonObject row, JsonObject user) {
        row.addProperty("userid", Db.s(user, "userid"));
        row.addProperty("nickname", Db.s(user, "nickname"));
        row.addProperty("accounttype", Db.s(user, "accounttype"));
        row.addProperty("headimg", CatApi.img(c, Db.s(user, "headimg")));
    }

    /** Likes (table likes, rows {userid, field: id}) and comments of the row's post, and whether the caller liked it. */
    private static void counts(Db db, JsonObject row, String likes, String field, String my) {
        row.addProperty("praisecount", "" + db.all(likes, field, Db.s(row, "id")).size());
        row.addProperty("ispraise", liked(db, likes, field, Db.s(row, "id"), my) ? "1" : "0");
        row.addProperty("commentcount", "" + db.all("comments", field, Db.s(row, "id")).size());
    }

    private static boolean liked(Db db, String table, String field, String id, String user) {
        for (JsonObject r : db.all(table, field, id)) {
            if (Db.s(r, "userid").equals(user)) {
                return true;
            }
        }
        return false;
    }

    /** The cats a show is tagged with (shows' catids). */
    private static List<JsonObject> cats(Db db, JsonObject show) {
        List<JsonObject> out = new ArrayList<>();
        if (show.has("catids")) {
            for (JsonElement id : show.getAsJsonArray("catids")) {
                JsonObject cat = db.find("cats", "id", id.getAsString());
                if (cat != null) {
                    out.add(cat);
                }
            }
        }
        return out;
    }

    /** Rows newest first by create_date. */
    private static List<JsonObject> newest(JsonArray table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table) {
            out.add(e.getAsJsonObject());
        }
        out.sort(Comparator.comparing((JsonObject r) -> Db.s(r, "create_date")).reversed());
        return out;
    }
}
