/*
 * Holds one text record: an id, a find_key, Japanese, English and two Chinese variants, an enable
 * flag, created and updated dates, a separate text field and a font size. Each field has a plain
 * getter and setter. No method here selects a language variant or copies one into text. It fulfils
 * Entity with an empty decode.
 */
package com.veldevo.panels.net.entity.entity;

import java.util.Date;

public class TextMaster implements Entity {
    private static final long serialVersionUID = -5272952237589745842L;

    private int id;
    private String find_key;
    private String text_ja;
    private String text_en;
    private String text_zh_CN;
    private String text_zh_TW;
    private boolean enable_flg;
    private Date created_at;
    private Date updated_at;
    /**
     * Starts null and changes only through setText. This class never copies any of the four
     * language variants into it.
     */
    private String text;
    /**
     * Starts at 0 until setFontsize runs, and any int is stored unchanged.
     */
    private int fontsize;

    /**
     * Lists fields from id to updated_at, each after a single quote separator, and leaves out text
     * and fontsize. Dates print through Date.toString, and a null field prints as null.
     */
    @Override
    public String toString() {
        return "TextMaster{" +
                "id = " + id +
                "'findKey =" + find_key +
                "'textJa = " + text_ja +
                "'textEn = " + text_en +
                "'textzhCN = " + text_zh_CN +
                "'textzhTW = " + text_zh_TW +
                "'enableFlg = " + enable_flg +
                "'createdAt = " + created_at +
                "'updatedAt = " + updated_at +
                "}";
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getFind_key() {
        return find_key;
    }

    public void setFind_key(final String find_key) {
        this.find_key = find_key;
    }

    public String getText_ja() {
        return text_ja;
    }

    public void setText_ja(final String text_ja) {
        this.text_ja = text_ja;
    }

    public String getText_en() {
        return text_en;
    }

    public void setText_en(final String text_en) {
        this.text_en = text_en;
    }

    public String getText_zh_CN() {
        return text_zh_CN;
    }

    public void setText_zh_CN(final String text_zh_CN) {
        this.text_zh_CN = text_zh_CN;
    }

    public String getText_zh_TW() {
        return text_zh_TW;
    }

    public void setText_zh_TW(final String text_zh_TW) {
        this.text_zh_TW = text_zh_TW;
    }

    public boolean isEnable_flg() {
        return enable_flg;
    }

    public void setEnable_flg(final boolean enable_flg) {
        this.enable_flg = enable_flg;
    }

    /**
     * Returns the stored Date object itself, so changing the returned Date changes this record's
     * value. The same holds for getUpdated_at and for the Date passed to either setter.
     */
    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(final Date created_at) {
        this.created_at = created_at;
    }

    public Date getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(final Date updated_at) {
        this.updated_at = updated_at;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public int getFontsize() {
        return fontsize;
    }

    public void setFontsize(final int fontsize) {
        this.fontsize = fontsize;
    }

    public String getText() {
        return text;
    }

    /**
     * Does nothing, so every text field keeps the value it was set to.
     */
    @Override
    public void decode() {

    }

    @Override
    public long getSerialVersionUID() {
        return serialVersionUID;
    }
}
