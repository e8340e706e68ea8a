/*
 * Collects the fields of a reply to a message: target and sender user ids, type, quantity, the id
 * of the message being answered, attached data as a string, and a name. It can be built empty and
 * filled with setters, or given all seven values through the full constructor in one step.
 */
package com.veldevo.panels.net.entity;

public class ReplyMessageData {
    /**
     * With the no-argument constructor the numeric fields stay 0 and the two strings stay null
     * until set.
     */
    private long to_user_id = 0;
    private long from_user_id = 0;
    private int type = 0;
    private int value = 0;
    private long original_message_id = 0;
    /**
     * Plain String here, while Message holds the same field as a MessageAppendData object.
     */
    private String append_data = null;
    private String name = null;

    public ReplyMessageData() {
    }

    /**
     * Arguments are stored as given, in the same order as the fields. Nothing is validated, so a
     * null append_data or name stays null.
     */
    public ReplyMessageData(long to_user_id, long from_user_id, int type, int value, long original_message_id, String append_data, String name) {
        this.to_user_id = to_user_id;
        this.from_user_id = from_user_id;
        this.type = type;
        this.value = value;
        this.original_message_id = original_message_id;
        this.append_data = append_data;
        this.name = name;
    }

    @Override
    public String toString() {
        return "ReplyMessageData{" +
                "to_user_id=" + to_user_id +
                ", from_user_id=" + from_user_id +
                ", type=" + type +
                ", value=" + value +
                ", original_message_id=" + original_message_id +
                ", append_data='" + append_data + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    public long getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(long to_user_id) {
        this.to_user_id = to_user_id;
    }

    public long getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(long from_user_id) {
        this.from_user_id = from_user_id;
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

    public long getOriginal_message_id() {
        return original_message_id;
    }

    public void setOriginal_message_id(long original_message_id) {
        this.original_message_id = original_message_id;
    }

    public String getAppend_data() {
        return append_data;
    }

    public void setAppend_data(String append_data) {
        this.append_data = append_data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
