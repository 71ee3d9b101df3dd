/*
 * Serves the app's HTTP API from memory. handle routes each request by path to a picture, the
 * update package, the multipart upload or the JSON method switch in api, and answers 200 with the
 * bytes, 404 for an unmatched path or 500 on a runtime failure. api and upload are synchronized on
 * the server and share the seeded lists, the token, SMS-code and upload maps and the nextId
 * counter, so each call changes that state alone. Inside a method, need and login throw Refused,
 * which api turns into a reply carrying rc 1 or 2 and no fields. Results are LinkedHashMap views
 * of the data classes, cut into pages by page and doubled at the top level and under data by
 * reply.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Stands in for the shop's API server (http://www.shopsite.example/myr.api/), which can't be had
 * here. Binds 127.0.0.1 on the given port (0 = a free one); data lives in memory, seeded from
 * seed.json beside this file; pictures come from img/ beside it. Start alone:
 * {@code java -cp <test classpath> stub.server.ShopServer [port]}.
 *
 * POST {base} with a JSON object: "method", "action" (echoed by the app, unused here), "token"
 * when the app sends its session, and the method's keys. Every reply is
 * {rc, msg, ...fields, data: {...fields}}: the app reads some methods through Erc (fields at the
 * top) and others through the R* classes (under data). rc 0 = done, 1 = refused, 2 = no session.
 * Lists take "pagenum" (from 1) and answer "totalpage".
 *
 * Methods for the three screens that are written later (profile edit, verification, feed post):
 * - api.usermodify  4614 (token): any of nickname, signature, phonenum, address, areaname, areaid,
 *   imgurl (the avatar, an upload's URL) -> userdata. phonenum and address both set make
 *   havconcatinfo 1.
 * - api.verifyapply 4615 (token): stype (2 person, 3 shop), sname, phonenum, address, areaname,
 *   areaid, imglist (array of upload URLs, at least one) -> verifyshopdata; isverify becomes 1
 *   (waiting).
 * - api.snsadd      4627 (token): stxt, imglist (array of upload URLs) -> snslist [the new post].
 * - api.verifyget   4642 (token): -> verifyshopdata {stype, isverify, shoperdata, imglist}.
 * 4643 and 4644 stay free.
 *
 * POST {base}upload: multipart (HttpUploader, HttpHelper.postMultipart), text part "token", the
 * picture as the part with a file name ("file") -> {rc:0, msg:"", imgid, imgurl}; imgurl is
 * {base}img/{imgid}. GET {base}img/{name} serves seeded and uploaded pictures.
 * GET {base}update.apk serves a 300 KB stand-in for an app update.
 * SMS codes (api.scodeget) can't be sent: they are printed to stdout and kept for smsCode().
 */
public class ShopServer {

	/**
	 * Items per page: 12 matches give totalpage 3, with pages of 5, 5 and 2.
	 */
	static final int PAGE = 5;
	static final String PREFIX = "/myr.api/";

	final Gson gson = new Gson();
	final HttpServer http;
	final String base;
	final Seed db;
	/**
	 * Session token to user id: api.login adds an entry, api.exit removes it, and both api and
	 * upload resolve the caller through it.
	 */
	final Map<String, Long> tokens = new HashMap<>();
	/**
	 * Phone number to its latest code: each api.scodeget overwrites it, and a successful register
	 * or password reset removes it, so a code works once.
	 */
	final Map<String, String> smsCodes = new HashMap<>();
	/**
	 * Uploaded picture bytes by generated name such as "u1004.jpg"; image looks here before the
	 * bundled img/ resources.
	 */
	final Map<String, byte[]> uploads = new HashMap<>();
	final Random random = new Random();
	/**
	 * One counter for every new user, comment, order, post and upload, so a new id is unique
	 * across all kinds, not only within one.
	 */
	long nextId = 1000;

	public ShopServer(int port) throws IOException {
		try (InputStream in = ShopServer.class.getResourceAsStream("seed.json")) {
			db = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
		}
		// Bound to loopback only; a backlog of 0 lets the system choose.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// The context matches every path under the prefix, so handle does its own routing on the
		// rest of the path.
		http.createContext(PREFIX, this::handle);
		http.start();
		// Built after start so that port 0 resolves to the port actually bound.
		base = "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
	}

	public static void main(String[] args) throws IOException {
		ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("shop API at " + server.getUrl() + " (-Dhmc.api.url=" + server.getUrl() + ")");
	}

