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

/**
 * Serves JSON, HTML pages and uploaded bytes out of its fields, with each route put in one map
 * under a "METHOD path" key by the grouped methods the constructor calls. dispatch turns each
 * exchange into a Req holding the decoded query, the body parsed as JSON only for an
 * application/json type, and the user found through the sid header, whose last_active it stamps. A
 * saved file's path is served ahead of any route, and handlers run one at a time under the
 * server's lock. A missing session answers 200 with error -1, an unknown path 404, and any other
 * exception 500. The reply's Java type picks its content type.
 */
public class Backend {
	public static final int PORT = 8090;

	/** One request: its query, its JSON body or bytes, and the user its session belongs to. */
	public static class Req {
		public final Map<String, String> query = new java.util.concurrent.ConcurrentHashMap<>();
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
	public final Map<String, JsonObject> users = new java.util.concurrent.ConcurrentSkipListMap<>();
	public final Map<String, String> sessions = new java.util.concurrent.ConcurrentHashMap<>();
	/** Texts the server would have sent by SMS, newest last: "mobile: text". */
	public final List<String> smsOutbox = new java.util.concurrent.CopyOnWriteArrayList<>();
	/** The oldest API version the server still serves; older clients are told to update. */
	public String minApiVersion = "1.5";
	/** Whether new accounts may register. */
	public boolean registrationOpen = true;
	public String downloadUrl = "http://127.0.0.1:8090/download/yuanfen.apk";
	private int nextUid = 100001;
	public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
	/** Greets: from, to, day (yyyy-MM-dd), service. */
	public final List<JsonObject> greets = new java.util.concurrent.CopyOnWriteArrayList<>();
	/** Messages: id, from, to, type (text, image), burn, content, time, read. */
	public final List<JsonObject> messages = new java.util.concurrent.CopyOnWriteArrayList<>();
	/** Whom each user follows, and whom each user blacked, by uid. */
	public final Map<String, java.util.Set<String>> follows = new java.util.concurrent.ConcurrentHashMap<>();
	public final Map<String, java.util.Set<String>> blacks = new java.util.concurrent.ConcurrentHashMap<>();
	/** How many messages a man without VIP or a monthly plan may send a day. */
	public static final int FREE_MESSAGES = 5;
	/** Call requests between two users: from, to, status (wait_agree until the other agrees, then wait_call), time, read (by to). */
	public final List<JsonObject> calls = new java.util.concurrent.CopyOnWriteArrayList<>();
	/** The call each user is in, by uid: the other user's uid. */
	public final Map<String, String> activeCalls = new java.util.concurrent.ConcurrentHashMap<>();
	/** Visits to a user's details: from, to, time. */
	public final List<JsonObject> visits = new java.util.concurrent.CopyOnWriteArrayList<>();
	/** Complaints: from, uid (the reported user), reason, content, mobile. */
	public final List<JsonObject> complaints = new java.util.concurrent.CopyOnWriteArrayList<>();
	/** The yuanfen questions each user set, and each user's answers, by uid and question id. */
	public final Map<String, List<Integer>> yfSets = new java.util.concurrent.ConcurrentHashMap<>();
	public final Map<String, Map<Integer, String>> yfAnswers = new java.util.concurrent.ConcurrentHashMap<>();
	/** The question bank: categories (id, name, invitation) and questions (id, category, text, answers). */
	static final String[][] YF_CATEGORIES = { { "1", "爱情观", "来看看我们的爱情观合不合拍吧" }, { "2", "生活习惯", "过日子合不合得来，答几道题就知道" },
			{ "3", "性格", "你懂我吗？来答答看" } };
	static final String[][] YF_QUESTIONS = {
			{ "1", "1", "你相信一见钟情吗？", "相信", "不相信", "看情况" },
			{ "2", "1", "恋爱中谁应该先道歉？", "男方", "女方", "谁错谁道歉" },
			{ "3", "1", "你能接受异地恋吗？", "能", "不能", "短期可以" },
			{ "4", "2", "周末你更喜欢？", "宅在家", "出去玩", "都可以" },
			{ "5", "2", "你习惯几点睡觉？", "十点前", "十二点前", "十二点后" },
			{ "6", "2", "你喜欢做饭吗？", "喜欢", "不喜欢", "偶尔" },
			{ "7", "3", "吵架时你会？", "冷战", "讲道理", "先哄对方" },
			{ "8", "3", "你是内向还是外向？", "内向", "外向", "看场合" } };
	/** Orders: id, uid, product; an order is never paid here, as no payment service is rebuilt. */
	public final List<JsonObject> orders = new java.util.concurrent.CopyOnWriteArrayList<>();
	static final String[][] PRODUCTS = { { "1", "信息包月", "20元/月，不限量发信" }, { "2", "VIP会员", "30元/月，查看访客、在线搜索、随机视频通话" } };
	/** Notices not yet fetched, by uid. */
	public final Map<String, List<JsonObject>> notices = new java.util.concurrent.ConcurrentHashMap<>();
	/** Pushes not yet fetched, by uid; pushes are a service this stand-in does not rebuild, so only tests add them. */
	public final Map<String, List<JsonObject>> pushes = new java.util.concurrent.ConcurrentHashMap<>();
	/** Ads by position (HOME, SEARCH); ads are a service this stand-in does not rebuild, so only tests add them. */
	public final JsonObject ads = new JsonObject();
	/** The newest version of the app and what it brings. */
	public int latestVersionCode = 1;
	public String latestFeature = "";
	/** Registration codes sent, by mobile. */
	public final Map<String, String> codes = new java.util.concurrent.ConcurrentHashMap<>();
	/** The registration questions by sex; an id is the index of the user field it fills. */
	static final String[][][] QUESTIONS = {
			{ { "15", "你的身高是？" }, { "17", "你的体重是？" }, { "4", "你的学历是？" }, { "8", "你的婚姻状况是？" },
					{ "19", "你喜欢什么类型的男生？" }, { "23", "你的个性是？" } },
			{ { "14", "你的身高是？" }, { "0", "你的月收入是？" }, { "4", "你的学历是？" }, { "8", "你的婚姻状况是？" },
					{ "18", "你喜欢什么类型的女生？" }, { "22", "你的个性是？" } } };
	/** The profile fields a user may change. */
	static final String[] EDITABLE = { "nickname", "age", "height", "weight", "income", "interests", "personalities",
			"occupation", "education", "blood_type", "house", "car", "marriage", "will_child", "will_premarital_sex",
			"charm_position", "will_parent", "will_long_distance", "love_type", "constellation", "province",
			"monologue", "re_province", "re_city", "re_min_age", "re_max_age", "re_min_height", "re_max_height",
			"re_income", "re_education", "qq" };

