// Stand-in for the app's server: a loopback proxy front (plain http and CONNECT/TLS) in front of the API and images.
package com.calterio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start with {@link #start()} (once per JVM; sets http.proxyHost/Port). Tests act as other clients with
 * {@link #call} and {@link #register}.
 */
public class StandIn {
	public static final String IMG = "http://img.standin.example";
	private static final InetAddress LO = InetAddress.getLoopbackAddress();
	private static int httpPort, httpsPort;
	private static Api api;
	private static final Map<String, String> schemes = new ConcurrentHashMap<>();

	/** Starts the stand-in unless this JVM already runs one; returns the proxy port. */
	public static synchronized int start() {
		String running = System.getProperty("standin.port");
		if (running != null) {
			setProxy(running);
			return Integer.parseInt(running);
		}
		try {
			System.setProperty("java.awt.headless", "true");
			api = new Api(System.getProperty("standin.dataDir"));
			HttpServer http = HttpServer.create(new InetSocketAddress(LO, 0), 50);
			http.createContext("/", StandIn::handle);
			http.setExecutor(Executors.newCachedThreadPool(StandIn::daemon));
			http.start();
			httpPort = http.getAddress().getPort();
			String ks = System.getProperty("standin.keystore");
			if (ks != null) {
				KeyStore store = KeyStore.getInstance("PKCS12");
				try (InputStream in = new FileInputStream(ks)) {
					store.load(in, "changeit".toCharArray());
				}
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(store, "changeit".toCharArray());
				SSLContext ctx = SSLContext.getInstance("TLS");
				ctx.init(kmf.getKeyManagers(), null, null);
				HttpsServer https = HttpsServer.create(new InetSocketAddress(LO, 0), 50);
				https.setHttpsConfigurator(new HttpsConfigurator(ctx));
				https.createContext("/", StandIn::handle);
				https.setExecutor(Executors.newCachedThreadPool(StandIn::daemon));
				https.start();
				httpsPort = https.getAddress().getPort();
			}
			ServerSocket front = new ServerSocket(0, 50, LO);
			daemon(() -> {
				while (true) {
					try {
						Socket s = front.accept();
						daemon(() -> tunnel(s)).start();
					} catch (Exception e) {
						return;
					}
				}
			}).start();
			String port = String.valueOf(front.getLocalPort());
			System.setProperty("standin.port", port);
			setProxy(port);
			return front.getLocalPort();
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	private static void setProxy(String port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.clearProperty("http.nonProxyHosts");
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "standin");
		t.setDaemon(true);
		return t;
	}

	/** The proxy front: CONNECT goes to the TLS server, anything else to the plain one. */
	private static void tunnel(Socket client) {
		try (Socket c = client) {
			InputStream in = c.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			String line = readLine(in, head);
			boolean connect = line.startsWith("CONNECT ");
			if (connect) {
				while (!readLine(in, new ByteArrayOutputStream()).isEmpty()) {
				}
				// The 200 reply goes out before any onward connection is tried, whereas a standard
				// HTTP proxy answers CONNECT with 200 only once it has reached the host named in
				// the request.
				c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			}
			// Every CONNECT is routed to the local TLS server and every other request to the local
			// plain server, whatever host the request names, unlike a standard HTTP proxy, which
			// opens a connection to the host and port given in the CONNECT line or the request
			// URI.
			try (Socket t = new Socket(LO, connect ? httpsPort : httpPort)) {
				t.getOutputStream().write(connect ? new byte[0] : head.toByteArray());
				daemon(() -> {
					try {
						pipe(in, t.getOutputStream());
						t.shutdownOutput();
					} catch (Exception e) {
						// the other direction closes both
					}
				}).start();
				pipe(t.getInputStream(), c.getOutputStream());
			}
		} catch (Exception e) {
			// connection dropped
		}
	}

	private static String readLine(InputStream in, ByteArrayOutputStream copy) throws Exception {
		StringBuilder sb = new StringBuilder();
		int b;
		while ((b = in.read()) != -1) {
			copy.write(b);
			if (b == '\n') break;
			if (b != '\r') sb.append((char) b);
		}
		return sb.toString();
	}

	private static void pipe(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
			out.flush();
		}
	}

	private static void handle(HttpExchange ex) {
		try (HttpExchange x = ex) {
			String path = x.getRequestURI().getPath();
			byte[] body = x.getRequestBody().readAllBytes();
			byte[] out;
			String type = "application/json; charset=utf-8";
			boolean account = path.endsWith("/api/common/account.php");
			if (account || path.endsWith("/api/travelnote/api.php")) {
				Map<String, String> p = new HashMap<>();
				Map<String, byte[]> files = new HashMap<>();
				form(x.getRequestURI().getRawQuery(), p);
				String ct = x.getRequestHeaders().getFirst("Content-Type");
				if (ct != null && ct.startsWith("multipart/form-data")) {
					multipart(body, ct.substring(ct.indexOf("boundary=") + 9).trim(), p, files);
				} else {
					form(new String(body, StandardCharsets.ISO_8859_1), p);
				}
				schemes.put(String.valueOf(p.get("action")), x instanceof HttpsExchange ? "https" : "http");
				JSONObject reply = api.call(account ? "A" : "T", x.getRequestMethod(), p, files.get("file"));
				out = reply.toString().getBytes(StandardCharsets.UTF_8);
			} else if (path.matches(".*\\.(jpe?g|png)$") || path.startsWith("/img/")) {
				out = api.image(path);
				if (out == null) out = placeholder(path);
				type = out.length > 1 && out[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
			} else {
				x.sendResponseHeaders(404, -1);
				return;
			}
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(200, out.length);
			x.getResponseBody().write(out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void form(String s, Map<String, String> p) throws Exception {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i <= 0) continue;
			p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	/** A multipart body: parts separated by "--b\r\n" up to the closing "--b--"; a body without it is refused (nothing read). */
	private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
		byte[] sep = ("--" + boundary + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
		int close = indexOf(body, ("--" + boundary + "--").getBytes(StandardCharsets.ISO_8859_1), 0);
		if (close < 0) return;
		int from = 0;
		while (from < close) {
			int next = indexOf(body, sep, from);
			int end = next < 0 || next > close ? close : next;
			int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
			if (end > from && split >= 0 && split < end) {
				String head = new String(body, from, split - from, StandardCharsets.UTF_8);
				int vEnd = end;
				if (vEnd - 2 >= split + 4 && body[vEnd - 2] == '\r' && body[vEnd - 1] == '\n') vEnd -= 2;
				byte[] value = Arrays.copyOfRange(body, split + 4, vEnd);
				String name = attr(head, "name");
				if (head.contains("filename=")) files.put(name, value);
				else if (name != null) p.put(name, new String(value, StandardCharsets.UTF_8));
			}
			if (next < 0 || next > close) break;
			from = next + sep.length;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) i = head.indexOf(";" + key + "=\"");
		if (i < 0) return null;
		int s = i + key.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	private static final Map<String, byte[]> placeholders = new HashMap<>();

	/** A generated picture for logos, covers, icons and tiles: colour from the path; .png ones are a see-through frame. */
	static synchronized byte[] placeholder(String path) throws Exception {
		byte[] done = placeholders.get(path);
		if (done != null) return done;
		boolean png = path.endsWith(".png");
		BufferedImage img = new BufferedImage(png ? 200 : 320, png ? 200 : 240,
				png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		// pictures are pale, so text over them (a template's hints and title) stays readable
		float hue = (path.hashCode() & 0xff) / 255f;
		Color color = new Color(Color.HSBtoRGB(hue, png ? 0.5f : 0.15f, png ? 0.85f : 1f));
		g.setColor(color);
		if (png) {
			g.fillRect(0, 0, 200, 16);
			g.fillRect(0, 184, 200, 16);
		} else {
			g.fillRect(0, 0, 320, 240);
			g.setColor(new Color(Color.HSBtoRGB(hue, 0.25f, 0.95f)));
			g.fillOval(110, 70, 100, 100);
		}
		g.dispose();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, png ? "png" : "jpg", bos);
		placeholders.put(path, bos.toByteArray());
		return bos.toByteArray();
	}

	/**
	 * Calls an action as another client would: path "A" (account.php) or "T" (api.php), token may be null,
	 * keyValues alternate key and value. Returns the reply object.
	 */
	public static JSONObject call(String path, String action, String token, String... keyValues) {
		try {
			StringBuilder q = new StringBuilder();
			if (action != null) q.append("action=").append(URLEncoder.encode(action, "UTF-8"));
			if (token != null) q.append("&oauth_token=").append(URLEncoder.encode(token, "UTF-8"));
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				q.append('&').append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			}
			URL url = new URL("http://127.0.0.1:" + start()
					+ ("A".equals(path) ? "/api/common/account.php" : "/api/travelnote/api.php"));
			HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.getOutputStream().write(q.toString().getBytes(StandardCharsets.UTF_8));
			try (InputStream in = c.getInputStream()) {
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** What reached the last Report (uid, type, content, mobile) or ShareToWeibo (uid, note, content) call. */
	public static JSONObject last(String action) {
		start();
		synchronized (api) {
			List<JSONObject> kept = action.equals("Report") ? api.reports : api.shares;
			return kept.isEmpty() ? null : kept.get(kept.size() - 1);
		}
	}

	/** Runs the action while every answer waits, so a test can act before a reply arrives. */
	public static void holding(Runnable action) {
		start();
		synchronized (api) {
			action.run();
		}
	}

	/** The scheme (http or https) the last call of the action came by. */
	public static String scheme(String action) {
		start();
		return schemes.get(action);
	}

	/** Registers a user; returns the login data (uid, name, oauth_token, …). */
	public static JSONObject register(String username, String password, String name) {
		JSONObject r = call("A", "Register", null, "x_auth_username", username, "x_auth_password", password, "name", name);
		if (r.optInt("status") != 1) throw new IllegalStateException(r.optString("info"));
		return r.optJSONObject("data");
	}
}
