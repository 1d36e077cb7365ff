/*
 * Stand-in for the app's own server, which can't be had: a small working replacement on the JDK's
 * com.sun.net.httpserver, listening on 127.0.0.1:8080 (the app's @string/server_url). It answers the
 * endpoints that the app calls, in the {success, msg, data} envelope that the callers read. State is
 * kept in memory; what no screen of the app creates comes from stubs/server/seed.json.
 * Each area of endpoints is one class in this package with a static register(StubServer).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {
	public static final int PORT = 8080;
	/** Areas of endpoints, each a class of this package with static register(StubServer). */
	private static final String[] AREAS = { "CoreArea", "CommonArea", "LoginArea", "NoticeArea", "ShuoshuoArea", "LetterArea",
			"BizcardArea", "CallshowArea", "SecurityArea", "CommitteeArea", "NeighborArea", "ServiceArea", "AskArea" };
	private static StubServer instance;
	private static java.nio.channels.FileLock lock;

	public final JSONObject seed;
	public final World world;
	public final Map<String, Route> routes = new ConcurrentHashMap<>();
	/** Uploaded files by id: the bytes and their content type. */
	public final Map<String, Object[]> files = new ConcurrentHashMap<>();
	/** JSESSIONID to occupierId. */
	public final Map<String, Integer> sessions = new ConcurrentHashMap<>();
	private final AtomicInteger ids = new AtomicInteger(1000);
	private HttpServer http;

	public interface Route { Object handle(Req r) throws Exception; }

	/** A refusal: answered as {success:false, msg}. */
	public static final class Fail extends RuntimeException {
		public Fail(String msg) { super(msg); }
	}

	/** A body sent as it is, not wrapped in the envelope. */
	public static final class Raw {
		final byte[] body; final String type;
		public Raw(byte[] body, String type) { this.body = body; this.type = type; }
		public Raw(String text) { this(text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8"); }
	}

	public static final class Req {
		public String path;
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, byte[]> files = new HashMap<>();
		public final Map<String, String> fileNames = new HashMap<>();
		public Integer occupierId;
		public String session;
		/** The request's body as sent (for bodies that are not forms, e.g. SOAP). */
		public byte[] body;

		public String get(String k) { return params.get(k); }
		public String get(String k, String d) { String v = params.get(k); return v == null || v.isEmpty() ? d : v; }
		public int getInt(String k, int d) {
			try { return Integer.parseInt(params.get(k).trim()); } catch (Exception e) { return d; }
		}
		public String need(String k) {
			String v = params.get(k);
			if (v == null || v.isEmpty()) throw new Fail("缺少参数 " + k);
			return v;
		}
		/** The caller's occupierId: the parameter when sent, else the session's. */
		public int occupier() {
			if (params.containsKey("occupierId")) return getInt("occupierId", -1);
			if (occupierId == null) throw new Fail("未登录");
			return occupierId;
		}
	}

	public static synchronized StubServer start() {
		if (instance == null) {
			try {
				// One stand-in at a time on this machine: a second test JVM waits here for the first.
				lock = new java.io.RandomAccessFile(new File(System.getProperty("java.io.tmpdir"), "stubserver.lock"), "rw")
						.getChannel().lock();
				instance = new StubServer(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	private StubServer(String seedText) throws Exception {
		seed = new JSONObject(seedText);
		world = new World(this);
		route("/mobile/common/file/get.do", r -> {
			Object[] f = files.get(r.need("id"));
			// A missing file is a 404, as from a file server: the app reads any 200 body as the file.
			return f == null ? new Raw(null, null) : new Raw((byte[]) f[0], (String) f[1]);
		});
		for (String area : AREAS) {
			Class<?> c;
			try {
				c = Class.forName("stubserver." + area);
			} catch (ClassNotFoundException e) {
				continue;
			}
			c.getMethod("register", StubServer.class).invoke(null, this);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
		http.createContext("/", this::serve);
		http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
		http.start();
	}

	public void route(String path, Route route) { routes.put(path, route); }

	public int newId() { return ids.incrementAndGet(); }

	/** Keeps an uploaded file and returns its id for file/get.do. */
	public String keepFile(byte[] data, String type) {
		String id = String.valueOf(newId());
		files.put(id, new Object[] { data, type == null ? "application/octet-stream" : type });
		return id;
	}

	public JSONArray seedArray(String key) {
		JSONArray a = seed.optJSONArray(key);
		return a == null ? new JSONArray() : a;
	}

	/** A deadline as sent ("yyyy-MM-dd" or ms) in ms, or null. */
	static Object deadline(String d) {
		try {
			return d.matches("\\d{9,}") ? Long.parseLong(d) : new SimpleDateFormat("yyyy-MM-dd").parse(d).getTime();
		} catch (Exception e) {
			return JSONObject.NULL;
		}
	}

	/**
	 * The rows of one page, in the paging shape the app reads: rowCount, pageNo, pageCount, pageSize, rows. The page
	 * asked for is "pageNo", or "page" as most of the app names it.
	 */
	public static JSONObject page(List<?> all, Req r) throws Exception {
		int pageSize = r.getInt("pageSize", 10), pageNo = Math.max(1, r.getInt("pageNo", r.getInt("page", 1)));
		JSONArray rows = new JSONArray();
		for (int i = (pageNo - 1) * pageSize; i < all.size() && i < pageNo * pageSize; i++) rows.put(all.get(i));
		return new JSONObject().put("rowCount", all.size()).put("pageNo", pageNo)
				.put("pageCount", (all.size() + pageSize - 1) / pageSize).put("pageSize", pageSize).put("rows", rows);
	}

	public static List<Object> list(JSONArray a) {
		List<Object> l = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) l.add(a.opt(i));
		return l;
	}

	private void serve(HttpExchange ex) {
		byte[] out; String type = "application/json; charset=utf-8";
		try {
			Req r = new Req();
			r.path = ex.getRequestURI().getPath();
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null) {
				for (String c : cookie.split(";")) {
					String[] kv = c.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
						r.session = kv[1];
						r.occupierId = sessions.get(kv[1]);
					}
				}
			}
			parseQuery(ex.getRequestURI().getRawQuery(), r.params);
			byte[] body = r.body = readAll(ex.getRequestBody());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/form-data")) {
				parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9), r);
			} else if (body.length > 0 && (ct == null || !ct.startsWith("text/xml"))) {
				parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
			}
			// A route may be registered for one fn or op of a path ("/mobile/x.json?fn=query"), or for the path.
			String path = r.path.replaceAll("/{2,}", "/");
			Route route = routes.get(path + "?fn=" + r.params.get("fn"));
			if (route == null) route = routes.get(path + "?op=" + r.params.get("op"));
			if (route == null) route = routes.get(path);
			Object result;
			if (route == null) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			try {
				result = route.handle(r);
			} catch (Fail f) {
				result = new JSONObject().put("success", false).put("msg", f.getMessage());
				out = result.toString().getBytes(StandardCharsets.UTF_8);
				send(ex, out, type);
				return;
			}
			if (result instanceof Raw && ((Raw) result).body == null) { ex.sendResponseHeaders(404, -1); ex.close(); return; }
			if (result instanceof Raw) {
				out = ((Raw) result).body; type = ((Raw) result).type;
			} else {
				JSONObject env = new JSONObject().put("success", true).put("msg", "");
				env.put("data", result == null ? JSONObject.NULL : result);
				out = env.toString().getBytes(StandardCharsets.UTF_8);
			}
			send(ex, out, type);
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
				ex.close();
			} catch (Exception ignored) {
			}
		}
	}

	private static void send(HttpExchange ex, byte[] out, String type) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(out); }
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
		return bos.toByteArray();
	}

	private static void parseQuery(String q, Map<String, String> into) throws Exception {
		if (q == null || q.isEmpty()) return;
		for (String p : q.split("&")) {
			String[] kv = p.split("=", 2);
			into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Req r) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary.replace("\"", ""))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h), content = part.substring(h + 4);
			if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
			String name = attr(head, "name"), file = attr(head, "filename");
			if (name == null) continue;
			byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
			if (file != null) {
				r.files.put(name, data);
				r.fileNames.put(name, file);
			} else {
				r.params.put(name, new String(data, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) i = head.indexOf(";" + key + "=\"");
		if (i < 0) return null;
		int s = i + key.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}
}
