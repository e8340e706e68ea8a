/*
 * Keeps an in-memory cache of event schedules, grouped by integer event type, and answers queries
 * about it. requestEventInfo posts the current user's id and device id and parses the reply as a
 * list of EventData. Only on success does it replace the whole cache and call the listener with
 * true; any failure leaves the cache as it was and reports false. Each query comes in an all-types
 * form and an EventType form that looks up the list under eventType.getId(). All queries read the
 * clock directly, so their results change over time even when the cache does not.
 */
package com.veldevo.panels.news;

import com.badlogic.gdx.Net;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.tool.DataManagerBase;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.ui.OnCompleteListener;
import com.veldevo.panels.user.UserInfo;
import com.veldevo.panels.user.UserManager;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * イベント送受信
 */
public class EventManager extends DataManagerBase {
	/**
	 * Used both in log lines and as the value returned by getTagName.
	 */
	private static final String TAG = "EventManager";

	//*******************************************************
	// 静的フィールド
	//*******************************************************
	private static EventManager self = new EventManager();

	/**
	 * One shared instance, created when the class loads; every caller sees the same cache.
	 */
	public static EventManager get() { return self; }

	//*******************************************************
	// フィールド
	//*******************************************************
	private HashMap<Integer, ArrayList<EventData>> eventDatas = new HashMap<Integer, ArrayList<EventData>>();

	//*******************************************************
	// コンストラクタ
	//*******************************************************
	private EventManager() {

	}

	//*******************************************************
	// イベント状態を確認
	//*******************************************************
	public boolean isEmpty() {
		// An event keeps this false while now <= its end date, so events that have not started yet
		// also count. It returns true only when every cached event has ended or nothing is cached.
		long nowTime = System.currentTimeMillis();

		Collection<ArrayList<EventData>> collection = eventDatas.values();

		Iterator<ArrayList<EventData>> it = collection.iterator();
		while(it.hasNext()) {
			for (EventData eventData : it.next()) {
				if (nowTime <= eventData.getEndDate()) return false;
			}
		}

		return true;
	}

	// 指定種類でイベント状態を確認
	public boolean isEmpty(EventType eventType) {

		// A type with no cached list counts as empty.
		if (!eventDatas.containsKey(eventType.getId())) return true;

		long nowTime = System.currentTimeMillis();
		for (EventData eventData : eventDatas.get(eventType.getId())) {
			if (nowTime <= eventData.getEndDate()) return false;
		}

		return true;
	}


	/**
	 * 現在開催中のイベント有無
	 * @return true イベントを開催中 / false 開催中のイベントはない
	 */
	public boolean isOpen() {
		// Unlike isEmpty, the decision for each event is left to EventData.isValid rather than to
		// an end-date check made here.
		Collection<ArrayList<EventData>> collection = eventDatas.values();

		Iterator<ArrayList<EventData>> it = collection.iterator();
		while(it.hasNext()) {
			for (EventData eventData : it.next()) {
				if (eventData.isValid()) return true;
			}
		}

		return false;
	}

	/**
	 * 現在開催中のイベント有無
	 * @param eventType 種類で指定
	 * @return true イベントを開催中 / false 開催中のイベントはない
	 */
	public boolean isOpen(EventType eventType) {

		// No cached list for the type means nothing is open.
		if (!eventDatas.containsKey(eventType.getId())) return false;

		for (EventData eventData : eventDatas.get(eventType.getId())) {
			if (eventData.isValid()) return true;
		}

		return false;
	}

	/**
	 * 現在開催中のイベント取得
	 * @return 最初に見つかった開催中のイベント
	 */
	public EventData getCurrentlyEvent() {
		// When several events are valid, which one comes first depends on HashMap iteration order
		// over type ids, not on start times.
		Collection<ArrayList<EventData>> collection = eventDatas.values();

		Iterator<ArrayList<EventData>> it = collection.iterator();
		while(it.hasNext()) {
			for (EventData eventData : it.next()) {
				if (eventData.isValid()) return eventData;
			}
		}

		return null;
	}

	/**
	 * 現在開催中のイベント取得
	 * @param eventType 種類で指定
	 * @return 開催中のイベント
	 */
	public EventData getCurrentlyEvent(EventType eventType) {

		if (!eventDatas.containsKey(eventType.getId())) return null;

		// Returns the first valid event in list order, which is the order the server reply gave
		// them.
		for (EventData eventData : eventDatas.get(eventType.getId())) {
			if (eventData.isValid()) return eventData;
		}

		return null;
	}

