/*
 * Checks three order rules through Robolectric screens and ProtocolBill calls: which fields the
 * shipping form needs, the order of the address form's checks and its character counter, and the
 * single default address. Each test starts from fresh(). It drives a screen or an API call and
 * then reads the result back through detail or OrderAddressTest.addresses().
 */
package com.zalbezo.maoquan.order;

import static com.zalbezo.maoquan.TestServer.awaitToastShown;
import static com.zalbezo.maoquan.TestServer.open;
import static com.zalbezo.maoquan.TestServer.text;
import static com.zalbezo.maoquan.TestServer.type;
import static com.zalbezo.maoquan.order.OrderJobsTest.courier;
import static com.zalbezo.maoquan.order.OrderJobsTest.detail;
import static com.zalbezo.maoquan.order.OrderJobsTest.fresh;
import static com.zalbezo.maoquan.order.OrderJobsTest.slip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.activity.circle.CommiteWuliuActivity;
import com.zalbezo.maoquan.activity.user.ReceiveAddressActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.stubserver.OrderDesk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import org.junit.Rule;
import org.junit.rules.TestRule;

@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    /** J118: a courier needs its number and a number its courier; free text alone will do, for an order still to ship. */
    @Test
    public void shippingFormNeedsCourierAndNumberOrFreeText() {
        String seller = fresh().getUserid();
        HashMap<String, String> data = new HashMap<>();
        // The order under test is made by OrderDesk.copy from s7 and carries the new user's id,
        // and that user is the one who opens the form.
        data.put("orderId", OrderDesk.copy("s7", null, seller));
        data.put("isBuyer", "0");
        data.put("type", "1");
        CommiteWuliuActivity w = open(CommiteWuliuActivity.class, data);
        // Four cases are tried in turn: nothing entered, a number with no courier, a courier with
        // no number, and free text alone.
        slip(w, R.id.tv_right, "请填写物流单号，或者输入物流信息");
        type(w, R.id.et_kd_num, "SF123");
        slip(w, R.id.tv_right, "请选择快递公司");
        // The number is cleared so that the next check sees a courier with no number.
        type(w, R.id.et_kd_num, "");
        courier(w, 1);
        slip(w, R.id.tv_right, "请输入快递单号");
        // Free text with no courier and no number is enough to submit.
        type(w, R.id.et_reason, "自提");
        w.findViewById(R.id.tv_right).performClick();
        // The submit reaches the server, which replies that the order's status has changed. The
        // screen stays open, and afterwards the order's status reads "7".
        awaitToastShown("订单状态已变更，请刷新");
        assertFalse(w.isFinishing());
        assertEquals("7", detail(data.get("orderId")).getStatus());
    }

    /** J130: phone, its form, city and detail are checked in this order; the detail counts ASCII as half, up to 50. */
    @Test
    public void addressFormChecksAndItsFiftyCharacterCounter() {
        fresh();
        HashMap<String, String> data = new HashMap<>();
        data.put("type", "1");
        ReceiveAddressActivity r = open(ReceiveAddressActivity.class, data);
        slip(r, R.id.tv_right, "请输入手机号");
        // Ten digits fail the format check, and the eleven-digit number on the next step passes
        // it.
        type(r, R.id.et_phone, "1391234567");
        slip(r, R.id.tv_right, "手机号格式错误");
        type(r, R.id.et_phone, "13912345678");
        slip(r, R.id.tv_right, "请选择城市");
        OrderAddressTest.pickCity(r);
        slip(r, R.id.tv_right, "请输入详细地址");
        type(r, R.id.et_address, "abc");
        // Each ASCII character counts as half: "abc" is 1.5, and 50 − 1.5 = 48.5 shows as 48.
        assertEquals("48/50", text(r, R.id.tv_num));
        type(r, R.id.et_address, new String(new char[50]).replace('\0', '路'));
        // Fifty full-width characters count as 50, which leaves 0.
        assertEquals("0/50", text(r, R.id.tv_num));
        type(r, R.id.et_address, new String(new char[101]).replace('\0', 'a'));
        // 101 ASCII characters count as 50.5, so 50 − 50.5 = −0.5 and the counter shows "-1".
        // Remainders are rounded down.
        assertEquals("-1", text(r, R.id.tv_num));
        // Saving is refused while the count is over the limit, and the screen stays open.
        slip(r, R.id.tv_right, "字数超出限制！");
        assertFalse(r.isFinishing());
    }

    /** J133: the first address is the default, exactly one stays default, and the default can't be deleted. */
    @Test
    public void oneDefaultAddressThatCannotBeDeleted() {
        fresh();
        OrderAddressTest.add("公司", "文三路 18 号");
        OrderAddressTest.add("家", "南京西路 200 号");
        String first = OrderAddressTest.addresses().get(0).getId();
        String second = OrderAddressTest.addresses().get(1).getId();
        // The first address added becomes the default without being set.
        assertEquals("1", OrderAddressTest.addresses().get(0).getIsdefault());
        // Deleting the default is refused with a message instead of a result.
        assertEquals("您必须保留一条地址作为默认地址", TestServer.call(cb -> ProtocolBill.getInstance().deleteAddress(cb, null, first)).getMsg());
        TestServer.call(cb -> ProtocolBill.getInstance().setAddressDefault(cb, null, second));
        // The new default moves to the top of the list, and the old one loses its flag.
        assertEquals(second, OrderAddressTest.addresses().get(0).getId());
        assertEquals("0", OrderAddressTest.addresses().get(1).getIsdefault());
        // Once it is no longer the default, the first address can be deleted.
        TestServer.call(cb -> ProtocolBill.getInstance().deleteAddress(cb, null, first));
        assertEquals(1, OrderAddressTest.addresses().size());
    }
}
