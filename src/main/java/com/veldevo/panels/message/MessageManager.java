/*
 * Keeps the player's in-memory message list and exchanges messages with the server through the
 * DataManagerBase connection helpers. requestGetMessages replaces the list with the server's
 * reply. autoReplyMessages builds replies to request and approval messages and sends them through
 * requestReplyMessages, then drops the replied messages from the list and asks UserManager to add
 * any lives gained. The two public send methods wrap requestSendMessage and attach profile data
 * from whichever of Facebook or Twitter is logged in. All callers share one instance from get(),
 * so they also share the list.
 */
package com.veldevo.panels.message;

import com.badlogic.gdx.Net;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.net.entity.Message;
import com.veldevo.panels.net.entity.ReplyMessageData;
import com.veldevo.panels.net.entity.ResultData;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.net.tool.DataManagerBase;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.veldevo.panels.net.tool.NetUtil;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.facebook.AppRequestType;
import com.veldevo.panels.platform.facebook.FacebookUserData;
import com.veldevo.panels.platform.facebook.FacebookUtil;
import com.veldevo.panels.platform.twitter.TwitterUserData;
import com.veldevo.panels.platform.twitter.TwitterUtil;
import com.veldevo.panels.user.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * メッセージ管理
 *
 */
public class MessageManager extends DataManagerBase {

	private static final String LOG_TAG = "MessageManager";

	/**
	 * Created eagerly when the class loads, so get() never returns null.
	 */
	private static final MessageManager self = new MessageManager();

	public static MessageManager get() {
		return self;
	}

	/**
	 * Live list shared by every caller; requestGetMessages replaces its contents and the delete
	 * methods and autoReplyMessages remove from it.
	 */
	private List<Message> messageList = new ArrayList<Message>();

	private Gson gson = new Gson();

	/**
	 * メッセージ一覧を取得リクエスト
	 */
	public void requestGetMessages(final MessageRequestListener reqListener) {
		JsonObject jsonObject = UserManager.get().createUserJsonObject();
		final String url = URLManager.URL_GET_MESSAGES;

		connectStart(url, jsonObject, new HttpResponseAdapter() {
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {
				// analyzeHttpResponse is expected to fill the inherited jsonObject field that is
				// parsed a few lines below.
				ResultData res = analyzeHttpResponse(httpResponse);
				// Stays true when the flag is nonzero or the list fails to parse, which routes
				// both cases to commonRetFailed below.
				boolean listDataIncompleted = true;

				if (res.getFlag() == 0) {
					final Type type = new TypeToken<List<Message>>(){}.getType();
					// Parses the inherited jsonObject field into a list of Message using the
					// generic type captured by the TypeToken.
					List<Message> list = (List<Message>)
						HttpResultDataAnalyzer.get().getData(MessageManager.this.jsonObject, type);

					if (list != null) {
						for (Message message : list) {
							message.decode();

							if (BsLog.isEnable()) {
								BsLog.logi(
									LOG_TAG,
									"GetMessage " + message.toString()
								);
							}
						}

						// 新メールボックスの時はリストを逆順にして30件に絞る
						messageList.clear();
						messageList.addAll(list);
						if (GameSettingFacade.get().
								getNewMailBoxFlg() != 0) {
							// Reversing first means removing from the front drops the items that
							// came last from the server. For example, 35 messages m1..m35 reverse
							// to m35..m1, and five removals leave m30..m1.
							Collections.reverse(messageList);
							while (messageList.size() > 30) {
								messageList.remove(0);
							}
						}

						listDataIncompleted = false;
						if (reqListener != null) {
							reqListener.onSuccess(messageList);
						}
					} else if (BsLog.isEnable()) {
						BsLog.loge(LOG_TAG, "list failed.");
					}
				}
				if (listDataIncompleted) {
					commonRetFailed(
						"GetMessage failed",
						reqListener,
						null
					);
				}

				// Runs after the success or failure callback on every path through this handler.
				reqListener.onFinish();
			}

			@Override
			public void onFailed(Throwable t) {
				commonRetFailed(
					"GetMessage failed",
					reqListener,
					t
				);

				// On a transport failure, commonRetFailed runs before onFinish, which matches the
				// order used on the success path.
				reqListener.onFinish();
			}
		});
	}

