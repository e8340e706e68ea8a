/*
 * Stand-in for Twitter's OAuth 1.0a pages and the REST v1.1 calls that TwitterManager makes through
 * twitter4j, which can't be had. It runs on 127.0.0.1 at a free port, in-process; start() points
 * twitter4j at it through twitter4j's own system properties, with a consumer key of its own. One
 * account signs in: a request token is issued for the callback the client names, the
 * authentication page (what the user's browser opens) sends the browser back to that callback with
 * a verifier, and only that verifier trades the request token for an access token.
 */
package standin.twitter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterStandIn {
	public static final long USER_ID = 1001;
	public static final String SCREEN_NAME = "panels_player";

	private static TwitterStandIn running;

	private final HttpServer http;
	/** Issued request tokens: token to callback, and token to the verifier the page handed out. */
	private final Map<String, String> callbacks = new HashMap<>();
	private final Map<String, String> verifiers = new HashMap<>();
	private final Map<String, Long> accessTokens = new HashMap<>();
	private long[] friends = {};
	private long[] followers = {};
	private int next = 1;

	/** Starts the stand-in once (later calls return the same one) and points twitter4j at it. */
	public static synchronized TwitterStandIn start() throws IOException {
		if (running == null) {
			running = new TwitterStandIn();
			String base = "http://127.0.0.1:" + running.http.getAddress().getPort() + "/";
			System.setProperty("twitter4j.oauth.consumerKey", "standin-key");
			System.setProperty("twitter4j.oauth.consumerSecret", "standin-secret");
			System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
			System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
			System.setProperty("twitter4j.oauth.authenticationURL", base + "oauth/authenticate");
			System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
			System.setProperty("twitter4j.restBaseURL", base + "1.1/");
		}
		return running;
	}

	private TwitterStandIn() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** The ids the account follows and the ids that follow it. */
	public synchronized void setFollows(long[] friends, long[] followers) {
		this.friends = friends;
		this.followers = followers;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> params = params(exchange);
			String path = exchange.getRequestURI().getPath();
			int status = 200;
			String body;
			String type = "application/x-www-form-urlencoded";
			switch (path) {
				case "/oauth/request_token": {
					String token = "request-" + next++;
					callbacks.put(token, params.getOrDefault("oauth_callback", "oob"));
					body = "oauth_token=" + token + "&oauth_token_secret=secret-" + token + "&oauth_callback_confirmed=true";
					break;
				}
				case "/oauth/authenticate":
				case "/oauth/authorize": {
					// The account holder allows the app: the browser goes back to the callback.
					String token = params.get("oauth_token");
					String callback = callbacks.get(token);
					if (callback == null) {
						status = 401;
						body = "unknown request token";
						break;
					}
					String verifier = "verifier-" + next++;
					verifiers.put(token, verifier);
					exchange.getResponseHeaders().add("Location", callback + (callback.contains("?") ? "&" : "?")
							+ "oauth_token=" + token + "&oauth_verifier=" + verifier);
					status = 302;
					body = "";
					break;
				}
				case "/oauth/access_token": {
					String token = params.get("oauth_token");
					String verifier = verifiers.remove(token);
					if (verifier == null || !verifier.equals(params.get("oauth_verifier"))) {
						status = 401;
						body = "invalid verifier";
						break;
					}
					callbacks.remove(token);
					String access = "access-" + next++;
					accessTokens.put(access, USER_ID);
					body = "oauth_token=" + access + "&oauth_token_secret=secret-" + access + "&user_id=" + USER_ID
							+ "&screen_name=" + SCREEN_NAME;
					break;
				}
				default: {
					if (!accessTokens.containsKey(params.get("oauth_token"))) {
						status = 401;
						body = "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}";
					} else if (path.equals("/1.1/account/verify_credentials.json")) {
						body = user().toString();
					} else if (path.equals("/1.1/friends/ids.json") || path.equals("/1.1/followers/ids.json")) {
						body = ids(path.startsWith("/1.1/friends/") ? friends : followers).toString();
					} else {
						status = 404;
						body = "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}";
					}
					type = "application/json";
				}
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", type);
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		} finally {
			exchange.close();
		}
	}

	private JsonObject user() {
		JsonObject user = new JsonObject();
		user.addProperty("id", USER_ID);
		user.addProperty("id_str", String.valueOf(USER_ID));
		user.addProperty("name", "Panels Player");
		user.addProperty("screen_name", SCREEN_NAME);
		user.addProperty("profile_image_url_https", "https://127.0.0.1/none.png");
		user.addProperty("friends_count", friends.length);
		user.addProperty("followers_count", followers.length);
		user.addProperty("lang", "en");
		user.addProperty("created_at", "Mon Jan 01 00:00:00 +0000 2024");
		return user;
	}

	private static JsonObject ids(long[] list) {
		JsonArray array = new JsonArray();
		for (long id : list) {
			array.add(id);
		}
		JsonObject ids = new JsonObject();
		ids.add("ids", array);
		ids.addProperty("next_cursor", 0);
		ids.addProperty("previous_cursor", 0);
		return ids;
	}

	private static final Pattern HEADER_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	/** The OAuth parameters of the Authorization header, the query and a form body, together. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header != null) {
			Matcher m = HEADER_PARAM.matcher(header);
			while (m.find()) {
				params.put(m.group(1), URLDecoder.decode(m.group(2), "utf-8"));
			}
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String fields : new String[]{exchange.getRequestURI().getRawQuery(), body}) {
			if (fields == null) {
				continue;
			}
			for (String field : fields.split("&")) {
				int eq = field.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(field.substring(0, eq), "utf-8"), URLDecoder.decode(field.substring(eq + 1), "utf-8"));
				}
			}
		}
		return params;
	}
}
