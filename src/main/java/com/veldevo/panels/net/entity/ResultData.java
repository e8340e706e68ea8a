/*
 * Holds the result part of a response as three plain mutable fields, each with a getter and a
 * setter. toString wraps the message in single quotes, so an empty message still shows as ''.
 */
package com.veldevo.panels.net.entity;

/**
 * レスポンスの"ret"(結果フラグ・エラーコード・メッセージ)
 */
public class ResultData {
    private int flag;           // ResultFlag
    private int error_code;     // エラーコード
    private String message;     // メッセージ

    @Override
    public String toString() {
        return "ResultData{" +
                "flag=" + flag +
                ", error_code=" + error_code +
                ", message='" + message + '\'' +
                '}';
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * These accessor names keep the underscore of the error_code field, unlike the camel-case
     * getters in the other entities of this package.
     */
    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