	/**
	 * 渡したリストのユーザーにメッセージ送信リクエスト
	 */
	private void requestSendMessage(
		String toUserIds,
		AppRequestType type,
		int value,
		MessageAppendData appendData,
		long messageId,
		final MessageSendListener reqListener
	) {
		// send data
		Message message = new Message();
		String name = FriendManager.get().getMySnsName();
		message.setFrom_user_id(UserManager.get().getUserId());
		message.setTo_user_ids(toUserIds);
		message.setOriginal_message_id(messageId);
		// The name is URL-encoded before it goes into the JSON body, while the log line above also
		// prints the raw name for comparison.
		message.setUser_name(NetUtil.urlEncode(name));
		// The type goes over the wire as the enum ordinal, so reordering AppRequestType changes
		// the values sent.
		message.setType(type.ordinal());
		message.setValue(value);
		message.setStatus(0);
		message.setAppend_data(appendData);
		String json = gson.toJson(message);

		if (BsLog.isEnable()) {
			BsLog.logi(LOG_TAG, "requestSendMessage() userName="+name+", encodename="+NetUtil.urlEncode(name));
			BsLog.logi(LOG_TAG, "requestSendMessage() appendData="+appendData);
			BsLog.logi(LOG_TAG, "requestSendMessage() json="+json);
		}

		final String url = URLManager.URL_SEND_MESSAGE;

		connectStartWithJsonText(url, json, new HttpResponseAdapter() {
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {
				ResultData res = analyzeHttpResponse(httpResponse);
				if (reqListener != null) {
					// A response counts as success only when the server flag is 0.
					reqListener.onCompleted(res.getFlag() == 0);
				}
			}

			@Override
			public void onFailed(Throwable t) {
				commonRetFailed(
					"SendMessage failed",
					reqListener,
					t
				);
			}
		});
	}

	/**
	 * ライフせびるリクエスト送信
	 */
	public void requestSendLifeScrounge(
		String ids,
		long requestId,
		MessageSendListener reqListener
	) {
		// The message value is fixed at 0 and no original message id is passed, unlike the unlock
		// request, which forwards its value.
		MessageAppendData appendData = createMessageAppendData(requestId);

		requestSendMessage(
			ids,
			AppRequestType.LIFE_SCROUNGE,
			0,
			appendData,
			0,
			reqListener
		);
	}

	/**
	 * カードロック解除せびるリクエスト送信
	 */
	public void requestSendUnlockScrounge(
		String ids,
		long requestId,
		int value,
		MessageSendListener reqListener
	) {
		MessageAppendData appendData = createMessageAppendData(requestId);

		requestSendMessage(
			ids,
			AppRequestType.UNLOCK_SCROUNGE,
			value,
			appendData,
			0,
			reqListener
		);
	}

	/**
	 * レスポンスに乗せるデータを作る
	 */
	private MessageAppendData createMessageAppendData(long requestId) {
		FriendManager manager = FriendManager.get();
		MessageAppendData data = new MessageAppendData();

		// リクエストIDを設定
		data.setRequest_id(requestId);

		// Facebook is checked first, so when both accounts are logged in only Facebook data is
		// attached.
		if (manager.isFacebookLogined()) {
			// Facebookログイン
			FacebookUtil util = PlatformFactory.get().getFacebook();

			if (util != null) {
				FacebookUserData fuser = util.getUser();

				if (fuser != null) {
					if (BsLog.isEnable()) {
						BsLog.logi(LOG_TAG, "createMessageAppendData() facebook fuser="+fuser);
					}

					// フェイスブックデータを設定
					data.setFacebook_id(fuser.getId());
					data.setFacebook_picture(fuser.getPicture());
				}
			}
		} else if (manager.isTwitterLogined()) {
			// Twitterログイン
			TwitterUtil util = PlatformFactory.get().getTwitter();

			if (util != null) {
				TwitterUserData tuser = util.getUserData();

				if (tuser != null) {
					// ツイッターデータを設定
					data.setTwitter_id(tuser.getTwitterId());
					data.setTwitter_picture(tuser.getImageUrl());
				}
			}
		}

		// If neither account is logged in, or its util or user is null, only the request id is
		// set.
		return data;
	}

	/**
	 * MessageAppendDataのJSONを作る
	 */
	private String createMessageAppendDataJson(long requestId) {
		// Used for replies, which carry the append data as a JSON string instead of an object.
		MessageAppendData data = createMessageAppendData(requestId);
		return gson.toJson(data);
	}

	public List<Message> getMessageList() {
		// Returns the internal list itself, so any change a caller makes alters the shared state.
		return messageList;
	}

	/**
	 * 渡されたリストに含まれるメッセージを削除
	 */
	public void deleteMessages(List<Message> target) {
		messageList.removeAll(target);
	}

	/**
	 * リストのIDに合致するメッセージを削除
	 */
	public void deleteMessagesById(List<Long> messageIdList) {
		List<Message> deleteList = new ArrayList<Message>();
		// For each id, only the first matching message is collected because of the break. An empty
		// id list leaves messageList untouched.
		for (Long id : messageIdList) {
			for (Message message : messageList) {
				if (id == message.getId()) {
					deleteList.add(message);
					break;
				}
			}
		}
		if (!deleteList.isEmpty()) {
			messageList.removeAll(deleteList);
		}
	}

