/*
 * Holds one mailbox entry. The entry has titles and messages in four language variants, an id, an
 * update date and an agoTime value. decode runs each of the eight text fields through
 * NetUtil.urlDecode and stores the result back. After that, getTitle and getMessage pick one
 * variant by asking DeviceLanguageUtil for the device language.
 */
package com.veldevo.panels.net.entity.entity;

import com.veldevo.panels.net.tool.NetUtil;
import com.veldevo.panels.util.DeviceLanguageUtil;

import java.io.Serializable;
import java.util.Date;

public class MailBoxPresent implements Serializable {
    private long id;
    private int worldId;
    private int clearLevel;
    private String titleJa;
    private String messageJa;
    private String titleEn;
    private String messageEn;
    private String messagezhCN;
    private String titlezhCN;
    private String titlezhTW;
    private String messagezhTW;
    private int itemId;
    private int itemNum;
    private boolean enableFlg;
    private Date createdAt;
    private Date updatedAt;
    private long agoTime;

    public long getId() {
        return id;
    }

    /**
     * Checks Japanese, then simplified Chinese, then traditional Chinese, and returns titleEn for
     * any other language. A null variant comes back as null, with no fallback to English.
     */
    public String getTitle() {
        if(DeviceLanguageUtil.get().isJapanese()){
            return titleJa;
        }else if(DeviceLanguageUtil.get().isChineseSimplified()){
            return titlezhCN;
        }else if(DeviceLanguageUtil.get().isChineseTraditional()){
            return titlezhTW;
        }else{
            return titleEn;
        }
    }

    /**
     * Overwrites each field with its decoded form. The getters return the raw text until this
     * runs, and a second call decodes the already decoded text again.
     */
    public void decode() {
        titleJa = NetUtil.urlDecode(titleJa);
        messageJa = NetUtil.urlDecode(messageJa);
        titleEn = NetUtil.urlDecode(titleEn);
        messageEn = NetUtil.urlDecode(messageEn);
        titlezhCN = NetUtil.urlDecode(titlezhCN);
        messagezhCN = NetUtil.urlDecode(messagezhCN);
        titlezhTW = NetUtil.urlDecode(titlezhTW);
        messagezhTW = NetUtil.urlDecode(messagezhTW);
    }

    public String getMessage() {
        if(DeviceLanguageUtil.get().isJapanese()){
            return messageJa;
        }else if(DeviceLanguageUtil.get().isChineseSimplified()){
            return messagezhCN;
        }else if(DeviceLanguageUtil.get().isChineseTraditional()){
            return messagezhTW;
        }else{
            return messageEn;
        }
    }


    public Date getUpdateAt(){
        return updatedAt;
    }

    public long getAgoTime(){
        return agoTime;
    }
}
