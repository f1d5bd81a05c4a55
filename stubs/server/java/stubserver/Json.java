package stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Minimal JSON reader and writer for the stand-in server (plain JDK, no libraries). Objects are
 * LinkedHashMap<String,Object>, arrays ArrayList<Object>, numbers Long or Double.
 */
final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static Object parse(String text) {
		Json p = new Json(text.trim());
		Object v = p.value();
		p.ws();
		if (p.i != p.s.length()) {
			throw new IllegalArgumentException("trailing text at " + p.i);
		}
		return v;
	}

	/** Parses text that must hold an array; anything else gives an empty list. */
	@SuppressWarnings("unchecked")
	static List<Object> array(String text) {
		try {
			Object o = parse(text);
			return o instanceof List ? (List<Object>) o : new ArrayList<Object>();
		} catch (RuntimeException e) {
			return new ArrayList<Object>();
		}
	}

	private void ws() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
	}

	private Object value() {
		ws();
		if (i >= s.length()) {
			throw new IllegalArgumentException("unexpected end");
		}
		char c = s.charAt(i);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			i++;
			ws();
			if (s.charAt(i) == '}') {
				i++;
				return m;
			}
			while (true) {
				ws();
				String k = string();
				ws();
				expect(':');
				m.put(k, value());
				ws();
				if (s.charAt(i) == ',') {
					i++;
				} else {
					expect('}');
					return m;
				}
			}
		}
		if (c == '[') {
			List<Object> l = new ArrayList<Object>();
			i++;
			ws();
			if (s.charAt(i) == ']') {
				i++;
				return l;
			}
			while (true) {
				l.add(value());
				ws();
				if (s.charAt(i) == ',') {
					i++;
				} else {
					expect(']');
					return l;
				}
			}
		}
		if (c == '"') {
			return string();
		}
		if (s.startsWith("true", i)) {
			i += 4;
			return Boolean.TRUE;
		}
		if (s.startsWith("false", i)) {
			i += 5;
			return Boolean.FALSE;
		}
		if (s.startsWith("null", i)) {
			i += 4;
			return null;
		}
		int st = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
			i++;
		}
		String n = s.substring(st, i);
		if (n.length() == 0) {
			throw new IllegalArgumentException("bad value at " + st);
		}
		if (n.indexOf('.') >= 0 || n.indexOf('e') >= 0 || n.indexOf('E') >= 0) {
			return Double.valueOf(n);
		}
		return Long.valueOf(n);
	}

	private void expect(char c) {
		if (i >= s.length() || s.charAt(i) != c) {
			throw new IllegalArgumentException("expected " + c + " at " + i);
		}
		i++;
	}

	private String string() {
		expect('"');
		StringBuilder b = new StringBuilder();
		while (true) {
			char c = s.charAt(i++);
			if (c == '"') {
				return b.toString();
			}
			if (c != '\\') {
				b.append(c);
				continue;
			}
			char e = s.charAt(i++);
			switch (e) {
			case 'n': b.append('\n'); break;
			case 't': b.append('\t'); break;
			case 'r': b.append('\r'); break;
			case 'b': b.append('\b'); break;
			case 'f': b.append('\f'); break;
			case 'u':
				b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
				i += 4;
				break;
			default: b.append(e);
			}
		}
	}

	static String write(Object o) {
		StringBuilder b = new StringBuilder();
		write(o, b);
		return b.toString();
	}

	private static void write(Object o, StringBuilder b) {
		if (o == null) {
			b.append("null");
		} else if (o instanceof Map) {
			b.append('{');
			Iterator<?> it = ((Map<?, ?>) o).entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<?, ?> e = (Map.Entry<?, ?>) it.next();
				quote(String.valueOf(e.getKey()), b);
				b.append(':');
				write(e.getValue(), b);
				if (it.hasNext()) {
					b.append(',');
				}
			}
			b.append('}');
		} else if (o instanceof List) {
			b.append('[');
			List<?> l = (List<?>) o;
			for (int k = 0; k < l.size(); k++) {
				if (k > 0) {
					b.append(',');
				}
				write(l.get(k), b);
			}
			b.append(']');
		} else if (o instanceof Number || o instanceof Boolean) {
			b.append(o);
		} else {
			quote(o.toString(), b);
		}
	}

	private static void quote(String v, StringBuilder b) {
		b.append('"');
		for (int k = 0; k < v.length(); k++) {
			char c = v.charAt(k);
			switch (c) {
			case '"': b.append("\\\""); break;
			case '\\': b.append("\\\\"); break;
			case '\n': b.append("\\n"); break;
			case '\r': b.append("\\r"); break;
			case '\t': b.append("\\t"); break;
			default:
				if (c < 0x20) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
		}
		b.append('"');
	}
}
