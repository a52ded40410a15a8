package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the game's licence and billing server (the server that GLUtils.XPlayer talks to), for
 * tests and tries on this machine. It listens on localhost at the port of the app's setting
 * xplayer_server (src/main/res/values/xplayer.xml) and answers from the request's path: licence and
 * promo-code validations are refused; purchases are unpaid unless a test calls setPaid(true); a
 * login or a forgotten-password request answers wrong email or password; profiles answers, from
 * the request's country and mccmnc, the document of src/main/res/raw/hdprofiles.xml when one of its
 * entries is for that country and MCC, else stubs/server/wapprofiles.xml when its entry is, else no
 * document; the WAP entry's page is a thank-you page; tracking is acknowledged. Result codes are
 * those of XPlayer, one a reply.
 */
public class StandInServer {

	private static final String SETTINGS = "src/main/res/values/xplayer.xml";
	private static final String[] PROFILES = { "src/main/res/raw/hdprofiles.xml", "stubs/server/wapprofiles.xml" };

	private static StandInServer running;

	private final HttpServer server;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private volatile boolean paid = false;

	private StandInServer(HttpServer server) {
		this.server = server;
		server.createContext("/", this::answer);
		server.start();
	}

	// listens on the port of the app's server setting; a stand-in left running is stopped first
	public static synchronized StandInServer start() throws Exception {
		if (running != null) {
			running.stop();
		}
		int port = settingPort();
		for (int attempt = 0;; attempt++) {
			try {
				running = new StandInServer(HttpServer.create(new InetSocketAddress("localhost", port), 0));
				return running;
			} catch (BindException e) {
				// another run on this machine holds the port for a while
				if (attempt == 60) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
	}

	public void stop() {
		server.stop(0);
		synchronized (StandInServer.class) {
			if (running == this) {
				running = null;
			}
		}
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	// path and query of each request received, in order
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	private static int settingPort() throws Exception {
		NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(SETTINGS))
				.getElementsByTagName("string");
		for (int i = 0; i < strings.getLength(); i++) {
			Element e = (Element) strings.item(i);
			if (e.getAttribute("name").equals("xplayer_server")) {
				return new URI(e.getTextContent().trim()).getPort();
			}
		}
		throw new IllegalStateException("no xplayer_server in " + SETTINGS);
	}

	// the first profiles document with an entry for the query's country and the MCC of its mccmnc
	private static File profiles(String query) throws IOException {
		String country = "", mcc = "";
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			String value = kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8");
			if (kv[0].equals("country")) {
				country = value.toUpperCase(Locale.ROOT);
			} else if (kv[0].equals("mccmnc") && value.length() >= 3) {
				mcc = value.substring(0, 3);
			}
		}
		try {
			for (String name : PROFILES) {
				NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(name))
						.getElementsByTagName("entry");
				for (int i = 0; i < entries.getLength(); i++) {
					Element e = (Element) entries.item(i);
					if (Arrays.asList(e.getAttribute("countries").split(" ")).contains(country)
							&& Arrays.asList(e.getAttribute("mcc").split(" ")).contains(mcc)) {
						return new File(name);
					}
				}
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		return null;
	}

	private void answer(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		requests.add(uri.toString());
		String path = uri.getPath();
		File profiles = path.equals("/profiles") ? profiles(uri.getRawQuery()) : null;
		String body;
		if (path.equals("/licence") || path.equals("/promo")) {
			body = "2"; // refused
		} else if (path.equals("/track")) {
			body = "0";
		} else if (profiles != null) {
			body = new String(Files.readAllBytes(profiles.toPath()), StandardCharsets.UTF_8);
		} else if (path.equals("/wap/pay")) {
			body = "<html><body>Thank you</body></html>";
		} else if (path.equals("/billing/userbill") || path.equals("/billing/forgotpw")) {
			body = "4"; // no account is known here: wrong email or password
		} else if (path.startsWith("/billing/")) {
			body = paid ? "0" : "3"; // paid or unpaid
		} else {
			exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
			exchange.close();
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
