/*
 * Part of the server stand-in (see PlatformServer): the platform's web pages that the SDK's
 * WebViews open (register by mobile or account, forgotten password, change password: plain HTML
 * forms that do the work here and end at a URL containing "success"), the third-party pay page
 * (paying there leaves the order unpaid and goes on to recharge_res.php?orderid=<order>),
 * placeholder logo PNGs, and the game's update server: "/update" answers {"version":N} with the
 * release a test published, "/update/file/..." serves its files (with HTTP Range), and
 * "/senduserdata" takes the device report.
 */
package standin.server;

import com.solvimex.sdkkit.gameplatform.util.MD5Code;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * serve routes each request by path, and every read of shared orders, accounts or release fields
 * happens under the server's lock. The form handlers check input and either re-render the form
 * with an error or store the account change; on success, success sets a Location and returns null,
 * which html turns into an empty 303 reply. publish and clear set the release that updateReply and
 * download read. updateReply lists patches only when their versions step by one from the asked
 * version up to the published one; for example, asking 3 with patches 4 and 5 for version 5 gives
 * sutype 1.
 */
class WebPages {
	/** 6 to 20 visible characters, as the client checks a password */
	private static final String PASSWORD = "[\\x21-\\x7e]{6,20}";
	private final PlatformServer server;
	/** The published release: version, must, full package, patches by the version each produces. */
	private int version;
	private boolean must;
	private byte[] fullPackage;
	private final TreeMap<Integer, byte[]> patches = new TreeMap<Integer, byte[]>();

	WebPages(PlatformServer server) {
		this.server = server;
	}

	void clear() {
		version = 0;
		fullPackage = null;
		patches.clear();
	}

	void publish(int version, boolean must, byte[] fullPackage, Map<Integer, byte[]> patches) {
		this.version = version;
		this.must = must;
		this.fullPackage = fullPackage;
		this.patches.clear();
		if (patches != null)
			this.patches.putAll(patches);
	}

	void serve(HttpExchange ex, String path, byte[] body, Map<String, String> p) throws Exception {
		String[] seg = path.split("/");
		if (path.startsWith("/web/")) {
			if (ex.getRequestMethod().equals("POST"))
				PlatformServer.parseForm(new String(body, StandardCharsets.UTF_8), p);
			html(ex, 200, webPage(ex, path, seg, p));
		} else if (path.equals("/pay/third")) {
			payPage(ex, p);
		} else if (path.equals("/pay/recharge_res.php")) {
			PlatformServer.Order o;
			synchronized (server) {
				o = server.orders.get(PlatformServer.get(p, "orderid"));
			}
			html(ex, o == null ? 404 : 200, page("支付结果", o == null ? "订单不存在"
					: "订单 " + o.number + "：" + (o.paid ? "已支付" : "未支付")));
		} else if (path.startsWith("/logo/") && path.endsWith(".png")) {
			String name = seg[seg.length - 1];
			int rgb = name.endsWith("_off.png") ? 0x9E9E9E : name.endsWith("_on.png") ? 0x43A047
					: new int[] { 0x1565C0, 0xC62828, 0x2E7D32, 0xEF6C00, 0x6A1B9A }[Math.abs(name.hashCode() % 5)];
			int w = name.startsWith("small") ? 48 : name.startsWith("middle") ? 160 : name.startsWith("large") ? 320 : 64;
			PlatformServer.send(ex, 200, "image/png", png(w, name.startsWith("middle") || name.startsWith("large") ? w * 2 / 5 : w, rgb));
		} else if (path.equals("/update")) {
			int asked = new JSONObject(new String(body, StandardCharsets.UTF_8)).optInt("version");
			String reply;
			synchronized (server) {
				reply = updateReply(asked).toString();
			}
			PlatformServer.send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/update/file/")) {
			download(ex, seg[seg.length - 1]);
		} else if (path.equals("/senduserdata")) {
			PlatformServer.send(ex, 200, "application/json", "{\"code\":1,\"msg\":\"\"}".getBytes(StandardCharsets.UTF_8));
		} else {
			html(ex, 404, page("404", "页面不存在"));
		}
	}

	// ---------------------------------------------------------------- /web pages

	private String webPage(HttpExchange ex, String path, String[] seg, Map<String, String> p) throws IOException {
		if (path.startsWith("/web/success"))
			return page("操作成功", PlatformServer.get(p, "done") + " 成功");
		boolean post = ex.getRequestMethod().equals("POST");
		String account = PlatformServer.get(p, "account"), pass = PlatformServer.get(p, "password");
		String error = null;
		synchronized (server) {
			if (path.startsWith("/web/register/phone/") || path.startsWith("/web/register/account/")) {
				boolean phone = path.startsWith("/web/register/phone/");
				String title = phone ? "手机注册" : "账号注册";
				if (post) {
					String mark = PlatformServer.markOf(account);
					if (phone ? !mark.equals("2") : !mark.equals("1") && !mark.equals("5"))
						error = phone ? "请输入正确的手机号" : "账号为邮箱，或以字母开头的4-20位字母、数字";
					else if (server.byName(account) != null)
						error = "该账号已被注册";
					else if (!pass.matches(PASSWORD))
						error = "密码为6-20位字母、数字或符号";
					else {
						server.register(account, pass, mark);
						return success(ex, title);
					}
				}
				return form(path, title, error, phone ? "手机号" : "账号", "account", "密码", "password");
			}
			if (path.startsWith("/web/forgetpass/")) {
				if (post) {
					PlatformServer.Account acc = server.byName(account);
					if (acc == null)
						error = "账号不存在";
					else if (!pass.matches(PASSWORD))
						error = "密码为6-20位字母、数字或符号";
					else {
						acc.pass = MD5Code.encode(MD5Code.encode(pass));
						return success(ex, "找回密码");
					}
				}
				return form(path, "找回密码", error, "账号", "account", "新密码", "password");
			}
			if (path.startsWith("/web/changepass/") && seg.length == 8) {
				PlatformServer.Account acc = server.sessionAccount(Map.of("session", seg[7]));
				if (acc == null)
					return page("修改密码", "登录已失效，请重新登录");
				if (post) {
					if (acc.pass == null || !acc.pass.equals(MD5Code.encode(MD5Code.encode(PlatformServer.get(p, "old")))))
						error = "原密码错误";
					else if (!pass.matches(PASSWORD))
						error = "密码为6-20位字母、数字或符号";
					else {
						acc.pass = MD5Code.encode(MD5Code.encode(pass));
						return success(ex, "修改密码");
					}
				}
				return form(path, "修改密码", error, "原密码", "old", "新密码", "password");
			}
		}
		return page("404", "页面不存在");
	}

