/*
 * Maps each supported language to the short code string it carries. A lookup table filled once
 * from all constants maps a code string back to its constant.
 */
package com.veldevo.panels.net;

import java.util.HashMap;
import java.util.Map;

/** 言語コード */
public enum LanguageCodeType {
    JA("ja"),
    EN("en"),
    ZHCN("zh_cn"),
    ZHTW("zh_tw"),
    FR("fr"),
    RU("ru"),
    ES("es"),
    PT("pt"),
    IT("it"),
    AR("ar"),
    DE("de"),
    KO("ko"),
    IND("ind"),
    CA("ca"),
    VI("vi"),
    IDN("idn"),
    KH("kh");


    private String code;

    private LanguageCodeType(String code) {
        this.code = code;
    }

    public String getLanguageCode() {
        return code;
    }

    private static final Map<String, LanguageCodeType> codeToEnum = new HashMap<String, LanguageCodeType>() {{
        for (LanguageCodeType langType : LanguageCodeType.values()) put(langType.getLanguageCode(), langType);
    }};


    /**
     * Lookup is exact and case-sensitive. A code not in the table, such as "zh_CN" or null,
     * returns null rather than throwing.
     */
    public static LanguageCodeType codeOf(String code) {
        return codeToEnum.get(code);
    }
}
