/*
 * Holds a dialog's title and message in four language variants plus an item id. decode runs each
 * text field through NetUtil.urlDecode in place. getTitle and getMessage then choose a variant
 * from DeviceLanguageUtil, falling back to the English field for any language not checked.
 */
package com.veldevo.panels.net.entity.entity;

import com.veldevo.panels.net.tool.NetUtil;
import com.veldevo.panels.util.DeviceLanguageUtil;

import java.io.Serializable;

public class PresentDialogMessage implements Serializable {
    private String titleJa;
    private String messageJa;
    private String titleEn;
    private String messageEn;
    private String titlezhCN;
    private String messagezhCN;
    private String titlezhTW;
    private String messagezhTW;
    private int itemId;

    /**
     * Japanese is checked first, then the two Chinese variants, and a device reported as none of
     * the three gets titleEn.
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
     * Replaces each stored string with its decoded form. Until this runs the getters return the
     * raw text, and calling it again decodes the result a second time.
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

    /**
     * itemId is the only field with a setter, and decode does not touch it.
     */
    public int getItemId() {
        return itemId;
    }

    public void setItemId(final int itemId) {
        this.itemId = itemId;
    }
}
