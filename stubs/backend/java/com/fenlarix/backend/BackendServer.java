package com.fenlarix.backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlarix.platform.constants.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The app's back end, stood in: answers by path whatever the host (the app reaches it through
 * http.proxyHost/http.proxyPort, see {@link #setProxy()}). Posted form fields in, the JSON
 * envelope {resultCode, resultMessage, resultObject, totalCount} out, every answer computed
 * from a fresh H2 database (stubs/backend/schema.sql + seed.sql).
 */
public class BackendServer {

	// the app's codes (compile-time constants: nothing of the app is loaded at run time)
	static final String SUCCESS = Constants.CodeFactroy.CODE_SUCCESS;
	static final String FAILURE = Constants.CodeFactroy.CODE_FAILURE;

	private final String dir;
	private HttpServer http;
	private BackendDb db;
	private boolean proxySet;
	// the user who last opened the band page (thirdLogin/update.jsp); the band provider's redirect binds to them
	private String bandUser;

	/** Uses stubs/backend under the working directory (the project root). */
	public BackendServer() {
		this("stubs/backend");
	}

	public BackendServer(String dir) {
		this.dir = dir;
	}

	/** Starts on the port (0 = a free one) with a fresh database; answers the port. */
	public int start(int port) throws Exception {
		db = new BackendDb(dir);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
		return getPort();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Sends every http:// request of this JVM (localhost-named hosts too) through this server. */
	public void setProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
		System.setProperty("http.nonProxyHosts", "");
		proxySet = true;
	}

	/** Stops the server, drops its database and clears the proxy setting it made. */
	public void stop() {
		if (proxySet) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			System.clearProperty("http.nonProxyHosts");
			proxySet = false;
		}
		http.stop(0);
		db.close();
	}

	/** What is stored, for tests: rows of any SELECT as lowerCamelCase JSON. */
	public JSONArray query(String sql, Object... args) throws Exception {
		return db.rows(sql, Arrays.asList(args));
	}

	/** Standalone: java ... com.fenlarix.backend.BackendServer [port, default 8080]. */
	public static void main(String[] args) throws Exception {
		BackendServer server = new BackendServer();
		int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("back-end stand-in on 127.0.0.1:" + port + " (use it as the HTTP proxy)");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			// Repeated slashes collapse and a leading /appbackend/ is dropped, so
			// /appbackend//common/index.jsp routes as /common/index.jsp.
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/appbackend/", "/");
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> p = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			// Query fields go in first and parseForm keeps the first value of a key, so in form
			// posts the query wins. Multipart fields are put unconditionally and override it.
			parseForm(ex.getRequestURI().getRawQuery(), p);
			String form = ex.getRequestHeaders().getFirst("Content-Type");
			if (form != null && form.startsWith("multipart/")) {
				parseMultipart(body, form.substring(form.indexOf("boundary=") + 9), p, files);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), p);
			}
			Object answer = route(path, p, files);
			// The answer's type picks the response: a URI gives a 302, null gives a 404, bytes are
			// typed by the path's extension, a String is sent as HTML, and anything else as JSON.
			if (answer instanceof URI) {
				ex.getResponseHeaders().set("Location", answer.toString());
				send(ex, 302, "text/plain", new byte[0]);
			} else if (answer == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (answer instanceof byte[]) {
				String type = URLConnection.guessContentTypeFromName(path);
				send(ex, 200, type == null ? "application/octet-stream" : type, (byte[]) answer);
			} else if (answer instanceof String) {
				send(ex, 200, "text/html;charset=UTF-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 200, "application/json;charset=UTF-8",
					JSON.toJSONString(fail("操作失败：" + e.getMessage())).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Object route(String path, Map<String, String> p, Map<String, byte[]> files) throws Exception {
		switch (path) {
		case "/common/index.jsp": return index(p);
		case "/common/detail.jsp": return detail(p);
		case "/common/delete.jsp": return delete(p);
		case "/submit/insert.jsp": return insert(p);
		case "/submit/card_update.jsp": return cardUpdate(p);
		case "/login/login.jsp": return login(p);
		case "/login/get_code.jsp": return getCode(p);
		case "/webadmin/action.jsp": return register(p);
		case "/setting/update.jsp": return setting(p);
		case "/jk_company_user/user_authorize.jsp": return authorizeList(p);
		case "/jk_company_user/user_doctor.jsp": return doctorList(p);
		case "/jk_company_user/action.jsp": return companyAction(p);
		case "/jk_care_relation/care.jsp": return careList(p);
		case "/jk_care_relation/uncare.jsp": return uncareList(p);
		case "/jk_care_relation/action.jsp": return careAction(p);
		case "/jk_message/user_message_list.jsp": return messageUsers(p);
		case "/jk_message/message_count.jsp": return messageCount(p);
		case "/jk_message/message_update.jsp": return messageUpdate(p);
		case "/family/insert.jsp": return familyInsert(p);
		case "/family/friend.jsp": return friends(p);
		case "/analysis/index.jsp": return analysis(p);
		case "/healthy_info/index.jsp": return healthyInfo(p);
		case "/thirdLogin/bong_update.jsp": return bongUpdate(p);
		// Remembered for bandToken, which binds the provider's uid to this user.
		case "/thirdLogin/update.jsp": bandUser = p.get("user_id"); return ok("操作成功", null, 0);
		case "/thirdLogin/get_bong_data.jsp": return ok("操作成功", null, 0);
		case "/knowledge/index.jsp": return knowledge();
		case "/upload/upload.jsp": return upload(p, files.get("file"));
		case "/telematics/v3/weather": return weather(p.get("location"));
		case "/mobile/soft.jsp": return list(db.rows("SELECT * FROM bbs_mobile_soft WHERE sid = ? ORDER BY id DESC", args(p.get("sid"))));
		// the band provider's authorize address: back to redirect_uri with a code
		case "/authorize": return URI.create(p.get("redirect_uri") + "?code=" + System.nanoTime());
		case "/bong_token.jsp":
		case "/gudong_token.jsp": return bandToken(path.substring(1, path.indexOf('_')), p.get("code"));
		case "/sendsmk3.jsp": return page("<input id='c' placeholder='市民卡卡号'/><button onclick=\"window.client.getUserInfo(document.getElementById('c').value)\">确定</button>");
		}
		// Uploaded files are served back by exact stored path; an unknown path gives null and so a
		// 404.
		if (path.startsWith("/upload/files/")) return db.bytes("SELECT data FROM upload_file WHERE path = ?", path);
		return null;
	}

	// ---- generic table access -------------------------------------------------------------

	private Object index(Map<String, String> p) throws Exception {
		String t = table(p);
		Set<String> cols = db.columns(t);
		if (cols == null) return fail("未知的表：" + t);
		List<Object> a = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("SELECT * FROM " + t + " WHERE 1=1");
		sql.append(condition(p));
		if (p.get("user_id") != null && cols.contains("user_id")) {
			sql.append(" AND user_id = ?");
			a.add(p.get("user_id"));
		}
		// Without order_by the newest id comes first. A given order_by goes through the same
		// dialect rewrite as the condition.
		return page(p, sql.toString(), p.get("order_by") == null ? "id DESC" : BackendDb.dialect(p.get("order_by")), a);
	}

	private Object detail(Map<String, String> p) throws Exception {
		String t = table(p);
		if (db.columns(t) == null) return fail("未知的表：" + t);
		return list(db.rows("SELECT * FROM " + t + " WHERE id = ?", args(p.get("id"))));
	}

	private Object delete(Map<String, String> p) throws Exception {
		String t = table(p);
		if (db.columns(t) == null) return fail("未知的表：" + t);
		if (db.update("DELETE FROM " + t + " WHERE id = ?", args(p.get("id"))) == 0) return fail("删除失败，记录不存在");
		return ok("删除成功", null, 0);
	}

	/** obj.* columns: UPDATE when obj.id is given, else INSERT (schema defaults fill the rest). */
	private Object insert(Map<String, String> p) throws Exception {
		String t = table(p);
		Set<String> cols = db.columns(t);
		if (cols == null) return fail("未知的表：" + t);
		List<String> names = new ArrayList<String>();
		List<Object> a = new ArrayList<Object>();
		String id = null;
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (!e.getKey().startsWith("obj.")) continue;
			String c = e.getKey().substring(4).toLowerCase();
			if (!cols.contains(c)) return fail("未知的字段：" + c);
			if (c.equals("id")) {
				id = e.getValue();
			} else {
				names.add(c);
				a.add(e.getValue());
			}
		}
		// A positive obj.id updates that row; 0 or an absent id inserts. For example, obj.id=1
		// with obj.soft_version=2 runs UPDATE bbs_mobile_soft SET soft_version = ?, … WHERE id =
		// ?.
		if (id != null && Integer.parseInt(id) > 0) {
			if (names.isEmpty()) return ok("保存成功", Integer.valueOf(id), 0);
			a.add(id);
			if (db.update("UPDATE " + t + " SET " + String.join(" = ?, ", names) + " = ? WHERE id = ?", a) == 0) {
				return fail("保存失败，记录不存在");
			}
			return ok("保存成功", Integer.valueOf(id), 0);
		}
		// For an insert, null fields (sent empty or as "null") are dropped so schema defaults
		// apply; the update path above binds them as NULL.
		for (int i = names.size() - 1; i >= 0; i--) {
			if (a.get(i) == null) {
				names.remove(i);
				a.remove(i);
			}
		}
		String sql = names.isEmpty() ? "INSERT INTO " + t + " DEFAULT VALUES"
				: "INSERT INTO " + t + " (" + String.join(", ", names) + ") VALUES (" + "?, ".repeat(names.size() - 1) + "?)";
		return ok("保存成功", db.insert(sql, a), 0);
	}

	// ---- users ------------------------------------------------------------------------------

	private Object login(Map<String, String> p) throws Exception {
		String name = p.get("user_name");
		if (name == null) return fail("请输入用户名");
		for (Object o : db.rows("SELECT id, password AS pw FROM common_user WHERE usern = ? OR tel = ? OR card_id = ?", args(name, name, name))) {
			JSONObject u = (JSONObject) o;
			if (u.getString("pw") != null && u.getString("pw").equals(p.get("password"))) return ok("登录成功", user(u.getIntValue("id")), 1);
		}
		return fail("用户名或密码错误");
	}

	private Object getCode(Map<String, String> p) throws Exception {
		if (p.get("tel") == null) return fail("请输入手机号");
		db.insert("INSERT INTO sms_code (tel, code) VALUES (?, ?)", args(p.get("tel"), p.get("code")));
		return ok("验证码已发送", null, 0);
	}

	private Object register(Map<String, String> p) throws Exception {
		if (!"register".equals(p.get("flag"))) return fail("不支持的操作");
		String tel = p.get("tel");
		if (tel == null) return fail("请输入手机号");
		if (p.get("pwd") == null) return fail("请输入密码");
		if (db.scalar("SELECT COUNT(*) FROM common_user WHERE usern = ? OR tel = ?", tel, tel) > 0) return fail("该手机号已注册");
		if (p.get("card_id") != null && db.scalar("SELECT COUNT(*) FROM common_user WHERE card_id = ?", p.get("card_id")) > 0) {
			return fail("该市民卡已注册");
		}
		int id = db.insert("INSERT INTO common_user (usern, tel, password, name, card_id) VALUES (?, ?, ?, ?, ?)",
				args(tel, tel, p.get("pwd"), p.get("name"), p.get("card_id")));
		return ok("注册成功", id, 0);
	}

	/** Settings live in common_user; warningId and locusId answer as the user's id. */
	private Object setting(Map<String, String> p) throws Exception {
		String userId = p.get("obj.user_id");
		Set<String> cols = db.columns("common_user");
		List<String> names = new ArrayList<String>();
		List<Object> a = new ArrayList<Object>();
		for (Map.Entry<String, String> e : p.entrySet()) {
			String c = e.getKey().startsWith("obj.") ? e.getKey().substring(4) : e.getKey();
			// Accepts any known common_user column sent as obj.*, plus bare locus_dataup and
			// up_time. id and user_id are never set here, and obj.user_id picks the row.
			if (cols.contains(c) && !c.equals("id") && !c.equals("user_id") && (e.getKey().startsWith("obj.") || c.equals("locus_dataup") || c.equals("up_time"))) {
				names.add(c);
				a.add(e.getValue());
			}
		}
		a.add(userId);
		if (names.isEmpty() || db.update("UPDATE common_user SET " + String.join(" = ?, ", names) + " = ? WHERE id = ?", a) == 0) {
			return fail("同步失败");
		}
		return ok("同步成功", user(Integer.parseInt(userId)), 1);
	}

	private Object cardUpdate(Map<String, String> p) throws Exception {
		String card = p.get("obj.card_id");
		if (card == null) return fail("请输入市民卡卡号");
		if (db.scalar("SELECT COUNT(*) FROM common_user WHERE card_id = ? AND id <> ?", card, p.get("obj.id")) > 0) return fail("该市民卡已被其他用户绑定");
		if (db.update("UPDATE common_user SET card_id = ? WHERE id = ?", args(card, p.get("obj.id"))) == 0) return fail("用户不存在");
		return ok("绑定成功", null, 0);
	}

	private JSONArray user(int id) throws Exception {
		// warning_id and locus_id are the user's own id, and warning_dataup repeats is_dataup.
		return db.rows("SELECT u.*, u.is_dataup AS warning_dataup, u.id AS warning_id, u.id AS locus_id FROM common_user u WHERE u.id = ?", args(id));
	}

	// ---- organisations, doctors, follows ----------------------------------------------------

	private Object authorizeList(Map<String, String> p) throws Exception {
		String me = p.get("user_id");
		return page(p, "SELECT jc.id, jc.id AS company_id, jc.name, jc.link_man, jc.link_phone, jc.address, CAST(? AS INT) AS user_id,"
				+ " jcu.jk_state, jcu.locus_state, jcu.case_state FROM jk_company jc"
				+ " LEFT JOIN jk_company_user jcu ON jcu.company_id = jc.id AND jcu.user_id = ?"
				+ " WHERE jc.state = 1" + condition(p), "jc.id DESC", args(me, me));
	}

	private Object doctorList(Map<String, String> p) throws Exception {
		return page(p, "SELECT u.*, jc.type, jcu.jk_state, jcu.locus_state, jcu.case_state FROM common_user u"
				+ " JOIN jk_company jc ON jc.id = u.company_id"
				+ " LEFT JOIN jk_company_user jcu ON jcu.company_id = u.company_id AND jcu.user_id = ?"
				+ " WHERE u.state = 1" + condition(p), "u.id DESC", args(p.get("user_id")));
	}

	/** The user's grant to an organisation (or a doctor's); organisations accept an application (103001) at once. */
	private Object companyAction(Map<String, String> p) throws Exception {
		if (p.get("company_id") == null) return fail("机构不存在");
		db.update("MERGE INTO jk_company_user (user_id, company_id, jk_state, locus_state, case_state) KEY (user_id, company_id) VALUES (?, ?, ?, ?, ?)",
				args(p.get("user_id"), p.get("company_id"), granted(p.get("jk_state")), granted(p.get("locus_state")), granted(p.get("case_state"))));
		return ok("操作成功", null, 0);
	}

	private static String granted(String state) {
		// 103001 is stored as 103002; any other state is stored as sent.
		return "103001".equals(state) ? "103002" : state;
	}

	private Object careList(Map<String, String> p) throws Exception {
		return page(p, "SELECT cu.id, r.care_user_id, cu.id AS cared_user_id, cu.name, cu.tel, cu.head_img, r.status, cu.jk_no, cu.sex,"
				+ " cu.live_address AS address FROM jk_care_relation r JOIN common_user cu ON cu.id = r.cared_user_id"
				+ " WHERE r.care_user_id = ?" + condition(p), "r.id DESC", args(p.get("user_id")));
	}

	private Object uncareList(Map<String, String> p) throws Exception {
		String me = p.get("user_id");
		return page(p, "SELECT cu.id, CAST(? AS INT) AS care_user_id, cu.id AS cared_user_id, cu.name, cu.tel, cu.head_img, r.status, cu.jk_no, cu.sex,"
				+ " cu.live_address AS address FROM common_user cu LEFT JOIN jk_care_relation r ON r.cared_user_id = cu.id AND r.care_user_id = ?"
				+ " WHERE cu.id <> ?" + condition(p), "cu.id DESC", args(me, me, me));
	}

	/** Stores my side as sent and the other side mirrored (104001 becomes 104004 there). */
	private Object careAction(Map<String, String> p) throws Exception {
		String me = p.get("care_user_id") == null ? p.get("user_id") : p.get("care_user_id");
		String other = p.get("cared_user_id");
		String status = p.get("status");
		if (status == null || other == null) return fail("操作失败");
		String sql = "MERGE INTO jk_care_relation (care_user_id, cared_user_id, status) KEY (care_user_id, cared_user_id) VALUES (?, ?, ?)";
		db.update(sql, args(me, other, status));
		// The other side's row mirrors mine, with 104001 turned into 104004 and any other status
		// copied.
		db.update(sql, args(other, me, "104001".equals(status) ? "104004" : status));
		return ok("操作成功", null, 0);
	}

	// ---- messages (wcm_cms_member_message: add_user = sender's usern, member_id = receiver) ---

	private Object messageUsers(Map<String, String> p) throws Exception {
		JSONArray rows = db.rows("SELECT s.id, s.name, s.head_img, SUM(CASE WHEN m.read_flag = 0 THEN 1 ELSE 0 END) AS message_count,"
				+ " MAX(m.add_date) AS add_date FROM wcm_cms_member_message m JOIN common_user s ON s.usern = m.add_user"
				+ " WHERE m.member_id = ? GROUP BY s.id, s.name, s.head_img ORDER BY MAX(m.add_date) DESC", args(p.get("user_id")));
		return ok("操作成功", rows, rows.size());
	}

	private Object messageCount(Map<String, String> p) throws Exception {
		return ok("操作成功", db.scalar("SELECT COUNT(*) FROM wcm_cms_member_message WHERE member_id = ? AND read_flag = 0", p.get("user_id")), 0);
	}

	private Object messageUpdate(Map<String, String> p) throws Exception {
		db.update("UPDATE wcm_cms_member_message SET read_flag = 1 WHERE member_id = ? AND add_user IN (SELECT usern FROM common_user WHERE id = ?)",
				args(p.get("user_id"), p.get("to_member_id")));
		return ok("操作成功", null, 0);
	}

	// ---- family and friends ------------------------------------------------------------------

	private Object familyInsert(Map<String, String> p) throws Exception {
		String owner = p.get("addUserId");
		String tel = p.get("tel");
		if (tel == null) return fail("请输入手机号");
		JSONObject member = db.first("SELECT id FROM common_user WHERE tel = ? OR usern = ?", args(tel, tel));
		if (member == null) return fail("该手机号未注册");
		if (member.getString("id").equals(owner)) return fail("不能添加自己为家人");
		if (db.scalar("SELECT COUNT(*) FROM jk_family WHERE user_id = ? AND relation_user_id = ?", owner, member.get("id")) > 0) return fail("该家人已添加");
		int id = db.insert("INSERT INTO jk_family (user_id, relation_user_id, name, tel, add_user) VALUES (?, ?, ?, ?, ?)",
				args(owner, member.get("id"), p.get("name"), tel, p.get("add_user")));
		return ok("申请成功", id, 0);
	}

	/** Me, my family members and the users I follow, with their latest band row. */
	private Object friends(Map<String, String> p) throws Exception {
		String me = p.get("user_id");
		return page(p, "SELECT u.id, u.name, u.head_img, COALESCE(b.calories, 0) AS calories, COALESCE(b.sleep_num, 0) AS sleep_num FROM common_user u"
				+ " LEFT JOIN vi_jk_band b ON b.user_id = u.id AND b.cat_date = (SELECT MAX(x.cat_date) FROM vi_jk_band x WHERE x.user_id = u.id)"
				+ " WHERE u.id = ? OR u.id IN (SELECT relation_user_id FROM jk_family WHERE user_id = ?)"
				+ " OR u.id IN (SELECT cared_user_id FROM jk_care_relation WHERE care_user_id = ? AND status = '104002')",
				"calories DESC, sleep_num DESC", args(me, me, me));
	}

	// ---- health figures ------------------------------------------------------------------------

	/** Four rows over the last 30 days: all, 05-12h, 12-18h, 18-05h; statistics as text. */
	private Object analysis(Map<String, String> p) throws Exception {
		String type = p.get("type_id");
		// type_id 1, 2 and 3 pick jk_bp, jk_glu and jk_ear. For the last two, the column and label
		// come from the table name (jk_glu gives glu and Glu).
		String t = "1".equals(type) ? "jk_bp" : "2".equals(type) ? "jk_glu" : "3".equals(type) ? "jk_ear" : null;
		if (t == null) return fail("未知的类型");
		String[][] cols = "jk_bp".equals(t) ? new String[][] { { "pcp", "Pcp" }, { "pdp", "Pdp" }, { "heart_rate", "Rate" } }
				: new String[][] { { t.substring(3), t.substring(3, 4).toUpperCase() + t.substring(4) } };
		String[] periods = { "1=1", "HOUR(cat_date) >= 5 AND HOUR(cat_date) < 12", "HOUR(cat_date) >= 12 AND HOUR(cat_date) < 18",
				"(HOUR(cat_date) >= 18 OR HOUR(cat_date) < 5)" };
		JSONArray list = new JSONArray();
		for (int i = 0; i < periods.length; i++) {
			StringBuilder sql = new StringBuilder("SELECT COUNT(*) AS total_count");
			for (String[] c : cols) {
				sql.append(", MAX(").append(c[0]).append(") AS max").append(c[1]).append(", MIN(").append(c[0]).append(") AS min").append(c[1])
						.append(", AVG(CAST(").append(c[0]).append(" AS DOUBLE)) AS avg").append(c[1]);
			}
			sql.append(" FROM ").append(t).append(" WHERE user_id = ? AND cat_date >= DATEADD('DAY', -30, LOCALTIMESTAMP) AND ").append(periods[i]);
			JSONObject raw = db.first(sql.toString(), args(p.get("user_id")));
			JSONObject row = new JSONObject(true);
			row.put("id", i + 1);
			row.put("totalCount", raw.getIntValue("totalCount"));
			for (String[] c : cols) {
				for (String k : new String[] { "max", "min", "avg" }) {
					Object v = raw.get(k + c[1].toLowerCase());
					// Blood-pressure figures are rounded to whole numbers and the others given one
					// decimal. A period with no rows gives "" for all three.
					row.put(k + c[1], v == null ? "" : "jk_bp".equals(t) ? String.valueOf(Math.round(((Number) v).doubleValue()))
							: String.format("%.1f", ((Number) v).doubleValue()));
				}
			}
			list.add(row);
		}
		return ok("操作成功", list, list.size());
	}

	/** The latest figures of a user: {pcp, pdp, rate, glu, calories, spo, pi, sleep}, 0 when missing. */
	private Object healthyInfo(Map<String, String> p) throws Exception {
		List<Object> me = args(p.get("user_id"));
		String last = " WHERE user_id = ? ORDER BY cat_date DESC FETCH FIRST 1 ROWS ONLY";
		JSONObject bp = db.first("SELECT pcp, pdp, heart_rate FROM jk_bp" + last, me);
		JSONObject glu = db.first("SELECT glu FROM jk_glu" + last, me);
		JSONObject oxi = db.first("SELECT spo, pi FROM jk_oximeter" + last, me);
		JSONObject band = db.first("SELECT calories, sleep_num FROM vi_jk_band" + last, me);
		JSONObject info = new JSONObject(true);
		info.put("pcp", bp == null ? 0 : bp.getIntValue("pcp"));
		info.put("pdp", bp == null ? 0 : bp.getIntValue("pdp"));
		info.put("rate", bp == null ? 0 : bp.getIntValue("heartRate"));
		info.put("glu", glu == null ? 0 : glu.getDoubleValue("glu"));
		info.put("calories", band == null ? 0 : band.getDoubleValue("calories"));
		info.put("spo", oxi == null ? 0 : oxi.getIntValue("spo"));
		info.put("pi", oxi == null ? 0 : oxi.getDoubleValue("pi"));
		info.put("sleep", band == null ? 0 : band.getDoubleValue("sleepNum"));
		return ok("操作成功", info, 1);
	}

	private Object bongUpdate(Map<String, String> p) throws Exception {
		db.insert("INSERT INTO bong_token (user_id, uid, access_token, refresh_token, expires_in, refresh_token_expiration) VALUES (?, ?, ?, ?, ?, ?)",
				args(p.get("user_id"), p.get("uid"), p.get("access_token"), p.get("refresh_token"), p.get("expires_in"), p.get("refresh_token_expiration")));
		db.update("UPDATE common_user SET bong_uid = ? WHERE id = ?", args(p.get("uid"), p.get("user_id")));
		return ok("操作成功", null, 0);
	}

	/** The band provider's redirect: binds the band's uid to the user who opened the band page and hands it to the page's client. */
	private Object bandToken(String band, String code) throws Exception {
		String uid = band + "-" + code;
		if (bandUser != null) {
			db.update("UPDATE common_user SET " + band + "_uid = ? WHERE id = ?", args(uid, bandUser));
		}
		return page("<script>window.client.getUserInfo('" + uid + "');</script>");
	}

	// ---- files and weather -----------------------------------------------------------------

	/** Stores the multipart field "file"; it is served back at the path answered (large and medium alike). */
	private Object upload(Map<String, String> p, byte[] data) throws Exception {
		JSONObject o = new JSONObject(true);
		if (data == null) {
			o.put("rs", "error");
			return o;
		}
		String name = p.get("file.filename") == null ? "" : p.get("file.filename");
		// Files are numbered by the next upload_file id plus the lowercased extension, so the
		// first upload into an empty table, named face.JPG, is stored at /upload/files/1.jpg.
		String path = "/upload/files/" + db.scalar("SELECT COALESCE(MAX(id), 0) + 1 FROM upload_file")
				+ (name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.')).toLowerCase());
		db.insert("INSERT INTO upload_file (path, file_name, data) VALUES (?, ?, ?)", args(path, name, data));
		o.put("rs", "ok");
		o.put("domainNewLName", path);
		o.put("domainNewMName", path);
		return o;
	}

	/** Today's weather of the stored city whose name starts the location ("烟台" for "烟台市"). */
	private Object weather(String location) throws Exception {
		JSONObject w = location == null ? null
				: db.first("SELECT * FROM weather WHERE ? LIKE city_name || '%' ORDER BY id FETCH FIRST 1 ROWS ONLY", args(location));
		JSONObject o = new JSONObject(true);
		if (w == null) {
			o.put("error", -3);
			o.put("status", "No result available");
			return o;
		}
		JSONObject today = new JSONObject(true);
		today.put("weather", w.getString("tempWeather1"));
		today.put("temperature", w.getString("temperatureMax1") + " ~ " + w.getString("temperatureMin1") + "℃");
		JSONObject result = new JSONObject(true);
		result.put("currentCity", w.getString("cityName"));
		result.put("weather_data", new JSONArray(Arrays.asList((Object) today)));
		o.put("error", 0);
		o.put("status", "success");
		o.put("results", new JSONArray(Arrays.asList((Object) result)));
		return o;
	}

	// ---- web pages -------------------------------------------------------------------------

	/** 健康知识: the article titles of jk_knowledge, newest first. */
	private Object knowledge() throws Exception {
		StringBuilder list = new StringBuilder("<ul>");
		for (Object o : db.rows("SELECT title FROM jk_knowledge ORDER BY id DESC", args())) {
			list.append("<li>").append(((JSONObject) o).getString("title")).append("</li>");
		}
		return page(list.append("</ul>").toString());
	}

	private static String page(String body) {
		return "<html><head><meta charset='UTF-8'/></head><body>" + body + "</body></html>";
	}

	// ---- helpers ----------------------------------------------------------------------------

	/** The form's table_name in lower case; null when absent. */
	private static String table(Map<String, String> p) {
		return p.get("table_name") == null ? null : p.get("table_name").toLowerCase();
	}

	/** The app's condition (SQL Server dialect), ANDed; none when absent. */
	private static String condition(Map<String, String> p) {
		return p.get("condition") == null ? "" : " AND (" + BackendDb.dialect(p.get("condition")) + ")";
	}

	/** totalCount before paging; is_page=1 pages by start_page (1-based) and page_size. */
	private Object page(Map<String, String> p, String sql, String order, List<Object> a) throws Exception {
		int total = db.scalar("SELECT COUNT(*) FROM (" + sql + ") q", a.toArray());
		String s = sql + " ORDER BY " + order;
		if ("1".equals(p.get("is_page"))) {
			int size = p.get("page_size") == null ? 20 : Integer.parseInt(p.get("page_size"));
			int start = p.get("start_page") == null ? 1 : Integer.parseInt(p.get("start_page"));
			// start_page is 1-based: start 3 with size 10 gives OFFSET 20 ROWS FETCH NEXT 10 ROWS
			// ONLY. The total counted above ignores paging.
			s += " OFFSET " + Math.max(0, (start - 1) * size) + " ROWS FETCH NEXT " + size + " ROWS ONLY";
		}
		return ok("操作成功", db.rows(s, a), total);
	}

	private static JSONObject list(JSONArray rows) {
		return ok("操作成功", rows, rows.size());
	}

	static JSONObject ok(String message, Object obj, int total) {
		return envelope(SUCCESS, message, obj, total);
	}

	static JSONObject fail(String message) {
		return envelope(FAILURE, message, null, 0);
	}

	private static JSONObject envelope(String code, String message, Object obj, int total) {
		JSONObject o = new JSONObject(true);
		o.put("resultCode", code);
		o.put("resultMessage", message);
		o.put("resultObject", obj);
		o.put("totalCount", total);
		return o;
	}

	private static List<Object> args(Object... values) {
		return new ArrayList<Object>(Arrays.asList(values));
	}

	/** Form fields; "" and "null" count as absent (null); a repeated field keeps its first value, as a servlet's getParameter does. */
	private static void parseForm(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
			String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
			if (!p.containsKey(k)) {
				p.put(k, v.isEmpty() || v.equals("null") ? null : v);
			}
		}
	}

	/** multipart/form-data: text parts into p, file parts into files (by field name). */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, sep, 0);
		while (pos >= 0) {
			// The +2 skips the CRLF that ends the boundary line.
			int start = pos + sep.length + 2;
			int next = indexOf(body, sep, start);
			if (next < 0) break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			// The -2 drops the CRLF that comes before the next boundary.
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name");
			if (attr(head, "filename") != null) {
				files.put(name, data);
				p.put(name + ".filename", attr(head, "filename"));
			} else {
				String v = new String(data, StandardCharsets.UTF_8);
				p.put(name, v.isEmpty() || v.equals("null") ? null : v);
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) i = head.indexOf(";" + key + "=\"");
		if (i < 0) return null;
		// Skips the leading space or semicolon, the key, '=' and the opening quote: in `
		// name="file"`, s lands on the f.
		int s = i + key.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// A length of -1 tells HttpServer there is no body, as for the empty 302.
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
