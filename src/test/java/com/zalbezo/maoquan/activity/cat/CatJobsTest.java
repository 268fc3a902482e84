/*
 * Robolectric tests that drive the cat screens end to end: a cat's home page, following and
 * unfollowing, changing a background, adding, editing and deleting cats and their medical records,
 * the list of followed cats, and picking a cat. Each test opens screens through TestServer helpers
 * and clicks their views. It then checks what the screen shows, and checks the server state
 * through direct ProtocolBill calls wrapped in myCats, detail, records and smoked. Tests that
 * change data mostly start from a new user made by newUser or newUserWithCat, while read-only
 * tests log in as the seeded account. A screen that another screen starts is rebuilt with next,
 * which round-trips the intent's data through a Parcel.
 */
package com.zalbezo.maoquan.activity.cat;

import static com.zalbezo.maoquan.TestServer.confirm;
import static com.zalbezo.maoquan.TestServer.open;
import static com.zalbezo.maoquan.TestServer.row;
import static com.zalbezo.maoquan.TestServer.rows;
import static com.zalbezo.maoquan.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Parcel;
import android.os.StrictMode;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.activity.home.CatHomeActivity;
import com.zalbezo.maoquan.activity.issue.AddCatActivity;
import com.zalbezo.maoquan.activity.issue.AddRecordActivity;
import com.zalbezo.maoquan.activity.issue.RecordActivity;
import com.zalbezo.maoquan.activity.issue.SelectCatActivity;
import com.zalbezo.maoquan.activity.user.CatEditAcitivty;
import com.zalbezo.maoquan.activity.user.LookCatDetailActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.CatDetailModel;
import com.zalbezo.maoquan.model.LoveCatModel;
import com.zalbezo.maoquan.model.RecordModel;
import com.zenmelia.teamlibrary.net.BaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** Cats (J36–J46): a cat's page, follows, add / edit / delete, medical records, followed cats, picking a cat. */
@RunWith(RobolectricTestRunner.class)
public class CatJobsTest {
    /**
     * The rule from TestServer.settle() wraps every test in this class.
     */
    @Rule
    public final TestRule settle = TestServer.settle();

    /**
     * Returns only after the header shows a cat name, so callers can read the header fields at
     * once.
     */
    static CatHomeActivity catHome(String catId) {
        CatHomeActivity act = open(CatHomeActivity.class, catId);
        // Both policies are reset to LAX after open returns, so the test's later work on this
        // thread runs under the relaxed policies.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX); // CatHomeActivity's penaltyDeath
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        // Row index -1 is how these tests reach the header view that holds the cat's name, kind,
        // intro and follow label.
        TextView name = (TextView) row(act, -1).findViewById(R.id.tv_cat_name);
        TestServer.await(() -> name.getText().length() > 0);
        return act;
    }

    @SuppressWarnings("unchecked")
    static List<LoveCatModel> myCats(String userId) {
        // Only page 1 of the user's cats is fetched, and the cast relies on getResult holding
        // LoveCatModel items.
        return (List<LoveCatModel>) TestServer.call(cb -> ProtocolBill.getInstance().getMycat(cb, null, 1, userId, "0")).getResult();
    }

    static BaseModel detail(String catId) {
        // The whole BaseModel is returned rather than its result, so J41 can read getMsg for a cat
        // that no longer exists.
        return TestServer.call(cb -> ProtocolBill.getInstance().getCatDetail(cb, null, catId));
    }

    @SuppressWarnings("unchecked")
    static List<RecordModel> records(String catId) {
        // Only page 1 of the cat's records is read, which is enough for the single records these
        // tests add.
        return (List<RecordModel>) TestServer.call(cb -> ProtocolBill.getInstance().getRecord(cb, null, catId, 1)).getResult();
    }

    /** A new user with one cat of their own: {user id, cat id}. */
    static String[] newUserWithCat(String name) {
        // The calls below act as this new user, as shown by the added cat then being found among
        // myCats(me).
        String me = TestServer.newUser("catowner").getUserid();
        // The cat is created straight through ProtocolBill instead of through AddCatActivity, and
        // only the name varies between callers.
        TestServer.call(cb -> ProtocolBill.getInstance().addNewCatNodia(cb, null, null, name, "2", "1", "t1", "2022-02-02", "", "", "", "", "", "", "", "0", null, null));
        // get(0) is the new cat because a fresh user owns exactly this one.
        return new String[]{me, myCats(me).get(0).getId()};
    }

