/*
 * Drives the withdraw form and the wallet's add-coupon popup through their views, then asserts the
 * toast, tip, visibility or record each step leaves behind. The withdraw test fills the form one
 * field at a time and clicks submit after each, so the missing-field checks fire in order. It then
 * switches to the bank kind, picks a bank from a dialog and confirms the new record through
 * WalletJobsTest.records. The coupon test adds a code through the popup and checks which tab's
 * check mark shows afterwards.
 */
package com.zalbezo.maoquan.activity.user;

import static com.zalbezo.maoquan.TestServer.awaitToast;
import static com.zalbezo.maoquan.TestServer.inPopup;
import static com.zalbezo.maoquan.TestServer.open;
import static com.zalbezo.maoquan.activity.user.WalletJobsTest.records;
import static com.zalbezo.maoquan.activity.user.WalletJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** The rules the wallet jobs rest on: the withdraw form's checks per kind, the tab an added coupon opens. */
@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    @Test
    public void withdrawFormChecksTheFieldsOfEachKind() {
        // Logs in an existing account so the form has a user to submit the withdrawal for.
        TestServer.logIn("13800000088", "wallet888");
        WithdrawActivity form = open(WithdrawActivity.class);
        // tv_right acts as the submit button here; each click runs the checks again and leaves its
        // toast as the latest one for the next assertion.
        View submit = form.findViewById(R.id.tv_right);
        ((EditText) form.findViewById(R.id.et_alipay_account)).setText("fish@example.com");
        submit.performClick();
        // Only the account is filled, so the name check fails first; once a name is set, the
        // amount check is the one that fails.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_alipay_realname)).setText("余小鱼");
        submit.performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

        // Choosing the bank kind swaps the tip text and hides the account row, so the next submits
        // hit the bank checks instead.
        form.findViewById(R.id.tv_bank).performClick();
        assertEquals("收取千分之五手续费，48小时到账", ((TextView) form.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.ll_alipay_account).getVisibility());
        ((EditText) form.findViewById(R.id.et_cat_ndame)).setText("10");
        // The amount now sits in et_cat_ndame, so the amount check passes and the missing bank is
        // reported.
        submit.performClick();
        assertEquals("请选择到账银行", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.ll_certificate).performClick();
        // The bank picker is opened asynchronously; matching its title makes sure the latest
        // dialog is the picker and not an earlier alert.
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "选择银行".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        AlertDialog banks = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second bank in the list; the positive button confirms it, and the wait
        // then expects that bank's name in tv_certificate.
        shadowOf(banks).clickOnItem(1);
        banks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> "中国农业银行".equals(((TextView) form.findViewById(R.id.tv_certificate)).getText().toString()));
        submit.performClick();
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_cat_name)).setText("6228480000000000");
        // The card number goes into et_cat_name, a different field from the amount, and with it
        // every check passes.
        submit.performClick();
        // The success toast only appears once the server answers, so it is awaited rather than
        // read at once.
        awaitToast("提现申请已提交");
        // The newest wallet record comes first, at index 0, and its title names the chosen bank.
        assertEquals("提现到中国农业银行", records().get(0).getTitle());
    }

    @Test
    public void addedCouponOpensTheTabOfItsKind() {
        // A fresh user has no coupons, so any title that appears in the list comes from the code
        // added here.
        TestServer.newUser("pass1234");
        MyWalletActivity wallet = open(MyWalletActivity.class);
        // iv_more opens a popup, and the popup's views are reached through inPopup rather than the
        // activity.
        wallet.findViewById(R.id.iv_more).performClick();
        inPopup(R.id.tv_add_coupon).performClick();
        ((EditText) inPopup(R.id.et_coupon_pwd)).setText("FISH-S1");
        // After tv_food is tapped with the code filled in, the test waits for the success toast
        // before it looks at the list.
        inPopup(R.id.tv_food).performClick();
        awaitToast("添加成功");
        PullToRefreshListView list = (PullToRefreshListView) wallet.findViewById(R.id.lv_coupon);
        // The list reloads after the add, so it is polled until the coupon's title appears among
        // its rows.
        TestServer.await(() -> rows(list, R.id.tv_title).contains("咖啡馆新客券"));
        // The business check showing and the person check hidden mean the list switched to the
        // business tab for this coupon.
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.iv_business_check).getVisibility());
        assertEquals(View.INVISIBLE, wallet.findViewById(R.id.iv_person_check).getVisibility());
    }
}