	public Backend(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::dispatch);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		accounts();
		profiles();
		greeting();
		notifying();
		searching();
		messaging();
		calling();
		details();
		yuanfen();
		paying();
	}

	static String page(String title, String body) {
		return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
	}

	static String payLinks(int orderId, String product) {
		return "<p><a href=\"/api/payments?sdk=alipay&pay_type=" + product + "&order_id=" + orderId + "\">支付宝支付</a></p>"
				+ "<p><a href=\"/api/payments?sdk=weixin&pay_type=" + product + "&order_id=" + orderId + "\">微信支付</a></p>";
	}

	private void paying() {
		route("GET /api/products/", req -> {
			StringBuilder body = new StringBuilder();
			for (String[] p : PRODUCTS) {
				body.append("<p><a href=\"/api/products/").append(p[0]).append("\">").append(p[1]).append("</a> ").append(p[2]).append("</p>");
			}
			return page("我的特权", body.toString());
		});
		for (String[] p : PRODUCTS) {
			route("GET /api/products/" + p[0], req -> {
				JsonObject order = new JsonObject();
				order.addProperty("id", orders.size() + 1);
				order.addProperty("uid", str(need(req), "uid"));
				order.addProperty("product", p[0]);
				orders.add(order);
				return page(p[1], "<p>" + p[2] + "</p>" + payLinks(order.get("id").getAsInt(), p[0]));
			});
		}
		route("GET /api/payments/create", req -> {
			JsonObject order = orders.get(Integer.parseInt(req.q("order_id")) - 1);
			return page("重新支付", payLinks(order.get("id").getAsInt(), str(order, "product")));
		});
		route("GET /api/payments", req -> {
			JsonObject order = orders.get(Integer.parseInt(req.q("order_id")) - 1);
			payFailed(str(order, "uid"), order.get("id").getAsInt());
			return page("支付未完成", "<p>支付没有完成，订单" + str(order, "id") + "未支付。</p><p><a href=\"/pay_result?yf_payment_go_back\">返回</a></p>");
		});
	}

	static JsonObject question(String[] q) {
		JsonObject o = new JsonObject();
		o.addProperty("id", Integer.parseInt(q[0]));
		o.addProperty("question", q[2]);
		JsonArray options = new JsonArray();
		for (int i = 3; i < q.length; i++) {
			options.add(q[i]);
		}
		o.add("options", options);
		return o;
	}

	static String[] questionOf(int id) {
		for (String[] q : YF_QUESTIONS) {
			if (Integer.parseInt(q[0]) == id) {
				return q;
			}
		}
		return null;
	}

	Map<Integer, String> answersOf(String uid) {
		return yfAnswers.computeIfAbsent(uid, k -> new java.util.concurrent.ConcurrentHashMap<>());
	}

	private void yuanfen() {
		route("GET /api/yuanfen_questions", req -> {
			need(req);
			JsonObject o = ok("");
			JsonArray categories = new JsonArray(), list = new JsonArray();
			for (String[] c : YF_CATEGORIES) {
				JsonObject category = new JsonObject();
				category.addProperty("id", Integer.parseInt(c[0]));
				category.addProperty("name", c[1]);
				category.addProperty("invite_message", c[2]);
				categories.add(category);
			}
			for (String[] q : YF_QUESTIONS) {
				if (q[1].equals(req.q("category_id"))) {
					list.add(question(q));
				}
			}
			o.add("categories", categories);
			o.add("list", list);
			return o;
		});
		route("POST /api/yuanfen_questions", req -> {
			String uid = str(need(req), "uid");
			JsonObject answers = req.body.getAsJsonObject("answers");
			if (answers.size() != 5) {
				return fail(-1, "请选择5个问题");
			}
			List<Integer> set = new ArrayList<>();
			for (String id : answers.keySet()) {
				set.add(Integer.parseInt(id));
				answersOf(uid).put(Integer.parseInt(id), answers.get(id).getAsString());
			}
			yfSets.put(uid, set);
			return ok("问题已保存");
		});
		route("GET /api/yuanfen_questions/list", req -> {
			String uid = str(need(req), "uid"), other = req.q("uid");
			if (!yfSets.containsKey(other)) {
				return fail(-1, "TA还没有设置问题");
			}
			JsonArray list = new JsonArray();
			for (int id : yfSets.get(other)) {
				JsonObject q = question(questionOf(id));
				q.addProperty("answer", answersOf(uid).getOrDefault(id, ""));
				q.addProperty("other_answer", answersOf(other).getOrDefault(id, ""));
				list.add(q);
			}
			JsonObject o = ok("");
			o.add("list", list);
			return o;
		});
		route("POST /api/yuanfen_questions/answer", req -> {
			String uid = str(need(req), "uid");
			JsonObject answers = req.body.getAsJsonObject("answers");
			for (String id : answers.keySet()) {
				answersOf(uid).put(Integer.parseInt(id), answers.get(id).getAsString());
			}
			return ok("回答已提交");
		});
		route("GET /api/yuanfen_questions/show", req -> {
			String uid = str(need(req), "uid"), other = req.q("uid");
			int common = 0, same = 0;
			for (int id : yfSets.getOrDefault(other, List.of())) {
				String mine = answersOf(uid).get(id), theirs = answersOf(other).get(id);
				if (mine != null && theirs != null) {
					common++;
					same += mine.equals(theirs) ? 1 : 0;
				}
			}
			JsonObject o = ok(common == 0 ? "你们还没有共同回答的问题" : "你们回答了" + common + "个相同的问题，" + same + "个答案一致");
			o.addProperty("score", common == 0 ? 0 : same * 100 / common);
			return o;
		});
	}

