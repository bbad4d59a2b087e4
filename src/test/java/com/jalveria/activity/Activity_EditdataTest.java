/*
 * Tests the profile form and its province/city picker against the local server. The row pickers
 * are accepted at their defaults, except height, which is swiped off 140. Saving stores coded
 * values on the account and leaves only the avatar screen on the stack. The picker tests cover the
 * city service's lists, a confirm before the provinces arrive, and a late city reply for a
 * province no longer chosen.
 */
package com.jalveria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoApplication;
import com.ixranor.address.City2_Activity;
import com.ixranor.tool.MSCTool;
import com.jalveria.R;
import com.jalveria.host.AppTest;
import com.jalveria.mode.Spine_Mode;
import com.jalveria.mode.User;
import com.jalveria.server.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class Activity_EditdataTest extends AppTest {
	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	/**
	 * Returns null while the spinner has no selection, so waitFor conditions stay false until its
	 * list has been filled.
	 */
	private String chosen(String spinner) {
		Object item = ((Spinner) host.find(spinner)).getSelectedItem();
		return item == null ? null : ((Spine_Mode) item).getTitle();
	}

	@Test
	public void theFormIsFilledByThePickersSavedOnTheAccountAndTheAvatarScreenOpens() throws Exception {
		post("account/reg.php", "username", "dora", "password", "p", "againpassword", "p", "email", "d@x.example");
		MSCTool.user = new User();
		MSCTool.user.uid = "1";
		host.start(ActivityLogin.class, new Intent());
		// Login and register lie under the form; the later stack size of 1 shows the save finishes
		// both.
		host.start(ActivityRegister.class, new Intent());
		host.start(Activity_Editdata.class, new Intent());
		host.click("下一步");
		assertEquals("填写完整资料", ShadowToast.getTextOfLatestToast());
		host.click("女");
		for (String row : new String[] {"rela_editdata_birthdate", "rela_editdata_marry", "rela_editdata_height", "rela_editdata_education"}) {
			host.click(row);
			// The height wheel starts at 140, so it is swiped to make the saved height differ from
			// the default.
			if (row.endsWith("height")) host.swipe("up", "year");
			host.click("确定");
		}
		String height = text("textView_editdata_setheight");
		// The label has the form of three digits, two spaces and cm, for example "165  cm"; its
		// first three characters are compared with the stored shengao.
		assertTrue(height, height.matches("1[4-9][0-9]  cm") && !height.startsWith("140"));
		assertEquals("1990-1-1 单身 大专及以下", text("textView_editdata_birthdate") + " " + text("textView_editdata_setmarry")
				+ " " + text("textView_editdata_seteducation"));
		host.click("rela_editdata_addess");
		assertTrue(host.waitFor(() -> "东城区".equals(chosen("spinner2"))));
		host.click("确定");
		assertEquals("北京 东城区", text("textView_editdata_city") + " " + text("textView_editdata_town"));
		host.click("下一步");
		assertTrue(host.waitFor(() -> host.top() instanceof Activity_EditdataHead));
		assertEquals(1, host.stack.size());
		JSONObject u = Store.user("1");
		// The stored codes are sex 2 for the female choice, marry 1 and xueli 1; the place is kept
		// by name.
		assertEquals("2 1990-1-1 1 " + height.substring(0, 3) + " 1 北京 东城区", u.get("sex") + " " + u.get("birthday") + " " + u.get("marry") + " "
				+ u.get("shengao") + " " + u.get("xueli") + " " + u.get("resideprovince") + " " + u.get("residecity"));
	}

	@Test
	public void theCityPickerFillsFromTheCityServiceAndReturnsProvinceCity() throws Exception {
		host.start(Activity_Editdata.class, new Intent());
		host.click("rela_editdata_addess");
		assertTrue(host.waitFor(() -> "北京市".equals(chosen("spinner1")) && "东城区".equals(chosen("spinner2"))));
		host.click("spinner1");
		host.click("广西壮族自治区");
		assertTrue(host.waitFor(() -> "南宁市".equals(chosen("spinner2"))));
		host.click("spinner2");
		host.click("桂林市");
		host.click("确定");
		assertTrue(host.top() instanceof Activity_Editdata);
		// The labels and DemoApplication.city hold shorter names than the spinner items chosen,
		// joined by an underscore in city.
		assertEquals("广西 桂林", text("textView_editdata_city") + " " + text("textView_editdata_town"));
		assertEquals("广西_桂林", DemoApplication.city);
	}

	@Test
	public void confirmingBeforeTheProvincesArriveWaitsForThem() throws Exception {
		// Built outside the host, so nothing has run yet and the provinces have not arrived when
		// OK is first pressed.
		City2_Activity picker = Robolectric.buildActivity(City2_Activity.class).create().get();
		View ok = picker.findViewById(R.id.button_address);
		ok.performClick();
		assertFalse(picker.isFinishing());
		// Lets the province and city replies arrive; the second press can then finish with the
		// first entries.
		host.settle();
		ok.performClick();
		assertEquals("北京_东城区", DemoApplication.city);
	}

	@Test
	public void aProvinceChosenWhileAnothersCitiesAreOnTheirWayKeepsItsOwn() throws Exception {
		host.start(Activity_Editdata.class, new Intent());
		host.click("rela_editdata_addess");
		assertTrue(host.waitFor(() -> "东城区".equals(chosen("spinner2"))));
		Spinner provinces = (Spinner) host.find("spinner1");
		provinces.getOnItemSelectedListener().onItemSelected(provinces, null, 5, 5); // 广西: its cities are asked for
		provinces.getOnItemSelectedListener().onItemSelected(provinces, null, 0, 0); // 北京, before they arrive
		// Gives the requested province's cities time to arrive, so the check shows that a late
		// reply does not replace Beijing's list.
		host.waitMs(300);
		host.click("确定");
		assertEquals("北京 东城区", text("textView_editdata_city") + " " + text("textView_editdata_town"));
	}
}
