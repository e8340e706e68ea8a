/*
 * Stores one piece of text in four languages and returns the variant for a requested
 * LanguageCodeType, falling back to the English string when the request matches no stored
 * translation.
 */
package com.veldevo.panels.tutorial;

import com.veldevo.panels.net.LanguageCodeType;

public class MultiLanguageText {
    
    private String  japanese;
    private String  english;
    private String  chinese;
    private String  taiwanese;
    
    public String getJapanese() {
        return japanese;
    }
    
    public void setJapanese(String japanese) {
        this.japanese = japanese;
    }
  
    public String getEnglish() {
        return english;
    }
  
    public void setEnglish(String english) {
        this.english = english;
    }
  
    public String getChinese() {
        return chinese;
    }
  
    public void setChinese(String chinese) {
        this.chinese = chinese;
    }
  
    public String getTaiwanese() {
        return taiwanese;
    }
  
    public void setTaiwanese(String taiwanese) {
        this.taiwanese = taiwanese;
    }
    
    public CharSequence getLocalText(LanguageCodeType lang) {
        // Japanese is matched by prefix, so any constant whose toString starts with that of JA
        // qualifies. Each non-English branch also needs a non-null string, while EN returns
        // english even when it is null.
        if (lang.toString().startsWith(LanguageCodeType.JA.toString()) && getJapanese() != null) {
            return getJapanese();
        } else if (lang == LanguageCodeType.EN) {
            return getEnglish();
        } else if (lang == LanguageCodeType.ZHCN && getChinese() != null) {
            return getChinese();
        } else if (lang == LanguageCodeType.ZHTW && getTaiwanese() != null) {
            return getTaiwanese();
        } else {
            // 翻訳がない場合は英語を返す
            return getEnglish();
        }
    }

    
}
