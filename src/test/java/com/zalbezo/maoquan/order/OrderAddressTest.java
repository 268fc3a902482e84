/*
 * Exercises the receiving-address list and form: adding, editing, choosing the default and
 * deleting, each checked on screen and again in the server's stored list. add and addresses call
 * the server directly, to set up or read data without the UI. manage waits until the list shows a
 * given number of rows. swipeMenu reaches the edit and delete actions behind a swiped row, and
 * pickCity accepts the picker's first city. Most tests start from a fresh user, so the list begins
 * empty.
 */
package com.zalbezo.maoquan.order;

import static com.zalbezo.maoquan.TestServer.awaitToastShown;
import static com.zalbezo.maoquan.TestServer.open;
import static com.zalbezo.maoquan.TestServer.text;
import static com.zalbezo.maoquan.TestServer.type;
import static com.zalbezo.maoquan.order.OrderJobsTest.count;
import static com.zalbezo.maoquan.order.OrderJobsTest.fresh;
import static com.zalbezo.maoquan.order.OrderJobsTest.next;
import static com.zalbezo.maoquan.order.OrderJobsTest.sample;
import static com.zalbezo.maoquan.order.OrderJobsTest.slip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.activity.user.ManageAddressActivity;
import com.zalbezo.maoquan.activity.user.ReceiveAddressActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.ManageAddressModel;
import com.zalbezo.maoquan.widgets.zdyview.SwipeItemLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import org.junit.Rule;
import org.junit.rules.TestRule;

