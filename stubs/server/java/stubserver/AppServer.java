/*
 * AppServer: a stand-in for the app's own server (the vendor backend at BaseActivity.websiteUrl,
 * the version check, the centre photos and the time page), so the app can run and be tested on
 * this machine. It is not the vendor's server and reaches no other host.
 *
 * Plain JDK only (com.sun.net.httpserver). It answers the paths the app calls, in the shapes the
 * app's parsers read, and works from the request: accounts, passwords, SMS codes, profiles,
 * projects, saved records, reminders, feedback, questions and answers, notifications, uploaded
 * images and push tokens are kept in memory (reset on each start). What the server's own staff
 * would publish (provinces and cities, transplant centres, drugs, health-library books, adverts,
 * the version, the project config XML, web pages) is read from stubs/server/data.
 *
 * Start alone:  java -cp <classes> stubserver.AppServer 8080     (0 = any free port)
 * Point the app at it with the system property  -Dlordator.server=http://127.0.0.1:8080/
 * SMS codes are never sent: they are written to this server's log (stdout and the file named by
 * -Dstubserver.log, default <tmp>/stubserver.log) and a test reads them with lastSmsCode(phone).
 * Other settings: -Dstubserver.data=<dir> (data folder), -Dstubserver.host=<addr> (127.0.0.1).
 */
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Serves the app's HTTP API from in-memory state: serve turns each exchange into a Req, runs route
 * while holding LOCK, then writes the Resp after releasing it, so every handler reads and changes
 * the static stores without locking of its own. route answers images, uploads, book files and
 * pages first, then checks a fixed GET and POST whitelist, dispatching to handlers here and
 * leaving the rest to Content. Most handlers answer an envelope of result, msg and data. Sync
 * lists rely on stamp giving strictly rising times and on tombstones, so a client asking after its
 * last date gets new rows and deletions.
 */
public final class AppServer {
	static final Charset UTF8 = Charset.forName("UTF-8");
	/**
	 * The ProjectID that setProject gives an account with no project, as new accounts have until
	 * userTransPart picks one.
	 */
	static final String NO_PROJECT = "00000000-0000-0000-0000-000000000000";
	/**
	 * The user ID that answerQuestion records as the sender of administrator answers.
	 */
	static final String ADMIN_ID = "00000000-0000-0000-0000-000000000001";
	/**
	 * Guards all in-memory state: serve holds it around route and every public test helper takes
	 * it, so handlers and stamp need no locking of their own.
	 */
	private static final Object LOCK = new Object();

	private static HttpServer server;
	private static ExecutorService pool;
	/**
	 * -1 until start binds a socket and again after stop; baseUrl builds its address from this
	 * value.
	 */
	private static int port = -1;
	private static File dataDir;
	private static PrintStream logFile;

	// In-memory state, reset by start().
	private static Map<String, Map<String, Object>> users;
	private static Map<String, String> smsCodes; // "<kind>:<phone>" -> code
	private static Map<String, String> lastSms; // phone -> last code
	private static Map<String, Map<String, Object>> records;
	private static Map<String, Map<String, Object>> visitReminds;
	private static Map<String, Map<String, Object>> medReminds;
	private static List<Map<String, Object>> tombstones; // {Kind, ID, User, ProjectID, UpdateDate}
	private static List<Map<String, Object>> opinions;
	private static List<Map<String, Object>> questions;
	private static List<Map<String, Object>> notifications;
	private static Map<String, String> notificationSeen; // user -> newest CreateDate fetched
	private static Map<String, Map<String, Object>> pushTokens;
	/**
	 * Uploaded image bytes by generated file name ("<uuid>.jpg"), served back under /upload/.
	 */
	private static Map<String, byte[]> uploads;
	/**
	 * The last value handed out by stamp, in whole-second milliseconds; reset does not clear it,
	 * so stamps keep rising across a stop and a new start in the same process.
	 */
	private static long lastStamp;

	private AppServer() {
	}

	// ---------------------------------------------------------------- start, stop, test calls

