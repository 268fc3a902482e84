// Part of the stand-in API server: shop home, offline stores, goods, collection, cart, checkout and payment.
// Balance (yg) and points payments are done here for real; Alipay, WeChat Pay and UnionPay are outside
// services: they get a pay number for the cash part, and their orders stay unpaid.
package com.zalbezo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbezo.stubserver.StubServer.Call;
import com.zalbezo.stubserver.StubServer.Refusal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class ShopApi {
    /** Money value of one point. */
    static final double PROPORTION = 0.01;
    private static final AtomicInteger SEQ = new AtomicInteger();

    static void register(StubServer s) {
        Db db = s.db;
        // Offline stores: kind "0" cat café, "1" pet hospital; local "1" = in the caller's city. A row's id is its owner's userid.
        s.on("rq_get_offline_store", c -> {
            JsonObject me = c.me();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject st : db.all("stores", "kind", c.p("kind"))) {
                if (!"1".equals(c.p("local")) || Db.s(st, "cityid").equals(Db.s(me, "cityid"))) {
                    JsonObject r = st.deepCopy();
                    r.addProperty("id", Db.s(st, "userid"));
                    r.addProperty("image", CatApi.img(c, Db.s(st, "image")));
                    r.addProperty("bgpicture", CatApi.img(c, Db.s(st, "bgpicture")));
                    rows.add(r);
                }
            }
            return c.page(rows);
        });
        s.on("rq_get_offline_store_coupon", c -> {
            JsonObject store = store(db, c.p("storeid"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject k : db.all("coupons", "userid", Db.s(c.me(), "userid"))) {
                if (Db.s(k, "storeid").equals(Db.s(store, "id"))) {
                    rows.add(shown(k));
                }
            }
            return rows;
        });
        // An unpaid in-store payment: the amount less the coupon (type 3 ×discount/10, type 4 minus from fullmoney up).
        s.on("rq_offline_balance", c -> {
            JsonObject me = c.me();
            double money = num(c.p("money"));
            if (money <= 0) {
                throw new Refusal("请输入正确的金额");
            }
            JsonObject store = store(db, c.p("storeid"));
            double pay = money;
            if (!c.p("couponid").isEmpty()) {
                JsonObject k = db.find("coupons", "id", c.p("couponid"));
                if (k == null || !Db.s(k, "userid").equals(Db.s(me, "userid")) || !Db.s(k, "storeid").equals(Db.s(store, "id"))
                        || expired(k) || money < num(Db.s(k, "fullmoney"))) {
                    throw new Refusal("不能使用此优惠券");
                }
                pay = discounted(k, money);
            }
            JsonObject o = newOrder("offline", "MD", me, db.find("users", "userid", Db.s(store, "userid")));
            o.addProperty("sellernickname", Db.s(store, "store"));
            o.addProperty("orderprice", money(money));
            o.addProperty("payprice", money(pay));
            o.addProperty("couponids", c.p("couponid"));
            db.table("orders").add(o);
            JsonObject answer = new JsonObject();
            answer.addProperty("orderid", Db.s(o, "id"));
            answer.addProperty("orderno", Db.s(o, "code"));
            answer.addProperty("orderprice", Db.s(o, "payprice"));
            answer.addProperty("ygcount", WalletApi.balance(me));
            return answer;
        });

        // Goods. A goods row: id, userid (seller), commodity, price, freightv, inventory, salesvolume, intro,
        // proviceid, cityid, grade, image and imgs (storage keys), create_date. Official goods are the official
        // account's (accounttype "2").
        s.on("rq_get_main_goods", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : rows(db, "goods")) {
                if (official(db, g) && rows.size() < 5) {
                    JsonObject r = new JsonObject();
                    r.addProperty("id", Db.s(g, "id"));
                    r.addProperty("image", CatApi.img(c, Db.s(g, "image")));
                    rows.add(r);
                }
            }
            return rows;
        });
        // owner: 0 all, 1 official only, 2 personal only; sort: 0 newest, 1 rating high to low, 2 price low to high.
        s.on("rq_get_goods_list", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : rows(db, "goods")) {
                if ("0".equals(c.p("owner")) || official(db, g) == "1".equals(c.p("owner"))) {
                    rows.add(sale(c, db, g));
                }
            }
            if ("1".equals(c.p("sort"))) {
                rows.sort(Comparator.comparingDouble((JsonObject r) -> -num(Db.s(r, "score"))));
            } else if ("2".equals(c.p("sort"))) {
                rows.sort(Comparator.comparingDouble((JsonObject r) -> num(Db.s(r, "price"))));
            } else {
                rows.sort(Comparator.comparing((JsonObject r) -> Db.s(db.find("goods", "id", Db.s(r, "id")), "create_date")).reversed());
            }
            return c.page(rows);
        });
        s.on("rq_get_gf_goods_list", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : rows(db, "goods")) {
                if (official(db, g)) {
                    rows.add(sale(c, db, g));
                }
            }
            return rows;
        });
        s.on("rq_get_goods_detail", c -> {
            JsonObject g = goods(db, c.p("goodsid"));
            JsonObject seller = db.find("users", "userid", Db.s(g, "userid"));
            JsonObject d = g.deepCopy();
            d.remove("imgs");
            JsonArray pics = new JsonArray();
            for (String key : keys(g)) {
                JsonObject p = new JsonObject();
                p.addProperty("image", CatApi.img(c, key));
                pics.add(p);
            }
            d.add("commoditypiclist", pics);
            d.addProperty("image", CatApi.img(c, Db.s(g, "image")));
            d.addProperty("provicename", region(db, Db.s(g, "proviceid")));
            d.addProperty("cityname", region(db, Db.s(g, "cityid")));
            d.addProperty("headimg", CatApi.img(c, Db.s(seller, "headimg")));
            d.addProperty("nickname", Db.s(seller, "nickname"));
            d.addProperty("accounttype", Db.s(seller, "accounttype"));
            d.addProperty("grade", grade(db, g));
            double sum = 0;
            int n = 0;
            for (JsonObject other : db.all("goods", "userid", Db.s(g, "userid"))) {
                sum += num(grade(db, other));
                n++;
            }
            d.addProperty("usergrade", String.format("%.1f", sum / n));
            d.addProperty("iscollect", collect(db, c.p("userid"), Db.s(g, "id")) == null ? "0" : "1");
            d.addProperty("commoditycount", "" + cartCount(db, c.p("userid")));
            d.addProperty("commentcount", "" + db.all("goodscomments", "goodsid", Db.s(g, "id")).size());
            return d;
        });
        // Reviews (goodscomments: goodsid, userid, grade, content, create_date), newest first.
        s.on("rq_get_goods_comment", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject k : db.all("goodscomments", "goodsid", c.p("goodsid"))) {
                JsonObject u = db.find("users", "userid", Db.s(k, "userid"));
                JsonObject r = k.deepCopy();
                r.addProperty("nickname", Db.s(u, "nickname"));
                r.addProperty("headimg", CatApi.img(c, Db.s(u, "headimg")));
                r.addProperty("accounttype", Db.s(u, "accounttype"));
                rows.add(0, r);
            }
            return c.page(rows);
        });
        s.on("rq_collect_goods", c -> {
            String me = Db.s(c.me(), "userid");
            goods(db, c.p("goodsid"));
            if (collect(db, me, c.p("goodsid")) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("userid", me);
                f.addProperty("goodsid", c.p("goodsid"));
                db.table("collects").add(f);
            }
            c.msg = "收藏成功";
            return null;
        });
        s.on("rq_cancel_collect_goods", c -> {
            db.table("collects").remove(collect(db, Db.s(c.me(), "userid"), c.p("goodsid")));
            c.msg = "取消收藏成功";
            return null;
        });
        // The caller's favourite goods, newest first; a row's id is the goods id.
        s.on("rq_get_my_collect", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : db.all("collects", "userid", Db.s(c.me(), "userid"))) {
                JsonObject g = db.find("goods", "id", Db.s(f, "goodsid"));
                if (g != null) {
                    rows.add(0, sale(c, db, g));
                }
            }
            return c.page(rows);
        });
        s.on("rq_report_goods", c -> {
            String me = Db.s(c.me(), "userid");
            goods(db, c.p("goodsid"));
            for (JsonObject r : db.all("reports", "goodsid", c.p("goodsid"))) {
                if (Db.s(r, "userid").equals(me)) {
                    throw new Refusal("您已经举报过该商品");
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", Db.newId());
            r.addProperty("userid", me);
            r.addProperty("goodsid", c.p("goodsid"));
            r.addProperty("create_date", Db.now());
            db.table("reports").add(r);
            c.msg = "举报成功";
            return null;
        });
        StubServer.Handler delete = c -> {
            JsonObject g = goods(db, c.p("goodsid"));
            if (!Db.s(g, "userid").equals(Db.s(c.me(), "userid"))) {
                throw new Refusal("只能删除自己的商品");
            }
            db.table("goods").remove(g);
            for (String t : new String[]{"collects", "cart"}) {
                for (JsonObject r : db.all(t, "goodsid", Db.s(g, "id"))) {
                    db.table(t).remove(r);
                }
            }
            c.msg = "删除成功";
            return null;
        };
        s.on("rq_delete_goods", delete);
        s.on("rq_delete_my_goods", delete);

        // Cart: one row per goods (cartid, userid, sellerid, goodsid, count); the goods of one seller share a cartid.
        s.on("rq_get_shopping_car_list", c -> {
            Map<String, JsonObject> entries = new LinkedHashMap<>();
            for (JsonObject line : db.all("cart", "userid", Db.s(c.me(), "userid"))) {
                JsonObject entry = entries.computeIfAbsent(Db.s(line, "cartid"), id -> entry(db, id, Db.s(line, "sellerid")));
                entry.getAsJsonArray("commoditylist").add(item(c, db, line));
            }
            List<JsonObject> list = new ArrayList<>(entries.values());
            return java.util.Collections.singletonMap("trolleylist", c.p("page").isEmpty() ? list : c.page(list));
        });
        s.on("rq_add_shopping_car", c -> {
            JsonObject me = c.me();
            JsonObject g = goods(db, c.p("goodsid"));
            JsonObject line = line(db, me, Db.s(g, "id"));
            int count = line == null ? 1 : (int) num(Db.s(line, "count")) + 1;
            stock(g, count);
            if (line == null) {
                line = new JsonObject();
                JsonObject same = null;
                for (JsonObject l : db.all("cart", "userid", Db.s(me, "userid"))) {
                    same = Db.s(l, "sellerid").equals(Db.s(g, "userid")) ? l : same;
                }
                line.addProperty("cartid", same == null ? Db.newId() : Db.s(same, "cartid"));
                line.addProperty("userid", Db.s(me, "userid"));
                line.addProperty("sellerid", Db.s(g, "userid"));
                line.addProperty("goodsid", Db.s(g, "id"));
                db.table("cart").add(line);
            }
            line.addProperty("count", "" + count);
            c.msg = "已加入购物车";
            JsonObject answer = new JsonObject();
            answer.addProperty("commoditycount", "" + cartCount(db, Db.s(me, "userid")));
            answer.addProperty("count", "" + count);
            return answer;
        });
        s.on("rq_change_shopping_car_goods", c -> {
            JsonObject line = line(db, c.me(), c.p("goodsid"));
            if (line == null) {
                throw new Refusal("购物车中没有该商品");
            }
            int count = (int) num(c.p("count"));
            if (count < 1) {
                throw new Refusal("请输入商品数量");
            }
            stock(goods(db, c.p("goodsid")), count);
            line.addProperty("count", "" + count);
            c.msg = "修改成功";
            return null;
        });
        // cartids[i] with goodsids[i] (comma-joined) for each seller.
        s.on("rq_del_shopping_car_order", c -> {
            for (JsonObject line : selected(db, c)) {
                db.table("cart").remove(line);
            }
            c.msg = "删除成功";
            return null;
        });
        // The settlement per seller: goods, freight (freightv × count), the caller's coupons usable there, the
        // chosen ones (couponids[i]) taken off, and the total.
        s.on("rg_generate_jiesuan_orders", c -> {
            JsonObject me = c.me();
            JsonArray list = new JsonArray();
            double sum = 0;
            for (JsonObject entry : settle(c, db, me)) {
                sum += num(Db.s(entry, "sumprice"));
                list.add(entry);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.addProperty("summoney", money(sum));
            return answer;
        });
        // One unpaid order per seller; those goods leave the cart.
        s.on("rg_create_orders", c -> {
            JsonObject me = c.me();
            JsonObject address = address(db, me, c.p("addressid"));
            List<JsonObject> entries = settle(c, db, me);
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject entry : entries) {
                for (JsonElement item : entry.getAsJsonArray("commoditylist")) {
                    stock(goods(db, Db.s(item.getAsJsonObject(), "commodityid")), (int) num(Db.s(item.getAsJsonObject(), "count")));
                }
            }
            for (JsonObject entry : entries) {
                orders.add(goodsOrder(db, me, entry, address));
            }
            for (JsonObject line : selected(db, c)) {
                db.table("cart").remove(line);
            }
            JsonObject answer = paid(me, orders);
            JsonArray result = new JsonArray();
            for (JsonObject o : orders) {
                JsonObject r = new JsonObject();
                r.addProperty("id", Db.s(o, "id"));
                r.addProperty("code", Db.s(o, "code"));
                result.add(r);
            }
            answer.add("result", result);
            return answer;
        });
        // Official coupons: the caller's platform coupons (no store) of types 1 and 2, not expired.
        s.on("rq_get_gf_couponlist", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject k : coupons(db, c.me(), officialUser(db), Double.MAX_VALUE)) {
                rows.add(shown(k));
            }
            return rows;
        });
        // Buying official goods at once: goodsids[i] × counts[i], freight × count, the coupons taken off.
        s.on("rg_create_gf_orders", c -> {
            JsonObject me = c.me();
            JsonObject address = address(db, me, c.p("addressid"));
            JsonObject entry = entry(db, "", Db.s(officialUser(db), "userid"));
            for (int i = 0; i < c.list("goodsids").size(); i++) {
                JsonObject g = goods(db, c.list("goodsids").get(i));
                int count = (int) num(i < c.list("counts").size() ? c.list("counts").get(i) : "");
                if (!official(db, g) || count < 1) {
                    continue;
                }
                stock(g, count);
                JsonObject line = new JsonObject();
                line.addProperty("goodsid", Db.s(g, "id"));
                line.addProperty("count", "" + count);
                entry.getAsJsonArray("commoditylist").add(item(c, db, line));
            }
            if (entry.getAsJsonArray("commoditylist").size() == 0) {
                throw new Refusal("请选择要购买的商品");
            }
            total(db, me, entry, c.p("couponids"));
            entry.addProperty("remarks", c.p("remarks"));
            JsonObject o = goodsOrder(db, me, entry, address);
            JsonObject answer = paid(me, Arrays.asList(o));
            answer.addProperty("orderid", Db.s(o, "id"));
            return answer;
        });

        // Payment.
        s.on("rq_get_score_proportion", c -> java.util.Collections.singletonMap("proportion", "" + PROPORTION));
        s.on("rq_get_pay_no", c -> {
            List<JsonObject> orders = unpaid(db, c.me(), c.p("orderids"));
            return payNo(c, orders, sum(orders));
        });
        // Balance (isuseyg/useryg) and points (isusescore) first; what is left is paid with payway: "4" (nothing may
        // be left) completes the orders now, the others get a pay number for the rest.
        s.on("rq_pay_by_ye", c -> {
            JsonObject me = c.me();
            List<JsonObject> orders = unpaid(db, me, c.p("orderids"));
            double total = sum(orders);
            double yg = "1".equals(c.p("isuseyg")) ? Math.min(Math.min(num(c.p("useryg")), num(WalletApi.balance(me))), total) : 0;
            int points = "1".equals(c.p("isusescore"))
                    ? (int) Math.min(num(Db.s(me, "score")), Math.ceil((total - yg) / PROPORTION - 1e-6)) : 0;
            double rest = total - yg - points * PROPORTION;
            if (!"4".equals(c.p("payway")) && rest > 0.005) {
                return payNo(c, orders, rest);
            }
            if (rest > 0.005) {
                throw new Refusal("余额不足");
            }
            if (yg > 0) {
                db.moveYg(me, -yg, title(orders.get(0)));
            }
            me.addProperty("score", "" + ((int) num(Db.s(me, "score")) - points));
            for (JsonObject o : orders) {
                complete(db, me, o);
            }
            c.msg = "支付成功";
            return null;
        });
        // UnionPay's answer for a pay number: "1" once its orders are paid, else "0".
        s.on("rq_get_yl_state", c -> {
            List<JsonObject> orders = db.all("orders", "payno", c.p("payno"));
            boolean paid = !orders.isEmpty();
            for (JsonObject o : orders) {
                paid &= !unpaid(o);
            }
            return java.util.Collections.singletonMap("paystatus", paid ? "1" : "0");
        });
    }

    /** A pay number for an outside payment of amount, in the form of its payway (1 Alipay, 2 WeChat, 3 UnionPay). */
    private static JsonObject payNo(Call c, List<JsonObject> orders, double amount) {
        String payno = code("PAY");
        StringBuilder ids = new StringBuilder();
        for (JsonObject o : orders) {
            o.addProperty("payno", payno);
            o.addProperty("payway", c.p("payway"));
            ids.append(ids.length() == 0 ? "" : ",").append(Db.s(o, "id"));
        }
        JsonObject a = new JsonObject();
        if ("2".equals(c.p("payway"))) {
            // appid, partnerid and paySign are sent empty here, and prepayid is this server's own
            // pay number. A real WeChat Pay app payment needs the merchant's app id and merchant
            // id, a prepay id issued by WeChat's unified-order API, and a signature over these
            // fields, so a WeChat client given this answer cannot start a real payment.
            a.addProperty("appid", "");
            a.addProperty("partnerid", "");
            a.addProperty("prepayid", payno);
            a.addProperty("package", "Sign=WXPay");
            a.addProperty("noncestr", Db.newId().replace("-", ""));
            a.addProperty("timestamp", "" + System.currentTimeMillis() / 1000);
            a.addProperty("paySign", "");
            return a;
        }
        a.addProperty("orderid", ids.toString());
        a.addProperty("orderno", "1".equals(c.p("payway")) ? payno : Db.s(orders.get(0), "code"));
        a.addProperty("payno", payno);
        a.addProperty("payway", c.p("payway"));
        a.addProperty("payprice", money(amount));
        a.addProperty("title", Db.s(orders.get(0), "code"));
        a.addProperty("orderinfo", title(orders.get(0)));
        a.addProperty("shtmltext", "<html><body><form method=\"post\" action=\"\">"
                + "<input type=\"hidden\" name=\"orderId\" value=\"" + payno + "\"/>"
                + "<input type=\"hidden\" name=\"txnAmt\" value=\"" + Math.round(amount * 100) + "\"/>"
                + "<p>银联支付 ￥" + money(amount) + "</p></form></body></html>");
        return a;
    }

    /** An order paid: goods wait for shipment ("2", and count as sold); a recharge adds to the payer's balance, a
     * reward to the show's author, an in-store payment to the store (each then "7", done); its coupons are spent. */
    private static void complete(Db db, JsonObject payer, JsonObject o) {
        String kind = Db.s(o, "kind");
        double price = num(Db.s(o, "payprice"));
        if ("recharge".equals(kind)) {
            db.moveYg(payer, num(Db.s(o, "orderprice")), "充值");
        } else if ("reward".equals(kind)) {
            String author = Db.s(o, "sellerid").isEmpty() ? Db.s(o, "authorid") : Db.s(o, "sellerid");
            db.moveYg(db.find("users", "userid", author), num(Db.s(o, "orderprice")), "打赏收入");
        } else if ("offline".equals(kind)) {
            db.moveYg(db.find("users", "userid", Db.s(o, "sellerid")), price, "门店收款");
        } else {
            for (JsonElement e : o.has("commoditylist") ? o.getAsJsonArray("commoditylist") : new JsonArray()) {
                JsonObject g = db.find("goods", "id", Db.s(e.getAsJsonObject(), "commodityid"));
                int count = (int) num(Db.s(e.getAsJsonObject(), "count"));
                if (g != null) {
                    g.addProperty("inventory", "" + Math.max(0, (int) num(Db.s(g, "inventory")) - count));
                    g.addProperty("salesvolume", "" + ((int) num(Db.s(g, "salesvolume")) + count));
                }
            }
        }
        o.addProperty("status", Arrays.asList("recharge", "reward", "offline").contains(kind) ? "7" : "2");
        o.addProperty("paydate", Db.now());
        for (String id : Db.s(o, "couponids").split(",")) {
            JsonObject k = db.find("coupons", "id", id);
            if (k != null && Db.s(k, "userid").equals(Db.s(payer, "userid"))) {
                db.table("coupons").remove(k);
            }
        }
    }

    private static String title(JsonObject o) {
        switch (Db.s(o, "kind")) {
            case "recharge":
                return "充值";
            case "reward":
                return "打赏";
            case "offline":
                return "门店消费";
            default:
                return "购买商品";
        }
    }

    /** The caller's unpaid orders among ids (comma-joined). */
    private static List<JsonObject> unpaid(Db db, JsonObject me, String ids) {
        List<JsonObject> orders = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject o = db.find("orders", "id", id);
            if (o == null || !Db.s(o, "userid").equals(Db.s(me, "userid"))) {
                throw new Refusal("订单不存在");
            }
            if (!unpaid(o)) {
                throw new Refusal("订单已支付");
            }
            orders.add(o);
        }
        return orders;
    }

    /** The answer to a created order: its code, the amount to pay and the caller's balance. */
    private static JsonObject paid(JsonObject me, List<JsonObject> orders) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ordercode", Db.s(orders.get(0), "code"));
        answer.addProperty("allpaymoney", money(sum(orders)));
        answer.addProperty("ygcount", WalletApi.balance(me));
        return answer;
    }

    /** What orders ask for together. */
    private static double sum(List<JsonObject> orders) {
        double sum = 0;
        for (JsonObject o : orders) {
            sum += num(Db.s(o, "payprice"));
        }
        return sum;
    }

    /** Unpaid: status "1" (待付款, as the order screens show it), or "0" as recharge and reward orders begin. */
    private static boolean unpaid(JsonObject o) {
        return Arrays.asList("0", "1").contains(Db.s(o, "status"));
    }

    /** A new unpaid order (status "1") of kind from buyer to seller. */
    private static JsonObject newOrder(String kind, String prefix, JsonObject buyer, JsonObject seller) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Db.newId());
        o.addProperty("code", code(prefix));
        o.addProperty("kind", kind);
        o.addProperty("userid", Db.s(buyer, "userid"));
        o.addProperty("usernickname", Db.s(buyer, "nickname"));
        o.addProperty("sellerid", Db.s(seller, "userid"));
        o.addProperty("sellernickname", Db.s(seller, "nickname"));
        o.addProperty("selleraccounttype", Db.s(seller, "accounttype"));
        o.addProperty("status", "1");
        o.addProperty("create_date", Db.now());
        return o;
    }

    /** A goods order from a settled seller entry, to the address. */
    private static JsonObject goodsOrder(Db db, JsonObject me, JsonObject entry, JsonObject address) {
        JsonObject o = newOrder("goods", "DD", me, db.find("users", "userid", Db.s(entry, "sellerid")));
        o.addProperty("isgf", "2".equals(Db.s(o, "selleraccounttype")) ? "1" : "0");
        JsonArray items = entry.getAsJsonArray("commoditylist").deepCopy();
        int count = 0;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            count += (int) num(Db.s(item, "count"));
            item.addProperty("orderid", Db.s(o, "id"));
            // what the line costs with its freight; no score until the buyer rates it
            item.addProperty("payprice", money((num(Db.s(item, "commodityprice")) + num(Db.s(item, "freightv"))) * num(Db.s(item, "count"))));
            item.remove("score");
        }
        o.add("commoditylist", items);
        JsonObject first = items.get(0).getAsJsonObject();
        for (String f : new String[]{"commodityid", "commodity", "image", "commodityprice"}) {
            o.addProperty(f, Db.s(first, f));
        }
        o.addProperty("count", "" + count);
        for (String f : new String[]{"orderprice", "freightv", "payprice", "couponid", "remarks"}) {
            o.addProperty(f, Db.s(entry, f));
        }
        o.addProperty("couponids", Db.s(entry, "couponid"));
        o.addProperty("shaddressid", Db.s(address, "id"));
        for (String f : new String[]{"recipients", "tel", "address", "provincename", "cityname"}) {
            o.addProperty(f, Db.s(address, f));
        }
        o.addProperty("shaddress", Db.s(address, "provincename") + Db.s(address, "cityname") + Db.s(address, "address"));
        db.table("orders").add(o);
        return o;
    }

    /** The caller's address by id, with its region names. */
    private static JsonObject address(Db db, JsonObject me, String id) {
        JsonObject a = db.find("addresses", "id", id);
        if (a == null || !Db.s(a, "userid").equals(Db.s(me, "userid"))) {
            throw new Refusal("请选择收货地址");
        }
        a = a.deepCopy();
        a.addProperty("provincename", Db.s(a, "provicename").isEmpty() ? region(db, Db.s(a, "proviceid")) : Db.s(a, "provicename"));
        if (Db.s(a, "cityname").isEmpty()) {
            a.addProperty("cityname", region(db, Db.s(a, "cityid")));
        }
        return a;
    }

    /** The seller entries of the cart chosen by cartids / goodsids, settled with couponids and remarks. */
    private static List<JsonObject> settle(Call c, Db db, JsonObject me) {
        Map<String, JsonObject> entries = new LinkedHashMap<>();
        for (JsonObject line : selected(db, c)) {
            entries.computeIfAbsent(Db.s(line, "cartid"), id -> entry(db, id, Db.s(line, "sellerid")))
                    .getAsJsonArray("commoditylist").add(item(c, db, line));
        }
        if (entries.isEmpty()) {
            throw new Refusal("请选择要结算的商品");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject entry : entries.values()) {
            int i = c.list("cartids").indexOf(Db.s(entry, "id"));
            total(db, me, entry, i < c.list("couponids").size() ? c.list("couponids").get(i) : "");
            entry.addProperty("remarks", i < c.list("remarks").size() ? c.list("remarks").get(i) : "");
            list.add(entry);
        }
        return list;
    }

    /** Prices of a seller entry: goods, freight, the usable coupons (the chosen ones marked and taken off), the total. */
    private static void total(Db db, JsonObject me, JsonObject entry, String chosen) {
        double goods = 0;
        double freight = 0;
        for (JsonElement e : entry.getAsJsonArray("commoditylist")) {
            JsonObject item = e.getAsJsonObject();
            goods += num(Db.s(item, "commodityprice")) * num(Db.s(item, "count"));
            freight += num(Db.s(item, "freightv")) * num(Db.s(item, "count"));
        }
        double sum = goods + freight;
        JsonArray usable = new JsonArray();
        List<String> ids = Arrays.asList(chosen.split(","));
        StringBuilder used = new StringBuilder();
        for (JsonObject k : coupons(db, me, db.find("users", "userid", Db.s(entry, "sellerid")), goods + freight)) {
            JsonObject shown = shown(k);
            if (ids.contains(Db.s(k, "id"))) {
                shown.addProperty("isSel", true);
                sum = discounted(k, sum);
                used.append(used.length() == 0 ? "" : ",").append(Db.s(k, "id"));
            }
            usable.add(shown);
        }
        entry.add("couponlist", usable);
        entry.addProperty("couponcount", "" + usable.size());
        entry.addProperty("couponid", used.toString());
        entry.addProperty("orderprice", money(goods + freight));
        entry.addProperty("freightv", money(freight));
        entry.addProperty("sumprice", money(sum));
        entry.addProperty("payprice", money(sum));
    }

    /** The caller's unexpired coupons usable at seller for an amount: at the official shop those without a store
     * (types 1 and 2), elsewhere those of the seller's store (types 3 and 4); a full-minus one from its fullmoney. */
    private static List<JsonObject> coupons(Db db, JsonObject me, JsonObject seller, double amount) {
        boolean official = "2".equals(Db.s(seller, "accounttype"));
        JsonObject store = db.find("stores", "userid", Db.s(seller, "userid"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject k : db.all("coupons", "userid", Db.s(me, "userid"))) {
            boolean here = official ? Db.s(k, "storeid").isEmpty() && "12".contains(Db.s(k, "type"))
                    : store != null && Db.s(k, "storeid").equals(Db.s(store, "id")) && "34".contains(Db.s(k, "type"));
            if (here && !Db.s(k, "type").isEmpty() && !expired(k) && amount >= num(Db.s(k, "fullmoney"))) {
                rows.add(k);
            }
        }
        return rows;
    }

    /** amount after coupon k: types 1 and 3 ×discount/10, the others minus submoney. */
    private static double discounted(JsonObject k, double amount) {
        double after = "13".contains(Db.s(k, "type")) ? amount * num(Db.s(k, "discount")) / 10 : amount - num(Db.s(k, "submoney"));
        return Math.max(0, Math.round(after * 100) / 100.0);
    }

    private static boolean expired(JsonObject k) {
        return !Db.s(k, "endtime").isEmpty() && Db.s(k, "endtime").compareTo(Db.now()) < 0;
    }

    /** A coupon as its holder sees it: without its code. */
    private static JsonObject shown(JsonObject k) {
        JsonObject r = k.deepCopy();
        r.remove("code");
        return r;
    }

    /** The caller's cart rows chosen by cartids[i] and goodsids[i] (comma-joined). */
    private static List<JsonObject> selected(Db db, Call c) {
        List<JsonObject> lines = new ArrayList<>();
        for (int i = 0; i < c.list("cartids").size() && i < c.list("goodsids").size(); i++) {
            for (String goodsId : c.list("goodsids").get(i).split(",")) {
                JsonObject line = line(db, c.me(), goodsId);
                if (line != null && Db.s(line, "cartid").equals(c.list("cartids").get(i))) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    /** An empty seller entry of the cart (ShoppingCarModel). */
    private static JsonObject entry(Db db, String cartId, String sellerId) {
        JsonObject seller = db.find("users", "userid", sellerId);
        JsonObject e = new JsonObject();
        e.addProperty("id", cartId);
        e.addProperty("sellerid", sellerId);
        e.addProperty("sellernickname", Db.s(seller, "nickname"));
        e.addProperty("selleraccounttype", Db.s(seller, "accounttype"));
        e.add("commoditylist", new JsonArray());
        return e;
    }

    /** A cart row as a goods item (ShoppinCarGoodsModel). */
    private static JsonObject item(Call c, Db db, JsonObject line) {
        JsonObject g = db.find("goods", "id", Db.s(line, "goodsid"));
        JsonObject i = new JsonObject();
        i.addProperty("orderid", Db.s(line, "cartid"));
        i.addProperty("commodityid", Db.s(g, "id"));
        i.addProperty("commodity", Db.s(g, "commodity"));
        i.addProperty("commodityprice", Db.s(g, "price"));
        i.addProperty("freightv", Db.s(g, "freightv"));
        i.addProperty("image", CatApi.img(c, Db.s(g, "image")));
        i.addProperty("count", Db.s(line, "count"));
        i.addProperty("score", grade(db, g));
        i.addProperty("sumprice", money(num(Db.s(g, "price")) * num(Db.s(line, "count"))));
        return i;
    }

    private static JsonObject line(Db db, JsonObject me, String goodsId) {
        for (JsonObject l : db.all("cart", "userid", Db.s(me, "userid"))) {
            if (Db.s(l, "goodsid").equals(goodsId)) {
                return l;
            }
        }
        return null;
    }

    private static int cartCount(Db db, String userId) {
        int n = 0;
        for (JsonObject l : db.all("cart", "userid", userId)) {
            n += (int) num(Db.s(l, "count"));
        }
        return n;
    }

    private static void stock(JsonObject g, int count) {
        if (count > num(Db.s(g, "inventory"))) {
            throw new Refusal("库存不足");
        }
    }

    private static JsonObject collect(Db db, String userId, String goodsId) {
        for (JsonObject f : db.all("collects", "userid", userId)) {
            if (Db.s(f, "goodsid").equals(goodsId)) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject goods(Db db, String id) {
        JsonObject g = db.find("goods", "id", id);
        if (g == null) {
            throw new Refusal("该商品已下架");
        }
        return g;
    }

    /** Goods as a list row (MyHomeSaleModel). */
    static JsonObject sale(Call c, Db db, JsonObject g) {
        JsonObject r = new JsonObject();
        for (String f : new String[]{"id", "commodity", "price", "freightv"}) {
            r.addProperty(f, Db.s(g, f));
        }
        r.addProperty("image", CatApi.img(c, Db.s(g, "image")));
        r.addProperty("isgf", official(db, g) ? "1" : "0");
        r.addProperty("grade", grade(db, g));
        r.addProperty("score", grade(db, g));
        return r;
    }

    /** The goods' rating: the average of its reviews, else its own grade. */
    private static String grade(Db db, JsonObject g) {
        List<JsonObject> reviews = db.all("goodscomments", "goodsid", Db.s(g, "id"));
        if (reviews.isEmpty()) {
            return Db.s(g, "grade");
        }
        double sum = 0;
        for (JsonObject r : reviews) {
            sum += num(Db.s(r, "grade"));
        }
        return String.format("%.1f", sum / reviews.size());
    }

    private static boolean official(Db db, JsonObject g) {
        return "2".equals(Db.s(db.find("users", "userid", Db.s(g, "userid")), "accounttype"));
    }

    private static JsonObject officialUser(Db db) {
        return db.find("users", "accounttype", "2");
    }

    /** A store by its id or its owner's userid. */
    private static JsonObject store(Db db, String id) {
        JsonObject st = db.find("stores", "id", id);
        st = st != null ? st : db.find("stores", "userid", id);
        if (st == null || id.isEmpty()) {
            throw new Refusal("门店不存在");
        }
        return st;
    }

    private static List<JsonObject> rows(Db db, String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : db.table(table)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** The picture keys of goods: imgs, else its image. */
    private static List<String> keys(JsonObject g) {
        List<String> keys = new ArrayList<>();
        if (g.has("imgs")) {
            for (JsonElement e : g.getAsJsonArray("imgs")) {
                keys.add(e.getAsString());
            }
        } else if (!Db.s(g, "image").isEmpty()) {
            keys.add(Db.s(g, "image"));
        }
        return keys;
    }

    private static String region(Db db, String id) {
        return Db.s(db.find("regions", "areaid", id), "areaname");
    }

    private static String code(String prefix) {
        return prefix + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + String.format("%04d", SEQ.incrementAndGet() % 10000);
    }

    static double num(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }
}
