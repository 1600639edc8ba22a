/*
 * Stand-in for the app's backend server, which cannot be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver that keeps its state in memory and starts empty. Each endpoint the app's
 * controllers call does its work on that state. Nothing in it makes a user VIP or an order paid;
 * only a test's own call to setVip can.
 *
 * Start it with: mvn -q test-compile exec:java -Dexec.mainClass=stub.Backend -Dexec.classpathScope=test
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Backend {
	public static final int PORT = 8090;

	/** One request: its query, its JSON body or bytes, and the user its session belongs to. */
	public static class Req {
		public final Map<String, String> query = new HashMap<>();
		public JsonObject body = new JsonObject();
		public byte[] bytes = new byte[0];
		public JsonObject user;
		public String apiVersion;

		public String q(String key) {
			String v = query.get(key);
			return v == null ? "" : v;
		}

		public String b(String key) {
			JsonElement e = body.get(key);
			return e == null || e.isJsonNull() ? "" : e.getAsString();
		}
	}

	interface Route {
		Object handle(Req req) throws Exception;
	}

	private final HttpServer server;
	private final Map<String, Route> routes = new LinkedHashMap<>();
	private final Gson gson = new Gson();
	private final Random random = new Random();
	final Map<String, JsonObject> users = new LinkedHashMap<>();
	final Map<String, String> sessions = new HashMap<>();
	/** Texts the server would have sent by SMS, newest last: "mobile: text". */
	public final List<String> smsOutbox = new ArrayList<>();
	/** The oldest API version the server still serves; older clients are told to update. */
	public String minApiVersion = "1.5";
	public String downloadUrl = "http://127.0.0.1:8090/download/yuanfen.apk";
	private int nextUid = 100001;

	public Backend(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::dispatch);
		accounts();
	}

	public static void main(String[] args) throws IOException {
		Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		backend.start();
		System.out.println("backend stand-in on http://127.0.0.1:" + backend.server.getAddress().getPort());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public JsonObject user(String uid) {
		return users.get(uid);
	}

	/** Only a test's own call makes a user VIP. */
	public void setVip(String uid, boolean vip) {
		users.get(uid).addProperty("vip", vip);
	}

	static JsonObject ok(String reason) {
		JsonObject o = new JsonObject();
		o.addProperty("error", 0);
		o.addProperty("error_reason", reason);
		return o;
	}

	static JsonObject fail(int error, String reason) {
		JsonObject o = new JsonObject();
		o.addProperty("error", error);
		o.addProperty("error_reason", reason);
		return o;
	}

	private void route(String path, Route r) {
		routes.put(path, r);
	}

	private void accounts() {
		route("POST /api/users/register", req -> {
			int sex = req.body.get("sex").getAsInt();
			int age = req.body.get("age").getAsInt();
			if (age < 18) {
				return fail(-1, "未满18岁不能注册");
			}
			JsonObject u = newUser(sex, age);
			u.addProperty("password", String.format("%06d", random.nextInt(1000000)));
			JsonObject reply = session(u, "注册成功");
			reply.addProperty("password", u.get("password").getAsString());
			return reply;
		});
		route("POST /api/users/login", req -> {
			if (compareVersions(req.apiVersion, minApiVersion) < 0) {
				JsonObject o = fail(-3, "当前版本过低，请更新后登录");
				o.addProperty("error_url", downloadUrl);
				return o;
			}
			JsonObject u = users.get(req.b("uid"));
			if (u == null || !u.get("password").getAsString().equals(req.b("password"))) {
				return fail(-1, "账号或密码错误");
			}
			return session(u, "登录成功");
		});
		route("POST /api/users/req_passwd", req -> {
			for (JsonObject u : users.values()) {
				if (req.b("mobile").equals(str(u, "mobile"))) {
					smsOutbox.add(req.b("mobile") + ": 您的密码是" + u.get("password").getAsString());
					return ok("密码已发送到您绑定的手机");
				}
			}
			return fail(-1, "该手机号码没有绑定账号");
		});
	}

	/** A new user of sex and age with the profile fields the app reads. */
	public JsonObject newUser(int sex, int age) {
		String uid = String.valueOf(nextUid++);
		JsonObject u = new JsonObject();
		u.addProperty("uid", uid);
		u.addProperty("nickname", (sex == 1 ? "男士" : "女士") + uid);
		u.addProperty("sex", sex);
		u.addProperty("age", age);
		u.addProperty("avatar_auth", -1);
		u.addProperty("vip", false);
		u.addProperty("monthly", false);
		u.addProperty("honest", 0);
		u.addProperty("money", 0);
		u.addProperty("province", "北京");
		users.put(uid, u);
		return u;
	}

	private JsonObject session(JsonObject u, String reason) {
		String sid = UUID.randomUUID().toString();
		sessions.put(sid, u.get("uid").getAsString());
		JsonObject reply = profile(u, u);
		reply.addProperty("sid", sid);
		reply.addProperty("error", 0);
		reply.addProperty("error_reason", reason);
		return reply;
	}

	/** What viewer may see of u: everything but the password. */
	JsonObject profile(JsonObject u, JsonObject viewer) {
		JsonObject p = u.deepCopy();
		p.remove("password");
		return p;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int compareVersions(String a, String b) {
		String[] x = (a == null || a.isEmpty() ? "0" : a).split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private void dispatch(HttpExchange ex) throws IOException {
		Object reply;
		int status = 200;
		try {
			Req req = new Req();
			String query = ex.getRequestURI().getRawQuery();
			if (query != null) {
				for (String kv : query.split("&")) {
					int i = kv.indexOf('=');
					req.query.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
							i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
			req.bytes = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/json") && req.bytes.length > 0) {
				req.body = JsonParser.parseString(new String(req.bytes, StandardCharsets.UTF_8)).getAsJsonObject();
			}
			req.apiVersion = ex.getRequestHeaders().getFirst("api_version");
			String uid = sessions.get(ex.getRequestHeaders().getFirst("sid"));
			req.user = uid == null ? null : users.get(uid);
			Route route = routes.get(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
			if (route == null) {
				status = 404;
				reply = fail(-1, "no such endpoint");
			} else {
				synchronized (this) {
					reply = route.handle(req);
				}
			}
		} catch (Exception e) {
			status = 500;
			reply = fail(-1, String.valueOf(e));
		}
		byte[] out;
		String contentType = "application/json; charset=utf-8";
		if (reply instanceof byte[]) {
			out = (byte[]) reply;
			contentType = "application/octet-stream";
		} else if (reply instanceof String) {
			out = ((String) reply).getBytes(StandardCharsets.UTF_8);
			contentType = "text/html; charset=utf-8";
		} else {
			out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}
}
