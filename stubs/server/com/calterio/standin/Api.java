// Stand-in for the app's server: the actions of account.php and api.php over in-memory state and the data file.
package com.calterio.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

class Api {
	private static final String IMG = StandIn.IMG;
	private static final String[] CONF = {"sys", "info", "private"};
	private static final List<String> MEMBER = Arrays.asList("WeiboBind", "ChangeMConfig", "ShareToWeibo",
			"AddIdol", "DelIdol", "Vote", "GetFriendFeedList", "UploadImage", "Publish", "Delete", "Comment", "DeleteComment",
			"GetInfoMessageList", "ReadInfoMessage", "GetMsgList", "ReadMessage", "DelMessage", "SendPrivateMessage",
			"GetPrivateThreadList", "GetPrivateMessage", "DelPrivateThread");

	static class User {
		int id, feedSeen;
		String username, password, name, gender = "0", sinaUid = "";
		int[] conf = {1, 1, 1};
		List<Sys> sys;
	}

	static class Note {
		int id, uid, ver, audit;
		String title, cover, url;
		long ctime, mtime;
		JSONArray sections;
		JSONObject theme;
		Set<Integer> voters = new HashSet<>();
	}

	static class Comment {
		int id, note, uid, touid;
		String content;
		long time;
	}

	static class Info {
		int id, to, from, note;
		String content, title;
		long time;
		boolean read;
	}

	static class Sys {
		int id;
		JSONObject src;
		long time;
		boolean read;
	}

	static class Pm {
		int id, from, to;
		String content;
		long time;
		boolean read;
		Set<Integer> hidden = new HashSet<>();
	}

	static class Event {
		int id, uid, note;
		long time;
	}

	private final JSONObject data;
	private final File store;
	private int seq = 1000;
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final Map<String, Integer> tokens = new HashMap<>();
	private final Map<Integer, Note> notes = new LinkedHashMap<>();
	private final List<Comment> comments = new ArrayList<>();
	private final List<Info> infos = new ArrayList<>();
	private final List<Pm> pms = new ArrayList<>();
	private final List<Event> events = new ArrayList<>();
	private final Map<Integer, LinkedHashSet<Integer>> idols = new HashMap<>();
	private final Map<Integer, byte[]> images = new HashMap<>();
	private final Map<Integer, int[]> sizes = new HashMap<>();
	final List<JSONObject> reports = new ArrayList<>();
	final List<JSONObject> shares = new ArrayList<>();

