// Stand-in for the app's backend: the REST and AppServer hosts (*.example:8081), the help pages, the APK (the
// build's app archive as the offered version, signed with the build's key), the offline map packages and the
// ArcGIS tile hosts (:6080), all reached through the JVM proxy setting.
// Users, codes, posts, reviews, praise, follows, messages, favourite ships and feedback live in memory;
// reference data comes from stubs/server/data.json. The SMS gateway is not rebuilt: codes go to the log.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class Backend implements HttpHandler {
	static final Charset U8 = Charset.forName("UTF-8");
	static final String DIR = "stubs/server/", PAGES = "http://navinfo.example:8081/APP/NewsHtml/",
			IMG = "http://img.example:8081/APP/img/", MAPS = "http://maps.example:8081/maps/";
	static Backend running;

	/** Starts once per class loader on 127.0.0.1:${http.proxyPort:-8081}; null if another loader holds the port. */
	public static synchronized Backend start() {
		if (running != null) return running;
		int port = Integer.getInteger("http.proxyPort", 8081);
		try {
			Backend b = new Backend();
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.createContext("/", b);
			s.setExecutor(Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}));
			s.start();
			log("listening on 127.0.0.1:" + port);
			return running = b;
		} catch (BindException e) {
			log("port " + port + " is taken: using the backend already there");
			return null;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The last verification code "sent" to this phone, not yet used (kept in a system property, so any class loader sees it). */
	public static String lastCode(String phone) {
		return System.getProperty("backend.code." + phone);
	}

	public static void main(String[] args) {
		if (start() == null) System.exit(1);
	}

	static class Fail extends RuntimeException {
		Fail(String res) {
			super(res, null, false, false);
		}
	}

	static class U {
		String id, phone, psw, nickname, headimg = "";
		Map<String, Object> prof = new LinkedHashMap<>();
		Set<String> gz = new LinkedHashSet<>(), ships = new LinkedHashSet<>();

		U() {
			for (String k : new String[]{"sex", "company", "office", "contact", "mmsi", "imo"}) prof.put(k, "");
			prof.put("age", -1);
			prof.put("workyears", -1);
		}
	}

	static class D {
		String id, userid, title, content, location, lat, log, time, mtid, dqsj;
		int type;
		boolean bz;
		List<String> imglist = new ArrayList<>();
		Set<String> dz = new LinkedHashSet<>();
	}

	static class R {
		String rid, diaryid, reviewid, userid, content, time;
		Set<String> dz = new LinkedHashSet<>();
	}

	static class M {
		String from, to, contend, time;
		Set<String> hidden = new HashSet<>();
	}

	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	final JsonObject data;
	final Map<String, U> users = new LinkedHashMap<>();
	final Map<String, D> diaries = new LinkedHashMap<>();
	final List<R> reviews = new ArrayList<>();
	final List<M> msgs = new ArrayList<>();
	final List<String[]> advice = new ArrayList<>();
	final Map<String, byte[]> files = new HashMap<>();
	final Random rnd = new Random();
	/** When the vessels set out from the ends of their tracks. */
	public long started = System.currentTimeMillis();
	int seq;

	Backend() throws IOException {
		try (Reader r = new InputStreamReader(new FileInputStream(DIR + "data.json"), U8)) {
			data = JsonParser.parseReader(r).getAsJsonObject();
		}
	}

	@Override
	public void handle(HttpExchange x) throws IOException {
		Object r;
		int status = 200;
		try {
			URI u = x.getRequestURI();
			Map<String, String> p = new HashMap<>();
			Map<String, byte[]> f = new HashMap<>();
			form(u.getRawQuery(), p);
			byte[] body = read(x.getRequestBody());
			String ct = x.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.contains("multipart/"))
				multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), p, f);
			else if (body.length > 0) form(new String(body, U8), p);
			synchronized (this) {
				r = route(u.getPath(), p, f);
			}
		} catch (Exception e) {
			e.printStackTrace();
			r = null;
			status = 500;
		}
		String type;
		byte[] b;
		if (r == null) {
			status = status == 200 ? 404 : status;
			type = "text/plain";
			b = "not found".getBytes(U8);
		} else if (r instanceof Object[]) {
			type = (String) ((Object[]) r)[0];
			b = (byte[]) ((Object[]) r)[1];
		} else if (r instanceof String) {
			type = "text/plain; charset=UTF-8";
			b = ((String) r).getBytes(U8);
		} else {
			type = "application/json; charset=UTF-8";
			b = gson.toJson(r).getBytes(U8);
		}
		int from = 0, len = b.length;
		String range = x.getRequestHeaders().getFirst("Range");
		if (status == 200 && range != null && range.matches("bytes=\\d+-\\d*")) {
			String[] a = range.substring(6).split("-", -1);
			from = (int) Math.min(Long.parseLong(a[0]), b.length);
			int to = a[1].isEmpty() ? b.length - 1 : (int) Math.min(Long.parseLong(a[1]), b.length - 1);
			len = Math.max(0, to - from + 1);
			status = 206;
			x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, len == 0 ? -1 : len);
		try (OutputStream o = x.getResponseBody()) {
			o.write(b, from, len);
		}
	}

	Object route(String path, Map<String, String> p, Map<String, byte[]> f) throws IOException, InterruptedException {
		try {
			if (path.startsWith("/AppRestService/")) return api(path.substring(16), p, f);
			if (path.equals("/AppServer/common.action")) return action(p.get("command"), p);
		} catch (Fail e) {
			return fail(e.getMessage());
		}
		if (path.startsWith("/APP/NewsHtml/") && path.endsWith(".html")) return page(path.substring(14, path.length() - 5));
		if (path.equals("/downloadapk/app.apk"))
			return file("application/vnd.android.package-archive", apk(Integer.parseInt(System.getProperty("backend.appVersion", data.getAsJsonObject("app").get("version").getAsString()))));
		if (path.startsWith("/maps/")) return mapFile(path.substring(6));
		// Every tile path gets the same generated 256-pixel grid PNG, whatever level, row and
		// column it names, whereas an ArcGIS Server MapServer tile request returns the image of
		// that particular tile.
		if (path.contains("/MapServer/tile/")) return file("image/png", png(256, 0xF0ECE2, 0xB4AA96, 0xD8D0C0));
		if (path.startsWith("/APP/img/")) return file("image/png", png(64, 0x4A90E2, 0x1F5FA8, 0x9CC3F0));
		byte[] img = files.get(path);
		return img == null ? null : file(img[0] == (byte) 0x89 ? "image/png" : "image/jpeg", img);
	}

	Object api(String k, Map<String, String> p, Map<String, byte[]> f) throws IOException {
		switch (k) {
			case "user/SMSverification": {
				String phone = need(p, "phone");
				if (!phone.matches("\\d{11}")) throw new Fail("手机号码格式不正确");
				boolean reg = "1".equals(p.get("type")), known = byPhone(phone) != null;
				if (reg && known) throw new Fail("该手机号已注册");
				if (!reg && !known) throw new Fail("该手机号未注册");
				String code = String.format("%04d", rnd.nextInt(10000));
				System.setProperty("backend.code." + phone, code);
				log("SMS to " + phone + ": 验证码 " + code);
				return ok("验证码已发送");
			}
			case "user/RegisteredUser": {
				String phone = need(p, "phone");
				checkCode(phone, need(p, "code"));
				if (byPhone(phone) != null) throw new Fail("该手机号已注册");
				U u = new U();
				u.nickname = need(p, "nickname");
				u.psw = need(p, "psw");
				u.id = id();
				u.phone = phone;
				if (f.get("file") != null) u.headimg = store("/upload/head/" + u.id, f.get("file"));
				users.put(u.id, u);
				System.clearProperty("backend.code." + phone);
				return ok("注册成功");
			}
			case "user/UserImg":
				return ok(store("/upload/img/" + id(), file(f, "file")));
			case "user/login": {
				U u = byPhone(need(p, "phone"));
				if (u == null) throw new Fail("用户不存在");
				if (!u.psw.equals(need(p, "psw"))) throw new Fail("密码错误");
				return ok("登录成功", "user", view(u, u.id));
			}
			case "user/ForgetPws": {
				String phone = need(p, "phone");
				U u = byPhone(phone);
				if (u == null) throw new Fail("用户不存在");
				checkCode(phone, need(p, "code"));
				u.psw = need(p, "psw");
				System.clearProperty("backend.code." + phone);
				return ok("修改成功");
			}
			case "user/usermes": {
				U u = user(need(p, "userid"));
				boolean newer = false;
				for (JsonElement e : data.getAsJsonArray("maps"))
					newer |= e.getAsJsonObject().get("version").getAsInt() > num(p, "version", 0);
				return ok("", "appUser", view(u, u.id), "usermap", newer);
			}
			case "user/userModifi": {
				U u = user(need(p, "userid"));
				String key = need(p, "property"), v = opt(p, "value");
				Object old = u.prof.get(key);
				if (old == null) throw new Fail("不能修改" + key);
				if (old instanceof Integer) {
					try {
						u.prof.put(key, Integer.parseInt(v.trim()));
					} catch (NumberFormatException e) {
						throw new Fail("请输入数字");
					}
				} else u.prof.put(key, v);
				return ok("修改成功");
			}
			case "user/headimg": {
				U u = user(need(p, "userid"));
				u.headimg = store("/upload/head/" + u.id + "_" + id(), file(f, "file"));
				return ok("头像上传成功");
			}
			case "user/hinformation":
				return ok("", "appUser", view(user(need(p, "userid")), p.get("myuserid")));
			case "user/fsList":
			case "user/gzList":
			case "user/hfsList":
			case "user/hgzList": {
				U u = user(need(p, "userid"));
				String viewer = k.startsWith("user/h") ? p.get("myuserid") : u.id;
				List<Object> l = new ArrayList<>();
				for (U o : users.values())
					if (k.endsWith("fsList") ? o.gz.contains(u.id) : u.gz.contains(o.id)) l.add(view(o, viewer));
				return ok("", "users", page(l, p, 10));
			}
			case "user/addgz":
			case "user/delgz": {
				U u = user(need(p, "userid")), o = user(need(p, "gzuserid"));
				boolean add = k.endsWith("addgz");
				if (u == o) throw new Fail("不能关注自己");
				if (u.gz.contains(o.id) == add) throw new Fail(add ? "已经关注了" : "尚未关注");
				if (add) u.gz.add(o.id);
				else u.gz.remove(o.id);
				return ok(add ? "关注成功" : "已取消关注");
			}
			case "diary/addbzDiary":
			case "diary/addDiarymsg": {
				D d = new D();
				d.userid = user(need(p, "userid")).id;
				d.bz = k.endsWith("bzDiary");
				d.type = inum(p, "type");
				d.title = d.bz ? need(p, "title") : opt(p, "title");
				d.content = opt(p, "content");
				d.lat = d.bz ? need(p, "lat") : opt(p, "lat");
				d.log = d.bz ? need(p, "log") : opt(p, "log");
				d.location = opt(p, "location");
				d.mtid = opt(p, "mtid");
				d.dqsj = opt(p, "dqsj");
				d.id = id();
				d.time = now();
				for (int i = 1; i <= num(p, "imgnum", 0); i++)
					if (f.get("file" + i) != null) d.imglist.add(store("/upload/diary/" + d.id + "_" + i, f.get("file" + i)));
				if (d.content.trim().isEmpty() && d.title.trim().isEmpty() && d.imglist.isEmpty())
					throw new Fail("内容不能为空");
				diaries.put(d.id, d);
				return ok(d.bz ? "添加成功" : "发布成功");
			}
			case "diary/mydiary":
			case "diary/hediary":
			case "diary/alldiary":
			case "diary/mybz": {
				String who = k.endsWith("hediary") ? need(p, "heuserid") : k.endsWith("alldiary") ? null : need(p, "userid");
				if (who != null) user(who);
				String type = p.get("type");
				List<Object> l = new ArrayList<>();
				for (D d : latest())
					if (d.bz == k.endsWith("mybz") && (who == null || d.userid.equals(who)) && (type == null || type.equals("" + d.type)))
						l.add(view(d, p.get("userid")));
				if ("hot".equals(p.get("orderby")))
					l.sort(Comparator.comparingInt(v -> -(int) ((Map<String, Object>) v).get("praisenum") - (int) ((Map<String, Object>) v).get("reviewnum")));
				return ok("", "diarys", page(l, p, 10));
			}
			case "diary/SearchNearbyGxBz": {
				double[] b = box(p);
				List<Object> l = new ArrayList<>();
				for (D d : latest()) if (d.bz && in(b, dbl(d.log), dbl(d.lat))) l.add(view(d, p.get("userid")));
				return m("success", true, "data", l);
			}
			case "diary/delDiary": {
				U u = user(need(p, "userid"));
				final D d = diary(need(p, "diaryid"));
				if (!d.userid.equals(u.id)) throw new Fail("只能删除自己发布的内容");
				diaries.remove(d.id);
				reviews.removeIf(r -> r.diaryid.equals(d.id));
				return ok("删除成功");
			}
			case "diary/addReviewMsg": {
				R r = new R();
				r.userid = user(need(p, "userid")).id;
				r.diaryid = diary(need(p, "diaryid")).id;
				r.content = need(p, "content");
				r.reviewid = opt(p, "reviewid");
				if (!r.reviewid.isEmpty()) review(r.reviewid);
				r.rid = id();
				r.time = now();
				reviews.add(r);
				return ok("评论成功", "data", view(r, r.userid));
			}
			case "diary/delReview": {
				U u = user(need(p, "userid"));
				R r = review(need(p, "reviewid"));
				if (!r.userid.equals(u.id) && !diary(r.diaryid).userid.equals(u.id)) throw new Fail("只能删除自己的评论");
				reviews.remove(r);
				return ok("删除成功");
			}
			case "diary/getReview": {
				D d = diary(need(p, "diaryid"));
				List<Object> l = new ArrayList<>();
				for (int i = reviews.size() - 1; i >= 0; i--)
					if (reviews.get(i).diaryid.equals(d.id)) l.add(view(reviews.get(i), p.get("userid")));
				return ok("", "reviews", page(l, p, 10));
			}
			case "diary/praise": {
				U u = user(need(p, "userid"));
				Set<String> dz = p.containsKey("reviewid") ? review(p.get("reviewid")).dz : diary(need(p, "diaryid")).dz;
				boolean up = !need(p, "type").trim().startsWith("-");
				if (up ? !dz.add(u.id) : !dz.remove(u.id)) throw new Fail(up ? "已经赞过了" : "还没有赞过");
				return ok(up ? "点赞成功" : "已取消赞");
			}
			case "diary/mtmsg": {
				List<Object> l = new ArrayList<>();
				for (JsonElement e : data.getAsJsonArray("districts")) {
					List<Object> g = new ArrayList<>();
					for (JsonElement dock : e.getAsJsonObject().getAsJsonArray("docks"))
						g.add(m("id", s(dock, 0), "mt", s(dock, 1)));
					l.add(m("qu", e.getAsJsonObject().get("qu").getAsString(), "gklist", g));
				}
				return ok("", "data", l);
			}
			case "diary/isnewmsg": {
				String uid = need(p, "userid");
				Map<String, Object> r = ok("");
				for (String t : new String[]{"0", "8", "9", "10", "11"}) {
					String since = unquote(p.get("t" + t));
					int n = 0;
					for (D d : diaries.values())
						if (!d.bz && t.equals("" + d.type) && !d.userid.equals(uid) && d.time.compareTo(since) > 0) n++;
					r.put("t" + t, n);
				}
				boolean fresh = false;
				for (M x : msgs)
					fresh |= x.to.equals(uid) && !x.hidden.contains(uid) && x.time.compareTo(unquote(p.get("time2"))) > 0;
				r.put("ismsgs", fresh);
				return r;
			}
			case "msg/sendmsg": {
				M x = new M();
				x.from = user(need(p, "sendid")).id;
				x.to = user(need(p, "toid")).id;
				x.contend = need(p, "contend");
				x.time = now();
				msgs.add(x);
				return ok("发送成功");
			}
			case "msg/msglist": {
				String me = user(need(p, "myuserid")).id, o = user(need(p, "toid")).id;
				List<Object> l = new ArrayList<>();
				for (M x : msgs)
					if (between(x, me, o) && !x.hidden.contains(me)) l.add(m("time", x.time, "contend", x.contend, "me", x.from.equals(me)));
				return ok("", "msgs", l);
			}
			case "msg/usermsglist": {
				String me = user(need(p, "myuserid")).id;
				Map<String, M> last = new LinkedHashMap<>();
				for (M x : msgs) {
					if (x.hidden.contains(me) || !(x.from.equals(me) || x.to.equals(me))) continue;
					String o = x.from.equals(me) ? x.to : x.from;
					last.remove(o);
					last.put(o, x);
				}
				List<Object> l = new ArrayList<>();
				for (Map.Entry<String, M> e : last.entrySet()) {
					Map<String, Object> v = view(users.get(e.getKey()), me);
					v.put("time", e.getValue().time);
					v.put("contend", e.getValue().contend);
					l.add(0, v);
				}
				return ok("", "users", l);
			}
			case "msg/delmsg": {
				String me = user(need(p, "myuserid")).id, o = need(p, "toid");
				for (M x : msgs) if (between(x, me, o)) x.hidden.add(me);
				return ok("删除成功");
			}
			case "rest2/addUserShip":
			case "rest2/delUserShip": {
				U u = user(need(p, "userid"));
				String mmsi = s(vessel(need(p, "mmsi")), 0);
				boolean add = k.contains("add");
				if (add ? !u.ships.add(mmsi) : !u.ships.remove(mmsi)) throw new Fail(add ? "已收藏该船舶" : "未收藏该船舶");
				return ok(add ? "收藏成功" : "取消收藏成功");
			}
			case "rest2/userShipList": {
				List<Object> l = new ArrayList<>();
				for (String mmsi : user(need(p, "userid")).ships) l.add(ais(vessel(mmsi), -1));
				return m("success", true, "ais", m("data", l), "diming", m("total", 0, "data", new ArrayList<>()));
			}
			case "rest2/SearchAisbymmis": {
				JsonArray v = vessel(need(p, "MMSI")), pt = point(v, -1);
				Map<String, Object> r = ais(v, -1);
				JsonArray st = near("stations", 3, d(pt, 0), d(pt, 1), 1e9).get(0), po = near("ports", 2, d(pt, 0), d(pt, 1), 1e9).get(0);
				r.put("infos", Arrays.asList(
						String.format("当前位置：%s，距%s水位站%.1f公里", s(st, 11), s(st, 0), km(st, 3, pt)),
						String.format("最近港口：%s，距离%.1f公里", s(po, 1), km(po, 2, pt)),
						String.format("航速%s节，航向%s°，%s，目的港%s", s(pt, 3), s(pt, 2), s(v, 11), s(v, 9))));
				r.put("success", true);
				return r;
			}
			case "rest2/SearchAisLocus": {
				JsonArray v = vessel(need(p, "MMSI"));
				List<Object> l = new ArrayList<>();
				for (int i = 0; i < v.get(12).getAsJsonArray().size(); i++) l.add(ais(v, i));
				return m("success", true, "data", l);
			}
			case "rest2/SearchNearbyAis": {
				double[] b = box(p);
				List<Object> l = new ArrayList<>();
				for (JsonArray v : rows("vessels")) if (in(b, d(point(v, -1), 0), d(point(v, -1), 1))) l.add(ais(v, -1));
				return m("success", true, "data", l);
			}
			case "rest2/SearchLike": {
				List<Object> l = ships(need(p, "KEYWORD"), -1);
				return m("success", true, "total", l.size(), "data", page(l, p, 20));
			}
			case "rest/SearchCount": {
				String kw = need(p, "keyword");
				List<Object> places = places(kw);
				return m("all", ships(kw, -1).size() + places.size(), "callsign", ships(kw, 2).size(), "diming", places.size(),
						"imo", ships(kw, 3).size(), "mmsi", ships(kw, 0).size(), "shipname", ships(kw, 1).size());
			}
			case "rest/SearchList": {
				String kw = need(p, "keyword"), target = p.containsKey("target") ? p.get("target") : "all";
				int size = num(p, "size", 20), col = Arrays.asList("mmsi", "shipname", "callsign", "imo").indexOf(target);
				List<Object> places = places(kw);
				if (target.equals("all"))
					return m("success", true, "ais", m("data", page(ships(kw, -1), p, size)), "diming", m("total", places.size(), "data", page(places, p, size)));
				if (target.equals("diming")) return m("success", true, "total", places.size(), "data", page(places, p, size));
				if (col < 0) throw new Fail("不支持的搜索类型" + target);
				List<Object> l = ships(kw, col);
				for (Object o : l) ((Map<String, Object>) o).put("type", "船舶");
				return m("success", true, "total", l.size(), "data", page(l, p, size));
			}
			case "rest/SearchNearbySWZ":
			case "rest/SearchNearbyGangkou": {
				boolean sw = k.endsWith("SWZ");
				List<Object> l = new ArrayList<>();
				for (JsonArray r : near(sw ? "stations" : "ports", sw ? 3 : 2, dnum(p, "lon"), dnum(p, "lat"), p.containsKey("distance") ? dnum(p, "distance") : 100))
					l.add(sw ? water(r) : port(r));
				return l;
			}
			case "rest/GetStatus": {
				double lon = dnum(p, "lon"), lat = dnum(p, "lat");
				List<JsonArray> st = near("stations", 3, lon, lat, 1e9);
				JsonArray a = st.get(0), b = st.get(1), up = null, down = null;
				double da = km(lon, lat, d(a, 3), d(a, 4)), db = km(lon, lat, d(b, 3), d(b, 4)), ab = km(d(a, 3), d(a, 4), d(b, 3), d(b, 4));
				// the point's place along the line from a to b, beyond either station too
				int lcz = (int) Math.round(d(a, 2) + (d(b, 2) - d(a, 2)) * (da * da - db * db + ab * ab) / (2 * ab * ab));
				for (JsonArray s : st) {
					if (d(s, 2) > lcz && (up == null || d(s, 2) < d(up, 2))) up = s;
					if (d(s, 2) <= lcz && (down == null || d(s, 2) > d(down, 2))) down = s;
				}
				Map<String, Object> r = m("success", true, "lcz", lcz, "lydm", s(a, 10), "sdmc", s(a, 11));
				if (up != null) r.put("swz_up", water(up));
				if (down != null) r.put("swz_down", water(down));
				return r;
			}
			case "rest/GetNewCjMapList": {
				List<Object> l = new ArrayList<>();
				for (JsonElement e : data.getAsJsonArray("maps")) {
					JsonObject o = e.getAsJsonObject();
					String file = o.get("file").getAsString();
					l.add(m("type", o.get("lydm").getAsString(), "name", o.get("name").getAsString(), "size", (mbtiles(file).length / 1024 + 1) + "KB",
							"version", o.get("version").getAsString(), "filename", file + ".zip", "url", MAPS + file + ".zip", "page", "0"));
				}
				return m("type", 1, "data", l);
			}
			case "rest/getfw": {
				String type = need(p, "type");
				List<Object> l = new ArrayList<>();
				for (JsonElement e : data.getAsJsonArray("maps")) {
					JsonObject o = e.getAsJsonObject();
					JsonArray b = o.getAsJsonArray("bounds");
					if (!type.equals(o.get("lydm").getAsString()) || p.containsKey("version") && !p.get("version").equals(o.get("version").getAsString()))
						continue;
					double r = 20037508.342789;
					l.add(m("Xmin", d(b, 0) * r / 180, "Xmax", d(b, 2) * r / 180, "Ymin", Math.log(Math.tan((90 + d(b, 1)) * Math.PI / 360)) * r / Math.PI,
							"Ymax", Math.log(Math.tan((90 + d(b, 3)) * Math.PI / 360)) * r / Math.PI, "sdmc", o.get("file").getAsString() + ".mbtiles", "type", type));
				}
				return m("type", 1, "data", l);
			}
			case "rest/GetMapList":
			case "rest/GetLatestMapInfos":
			case "rest/GetNewMapList": {
				int since = k.endsWith("GetNewMapList") ? inum(p, "version") : 0;
				List<Object> l = new ArrayList<>();
				for (JsonElement e : data.getAsJsonArray("maps")) {
					JsonObject o = e.getAsJsonObject();
					String file = o.get("file").getAsString() + ".mbtiles";
					if (o.get("version").getAsInt() > since)
						l.add(m("WJDX", "" + mbtiles(o.get("file").getAsString()).length, "LYDM", o.get("lydm").getAsString(), "SDMC", o.get("sdmc").getAsString(),
								"LXDTMC", file, "WJLJ", MAPS + file, "WJSCSJ", o.get("version").getAsString()));
				}
				return m("success", true, "data", l);
			}
			case "rest/GetConsultation": {
				String type = need(p, "type");
				List<Object> l = new ArrayList<>();
				for (JsonArray r : rows("news"))
					if (type.equals(s(r, 1)))
						l.add(m("title", s(r, 2), "context", s(r, 6), "smallpicturename", IMG + "n" + s(r, 0) + ".png", "time", ago(r),
								"importance", n(r, 4), "source", PAGES + "n" + s(r, 0) + ".html"));
				StringBuilder cj = new StringBuilder();
				for (JsonArray s : rows("stations")) if (s(s, 1).startsWith("预测")) cj.append(cj.length() > 0 ? "，" : "").append(level(s));
				return m("type", inum(p, "type"), "gglist", l, "gzjh", line("dd"), "cjsq", cj.toString(), "tqyb", line("qx"),
						"whcd", line("cd"), "sxsq", level(rows("stations").get(0)), "cwxx", line("cw"));
			}
			case "rest/GetLatestConsultation": {
				String type = need(p, "type");
				List<Object> l = new ArrayList<>();
				for (JsonArray r : rows("news"))
					if (type.equals(s(r, 1)))
						l.add(m("type", n(r, 1), "title", s(r, 2), "from", s(r, 3), "smallpicturename", IMG + "n" + s(r, 0) + ".png",
								"source", PAGES + "n" + s(r, 0) + ".html", "time", fmt(ago(r), "yyyy-MM-dd HH:mm:ss.S"), "importance", n(r, 4)));
				return m("success", true, "data", l);
			}
			case "rest/GetLatestAppVersion": {
				JsonObject a = data.getAsJsonObject("app");
				return m("version", System.getProperty("backend.appVersion", a.get("version").getAsString()), "content", a.get("content").getAsString(), "must", a.get("must").getAsInt());
			}
			case "rest/SaveYijian": {
				String c = opt(p, "content");
				if (c.trim().isEmpty()) return "0";
				advice.add(new String[]{c, opt(p, "lxfs"), now()});
				log("feedback from " + opt(p, "lxfs") + ": " + c);
				return "1";
			}
			case "label/SearchNearbyJgd": {
				double[] b = box(p);
				List<Object> l = new ArrayList<>();
				for (JsonArray r : rows("jgd"))
					if (in(b, d(r, 2), d(r, 3)))
						l.add(m("name", s(r, 0), "type", n(r, 1), "x", d(r, 2), "y", d(r, 3), "address", s(r, 4), "tel", s(r, 5)));
				return m("success", true, "data", l);
			}
			case "label/SearchNearbyHsq": {
				double[] b = box(p);
				List<Object> l = new ArrayList<>();
				for (JsonArray r : rows("hsq")) {
					double[] e = extent(r);
					if (e[0] > b[1] || e[1] < b[0] || e[2] > b[3] || e[3] < b[2]) continue;
					List<Object> pts = new ArrayList<>();
					for (JsonElement pt : r.get(5).getAsJsonArray()) pts.add(m("x", d(pt, 0), "y", d(pt, 1)));
					l.add(m("layerdataID", n(r, 0), "type", n(r, 1), "name", s(r, 2), "fillcolor", n(r, 3), "content", n(r, 4), "pointxyAr", pts));
				}
				return m("success", true, "data", l);
			}
			default:
				return null;
		}
	}

	Object action(String cmd, Map<String, String> p) {
		List<Object> l = new ArrayList<>();
		if ("T_APP_HBXX.selectByPoint".equals(cmd)) {
			double[] b = box(p);
			for (JsonArray r : rows("marks"))
				if (in(b, d(r, 8), d(r, 9)))
					l.add(m("HBID", s(r, 0), "HBBM", s(r, 0), "HBZWMC", s(r, 1), "HBZDM", s(r, 2), "SZWZDM", s(r, 3), "HBZ", s(r, 4), "FJLX", s(r, 5),
							"HBXZ", s(r, 6), "HBYS", s(r, 7), "JD", d(r, 8), "WD", d(r, 9), "BZ", s(r, 10), "HBTF", "", "TJSJ", fmt(hour(), "yyyy-MM-dd"),
							"HBDZ", s(r, 11), "HBDYS", s(r, 12), "HBFJLX", s(r, 13)));
		} else if ("T_APP_GKBJ.selectByPoint".equals(cmd)) {
			double[] b = box(p);
			for (JsonArray r : rows("ports"))
				if (in(b, d(r, 2), d(r, 3))) l.add(m("FID", s(r, 0), "GKMC", s(r, 1), "GKURL", "", "GKDLWZJD", d(r, 2), "GKDlWZWD", d(r, 3)));
		} else if ("T_APP_YHGZXX.selectBySwz".equals(cmd)) {
			Set<String> names = new HashSet<>();
			for (String n : need(p, "SWZMCJH").split(",")) names.add(n.replace("'", "").trim());
			long day = hour() - hour() % 86400000L + 86400000L;
			for (JsonArray r : rows("stations"))
				if (names.contains(s(r, 0)))
					l.add(m("SWZMC", s(r, 0), "SWSJ", f2(r, 5), "ZRCJ", f2(r, 6), "QRBJ", f2(r, 6), "DYTSWSJ", f2(r, 7), "DETSWSJ", f2(r, 8), "JM", s(r, 9),
							"FBSJ", m("time", hour()), "KSYCSJ", m("time", day), "JD", d(r, 3), "WD", d(r, 4)));
		} else throw new Fail("未知命令" + cmd);
		return m("success", true, "data", l);
	}

	Object page(String name) {
		JsonObject pages = data.getAsJsonObject("pages");
		String t = null;
		if (pages.has(name)) t = pages.get(name).getAsString();
		else if (name.equals("sw") || name.equals("sq")) {
			StringBuilder b = new StringBuilder(name.equals("sw") ? "长江水情" : "三峡水情");
			for (JsonArray s : rows("stations")) if (name.equals("sw") || s(s, 11).startsWith("宜昌")) b.append("\n").append(level(s));
			t = b.toString();
		} else for (JsonArray r : rows("news"))
			if (name.equals("n" + s(r, 0))) t = s(r, 2) + "\n" + s(r, 3) + " " + fmt(ago(r), "yyyy-MM-dd HH:mm") + "\n" + s(r, 6);
		if (t == null) return null;
		String[] ls = t.split("\n");
		StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + ls[0] + "</title></head><body><h3>" + ls[0] + "</h3>");
		for (int i = 1; i < ls.length; i++) h.append("<p>").append(ls[i]).append("</p>");
		return file("text/html; charset=UTF-8", h.append("</body></html>").toString().getBytes(U8));
	}

	Object mapFile(String name) throws IOException {
		for (JsonElement e : data.getAsJsonArray("maps")) {
			String file = e.getAsJsonObject().get("file").getAsString();
			if (name.equals(file + ".mbtiles")) return file("application/octet-stream", mbtiles(file));
			if (name.equals(file + ".zip")) return file("application/zip", zip(file + ".mbtiles", mbtiles(file)));
		}
		return null;
	}

	// ---- views ----

	Map<String, Object> view(U u, String viewer) {
		Map<String, Object> v = m("id", u.id, "nickname", u.nickname, "headimg", u.headimg);
		if (u.id.equals(viewer)) v.put("phone", u.phone);
		v.putAll(u.prof);
		int dt = 0, fs = 0;
		for (D d : diaries.values()) if (!d.bz && d.userid.equals(u.id)) dt++;
		for (U o : users.values()) if (o.gz.contains(u.id)) fs++;
		U w = viewer == null ? null : users.get(viewer);
		boolean isgz = w != null && w.gz.contains(u.id);
		v.putAll(m("dtnum", dt, "gznum", u.gz.size(), "fsnum", fs, "isgz", isgz, "mutual", isgz && u.gz.contains(viewer)));
		return v;
	}

	Map<String, Object> view(D d, String viewer) {
		U a = users.get(d.userid);
		List<Object> dz = new ArrayList<>();
		for (String id : d.dz) dz.add(m("id", id, "nickname", users.get(id).nickname, "headimg", users.get(id).headimg));
		int rn = 0;
		for (R r : reviews) if (r.diaryid.equals(d.id)) rn++;
		return m("id", d.id, "userid", d.userid, "nickname", a.nickname, "headimg", a.headimg, "title", d.title, "content", d.content,
				"location", d.location, "lat", d.lat, "log", d.log, "time", d.time, "type", d.type, "praisenum", d.dz.size(), "reviewnum", rn,
				"ispraise", d.dz.contains(viewer), "dzlist", dz, "imglist", d.imglist);
	}

	Map<String, Object> view(R r, String viewer) {
		U a = users.get(r.userid);
		R to = null;
		for (R o : reviews) if (o.rid.equals(r.reviewid)) to = o;
		return m("rid", r.rid, "diaryid", r.diaryid, "reviewid", r.reviewid, "rnickname", to == null ? "" : users.get(to.userid).nickname,
				"userid", r.userid, "nickname", a.nickname, "userimg", a.headimg, "content", r.content, "time", r.time,
				"praisenum", r.dz.size(), "ispraise", r.dz.contains(viewer));
	}

	/** Vessel columns: mmsi, shipname, callsign, imo, cargotype, classtype, length, width, draft, dest, eta, status, track; i = track point (-1 = now). */
	Map<String, Object> ais(JsonArray v, int i) {
		JsonArray pt = point(v, i);
		return m("mmsi", s(v, 0), "shipname", s(v, 1), "callsign", s(v, 2), "imo", s(v, 3), "cargotype", s(v, 4), "classtype", s(v, 5),
				"length", s(v, 6), "width", s(v, 7), "draft", s(v, 8), "dest", s(v, 9), "eta", s(v, 10), "status", s(v, 11),
				"lon", d(pt, 0), "lat", d(pt, 1), "course", s(pt, 2), "trueheading", s(pt, 2), "speed", s(pt, 3), "pos_fix", "GPS",
				"utc", fmt(System.currentTimeMillis() - (long) (d(pt, 4) * 60000), "yyyy-MM-dd HH:mm:ss"),
				"vdesc", s(v, 4) + " 长" + s(v, 6) + "米 宽" + s(v, 7) + "米 吃水" + s(v, 8) + "米");
	}

	/** Station columns: name, type, milage, lon, lat, level, change, day1, day2, JM, lydm, sdmc. */
	Map<String, Object> water(JsonArray r) {
		String jm = s(r, 9);
		return m("name", s(r, 0), "type", s(r, 1), "desc", m("milage", n(r, 2), "range", f2(r, 6), "time", fmt(hour(), "yyyy-MM-dd HH:mm:ss"),
				"value", d(r, 5), "datum", jm.equals("24") ? "航行基准面" : jm.equals("101") ? "吴淞高程" : "理论最低潮面",
				"first", d(r, 7), "second", d(r, 8), "lat", d(r, 4), "lon", d(r, 3)));
	}

	/** Port columns: FID, name, lon, lat. */
	Map<String, Object> port(JsonArray r) {
		return m("name", s(r, 1), "type", "港口", "desc", m("FID", s(r, 0), "GKDLWZJD", d(r, 2), "GKDlWZWD", d(r, 3), "GKURL", ""));
	}

	List<Object> ships(String kw, int col) {
		List<Object> l = new ArrayList<>();
		for (JsonArray v : rows("vessels"))
			for (int c = 0; c < 4; c++)
				if ((col < 0 || c == col) && s(v, c).toLowerCase().contains(kw.trim().toLowerCase()) && !s(v, c).isEmpty()) {
					l.add(ais(v, -1));
					break;
				}
		return l;
	}

	/** 地名 results: water stations, ports, the areas (geomtype A) and the place names (geomtype P). */
	List<Object> places(String kw) {
		List<Object> l = new ArrayList<>();
		kw = kw.trim();
		for (JsonArray r : rows("stations")) if (s(r, 0).contains(kw)) l.add(water(r));
		for (JsonArray r : rows("ports")) if (s(r, 1).contains(kw)) l.add(port(r));
		for (JsonArray r : rows("hsq"))
			if (s(r, 2).contains(kw)) {
				double[] e = extent(r);
				l.add(m("name", s(r, 2), "type", "地名", "desc", m("geomtype", "A", "xmin", e[0], "ymin", e[2], "x", (e[0] + e[1]) / 2, "y", (e[2] + e[3]) / 2)));
			}
		for (JsonArray r : rows("places"))
			if (s(r, 0).contains(kw)) l.add(m("name", s(r, 0), "type", "地名", "desc", m("geomtype", "P", "x", d(r, 2), "y", d(r, 3))));
		return l;
	}

	// ---- lookups ----

	U byPhone(String phone) {
		for (U u : users.values()) if (u.phone.equals(phone)) return u;
		return null;
	}

	U user(String id) {
		U u = users.get(id);
		if (u == null) throw new Fail("用户不存在");
		return u;
	}

	D diary(String id) {
		D d = diaries.get(id);
		if (d == null) throw new Fail("该内容已删除");
		return d;
	}

	R review(String rid) {
		for (R r : reviews) if (r.rid.equals(rid)) return r;
		throw new Fail("该评论已删除");
	}

	JsonArray vessel(String mmsi) {
		for (JsonArray v : rows("vessels")) if (s(v, 0).equals(mmsi.trim())) return v;
		throw new Fail("未找到该船舶");
	}

	void checkCode(String phone, String code) {
		if (!code.trim().equals(lastCode(phone))) throw new Fail("验证码错误");
	}

	List<D> latest() {
		List<D> l = new ArrayList<>(diaries.values());
		Collections.reverse(l);
		return l;
	}

	List<JsonArray> rows(String key) {
		List<JsonArray> l = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray(key)) l.add(e.getAsJsonArray());
		return l;
	}

	List<JsonArray> near(String key, final int lonCol, final double lon, final double lat, double maxKm) {
		List<JsonArray> l = new ArrayList<>();
		for (JsonArray r : rows(key)) if (km(lon, lat, d(r, lonCol), d(r, lonCol + 1)) <= maxKm) l.add(r);
		l.sort(Comparator.comparingDouble(r -> km(lon, lat, d(r, lonCol), d(r, lonCol + 1))));
		return l;
	}

	JsonArray point(JsonArray v, int i) {
		JsonArray t = v.get(12).getAsJsonArray();
		return i < 0 ? at(t, System.currentTimeMillis()) : t.get(i).getAsJsonArray();
	}

	/** A vessel's position at a time: at the last point of its track when the backend starts, then sailing the track back and forth at the pace of its minutes. */
	JsonArray at(JsonArray t, long time) {
		double span = d(t.get(0), 4), q = span > 0 ? (time - started) / 60000.0 % (2 * span) : 0, ago = Math.min(q, 2 * span - q);
		for (int i = t.size() - 1; i > 0; i--) {
			JsonArray a = t.get(i).getAsJsonArray(), b = t.get(i - 1).getAsJsonArray(), r = new JsonArray();
			double f = (ago - d(a, 4)) / (d(b, 4) - d(a, 4));
			if (f > 1) continue;
			r.add(d(a, 0) + (d(b, 0) - d(a, 0)) * f);
			r.add(d(a, 1) + (d(b, 1) - d(a, 1)) * f);
			r.add(q < span ? (n(a, 2) + 180) % 360 : n(a, 2));
			r.add(a.get(3));
			r.add(0);
			return r;
		}
		return t.get(0).getAsJsonArray();
	}

	long ago(JsonArray newsRow) {
		return hour() - (long) (d(newsRow, 5) * 3600000);
	}

	String line(String page) {
		String[] ls = data.getAsJsonObject("pages").get(page).getAsString().split("\n");
		return ls.length > 1 ? ls[1] : ls[0];
	}

	String level(JsonArray s) {
		return s(s, 0) + f2(s, 5) + "米(" + (d(s, 6) < 0 ? "落" : "涨") + String.format("%.2f", Math.abs(d(s, 6))) + ")";
	}

	byte[] mbtiles(String file) throws IOException {
		return Files.readAllBytes(Paths.get(DIR + file + ".mbtiles"));
	}

	String store(String path, byte[] b) {
		path += b.length > 0 && b[0] == (byte) 0x89 ? ".png" : ".jpg";
		files.put(path, b);
		return path;
	}

	String id() {
		return String.valueOf(++seq);
	}

	// ---- small helpers ----

	static boolean between(M x, String a, String b) {
		return x.from.equals(a) && x.to.equals(b) || x.from.equals(b) && x.to.equals(a);
	}

	static double[] extent(JsonArray area) {
		double[] e = {180, -180, 90, -90};
		for (JsonElement pt : area.get(5).getAsJsonArray()) {
			e[0] = Math.min(e[0], d(pt, 0));
			e[1] = Math.max(e[1], d(pt, 0));
			e[2] = Math.min(e[2], d(pt, 1));
			e[3] = Math.max(e[3], d(pt, 1));
		}
		return e;
	}

	static double[] box(Map<String, String> p) {
		return new double[]{dnum(p, "MINJD"), dnum(p, "MAXJD"), dnum(p, "MINWD"), dnum(p, "MAXWD")};
	}

	static boolean in(double[] b, double lon, double lat) {
		return lon >= b[0] && lon <= b[1] && lat >= b[2] && lat <= b[3];
	}

	static double km(double lon1, double lat1, double lon2, double lat2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}

	static double km(JsonArray r, int lonCol, JsonArray pt) {
		return km(d(r, lonCol), d(r, lonCol + 1), d(pt, 0), d(pt, 1));
	}

	static String s(JsonElement r, int i) {
		return r.getAsJsonArray().get(i).getAsString();
	}

	static double d(JsonElement r, int i) {
		return r.getAsJsonArray().get(i).getAsDouble();
	}

	static int n(JsonElement r, int i) {
		return r.getAsJsonArray().get(i).getAsInt();
	}

	static String f2(JsonArray r, int i) {
		return String.format("%.2f", d(r, i));
	}

	static double dbl(String v) {
		try {
			return Double.parseDouble(v);
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	static String need(Map<String, String> p, String k) {
		String v = p.get(k);
		if (v == null || v.trim().isEmpty()) throw new Fail("缺少参数" + k);
		return v;
	}

	static String opt(Map<String, String> p, String k) {
		return p.containsKey(k) ? p.get(k) : "";
	}

	static int num(Map<String, String> p, String k, int def) {
		try {
			return Integer.parseInt(p.get(k).trim());
		} catch (Exception e) {
			return def;
		}
	}

	static int inum(Map<String, String> p, String k) {
		try {
			return Integer.parseInt(need(p, k).trim());
		} catch (NumberFormatException e) {
			throw new Fail("参数" + k + "格式不正确");
		}
	}

	static double dnum(Map<String, String> p, String k) {
		double v = dbl(need(p, k).trim());
		if (Double.isNaN(v)) throw new Fail("参数" + k + "格式不正确");
		return v;
	}

	static String unquote(String v) {
		v = v == null ? "" : v.replace("'", "").trim();
		return v.equals("null") ? "" : v;
	}

	static List<Object> page(List<Object> l, Map<String, String> p, int size) {
		int from = Math.min(l.size(), (Math.max(1, num(p, "page", 1)) - 1) * Math.max(1, size));
		return new ArrayList<>(l.subList(from, Math.min(l.size(), from + Math.max(1, size))));
	}

	static long hour() {
		long t = System.currentTimeMillis();
		return t - t % 3600000L;
	}

	static String now() {
		return fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
	}

	static String fmt(long t, String f) {
		return new SimpleDateFormat(f).format(new Date(t));
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	static Map<String, Object> ok(String res, Object... kv) {
		Map<String, Object> r = m("success", true, "res", res);
		r.putAll(m(kv));
		return r;
	}

	static Map<String, Object> fail(String res) {
		return m("success", false, "res", res);
	}

	static Object[] file(String type, byte[] b) {
		return new Object[]{type, b};
	}

	static byte[] file(Map<String, byte[]> f, String k) {
		if (f.get(k) == null || f.get(k).length == 0) throw new Fail("缺少文件" + k);
		return f.get(k);
	}

	static void log(String s) {
		System.out.println("[backend] " + s);
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
		return o.toByteArray();
	}

	static void form(String q, Map<String, String> p) throws UnsupportedEncodingException {
		if (q == null) return;
		for (String kv : q.split("&")) {
			int e = kv.indexOf('=');
			String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8");
			if (!k.isEmpty()) p.put(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
		}
	}

	static void multipart(byte[] b, String boundary, Map<String, String> p, Map<String, byte[]> f) {
		byte[] d = ("--" + boundary).getBytes(U8);
		for (int i = indexOf(b, d, 0); i >= 0; ) {
			int s = i + d.length, h = indexOf(b, "\r\n\r\n".getBytes(U8), s), n = h < 0 ? -1 : indexOf(b, d, h + 4);
			if (n < 0) return;
			String head = new String(b, s, h - s, U8);
			byte[] v = Arrays.copyOfRange(b, h + 4, Math.max(h + 4, n - 2));
			String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
			if (head.contains("filename=")) f.put(name, v);
			else p.put(name, new String(v, U8));
			i = n;
		}
	}

	static int indexOf(byte[] b, byte[] d, int from) {
		outer:
		for (int i = from; i <= b.length - d.length; i++) {
			for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
			return i;
		}
		return -1;
	}

	static byte[] zip(String name, byte[] b) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(o)) {
			z.putNextEntry(new ZipEntry(name));
			z.write(b);
		}
		return o.toByteArray();
	}

	/** The app's archive (the build's target/app-resources.ap_) as that versionCode, signed (v1, JAR) with the app's key target/app.p12. */
	static byte[] apk(int version) throws IOException, InterruptedException {
		File f = File.createTempFile("app", ".apk");
		try (ZipFile in = new ZipFile("target/app-resources.ap_"); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			for (ZipEntry e : Collections.list(in.entries())) {
				if (e.getName().startsWith("META-INF/")) continue;
				byte[] b = read(in.getInputStream(e));
				if (e.getName().equals("AndroidManifest.xml")) versionCode(ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN), version);
				out.putNextEntry(new ZipEntry(e.getName()));
				out.write(b);
			}
		}
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/jarsigner", "-keystore", "target/app.p12", "-storepass", "caltevel",
				f.getPath(), "caltevel").redirectErrorStream(true).start();
		String said = new String(read(p.getInputStream()), U8);
		if (p.waitFor() != 0) throw new IOException("jarsigner: " + said);
		byte[] b = Files.readAllBytes(f.toPath());
		f.delete();
		return b;
	}

	/** Sets android:versionCode (attribute id 0x0101021b) of the first element, manifest, in a binary XML file. */
	static void versionCode(ByteBuffer x, int version) {
		int name = -1;
		for (int at = x.getShort(2); at < x.limit(); at += x.getInt(at + 4)) {
			if (x.getShort(at) == 0x0180)
				for (int i = 0; i < x.getInt(at + 4) / 4 - 2; i++) if (x.getInt(at + 8 + 4 * i) == 0x0101021b) name = i;
			if (x.getShort(at) == 0x0102) {
				int ext = at + x.getShort(at + 2), attrs = ext + x.getShort(ext + 8);
				for (int i = 0; i < x.getShort(ext + 12); i++)
					if (x.getInt(attrs + i * x.getShort(ext + 10) + 4) == name) x.putInt(attrs + i * x.getShort(ext + 10) + 16, version);
				return;
			}
		}
	}

	/** A size x size 2-bit palette PNG: colour 0 fills, 1 draws the top/left edge, 2 a 4 x 4 grid. */
	static byte[] png(int size, int... rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), o = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			raw.write(0);
			for (int x = 0; x < size; x += 4) {
				int v = 0;
				for (int q = 0; q < 4; q++)
					v |= (x + q == 0 || y == 0 ? 1 : (x + q) % (size / 4) == 0 || y % (size / 4) == 0 ? 2 : 0) << (6 - 2 * q);
				raw.write(v);
			}
		}
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw.toByteArray());
		}
		byte[] pal = new byte[rgb.length * 3];
		for (int i = 0; i < rgb.length; i++) {
			pal[3 * i] = (byte) (rgb[i] >> 16);
			pal[3 * i + 1] = (byte) (rgb[i] >> 8);
			pal[3 * i + 2] = (byte) rgb[i];
		}
		o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{2, 3, 0, 0, 0}).array());
		chunk(o, "PLTE", pal);
		chunk(o, "IDAT", z.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return o.toByteArray();
	}

	static void chunk(ByteArrayOutputStream o, String type, byte[] d) throws IOException {
		CRC32 c = new CRC32();
		c.update(type.getBytes(U8));
		c.update(d);
		o.write(ByteBuffer.allocate(4).putInt(d.length).array());
		o.write(type.getBytes(U8));
		o.write(d);
		o.write(ByteBuffer.allocate(4).putInt((int) c.getValue()).array());
	}
}
