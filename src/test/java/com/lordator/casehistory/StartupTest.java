package com.lordator.casehistory;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Test
	public void launcherStoresVersionAndGoesOn() throws Exception {
		TestServer.url();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoadingInfoActivity.class.getName(), launch.getComponent().getClassName());

		Robolectric.buildActivity(LoadingInfoActivity.class, launch).setup();
		TestServer.settle();

		SharedPreferences login = app.getSharedPreferences("login", 0);
		assertEquals(1, login.getInt("versionCode", 0));
		assertEquals("1.0", login.getString("versionName", null));
		assertEquals("com.lordator.casehistory", login.getString("packageNames", null));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
	}
}