	/**
	 * 今後開催されるイベントの情報を取得
	 * @return 最も近い位置付けのイベント情報
	 */
	public EventData getRecentlyEventData() {
		EventData trgEvent = null;
		// The search starts at Long.MAX_VALUE ms, so an upcoming event is returned however far
		// from now it starts.
		long trgTime = Long.MAX_VALUE;
		long nowTime = System.currentTimeMillis();

		Collection<ArrayList<EventData>> collection = eventDatas.values();

		Iterator<ArrayList<EventData>> it = collection.iterator();
		while(it.hasNext()) {
			for (EventData eventData : it.next()) {
				long start = eventData.getStartDate();
				// Events with start <= now are skipped, so an event starting exactly now is not
				// upcoming. Example: now 1000 with starts 1500 and 1200 gives diffs 500 and 200,
				// so 1200 wins. On equal diffs the strict > keeps the one found first.
				if (start <= nowTime) continue;
				long diff = start - nowTime;
				if (trgTime > diff) {
					trgTime = diff;
					trgEvent = eventData;
				}
			}
		}

		return trgEvent;
	}

	/**
	 * 今後開催されるイベントの情報を取得
	 * @param eventType 種類で指定
	 * @return 最も近い位置付けのイベント情報
	 */
	public EventData getRecentlyEventData(EventType eventType) {

		if (!eventDatas.containsKey(eventType.getId())) return null;


		EventData trgEvent = null;
		// The same starting bound applies as in the search across all types.
		long trgTime = Long.MAX_VALUE;
		long nowTime = System.currentTimeMillis();

		for (EventData eventData : eventDatas.get(eventType.getId())) {
			long start = eventData.getStartDate();
			// Same rule as the all-types search, limited to one type's list.
			if (start <= nowTime) continue;
			long diff =  start - nowTime;
			if (trgTime > diff) {
				trgTime = diff;
				trgEvent = eventData;
			}
		}

		return trgEvent;
	}

	/**
	 * 次に開催されるイベントまでの時間を取得
	 * @return 次のイベントがない場合は0を返す
	 */
	public long getRecentlyEventLeftTime() {
		// Returns the nearest upcoming event's getStartLeftTime; 0 here also stands for no
		// upcoming event.
		EventData eventData = getRecentlyEventData();
		if (eventData != null) return eventData.getStartLeftTime();

		return 0;
	}

	/**
	 * 次に開催されるイベントまでの時間を取得
	 * @param eventType 種類で指定
	 * @return 次のイベントがない場合は0を返す
	 */
	public long getRecentlyEventLeftTime(EventType eventType) {
		EventData eventData = getRecentlyEventData(eventType);
		if (eventData != null) return eventData.getStartLeftTime();

		return 0;
	}

	//*******************************************************
	// 受信
	//*******************************************************
	/**
	 * イベント情報取得
	 */
	public void requestEventInfo(final OnCompleteListener listener) {
		// The request body is the user object from createUserJsonObject, which is empty when no
		// user info is loaded.
		connectStart(URLManager.URL_EVENT_INFO, createUserJsonObject(), new HttpResponseAdapter() {
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {
				// Flag 0 is the only success case; any other flag falls through to commonFailed.
				if (analyzeHttpResponse(httpResponse).getFlag() == 0) {
					if (BsLog.isEnable()) BsLog.logi(TAG, "requestEventInfo Success");

					//通信・解析処理に成功
					Type type = new TypeToken<List<EventData>>() { }.getType();
					// The TypeToken keeps the List<EventData> element type that erasure would
					// drop, so the parser builds EventData items.
					List<EventData> eventList = (List<EventData>) HttpResultDataAnalyzer.get().getData(jsonObject, type);
					// A null parse counts as a failure. Because this returns before clear(), the
					// old cache stays intact.
					if (eventList == null) {
						commonFailed();
						return;
					}

					if (BsLog.isEnable()) BsLog.logi(TAG, "data = " + eventList.toString());

					// The cache is cleared only after a successful parse. Ids come from
					// getEventType as plain ints, so types outside EventType are still stored
					// under their id.
					eventDatas.clear();
					for (EventData data : eventList) {
						int id = data.getEventType();
						if (!eventDatas.containsKey(id)) {
							eventDatas.put(id, new ArrayList<EventData>());
						}
						eventDatas.get(id).add(data);
					}

					// The listener may be null, in which case the cache is updated silently.
					if (listener != null) listener.onCompleted(true);

					return;
				}

				// 失敗時の処理
				commonFailed();
			}

			@Override
			public void onFailed(Throwable t) {
				if (BsLog.isEnable()) BsLog.loge(TAG, "t = " + t);

				//失敗時の処理
				commonFailed();
			}

			// Shared by every failure path; it reports false and never touches eventDatas.
			private void commonFailed() {
				if (BsLog.isEnable()) BsLog.logi(TAG, "commonFailed()");
				if (listener != null) listener.onCompleted(false);
			}
		});
	}

	/**
	 * イベント共通のJsonObjectを作成
	 */
	public JsonObject createUserJsonObject() {
		// user_id and device_id are added only when user info exists.
		UserInfo mEntryInfo = UserManager.get().getUserInfo();
		JsonObject jsonObject = new JsonObject();
		if (mEntryInfo != null) {
			jsonObject.addProperty("user_id", mEntryInfo.getId());
			jsonObject.addProperty("device_id", mEntryInfo.getDevice_id());
		}

		return jsonObject;
	}

	/**
	 * Supplies this manager's tag to DataManagerBase.
	 */
	@Override
	public String getTagName() {
		return TAG;
	}

}