	/** The credit level: how many of phone, ID card, profile and avatar the user has done. */
	static int honest(JsonObject u) {
		int level = 0;
		level += u.has("mobile_auth_status") && u.get("mobile_auth_status").getAsBoolean() ? 1 : 0;
		level += u.has("idcard_auth_status") && u.get("idcard_auth_status").getAsBoolean() ? 1 : 0;
		level += u.has("height") && u.has("education") && u.has("income") ? 1 : 0;
		level += u.get("avatar_auth").getAsInt() != -1 ? 1 : 0;
		return level;
	}

	/** uid looks at other's details; other is asked whether uid interests them. */
	public void visit(JsonObject viewer, String other) {
		JsonObject v = new JsonObject();
		v.addProperty("from", str(viewer, "uid"));
		v.addProperty("to", other);
		v.addProperty("time", System.currentTimeMillis());
		visits.add(v);
		notice(other, "question", viewer, str(viewer, "nickname") + "刚刚看了你的资料，你对TA感兴趣吗？");
	}

	/** The users who visited uid, newest first, each once. */
	List<JsonObject> visitorsOf(String uid) {
		Map<String, JsonObject> visitors = new LinkedHashMap<>();
		for (int i = visits.size() - 1; i >= 0; i--) {
			if (str(visits.get(i), "to").equals(uid)) {
				visitors.putIfAbsent(str(visits.get(i), "from"), users.get(str(visits.get(i), "from")));
			}
		}
		return new ArrayList<>(visitors.values());
	}

	/** Whether a and b may write to each other: one greeted the other, or they already wrote. */
	boolean canMessage(String a, String b) {
		return greets.stream().anyMatch(g -> (str(g, "from").equals(a) && str(g, "to").equals(b)) || (str(g, "from").equals(b) && str(g, "to").equals(a)))
				|| messages.stream().anyMatch(m -> (str(m, "from").equals(a) && str(m, "to").equals(b)) || (str(m, "from").equals(b) && str(m, "to").equals(a)));
	}

