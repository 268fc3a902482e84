/*
 * Checks the order of each posting form's checks. Each test fills one required part at a time, and
 * submit() returns the toast raised by the next missing part, so a test fails whenever a check is
 * moved, added or dropped. The last test checks the chooser's main-cat rules in both its
 * several-cat ("0") and one-cat ("1") modes. The helpers used are imported from ShowPostingTest.
 */
package com.zalbezo.maoquan.show;

import static com.zalbezo.maoquan.TestServer.open;
import static com.zalbezo.maoquan.TestServer.started;
import static com.zalbezo.maoquan.TestServer.text;
import static com.zalbezo.maoquan.TestServer.type;
import static com.zalbezo.maoquan.show.ShowJobsTest.newCat;
import static com.zalbezo.maoquan.show.ShowPostingTest.crown;
import static com.zalbezo.maoquan.show.ShowPostingTest.goodsForm;
import static com.zalbezo.maoquan.show.ShowPostingTest.link;
import static com.zalbezo.maoquan.show.ShowPostingTest.pickCity;
import static com.zalbezo.maoquan.show.ShowPostingTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.activity.issue.AdoptWebActivity;
import com.zalbezo.maoquan.activity.issue.CatArticlesActivity;
import com.zalbezo.maoquan.activity.issue.PostLoveCatActivity;
import com.zalbezo.maoquan.activity.issue.SelectLoveCatActivity;
import com.zalbezo.maoquan.activity.issue.ShowCatActivity;
import com.zalbezo.maoquan.model.LoveCatModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** The posting forms' checks in their order, and the main-cat rule of the cat chooser. */
@RunWith(RobolectricTestRunner.class)
public class ShowRulesTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    /** Taps the form's main button and returns the toast it gives. */
    static String submit(Activity form) {
        // Toasts are cleared first, so a click that raises none returns null rather than an
        // earlier toast's text.
        ShadowToast.reset();
        form.findViewById(R.id.tv_right).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void J56_showFormChecksCatsThenCityThenMedia() {
        TestServer.newUser("pass1234");
        String cat = newCat("一号");
        // Opened with no media, so once the cat and city are set, the media check is the one left.
        ShowCatActivity form = open(ShowCatActivity.class, new Intent());
        assertEquals("请选择关联猫", submit(form));
        link(form, cat, "一号");
        assertEquals("a user with no city of his own chooses one", "请选择城市", submit(form));
        pickCity(form);
        assertEquals("请选择图片或视频", submit(form));
    }

    @Test
    public void J57_adoptionFormChecksInOrder() {
        TestServer.newUser("pass1234");
        String cat = newCat("二号");
        PostLoveCatActivity form = open(PostLoveCatActivity.class, new Intent());
        // The cat is linked before the first submit, so the first refusal seen is the city.
        link(form, cat, "二号");
        assertEquals("请选择城市", submit(form));
        pickCity(form);
        assertEquals("请填写领养信息", submit(form));
        form.findViewById(R.id.iv_is_adapot).performClick();
        // The adoption page's result is fed straight back as RESULT_OK without opening the page,
        // which is enough to pass the adoption-info check.
        shadowOf(form).receiveResult(started(form, AdoptWebActivity.class), Activity.RESULT_OK, null);
        assertEquals("请输入描述信息", submit(form));
        type(form, R.id.et_describe, "描述");
        assertEquals("请选择图片", submit(form));
    }

    @Test
    public void J62_goodsFormRefusesALeadingPointThenChecksInOrder() {
        TestServer.newUser("pass1234");
        CatArticlesActivity form = open(CatArticlesActivity.class, new Intent().putExtra("data", goodsForm("", false)));
        // A lone point is refused as the user types: a toast appears and the field is cleared.
        type(form, R.id.et_put_price, ".");
        assertEquals("请输入正确的价格", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.et_put_price));
        // A leading point is refused even with digits after it, as ".5" shows.
        type(form, R.id.et_put_fprice, ".5");
        assertEquals("请输入正确的运费", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.et_put_fprice));

        // The tables run in step: each submit must name the first empty field, which is then
        // filled. "0.5" shows that a price with a leading zero is accepted.
        String[] slips = {"请输入商品名称", "请输入价格", "请输入运费", "请输入库存"};
        int[] fields = {R.id.et_title, R.id.et_put_price, R.id.et_put_fprice, R.id.et_stock};
        String[] values = {"猫爬架", "0.5", "0", "1"};
        for (int i = 0; i < slips.length; i++) {
            assertEquals(slips[i], submit(form));
            type(form, fields[i], values[i]);
        }
        assertEquals("请选择城市", submit(form));
        pickCity(form);
        assertEquals("请描述商品", submit(form));
        type(form, R.id.et_describe, "实木");
        assertEquals("请选择图片", submit(form));
    }

    @Test
    public void J54_theMainCatStaysChosenUntilAnotherIsMain() {
        TestServer.newUser("pass1234");
        newCat("甲");
        newCat("乙");
        // "data" "0" opens the chooser in the mode where several cats may be chosen.
        SelectLoveCatActivity several = open(SelectLoveCatActivity.class, new Intent().putExtra("data", "0"));
        ListView cats = (ListView) several.findViewById(R.id.lv_my_cat);
        TestServer.await(() -> cats.getAdapter().getCount() == 3);
        crown(cats, 1);
        // Once a cat is main, neither a tap nor its crown can take it away; both give the same
        // toast.
        tap(cats, 1);
        assertEquals("请选择更换主猫", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        crown(cats, 1);
        assertEquals("请选择更换主猫", ShadowToast.getTextOfLatestToast());
        // Crowning another cat moves the main flag and also selects that cat, which frees the old
        // main cat to be unselected by a tap.
        crown(cats, 2);
        assertTrue(cat(cats, 2).isMain() && cat(cats, 2).isSel());
        assertFalse(cat(cats, 1).isMain());
        tap(cats, 1);
        assertFalse("a cat that is not main may be dropped", cat(cats, 1).isSel());

        SelectLoveCatActivity one = open(SelectLoveCatActivity.class, new Intent().putExtra("data", "1"));
        ListView single = (ListView) one.findViewById(R.id.lv_my_cat);
        TestServer.await(() -> single.getAdapter().getCount() == 3);
        // In one-cat mode, crowning row 2 unselects the cat tapped before, so only one cat stays
        // chosen.
        tap(single, 1);
        crown(single, 2);
        assertTrue(cat(single, 2).isMain() && cat(single, 2).isSel());
        assertFalse("one cat only", cat(single, 1).isSel());
    }

    static LoveCatModel cat(ListView list, int row) {
        // Reads the row's model, so the flags asserted above are the model's own and not what a
        // row view shows.
        return (LoveCatModel) list.getAdapter().getItem(row);
    }
}
