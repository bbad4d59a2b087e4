/*
 * Takes alice from 我的小窝 to the VIP and 同币 recharge screens and on to the billing screen, checking
 * the amount, name and description each option hands on. A failed payment should return to the
 * recharge screen with is_vip unset and money unchanged. The 同币 screen should read the balance
 * again when billing closes.
 */
package com.jalveria.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalveria.activity.Activity_User;
import com.jalveria.alipay.PayDemoActivity;
import com.jalveria.host.AppTest;
import com.jalveria.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MemberTest extends AppTest {
	private boolean checked(String id) {
		return ((CheckBox) host.find(id)).isChecked();
	}

	/** Pays on the billing screen, which shows what it was asked for, and comes back. */
	private void pay(String rmb, String name, String about, String answer) {
		host.click("支付宝付款");
		assertEquals(PayDemoActivity.class, host.top().getClass());
		host.find("金额：￥" + rmb);
		host.find("名称：" + name);
		host.find("说明：" + about);
		host.click("确认付款");
		// The answer is the latest toast, read straight after confirming.
		assertEquals(answer, ShadowToast.getTextOfLatestToast());
	}

	private String balance() {
		return ((TextView) host.find("activity_user_tongrecharge_tb")).getText().toString();
	}

	@Test
	public void vipAndCoinRechargePayThroughBillingWhichAloneAddsNothing() throws Exception {
		users("alice");
		Store.user("1").put("money", "30");
		logIn("1");
		host.start(Activity_User.class, new Intent());
		host.swipe("up", null); // the lower rows of 我的小窝
		host.swipe("up", null);
		host.click("会员服务");
		host.find("礼物会员特价");
		host.click("开通");
		assertEquals(Activity_User_VIPRecharge.class, host.top().getClass());
		host.click("activity_user_viprecharge_check3");
		assertTrue(checked("activity_user_viprecharge_check3"));
		// Choosing the third option leaves the other three unchecked.
		assertFalse(checked("activity_user_viprecharge_check1") || checked("activity_user_viprecharge_check2") || checked("activity_user_viprecharge_check4"));
		// The third VIP option is 半年会员 at ￥50.
		pay("50", "半年会员", "￥50", "支付失败");
		assertEquals(Activity_User_VIPRecharge.class, host.top().getClass());
		assertEquals("", Store.user("1").optString("is_vip"));
		host.back();
		host.back();

		host.click("同币充值");
		assertTrue(host.waitFor(() -> "30同币".equals(balance())));
		host.click("activity_user_tongrecharge_check2");
		assertFalse(checked("activity_user_tongrecharge_check0"));
		// The second 同币 option bills ￥100 for 1000同币.
		pay("100", "同币充值", "1000同币", "支付失败");
		assertEquals(Activity_User_TongRecharge.class, host.top().getClass());
		assertEquals("30", Store.user("1").getString("money"));
		// Store is changed behind the screen, so the 40 seen after leaving billing can only come
		// from a fresh fetch.
		Store.user("1").put("money", "40"); // the balance is fetched again on coming back
		host.click("支付宝付款");
		host.back();
		assertTrue(host.waitFor(() -> "40同币".equals(balance())));
	}
}
