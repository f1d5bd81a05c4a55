package com.lordator.casehistory;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the server replacement, then the manifest's launcher activity as
 * Android would, follows each screen that the app opens, prints its text and writes target/screens/N-Name.png.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		TestServer.url();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		Dialog shown = null;
		for (int n = 1; intent != null && n <= 8; n++) {
			Class<?> screen = Class.forName(intent.getComponent().getClassName());
			System.out.println("== screen " + n + ": " + screen.getSimpleName());
			Activity activity;
			try {
				activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
			} catch (Throwable e) {
				System.out.println("   stops here: " + e);
				break;
			}
			TestServer.settle();
			print(activity.getWindow().getDecorView(), "   ");
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog != shown && dialog.isShowing()) {
				shown = dialog;
				System.out.println("   dialog:");
				print(dialog.getWindow().getDecorView(), "     ");
			}
			snapshot(activity.getWindow().getDecorView(), new File(dir, n + "-" + screen.getSimpleName() + ".png"));
			intent = shadowOf(app).getNextStartedActivity();
			while (intent != null && intent.getComponent() == null) {
				System.out.println("   opens outside the app: " + intent);
				intent = shadowOf(app).getNextStartedActivity();
			}
			if (intent == null) {
				System.out.println("   stops here: the screen waits for the user");
			}
		}
	}

	static void print(View view, String indent) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		for (String text : texts) {
			System.out.println(indent + text);
		}
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	static void snapshot(View view, File file) throws Exception {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   picture: " + file);
	}
}
