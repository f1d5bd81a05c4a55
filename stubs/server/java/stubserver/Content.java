package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The published lists of the stand-in server (data files under stubs/server/data): provinces and
 * cities, transplant centres, drugs, health-library books and adverts. "{base}" in a data file
 * stands for this server's address as the request reached it.
 */
final class Content {
	private Content() {
	}

	static AppServer.Resp route(AppServer.Req q, String path) throws IOException {
		if (path.equals("/xshapi/home/getcity")) {
			return getCity(q);
		} else if (path.equals("/healthtip/acquiretips")) {
			return acquireTips(q);
		} else if (path.equals("/xshapi/ad/top")) {
			return adTop(q);
		} else if (path.equals("/hos/query")) {
			return hosQuery(q);
		} else if (path.equals("/hos/gethospital")) {
			return nearby(q);
		} else if (path.equals("/hospital/index")) {
			return hospitalIndex(q);
		} else if (path.equals("/xshapi/hospital/gettophospital")) {
			return topHospital(q);
		}
		return drugs(q);
	}

	private static AppServer.Resp out(AppServer.Req q, Map<String, Object> m) {
		return AppServer.Resp.of(200, "application/json; charset=utf-8", Json.write(m).replace("{base}", q.base));
	}

	private static AppServer.Resp list(AppServer.Req q, List<Map<String, Object>> data, String none) {
		if (data.isEmpty() && none != null) {
			return AppServer.fail(none);
		}
		return out(q, AppServer.map("result", 1, "msg", "", "data", data));
	}

	private static String text(Map<String, Object> o, String k) {
		return AppServer.text(o, k);
	}

	/** areas.json holds provinces {code, name, cities[{code, name}]}; pcode "" = all, with cities. */
	@SuppressWarnings("unchecked")
	private static AppServer.Resp getCity(AppServer.Req q) throws IOException {
		String pcode = q.param("pcode");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : AppServer.list("areas.json")) {
			List<Map<String, Object>> cities = new ArrayList<Map<String, Object>>();
			for (Object c : (List<Object>) p.get("cities")) {
				Map<String, Object> cm = (Map<String, Object>) c;
				cities.add(area(text(cm, "code"), text(cm, "name"), "2", text(p, "code")));
			}
			if (pcode.length() == 0) {
				Map<String, Object> a = area(text(p, "code"), text(p, "name"), "1", "0");
				a.put("City", cities);
				out.add(a);
			} else if (pcode.equals(text(p, "code"))) {
				out.addAll(cities);
			}
		}
		return list(q, out, "没有该地区的数据");
	}

	private static Map<String, Object> area(String code, String name, String level, String parent) {
		Map<String, Object> a = AppServer.map("arid", code, "code", code, "level", level, "name", name, "parentcode",
				parent);
		a.put("City", new ArrayList<Object>());
		return a;
	}

	/** books.json; entries with "Deleted": true are reported under "delete". */
	private static AppServer.Resp acquireTips(AppServer.Req q) throws IOException {
		long since = AppServer.time(q.param("date"));
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> del = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : AppServer.list("books.json")) {
			if (!AppServer.sameProject(text(b, "ProjectID"), q.param("projectID"))
					|| AppServer.time(text(b, "UpdateDate")) <= since) {
				continue;
			}
			if (Boolean.TRUE.equals(b.get("Deleted"))) {
				del.add(AppServer.map("ID", text(b, "ID")));
			} else {
				data.add(AppServer.pick(b, "ID", "FileUrl", "Order", "Title", "TitleImage", "UpdateDate", "Type",
						"ProjectID"));
			}
		}
		AppServer.sortBy(data, "UpdateDate", true);
		return out(q, AppServer.map("result", 1, "msg", "", "data", data, "delete", del));
	}

	private static AppServer.Resp adTop(AppServer.Req q) throws IOException {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : AppServer.list("adverts.json")) {
			if (AppServer.sameProject(text(a, "ProjectID"), q.param("projectid"))) {
				data.add(AppServer.pick(a, "FileUrl", "ID", "Order", "ProjectID", "Title", "TitleImage", "Type",
						"UpdateDate"));
			}
		}
		Collections.sort(data, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return AppServer.num(text(a, "Order"), 0) - AppServer.num(text(b, "Order"), 0);
			}
		});
		return list(q, data, null);
	}

	private static Map<String, Object> hos(Map<String, Object> h) {
		return AppServer.pick(h, "Address", "Contents", "HosName", "city", "id", "province");
	}

	/** Province "" lists every centre; otherwise the province, city or name must match the text. */
	private static AppServer.Resp hosQuery(AppServer.Req q) throws IOException {
		String p = q.param("Province");
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> h : AppServer.list("hospitals.json")) {
			if (p.length() == 0 || text(h, "province").contains(p) || p.contains(text(h, "province"))
					|| text(h, "city").contains(p) || text(h, "HosName").contains(p)) {
				data.add(hos(h));
			}
		}
		return list(q, data, "没有相关医院信息");
	}

	/** The ten centres nearest to lat/lon, with "distance" in kilometres. */
	private static AppServer.Resp nearby(AppServer.Req q) throws IOException {
		final double lat;
		final double lon;
		try {
			lat = Double.parseDouble(q.param("lat"));
			lon = Double.parseDouble(q.param("lon"));
		} catch (NumberFormatException e) {
			return AppServer.fail("无法获取您的位置");
		}
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> h : AppServer.list("hospitals.json")) {
			double d = km(lat, lon, Double.parseDouble(text(h, "lat")), Double.parseDouble(text(h, "lon")));
			data.add(AppServer.map("Hos", hos(h), "distance", String.format(java.util.Locale.ROOT, "%.1f", d)));
		}
		Collections.sort(data, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Double.compare(Double.parseDouble(text(a, "distance")), Double.parseDouble(text(b, "distance")));
			}
		});
		return list(q, data.size() > 10 ? data.subList(0, 10) : data, "附近没有移植中心");
	}

	static double km(double lat1, double lon1, double lat2, double lon2) {
		double r = Math.toRadians(lat2 - lat1);
		double o = Math.toRadians(lon2 - lon1);
		double a = Math.sin(r / 2) * Math.sin(r / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(o / 2) * Math.sin(o / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static AppServer.Resp hospitalIndex(AppServer.Req q) throws IOException {
		String kw = q.param("hospitalName");
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> h : AppServer.list("hospitals.json")) {
			if (text(h, "HosName").contains(kw)) {
				Map<String, Object> o = AppServer.map("Cooperation", text(h, "Cooperation"), "HospitalName",
						text(h, "HosName"), "ID", text(h, "id"));
				o.put("SelectItem", h.containsKey("SelectItem") ? h.get("SelectItem") : new ArrayList<Object>());
				data.add(o);
			}
		}
		return list(q, data, "没有相关医院信息");
	}

	private static AppServer.Resp topHospital(AppServer.Req q) throws IOException {
		String kw = q.param("hospitalName");
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> h : AppServer.list("hospitals.json")) {
			if (text(h, "HosName").contains(kw)) {
				data.add(AppServer.map("Distruename", text(h, "HosName")));
			}
		}
		return list(q, data, "没有相关医院信息");
	}

	private static AppServer.Resp drugs(AppServer.Req q) throws IOException {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : AppServer.list("drugs.json")) {
			if (AppServer.sameProject(text(d, "ProjectID"), q.param("projectid"))) {
				data.add(AppServer.pick(d, "ID", "DrugName"));
			}
		}
		return list(q, data, "没有药品信息");
	}
}