	private void details() {
		route("GET /api/users/profile", req -> {
			JsonObject me = need(req);
			String uid = req.q("uid").isEmpty() ? str(me, "uid") : req.q("uid");
			JsonObject u = users.get(uid);
			if (u == null) {
				return fail(-1, "没有这个用户");
			}
			u.addProperty("honest", honest(u));
			JsonObject p = profile(u, me);
			if (u == me) {
				JsonArray visitors = new JsonArray();
				for (JsonObject v : visitorsOf(uid)) {
					JsonObject g = new JsonObject();
					g.addProperty("uid", str(v, "uid"));
					g.addProperty("avatar", str(v, "avatar"));
					visitors.add(g);
				}
				p.add("visitors", visitors);
				p.addProperty("total_visitors", visitors.size());
			} else {
				visit(me, uid);
				String mine = str(me, "uid");
				JsonObject call = callBetween(mine, uid);
				p.addProperty("can_message", canMessage(mine, uid));
				p.addProperty("can_view_online", me.get("vip").getAsBoolean());
				p.addProperty("online_status", online(u) ? 1 : 0);
				p.addProperty("call_status", call == null ? "req_call" : str(call, "status").equals("wait_agree")
						&& str(call, "to").equals(mine) ? "agree" : str(call, "status"));
				p.addProperty("distance", distance(me, u));
				p.addProperty("followed", of(follows, mine).contains(uid));
			}
			p.addProperty("error", 0);
			p.addProperty("error_reason", "");
			return p;
		});
		route("POST /api/users/follow", req -> {
			if (!users.containsKey(req.q("uid"))) {
				return fail(-1, "没有这个用户");
			}
			return of(follows, str(need(req), "uid")).add(req.q("uid")) ? ok("关注成功") : fail(-1, "你已经关注过TA了");
		});
		route("GET /api/followers/list", req -> {
			String uid = str(need(req), "uid");
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject u : users.values()) {
				if (of(follows, str(u, "uid")).contains(uid)) {
					list.add(simple(u));
				}
			}
			return page(list, req, 40);
		});
		route("GET /api/visit_histories", req -> {
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject u : visitorsOf(str(need(req), "uid"))) {
				list.add(simple(u));
			}
			return page(list, req, 40);
		});
		route("POST /api/users/complain", req -> {
			JsonObject c = req.body.deepCopy();
			c.addProperty("from", str(need(req), "uid"));
			complaints.add(c);
			return ok("举报已提交，我们会尽快处理");
		});
		route("POST /api/users/location", req -> {
			JsonObject me = need(req);
			me.add("lat", req.body.get("lat"));
			me.add("lng", req.body.get("lng"));
			return ok("");
		});
		route("GET /api/users/radar", req -> {
			JsonObject me = need(req);
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject u : otherSex(me)) {
				String d = distance(me, u);
				if (!d.isEmpty() && Double.parseDouble(d.replace("km", "")) <= 50) {
					JsonObject s = simple(u);
					s.addProperty("distance", d);
					list.add(s);
				}
			}
			list.sort(java.util.Comparator.comparingDouble(o -> Double.parseDouble(str(o, "distance").replace("km", ""))));
			return list.isEmpty() ? fail(-1, "附近还没有找到人，换个地方试试") : page(list, req, 6);
		});
		route("GET /api/users/shake", req -> {
			JsonObject me = need(req);
			List<JsonObject> others = otherSex(me);
			if (others.isEmpty()) {
				return fail(-1, "没有摇到人，再摇一次试试");
			}
			JsonObject u = others.get(random.nextInt(others.size()));
			JsonObject p = profile(u, me);
			p.addProperty("distance", distance(me, u));
			p.addProperty("error", 0);
			p.addProperty("error_reason", "");
			return p;
		});
		route("POST /api/users/req_mobile_auth", req -> {
			need(req);
			String code = String.format("%04d", random.nextInt(10000));
			codes.put(req.b("mobile"), code);
			smsOutbox.add(req.b("mobile") + ": 您的验证码是" + code);
			return ok("验证码已发送");
		});
		route("POST /api/users/check_mobile_verify_code", req -> {
			JsonObject me = need(req);
			if (!req.b("code").equals(codes.get(req.b("mobile")))) {
				return fail(-1, "验证码不正确");
			}
			codes.remove(req.b("mobile"));
			me.addProperty("mobile", req.b("mobile"));
			me.addProperty("mobile_auth_status", true);
			return ok("手机绑定成功");
		});
	}

	/** The call request between a and b, either way; null when there is none. */
	JsonObject callBetween(String a, String b) {
		for (JsonObject c : calls) {
			if ((str(c, "from").equals(a) && str(c, "to").equals(b)) || (str(c, "from").equals(b) && str(c, "to").equals(a))) {
				return c;
			}
		}
		return null;
	}

	/** uid asks other for a video call. */
	public JsonObject requestCall(String uid, String other) {
		JsonObject c = callBetween(uid, other);
		if (c != null) {
			calls.remove(c);
		}
		c = new JsonObject();
		c.addProperty("from", uid);
		c.addProperty("to", other);
		c.addProperty("status", "wait_agree");
		c.addProperty("time", System.currentTimeMillis() / 1000);
		c.addProperty("read", false);
		calls.add(c);
		return c;
	}

	/** The call's other user as the call screens need them. */
	JsonObject callee(JsonObject u, String reason) {
		JsonObject o = ok(reason);
		o.addProperty("uid", str(u, "uid"));
		o.addProperty("nickname", str(u, "nickname"));
		o.addProperty("avatar_url", str(u, "avatar"));
		o.addProperty("voip_account", "voip" + str(u, "uid"));
		return o;
	}

	private void calling() {
		route("GET /api/voip", req -> {
			String uid = str(need(req), "uid");
			List<JsonObject> list = new ArrayList<>();
			for (int i = calls.size() - 1; i >= 0; i--) {
				JsonObject c = calls.get(i);
				boolean mine = str(c, "from").equals(uid);
				if (!mine && !str(c, "to").equals(uid)) {
					continue;
				}
				if (!mine) {
					c.addProperty("read", true);
				}
				JsonObject other = users.get(str(c, mine ? "to" : "from"));
				String status = str(c, "status");
				String shown = status.equals("wait_agree") && !mine ? "agree" : status;
				JsonObject item = new JsonObject();
				item.addProperty("uid", str(other, "uid"));
				item.addProperty("nickname", str(other, "nickname"));
				item.addProperty("avatar_url", str(other, "avatar"));
				item.add("created_at", c.get("time"));
				item.addProperty("status", shown);
				item.addProperty("content", shown.equals("agree") ? "请求与你视频通话" : shown.equals("wait_agree") ? "等待对方同意"
						: shown.equals("wait_call") ? "已同意，可以通话" : "再次申请通话");
				list.add(item);
			}
			return page(list, req, 20);
		});
		route("POST /api/voip/req_call", req -> {
			String uid = str(need(req), "uid");
			if (of(blacks, req.b("uid")).contains(uid)) {
				return fail(-1, "对方已将你拉黑");
			}
			requestCall(uid, req.b("uid"));
			return ok("已发送通话请求");
		});
		route("POST /api/voip/agree", req -> {
			JsonObject c = callBetween(str(need(req), "uid"), req.b("uid"));
			if (c == null || !str(c, "to").equals(str(req.user, "uid"))) {
				return fail(-1, "对方没有请求与你通话");
			}
			c.addProperty("status", "wait_call");
			return ok("已同意通话");
		});
		route("POST /api/voip/call", req -> {
			String uid = str(need(req), "uid");
			JsonObject c = callBetween(uid, req.b("uid"));
			if (c == null || !str(c, "status").equals("wait_call")) {
				return fail(-1, "对方还没有同意通话");
			}
			activeCalls.put(uid, req.b("uid"));
			return callee(users.get(req.b("uid")), "");
		});
		route("POST /api/voip/blur_call", req -> {
			JsonObject me = need(req);
			if (!me.get("vip").getAsBoolean()) {
				return fail(-2, "随机视频通话是VIP会员的特权，开通VIP即可使用");
			}
			for (JsonObject u : otherSex(me)) {
				if (online(u) && !activeCalls.containsKey(str(u, "uid"))) {
					activeCalls.put(str(me, "uid"), str(u, "uid"));
					return callee(u, "");
				}
			}
			return fail(-1, "当前没有在线的用户，请稍后再试");
		});
		route("GET /api/voip/online_num", req -> {
			JsonObject o = ok("");
			o.addProperty("total", otherSex(need(req)).stream().filter(Backend::online).count());
			return o;
		});
		route("POST /api/voip/delete", req -> {
			calls.remove(callBetween(str(need(req), "uid"), req.b("uid")));
			return ok("已删除");
		});
		route("POST /api/voip/hang_up", req -> {
			String other = activeCalls.remove(str(need(req), "uid"));
			JsonObject c = other == null ? null : callBetween(str(req.user, "uid"), other);
			if (c != null) {
				c.addProperty("status", "req_call");
			}
			return ok("通话已结束");
		});
		route("POST /api/blacks", req -> {
			of(blacks, str(need(req), "uid")).add(req.b("uid"));
			return ok("已拉黑");
		});
	}

	public static java.util.Set<String> of(Map<String, java.util.Set<String>> map, String uid) {
		return map.computeIfAbsent(uid, k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
	}

	/** What a list shows of a message. */
	static String preview(JsonObject m) {
		return m.get("burn").getAsBoolean() ? "[阅后即焚图片]" : "image".equals(str(m, "type")) ? "[图片]" : str(m, "content");
	}

	/** Where uid stands with other's yuanfen questions: answer them, see the score, or set one's own. */
	String yfState(String uid, String other) {
		if (!yfSets.containsKey(other)) {
			return "set";
		}
		return answersOf(uid).keySet().containsAll(yfSets.get(other)) ? "score" : "answer";
	}

	private void messaging() {
		route("GET /api/messages", req -> {
			String uid = str(need(req), "uid");
			if (req.q("ignore").equals("all")) {
				messages.stream().filter(m -> str(m, "to").equals(uid)).forEach(m -> m.addProperty("read", true));
				return ok("已全部标为已读");
			}
			if (req.q("burn").equals("1")) {
				List<JsonObject> list = new ArrayList<>();
				for (JsonObject m : messages) {
					if (str(m, "to").equals(uid) && m.get("burn").getAsBoolean()) {
						JsonObject b = new JsonObject();
						b.add("id", m.get("id"));
						b.addProperty("nickname", str(users.get(str(m, "from")), "nickname"));
						list.add(b);
					}
				}
				return listReply(list);
			}
			Map<String, JsonObject> conversations = new LinkedHashMap<>();
			for (int i = messages.size() - 1; i >= 0; i--) {
				JsonObject m = messages.get(i);
				String other = str(m, "from").equals(uid) ? str(m, "to") : str(m, "to").equals(uid) ? str(m, "from") : null;
				if (other == null) {
					continue;
				}
				JsonObject c = conversations.get(other);
				if (c == null) {
					c = simple(users.get(other));
					c.addProperty("content", preview(m));
					c.addProperty("unread", 0);
					conversations.put(other, c);
				}
				if (str(m, "to").equals(uid) && !m.get("read").getAsBoolean()) {
					c.addProperty("unread", c.get("unread").getAsInt() + 1);
				}
			}
			return page(new ArrayList<>(conversations.values()), req, 20);
		});
		route("GET /api/messages/show", req -> {
			String uid = str(need(req), "uid");
			if (!req.q("id").isEmpty()) {
				for (JsonObject m : messages) {
					if (m.get("id").getAsString().equals(req.q("id")) && str(m, "to").equals(uid) && m.get("burn").getAsBoolean()) {
						messages.remove(m);
						JsonObject reply = m.deepCopy();
						reply.addProperty("error", 0);
						reply.addProperty("error_reason", "");
						return reply;
					}
				}
				return fail(-1, "这张图片已经焚毁了");
			}
			String other = req.q("uid");
			List<JsonObject> chat = new ArrayList<>();
			for (JsonObject m : messages) {
				if ((str(m, "from").equals(uid) && str(m, "to").equals(other)) || (str(m, "from").equals(other) && str(m, "to").equals(uid))) {
					if (str(m, "to").equals(uid)) {
						m.addProperty("read", true);
					}
					JsonObject c = m.deepCopy();
					if (m.get("burn").getAsBoolean()) {
						c.addProperty("content", "");
					}
					chat.add(c);
				}
			}
			int per = 20, n = chat.size(), p = req.q("page").isEmpty() ? 1 : Integer.parseInt(req.q("page"));
			JsonObject reply = listReply(chat.subList(Math.max(0, n - p * per), Math.max(0, n - (p - 1) * per)));
			reply.addProperty("current_page", p);
			reply.addProperty("total_pages", Math.max(1, (n + per - 1) / per));
			reply.addProperty("nickname", users.containsKey(other) ? str(users.get(other), "nickname") : "");
			reply.addProperty("yf_state", yfState(uid, other));
			return reply;
		});
		route("POST /api/messages", req -> {
			JsonObject me = need(req);
			String uid = str(me, "uid");
			boolean json = req.body.has("uid");
			String to = json ? req.b("uid") : req.q("uid");
			if (!users.containsKey(to)) {
				return fail(-1, "没有这个用户");
			}
			if (of(blacks, to).contains(uid)) {
				return fail(-1, "对方已将你拉黑，无法发送消息");
			}
			long sentToday = messages.stream().filter(m -> str(m, "from").equals(uid)
					&& java.time.Instant.ofEpochSecond(m.get("time").getAsLong()).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString().equals(today())).count();
			if (me.get("sex").getAsInt() == 1 && !me.get("vip").getAsBoolean() && !me.get("monthly").getAsBoolean() && sentToday >= FREE_MESSAGES) {
				return fail(-2, "今天的免费消息已用完，开通信息包月即可继续发信");
			}
			JsonObject m = json ? message(uid, to, "text", req.b("content"), false)
					: message(uid, to, "image", url(saveFile(req.bytes)), req.q("burn").equals("1"));
			JsonObject reply = m.deepCopy();
			reply.addProperty("error", 0);
			reply.addProperty("error_reason", "发送成功");
			return reply;
		});
		route("GET /api/followers", req -> {
			List<JsonObject> list = new ArrayList<>();
			for (String uid : of(follows, str(need(req), "uid"))) {
				list.add(simple(users.get(uid)));
			}
			return page(list, req, 20);
		});
	}

	/** The provinces, as the app's province lists name them. */
	static final List<String> PROVINCES = List.of("北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "上海", "江苏",
			"浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "重庆", "四川", "贵州", "云南", "西藏",
			"陕西", "甘肃", "青海", "宁夏", "新疆", "台湾", "香港", "澳门");

	/** The distance between two users who gave their location, e.g. "3.2km"; "" otherwise. */
	static String distance(JsonObject a, JsonObject b) {
		if (!a.has("lat") || !b.has("lat")) {
			return "";
		}
		double dLat = Math.toRadians(b.get("lat").getAsDouble() - a.get("lat").getAsDouble());
		double dLng = Math.toRadians(b.get("lng").getAsDouble() - a.get("lng").getAsDouble());
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.get("lat").getAsDouble()))
				* Math.cos(Math.toRadians(b.get("lat").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
		return String.format("%.1fkm", 12742 * Math.asin(Math.sqrt(h)));
	}

	/** Whether value lies in range, a "min-max" text; an empty range holds everything. */
	static boolean inRange(String range, JsonElement value) {
		if (range.isEmpty()) {
			return true;
		}
		if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) {
			return false;
		}
		String[] r = range.split("-");
		int v = Integer.parseInt(value.getAsString().replaceAll("\\D", ""));
		return v >= Integer.parseInt(r[0]) && v <= Integer.parseInt(r[1]);
	}

	static boolean online(JsonObject u) {
		return u.has("last_active") && System.currentTimeMillis() - u.get("last_active").getAsLong() < 10 * 60 * 1000;
	}

	private void searching() {
		route("GET /api/users/search", req -> {
			JsonObject me = need(req);
			if (req.q("online").equals("1") && !me.get("vip").getAsBoolean()) {
				return fail(-2, "在线搜索是VIP会员的特权，开通VIP即可使用");
			}
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject u : otherSex(me)) {
				if ((req.q("province").isEmpty() || req.q("province").equals(str(u, "province")))
						&& (req.q("income").isEmpty() || req.q("income").equals(str(u, "income")))
						&& inRange(req.q("age"), u.get("age")) && inRange(req.q("height"), u.get("height"))
						&& (!req.q("online").equals("1") || online(u))) {
					JsonObject s = simple(u);
					s.addProperty("distance", distance(me, u));
					list.add(s);
				}
			}
			if (list.isEmpty()) {
				return fail(-1, "没有找到符合条件的用户");
			}
			return page(list, req, 10);
		});
		route("GET /api/users/abilities", req -> need(req).get("vip").getAsBoolean() ? ok("")
				: fail(-2, "在线搜索是VIP会员的特权，开通VIP即可使用"));
	}


	/** Adds a notice of type for uid, about the user from, saying content. */
	public void notice(String uid, String type, JsonObject from, String content) {
		JsonObject n = new JsonObject();
		n.addProperty("type", type);
		n.addProperty("content", content);
		if (from != null) {
			n.addProperty("uid", str(from, "uid"));
			n.addProperty("nickname", str(from, "nickname"));
			n.addProperty("avatar", str(from, "avatar"));
		}
		notices.computeIfAbsent(uid, k -> new ArrayList<>()).add(n);
	}

	/** A message from one user to another, as the chat sends it. */
	public JsonObject message(String from, String to, String type, String content, boolean burn) {
		JsonObject m = new JsonObject();
		m.addProperty("id", messages.size() + 1);
		m.addProperty("from", from);
		m.addProperty("to", to);
		m.addProperty("type", type);
		m.addProperty("burn", burn);
		m.addProperty("content", content);
		m.addProperty("time", System.currentTimeMillis() / 1000);
		m.addProperty("read", false);
		messages.add(m);
		return m;
	}

	static JsonObject listReply(List<JsonObject> items) {
		JsonArray list = new JsonArray();
		items.forEach(list::add);
		JsonObject o = ok("");
		o.add("list", list);
		return o;
	}

	private void notifying() {
		route("GET /api/users/online", req -> {
			String uid = str(need(req), "uid");
			JsonObject o = ok("");
			int unread = 0, greeted = 0;
			JsonObject latest = null;
			for (JsonObject m : messages) {
				if (str(m, "to").equals(uid) && !m.get("read").getAsBoolean()) {
					unread++;
					latest = m;
				}
			}
			for (JsonObject g : greets) {
				if (str(g, "to").equals(uid) && !g.has("read")) {
					greeted++;
					latest = g;
				}
			}
			o.addProperty("unread_messages", unread);
			o.addProperty("unread_greets", greeted);
			o.addProperty("unread_voips", unreadCalls(uid));
			if (latest != null) {
				JsonObject from = users.get(str(latest, "from"));
				o.addProperty("type", latest.has("service") ? "greet" : "message");
				o.addProperty("uid", str(from, "uid"));
				o.addProperty("nickname", str(from, "nickname"));
				o.addProperty("content", latest.has("service") ? "向你打了招呼" : str(latest, "content"));
			}
			return o;
		});
		route("GET /api/notifies", req -> {
			List<JsonObject> list = notices.remove(str(need(req), "uid"));
			return listReply(list == null ? new ArrayList<>() : list);
		});
		route("GET /api/push", req -> {
			List<JsonObject> list = pushes.remove(str(need(req), "uid"));
			return listReply(list == null ? new ArrayList<>() : list);
		});
		route("GET /api/soft_versions/latest", req -> {
			JsonObject o = ok("");
			o.addProperty("version_code", latestVersionCode);
			o.addProperty("feature", latestFeature);
			JsonArray softs = new JsonArray();
			softs.add(downloadUrl);
			o.add("softs", softs);
			return o;
		});
		route("GET /api/advs", req -> {
			JsonObject o = ok("");
			o.add("advs", ads);
			return o;
		});
		route("POST /api/users/client", req -> {
			need(req).addProperty("cid", req.b("cid"));
			return ok("");
		});
	}

	/** Notes that uid left order orderId unpaid: the app shows the failed-payment dialog. */
	public void payFailed(String uid, int orderId) {
		JsonObject n = new JsonObject();
		n.addProperty("type", "pay_fail");
		n.addProperty("title", "支付未完成");
		n.addProperty("desc", "您的订单" + orderId + "还没有支付成功");
		n.addProperty("ok", "重新支付");
		n.addProperty("cancel", "取消");
		n.addProperty("url", url("/api/payments/create?order_id=" + orderId));
		notices.computeIfAbsent(uid, k -> new ArrayList<>()).add(n);
	}

	/** Calls to uid that uid has not seen in the call list yet. */
	int unreadCalls(String uid) {
		return (int) calls.stream().filter(c -> str(c, "to").equals(uid) && !c.get("read").getAsBoolean()).count();
	}


	/** Thrown by need when the request has no session. */
	static class NotLoggedIn extends Exception {
	}

	static JsonObject need(Req req) throws NotLoggedIn {
		if (req.user == null) {
			throw new NotLoggedIn();
		}
		return req.user;
	}

	static String today() {
		return java.time.LocalDate.now().toString();
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** A user as lists show it. */
	JsonObject simple(JsonObject u) {
		JsonObject s = new JsonObject();
		for (String key : new String[] { "uid", "nickname", "age", "height", "income", "province", "vip", "personalities", "interests" }) {
			if (u.has(key)) {
				s.add(key, u.get(key));
			}
		}
		s.addProperty("small_avatar", str(u, "avatar"));
		s.addProperty("big_avatar", str(u, "big_avatar"));
		s.addProperty("total_albums", u.has("albums") ? u.getAsJsonArray("albums").size() : 0);
		for (String key : new String[] { "personalities", "interests", "height", "income", "province" }) {
			if (!s.has(key)) {
				s.addProperty(key, "");
			}
		}
		return s;
	}

	/** Page "page" (from 1) of items, per_page to a page. */
	static JsonObject page(List<JsonObject> items, Req req, int perPage) {
		int page = req.q("page").isEmpty() ? 1 : Integer.parseInt(req.q("page"));
		int total = Math.max(1, (items.size() + perPage - 1) / perPage);
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * perPage; i < Math.min(items.size(), page * perPage); i++) {
			list.add(items.get(i));
		}
		JsonObject o = ok("");
		o.add("list", list);
		o.addProperty("current_page", page);
		o.addProperty("total_pages", total);
		o.addProperty("per_page", perPage);
		return o;
	}

	/** Users of the other sex than u, newest first. */
	List<JsonObject> otherSex(JsonObject u) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : users.values()) {
			if (o.get("sex").getAsInt() != u.get("sex").getAsInt()) {
				list.add(0, o);
			}
		}
		return list;
	}

	private void profiles() {
		route("POST /api/users/update", req -> {
			JsonObject u = need(req);
			if (req.b("nickname").length() > 12) {
				return fail(-1, "昵称不能超过12个字");
			}
			for (String key : EDITABLE) {
				if (req.body.has(key) && !req.body.get(key).isJsonNull()) {
					u.add(key, req.body.get(key));
				}
			}
			JsonObject reply = profile(u, u);
			reply.addProperty("error", 0);
			reply.addProperty("error_reason", "资料已保存");
			return reply;
		});
		route("POST /api/users/create_avatar", req -> {
			JsonObject u = need(req);
			String url = url(saveFile(req.bytes));
			u.addProperty("avatar", url);
			u.addProperty("big_avatar", url);
			u.addProperty("avatar_auth", 0);
			JsonObject reply = ok("头像已上传，等待审核");
			reply.addProperty("avatar", url);
			reply.addProperty("avatar_auth", 0);
			return reply;
		});
		route("POST /api/users/idcard_auth", req -> {
			JsonObject u = need(req);
			u.addProperty("idcard_name", req.q("name"));
			u.addProperty("idcard_number", req.q("number"));
			u.addProperty("idcard_photo", url(saveFile(req.bytes)));
			u.addProperty("idcard_check", "wait");
			return ok("已提交，等待审核");
		});
		route("GET /api/albums", req -> {
			JsonObject o = ok("");
			o.add("list", albums(need(req)));
			return o;
		});
		route("POST /api/albums", req -> {
			JsonObject u = need(req);
			albums(u).add(url(saveFile(req.bytes)));
			JsonObject o = ok("照片已上传");
			o.add("list", albums(u));
			return o;
		});
		route("GET /agreement", req -> "<html><head><title>用户协议</title></head><body><h1>用户协议</h1>"
				+ "<p>注册即表示您年满18周岁，并保证所填资料真实。</p></body></html>");
	}

	static JsonArray albums(JsonObject u) {
		if (!u.has("albums")) {
			u.add("albums", new JsonArray());
		}
		return u.getAsJsonArray("albums");
	}

	/** Keeps bytes as a file the server serves; its path. */
	String saveFile(byte[] bytes) {
		String path = "/files/" + (files.size() + 1);
		files.put(path, bytes);
		return path;
	}

	public boolean greetedToday(String from, String to) {
		for (JsonObject g : greets) {
			if (str(g, "from").equals(from) && str(g, "to").equals(to) && str(g, "day").equals(today())) {
				return true;
			}
		}
		return false;
	}

	/** Greets to from u; false when u greeted to today already. */
	public boolean greet(JsonObject u, String to, String service) {
		String from = str(u, "uid");
		if (greetedToday(from, to) || !users.containsKey(to)) {
			return false;
		}
		JsonObject g = new JsonObject();
		g.addProperty("from", from);
		g.addProperty("to", to);
		g.addProperty("day", today());
		g.addProperty("service", service);
		greets.add(g);
		notice(to, "roll", u, str(u, "nickname") + "向你打了招呼");
		return true;
	}

	private void greeting() {
		route("POST /api/messages/ring", req -> {
			JsonObject u = need(req);
			if (!greet(u, req.b("uid"), req.b("service"))) {
				JsonObject o = fail(-1, "今天已经和TA打过招呼了");
				o.addProperty("uid", req.b("uid"));
				return o;
			}
			JsonObject o = ok("打招呼成功");
			o.addProperty("uid", req.b("uid"));
			return o;
		});
		route("GET /api/messages/ring", req -> {
			String uid = str(need(req), "uid");
			if (req.q("received").equals("1")) {
				Map<String, JsonObject> senders = new LinkedHashMap<>();
				for (int i = greets.size() - 1; i >= 0; i--) {
					JsonObject g = greets.get(i);
					if (str(g, "to").equals(uid)) {
						g.addProperty("read", true);
						senders.putIfAbsent(str(g, "from"), simple(users.get(str(g, "from"))));
					}
				}
				return page(new ArrayList<>(senders.values()), req, 20);
			}
			JsonArray uids = new JsonArray();
			for (JsonObject g : greets) {
				if (str(g, "from").equals(uid) && str(g, "day").equals(today())) {
					uids.add(str(g, "to"));
				}
			}
			JsonObject o = ok("");
			o.add("uids", uids);
			return o;
		});
		route("POST /api/messages/batch_ring", req -> {
			JsonObject u = need(req);
			for (JsonElement uid : req.body.getAsJsonArray("uids")) {
				greet(u, uid.getAsString(), "batch");
			}
			return ok("打招呼成功");
		});
		route("GET /api/users/pk", req -> {
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject o : otherSex(need(req))) {
				if (list.size() < 12) {
					list.add(simple(o));
				}
			}
			return page(list, req, 12);
		});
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
			if (!registrationOpen) {
				return fail(-1, "注册暂时关闭，请稍后再试");
			}
			JsonObject u = newUser(sex, age);
			u.addProperty("password", String.format("%06d", random.nextInt(1000000)));
			JsonObject reply = session(u, "注册成功");
			reply.addProperty("password", u.get("password").getAsString());
			JsonArray questions = new JsonArray();
			for (String[] q : QUESTIONS[sex == 1 ? 1 : 0]) {
				JsonObject o = new JsonObject();
				o.addProperty("id", Integer.parseInt(q[0]));
				o.addProperty("question", q[1]);
				questions.add(o);
			}
			reply.add("questions", questions);
			return reply;
		});
		route("POST /api/users/register_verify_code", req -> {
			String code = String.format("%04d", random.nextInt(10000));
			codes.put(req.b("mobile"), code);
			smsOutbox.add(req.b("mobile") + ": 您的注册验证码是" + code);
			return ok("验证码已发送");
		});
		route("POST /api/users/mobile_register", req -> {
			String mobile = req.b("mobile");
			if (!req.b("code").equals(codes.get(mobile))) {
				return fail(-1, "验证码不正确");
			}
			for (JsonObject o : users.values()) {
				if (mobile.equals(str(o, "mobile"))) {
					return fail(-1, "该手机号码已注册");
				}
			}
			codes.remove(mobile);
			JsonObject u = newUser(1, 25);
			u.addProperty("password", String.format("%06d", random.nextInt(1000000)));
			u.addProperty("mobile", mobile);
			u.addProperty("mobile_auth_status", true);
			JsonObject reply = session(u, "注册成功，账号" + str(u, "uid") + "的密码已发到您的手机");
			reply.addProperty("password", u.get("password").getAsString());
			smsOutbox.add(mobile + ": 您的账号是" + str(u, "uid") + "，密码是" + str(u, "password"));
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

	/** What viewer may see of u: everything but the password; no contact is given as "". */
	JsonObject profile(JsonObject u, JsonObject viewer) {
		JsonObject p = u.deepCopy();
		p.remove("password");
		for (String key : new String[] { "qq", "mobile" }) {
			if (!p.has(key)) {
				p.addProperty(key, "");
			}
		}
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
			String sid = ex.getRequestHeaders().getFirst("sid");
			String uid = sid == null ? null : sessions.get(sid);
			req.user = uid == null ? null : users.get(uid);
			if (req.user != null) {
				req.user.addProperty("last_active", System.currentTimeMillis());
			}
			Route route = routes.get(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
			if (files.containsKey(ex.getRequestURI().getPath())) {
				reply = files.get(ex.getRequestURI().getPath());
			} else if (route == null) {
				status = 404;
				reply = fail(-1, "no such endpoint");
			} else {
				synchronized (this) {
					reply = route.handle(req);
				}
			}
		} catch (NotLoggedIn e) {
			reply = fail(-1, "请先登录");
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
