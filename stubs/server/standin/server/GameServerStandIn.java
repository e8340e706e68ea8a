/*
 * Stand-in for the game's own HTTP server (the "PanelsMapServer-war" servlets and the php pages
 * beside them), which can't be had. It runs on 127.0.0.1 at a free port, in-process, and the
 * client reaches it through the "panels.server" system property that start() sets. Master tables
 * and maps come from the shipped data in src/main/assets; each user's state lives in memory and
 * changes as the requests ask.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public class GameServerStandIn {

	/** The property ApplicationBuildManager reads before URLManager loads. */
	public static final String SERVER_PROPERTY = "panels.server";
	public static final String SERVER_PATH = "/PanelsMapServer-war/";

	/** The time every master table carries; newer than the client's default stamp. */
	public static final long TABLE_TIME = 1704067200000L;
	static final String[] FACADE_TABLES = {
			"settings", "properties", "feature", "item_master", "item_sell_master", "sound_master",
			"worldmap", "stage", "gp_master", "store_review", "system_text_master",
			"text_master_multi_lang", "continue_master", "roulette_lotteries"};
	static final String MAP_TABLE = "map_master";
	/** Where the version-up answer sends the user: the app's page in the store app. */
	static final String STORE_URL = "market://details?id=com.mineto.puzzlegame";

	static final long LIFE_INTERVAL_MS = 30L * 60L * 1000L;
	static final long SHARE_INTERVAL_MS = 24L * 60L * 60L * 1000L;
	static final long DAY_MS = 24L * 60L * 60L * 1000L;
	/** The game's page in the app store, where a review is written. */
	public static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.mineto.puzzlegame";
	static final int START_GP = 300;
	static final int UNLOCK_HELPERS_NEEDED = 3;
	static final int UNLOCK_QUESTS_NEEDED = 3;
	/** The roulette's six slots (item id, number), one wheel for every world: what a lottery holds is the server's own. */
	static final int[][] ROULETTE_SLOTS = {{4, 1}, {5, 1}, {6, 1}, {12, 1}, {11, 10}, {11, 30}};

	// error codes the client reacts to
	static final int ERROR_GENERIC = 100;
	static final int ERROR_DUPLICATE_RECEIPT = 110;
	static final int ERROR_NOT_PLAYABLE_QUEST = 120;
	static final int ERROR_NO_LIFE = 150;
	static final int ERROR_ITEM_CODE_UNKNOWN = 104;
	static final int ERROR_STAGE_ITEM_RECEIVED = 107;
	static final int ERROR_ITEM_CODE_USED = 106;
	static final int ERROR_ITEM_CODE_EXPIRED = 110;

	/** A message's text by its AppRequestType ordinal (English, Japanese), naming its sender. */
	static final String[][] MESSAGE_TEXTS = {
			{"%s sent you a message.", "%sからメッセージが届きました。"},
			{"%s invites you to play.", "%sが遊びに誘っています。"},
			{"%s is asking for a life.", "%sがライフをおねだりしています。"},
			{"%s is asking for help to open a world.", "%sがワールドを開くお手伝いをおねだりしています。"},
			{"%s sent you a life.", "%sがライフをおくってくれました。"},
			{"%s helped you open a world.", "%sがワールドを開くのを手伝ってくれました。"},
			{"%s sent you a message.", "%sからメッセージが届きました。"}};

	/** The pictures this server hands out, plain PNGs the size the client shows them: promotions orange, the campaign yellow. */
	static final byte[] PROMOTION_IMAGE = png(584, 770, 0xF08C28);
	static final byte[] CAMPAIGN_IMAGE = png(560, 490, 0xFAC83C);

	private static GameServerStandIn running;

	private HttpServer http;
	private int port;
	private final File assets;
	private final Map<String, JsonArray> tables = new HashMap<>();
	private final JsonArray maps = new JsonArray();
	private final Map<String, User> usersByUuid = new HashMap<>();
	private final Map<Long, User> usersById = new HashMap<>();
	private final List<JsonObject> messages = new ArrayList<>();
	private final Random random = new Random();
	private final List<String> receipts = new ArrayList<>();
	private final List<JsonObject> events = new ArrayList<>();
	private final List<JsonObject> promotions = new ArrayList<>();
	private String smartPassApp;
	private final List<String> billed = new ArrayList<>();
	private final Map<String, List<String>> received = new HashMap<>();
	private long nextUserId = 1;
	private long nextMessageId = 1;
	private long nextPresentId = 1;
	// The operator's side: news posted, the lowest app version let in, a maintenance message, and
	// when the master tables last changed.
	private final List<JsonObject> news = new ArrayList<>();
	// Item codes by their text, and the codes each user has used ("userId:code").
	private final Map<String, JsonObject> itemCodes = new HashMap<>();
	private final Set<String> itemCodesUsed = new HashSet<>();
	private int requiredVersion = 0;
	private String maintenance = null;
	private long tableTime = TABLE_TIME;
	private final JsonArray shippedSettings;
	private final JsonArray shippedStoreReview;
	private final JsonArray shippedStages;

	/**
	 * Starts the stand-in once (later calls return the same one, listening again on its port if it
	 * was stopped), reading the data under src/main/assets of the working directory, and points the
	 * client at it.
	 */
	public static synchronized GameServerStandIn start() throws IOException {
		instance();
		if (running.http == null) {
			running.listen(running.port);
		}
		return running;
	}

	/** The stand-in, started if it never was (a stopped one stays down), with the client pointed at it. */
	public static synchronized GameServerStandIn instance() throws IOException {
		if (running == null) {
			running = new GameServerStandIn(new File("src/main/assets"));
		}
		System.setProperty(SERVER_PROPERTY, "http://127.0.0.1:" + running.getPort());
		return running;
	}

	/**
	 * Stops answering, as a server that is down: connections to its port are refused until start().
	 * Not synchronized: stopping waits for the exchange in progress, which may wait for the state's lock.
	 */
	public void stop() {
		http.stop(0);
		http = null;
	}

	GameServerStandIn(File assets) throws IOException {
		this.assets = assets;
		for (String table : FACADE_TABLES) {
			tables.put(table, JsonParser.parseString(read("masterTable/" + table + ".json")).getAsJsonArray());
		}
		shippedSettings = tables.get("settings").deepCopy();
		shippedStoreReview = tables.get("store_review").deepCopy();
		shippedStages = tables.get("stage").deepCopy();
		for (JsonElement e : JsonParser.parseString(read("masterTable/map.json")).getAsJsonArray()) {
			JsonObject row = e.getAsJsonObject();
			JsonObject map = new JsonObject();
			for (String key : new String[]{"id", "sort", "mapsuite", "filename", "features"}) {
				if (row.has(key)) {
					map.add(key, row.get(key));
				}
			}
			if (!map.has("features")) {
				map.add("features", new JsonArray());
			}
			map.addProperty("mapJson", read("mapData/" + row.get("mapsuite").getAsString() + "/" + row.get("filename").getAsString()));
			maps.add(map);
		}
		listen(0);
	}

	private void listen(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// The default executor handles one exchange at a time, so the state needs no locks.
		http.createContext("/", this::handle);
		http.start();
		this.port = http.getAddress().getPort();
	}

	public int getPort() {
		return port;
	}

	/** A new user, as a device's first start makes one; a test may set its state (another player, say). */
	public synchronized User addUser(String uuid) {
		User user = new User(nextUserId++, settingValue("life_max", 5));
		usersByUuid.put(uuid, user);
		usersById.put(user.id, user);
		return user;
	}

	/** The user with this id (null: none), whose state a test may set. */
	public synchronized User user(long id) {
		return usersById.get(id);
	}

	/** Forgets every user, message and news item and takes the shipped settings back, as a freshly started server would. */
	public synchronized void reset() {
		usersByUuid.clear();
		usersById.clear();
		messages.clear();
		receipts.clear();
		events.clear();
		promotions.clear();
		smartPassApp = null;
		billed.clear();
		received.clear();
		news.clear();
		itemCodes.clear();
		itemCodesUsed.clear();
		tables.put("settings", shippedSettings.deepCopy());
		tables.put("store_review", shippedStoreReview.deepCopy());
		tables.put("stage", shippedStages.deepCopy());
		requiredVersion = 0;
		maintenance = null;
		tableTime = TABLE_TIME;
	}

	/** Changes one row of the settings table (GameSetting) the server hands out. */
	public synchronized void setSetting(String name, int value) {
		for (JsonElement e : tables.get("settings")) {
			if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
				e.getAsJsonObject().addProperty("value", value);
			}
		}
	}

	/** From which stage level on a clear asks for a store review (a row of the store_review table). */
	public synchronized void setStoreReviewLevel(int stageLevel) {
		tables.get("store_review").get(0).getAsJsonObject().addProperty("stage_level", stageLevel);
	}

	/** A stage's level in the stage table, as a later table with more stages gives it. */
	public synchronized void setStageLevel(int stageId, int level) {
		row("stage", stageId).addProperty("level", level);
	}

	/** Posts a news item (the same text in every language), dated now. */
	public synchronized void addNews(String title, String message) {
		JsonObject item = new JsonObject();
		item.addProperty("id", news.size() + 1);
		for (String lang : new String[]{"Ja", "En", "zhCN", "zhTW"}) {
			item.addProperty("title" + lang, title);
			item.addProperty("message" + lang, message);
			item.addProperty("fontSizeTitle" + lang.replace("zh", "Zh"), 32);
			item.addProperty("fontSizeMessage" + lang.replace("zh", "Zh"), 27);
		}
		item.addProperty("newFlg", true);
		item.addProperty("enableFlg", true);
		item.addProperty("newsDate", iso(System.currentTimeMillis()));
		news.add(item);
	}

	/** Clients older than this version code (the client sends it modulo 1000) must update first. */
	public synchronized void setRequiredVersion(int version) {
		requiredVersion = version;
	}

	/** Starts a maintenance with this message (null ends it): auths are turned away. */
	public synchronized void setMaintenance(String message) {
		maintenance = message;
	}

	/** The master tables change now: a client that sends older file stamps must download them again. */
	public synchronized void updateTables() {
		tableTime = System.currentTimeMillis();
	}

	/** The JSON of the requests got so far for one endpoint (such as "RegistDevice"), oldest first. */
	public synchronized List<String> received(String name) {
		return new ArrayList<>(received.getOrDefault(name, new ArrayList<>()));
	}

	// ------------------------------------------------------------------ a test's own calls
	// (plain Java types only: the app's sandbox has a Gson of its own)

	/** A request (AppRequestType ordinal) from one player to another, as SendMessage stores it. */
	public synchronized void sendRequest(long fromUserId, long toUserId, int type) {
		JsonObject message = new JsonObject();
		message.addProperty("to_user_ids", String.valueOf(toUserId));
		message.addProperty("user_name", encode(String.valueOf(usersById.get(fromUserId).name)));
		message.addProperty("type", type);
		message.addProperty("value", 0);
		sendMessage(usersById.get(fromUserId), message, System.currentTimeMillis());
	}

	/** A present of the game's (item 11 is GP) waiting in the user's mail box, its text plain (the client decodes none). */
	public synchronized void givePresent(long userId, int itemId, int num, String text) {
		JsonObject present = new JsonObject();
		present.addProperty("id", nextPresentId++);
		present.addProperty("itemId", itemId);
		present.addProperty("itemNum", num);
		for (String lang : new String[]{"Ja", "En", "zhCN", "zhTW"}) {
			present.addProperty("title" + lang, text);
			present.addProperty("message" + lang, text);
		}
		present.addProperty("enableFlg", true);
		present.addProperty("createdAt", iso(System.currentTimeMillis()));
		usersById.get(userId).presents.add(present);
	}

	/** An item code the server accepts until it expires (epoch ms), once a user, giving num of the item (item 11 is GP). */
	public synchronized void addItemCode(String code, int itemId, int num, long expiresAt) {
		JsonObject itemCode = new JsonObject();
		itemCode.addProperty("itemId", itemId);
		itemCode.addProperty("num", num);
		itemCode.addProperty("expiresAt", expiresAt);
		itemCodes.put(code, itemCode);
	}

	/** An event (EventType id: 1 is Happy Time) from start to end (epoch ms). */
	public synchronized void scheduleEvent(int type, long start, long end) {
		JsonObject event = new JsonObject();
		event.addProperty("event_type", type);
		event.addProperty("start_date", start);
		event.addProperty("end_date", end);
		events.add(event);
	}

	/** A promotion shown on the world map: its image (served under /img/downloadInfoDialogImg/) and link. */
	public synchronized void addPromotion(String imageName, String linkUrl) {
		JsonObject promotion = new JsonObject();
		promotion.addProperty("id", promotions.size() + 1);
		promotion.addProperty("image_name", imageName);
		promotion.addProperty("link_url", linkUrl);
		promotions.add(promotion);
	}

	/** A SmartPass campaign, by the app key its page names, offered after each stage (null: none). */
	public synchronized void setSmartPassCampaign(String appKey) {
		smartPassApp = appKey;
	}

	/** Which promotions (ids) the user asked not to see again that day. */
	public synchronized String promotionsHidden(long userId) {
		return usersById.get(userId).promotionsHidden.keySet().toString();
	}

	/** The messages open for a user, as GetMessage answers them (a JSON array). */
	public synchronized String openMessages(long userId) {
		return messagesTo(usersById.get(userId), System.currentTimeMillis()).toString();
	}

	private String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(assets, path).toPath()), StandardCharsets.UTF_8);
	}

	// ------------------------------------------------------------------ transport

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body;
			if (path.startsWith(SERVER_PATH)) {
				String name = path.substring(SERVER_PATH.length());
				JsonElement request = parseRequest(exchange);
				body = answer(name, request, exchange.getRequestURI().getQuery());
			} else if (path.equals("/img/smartpass_campaign.png")) {
				body = CAMPAIGN_IMAGE;
			} else if (path.startsWith("/img/downloadInfoDialogImg/") && promotes(path.substring(27))) {
				body = PROMOTION_IMAGE;
			} else if (path.endsWith("/billing_regist.php")) {
				body = billingRegist(parseRequest(exchange));
			} else if (path.endsWith(".php")) {
				body = "<html><body>PANELS</body></html>".getBytes(StandardCharsets.UTF_8);
			} else {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			exchange.sendResponseHeaders(200, body.length);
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

	private synchronized boolean promotes(String imageName) {
		for (JsonObject promotion : promotions) {
			if (imageName.equals(str(promotion, "image_name"))) {
				return true;
			}
		}
		return false;
	}

	/** The request is one form field "json" holding URL-encoded JSON, or no body at all. */
	private static JsonElement parseRequest(HttpExchange exchange) throws IOException {
		String form = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		for (String field : form.split("&")) {
			if (field.startsWith("json=")) {
				return JsonParser.parseString(URLDecoder.decode(field.substring(5), "utf-8"));
			}
		}
		return new JsonObject();
	}

	private static byte[] png(int width, int height, int rgb) {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** The client URL-decodes the whole body before parsing it. */
	private static byte[] envelope(int flag, int errorCode, String message, JsonElement... data) {
		JsonObject ret = new JsonObject();
		ret.addProperty("flag", flag);
		ret.addProperty("error_code", errorCode);
		ret.addProperty("message", message);
		JsonObject root = new JsonObject();
		root.add("ret", ret);
		String[] keys = {"data", "data2", "data3"};
		for (int i = 0; i < data.length; i++) {
			if (data[i] != null) {
				root.add(keys[i], data[i]);
			}
		}
		try {
			return URLEncoder.encode(root.toString(), "utf-8").getBytes(StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] ok(JsonElement... data) {
		return envelope(0, 0, "", data);
	}

	private static byte[] error(int errorCode, String message) {
		return envelope(1, errorCode, message);
	}

	// ------------------------------------------------------------------ endpoints

	private synchronized byte[] answer(String name, JsonElement request, String query) {
		JsonObject req = request.isJsonObject() ? request.getAsJsonObject() : new JsonObject();
		received.computeIfAbsent(name, k -> new ArrayList<>()).add(request.toString());
		long now = System.currentTimeMillis();
		switch (name) {
			case "CheckUpdateFile": {
				JsonObject times = new JsonObject();
				for (String table : FACADE_TABLES) {
					times.addProperty(table, tableTime);
				}
				times.addProperty(MAP_TABLE, tableTime);
				return ok(times);
			}
			case "DownloadMasterTable":
				return downloadMasterTable(str(req, "table_name"), str(req, "language"));
			case "MapInfo":
				return ok(maps);
			case "ViewMaps":
				return maps.toString().getBytes(StandardCharsets.UTF_8);
			case "DownloadMap":
				for (JsonElement map : maps) {
					if (query != null && query.equals("id=" + map.getAsJsonObject().get("id").getAsInt())) {
						return map.getAsJsonObject().get("mapJson").getAsString().getBytes(StandardCharsets.UTF_8);
					}
				}
				return new byte[0];
			case "DownloadDrawableResource":
			case "DownloadResource":
				// No resource here is newer than the client's: a body of one byte means "no update".
				return new byte[]{'0'};
			case "UserAuth":
				return userAuth(req, now);
			case "CheckVersionUp": {
				byte[] turnedAway = turnAway(req);
				return turnedAway != null ? turnedAway : ok();
			}
			case "RegistDevice":
			case "GcmClickCheck":
			case "UserFriendRegister":
			case "FacebookInviteLogRegister":
				return ok();
			case "DownloadInfoDialogGet": {
				// The promotions, less those the user asked not to see again on the day of "time".
				User user = usersById.get(lng(req, "user_id", 0));
				JsonArray shown = new JsonArray();
				for (JsonObject promotion : promotions) {
					Long hiddenDay = user == null ? null : user.promotionsHidden.get((int) lng(promotion, "id", 0));
					if (hiddenDay == null || hiddenDay != lng(req, "time", now) / DAY_MS) {
						shown.add(promotion);
					}
				}
				return ok(shown);
			}
			case "DownloadInfoDialogChecking": {
				User user = usersById.get(lng(req, "user_id", 0));
				if (user == null) {
					return error(ERROR_GENERIC, "unknown user");
				}
				user.promotionsHidden.put((int) lng(req, "info", 0), lng(req, "time", now) / DAY_MS);
				return ok();
			}
			case "EventInfo": {
				JsonArray list = new JsonArray();
				events.forEach(list::add);
				return ok(list);
			}
			case "CheckNews": {
				JsonObject news = new JsonObject();
				news.addProperty("news_url", "");
				return ok(news);
			}
			case "CheckMailBoxNews": {
				JsonArray list = new JsonArray();
				news.forEach(list::add);
				return ok(list);
			}
			default:
				break;
		}

		// Everything below belongs to a known user.
		// ClearStage and FailedStage send GameStatistics, whose fields are camelCase.
		User user = usersById.get(lng(req, "user_id", lng(req, "userId", 0)));
		if (user == null) {
			if (name.equals("ReplyMessage") && request.isJsonArray() && request.getAsJsonArray().size() > 0) {
				user = usersById.get(lng(request.getAsJsonArray().get(0).getAsJsonObject(), "from_user_id", 0));
			} else if (name.equals("SendMessage")) {
				user = usersById.get(lng(req, "from_user_id", 0));
			}
			if (user == null) {
				return error(ERROR_GENERIC, "unknown user");
			}
		}
		user.recoverLives(now);
		user.lastLogin = now;
		user.todaysQuest = dailyQuest(user, now);

		switch (name) {
			case "UserInfo":
				return ok(user.toJson(now));
			case "UserLife": {
				if (lng(req, "type", 0) == 0) {
					user.addLives((int) lng(req, "value", 0));
				} else if (!user.useLife(now)) {
					return error(ERROR_NO_LIFE, "no life");
				}
				return ok(user.toJson(now));
			}
			case "PlayStage":
				return playStage(user, req, now);
			case "ClearStage":
			case "FailedStage":
				return finishStage(user, req, now);
			case "UserStageSynchronize": {
				for (JsonElement play : arr(req, "play")) {
					playStage(user, play.getAsJsonObject(), now);
				}
				for (JsonElement clear : arr(req, "clear")) {
					finishStage(user, clear.getAsJsonObject(), now);
				}
				return ok(user.toJson(now));
			}
			case "EscapeStage": {
				// Leaving a stage gives back its life and the boosters used, as the client does offline.
				user.addLives(user.playTookLife ? 1 : 0);
				for (String pair : str(req, "item_id_and_num").split(",")) {
					String[] idNum = pair.split(":");
					if (idNum.length == 2) {
						user.addItem(Integer.parseInt(idNum[0].trim()), Integer.parseInt(idNum[1].trim()));
					}
				}
				return ok(user.toJson(now));
			}
			case "BuyItem":
				return buyItem(user, (int) lng(req, "item_sell_id", 0), now);
			case "BuyGp":
				return buyGp(user, req, now);
			case "UseItem": {
				JsonArray items = arr(req, "items");
				for (JsonElement id : items) {
					if (user.itemNum(id.getAsInt()) < 1) {
						return error(ERROR_GENERIC, "item not held");
					}
				}
				for (JsonElement id : items) {
					user.addItem(id.getAsInt(), -1);
				}
				return ok(user.toJson(now));
			}
			case "UserRankingFriendsCheck": {
				if (user.name == null) {
					return error(ERROR_GENERIC, "no ranking name");
				}
				JsonObject value = new JsonObject();
				value.addProperty("value", user.icon);
				JsonObject text = new JsonObject();
				text.addProperty("text", user.name);
				return ok(value, text);
			}
			case "UserNameInput": {
				String nameText = str(req, "name").trim();
				if (nameText.isEmpty()) {
					return envelope(2, 0, "name rejected");
				}
				user.name = nameText;
				user.icon = (int) lng(req, "icon_num", 0);
				user.useRanking = req.has("use_ranking") && req.get("use_ranking").getAsBoolean();
				return ok();
			}
			case "FriendsInfo":
				return friendsInfo(user, str(req, "friends"), str(req, "friend_type"));
			case "FriendsHighScore":
			case "FriendMixedHighScore":
				return highScores(user, (int) lng(req, "stage_id", 0), str(req, "friends"), str(req, "friend_type"));
			case "GetMessage":
				return ok(messagesTo(user, now));
			case "SendMessage":
				return sendMessage(user, req, now);
			case "ReplyMessage":
				return replyMessages(user, request.isJsonArray() ? request.getAsJsonArray() : new JsonArray(), now);
			case "CheckDailyQuestAskShow":
				// data: the seconds until the next check, tomorrow's quest.
				return dailyQuest(user, now) == null ? error(ERROR_NOT_PLAYABLE_QUEST, "no daily quest")
						: ok(new com.google.gson.JsonPrimitive((DAY_MS - now % DAY_MS) / 1000));
			case "CheckDailyQuestInfo":
				return dailyQuest(user, now) == null ? error(ERROR_NOT_PLAYABLE_QUEST, "no daily quest") : ok(dailyQuestRewards(dailyQuest(user, now)));
			case "CheckWorldUnlock": {
				int worldId = (int) lng(req, "world_id", 0);
				return bool(req, "new_unlock") ? ok(helpers(user, worldId), unlockState(user, worldId, now)) : ok(helpers(user, worldId));
			}
			case "UnlockWorld":
				return unlockWorld(user, (int) lng(req, "world_id", 0), (int) lng(req, "unlock_type", -1), bool(req, "new_unlock"), now);
			case "GetStageItem":
				return getStageItem(user, (int) lng(req, "stage_id", 0), now);
			case "UseItemCode":
				return useItemCode(user, str(req, "item_code"), now);
			case "CheckMailBox": {
				JsonArray presents = new JsonArray();
				for (JsonObject present : user.presents) {
					JsonObject shown = present.deepCopy();
					shown.addProperty("agoTime", now - Instant.parse(str(present, "createdAt")).toEpochMilli());
					presents.add(shown);
				}
				// The friends' requests are the messages GetMessage gives, under the mail box's key names.
				JsonArray requests = messagesTo(user, now);
				for (JsonElement m : requests) {
					m.getAsJsonObject().add("to_user_id", m.getAsJsonObject().get("to_user_ids"));
				}
				return ok(requests, presents, new JsonArray());
			}
			case "PresentItem":
				return presentItem(user, str(req, "present_id"), now);
			case "CheckPresentDialog": {
				// A present that came since the last arrival is announced once (its text plain: the client decodes none).
				JsonObject announce = new JsonObject();
				for (JsonObject present : user.presents) {
					if (!bool(present, "announced")) {
						present.addProperty("announced", true);
						for (String key : new String[]{"titleJa", "messageJa", "titleEn", "messageEn", "titlezhCN",
								"messagezhCN", "titlezhTW", "messagezhTW", "itemId"}) {
							announce.add(key, present.get(key));
						}
						break;
					}
				}
				return ok(announce);
			}
			case "SendFriendMessage":
				return ok();
			case "RouletteRun":
				return rouletteRun(user, (int) lng(req, "world_id", 0), (int) lng(req, "roulette_type", 0), now);
			case "SnsShareCheck":
				return ok(user.inviteData(now));
			case "SnsShareRecovery": {
				if (user.shareReadyAt > now) {
					return error(ERROR_GENERIC, "shared recently");
				}
				user.shareReadyAt = now + SHARE_INTERVAL_MS;
				user.addLives(1);
				return ok(user.toJson(now), user.inviteData(now));
			}
			case "SmartPassIncentive": {
				JsonObject none = new JsonObject();
				none.add("messages", new JsonArray());
				return ok(none);
			}
			case "RegistStoreReview": {
				// The user goes to review: the review's GP, and the store page to open.
				JsonObject review = row("store_review", (int) lng(req, "store_review_id", 0));
				if (review == null || user.reviewAsked != review.get("id").getAsInt() || user.reviewed) {
					return error(ERROR_GENERIC, "no review asked");
				}
				user.reviewed = true;
				user.addGp(review.get("gp").getAsInt());
				JsonObject page = new JsonObject();
				page.addProperty("text", STORE_PAGE);
				return ok(page);
			}
			case "SmartPassShowAd": {
				// A running campaign is offered after each stage.
				JsonObject show = new JsonObject();
				show.addProperty("show", smartPassApp != null ? 1 : 0);
				show.addProperty("app_key", smartPassApp != null ? smartPassApp : "");
				return ok(show);
			}
			default:
				return error(ERROR_GENERIC, "unknown endpoint " + name);
		}
	}

	/**
	 * The billing page: the client forwards the store's purchase (Base64 of its JSON) and gets
	 * ret 1 when it is a purchased GP pack whose receipt is new, else ret 0.
	 */
	private synchronized byte[] billingRegist(JsonElement request) {
		int ret = 0;
		try {
			String signed = str(request.getAsJsonObject(), "signed_data");
			JsonObject purchase = JsonParser.parseString(new String(Base64.getDecoder().decode(signed), StandardCharsets.UTF_8)).getAsJsonObject();
			for (JsonElement pack : tables.get("gp_master")) {
				if (str(pack.getAsJsonObject(), "item_id_android").equals(str(purchase, "productId"))
						&& lng(purchase, "purchaseState", 0) == 0 && !billed.contains(signed)) {
					billed.add(signed);
					ret = 1;
				}
			}
		} catch (RuntimeException e) {
			// Not a store purchase: nothing is granted.
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("ret", ret);
		try {
			return URLEncoder.encode(answer.toString(), "utf-8").getBytes(StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private byte[] downloadMasterTable(String table, String language) {
		JsonArray rows = tables.get(table);
		if (rows == null) {
			return error(ERROR_GENERIC, "unknown table " + table);
		}
		if (table.equals("text_master_multi_lang")) {
			// The client shows only "text": fill it in the language asked, English when missing.
			String field = "text_" + languageSuffix(language);
			JsonArray localized = new JsonArray();
			for (JsonElement e : rows) {
				JsonObject row = e.getAsJsonObject().deepCopy();
				JsonElement text = row.get(field);
				row.add("text", text != null && !text.isJsonNull() ? text : row.get("text_en"));
				localized.add(row);
			}
			return ok(localized);
		}
		return ok(rows);
	}

	private static String languageSuffix(String language) {
		switch (language) {
			case "zh_cn":
				return "zh_CN";
			case "zh_tw":
				return "zh_TW";
			default:
				return language;
		}
	}

	private byte[] userAuth(JsonObject req, long now) {
		String uuid = str(req, "uuid");
		if (uuid.isEmpty()) {
			return error(ERROR_GENERIC, "no uuid");
		}
		byte[] turnedAway = turnAway(req);
		if (turnedAway != null) {
			return turnedAway;
		}
		User user = usersByUuid.get(uuid);
		if (user == null) {
			user = addUser(uuid);
		}
		// A Facebook account linked on the device comes with the auth.
		if (!str(req, "facebook_id").isEmpty()) {
			user.facebookId = str(req, "facebook_id");
			user.facebookName = str(req, "facebook_name");
			user.facebookPicture = str(req, "facebook_picture");
		}
		// So does a Twitter account.
		if (lng(req, "twitter_id", 0) != 0) {
			user.twitterId = lng(req, "twitter_id", 0);
			user.twitterName = str(req, "twitter_user_name");
			user.twitterPicture = str(req, "twitter_image_url");
		}
		user.recoverLives(now);
		user.lastLogin = now;
		user.todaysQuest = dailyQuest(user, now);
		JsonObject token = new JsonObject();
		token.addProperty("text", user.inviteToken);
		return ok(user.toJson(now), token);
	}

	/**
	 * The answer that keeps a client out, or null: 4 during a maintenance (its message), 2 with
	 * the store's address for a version below the required one, 3 when the client sent its file
	 * stamps and one is older than the server's tables.
	 */
	private byte[] turnAway(JsonObject req) {
		if (maintenance != null) {
			return envelope(4, 0, enc(maintenance));
		}
		if (lng(req, "version", 0) < requiredVersion) {
			JsonObject update = new JsonObject();
			update.addProperty("title", enc("Update"));
			update.addProperty("message", enc("A new version is out."));
			update.addProperty("url", enc(STORE_URL));
			return envelope(2, 0, "", update);
		}
		for (JsonElement stamp : arr(req, "vercheck")) {
			if (stamp.getAsLong() < tableTime) {
				return envelope(3, 0, "");
			}
		}
		return null;
	}

	/** The client URL-decodes these texts once more after the whole reply. */
	private static String enc(String text) {
		try {
			return URLEncoder.encode(text, "utf-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private byte[] playStage(User user, JsonObject req, long now) {
		int stageId = (int) lng(req, "stage_id", 0);
		JsonObject stage = row("stage", stageId);
		if (bool(req, "daily_quest")) {
			// Today's quest is played once a day.
			if (stage == null || stage != dailyQuest(user, now)) {
				return error(ERROR_NOT_PLAYABLE_QUEST, "no daily quest");
			}
			user.dailyQuestDay = now / DAY_MS;
			user.todaysQuest = null;
		} else if (stage == null || !isPlayable(user, stage)) {
			return error(ERROR_GENERIC, "stage not open");
		}
		JsonArray items = arr(req, "item_ids");
		for (JsonElement id : items) {
			if (user.itemNum(id.getAsInt()) < 1) {
				return error(ERROR_GENERIC, "item not held");
			}
		}
		// During a Happy Time (event type 1) a stage takes no life.
		boolean happyTime = eventRunning(1, now);
		user.playTookLife = !happyTime && user.useLife(now);
		if (!happyTime && !user.playTookLife) {
			return error(ERROR_NO_LIFE, "no life");
		}
		for (JsonElement id : items) {
			user.addItem(id.getAsInt(), -1);
		}
		user.score(stageId).play_num++;
		return ok(user.toJson(now));
	}

	private byte[] finishStage(User user, JsonObject gs, long now) {
		int stageId = (int) lng(gs, "stageId", 0);
		JsonObject stage = row("stage", stageId);
		if (stage == null) {
			return error(ERROR_GENERIC, "unknown stage");
		}
		if (bool(gs, "cleared")) {
			Score score = user.score(stageId);
			int rank = (int) lng(gs, "clearRank", 0);
			score.score = Math.max(score.score, (int) lng(gs, "clearScore", 0));
			score.medal_num = Math.max(score.medal_num, rank);
			score.clear_num++;
			int level = stage.get("level").getAsInt();
			if (rank > 0 && level == user.clearLevel + 1) {
				user.clearLevel = level;
			}
			// A clear gives back the life the play took.
			user.addLives(user.playTookLife ? 1 : 0);
			// The store review request comes once, with the first clear at its level on its app version or later.
			for (JsonElement e : tables.get("store_review")) {
				JsonObject review = e.getAsJsonObject();
				if (user.reviewAsked == 0 && level >= review.get("stage_level").getAsInt()
						&& lng(gs, "appver", 0) >= review.get("android_version").getAsInt()) {
					user.reviewAsked = review.get("id").getAsInt();
					return ok(user.toJson(now), review);
				}
			}
		}
		return ok(user.toJson(now));
	}

	private byte[] buyItem(User user, int itemSellId, long now) {
		JsonObject sell = row("item_sell_master", itemSellId);
		if (sell == null) {
			return error(ERROR_GENERIC, "unknown item");
		}
		int price = sell.get("consume_gp").getAsInt();
		if (user.gp < price) {
			return error(ERROR_GENERIC, "not enough gp");
		}
		user.gp -= price;
		int itemId = sell.get("item_id").getAsInt();
		int num = sell.get("num").getAsInt();
		if (itemSellId == settingValue("life_recovery_item_sell_id", 1)) {
			user.addLives(num);
		} else if (row("item_master", itemId) != null) {
			user.addItem(itemId, num);
		}
		// Continues and the like take effect on the client at once; only the GP changes here.
		return ok(user.toJson(now));
	}

	/** A spin of the world's roulette of that type: a slot drawn at random, its prize given, the wheel and its message answered. */
	private byte[] rouletteRun(User user, int worldId, int type, long now) {
		JsonObject roulette = null;
		for (JsonElement e : tables.get("roulette_lotteries")) {
			JsonObject row = e.getAsJsonObject();
			if (row.get("world_id").getAsInt() == worldId && row.get("roulette_type").getAsInt() == type) {
				roulette = row;
			}
		}
		if (roulette == null) {
			return error(ERROR_GENERIC, "no roulette");
		}
		int result = 1 + random.nextInt(ROULETTE_SLOTS.length);
		int[] prize = ROULETTE_SLOTS[result - 1];
		grant(user, prize[0], prize[1]);
		JsonObject wheel = new JsonObject();
		wheel.addProperty("rouletteId", roulette.get("id").getAsInt());
		for (int i = 0; i < ROULETTE_SLOTS.length; i++) {
			wheel.addProperty("itemId" + (i + 1), ROULETTE_SLOTS[i][0]);
			wheel.addProperty("itemNum" + (i + 1), ROULETTE_SLOTS[i][1]);
		}
		wheel.addProperty("result", result);
		JsonObject item = row("item_master", prize[0]);
		wheel.addProperty("titleJa", "ルーレット");
		wheel.addProperty("messageJa", str(item, "name_ja") + " ×" + prize[1] + " ゲット！");
		for (String lang : new String[]{"En", "CN", "TW"}) {
			wheel.addProperty("title" + lang, "Roulette");
			wheel.addProperty("message" + lang, str(item, "name_en") + " x" + prize[1] + "!");
		}
		return ok(user.toJson(now), wheel);
	}

	private byte[] buyGp(User user, JsonObject req, long now) {
		JsonObject pack = row("gp_master", (int) lng(req, "gp_id", 0));
		if (pack == null) {
			return error(ERROR_GENERIC, "unknown gp pack");
		}
		String receipt = req.has("receipt") ? req.get("receipt").toString() : "";
		if (receipts.contains(receipt)) {
			return error(ERROR_DUPLICATE_RECEIPT, "receipt exists");
		}
		receipts.add(receipt);
		user.addGp(pack.get("sell_gp").getAsInt());
		return ok(user.toJson(now));
	}

	private byte[] unlockWorld(User user, int worldId, int unlockType, boolean newUnlock, long now) {
		JsonObject world = row("worldmap", worldId);
		if (world == null || worldId != user.openWorld || !lastStageCleared(user, worldId)) {
			return error(ERROR_GENERIC, "world not unlockable");
		}
		int nextWorld = world.get("next_world_id").getAsInt();
		if (row("worldmap", nextWorld) == null) {
			return error(ERROR_GENERIC, "no next world");
		}
		// WorldUnlockType ordinals: 0 GP, 1 RANK, 2 SCROUNGE, 7 TIME_ONLY, 8 MYSTERY_QUEST; the new
		// unlock rules take their price and rank from the new_ columns.
		String prefix = newUnlock ? "new_" : "";
		JsonObject state = unlockState(user, worldId, now);
		if (unlockType == 0) {
			int price = world.get(prefix + "unlock_gp").getAsInt();
			if (user.gp < price) {
				return error(ERROR_GENERIC, "not enough gp");
			}
			user.gp -= price;
		} else if (unlockType == 1) {
			if (rankTotal(user) < world.get(prefix + "unlock_rank").getAsInt()) {
				return error(ERROR_GENERIC, "not enough rank");
			}
		} else if (unlockType == 2) {
			if (helpers(user, worldId).size() < UNLOCK_HELPERS_NEEDED) {
				return error(ERROR_GENERIC, "not enough helpers");
			}
		} else if (unlockType == 7) {
			if (state.get("restTime").getAsLong() > 0) {
				return error(ERROR_GENERIC, "time not up");
			}
		} else if (unlockType == 8) {
			if (state.get("questClearNum").getAsInt() < UNLOCK_QUESTS_NEEDED) {
				return error(ERROR_GENERIC, "quests not cleared");
			}
		} else {
			return error(ERROR_GENERIC, "unlock type not offered");
		}
		user.openWorld = nextWorld;
		return ok(user.toJson(now));
	}

	/**
	 * The new unlock rules' state of a world's gate: the ms until it opens by time (counted from
	 * the user's first look at the gate) and how many of its mystery quests are cleared.
	 */
	private JsonObject unlockState(User user, int worldId, long now) {
		JsonObject world = row("worldmap", worldId);
		long reached = user.gateReachedAt.computeIfAbsent(worldId, k -> now);
		long hours = world != null ? world.get("new_unlock_time").getAsLong() : 0;
		int cleared = 0;
		for (int i = 1; world != null && i <= 3; i++) {
			Score score = user.scores.get(world.get("new_unlock_quest" + i).getAsInt());
			if (score != null && score.clear_num > 0) {
				cleared++;
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("worldId", worldId);
		o.addProperty("restTime", Math.max(0, reached + hours * 3600000L - now));
		o.addProperty("questClearNum", cleared);
		o.addProperty("nextStageTime", 0);
		return o;
	}

	/** Today's quest: the first daily quest stage, once the stage the settings name is cleared, unless played today. */
	private JsonObject dailyQuest(User user, long now) {
		Score unlock = user.scores.get(settingValue("daily_quest_unlock_stage_id", 0));
		if (unlock == null || unlock.medal_num < 1 || user.dailyQuestDay == now / DAY_MS) {
			return null;
		}
		for (JsonElement e : tables.get("stage")) {
			if (e.getAsJsonObject().get("type").getAsInt() == 6) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The reward by clear rank: the quest stage's booster slots, one more of it for each rank. */
	private static JsonObject dailyQuestRewards(JsonObject stage) {
		JsonArray ids = new JsonArray();
		JsonArray nums = new JsonArray();
		for (int i = 1; i <= 3; i++) {
			ids.add(stage.get("item_sell_id" + i).getAsInt());
			nums.add(i);
		}
		JsonObject o = new JsonObject();
		o.add("rankItemId", ids);
		o.add("rankItemNum", nums);
		return o;
	}

	private byte[] getStageItem(User user, int stageId, long now) {
		JsonObject stage = row("stage", stageId);
		if (stage == null || stage.get("type").getAsInt() != 2 || !isPlayable(user, stage)) {
			return error(ERROR_GENERIC, "no stage item");
		}
		if (user.stageItemsTaken.contains(stageId)) {
			return error(ERROR_STAGE_ITEM_RECEIVED, "already received");
		}
		user.stageItemsTaken.add(stageId);
		// The client shows the box of a stage with a clear as opened.
		user.score(stageId).clear_num = 1;
		// An item stage hands out one of each item its slots name.
		JsonArray got = new JsonArray();
		for (String key : new String[]{"item_sell_id1", "item_sell_id2", "item_sell_id3"}) {
			int itemId = stage.get(key).getAsInt();
			if (row("item_master", itemId) != null) {
				user.addItem(itemId, 1);
				got.add(User.item(itemId, 1));
			}
		}
		return ok(user.toJson(now), got);
	}

	private byte[] useItemCode(User user, String code, long now) {
		JsonObject itemCode = itemCodes.get(code);
		if (itemCode == null) {
			return error(ERROR_ITEM_CODE_UNKNOWN, "unknown item code");
		}
		if (lng(itemCode, "expiresAt", 0) < now) {
			return error(ERROR_ITEM_CODE_EXPIRED, "item code expired");
		}
		if (!itemCodesUsed.add(user.id + ":" + code)) {
			return error(ERROR_ITEM_CODE_USED, "item code already used");
		}
		int itemId = (int) lng(itemCode, "itemId", 0);
		int num = (int) lng(itemCode, "num", 0);
		grant(user, itemId, num);
		JsonArray got = new JsonArray();
		got.add(User.item(itemId, num));
		return ok(user.toJson(now), got);
	}

	private boolean asked(User user, User friend, int type) {
		return messages.stream().anyMatch(m -> lng(m, "from_user_id", 0) == user.id
				&& str(m, "to_user_ids").equals(String.valueOf(friend.id)) && lng(m, "type", 0) == type && lng(m, "status", 0) == 0);
	}

	private byte[] friendsInfo(User user, String ids, String type) {
		JsonArray list = new JsonArray();
		// Ranking friends (asked for with no ids) are the players who show in the ranking under a name;
		// the user is among the friends too (the client frames its own entry as such).
		List<User> friends = snsUsersIn(ids, type);
		if (type.equals("ranking")) {
			usersById.values().stream().filter(u -> u.useRanking && u.name != null && !friends.contains(u)).forEach(friends::add);
		}
		if (!friends.contains(user)) {
			friends.add(user);
		}
		for (User friend : friends) {
			JsonObject data = new JsonObject();
			data.addProperty("panels_id", friend.id);
			data.addProperty("facebook_id", friend.facebookId);
			data.addProperty("facebook_name", friend.facebookName);
			data.addProperty("facebook_picture", friend.facebookPicture);
			data.addProperty("twitter_id", friend.twitterId);
			data.addProperty("twitter_name", friend.twitterName);
			data.addProperty("twitter_picture", friend.twitterPicture);
			data.addProperty("country", "");
			// A friend found through an SNS shows its picture; only a ranking friend shows its ranking icon.
			data.addProperty("ranking_user_id", type.equals("ranking") ? friend.id : 0);
			data.addProperty("ranking_name", friend.name != null ? friend.name : "");
			data.addProperty("icon_image_id", friend.icon);
			data.addProperty("sns_user_use_ranking", friend.useRanking);
			data.addProperty("current_world_id", friend.openWorld);
			data.addProperty("current_clear_level", friend.clearLevel);
			int total = 0;
			for (Score s : friend.scores.values()) {
				total += s.score;
			}
			data.addProperty("score", total);
			data.addProperty("medal_num", rankTotal(friend));
			data.addProperty("last_login_time", friend.lastLogin);
			// The user may ask the friend for a life or an unlock while no such request of theirs is open
			// (AppRequestType 2: LIFE_SCROUNGE, 3: UNLOCK_SCROUNGE).
			data.addProperty("life_scrounge_flg", friend != user && !asked(user, friend, 2));
			data.addProperty("unlock_scrounge_flg", friend != user && !asked(user, friend, 3));
			list.add(data);
		}
		return ok(list);
	}

	private byte[] highScores(User user, int stageId, String ids, String type) {
		List<User> players = snsUsersIn(ids, type);
		if (!players.contains(user)) {
			players.add(user);
		}
		players.removeIf(p -> !p.scores.containsKey(stageId) || p.scores.get(stageId).score == 0);
		players.sort((a, b) -> b.scores.get(stageId).score - a.scores.get(stageId).score);
		JsonArray list = new JsonArray();
		for (User p : players) {
			JsonObject s = new JsonObject();
			s.addProperty("user_id", p.id);
			s.addProperty("facebook_id", p.facebookId);
			s.addProperty("twitter_id", p.twitterId);
			s.addProperty("name", p.name != null ? p.name : "");
			s.addProperty("picture", type.equals("twitter") ? p.twitterPicture : p.facebookPicture);
			s.addProperty("score", p.scores.get(stageId).score);
			s.addProperty("ranking", list.size() + 1);
			list.add(s);
		}
		return ok(list);
	}

	private byte[] sendMessage(User user, JsonObject message, long now) {
		for (User to : usersIn(str(message, "to_user_ids"))) {
			JsonObject stored = message.deepCopy();
			stored.addProperty("id", nextMessageId++);
			stored.addProperty("from_user_id", user.id);
			stored.addProperty("to_user_ids", String.valueOf(to.id));
			stored.addProperty("status", 0);
			stored.addProperty("created_at", iso(now));
			messages.add(stored);
		}
		return ok();
	}

	/**
	 * Each reply closes the message it answers, which the answer lists (the client counts the lives
	 * given among them), and reaches the message's sender as a new message.
	 */
	private byte[] replyMessages(User user, JsonArray replies, long now) {
		JsonArray answered = new JsonArray();
		for (JsonElement e : replies) {
			JsonObject reply = e.getAsJsonObject();
			JsonObject original = null;
			for (JsonObject m : messages) {
				if (lng(m, "id", -1) == lng(reply, "original_message_id", 0) && lng(m, "status", 0) == 0
						&& str(m, "to_user_ids").equals(String.valueOf(user.id))) {
					original = m;
				}
			}
			if (original == null) {
				continue;
			}
			original.addProperty("status", 1);
			answered.add(original);
			// AppRequestType ordinal 8: REPLY_UNNECESSARY closes the message and sends nothing back.
			User to = usersById.get(lng(reply, "to_user_id", 0));
			if (to == null || lng(reply, "type", 0) == 8) {
				continue;
			}
			JsonObject message = new JsonObject();
			message.addProperty("id", nextMessageId++);
			message.addProperty("from_user_id", user.id);
			message.addProperty("to_user_ids", String.valueOf(to.id));
			message.addProperty("original_message_id", lng(reply, "original_message_id", 0));
			message.addProperty("user_name", str(reply, "name"));
			message.addProperty("type", lng(reply, "type", 0));
			message.addProperty("value", lng(reply, "value", 0));
			String append = str(reply, "append_data");
			if (!append.isEmpty()) {
				message.add("append_data", JsonParser.parseString(append));
			}
			message.addProperty("status", 0);
			message.addProperty("created_at", iso(now));
			// AppRequestType ordinal 5: UNLOCK_APPROVAL helps open the receiver's current world.
			if (lng(reply, "type", 0) == 5 && message.has("append_data")) {
				to.helpers.computeIfAbsent(to.openWorld, k -> new JsonArray()).add(message.get("append_data"));
			}
			messages.add(message);
		}
		return ok(answered);
	}

	/** The open messages to a user, with their text in each language (URL-encoded, as the client decodes it). */
	private JsonArray messagesTo(User user, long now) {
		JsonArray list = new JsonArray();
		for (JsonObject m : messages) {
			if (lng(m, "status", 0) == 0 && str(m, "to_user_ids").equals(String.valueOf(user.id))) {
				JsonObject shown = m.deepCopy();
				String[] text = MESSAGE_TEXTS[Math.min((int) lng(m, "type", 0), MESSAGE_TEXTS.length - 1)];
				// A sender without an SNS name goes by the ranking name the server holds.
				User from = usersById.get(lng(m, "from_user_id", 0));
				String name = decode(str(m, "user_name"));
				name = !name.isEmpty() || from == null ? name : from.name != null ? from.name : from.uniqueTextId;
				shown.addProperty("message_ja", encode(String.format(text[1], name)));
				for (String lang : new String[]{"en", "zh_CN", "zh_TW"}) {
					shown.addProperty("message_" + lang, encode(String.format(text[0], name)));
				}
				shown.addProperty("agoTime", now - Instant.parse(str(m, "created_at")).toEpochMilli());
				list.add(shown);
			}
		}
		return list;
	}

	/** Hands the user the presents named (ids "a,b,c") and answers every item the user holds. */
	private byte[] presentItem(User user, String ids, long now) {
		List<String> wanted = List.of(ids.split(","));
		List<JsonObject> taken = new ArrayList<>();
		for (JsonObject present : user.presents) {
			if (wanted.contains(str(present, "id"))) {
				grant(user, (int) lng(present, "itemId", 0), (int) lng(present, "itemNum", 0));
				taken.add(present);
			}
		}
		if (taken.isEmpty()) {
			return error(ERROR_GENERIC, "no such present");
		}
		user.presents.removeAll(taken);
		return ok(user.toJson(now).get("items"));
	}

	/** An item given to the user: by its ItemType ordinal in the item master, GP (5), lives (2) or the item itself. */
	private void grant(User user, int itemId, int num) {
		JsonObject item = row("item_master", itemId);
		int type = item != null ? item.get("type").getAsInt() : -1;
		if (type == 5) {
			user.addGp(num);
		} else if (type == 2) {
			user.addLives(num);
		} else if (item != null) {
			user.addItem(itemId, num);
		}
	}

	private boolean eventRunning(int type, long now) {
		for (JsonObject event : events) {
			if (lng(event, "event_type", 0) == type && lng(event, "start_date", 0) <= now && now <= lng(event, "end_date", 0)) {
				return true;
			}
		}
		return false;
	}

	private JsonArray helpers(User user, int worldId) {
		JsonArray list = user.helpers.get(worldId);
		return list != null ? list : new JsonArray();
	}

	// ------------------------------------------------------------------ rules from the data

	/** Mirrors the client: stage 1 and the next stages of cleared ones, in open worlds. */
	private boolean isPlayable(User user, JsonObject stage) {
		int id = stage.get("id").getAsInt();
		if (stage.get("worldmap_id").getAsInt() > user.openWorld) {
			return false;
		}
		if (id == 1) {
			return true;
		}
		// A mystery quest of the world whose gate the user has reached.
		JsonObject world = row("worldmap", user.openWorld);
		for (int i = 1; world != null && i <= 3; i++) {
			if (world.get("new_unlock_quest" + i).getAsInt() == id && lastStageCleared(user, user.openWorld)) {
				return true;
			}
		}
		for (Map.Entry<Integer, Score> e : user.scores.entrySet()) {
			JsonObject cleared = row("stage", e.getKey());
			int rank = e.getValue().medal_num;
			if (cleared == null || rank < 1 || e.getValue().score == 0) {
				continue;
			}
			if (cleared.get("next_stage_id1").getAsInt() == id || cleared.get("next_stage_id2").getAsInt() == id
					|| (rank >= 3 && cleared.get("next_stage_id3").getAsInt() == id)) {
				return true;
			}
		}
		return false;
	}

	private boolean lastStageCleared(User user, int worldId) {
		for (JsonElement e : tables.get("stage")) {
			JsonObject stage = e.getAsJsonObject();
			JsonObject next = row("stage", stage.get("next_stage_id1").getAsInt());
			if (stage.get("worldmap_id").getAsInt() == worldId && next != null
					&& next.get("worldmap_id").getAsInt() != worldId) {
				Score score = user.scores.get(stage.get("id").getAsInt());
				return score != null && score.medal_num > 0;
			}
		}
		return false;
	}

	private int rankTotal(User user) {
		int total = 0;
		for (Map.Entry<Integer, Score> e : user.scores.entrySet()) {
			JsonObject stage = row("stage", e.getKey());
			int type = stage != null ? stage.get("type").getAsInt() : 0;
			// StageType DAILY_QUEST, QUESTION and MYSTERY_QUEST are off the normal route.
			if (type < 6) {
				total += e.getValue().medal_num;
			}
		}
		return total;
	}

	private JsonObject row(String table, int id) {
		for (JsonElement e : tables.get(table)) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private int settingValue(String name, int otherwise) {
		for (JsonElement e : tables.get("settings")) {
			if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
				return e.getAsJsonObject().get("value").getAsInt();
			}
		}
		return otherwise;
	}

	/** The users of the SNS ids (Facebook or Twitter), or of the user ids (ranking). */
	private List<User> snsUsersIn(String ids, String type) {
		if (!type.equals("facebook") && !type.equals("twitter")) {
			return usersIn(ids);
		}
		List<User> list = new ArrayList<>();
		for (String id : ids.split(",")) {
			for (User u : usersById.values()) {
				String snsId = type.equals("facebook") ? u.facebookId : u.twitterId == 0 ? "" : String.valueOf(u.twitterId);
				if (!id.isEmpty() && id.equals(snsId) && !list.contains(u)) {
					list.add(u);
				}
			}
		}
		return list;
	}

	private List<User> usersIn(String ids) {
		List<User> list = new ArrayList<>();
		for (String id : ids.split(",")) {
			try {
				User u = usersById.get(Long.parseLong(id.trim()));
				if (u != null && !list.contains(u)) {
					list.add(u);
				}
			} catch (NumberFormatException ignored) {
				// SNS ids of people who never played here name no user.
			}
		}
		return list;
	}

	// ------------------------------------------------------------------ JSON helpers

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && !e.isJsonNull() ? e.getAsString() : "";
	}

	private static long lng(JsonObject o, String key, long otherwise) {
		JsonElement e = o.get(key);
		return e != null && e.isJsonPrimitive() ? e.getAsLong() : otherwise;
	}

	private static boolean bool(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && e.isJsonPrimitive() && e.getAsBoolean();
	}

	private static JsonArray arr(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	private static String iso(long ms) {
		return Instant.ofEpochMilli(ms).toString();
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "utf-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "utf-8");
		} catch (IOException | IllegalArgumentException e) {
			return text;
		}
	}

	// ------------------------------------------------------------------ per-user state

	/** A user's record of one stage; a test may set it as the server's data would hold it. */
	public static class Score {
		public int score;
		public int clear_num;
		public int play_num;
		public int medal_num;
	}

	/** A user's state; a test may set its public fields as the server's data would hold them. */
	public static class User {
		public final long id;
		final long deviceId;
		public final String uniqueTextId;
		final String inviteToken;
		final int lifeMax;
		public int gp = START_GP;
		public int openWorld = 1;
		public int clearLevel;
		public int lives;
		public long nextLifeAt;
		long shareReadyAt;
		long lastLogin;
		public String name;
		int icon;
		public boolean useRanking;
		boolean playTookLife = true;
		int reviewAsked;
		public boolean reviewed;
		final Map<Integer, Long> promotionsHidden = new HashMap<>();
		public String facebookId = "";
		public String facebookName = "";
		public String facebookPicture = "";
		public long twitterId;
		public String twitterName = "";
		public String twitterPicture = "";
		public final Map<Integer, Integer> items = new TreeMap<>();
		public final Map<Integer, Score> scores = new TreeMap<>();
		final Map<Integer, JsonArray> helpers = new HashMap<>();
		final List<Integer> stageItemsTaken = new ArrayList<>();
		/** By world: when the user first looked at its gate (ms). */
		public final Map<Integer, Long> gateReachedAt = new HashMap<>();
		/** The day (ms / DAY_MS) the daily quest was last played. */
		public long dailyQuestDay = -1;
		JsonObject todaysQuest;
		public final List<JsonObject> presents = new ArrayList<>();

		User(long id, int lifeMax) {
			this.id = id;
			this.deviceId = id;
			this.uniqueTextId = String.format("PNL%08d", id);
			this.inviteToken = Long.toHexString(id * 7919L + 104729L);
			this.lifeMax = Math.min(5, lifeMax);
			this.lives = this.lifeMax;
		}

		void recoverLives(long now) {
			while (lives < lifeMax && now >= nextLifeAt) {
				lives++;
				nextLifeAt += LIFE_INTERVAL_MS;
			}
		}

		boolean useLife(long now) {
			if (lives == 0) {
				return false;
			}
			if (lives == lifeMax) {
				nextLifeAt = now + LIFE_INTERVAL_MS;
			}
			lives--;
			return true;
		}

		void addGp(int n) {
			gp = Math.min(99999, gp + n);
		}

		void addLives(int n) {
			lives = Math.min(lifeMax, lives + Math.max(0, n));
		}

		int itemNum(int itemId) {
			return items.getOrDefault(itemId, 0);
		}

		void addItem(int itemId, int n) {
			if (n != 0 || items.containsKey(itemId)) {
				items.put(itemId, Math.max(0, itemNum(itemId) + n));
			}
		}

		public Score score(int stageId) {
			return scores.computeIfAbsent(stageId, k -> new Score());
		}

		static JsonObject item(int itemId, int num) {
			JsonObject o = new JsonObject();
			o.addProperty("id", itemId);
			o.addProperty("item_id", itemId);
			o.addProperty("num", num);
			return o;
		}

		JsonObject inviteData(long now) {
			JsonObject o = new JsonObject();
			o.addProperty("remain_time", Math.max(0, shareReadyAt - now));
			o.addProperty("invite_limit", 0);
			o.addProperty("invite_num", 0);
			o.addProperty("gp_remain", 0);
			return o;
		}

		/** UserInfo as the client merges it: life slot i holds the ms until it is full again. */
		JsonObject toJson(long now) {
			JsonObject o = new JsonObject();
			o.addProperty("id", id);
			o.addProperty("unique_text_id", uniqueTextId);
			o.addProperty("gp", gp);
			o.addProperty("open_world_id", openWorld);
			o.addProperty("clear_level", clearLevel);
			for (int i = 0; i < 5; i++) {
				long rest = i < lives ? 0 : nextLifeAt - now + (i - lives) * LIFE_INTERVAL_MS;
				o.addProperty("life_recover_time" + (i + 1), Math.max(i < lives ? 0 : 1, rest));
			}
			o.addProperty("device_id", deviceId);
			JsonArray itemList = new JsonArray();
			for (Map.Entry<Integer, Integer> e : items.entrySet()) {
				itemList.add(item(e.getKey(), e.getValue()));
			}
			o.add("items", itemList);
			JsonArray scoreList = new JsonArray();
			for (Map.Entry<Integer, Score> e : scores.entrySet()) {
				JsonObject s = new JsonObject();
				s.addProperty("id", id);
				s.addProperty("stage_id", e.getKey());
				s.addProperty("score", e.getValue().score);
				s.addProperty("clear_num", e.getValue().clear_num);
				s.addProperty("play_num", e.getValue().play_num);
				s.addProperty("medal_num", e.getValue().medal_num);
				scoreList.add(s);
			}
			o.add("scores", scoreList);
			if (todaysQuest != null) {
				JsonObject quest = new JsonObject();
				quest.addProperty("id", now / DAY_MS);
				quest.addProperty("playable", true);
				quest.addProperty("item_receivable", false);
				quest.addProperty("stage_id", todaysQuest.get("id").getAsInt());
				quest.addProperty("daily_quest_item_id", 0);
				o.add("dailyQuest", quest);
			}
			return o;
		}
	}
}
