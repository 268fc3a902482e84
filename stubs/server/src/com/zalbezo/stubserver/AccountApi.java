// Part of the stand-in API server: account requests (verification codes, register, login with a
// password or a third-party id, password reset and change, profile) and the upload address.
package com.zalbezo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbezo.stubserver.StubServer.Refusal;

import java.security.SecureRandom;
import java.util.Collections;

final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        Db db = s.db;
        // purpose: 1 register, 2 reset password, 3 change phone, 4 third-party register
        s.on("login/sendValidCode.json", c -> {
            if (c.p("phone").isEmpty()) {
                throw new Refusal("请输入手机号或者邮箱");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.codes.put(c.p("phone") + "#" + c.p("purpose"), code);
            // The code only goes to the server's console; nothing is sent to the phone or the
            // mailbox.
            System.out.println("[SMS] to " + c.p("phone") + ": 验证码 " + code + " (purpose " + c.p("purpose") + ")");
            c.msg = "验证码已发送";
            return null;
        });
        s.on("rq_register", c -> {
            checkCode(s, c.p("phone"), "1", c.p("code"));
            if (byAccount(db, c.p("phone")) != null) {
                throw new Refusal("该账号已注册");
            }
            c.msg = "注册成功";
            return loggedIn(c, newUser(c));
        });
        s.on("login/passLogin.json", c -> {
            JsonObject u;
            if (!c.p("thirdid").isEmpty()) {
                u = byThird(db, c.p("thirdtype"), c.p("thirdid"));
                if (u == null) {
                    throw new Refusal("该第三方账号尚未绑定");
                }
            } else {
                u = byAccount(db, c.p("phone"));
                if (u == null || !c.p("pswd").equals(Db.s(u, "password"))) {
                    throw new Refusal("账号或密码错误");
                }
            }
            c.msg = "登录成功";
            return loggedIn(c, u);
        });
        s.on("rq_check_third", c -> Collections.singletonMap("isthirduser", byThird(db, c.p("thirdtype"), c.p("thirdid")) == null ? "0" : "1"));
        s.on("rq_forget_pwd", c -> {
            checkCode(s, c.p("phone"), "2", c.p("code"));
            JsonObject u = byAccount(db, c.p("phone"));
            if (u == null) {
                throw new Refusal("该账号未注册");
            }
            u.addProperty("password", c.p("pswd"));
            c.msg = "重置密码成功";
            return profile(db, u, u);
        });
        s.on("employee/info.json", c -> {
            JsonObject person = db.find("users", "userid", c.p("personid"));
            if (person == null) {
                throw new Refusal("用户不存在");
            }
            return withHead(c, profile(db, person, db.find("users", "userid", c.p("userid"))));
        });
        s.on("rq_update_pwd", c -> {
            JsonObject me = c.me();
            if (!c.p("oldpwd").equals(Db.s(me, "password"))) {
                throw new Refusal("原密码错误");
            }
            if (c.p("newpwd").isEmpty() || !c.p("newpwd").equals(c.p("newpwd2"))) {
                throw new Refusal("两次输入的密码不一致");
            }
            me.addProperty("password", c.p("newpwd"));
            c.msg = "密码修改成功";
            return null;
        });
        // The upload address for a storage key: PUT the file there, it is then served at the same URL.
        s.on("rq_send_file_head", c -> {
            if (c.p("key").isEmpty()) {
                throw new Refusal("缺少文件名");
            }
            return Collections.singletonList(c.base + "/files/" + c.p("key"));
        });
    }

    static void checkCode(StubServer s, String phone, String purpose, String code) {
        if (code.isEmpty() || !code.equals(s.codes.get(phone + "#" + purpose))) {
            throw new Refusal("验证码错误");
        }
        s.codes.remove(phone + "#" + purpose);
    }

    /** Adds a user from the form (phone or mail, nickname, pswd, referrer). */
    static JsonObject newUser(StubServer.Call c) {
        JsonObject u = new JsonObject();
        u.addProperty("userid", Db.newId());
        u.addProperty(c.p("phone").contains("@") ? "email" : "mobile", c.p("phone"));
        u.addProperty("nickname", c.p("nickname"));
        u.addProperty("password", c.p("pswd"));
        u.addProperty("referencemobile", c.p("referrer"));
        u.addProperty("isconfirm", c.p("referrer").isEmpty() ? "0" : "1");
        u.addProperty("gender", "0");
        u.addProperty("accounttype", "0");
        u.addProperty("score", "0");
        u.addProperty("scorelevel", "0");
        c.db.table("users").add(u);
        return u;
    }

    /** The user with this phone number or e-mail address. */
    static JsonObject byAccount(Db db, String account) {
        if (account.isEmpty()) {
            return null;
        }
        JsonObject u = db.find("users", "mobile", account);
        return u != null ? u : db.find("users", "email", account);
    }

    /** The user bound to this third-party id (users' "thirds": {type: id}). */
    static JsonObject byThird(Db db, String type, String id) {
        for (JsonElement e : db.table("users")) {
            JsonObject thirds = e.getAsJsonObject().getAsJsonObject("thirds");
            if (!id.isEmpty() && thirds != null && id.equals(Db.s(thirds, type))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new login: a fresh token, answered with the profile. */
    static JsonObject loggedIn(StubServer.Call c, JsonObject u) {
        u.addProperty("token", Db.newId());
        JsonObject answer = withHead(c, profile(c.db, u, u));
        answer.addProperty("token", Db.s(u, "token"));
        return answer;
    }

    /** The avatar as the URL the screens load (users.headimg holds a storage key or a third party's URL). */
    private static JsonObject withHead(StubServer.Call c, JsonObject p) {
        p.addProperty("headimg", CatApi.img(c, Db.s(p, "headimg")));
        return p;
    }

    /** What others may see of a user, with counts and region names, as seen by viewer (may be null). */
    static JsonObject profile(Db db, JsonObject u, JsonObject viewer) {
        String id = Db.s(u, "userid");
        JsonObject p = u.deepCopy();
        p.remove("password");
        p.remove("thirds");
        p.remove("token");
        if (viewer != u) {
            p.remove("cardno");
        }
        p.remove("cardimg1");
        p.remove("cardimg2");
        p.addProperty("certificationstatus", Db.s(u, "certificationstatus")); // "" = never applied
        p.addProperty("username", Db.s(u, "mobile").isEmpty() ? Db.s(u, "email") : Db.s(u, "mobile"));
        // a doctor's hospital (users.hospitalid, set when the doctor accepts a hospital's invitation)
        p.addProperty("hospitalname", Db.s(db.find("users", "userid", Db.s(u, "hospitalid")), "nickname"));
        JsonObject sh = null;
        for (JsonObject a : db.all("addresses", "userid", id)) {
            sh = sh == null || "1".equals(Db.s(a, "isdefault")) ? a : sh;
        }
        p.addProperty("ishaveshaddress", sh == null ? "0" : "1");
        p.addProperty("shaddress", sh == null ? "" : Db.s(db.find("regions", "areaid", Db.s(sh, "proviceid")), "areaname")
                + Db.s(db.find("regions", "areaid", Db.s(sh, "cityid")), "areaname") + Db.s(sh, "address"));
        p.addProperty("provicename", Db.s(db.find("regions", "areaid", Db.s(u, "proviceid")), "areaname"));
        p.addProperty("cityname", Db.s(db.find("regions", "areaid", Db.s(u, "cityid")), "areaname"));
        p.addProperty("catcount", "" + db.all("cats", "userid", id).size());
        p.addProperty("collectcatcount", "" + db.all("catfollows", "userid", id).size());
        p.addProperty("collectcount", "" + db.all("follows", "userid", id).size());
        p.addProperty("fanscount", "" + db.all("follows", "personid", id).size());
        boolean follows = false;
        for (JsonObject f : db.all("follows", "personid", id)) {
            follows |= viewer != null && Db.s(f, "userid").equals(Db.s(viewer, "userid"));
        }
        p.addProperty("iscollect", follows ? "1" : "0");
        return p;
    }
}
