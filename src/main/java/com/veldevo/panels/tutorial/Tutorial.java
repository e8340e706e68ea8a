/*
 * Holds a tutorial script as an ordered list of commands plus text and font-size tables, each
 * keyed first by a text key and then by a language code. parse reads one command per line through
 * TutorialCommand.parse, and toString writes the commands back the same way. Text arguments of
 * commands are keys, optionally prefixed with '&', which getTutorialText and getFontSize resolve
 * against the tables for a given language.
 */
package com.veldevo.panels.tutorial;

import com.veldevo.panels.net.LanguageCodeType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tutorial implements Serializable {

    private static final long serialVersionUID = -1116946807705126462L;

    private List<TutorialCommand> commands = new ArrayList<TutorialCommand>();

    private HashMap<String, HashMap<String, String>> textMap = new HashMap<String, HashMap<String, String>>();

    private HashMap<String, HashMap<String, Integer>> textSizeMap = new HashMap<String, HashMap<String, Integer>>();

    public List<TutorialCommand> getCommands() {
        return commands;
    }

    public void setCommands(List<TutorialCommand> commands) {
        this.commands = commands;
    }

    public HashMap<String, HashMap<String, String>> getTextMap() {
        return textMap;
    }

    public void setTextMap(HashMap<String, HashMap<String, String>> textMap) {
        this.textMap = textMap;
    }

    public HashMap<String, HashMap<String, Integer>> getTextSizeMap() {
        return textSizeMap;
    }

    public void setTextSizeMap(HashMap<String, HashMap<String, Integer>> textSizeMap) {
        this.textSizeMap = textSizeMap;
    }

    /**
     * A failure on any line discards the whole script: the stack trace is printed and null is
     * returned. An empty string also fails, since it splits into one empty command name.
     */
    public static Tutorial parse(String str) {
        Tutorial tutorial = new Tutorial();
        try {
            String[] cmdArray = str.split("\n");
            for (int i = 0; i < cmdArray.length; i++) {
                tutorial.commands.add(TutorialCommand.parse(cmdArray[i]));
            }

            return tutorial;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (TutorialCommand cmd : commands) {
            // Every command, the last included, gets a trailing newline; split in parse drops the
            // trailing empty piece, so the output parses back.
            sb.append(cmd).append("\n");
        }
        return sb.toString();
    }
    
    /**
     * 全テキストを連結して取得
     * @param lang
     */
    public String getAllCharacters(LanguageCodeType lang) {
        StringBuilder sb = new StringBuilder();
        for (TutorialCommand cmd : commands) {
            switch (cmd.getCommandType()) {
                case SHOW_TEXT:
                    // Index 2 is the String position in the SHOW_TEXT signature and index 3 is the
                    // String position in SHOW_BALOON's; other command types contribute no text.
                    sb.append(getTutorialText((String) cmd.getArgs().get(2), lang));
                    break;
                case SHOW_BALOON:
                    sb.append(getTutorialText((String) cmd.getArgs().get(3), lang));
                    break;
                default:
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * 文字列からテキストキー（&付き、長い順）を取り除く
     * @param str
     * @param lang
     * @return
     */
    public String expandString(String str, LanguageCodeType lang) {

        List<Map.Entry<String, HashMap<String, String>>> entries = new ArrayList<Map.Entry<String, HashMap<String, String>>>(
                textMap.entrySet());

        // Longest keys go first, so a key that is a prefix of another cannot cut into it: with
        // keys a and ab, &ab is removed whole instead of leaving b behind.
        Collections.sort(entries,
                new Comparator<Map.Entry<String, HashMap<String, String>>>() {
                    @Override
                    public int compare(Map.Entry<String, HashMap<String, String>> e1,
                            Map.Entry<String, HashMap<String, String>> e2) {
                        return e1.getKey().length() < e2.getKey().length() ? 1
                                : e2.getKey().length() < e1.getKey().length() ? -1 : 0;
                    }
                });

        for (Map.Entry<String, HashMap<String, String>> entry : entries) {
            String before = "&" + entry.getKey();
            String after = "";
            str = str.replace(before, after);
        }
        return str;
    }

    public String getTutorialText(String key, LanguageCodeType lang) {
        
        // The first '&' becomes a space and trim then strips it, so &intro and intro look up the
        // same entry; the key and the language code must both exist in textMap.
        String _key = key.replaceFirst("&", " ");  // 先頭の&を消す
        
        String str;
        if(textMap != null) {
            str = textMap.get(_key.trim()).get(lang.getLanguageCode());
        } else {
            str = "empty";
        }

        return str;
    }

    public int getFontSize(String key, LanguageCodeType lang) {
        
        String _key = key.replaceFirst("&", " ");  // 先頭の&を消す
        
        int size = 0;
        // An empty table gives size 0 for every key; otherwise the stored Integer is unboxed, so
        // the key and the language must both be present.
        if(!textSizeMap.isEmpty()) {
            size = textSizeMap.get(_key.trim()).get(lang.getLanguageCode());
        }
        
        return size;
    }
}
