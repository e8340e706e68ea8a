/*
 * Holds one friend mail for the mailbox, with title and message text in four languages, timestamps
 * and an elapsed-time value. decode URL-decodes all eight text fields in place, and getTitle and
 * getMessage then pick one by asking DeviceLanguageUtil, checking Japanese, then Simplified
 * Chinese, then Traditional Chinese, and falling back to English for any other language.
 */
package com.veldevo.panels.net.entity.entity;

import com.veldevo.panels.net.tool.NetUtil;
import com.veldevo.panels.util.DeviceLanguageUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * Implements only Serializable, not Entity, and has no setters, so its fields are filled only
 * through deserialization or reflection.
 */
public class MailBoxFriendMail implements Serializable {
	private long id;
	private String titleJa;
	private String titleEn;
	private String titlezhCN;
	private String titlezhTW;
	private String messageJa;
	private String messageEn;
	private String messagezhCN;
	private String messagezhTW;
	private Date createdAt;
	private Date updatedAt;
	private long agoTime;

	public long getId(){
		return this.id;
	}
	public String getTitle(){
		if(DeviceLanguageUtil.get().isJapanese()){
			return this.titleJa;
		}
		else if (DeviceLanguageUtil.get().isChineseSimplified()) {
			return this.titlezhCN;
		}
		else if (DeviceLanguageUtil.get().isChineseTraditional()) {
			return this.titlezhTW;
		}
		else{
			return this.titleEn;
		}
	}

	public void decode(){
		this.titleJa = NetUtil.urlDecode(this.titleJa);
		this.messageJa = NetUtil.urlDecode(this.messageJa);
		this.titleEn = NetUtil.urlDecode(this.titleEn);
		this.messageEn = NetUtil.urlDecode(this.messageEn);
		this.titlezhCN = NetUtil.urlDecode(this.titlezhCN);
		this.messagezhCN = NetUtil.urlDecode(this.messagezhCN);
		this.titlezhTW = NetUtil.urlDecode(this.titlezhTW);
		this.messagezhTW = NetUtil.urlDecode(this.messagezhTW);
	}

	public String getMessage(){
		if(DeviceLanguageUtil.get().isJapanese()){
			return this.messageJa;
		}
		else if (DeviceLanguageUtil.get().isChineseSimplified()) {
			return this.messagezhCN;
		}
		else if (DeviceLanguageUtil.get().isChineseTraditional()) {
			return this.messagezhTW;
		}
		else{
			return this.messageEn;
		}
	}
	public Date getUpdateAt(){
		return updatedAt;
	}

	/**
	 * agoTime is returned as stored; no calculation happens here.
	 */
	public long getAgoTime(){
		return agoTime;
	}
}
