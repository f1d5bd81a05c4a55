package stubserver;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The plain web pages of the stand-in server: stubs/server/data/html/<name>.html wrapped in a page.
 * In a page file {base} is this server's address, {auth} the token/device/appName query of the
 * request and {content} what the server fills in (article lists, an article, the user's profile,
 * an advert, the version, the time).
 */
final class Pages {
	private Pages() {
	}

	static AppServer.Resp page(AppServer.Req q, String name) throws IOException {
		File f = new File(new File(AppServer.readDataDir(), "html"), name + ".html");
		if (!name.matches("[a-z0-9_]+") || !f.isFile()) {
			return AppServer.Resp.of(404, "text/html; charset=utf-8", wrap("没有这个页面", "<p>没有这个页面</p>"));
		}
		String body = AppServer.readData("html/" + name + ".html");
		String title = "";
		StringBuilder c = new StringBuilder();
		if (name.equals("list")) {
			c.append("<ul>");
			for (Map<String, Object> a : AppServer.list("articles.json")) {
				if (q.param("ssid").length() == 0 || q.param("ssid").equals(AppServer.text(a, "ssid"))) {
					c.append("<li><a href=\"{base}Html/Detailed?{auth}&id=").append(AppServer.enc(AppServer.text(a, "id")))
							.append("&name=").append(AppServer.enc(AppServer.text(a, "title"))).append("\">")
							.append(esc(AppServer.text(a, "title"))).append("</a> <small>")
							.append(esc(AppServer.text(a, "date"))).append("</small></li>");
				}
			}
			c.append("</ul>");
		} else if (name.equals("detailed")) {
			Map<String, Object> a = find(AppServer.list("articles.json"), "id", q.param("id"));
			if (a == null) {
				return AppServer.Resp.of(404, "text/html; charset=utf-8", wrap("没有这篇文章", "<p>没有这篇文章</p>"));
			}
			title = AppServer.text(a, "title");
			c.append("<h2>").append(esc(title)).append("</h2><p><small>").append(esc(AppServer.text(a, "date")))
					.append("</small></p>").append(AppServer.text(a, "body"));
		} else if (name.equals("me")) {
			Map<String, Object> u = AppServer.user(q.param("userid"));
			if (u == null) {
				c.append("<p>请先登录。</p>");
			} else {
				String[][] rows = { { "姓名", "Realname" }, { "用户名", "LoginName" }, { "手机", "Mobile" },
						{ "性别", "Sex" }, { "移植器官", "TransPart" }, { "移植医院", "HospitalName" },
						{ "主治医生", "DoctorName" }, { "地址", "Address" } };
				c.append("<table>");
				for (String[] r : rows) {
					c.append("<tr><th>").append(r[0]).append("</th><td>").append(esc(AppServer.text(u, r[1])))
							.append("</td></tr>");
				}
				c.append("</table><p><a href=\"{base}Html/me?{auth}&userid=").append(AppServer.enc(q.param("userid")))
						.append("&name=").append(AppServer.enc("注销")).append("\">注销</a></p>");
			}
		} else if (name.equals("ad")) {
			Map<String, Object> a = find(AppServer.list("adverts.json"), "ID", q.param("id"));
			if (a == null) {
				return AppServer.Resp.of(404, "text/html; charset=utf-8", wrap("没有这个活动", "<p>没有这个活动</p>"));
			}
			title = AppServer.text(a, "Title");
			c.append("<h2>").append(esc(title)).append("</h2><img src=\"").append(AppServer.text(a, "TitleImage"))
					.append("\" width=\"100%\"><p>").append(esc(AppServer.text(a, "Text"))).append("</p>");
		} else if (name.equals("download")) {
			Map<String, Object> v = AppServer.object("version.json");
			c.append("<p>最新版本 ").append(esc(AppServer.text(v, "version"))).append("</p><p>")
					.append(esc(AppServer.text(v, "notes"))).append("</p>");
		} else if (name.equals("time")) {
			c.append(AppServer.format(new Date()));
		}
		String auth = "token=" + AppServer.enc(q.param("token")) + "&device=" + AppServer.enc(q.param("device"))
				+ "&appName=" + AppServer.enc(q.param("appName"));
		body = body.replace("{content}", c.toString()).replace("{auth}", auth).replace("{base}", q.base);
		return AppServer.Resp.of(200, "text/html; charset=utf-8", wrap(title, body));
	}

	private static Map<String, Object> find(List<Map<String, Object>> l, String key, String v) {
		for (Map<String, Object> a : l) {
			if (AppServer.text(a, key).equals(v)) {
				return a;
			}
		}
		return null;
	}

	static String esc(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String wrap(String title, String body) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title)
				+ "</title><style>body{font-family:sans-serif;margin:12px}th{text-align:left;padding-right:12px}"
				+ "</style></head><body>\n" + body + "\n</body></html>\n";
	}
}
