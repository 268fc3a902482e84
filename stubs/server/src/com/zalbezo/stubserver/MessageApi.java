// Part of the stand-in API server: messages, chat, mentions, comments and likes received, system messages, contacts and blacklist.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class MessageApi {
    /** The official account, whose conversation MessageActivity shows in a fixed row. */
    private static final String OFFICIAL = "8aaae4d7-9644-4088-a92e-b57199a2f469";
    /** Kinds of notices, each read up to the time stored in the user's field of the same name. */
    private static final String AT = "atreadtime", COMMENT = "commentreadtime", ZAN = "zanreadtime";

    static void register(StubServer s) {
        Db db = s.db;
        // Chat. messages: userid sends to personid (msgtype "1" text, "2" picture key; type "2" a hospital's
        // invitation, see invitations); isread by the receiver; userdel / persondel "1" once that side deleted the chat.
        s.on("rq_get_is_have_message", c -> {
            JsonObject me = c.me();
            String id = Db.s(me, "userid");
            boolean any = !rows(db, "messages", m -> Db.s(m, "personid").equals(id) && seen(m, id)
                    && !"1".equals(Db.s(m, "isread"))).isEmpty()
                    || !rows(db, "sysmessages", m -> Db.s(m, "userid").equals(id) && !"1".equals(Db.s(m, "isread"))).isEmpty()
                    || unread(c, me, AT) + unread(c, me, COMMENT) + unread(c, me, ZAN) > 0;
            return Collections.singletonMap("ishavenewmessage", any ? "1" : "0");
        });
        s.on("rq_get_message", c -> {
            JsonObject me = c.me();
            List<JsonObject> sys = rows(db, "sysmessages", m -> Db.s(m, "userid").equals(Db.s(me, "userid")));
            JsonObject v = new JsonObject();
            v.addProperty("atcount", "" + unread(c, me, AT));
            v.addProperty("commentcount", "" + unread(c, me, COMMENT));
            v.addProperty("praisecount", "" + unread(c, me, ZAN));
            v.addProperty("systemmessagecontent", sys.isEmpty() ? "" : Db.s(sys.get(0), "title"));
            v.addProperty("systemmessagecount", "" + rows(sys, m -> !"1".equals(Db.s(m, "isread"))).size());
            return v;
        });
        s.on("rq_get_gf_message", c -> {
            String me = Db.s(c.me(), "userid");
            JsonObject gf = db.find("users", "userid", OFFICIAL);
            return gf == null ? null : conversation(c, me, gf, chat(db, me, OFFICIAL));
        });
        s.on("rq_get_message_list", c -> {
            String me = Db.s(c.me(), "userid");
            Map<String, List<JsonObject>> chats = new LinkedHashMap<>();
            for (JsonObject m : rows(db, "messages", m -> seen(m, me))) {
                chats.computeIfAbsent(other(m, me), k -> new ArrayList<>()).add(m);
            }
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> e : chats.entrySet()) {
                JsonObject u = db.find("users", "userid", e.getKey());
                if (u != null) {
                    out.add(conversation(c, me, u, e.getValue()));
                }
            }
            return c.page(out);
        });
        s.on("rq_delete_msg", c -> {
            String me = Db.s(c.me(), "userid");
            List<JsonObject> chat = chat(db, me, c.p("otherid"));
            if (chat.isEmpty()) {
                throw new Refusal("会话不存在");
            }
            for (JsonObject m : chat) {
                m.addProperty(Db.s(m, "userid").equals(me) ? "userdel" : "persondel", "1");
            }
            c.msg = "删除成功";
            return null;
        });
        s.on("rq_get_person_msg", c -> {
            String me = Db.s(c.me(), "userid");
            JsonObject other = user(db, c.p("otherid"));
            List<JsonObject> chat = chat(db, me, c.p("otherid"));
            JsonArray list = new JsonArray();
            for (JsonObject m : chat) {
                if (Db.s(m, "personid").equals(me)) {
                    m.addProperty("isread", "1");
                }
            }
            for (JsonObject m : c.page(chat)) {
                JsonObject v = new JsonObject();
                v.addProperty("isme", Db.s(m, "userid").equals(me) ? "1" : "0");
                v.addProperty("msgtype", Db.s(m, "msgtype"));
                v.addProperty("content", "2".equals(Db.s(m, "msgtype")) ? CatApi.img(c, Db.s(m, "content")) : Db.s(m, "content"));
                v.addProperty("type", Db.s(m, "type"));
                v.addProperty("create_date", Db.s(m, "create_date"));
                list.add(v);
            }
            JsonObject v = new JsonObject();
            v.addProperty("nickname", Db.s(other, "nickname"));
            v.addProperty("headimg", CatApi.img(c, Db.s(other, "headimg")));
            v.add("chatmessagelist", list);
            return v;
        });
        s.on("rq_send_msg", c -> {
            JsonObject me = c.me();
            user(db, c.p("otherid"));
            if (c.p("content").trim().isEmpty()) {
                throw new Refusal("请输入内容");
            }
            send(db, Db.s(me, "userid"), c.p("otherid"), c.p("content"), "2".equals(c.p("msgtype")) ? "2" : "1", "1");
            c.msg = "发送成功";
            return null;
        });
        // invitations: hospitalid invites userid (status "0" open, "1" agreed, "2" refused); an agreed doctor
        // gets the hospital's id (users.hospitalid).
        s.on("rq_send_msg_invite_doc", c -> {
            JsonObject me = c.me();
            String id = Db.s(me, "userid");
            user(db, c.p("otherid"));
            List<JsonObject> open = rows(db, "invitations", i -> Db.s(i, "userid").equals(id)
                    && Db.s(i, "hospitalid").equals(c.p("otherid")) && "0".equals(Db.s(i, "status")));
            if (open.isEmpty()) {
                throw new Refusal("该邀请已处理");
            }
            boolean agree = "1".equals(c.p("agree"));
            for (JsonObject i : open) {
                i.addProperty("status", agree ? "1" : "2");
            }
            if (agree) {
                me.addProperty("hospitalid", c.p("otherid"));
            }
            for (JsonObject m : chat(db, id, c.p("otherid"))) {
                if ("2".equals(Db.s(m, "type"))) {
                    m.addProperty("type", "1");
                }
            }
            send(db, id, c.p("otherid"), agree ? "已同意您的邀请" : "已拒绝您的邀请", "1", "1");
            c.msg = agree ? "已同意" : "已拒绝";
            return null;
        });

        // Notices: comments that mention the caller (atids), comments and likes on the caller's shows and cat-life
        // posts; listing a kind marks it read.
        s.on("rq_get_message_at", c -> notices(c, AT));
        s.on("rq_get_message_comment", c -> notices(c, COMMENT));
        s.on("rq_get_message_zan", c -> notices(c, ZAN));
        // sysmessages: one user's system messages (content HTML), isread once the detail was opened.
        s.on("rq_get_message_sys", c -> {
            String me = Db.s(c.me(), "userid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : c.page(rows(db, "sysmessages", m -> Db.s(m, "userid").equals(me)))) {
                JsonObject v = new JsonObject();
                for (String f : new String[]{"id", "title", "isread", "create_date"}) {
                    v.addProperty(f, Db.s(m, f));
                }
                out.add(v);
            }
            return out;
        });
        s.on("rq_get_message_sys_detail", c -> {
            String me = Db.s(c.me(), "userid");
            JsonObject m = db.find("sysmessages", "id", c.p("msgid"));
            if (m == null || !Db.s(m, "userid").equals(me)) {
                throw new Refusal("该消息不存在");
            }
            m.addProperty("isread", "1");
            String html = Db.s(m, "content").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
            return Collections.singletonMap("content", html);
        });

        // Contacts: follows (userid follows personid; friends follow each other), blacklist (userid blocks personid).
        s.on("rq_get_contacts", c -> {
            String me = Db.s(c.me(), "userid");
            List<String> ids = new ArrayList<>();
            if ("3".equals(c.p("type"))) {
                for (JsonObject f : rows(db, "follows", f -> Db.s(f, "personid").equals(me))) {
                    ids.add(Db.s(f, "userid"));
                }
            } else {
                boolean black = "4".equals(c.p("type"));
                for (JsonObject f : rows(db, black ? "blacklist" : "follows", f -> Db.s(f, "userid").equals(me))) {
                    String id = Db.s(f, "personid");
                    if (black || !"1".equals(c.p("type")) || follows(db, id, me) && !has(db, "blacklist", me, id)) {
                        ids.add(id);
                    }
                }
            }
            List<JsonObject> users = new ArrayList<>();
            for (String id : ids) {
                JsonObject u = db.find("users", "userid", id);
                if (u != null) {
                    users.add(u);
                }
            }
            return contacts(c, c.page(users));
        });
        s.on("rq_attation_user", c -> {
            String me = Db.s(c.me(), "userid");
            String id = Db.s(user(db, c.p("personid")), "userid");
            if (id.equals(me)) {
                throw new Refusal("不能关注自己");
            }
            if (follows(db, me, id)) {
                throw new Refusal("已关注该用户");
            }
            db.table("follows").add(pair(me, id));
            c.msg = "关注成功";
            return null;
        });
        s.on("rq_cancel_attation_user", c -> {
            String me = Db.s(c.me(), "userid");
            if (!remove(db, "follows", me, c.p("personid"))) {
                throw new Refusal("尚未关注该用户");
            }
            c.msg = "已取消关注";
            return null;
        });
        s.on("rq_get_alluser_black", c -> {
            String me = Db.s(c.me(), "userid");
            return contacts(c, c.page(rows(db, "users", u -> !Db.s(u, "userid").equals(me)
                    && !has(db, "blacklist", me, Db.s(u, "userid")) && Db.s(u, "nickname").contains(c.p("keyword")))));
        });
        s.on("rq_add_blacklist", c -> {
            String me = Db.s(c.me(), "userid");
            List<String> ids = new ArrayList<>(Arrays.asList(c.p("userids").split(",")));
            ids.removeIf(String::isEmpty);
            if (ids.isEmpty()) {
                throw new Refusal("请选择要加入黑名单的用户");
            }
            for (String id : ids) {
                user(db, id);
                if (!id.equals(me) && !has(db, "blacklist", me, id)) {
                    db.table("blacklist").add(pair(me, id));
                }
            }
            c.msg = "已加入黑名单";
            return null;
        });
        s.on("rq_del_blacklist", c -> {
            if (!remove(db, "blacklist", Db.s(c.me(), "userid"), c.p("personid"))) {
                throw new Refusal("该用户不在黑名单中");
            }
            c.msg = "已移出黑名单";
            return null;
        });
        // User search by nickname, mail or phone (any part of it).
        s.on("rq_get_alluser_list_mh", c -> {
            String k = c.p("keyword").trim();
            if (k.isEmpty()) {
                throw new Refusal("请输入搜索内容");
            }
            return contacts(c, rows(db, "users", u -> Db.s(u, "nickname").contains(k) || Db.s(u, "email").contains(k)
                    || Db.s(u, "mobile").contains(k)));
        });
    }

    /** Stores a chat message from one user to another, unread by the receiver. */
    static void send(Db db, String from, String to, String content, String msgtype, String type) {
        JsonObject m = pair(from, to);
        m.addProperty("id", Db.newId());
        m.addProperty("content", content);
        m.addProperty("msgtype", msgtype);
        m.addProperty("type", type);
        m.addProperty("isread", "0");
        m.addProperty("create_date", Db.now());
        db.table("messages").add(m);
    }

    /** The rows of a table that keep holds, newest first (later rows first among equal dates). */
    private static List<JsonObject> rows(Db db, String table, Predicate<JsonObject> keep) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : db.table(table)) {
            all.add(0, e.getAsJsonObject());
        }
        all.sort(Comparator.comparing((JsonObject r) -> Db.s(r, "create_date")).reversed());
        return rows(all, keep);
    }

    private static List<JsonObject> rows(List<JsonObject> rows, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            if (keep.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Whether a message is in the user's chats: sent or received, and not deleted by the user. */
    private static boolean seen(JsonObject m, String user) {
        return Db.s(m, "userid").equals(user) && !"1".equals(Db.s(m, "userdel"))
                || Db.s(m, "personid").equals(user) && !"1".equals(Db.s(m, "persondel"));
    }

    private static String other(JsonObject m, String user) {
        return Db.s(m, Db.s(m, "userid").equals(user) ? "personid" : "userid");
    }

    /** The messages between the user and another that the user sees, newest first. */
    private static List<JsonObject> chat(Db db, String user, String otherId) {
        return rows(db, "messages", m -> seen(m, user) && other(m, user).equals(otherId));
    }

    /** A conversation row: the other user, the newest message and how many of theirs are unread. */
    private static JsonObject conversation(Call c, String me, JsonObject u, List<JsonObject> chat) {
        JsonObject v = new JsonObject();
        v.addProperty("userid", Db.s(u, "userid"));
        v.addProperty("nickname", Db.s(u, "nickname"));
        v.addProperty("headimg", CatApi.img(c, Db.s(u, "headimg")));
        v.addProperty("accounttype", Db.s(u, "accounttype"));
        v.addProperty("content", chat.isEmpty() ? "" : Db.s(chat.get(0), "content"));
        v.addProperty("msgtype", chat.isEmpty() ? "1" : Db.s(chat.get(0), "msgtype"));
        v.addProperty("messagecount", "" + rows(chat, m -> Db.s(m, "personid").equals(me) && !"1".equals(Db.s(m, "isread"))).size());
        if (!Db.s(u, "userid").equals(OFFICIAL)) {
            v.addProperty("type", "1");
        }
        return v;
    }

    private static JsonObject user(Db db, String id) {
        JsonObject u = id.isEmpty() ? null : db.find("users", "userid", id);
        if (u == null) {
            throw new Refusal("用户不存在");
        }
        return u;
    }

    static JsonObject pair(String userid, String personid) {
        JsonObject r = new JsonObject();
        r.addProperty("userid", userid);
        r.addProperty("personid", personid);
        return r;
    }

    private static boolean has(Db db, String table, String userid, String personid) {
        return !rows(db, table, r -> Db.s(r, "userid").equals(userid) && Db.s(r, "personid").equals(personid)).isEmpty();
    }

    private static boolean follows(Db db, String userid, String personid) {
        return has(db, "follows", userid, personid);
    }

    private static boolean remove(Db db, String table, String userid, String personid) {
        boolean any = false;
        for (Iterator<JsonElement> it = db.table(table).iterator(); it.hasNext(); ) {
            JsonObject r = it.next().getAsJsonObject();
            if (Db.s(r, "userid").equals(userid) && Db.s(r, "personid").equals(personid)) {
                it.remove();
                any = true;
            }
        }
        return any;
    }

    /** Users as the contact lists show them. */
    static List<JsonObject> contacts(Call c, List<JsonObject> users) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : users) {
            JsonObject v = new JsonObject();
            for (String f : new String[]{"userid", "nickname", "accounttype"}) {
                v.addProperty(f, Db.s(u, f));
            }
            v.addProperty("headimg", CatApi.img(c, Db.s(u, "headimg")));
            out.add(v);
        }
        return out;
    }

    /** The post (show or cat-life post) a comment or like belongs to, or null. */
    private static JsonObject post(Db db, JsonObject r) {
        return Db.s(r, "showid").isEmpty() ? db.find("catthings", "id", Db.s(r, "catthingsid")) : db.find("shows", "id", Db.s(r, "showid"));
    }

    /** The notices of one kind for the user, newest first: others' comments and likes. */
    private static List<JsonObject> raw(Db db, String me, String kind) {
        Predicate<JsonObject> onMine = r -> !Db.s(r, "userid").equals(me) && Db.s(post(db, r), "userid").equals(me);
        if (AT.equals(kind)) {
            return rows(db, "comments", r -> !Db.s(r, "userid").equals(me) && Arrays.asList(Db.s(r, "atids").split(",")).contains(me));
        } else if (COMMENT.equals(kind)) {
            return rows(db, "comments", onMine);
        }
        List<JsonObject> likes = rows(db, "showlikes", onMine);
        likes.addAll(rows(db, "catthinglikes", onMine));
        likes.sort(Comparator.comparing((JsonObject r) -> Db.s(r, "create_date")).reversed());
        return likes;
    }

    /** How many notices of a kind came after the user last listed them. */
    private static int unread(Call c, JsonObject me, String kind) {
        String since = Db.s(me, kind);
        return rows(raw(c.db, Db.s(me, "userid"), kind), r -> Db.s(r, "create_date").compareTo(since) > 0 || since.isEmpty()).size();
    }

    /** One page of notices as MessageZanModel rows (the post, who did it, the comment); marks the kind read. */
    private static List<JsonObject> notices(Call c, String kind) {
        JsonObject me = c.me();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : c.page(raw(c.db, Db.s(me, "userid"), kind))) {
            JsonObject p = post(c.db, r);
            JsonObject who = c.db.find("users", "userid", Db.s(r, "userid"));
            boolean show = !Db.s(r, "showid").isEmpty();
            JsonObject v = new JsonObject();
            v.addProperty("id", Db.s(p, "id"));
            v.addProperty("fieldid", Db.s(p, "id"));
            v.addProperty("fieldtype", show ? "1" : "2");
            v.addProperty("catstorytype", Db.s(p, "catstorytype"));
            v.addProperty("fieldtitle", show ? "" : Db.s(p, "title"));
            v.addProperty("fieldcontent", Db.s(p, "content"));
            v.addProperty("fieldimage", CatApi.img(c, cover(p)));
            v.addProperty("nickname", Db.s(who, "nickname"));
            v.addProperty("headimg", CatApi.img(c, Db.s(who, "headimg")));
            v.addProperty("create_date", Db.s(r, "create_date"));
            if (!ZAN.equals(kind)) {
                v.addProperty("content", "2".equals(Db.s(r, "msgtype")) ? "[图片]" : Db.s(r, "content"));
                JsonArray at = new JsonArray();
                for (String id : Db.s(r, "atids").split(",")) {
                    JsonObject u = c.db.find("users", "userid", id);
                    if (u != null) {
                        JsonObject a = new JsonObject();
                        a.addProperty("id", id);
                        a.addProperty("accounttype", Db.s(u, "accounttype"));
                        at.add(a);
                    }
                }
                v.add("atlist", at);
            }
            out.add(v);
        }
        me.addProperty(kind, Db.now());
        return out;
    }

    /** A post's cover picture key: its own image, else its first picture. */
    private static String cover(JsonObject p) {
        for (String f : new String[]{"image", "picurl", "catstoryheadimg"}) {
            if (!Db.s(p, f).isEmpty()) {
                return Db.s(p, f);
            }
        }
        for (String f : new String[]{"showFieldPic", "catStoryPic"}) {
            if (p != null && p.get(f) != null && p.getAsJsonArray(f).size() > 0) {
                return Db.s(p.getAsJsonArray(f).get(0).getAsJsonObject(), "image");
            }
        }
        return "";
    }
}
