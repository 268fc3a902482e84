/*
 * Exercises the user page, own page, profile editing, real-name verification, account types and
 * doctor invitation under Robolectric, clicking and typing as a user would, then reading back what
 * the server holds through info and other ProtocolBill calls. State a user cannot set from the
 * app, such as certification or account type, is written into the stub server with ProfileDesk.set
 * before a screen opens. Because replies arrive asynchronously, tests wait on screen text, toasts
 * or model fields with TestServer.await and awaitToast instead of asserting at once.
 * ShadowToast.reset is called where an earlier identical toast would end a wait too early.
 * Navigation reuses follow and started from ProfileAccountTest.
 */
package com.zalbezo.maoquan;

import static com.zalbezo.maoquan.ProfileAccountTest.follow;
import static com.zalbezo.maoquan.ProfileAccountTest.started;
import static com.zalbezo.maoquan.TestServer.awaitToast;
import static com.zalbezo.maoquan.TestServer.open;
import static com.zalbezo.maoquan.TestServer.row;
import static com.zalbezo.maoquan.TestServer.rows;
import static com.zalbezo.maoquan.TestServer.text;
import static com.zalbezo.maoquan.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbezo.maoquan.activity.user.AccountTypesActivity;
import com.zalbezo.maoquan.activity.user.AccountTypesProcessActivity;
import com.zalbezo.maoquan.activity.user.AddDoctorActivity;
import com.zalbezo.maoquan.activity.user.CenterActivity;
import com.zalbezo.maoquan.activity.user.CenterEditActivity;
import com.zalbezo.maoquan.activity.user.PerCenterHomeActivity;
import com.zalbezo.maoquan.activity.user.PerEditActivity;
import com.zalbezo.maoquan.activity.user.SetActivity;
import com.zalbezo.maoquan.activity.user.VerifiedActivity;
import com.zalbezo.maoquan.activity.user.VerifiedProcessActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.MyHomeSaleModel;
import com.zalbezo.maoquan.model.ShowFieldModel;
import com.zalbezo.stubserver.ProfileDesk;
import com.zenmelia.teamlibrary.net.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** J78–J87: user pages, avatar, verification, account types, profile editing, doctors. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCentreTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    /**
     * User id of the seeded account that the first J78 test expects to load with its tag, city and
     * a sale list of at least two goods.
     */
    private static final String OFFICIAL = "8aaae4d7-9644-4088-a92e-b57199a2f469";

    /**
     * Fetches the user as the server now holds it, so assertions see what was saved rather than
     * the copy a screen keeps.
     */
    static UserModel info(String personId) {
        return (UserModel) TestServer.call(cb -> ProtocolBill.getInstance().getUserInfo(cb, null, personId)).getResult();
    }

    /** The texts of all views with this id under root (rows of a list). */
    static List<String> texts(View root, int id, List<String> out) {
        // Depth-first walk: a matching TextView adds its text and every child of a ViewGroup is
        // visited in order, so row texts come out in layout order; out is filled and returned so
        // callers can pass a new list inline.
        if (root.getId() == id && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts(((ViewGroup) root).getChildAt(i), id, out);
        }
        return out;
    }

    /** Picks a picture from the album in the picture dialog the screen shows. */
    static void pickPicture(Activity a) {
        // Expects the screen to have just shown its picture dialog; ll_select is the album choice,
        // and TestServer.pick then answers the album request with a test image.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_select).performClick();
        TestServer.pick(a, TestServer.image());
    }

    static <T extends Activity> T perEdit(Class<T> screen, UserModel user) {
        return open(screen, new Intent().putExtra("data", user));
    }

    /** A fresh user whose real-name verification the back office has passed. */
    static UserModel certifiedUser() {
        UserModel u = TestServer.newUser("certified1");
        // Writes the back-office fields straight into the server's record; the local copy is
        // updated too, so screens given this model see the passed status without a reload.
        ProfileDesk.set(u.getUserid(), "certificationstatus", "1", "realname", "王小明", "cardno", "110101199202023456");
        u.setCertificationstatus("1");
        return u;
    }

    @Test
    public void J78_viewAUsersPageWithItsSaleList() {
        TestServer.newUser("viewer11");
        HashMap<String, String> person = new HashMap<>();
        person.put("personId", OFFICIAL);
        person.put("type", "2");
        CenterActivity page = open(CenterActivity.class, new Intent().putExtra("data", person));
        // The page loads the user asynchronously, so the name is awaited before the other fields
        // are read.
        TestServer.await(() -> "猫圈官方".equals(text(page, R.id.tv_name)));
        assertEquals("官方", text(page, R.id.tv_detail_tag));
        assertEquals("上海市", text(page, R.id.tv_city));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_attention).getVisibility());
        // The fan count is compared with the server's current value rather than a fixed number.
        assertEquals(info(OFFICIAL).getFanscount(), text(page, R.id.tv_fans_num));

        page.findViewById(R.id.tv_sale).performClick();
        // The first page of sales is fetched directly to learn what the list should show.
        List<?> goods = (List<?>) TestServer.call(cb -> ProtocolBill.getInstance().getMySale(cb, null, 1, OFFICIAL)).getResult();
        assertTrue(goods.size() >= 2);
        String first = ((MyHomeSaleModel) goods.get(0)).getCommodity();
        RecyclerView rows = (RecyclerView) page.findViewById(R.id.ll_sale).findViewById(R.id.rv_common);
        // Waits until the first good's title is among the row titles; the adapter is only required
        // to hold at least as many rows as the server returned.
        TestServer.await(() -> texts(rows, R.id.tv_title, new ArrayList<>()).contains(first));
        assertTrue(rows.getAdapter().getItemCount() >= goods.size());
    }

    @Test
    public void J78_aLikeReloadsTheLifeListFromPageOne() {
        UserModel author = TestServer.newUser("pages111");
        // Eleven broadcasts, one more than the first page holds here (10 rows), so a second page
        // exists.
        for (int i = 0; i < 11; i++) {
            String content = "广播" + i;
            TestServer.call(cb -> ProtocolBill.getInstance().releaseBroadcast(cb, null, "", content, "", ""));
        }
        TestServer.newUser("viewer22");
        HashMap<String, String> person = new HashMap<>();
        person.put("personId", author.getUserid());
        person.put("type", author.getAccounttype());
        CenterActivity page = open(CenterActivity.class, new Intent().putExtra("data", person));
        page.findViewById(R.id.tv_life).performClick();
        // Reads the adapter's mData list once by reflection; the waits below rely on the adapter
        // changing this same list in place.
        List<?> rows = ReflectionHelpers.getField(((RecyclerView) page.findViewById(R.id.ll_life).findViewById(R.id.rv_common)).getAdapter(), "mData");
        TestServer.await(() -> rows.size() == 10);
        page.onLoadMore();
        TestServer.await(() -> rows.size() == 11);
        // The like broadcast makes the page reload its life list; dropping from 11 rows back to 10
        // shows it restarted at page one instead of keeping both loaded pages.
        page.sendBroadcast(new Intent("com.zalbezo.maoquan.activity.cat.Zan"));
        TestServer.await(() -> rows.size() != 11);
        assertEquals(10, rows.size());
    }

    @Test
    public void J78_likeTwoShowsBeforeEitherReplyComes() {
        TestServer.newUser("liker789");
        HashMap<String, String> person = new HashMap<>();
        person.put("personId", "10001");
        person.put("type", "0");
        CenterActivity page = open(CenterActivity.class, new Intent().putExtra("data", person));
        TestServer.await(() -> rows(page).size() >= 2);
        List<ShowFieldModel> shows = rows(page);
        // Both likes are clicked before any wait, so the second request goes out while the first
        // is still unanswered; shows keeps the row models so each flag is checked after its own
        // reply.
        row(page, 0).findViewById(R.id.rl_like).performClick();
        row(page, 1).findViewById(R.id.rl_like).performClick();
        TestServer.await(() -> "1".equals(shows.get(0).getIspraise()) && "1".equals(shows.get(1).getIspraise()));
    }

    @Test
    public void J79_myOwnPage() {
        UserModel me = TestServer.newUser("mypage11");
        HashMap<String, String> mine = new HashMap<>();
        mine.put("type", me.getAccounttype());
        mine.put("personId", me.getUserid());
        PerCenterHomeActivity page = open(PerCenterHomeActivity.class, new Intent().putExtra("data", mine));
        TestServer.await(() -> me.getNickname().equals(text(page, R.id.tv_name)));
        assertEquals("0", text(page, R.id.tv_fans_num));
        // The own page hides the sale tab; its edit button opens the edit screen with the nickname
        // filled, and the settings icon starts SetActivity.
        assertEquals(View.GONE, page.findViewById(R.id.tv_sale).getVisibility());
        page.findViewById(R.id.tv_edit_user).performClick();
        PerEditActivity edit = (PerEditActivity) follow(page);
        assertEquals(me.getNickname(), ((EditText) edit.findViewById(R.id.et_nickname)).getText().toString());
        page.findViewById(R.id.iv_msg_set).performClick();
        assertEquals(SetActivity.class.getName(), started(page));
    }

    @Test
    public void J80_changeMyAvatar() throws Exception {
        UserModel me = TestServer.newUser("avatar11");
        PerEditActivity edit = perEdit(PerEditActivity.class, me);
        edit.findViewById(R.id.iv_change_head).performClick();
        pickPicture(edit);
        awaitToast("修改成功");
        // The stored head image must be a .jpg URL that answers HTTP 200, showing the uploaded
        // file is actually served.
        String head = info(me.getUserid()).getHeadimg();
        assertTrue(head.endsWith(".jpg"));
        HttpURLConnection served = (HttpURLConnection) new URL(head).openConnection();
        assertEquals(200, served.getResponseCode());
    }

    @Test
    public void J81_realNameVerification() {
        UserModel me = TestServer.newUser("verify11");
        PerEditActivity edit = perEdit(PerEditActivity.class, me);
        edit.findViewById(R.id.ll_edit_realname).performClick();
        VerifiedProcessActivity form = (VerifiedProcessActivity) follow(edit);
        // Number typed, name left empty: the name check fires before any photo check.
        type(form, R.id.et_process_number, "11010119900101123X");
        form.findViewById(R.id.tv_process_apply).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_process_account, "李四");
        form.findViewById(R.id.iv_id_number_positive).performClick();
        pickPicture(form);
        awaitToast("上传成功");
        // Cleared so the second awaitToast waits for the back photo's upload toast instead of
        // matching the front's.
        ShadowToast.reset();
        form.findViewById(R.id.iv_id_number_negative).performClick();
        pickPicture(form);
        awaitToast("上传成功");
        form.findViewById(R.id.tv_process_apply).performClick();
        awaitToast("提交成功，请等待审核");
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // After submitting, the server holds the request as pending ("0") with the typed name.
        UserModel held = info(me.getUserid());
        assertEquals("0", held.getCertificationstatus());
        assertEquals("李四", held.getRealname());
    }

    @Test
    public void J81_verificationFormChecks() {
        TestServer.newUser("verify22");
        VerifiedProcessActivity form = open(VerifiedProcessActivity.class, new Intent());
        type(form, R.id.et_process_account, "李四");
        // Each pair is an id number and the toast it raises: 10 digits fails the format check,
        // while 18 digits passes it and the form moves on to the missing front photo.
        for (String[] c : new String[][]{{"1101011990", "身份证号格式错误"}, {"110101199001011234", "请选择身份证正面照"}}) {
            type(form, R.id.et_process_number, c[0]);
            form.findViewById(R.id.tv_process_apply).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        form.findViewById(R.id.iv_id_number_positive).performClick();
        pickPicture(form);
        awaitToast("上传成功");
        form.findViewById(R.id.tv_process_apply).performClick();
        assertEquals("请选择身份证反面照", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // Nothing was submitted, so the server's status stays the empty string.
        assertEquals("", info(form.getNowUser().getUserid()).getCertificationstatus());
    }

    @Test
    public void J82_seeMyVerificationMasked() {
        // Seeded account with passed verification; its id number is shown with everything after
        // the first four characters masked.
        UserModel me = TestServer.logIn("13800000001", "cat123456");
        PerEditActivity edit = perEdit(PerEditActivity.class, me);
        edit.findViewById(R.id.ll_edit_realname).performClick();
        VerifiedActivity seen = (VerifiedActivity) follow(edit);
        assertEquals("13800000001", text(seen, R.id.tv_account));
        assertEquals("林小禾", text(seen, R.id.tv_realname));
        assertEquals("3101xxxxxxxxxxxxxx", text(seen, R.id.tv_number));
        assertEquals("已通过", text(seen, R.id.tv_state));
    }

    /** Chooses the first type (繁育商) on the wheel that the type row opens. */
    private static void chooseFirstType(AccountTypesProcessActivity form) {
        form.findViewById(R.id.rl_account_type).performClick();
        // Idling the main looper runs the fragment transaction that shows the wheel dialog, so the
        // loop below can find it.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                // Confirms without turning the wheel, which leaves its first entry chosen.
                f.getView().findViewById(R.id.tv_sure).performClick();
            }
        }
    }

    @Test
    public void J83_applyForAnAccountType() {
        UserModel me = certifiedUser();
        PerEditActivity edit = perEdit(PerEditActivity.class, me);
        edit.findViewById(R.id.ll_edit_account).performClick();
        AccountTypesProcessActivity form = (AccountTypesProcessActivity) follow(edit);
        // Send checks in order: a type must be chosen, then a photo uploaded.
        form.findViewById(R.id.tv_send).performClick();
        assertEquals("请选择账号类型", ShadowToast.getTextOfLatestToast());
        chooseFirstType(form);
        assertEquals("繁育商", text(form, R.id.tv_account_type));
        form.findViewById(R.id.tv_send).performClick();
        assertEquals("请上传证件照片", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.iv_id_photo).performClick();
        pickPicture(form);
        awaitToast("上传成功");
        form.findViewById(R.id.tv_send).performClick();
        awaitToast("提交成功，请等待审核");
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        UserModel held = info(me.getUserid());
        // The server records the first type as "1" with status "0", pending review.
        assertEquals("1", held.getAccounttype());
        assertEquals("0", held.getAccounttypestatus());
    }

    @Test
    public void J83_onlyCertifiedUsersApplyForATypeOnce() {
        UserModel me = TestServer.newUser("uncert11");
        PerEditActivity edit = perEdit(PerEditActivity.class, me);
        edit.findViewById(R.id.ll_edit_account).performClick();
        // The app stops an uncertified user before opening the form, and the server refuses the
        // same request with the same message.
        assertEquals("请先进行实名认证", ShadowToast.getTextOfLatestToast());
        assertNull(started(edit));
        assertEquals("请先进行实名认证", TestServer.call(cb -> ProtocolBill.getInstance().sendAccountType(cb, null, "1", "x.jpg")).getMsg());

        // A certified user whose type is still pending gets a different refusal, so a second
        // application is blocked while one is in review.
        ProfileDesk.set(me.getUserid(), "certificationstatus", "1", "accounttype", "3", "accounttypestatus", "0");
        assertEquals("账号类型审核中", TestServer.call(cb -> ProtocolBill.getInstance().sendAccountType(cb, null, "1", "x.jpg")).getMsg());
    }

    @Test
    public void J84_editProfile() {
        UserModel me = TestServer.newUser("edit1111");
        PerEditActivity edit = perEdit(PerEditActivity.class, me);
        // A single space counts as an empty nickname.
        type(edit, R.id.et_nickname, " ");
        edit.findViewById(R.id.tv_right).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.et_nickname, "改过名的猫");
        edit.findViewById(R.id.ll_edit_sex).performClick();
        AlertDialog sex = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the gender dialog shows as 男 and is stored as gender "1".
        shadowOf(sex).clickOnItem(1);
        sex.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("男", text(edit, R.id.tv_sex));
        type(edit, R.id.et_mail, "edited" + me.getMobile() + "@example.com");
        type(edit, R.id.et_tjr, "13800000001");
        edit.findViewById(R.id.tv_right).performClick();
        awaitToast("修改成功");
        assertTrue(edit.isFinishing());
        UserModel held = info(me.getUserid());
        assertEquals("改过名的猫", held.getNickname());
        assertEquals("1", held.getGender());
        assertEquals("edited" + me.getMobile() + "@example.com", held.getEmail());
        assertEquals("13800000001", held.getReferencemobile());
        // Setting a referrer that exists also marks it as confirmed on the server.
        assertEquals("1", held.getIsconfirm());
    }

    @Test
    public void J84_aCancelledGenderIsNotSaved() {
        UserModel me = TestServer.newUser("sexsex11");
        PerEditActivity edit = perEdit(PerEditActivity.class, me);
        edit.findViewById(R.id.ll_edit_sex).performClick();
        AlertDialog sex = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(sex).clickOnItem(1);
        // Cancel must discard the picked item; reopening and confirming at once keeps the default,
        // shown as 保密 and saved as gender "0".
        sex.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        edit.findViewById(R.id.ll_edit_sex).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保密", text(edit, R.id.tv_sex));
        edit.findViewById(R.id.tv_right).performClick();
        awaitToast("修改成功");
        assertEquals("0", info(me.getUserid()).getGender());
    }

    @Test
    public void J84_J85_profileChecks() {
        UserModel me = TestServer.newUser("checks11");
        PerEditActivity edit = perEdit(PerEditActivity.class, me);
        // A referrer number with no account is refused and the edit screen stays open.
        type(edit, R.id.et_tjr, "13700000000");
        edit.findViewById(R.id.tv_right).performClick();
        awaitToast("推荐人不存在");
        assertFalse(edit.isFinishing());

        CenterEditActivity center = open(CenterEditActivity.class, new Intent());
        // The screen loads the current user asynchronously; waiting for the nickname ensures the
        // fields hold server data before they are edited.
        TestServer.await(() -> me.getNickname().equals(((EditText) center.findViewById(R.id.et_nickname)).getText().toString()));
        // Each row is pencil, field and save button for one field; slips holds the bad value and
        // expected toast at the same index.
        int[][] fields = {{R.id.iv_edit_nickname, R.id.et_nickname, R.id.tv_edit_nickname_save},
                {R.id.iv_edit_mail, R.id.et_mail, R.id.tv_edit_mail_save},
                {R.id.iv_edit_tuijianren, R.id.et_tuijianren, R.id.tv_edit_tuijianren_save}};
        String[][] slips = {{"", "请输入昵称"}, {"not-a-mail", "邮箱格式错误"}, {"", "请输入推荐人"}};
        for (int i = 0; i < fields.length; i++) {
            center.findViewById(fields[i][0]).performClick();
            type(center, fields[i][1], slips[i][0]);
            center.findViewById(fields[i][2]).performClick();
            assertEquals(slips[i][1], ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected values reached the server.
        assertEquals(me.getNickname(), info(me.getUserid()).getNickname());

        center.findViewById(R.id.iv_edit_tuijianren).performClick();
        type(center, R.id.et_tuijianren, "13800000002");
        center.findViewById(R.id.tv_edit_tuijianren_save).performClick();
        awaitToast("修改成功");
        // Once a referrer is saved it is confirmed: the server refuses a change, and an edit
        // screen opened with the updated user shows the referrer field disabled.
        assertEquals("推荐人已确认，不能修改", TestServer.call(cb -> ProtocolBill.getInstance().updateReference(cb, null, "13800000001")).getMsg());
        assertFalse(perEdit(PerEditActivity.class, info(me.getUserid())).findViewById(R.id.et_tjr).isEnabled());
    }

    /** Unlocks a field with its pencil, types into it and saves it; waits for the answer. */
    private static void saveField(CenterEditActivity a, int pencil, int field, String value, int save) {
        // Reset first so awaitToast waits for this save's toast, not the previous field's
        // identical one.
        ShadowToast.reset();
        a.findViewById(pencil).performClick();
        type(a, field, value);
        a.findViewById(save).performClick();
        awaitToast("修改成功");
    }

    @Test
    public void J85_editProfileFieldByField() {
        UserModel me = TestServer.newUser("field111");
        // With this type and status the screen shows the store address row, which the await below
        // checks before editing.
        ProfileDesk.set(me.getUserid(), "accounttype", "4", "accounttypestatus", "1");
        // Built with a controller rather than open so the screen can be destroyed at the end.
        ActivityController<CenterEditActivity> screen = Robolectric.buildActivity(CenterEditActivity.class).setup();
        CenterEditActivity a = screen.get();
        TestServer.await(() -> a.findViewById(R.id.ll_store_address).getVisibility() == View.VISIBLE);
        saveField(a, R.id.iv_edit_nickname, R.id.et_nickname, "分项猫", R.id.tv_edit_nickname_save);
        saveField(a, R.id.iv_edit_signature, R.id.et_signature, "今天也在吸猫", R.id.tv_edit_save);
        saveField(a, R.id.iv_edit_mail, R.id.et_mail, "f" + me.getMobile() + "@example.com", R.id.tv_edit_mail_save);
        saveField(a, R.id.iv_edit_tuijianren, R.id.et_tuijianren, "13800000001", R.id.tv_edit_tuijianren_save);
        saveField(a, R.id.iv_edit_store_address, R.id.et_store_address, "杭州市西湖区猫街 1 号", R.id.tv_edit_store_address_save);
        ShadowToast.reset();
        a.findViewById(R.id.ll_edit_sex).performClick();
        AlertDialog sex = ShadowAlertDialog.getLatestAlertDialog();
        // Gender is saved as soon as the dialog is confirmed; item 2 is stored as "2".
        shadowOf(sex).clickOnItem(2);
        sex.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("修改成功");
        a.findViewById(R.id.ll_edit_city).performClick();
        // Submitting the city picker without moving it saves its default selection, shown as
        // province plus city, while the server keeps only the city name.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        awaitToast("城市修改成功");
        assertEquals("浙江省杭州市", text(a, R.id.tv_city));

        UserModel held = info(me.getUserid());
        assertEquals("分项猫", held.getNickname());
        assertEquals("今天也在吸猫", held.getSignature());
        assertEquals("f" + me.getMobile() + "@example.com", held.getEmail());
        assertEquals("13800000001", held.getReferencemobile());
        assertEquals("杭州市西湖区猫街 1 号", held.getAddress());
        assertEquals("2", held.getGender());
        assertEquals("杭州市", held.getCityname());
        // The screen's own user copy is updated as well as the server's.
        assertEquals("分项猫", a.getNowUser().getNickname());
        screen.destroy();
    }

    @Test
    public void J86_accountTypeOverview() {
        certifiedUser();
        // The data extra is the type name to display.
        AccountTypesActivity overview = open(AccountTypesActivity.class, new Intent().putExtra("data", "猫奴"));
        assertEquals("猫奴", text(overview, R.id.tv_account_type));
        overview.findViewById(R.id.tv_apply).performClick();
        // Apply starts the form for a result; the overview stays open until an OK result comes
        // back, then finishes and passes OK on.
        Intent apply = shadowOf(overview).peekNextStartedActivityForResult().intent;
        assertEquals(AccountTypesProcessActivity.class.getName(), apply.getComponent().getClassName());
        assertFalse(overview.isFinishing());
        shadowOf(overview).receiveResult(apply, Activity.RESULT_OK, null);
        assertTrue(overview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(overview).getResultCode());
    }

    @Test
    public void J87_inviteADoctorToMyHospital() {
        UserModel doctor = TestServer.newUser("doctor11");
        UserModel hospital = TestServer.newUser("hospital");
        ProfileDesk.set(hospital.getUserid(), "certificationstatus", "1", "accounttype", "3", "accounttypestatus", "1");
        CenterEditActivity center = open(CenterEditActivity.class, new Intent());
        // Waits for the screen's user to pick up the type written directly on the server.
        TestServer.await(() -> "3".equals(center.getNowUser().getAccounttype()));
        center.findViewById(R.id.ll_edit_hospital).performClick();
        AddDoctorActivity add = (AddDoctorActivity) follow(center);
        // Submitting with no phone is refused.
        add.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(add, R.id.et_cat_kind, doctor.getMobile());
        add.findViewById(R.id.tv_right).performClick();
        awaitToast("已发送邀请");
        assertTrue(add.isFinishing());
        // The invitation is checked in the server's invitations table: the row for the doctor's id
        // names this hospital.
        assertEquals(hospital.getUserid(), ProfileDesk.rows("invitations", "userid", doctor.getUserid()).get(0).get("hospitalid").getAsString());
    }
}