@RunWith(RobolectricTestRunner.class)
public class OrderAddressTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    static void add(String name, String address) {
        // Every address gets the same phone and the codes "330000" and "330100", which the edit
        // test later sees as 浙江省杭州市.
        TestServer.call(cb -> ProtocolBill.getInstance().addReceiveAddress(cb, null, name, "13912345678", address, "330000", "330100"));
    }

    @SuppressWarnings("unchecked")
    static List<ManageAddressModel> addresses() {
        // Only page 1 is read; the tests here hold at most two addresses.
        return (List<ManageAddressModel>) TestServer.call(cb -> ProtocolBill.getInstance().getManageAddress(cb, null, 1)).getResult();
    }

    /** The address list screen, once it shows n rows. */
    static ListView manage(ManageAddressActivity m, int n) {
        ListView lv = (ListView) m.findViewById(R.id.lv_contacts_black);
        // Rows arrive after an asynchronous load, so the count is polled rather than read once.
        TestServer.await(() -> count(lv) == n);
        return lv;
    }

    /** Swipes row k open and taps its menu item (编辑 / 删除). */
    static void swipeMenu(ListView lv, int k, String title) {
        // A ListView has no child views until it is measured and laid out. 720 by 720 pixels
        // leaves room for the rows these tests use.
        int spec = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY);
        lv.measure(spec, spec);
        lv.layout(0, 0, 720, 720);
        // Children are indexed from the first visible row, so list position k is shifted by
        // getFirstVisiblePosition.
        SwipeItemLayout row = (SwipeItemLayout) lv.getChildAt(k - lv.getFirstVisiblePosition());
        for (int i = 0; i < row.getChildCount(); i++) {
            // Every child other than the content view is taken as a menu group whose children are
            // TextViews, matched by their text.
            if (row.getChildAt(i) != row.getContentView()) {
                ViewGroup menu = (ViewGroup) row.getChildAt(i);
                for (int j = 0; j < menu.getChildCount(); j++) {
                    if (title.equals(((TextView) menu.getChildAt(j)).getText().toString())) {
                        menu.getChildAt(j).performClick();
                        return;
                    }
                }
            }
        }
        // Reached only when no menu child in the row carries the title.
        throw new AssertionError("no menu item " + title);
    }

    /** Picks the city on the address form (the picker's first choice, 确定). */
    static void pickCity(Activity a) {
        a.findViewById(R.id.ll_address).performClick();
        // The picker is the latest dialog, and its submit button accepts the first choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void J130_addAReceivingAddress() {
        fresh();
        ManageAddressActivity m = open(ManageAddressActivity.class);
        manage(m, 0);
        m.findViewById(R.id.tv_right).performClick();
        ReceiveAddressActivity r = next(ReceiveAddressActivity.class);
        // Saving with nothing typed is stopped by the phone prompt.
        slip(r, R.id.tv_right, "请输入手机号");
        type(r, R.id.et_receive_name, "林小禾");
        type(r, R.id.et_phone, "13912345678");
        pickCity(r);
        String city = text(r, R.id.tv_city);
        assertTrue(!city.isEmpty());
        type(r, R.id.et_address, "文三路 18 号 2 楼");
        r.findViewById(R.id.tv_right).performClick();
        awaitToastShown("添加成功");
        assertTrue(r.isFinishing());
        // A user's first address becomes the default, shown as 默认地址 and stored with isdefault "1".
        ListView lv = manage(m, 1);
        assertEquals("默认地址", text(lv.getAdapter().getView(0, null, lv), R.id.tv_set_address));
        ManageAddressModel saved = addresses().get(0);
        assertEquals("文三路 18 号 2 楼", saved.getAddress());
        assertEquals("1", saved.getIsdefault());
    }

    @Test
    public void J131_editAReceivingAddress() {
        fresh();
        add("林小禾", "文三路 18 号");
        add("林小禾", "南京西路 200 号");
        ManageAddressActivity m = open(ManageAddressActivity.class);
        // Row 1 holds the second address added, and the first address, the default, stays at row
        // 0.
        swipeMenu(manage(m, 2), 1, "编辑");
        ReceiveAddressActivity r = next(ReceiveAddressActivity.class);
        assertEquals("南京西路 200 号", ((TextView) r.findViewById(R.id.et_address)).getText().toString());
        assertEquals("浙江省杭州市", text(r, R.id.tv_city));
        // Clearing the detail address must block the save with its own prompt.
        type(r, R.id.et_address, "");
        slip(r, R.id.tv_right, "请输入详细地址");
        type(r, R.id.et_address, "南京西路 300 号");
        r.findViewById(R.id.tv_right).performClick();
        awaitToastShown("修改成功");
        ListView lv = manage(m, 2);
        // The row text changes only after the list reloads, so it is polled.
        TestServer.await(() -> "南京西路 300 号".equals(text(lv.getAdapter().getView(1, null, lv), R.id.tv_receive_address)));
        ManageAddressModel edited = addresses().get(1);
        assertEquals("南京西路 300 号", edited.getAddress());
        assertEquals("杭州市", edited.getCityname());
    }

    @Test
    public void J132_setTheDefaultAddress() {
        fresh();
        add("公司", "文三路 18 号");
        add("家", "南京西路 200 号");
        // The screen is opened with the extra "3". With it, the test expects a row tap to make
        // that row the default.
        ManageAddressActivity m = open(ManageAddressActivity.class, "3");
        ListView lv = manage(m, 2);
        lv.performItemClick(null, 1, 1);
        TestServer.await(() -> "默认地址".equals(text(lv.getAdapter().getView(1, null, lv), R.id.tv_set_address)));
        assertEquals("设为默认", text(lv.getAdapter().getView(0, null, lv), R.id.tv_set_address));
        boolean told = false;
        // Only the broadcast's action matters, and any one match among all broadcasts sent passes.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            told |= "com.zalbezo.maoquan.activity.circle.SetDefaultAddress".equals(i.getAction());
        }
        assertTrue(told);
        List<ManageAddressModel> saved = addresses();
        // On the server the new default moves to the front: 家 comes first with isdefault "1", and
        // 公司 is second with "0".
        assertEquals("家", saved.get(0).getRecipients());
        assertEquals("1", saved.get(0).getIsdefault());
        assertEquals("0", saved.get(1).getIsdefault());
    }

    @Test
    public void J133_deleteAnAddressButNotTheDefault() {
        fresh();
        add("公司", "文三路 18 号");
        add("家", "南京西路 200 号");
        ManageAddressActivity m = open(ManageAddressActivity.class);
        ListView lv = manage(m, 2);
        // Row 0 is the default, so deleting it is refused with a toast.
        swipeMenu(lv, 0, "删除");
        assertEquals("您必须保留一条地址作为默认地址", ShadowToast.getTextOfLatestToast());
        swipeMenu(lv, 1, "删除");
        awaitToastShown("删除成功");
        assertEquals(1, count(lv));
        String num = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // The loop keeps the num of the last DeleteAddressAndNum broadcast. It must be "1",
            // the number of addresses left.
            num = "com.zalbezo.maoquan.activity.circle.DeleteAddressAndNum".equals(i.getAction()) ? i.getStringExtra("num") : num;
        }
        assertEquals("1", num);
        assertEquals(1, addresses().size());
        assertEquals("公司", addresses().get(0).getRecipients());
    }

    @Test
    public void J134_manageReceivingAddressesDefaultFirst() {
        sample();
        ManageAddressActivity m = open(ManageAddressActivity.class, "3");
        ListView lv = (ListView) m.findViewById(R.id.lv_contacts_black);
        // The sample user already has addresses, so the wait is for at least two rows rather than
        // an exact count.
        TestServer.await(() -> count(lv) >= 2);
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("默认地址", text(first, R.id.tv_set_address));
        assertEquals("南京西路 200 号 3 楼", text(first, R.id.tv_receive_address));
        assertEquals("13800000001", text(first, R.id.tv_receive_phone));
        assertEquals("设为默认", text(lv.getAdapter().getView(1, null, lv), R.id.tv_set_address));
    }
}
