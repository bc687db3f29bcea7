package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's content server, which can't be had: a small working replacement on the JDK's
 * HttpServer. It answers the endpoints the app calls (GET or multipart POST to /?act=NAME&k=v...) from the
 * JSON files in its data folder, keeps what the app sends in memory and answers later requests from it,
 * serves dataDir/media/FILE under /media/FILE (Content-Length, Range) and the pages its links name
 * (/article/ID, /activity/ID, /tool/ID). "{host}" in the data becomes http://HOST of the request.
 * Run from the project root: java stubs/server/ContentServer.java [port] [dataDir]
 */
@SuppressWarnings("unchecked")
public class ContentServer {
	static final Charset U = StandardCharsets.UTF_8, L = StandardCharsets.ISO_8859_1;
	final HttpServer http;
	final ExecutorService pool = Executors.newCachedThreadPool();
	final File dir;
	final Map<String, Object> db = new HashMap<>();
	final List<Object[]> log = new ArrayList<>();
	final Map<String, Map<String, Object>> reminders = new HashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<String, Map<String, String>> signups = new HashMap<>();
	final Random random = new Random();

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port, new File(args.length > 1 ? args[1] : "stubs/server/data"));
		System.out.println("content server on port " + port);
	}

	public static ContentServer start(int port, File dataDir) {
		try {
			return new ContentServer(port, dataDir);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	ContentServer(int port, File dataDir) throws IOException {
		dir = dataDir;
		for (File f : dataDir.listFiles((d, n) -> n.endsWith(".json")))
			db.putAll(map(new Json(new String(Files.readAllBytes(f.toPath()), U)).read()));
		http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	/** The params of every request of that act so far, in order. */
	public synchronized List<Map<String, String>> received(String act) {
		List<Map<String, String>> r = new ArrayList<>();
		for (Object[] e : log)
			if (act.equals(e[0])) r.add(new LinkedHashMap<>(strings(e[1])));
		return r;
	}

	void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath(), host = "http://" + x.getRequestHeaders().getFirst("Host");
			if (path.startsWith("/media/")) {
				media(x, path.substring(7));
				return;
			}
			Map<String, String> p = params(x);
			String[] seg = path.split("/");
			Map<String, Object> r = seg.length == 3 ? page(seg[1], seg[2]) : null;
			if (path.equals("/")) {
				String act = String.valueOf(p.remove("act"));
				StringBuilder b = new StringBuilder();
				synchronized (this) {
					log.add(new Object[] {act, p});
					write(b, act(act, p));
				}
				send(x, 200, "application/json; charset=utf-8", b.toString().replace("{host}", host));
			} else if (r != null) {
				send(x, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + r.get("title") + "</title></head><body><h3>"
						+ r.get("title") + "</h3>" + r.getOrDefault("content", r.get("description")) + "</body></html>").replace("{host}", host));
			} else send(x, 404, "text/plain", "not found");
		} catch (IOException e) {
			// the client went away (a paused download): nothing to answer
		} finally {
			x.close();
		}
	}

	Map<String, Object> page(String kind, String id) {
		String table = kind.equals("article") ? "articles" : kind.equals("activity") ? "events" : kind.equals("tool") ? "tools" : null;
		return table == null ? null : find(table, id);
	}

	Object act(String act, Map<String, String> p) {
		String id = p.getOrDefault("id", "");
		Map<String, Object> cfg = map(db.get("config")), r;
		switch (act) {
		case "AppGetById":
			return (r = find("apps", id)) == null ? err(1, "没有找到该应用") : ok("info", pick(r, "id", "name", "downurl", "picurl"));
		case "config":
			return with(ok(), pick(cfg, "screen_name", "screen_picurl", "screen_from", "screen_art_id"));
		case "ybs_config":
			return with(ok(), pick(cfg, "appdown_key", "appdown_url", "adbottom", "dj", "screen_name", "screen_picurl"));
		case "dq_GetAdment":
			return ok("info", db.get("ad"));
		case "ybs_identity":
		case "ybs_lastupdate":
			return ok();
		case "GetShareInfo": {
			boolean event = "E".equals(p.get("from"));
			if (!event && !"A".equals(p.get("from")) || (r = find(event ? "events" : "articles", id)) == null)
				return err(1, "没有找到要分享的内容");
			return ok("info", with(pick(r, "title", "picurl"), Map.of("content", r.get("summary"), "url", "{host}/" + (event ? "activity/" : "article/") + id)));
		}
		case "GetWeeklyById":
		case "ybs_GetZSInfoById":
			return (r = find("articles", id)) == null ? err(1, "没有找到该文章") : ok("info", pick(r, "id", "title", "summary", "picurl", "content", "weekly"));
		case "ybs_GetCategoryList":
			return ok("list", picks(list("categories"), "id", "title", "picurl"));
		case "ybs_GetAlbumById":
			return (r = find("categories", id)) == null ? err(1, "没有找到该专辑") : with(ok("page", pick(r, "id", "title", "picurl")), Map.of("list", songs(r.get("songs"))));
		case "ybs_GetTopList":
			return ok("list", songs(db.get("top")));
		case "ybs_Search": {
			List<Object> l = new ArrayList<>();
			for (Object s : list("songs"))
				if (String.valueOf(map(s).get("title")).contains(p.getOrDefault("key", ""))) l.add(s);
			return ok("list", l);
		}
		case "ybs_GetZSList":
			return with(ok("list", picks(list("articles"), "id", "title", "summary", "picurl", "weekly")), Map.of("headlines", list("headlines")));
		case "ybs_GetAppList":
			return ok("list", picks(list("apps"), "id", "name", "description", "picurl", "downurl"));
		case "ybs_GetToolList":
			return ok("list", picks(list("tools"), "id", "title", "description", "url", "iconurl"));
		case "ybs_About":
		case "ybs_Contact":
		case "ybs_Weibo":
			return ok("info", map(db.get("texts")).get(act.substring(4).toLowerCase()));
		case "ybs_Feedback":
			if (blank(p, "email") || blank(p, "content")) return err(1, "请填写邮箱和反馈内容");
			return ok("fk", "感谢您的反馈！我们已收到您的第" + received(act).stream().filter(q -> !blank(q, "email") && !blank(q, "content")).count() + "条意见，回复将发到 " + p.get("email"));
		case "ybs_ActivityList": {
			List<Object> l = new ArrayList<>();
			for (Object e : list("events"))
				if (map(e).get("rootId").equals(p.get("rootId"))) l.add(pick(map(e), "id", "title", "summary", "picurl"));
			return l.isEmpty() ? err(1, "没有找到活动") : ok("list", l);
		}
		case "ybs_ActivityById":
			return (r = find("events", id)) == null ? err(1, "没有找到该活动")
					: ok("info", pick(r, "id", "title", "summary", "picurl", "content", "f_is_address", "f_is_code"));
		case "ybs_ActivityReg":
			return register(p);
		case "ybs_GetReminder":
			return ok("info", reminders.getOrDefault(p.getOrDefault("code", ""), Map.of()));
		case "ybs_SetReminder":
			if (blank(p, "code")) return err(1, "缺少用户编号");
			reminders.put(p.get("code"), pick(p, "hour", "m", "cycle", "close"));
			return ok("msg", "设置成功");
		case "ybs_SongReport":
			return blank(p, "content") ? err(1, "报告内容为空") : ok();
		case "ybs_ArticleAttachments":
		case "ybs_ArticleSongs":
		case "ybs_ArticleComments":
			if ((r = find("articles", id)) == null) return err(1, "没有找到该文章");
			return ok("list", act.equals("ybs_ArticleSongs") ? songs(r.get("songs")) : r.get(act.substring(11).toLowerCase()));
		default:
			return err(1, "未知接口：" + act);
		}
	}

	/** Signs a phone up for an event; an event with f_is_code "1" first wants the code the server keeps for that phone. */
	Map<String, Object> register(Map<String, String> p) {
		Map<String, Object> ev = find("events", p.getOrDefault("aid", ""));
		String phone = p.getOrDefault("phone", "").trim();
		if (ev == null) return err(1, "没有找到该活动");
		if (phone.isEmpty() || blank(p, "name")) return err(1, "请填写手机号和姓名");
		if ("1".equals(ev.get("f_is_address")) && blank(p, "address")) return err(1, "请填写地址");
		String key = ev.get("id") + "/" + phone;
		if (signups.containsKey(key)) return err(1, "该手机号已报名");
		if ("1".equals(ev.get("f_is_code"))) {
			String code = codes.computeIfAbsent(phone, k -> String.format("%04d", random.nextInt(10000)));
			if (!code.equals(p.get("code"))) {
				// stands in for the SMS: the message carries the code at its end
				Map<String, Object> r = err(2, (blank(p, "code") ? "" : "验证码错误，") + "验证码已发到 " + phone + "，验证码 " + code);
				r.put("needcode", 1);
				return r;
			}
			codes.remove(phone);
		}
		signups.put(key, p);
		return ok("msg", "报名成功：" + ev.get("title"));
	}

	// ---- records

	List<Object> list(String table) {
		return (List<Object>) db.get(table);
	}

	Map<String, Object> find(String table, String id) {
		for (Object o : list(table))
			if (String.valueOf(map(o).get("id")).equals(id)) return map(o);
		return null;
	}

	List<Object> songs(Object ids) {
		List<Object> l = new ArrayList<>();
		for (Object id : (List<Object>) ids)
			l.add(find("songs", (String) id));
		return l;
	}

	static Map<String, Object> pick(Map<String, ?> r, String... keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : keys)
			if (r.containsKey(k)) m.put(k, r.get(k));
		return m;
	}

	static List<Object> picks(List<Object> l, String... keys) {
		List<Object> out = new ArrayList<>();
		for (Object o : l)
			out.add(pick(map(o), keys));
		return out;
	}

	static Map<String, Object> with(Map<String, Object> m, Map<String, ?> more) {
		m.putAll(more);
		return m;
	}

	static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = err(0, null);
		m.remove("msg");
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> err(int code, String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("error", code);
		m.put("msg", msg);
		return m;
	}

	static boolean blank(Map<String, String> p, String k) {
		return p.getOrDefault(k, "").trim().isEmpty();
	}

	static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	static Map<String, String> strings(Object o) {
		return (Map<String, String>) o;
	}

	// ---- HTTP

	Map<String, String> params(HttpExchange x) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		form(p, x.getRequestURI().getRawQuery());
		byte[] body = x.getRequestBody().readAllBytes();
		String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		int b = type.indexOf("boundary=");
		if (b >= 0) {
			String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
			for (String part : new String(body, L).split(Pattern.quote(boundary))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
				if (h < 0 || !m.find() || m.start() > h) continue;
				String v = part.substring(h + 4);
				p.put(m.group(1), new String((v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v).getBytes(L), U));
			}
		}
		return p;
	}

	static void form(Map<String, String> p, String query) {
		if (query != null)
			for (String kv : query.split("&")) {
				int e = kv.indexOf('=');
				if (!kv.isEmpty()) p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), U), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), U));
			}
	}

	static void send(HttpExchange x, int code, String type, String body) throws IOException {
		byte[] b = body.getBytes(U);
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length);
		x.getResponseBody().write(b);
	}

	/** A media file, whole or from the Range asked for ("bytes=N-", "bytes=N-M"). */
	void media(HttpExchange x, String name) throws IOException {
		File f = new File(dir, "media/" + name);
		if (name.contains("/") || name.startsWith(".") || !f.isFile()) {
			send(x, 404, "text/plain", "not found");
			return;
		}
		long len = f.length(), from = 0, to = len - 1;
		int code = 200;
		Headers h = x.getResponseHeaders();
		String range = x.getRequestHeaders().getFirst("Range");
		String[] types = {".wav", "audio/wav", ".png", "image/png", ".apk", "application/vnd.android.package-archive"};
		h.set("Content-Type", "application/octet-stream");
		for (int i = 0; i < types.length; i += 2)
			if (name.endsWith(types[i])) h.set("Content-Type", types[i + 1]);
		h.set("Accept-Ranges", "bytes");
		if (range != null && range.startsWith("bytes=")) {
			String[] r = range.substring(6).split(",")[0].trim().split("-", -1);
			from = Long.parseLong(r[0]);
			if (!r[1].isEmpty()) to = Math.min(to, Long.parseLong(r[1]));
			if (from > to) {
				h.set("Content-Range", "bytes */" + len);
				x.sendResponseHeaders(416, -1);
				return;
			}
			code = 206;
			h.set("Content-Range", "bytes " + from + "-" + to + "/" + len);
		}
		long n = to - from + 1;
		x.sendResponseHeaders(code, n == 0 ? -1 : n);
		try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = x.getResponseBody()) {
			in.seek(from);
			byte[] buf = new byte[8192];
			for (int k; n > 0 && (k = in.read(buf, 0, (int) Math.min(buf.length, n))) > 0; n -= k)
				out.write(buf, 0, k);
		}
	}

	// ---- JSON

	static void write(StringBuilder b, Object o) {
		if (o instanceof Map || o instanceof List) {
			boolean obj = o instanceof Map;
			b.append(obj ? '{' : '[');
			String sep = "";
			for (Object e : obj ? ((Map<?, ?>) o).entrySet() : (List<?>) o) {
				b.append(sep);
				sep = ",";
				if (obj) {
					write(b, ((Map.Entry<?, ?>) e).getKey());
					b.append(':');
					e = ((Map.Entry<?, ?>) e).getValue();
				}
				write(b, e);
			}
			b.append(obj ? '}' : ']');
		} else if (o instanceof String) {
			b.append('"');
			for (char c : ((String) o).toCharArray())
				if (c == '"' || c == '\\') b.append('\\').append(c);
				else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
				else b.append(c);
			b.append('"');
		} else b.append(o);
	}

	/** A small JSON reader: objects, arrays, strings, numbers, true, false, null. */
	static final class Json {
		final String s;
		int i;

		Json(String s) {
			this.s = s;
		}

		char next() {
			while (Character.isWhitespace(s.charAt(i)))
				i++;
			return s.charAt(i);
		}

		Object read() {
			char c = next();
			if (c == '{' || c == '[') {
				boolean obj = c == '{';
				Map<String, Object> m = new LinkedHashMap<>();
				List<Object> l = new ArrayList<>();
				i++;
				while (next() != (obj ? '}' : ']')) {
					if (obj) {
						String k = (String) read();
						next();
						i++;
						m.put(k, read());
					} else l.add(read());
					if (next() == ',') i++;
				}
				i++;
				return obj ? m : l;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				for (i++; (c = s.charAt(i++)) != '"';) {
					if (c == '\\') {
						c = s.charAt(i++);
						c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'u' ? (char) Integer.parseInt(s.substring(i, i += 4), 16) : c;
					}
					b.append(c);
				}
				return b.toString();
			}
			int st = i;
			while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0)
				i++;
			String w = s.substring(st, i);
			return w.equals("true") ? Boolean.TRUE : w.equals("false") ? Boolean.FALSE : w.equals("null") ? null
					: w.matches("-?\\d+") ? (Object) Long.valueOf(w) : Double.valueOf(w);
		}
	}
}