	/**
	 * メッセージに返信リクエスト
	 */
	public void requestReplyMessages(
		List<ReplyMessageData> replyMessageList,
		final MessageRequestListener reqListener
	) {
		String json = gson.toJson(replyMessageList);
		final String url = URLManager.URL_REPLY_MESSAGES;

		// When the list is empty no request is sent and neither listener method is called, so
		// autoReplyMessages will not run its Runnable.
		if (!replyMessageList.isEmpty()) {
			connectStartWithJsonText(url, json, new HttpResponseAdapter() {
				@Override
				public void onSuccess(Net.HttpResponse httpResponse) {
					ResultData res = analyzeHttpResponse(httpResponse);
					boolean listDataIncompleted = true;

					if (res.getFlag() == 0) {
						final Type type = new TypeToken<List<Message>>(){}.getType();
						List<Message> list = (List<Message>)
							HttpResultDataAnalyzer.get().getData(MessageManager.this.jsonObject, type);

						if (list != null) {
							for (Message message : list) {
								message.decode();
							}

							listDataIncompleted = false;
							if (reqListener != null) {
								reqListener.onSuccess(list);
							}
						} else if (BsLog.isEnable()) {
							BsLog.loge(LOG_TAG, "list failed.");
						}
					}
					if (listDataIncompleted) {
						commonRetFailed("ReplyMessage failed",
										reqListener,
										null);
					}
				}

				@Override
				public void onFailed(Throwable t) {
					commonRetFailed(
						"ReplyMessage failed",
						reqListener,
						t
					);
				}
			});
		}
	}

	/**
	 * 返信対象のメッセージに返信し、返信済みのものを一覧から削除
	 */
	public void autoReplyMessages(final List<Message> messagelist, final Runnable r) {
		List<ReplyMessageData> replyMessageList = new ArrayList<ReplyMessageData>();
		long userId = UserManager.get().getUserId();
		String mySnsName = FriendManager.get().getMySnsName();
		// Number of lives still missing before the cap. For example, with a max of 5 and 3 current
		// lives, rest is 2.
		int rest = GameSettingFacade.get().getLifeMax()-UserManager.get().getCurrentLifeNum();

		for (Message message : messagelist) {
			ReplyMessageData replyMessage = new ReplyMessageData();
			// The stored type is an ordinal index into AppRequestType, so a value outside its
			// range throws ArrayIndexOutOfBoundsException.
			AppRequestType type = AppRequestType.values()[message.getType()];
			boolean reply = false;

			if (type == AppRequestType.LIFE_SCROUNGE) {
				// ライフせびり＞ライフ許可
				replyMessage.setType(AppRequestType.LIFE_APPROVAL.ordinal());
				replyMessage.setAppend_data(createMessageAppendDataJson(0));
				reply = true;
			} else if (type == AppRequestType.UNLOCK_SCROUNGE) {
				// カードロック解除せびり＞カードロック解除許可。そのまま。
				replyMessage.setType(AppRequestType.UNLOCK_APPROVAL.ordinal());
				replyMessage.setAppend_data(createMessageAppendDataJson(0));
				reply = true;
			} else if (type == AppRequestType.LIFE_APPROVAL) {
				// ライフ許可＞返信不要
				// 返信不要は数が関係あるのでtrueは受け取り限度以内のみ
				// 限度を超えるときは絶対に返信しない
				if(rest > 0) {
					// With rest at 2, the first two LIFE_APPROVAL messages get replies and a third
					// does not, so it stays in the list for a later pass.
					reply = true;
					replyMessage.setType(AppRequestType.REPLY_UNNECESSARY.ordinal());
					rest--;
				}
			} else if (type == AppRequestType.UNLOCK_APPROVAL) {
				// カードロック解除許可＞返信不要。そのまま。
				reply = true;
				replyMessage.setType(AppRequestType.REPLY_UNNECESSARY.ordinal());
			}

			// Types other than the four handled above get no reply and remain in messageList.
			if (reply) {
				replyMessage.setName(mySnsName);
				replyMessage.setFrom_user_id(userId);
				replyMessage.setOriginal_message_id(message.getId());
				replyMessage.setTo_user_id(message.getFrom_user_id());
				replyMessage.setValue(message.getValue());
				replyMessageList.add(replyMessage);
			}
		}

		requestReplyMessages(replyMessageList, new MessageRequestListener() {
			@Override
			public void onFinish() {
			}
			@Override
			public void onSuccess(List<Message> list) {
				List<Long> deleteMessageIdList = new ArrayList<Long>();
				int lifeNum = 0;

				// Every message the server returns is removed locally, and only those whose type
				// is LIFE_APPROVAL add to the life count.
				for (Message message: list) {
					if (message.getType() == AppRequestType.LIFE_APPROVAL.ordinal()) {
						// ライフ承認
						lifeNum++;
					}
					deleteMessageIdList.add(message.getId());
				}

				deleteMessagesById(deleteMessageIdList);
				if (lifeNum != 0) {
					// Lives are requested in one ADD call with the total count rather than one
					// call per message.
					UserManager.get().requestLife(UserManager.LifeType.ADD, lifeNum, null);
				}

				if (BsLog.isEnable()) {
					MessageManager mm = MessageManager.get();
					BsLog.logi(LOG_TAG, "ReplyMessage success. message.size()="+mm.getMessageList().size());
				}

				if (r != null) {
					r.run();
				}
			}
		});
	}

	@Override
	public String getTagName() {
		return LOG_TAG;
	}


}
