/*
 * Holds one message as received: sender and recipient ids, the original message id, sender name,
 * message text in four languages, type, quantity, attached data, status and send time. The text
 * fields arrive URL-encoded. decode turns all four into plain text in place, and getMessage then
 * picks the one that matches the device language. Getters and setters apply no checks or
 * conversion, so every field reads back exactly as stored.
 */
package com.veldevo.panels.net.entity;

import com.veldevo.panels.message.MessageAppendData;
import com.veldevo.panels.net.tool.NetUtil;
import com.veldevo.panels.util.DeviceLanguageUtil;

import java.util.Date;

/**
 * メッセージ
 */
public class Message {
    private long id;                            // メッセージID
    private long from_user_id;                  // 送信者のユーザーID
    /**
     * Recipient ids are kept as one unparsed string.
     */
    private String to_user_ids;                 // 受取人のID

    private long original_message_id;           // オリジナルメッセージID
    private String user_name;                   // ユーザー名

    private String message_ja;                  // 日本語メッセージ
    private String message_en;                  // 英語メッセージ
    private String message_zh_CN;               // 中国語(簡体)メッセージ
    private String message_zh_TW;               // 中国語(繁体)メッセージ

    /**
     * Type, value and status are plain ints with no range check; their meaning is left to the code
     * that reads them.
     */
    private int type;                           // 種別
    private int value;                          // 数量

    /**
     * Held as a MessageAppendData object, unlike ReplyMessageData where the same field is a plain
     * String.
     */
    private MessageAppendData append_data;      // 追加情報
    private int status;                         // 状態
    private Date created_at;                    // 送信日時

    @Override
    public String toString() {
        // Prints every field, with the message texts in their current encoded or decoded state.
        return "Message{" +
                "id=" + id +
                ", from_user_id=" + from_user_id +
                ", to_user_ids='" + to_user_ids + '\'' +
                ", original_message_id=" + original_message_id +
                ", user_name='" + user_name + '\'' +
                ", message_ja='" + message_ja + '\'' +
                ", message_en='" + message_en + '\'' +
                ", message_zh_CN='" + message_zh_CN + '\'' +
                ", message_zh_TW='" + message_zh_TW + '\'' +
                ", type=" + type +
                ", value=" + value +
                ", append_data=" + append_data +
                ", status=" + status +
                ", created_at=" + created_at +
                '}';
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(long from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getTo_user_ids() {
        return to_user_ids;
    }

    public void setTo_user_ids(String to_user_ids) {
        this.to_user_ids = to_user_ids;
    }

    public long getOriginal_message_id() {
        return original_message_id;
    }

    public void setOriginal_message_id(long original_message_id) {
        this.original_message_id = original_message_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getMessage_ja() {
        return message_ja;
    }

    public void setMessage_ja(String message_ja) {
        this.message_ja = message_ja;
    }

    public String getMessage_en() {
        return message_en;
    }

    public void setMessage_en(String message_en) {
        this.message_en = message_en;
    }

    public String getMessage_zh_CN() {
        return message_zh_CN;
    }

    public void setMessage_zh_CN(String message_zh_CN) {
        this.message_zh_CN = message_zh_CN;
    }

    public String getMessage_zh_TW() {
        return message_zh_TW;
    }

    public void setMessage_zh_TW(String message_zh_TW) {
        this.message_zh_TW = message_zh_TW;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public MessageAppendData getAppend_data() {
        return append_data;
    }

    public void setAppend_data(MessageAppendData append_data) {
        this.append_data = append_data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    /**
     * すべてのメッセージをデコード
     */
    public void decode() {
        // Each field is passed through NetUtil.urlDecode and replaced with the result, so a second
        // call runs the decoder over already decoded text.
        message_ja = NetUtil.urlDecode(message_ja);
        message_en = NetUtil.urlDecode(message_en);
        message_zh_CN = NetUtil.urlDecode(message_zh_CN);
        message_zh_TW = NetUtil.urlDecode(message_zh_TW);
    }

    /**
     * 端末の言語に応じたメッセージ
     * @return メッセージ(該当言語がなければ英語)
     */
    public String getMessage() {
        // Checks run in the order Japanese, Simplified Chinese, Traditional Chinese, and the first
        // match wins. Any other device language, such as Korean or French, gets the English text.
        if(DeviceLanguageUtil.get().isJapanese()) {
            // There is no per-field fallback: if the chosen language's text is null, null is
            // returned even when English text exists.
            return message_ja;
        }
        if(DeviceLanguageUtil.get().isChineseSimplified()) {
            return message_zh_CN;
        }
        if(DeviceLanguageUtil.get().isChineseTraditional()) {
            return message_zh_TW;
        }
        return message_en;
    }
}