	private static String form(String action, String title, String error, String label1, String name1, String label2,
			String name2) {
		return page(title, (error == null ? "" : "<p style=\"color:#C62828\">" + escape(error) + "</p>")
				+ "<form method=\"post\" action=\"" + action + "\"><p>" + label1 + " <input name=\"" + name1
				+ "\"></p><p>" + label2 + " <input type=\"password\" name=\"" + name2
				+ "\"></p><p><input type=\"submit\" value=\"提交\"></p></form>");
	}

	/** Sends the browser on to the success page; the WebView sees "success" in its URL. */
	private static String success(HttpExchange ex, String done) throws IOException {
		ex.getResponseHeaders().set("Location", "/web/success?done=" + java.net.URLEncoder.encode(done, "UTF-8"));
		return null;
	}

	private static void html(HttpExchange ex, int code, String html) throws IOException {
		if (html == null)
			PlatformServer.send(ex, 303, "text/html; charset=utf-8", new byte[0]);
		else
			PlatformServer.send(ex, code, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
				+ body + "</body></html>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---------------------------------------------------------------- third-party pay page

	private void payPage(HttpExchange ex, Map<String, String> p) throws IOException {
		PlatformServer.Order o;
		synchronized (server) {
			o = server.orders.get(PlatformServer.get(p, "orderid"));
		}
		if (o == null) {
			html(ex, 404, page("支付", "订单不存在"));
		} else if (ex.getRequestMethod().equals("POST")) {
			// The stand-in takes no money: the order stays unpaid.
			ex.getResponseHeaders().set("Location", "/pay/recharge_res.php?orderid=" + o.number);
			html(ex, 303, null);
		} else {
			html(ex, 200, page("支付", "<p>订单 " + o.number + "</p><p>金额 " + o.amount + " 元</p>"
					+ "<form method=\"post\" action=\"/pay/third?orderid=" + o.number
					+ "\"><input type=\"submit\" value=\"支付\"></form>"));
		}
	}

	// ---------------------------------------------------------------- update server

	/** The reply DYNUpdate reads: sutype 2 without a newer release, 1 with a patch chain from the asking version, else 0. */
	JSONObject updateReply(int asked) throws Exception {
		JSONObject reply = new JSONObject().put("code", 1).put("msg", "").put("percent", 80).put("must", must ? 1 : 0)
				.put("app", "新版本 " + version);
		JSONArray list = new JSONArray();
		if (fullPackage == null || version <= asked)
			return reply.put("sutype", 2).put("lastest", new JSONObject().put("size", 0).put("url", "")).put("patch", list);
		int next = asked;
		for (Map.Entry<Integer, byte[]> e : patches.tailMap(asked, false).entrySet()) {
			next = e.getKey() == next + 1 ? next + 1 : Integer.MIN_VALUE;
			list.put(new JSONObject().put("version", e.getKey()).put("size", e.getValue().length)
					.put("url", PlatformServer.BASE + "/update/file/patch-" + e.getKey()));
		}
		boolean chain = next == version;
		return reply.put("sutype", chain ? 1 : 0).put("patch", chain ? list : new JSONArray()).put("lastest",
				new JSONObject().put("size", fullPackage.length).put("url", PlatformServer.BASE + "/update/file/full-" + version + ".apk"));
	}

	private void download(HttpExchange ex, String name) throws IOException {
		byte[] file;
		synchronized (server) {
			file = name.equals("full-" + version + ".apk") ? fullPackage
					: name.startsWith("patch-") && name.substring(6).matches("[0-9]+")
							? patches.get(Integer.valueOf(name.substring(6))) : null;
		}
		if (file == null) {
			html(ex, 404, page("404", "文件不存在"));
			return;
		}
		int from = 0, to = file.length - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.matches("bytes=[0-9]+-[0-9]*")) {
			String[] r = range.substring(6).split("-", -1);
			from = Integer.parseInt(r[0]);
			if (!r[1].isEmpty())
				to = Math.min(to, Integer.parseInt(r[1]));
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
				PlatformServer.send(ex, 416, "text/plain", new byte[0]);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		PlatformServer.send(ex, range == null ? 200 : 206, "application/octet-stream", Arrays.copyOfRange(file, from, to + 1));
	}

	// ---------------------------------------------------------------- placeholder images

	/** A solid w x h PNG of one colour. */
	static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		for (int y = 0; y < h; y++) {
			z.write(0);
			for (int x = 0; x < w; x++)
				z.write(new byte[] { (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb });
		}
		z.close();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return bytes.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeInt(data.length);
		out.write(t);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