    /** The activity the screen started next, built from a copy of that intent's data, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // The assertion fails the test early if the screen started anything other than the
        // expected class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Writing and then reading the "data" extra gives the new screen a deserialized object
        // rather than the starting screen's instance.
        Parcel parcel = Parcel.obtain();
        parcel.writeSerializable(intent.getSerializableExtra("data"));
        // Rewinding to position 0 is needed, because otherwise the read would start after the
        // bytes just written.
        parcel.setDataPosition(0);
        return open(screen, parcel.readSerializable());
    }

    static void pickDate(Activity act, int clickId) {
        act.findViewById(clickId).performClick();
        ShadowDatePickerDialog date = shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog());
        // The listener is called directly with year 2024, month 4, day 9. Android months count
        // from zero, so this is 9 May, and J39 expects "2024-05-09".
        date.getOnDateSetListenerCallback().onDateSet(null, 2024, 4, 9);
    }

    static boolean broadcast(String action) {
        // True if any broadcast recorded for the application has this action, with no check on
        // order or count.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    @Test
    public void J36_viewACatsHomePage() {
        // Logs in as the seeded owner of c1, whose header shows 编辑 instead of a follow label.
        TestServer.logIn("13800000001", "cat123456");
        CatHomeActivity mine = catHome("c1");
        View head = row(mine, -1);
        assertEquals("年糕", text(head, R.id.tv_cat_name));
        assertEquals("英国短毛猫", text(head, R.id.tv_cat_kind));
        assertEquals("爱睡觉的蓝猫", text(head, R.id.tv_intro));
        assertEquals("the owner may edit", "编辑", text(head, R.id.iv_fba_attetion));
        // The day count and the rows are checked only after the list has loaded rows.
        TestServer.await(() -> !rows(mine).isEmpty());
        // Any number of days matches, for example 已记录12天.
        assertTrue(text(head, R.id.tv_days).matches("已记录\\d+天"));
        assertTrue(rows(mine).size() >= 2);
        assertEquals("年糕晒太阳，眯成一条线", text(row(mine, 0), R.id.tv_msg));

        // The same user views c4, which they follow, so the label shows 已吸.
        CatHomeActivity other = catHome("c4");
        assertEquals("拿铁", text(row(other, -1), R.id.tv_cat_name));
        assertEquals("a followed cat", "已吸", text(row(other, -1), R.id.iv_fba_attetion));
    }

    @Test
    public void J37_followAndUnfollowACat() {
        // A fresh user follows nothing, so c3 starts as 吸.
        String me = TestServer.newUser("follow12").getUserid();
        CatHomeActivity act = catHome("c3");
        TextView label = (TextView) row(act, -1).findViewById(R.id.iv_fba_attetion);
        assertEquals("吸", label.getText().toString());
        label.performClick();
        TestServer.awaitToast("吸猫成功");
        assertEquals("已吸", label.getText().toString());
        // An empty keyword lists every followed cat.
        assertEquals("c3", smoked(me, "").get(0).getId());

        label.performClick();
        // Unfollowing goes through a confirmation dialog, while following does not.
        confirm("确定戒猫？");
        TestServer.awaitToast("戒猫成功");
        assertEquals("吸", label.getText().toString());
        assertTrue(smoked(me, "").isEmpty());

        // Following again gives SmokeCatActivity one row to delete, so deletion from that list can
        // be tested.
        label.performClick();
        TestServer.await(() -> "已吸".equals(label.getText().toString()));
        SmokeCatActivity own = open(SmokeCatActivity.class, me);
        TestServer.await(() -> rows(own).size() == 1 && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // both first-page loads back
        // After the menu delete, both the screen's rows and the server list must be empty.
        row(own, 0).findViewById(R.id.menu_del).performClick();
        TestServer.awaitToast("删除成功");
        assertTrue(rows(own).isEmpty());
        assertTrue(smoked(me, "").isEmpty());
    }

    @Test
    public void J38_changeMyCatsBackground() {
        String cat = newUserWithCat("团子")[1];
        CatHomeActivity act = catHome(cat);
        // Tapping the background opens a dialog, and ll_select in it leads to the image pick.
        row(act, -1).findViewById(R.id.iv_bg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_select).performClick();
        TestServer.pick(act, TestServer.image());
        TestServer.awaitToast("修改成功");
        String bg = ((CatDetailModel) detail(cat).getResult()).getBgpicture();
        // bg is passed as the failure message, so a failure shows the stored path, and only the
        // upload folder part is checked.
        assertTrue(bg, bg.contains("/files/imgdata/"));
    }

    @Test
    public void J39_addACatWithMedicalRecords() {
        String me = TestServer.newUser("addcat12").getUserid();
        // A fresh user adds a cat, so myCats(me).get(0) below is the cat added here.
        AddCatActivity add = open(AddCatActivity.class);
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the breeds are in
        // Saving before a name is entered only shows a toast and starts no request.
        add.findViewById(R.id.tv_right).performClick();
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.ll_yljl).performClick();
        RecordActivity records = next(add, RecordActivity.class);
        records.findViewById(R.id.tv_right).performClick();
        // RecordActivity starts the add screen for a result, and the intent is kept so the result
        // can be fed back at the receiveResult call.
        Intent adding = shadowOf(records).getNextStartedActivityForResult().intent;
        // The add screen is opened with the intent's "data" extra as it is, without the Parcel
        // copy that next makes.
        AddRecordActivity record = open(AddRecordActivity.class, adding.getSerializableExtra("data"));
        pickDate(record, R.id.ll_date);
        ((EditText) record.findViewById(R.id.et_mark)).setText("打疫苗");
        record.findViewById(R.id.tv_right).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The add screen's result intent goes back to the records screen as RESULT_OK, which is
        // how the new record reaches the list that the cat form keeps.
        shadowOf(records).receiveResult(adding, Activity.RESULT_OK, shadowOf(record).getResultIntent());
        TestServer.await(() -> true);

        ((EditText) add.findViewById(R.id.et_nickname)).setText("小满");
        add.findViewById(R.id.ll_edit_kind).performClick();
        AlertDialog kinds = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second breed in the dialog, which the wait below expects to read 布偶猫.
        shadowOf(kinds).clickOnItem(1);
        kinds.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> "布偶猫".equals(text(add.getWindow().getDecorView(), R.id.tv_cat_kind)));
        add.findViewById(R.id.tv_right).performClick();
        // Waits for the screen to finish before checking the toast, because saving the cat needs a
        // server reply.
        TestServer.await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(broadcast("com.zalbezo.maoquan.activity.cat.AddNewCat"));

        LoveCatModel cat = myCats(me).get(0);
        assertEquals("小满", cat.getName());
        assertEquals("布偶猫", cat.getPzname());
        List<RecordModel> kept = records(cat.getId());
        // The record added before the cat existed is stored under the new cat. Its date comes from
        // pickDate(2024, 4, 9), stored as 2024-05-09.
        assertEquals("2024-05-09", kept.get(0).getDewormdate());
        assertEquals("打疫苗", kept.get(0).getRemarks());
    }

    @Test
    public void J40_editMyCat() {
        String cat = newUserWithCat("团子")[1];
        CatHomeActivity home = catHome(cat);
        // On the owner's own cat this label reads 编辑, so tapping it starts CatEditAcitivty.
        row(home, -1).findViewById(R.id.iv_fba_attetion).performClick();
        CatEditAcitivty edit = next(home, CatEditAcitivty.class);
        EditText name = (EditText) edit.findViewById(R.id.et_nickname);
        TestServer.await(() -> "团子".equals(name.getText().toString()));
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // then the breeds
        // An empty name is refused with the same toast as on the add screen.
        name.setText("");
        edit.findViewById(R.id.tv_right).performClick();
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());

        name.setText("大团子");
        ((EditText) edit.findViewById(R.id.et_introduce)).setText("长大了");
        edit.findViewById(R.id.ll_edit_kind).performClick(); // a tap, then 取消
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        edit.findViewById(R.id.ll_edit_kind).performClick(); // 确定 keeps the checked kind
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        edit.findViewById(R.id.tv_right).performClick();
        TestServer.await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(broadcast("com.zalbezo.maoquan.activity.cat.UpdateCat"));
        CatDetailModel saved = (CatDetailModel) detail(cat).getResult();
        assertEquals("大团子", saved.getName());
        assertEquals("长大了", saved.getIntro());
        // The saved breed stays 英国短毛猫, so the item checked before 取消 did not stick.
        assertEquals("英国短毛猫", saved.getTypename());
        // The home screen that started the edit shows the new name without being reopened.
        TestServer.await(() -> "大团子".equals(text(row(home, -1), R.id.tv_cat_name)));
    }

    @Test
    public void J41_deleteMyCat() {
        String[] owner = newUserWithCat("团子");
        String me = owner[0], cat = owner[1];
        // The edit screen is opened directly with the cat id string as its data, instead of
        // through next.
        CatEditAcitivty edit = open(CatEditAcitivty.class, cat);
        EditText name = (EditText) edit.findViewById(R.id.et_nickname);
        TestServer.await(() -> "团子".equals(name.getText().toString()));
        edit.findViewById(R.id.tv_delete).performClick();
        confirm("是否确认删除该猫？");
        TestServer.await(edit::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(broadcast("com.zalbezo.maoquan.activity.user.DeleteMyCat"));
        assertTrue(myCats(me).isEmpty());
        // After deletion the detail call fails with this message instead of returning the cat.
        assertEquals("该猫不存在", detail(cat).getMsg());
    }

    @Test
    public void J42_J43_addAndDeleteARecordOfMyCat() {
        String cat = newUserWithCat("团子")[1];
        // RecordActivity takes a HashMap; with a catId present, records are saved to the server as
        // they are added.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "3");
        map.put("catId", cat);
        RecordActivity records = open(RecordActivity.class, map);
        // A new cat has no records, so the list reports 暂无数据.
        TestServer.awaitToast("暂无数据");
        records.findViewById(R.id.tv_right).performClick();
        Intent adding = shadowOf(records).getNextStartedActivityForResult().intent;
        AddRecordActivity add = open(AddRecordActivity.class, adding.getSerializableExtra("data"));
        // Saving without a date is refused before any request.
        add.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        pickDate(add, R.id.ll_date);
        ((EditText) add.findViewById(R.id.et_mark)).setText("驱虫");
        add.findViewById(R.id.tv_right).performClick();
        TestServer.await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // With a cat id, the record is already on the server when the add screen finishes, before
        // the list screen gets the result.
        assertEquals("驱虫", records(cat).get(0).getRemarks());

        shadowOf(records).receiveResult(adding, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.lv_record)).getRefreshableView();
        // The list counts as filled only when it holds more items than its header and footer
        // views.
        TestServer.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Forces the ListView to lay out its children, so getChildAt returns a row.
        shadowOf(list).populateItems();
        // The first child after the headers is the first record row.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_delete).performClick();
        TestServer.awaitToast("删除成功");
        assertTrue(records(cat).isEmpty());
    }

    @SuppressWarnings("unchecked")
    static List<LoveCatModel> smoked(String userId, String keyword) {
        // An empty keyword returns all of the user's followed cats, and only page 1 is read.
        return (List<LoveCatModel>) TestServer.call(cb -> ProtocolBill.getInstance().getMySmokeCat(cb, null, 1, userId, keyword)).getResult();
    }

    @Test
    public void J44_catsAUserFollowsWithSearch() {
        TestServer.logIn("13800000001", "cat123456");
        // Opened with user id 10002 while logged in as the seeded account, whose own list is
        // opened next with 10001.
        SmokeCatActivity act = open(SmokeCatActivity.class, "10002");
        TestServer.await(() -> !rows(act).isEmpty());
        assertEquals("年糕", ((LoveCatModel) rows(act).get(0)).getName());
        assertEquals("only the owner deletes", View.GONE, row(act, 0).findViewById(R.id.menu_del).getVisibility());

        SmokeCatActivity own = open(SmokeCatActivity.class, "10001");
        TestServer.await(() -> rows(own).size() >= 2);
        EditText search = (EditText) own.findViewById(R.id.et_search);
        search.setText("拿铁");
        // The search runs on the IME search action, not on the text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.await(() -> rows(own).size() == 1);
        assertEquals("c4", ((LoveCatModel) rows(own).get(0)).getId());
        // Tapping a row only starts CatHomeActivity, with the cat id as a plain "data" extra, and
        // the test does not open it.
        row(own, 0).findViewById(R.id.ll_smoke_cat).performClick();
        Intent home = shadowOf(own).getNextStartedActivity();
        assertEquals(CatHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("c4", home.getSerializableExtra("data"));
    }

    @Test
    public void J45_aCatsExtraDetails() {
        TestServer.logIn("13800000001", "cat123456");
        // The CatDetailModel from the server is itself the screen's data.
        Serializable c1 = (Serializable) detail("c1").getResult();
        LookCatDetailActivity mine = open(LookCatDetailActivity.class, c1);
        assertEquals("CFA", text(mine.getWindow().getDecorView(), R.id.tv_certificate));
        assertEquals("CFA-2019-0520", text(mine.getWindow().getDecorView(), R.id.tv_certificate_number));
        assertEquals("蓝胖", text(mine.getWindow().getDecorView(), R.id.tv_father));
        assertEquals("灰灰", text(mine.getWindow().getDecorView(), R.id.tv_mother));
        mine.findViewById(R.id.ll_qcjl).performClick();
        RecordActivity records = next(mine, RecordActivity.class);
        // An empty tv_right means the records screen offers no add action.
        assertEquals("read-only: no 新增", "", text(records.getWindow().getDecorView(), R.id.tv_right));

        LookCatDetailActivity others = open(LookCatDetailActivity.class, (Serializable) detail("c3").getResult());
        // For c3, which this user does not own, the medical record entry is hidden.
        assertEquals(View.GONE, others.findViewById(R.id.ll_qcjl).getVisibility());
    }

    @Test
    public void J46_pickOneOfMyCats() {
        TestServer.logIn("13800000001", "cat123456");
        SelectCatActivity act = open(SelectCatActivity.class);
        ListView list = ((PullToRefreshListView) act.findViewById(R.id.lv_my_cat)).getRefreshableView();
        // Waits for at least two items past the headers, since the second cat is clicked.
        TestServer.await(() -> list.getAdapter().getCount() >= list.getHeaderViewsCount() + 2);
        act.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择猫", ShadowToast.getTextOfLatestToast());

        // The second cat sits one past the headers: with one header, at is 2.
        int at = list.getHeaderViewsCount() + 1;
        list.performItemClick(null, at, list.getAdapter().getItemId(at));
        act.findViewById(R.id.tv_right).performClick();
        // The screen finishes at once with no wait, because picking a cat sends no request and
        // only broadcasts the choice.
        assertTrue(act.isFinishing());
        Intent picked = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.zalbezo.maoquan.activity.cat.SelectCat".equals(i.getAction())).findFirst().get();
        // The broadcast carries the chosen LoveCatModel itself in "data".
        assertEquals("汤圆", ((LoveCatModel) picked.getSerializableExtra("data")).getName());
    }

    @Test
    public void recordsWithoutACatIdStayOnTheScreenAndAreHandedOn() {
        TestServer.logIn("13800000001", "cat123456");
        HashMap<String, Object> map = new HashMap<>();
        // With no catId in the map, added records are kept by the screen and not sent to the
        // server.
        map.put("type", "0");
        RecordActivity records = open(RecordActivity.class, map);
        records.findViewById(R.id.tv_right).performClick();
        Intent adding = shadowOf(records).getNextStartedActivityForResult().intent;
        AddRecordActivity add = open(AddRecordActivity.class, adding.getSerializableExtra("data"));
        pickDate(add, R.id.ll_date);
        add.findViewById(R.id.tv_right).performClick();
        assertEquals("no request without a cat", "添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        shadowOf(records).receiveResult(adding, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // The last recorded broadcast is the one the records screen sent after getting the result.
        Intent kept = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals("com.zalbezo.maoquan.activity.cat.ADDYLJLActivity", kept.getAction());
        // yljlData holds the records kept so far, here the single one just added.
        assertEquals(1, ((List<?>) kept.getSerializableExtra("yljlData")).size());

        ListView list = ((PullToRefreshListView) records.findViewById(R.id.lv_record)).getRefreshableView();
        // Forces the rows to be laid out so the delete icon of the first record can be clicked.
        shadowOf(list).populateItems();
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_delete).performClick();
        // The toast is checked with no wait, since removing a kept record needs no request.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        kept = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        // Deleting sends the list again, now empty.
        assertTrue(((List<?>) kept.getSerializableExtra("yljlData")).isEmpty());

        // Asking the server directly to add a record to c3, a cat this user does not own, is
        // refused.
        BaseModel refused = TestServer.call(cb -> ProtocolBill.getInstance().addRecord(cb, null, "c3", "2024-01-01", ""));
        assertEquals("a record with a cat id goes to that cat's owner only", "只能修改自己的猫", refused.getMsg());
        // The refused date must not be among c3's records.
        assertFalse(records("c3").stream().anyMatch(r -> "2024-01-01".equals(r.getDewormdate())));
    }
}
