/*
 * End-to-end tests of the posting forms under Robolectric. Each test makes a user (or logs in),
 * opens a form activity with a hand-built Intent, and drives its views by clicks and typing.
 * Dialogs, picker results and child activities are answered by hand through ShadowDialog,
 * TestServer.pick, started and receiveResult. The test then reads back what was stored through
 * ProtocolBill calls (myShows, myLife, myGoods, getMycat) and checks the fields and that uploaded
 * files are served. The static helpers here are also imported by ShowRulesTest, so changing their
 * behaviour affects both classes.
 */
package com.zalbezo.maoquan.show;

import static com.zalbezo.maoquan.TestServer.awaitToast;
import static com.zalbezo.maoquan.TestServer.confirm;
import static com.zalbezo.maoquan.TestServer.inPopup;
import static com.zalbezo.maoquan.TestServer.open;
import static com.zalbezo.maoquan.TestServer.started;
import static com.zalbezo.maoquan.TestServer.text;
import static com.zalbezo.maoquan.TestServer.type;
import static com.zalbezo.maoquan.show.ShowJobsTest.detail;
import static com.zalbezo.maoquan.show.ShowJobsTest.info;
import static com.zalbezo.maoquan.show.ShowJobsTest.myShows;
import static com.zalbezo.maoquan.show.ShowJobsTest.newCat;
import static com.zalbezo.maoquan.show.ShowJobsTest.served;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.activity.cat.CatLifeTest;
import com.zalbezo.maoquan.activity.cat.CatThingsDetailActivity;
import com.zalbezo.maoquan.activity.home.HomeMActivity;
import com.zalbezo.maoquan.activity.issue.AdoptWebActivity;
import com.zalbezo.maoquan.activity.issue.CatArticlesActivity;
import com.zalbezo.maoquan.activity.issue.CatthingShareActivity;
import com.zalbezo.maoquan.activity.issue.PostLoveCatActivity;
import com.zalbezo.maoquan.activity.issue.RecordActivity;
import com.zalbezo.maoquan.activity.issue.SelectGoodActivity;
import com.zalbezo.maoquan.activity.issue.SelectLoveCatActivity;
import com.zalbezo.maoquan.activity.issue.SendBrodcastActivity;
import com.zalbezo.maoquan.activity.issue.ShowCatActivity;
import com.zalbezo.maoquan.activity.issue.WebViewWithProgress;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.CatTingsModel;
import com.zalbezo.maoquan.model.GoodsDetailModel;
import com.zalbezo.maoquan.model.LoveCatModel;
import com.zalbezo.maoquan.model.MyHomeSaleModel;
import com.zalbezo.maoquan.model.RecordModel;
import com.zalbezo.maoquan.model.ShowFieldModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** Posting (J54–J63), through the forms against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShowPostingTest {
    /**
     * JUnit applies this rule around every test method in the class.
     */
    @Rule
    public final TestRule settle = TestServer.settle();

    /** Pictures as the picker hands them to ShowCatActivity (MenuBar's request 188). */
    static Intent media(LocalMedia... items) {
        // The list is copied into an ArrayList so it goes in as a Serializable extra under the
        // "data" key.
        return new Intent().putExtra("data", new ArrayList<>(Arrays.asList(items)));
    }

    static LocalMedia picture() {
        // The constructor arguments are given here as the video case in J56 gives its own; only
        // the path and the mime type are relied on by the assertions.
        LocalMedia m = new LocalMedia(TestServer.image().getPath(), "image/jpeg", 1, 0, null);
        // Pictures get a cut path, pointing at the same file, where a crop would leave one; the
        // video in J56 is built without one.
        m.setCutPath(m.getPath());
        return m;
    }

    static void tap(ListView list, int row) {
        // The row view is built straight from the adapter rather than taken from the laid-out
        // list, so the item click listener runs with the row's position and id even if the list
        // was never laid out.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
    }

    /** Taps the crown (main cat) of a row on the cat chooser. */
    static void crown(ListView list, int row) {
        // A fresh row view is inflated with getView(row, null, list) and its crown clicked; it
        // works because the click is bound in getView for that row's model, even though the view
        // is never attached to the list.
        list.getAdapter().getView(row, null, list).findViewById(R.id.iv_gl).performClick();
    }

    /** The chosen cats, handed to the form as the cat chooser does. */
    static void link(Activity form, String catId, String name) {
        // One cat, flagged as main with an empty tag, in the shape the chooser hands back.
        LoveCatModel cat = new LoveCatModel();
        cat.setId(catId);
        cat.setName(name);
        cat.setMain(true);
        cat.setTag("");
        // The form listens for this action, and the cats reach it in a Serializable "data" list
        // instead of through the chooser screen.
        form.sendBroadcast(new Intent("com.zalbezo.maoquan.activity.issue.ShowCat").putExtra("data", new ArrayList<>(Arrays.asList(cat))));
        // Returns only once tv_cat_name shows the name, so callers can submit straight after
        // linking.
        TestServer.await(() -> name.equals(text(form, R.id.tv_cat_name)));
    }

    /** Takes the city the picker offers first. */
    static void pickCity(Activity form) {
        form.findViewById(R.id.ll_city).performClick();
        // Confirms the picker dialog without scrolling, which keeps whatever city it offers first;
        // the assertion only needs the city label to be filled.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        assertFalse(text(form, R.id.tv_city).isEmpty());
    }

    /** Adds a picture from the album in a form's picture grid slot. */
    static void addPicture(Activity form, int slot) {
        GridView grid = (GridView) form.findViewById(R.id.gv_add_img);
        // The slot count is read before adding, so the wait below can tell when the new picture
        // has landed; for example, a count of 1 must reach 2.
        int slots = grid.getAdapter().getCount();
        grid.getAdapter().getView(slot, null, grid).findViewById(R.id.iv_add_img).performClick();
        // In the photo dialog, ll_select is the album choice; TestServer.pick then answers the
        // resulting pick request with the test image.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_select).performClick();
        TestServer.pick(form, TestServer.image());
        TestServer.await(() -> grid.getAdapter().getCount() == slots + 1);
    }

    @SuppressWarnings("unchecked")
    public static List<CatTingsModel> myLife(String userId) {
        // Reads page 1 of the user's posts. The tests take element 0 as the post they just made,
        // which holds only while each test starts from a fresh user.
        return (List<CatTingsModel>) TestServer.call(cb -> ProtocolBill.getInstance().getMyLife(cb, null, 1, userId)).getResult();
    }

    @SuppressWarnings("unchecked")
    static List<MyHomeSaleModel> myGoods(String userId) {
        return (List<MyHomeSaleModel>) TestServer.call(cb -> ProtocolBill.getInstance().getUserGoodsList(cb, null, 1, userId)).getResult();
    }

    static void sell(String name) {
        // Lists goods directly through ProtocolBill, bypassing the form. J63 checks later that the
        // stored picture keeps the key "k/goods.jpg", as a URL ending in "/files/k/goods.jpg".
        TestServer.call(cb -> ProtocolBill.getInstance().releaseGoods(cb, null, name, "1", "9.90", "0", "3", "好玩", "310000", "310100",
                null, new String[]{"k/goods.jpg"}));
    }

    static HashMap<String, Object> goodsForm(String id, boolean edit) {
        // The "data" map CatArticlesActivity opens with: an empty id and isEdit false give the
        // "发布商品" (new goods) form, while a real id and true give the "编辑商品" (edit) form that loads
        // that listing.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("type", "1");
        map.put("isEdit", edit);
        return map;
    }

    @Test
    public void J54_chooseLinkedCats() {
        // The chooser list has one row more than the user has cats. Here 2 cats give 3 rows; in
        // J55 a user with none gets 1 row.
        TestServer.newUser("pass1234");
        newCat("阿白");
        newCat("阿黑");
        ShowCatActivity form = open(ShowCatActivity.class, media(picture()));
        form.findViewById(R.id.tv_cat_name).performClick();
        // The chooser is opened with the exact Intent the form started, so it sees whatever the
        // form put into it.
        SelectLoveCatActivity chooser = open(SelectLoveCatActivity.class, started(form, SelectLoveCatActivity.class));
        ListView cats = (ListView) chooser.findViewById(R.id.lv_my_cat);
        TestServer.await(() -> cats.getAdapter().getCount() == 3);
        // Submitting before any cat is chosen must be refused with a toast.
        chooser.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择关联猫", ShadowToast.getTextOfLatestToast());
        // One cat is chosen by a plain tap and the other by its crown, which also makes it main;
        // both must then appear, comma-joined, on the form.
        tap(cats, 1);
        crown(cats, 2);
        chooser.findViewById(R.id.tv_right).performClick();
        assertTrue(chooser.isFinishing());
        TestServer.await(() -> "阿白,阿黑".equals(text(form, R.id.tv_cat_name)));
    }

    @Test
    public void J55_addANewCatWhileChoosing() throws Exception {
        String me = TestServer.newUser("pass1234").getUserid();
        // "data" "1" opens the chooser in the one-cat mode (see ShowRulesTest J54); with no cats,
        // row 0 is the only row.
        SelectLoveCatActivity chooser = open(SelectLoveCatActivity.class, new Intent().putExtra("data", "1"));
        ListView cats = (ListView) chooser.findViewById(R.id.lv_my_cat);
        TestServer.await(() -> cats.getAdapter().getCount() == 1);
        tap(cats, 0);
        // Tapping that row opens the add-cat panel sl_sd inside the chooser.
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.sl_sd).getVisibility());
        chooser.findViewById(R.id.tv_right).performClick();
        // An empty name is the first thing refused.
        assertEquals("请输入猫名称", ShadowToast.getTextOfLatestToast());

        type(chooser, R.id.et_nickname, "小橘");
        chooser.findViewById(R.id.ll_yljl).performClick();
        // The medical-record entry must start RecordActivity with "type" "0" in its data map; the
        // activity itself is not run.
        assertEquals("0", ((HashMap<?, ?>) started(chooser, RecordActivity.class).getSerializableExtra("data")).get("type"));
        RecordModel record = new RecordModel();
        record.setDewormdate("2024-05-01");
        record.setRemarks("体内驱虫");
        // The record comes back the way RecordActivity returns it, a broadcast carrying a
        // "yljlData" list.
        chooser.sendBroadcast(new Intent("com.zalbezo.maoquan.activity.cat.ADDYLJLActivity")
                .putExtra("yljlData", new ArrayList<>(Arrays.asList(record))));
        chooser.findViewById(R.id.iv_change_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_select).performClick();
        TestServer.pick(chooser, TestServer.image());
        // Saving the new cat asks for confirmation before the chooser finishes.
        chooser.findViewById(R.id.tv_right).performClick();
        confirm("是否添加到您的猫列表？");
        TestServer.await(chooser::isFinishing);

        @SuppressWarnings("unchecked")
        List<LoveCatModel> mine = (List<LoveCatModel>) TestServer.call(cb -> ProtocolBill.getInstance().getMycat(cb, null, 1, me, "0")).getResult();
        assertEquals("小橘", mine.get(0).getName());
        assertTrue(served(mine.get(0).getImage()) > 0);
        @SuppressWarnings("unchecked")
        List<RecordModel> records = (List<RecordModel>) TestServer.call(cb -> ProtocolBill.getInstance().getRecord(cb, null, mine.get(0).getId(), 1)).getResult();
        assertEquals("体内驱虫", records.get(0).getRemarks());
    }

    @Test
    public void J56_postAShowWithPicturesThenAVideo() throws Exception {
        String me = TestServer.newUser("pass1234").getUserid();
        String cat = newCat("豆包");
        // Two pictures go in, so the stored show must list two.
        ShowCatActivity form = open(ShowCatActivity.class, media(picture(), picture()));
        // Before a cat is linked, submitting must stop at the linked-cat check.
        form.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择关联猫", ShadowToast.getTextOfLatestToast());
        link(form, cat, "豆包");
        pickCity(form);
        type(form, R.id.et_describe, "第一次晒猫");
        form.findViewById(R.id.tv_right).performClick();
        // The first show opens a points popup rather than a toast, and the form only finishes once
        // the popup is closed.
        TestServer.await(() -> shadowOf(form.getApplication()).getLatestPopupWindow() != null);
        assertEquals("first show earns points", "20", ((TextView) inPopup(R.id.tv_score_s)).getText().toString());
        inPopup(R.id.iv_close).performClick();
        assertTrue(form.isFinishing());
        ShowFieldModel first = myShows(me).get(0);
        // info() returns the show's full record, where each picture is its own entry.
        assertEquals(2, info(first.getId()).getShowFieldPic().size());
        assertTrue(served(first.getImage()) > 0);

        File video = File.createTempFile("clip", ".mp4");
        // A few bytes are enough for the upload; nothing reads the file's content back.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The fifth argument is the thumbnail path, which later becomes the show's thumb.
        LocalMedia clip = new LocalMedia(video.getPath(), "video/mp4", 2, 3000, TestServer.image().getPath()); // no cut path: videos are not cropped
        ShowCatActivity second = open(ShowCatActivity.class, media(clip));
        // The second form is submitted without pickCity and must still succeed.
        link(second, cat, "豆包");
        second.findViewById(R.id.tv_right).performClick();
        // A later show gets a plain success toast instead of the points popup.
        awaitToast("发布成功");
        assertTrue(second.isFinishing());
        ShowFieldModel shown = myShows(me).get(0);
        // For a video, the image field holds the clip itself, while the thumb holds the frame.
        assertTrue(shown.getImage().endsWith(".mp4"));
        assertTrue("the video's frame", served(shown.getThumb()) > 0);
        // The detail screen must show its video-play control for such a show.
        assertEquals(View.VISIBLE, detail(shown.getId()).findViewById(R.id.video_play).getVisibility());
    }

    @Test
    public void J57_offerACatForAdoption() {
        String me = TestServer.newUser("pass1234").getUserid();
        String cat = newCat("球球");
        PostLoveCatActivity form = open(PostLoveCatActivity.class, new Intent());
        // The adoption form also checks the linked cat first.
        form.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择关联猫", ShadowToast.getTextOfLatestToast());
        link(form, cat, "球球");
        pickCity(form);
        addPicture(form, 0);
        // The adoption-info button starts AdoptWebActivity, whose Intent is kept so its result can
        // be routed back.
        form.findViewById(R.id.iv_is_adapot).performClick();
        Intent request = started(form, AdoptWebActivity.class);
        AdoptWebActivity page = open(AdoptWebActivity.class, request);
        // The page's web view has to have loaded a URL before its submit button is used.
        TestServer.await(() -> shadowOf(((WebViewWithProgress) page.findViewById(R.id.ad_webview))
                .getWebView()).getLastLoadedUrl() != null);
        page.findViewById(R.id.tv_right).performClick();
        // Confirming the notice sets RESULT_OK on the page, and the test hands that result to the
        // form itself, because Robolectric does not route it across activities.
        confirm("申请将交由第三方公益领养组织审核，请确保表格内的 所有问题 都已填写完毕，否则申请会被驳回。");
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, null);
        type(form, R.id.et_title, "球球找家");
        type(form, R.id.et_describe, "亲人，已绝育");
        form.findViewById(R.id.tv_right).performClick();
        awaitToast("已提交，请等待审核。");
        assertTrue(form.isFinishing());
        ShowFieldModel show = myShows(me).get(0);
        // The stored show is flagged "1" as an adoption post, and its description is kept as the
        // content.
        assertEquals("1", show.getIsadopt());
        assertEquals("亲人，已绝育", info(show.getId()).getContent());
    }

    @Test
    public void J58_postCatLifeWithLinkedGoods() throws Exception {
        // A fixed seeded account is used because the share entry asserted visible below is checked
        // on it, while new users are not tested for it.
        String me = TestServer.logIn("13800000000", "official2024").getUserid();
        HomeMActivity home = open(HomeMActivity.class);
        // ll_menu3 opens the posting menu dialog, and ll_cat_share in it leads to
        // CatthingShareActivity.
        home.findViewById(R.id.ll_menu3).performClick();
        View share = ShadowDialog.getLatestDialog().findViewById(R.id.ll_cat_share);
        assertEquals("the official account may share", View.VISIBLE, share.getVisibility());
        share.performClick();
        CatthingShareActivity form = open(CatthingShareActivity.class, started(home, CatthingShareActivity.class));
        assertEquals("and link its goods", View.VISIBLE, form.findViewById(R.id.ll_good).getVisibility());
        form.findViewById(R.id.tv_right).performClick();
        // Without a cover the form refuses first; rl_add_title_bg takes the cover through the same
        // album dialog.
        assertEquals("请添加封面", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rl_add_title_bg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_select).performClick();
        TestServer.pick(form, TestServer.image());
        type(form, R.id.et_title, "J58 布丁的一天");
        type(form, R.id.et_describe, "吃饭睡觉玩猫薄荷");
        addPicture(form, 0);

        form.findViewById(R.id.ll_good).performClick();
        Intent request = started(form, SelectGoodActivity.class);
        SelectGoodActivity goods = open(SelectGoodActivity.class, request);
        RecyclerView rows = (RecyclerView) goods.findViewById(R.id.rv_common);
        // RecyclerView rows exist only after the list loads and lays out, so the test waits for a
        // first child.
        TestServer.await(() -> rows.getChildCount() > 0);
        // Clicking a row finishes SelectGoodActivity with a result Intent, which is passed back to
        // the form by hand.
        rows.getChildAt(0).performClick();
        assertTrue(goods.isFinishing());
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(goods).getResultIntent());
        String linked = text(form, R.id.tv_good);
        assertFalse(linked.isEmpty());

        form.findViewById(R.id.tv_right).performClick();
        awaitToast("发布成功");
        assertTrue(form.isFinishing());
        CatTingsModel post = myLife(me).get(0);
        assertEquals("J58 布丁的一天", post.getTitle());
        // The goods name shown on the form must be stored as the post's commodity and shown again
        // on the detail screen.
        assertEquals(linked, post.getCommodity());
        assertEquals(1, post.getCatStoryPic().size());
        assertTrue(served(post.getCatstoryheadimg()) > 0);
        CatThingsDetailActivity detail = open(CatThingsDetailActivity.class, CatLifeTest.post(post.getId()));
        TestServer.await(() -> linked.equals(text(detail, R.id.tv_goods_title)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_good).getVisibility());
    }

    @Test
    public void J59_editACatLifePostKeepingItsPictures() {
        String me = TestServer.newUser("pass1234").getUserid();
        // Post created directly with one picture key, a cover key and goods id "g1", so the edit
        // can be checked against known keys.
        TestServer.call(cb -> ProtocolBill.getInstance().releaseCatthings(cb, null, "初稿", "内容", "310000", "310100", null,
                new String[]{"k/p1.jpg"}, "k/cover.jpg", "g1"));
        CatTingsModel before = myLife(me).get(0);
        // Passing the post as "data" opens the form in edit mode, with its fields filled from the
        // post.
        CatthingShareActivity form = open(CatthingShareActivity.class, new Intent().putExtra("data", before));
        assertEquals("初稿", text(form, R.id.et_title));
        type(form, R.id.et_title, "改过的标题");
        pickCity(form);
        // Slot 0 already holds the existing picture, so the new one goes into slot 1, giving 2
        // pictures after saving.
        addPicture(form, 1);
        form.findViewById(R.id.tv_right).performClick();
        awaitToast("修改成功");
        assertTrue(form.isFinishing());
        CatTingsModel after = myLife(me).get(0);
        assertEquals("改过的标题", after.getTitle());
        // Editing must keep the old cover and first picture keys rather than upload them again,
        // and must keep the goods link.
        assertEquals(before.getCatstoryheadimg(), after.getCatstoryheadimg());
        assertEquals(before.getCatStoryPic().get(0).getImage(), after.getCatStoryPic().get(0).getImage());
        assertEquals(2, after.getCatStoryPic().size());
        assertEquals("the linked goods stay linked", "g1", after.getCommodityid());
    }

    @Test
    public void J60_postABroadcastWithLinkAndPhoto() throws Exception {
        String me = TestServer.newUser("pass1234").getUserid();
        SendBrodcastActivity form = open(SendBrodcastActivity.class, new Intent());
        form.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入广播内容", ShadowToast.getTextOfLatestToast());
        // The link dialog refuses an empty title before anything else.
        form.findViewById(R.id.iv_add_link).performClick();
        android.app.Dialog link = ShadowDialog.getLatestDialog();
        link.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入链接标题", ShadowToast.getTextOfLatestToast());
        ((EditText) link.findViewById(R.id.et_title)).setText("领养日报名");
        ((EditText) link.findViewById(R.id.et_url)).setText("https://example.com/adopt-day");
        link.findViewById(R.id.tv_confirm).performClick();
        assertEquals("领养日报名", text(form, R.id.tv_link_title));
        form.findViewById(R.id.iv_add_photo).performClick();
        TestServer.pick(form, TestServer.image());
        type(form, R.id.et_content, "周末领养日，欢迎来");
        // Success here sets RESULT_OK for the caller; finishing is not asserted.
        form.findViewById(R.id.tv_right).performClick();
        awaitToast("发布成功");
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Broadcasts are read back through the same list as cat-life posts, where type "2" marks a
        // broadcast.
        CatTingsModel post = myLife(me).get(0);
        assertEquals("2", post.getType());
        assertEquals("https://example.com/adopt-day", post.getLinkurl());
        assertTrue(served(post.getPicurl()) > 0);
    }

    @Test
    public void J61_editABroadcast() {
        String me = TestServer.newUser("pass1234").getUserid();
        // Broadcast created directly with a link and the photo key "k/b.jpg".
        TestServer.call(cb -> ProtocolBill.getInstance().releaseBroadcast(cb, null, "活动", "原内容", "https://example.com/a", "k/b.jpg"));
        CatTingsModel before = myLife(me).get(0);
        SendBrodcastActivity form = open(SendBrodcastActivity.class, new Intent().putExtra("data", before));
        // In edit mode, the form shows the stored link title.
        assertEquals("活动", text(form, R.id.tv_link_title));
        type(form, R.id.et_content, "改后的内容");
        form.findViewById(R.id.tv_right).performClick();
        awaitToast("修改成功");
        assertTrue(form.isFinishing());
        CatTingsModel after = myLife(me).get(0);
        assertEquals("改后的内容", after.getContent());
        // Only the content is changed, so the photo key and link URL must come back unchanged.
        assertEquals("the photo keeps its key", before.getPicurl(), after.getPicurl());
        assertEquals("https://example.com/a", after.getLinkurl());
    }

    @Test
    public void J62_sellGoods() throws Exception {
        String me = TestServer.newUser("pass1234").getUserid();
        CatArticlesActivity form = open(CatArticlesActivity.class, new Intent().putExtra("data", goodsForm("", false)));
        assertEquals("发布商品", text(form, R.id.tv_title));
        form.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_title, "手织猫窝");
        // A price typed as "12.5" is stored with two decimals, so it reads back as "12.50".
        type(form, R.id.et_put_price, "12.5");
        type(form, R.id.et_put_fprice, "6");
        type(form, R.id.et_stock, "4");
        type(form, R.id.et_describe, "羊毛手织");
        pickCity(form);
        addPicture(form, 0);
        form.findViewById(R.id.tv_right).performClick();
        awaitToast("发布成功");
        assertTrue(form.isFinishing());
        MyHomeSaleModel goods = myGoods(me).get(0);
        assertEquals("手织猫窝", goods.getCommodity());
        assertEquals("12.50", goods.getPrice());
        assertTrue(served(goods.getImage()) > 0);
    }

    @Test
    public void J63_editMyGoods() {
        String me = TestServer.newUser("pass1234").getUserid();
        sell("旧猫砂盆");
        String id = myGoods(me).get(0).getId();
        CatArticlesActivity form = open(CatArticlesActivity.class, new Intent().putExtra("data", goodsForm(id, true)));
        assertEquals("编辑商品", text(form, R.id.tv_title));
        // In edit mode the listing is loaded after the form opens, so the test waits for the title
        // to appear before typing.
        TestServer.await(() -> "旧猫砂盆".equals(text(form, R.id.et_title)));
        // "15" is saved as "15.00", and the picture that was not touched keeps its key.
        type(form, R.id.et_put_price, "15");
        form.findViewById(R.id.tv_right).performClick();
        awaitToast("保存成功");
        assertTrue(form.isFinishing());
        GoodsDetailModel goods = (GoodsDetailModel) TestServer.call(cb -> ProtocolBill.getInstance().getGoodsDetail(cb, null, id)).getResult();
        assertEquals("15.00", goods.getPrice());
        assertTrue("the picture keeps its key", goods.getCommoditypiclist().get(0).getImage().endsWith("/files/k/goods.jpg"));
    }
}
