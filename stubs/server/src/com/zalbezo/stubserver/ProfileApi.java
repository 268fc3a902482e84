// Part of the stand-in API server: third-party account, personal centre, profile fields, verification, account types, doctors, settings and help pages.
package com.zalbezo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbezo.stubserver.StubServer.Refusal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

final class ProfileApi {
    private static final String MAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";

    static void register(StubServer s) {
        Db db = s.db;
        // A third-party sign-up: a new phone or mail gets a new account bound to the third-party id; a registered
        // one is answered "可以绑定" (or "可以重新绑定" when it is bound to another id of that type), with a login
        // token that rq_third_bingder then binds with.
        s.on("rq_third_register", c -> {
            AccountApi.checkCode(s, c.p("phone"), "4", c.p("code"));
            if (c.p("thirdtype").isEmpty() || c.p("thirdid").isEmpty()) {
                throw new Refusal("第三方授权信息缺失");
            }
            JsonObject u = AccountApi.byAccount(db, c.p("phone"));
            if (u != null) {
                JsonObject thirds = u.getAsJsonObject("thirds");
                c.msg = thirds != null && !Db.s(thirds, c.p("thirdtype")).isEmpty() ? "可以重新绑定" : "可以绑定";
                return AccountApi.loggedIn(c, u);
            }
            u = AccountApi.newUser(c);
            u.addProperty("headimg", c.p("headimg"));
            u.add("thirds", new JsonObject());
            u.getAsJsonObject("thirds").addProperty(c.p("thirdtype"), c.p("thirdid"));
            c.msg = "注册成功";
            return AccountApi.loggedIn(c, u);
        });
        // Binds the third-party id to the user of the token; an older binding of that type (of anyone) is dropped.
        s.on("rq_third_bingder", c -> {
            JsonObject u = c.p("bindtoken").isEmpty() ? null : db.find("users", "token", c.p("bindtoken"));
            if (u == null || c.p("thirdid").isEmpty()) {
                throw new Refusal("绑定失败，请重新登录");
            }
            JsonObject old = AccountApi.byThird(db, c.p("thirdtype"), c.p("thirdid"));
            if (old != null) {
                old.getAsJsonObject("thirds").remove(c.p("thirdtype"));
            }
            if (u.getAsJsonObject("thirds") == null) {
                u.add("thirds", new JsonObject());
            }
            u.getAsJsonObject("thirds").addProperty(c.p("thirdtype"), c.p("thirdid"));
            c.msg = "绑定成功";
            return null;
        });
        s.on("rq_get_my_saleing", c -> {
            String person = c.p("personid").isEmpty() ? Db.s(c.me(), "userid") : c.p("personid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : c.page(CatApi.newest(db.all("goods", "userid", person)))) {
                rows.add(ShopApi.sale(c, db, g));
            }
            return rows;
        });
        s.on("rq_update_head", c -> {
            JsonObject me = c.me();
            uploaded(s, c.p("img"), "请先上传头像");
            me.addProperty("headimg", c.p("img"));
            return Collections.singletonMap("headimg", CatApi.img(c, c.p("img")));
        });
        field(s, "rq_update_nickname", "nickname", ProfileApi::nickname);
        field(s, "rq_update_signature", "signature", c -> c.p("signature"));
        field(s, "rq_update_sex", "gender", ProfileApi::gender);
        field(s, "rq_update_mail", "email", c -> mail(db, c, c.me()));
        field(s, "rq_update_address", "address", c -> c.p("address"));
        s.on("rq_update_city", c -> {
            JsonObject me = c.me();
            String[] place = place(db, c);
            me.addProperty("proviceid", place[0]);
            me.addProperty("cityid", place[1]);
            c.msg = "城市修改成功";
            return null;
        });
        s.on("rq_update_tjr", c -> {
            JsonObject me = c.me();
            if ("1".equals(Db.s(me, "isconfirm"))) {
                throw new Refusal("推荐人已确认，不能修改");
            }
            setReferrer(db, me, c.p("referrer"));
            c.msg = "修改成功";
            return null;
        });
        // The whole profile form at once (a confirmed referrer is sent empty and stays).
        s.on("rq_update_user_info", c -> {
            JsonObject me = c.me();
            String nickname = nickname(c);
            String gender = gender(c);
            String[] place = place(db, c);
            String email = c.p("email").isEmpty() ? "" : mail(db, c, me);
            if (!"1".equals(Db.s(me, "isconfirm")) && !c.p("referrer").isEmpty()) {
                setReferrer(db, me, c.p("referrer"));
            }
            me.addProperty("nickname", nickname);
            me.addProperty("gender", gender);
            me.addProperty("proviceid", place[0]);
            me.addProperty("cityid", place[1]);
            me.addProperty("email", email);
            me.addProperty("address", c.p("address"));
            c.msg = "修改成功";
            return null;
        });
        // Real-name verification: the request waits for review (certificationstatus "0").
        s.on("rq_send_verified", c -> {
            JsonObject me = c.me();
            if ("1".equals(Db.s(me, "certificationstatus"))) {
                throw new Refusal("您已通过实名认证");
            }
            if (c.p("realname").isEmpty()) {
                throw new Refusal("请输入真实姓名");
            }
            if (!c.p("cardno").matches("^(\\d{15}|\\d{17}[\\dXx])$")) {
                throw new Refusal("身份证号格式错误");
            }
            uploaded(s, c.p("img1"), "请上传身份证正面照");
            uploaded(s, c.p("img2"), "请上传身份证反面照");
            me.addProperty("realname", c.p("realname"));
            me.addProperty("cardno", c.p("cardno"));
            me.addProperty("cardimg1", c.p("img1"));
            me.addProperty("cardimg2", c.p("img2"));
            me.addProperty("certificationstatus", "0");
            c.msg = "提交成功，请等待审核";
            return null;
        });
        // An account type (1 breeder, 3 pet hospital, 4 cat café, 5 designer, 6 doctor) for a certified user;
        // it waits for review (accounttypestatus "0").
        s.on("rq_send_account_type", c -> {
            JsonObject me = c.me();
            if (!"1".equals(Db.s(me, "certificationstatus"))) {
                throw new Refusal("请先进行实名认证");
            }
            if (!Arrays.asList("1", "3", "4", "5", "6").contains(c.p("accounttype"))) {
                throw new Refusal("请选择账号类型");
            }
            if (Arrays.asList("0", "1").contains(Db.s(me, "accounttypestatus"))) {
                throw new Refusal("0".equals(Db.s(me, "accounttypestatus")) ? "账号类型审核中" : "账号类型已认证");
            }
            uploaded(s, c.p("img"), "请上传证件照片");
            me.addProperty("accounttype", c.p("accounttype"));
            me.addProperty("accounttypeimg", c.p("img"));
            me.addProperty("accounttypestatus", "0");
            c.msg = "提交成功，请等待审核";
            return null;
        });
        // A hospital invites a user by phone to be its doctor: an open invitation (status "0") and the chat
        // message (type "2") in which the doctor answers it.
        s.on("rq_add_new_doctor", c -> {
            JsonObject me = c.me();
            if (!Db.s(me, "userid").equals(c.p("hospitalid"))
                    || !"3".equals(Db.s(me, "accounttype")) || !"1".equals(Db.s(me, "accounttypestatus"))) {
                throw new Refusal("只有认证的宠物医院可以添加医生");
            }
            JsonObject doctor = AccountApi.byAccount(db, c.p("phone"));
            if (doctor == null) {
                throw new Refusal("该手机号未注册");
            }
            if (doctor == me) {
                throw new Refusal("不能邀请自己");
            }
            JsonObject inv = new JsonObject();
            inv.addProperty("id", Db.newId());
            inv.addProperty("hospitalid", Db.s(me, "userid"));
            inv.addProperty("userid", Db.s(doctor, "userid"));
            inv.addProperty("status", "0");
            inv.addProperty("create_date", Db.now());
            db.table("invitations").add(inv);
            MessageApi.send(db, Db.s(me, "userid"), Db.s(doctor, "userid"), Db.s(me, "nickname") + "邀请您成为本院医生", "1", "2");
            c.msg = "已发送邀请";
            return null;
        });
        // Changes the bound phone: the login password and a code sent to the new phone; the session ends.
        s.on("rq_update_phone", c -> {
            JsonObject me = c.me();
            if (!c.p("pswd").equals(Db.s(me, "password"))) {
                throw new Refusal("登录密码错误");
            }
            AccountApi.checkCode(s, c.p("phone"), "3", c.p("code"));
            JsonObject other = AccountApi.byAccount(db, c.p("phone"));
            if (other != null && other != me) {
                throw new Refusal("该手机号已注册");
            }
            me.addProperty("mobile", c.p("phone"));
            me.remove("token");
            c.msg = "手机号修改成功，";
            return Collections.singletonMap("mobile", c.p("phone"));
        });
        s.on("rq_get_about_us", c -> page(db, "1"));
        s.on("rq_get_privacy", c -> page(db, "2"));
        s.on("rq_get_terms", c -> page(db, "3"));
        s.on("rq_send_faceback", c -> {
            JsonObject me = c.me();
            if (c.p("content").trim().isEmpty()) {
                throw new Refusal("请输入反馈内容");
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", Db.newId());
            f.addProperty("userid", Db.s(me, "userid"));
            f.addProperty("content", c.p("content"));
            f.addProperty("orderid", c.p("orderid"));
            f.addProperty("create_date", Db.now());
            db.table("feedback").add(f);
            c.msg = "感谢您的反馈，我们会尽快处理";
            return null;
        });
    }

    /** A request that sets one field of the caller to value (which may refuse). */
    private static void field(StubServer s, String code, String field, Function<StubServer.Call, String> value) {
        s.on(code, c -> {
            JsonObject me = c.me();
            me.addProperty(field, value.apply(c));
            c.msg = "修改成功";
            return null;
        });
    }

    /** A help page (helppages: type "1" about us, "2" privacy, "3" terms), content entity-escaped HTML. */
    private static JsonObject page(Db db, String type) {
        JsonObject p = db.find("helppages", "type", type);
        if (p == null) {
            throw new Refusal("暂无内容");
        }
        return p;
    }

    private static void uploaded(StubServer s, String key, String refusal) {
        if (key.isEmpty() || !s.files.containsKey(key)) {
            throw new Refusal(refusal);
        }
    }

    private static String nickname(StubServer.Call c) {
        if (c.p("nickname").trim().isEmpty()) {
            throw new Refusal("昵称不能为空");
        }
        return c.p("nickname").trim();
    }

    /** "0" secret, "1" male, "2" female. */
    private static String gender(StubServer.Call c) {
        if (!Arrays.asList("0", "1", "2").contains(c.p("gender"))) {
            throw new Refusal("请选择性别");
        }
        return c.p("gender");
    }

    /** Province and city ids from the regions table; both empty = undisclosed. */
    private static String[] place(Db db, StubServer.Call c) {
        String province = c.p("proviceid");
        String city = c.p("cityid");
        if (province.isEmpty() && city.isEmpty()) {
            return new String[]{"", ""};
        }
        JsonObject row = db.find("regions", "areaid", city);
        if (db.find("regions", "areaid", province) == null || row == null || !province.equals(Db.s(row, "pid"))) {
            throw new Refusal("请选择正确的城市");
        }
        return new String[]{province, city};
    }

    /** A mail address no other account uses. */
    private static String mail(Db db, StubServer.Call c, JsonObject me) {
        String mail = c.p("email").trim();
        if (!mail.matches(MAIL)) {
            throw new Refusal("邮箱格式错误");
        }
        for (JsonElement e : db.table("users")) {
            if (e.getAsJsonObject() != me && mail.equalsIgnoreCase(Db.s(e.getAsJsonObject(), "email"))) {
                throw new Refusal("该邮箱已被使用");
            }
        }
        return mail;
    }

    /** The referrer is another registered user's phone; once set it is confirmed and fixed. */
    private static void setReferrer(Db db, JsonObject me, String phone) {
        if (phone.isEmpty()) {
            throw new Refusal("请输入推荐人");
        }
        JsonObject referrer = db.find("users", "mobile", phone);
        if (referrer == null || referrer == me) {
            throw new Refusal("推荐人不存在");
        }
        me.addProperty("referencemobile", phone);
        me.addProperty("isconfirm", "1");
    }
}
