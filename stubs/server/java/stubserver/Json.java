/*
 * Parsing is recursive descent over the single position counter pos, and write() recurses through
 * maps and lists, printing numbers and Booleans as they are and quoting every other value as a
 * string.
 */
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
	private final String text;
	private int pos;

	private Json(String text) {
		this.text = text;
	}

	static Object parse(String text) {
		Json p = new Json(text.trim());
		Object v = p.value();
		p.skipWhitespace();
		if (p.pos != p.text.length()) {
			throw new IllegalArgumentException("trailing text at " + p.pos);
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

	private void skipWhitespace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	private Object value() {
		skipWhitespace();
		if (pos >= text.length()) {
			throw new IllegalArgumentException("unexpected end");
		}
		char c = text.charAt(pos);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			pos++;
			skipWhitespace();
			if (text.charAt(pos) == '}') {
				pos++;
				return m;
			}
			while (true) {
				skipWhitespace();
				String k = string();
				skipWhitespace();
				expect(':');
				m.put(k, value());
				skipWhitespace();
				if (text.charAt(pos) == ',') {
					pos++;
				} else {
					expect('}');
					return m;
				}
			}
		}
		if (c == '[') {
			List<Object> l = new ArrayList<Object>();
			pos++;
			skipWhitespace();
			if (text.charAt(pos) == ']') {
				pos++;
				return l;
			}
			while (true) {
				l.add(value());
				skipWhitespace();
				if (text.charAt(pos) == ',') {
					pos++;
				} else {
					expect(']');
					return l;
				}
			}
		}
		if (c == '"') {
			return string();
		}
		if (text.startsWith("true", pos)) {
			pos += 4;
			return Boolean.TRUE;
		}
		if (text.startsWith("false", pos)) {
			pos += 5;
			return Boolean.FALSE;
		}
		if (text.startsWith("null", pos)) {
			pos += 4;
			return null;
		}
		int st = pos;
		while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
			pos++;
		}
		String n = text.substring(st, pos);
		if (n.length() == 0) {
			throw new IllegalArgumentException("bad value at " + st);
		}
		// JSON itself has a single number type, but here a literal becomes Long unless it holds
		// '.', 'e' or 'E': 12 gives Long 12 and 1.5e2 gives Double 150.0, while an integer beyond
		// Long range throws NumberFormatException.
		if (n.indexOf('.') >= 0 || n.indexOf('e') >= 0 || n.indexOf('E') >= 0) {
			return Double.valueOf(n);
		}
		return Long.valueOf(n);
	}

	private void expect(char c) {
		if (pos >= text.length() || text.charAt(pos) != c) {
			throw new IllegalArgumentException("expected " + c + " at " + pos);
		}
		pos++;
	}

	private String string() {
		expect('"');
		StringBuilder b = new StringBuilder();
		while (true) {
			char c = text.charAt(pos++);
			if (c == '"') {
				return b.toString();
			}
			if (c != '\\') {
				b.append(c);
				continue;
			}
			char e = text.charAt(pos++);
			switch (e) {
			case 'n': b.append('\n'); break;
			case 't': b.append('\t'); break;
			case 'r': b.append('\r'); break;
			case 'b': b.append('\b'); break;
			case 'f': b.append('\f'); break;
			case 'u':
				b.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
				pos += 4;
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