	/** Starts the server on 127.0.0.1 (port 0 = a free port) and returns the port in use. */
	public static synchronized int start(int wanted) throws IOException {
		// A second start changes nothing and reports the port already bound; wanted is then
		// ignored.
		if (server != null) {
			return port;
		}
		// Drawing images with java.awt needs headless mode on a machine without a display; a value
		// the caller set is left alone.
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
		dataDir = findDataDir();
		// State is rebuilt before the socket opens, so the first request already sees the seeded
		// accounts and notifications; a missing data folder makes reset throw and start fail.
		reset();
		String host = System.getProperty("stubserver.host", "127.0.0.1");
		// Backlog 50; with wanted 0 the system picks the port, which is why the real one is read
		// back after server.start.
		server = HttpServer.create(new InetSocketAddress(host, wanted), 50);
		// Each exchange runs on a pooled thread, but requests still take turns at route because
		// serve holds LOCK there.
		pool = Executors.newCachedThreadPool();
		server.setExecutor(pool);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		server.start();
		port = server.getAddress().getPort();
		log("started on " + baseUrl() + " with data from " + dataDir);
		return port;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			// shutdownNow interrupts handler threads still running; the stores are kept, so test
			// helpers still answer until the next start resets them.
			pool.shutdownNow();
			log("stopped");
		}
		server = null;
		port = -1;
	}

	public static int port() {
		return port;
	}

	/** "http://127.0.0.1:PORT/", the value for the lordator.server property. */
	public static String baseUrl() {
		return "http://127.0.0.1:" + port + "/";
	}

	/** The last SMS code written to the log for this phone, or null. */
	public static String lastSmsCode(String phone) {
		synchronized (LOCK) {
			// lastSms is null before the first start, so this answers null then rather than
			// failing.
			return lastSms == null ? null : lastSms.get(phone);
		}
	}

	/** The ID of the account with this login name or mobile, or null. */
	public static String userId(String loginName) {
		synchronized (LOCK) {
			Map<String, Object> u = userByLogin(loginName);
			// Looks the name up as userByLogin does: login names ignoring case first, then mobiles
			// exactly.
			return u == null ? null : text(u, "ID");
		}
	}

	/** The administrator answers the user's questions (QAType 2). */
	public static void answerQuestion(String userId, String text) {
		synchronized (LOCK) {
			// Stored with the user as Owner and QAType 2, so it shows in that user's myQa and
			// counts in myUnreadQa until their lastreaddate reaches its stamp.
			questions.add(question(ADMIN_ID, baseUrl() + "images/avatar/admin.png", text, "2", userId));
		}
	}

	/** The staff reply to the user's feedback (OpinionType 2). */
	public static void replyOpinion(String userId, String text) {
		synchronized (LOCK) {
			// OpinionType 2 marks a staff reply; the empty ProjectID lets sameProject match
			// whatever project getMyOpinion asks for.
			opinions.add(map("ID", uuid(), "UserID", userId, "ProjectID", "", "Message", text, "CreateDate", stamp(),
					"OpinionType", "2"));
		}
	}

	/** Publishes a notification; userId null or "" sends it to everyone. Returns its ID. */
	public static String addNotification(String userId, String title, String body) {
		synchronized (LOCK) {
			String id = uuid();
			// An empty UserID makes forUser match every user, and the empty ProjectID matches
			// every project.
			notifications.add(map("ID", id, "UserID", userId == null ? "" : userId, "ProjectID", "", "Title", title,
					"Body", body, "MessageType", "1", "CreateDate", stamp()));
			return id;
		}
	}

	public static void removeNotification(String id) {
		synchronized (LOCK) {
			// An unknown id does nothing. The tombstone carries the notification's own UserID, so
			// deleted() reports the removal only to that user, or to all users for a broadcast.
			for (int k = 0; k < notifications.size(); k++) {
				if (id.equals(text(notifications.get(k), "ID"))) {
					Map<String, Object> n = notifications.remove(k);
					tombstone("notification", id, text(n, "UserID"), "");
					return;
				}
			}
		}
	}

	/** The push token (iostoken) last registered for this user, or null. */
	public static String pushToken(String userId) {
		synchronized (LOCK) {
			Map<String, Object> t = pushTokens.get(userId);
			return t == null ? null : text(t, "iostoken");
		}
	}

	public static void main(String[] args) throws IOException {
		// The port comes from the first argument, 8080 by default; a non-numeric argument throws
		// NumberFormatException before anything starts.
		int p = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(p);
		System.out.println("AppServer listening on " + baseUrl() + "  (set -Dlordator.server=" + baseUrl() + ")");
	}

	// ---------------------------------------------------------------- state and data

	private static void reset() throws IOException {
		// Every store is replaced by a new collection; the LinkedHashMaps keep insertion order,
		// which is the order listing handlers see before they sort.
		users = new LinkedHashMap<String, Map<String, Object>>();
		smsCodes = new HashMap<String, String>();
		lastSms = new HashMap<String, String>();
		records = new LinkedHashMap<String, Map<String, Object>>();
		visitReminds = new LinkedHashMap<String, Map<String, Object>>();
		medReminds = new LinkedHashMap<String, Map<String, Object>>();
		tombstones = new ArrayList<Map<String, Object>>();
		opinions = new ArrayList<Map<String, Object>>();
		questions = new ArrayList<Map<String, Object>>();
		notifications = new ArrayList<Map<String, Object>>();
		notificationSeen = new HashMap<String, String>();
		pushTokens = new HashMap<String, Map<String, Object>>();
		uploads = new HashMap<String, byte[]>();
		// Each seeded account starts from newUser's defaults (fresh random ID, Activate 1) and
		// every key of its JSON object then overwrites them as text, so accounts.json may fix an
		// ID or leave it random.
		for (Map<String, Object> a : list("accounts.json")) {
			Map<String, Object> u = newUser(text(a, "LoginName"), text(a, "Password"));
			for (Map.Entry<String, Object> e : a.entrySet()) {
				u.put(e.getKey(), String.valueOf(e.getValue()));
			}
			// The project always follows TransPart through projectFor, overriding any ProjectID
			// the file gave; an account without TransPart gets NO_PROJECT.
			setProject(u, projectFor(text(u, "TransPart")));
			users.put(text(u, "ID"), u);
		}
		// Seeded notifications go in exactly as parsed; text() later renders whole-number values
		// without a fraction.
		for (Map<String, Object> n : list("notifications.json")) {
			notifications.add(n);
		}
	}

	private static File findDataDir() {
		// Lookup order: the stubserver.data property, then stubs/server/data under the working
		// directory, then that folder under the code location and up to five of its parents.
		String d = System.getProperty("stubserver.data");
		if (d != null) {
			return new File(d);
		}
		File f = new File("stubs/server/data");
		if (f.isDirectory()) {
			return f.getAbsoluteFile();
		}
		try {
			File c = new File(AppServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			for (int k = 0; k < 6 && c != null; k++, c = c.getParentFile()) {
				File t = new File(c, "stubs/server/data");
				if (t.isDirectory()) {
					return t;
				}
			}
		} catch (Exception e) {
			// fall through
		}
		// When nothing is found the relative default is returned anyway, so the failure shows up
		// when reset reads accounts.json.
		return f.getAbsoluteFile();
	}

	static File readDataDir() {
		return dataDir;
	}

	static String readData(String name) throws IOException {
		// Names resolve against dataDir, so start must have run first; the whole file is decoded
		// as UTF-8.
		return new String(Files.readAllBytes(new File(dataDir, name).toPath()), UTF8);
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(String name) throws IOException {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Object o : Json.array(readData(name))) {
			// Elements that are not maps fail this cast with ClassCastException.
			out.add((Map<String, Object>) o);
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> object(String name) throws IOException {
		return (Map<String, Object>) Json.parse(readData(name));
	}

	/**
	 * Synchronized on the class, like start and stop, so lines from concurrent requests never
	 * interleave in the file.
	 */
	static synchronized void log(String line) {
		String text = "[stubserver " + format(new Date()) + "] " + line;
		System.out.println(text);
		try {
			// The file is opened on first use, appending and flushing each line, so a test can
			// read a code as soon as it is logged; it stays open across stop and start.
			if (logFile == null) {
				String path = System.getProperty("stubserver.log",
						new File(System.getProperty("java.io.tmpdir"), "stubserver.log").getPath());
				logFile = new PrintStream(new FileOutputStream(path, true), true, "UTF-8");
			}
			logFile.println(text);
		} catch (IOException e) {
			// the console line is enough
		}
	}

	// ---------------------------------------------------------------- HTTP plumbing

	/** One request: method, normalised path, parameters (names ignore case), multipart files. */
	static final class Req {
		String method;
		String path;
		/**
		 * Scheme and host the client used, for links in answers: built from the Host header, or
		 * baseUrl when that header is absent.
		 */
		String base;
		Headers headers;
		/**
		 * Keys ignore case, so spellings such as userid, userID and Userid all reach the same
		 * value.
		 */
		Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		/**
		 * Multipart parts that carried a filename, as raw bytes.
		 */
		Map<String, byte[]> files = new TreeMap<String, byte[]>(String.CASE_INSENSITIVE_ORDER);

		/**
		 * Never null: a missing parameter reads as "" and values are trimmed; handlers comparing
		 * passwords read params directly to keep them untrimmed.
		 */
		String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}

		/** The first non-empty of several parameter names. */
		String any(String... names) {
			for (String n : names) {
				if (param(n).length() > 0) {
					return param(n);
				}
			}
			return "";
		}

		/**
		 * The first non-empty value wins: since read parses the query before the body, a query
		 * value beats the same name in the body. An empty value can still be replaced by a later
		 * non-empty one; empty names are dropped.
		 */
		void put(String k, String v) {
			if (k.length() == 0) {
				return;
			}
			String old = params.get(k);
			if (old == null || old.length() == 0) {
				params.put(k, v);
			}
		}
	}

	/** What a route answers; file bodies are written outside the lock. */
	static final class Resp {
		int status = 200;
		String type;
		byte[] body;
		/**
		 * When set, serve streams this file through sendFile and ignores body.
		 */
		File file;

		static Resp of(int status, String type, String text) {
			Resp r = new Resp();
			r.status = status;
			r.type = type;
			r.body = text.getBytes(UTF8);
			return r;
		}
	}

	private static void serve(HttpExchange ex) throws IOException {
		Resp r;
		Req q = null;
		try {
			// The body is read and parsed before LOCK is taken, so only routing holds the lock.
			q = read(ex);
			synchronized (LOCK) {
				r = route(q);
			}
		} catch (Exception e) {
			log("error on " + ex.getRequestURI() + ": " + e);
			r = json(map("result", 0, "msg", "服务器错误", "data", ""));
			r.status = 500;
		}
		// q is null only when read itself failed; such requests are logged by the error line
		// alone.
		if (q != null) {
			logQuiet(q.method + " " + ex.getRequestURI() + " -> " + r.status);
		}
		try {
			if (r.file != null) {
				sendFile(ex, r);
			} else {
				ex.getResponseHeaders().set("Content-Type", r.type);
				// HEAD sends headers only, so Content-Length is set by hand; -1 tells HttpServer
				// there is no body, and an empty GET body is also sent as -1 rather than 0, which
				// would mean chunked.
				boolean head = "HEAD".equals(ex.getRequestMethod());
				if (head) {
					ex.getResponseHeaders().set("Content-Length", String.valueOf(r.body.length));
				}
				ex.sendResponseHeaders(r.status, head || r.body.length == 0 ? -1 : r.body.length);
				if (!head) {
					ex.getResponseBody().write(r.body);
				}
			}
		} finally {
			// Closing in finally releases the exchange even when writing the body fails.
			ex.close();
		}
	}

	private static void logQuiet(String line) {
		// Boolean.getBoolean is true only when the property is set to the text true.
		if (Boolean.getBoolean("stubserver.verbose")) {
			log(line);
		}
	}

	/** Serves a data file, with HTTP Range (one range) for downloads in parts. */
	private static void sendFile(HttpExchange ex, Resp r) throws IOException {
		long len = r.file.length();
		long from = 0;
		long to = len - 1;
		int status = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		Headers h = ex.getResponseHeaders();
		h.set("Content-Type", r.type);
		h.set("Accept-Ranges", "bytes");
		// Only one bytes= range is honoured; a list with commas, or any other unit, gets the whole
		// file with 200.
		if (range != null && range.startsWith("bytes=") && range.indexOf(',') < 0) {
			String[] ab = range.substring(6).trim().split("-", -1);
			try {
				if (ab[0].length() == 0) {
					// The suffix form bytes=-N asks for the last N bytes: with len 1000,
					// bytes=-300 gives from 700 to 999; N larger than the file starts at 0.
					from = Math.max(0, len - Long.parseLong(ab[1]));
				} else {
					from = Long.parseLong(ab[0]);
					if (ab[1].length() > 0) {
						// An end past the file is clipped: with len 1000, bytes=500-5000 gives 500
						// to 999, and bytes=500- runs to the end as well.
						to = Math.min(to, Long.parseLong(ab[1]));
					}
				}
			} catch (NumberFormatException e) {
				// Unreadable numbers set from to len so the check below answers 416.
				from = len;
			}
			if (from >= len || from > to) {
				h.set("Content-Range", "bytes */" + len);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			status = 206;
			h.set("Content-Range", "bytes " + from + "-" + to + "/" + len);
		}
		// Example: bytes=100-199 gives count 100. An empty file without a Range gives 0 and is
		// sent with no body.
		long count = to - from + 1;
		if ("HEAD".equals(ex.getRequestMethod())) {
			h.set("Content-Length", String.valueOf(count));
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.sendResponseHeaders(status, count == 0 ? -1 : count);
		InputStream in = new java.io.FileInputStream(r.file);
		try {
			OutputStream out = ex.getResponseBody();
			in.skip(from);
			byte[] buf = new byte[8192];
			while (count > 0) {
				// Reads at most what remains, so a 206 stops exactly at to even though the file
				// goes on.
				int n = in.read(buf, 0, (int) Math.min(buf.length, count));
				if (n < 0) {
					break;
				}
				out.write(buf, 0, n);
				count -= n;
			}
		} finally {
			in.close();
		}
	}

	private static Req read(HttpExchange ex) throws IOException {
		Req q = new Req();
		q.method = ex.getRequestMethod();
		q.headers = ex.getRequestHeaders();
		String host = q.headers.getFirst("Host");
		// Links in answers use the host the client reached, which matters when the app calls
		// through another address than 127.0.0.1.
		q.base = host == null ? baseUrl() : "http://" + host + "/";
		// Lower-casing the raw path makes routes ignore case; trailing slashes and '+' are trimmed
		// and runs of slashes collapsed, so /QA//MyQA/ reaches /qa/myqa and the root becomes "".
		// Percent escapes in the path stay undecoded.
		String p = ex.getRequestURI().getRawPath().toLowerCase();
		while (p.endsWith("/") || p.endsWith("+")) {
			p = p.substring(0, p.length() - 1);
		}
		q.path = p.replaceAll("/+", "/");
		// The query is parsed before the body, so with Req.put's first-wins rule its values take
		// precedence.
		parseQuery(ex.getRequestURI().getRawQuery(), q);
		byte[] body = readAll(ex.getRequestBody());
		String ct = q.headers.getFirst("Content-Type");
		if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
			parseMultipart(body, ct, q);
		} else if (body.length > 0) {
			parseQuery(new String(body, "ISO-8859-1"), q);
		}
		return q;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	private static void parseQuery(String raw, Req q) {
		if (raw == null) {
			return;
		}
		for (String pair : raw.split("&")) {
			// A pair without '=' becomes a name with an empty value; names are decoded as well as
			// values.
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			q.put(decode(k), decode(v));
		}
	}

	/**
	 * Percent-decoding as UTF-8 that also accepts raw non-ASCII (the app appends values to URLs
	 * without encoding; the request line arrives as ISO-8859-1 characters).
	 */
	static String decode(String s) {
		// Collects bytes and decodes them as UTF-8 once at the end, so multi-byte characters split
		// across several escapes come out whole; for example a%20b+c gives "a b c".
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			if (c == '+') {
				b.write(' ');
			} else if (c == '%' && k + 2 < s.length()) {
				try {
					b.write(Integer.parseInt(s.substring(k + 1, k + 3), 16));
					k += 2;
				} catch (NumberFormatException e) {
					b.write('%');
				}
			} else if (c < 0x100) {
				b.write(c);
			} else {
				byte[] u = String.valueOf(c).getBytes(UTF8);
				b.write(u, 0, u.length);
			}
		}
		return new String(b.toByteArray(), UTF8);
	}

	private static void parseMultipart(byte[] body, String ct, Req q) {
		int bi = ct.indexOf("boundary=");
		if (bi < 0) {
			return;
		}
		// The boundary is the text after boundary= up to the next ';', with quotes removed.
		String boundary = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
		byte[] delim = ("--" + boundary).getBytes(UTF8);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			// A delimiter followed by "--" is the closing one and ends the scan; each other part
			// lies between one delimiter and the next.
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			// Headers end at the first blank line; a part whose blank line lies beyond the next
			// delimiter is skipped.
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(body, start, headEnd - start, UTF8);
				int from = headEnd + 4;
				int to = next - 2; // CRLF before the delimiter
				// Math.max keeps the copy length at zero when a part is shorter than its trailing
				// CRLF.
				byte[] content = new byte[Math.max(0, to - from)];
				System.arraycopy(body, from, content, 0, content.length);
				String name = headerParam(head, "name");
				if (name != null) {
					// A filename attribute, even an empty one, makes the part a file kept as raw
					// bytes; other parts become UTF-8 text parameters under Req.put's first-wins
					// rule.
					if (headerParam(head, "filename") != null) {
						q.files.put(name, content);
					} else {
						q.put(name, new String(content, UTF8));
					}
				}
			}
			pos = next;
		}
	}

	private static String headerParam(String head, String key) {
		// Searching with the leading ';' keeps name= from matching inside filename=: for
		// form-data; name="Image"; filename="a.jpg", key name gives Image and key filename gives
		// a.jpg.
		int k = head.indexOf("; " + key + "=\"");
		if (k < 0) {
			k = head.indexOf(";" + key + "=\"");
			if (k < 0) {
				return null;
			}
			k += 1;
		} else {
			k += 2;
		}
		int st = k + key.length() + 2;
		return head.substring(st, head.indexOf('"', st));
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		// A plain scan; it returns -1 when b is longer than what remains after from.
		outer: for (int k = from; k <= a.length - b.length; k++) {
			for (int j = 0; j < b.length; j++) {
				if (a[k + j] != b[j]) {
					continue outer;
				}
			}
			return k;
		}
		return -1;
	}

	static Resp json(Map<String, Object> m) {
		return Resp.of(200, "application/json; charset=utf-8", Json.write(m));
	}

	static Resp ok(String msg, Object data) {
		// The app's envelope: result 1 for success or 0 for failure, msg as the text to show, data
		// as the payload; fail always sends data as "".
		return json(map("result", 1, "msg", msg, "data", data));
	}

	static Resp fail(String msg) {
		return json(map("result", 0, "msg", msg, "data", ""));
	}

	// ---------------------------------------------------------------- routes

	private static Resp route(Req q) throws Exception {
		String path = q.path;
		// HEAD passes the GET check; serve then drops the body.
		boolean get = "GET".equals(q.method) || "HEAD".equals(q.method);
		boolean post = "POST".equals(q.method);
		// Asset paths are answered before the whitelist, for any method.
		if (path.startsWith("/images/")) {
			return image(path);
		}
		if (path.startsWith("/upload/")) {
			// The path is lower-cased, which still finds upload names because UUID text is
			// lower-case hex.
			byte[] b = uploads.get(path.substring(8));
			if (b == null) {
				return Resp.of(404, "text/plain; charset=utf-8", "not found");
			}
			Resp r = new Resp();
			r.type = "image/jpeg";
			r.body = b;
			return r;
		}
		if (path.startsWith("/files/books/")) {
			// Only the last segment of the rest of the path is used as the file name inside
			// files/books; since the path is lower-cased, names with capitals are not found on a
			// case-sensitive file system.
			File f = new File(new File(dataDir, "files/books"), new File(path.substring(13)).getName());
			if (!f.isFile()) {
				return Resp.of(404, "text/plain; charset=utf-8", "not found");
			}
			Resp r = new Resp();
			r.type = "application/pdf";
			r.file = f;
			return r;
		}
		if (path.startsWith("/html/") || path.equals("/download") || path.equals("")) {
			// The root serves the page named time; other paths pass their last segment as the page
			// name.
			return get ? Pages.page(q, path.equals("") ? "time" : path.substring(path.lastIndexOf('/') + 1))
					: notAllowed();
		}
		String[] getRoutes = { "/version/new", "/xshapi/home/getcity", "/xshapi/home/sendconfirmmsg",
				"/xshapi/home/configxml", "/xshapi/user/setusertoken", "/visitremind/index", "/medremind/index",
				"/qa/myqa", "/qa/myunreadqa", "/notification/mynotification", "/xshapi/home/messagecount",
				"/healthtip/acquiretips", "/xshapi/ad/top", "/hos/query", "/hos/gethospital", "/hospital/index",
				"/xshapi/hospital/gettophospital", "/xshapi/drug/index", "/drug/index" };
		String[] postRoutes = { "/xshapi/user/login", "/user/login", "/xshapi/user/checkusername",
				"/xshapi/user/patientregister", "/xshapi/user/sendcode", "/xshapi/user/register",
				"/user/forgetpassword", "/user/setpassword", "/user/setuserinfo", "/xshapi/user/usertranspart",
				"/user/settherapyinfo", "/xshapi/user/setdata", "/xshapi/user/getdata", "/xshapi/common/uploadimage",
				"/common/uploadimage", "/visitremind/syn", "/visitremind/delete", "/medremind/syn",
				"/xshapi/home/getmyopinion", "/xshapi/home/addopinion", "/opinion/addopinion", "/qa/add" };
		boolean isGet = contains(getRoutes, path);
		boolean isPost = contains(postRoutes, path);
		// An unknown path gets 404; a known path asked with the other method gets 405.
		if (!isGet && !isPost) {
			return Resp.of(404, "text/plain; charset=utf-8", "no such path: " + path);
		}
		if ((isGet && !get) || (isPost && !post)) {
			return notAllowed();
		}
		if (path.equals("/version/new")) {
			return version(q);
		} else if (path.endsWith("/login")) {
			return login(q, path.startsWith("/xshapi"));
		} else if (path.equals("/xshapi/user/checkusername")) {
			return checkUserName(q);
		} else if (path.equals("/xshapi/user/patientregister")) {
			return patientRegister(q);
		} else if (path.equals("/xshapi/user/sendcode")) {
			return sendCode(q);
		} else if (path.equals("/xshapi/user/register")) {
			return register(q);
		} else if (path.equals("/xshapi/home/sendconfirmmsg")) {
			return sendConfirmMsg(q);
		} else if (path.equals("/user/forgetpassword")) {
			return forgetPassword(q);
		} else if (path.equals("/user/setpassword")) {
			return setPassword(q);
		} else if (path.equals("/user/setuserinfo")) {
			return setUserInfo(q);
		} else if (path.equals("/xshapi/user/usertranspart")) {
			return userTransPart(q);
		} else if (path.equals("/xshapi/user/setusertoken")) {
			return setUserToken(q);
		} else if (path.equals("/xshapi/home/configxml")) {
			return configXml(q);
		} else if (path.equals("/xshapi/user/setdata")) {
			return setData(q);
		} else if (path.equals("/xshapi/user/getdata")) {
			return getData(q);
		} else if (path.equals("/user/settherapyinfo")) {
			return setTherapyInfo(q);
		} else if (path.endsWith("/common/uploadimage")) {
			return uploadImage(q);
		} else if (path.equals("/visitremind/index")) {
			return remindIndex(q, visitReminds, "visit");
		} else if (path.equals("/medremind/index")) {
			return remindIndex(q, medReminds, "med");
		} else if (path.equals("/visitremind/syn")) {
			return remindSyn(q, visitReminds, "visit");
		} else if (path.equals("/medremind/syn")) {
			return remindSyn(q, medReminds, "med");
		} else if (path.equals("/visitremind/delete")) {
			return remindDelete(q);
		} else if (path.equals("/xshapi/home/getmyopinion")) {
			return getMyOpinion(q);
		} else if (path.endsWith("/addopinion")) {
			return addOpinion(q);
		} else if (path.equals("/qa/add")) {
			return qaAdd(q);
		} else if (path.equals("/qa/myqa")) {
			return myQa(q);
		} else if (path.equals("/qa/myunreadqa")) {
			return myUnreadQa(q);
		} else if (path.equals("/notification/mynotification")) {
			return myNotification(q);
		} else if (path.equals("/xshapi/home/messagecount")) {
			return messageCount(q);
		}
		// Every whitelisted path not matched above is a GET path (cities, tips, adverts,
		// hospitals, drugs), answered by Content.
		return Content.route(q, path);
	}

	private static Resp notAllowed() {
		return Resp.of(405, "text/plain; charset=utf-8", "method not allowed");
	}

	private static boolean contains(String[] a, String v) {
		for (String x : a) {
			if (x.equals(v)) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- version and accounts

	private static Resp version(Req q) throws IOException {
		Map<String, Object> v = object("version.json");
		int have;
		try {
			// A missing or non-numeric vid counts as 0, so any positive versionCode offers an
			// update.
			have = Integer.parseInt(q.param("vid"));
		} catch (NumberFormatException e) {
			have = 0;
		}
		String pkg = text(v, "package");
		// A signature naming a different package is refused; an empty signature, or no package in
		// version.json, skips the check.
		if (q.param("signature").length() > 0 && pkg.length() > 0 && !pkg.equals(q.param("signature"))) {
			return fail("未知的应用");
		}
		// Example: vid 12 against versionCode 13 offers the update; vid 13 or more answers result
		// 0. The url is joined to the request's base, so version.json holds a path relative to
		// this server.
		if (have >= Integer.parseInt(text(v, "versionCode"))) {
			return json(map("result", 0, "msg", "已是最新版本", "data", ""));
		}
		return ok("有新版本", map("version", text(v, "version"), "url", q.base + text(v, "url"), "versionCode", text(v, "versionCode")));
	}

	private static Map<String, Object> newUser(String loginName, String password) {
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		// Each listed field starts as "" so answers carry every key even when unset; Activate is 1
		// and CreateDate the current local time.
		String[] keys = { "Activate", "Address", "Avatar", "Cntacts", "contactsMobile", "DoctorName", "HospitalName",
				"ID", "IDCard", "LoginName", "Mobile", "Realname", "RoleID", "Sex", "Zipcode", "TransPart",
				"TransPartOther" };
		for (String k : keys) {
			u.put(k, "");
		}
		u.put("Activate", "1");
		u.put("ID", uuid());
		u.put("LoginName", loginName);
		u.put("Password", password);
		u.put("CreateDate", format(new Date()));
		setProject(u, null);
		return u;
	}

	private static void setProject(Map<String, Object> u, Map<String, Object> project) {
		u.put("ProjectID", project == null ? NO_PROJECT : text(project, "ID"));
		u.put("ProjectName", project == null ? "" : text(project, "ProjectName"));
	}

	/** The project for a transplanted organ, from projects.json; null if none. */
	private static Map<String, Object> projectFor(String transPart) throws IOException {
		// Reads projects.json on every call; an exact TransPart match wins, otherwise the
		// catch-all entry whose TransPart is 其他 is used, and null comes back only when that entry
		// is absent too.
		if (transPart == null || transPart.length() == 0) {
			return null;
		}
		Map<String, Object> other = null;
		for (Map<String, Object> p : list("projects.json")) {
			if (transPart.equals(text(p, "TransPart"))) {
				return p;
			}
			if ("其他".equals(text(p, "TransPart"))) {
				other = p;
			}
		}
		return other;
	}

	/** The account fields in the shape the login and register parsers read. */
	private static Map<String, Object> userJson(Map<String, Object> u) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : u.entrySet()) {
			String k = e.getKey();
			// The password and the flat project fields are left out; the project comes back nested
			// as Projects with ID and ProjectName.
			if (!k.equals("Password") && !k.equals("ProjectID") && !k.equals("ProjectName")) {
				o.put(k, e.getValue());
			}
		}
		o.put("Projects", map("ID", text(u, "ProjectID"), "ProjectName", text(u, "ProjectName")));
		return o;
	}

	static Map<String, Object> userByLogin(String name) {
		if (name == null || name.length() == 0) {
			return null;
		}
		// Login names are compared ignoring case across every account before any mobile is tried,
		// and mobiles must match exactly; so a login name equal to another account's mobile wins.
		for (Map<String, Object> u : users.values()) {
			if (name.equalsIgnoreCase(text(u, "LoginName"))) {
				return u;
			}
		}
		for (Map<String, Object> u : users.values()) {
			if (name.equals(text(u, "Mobile"))) {
				return u;
			}
		}
		return null;
	}

	private static Map<String, Object> userByMobile(String mobile) {
		for (Map<String, Object> u : users.values()) {
			// Matches either field because register uses the mobile as login name; an empty mobile
			// never matches.
			if (mobile.length() > 0 && (mobile.equals(text(u, "Mobile")) || mobile.equals(text(u, "LoginName")))) {
				return u;
			}
		}
		return null;
	}

	static Map<String, Object> user(String id) {
		return id == null ? null : users.get(id);
	}

	private static Resp login(Req q, boolean encoded) throws Exception {
		String name = q.param("loginname");
		if (name.length() == 0 || q.param("password").length() == 0) {
			return fail("请输入用户名和密码");
		}
		Map<String, Object> u = userByLogin(name);
		// The raw parameter is compared untrimmed, though emptiness was checked after trimming; an
		// unknown account and a wrong password get the same message.
		if (u == null || !text(u, "Password").equals(q.params.get("password"))) {
			return fail("用户名或密码错误");
		}
		// The app URL-decodes "data" of xshapi/user/login, and parses the other form's "data" text as JSON.
		String data = Json.write(userJson(u));
		// URLEncoder turns spaces into '+', which the app's URL-decoding reads back as spaces.
		return ok("登录成功", encoded ? URLEncoder.encode(data, "UTF-8") : data);
	}

	private static Resp checkUserName(Req q) {
		String name = q.param("username");
		if (name.length() == 0) {
			return fail("请填写用户名");
		}
		// Checks in order: name given, name free, password of at least six characters after
		// trimming; nothing is created.
		if (userByLogin(name) != null) {
			return fail("该用户名已被注册");
		}
		if (q.param("password").length() < 6) {
			return fail("密码长度不对");
		}
		return ok("用户名可以使用", "");
	}

	private static Resp patientRegister(Req q) throws IOException {
		String name = q.param("username");
		String pw = q.params.get("password");
		if (name.length() == 0 || pw == null || pw.length() == 0) {
			return fail("请填写用户名和密码");
		}
		if (userByLogin(name) != null) {
			return fail("该用户名已被注册");
		}
		Map<String, Object> u = newUser(name, pw);
		String sex = q.param("sex");
		u.put("Realname", q.param("realname"));
		u.put("Mobile", q.param("mobile"));
		// Several form names differ from the field names they fill, such as adress for Address and
		// postno for Zipcode.
		u.put("Address", q.param("adress"));
		u.put("Zipcode", q.param("postno"));
		// sex arrives as the text true or false: true stores 男, false 女, anything else "".
		u.put("Sex", "true".equals(sex) ? "男" : "false".equals(sex) ? "女" : "");
		u.put("RoleID", q.param("rid"));
		u.put("NameTwo", q.param("nametwo"));
		u.put("Birthday", q.param("birthday"));
		u.put("Phone", q.param("phone"));
		u.put("Email", q.param("email"));
		u.put("Province", q.param("provice"));
		u.put("City", q.param("city"));
		users.put(text(u, "ID"), u);
		// data holds the account JSON as text, not as a nested object.
		return ok("注册成功", Json.write(userJson(u)));
	}

	private static String issueCode(String kind, String phone) {
		// Six digits with leading zeros (42 becomes 000042); a new code for the same kind and
		// phone replaces the old one, and lastSms keeps the newest code of any kind.
		String code = String.format("%06d", new Random().nextInt(1000000));
		smsCodes.put(kind + ":" + phone, code);
		lastSms.put(phone, code);
		log("SMS (not sent) to " + phone + " [" + kind + "]: code " + code);
		return code;
	}

	private static boolean takeCode(String kind, String phone, String code) {
		String want = smsCodes.get(kind + ":" + phone);
		// A code is used once: it is removed only on a match, so a wrong guess leaves it valid for
		// another try.
		if (want == null || !want.equals(code)) {
			return false;
		}
		smsCodes.remove(kind + ":" + phone);
		return true;
	}

	private static Resp sendCode(Req q) {
		String mobile = q.param("mobile");
		// The mobile must be 1 followed by ten digits, eleven in all.
		if (!mobile.matches("1\\d{10}")) {
			return fail("请确认输入的手机号");
		}
		if ("1".equals(q.param("CodeType")) && userByMobile(mobile) != null) {
			return fail("该手机号已注册");
		}
		// CodeType 1 or none issues a register code, which register consumes, and CodeType 1 also
		// refuses a mobile already registered; other types are stored as "code" plus the type.
		issueCode("1".equals(q.param("CodeType")) || q.param("CodeType").length() == 0 ? "register" : "code" + q.param("CodeType"),
				mobile);
		return ok("验证码已发送", "");
	}

	private static Resp register(Req q) throws IOException {
		String mobile = q.param("mobile");
		String pw = q.params.get("password");
		if (!mobile.matches("1\\d{10}") || pw == null || pw.length() == 0) {
			return fail("请填写手机号和密码");
		}
		if (userByMobile(mobile) != null) {
			return fail("该手机号已注册");
		}
		// The code is checked last, so a request failing the format or duplicate checks does not
		// spend it; the mobile becomes both LoginName and Mobile.
		if (!takeCode("register", mobile, q.param("Code"))) {
			return fail("验证码错误");
		}
		Map<String, Object> u = newUser(mobile, pw);
		u.put("Mobile", mobile);
		users.put(text(u, "ID"), u);
		return ok("注册成功", Json.write(userJson(u)));
	}

	private static Resp sendConfirmMsg(Req q) {
		String mobile = q.param("mobile");
		if (userByMobile(mobile) == null) {
			return fail("该手机号未注册");
		}
		// A reset code is issued only for a registered mobile; forgetPassword consumes it.
		issueCode("reset", mobile);
		return ok("验证码已发送", "");
	}

	private static Resp forgetPassword(Req q) {
		String mobile = q.param("mobile");
		Map<String, Object> u = userByMobile(mobile);
		if (u == null) {
			return fail("该手机号未注册");
		}
		// The code is consumed before the new password is checked, so a request with the right
		// code but no password spends it.
		if (!takeCode("reset", mobile, q.param("code"))) {
			return fail("验证码错误");
		}
		String pw = q.params.get("password");
		if (pw == null || pw.length() == 0) {
			return fail("请填写新密码");
		}
		u.put("Password", pw);
		return ok("密码修改成功", "");
	}

	private static Resp setPassword(Req q) {
		Map<String, Object> u = user(q.param("userid"));
		if (u == null) {
			return fail("用户不存在");
		}
		// The old password is compared untrimmed, as at login.
		if (!text(u, "Password").equals(q.params.get("oldpassword"))) {
			return fail("原密码错误");
		}
		String pw = q.params.get("password");
		if (pw == null || pw.length() == 0) {
			return fail("请填写新密码");
		}
		u.put("Password", pw);
		return ok("密码修改成功", "");
	}

	private static Resp setUserInfo(Req q) {
		Map<String, Object> u = user(q.param("userid"));
		if (u == null) {
			return fail("用户不存在");
		}
		String[][] fields = { { "realname", "Realname" }, { "mobile", "Mobile" }, { "IDCard", "IDCard" },
				{ "HospitalName", "HospitalName" }, { "Sex", "Sex" }, { "DoctorName", "DoctorName" },
				{ "Cntacts", "Cntacts" }, { "contactsMobile", "contactsMobile" }, { "Address", "Address" },
				{ "Zipcode", "Zipcode" } };
		// Only names present in the request are written, so absent fields keep their values while
		// a present but blank one clears the field; names match ignoring case through the params
		// map.
		for (String[] f : fields) {
			if (q.params.containsKey(f[0])) {
				u.put(f[1], q.param(f[0]));
			}
		}
		return ok("保存成功", userJson(u));
	}

	private static Resp userTransPart(Req q) throws IOException {
		// The account is found by uid, else by mobile; the organ must map to a project, and the
		// answer's data is the new project ID.
		Map<String, Object> u = user(q.param("uid"));
		if (u == null) {
			u = userByMobile(q.param("mobile"));
		}
		if (u == null) {
			return fail("用户不存在");
		}
		String part = q.param("TransPart");
		Map<String, Object> project = projectFor(part);
		if (project == null) {
			return fail("请选择移植器官");
		}
		u.put("TransPart", part);
		u.put("TransPartOther", q.param("TransPartOther"));
		setProject(u, project);
		return ok("设置成功", text(project, "ID"));
	}

	private static Resp setUserToken(Req q) {
		String uid = q.param("userID");
		if (uid.length() == 0 || q.param("iostoken").length() == 0) {
			return fail("缺少参数");
		}
		// One token per user: a later registration replaces the earlier one, whatever the device.
		pushTokens.put(uid, map("iostoken", q.param("iostoken"), "projectid", q.param("projectid"), "createdate",
				q.param("createdate"), "device", q.param("device")));
		return ok("绑定成功", "");
	}

	// ---------------------------------------------------------------- config XML and records

	private static Resp configXml(Req q) throws IOException {
		File f = new File(dataDir, "config-" + q.param("projectid") + ".xml");
		// A per-project file config-<projectid>.xml is used when it exists; a projectid containing
		// '/' falls back to config.xml in every case.
		if (!f.isFile() || q.param("projectid").indexOf('/') >= 0) {
			f = new File(dataDir, "config.xml");
		}
		// {base} placeholders become the address the client used, so links in the XML point back
		// at this server.
		String xml = new String(Files.readAllBytes(f.toPath()), UTF8).replace("{base}", q.base).trim();
		// The app keeps the text after the last '^' following "^$^" as the config date; a comment
		// keeps the XML parseable.
		xml += "\n<!--^$^" + format(new Date(f.lastModified())) + "-->";
		return Resp.of(200, "text/xml; charset=utf-8", xml);
	}

	private static Resp setData(Req q) {
		// Data is a JSON array posted as one form field; an empty array is refused.
		List<Object> items = Json.array(q.param("Data"));
		if (items.isEmpty()) {
			return fail("数据格式错误");
		}
		// The whole batch is checked before anything is stored, so one item without an ID rejects
		// all of them.
		for (Object o : items) {
			if (!(o instanceof Map) || postedValue((Map<?, ?>) o, "ID").length() == 0) {
				return fail("数据格式错误");
			}
		}
		String msg = "保存成功";
		for (Object o : items) {
			Map<?, ?> e = (Map<?, ?>) o;
			String id = postedValue(e, "ID");
			String type = postedValue(e, "DataType").toUpperCase();
			Map<String, Object> old = records.get(id);
			// DataType D removes the record and leaves a tombstone so getData reports the ID to
			// other devices; an unknown ID still answers success, and msg switches to the delete
			// message once any item deletes.
			if ("D".equals(type)) {
				if (old != null) {
					records.remove(id);
					tombstone("record", id, text(old, "UserID"), text(old, "ProjectID"));
				}
				msg = "删除成功";
				continue;
			}
			// An edit changes the stored map in place; UserID falls back to the stored owner, and
			// ProjectID to the request's projectid.
			Map<String, Object> r = old != null ? old : new LinkedHashMap<String, Object>();
			String user = postedValue(e, "UserID").length() > 0 ? postedValue(e, "UserID") : r.containsKey("UserID") ? text(r, "UserID") : "";
			String project = postedValue(e, "ProjectID").length() > 0 ? postedValue(e, "ProjectID") : q.param("projectid");
			r.put("ID", id);
			r.put("UserID", user);
			r.put("ProjectID", project);
			r.put("ConfigType", postedValue(e, "ConfigType"));
			// CreateDate survives edits while UpdateDate gets a fresh stamp, newer than any
			// earlier Lastdate; DataType is A for a first save and E after.
			r.put("CreateDate", old != null ? text(old, "CreateDate")
					: postedValue(e, "CreateDate").length() > 0 ? postedValue(e, "CreateDate") : format(new Date()));
			r.put("UpdateDate", stamp());
			r.put("DataType", old == null ? "A" : "E");
			r.put("Data", postedValue(e, "Data"));
			records.put(id, r);
		}
		return ok(msg, "");
	}

	private static Resp getData(Req q) {
		String user = q.param("userid");
		if (user.length() == 0) {
			return fail("缺少用户");
		}
		// An absent or unreadable Lastdate reads as earliest, so every record of the user comes
		// back; only records strictly newer than it are listed.
		long since = time(q.param("Lastdate"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : records.values()) {
			// The user is compared ignoring case and the project through sameProject.
			if (user.equalsIgnoreCase(text(r, "UserID")) && sameProject(text(r, "ProjectID"), q.param("Projectid"))
					&& time(text(r, "UpdateDate")) > since) {
				out.add(r);
			}
		}
		// Oldest first.
		sortBy(out, "UpdateDate", false);
		// DataPullThread reads "data" and "delete" as text holding JSON arrays.
		return json(map("result", 1, "msg", "", "data", Json.write(out), "delete",
				Json.write(deleted("record", user, q.param("Projectid"), since))));
	}

	private static Resp setTherapyInfo(Req q) {
		String user = q.param("userID");
		String type = q.param("ConfigType");
		// The user must be an existing account, unlike setData which takes any UserID.
		if (user(user) == null || type.length() == 0 || q.param("data").length() == 0) {
			return fail("缺少参数");
		}
		Map<String, Object> found = null;
		// The last stored record with the same user, ConfigType (ignoring case) and a matching
		// project is updated; without one a new record is made, which getData then lists like any
		// other.
		for (Map<String, Object> r : records.values()) {
			if (user.equals(text(r, "UserID")) && type.equalsIgnoreCase(text(r, "ConfigType"))
					&& sameProject(text(r, "ProjectID"), q.param("projectid"))) {
				found = r;
			}
		}
		Map<String, Object> r = found != null ? found
				: map("ID", uuid(), "UserID", user, "ProjectID", q.param("projectid"), "ConfigType", type, "CreateDate",
						format(new Date()));
		r.put("UpdateDate", stamp());
		r.put("DataType", found == null ? "A" : "E");
		r.put("Data", q.param("data"));
		records.put(text(r, "ID"), r);
		return ok("保存成功", "");
	}

	private static Resp uploadImage(Req q) {
		// The file part must be named Image (in any case); its bytes are kept as posted and served
		// back as image/jpeg under a new name.
		byte[] img = q.files.get("Image");
		if (img == null || img.length == 0) {
			return fail("没有收到图片");
		}
		String name = uuid() + ".jpg";
		uploads.put(name, img);
		// The URL goes in both msg and data.
		return json(map("result", 1, "msg", q.base + "upload/" + name, "data", q.base + "upload/" + name));
	}

	// ---------------------------------------------------------------- reminders

	private static final String[] VISIT_KEYS = { "Alarm", "Contents", "CreateDate", "CreateUser", "Datatype", "ID",
			"RemindTime", "Status", "ProjectID", "Subject", "UpdateDate", "VisitTime" };
	/**
	 * With VISIT_KEYS, the only fields kept from a posted reminder, matched ignoring case; other
	 * posted fields are dropped and missing ones stored as "".
	 */
	private static final String[] MED_KEYS = { "MedTime", "Alarm", "BeginDate", "Contents", "CreateDate",
			"CreateUser", "Datatype", "Drug", "ID", "RemindTime", "RepeatTime", "ProjectID", "Status", "UpdateDate" };

	private static Resp remindIndex(Req q, Map<String, Map<String, Object>> store, String kind) {
		// Reads Userid, projectid and Lastdate; an absent or unreadable Lastdate lists everything.
		String user = q.param("Userid");
		String project = q.param("projectid");
		long since = time(q.param("Lastdate"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : store.values()) {
			if (mine(r, user) && sameProject(text(r, "ProjectID"), project) && time(text(r, "UpdateDate")) > since) {
				out.add(r);
			}
		}
		sortBy(out, "UpdateDate", false);
		// Unlike getData, data and delete are sent as nested arrays, not JSON text; oldest first.
		return json(map("result", 1, "msg", "", "data", out, "delete", deleted(kind, user, project, since)));
	}

	private static boolean mine(Map<String, Object> r, String user) {
		// A reminder without CreateUser, or a request without Userid, matches, so an empty Userid
		// lists every user's reminders.
		return text(r, "CreateUser").length() == 0 || user.length() == 0 || user.equalsIgnoreCase(text(r, "CreateUser"));
	}

	private static Resp remindSyn(Req q, Map<String, Map<String, Object>> store, String kind) {
		// As in setData, the whole batch is checked for IDs before anything is stored.
		List<Object> items = Json.array(q.param("Data"));
		if (items.isEmpty()) {
			return fail("数据格式错误");
		}
		String msg = "提交成功";
		for (Object o : items) {
			if (!(o instanceof Map) || postedValue((Map<?, ?>) o, "ID").length() == 0) {
				return fail("数据格式错误");
			}
		}
		for (Object o : items) {
			Map<?, ?> e = (Map<?, ?>) o;
			String id = postedValue(e, "ID");
			Map<String, Object> old = store.get(id);
			if ("D".equalsIgnoreCase(postedValue(e, "Datatype"))) {
				if (old != null) {
					store.remove(id);
					tombstone(kind, id, text(old, "CreateUser"), text(old, "ProjectID"));
				}
				msg = "删除成功";
				continue;
			}
			// Each save replaces the stored reminder with a new map built from the key list, so
			// fields left out of the post become "".
			Map<String, Object> r = new LinkedHashMap<String, Object>();
			for (String k : "visit".equals(kind) ? VISIT_KEYS : MED_KEYS) {
				r.put(k, postedValue(e, k));
			}
			String vt = text(r, "VisitTime");
			// A value of the form year-month-day hour:minute gets ":00" appended; other forms are
			// kept as sent.
			if ("visit".equals(kind) && vt.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}")) {
				r.put("VisitTime", vt + ":00");
			}
			// Datatype is A for a new reminder and E for a replaced one; CreateDate comes from the
			// old copy, else the posted one, else now.
			r.put("Datatype", old == null ? "A" : "E");
			r.put("CreateDate", old != null ? text(old, "CreateDate") : text(r, "CreateDate").length() > 0 ? text(r, "CreateDate") : format(new Date()));
			r.put("UpdateDate", stamp());
			store.put(id, r);
		}
		return ok(msg, "");
	}

	private static Resp remindDelete(Req q) {
		String id = q.param("ID");
		// Only visit reminders can be removed here; the ID parameter name ignores case.
		Map<String, Object> old = visitReminds.remove(id);
		if (old == null) {
			return fail("提醒不存在");
		}
		// Kind visit makes the removal show in the delete list of the visit reminder index.
		tombstone("visit", id, text(old, "CreateUser"), text(old, "ProjectID"));
		return ok("删除成功", "");
	}

	// ---------------------------------------------------------------- feedback, Q&A, notifications

	private static Resp getMyOpinion(Req q) {
		String user = q.param("userID");
		if (user.length() == 0) {
			return fail("缺少用户");
		}
		// lastupdatetime filters on CreateDate, strictly newer; the user must match exactly, case
		// included, and only four fields come back, newest first.
		long since = time(q.param("lastupdatetime"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : opinions) {
			if (user.equals(text(o, "UserID")) && sameProject(text(o, "ProjectID"), q.param("projectid"))
					&& time(text(o, "CreateDate")) > since) {
				out.add(pick(o, "ID", "Message", "CreateDate", "OpinionType"));
			}
		}
		sortBy(out, "CreateDate", true);
		return ok("", out);
	}

	private static Resp addOpinion(Req q) {
		if (q.param("message").length() == 0) {
			return fail("请填写反馈内容");
		}
		if (q.param("userID").length() == 0) {
			return fail("缺少用户");
		}
		// User feedback is OpinionType 1, stamped so that a later fetch after that stamp leaves it
		// out.
		opinions.add(map("ID", uuid(), "UserID", q.param("userID"), "ProjectID", q.param("projectid"), "Message",
				q.param("message"), "CreateDate", stamp(), "OpinionType", "1"));
		return ok("提交成功", "");
	}

	private static Map<String, Object> question(String from, String avatar, String content, String type, String owner) {
		Map<String, Object> u = user(owner);
		// For QAType 2 the receiver is the owner's Realname and ReceiveUserID is ADMIN_ID; for
		// other types the fixed administrator label is the name and the owner the ReceiveUserID.
		// Owner groups both directions for myQa and is not sent back.
		return map("ID", uuid(), "ReceiveName", "2".equals(type) ? (u == null ? "" : text(u, "Realname")) : "管理员",
				"CreateUserID", from, "ReceiveUserID", "2".equals(type) ? ADMIN_ID : owner, "Content", content,
				"QAType", type, "CreateDate", stamp(), "CreateAvatar", avatar, "Owner", owner);
	}

	private static Resp qaAdd(Req q) {
		// The first non-empty of these wins; the params map ignores case, so createUserID and
		// CreateUserID read the same value.
		String user = q.any("createUserID", "CreateUserID", "userID", "userid");
		String content = q.any("Content", "content", "message");
		if (user.length() == 0 || content.length() == 0) {
			return fail("请填写完整信息");
		}
		Map<String, Object> u = user(user);
		// QAType defaults to 1 when not posted.
		String type = q.param("QAType").length() > 0 ? q.param("QAType") : "1";
		// Without an account Avatar, the URL points under /images/avatar/, which image() draws on
		// request.
		String avatar = u != null && text(u, "Avatar").length() > 0 ? text(u, "Avatar") : q.base + "images/avatar/" + user + ".png";
		questions.add(question(user, avatar, content, type, user));
		return ok("提交信息成功", "");
	}

	private static Resp myQa(Req q) {
		String user = q.param("createUserID");
		if (user.length() == 0) {
			return fail("缺少用户");
		}
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> x : questions) {
			if (user.equals(text(x, "Owner"))) {
				mine.add(pick(x, "ID", "ReceiveName", "CreateUserID", "ReceiveUserID", "Content", "QAType",
						"CreateDate", "CreateAvatar"));
			}
		}
		sortBy(mine, "CreateDate", true);
		// Pages start at 1 and hold 10 items by default; values below 1 become 1. Example:
		// indexpage 2 with pagesize 10 returns items 10 to 19 of the newest-first list, and an
		// empty list once past the end.
		int page = Math.max(1, num(q.param("indexpage"), 1));
		int size = Math.max(1, num(q.param("pagesize"), 10));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (int k = (page - 1) * size; k < mine.size() && k < page * size; k++) {
			out.add(mine.get(k));
		}
		return ok("", out);
	}

	private static Resp myUnreadQa(Req q) {
		String user = q.param("createUserID");
		// Counts only answers (QAType 2) to this owner newer than lastreaddate; without one every
		// answer counts.
		long since = time(q.param("lastreaddate"));
		int n = 0;
		for (Map<String, Object> x : questions) {
			if (user.equals(text(x, "Owner")) && "2".equals(text(x, "QAType")) && time(text(x, "CreateDate")) > since) {
				n++;
			}
		}
		return ok("", n);
	}

	private static boolean forUser(Map<String, Object> n, String user, String project) {
		String to = text(n, "UserID");
		// An empty UserID is a broadcast that matches every user.
		return (to.length() == 0 || to.equals(user)) && sameProject(text(n, "ProjectID"), project);
	}

	private static Resp myNotification(Req q) {
		String user = q.param("userID");
		long since = time(q.param("date"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		// Besides listing, this records per user the newest CreateDate it returned, which
		// messageCount uses as the read mark; the mark only moves forward.
		String newest = notificationSeen.get(user);
		for (Map<String, Object> n : notifications) {
			if (forUser(n, user, q.param("projectid")) && time(text(n, "CreateDate")) > since) {
				out.add(pick(n, "ID", "Title", "Body", "MessageType", "CreateDate"));
				if (newest == null || time(text(n, "CreateDate")) > time(newest)) {
					newest = text(n, "CreateDate");
				}
			}
		}
		if (newest != null) {
			notificationSeen.put(user, newest);
		}
		sortBy(out, "CreateDate", true);
		// Newest first; delete lists notifications removed since date.
		return json(map("result", 1, "msg", "", "data", out, "delete",
				deleted("notification", user, q.param("projectid"), since)));
	}

	private static Resp messageCount(Req q) {
		String user = q.param("userID");
		if (user.length() == 0) {
			return fail("缺少用户");
		}
		String seen = notificationSeen.get(user);
		// Before any myNotification fetch every matching notification counts as unread.
		long since = seen == null ? Long.MIN_VALUE : time(seen);
		int n = 0;
		for (Map<String, Object> x : notifications) {
			if (forUser(x, user, q.param("projectID")) && time(text(x, "CreateDate")) > since) {
				n++;
			}
		}
		return ok("", n);
	}

	// ---------------------------------------------------------------- helpers

	private static void tombstone(String kind, String id, String user, String project) {
		// The stamp lets deleted() report only removals newer than the client's date.
		tombstones.add(map("Kind", kind, "ID", id, "User", user, "ProjectID", project, "UpdateDate", stamp()));
	}

	private static List<Map<String, Object>> deleted(String kind, String user, String project, long since) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : tombstones) {
			// A tombstone without a user applies to all users; Kind keeps record, visit, med and
			// notification removals apart. The list only grows until the next start, and only ID
			// and UpdateDate are reported.
			if (kind.equals(text(t, "Kind")) && (text(t, "User").length() == 0 || user.equalsIgnoreCase(text(t, "User")))
					&& sameProject(text(t, "ProjectID"), project) && time(text(t, "UpdateDate")) > since) {
				out.add(map("ID", text(t, "ID"), "UpdateDate", text(t, "UpdateDate")));
			}
		}
		return out;
	}

	/** An empty (or "null", as the app sends an unset id) project matches any. */
	static boolean sameProject(String have, String asked) {
		return have.length() == 0 || asked.length() == 0 || "null".equals(asked) || have.equalsIgnoreCase(asked);
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		// Arguments alternate key and value; an odd trailing key is ignored and a non-String key
		// throws ClassCastException.
		for (int k = 0; k + 1 < kv.length; k += 2) {
			o.put((String) kv[k], kv[k + 1]);
		}
		return o;
	}

	/**
	 * Copies only the named keys, as text, so fields such as Owner stay out of answers; missing
	 * keys become "".
	 */
	static Map<String, Object> pick(Map<String, Object> from, String... keys) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		for (String k : keys) {
			o.put(k, text(from, k));
		}
		return o;
	}

	/** A value as text ("" when missing), for the app's getString calls. */
	static String text(Map<String, Object> o, String k) {
		Object v = o.get(k);
		// Whole-number doubles print without a fraction: 3.0 gives 3 while 3.5 stays 3.5.
		if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
			return String.valueOf(((Double) v).longValue());
		}
		return v == null ? "" : String.valueOf(v);
	}

	/** A value of a posted JSON object, key matched ignoring case. */
	static String postedValue(Map<?, ?> o, String k) {
		for (Map.Entry<?, ?> e : o.entrySet()) {
			// The first key matching ignoring case with a non-null value wins; a null value lets a
			// later matching key supply one.
			if (k.equalsIgnoreCase(String.valueOf(e.getKey())) && e.getValue() != null) {
				return String.valueOf(e.getValue());
			}
		}
		return "";
	}

	static int num(String v, int dflt) {
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	static void sortBy(List<Map<String, Object>> l, final String key, final boolean newestFirst) {
		// Collections.sort is stable, so items with equal or unreadable dates keep insertion
		// order.
		Collections.sort(l, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int c = Long.compare(time(text(a, key)), time(text(b, key)));
				return newestFirst ? -c : c;
			}
		});
	}

	static String uuid() {
		return UUID.randomUUID().toString();
	}

	static String format(Date d) {
		// Local time zone, whole seconds; time() reads this form back.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
	}

	/** A server time stamp, one second after the previous one at least, so "newer than" never ties. */
	static String stamp() {
		// Truncated to whole seconds because format drops milliseconds; calls at 10.2 s and 10.7 s
		// give 10 s and 11 s, and a third at 10.9 s gives 12 s, so stamps can run ahead of the
		// clock during bursts. Callers hold LOCK.
		long now = System.currentTimeMillis() / 1000 * 1000;
		lastStamp = Math.max(now, lastStamp + 1000);
		return format(new Date(lastStamp));
	}

	/** Milliseconds of a date as the app writes it ("1900-1-1 00:00:00", "2015/3/7 14:05"); unreadable = earliest. */
	static long time(String v) {
		if (v == null) {
			return Long.MIN_VALUE;
		}
		// '/' becomes '-' and 'T' a space, then patterns are tried longest first with lenient
		// parsing off; parse ignores text after a full match, such as milliseconds.
		String t = v.trim().replace('/', '-').replace('T', ' ');
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String p : patterns) {
			try {
				SimpleDateFormat f = new SimpleDateFormat(p);
				f.setLenient(false);
				return f.parse(t).getTime();
			} catch (ParseException e) {
				// try the next form
			}
		}
		// Unreadable or empty text gives Long.MIN_VALUE: as a since it lets everything through,
		// but an item whose own date is unreadable is never newer than any since, not even that
		// one.
		return Long.MIN_VALUE;
	}

	/** Pictures for centres, books, adverts and icons: a plain drawing made from the path. */
	private static Resp image(String path) throws IOException {
		// A 160x120 picture whose background comes from the path's hash, each channel 60 plus
		// seven bits (60 to 187), with a white cross; the same path gives the same picture. PNG
		// when the path ends in .png, JPEG for anything else.
		boolean png = path.endsWith(".png");
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D gr = img.createGraphics();
		int h = path.hashCode();
		gr.setColor(new Color(60 + (h & 0x7f), 60 + ((h >> 8) & 0x7f), 60 + ((h >> 16) & 0x7f)));
		gr.fillRect(0, 0, 160, 120);
		gr.setColor(Color.WHITE);
		gr.fillRect(70, 30, 20, 60);
		gr.fillRect(50, 50, 60, 20);
		gr.dispose();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, png ? "png" : "jpg", b);
		Resp r = new Resp();
		r.type = png ? "image/png" : "image/jpeg";
		r.body = b.toByteArray();
		return r;
	}

	/**
	 * Form-encodes as UTF-8, turning spaces into '+'; the value is returned unchanged if the
	 * charset is refused.
	 */
	static String enc(String v) {
		try {
			return URLEncoder.encode(v, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return v;
		}
	}
}
