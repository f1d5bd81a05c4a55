/*
 * Drives the app's background sync end to end against the stub server under Robolectric. Each test
 * logs in through the real login flow, puts state either in the local queue tables or on the
 * server, then starts the main screen or a service and polls until the effect appears. Server
 * state is read back over plain HTTP through call, and waitFor is the shared polling loop that
 * also pumps the main looper so posted callbacks run. Started services are drained from the shadow
 * application's queue, so startedService must run after whatever started the service.
 */
package com.lordator.casehistory;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.lordator.app.util.Util;
import com.lordator.xshmha.db.ExamDao;
import com.lordator.xshmha.db.SyncDao;
import com.lordator.xshmha.model.UserProfile;
import com.lordator.xshmha.service.OwnPushService;
import com.lordator.xshmha.service.SynServiceDataToServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.Callable;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Upload of the offline queue, pull of changed records, push bind and tap. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {
	/**
	 * The uploaded Data is checked to start with this exact tag, so the app is expected to leave
	 * the tag as it is while it rewrites the img paths inside it.
	 */
	static final String IMAGES = "<images id=\"c31184c4-30bb-4aa7-952d-eb45a4426f19\">";
	Application app;
	/**
	 * Base URL of the stub server; paths such as upload/ are appended to it directly, so it ends
	 * in a slash.
	 */
	String server;
	/**
	 * Both are set by login from what the login flow stored; every record and query below is
	 * scoped to this user and project.
	 */
	String user;
	String project;

	/** Logs in through the login screen: it stores the user and project and starts the push service. */
	@Before
	public void login() throws Exception {
		server = TestServer.url();
		app = RuntimeEnvironment.getApplication();
		StartLoginTest.logIn(app);
		// Read back from the login preferences rather than computed, so the assertion below checks
		// that the login flow stored the server's ID for this phone number.
		user = app.getSharedPreferences("login", 0).getString("ID", null);
		project = BaseActivity.projectId;
		assertEquals(AppServer.userId("13800138000"), user);
	}

	/** The main screen's resume: it starts the pull and the upload. */
	ActivityController<MainActivity> openMain() {
		return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
	}

	/**
	 * Pops started-service intents until one names the given class; intents for other services are
	 * consumed and lost, so a second lookup of the same service needs a new start.
	 */
	Intent startedService(Class<?> service) {
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			if (service.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		throw new AssertionError(service.getSimpleName() + " not started");
	}

	/**
	 * Queues an offline record with three img paths (a JPEG, a file holding text, a path with no
	 * file) plus a reminder. It then runs the upload service and checks four things: only the
	 * decodable photo became a server URL, its local file was deleted, the unreadable file stayed,
	 * and the reminder reached the reminder endpoint.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // so that a file which is no picture doesn't decode
	public void offlineRecordReachesServerWithItsPhoto() throws Exception {
		final File photo = new File(app.getFilesDir(), "photo1.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		// A 40×30 blank bitmap compressed to JPEG gives a real, decodable image file.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		File unreadable = new File(app.getFilesDir(), "broken.jpg");
		out = new FileOutputStream(unreadable);
		// Text bytes rather than image data, so decoding this file fails under native graphics.
		out.write("不是图片".getBytes("UTF-8"));
		out.close();
		// Only a path; the file is never created.
		String missing = new File(app.getFilesDir(), "gone.jpg").getPath();
		String id = UUID.randomUUID().toString();
		String data = "<item><field id=\"weight\">70</field>" + IMAGES + "<img>" + unreadable + "</img><img>" + photo + "</img><img>" + missing
				+ "</img></images></item>";
		// queued the way the record screen queues a save made offline (saveToLocal)
		UserProfile row = new UserProfile();
		// The row's Data is a JSON array holding one record; type 1 is the kind uploadQueue in the
		// other test waits to empty, and the reminder below uses type 2.
		row.setData(new JSONArray().put(record(id, "A", data)).toString());
		row.setType("1");
		row.setUpdateTime(BaseActivity.currentTime());
		row.setDataType("A");
		row.setProjectId(BaseActivity.projectId);
		// ExamineId repeats the record ID, so the queue row and the server record share it.
		row.setExamineId(id);
		new SyncDao(app).save(row);
		// and a follow-up reminder queued the way the reminder screen queues it offline
		String remindId = UUID.randomUUID().toString();
		UserProfile remind = new UserProfile();
		remind.setData(new JSONArray().put(new JSONObject().put("ID", remindId).put("Datatype", "A").put("CreateUser", user)
				.put("Subject", "复查").put("VisitTime", "2024-05-01 09:00").put("ProjectID", project)).toString());
		remind.setType("2");
		remind.setUpdateTime(BaseActivity.currentTime());
		remind.setDataType("A");
		remind.setProjectId(BaseActivity.projectId);
		remind.setExamineId(remindId);
		new SyncDao(app).save(remind);

		// Building the main screen records a start of the upload service; Robolectric does not run
		// started services by itself, so the test builds it from that intent and delivers one
		// start command.
		openMain();
		Robolectric.buildService(SynServiceDataToServer.class, startedService(SynServiceDataToServer.class)).create()
				.startCommand(0, 1);
		// Done when the whole queue table is empty and the photo file is gone, that is, both rows
		// were processed and the uploaded file removed.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new SyncDao(app).queryAll().isEmpty() && !photo.exists();
			}
		});
		String sent = serverRecord(id).getString("Data");
		// The first img must now be an upload URL, although the unreadable file's img came first
		// in the queued data.
		assertTrue(sent, sent.startsWith("<item><field id=\"weight\">70</field>" + IMAGES + "<img>" + server + "upload/"));
		// None of the three local paths may remain, not even the path of the file that never
		// existed.
		assertFalse(sent, sent.contains(missing) || sent.contains(photo.getPath()) || sent.contains(unreadable.getPath()));
		// indexOf equal to lastIndexOf holds when the substring occurs exactly once.
		assertEquals(sent, sent.indexOf("upload/"), sent.lastIndexOf("upload/")); // only the photo was uploaded
		assertTrue(unreadable.exists()); // kept, as it never reached the server
		// The reminder endpoint is asked for everything since its earliest Lastdate, so any stored
		// reminder for this user and project is listed.
		assertTrue(call("VisitRemind/Index/?Userid=" + user + "&projectid=" + project + "&Lastdate=1900-1-1", null).contains(remindId));
	}

	/**
	 * Puts two records on the server and waits for the first pull to copy both locally. It then
	 * edits one (E) and deletes the other (D) on the server and resumes the screen to pull the
	 * changes.
	 */
	@Test
	public void pullMergesAddedEditedAndDeletedRecords() throws Exception {
		final String kept = UUID.randomUUID().toString();
		final String dropped = UUID.randomUUID().toString();
		setData(record(kept, "A", "<item><field id=\"weight\">70</field></item>"));
		setData(record(dropped, "A", "<item><field id=\"weight\">71</field></item>"));
		ActivityController<MainActivity> main = openMain();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new ExamDao(app).countByExamineData(kept) == 1 && new ExamDao(app).countByExamineData(dropped) == 1;
			}
		});
		assertTrue(broadcastSent(Util.ACTION_PULL_DATA_SUCCESS));

		// Sleeping past one second gives the edits a later stamp than anything the first pull saw.
		Thread.sleep(1100); // the server stamps changes to the second
		setData(record(kept, "E", "<item><field id=\"weight\">72</field></item>"));
		setData(record(dropped, "D", ""));
		// Pause then resume reruns the resume-time pull on the same activity.
		main.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new ExamDao(app).countByExamineData(dropped) == 0;
			}
		});
		// The edited record's new data is what the local table returns for its ID.
		assertEquals("<item><field id=\"weight\">72</field></item>", new ExamDao(app).queryByExamineData(kept).get(0).getData());
	}

	@Test
	public void bindAnswerRegistersTokenAndTapOpensWebViewer() throws Exception {
		Robolectric.buildService(OwnPushService.class, startedService(OwnPushService.class)).create();
		Intent bind = new Intent("com.baidu.android.pushservice.action.RECEIVE");
		bind.putExtra("method", "method_bind");
		bind.putExtra("error_msg", 0);
		// content carries the bind response as UTF-8 JSON bytes; the expected token bd7,ch42 is
		// user_id then channel_id.
		bind.putExtra("content", "{\"response_params\":{\"appid\":\"9\",\"channel_id\":\"ch42\",\"user_id\":\"bd7\"}}".getBytes("UTF-8"));
		app.sendBroadcast(bind);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "bd7,ch42".equals(AppServer.pushToken(user));
			}
		});

		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK").putExtra("ID", "news.example/a1"));
		ShadowLooper.idleMainLooper();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewPagerActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://news.example/a1", opened.getStringExtra("url"));
	}

	/**
	 * Builds one record in the server's JSON shape; the tests use DataType A for a new record, E
	 * for an edit and D for a delete.
	 */
	JSONObject record(String id, String dataType, String data) throws Exception {
		return new JSONObject().put("ID", id).put("UserID", user).put("ProjectID", project).put("ConfigType", "weight")
				.put("CreateDate", "2024-03-01 08:00:00").put("UpdateDate", "").put("DataType", dataType).put("Data", data);
	}

	/** SetData of the server replacement, as the app's online save posts it. */
	void setData(JSONObject rec) throws Exception {
		// Data is a URL-encoded JSON array of one record; the other form fields are fixed values.
		JSONObject r = new JSONObject(call("xshapi/User/SetData/", "appname=XSH&token=t&device=AND&projectid=" + project
				+ "&Data=" + URLEncoder.encode(new JSONArray().put(rec).toString(), "UTF-8")));
		// result 1 is the success answer.
		assertEquals(1, r.getInt("result"));
	}

	/**
	 * Reads every record of the user and project from the server and returns the one with this ID,
	 * failing the test if it is absent.
	 */
	JSONObject serverRecord(String id) throws Exception {
		JSONObject r = new JSONObject(call("xshapi/User/GetData/?userid=" + user + "&Projectid=" + project
				+ "&Lastdate=1900-1-1+00:00:00", ""));
		// data holds a JSON array as a string, so it is parsed a second time.
		JSONArray data = new JSONArray(r.getString("data"));
		for (int i = 0; i < data.length(); i++) {
			if (id.equals(data.getJSONObject(i).getString("ID"))) {
				return data.getJSONObject(i);
			}
		}
		throw new AssertionError("not on the server: " + id);
	}

	/** POST of the form, or GET when form is null. */
	String call(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server + path).openConnection();
		// Writing a body with setDoOutput turns the request into a POST; with no form the request
		// stays a GET.
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream o = c.getOutputStream();
			o.write(form.getBytes("UTF-8"));
			o.close();
		}
		InputStream in = c.getInputStream();
		// The \A delimiter matches only the start of input, so next() returns the whole body; an
		// empty body throws NoSuchElementException.
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return body;
	}

	/**
	 * Searches every broadcast the app has sent since the test began, not only new ones.
	 */
	boolean broadcastSent(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Polls up to 100 times, 100 ms apart (about 10 s), idling the main looper each time so work
	 * posted to the main thread runs. The final check fails with "timed out" if the condition
	 * still does not hold.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		assertTrue("timed out", done.call());
	}
}