	Api(String dataDir) throws Exception {
		InputStream in = Api.class.getResourceAsStream("data.json");
		byte[] raw = in != null ? in.readAllBytes() : Files.readAllBytes(new File(System.getProperty("standin.data",
				System.getProperty("basedir", ".") + "/stubs/server/com/calterio/standin/data.json")).toPath());
		data = new JSONObject(new String(raw, StandardCharsets.UTF_8));
		// Only accounts and sign-in tokens are written to accounts.json, through save. Notes,
		// comments, messages, follows and uploaded images stay in memory and are lost on restart,
		// while the app's server keeps them.
		store = dataDir == null ? null : new File(dataDir, "accounts.json");
		if (store != null && store.exists()) {
			JSONObject saved = new JSONObject(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8));
			JSONArray list = saved.getJSONArray("users");
			for (int i = 0; i < list.length(); i++) {
				JSONObject j = list.getJSONObject(i);
				User u = new User();
				u.id = j.getInt("id");
				u.username = j.getString("username");
				u.password = j.getString("password");
				u.name = j.getString("name");
				u.gender = j.getString("gender");
				u.sinaUid = j.getString("sinauid");
				for (int k = 0; k < 3; k++) u.conf[k] = j.getJSONArray("conf").getInt(k);
				users.put(u.id, u);
				seq = Math.max(seq, u.id + 1);
			}
			JSONObject t = saved.getJSONObject("tokens");
			for (Iterator<String> it = t.keys(); it.hasNext(); ) {
				String k = it.next();
				tokens.put(k, t.getInt(k));
			}
		}
	}

	private void save() throws Exception {
		if (store == null) return;
		JSONArray list = new JSONArray();
		for (User u : users.values()) {
			list.put(o("id", u.id, "username", u.username, "password", u.password, "name", u.name, "gender", u.gender,
					"sinauid", u.sinaUid, "conf", new JSONArray().put(u.conf[0]).put(u.conf[1]).put(u.conf[2])));
		}
		store.getParentFile().mkdirs();
		Files.write(store.toPath(), o("users", list, "tokens", new JSONObject(tokens)).toString()
				.getBytes(StandardCharsets.UTF_8));
	}

	// ---- envelope ----

	synchronized JSONObject call(String path, String method, Map<String, String> p, byte[] file) {
		try {
			Integer uid = tokens.get(s(p, "oauth_token"));
			User me = uid == null ? null : users.get(uid);
			String action = s(p, "action");
			if ("A".equals(path)) return account(action, p);
			if (action.isEmpty() || action.equals("Logout")) {
				tokens.remove(s(p, "oauth_token"));
				save();
				return ok(new JSONObject(), me, "已退出");
			}
			switch (action) {
			case "GetVersion":
				return ok(new JSONObject(data.getJSONObject("version").toString()), me, "");
			case "Report":
				reports.add(o("uid", me == null ? 0 : me.id, "type", s(p, "type"), "content", s(p, "content"),
						"mobile", s(p, "mobile"), "time", now()));
				return ok(new JSONObject(), me, "感谢您的反馈");
			case "DefaultForWeibo": {
				Note n = notes.get(i(p, "data"));
				return ok(o("content", n == null ? "我在用旅行笔记记录旅行，一起来吧 http://www.travel-site.example/"
						: "我在旅行笔记发布了游记《" + n.title + "》 http://youji.m.tripsite.example/i/" + n.id + ".html"),
						me, "");
			}
			case "GetHotList": {
				List<Note> hot = new ArrayList<>(notes.values());
				hot.sort(Comparator.comparingInt((Note n) -> -n.voters.size()).thenComparingInt(n -> -n.id));
				List<JSONObject> rows = new ArrayList<>();
				for (Note n : hot) rows.add(withAuthor(n, me).put("time", n.ctime).put("is_m", 1).put("link", ""));
				return ok(page(rows, i(p, "start"), 10), me, "");
			}
			case "GetIndexFocus": {
				List<Note> top = new ArrayList<>(notes.values());
				top.sort(Comparator.comparingInt((Note n) -> -n.voters.size()).thenComparingInt(n -> -n.id));
				JSONArray list = new JSONArray();
				for (int k = 0; k < top.size() && k < 3; k++) list.put(withAuthor(top.get(k), me).put("link", ""));
				JSONArray links = data.getJSONArray("focus");
				for (int k = 0; list.length() < 5; k++) {
					JSONObject f = links.getJSONObject(k);
					list.put(o("id", 0, "type", 1, "title", f.getString("title"), "cover", f.getString("cover"),
							"link", f.getString("link"), "uname", "", "ulogo", ""));
				}
				return ok(o("list", list, "total", list.length()), me, "");
			}
			case "GetThemeList":
				return ok(o("list", data.getJSONArray("themes")), me, "");
			case "GetMddList": {
				if (p.containsKey("key")) {
					JSONArray tiles = data.getJSONObject("tiles").optJSONArray(s(p, "key"));
					JSONArray list = new JSONArray();
					for (int k = 0; tiles != null && k < tiles.length(); k++) {
						JSONObject t = tiles.getJSONObject(k);
						list.put(o("name", t.getString("name"), "mddid", t.getInt("mddid"),
								"pic", IMG + "/mdd/" + t.getInt("mddid") + ".jpg"));
					}
					return ok(o("list", list, "total", list.length()), me, "");
				}
				JSONArray list = data.getJSONObject("mdd").optJSONArray(s(p, "flag"));
				return ok(o("list", list == null ? new JSONArray() : list, "total", list == null ? 0 : list.length()), me, "");
			}
			case "GetSuggestList": {
				String kw = s(p, "keyword").trim();
				JSONArray list = new JSONArray();
				Set<String> seen = new HashSet<>();
				JSONObject tiles = data.getJSONObject("tiles");
				for (Iterator<String> it = tiles.keys(); it.hasNext() && !kw.isEmpty(); ) {
					JSONArray a = tiles.getJSONArray(it.next());
					for (int k = 0; k < a.length(); k++) {
						JSONObject t = a.getJSONObject(k);
						if (t.getString("name").contains(kw) && seen.add(t.getString("name"))) {
							list.put(o("name", t.getString("name"), "mddid", t.getInt("mddid"), "lat", t.getDouble("lat"),
									"lng", t.getDouble("lng")));
						}
					}
				}
				return ok(o("list", list, "total", list.length()), me, "");
			}
			case "weng_filter": {
				JSONArray f = data.getJSONArray("filters");
				JSONArray list = new JSONArray();
				for (int k = 0; k < f.length(); k++) {
					JSONObject e = f.getJSONObject(k);
					list.put(o("filter", e.getString("filter"), "name", e.getString("name"), "icon", e.optString("icon"),
							"cover", e.optString("cover")));
				}
				return ok(o("data", list), me, "");
			}
			case "GetPoiList": {
				final double lat = d(p, "lat", 0), lng = d(p, "lng", 0);
				List<JSONObject> list = new ArrayList<>();
				JSONArray places = data.getJSONArray("places");
				for (int k = 0; k < places.length(); k++) list.add(places.getJSONObject(k));
				if (lat != 0 || lng != 0) {
					list.sort(Comparator.comparingDouble(j -> Math.pow(j.optDouble("lat") - lat, 2)
							+ Math.pow(j.optDouble("lng") - lng, 2)));
				}
				return ok(o("list", new JSONArray(list), "total", list.size()), me, "");
			}
			case "Get": {
				Note n = notes.get(i(p, "id"));
				if (n == null) return fail(0, "游记不存在");
				return ok(note(n, me).put("user", userInfo(users.get(n.uid), me)).put("data", n.sections), me, "");
			}
			case "GetList":
			case "GetIdoList":
			case "GetFansList": {
				boolean self = "0".equals(s(p, "uid")) || s(p, "uid").isEmpty();
				User u = self ? me : users.get(i(p, "uid"));
				if (u == null) return self ? needLogin() : fail(0, "用户不存在");
				List<JSONObject> rows = new ArrayList<>();
				if (action.equals("GetList")) {
					for (Note n : notesOf(u)) rows.add(note(n, me));
					return ok(page(rows, i(p, "start"), 10).put("user", userInfo(u, me)), me, "");
				}
				List<Integer> ids = action.equals("GetIdoList") ? new ArrayList<>(idols(u.id)) : fans(u.id);
				Collections.reverse(ids);
				for (int id : ids) {
					User f = users.get(id);
					rows.add(o("uid", "" + f.id, "name", f.name, "logo", logo(f), "intro", notesOf(f).size() + "篇游记"));
				}
				return ok(page(rows, i(p, "start"), 20), me, "");
			}
			case "GetComment": {
				int lastid = i(p, "lastid"), num = i(p, "num") > 0 ? i(p, "num") : 10, total = 0;
				JSONArray list = new JSONArray();
				int last = 0;
				boolean more = false;
				for (int k = comments.size() - 1; k >= 0; k--) {
					Comment c = comments.get(k);
					if (c.note != i(p, "id")) continue;
					total++;
					if (lastid > 0 && c.id >= lastid) continue;
					if (list.length() == num) {
						more = true;
						continue;
					}
					list.put(comment(c));
					last = c.id;
				}
				return ok(o("list", list, "total", total, "lastid", more ? last : 0), me, "");
			}
			}
			if (me == null) return MEMBER.contains(action) ? needLogin() : fail(0, "未知的操作: " + action);
			return member(action, p, me, file);
		} catch (Exception e) {
			e.printStackTrace();
			return fail(0, "服务器错误: " + e);
		}
	}

	/** Actions that need a signed-in caller. */
	private JSONObject member(String action, Map<String, String> p, User me, byte[] file) throws Exception {
		switch (action) {
		case "WeiboBind": {
			User other = bySina(s(p, "sinauid"));
			if (s(p, "sinauid").isEmpty() || (other != null && other != me)) return fail(0, "该微博已绑定其他帐号");
			me.sinaUid = s(p, "sinauid");
			save();
			return ok(new JSONObject(), me, "绑定成功");
		}
		case "ChangeMConfig": {
			int k = Arrays.asList(CONF).indexOf(s(p, "key"));
			if (k < 0) return fail(0, "未知的设置");
			me.conf[k] = 1 - me.conf[k];
			save();
			return ok(o("val", me.conf[k]), me, "设置成功");
		}
		case "ShareToWeibo":
			shares.add(o("uid", me.id, "note", s(p, "data"), "content", s(p, "content"), "time", now()));
			return ok(new JSONObject(), me, "分享成功");
		case "AddIdol":
		case "DelIdol": {
			User u = users.get(i(p, "uid"));
			if (u == null) return fail(0, "用户不存在");
			if (u == me) return fail(0, "不能关注自己");
			if (action.equals("AddIdol")) idols(me.id).add(u.id);
			else idols(me.id).remove(u.id);
			return ok(new JSONObject(), me, action.equals("AddIdol") ? "关注成功" : "已取消关注");
		}
		case "Vote": {
			Note n = notes.get(i(p, "id"));
			if (n == null) return fail(0, "游记不存在");
			int before = level(n);
			boolean added = n.voters.add(me.id);
			return ok(o("vote", n.voters.size(), "upgrade", level(n) > before ? 1 : 0, "level", level(n),
					"radio", radio(n)), me, added ? "顶成功" : "你已经顶过了");
		}
		case "GetFriendFeedList": {
			int lastid = i(p, "lastid"), last = 0;
			Set<Integer> follow = idols(me.id);
			JSONArray list = new JSONArray();
			boolean more = false;
			for (int k = events.size() - 1; k >= 0; k--) {
				Event e = events.get(k);
				if (!follow.contains(e.uid) || (lastid > 0 && e.id >= lastid)) continue;
				if (list.length() == 10) {
					more = true;
					break;
				}
				Note n = notes.get(e.note);
				User a = users.get(e.uid);
				list.put(note(n, me).put("uid", "" + a.id).put("name", a.name).put("logo", logo(a)).put("time", e.time)
						.put("action", "publish").put("info", o("id", n.id, "title", n.title, "is_m", 1, "cover", n.cover,
								"vote", n.voters.size(), "level", level(n), "radio", radio(n), "can_vote", canVote(n, me))));
				last = e.id;
			}
			if (lastid == 0 && !events.isEmpty()) me.feedSeen = events.get(events.size() - 1).id;
			return ok(o("list", list, "lastid", more ? last : 0, "total", list.length()), me, "");
		}
		case "UploadImage": {
			if (file == null || file.length == 0) return fail(0, "没有收到图片");
			int id = seq++;
			images.put(id, file);
			try {
				BufferedImage img = ImageIO.read(new ByteArrayInputStream(file));
				if (img != null) sizes.put(id, new int[]{img.getWidth(), img.getHeight()});
			} catch (Exception e) {
				// size unknown: natural size on the client
			}
			return ok(o("pic", IMG + "/img/" + id + ".jpg"), me, "");
		}
		case "Publish":
			return publish(p, me);
		case "Delete": {
			Note n = notes.get(i(p, "id"));
			if (n != null && n.uid != me.id) return fail(0, "只能删除自己的游记");
			if (n != null) {
				notes.remove(n.id);
				comments.removeIf(c -> c.note == n.id);
				events.removeIf(e -> e.note == n.id);
			}
			return ok(new JSONObject(), me, "已删除");
		}
		case "Comment": {
			Note n = notes.get(i(p, "id"));
			if (n == null) return fail(0, "游记不存在");
			if (s(p, "content").trim().isEmpty()) return fail(0, "评论不能为空");
			Comment c = new Comment();
			c.id = seq++;
			c.note = n.id;
			c.uid = me.id;
			c.content = s(p, "content");
			c.time = now();
			for (Comment r : comments) if (r.id == i(p, "toid")) c.touid = r.uid;
			comments.add(c);
			if (n.uid != me.id) info(n.uid, me, n, c.content);
			if (c.touid != 0 && c.touid != me.id && c.touid != n.uid) info(c.touid, me, n, c.content);
			return ok(o("id", c.id), me, "评论成功");
		}
		case "DeleteComment": {
			for (Comment c : comments) {
				if (c.id != i(p, "id")) continue;
				if (c.uid != me.id) return fail(0, "只能删除自己的评论");
				comments.remove(c);
				break;
			}
			return ok(new JSONObject(), me, "已删除");
		}
		case "GetInfoMessageList": {
			List<JSONObject> rows = new ArrayList<>();
			for (int k = infos.size() - 1; k >= 0; k--) {
				Info m = infos.get(k);
				if (m.to != me.id) continue;
				User f = users.get(m.from);
				Note n = notes.get(m.note);
				// a note with a url is a web note, not one the app shows
				rows.add(o("id", m.id, "isread", m.read ? 1 : 0, "refer", "" + m.note, "content", m.content, "time", m.time,
						"title", m.title, "link", "/i/" + m.note + ".html", "is_m", n != null && !n.url.isEmpty() ? 0 : 1,
						"fromuser", o("uid", "" + f.id, "logo", logo(f), "name", f.name)));
			}
			return ok(page(rows, i(p, "start"), 10), me, "");
		}
		case "ReadInfoMessage":
			for (Info m : infos) if (m.id == i(p, "id") && m.to == me.id) m.read = true;
			return ok(new JSONObject(), me, "");
		case "GetMsgList": {
			List<JSONObject> rows = new ArrayList<>();
			for (Sys m : sys(me)) {
				rows.add(o("id", m.id, "isread", m.read ? 1 : 0, "content", m.src.getString("content"), "time", m.time,
						"icon", m.src.getString("icon"), "title", m.src.getString("title")));
			}
			return ok(page(rows, i(p, "start"), 10), me, "");
		}
		case "ReadMessage":
			for (Sys m : sys(me)) if (m.id == i(p, "id")) m.read = true;
			return ok(new JSONObject(), me, "");
		case "DelMessage":
			sys(me).removeIf(m -> m.id == i(p, "id"));
			return ok(new JSONObject(), me, "已删除");
		case "SendPrivateMessage": {
			User to = users.get(i(p, "touid"));
			if (to == null) return fail(0, "用户不存在");
			if (to == me) return fail(0, "不能给自己发私信");
			if (s(p, "content").trim().isEmpty()) return fail(0, "内容不能为空");
			Pm m = new Pm();
			m.id = seq++;
			m.from = me.id;
			m.to = to.id;
			m.content = s(p, "content");
			m.time = now();
			pms.add(m);
			return ok(o("id", m.id), me, "发送成功");
		}
		case "GetPrivateThreadList": {
			Map<Integer, JSONObject> rows = new LinkedHashMap<>();
			for (int k = pms.size() - 1; k >= 0; k--) {
				Pm m = pms.get(k);
				if ((m.from != me.id && m.to != me.id) || m.hidden.contains(me.id)) continue;
				int peer = m.from == me.id ? m.to : m.from;
				JSONObject row = rows.get(peer);
				if (row == null) {
					User u = users.get(peer);
					rows.put(peer, row = o("uid", "" + peer, "name", u.name, "logo", logo(u), "content", m.content,
							"time", m.time, "unread", 0, "mid", m.id));
				}
				if (m.to == me.id && !m.read) row.put("unread", 1);
			}
			return ok(page(new ArrayList<>(rows.values()), i(p, "start"), 10), me, "");
		}
		case "GetPrivateMessage": {
			User to = users.get(i(p, "touid"));
			if (to == null) return fail(0, "用户不存在");
			int start = i(p, "start"), num = i(p, "num") > 0 ? i(p, "num") : 10, seen = 0;
			JSONArray list = new JSONArray();
			for (int k = pms.size() - 1; k >= 0; k--) {
				Pm m = pms.get(k);
				boolean mine = m.from == me.id && m.to == to.id;
				if ((!mine && !(m.from == to.id && m.to == me.id)) || m.hidden.contains(me.id)) continue;
				if (!mine) m.read = true;
				if (seen++ >= start && list.length() < num) list.put(o("isme", mine ? 1 : 0, "content", m.content, "ctime", m.time));
			}
			return ok(o("touser", o("uid", to.id, "name", to.name, "logo", logo(to)), "list", list, "total", seen), me, "");
		}
		case "DelPrivateThread":
			for (Pm m : pms) {
				if ((m.from == me.id && m.to == i(p, "touid")) || (m.to == me.id && m.from == i(p, "touid"))) {
					m.hidden.add(me.id);
					if (m.to == me.id) m.read = true;
				}
			}
			return ok(new JSONObject(), me, "已删除");
		default:
			return fail(0, "未知的操作: " + action);
		}
	}

	private JSONObject account(String action, Map<String, String> p) throws Exception {
		String un = s(p, "x_auth_username").trim(), pw = s(p, "x_auth_password"), sid = s(p, "sinauid");
		User u = null;
		for (User x : users.values()) if (x.username.equalsIgnoreCase(un)) u = x;
		switch (action) {
		case "Login":
		case "WeiboBind":
			if (u == null || !u.password.equals(pw)) return fail(0, "用户名或密码错误");
			if (action.equals("WeiboBind")) {
				User other = bySina(sid);
				if (sid.isEmpty() || (other != null && other != u)) return fail(0, "该微博已绑定其他帐号");
				u.sinaUid = sid;
			}
			return login(u, action.equals("Login") ? "登录成功" : "绑定成功");
		case "Register":
		case "WeiboRegist": {
			if (un.isEmpty() || pw.isEmpty()) return fail(0, "请填写用户名和密码");
			if (u != null) return fail(0, "该用户名已被注册");
			if (action.equals("WeiboRegist") && (sid.isEmpty() || bySina(sid) != null)) return fail(0, "该微博已绑定其他帐号");
			u = new User();
			u.id = seq++;
			u.username = un;
			u.password = pw;
			u.name = s(p, "name").trim().isEmpty() ? un : s(p, "name").trim();
			if (action.equals("WeiboRegist")) {
				u.sinaUid = sid;
			}
			users.put(u.id, u);
			return login(u, "注册成功");
		}
		case "WeiboLogin": {
			if (sid.isEmpty()) return fail(0, "微博授权失败");
			User bound = bySina(sid);
			String sinaLogo = IMG + "/sina/" + sid + ".jpg";
			if (bound == null) return ok(o("uid", "", "is_bind", 0, "sina_logo", sinaLogo), null, "");
			JSONObject r = login(bound, "登录成功");
			r.getJSONObject("data").put("is_bind", 1).put("sina_logo", sinaLogo);
			return r;
		}
		default:
			return fail(0, "未知的操作: " + action);
		}
	}

	private JSONObject login(User u, String info) throws Exception {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.id);
		save();
		return ok(o("uid", "" + u.id, "name", u.name, "logo", logo(u), "gender", u.gender, "oauth_token", token,
				"oauth_token_secret", UUID.randomUUID().toString().replace("-", ""),
				"mconfig", o(CONF[0], u.conf[0], CONF[1], u.conf[1], CONF[2], u.conf[2])), u, info);
	}

	private JSONObject publish(Map<String, String> p, User me) throws Exception {
		Note n = notes.get(i(p, "id"));
		long now = now();
		if (n == null || n.uid != me.id) {
			n = new Note();
			n.id = seq++;
			n.uid = me.id;
			n.ctime = now;
			notes.put(n.id, n);
			Event e = new Event();
			e.id = seq++;
			e.uid = me.id;
			e.note = n.id;
			e.time = now;
			events.add(e);
		}
		n.ver++;
		n.mtime = now;
		n.title = s(p, "title");
		// a page address and a review state come only from the web side (other clients), never from the app
		n.url = s(p, "url");
		n.audit = i(p, "audit");
		n.sections = new JSONArray();
		JSONArray in;
		try {
			in = new JSONArray(s(p, "data"));
		} catch (Exception e) {
			in = new JSONArray();
		}
		String firstImage = null;
		for (int k = 0; k < in.length(); k++) {
			JSONObject sec = in.optJSONObject(k);
			if (sec == null) continue;
			String content = sec.optString("content");
			if (sec.optInt("type") != 1) {
				n.sections.put(o("type", 0, "content", content, "ctime", sec.optLong("ctime")));
				continue;
			}
			if (content.isEmpty()) continue;
			if (firstImage == null) firstImage = content;
			double lat = sec.optDouble("lat", 999), lng = sec.optDouble("lng", 999);
			boolean located = lat != 999 && lng != 999 && (lat != 0 || lng != 0);
			String poiid = sec.optString("poiid");
			int poitype = 0;
			JSONArray places = data.getJSONArray("places");
			for (int j = 0; j < places.length(); j++) {
				if (places.getJSONObject(j).getString("id").equals(poiid)) poitype = places.getJSONObject(j).getInt("type");
			}
			JSONObject out = o("type", 1, "content", content, "ctime", sec.optLong("ctime"), "poiid", poiid,
					"poiname", sec.optString("poiname"), "poitype", poitype, "lat", located ? lat : 999,
					"lng", located ? lng : 999, "ratio", ratio(content));
			if (located) out.put("thumb", IMG + "/map/" + lat + "_" + lng + ".jpg");
			n.sections.put(out);
		}
		String cover = s(p, "cover");
		n.cover = cover.startsWith(IMG + "/") ? cover : firstImage != null ? firstImage : IMG + "/cover/" + n.id + ".jpg";
		n.theme = null;
		JSONArray themes = data.getJSONArray("themes");
		for (int k = 0; k < themes.length(); k++) {
			if (themes.getJSONObject(k).getString("id").equals(s(p, "theme"))) n.theme = themes.getJSONObject(k);
		}
		return ok(o("id", n.id, "ctime", n.ctime, "mtime", n.mtime, "audit", n.audit, "cover", n.cover, "ver", n.ver), me, "发布成功");
	}

	/** Bytes of an uploaded image, or null. */
	synchronized byte[] image(String path) {
		try {
			return images.get(Integer.parseInt(path.replaceAll(".*/img/(\\d+)\\.jpg$", "$1")));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// ---- derived state ----

	private JSONObject note(Note n, User me) throws Exception {
		boolean turn = false;
		for (int k = 0; k < n.sections.length(); k++) {
			double r = n.sections.getJSONObject(k).optDouble("ratio", 0);
			if (r > 0 && r < 1) turn = true;
		}
		int count = 0;
		for (Comment c : comments) if (c.note == n.id) count++;
		JSONObject j = o("id", n.id, "title", n.title, "cover", n.cover, "ctime", n.ctime, "mtime", n.mtime, "audit", n.audit,
				"vote", n.voters.size(), "comment", count, "level", level(n), "radio", radio(n), "can_vote", canVote(n, me),
				"ver", n.ver, "type", 0, "can_turn", turn ? 1 : 0, "uid", "" + n.uid, "url", n.url);
		if (n.theme != null) j.put("theme", n.theme);
		return j;
	}

	private JSONObject withAuthor(Note n, User me) throws Exception {
		User a = users.get(n.uid);
		return note(n, me).put("uname", a.name).put("ulogo", logo(a));
	}

	private JSONObject userInfo(User u, User me) throws Exception {
		int count = notesOf(u).size();
		return o("id", u.id, "name", u.name, "gender", Integer.parseInt(u.gender), "logo", logo(u), "fans",
				fans(u.id).size(), "travel_count", count, "ido", idols(u.id).size(), "lv", "" + (1 + count / 3),
				"is_friend", me != null && idols(me.id).contains(u.id) ? 1 : 0);
	}

	private JSONObject comment(Comment c) throws Exception {
		User u = users.get(c.uid);
		JSONObject j = o("id", c.id, "uid", u.id, "time", c.time, "ulogo", logo(u), "uname", u.name,
				"ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(c.time * 1000)),
				"data", new JSONArray().put(c.content));
		User to = users.get(c.touid);
		if (to != null) j.put("touser", o("uid", to.id, "uname", to.name));
		return j;
	}

	private void info(int to, User from, Note n, String content) {
		Info m = new Info();
		m.id = seq++;
		m.to = to;
		m.from = from.id;
		m.note = n.id;
		m.content = content;
		m.title = n.title;
		m.time = now();
		infos.add(m);
	}

	private List<Sys> sys(User u) throws Exception {
		if (u.sys == null) {
			u.sys = new ArrayList<>();
			JSONArray seed = data.getJSONArray("sysmsgs");
			for (int k = 0; k < seed.length(); k++) {
				Sys m = new Sys();
				m.id = seq++;
				m.src = seed.getJSONObject(k);
				m.time = now();
				u.sys.add(m);
			}
		}
		return u.sys;
	}

	private JSONObject unread(User me) throws Exception {
		int sys = 0, info = 0, pm = 0, feed = 0;
		if (me != null) {
			for (Sys m : sys(me)) if (!m.read) sys++;
			for (Info m : infos) if (m.to == me.id && !m.read) info++;
			for (Pm m : pms) if (m.to == me.id && !m.read && !m.hidden.contains(me.id)) pm++;
			for (Event e : events) if (e.id > me.feedSeen && idols(me.id).contains(e.uid)) feed++;
		}
		return o("sys", sys, "info", info, "private", pm, "feed", feed);
	}

	private List<Note> notesOf(User u) {
		List<Note> list = new ArrayList<>();
		for (Note n : notes.values()) if (n.uid == u.id) list.add(0, n);
		return list;
	}

	private LinkedHashSet<Integer> idols(int uid) {
		return idols.computeIfAbsent(uid, k -> new LinkedHashSet<>());
	}

	private List<Integer> fans(int uid) {
		List<Integer> list = new ArrayList<>();
		for (Map.Entry<Integer, LinkedHashSet<Integer>> e : idols.entrySet()) {
			if (e.getValue().contains(uid)) list.add(e.getKey());
		}
		Collections.sort(list);
		return list;
	}

	private User bySina(String sid) {
		for (User u : users.values()) if (!sid.isEmpty() && sid.equals(u.sinaUid)) return u;
		return null;
	}

	private double ratio(String url) {
		try {
			int[] wh = sizes.get(Integer.parseInt(url.replaceAll(".*/img/(\\d+)\\.jpg$", "$1")));
			return wh == null ? 0 : (double) wh[1] / wh[0];
		} catch (NumberFormatException e) {
			// a picture the stand-in draws itself (StandIn.placeholder): 320x240, or 200x200 for .png
			return !url.startsWith(IMG + "/") ? 0 : url.endsWith(".png") ? 1 : 0.75;
		}
	}

	private static int level(Note n) {
		return 1 + n.voters.size() / 3;
	}

	private static double radio(Note n) {
		return (n.voters.size() % 3) / 3.0;
	}

	private static int canVote(Note n, User me) {
		return me != null && n.voters.contains(me.id) ? 0 : 1;
	}

	private static String logo(User u) {
		return IMG + "/logo/" + u.id + ".jpg";
	}

	// ---- helpers ----

	private JSONObject ok(JSONObject data, User me, String info) throws Exception {
		data.put("unread", unread(me));
		return o("status", 1, "info", info, "data", data);
	}

	private static JSONObject fail(int status, String info) {
		try {
			return o("status", status, "info", info);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject needLogin() {
		return fail(10002, "请先登录");
	}

	private static JSONObject page(List<JSONObject> rows, int start, int size) throws Exception {
		JSONArray list = new JSONArray();
		for (int k = Math.max(start, 0); k < rows.size() && list.length() < size; k++) list.put(rows.get(k));
		return o("list", list, "total", rows.size());
	}

	private static JSONObject o(Object... kv) throws Exception {
		JSONObject j = new JSONObject();
		for (int k = 0; k + 1 < kv.length; k += 2) j.put((String) kv[k], kv[k + 1]);
		return j;
	}

	private static String s(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	private static int i(Map<String, String> p, String k) {
		try {
			return (int) Long.parseLong(s(p, k).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double d(Map<String, String> p, String k, double def) {
		try {
			return Double.parseDouble(s(p, k).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
