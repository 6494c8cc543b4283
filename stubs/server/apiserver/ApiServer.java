/*
 * Stand-in for the app's JSON API server (api.php), which cannot be had here.
 * A small server on the JDK's com.sun.net.httpserver: it answers the calls that the app makes
 * (routed by _C/_A) with the envelope {"status","code","msg","data"}, working on a fresh copy of
 * seed.json, and serves the images that the data names under /img/NAME.
 * Run: java apiserver.ApiServer [port]
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

	static final String USER = "id,name,username,head_path,type", STUDENT = "name,sex,birthday,email,phone,school1,school2,head_path",
			COMPANY = "name,category,build_time,person,email,phone,place,head_path", NOTICE = "id,title,content,create_time",
			JOB = "id,title,com_name,com_logo,create_time,content,category,category_id,views",
			RESUME = "id,title,name,sex,birthday,email,phone,graduation_time,intension,evaluation,school1,school2,is_default,head_path";
	static final Map<Integer, String> STATUS_TEXT = new HashMap<>(), ACTION = new HashMap<>(), TIP = new HashMap<>();
	static final Map<Integer, List<Integer>> NEXT = new HashMap<>();

	static {
		status(0, "已投递", null, null, 1, -1, -3);
		status(1, "邀请面试", "邀请面试", "企业邀请您参加面试", 3, -1);
		status(3, "已录取", "录取", "恭喜，企业已录取您", 5);
		status(-1, "未通过", "拒绝", "很遗憾，企业未通过您的申请");
		status(-3, "已退回", "退回", "企业退回了您的简历");
		status(5, "已确认录取", "确认录取", "您已确认录取");
	}

	static void status(int s, String text, String action, String tip, Integer... next) {
		STATUS_TEXT.put(s, text);
		ACTION.put(s, action);
		TIP.put(s, tip);
		NEXT.put(s, Arrays.asList(next));
	}

	/** The live data (a fresh copy of seed.json). */
	public JSONObject data;
	private HttpServer server;
	private ExecutorService pool;
	private final Map<String, Integer> sessions = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int code;

	static class Refuse extends RuntimeException {
		Refuse(String msg) {
			super(msg);
		}
	}

	public static ApiServer start() {
		return start(0);
	}

	static ApiServer start(int port) {
		try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
			ApiServer s = new ApiServer();
			s.data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
			s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			s.server.createContext("/", s::handle);
			s.pool = Executors.newCachedThreadPool();
			s.server.setExecutor(s.pool);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
		byte[] body = null;
		if (path.equals("/api.php")) {
			Map<String, String> p = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
			body = JSON.toJSONString(call(p), SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
		} else if (path.matches("/img/[\\w-]+\\.png")) {
			try (InputStream in = ApiServer.class.getResourceAsStream(path.substring(5))) {
				if (in != null) {
					body = readAll(in);
					type = "image/png";
				}
			}
		}
		int status = body == null ? 404 : 200;
		if (body == null) {
			body = "not found".getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private synchronized JSONObject call(Map<String, String> p) {
		JSONObject env = new JSONObject(true);
		code = 0;
		Object d;
		String msg = "";
		try {
			d = route(p.get("_C") + "/" + p.get("_A"), p);
		} catch (Refuse e) {
			d = null;
			msg = e.getMessage();
		} catch (RuntimeException e) {
			d = null;
			msg = "参数错误";
		}
		env.put("status", d != null);
		env.put("code", code);
		env.put("msg", msg);
		env.put("data", d);
		return env;
	}

	private Object route(String r, Map<String, String> p) {
		JSONObject u, x;
		List<JSONObject> a = new ArrayList<>();
		switch (r) {
		case "Person/getConfig":
			JSONObject c = data.getJSONObject("config"), o = new JSONObject(true);
			String key = p.get("key");
			for (String k : (empty(key) ? String.join(",", c.keySet()) : key).split(","))
				if (c.containsKey(k.trim()))
					o.put(k.trim(), c.get(k.trim()));
			return o;
		case "Recruitment/getZmzxCategory":
			return data.getJSONObject("config").get("ZX_CATEGORY");
		case "Recruitment/lists":
			return jobs(p);
		case "Recruitment/getRecruitmentByIds":
			for (String id : need(p, "ids").split(","))
				if ((x = find("jobs", Integer.parseInt(id.trim()))) != null)
					a.add(pick(x, JOB));
			if (a.isEmpty())
				throw new Refuse("招聘信息不存在");
			return a;
		case "Person/login":
			String name = need(p, "u"), pw = need(p, "p"), types = p.get("check_type");
			for (JSONObject y : list("users"))
				if (y.getString("username").equals(name) && y.getString("password").equals(pw)
						&& (empty(types) || Arrays.asList(types.split(",")).contains(y.getString("type"))))
					return login(y);
			throw new Refuse("用户名或密码错误");
		case "User/verifyPhoneRegister":
			String sms = String.format("%06d", random.nextInt(1000000));
			codes.put(need(p, "phoneNum"), sms);
			return sms;
		case "Person/register":
			return register(p);
		case "Person/student":
			return pick(me(p, 2), STUDENT);
		case "Person/company":
			return pick(me(p, 1), COMPANY);
		case "Staff/staffs":
			u = me(p, 0);
			if (!"collect".equals(p.get("action")))
				throw new Refuse("参数错误");
			JSONArray ids = u.getJSONArray("collect");
			for (int i = 0; ids != null && i < ids.size(); i++)
				if ((x = find("jobs", ids.getIntValue(i))) != null)
					a.add(pick(x, JOB));
			return page(a, p);
		case "Resume/getResumeRecord":
			u = me(p, 2);
			for (JSONObject rec : newest(list("records")))
				if (rec.getIntValue("uid") == u.getIntValue("id"))
					a.add(record(rec, "id,topic_id,create_time,status,status_text", "r_title", "c_title"));
			return a;
		case "Resume/getReceiveRecord":
			u = me(p, 1);
			boolean done = "1".equals(p.get("doOrUnDo"));
			for (JSONObject rec : newest(list("records")))
				if (owner(rec) == u.getIntValue("id") && (rec.getIntValue("status") != 0) == done)
					a.add(talent(rec));
			return page(a, p);
		case "Person/get_notices":
			u = me(p, 0);
			for (JSONObject n : newest(list("notices")))
				if (n.getIntValue("uid") == u.getIntValue("id"))
					a.add(pick(n, NOTICE));
			return page(a, p);
		case "Person/deleteNotice":
			u = me(p, 0);
			x = find("notices", Integer.parseInt(need(p, "id")));
			if (x == null || x.getIntValue("uid") != u.getIntValue("id"))
				throw new Refuse("消息不存在");
			final JSONObject gone = x;
			data.getJSONArray("notices").removeIf(n -> n == gone);
			return "";
		case "Resume/getResumes":
			u = me(p, 2);
			for (JSONObject res : list("resumes"))
				if (res.getIntValue("uid") == u.getIntValue("id"))
					a.add(pick(res, RESUME));
			code = a.isEmpty() ? 1 : 0;
			return a;
		case "Resume/getResumeById":
			u = me(p, 0);
			x = find("resumes", Integer.parseInt(need(p, "id")));
			boolean may = x != null && x.getIntValue("uid") == u.getIntValue("id");
			for (JSONObject rec : list("records"))
				may |= x != null && rec.getIntValue("resume_id") == x.getIntValue("id") && owner(rec) == u.getIntValue("id");
			if (!may)
				throw new Refuse("简历不存在");
			return pick(x, RESUME);
		case "Resume/getResumeTimeLine":
			JSONArray t = record(p, 0).getJSONArray("timeline");
			for (int i = t.size() - 1; i >= 0; i--)
				a.add(t.getJSONObject(i));
			return a;
		case "Resume/changeResumeStatus":
			return move(p, Integer.parseInt(need(p, "status")));
		case "Resume/doProcessInvalid":
			return move(p, -3);
		case "Resume/setDefault":
			u = me(p, 2);
			x = find("resumes", Integer.parseInt(need(p, "id")));
			if (x == null || x.getIntValue("uid") != u.getIntValue("id"))
				throw new Refuse("简历不存在");
			for (JSONObject res : list("resumes"))
				if (res.getIntValue("uid") == u.getIntValue("id"))
					res.put("is_default", res == x ? 1 : 0);
			return "";
		case "Resume/baoxiandan":
			x = record(p, 2);
			if (x.getIntValue("status") != 3)
				throw new Refuse("当前状态不能填写保险单");
			JSONObject ins = new JSONObject(true);
			for (String k : new String[] { "name", "phone", "sfz" })
				ins.put(k, need(p, k));
			x.put("insurance", ins);
			return "";
		case "Resume/sendInterviewNotice":
			x = record(p, 1);
			String place = need(p, "place"), time = need(p, "time"), person = need(p, "person"), phone = need(p, "phone");
			if (x.getIntValue("status") != 1)
				throw new Refuse("请先邀请面试");
			JSONObject job = find("jobs", x.getIntValue("topic_id"));
			timeline(x, "面试通知：" + time + " " + place);
			notice(x.getIntValue("uid"), "面试通知", job.getString("com_name") + "邀请您参加" + job.getString("title") + "面试。时间：" + time
					+ "，地点：" + place + "，联系人：" + person + "，电话：" + phone);
			return "";
		case "AppClient/checkUpdate":
			return pick(data.getJSONObject("version"), "code,description");
		}
		throw new Refuse("接口不存在");
	}

	private List<JSONObject> jobs(Map<String, String> p) {
		String cat = p.get("category"), cid = p.get("category_id"), s = p.get("search"), order = p.get("order");
		int mine = "1".equals(p.get("queryType")) ? me(p, 1).getIntValue("id") : -1;
		List<JSONObject> a = new ArrayList<>();
		for (JSONObject j : list("jobs"))
			if ((mine < 0 || j.getIntValue("uid") == mine) && (empty(cat) || j.getIntValue("category") == Integer.parseInt(cat))
					&& (empty(cid) || j.getIntValue("category_id") == Integer.parseInt(cid))
					&& (empty(s) || j.getString("title").contains(s) || j.getString("com_name").contains(s)))
				a.add(j);
		if ("1".equals(order))
			a.sort((x, y) -> y.getString("create_time").compareTo(x.getString("create_time")));
		else if ("2".equals(order))
			a.sort((x, y) -> y.getIntValue("views") - x.getIntValue("views"));
		else
			a.sort((x, y) -> y.getIntValue("id") - x.getIntValue("id"));
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject j : page(a, p))
			out.add(pick(j, JOB));
		return out;
	}

	private JSONObject register(Map<String, String> p) {
		String phone = need(p, "phone"), name = need(p, "username"), pw = need(p, "password");
		for (String k : new String[] { "re_password", "real_name", "email", "student_id" })
			need(p, k);
		if (!pw.equals(p.get("re_password")))
			throw new Refuse("两次密码输入不一致");
		for (JSONObject y : list("users"))
			if (y.getString("username").equals(name))
				throw new Refuse("用户名已存在");
		if (!codes.containsKey(phone))
			throw new Refuse("请先获取手机验证码");
		codes.remove(phone);
		JSONObject y = new JSONObject(true);
		y.put("id", nextId("users"));
		y.put("username", name);
		y.put("password", pw);
		y.put("type", 2);
		y.put("name", p.get("real_name"));
		y.put("email", p.get("email"));
		y.put("phone", phone);
		y.put("school1", empty(p.get("school1")) ? 0 : Integer.parseInt(p.get("school1")));
		y.put("school2", empty(p.get("school2")) ? 0 : Integer.parseInt(p.get("school2")));
		y.put("student_id", p.get("student_id"));
		y.put("head_path", "/img/head0.png");
		y.put("collect", new JSONArray());
		data.getJSONArray("users").add(y);
		return login(y);
	}

	/** Moves a record to status s: s 5 by its student (accepting), the others by the job's company. */
	private Object move(Map<String, String> p, int s) {
		JSONObject rec = record(p, s == 5 ? 2 : 1);
		if (!NEXT.containsKey(s) || !NEXT.get(rec.getIntValue("status")).contains(s))
			throw new Refuse("当前状态不能进行该操作");
		rec.put("status", s);
		timeline(rec, TIP.get(s));
		JSONObject job = find("jobs", rec.getIntValue("topic_id"));
		if (s == 5)
			notice(job.getIntValue("uid"), "确认录取", "学生已确认录取：" + job.getString("title"));
		else
			notice(rec.getIntValue("uid"), STATUS_TEXT.get(s), job.getString("com_name") + "：" + job.getString("title") + "，" + TIP.get(s));
		return "";
	}

	private JSONObject login(JSONObject y) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, y.getIntValue("id"));
		JSONObject out = pick(y, USER);
		out.put("sid", sid);
		return out;
	}

	/** The logged-in user; type 1 or 2 asks for a company or a student, 0 for either. */
	private JSONObject me(Map<String, String> p, int type) {
		Integer id = p.get("sid") == null ? null : sessions.get(p.get("sid"));
		if (id == null)
			throw new Refuse("请先登录");
		JSONObject y = find("users", id);
		if (type != 0 && y.getIntValue("type") != type)
			throw new Refuse(type == 1 ? "仅限企业用户" : "仅限学生用户");
		return y;
	}

	/** The record named by id, if the user (of the given type) is its student or its job's company. */
	private JSONObject record(Map<String, String> p, int type) {
		int uid = me(p, type).getIntValue("id");
		JSONObject rec = find("records", Integer.parseInt(need(p, "id")));
		if (rec == null || (rec.getIntValue("uid") != uid && owner(rec) != uid))
			throw new Refuse("投递记录不存在");
		return rec;
	}

	private int owner(JSONObject rec) {
		JSONObject job = find("jobs", rec.getIntValue("topic_id"));
		return job == null ? -1 : job.getIntValue("uid");
	}

	private JSONObject record(JSONObject rec, String keys, String jobTitle, String comName) {
		JSONObject out = pick(rec, keys), job = find("jobs", rec.getIntValue("topic_id")), res = find("resumes", rec.getIntValue("resume_id"));
		out.put("status_text", STATUS_TEXT.get(rec.getIntValue("status")));
		out.put("resume_title", res == null ? "" : res.getString("title"));
		out.put(jobTitle, job.getString("title"));
		if (comName != null)
			out.put(comName, job.getString("com_name"));
		return out;
	}

	private JSONObject talent(JSONObject rec) {
		JSONObject t = record(rec, "id,create_time,status", "r_title", null), op = new JSONObject();
		t.put("bundle", rec.getIntValue("resume_id"));
		JSONArray actions = new JSONArray();
		for (int s : NEXT.get(rec.getIntValue("status")))
			if (s != 5) {
				JSONObject act = new JSONObject(true);
				act.put("next_status", s);
				act.put("tip", ACTION.get(s));
				actions.add(act);
			}
		op.put("action", actions);
		t.put("op", op);
		return t;
	}

	private void timeline(JSONObject rec, String tip) {
		JSONObject e = new JSONObject(true);
		e.put("tip", tip);
		e.put("time", now());
		rec.getJSONArray("timeline").add(e);
	}

	private void notice(int uid, String title, String content) {
		JSONObject n = new JSONObject(true);
		n.put("id", nextId("notices"));
		n.put("uid", uid);
		n.put("title", title);
		n.put("content", content);
		n.put("create_time", now());
		data.getJSONArray("notices").add(n);
	}

	/** A copy with the given keys (those set); images are written out with this server's url. */
	private JSONObject pick(JSONObject o, String keys) {
		JSONObject out = new JSONObject(true);
		for (String k : keys.split(",")) {
			Object v = o.get(k);
			if ((k.equals("com_logo") || k.equals("head_path")) && v != null && v.toString().startsWith("/"))
				v = url() + v;
			if (v != null)
				out.put(k, v);
		}
		return out;
	}

	private List<JSONObject> list(String key) {
		JSONArray a = data.getJSONArray(key);
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < a.size(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}

	private JSONObject find(String key, int id) {
		for (JSONObject o : list(key))
			if (o.getIntValue("id") == id)
				return o;
		return null;
	}

	private int nextId(String key) {
		int max = 0;
		for (JSONObject o : list(key))
			max = Math.max(max, o.getIntValue("id"));
		return max + 1;
	}

	/** Newest first by create_time, then by id. */
	private static List<JSONObject> newest(List<JSONObject> l) {
		l.sort((x, y) -> {
			int c = y.getString("create_time").compareTo(x.getString("create_time"));
			return c != 0 ? c : y.getIntValue("id") - x.getIntValue("id");
		});
		return l;
	}

	private static List<JSONObject> page(List<JSONObject> a, Map<String, String> p) {
		int n = empty(p.get("page")) ? 1 : Math.max(1, Integer.parseInt(p.get("page")));
		int size = empty(p.get("page_size")) ? 10 : Integer.parseInt(p.get("page_size"));
		if (size <= 0)
			size = 10;
		int from = (int) Math.min(a.size(), (long) (n - 1) * size);
		return new ArrayList<>(a.subList(from, Math.min(a.size(), from + size)));
	}

	private static String need(Map<String, String> p, String key) {
		String v = p.get(key);
		if (empty(v))
			throw new Refuse("请填写完整信息：" + key);
		return v.trim();
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static void form(String s, Map<String, String> p) throws IOException {
		if (s == null)
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		return out.toByteArray();
	}
}