	/** The API address, for the app's hmc.api.url setting. */
	public String getUrl() {
		return base;
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS code "sent" to that phone number, or null. */
	public synchronized String smsCode(String username) {
		return smsCodes.get(username);
	}

	/** How many sessions are open (logged in and not yet exited). */
	public synchronized int sessions() {
		return tokens.size();
	}

	void handle(HttpExchange ex) throws IOException {
		// What follows the prefix: "" is the JSON API, "img/...", "update.apk" and "upload" are
		// the other routes.
		String path = ex.getRequestURI().getPath().substring(PREFIX.length());
		// Read in full before routing, whatever the method or path.
		byte[] body = ex.getRequestBody().readAllBytes();
		byte[] out = null;
		String type = "application/json; charset=utf-8";
		try {
			if (path.startsWith("img/")) {
				out = image(path.substring(4));
				type = path.endsWith(".png") ? "image/png" : "image/jpeg";
			} else if (path.equals("update.apk")) {
				// the app update (UpdateManager): 300 KB of fixed bytes standing in for a package
				out = new byte[300 * 1024];
				// A fixed seed gives the same bytes on every request, so repeated downloads are
				// identical.
				new Random(7).nextBytes(out);
				type = "application/vnd.android.package-archive";
			} else if (path.equals("upload") && "POST".equals(ex.getRequestMethod())) {
				out = gson.toJson(upload(ex.getRequestHeaders().getFirst("Content-Type"), body)).getBytes(StandardCharsets.UTF_8);
			} else if (path.isEmpty() && "POST".equals(ex.getRequestMethod())) {
				// A body that is not a JSON object throws a RuntimeException here and ends in the
				// 500 branch below.
				JsonObject q = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
				out = gson.toJson(api(q)).getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
			ex.close();
			return;
		}
		// An unknown path, a GET on the API root or a picture that doesn't exist all end here.
		if (out == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		}
		ex.close();
	}

	// ---------------------------------------------------------------- the API

	synchronized Map<String, Object> api(JsonObject q) {
		// A request without "method" gives "", which falls to the default case and is refused as
		// unknown.
		String method = str(q, "method");
		// No token, or one not issued or already exited, leaves me null; methods that need a
		// session then get rc 2 through login.
		Long uid = tokens.get(str(q, "token"));
		User me = uid == null ? null : user(uid);
		Map<String, Object> r = new LinkedHashMap<>();
		String msg = "";
		try {
			switch (method) {
			case "api.scodeget": {
				String phone = str(q, "username");
				need(!phone.isEmpty(), "请输入手机号");
				// Six digits with leading zeros, e.g. 4217 becomes "004217".
				String code = String.format("%06d", random.nextInt(1000000));
				smsCodes.put(phone, code);
				System.out.println("[sms] " + phone + ": " + code);
				break;
			}
			case "api.register": {
				String phone = str(q, "username");
				// The code is checked before the duplicate-number test, so a wrong code is
				// reported first.
				checkCode(phone, str(q, "scode"));
				need(find(db.users, u -> u.username.equals(phone)) == null, "该手机号已注册");
				// The referral code must be the username (phone number) of an existing user.
				need(find(db.users, u -> u.username.equals(str(q, "refcode"))) != null, "推荐码无效");
				need(!str(q, "password").isEmpty(), "请输入密码");
				User u = new User();
				u.userid = nextId++;
				u.username = phone;
				u.password = str(q, "password");
				u.nickname = phone;
				u.levelnum = 1;
				db.users.add(u);
				smsCodes.remove(phone);
				break;
			}
			case "api.login": {
				// The password is matched ignoring case, so "Abc" and "abc" both log in.
				User u = find(db.users, x -> x.username.equals(str(q, "username")) && x.password.equalsIgnoreCase(str(q, "password")));
				need(u != null, "用户名或密码错误");
				String token = UUID.randomUUID().toString();
				// Every login issues a new token; earlier tokens of the same user stay valid until
				// their own exit.
				tokens.put(token, u.userid);
				r.put("token", token);
				r.put("userdata", userView(u));
				break;
			}
			case "api.passwordreset": {
				String phone = str(q, "username");
				User u = find(db.users, x -> x.username.equals(phone));
				need(u != null, "该手机号未注册");
				checkCode(phone, str(q, "scode"));
				need(!str(q, "password").isEmpty(), "请输入密码");
				u.password = str(q, "password");
				smsCodes.remove(phone);
				break;
			}
			case "api.userview": {
				// stype "1" shows another user by viewuserid without a session; anything else
				// shows the caller's own data and needs one.
				User u = "1".equals(str(q, "stype")) ? user(num(q, "viewuserid")) : login(me);
				need(u != null, "用户不存在");
				r.put("userdata", userView(u));
				break;
			}
			case "api.freeitemlist":
				// page also writes totalpage into r, so the reply carries the count of free items.
				r.put("freeitemlist", page(q, r, filter(db.items, it -> it.free), it -> itemView(it, me)));
				break;
			case "api.itemlist": {
				List<Item> items;
				if ("1".equals(str(q, "stype"))) {
					long owner = num(q, "viewuserid");
					// stype "1" lists one seller's items that are not free.
					items = filter(db.items, it -> !it.free && it.userid == owner);
				} else {
					// The keyword is searched case-insensitively in "sname brandname"; an empty
					// keyword matches every item.
					String kw = str(q, "keyword").toLowerCase();
					long ctid = num(q, "ctid");
					// ctid 0 means every category; a top-level ctid also matches items whose
					// subcategory belongs to it, through groupOf.
					items = filter(db.items, it -> !it.free && (it.sname + " " + it.brandname).toLowerCase().contains(kw)
							&& (ctid == 0 || it.ctid == ctid || groupOf(it.ctid) == ctid));
				}
				// orderby 2 sorts by ascending price; any other value gives newest first by
				// negated inputdate.
				items.sort(num(q, "orderby") == 2 ? Comparator.comparingDouble((Item it) -> it.price)
						: Comparator.comparingLong((Item it) -> -it.inputdate));
				r.put("itemlist", page(q, r, items, it -> itemView(it, me)));
				break;
			}
			case "api.itemview":
				r.put("itemdata", itemView(item(num(q, "itemid")), me));
				break;
			case "api.shoperlist": {
				// With an itemid only the shops in that item's shopids are listed; an item without
				// shopids keeps every shop.
				Item it = q.has("itemid") ? item(num(q, "itemid")) : null;
				List<Shop> shops = filter(db.shops, s -> it == null || it.shopids == null || it.shopids.contains(s.shopid));
				// Shops are ordered nearest first only when both lng and lat are sent; otherwise
				// they keep seed order.
				if (q.has("lng") && q.has("lat")) {
					double lng = q.get("lng").getAsDouble(), lat = q.get("lat").getAsDouble();
					shops.sort(Comparator.comparingDouble((Shop s) -> distance(s, lng, lat)));
				}
				r.put("shoperlist", page(q, r, shops, this::shopView));
				break;
			}
			case "api.shopersale": {
				Shop s = find(db.shops, x -> x.shopid == num(q, "shopid"));
				need(s != null, "店铺不存在");
				Map<String, Object> sale = map("shopid", s.shopid, "userid", s.userid, "sname", s.sname, "saledesc", s.saledesc);
				sale.put("imglist", imgs(s.saleimgs));
				r.put("shopersaledata", sale);
				break;
			}
			case "api.commentlist": {
				boolean sns = "1".equals(str(q, "stype"));
				// stype "1" lists the comments of a post by snsid, any other value those of an
				// item by itemid.
				long id = num(q, sns ? "snsid" : "itemid");
				List<Comment> list = filter(db.comments, c -> (sns ? c.snsid : c.itemid) == id);
				list.sort(Comparator.comparingLong((Comment c) -> -c.inputdate));
				r.put("commentlist", page(q, r, list, this::commentView));
				break;
			}
			case "api.commentadd": {
				login(me);
				need(!str(q, "txt").trim().isEmpty(), "请输入评论内容");
				Comment c = new Comment();
				if ("1".equals(str(q, "stype"))) {
					need(find(db.sns, s -> s.snsid == num(q, "snsid")) != null, "动态不存在");
					c.snsid = num(q, "snsid");
				} else {
					Order o = find(db.orders, x -> x.orderid == num(q, "orderid") && x.userid == me.userid);
					// Only the caller's own order with sstatus 3 and no comment yet may be
					// commented, and havcomment is set so each order gets one comment.
					need(o != null && o.sstatus == 3 && o.havcomment == 0, "该订单不能评论");
					o.havcomment = 1;
					c.itemid = o.itemid;
					// The star count is clamped to 0..5, e.g. 7 becomes 5 and -1 becomes 0.
					c.sstar = (int) Math.max(0, Math.min(5, num(q, "sstar")));
				}
				c.commentid = nextId++;
				c.userid = me.userid;
				c.txt = str(q, "txt");
				c.inputdate = System.currentTimeMillis();
				db.comments.add(c);
				break;
			}
			case "api.myorderlist":
				login(me);
				r.put("orderlist", page(q, r, newest(filter(db.orders, o -> o.userid == me.userid)), this::orderView));
				break;
			case "api.mybussislist":
				login(me);
				// Orders for items the caller sells, each with the buyer's nickname added.
				r.put("orderlist", page(q, r, newest(filter(db.orders, o -> item(o.itemid).userid == me.userid)), o -> {
					Map<String, Object> v = orderView(o);
					v.put("nickname", user(o.userid).nickname);
					return v;
				}));
				break;
			case "api.myfavoritelist": {
				login(me);
				List<Fav> favs = filter(db.favorites, f -> f.userid == me.userid);
				favs.sort(Comparator.comparingLong((Fav f) -> -f.inputdate));
				r.put("favoritelist", page(q, r, favs, f -> {
					Map<String, Object> v = itemView(item(f.itemid), me);
					v.put("inputdate", f.inputdate);
					return v;
				}));
				break;
			}
			case "api.favoriteadd": {
				login(me);
				Item it = item(num(q, "itemid"));
				// A second favourite of the same item is refused with rc 1.
				need(find(db.favorites, f -> f.userid == me.userid && f.itemid == it.itemid) == null, "已收藏");
				Fav f = new Fav();
				f.userid = me.userid;
				f.itemid = it.itemid;
				f.inputdate = System.currentTimeMillis();
				db.favorites.add(f);
				msg = "收藏成功";
				break;
			}
			case "api.favoritedel":
				login(me);
				// removeIf returns false when nothing matched, which becomes the "not favourited"
				// refusal.
				need(db.favorites.removeIf(f -> f.userid == me.userid && f.itemid == num(q, "itemid")), "未收藏");
				msg = "已取消收藏";
				break;
			case "api.orderadd": {
				login(me);
				Item it = item(num(q, "itemid"));
				boolean free = "1".equals(str(q, "stype"));
				// Quantities below 1, including a missing snum, count as 1.
				int snum = (int) Math.max(1, num(q, "snum"));
				// stype "1" must go with a free (points) item and any other value with a priced
				// one.
				need(it.free == free, "商品类型不符");
				// A points order reserves stock and counts the issue at once, but the points are
				// taken only by api.orderpay; priced items keep their stock.
				if (free) {
					need(it.stock >= snum, "已领完");
					need(me.score >= it.score * snum, "积分不足");
					it.stock -= snum;
					it.issuecount += snum;
				}
				Order o = new Order();
				o.orderid = nextId++;
				o.userid = me.userid;
				o.itemid = it.itemid;
				o.snum = snum;
				o.isexpress = (int) num(q, "isexpress");
				o.shopid = num(q, "shopid");
				o.payflag = num(q, "payflag");
				// The pay number is "HMC" and the order id, e.g. HMC1003; api.orderpay finds the
				// order by it.
				o.payorder = "HMC" + o.orderid;
				o.inputdate = System.currentTimeMillis();
				db.orders.add(o);
				r.put("orderdata", payView(o));
				break;
			}
			case "api.orderpay": {
				login(me);
				// Only an unpaid order (sstatus 0) of the caller can be paid.
				Order o = find(db.orders, x -> x.payorder.equals(str(q, "payorder")) && x.userid == me.userid);
				need(o != null && o.sstatus == 0, "订单不存在或已支付");
				Item it = item(o.itemid);
				// Points are checked again and taken at payment, since the balance may have
				// changed since ordering; priced items add to their sales count instead.
				if (it.free) {
					need(me.score >= it.score * o.snum, "积分不足");
					me.score -= it.score * o.snum;
				} else {
					it.ssales += o.snum;
				}
				o.sstatus = 1;
				// A payflag sent with the payment replaces the one chosen at ordering.
				if (q.has("payflag")) {
					o.payflag = num(q, "payflag");
				}
				break;
			}
			case "api.snslist": {
				// A copy, so sorting leaves the stored list in its seed and insertion order.
				List<Sns> posts = new ArrayList<>(db.sns);
				posts.sort(Comparator.comparingLong((Sns s) -> -s.publishdate));
				r.put("snslist", page(q, r, posts, this::snsView));
				break;
			}
			case "api.categoryget": {
				List<Object> groups = new ArrayList<>();
				for (Group g : db.categories) {
					List<Object> subs = new ArrayList<>();
					for (Group s : g.ctlist) {
						// Subcategories carry their parent's name and slevel 2; top-level groups
						// have slevel 1.
						subs.add(map("ctid", s.ctid, "ctname", s.ctname, "fathername", g.ctname, "slevel", 2, "stype", 0));
					}
					Map<String, Object> v = map("ctid", g.ctid, "ctname", g.ctname, "slevel", 1, "stype", 0);
					v.put("ctlist", subs);
					groups.add(v);
				}
				r.put("ctlist", groups);
				break;
			}
			case "api.positioncorrect": {
				login(me);
				// Every shop the caller owns is moved to the sent position.
				List<Shop> mine = filter(db.shops, s -> s.userid == me.userid);
				need(!mine.isEmpty(), "未开店");
				for (Shop s : mine) {
					s.lng = q.get("lng").getAsDouble();
					s.lat = q.get("lat").getAsDouble();
				}
				break;
			}
			case "api.usermodify": {
				login(me);
				// Only keys present in the request change; absent ones keep their values.
				if (q.has("nickname")) me.nickname = str(q, "nickname");
				if (q.has("signature")) me.signature = str(q, "signature");
				if (q.has("phonenum")) me.phonenum = str(q, "phonenum");
				if (q.has("address")) me.address = str(q, "address");
				if (q.has("areaname")) me.areaname = str(q, "areaname");
				if (q.has("areaid")) me.areaid = str(q, "areaid");
				// An upload's URL is stored as the bare picture name through stored.
				if (q.has("imgurl")) me.icon = stored(str(q, "imgurl"));
				// Recomputed on each edit: 1 only while both phonenum and address are non-empty.
				me.havconcatinfo = empty(me.phonenum) || empty(me.address) ? 0 : 1;
				r.put("userdata", userView(me));
				break;
			}
			case "api.verifyapply": {
				login(me);
				// num accepts both 2 and "2".
				int stype = (int) num(q, "stype");
				need(stype == 2 || stype == 3, "请选择认证类型");
				need(q.has("imglist") && q.getAsJsonArray("imglist").size() > 0, "请上传认证图片");
				Verify v = new Verify();
				v.sname = str(q, "sname");
				v.phonenum = str(q, "phonenum");
				v.address = str(q, "address");
				v.areaname = str(q, "areaname");
				v.areaid = str(q, "areaid");
				v.imgs = urls(q.getAsJsonArray("imglist"));
				// A new application replaces any earlier one and sets the state to 1 (waiting).
				me.verify = v;
				me.stype = stype;
				me.isverify = 1;
				r.put("verifyshopdata", verifyView(me));
				break;
			}
			case "api.verifyget":
				// login throws for a missing session before verifyView runs, giving rc 2.
				r.put("verifyshopdata", verifyView(login(me)));
				break;
			case "api.snsadd": {
				login(me);
				need(!str(q, "stxt").trim().isEmpty(), "请输入话题");
				Sns s = new Sns();
				s.snsid = nextId++;
				s.userid = me.userid;
				s.stxt = str(q, "stxt");
				s.imgs = q.has("imglist") ? urls(q.getAsJsonArray("imglist")) : new ArrayList<>();
				s.publishdate = System.currentTimeMillis();
				db.sns.add(s);
				// The reply list holds only the new post, in the same shape as api.snslist.
				r.put("snslist", Arrays.asList(snsView(s)));
				break;
			}
			case "api.exit":
				login(me);
				// Removes only the token of this request; other sessions of the same user stay
				// open.
				tokens.remove(str(q, "token"));
				break;
			default:
				// need(false) always throws, so an unknown method gets rc 1 with its name in the
				// message.
				need(false, "unknown method " + method);
			}
		} catch (Refused e) {
			// A refusal drops whatever fields were gathered, such as totalpage; changes made
			// before the throw are kept.
			return reply(e.rc, e.getMessage(), new LinkedHashMap<>());
		}
		// msg stays "" unless the method set one, as the favourite methods do.
		return reply(0, msg, r);
	}

	Map<String, Object> reply(int rc, String msg, Map<String, Object> fields) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("rc", rc);
		r.put("msg", msg);
		// The same fields go both at the top level and under "data", e.g. login gives {rc:0,
		// msg:"", token, userdata, data:{token, userdata}}.
		r.putAll(fields);
		r.put("data", fields);
		return r;
	}

	// ---------------------------------------------------------------- pictures

	byte[] image(String name) {
		// Only the upload lookup takes the lock; reading bundled resources needs no shared state.
		synchronized (this) {
			if (uploads.containsKey(name)) {
				return uploads.get(name);
			}
		}
		// Names with a slash or ".." are refused so that only files directly in img/ are served.
		if (name.contains("/") || name.contains("..")) {
			return null;
		}
		try (InputStream in = ShopServer.class.getResourceAsStream("img/" + name)) {
			// A missing resource gives null, which handle answers with 404.
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}

	/** Multipart: every part without a file name is a text field; the first with one is the picture. */
	synchronized Map<String, Object> upload(String contentType, byte[] body) {
		// Takes the boundary, with or without quotes, e.g. "multipart/form-data; boundary=abc"
		// gives "abc"; without a boundary parameter the whole header stays, no part is found and
		// the reply is rc 2.
		String boundary = contentType == null ? "" : contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
		// ISO-8859-1 maps each byte to one char and back unchanged, so the picture bytes survive
		// the string splitting.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		Map<String, String> fields = new HashMap<>();
		String fileName = null;
		byte[] file = null;
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			// Skips the empty piece before the first delimiter and the closing "--" piece after
			// the last.
			if (split < 0 || part.startsWith("--")) {
				continue;
			}
			String head = part.substring(0, split);
			String value = part.substring(split + 4);
			// The CRLF before the next delimiter belongs to the framing, not to the value.
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			// Used only for parts without a file name; in a file part's head the greedy match
			// would reach into filename.
			String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
			if (head.contains("filename=\"") && file == null) {
				fileName = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
				file = value.getBytes(StandardCharsets.ISO_8859_1);
			} else if (!head.contains("filename=\"")) {
				// Text values are decoded from their raw bytes as UTF-8.
				fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		// A missing token field looks up null, which is never a key, so it gets rc 2 like an
		// unknown token.
		if (!tokens.containsKey(fields.get("token"))) {
			return reply(2, "请先登录", new LinkedHashMap<>());
		}
		if (file == null || file.length == 0) {
			return reply(1, "没有图片", new LinkedHashMap<>());
		}
		// Only a .png file name keeps .png; every other name is stored as .jpg, e.g. "A.PNG"
		// becomes "u1005.png".
		String id = "u" + nextId++ + (fileName.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
		uploads.put(id, file);
		return reply(0, "", map("imgid", id, "imgurl", base + "img/" + id));
	}

	/** A picture's URL in a request becomes the stored name; other addresses stay as they are. */
	String stored(String url) {
		// Strips the base and "img/" (4 chars), e.g. base + "img/u1001.jpg" becomes "u1001.jpg".
		return url.startsWith(base + "img/") ? url.substring(base.length() + 4) : url;
	}

	List<String> urls(JsonArray array) {
		List<String> names = new ArrayList<>();
		for (JsonElement e : array) {
			names.add(stored(e.getAsString()));
		}
		return names;
	}

	Map<String, Object> img(String name) {
		// No picture gives empty imgid and imgurl rather than null.
		if (empty(name)) {
			return map("imgid", "", "imgurl", "");
		}
		// Names that already start with "http" are kept as full addresses; other names are served
		// from img/ here.
		return map("imgid", name, "imgurl", name.startsWith("http") ? name : base + "img/" + name);
	}

	List<Object> imgs(List<String> names) {
		List<Object> list = new ArrayList<>();
		// A missing list gives an empty JSON array.
		for (String n : names == null ? new ArrayList<String>() : names) {
			list.add(img(n));
		}
		return list;
	}

	// ---------------------------------------------------------------- views (only the fields the app reads)

	Map<String, Object> userView(User u) {
		// newsale comes from the first shop the user owns, or "" without one.
		Shop shop = find(db.shops, s -> s.userid == u.userid);
		Map<String, Object> v = map("userid", u.userid, "nickname", u.nickname, "signature", u.signature, "score", u.score,
				"levelnum", u.levelnum, "stype", u.stype, "isverify", u.isverify, "havconcatinfo", u.havconcatinfo);
		v.putAll(map("phonenum", u.phonenum, "address", u.address, "newsale", shop == null ? "" : shop.saledesc));
		v.put("icondata", img(u.icon));
		return v;
	}

	Map<String, Object> itemView(Item it, User me) {
		User seller = user(it.userid);
		int comments = filter(db.comments, c -> c.itemid == it.itemid).size();
		// isfavorite is always 0 without a session.
		boolean fav = me != null && find(db.favorites, f -> f.userid == me.userid && f.itemid == it.itemid) != null;
		Map<String, Object> v = map("itemid", it.itemid, "userid", it.userid, "sname", it.sname, "brandname", it.brandname,
				"itemcode", it.itemcode, "nickname", seller.nickname, "stype", seller.stype, "isverify", seller.isverify);
		v.putAll(map("price", it.price, "itemprice", it.itemprice, "ssales", it.ssales, "isrecommend", it.isrecommend,
				"sstar", it.sstar, "commentcount", comments, "isfavorite", fav ? 1 : 0, "itemsstatus", 1));
		// isfree as the app reads it (OrderActionClickListener, *ItemClickListener): 0 = a points item
		v.putAll(map("isfree", it.free ? 0 : 1, "score", it.score, "shippingcost", it.shippingcost, "stock", it.stock,
				"issuecount", it.issuecount));
		v.put("icondata", img(it.icon));
		v.put("showimglist", imgs(it.imgs));
		v.put("descimglist", imgs(it.descimgs));
		return v;
	}

	Map<String, Object> shopView(Shop s) {
		Map<String, Object> v = map("shopid", s.shopid, "userid", s.userid, "sname", s.sname, "phonenum", s.phonenum,
				"address", s.address, "newsale", s.saledesc);
		v.put("icondata", img(s.icon));
		return v;
	}

	Map<String, Object> commentView(Comment c) {
		User u = user(c.userid);
		Map<String, Object> v = map("commentid", c.commentid, "userid", u.userid, "nickname", u.nickname, "levelnum", u.levelnum,
				"inputdate", c.inputdate, "txt", c.txt, "sstar", c.sstar);
		v.put("icondata", img(u.icon));
		return v;
	}

	Map<String, Object> snsView(Sns s) {
		User u = user(s.userid);
		int comments = filter(db.comments, c -> c.snsid == s.snsid).size();
		Map<String, Object> v = map("snsid", s.snsid, "nickname", u.nickname, "stxt", s.stxt, "publishdate", s.publishdate,
				"commentnum", comments);
		v.put("icondata", img(u.icon));
		v.put("imglist", imgs(s.imgs));
		return v;
	}

	/** DOrderData: what Alipay and WeChat need to pay the order. */
	Map<String, Object> payView(Order o) {
		Item it = item(o.itemid);
		// The pay timestamp is in seconds.
		long now = System.currentTimeMillis() / 1000;
		// A fresh nonce per call, so noncestr and sign differ each time an order is shown.
		String nonce = Long.toHexString(random.nextLong());
		Map<String, Object> v = map("orderid", o.orderid, "payorder", o.payorder, "payflag", o.payflag, "subject", it.sname,
				"body", it.sname + " x" + o.snum, "returl", base + "notify");
		v.putAll(map("appid", "wxshopsiteexample", "partnerid", "1000000001", "prepayid", "wx" + o.payorder, "_package", "Sign=WXPay",
				"noncestr", nonce, "timestamp", now, "sign", Integer.toHexString((o.payorder + nonce + now).hashCode())));
		return v;
	}

	Map<String, Object> orderView(Order o) {
		Item it = item(o.itemid);
		// Later putAll calls overwrite earlier keys: userid becomes the buyer, not the seller, and
		// inputdate the order's date.
		Map<String, Object> v = itemView(it, null);
		v.putAll(payView(o));
		v.putAll(map("userid", o.userid, "inputdate", o.inputdate, "sstatus", o.sstatus, "snum", o.snum, "havcomment", o.havcomment,
				"expressurl", o.expressurl == null ? "" : o.expressurl));
		return v;
	}

	Map<String, Object> verifyView(User u) {
		// Without an application, shoperdata gets empty texts and imglist is empty.
		Verify vf = u.verify == null ? new Verify() : u.verify;
		Map<String, Object> v = map("stype", u.stype, "isverify", u.isverify);
		v.put("shoperdata", map("sname", vf.sname, "phonenum", vf.phonenum, "address", vf.address, "userid", u.userid));
		List<Object> list = imgs(vf.imgs);
		for (int i = 0; i < list.size(); i++) {
			@SuppressWarnings("unchecked")
			Map<String, Object> img = (Map<String, Object>) list.get(i);
			// Picture positions start at 1.
			img.put("seq", i + 1);
			img.put("stype", u.stype);
		}
		v.put("imglist", list);
		return v;
	}

	// ---------------------------------------------------------------- helpers

	static class Refused extends RuntimeException {
		/**
		 * 1 for a refusal through need, 2 for a missing session through login.
		 */
		final int rc;

		Refused(int rc, String msg) {
			super(msg);
			this.rc = rc;
		}
	}

	static void need(boolean ok, String msg) {
		if (!ok) {
			throw new Refused(1, msg);
		}
	}

	static User login(User me) {
		if (me == null) {
			throw new Refused(2, "请先登录");
		}
		return me;
	}

	void checkCode(String phone, String code) {
		// An empty code never passes, whatever is stored.
		need(!code.isEmpty() && code.equals(smsCodes.get(phone)), "验证码错误");
	}

	static String str(JsonObject q, String key) {
		JsonElement e = q.get(key);
		// Missing keys and JSON null both give "", so callers need no null checks; numbers come
		// back as their text.
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static long num(JsonObject q, String key) {
		String s = str(q, key);
		// Parsed as a double and truncated, so 3, "3" and "3.0" give 3 and "2.9" gives 2;
		// non-numeric text throws and ends in a 500.
		return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		// Arguments alternate key and value; the LinkedHashMap keeps that order in the JSON.
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static <T> T find(List<T> list, Predicate<T> p) {
		for (T t : list) {
			if (p.test(t)) {
				return t;
			}
		}
		return null;
	}

	static <T> List<T> filter(List<T> list, Predicate<T> p) {
		// A new list, so callers may sort the result without touching the stored data.
		List<T> out = new ArrayList<>();
		for (T t : list) {
			if (p.test(t)) {
				out.add(t);
			}
		}
		return out;
	}

	static List<Order> newest(List<Order> orders) {
		// Sorts its argument in place, newest first.
		orders.sort(Comparator.comparingLong((Order o) -> -o.inputdate));
		return orders;
	}

	/** One page of the list, as views; puts totalpage into the reply. */
	static <T> List<Object> page(JsonObject q, Map<String, Object> r, List<T> all, java.util.function.Function<T, Object> view) {
		// pagenum below 1 or missing counts as 1.
		int pn = (int) Math.max(1, num(q, "pagenum"));
		r.put("totalpage", (all.size() + PAGE - 1) / PAGE);
		List<Object> out = new ArrayList<>();
		// Bounds are clamped to the list size: 12 items, pagenum 3 give subList(10, 12); pagenum 4
		// gives an empty page.
		for (T t : all.subList(Math.min(all.size(), (pn - 1) * PAGE), Math.min(all.size(), pn * PAGE))) {
			out.add(view.apply(t));
		}
		return out;
	}

	User user(long id) {
		// null when no user has that id.
		return find(db.users, u -> u.userid == id);
	}

	Item item(long id) {
		Item it = find(db.items, x -> x.itemid == id);
		// An unknown item id is refused with rc 1.
		need(it != null, "商品不存在");
		return it;
	}

	long groupOf(long ctid) {
		// Returns the top-level group holding the subcategory, or 0 when ctid is itself top-level
		// or unknown.
		Group g = find(db.categories, x -> find(x.ctlist, s -> s.ctid == ctid) != null);
		return g == null ? 0 : g.ctid;
	}

	/** Squared distance on a flat map, longitude shrunk by the latitude: enough to order shops. */
	static double distance(Shop s, double lng, double lat) {
		// At latitude 60, cos is 0.5, so a degree of longitude counts half a degree of latitude;
		// the square root is skipped as it keeps the order.
		double dx = (s.lng - lng) * Math.cos(Math.toRadians(lat)), dy = s.lat - lat;
		return dx * dx + dy * dy;
	}

	// ---------------------------------------------------------------- the data, as in seed.json

	static class Seed {
		/**
		 * Gson fills these by field name, so they match the keys of seed.json.
		 */
		List<Group> categories;
		List<User> users;
		List<Shop> shops;
		List<Item> items;
		List<Sns> sns;
		List<Comment> comments;
		List<Order> orders;
		List<Fav> favorites;
	}

	static class Group {
		long ctid;
		String ctname;
		/**
		 * Top-level groups hold their subcategories here; api.categoryget reads only that one
		 * level.
		 */
		List<Group> ctlist = new ArrayList<>();
	}

	static class User {
		long userid, score;
		int levelnum, stype, isverify, havconcatinfo;
		/**
		 * Defaults of "" keep empty checks and views working when the seed leaves these out.
		 */
		String username, password, nickname, signature = "", icon, phonenum = "", address = "", areaname, areaid;
		Verify verify;
	}

	static class Verify {
		String sname = "", phonenum = "", address = "", areaname, areaid;
		List<String> imgs;
	}

	static class Shop {
		long shopid, userid;
		String sname, phonenum, address, icon, saledesc;
		double lng, lat;
		List<String> saleimgs;
	}

	static class Item {
		long itemid, userid, ctid, score, inputdate;
		int ssales, isrecommend, sstar, stock, issuecount;
		/**
		 * true marks a points item, ordered with api.orderadd stype "1" and paid from score.
		 */
		boolean free;
		String sname, brandname, itemcode, icon;
		double price, itemprice, shippingcost;
		List<String> imgs, descimgs;
		/**
		 * null lets every shop serve the item in api.shoperlist.
		 */
		List<Long> shopids;
	}

	static class Sns {
		long snsid, userid, publishdate;
		String stxt;
		List<String> imgs;
	}

	static class Comment {
		long commentid, userid, itemid, snsid, inputdate;
		int sstar;
		String txt;
	}

	static class Order {
		long orderid, userid, itemid, shopid, payflag, inputdate;
		/**
		 * sstatus 0 is unpaid and 1 paid by api.orderpay; api.commentadd needs 3.
		 */
		int snum, sstatus, havcomment, isexpress;
		String payorder, expressurl;
	}

	static class Fav {
		long userid, itemid, inputdate;
	}
}
