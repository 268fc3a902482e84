// Part of the stand-in API server: wallet balance, records, recharge, withdrawal, coupons and points.
package com.zalbezo.stubserver;

import com.google.gson.JsonObject;
import com.zalbezo.stubserver.StubServer.Refusal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class WalletApi {
    /** Points taken by one exchange; they give their money value (ShopApi.PROPORTION a point) in fish (yg). */
    static final int EXCHANGE_SCORE = 2000;

    static void register(StubServer s) {
        Db db = s.db;
        s.on("rq_get_yuer", c -> Collections.singletonMap("ygcount", balance(c.me())));
        // A recharge is an unpaid order (kind "recharge") for the counter; paying it adds the amount to the balance.
        s.on("rq_recharge_money", c -> {
            JsonObject me = c.me();
            double money = amount(c.p("money"), "请输入正确的充值金额");
            JsonObject o = new JsonObject();
            o.addProperty("id", Db.newId());
            o.addProperty("code", "CZ" + System.currentTimeMillis());
            o.addProperty("kind", "recharge");
            o.addProperty("userid", Db.s(me, "userid"));
            o.addProperty("status", "0");
            o.addProperty("orderprice", String.format("%.2f", money));
            o.addProperty("payprice", String.format("%.2f", money));
            o.addProperty("create_date", Db.now());
            db.table("orders").add(o);
            JsonObject answer = new JsonObject();
            answer.addProperty("orderid", Db.s(o, "id"));
            answer.addProperty("orderno", Db.s(o, "code"));
            answer.addProperty("orderprice", Db.s(o, "orderprice"));
            return answer;
        });
        // kind "2": Alipay (account, realname); "1": bank card (hanghao of a listed bank, account = card number).
        s.on("rq_withdraw_money", c -> {
            JsonObject me = c.me();
            String title;
            if ("2".equals(c.p("kind"))) {
                if (c.p("account").isEmpty() || c.p("realname").isEmpty()) {
                    throw new Refusal("请输入支付宝账号和姓名");
                }
                title = "提现到支付宝";
            } else {
                JsonObject bank = db.find("banks", "hanghao", c.p("hanghao"));
                if (bank == null || c.p("account").isEmpty()) {
                    throw new Refusal("请选择到账银行并输入银行卡号");
                }
                title = "提现到" + Db.s(bank, "bankname");
            }
            db.moveYg(me, -amount(c.p("money"), "请输入正确的提现金额"), title);
            c.msg = "提现申请已提交";
            return null;
        });
        s.on("rq_get_yh_list", c -> db.table("banks"));
        s.on("rq_get_wallet_record", c -> {
            List<JsonObject> rows = db.all("walletrecords", "userid", Db.s(c.me(), "userid"));
            Collections.reverse(rows);
            return c.page(rows);
        });
        s.on("rq_scoretoyg", c -> {
            JsonObject me = c.me();
            double score = Db.s(me, "score").isEmpty() ? 0 : Double.parseDouble(Db.s(me, "score"));
            if (score < 5000) {
                throw new Refusal("您的积分未达到5000，无法兑换");
            }
            me.addProperty("score", String.valueOf((int) score - EXCHANGE_SCORE));
            me.addProperty("scorelevel", HomeApi.level(me));
            db.moveYg(me, EXCHANGE_SCORE * ShopApi.PROPORTION, "积分兑换");
            c.msg = String.format("兑换成功，%d积分已兑换为%.2f鱼干", EXCHANGE_SCORE, EXCHANGE_SCORE * ShopApi.PROPORTION);
            return null;
        });
        // type "1": personal coupons and red packets (types 1, 2, 5); "2": business coupons (the rest). Expired ones stay listed.
        s.on("rq_get_my_coupon", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject k : db.all("coupons", "userid", Db.s(c.me(), "userid"))) {
                if (personal(k) == "1".equals(c.p("type"))) {
                    rows.add(shown(k));
                }
            }
            return c.page(rows);
        });
        // A coupon code is claimed once: the coupon then belongs to the caller.
        s.on("rq_add_my_coupon", c -> {
            JsonObject me = c.me();
            if (c.p("couponcode").isEmpty()) {
                throw new Refusal("请输入优惠券密码");
            }
            JsonObject k = db.find("coupons", "code", c.p("couponcode"));
            if (k == null) {
                throw new Refusal("优惠券密码不存在");
            }
            if (Db.s(k, "userid").equals(Db.s(me, "userid"))) {
                throw new Refusal("您已添加过该优惠券");
            }
            if (!Db.s(k, "userid").isEmpty()) {
                throw new Refusal("该优惠券已被领取");
            }
            k.addProperty("userid", Db.s(me, "userid"));
            c.msg = "添加成功";
            return shown(k);
        });
    }

    /** A user's fish balance as text, "0.00" when none. */
    static String balance(JsonObject user) {
        return Db.s(user, "ygcount").isEmpty() ? "0.00" : Db.s(user, "ygcount");
    }

    /** An amount of money above zero, else the refusal. */
    private static double amount(String text, String refusal) {
        try {
            double money = Double.parseDouble(text);
            if (money > 0) {
                return money;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refusal(refusal);
    }

    private static boolean personal(JsonObject coupon) {
        return Arrays.asList("1", "2", "5").contains(Db.s(coupon, "type"));
    }

    /** A coupon as its holder sees it: without its code. */
    private static JsonObject shown(JsonObject coupon) {
        JsonObject k = coupon.deepCopy();
        k.remove("code");
        return k;
    }
}
