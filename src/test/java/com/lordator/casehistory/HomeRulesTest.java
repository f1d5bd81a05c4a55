/*
 * Robolectric tests for the rules under the home grid, the home charts and the threaded book
 * download. Setup and teardown borrow MainScreenTest's methods, so these tests start from the same
 * cleared BaseActivity and Util statics and stop any screens MainScreenTest.start registered. The
 * config test feeds XmlPageParser the text HttpUtil fetches and reads the parsed pages back from
 * BaseActivity's static entityList and itemList. The download test writes a partial file and the
 * per-part progress in the "threaddownload" preferences before building DownloadTask, which
 * resumes from those offsets.
 */
package com.lordator.casehistory;

import static com.lordator.casehistory.MainScreenTest.KIDNEY;
import static com.lordator.casehistory.MainScreenTest.USER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.lordator.app.util.ApiUrls;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.XmlPageParser;
import com.lordator.xshmha.list.BookInfo;
import com.lordator.xshmha.service.ChartService;
import com.lordator.xshmha.threaddownload.DownloadListener;
import com.lordator.xshmha.threaddownload.DownloadManager;
import com.lordator.xshmha.threaddownload.DownloadTask;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The rules the home grid, the home charts and the book download rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

	@Before
	public void server() throws Exception {
		// A fresh MainScreenTest instance is enough here because server only resets static state.
		new MainScreenTest().server();
	}

	@After
	public void cleanUp() throws Exception {
		new MainScreenTest().cleanUp();
	}

	@Test
	public void configXmlGivesTheGridPagesWithTheirTemplatesAndTheChartReports() throws Exception {
		String xml = new HttpUtil().httpGetText(ApiUrls.configXmlUrl + "&projectid=" + KIDNEY,
				RuntimeEnvironment.getApplication());
		assertTrue(XmlPageParser.parseXml(xml));
		assertEquals("基本信息", BaseActivity.entityList.get(0).getId());
		assertEquals("基本信息", BaseActivity.entityList.get(0).getGender());
		assertEquals("template7", BaseActivity.entityList.get(0).getTemplate());
		assertEquals(2, BaseActivity.itemList.size());
		assertEquals("血肌酐", BaseActivity.itemList.get(0).getStartDate());
		assertEquals("肾功能", BaseActivity.itemList.get(0).getConfigType());
		assertEquals("scr", BaseActivity.itemList.get(0).getAssistantNames());
		assertEquals("500", BaseActivity.itemList.get(0).getItemValue());

		// A truncated document makes parseXml return false and leaves entityList empty, so the
		// pages from the successful parse above do not survive the failed one.
		assertFalse(XmlPageParser.parseXml("<root><item"));
		assertTrue(BaseActivity.entityList.isEmpty());
	}

	@Test
	public void aChartPageDrawsOnlyTheRecordsOfItsOwnItem() throws Exception {
		String record = "[{\"ID\":\"r-sgn-1\",\"UserID\":\"" + USER + "\",\"ProjectID\":\"" + KIDNEY
				+ "\",\"ConfigType\":\"肾功能\",\"Data\":\"<item id='肾功能'><field id='jcrq' title='检查日期'>2015-05-01</field>"
				+ "<field id='scr' title='血肌酐' unit='μmol/L'>120.7</field></item>\"}]";
		// The record is stored before the main screen starts, so the ChartService that
		// MainActivity starts can load it.
		MainScreenTest.post("xshapi/user/setdata", "Data=" + URLEncoder.encode(record, "UTF-8"));
		MainScreenTest.loggedIn();
		final MainActivity main = MainScreenTest.start();
		Intent chart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Other services may be queued first, so the queue is drained until the ChartService
		// intent appears; running out gives null and fails the assertion.
		while (chart != null && !ChartService.class.getName().equals(chart.getComponent().getClassName())) {
			chart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertNotNull(chart);
		// Robolectric only records started services, so this one is built and given a start
		// command by hand.
		Robolectric.buildService(ChartService.class, chart).create().startCommand(0, 1);
		MainScreenTest.until(new Callable<Boolean>() {
			public Boolean call() {
				return main.chartHelper.views.size() > 0;
			}
		});
		assertEquals(2, main.chartHelper.views.size());
		// With a scr record present, the first chart page has no view with id 12 (the view that
		// opens the add screen in MainScreenTest), while the second page still has it.
		assertNull(main.chartHelper.views.get(0).findViewById(12));
		assertNotNull(main.chartHelper.views.get(1).findViewById(12));
	}

	@Test
	public void aStoppedDownloadGoesOnFromTheBytesEachPartSaved() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Clearing the static instance makes DownloadManager.getInstance build a new manager
		// instead of reusing one from an earlier test.
		ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
		String url = TestServer.url() + "files/books/kidney-aftercare.pdf";
		byte[] server = read(new URL(url).openStream());
		File dir = new File(context.getFilesDir(), "books");
		dir.mkdirs();
		// The .part file already has the full length, and its first 700 bytes are 'X', so the
		// finished file shows which bytes were kept and which were fetched.
		RandomAccessFile part = new RandomAccessFile(new File(dir, "手册.pdf.part"), "rw");
		part.setLength(server.length);
		byte[] kept = new byte[700];
		Arrays.fill(kept, (byte) 'X');
		part.write(kept);
		part.close();
		// "0=700;1=0;2=0" records 700 saved bytes for part 0 and none for parts 1 and 2, matching
		// the 3 passed to DownloadTask. The result must therefore keep the 700 'X' bytes and take
		// every later byte from the server.
		context.getSharedPreferences("threaddownload", Context.MODE_PRIVATE).edit().putString(url, "0=700;1=0;2=0")
				.commit();
		BookInfo book = new BookInfo();
		book.setTitle("手册");
		DownloadTask task = new DownloadTask(context, url, dir, 3, book, null);
		assertEquals(server.length, task.getFileSize());
		final int[] last = new int[1];
		task.download(new DownloadListener() {
			public void onProgress(int size) {
				last[0] = size;
			}
		});
		assertEquals(server.length, last[0]);
		byte[] done = Files.readAllBytes(new File(dir, "手册.pdf").toPath());
		assertArrayEquals(kept, Arrays.copyOf(done, 700));
		assertArrayEquals(Arrays.copyOfRange(server, 700, server.length), Arrays.copyOfRange(done, 700, done.length));
		// Once the download completes, the saved per-part progress for the URL is empty.
		assertTrue(DownloadManager.getInstance(context).getThreadProgress(url).isEmpty());
	}

	/**
	 * Copies the stream into memory in 4096-byte reads until read returns 0 or -1, then closes it.
	 */
	static byte[] read(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
