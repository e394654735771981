package stubserver;

import com.Tools.Encryption.DES;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Stand-in for the community's back-end servers (forum, app platform, group buying, weather, activities, house).
 * It is a plain stand-in: it answers each request with the JSON its caller gave for that route and records what the
 * app sent; it keeps no business rules of its own. It listens on ports 80 and 443 (https) of the address that the
 * hosts file gives localhost (stubs/server/hosts maps localhost and the app's hosts to 127.0.0.1). A route is host + path + query as
 * the app writes it; the longest route that a request starts with answers; a request no route answers gets 404.
 * DES-encrypted bodies are decrypted with the app's own DES, and their answers (and those to multipart uploads) go
 * back 3DES-encrypted, as the client decrypts them; form and GET requests get plain JSON.
 */
public class StubServer {
	/** One request as the server received it. */
	public static class Request {
		public String route;
		public String method;
		public boolean encrypted;
		/** Parameters: the decrypted JSON, the form fields, the query or the multipart text fields. */
		public JSONObject params = new JSONObject();
		/** Multipart files: field name -> file content. */
		public Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		/** The Range header of a file download, or null. */
		public String range;
	}

	private static StubServer instance;
	private final HttpServer http;
	private final Map<String, String> answers = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private final Map<String, byte[]> downloads = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());

	private StubServer() throws Exception {
		InetAddress address = InetAddress.getByName("localhost");
		http = HttpServer.create(new InetSocketAddress(address, 80), 50);
		http.createContext("/", this::handle);
		http.start();
		// https routes (https://forum.example/...): stub.p12 holds a certificate for the hosts; trust.p12 is the tests' truststore
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream("stubs/server/stub.p12"), "changeit".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", this::handle);
		https.start();
	}

	/** Starts the server once per JVM and forgets earlier routes and requests. */
	public static synchronized StubServer start() throws Exception {
		if (instance == null) {
			instance = new StubServer();
		}
		instance.answers.clear();
		instance.downloads.clear();
		instance.requests.clear();
		return instance;
	}

	/** The answer for every request whose route starts with this one. */
	public StubServer answer(String route, String json) {
		answers.put(route, json);
		return this;
	}

	/** A file served for every request whose route starts with this one; a Range header gets 206 with that part. */
	public StubServer answerFile(String route, byte[] content) {
		downloads.put(route, content);
		return this;
	}

	/** Routes and answers from a JSON object (route -> answer), as in sample.json. */
	public StubServer answerAll(JSONObject routes) throws Exception {
		for (java.util.Iterator<String> it = routes.keys(); it.hasNext();) {
			String route = it.next();
			answer(route, routes.get(route).toString());
		}
		return this;
	}

	/** The requests received so far whose route starts with this one. */
	public List<Request> received(String route) {
		List<Request> list = new ArrayList<Request>();
		synchronized (requests) {
			for (Request r : requests) {
				if (r.route.startsWith(route)) {
					list.add(r);
				}
			}
		}
		return list;
	}

	private void handle(HttpExchange ex) {
		try {
			Request r = new Request();
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "");
			String query = ex.getRequestURI().getRawQuery();
			r.route = host + ex.getRequestURI().getRawPath() + (query == null ? "" : "?" + query);
			r.method = ex.getRequestMethod();
			byte[] body = read(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			boolean multipart = type != null && type.startsWith("multipart/form-data");
			if (multipart) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
			} else if (body.length > 0) {
				String text = new String(body, StandardCharsets.UTF_8);
				try {
					r.params = new JSONObject(DES.decryptDesNoIps(text));
					r.encrypted = true;
				} catch (Exception notEncrypted) {
					parseForm(text, r.params);
				}
			} else if (query != null) {
				parseForm(query, r.params);
			}
			r.range = ex.getRequestHeaders().getFirst("Range");
			requests.add(r);
			byte[] file = null;
			synchronized (downloads) {
				for (Map.Entry<String, byte[]> e : downloads.entrySet()) {
					if (r.route.startsWith(e.getKey())) {
						file = e.getValue();
					}
				}
			}
			if (file != null) {
				sendFile(ex, file, r.range);
				return;
			}
			String answer = null;
			int longest = -1;
			synchronized (answers) {
				for (Map.Entry<String, String> e : answers.entrySet()) {
					if (r.route.startsWith(e.getKey()) && e.getKey().length() > longest) {
						longest = e.getKey().length();
						answer = e.getValue();
					}
				}
			}
			if (answer == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			if (r.encrypted || multipart) {
				answer = DES.encrypt3DesNOIps(answer, "");
			}
			byte[] out = answer.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			ex.sendResponseHeaders(200, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private static void sendFile(HttpExchange ex, byte[] file, String range) throws Exception {
		int from = 0;
		int to = file.length - 1;
		java.util.regex.Matcher m = range == null ? null : java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
		boolean ranged = m != null && m.find();
		if (ranged) {
			from = Math.min(Integer.parseInt(m.group(1)), file.length);
			if (m.group(2).length() > 0) {
				to = Math.min(Integer.parseInt(m.group(2)), file.length - 1);
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
		}
		int length = Math.max(0, to - from + 1);
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.sendResponseHeaders(ranged ? 206 : 200, length == 0 ? -1 : length);
		if (length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(file, from, length);
			os.close();
		}
	}

	private static void parseForm(String text, JSONObject params) throws Exception {
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Request r) throws Exception {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String headers = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) {
				continue;
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename=")) {
				r.files.put(name.group(1), bytes);
			} else {
				r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		return bos.toByteArray();
	}
}
