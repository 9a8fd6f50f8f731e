/*
 * Part of the SDK server stand-in (see SdkServer): form decoding, a small JSON writer and flat
 * JSON reader, and the plain HTML pages the server hands out (agreements, account-centre links,
 * notices, landing pages).
 */
package sdkserver;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Web {

	static final Charset UTF8 = StandardCharsets.UTF_8;

	private Web() {
	}

	static final class Page {
		final String title, html;

		Page(String title, String html) {
			this.title = title;
			this.html = html;
		}
	}

	/** Decodes an application/x-www-form-urlencoded string (query or body). */
	static Map<String, String> form(String s) {
		Map<String, String> r = new LinkedHashMap<>();
		if (s == null || s.isEmpty()) return r;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			r.put(urlDecode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : urlDecode(pair.substring(i + 1)));
		}
		return r;
	}

	static String urlDecode(String s) {
		try {
			return URLDecoder.decode(s, UTF8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** The request's fields for the log line, without the device blob and signature, long values cut. */
	static String show(Map<String, String> p) {
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet()) {
			String k = e.getKey(), v = e.getValue();
			if (k.equals("rest") || k.equals("jsondata") || k.equals("sign")) continue;
			if (b.length() > 0) b.append(' ');
			b.append(k).append('=').append(v.length() > 40 ? v.substring(0, 40) + "..." : v);
		}
		return b.toString();
	}

	static String json(Object o) {
		if (o == null) return "null";
		if (o instanceof Number || o instanceof Boolean) return o.toString();
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			b.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (b.length() > 1) b.append(',');
				b.append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
			}
			return b.append('}').toString();
		}
		if (o instanceof Collection) {
			b.append('[');
			for (Object x : (Collection<?>) o) {
				if (b.length() > 1) b.append(',');
				b.append(json(x));
			}
			return b.append(']').toString();
		}
		b.append('"');
		for (char c : o.toString().toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		return b.append('"').toString();
	}

	private static final Pattern FIELD = Pattern.compile("\"((?:\\\\.|[^\"\\\\])*)\"\\s*:\\s*(?:\"((?:\\\\.|[^\"\\\\])*)\"|([^,}\\s]+))");

	/** Reads the top-level string, number and literal fields of a JSON object such as channel_result or roleData. */
	static Map<String, String> parseFlatJson(String s) {
		Map<String, String> r = new LinkedHashMap<>();
		if (s == null) return r;
		Matcher m = FIELD.matcher(s);
		while (m.find()) r.put(unescape(m.group(1)), m.group(2) != null ? unescape(m.group(2)) : m.group(3));
		return r;
	}

	private static String unescape(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != '\\' || i + 1 >= s.length()) {
				b.append(c);
				continue;
			}
			char n = s.charAt(++i);
			if (n == 'u' && i + 4 < s.length()) {
				b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
				i += 4;
			} else {
				b.append(n == 'n' ? '\n' : n == 't' ? '\t' : n == 'r' ? '\r' : n);
			}
		}
		return b.toString();
	}

	static String esc(String s) {
		if (s == null) return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/** A JavaScript string literal. */
	static String js(String s) {
		return "'" + (s == null ? "" : s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n")) + "'";
	}

	static String button(String text, String onclick) {
		return "<button onclick=\"" + esc(onclick) + "\">" + esc(text) + "</button>";
	}

	static Page page(String title, String body) {
		return new Page(title, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>");
	}

	/** The plain pages under /page/ that need no account: agreements, notices, customer service and landing pages. */
	static Page textPage(String name, String csPhone, String csQq) {
		String close = button("关闭", "WebViewJs.jsCloseWeb()");
		switch (name) {
			case "privacy":
				return page("隐私政策", "<p>本游戏仅为提供登录、支付与防沉迷服务收集必要的设备与账号信息，不会向第三方出售您的个人信息。</p>");
			case "user":
				return page("用户协议", "<p>注册或登录即表示您同意遵守本游戏的用户协议，妥善保管账号与密码，文明游戏。</p>");
			case "anti":
				return page("防沉迷政策", "<p>根据国家规定，未实名用户仅可体验1小时；未成年人仅可在周五、周六、周日20时至21时游戏，并受充值限额约束。</p>");
			case "news":
				return page("消息", "<p>暂无新消息</p>" + close);
			case "service":
				return page("客服", "<p>客服电话：" + esc(csPhone) + "</p><p>客服QQ：" + esc(csQq) + "</p>"
						+ button("拨打客服电话", "WebViewJs.getPhoneNum(" + js(csPhone) + ")")
						+ button("联系QQ客服", "WebViewJs.getOpenQQ(" + js(csQq) + ")") + close);
			case "recharge":
				return page("代金券", "<p>暂无可用代金券</p>" + close);
			case "landing":
				return page("下载新版本", "<p>游戏已更新，请下载最新版本后继续游戏。</p>");
			default:
				return page("游戏", "<p>" + esc(name) + "</p>" + close);
		}
	}
}
