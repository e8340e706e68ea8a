/*
 * Stand-in for Twitter's service (API v1.1 with OAuth 1.0a), which can't be had. It runs on
 * 127.0.0.1 at a free port, in-process, and answers what TwitterManager asks through twitter4j:
 * the request-token and access-token steps, the authentication page the login opens in the
 * browser, the signed-in user, friend and follower ids, and a posted tweet, from accounts held in
 * memory. twitter4j reaches it through the twitter4j.* system properties that instance() sets; the
 * app's consumer key and secret are the ones in twitter4j.properties on the class path, and every
 * request must carry their signature. No account is signed in on the device's browser unless a
 * test's own call puts one there (setDeviceAccount); the page then lets the app in at once.
 */
package standin.twitter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TwitterStandIn {

	/** twitter4j's settings (system properties) that name Twitter's addresses, and the path of each here. */
	static final String[][] ADDRESSES = {
			{"twitter4j.oauth.requestTokenURL", "/oauth/request_token"},
			{"twitter4j.oauth.authorizationURL", "/oauth/authorize"},
			{"twitter4j.oauth.accessTokenURL", "/oauth/access_token"},
			{"twitter4j.oauth.authenticationURL", "/oauth/authenticate"},
			{"twitter4j.oauth2.tokenURL", "/oauth2/token"},
			{"twitter4j.oauth2.invalidateTokenURL", "/oauth2/invalidate_token"},
			{"twitter4j.restBaseURL", "/1.1/"},
			{"twitter4j.streamBaseURL", "/stream/1.1/"}};
	/** Twitter's error for a token it doesn't know, and for a request whose signature is wrong. */
	static final int ERROR_INVALID_TOKEN = 89;
	static final int ERROR_NOT_AUTHENTICATED = 32;
	static final int ERROR_NO_PAGE = 34;
	static final long FIRST_ID = 700000001L;

	private static TwitterStandIn running;

	private final HttpServer http;
	private final String address;
	/** The apps registered with Twitter: consumer key to secret. */
	private final Map<String, String> apps = new HashMap<>();
	private final Map<Long, Account> accounts = new HashMap<>();
	/** Tokens by their text: request tokens until traded, then access tokens. */
	private final Map<String, Token> tokens = new HashMap<>();
	private final Random random = new Random();
	private Account deviceAccount;
	private long nextId = FIRST_ID;

	/** An account on Twitter: whom it follows, and what it tweeted (oldest first). */
	public static class Account {
		public final long id;
		public final String name;
		public final String screenName;
		final Set<Long> following = new LinkedHashSet<>();
		final List<String> tweets = new ArrayList<>();

		Account(long id, String name, String screenName) {
			this.id = id;
			this.name = name;
			this.screenName = screenName;
		}
	}

	/** A token handed out: a request token (with its callback, then its account and verifier) or an access token. */
	static class Token {
		final String secret;
		final boolean access;
		String callback;
		Account account;
		String verifier;

		Token(String secret, boolean access) {
			this.secret = secret;
			this.access = access;
		}
	}

	/** The stand-in, started if it never was, with twitter4j pointed at it. */
	public static synchronized TwitterStandIn instance() {
		if (running == null) {
			try {
				running = new TwitterStandIn();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		for (String[] setting : ADDRESSES) {
			System.setProperty(setting[0], running.address + setting[1]);
		}
		return running;
	}

	TwitterStandIn() throws IOException {
		Properties app = new Properties();
		try (InputStream in = TwitterStandIn.class.getResourceAsStream("/twitter4j.properties")) {
			app.load(in);
		}
		apps.put(app.getProperty("oauth.consumerKey"), app.getProperty("oauth.consumerSecret"));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.start();
		address = "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Where the stand-in answers, such as http://127.0.0.1:40000 (no slash at the end). */
	public String address() {
		return address;
	}

	// ------------------------------------------------------------------ a test's own calls

	/** A new account on Twitter. */
	public synchronized Account addAccount(String name, String screenName) {
		Account account = new Account(nextId++, name, screenName);
		accounts.put(account.id, account);
		return account;
	}

	/** One account follows another. */
	public synchronized void follow(Account follower, Account followed) {
		follower.following.add(followed.id);
	}

	/** Signs the account in on the device's browser (null: nobody), so its authentication page lets apps in. */
	public synchronized void setDeviceAccount(Account account) {
		deviceAccount = account;
	}

	/** The tweets of an account, oldest first. */
	public synchronized List<String> timeline(Account account) {
		return new ArrayList<>(account.tweets);
	}

	/** Forgets every account, token and the device's sign-in. */
	public synchronized void reset() {
		accounts.clear();
		tokens.clear();
		deviceAccount = null;
	}

	// ------------------------------------------------------------------ HTTP

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = new TreeMap<>();
			read(exchange.getRequestURI().getRawQuery(), params);
			if ("POST".equals(exchange.getRequestMethod())) {
				read(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
			}
			byte[] body;
			int status = 200;
			String type = "application/json;charset=utf-8";
			synchronized (this) {
				if (path.equals("/oauth/authenticate") || path.equals("/oauth/authorize")) {
					Token token = tokens.get(params.getOrDefault("oauth_token", ""));
					if (token != null && !token.access && deviceAccount != null) {
						// The signed-in user lets the app in: the browser goes on to the app's callback.
						token.account = deviceAccount;
						token.verifier = newText();
						exchange.getResponseHeaders().set("Location", token.callback + (token.callback.contains("?") ? "&" : "?")
								+ "oauth_token=" + encode(params.get("oauth_token")) + "&oauth_verifier=" + token.verifier);
						exchange.sendResponseHeaders(302, -1);
						return;
					}
					type = "text/html;charset=utf-8";
					body = page(token == null ? "This page is no longer valid."
							: "Sign in to Twitter to let the app use your account. Nobody is signed in on this device.");
				} else {
					Object answer = answer(exchange, path, params);
					if (answer instanceof Integer) {
						status = (Integer) answer == ERROR_NO_PAGE ? 404 : 401;
						body = errors((Integer) answer);
					} else if (answer instanceof String) {
						type = "application/x-www-form-urlencoded";
						body = ((String) answer).getBytes(StandardCharsets.UTF_8);
					} else {
						body = answer.toString().getBytes(StandardCharsets.UTF_8);
					}
				}
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	/**
	 * The answer to a signed request: a form (the OAuth steps), JSON, or Twitter's error code.
	 */
	private Object answer(HttpExchange exchange, String path, Map<String, String> params) {
		// OAuth's parameters come in the Authorization header, or among the request's own.
		Map<String, String> oauth = oauthHeader(exchange.getRequestHeaders().getFirst("Authorization"));
		for (Map.Entry<String, String> e : new ArrayList<>(params.entrySet())) {
			if (e.getKey().startsWith("oauth_")) {
				oauth.put(e.getKey(), params.remove(e.getKey()));
			}
		}
		Token token = tokens.get(oauth.getOrDefault("oauth_token", ""));
		if (!signed(exchange.getRequestMethod(), address + path, params, oauth, token)) {
			return oauth.containsKey("oauth_token") && token == null ? ERROR_INVALID_TOKEN : ERROR_NOT_AUTHENTICATED;
		}
		switch (path) {
			case "/oauth/request_token": {
				Token request = new Token(newText(), false);
				request.callback = oauth.get("oauth_callback");
				String text = newText();
				tokens.put(text, request);
				return "oauth_token=" + text + "&oauth_token_secret=" + request.secret + "&oauth_callback_confirmed=true";
			}
			case "/oauth/access_token": {
				if (token == null || token.access || token.account == null || !token.verifier.equals(oauth.get("oauth_verifier"))) {
					return ERROR_INVALID_TOKEN;
				}
				tokens.remove(oauth.get("oauth_token"));
				Token access = new Token(newText(), true);
				access.account = token.account;
				String text = access.account.id + "-" + newText();
				tokens.put(text, access);
				return "oauth_token=" + text + "&oauth_token_secret=" + access.secret + "&user_id=" + access.account.id
						+ "&screen_name=" + encode(access.account.screenName);
			}
			default:
				break;
		}
		if (token == null || !token.access) {
			return ERROR_INVALID_TOKEN;
		}
		Account me = token.account;
		switch (path) {
			case "/1.1/account/verify_credentials.json":
				return user(me);
			case "/1.1/friends/ids.json":
			case "/1.1/followers/ids.json": {
				Account of = accounts.get(Long.parseLong(params.getOrDefault("user_id", String.valueOf(me.id))));
				if (of == null) {
					return ERROR_NO_PAGE;
				}
				JsonArray ids = new JsonArray();
				for (long id : path.startsWith("/1.1/friends/") ? of.following : followers(of)) {
					ids.add(id);
				}
				// Every id fits on one page.
				JsonObject page = new JsonObject();
				page.add("ids", ids);
				page.addProperty("next_cursor", 0);
				page.addProperty("previous_cursor", 0);
				return page;
			}
			case "/1.1/statuses/update.json": {
				me.tweets.add(params.get("status"));
				JsonObject status = new JsonObject();
				status.addProperty("id", nextId++);
				status.addProperty("text", params.get("status"));
				status.addProperty("created_at", date(System.currentTimeMillis()));
				status.add("user", user(me));
				return status;
			}
			default:
				return ERROR_NO_PAGE;
		}
	}

	private List<Long> followers(Account account) {
		List<Long> ids = new ArrayList<>();
		for (Account other : accounts.values()) {
			if (other.following.contains(account.id)) {
				ids.add(other.id);
			}
		}
		return ids;
	}

	private JsonObject user(Account account) {
		JsonObject user = new JsonObject();
		user.addProperty("id", account.id);
		user.addProperty("id_str", String.valueOf(account.id));
		user.addProperty("name", account.name);
		user.addProperty("screen_name", account.screenName);
		user.addProperty("profile_image_url_https", address + "/profile_images/" + account.id + ".png");
		user.addProperty("friends_count", account.following.size());
		user.addProperty("followers_count", followers(account).size());
		user.addProperty("statuses_count", account.tweets.size());
		user.addProperty("lang", "en");
		user.addProperty("created_at", date(0));
		return user;
	}

	// ------------------------------------------------------------------ OAuth 1.0a

	/** Whether the request carries this app's signature (HMAC-SHA1 with the consumer's and the token's secrets). */
	private boolean signed(String method, String url, Map<String, String> params, Map<String, String> oauth, Token token) {
		String consumerSecret = apps.get(oauth.get("oauth_consumer_key"));
		String signature = oauth.get("oauth_signature");
		if (consumerSecret == null || signature == null || !"HMAC-SHA1".equals(oauth.get("oauth_signature_method"))
				|| (oauth.containsKey("oauth_token") && token == null)) {
			return false;
		}
		Map<String, String> all = new TreeMap<>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			all.put(encode(e.getKey()), encode(e.getValue()));
		}
		for (Map.Entry<String, String> e : oauth.entrySet()) {
			if (!e.getKey().equals("oauth_signature") && !e.getKey().equals("realm")) {
				all.put(encode(e.getKey()), encode(e.getValue()));
			}
		}
		StringBuilder normal = new StringBuilder();
		for (Map.Entry<String, String> e : all.entrySet()) {
			normal.append(normal.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		String base = method + "&" + encode(url) + "&" + encode(normal.toString());
		String key = encode(consumerSecret) + "&" + (token == null ? "" : encode(token.secret));
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			byte[] expected = mac.doFinal(base.getBytes(StandardCharsets.UTF_8));
			return MessageDigest.isEqual(expected, Base64.getDecoder().decode(signature));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}

	/** The parameters of an "OAuth k="v", ..." Authorization header, decoded. */
	private static Map<String, String> oauthHeader(String header) {
		Map<String, String> oauth = new TreeMap<>();
		if (header == null || !header.startsWith("OAuth ")) {
			return oauth;
		}
		for (String part : header.substring(6).split(",")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				oauth.put(part.substring(0, eq).trim(), decode(part.substring(eq + 1).trim().replace("\"", "")));
			}
		}
		return oauth;
	}

	private static void read(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String field : form.split("&")) {
			int eq = field.indexOf('=');
			into.put(decode(eq < 0 ? field : field.substring(0, eq)), eq < 0 ? "" : decode(field.substring(eq + 1)));
		}
	}

	/** Percent-encoding as OAuth wants it (RFC 3986: letters, digits and -._~ stay). */
	static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	private static String decode(String text) {
		return URLDecoder.decode(text, StandardCharsets.UTF_8);
	}

	private String newText() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 32; i++) {
			text.append(Character.forDigit(random.nextInt(36), 36));
		}
		return text.toString();
	}

	private static String date(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		return format.format(new Date(millis));
	}

	private static byte[] errors(int code) {
		JsonObject error = new JsonObject();
		error.addProperty("code", code);
		error.addProperty("message", code == ERROR_INVALID_TOKEN ? "Invalid or expired token."
				: code == ERROR_NOT_AUTHENTICATED ? "Could not authenticate you." : "Sorry, that page does not exist.");
		JsonArray errors = new JsonArray();
		errors.add(error);
		JsonObject body = new JsonObject();
		body.add("errors", errors);
		return body.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] page(String text) {
		return ("<html><head><title>Twitter</title></head><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
	}
}
