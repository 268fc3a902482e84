// Part of the stand-in API server: cats, cat-life posts, comments, likes, medical records, user search for mentions.
package com.zalbezo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbezo.stubserver.StubServer.Call;
import com.zalbezo.stubserver.StubServer.Refusal;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class CatApi {
    static void register(StubServer s) {
        Db db = s.db;
        // Cats (cats: userid = owner; records: medical records with catid; catfollows: userid follows catid)
        s.on("rq_get_cat_type", c -> rows(db, "cattypes", r -> true));
        s.on("rq_get_my_cat", c -> {
            String person = c.p("personid").isEmpty() ? Db.s(c.me(), "userid") : c.p("personid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject cat : c.page(db.all("cats", "userid", person))) {
                out.add(loveCat(c, cat));
            }
            return out;
        });
        s.on("rq_get_my_smoke_cat", c -> {
            String person = c.p("personid").isEmpty() ? Db.s(c.me(), "userid") : c.p("personid");
            List<JsonObject> cats = new ArrayList<>();
            for (JsonObject f : db.all("catfollows", "userid", person)) {
                JsonObject cat = db.find("cats", "id", Db.s(f, "catid"));
                if (cat != null && Db.s(cat, "name").contains(c.p("keyword"))) {
                    cats.add(loveCat(c, cat));
                }
            }
            return c.page(cats);
        });
        s.on("rq_get_cat_detail", c -> {
            JsonObject cat = cat(db, c.p("catid"));
            JsonObject owner = db.find("users", "userid", Db.s(cat, "userid"));
            JsonObject me = db.find("users", "userid", c.p("userid"));
            if (me != null && Db.s(cat, "userid").equals(Db.s(me, "userid"))) {
                me.addProperty("lastcatid", Db.s(cat, "id")); // the cat whose background rq_update_bg_photo changes
            }
            JsonObject d = cat.deepCopy();
            d.addProperty("owner", Db.s(cat, "userid"));
            d.addProperty("image", img(c, Db.s(cat, "image")));
            d.addProperty("bgpicture", img(c, Db.s(cat, "bgpicture")));
            d.addProperty("typename", typeName(db, cat));
            d.addProperty("fanscount", "" + db.all("catfollows", "catid", Db.s(cat, "id")).size());
            d.addProperty("iscollect", catFollowed(db, c.p("userid"), Db.s(cat, "id")) ? "1" : "0");
            d.addProperty("recordcount", "" + catShows(db, Db.s(cat, "id")).size());
            d.addProperty("nickname", Db.s(owner, "nickname"));
            d.addProperty("headimg", img(c, Db.s(owner, "headimg")));
            d.addProperty("accounttype", Db.s(owner, "accounttype"));
            return d;
        });
        s.on("rq_get_cat_detail_show", c -> {
            JsonObject cat = cat(db, c.p("catid"));
            JsonObject out = new JsonObject();
            String since = Db.s(cat, "create_date");
            out.addProperty("days", since.length() < 10 ? "0" : "" + ChronoUnit.DAYS.between(LocalDate.parse(since.substring(0, 10)), LocalDate.now()));
            JsonArray list = new JsonArray();
            for (JsonObject show : c.page(catShows(db, Db.s(cat, "id")))) {
                JsonObject v = new JsonObject();
                for (String f : new String[]{"id", "content", "create_date", "isadopt", "issecret", "tag"}) {
                    v.addProperty(f, Db.s(show, f));
                }
                v.addProperty("commentcount", "" + db.all("comments", "showid", Db.s(show, "id")).size());
                v.addProperty("praisecount", "" + db.all("showlikes", "showid", Db.s(show, "id")).size());
                v.addProperty("ispraise", has(db, "showlikes", "userid", c.p("userid"), "showid", Db.s(show, "id")) ? "1" : "0");
                v.add("showFieldPic", ShowApi.pics(c, show, "showFieldPic"));
                list.add(v);
            }
            out.add("showfieldlist", list);
            return out;
        });
        s.on("rq_add_new_cat", c -> {
            JsonObject me = c.me();
            if (c.p("name").trim().isEmpty()) {
                throw new Refusal("名称不能为空");
            }
            JsonObject cat = new JsonObject();
            cat.addProperty("id", Db.newId());
            cat.addProperty("userid", Db.s(me, "userid"));
            cat.addProperty("create_date", Db.now());
            cat.addProperty("bgpicture", "");
            catForm(c, cat);
            db.table("cats").add(cat);
            records(c, Db.s(cat, "id"));
            c.msg = "添加成功";
            return null;
        });
        s.on("rq_edit_cat", c -> {
            JsonObject cat = myCat(db, c);
            if (c.p("name").trim().isEmpty()) {
                throw new Refusal("名称不能为空");
            }
            String image = Db.s(cat, "image");
            catForm(c, cat);
            if (c.p("img").isEmpty()) {
                cat.addProperty("image", image);
            }
            c.msg = "修改成功";
            return null;
        });
        s.on("rq_delete_my_cat", c -> {
            JsonObject cat = myCat(db, c);
            remove(db, "cats", r -> r == cat);
            remove(db, "catfollows", r -> Db.s(r, "catid").equals(Db.s(cat, "id")));
            remove(db, "records", r -> Db.s(r, "catid").equals(Db.s(cat, "id")));
            c.msg = "删除成功";
            return null;
        });
        s.on("rq_update_bg_photo", c -> {
            JsonObject me = c.me();
            JsonObject cat = db.find("cats", "id", Db.s(me, "lastcatid"));
            if (cat == null || !Db.s(cat, "userid").equals(Db.s(me, "userid"))) {
                throw new Refusal("只能修改自己的猫");
            }
            if (c.p("img").isEmpty()) {
                throw new Refusal("请选择图片");
            }
            cat.addProperty("bgpicture", c.p("img"));
            c.msg = "修改成功";
            return null;
        });
        s.on("rq_attention_cat", c -> {
            JsonObject me = c.me();
            JsonObject cat = cat(db, c.p("catid"));
            followCat(db, Db.s(me, "userid"), Db.s(cat, "id"));
            c.msg = "吸猫成功";
            return null;
        });
        s.on("rq_cancel_attention_cat", c -> {
            String me = Db.s(c.me(), "userid");
            if (remove(db, "catfollows", r -> Db.s(r, "userid").equals(me) && Db.s(r, "catid").equals(c.p("catid"))) == 0) {
                throw new Refusal("还没有吸这只猫");
            }
            c.msg = "戒猫成功";
            return null;
        });
        s.on("rq_get_record", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : c.page(db.all("records", "catid", Db.s(cat(db, c.p("catid")), "id")))) {
                JsonObject v = new JsonObject();
                for (String f : new String[]{"id", "dewormdate", "remarks"}) {
                    v.addProperty(f, Db.s(r, f));
                }
                out.add(v);
            }
            return out;
        });
        s.on("rq_add_record", c -> {
            JsonObject cat = myCat(db, c);
            if (c.p("dewormdate").isEmpty()) {
                throw new Refusal("请选择日期");
            }
            record(db, Db.s(cat, "id"), c.p("dewormdate"), c.p("remarks"));
            c.msg = "添加成功";
            return null;
        });
        s.on("rq_del_record", c -> {
            String me = Db.s(c.me(), "userid");
            JsonObject r = db.find("records", "id", c.p("recordid"));
            if (r == null || !Db.s(db.find("cats", "id", Db.s(r, "catid")), "userid").equals(me)) {
                throw new Refusal("该记录不存在");
            }
            remove(db, "records", x -> x == r);
            c.msg = "删除成功";
            return null;
        });

        // Cat-life posts (catthings: catstorytype "1" story, "2" broadcast; istop "1" = pinned; catthinglikes)
        s.on("rq_get_top_catthings", c -> things(c, newest(rows(db, "catthings", r -> "1".equals(Db.s(r, "istop"))))));
        s.on("rq_get_catthings", c -> things(c, c.page(newest(rows(db, "catthings",
                r -> Db.s(r, "title").contains(c.p("keyword")) || Db.s(r, "content").contains(c.p("keyword")))))));
        s.on("rq_get_my_catthings", c -> {
            String person = c.p("personid").isEmpty() ? Db.s(c.me(), "userid") : c.p("personid");
            return things(c, c.page(newest(db.all("catthings", "userid", person))));
        });
        s.on("rq_get_catthings_detail", c -> {
            JsonObject t = thing(db, c.p("catthingsid"));
            t.addProperty("viewcount", "" + (Db.s(t, "viewcount").isEmpty() ? 1 : Integer.parseInt(Db.s(t, "viewcount")) + 1));
            JsonObject d = thingView(c, t);
            d.addProperty("viewcount", Db.s(t, "viewcount"));
            JsonObject goods = db.find("goods", "id", Db.s(t, "commodityid"));
            if (goods != null) {
                d.addProperty("commoditypic", img(c, Db.s(goods, "image")));
                d.addProperty("commodityprice", Db.s(goods, "price"));
                d.addProperty("commodityscore", Db.s(goods, "grade"));
            }
            addComments(c, d, newest(db.all("comments", "catthingsid", Db.s(t, "id"))), "catStoryComment");
            return d;
        });
        s.on("rq_send_zan", c -> {
            String me = Db.s(c.me(), "userid");
            String id = Db.s(thing(db, c.p("catthingsid")), "id");
            if (has(db, "catthinglikes", "userid", me, "catthingsid", id)) {
                throw new Refusal("已经赞过了");
            }
            JsonObject like = new JsonObject();
            like.addProperty("userid", me);
            like.addProperty("catthingsid", id);
            like.addProperty("create_date", Db.now());
            db.table("catthinglikes").add(like);
            c.msg = "点赞成功";
            return null;
        });
        s.on("rq_cancle_zan", c -> {
            String me = Db.s(c.me(), "userid");
            if (remove(db, "catthinglikes", r -> Db.s(r, "userid").equals(me) && Db.s(r, "catthingsid").equals(c.p("catthingsid"))) == 0) {
                throw new Refusal("还没有赞过");
            }
            c.msg = "已取消点赞";
            return null;
        });
        // Following from a post follows its author (the flag iscollect of the post's author block).
        s.on("rq_attention_catthings", c -> {
            String me = Db.s(c.me(), "userid");
            String author = Db.s(thing(db, c.p("catthingsid")), "userid");
            if (author.equals(me)) {
                throw new Refusal("不能关注自己");
            }
            if (!has(db, "follows", "userid", me, "personid", author)) {
                db.table("follows").add(MessageApi.pair(me, author));
            }
            c.msg = "关注成功";
            return null;
        });
        s.on("rq_cancel_attention_catthings", c -> {
            String me = Db.s(c.me(), "userid");
            String author = Db.s(thing(db, c.p("catthingsid")), "userid");
            remove(db, "follows", r -> Db.s(r, "userid").equals(me) && Db.s(r, "personid").equals(author));
            c.msg = "已取消关注";
            return null;
        });
        s.on("rq_delete_cat", c -> {
            String me = Db.s(c.me(), "userid");
            JsonObject t = thing(db, c.p("catthingsid"));
            if (!Db.s(t, "userid").equals(me)) {
                throw new Refusal("只能删除自己发布的内容");
            }
            remove(db, "catthings", r -> r == t);
            remove(db, "catthinglikes", r -> Db.s(r, "catthingsid").equals(Db.s(t, "id")));
            remove(db, "comments", r -> Db.s(r, "catthingsid").equals(Db.s(t, "id")));
            c.msg = "删除成功";
            return null;
        });
        s.on("rq_report_catthings", c -> report(c, Db.s(c.me(), "userid"), "catthingsid", Db.s(thing(db, c.p("catthingsid")), "id")));

        // Comments on cat-life posts (catthingsid) and shows (showid): pages newest first, the screen turns each page over.
        s.on("rq_get_catthings_comment", c -> comments(c, "catthingsid", Db.s(thing(db, c.p("catthingsid")), "id")));
        s.on("rq_get_comment_list", c -> comments(c, "showid", Db.s(ShowApi.show(db, c.p("showid")), "id")));
        s.on("rq_send_catthings_comment", c -> sendComment(c, "catthingsid", Db.s(thing(db, c.p("catthingsid")), "id")));
        s.on("rq_send_show_comment", c -> {
            JsonObject show = ShowApi.show(db, c.p("showid"));
            if ("1".equals(Db.s(show, "isadopt"))) {
                throw new Refusal("收养帖不能评论");
            }
            return sendComment(c, "showid", Db.s(show, "id"));
        });

        // Users, for mentions and nicknames
        s.on("rq_get_alluser_list", c -> MessageApi.contacts(c, c.page(rows(db, "users", u -> Db.s(u, "nickname").equals(c.p("nickname"))))));
        s.on("rq_get_alluser_list_ex", c -> MessageApi.contacts(c, c.page(rows(db, "users", u -> !c.p("keyword").isEmpty() && Db.s(u, "nickname").contains(c.p("keyword"))))));
        s.on("rq_get_contacts_ex", c -> {
            String me = Db.s(c.me(), "userid");
            return MessageApi.contacts(c, c.page(rows(db, "users", u -> has(db, "follows", "userid", me, "personid", Db.s(u, "userid"))
                    && has(db, "follows", "userid", Db.s(u, "userid"), "personid", me)
                    && !has(db, "blacklist", "userid", me, "personid", Db.s(u, "userid")))));
        });
    }

    /** A stored key as the URL the app loads ("" stays "", full URLs stay as they are). */
    static String img(Call c, String key) {
        return key.isEmpty() || key.startsWith("http") ? key : c.base + "/files/" + key;
    }

    private static List<JsonObject> rows(Db db, String table, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.table(table)) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static int remove(Db db, String table, Predicate<JsonObject> drop) {
        JsonArray rows = db.table(table);
        int n = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (drop.test(rows.get(i).getAsJsonObject())) {
                rows.remove(i);
                n++;
            }
        }
        return n;
    }

    private static boolean has(Db db, String table, String f1, String v1, String f2, String v2) {
        for (JsonObject r : db.all(table, f1, v1)) {
            if (Db.s(r, f2).equals(v2)) {
                return true;
            }
        }
        return false;
    }

    /** Newest first by create_date; of equal dates the later added first. */
    static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.reverse(out);
        out.sort(Comparator.comparing((JsonObject r) -> Db.s(r, "create_date")).reversed());
        return out;
    }

    private static JsonObject cat(Db db, String id) {
        JsonObject cat = id.isEmpty() ? null : db.find("cats", "id", id);
        if (cat == null) {
            throw new Refusal("该猫不存在");
        }
        return cat;
    }

    private static JsonObject myCat(Db db, Call c) {
        JsonObject cat = cat(db, c.p("catid"));
        if (!Db.s(cat, "userid").equals(Db.s(c.me(), "userid"))) {
            throw new Refusal("只能修改自己的猫");
        }
        return cat;
    }

    private static boolean catFollowed(Db db, String user, String catId) {
        return has(db, "catfollows", "userid", user, "catid", catId);
    }

    /** The cat's form fields as sent by the add and edit screens. */
    static void catForm(Call c, JsonObject cat) {
        for (String f : new String[]{"name", "sex", "iscz", "typeid", "birthday", "intro", "flag"}) {
            cat.addProperty(f, c.p(f).trim());
        }
        cat.addProperty("image", c.p("img"));
    }

    /** The cat's breed name ("" when none is set: the empty id is the list's "all" entry). */
    private static String typeName(Db db, JsonObject cat) {
        return Db.s(cat, "typeid").isEmpty() ? "" : Db.s(db.find("cattypes", "id", Db.s(cat, "typeid")), "pzname");
    }

    private static void record(Db db, String catId, String date, String remarks) {
        JsonObject r = new JsonObject();
        r.addProperty("id", Db.newId());
        r.addProperty("catid", catId);
        r.addProperty("dewormdate", date);
        r.addProperty("remarks", remarks);
        db.table("records").add(r);
    }

    /** The medical records sent with a new cat (dewormdate, remarks). */
    static void records(Call c, String catId) {
        List<String> dates = c.list("dewormdate");
        for (int i = 0; i < dates.size(); i++) {
            record(c.db, catId, dates.get(i), i < c.list("remarks").size() ? c.list("remarks").get(i) : "");
        }
    }

    /** The user follows the cat (catfollows), unless already following it. */
    static void followCat(Db db, String user, String catId) {
        if (!catFollowed(db, user, catId)) {
            JsonObject f = new JsonObject();
            f.addProperty("userid", user);
            f.addProperty("catid", catId);
            db.table("catfollows").add(f);
        }
    }

    /** A cat a show is tagged with, as the show lists it: name, sex, picture, owner and breed. */
    static JsonObject showCat(Call c, JsonObject cat) {
        JsonObject v = new JsonObject();
        for (String f : new String[]{"id", "name", "sex"}) {
            v.addProperty(f, Db.s(cat, f));
        }
        v.addProperty("image", img(c, Db.s(cat, "image")));
        v.addProperty("owner", Db.s(cat, "userid"));
        v.addProperty("pzname", Db.s(c.db.find("cattypes", "id", Db.s(cat, "typeid")), "pzname"));
        return v;
    }

    private static JsonObject loveCat(Call c, JsonObject cat) {
        JsonObject v = new JsonObject();
        for (String f : new String[]{"id", "name", "sex", "isadopt", "tag"}) {
            v.addProperty(f, Db.s(cat, f));
        }
        v.addProperty("image", img(c, Db.s(cat, "image")));
        v.addProperty("pzname", typeName(c.db, cat));
        return v;
    }

    /** Shows tagged with the cat (shows' catids), newest first. */
    private static List<JsonObject> catShows(Db db, String catId) {
        return newest(rows(db, "shows", r -> r.get("catids") != null && r.getAsJsonArray("catids").toString().contains("\"" + catId + "\"")));
    }

    private static JsonObject thing(Db db, String id) {
        JsonObject t = id.isEmpty() ? null : db.find("catthings", "id", id);
        if (t == null) {
            throw new Refusal("该内容已被删除");
        }
        return t;
    }

    private static List<JsonObject> things(Call c, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : rows) {
            out.add(thingView(c, t));
        }
        return out;
    }

    /** A cat-life post as the lists show it, with its author and the caller's like / follow flags. */
    private static JsonObject thingView(Call c, JsonObject t) {
        Db db = c.db;
        String id = Db.s(t, "id");
        JsonObject author = db.find("users", "userid", Db.s(t, "userid"));
        JsonObject v = new JsonObject();
        for (String f : new String[]{"id", "userid", "title", "content", "linkurl", "proviceid", "cityid", "commodityid", "create_date"}) {
            v.addProperty(f, Db.s(t, f));
        }
        v.addProperty("type", Db.s(t, "catstorytype"));
        v.addProperty("catstoryheadimg", img(c, Db.s(t, "catstoryheadimg")));
        v.addProperty("picurl", img(c, Db.s(t, "picurl").isEmpty() ? Db.s(t, "catstoryheadimg") : Db.s(t, "picurl")));
        v.addProperty("nickname", Db.s(author, "nickname"));
        v.addProperty("headimg", img(c, Db.s(author, "headimg")));
        v.addProperty("accounttype", Db.s(author, "accounttype"));
        v.addProperty("provicename", Db.s(db.find("regions", "areaid", Db.s(t, "proviceid")), "areaname"));
        v.addProperty("cityname", Db.s(db.find("regions", "areaid", Db.s(t, "cityid")), "areaname"));
        v.addProperty("commodity", Db.s(db.find("goods", "id", Db.s(t, "commodityid")), "commodity"));
        v.addProperty("praisecount", "" + db.all("catthinglikes", "catthingsid", id).size());
        v.addProperty("ispraise", has(db, "catthinglikes", "userid", c.p("userid"), "catthingsid", id) ? "1" : "0");
        v.addProperty("iscollect", has(db, "follows", "userid", c.p("userid"), "personid", Db.s(t, "userid")) ? "1" : "0");
        v.addProperty("commentcount", "" + db.all("comments", "catthingsid", id).size());
        JsonArray pics = new JsonArray();
        if (t.get("catStoryPic") != null) {
            for (JsonElement p : t.getAsJsonArray("catStoryPic")) {
                JsonObject pic = p.getAsJsonObject().deepCopy();
                pic.addProperty("image", img(c, Db.s(pic, "image")));
                pics.add(pic);
            }
        }
        v.add("catStoryPic", pics);
        return v;
    }

    private static List<JsonObject> comments(Call c, String field, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cm : c.page(newest(c.db.all("comments", field, id)))) {
            out.add(comment(c, cm));
        }
        return out;
    }

    /** A comment with its author and, for a reply (type "2"), the replied user. */
    static JsonObject comment(Call c, JsonObject cm) {
        JsonObject author = c.db.find("users", "userid", Db.s(cm, "userid"));
        JsonObject to = c.db.find("users", "userid", Db.s(cm, "commentuserid"));
        JsonObject v = new JsonObject();
        for (String f : new String[]{"id", "userid", "msgtype", "type", "commentuserid", "create_date"}) {
            v.addProperty(f, Db.s(cm, f));
        }
        v.addProperty("content", "2".equals(Db.s(cm, "msgtype")) ? img(c, Db.s(cm, "content")) : Db.s(cm, "content"));
        v.addProperty("nickname", Db.s(author, "nickname"));
        v.addProperty("headimg", img(c, Db.s(author, "headimg")));
        v.addProperty("accounttype", Db.s(author, "accounttype"));
        v.addProperty("commentusernickname", Db.s(to, "nickname"));
        v.addProperty("commentuseraccounttype", Db.s(to, "accounttype"));
        return v;
    }

    /** A post's detail's comments (newest first): the heads of those who commented (commentPic, each once) and, under list, the first ten. */
    static void addComments(Call c, JsonObject d, List<JsonObject> comments, String list) {
        JsonArray heads = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject cm : comments) {
            if (!seen.contains(Db.s(cm, "userid"))) {
                seen.add(Db.s(cm, "userid"));
                JsonObject h = new JsonObject();
                h.addProperty("headimg", img(c, Db.s(c.db.find("users", "userid", Db.s(cm, "userid")), "headimg")));
                heads.add(h);
            }
        }
        d.add("commentPic", heads);
        JsonArray first = new JsonArray();
        for (JsonObject cm : comments.subList(0, Math.min(10, comments.size()))) {
            first.add(comment(c, cm));
        }
        d.add(list, first);
    }

    /** Stores a user's report of a post (field: catthingsid or showid) with the reason sent. */
    static Object report(Call c, String me, String field, String id) {
        JsonObject r = new JsonObject();
        r.addProperty("id", Db.newId());
        r.addProperty("userid", me);
        r.addProperty(field, id);
        r.addProperty("reason", c.p("reason"));
        r.addProperty("create_date", Db.now());
        c.db.table("reports").add(r);
        c.msg = "举报成功";
        return null;
    }

    /** Stores a comment: text or a picture key (msgtype "2"), a reply to replyid, the mentioned users' ids (atids). */
    private static Object sendComment(Call c, String field, String id) {
        String me = Db.s(c.me(), "userid");
        if (c.p("content").trim().isEmpty()) {
            throw new Refusal("请输入评论内容");
        }
        JsonObject cm = new JsonObject();
        cm.addProperty("id", Db.newId());
        cm.addProperty(field, id);
        cm.addProperty("userid", me);
        cm.addProperty("content", c.p("content"));
        cm.addProperty("msgtype", "2".equals(c.p("msgtype")) ? "2" : "1");
        JsonObject replied = c.p("replyid").isEmpty() ? null : c.db.find("comments", "id", c.p("replyid"));
        cm.addProperty("type", replied == null ? "1" : "2");
        cm.addProperty("commentuserid", Db.s(replied, "userid"));
        cm.addProperty("atids", c.p("atids"));
        cm.addProperty("create_date", Db.now());
        c.db.table("comments").add(cm);
        c.msg = "评论成功";
        return null;
    }
}
