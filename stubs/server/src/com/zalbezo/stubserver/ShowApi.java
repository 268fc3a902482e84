// Part of the stand-in API server: shows (like, detail, delete, report, reward, adoption) and posting (shows, adoption, cat life, broadcasts, goods).
package com.zalbezo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbezo.stubserver.StubServer.Call;
import com.zalbezo.stubserver.StubServer.Refusal;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class ShowApi {
    /** Points a user earns with the first show. */
    private static final int FIRST_SHOW_SCORE = 20;

    static void register(StubServer s) {
        Db db = s.db;
        // The adoption form pages the app opens in a WebView: adopturl1 for offering a cat, adopturl2 for applying.
        s.files.put("adopt/offer.html", form("送养信息登记", "猫咪的年龄、健康与疫苗情况", "对领养人的要求"));
        s.files.put("adopt/apply.html", form("领养申请表", "家庭成员与住房情况", "养猫经验与领养原因"));

        // Shows (shows: userid, content, region, showFieldPic [{image, thumb}] keys, catids, maincat, push, issecret,
        // isadopt "1" = adoption post with title, tag and adoptstatus "0" open / "2" taken; showlikes {userid, showid};
        // adoptions {userid, showid}; the comments with a showid are CatApi's)
        s.on("rq_get_my_showfiel", c -> {
            String person = c.p("personid").isEmpty() ? Db.s(c.me(), "userid") : c.p("personid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject show : c.page(CatApi.newest(db.all("shows", "userid", person)))) {
                out.add(tile(c, show));
            }
            return out;
        });
        s.on("rq_get_showfiel_info", c -> {
            JsonObject show = show(db, c.p("showid"));
            String id = Db.s(show, "id");
            show.addProperty("viewcount", "" + ((int) num(show, "viewcount") + 1));
            JsonObject author = db.find("users", "userid", Db.s(show, "userid"));
            JsonObject v = new JsonObject();
            for (String f : new String[]{"userid", "content", "create_date", "viewcount", "issecret", "isadopt", "adoptstatus"}) {
                v.addProperty(f, Db.s(show, f));
            }
            v.addProperty("nickname", Db.s(author, "nickname"));
            v.addProperty("headimg", CatApi.img(c, Db.s(author, "headimg")));
            v.addProperty("accounttype", Db.s(author, "accounttype"));
            v.addProperty("cityname", Db.s(db.find("regions", "areaid", Db.s(show, "cityid")), "areaname"));
            v.addProperty("isapplyadopt", has(db, "adoptions", c.p("userid"), "showid", id) ? "1" : "0");
            v.addProperty("praisecount", "" + db.all("showlikes", "showid", id).size());
            v.addProperty("ispraise", has(db, "showlikes", c.p("userid"), "showid", id) ? "1" : "0");
            JsonArray cats = new JsonArray();
            JsonArray catIds = show.getAsJsonArray("catids");
            String main = Db.s(show, "maincat").isEmpty() && catIds.size() > 0 ? catIds.get(0).getAsString() : Db.s(show, "maincat");
            for (JsonElement catId : catIds) {
                JsonObject cat = db.find("cats", "id", catId.getAsString());
                if (cat != null) {
                    JsonObject o = CatApi.showCat(c, cat);
                    o.addProperty("iszd", Db.s(cat, "id").equals(main) ? "1" : "0");
                    cats.add(o);
                }
            }
            v.add("showFieldCat", cats);
            v.addProperty("iscollect", cats.size() > 0 && has(db, "catfollows", c.p("userid"), "catid",
                    Db.s(cats.get(0).getAsJsonObject(), "id")) ? "1" : "0");
            v.add("showFieldPic", pics(c, show, "showFieldPic"));
            // The newest comments, and the heads of those who commented
            List<JsonObject> comments = CatApi.newest(db.all("comments", "showid", id));
            v.addProperty("commentcount", "" + comments.size());
            CatApi.addComments(c, v, comments, "showFieldcomment");
            return v;
        });
        // A like also follows the show's cats that are someone else's (the screens then show them as 已吸).
        s.on("rq_show_zan", c -> {
            String me = Db.s(c.me(), "userid");
            JsonObject show = show(db, c.p("showid"));
            if (has(db, "showlikes", me, "showid", Db.s(show, "id"))) {
                throw new Refusal("已经赞过了");
            }
            JsonObject like = new JsonObject();
            like.addProperty("userid", me);
            like.addProperty("showid", Db.s(show, "id"));
            like.addProperty("create_date", Db.now());
            db.table("showlikes").add(like);
            for (JsonElement catId : show.getAsJsonArray("catids")) {
                JsonObject cat = db.find("cats", "id", catId.getAsString());
                if (cat != null && !Db.s(cat, "userid").equals(me)) {
                    CatApi.followCat(db, me, catId.getAsString());
                }
            }
            c.msg = "点赞成功";
            return null;
        });
        s.on("rq_cancel_show_zan", c -> {
            String me = Db.s(c.me(), "userid");
            if (remove(db, "showlikes", me, "showid", c.p("showid")) == 0) {
                throw new Refusal("还没有赞过");
            }
            c.msg = "已取消点赞";
            return null;
        });
        s.on("rq_delete_show", c -> {
            JsonObject show = mine(c, show(db, c.p("showid")));
            String id = Db.s(show, "id");
            db.table("shows").remove(show);
            for (String table : new String[]{"showlikes", "comments", "adoptions"}) {
                remove(db, table, null, "showid", id);
            }
            c.msg = "删除成功";
            return null;
        });
        s.on("rq_report_show", c -> CatApi.report(c, Db.s(c.me(), "userid"), "showid", Db.s(show(db, c.p("showid")), "id")));
        // Fish go from the giver's balance to the author, and the giver earns as many points. With too little
        // balance the reward becomes an order to pay (orders, kind "reward": rq_pay_by_ye moves ygcount to sellerid).
        s.on("rq_reward_showfield", c -> {
            JsonObject me = c.me();
            JsonObject author = db.find("users", "userid", c.p("authorid"));
            double yg = c.p("ygcount").matches("\\d+(\\.\\d{1,2})?") ? Double.parseDouble(c.p("ygcount")) : 0;
            if (author == null) {
                throw new Refusal("用户不存在");
            }
            if (yg <= 0) {
                throw new Refusal("请输入正确的鱼干数");
            }
            JsonObject r = new JsonObject();
            if (num(me, "ygcount") + 0.005 < yg) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Db.newId());
                o.addProperty("code", "DS" + System.currentTimeMillis());
                o.addProperty("kind", "reward");
                o.addProperty("userid", Db.s(me, "userid"));
                o.addProperty("sellerid", Db.s(author, "userid"));
                o.addProperty("orderprice", String.format("%.2f", yg));
                o.addProperty("payprice", String.format("%.2f", yg));
                o.addProperty("ygcount", String.format("%.2f", yg));
                o.addProperty("status", "0");
                o.addProperty("create_date", Db.now());
                db.table("orders").add(o);
                r.addProperty("type", "2");
                r.addProperty("orderid", Db.s(o, "id"));
                r.addProperty("orderno", Db.s(o, "code"));
                r.addProperty("orderprice", Db.s(o, "orderprice"));
                r.addProperty("ygcount", String.format("%.2f", num(me, "ygcount")));
                c.msg = "余额不足";
                return r;
            }
            db.moveYg(me, -yg, "打赏");
            db.moveYg(author, yg, "打赏收入");
            me.addProperty("score", "" + ((int) num(me, "score") + (int) yg));
            r.addProperty("type", "1");
            r.addProperty("score", "" + (int) yg);
            c.msg = "打赏成功";
            return r;
        });
        s.on("rq_get_adopt_url", c -> {
            JsonObject r = new JsonObject();
            r.addProperty("adopturl1", c.base + "/files/adopt/offer.html");
            r.addProperty("adopturl2", c.base + "/files/adopt/apply.html");
            return r;
        });
        s.on("rq_do_adopat", c -> {
            JsonObject me = c.me();
            JsonObject show = show(db, c.p("showid"));
            if (!"1".equals(Db.s(show, "isadopt")) || "2".equals(Db.s(show, "adoptstatus"))) {
                throw new Refusal("该猫咪不可领养");
            }
            if (Db.s(show, "userid").equals(Db.s(me, "userid"))) {
                throw new Refusal("不能领养自己送养的猫咪");
            }
            if (!"1".equals(Db.s(me, "certificationstatus"))) {
                throw new Refusal("请先进行身份验证。");
            }
            if (has(db, "adoptions", Db.s(me, "userid"), "showid", Db.s(show, "id"))) {
                throw new Refusal("正在审核，请耐心等待");
            }
            JsonObject a = new JsonObject();
            a.addProperty("userid", Db.s(me, "userid"));
            a.addProperty("showid", Db.s(show, "id"));
            a.addProperty("create_date", Db.now());
            db.table("adoptions").add(a);
            c.msg = "申请已提交审核。";
            return null;
        });

        // Posting
        // A cat entered while tagging a post: the poster's own cat with islink "1", else a cat with no owner.
        s.on("rg_sd_add_new_cat", c -> {
            String me = Db.s(c.me(), "userid");
            if (c.p("name").trim().isEmpty()) {
                throw new Refusal("请输入猫名称");
            }
            JsonObject cat = new JsonObject();
            cat.addProperty("id", Db.newId());
            cat.addProperty("userid", "1".equals(c.p("islink")) ? me : "");
            cat.addProperty("addedby", me);
            CatApi.catForm(c, cat);
            cat.addProperty("bgpicture", "");
            cat.addProperty("create_date", Db.now());
            db.table("cats").add(cat);
            CatApi.records(c, Db.s(cat, "id"));
            JsonObject r = new JsonObject();
            r.addProperty("catid", Db.s(cat, "id"));
            r.addProperty("owner", Db.s(cat, "userid"));
            c.msg = "添加成功";
            return r;
        });
        s.on("rg_release_showcat", c -> {
            JsonObject me = c.me();
            JsonObject show = newShow(c, me);
            JsonArray pics = new JsonArray();
            List<String> imgs = c.list("imgs");
            for (int i = 0; i < imgs.size(); i++) {
                if (!imgs.get(i).isEmpty()) {
                    String thumb = i < c.list("thumbs").size() ? c.list("thumbs").get(i) : "";
                    JsonObject pic = new JsonObject();
                    pic.addProperty("image", imgs.get(i));
                    pic.addProperty("thumb", thumb.isEmpty() ? imgs.get(i) : thumb);
                    pics.add(pic);
                }
            }
            if (pics.size() == 0) {
                throw new Refusal("请选择图片或视频");
            }
            boolean first = db.all("shows", "userid", Db.s(me, "userid")).isEmpty();
            show.add("showFieldPic", pics);
            show.addProperty("isadopt", "0");
            show.addProperty("push", "1".equals(c.p("push")) ? "1" : "0");
            db.table("shows").add(show);
            JsonObject r = new JsonObject();
            r.addProperty("isfirst", first ? "1" : "0");
            if (first) {
                me.addProperty("score", "" + ((int) num(me, "score") + FIRST_SHOW_SCORE));
                r.addProperty("score", "" + FIRST_SHOW_SCORE);
            }
            c.msg = "发布成功";
            return r;
        });
        s.on("rg_release_adoption", c -> {
            JsonObject show = newShow(c, c.me());
            if (c.p("content").trim().isEmpty()) {
                throw new Refusal("请输入描述信息");
            }
            show.add("showFieldPic", keys(c, "imgs", "image", "thumb"));
            if (show.getAsJsonArray("showFieldPic").size() == 0) {
                throw new Refusal("请选择图片");
            }
            show.addProperty("isadopt", "1");
            show.addProperty("title", c.p("title"));
            show.addProperty("tag", c.p("cattag"));
            show.addProperty("push", "1");
            db.table("shows").add(show);
            c.msg = "已提交，请等待审核。";
            return null;
        });
        // Cat-life posts (catstorytype "1") and broadcasts ("2") in catthings, as CatApi lists them.
        for (String type : new String[]{"1", "2"}) {
            s.on("1".equals(type) ? "rg_release_catthings" : "rg_release_broadcast", c -> {
                db.table("catthings").add(thing(c, new JsonObject(), type));
                c.msg = "发布成功";
                return null;
            });
            s.on("1".equals(type) ? "rq_edit_release_catthings" : "rg_edit_release_broadcast", c -> {
                thing(c, myThing(db, c, type), type);
                c.msg = "修改成功";
                return null;
            });
        }
        // Goods for sale (goods: imgs = the pictures' keys, image = the first, as ShopApi reads them)
        s.on("rg_release_get_good", c -> {
            String person = c.p("personid").isEmpty() ? Db.s(c.me(), "userid") : c.p("personid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : c.page(CatApi.newest(db.all("goods", "userid", person)))) {
                JsonObject v = new JsonObject();
                for (String f : new String[]{"id", "commodity", "price", "freightv", "isgf", "grade"}) {
                    v.addProperty(f, Db.s(g, f));
                }
                v.addProperty("image", CatApi.img(c, Db.s(g, "image")));
                out.add(v);
            }
            return out;
        });
        s.on("rg_release_goods", c -> {
            JsonObject g = new JsonObject();
            g.addProperty("id", Db.newId());
            g.addProperty("userid", Db.s(c.me(), "userid"));
            g.addProperty("salesvolume", "0");
            g.addProperty("isgf", "0");
            g.addProperty("grade", "0");
            g.addProperty("create_date", Db.now());
            goods(c, g);
            db.table("goods").add(g);
            c.msg = "发布成功";
            return null;
        });
        s.on("rq_edit_goods", c -> {
            goods(c, mine(c, db.find("goods", "id", c.p("goodsid"))));
            c.msg = "保存成功";
            return null;
        });
    }

    /** A show as the grids show it (ShowFieldModel), with the caller's like flag. */
    static JsonObject tile(Call c, JsonObject show) {
        JsonObject v = new JsonObject();
        for (String f : new String[]{"id", "isadopt", "adoptstatus", "issecret"}) {
            v.addProperty(f, Db.s(show, f));
        }
        JsonObject first = show.has("showFieldPic") && show.getAsJsonArray("showFieldPic").size() > 0
                ? show.getAsJsonArray("showFieldPic").get(0).getAsJsonObject() : null;
        v.addProperty("image", CatApi.img(c, Db.s(first, "image")));
        v.addProperty("thumb", CatApi.img(c, Db.s(first, "thumb")));
        v.addProperty("ispraise", has(c.db, "showlikes", c.p("userid"), "showid", Db.s(show, "id")) ? "1" : "0");
        return v;
    }

    /** A post's pictures (field: showFieldPic or catStoryPic) with their keys as URLs. */
    static JsonArray pics(Call c, JsonObject post, String field) {
        JsonArray out = new JsonArray();
        if (post.has(field)) {
            for (JsonElement e : post.getAsJsonArray(field)) {
                JsonObject pic = e.getAsJsonObject().deepCopy();
                pic.addProperty("image", CatApi.img(c, Db.s(pic, "image")));
                pic.addProperty("thumb", CatApi.img(c, Db.s(pic, "thumb")));
                out.add(pic);
            }
        }
        return out;
    }

    /** A new show of the caller's from the form's text, region and tagged cats (catids, catmain "1" = the main cat). */
    private static JsonObject newShow(Call c, JsonObject me) {
        JsonArray cats = new JsonArray();
        String main = "";
        List<String> ids = c.list("catids");
        for (int i = 0; i < ids.size(); i++) {
            if (c.db.find("cats", "id", ids.get(i)) == null) {
                throw new Refusal("该猫不存在");
            }
            cats.add(ids.get(i));
            if (main.isEmpty() || i < c.list("catmain").size() && "1".equals(c.list("catmain").get(i))) {
                main = ids.get(i);
            }
        }
        if (cats.size() == 0) {
            throw new Refusal("请选择关联猫");
        }
        JsonObject show = new JsonObject();
        show.addProperty("id", Db.newId());
        show.addProperty("userid", Db.s(me, "userid"));
        show.addProperty("content", c.p("content").trim());
        for (String f : new String[]{"proviceid", "cityid", "areaid"}) {
            show.addProperty(f, c.p(f));
        }
        show.add("catids", cats);
        show.addProperty("maincat", main);
        show.addProperty("issecret", "0");
        show.addProperty("adoptstatus", "0");
        show.addProperty("viewcount", "0");
        show.addProperty("create_date", Db.now());
        return show;
    }

    /** Fills a cat-life post ("1") or a broadcast ("2") of the caller's from the form. */
    private static JsonObject thing(Call c, JsonObject t, String type) {
        if ("1".equals(type)) {
            if (c.p("cover").isEmpty()) {
                throw new Refusal("请添加封面");
            }
            if (c.p("title").trim().isEmpty()) {
                throw new Refusal("请输入标题");
            }
            if (c.p("content").trim().isEmpty()) {
                throw new Refusal("请输入内容");
            }
            if (!c.p("goodsid").isEmpty() && c.db.find("goods", "id", c.p("goodsid")) == null) {
                throw new Refusal("该商品不存在");
            }
        } else if (c.p("content").trim().isEmpty()) {
            throw new Refusal("请输入广播内容");
        }
        if (!t.has("id")) {
            t.addProperty("id", Db.newId());
            t.addProperty("userid", Db.s(c.me(), "userid"));
            t.addProperty("catstorytype", type);
            t.addProperty("istop", "0");
            t.addProperty("viewcount", "0");
            t.addProperty("create_date", Db.now());
        }
        t.addProperty("title", c.p("title").trim());
        t.addProperty("content", c.p("content").trim());
        if ("1".equals(type)) {
            for (String f : new String[]{"proviceid", "cityid", "areaid"}) {
                t.addProperty(f, c.p(f));
            }
            t.addProperty("catstoryheadimg", c.p("cover"));
            t.addProperty("commodityid", c.p("goodsid"));
            t.add("catStoryPic", keys(c, "imgs", "image"));
        } else {
            t.addProperty("linkurl", c.p("url").trim());
            t.addProperty("picurl", c.p("img"));
        }
        return t;
    }

    private static JsonObject myThing(Db db, Call c, String type) {
        JsonObject t = db.find("catthings", "id", c.p("catthingsid"));
        if (t != null && !type.equals(Db.s(t, "catstorytype"))) {
            t = null;
        }
        return mine(c, t);
    }

    /** Fills goods from the sell form, checked in the form's order. */
    private static void goods(Call c, JsonObject g) {
        String money = "\\d+(\\.\\d{1,2})?";
        if (c.p("commodity").trim().isEmpty()) {
            throw new Refusal("请输入商品名称");
        }
        if (!c.p("price").matches(money)) {
            throw new Refusal("请输入正确的价格");
        }
        if (!c.p("freightv").matches(money)) {
            throw new Refusal("请输入正确的运费");
        }
        if (!c.p("inventory").matches("\\d+")) {
            throw new Refusal("请输入库存");
        }
        if (c.p("intro").trim().isEmpty()) {
            throw new Refusal("请描述商品");
        }
        JsonArray pics = new JsonArray();
        for (String key : c.list("imgs")) {
            if (!key.isEmpty()) {
                pics.add(key);
            }
        }
        if (pics.size() == 0) {
            throw new Refusal("请选择图片");
        }
        g.addProperty("commodity", c.p("commodity").trim());
        g.addProperty("type", c.p("type"));
        g.addProperty("price", String.format("%.2f", Double.parseDouble(c.p("price"))));
        g.addProperty("freightv", String.format("%.2f", Double.parseDouble(c.p("freightv"))));
        g.addProperty("inventory", "" + Integer.parseInt(c.p("inventory")));
        g.addProperty("intro", c.p("intro").trim());
        for (String f : new String[]{"proviceid", "cityid", "areaid"}) {
            g.addProperty(f, c.p(f));
        }
        g.add("imgs", pics);
        g.addProperty("image", pics.get(0).getAsString());
    }

    /** The non-empty storage keys sent under name, one {field: key} object each (the app sends absent slots empty). */
    private static JsonArray keys(Call c, String name, String... fields) {
        JsonArray out = new JsonArray();
        for (String key : c.list(name)) {
            if (!key.isEmpty()) {
                JsonObject o = new JsonObject();
                for (String f : fields) {
                    o.addProperty(f, key);
                }
                out.add(o);
            }
        }
        return out;
    }

    static JsonObject show(Db db, String id) {
        JsonObject show = id.isEmpty() ? null : db.find("shows", "id", id);
        if (show == null) {
            throw new Refusal("该内容已被删除");
        }
        return show;
    }

    /** The row, when it exists and is the caller's. */
    private static JsonObject mine(Call c, JsonObject row) {
        if (row == null) {
            throw new Refusal("该内容已被删除");
        }
        if (!Db.s(row, "userid").equals(Db.s(c.me(), "userid"))) {
            throw new Refusal("只能修改自己发布的内容");
        }
        return row;
    }

    private static boolean has(Db db, String table, String user, String field, String value) {
        for (JsonObject r : db.all(table, field, value)) {
            if (Db.s(r, "userid").equals(user)) {
                return true;
            }
        }
        return false;
    }

    /** Removes the rows whose field is value (and whose userid is user, unless user is null). */
    private static int remove(Db db, String table, String user, String field, String value) {
        int n = 0;
        for (JsonObject r : db.all(table, field, value)) {
            if (user == null || Db.s(r, "userid").equals(user)) {
                db.table(table).remove(r);
                n++;
            }
        }
        return n;
    }

    private static double num(JsonObject row, String field) {
        return Db.s(row, field).isEmpty() ? 0 : Double.parseDouble(Db.s(row, field));
    }

    /** A plain adoption form page: name, phone, two questions; the app's title bar button confirms it. */
    private static byte[] form(String title, String q1, String q2) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><form><p>姓名 <input name=\"name\"></p><p>手机号 <input name=\"phone\"></p><p>" + q1
                + "<br><textarea name=\"q1\"></textarea></p><p>" + q2 + "<br><textarea name=\"q2\"></textarea></p></form>"
                + "<p>填写完毕后点击右上角按钮。</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
