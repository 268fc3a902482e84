// Part of the stand-in API server: orders, refunds, logistics and receiving addresses.
// Order status as the order screens read it (OrderAdapter / OrderDetailActivity.showMenu): 1 待付款, 2 待发货,
// 3 待收货, 4 待评价, 5 退款申请中, 6 等待发送退货, 7 已完成, 8 待评价 (refund refused), 9 买家已取消,
// 10 等待收退货, 11 退货成功, 12 卖家已取消. An order row (table orders) holds the OrderModel / OrderDetailModel
// fields: id, code, userid (buyer), sellerid, status, commoditylist [{commodityid, commodity, image,
// commodityprice, count, freightv, payprice}], freightv, orderprice, payprice, remarks, couponlist, the
// address (shaddressid, recipients, tel, provincename, cityname, address), the shipment (type "1" courier /
// "2" other, logistictcode, logistictno, logistictremarks, fhdate), refund {status, content, remarks,
// mobile}, create_date. Tracking events: table logistics {logistictcode, logistictno, context, ftime}.
package com.zalbezo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbezo.stubserver.StubServer.Call;
import com.zalbezo.stubserver.StubServer.Refusal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class OrderApi {
    // Statuses listed under each tab (0 = all): the buyer's 全部 / 待付款 / 待发货 / 待收货 / 待评价, the
    // seller's 全部 / 待付款 / 待发货 / 已发货 / 退款.
    private static final String[][] BUYER_TABS = {{}, {"1"}, {"2"}, {"3"}, {"4", "8"}};
    private static final String[][] SELLER_TABS = {{}, {"1"}, {"2"}, {"3"}, {"5", "6", "10", "11"}};

    static void register(StubServer s) {
        Db db = s.db;
        // Receiving addresses: the caller's, default first.
        s.on("rq_get_manage_addreess", c -> {
            List<JsonObject> rows = db.all("addresses", "userid", Db.s(c.me(), "userid"));
            Collections.reverse(rows);
            rows.sort(Comparator.comparing(a -> !"1".equals(Db.s(a, "isdefault"))));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : c.page(rows)) {
                JsonObject o = a.deepCopy();
                o.addProperty("provicename", region(db, Db.s(a, "proviceid")));
                o.addProperty("cityname", region(db, Db.s(a, "cityid")));
                out.add(o);
            }
            return out;
        });
        s.on("rq_add_receive_addreess", c -> {
            String me = Db.s(c.me(), "userid");
            JsonObject a = new JsonObject();
            a.addProperty("id", Db.newId());
            a.addProperty("userid", me);
            a.addProperty("isdefault", db.all("addresses", "userid", me).isEmpty() ? "1" : "0");
            fillAddress(c, a);
            db.table("addresses").add(a);
            c.msg = "添加成功";
            return null;
        });
        s.on("rq_edit_receive_addreess", c -> {
            fillAddress(c, myAddress(c, db));
            c.msg = "修改成功";
            return null;
        });
        s.on("rq_delete_address", c -> {
            JsonObject a = myAddress(c, db);
            if ("1".equals(Db.s(a, "isdefault"))) {
                throw new Refusal("您必须保留一条地址作为默认地址");
            }
            db.table("addresses").remove(a);
            c.msg = "删除成功";
            return null;
        });
        s.on("rq_set_addreess_default", c -> {
            JsonObject a = myAddress(c, db);
            for (JsonObject o : db.all("addresses", "userid", Db.s(a, "userid"))) {
                o.addProperty("isdefault", o == a ? "1" : "0");
            }
            c.msg = "设置成功";
            return null;
        });

        // Orders: lists by side and tab, newest first; the detail.
        s.on("rq_get_my_buyer_order", c -> orders(c, db, "userid", BUYER_TABS));
        s.on("rq_get_my_saler_order", c -> orders(c, db, "sellerid", SELLER_TABS));
        s.on("rq_get_order_detail", c -> {
            JsonObject o = view(db, order(c, db, null));
            o.addProperty("orderid", Db.s(o, "id"));
            if (o.has("shaddressid") && !o.has("recipients")) {
                JsonObject a = db.find("addresses", "id", Db.s(o, "shaddressid"));
                o.addProperty("recipients", Db.s(a, "recipients"));
                o.addProperty("tel", Db.s(a, "tel"));
                o.addProperty("provincename", region(db, Db.s(a, "proviceid")));
                o.addProperty("cityname", region(db, Db.s(a, "cityid")));
                o.addProperty("address", Db.s(a, "address"));
            }
            List<JsonObject> track = track(db, o);
            if ("1".equals(Db.s(o, "type")) && !track.isEmpty()) {
                o.add("logistic", track.get(0));
            }
            return o;
        });
        s.on("rq_cancel_order", c -> {
            JsonObject o = order(c, db, null);
            boolean paid = "2".equals(Db.s(o, "status"));
            if ("5".equals(Db.s(o, "status"))) {
                // the buyer's bar of status 2 shows at 5 too, with its cancel button
                throw new Refusal("退款申请处理中，不能取消订单");
            }
            step(o, Db.s(o, "userid").equals(Db.s(c.me(), "userid")) ? "9" : "12", "1", "2");
            if (paid) {
                giveBack(db, o, "订单取消退款");
            }
            c.msg = "订单已取消";
            return null;
        });
        s.on("rq_confirm_goods", c -> {
            JsonObject o = order(c, db, "userid");
            step(o, "4", "3");
            if ("1".equals(Db.s(o, "type"))) {
                event(db, o, "已签收，买家已确认收货");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("isgf", official(db, o) ? "1" : "0");
            if (official(db, o)) {
                // Points for an official-shop order: one a yuan paid.
                int score = (int) Double.parseDouble(num(Db.s(o, "payprice")));
                JsonObject me = c.me();
                me.addProperty("score", "" + ((int) Double.parseDouble(num(Db.s(me, "score"))) + score));
                me.addProperty("scorelevel", HomeApi.level(me));
                answer.addProperty("score", "" + score);
            }
            c.msg = "确认收货成功";
            return answer;
        });
        s.on("rq_confirm_goods_seller", c -> {
            JsonObject o = order(c, db, "sellerid");
            step(o, "11", "10");
            giveBack(db, o, "退货退款");
            c.msg = "确认收货成功，货款已退还买家";
            return null;
        });
        s.on("rq_evalua_order", c -> {
            JsonObject o = order(c, db, "userid");
            List<String> ids = c.list("goodsids");
            List<String> scores = c.list("scores");
            List<String> contents = c.list("contents");
            if (ids.isEmpty() || scores.size() != ids.size()) {
                throw new Refusal("请评价该订单所有商品");
            }
            step(o, "7", "4", "8");
            for (int i = 0; i < ids.size(); i++) {
                JsonObject r = new JsonObject();
                r.addProperty("id", Db.newId());
                r.addProperty("goodsid", ids.get(i));
                r.addProperty("userid", Db.s(o, "userid"));
                r.addProperty("orderid", Db.s(o, "id"));
                r.addProperty("grade", scores.get(i));
                r.addProperty("content", i < contents.size() ? contents.get(i) : "");
                r.addProperty("create_date", Db.now());
                db.table("goodscomments").add(r);
            }
            c.msg = "评价成功";
            return null;
        });

        // Refunds: the buyer asks (4 → 5), the seller refuses (→ 8) or accepts with a return address (→ 6),
        // the buyer sends the goods back (→ 10), the seller confirms them (→ 11, see above).
        s.on("rq_apply_refund", c -> {
            JsonObject o = order(c, db, "userid");
            need(c.p("reason"), "请输入退款原因");
            step(o, "5", "4");
            JsonObject r = new JsonObject();
            r.addProperty("status", "0");
            r.addProperty("content", c.p("reason"));
            o.add("refund", r);
            c.msg = "退款申请已提交";
            return null;
        });
        s.on("rq_refuse_refund", c -> {
            JsonObject o = order(c, db, "sellerid");
            need(c.p("reason"), "请输入拒绝原因");
            step(o, "8", "5");
            o.getAsJsonObject("refund").addProperty("status", "2");
            o.getAsJsonObject("refund").addProperty("remarks", c.p("reason"));
            c.msg = "已拒绝退款";
            return null;
        });
        s.on("rq_commit_address_seller", c -> {
            JsonObject o = order(c, db, "sellerid");
            JsonObject a = myAddress(c, db);
            step(o, "6", "5");
            JsonObject r = o.getAsJsonObject("refund");
            r.addProperty("status", "1");
            r.addProperty("remarks", c.p("address").isEmpty() ? Db.s(a, "address") : c.p("address"));
            r.addProperty("mobile", Db.s(a, "tel"));
            c.msg = "已同意退货";
            return null;
        });
        s.on("rq_get_refund_detail", c -> {
            JsonObject r = order(c, db, null).getAsJsonObject("refund");
            if (r == null) {
                throw new Refusal("该订单没有退款申请");
            }
            return r;
        });
        s.on("rq_apply_wuquan_buyer", c -> weiquan(c, order(c, db, "userid")));
        s.on("rq_apply_wuquan_seller", c -> weiquan(c, order(c, db, "sellerid")));

        // Shipping: couriers, the seller's shipment (2 → 3) and its change, the buyer's return parcel (6 → 10),
        // tracking events of a shipment.
        s.on("rq_get_kd_company", c -> db.table("kdcompanies"));
        s.on("rq_send_goods_seller", c -> ship(c, db, "sellerid", "3", "2", "卖家已发货", "发货成功"));
        s.on("rq_update_orderlogistics", c -> ship(c, db, "sellerid", "3", "3", "卖家已发货（物流信息已修改）", "物流信息修改成功"));
        s.on("rq_send_wuliu_buyer", c -> ship(c, db, "userid", "10", "6", "买家已寄出退货", "退货物流已提交"));
        s.on("rq_get_my_logistics", c -> {
            JsonObject key = new JsonObject();
            key.addProperty("logistictcode", c.p("logistictcode"));
            key.addProperty("logistictno", c.p("logistictno"));
            c.data = track(db, key);
            return null;
        });
    }

    /** One page of the caller's orders on one side (userid = buyer, sellerid = seller), filtered by tab. */
    private static List<JsonObject> orders(Call c, Db db, String side, String[][] tabs) {
        int tab = c.p("tab").isEmpty() ? 0 : Integer.parseInt(c.p("tab"));
        List<String> statuses = Arrays.asList(tabs[Math.max(0, Math.min(tab, tabs.length - 1))]);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : db.all("orders", side, Db.s(c.me(), "userid"))) {
            // goods orders only: recharges, rewards and store payments are orders of other kinds
            boolean goods = Db.s(o, "kind").isEmpty() || "goods".equals(Db.s(o, "kind"));
            if (goods && (statuses.isEmpty() || statuses.contains(Db.s(o, "status")))) {
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparing((JsonObject o) -> Db.s(o, "create_date")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : c.page(rows)) {
            out.add(view(db, o));
        }
        return out;
    }

    /** An order as the screens read it: with both parties' names and the buyer's balance and points. */
    private static JsonObject view(Db db, JsonObject o) {
        JsonObject v = o.deepCopy();
        JsonObject buyer = db.find("users", "userid", Db.s(o, "userid"));
        JsonObject seller = db.find("users", "userid", Db.s(o, "sellerid"));
        v.addProperty("usernickname", Db.s(buyer, "nickname"));
        v.addProperty("sellernickname", Db.s(seller, "nickname"));
        v.addProperty("selleraccounttype", Db.s(seller, "accounttype"));
        v.addProperty("ygcount", Db.s(buyer, "ygcount"));
        v.addProperty("score", Db.s(buyer, "score"));
        v.addProperty("scorelevel", Db.s(buyer, "scorelevel"));
        return v;
    }

    /** The order named by parameter orderid, of which the caller is the buyer or the seller (side: only that one). */
    private static JsonObject order(Call c, Db db, String side) {
        JsonObject o = db.find("orders", "id", c.p("orderid"));
        String me = Db.s(c.me(), "userid");
        if (o == null || (side == null ? !me.equals(Db.s(o, "userid")) && !me.equals(Db.s(o, "sellerid")) : !me.equals(Db.s(o, side)))) {
            throw new Refusal("订单不存在");
        }
        return o;
    }

    /** Moves the order to status to, if its status is one of from. */
    private static void step(JsonObject o, String to, String... from) {
        if (!Arrays.asList(from).contains(Db.s(o, "status"))) {
            throw new Refusal("订单状态已变更，请刷新");
        }
        o.addProperty("status", to);
    }

    /** Undoes a payment: the goods back in stock (payment took them), the amount back to the buyer. */
    private static void giveBack(Db db, JsonObject o, String title) {
        for (JsonElement e : array(o, "commoditylist")) {
            JsonObject goods = db.find("goods", "id", Db.s(e.getAsJsonObject(), "commodityid"));
            int count = (int) Double.parseDouble(num(Db.s(e.getAsJsonObject(), "count")));
            if (goods != null) {
                goods.addProperty("inventory", "" + ((int) Double.parseDouble(num(Db.s(goods, "inventory"))) + count));
                goods.addProperty("salesvolume", "" + Math.max(0, (int) Double.parseDouble(num(Db.s(goods, "salesvolume"))) - count));
            }
        }
        db.moveYg(db.find("users", "userid", Db.s(o, "userid")), Double.parseDouble(num(Db.s(o, "payprice"))), title);
    }

    /** Stores a shipment from the form (kind "1" a courier and number, "2" free text) as the order moves from → to. */
    private static Object ship(Call c, Db db, String side, String to, String from, String event, String msg) {
        JsonObject o = order(c, db, side);
        if ("1".equals(c.p("kind"))) {
            if (db.find("kdcompanies", "code", c.p("logistictcode")) == null) {
                throw new Refusal("请选择快递公司");
            }
            need(c.p("logistictno"), "请输入快递单号");
        } else {
            need(c.p("logistictremarks"), "请填写物流单号，或者输入物流信息");
        }
        step(o, to, from);
        boolean courier = "1".equals(c.p("kind"));
        o.addProperty("type", courier ? "1" : "2");
        o.addProperty("logistictcode", courier ? c.p("logistictcode") : "");
        o.addProperty("logistictno", courier ? c.p("logistictno") : "");
        o.addProperty("logistictremarks", courier ? "" : c.p("logistictremarks"));
        if ("2".equals(from)) {
            o.addProperty("fhdate", Db.now());
        }
        event(db, o, event);
        c.msg = msg;
        return null;
    }

    /** Records a tracking event for the order's current courier shipment. */
    private static void event(Db db, JsonObject o, String text) {
        if (!"1".equals(Db.s(o, "type"))) {
            return;
        }
        JsonObject e = new JsonObject();
        e.addProperty("logistictcode", Db.s(o, "logistictcode"));
        e.addProperty("logistictno", Db.s(o, "logistictno"));
        e.addProperty("context", text + "，" + Db.s(db.find("kdcompanies", "code", Db.s(o, "logistictcode")), "name")
                + " " + Db.s(o, "logistictno"));
        e.addProperty("ftime", Db.now());
        db.table("logistics").add(e);
    }

    /** The tracking events of a shipment (its logistictcode and logistictno), newest first. */
    private static List<JsonObject> track(Db db, JsonObject shipment) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : db.all("logistics", "logistictno", Db.s(shipment, "logistictno"))) {
            if (!Db.s(shipment, "logistictno").isEmpty() && Db.s(e, "logistictcode").equals(Db.s(shipment, "logistictcode"))) {
                out.add(e);
            }
        }
        out.sort(Comparator.comparing((JsonObject e) -> Db.s(e, "ftime")).reversed());
        return out;
    }

    /** An official-shop order: its seller is the official account (accounttype "2"), as the shop counts it. */
    private static boolean official(Db db, JsonObject o) {
        return "2".equals(Db.s(db.find("users", "userid", Db.s(o, "sellerid")), "accounttype"));
    }

    /** A dispute (维权) on the order, for the service staff: reason and phone. */
    private static Object weiquan(Call c, JsonObject o) {
        need(c.p("reason"), "请输入申请原因");
        JsonObject w = new JsonObject();
        w.addProperty("userid", c.p("userid"));
        w.addProperty("reason", c.p("reason"));
        w.addProperty("phone", c.p("phone"));
        w.addProperty("create_date", Db.now());
        o.add("weiquan", w);
        c.msg = "维权申请已提交";
        return null;
    }

    /** The caller's address named by parameter addressid. */
    private static JsonObject myAddress(Call c, Db db) {
        JsonObject a = db.find("addresses", "id", c.p("addressid"));
        if (a == null || !Db.s(a, "userid").equals(Db.s(c.me(), "userid"))) {
            throw new Refusal("请选择收货地址");
        }
        return a;
    }

    /** Sets an address's fields from the form; an edit sent without a new city keeps the old one. */
    private static void fillAddress(Call c, JsonObject a) {
        need(c.p("tel"), "请输入手机号");
        need(c.p("address"), "请输入详细地址");
        if (c.p("cityid").isEmpty() && Db.s(a, "cityid").isEmpty()) {
            throw new Refusal("请选择城市");
        }
        a.addProperty("recipients", c.p("recipients"));
        a.addProperty("tel", c.p("tel"));
        a.addProperty("address", c.p("address"));
        if (!c.p("cityid").isEmpty()) {
            a.addProperty("proviceid", c.p("proviceid"));
            a.addProperty("cityid", c.p("cityid"));
        }
    }

    private static String region(Db db, String id) {
        return Db.s(db.find("regions", "areaid", id), "areaname");
    }

    private static void need(String value, String refusal) {
        if (value.trim().isEmpty()) {
            throw new Refusal(refusal);
        }
    }

    private static JsonArray array(JsonObject o, String field) {
        return o.has(field) && o.get(field).isJsonArray() ? o.getAsJsonArray(field) : new JsonArray();
    }

    /** A number field as text, "0" when empty. */
    private static String num(String value) {
        return value.isEmpty() ? "0" : value;
    }
}
