/*
 * Declares shadows with no @Implementation methods for TabHost, TabSpec, ActivityGroup and
 * TabActivity, so the framework's own code runs for those classes in place of Robolectric's
 * defaults, and tabs really start their activities. Child and Sandbox then patch the two calls
 * that this framework code would otherwise stumble on.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets MainActivity's TabHost start its tab activities under Robolectric: Robolectric's own shadows
 * of TabHost, TabSpec, ActivityGroup and TabActivity keep tabs in a list and never start them, and
 * ActivityThread asks the SDK-sandbox authority, which the test runtime cannot answer. All tests and the
 * start command use them (src/test/resources/robolectric.properties). Child gives a tab's activity
 * its parent, as Android does (Robolectric's ShadowActivity answers getParent() with null).
 */
@Implements(TabHost.class)
public class TabShadows extends ShadowViewGroup {

	/**
	 * With no methods, every TabSpec call runs the framework's code.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/**
	 * Extending ShadowActivity keeps Robolectric's activity handling for the Activity methods an
	 * ActivityGroup inherits.
	 */
	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	/**
	 * Extends Group, as TabActivity extends ActivityGroup, so a TabActivity gets the same shadow
	 * chain.
	 */
	@Implements(TabActivity.class)
	public static class Tabs extends Group {
	}

	/**
	 * Shadows Activity itself, so every activity without a more specific shadow gets this
	 * getParent.
	 */
	@Implements(Activity.class)
	public static class Child extends ShadowActivity {
		@Implementation
		protected Activity getParent() {
			// Robolectric's answer is tried first; when it is null, the framework's private
			// mParent field is read, which the framework fills for an activity hosted by a parent
			// such as a tab activity and leaves null for a top-level one.
			Activity parent = super.getParent();
			return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
		}
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class Sandbox {
		@Implementation
		public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Always false, so no intent is treated as a sandbox activity start and the authority
			// is never queried.
			return false;
		}
	}
}
