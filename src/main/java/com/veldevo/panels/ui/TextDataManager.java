/*
 * Holds the localized text table in a shared instance. setData fills two maps keyed by find key,
 * one for text and one for font size, and the getters read them. A missing key yields empty text
 * or the caller's default instead of an error. getTextFormat layers MessageFormat over getText,
 * and getLanguageCodeKey builds a key from a language's enum position.
 */
package com.veldevo.panels.ui;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.LanguageCodeType;
import com.veldevo.panels.net.entity.entity.TextMaster;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class TextDataManager {

	/* 🌟💔▼ ゲームエフェクト - ゲームクリア画面 */
	public static final String GAME_CLEAR_EFF_TIME_OR = "add_0316";
	public static final String GAME_CLEAR_EFF_TIME_AND = "add_0317";
	public static final String GAME_CLEAR_EFF_MARGE_ITEM = "add_0315";
	public static final String GAME_CLEAR_EFF_MARGE_FIRE = "add_0314";
	public static final String GAME_CLEAR_EFF_ITEM = "add_0313";
	public static final String GAME_CLEAR_EFF_FIRE = "add_0312";
	public static final String GAME_CLEAR_EFF_POINTS = "add_0311";
	public static final String GAME_CLEAR_EFF_SCORE = "add_0310";
	public static final String GAME_CLEAR_EFF_GET = "add_0309";
	public static final String GAME_CLEAR_EFF_MOVES = "add_0308";
	public static final String GAME_CLEAR_EFF_MOVENUM = "add_0307";
	public static final String GAME_CLEAR_EFF_IN = "add_0306";
	public static final String TEXT_COMINGSOON = "add_0304";

	public static final String HAPPY_TIME_TEXT_GAME_FX = "add_0318"; // ハッピータイムテキスト(ゲーム画面Fx)
	public static final String HAPPY_TIME_TEXT_WORLD_MAP = "add_0319"; // ハッピータイムテキスト(ワールドマップ)
	public static final String HAPPY_TIME_TEXT_DIALOG = "add_0320"; // ハッピータイムテキスト(ダイアログ)


	public static final String LANGUAGE_CODE_KEY = "add_0";
	public static final int LANGUAGE_CODE_BASE = 273;

	/**
	 * Eagerly created shared instance returned by get(); the public constructor can still make
	 * separate, empty instances.
	 */
	private static TextDataManager self = new TextDataManager();
	private static final String NotExistText = "文言が無いです！";

	private HashMap<String, String> textList;
	private HashMap<String, Integer> sizeList;

	public TextDataManager(){
		textList = new HashMap<String, String>();
		sizeList = new HashMap<String, Integer>();
	}

	public static TextDataManager get(){
		return self;
	}

	/**
	 * Replaces all data: both maps are cleared first, only entries with enable_flg set are kept,
	 * and CR and LF are stripped from keys so lookups use plain keys. If two keys match after
	 * stripping, the entry iterated later wins.
	 */
	public void setData(Map<Integer, TextMaster> list) {
		textList.clear();
		sizeList.clear();
		for(Map.Entry<Integer, TextMaster> entry : list.entrySet()) {
			TextMaster entity = entry.getValue();
			//"\r → ""
			//"\n → ""
			if(entity.isEnable_flg()) {
				textList.put(entity.getFind_key().replace("\r", "").replace("\n", ""), entity.getText());
				sizeList.put(entity.getFind_key().replace("\r", "").replace("\n", ""), entity.getFontsize());

			}
		}
	}

	public String getText(String key) {
		if(textList.containsKey(key)) {
			// The placeholder "Empty Text..." is read as deliberately blank and turned into empty
			// text.
			if(textList.get(key).equals("Empty Text...")) return "";
			return textList.get(key);
		} else {
			// A missing key is only logged, and callers receive empty text, not null.
			BsLog.log("TextDataManager", "Not Found Key 「" + key + "」");
			return "";
		}
	}

	public int getFontSize(String key,int def) {
		if(sizeList.containsKey(key)) {
			// Sizes below 1 count as unset and give back the caller's default.
			return sizeList.get(key) >= 1 ? sizeList.get(key) : def;
		} else {
			BsLog.log("TextDataManager getFontsize", "Not Found Key 「" + key + "」");
			return def;
		}
	}
	/**
	 * MessageFormat fills {0}, {1}, and so on from value and treats single quotes as quoting, so a
	 * literal apostrophe in the text must be doubled. A missing key formats empty text.
	 */
	public String getTextFormat(String key, Object... value) {
		return MessageFormat.format(getText(key), value);
	}

	/**
	 * Returns the live map, so a later setData changes what callers hold, and edits by callers
	 * change lookups.
	 */
	public HashMap<String, String> getAll() {
		return textList;
	}


	/**
	 * Appends 273 plus the enum ordinal to "add_0", e.g. ordinal 2 gives "add_0275"; reordering
	 * LanguageCodeType shifts every key.
	 */
	public String getLanguageCodeKey(LanguageCodeType type) {
		return LANGUAGE_CODE_KEY + (LANGUAGE_CODE_BASE + type.ordinal());
	}
}
