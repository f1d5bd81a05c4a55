/*
 * Robolectric tests that drive the registration screen's region field and the city menu against
 * TestServer, checking what reaches the picker screen and what comes back. Each step that starts a
 * network load is followed by TestServer.settle, so the results land before the assertions run.
 * The registration test shares state through BaseActivity's static tags and dataRows. It clears
 * dataRows between its online and offline halves, so the second picker can only be filled from the
 * copy saved on disk.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Province and city lists: the registration list with its offline copy, and the city menu. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

	@Before
	public void setUp() throws Exception {
		TestServer.url();
	}

	/**
	 * Reads the next activity started for a result, so each call uses up one launch; the second
	 * call in the test checks the offline launch, not the first one again.
	 */
	private static void assertPickerOpened(RegisterSetPasswordActivity register) {
		Intent picker = shadowOf(register).getNextStartedActivityForResult().intent;
		assertEquals(TwoSpinnerSelectActivity.class.getName(), picker.getComponent().getClassName());
		assertTrue(Arrays.asList(BaseActivity.tags).contains("北京市"));
		assertEquals("西城区", BaseActivity.dataRows.get(0).getDrugs().get(1).getDosage());
	}

	@Test
	public void registrationLoadsProvincesAndKeepsThemForOffline() throws Exception {
		RegisterSetPasswordActivity register = Robolectric.buildActivity(RegisterSetPasswordActivity.class).setup().get();
		register.findViewById(R.id.register_two_et8).performClick();
		TestServer.settle();
		assertPickerOpened(register);
		assertTrue(new File(register.getFilesDir(), "register_listCityEntities").length() > 0);

		// Clearing the static rows and removing every network makes the second click depend on the
		// register_listCityEntities file the first one wrote. The toast is checked before settle
		// because the click itself shows it.
		BaseActivity.dataRows = null;
		ConnectivityManager cm = (ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).setActiveNetworkInfo(null);
		register.findViewById(R.id.register_two_et8).performClick();
		assertEquals(register.getString(R.string.please_current_Intent_link), ShadowToast.getTextOfLatestToast());
		TestServer.settle();
		assertPickerOpened(register);
	}

	@Test
	public void cityMenuReturnsProvinceAndCity() throws Exception {
		CityMenuActivity menu = Robolectric
				.buildActivity(CityMenuActivity.class, new Intent(RuntimeEnvironment.getApplication(), CityMenuActivity.class))
				.setup().get();
		ListView provinces = (ListView) menu.findViewById(R.id.listView1);
		shadowOf(provinces).performItemClick(19);
		// The city list fills only after settle; tapping row 1 then sets RESULT_OK, puts both
		// names in the result intent and finishes the menu.
		TestServer.settle();
		ListView cities = (ListView) menu.findViewById(R.id.listView2);
		assertEquals(3, cities.getAdapter().getCount());
		cities.getAdapter().getView(1, null, cities).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
		assertEquals("广东", shadowOf(menu).getResultIntent().getStringExtra("province"));
		assertEquals("深圳", shadowOf(menu).getResultIntent().getStringExtra("city"));
		assertTrue(menu.isFinishing());
	}
}
