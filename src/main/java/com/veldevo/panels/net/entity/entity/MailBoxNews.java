/*
 * Holds one news item for the mailbox: title and message in four languages, per-language font
 * sizes for both, a new flag, an optional news date and timestamps. decode URL-decodes the eight
 * text fields in place. getTitle, getMessage, getTitleFontSize and getMessageFontSize each ask
 * DeviceLanguageUtil on every call and apply the same order: Japanese, Simplified Chinese,
 * Traditional Chinese, then English for everything else. Setters exist for the text, flags, news
 * date and font sizes, but not for the id or the two timestamps.
 */
package com.veldevo.panels.net.entity.entity;

import com.veldevo.panels.net.tool.NetUtil;
import com.veldevo.panels.util.DeviceLanguageUtil;

import java.io.Serializable;
import java.util.Date;

public class MailBoxNews implements Serializable {
	private long id;
	private String titleJa;
	private String titleEn;
	private String titlezhCN;
	private String titlezhTW;
	private String messageJa;
	private String messageEn;
	private String messagezhCN;
	private String messagezhTW;
	private boolean newFlg;
	private boolean enableFlg;
	private Date newsDate;
	private Date createdAt;
	private Date updatedAt;
	/**
	 * Font sizes are plain ints with no default, so an unset size stays 0 and is returned as 0.
	 */
	private int fontSizeTitleJa;
	private int fontSizeMessageJa;
	private int fontSizeTitleEn;
	private int fontSizeMessageEn;
	private int fontSizeTitleZhCN;
	private int fontSizeMessageZhCN;
	private int fontSizeTitleZhTW;
	private int fontSizeMessageZhTW;

	public long getId(){
		return this.id;
	}
	public boolean getNewFlg(){ return this.newFlg; }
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

	/**
	 * Each call decodes the current values once more, so it should run a single time after the
	 * data arrives.
	 */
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
	 * Returns the title size for the same language getTitle would choose, so title text and size
	 * stay paired.
	 */
	public int getTitleFontSize(){
		if(DeviceLanguageUtil.get().isJapanese()){
			return this.fontSizeTitleJa;
		}
		else if (DeviceLanguageUtil.get().isChineseSimplified()) {
			return this.fontSizeTitleZhCN;
		}
		else if (DeviceLanguageUtil.get().isChineseTraditional()) {
			return this.fontSizeTitleZhTW;
		}
		else{
			return this.fontSizeTitleEn;
		}
	}
	/**
	 * Mirrors getTitleFontSize for message text, paired with the language getMessage would choose.
	 */
	public int getMessageFontSize(){
		if(DeviceLanguageUtil.get().isJapanese()){
			return this.fontSizeMessageJa;
		}
		else if (DeviceLanguageUtil.get().isChineseSimplified()) {
			return this.fontSizeMessageZhCN;
		}
		else if (DeviceLanguageUtil.get().isChineseTraditional()) {
			return this.fontSizeMessageZhTW;
		}
		else{
			return this.fontSizeMessageEn;
		}
	}
	/**
	 * Falls back to createdAt when no news date was set, so the item still shows a date; if both
	 * are null the result is null.
	 */
	public Date getNewsDate(){
		return this.newsDate==null?this.createdAt:this.newsDate;
	}

	/**
	 * Setters store values as given; text set here is decoded only if decode is called afterwards.
	 */
	public void setTitleJa(String titleJa){ this.titleJa = titleJa; }
	public void setMessageJa(String messageJa){ this.messageJa = messageJa; }
	public void setTitleEn(String titleEn){ this.titleEn = titleEn; }
	public void setMessageEn(String messageEn){ this.messageEn = messageEn; }
	public void setTitlezhCN(String titleZhCN){ this.titlezhCN = titleZhCN; }
	public void setMessagezhCN(String messageZhCN){ this.messagezhCN = messageZhCN; }
	public void setTitlezhTW(String titleZhTW){ this.titlezhTW = titleZhTW; }
	public void setMessagezhTW(String messageZhTW){ this.messagezhTW = messageZhTW; }
	public void setNewFlg(boolean newFlg){ this.newFlg = newFlg; }
	public void setEnableFlg(boolean enableFlg){ this.enableFlg = enableFlg; }
	public void setNewsDate(Date newsDate){ this.newsDate = newsDate; }
	public void setFontSizeTitleJa(int fontSizeTitleJa){ this.fontSizeTitleJa = fontSizeTitleJa; }
	public void setFontSizeMessageJa(int fontSizeMessageJa){ this.fontSizeMessageJa = fontSizeMessageJa; }
	public void setFontSizeTitleEn(int fontSizeTitleEn){ this.fontSizeTitleEn = fontSizeTitleEn; }
	public void setFontSizeMessageEn(int fontSizeMessageEn){ this.fontSizeMessageEn = fontSizeMessageEn; }
	public void setFontSizeTitleZhCN(int fontSizeTitleZhCN){ this.fontSizeTitleZhCN = fontSizeTitleZhCN; }
	public void setFontSizeMessageZhCN(int fontSizeMessageZhCN){ this.fontSizeMessageZhCN = fontSizeMessageZhCN; }
	public void setFontSizeTitleZhTW(int fontSizeTitleZhTW){ this.fontSizeTitleZhTW = fontSizeTitleZhTW; }
	public void setFontSizeMessageZhTW(int fontSizeMessageZhTW){ this.fontSizeMessageZhTW = fontSizeMessageZhTW; }


}
