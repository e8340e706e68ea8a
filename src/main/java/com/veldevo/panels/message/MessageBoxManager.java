/*
 * Singleton that fetches mailbox content from the server and caches it. News, messages, presents
 * and friend mails are each kept in a list that is cleared and refilled on every successful fetch,
 * trimmed to a size cap, and then handed to the caller's listener. Each request builds a user JSON
 * body and sends it through the inherited connectStart. Its callback checks the result flag from
 * analyzeHttpResponse before reading payload data through HttpResultDataAnalyzer. Listeners
 * receive the cached list objects themselves, so a later fetch changes the contents of a list an
 * earlier listener still holds.
 */
package com.veldevo.panels.message;

import com.badlogic.gdx.Net;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.entity.ResultData;
import com.veldevo.panels.net.entity.entity.MailBoxFriendMail;
import com.veldevo.panels.net.entity.entity.MailBoxMessage;
import com.veldevo.panels.net.entity.entity.MailBoxNews;
import com.veldevo.panels.net.entity.entity.MailBoxPresent;
import com.veldevo.panels.net.entity.entity.PresentDialogMessage;
import com.veldevo.panels.net.tool.DataManagerBase;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.user.UserItem;
import com.veldevo.panels.user.UserManager;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageBoxManager extends DataManagerBase {
	/**
	 * Created eagerly when the class loads; get returns this single shared instance.
	 */
	private static final MessageBoxManager self = new MessageBoxManager();
	private static final String LOG_TAG = "MessageBoxMabager";

	/**
	 * Size caps applied after each fetch: news keeps at most 10 entries, while messages, presents
	 * and friend mails keep at most 36 each.
	 */
	private static final int MAX_NEWS_NUM = 10;
	private static final int MAX_MESSAGE_NUM = 36;

	/**
	 * These lists are cleared and refilled in place, never reassigned, so references returned by
	 * getMailBoxMessages or passed to listeners keep seeing the latest data.
	 */
	private List<MailBoxNews> messageBoxNews = new ArrayList<MailBoxNews>();
	private List<MailBoxPresent> messageBoxPresent = new ArrayList<MailBoxPresent>();
	private List<MailBoxFriendMail> messageBoxFriendMail = new ArrayList<MailBoxFriendMail>();
	private List<MailBoxMessage> mailBoxMessages = new ArrayList<MailBoxMessage>();

	public static MessageBoxManager get() {
		return self;
	}

	/**
	 * A flag of 0 counts as success. Any other flag, a null parsed list, or a network failure goes
	 * to commonRetFailed with the same listener.
	 */
	public void requestGetNews(final MessageBoxNewsRequestListener reqListener) {
		final JsonObject jsonObject = UserManager.get().createUserJsonObject();

		connectStart(URLManager.URL_CHECK_MAIL_BOX_NEWS, jsonObject, new HttpResponseAdapter() {
			@Override
			public void onSuccess(final Net.HttpResponse httpResponse) {
				final ResultData ret = analyzeHttpResponse(httpResponse);

				if (ret.getFlag() == 0) {
					// the response data is held in the manager's own jsonObject, not the request
					final List<MailBoxNews> messageList = (List<MailBoxNews>) HttpResultDataAnalyzer.get().getData(MessageBoxManager.this.jsonObject,
							new TypeToken<List<MailBoxNews>>() {
							}.getType());

					if (messageList != null) {
						for (final MailBoxNews message : messageList) {
							if (BsLog.isEnable()) {
								BsLog.logi("MessageBoxMabager", "GetMessage " + message.toString());
							}
						}

						// Replaces the previous contents entirely, so news missing from this
						// response disappears from the cache.
						messageBoxNews.clear();
						messageBoxNews.addAll(messageList);

						// 古いお知らせを取り除く
						if (messageBoxNews.size() > MAX_NEWS_NUM) {
							removeOldData(messageBoxNews, MAX_NEWS_NUM);
						}

						// Reversal runs after trimming. For example, if 14 items arrive, indices 0
						// to 3 are dropped, indices 4 to 13 are kept, and the item that was at
						// index 13 is delivered first.
						Collections.reverse(messageBoxNews);

						if (reqListener != null) reqListener.onSuccess(messageBoxNews);
					} else {
						// Json result error
						if (BsLog.isEnable()) BsLog.loge(LOG_TAG, "list failed.");
						commonRetFailed("GetMessage failed", reqListener, null);
					}
				} else {
					// mailBox failed
					commonRetFailed("GetMessage failed", reqListener, null);
				}
			}

			@Override
			public void onFailed(final Throwable throwable) {
				commonRetFailed("GetMessage failed", reqListener, throwable);
			}
		});
	}

	/**
	 * One request fills three caches, and each section is parsed and delivered on its own. A
	 * missing section only logs, so its listener gets no call. A non-zero flag is reported only to
	 * the message listener, and a network failure only to the friend-mail listener.
	 */
	public void requestGetMailBoxMessage(final MailBoxMessageListener messageBoxMessageListener, final MessageBoxPresentRequestListener messageBoxPresentRequestListener, final MessageBoxFriendMailRequestListener messageBoxFriendMailRequestListener) {
		final JsonObject jsonObject = UserManager.get().createUserJsonObject();

		connectStart(URLManager.URL_CHECK_MAIL_BOX, jsonObject, new HttpResponseAdapter() {
			@Override
			public void onSuccess(final Net.HttpResponse httpResponse) {
				final ResultData ret = analyzeHttpResponse(httpResponse);
				// Returning here skips all three sections, so neither the present nor the
				// friend-mail listener hears about this failure.
				if (ret.getFlag() != 0) {
					// mailBox failed
					if (BsLog.isEnable()) BsLog.loge(LOG_TAG, "list failed.");
					commonRetFailed("GetMessage failed", messageBoxMessageListener, null);
					return;
				}

				// メッセージをリストに登録
				final List<MailBoxMessage> messageList = (List<MailBoxMessage>) HttpResultDataAnalyzer.get().getData(MessageBoxManager.this.jsonObject,
						new TypeToken<List<MailBoxMessage>>() {
						}.getType());


				if (messageList != null) {
					for (final MailBoxMessage message : messageList) {
						// Each message is decoded before it is logged and cached, so listeners and
						// getMailBoxMessages always see decoded messages.
						message.decode();
						if (BsLog.isEnable()) {
							BsLog.logi("MessageBoxMabager", "GetMessage " + message.toString());
						}
					}

					mailBoxMessages.clear();
					mailBoxMessages.addAll(messageList);

					// 古いメッセージを取り除く
					if (mailBoxMessages.size() > MAX_MESSAGE_NUM) {
						removeOldData(mailBoxMessages, MAX_MESSAGE_NUM);
					}

					Collections.reverse(mailBoxMessages);
		
					if (messageBoxMessageListener != null) messageBoxMessageListener.onSuccess(mailBoxMessages);
				} else {
					if (BsLog.isEnable()) BsLog.logi("MessageBoxManager", "messageList is null");
				}

				// プレゼントをリストに登録
				final List<MailBoxPresent> presentList = (List<MailBoxPresent>) HttpResultDataAnalyzer.get().getData2(MessageBoxManager.this.jsonObject,
						new TypeToken<List<MailBoxPresent>>() {
						}.getType());

				if (presentList != null) {
					for (final MailBoxPresent message : presentList) {
						if (BsLog.isEnable()) {
							BsLog.logi("MessageBoxMabager", "GetMessage " + message.toString());
						}
					}

					messageBoxPresent.clear();
					messageBoxPresent.addAll(presentList);

					// 古いプレゼントを取り除く
					if (messageBoxPresent.size() > MAX_MESSAGE_NUM) {
						removeOldData(messageBoxPresent, MAX_MESSAGE_NUM);
					}

					// Same trim-then-reverse order as messages: of 40 presents, the first 4 are
					// dropped and the rest are delivered last-first.
					Collections.reverse(messageBoxPresent);
		
					if (messageBoxPresentRequestListener != null) messageBoxPresentRequestListener.onSuccess(messageBoxPresent);
				} else {
					if (BsLog.isEnable()) BsLog.logi("MessageBoxManager", "presentList is null");
				}

				// フレンドメールをリストに登録
				final List<MailBoxFriendMail> friendMailList = (List<MailBoxFriendMail>) HttpResultDataAnalyzer.get().getData3(MessageBoxManager.this.jsonObject,
						new TypeToken<List<MailBoxFriendMail>>() {
						}.getType());

				// Friend mails come from getData3 and, unlike the other lists, are not reversed,
				// so after trimming they keep the order the server sent.
				if (friendMailList != null) {
					messageBoxFriendMail.clear();
					messageBoxFriendMail.addAll(friendMailList);

					// 古いフレンドメールを取り除く
					if (messageBoxFriendMail.size() > MAX_MESSAGE_NUM) {
						removeOldData(messageBoxFriendMail, MAX_MESSAGE_NUM);
					}

					if (messageBoxFriendMailRequestListener != null) messageBoxFriendMailRequestListener.onSuccess(messageBoxFriendMail);
				} else {
					if (BsLog.isEnable()) BsLog.logi("MessageBoxManager", "friendMailList is null");
				}

				// The overall failure path runs only when all three sections are null. If even one
				// section parsed, the listeners of the missing sections are never called.
				if (messageList == null && presentList == null && friendMailList == null) {
					// Json result error
					if (BsLog.isEnable()) BsLog.loge(LOG_TAG, "list failed.");
					commonRetFailed("GetMessage failed", messageBoxFriendMailRequestListener, null);
				}
			}

			@Override
			public void onFailed(final Throwable throwable) {
				commonRetFailed("GetMessage failed", messageBoxFriendMailRequestListener, throwable);
			}
		});
	}
	
	/**
	 * Uses the offline user body. reqListener is called without a null check on every path, so it
	 * must be non-null.
	 */
	public void requestCheckPresentDialog(final PresentDialogRequestListener reqListener) {
		final JsonObject jsonObject = UserManager.get().createUserJsonObjectOffline();

		connectStart(URLManager.URL_CHECK_PRESENT_DIALOG, jsonObject, new HttpResponseAdapter() {
			@Override
			public void onSuccess(final Net.HttpResponse httpResponse) {
				final ResultData ret = analyzeHttpResponse(httpResponse);

				if (ret.getFlag() == 0) {
					final PresentDialogMessage message = (PresentDialogMessage) HttpResultDataAnalyzer.get().getData(MessageBoxManager.this.jsonObject,
							new TypeToken<PresentDialogMessage>() {
							}.getType());

					if (message != null) {
						reqListener.onSuccess(message);
					} else {
						// Json result error
						if (BsLog.isEnable()) BsLog.loge(LOG_TAG, "list failed.");
						commonRetFailed("GetMessage failed", reqListener, null);
					}
				} else {
					// mailBox failed
					commonRetFailed("GetMessage failed", reqListener, null);
				}
			}

			@Override
			public void onFailed(final Throwable throwable) {
				// The throwable goes straight to the listener here, not through commonRetFailed as
				// in the other requests.
				reqListener.onFailed(throwable);
			}
		});
	}

	/**
	 * itemId must be non-null. Ids are joined with commas, so [5, 8, 13] sends present_id
	 * "5,8,13", and an empty list sends an empty string.
	 */
	public void requestPresentItem(final PresentItemGetListener reqListener, final List<Long> itemId) {
		final JsonObject jsonObject = UserManager.get().createUserJsonObjectOffline();

		String presentId = new String();
		if (!itemId.isEmpty()) {
			presentId = itemId.get(0).toString();

			final int itemNum = itemId.size();

			// Starts at 1 because the first id is already in place, which avoids a leading comma.
			for (int i = 1; i < itemNum; i++) {
				presentId = presentId + "," + String.valueOf(itemId.get(i));
			}
			
		}

		jsonObject.addProperty("present_id", presentId);

		connectStart(URLManager.URL_PRESENT_ITEM, jsonObject, new HttpResponseAdapter() {
			@Override
			public void onSuccess(final Net.HttpResponse httpResponse) {
				final ResultData ret = analyzeHttpResponse(httpResponse);

				if (ret.getFlag() == 0) {
					final List<UserItem> item = (List<UserItem>) HttpResultDataAnalyzer.get().getData(MessageBoxManager.this.jsonObject,
							new TypeToken<List<UserItem>>() {
							}.getType());

					if (item != null) {
						// Claimed items are not cached; the parsed list goes straight to the
						// listener.
						reqListener.onSuccess(item);
					} else {
						// Json result error
						if (BsLog.isEnable()) BsLog.loge(LOG_TAG, "list failed.");
						commonRetFailed("GetMessage failed", reqListener, null);
					}
				} else {
					// mailBox failed
					commonRetFailed("GetMessage failed", reqListener, null);
				}
			}

			@Override
			public void onFailed(final Throwable throwable) {
				commonRetFailed("GetMessage failed", reqListener, throwable);
			}
		});
	}

	/**
	 * Fire-and-forget: ids are joined like present ids, for example [2, 7] gives "2,7", and no
	 * caller is told whether the send worked.
	 */
	public void requestSendFriendMessage(final List<Long> itemId) {
		final JsonObject jsonObject = UserManager.get().createUserJsonObjectOffline();

		String friendMessageId = new String();
		if (!itemId.isEmpty()) {
			friendMessageId = itemId.get(0).toString();

			final int itemNum = itemId.size();

			for (int i = 1; i < itemNum; i++) {
				friendMessageId = friendMessageId + "," + String.valueOf(itemId.get(i));
			}

		}

		jsonObject.addProperty("friend_message_id", friendMessageId);

		connectStart(URLManager.URL_SEND_FRIEND_MESSAGE, jsonObject, new HttpResponseAdapter() {
			@Override
			public void onSuccess(final Net.HttpResponse httpResponse) {
				// No listener exists for this request, so the parsed result goes no further.
				analyzeHttpResponse(httpResponse).getFlag();
			}

			@Override
			public void onFailed(final Throwable throwable) {
			}
		});
	}

	/**
	 * Drops entries from the front until size equals limitCnt; for example, 40 entries with a
	 * limit of 36 lose indices 0 to 3. The do-while always removes at least one entry, which is
	 * why every caller first checks that size exceeds the limit.
	 */
	private void removeOldData(final List<?> list, final int limitCnt) {
		do {
			list.remove(0);
		} while (list.size() > limitCnt);
	}

	@Override
	public String getTagName() {
		return LOG_TAG;
	}

    /**
     * Returns the live cached list, not a copy. It holds the messages from the last successful
     * fetch in reversed order and is empty before any fetch.
     */
    public List<MailBoxMessage> getMailBoxMessages() {
        return mailBoxMessages;
    }
}
