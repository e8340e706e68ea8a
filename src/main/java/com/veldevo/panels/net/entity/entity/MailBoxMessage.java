/*
 * Holds one mailbox message: sender and recipient ids, a link to an original message, message text
 * in four languages, a type, a value, an attached MessageAppendData, a status and timestamps.
 * decode URL-decodes only the four message texts in place, and getMessage then returns the one
 * matching the device language, falling back to English. Unlike the Entity records, it uses a long
 * id and implements only Serializable.
 */
package com.veldevo.panels.net.entity.entity;

import com.veldevo.panels.message.MessageAppendData;
import com.veldevo.panels.net.tool.NetUtil;
import com.veldevo.panels.util.DeviceLanguageUtil;

import java.io.Serializable;
import java.util.Date;

public class MailBoxMessage implements Serializable {
	private long id;
	private long from_user_id;
	/**
	 * A single String, exposed through accessors named getTo_user_ids and setTo_user_ids.
	 */
	private String to_user_id;
	private long original_message_id;
	private String message_ja;
	private String message_en;
	private String message_zh_CN;
	private String message_zh_TW;
	private int type;
	private int value;
	/**
	 * Not touched by decode, so any text inside it stays as received.
	 */
	private MessageAppendData append_data;
	private int status;
	private Date created_at;
	private Date updated_at;
	private long agoTime;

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
		return to_user_id;
	}

	public void setTo_user_ids(String to_user_ids) {
		this.to_user_id = to_user_ids;
	}

	public long getOriginal_message_id() {
		return original_message_id;
	}

	public void setOriginal_message_id(long original_message_id) {
		this.original_message_id = original_message_id;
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
	 * Each call decodes the current values again, so it belongs once after the message arrives;
	 * null fields reach NetUtil.urlDecode without any check here.
	 */
	public void decode(){
		message_ja = NetUtil.urlDecode(message_ja);
		message_en = NetUtil.urlDecode(message_en);
		message_zh_CN = NetUtil.urlDecode(message_zh_CN);
		message_zh_TW = NetUtil.urlDecode(message_zh_TW);
	}

	/**
	 * Language checks run in a fixed order, Japanese, Simplified Chinese, then Traditional
	 * Chinese, and the first true one wins; every other language gets message_en.
	 */
	public String getMessage(){
		if(DeviceLanguageUtil.get().isJapanese()){
			return message_ja;
		}

		else if (DeviceLanguageUtil.get().isChineseSimplified()) {
			return message_zh_CN;
		}

		else if (DeviceLanguageUtil.get().isChineseTraditional()) {
			return message_zh_TW;
		}

		else{
			return message_en;
		}
	}

	public long getAgoTime(){
		return agoTime;
	}
}
