/*
 * Drives the transplant-centre screens end to end under Robolectric, against the replacement
 * server and the stub Baidu classes. Each test builds an activity, performs clicks or editor
 * actions, and calls TestServer.settle() so replies and posted work land, then reads views and
 * started intents. Robolectric only records started activities, so a test takes the intent from
 * getNextStartedActivity() and builds the next activity from it itself. The expected names, counts
 * and addresses come from the replacement server's data and from the location set in
 * lordator.location.
 */
package com.lordator.casehistory;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Transplant centres: list by province, nearby, search, detail, map. */
@RunWith(RobolectricTestRunner.class)
public class TransplantCentreTest {
	/**
	 * Set in setUp; used as the Context for the intents built directly in detail() and in the map
	 * test.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Runs before any activity is built, so the server is up and lordator.server is set by the
		// time app code makes requests.
		TestServer.url();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Follows the user's path: click the home shortcut, take the intent it recorded, build the
	 * centre screen from that intent, then settle so the list has loaded.
	 */
	private TransplantCenterActivity openCentres() throws Exception {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.relative_repot_center).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		TransplantCenterActivity centres = Robolectric.buildActivity(TransplantCenterActivity.class, intent).setup().get();
		TestServer.settle();
		return centres;
	}

	/**
	 * Throws ClassCastException if id is not a TextView, and NullPointerException if row has no
	 * view with that id.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShortcutListsCentresByProvinceAndOpensOne() throws Exception {
		TransplantCenterActivity centres = openCentres();
		// Seven province groups in the view the screen opens with.
		assertEquals(7, centres.expandableList.getExpandableListAdapter().getGroupCount());
		assertEquals("北京市", text(centres.adapter.getGroupView(0, true, null, centres.expandableList), R.id.province_tv));
		// Group 0 is the first province and child 1 is its second centre.
		View second = centres.adapter.getChildView(0, 1, false, null, centres.expandableList);
		assertEquals("海淀医学院附属医院", text(second, R.id.text1));
		// The distance field stays hidden in the province view; the nearby test expects it
		// visible.
		assertEquals(View.GONE, second.findViewById(R.id.text4).getVisibility());
		second.performClick();
		// getNextStartedActivity() removes the intent from Robolectric's queue, so each started
		// activity can be read only once.
		Intent detail = shadowOf(centres).getNextStartedActivity();
		assertEquals(AddressActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("北京市海淀区样例大街88号", detail.getStringExtra("Address"));
		assertEquals("海淀区", detail.getStringExtra("city"));
	}

	@Test
	public void nearbyTabListsEachCentreAloneWithItsDistance() throws Exception {
		// Must be set before the screen starts locating; the stub LocationClient reads it on each
		// fix.
		System.setProperty("lordator.location", "31.0,121.484");
		TransplantCenterActivity centres = openCentres();
		// Switches to the nearby tab, which issues a new request, hence the second settle().
		centres.book2Button.performClick();
		TestServer.settle();
		// Nine groups with one centre each: the nearby view groups by centre, not by province.
		assertEquals(9, centres.expandableList.getExpandableListAdapter().getGroupCount());
		assertEquals(1, centres.adapter.getChildrenCount(0));
		View nearest = centres.adapter.getChildView(0, 0, false, null, centres.expandableList);
		assertEquals("浦江移植医学中心", text(nearest, R.id.text1));
		// Here the distance is shown, unlike in the province view.
		assertEquals(View.VISIBLE, nearest.findViewById(R.id.text4).getVisibility());
		assertEquals("26", text(nearest, R.id.text4));
		System.clearProperty("lordator.location");
	}

	private AddressSeachActivity search(String province) throws Exception {
		TransplantCenterActivity centres = openCentres();
		centres.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		AddressSeachActivity search = Robolectric
				.buildActivity(AddressSeachActivity.class, shadowOf(centres).getNextStartedActivity()).setup().get();
		// The search field gets focus, as it has while the user types, before the search key is
		// simulated.
		shadowOf(search).setCurrentFocus(search.searchEdit);
		search.searchEdit.setText(province);
		// Acts as a press of the keyboard's search key, which starts the query.
		search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestServer.settle();
		return search;
	}

	@Test
	public void searchByProvinceOpensTheCentre() throws Exception {
		AddressSeachActivity search = search("广东");
		ListView list = (ListView) search.findViewById(R.id.one_list_view);
		// Two centres match 广东; index 1 is the second of them.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("鹏城第三人民医院", text(row, R.id.one_hospital_name));
		row.performClick();
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals("鹏城第三人民医院", detail.getStringExtra("HosName"));
		// Only the ending is compared, so the check holds whatever prefix the app puts before the
		// image path.
		assertTrue(detail.getStringExtra("picture").endsWith("images/hos/602.jpg"));
		// Opening a centre also closes the search screen.
		assertTrue(search.isFinishing());
	}

	@Test
	public void searchWithoutMatchSaysSo() throws Exception {
		AddressSeachActivity search = search("西藏");
		assertEquals(0, ((ListView) search.findViewById(R.id.one_list_view)).getAdapter().getCount());
		// A search with no match gives both an empty list and this toast.
		assertEquals("没有相关医院信息...", ShadowToast.getTextOfLatestToast());
		// after a search with matches, one without empties the shown list
		for (String province : new String[] { "广东", "西藏" }) {
			search.searchEdit.setText(province);
			search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			TestServer.settle();
		}
		assertEquals(0, ((ListView) search.findViewById(R.id.one_list_view)).getCount());
	}

	/**
	 * Builds the detail screen directly with the extras a centre row sends (HosName, city,
	 * Address, as seen in the province test), plus fixed Contents and province.
	 */
	private AddressActivity detail(String name, String city, String address) {
		Intent intent = new Intent(app, AddressActivity.class).putExtra("HosName", name).putExtra("city", city)
				.putExtra("Address", address).putExtra("Contents", "肝移植").putExtra("province", "上海市");
		return Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
	}

	@Test
	public void detailShowsTheCentreAndItsMapMarker() throws Exception {
		AddressActivity detail = detail("浦江移植医学中心", "黄浦区", "上海市黄浦区样本路300号");
		assertEquals("浦江移植医学中心", text(detail.getWindow().getDecorView(), R.id.yiyuanmingz_tv));
		// The click looks the address up first; settle() lets that lookup finish before the
		// started intent is read.
		detail.findViewById(R.id.ditutiaoz_lin).performClick();
		TestServer.settle();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(BaiDuMapActivity.class.getName(), intent.getComponent().getClassName());
		BaiDuMapActivity map = Robolectric.buildActivity(BaiDuMapActivity.class, intent).setup().get();
		// The stub map view prints each marker as "marker lat,lng"; here there is one marker and
		// no location line.
		assertEquals("marker 31.231,121.484", text(map.getWindow().getDecorView(), R.id.bmapView));
	}

	@Test
	public void unknownAddressIsNotMapped() throws Exception {
		AddressActivity detail = detail("某医院", "黄浦区", "无此路1号");
		detail.findViewById(R.id.ditutiaoz_lin).performClick();
		TestServer.settle();
		// An address that resolves to nothing starts no activity and only shows a toast.
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertEquals("抱歉，未能找到结果", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mapWithoutCoordinatesLocatesTheUser() throws Exception {
		System.setProperty("lordator.location", "30.5,114.3");
		// An intent without extras makes the map locate the device instead of placing a marker.
		BaiDuMapActivity map = Robolectric.buildActivity(BaiDuMapActivity.class, new Intent(app, BaiDuMapActivity.class))
				.setup().get();
		// The toast appears during setup, before any fix: the stub LocationClient posts its report
		// to the main looper, so the location only arrives during settle().
		assertEquals("正在确定你的位置,请稍等...", ShadowToast.getTextOfLatestToast());
		TestServer.settle();
		assertEquals("location 30.5,114.3", text(map.getWindow().getDecorView(), R.id.bmapView));
		// The back icon finishes the map screen.
		map.findViewById(R.id.my_back_im).performClick();
		assertTrue(map.isFinishing());
		System.clearProperty("lordator.location");
	}
}
