/*
 * Keeps one app-wide display language and a small text bundle for it. The language starts as
 * English, setLanguageAndroid replaces it from the device locale, and setLanguageFromUserSetting,
 * called afterwards, lets a saved user choice win. loadTextBundle reads the bundle for whatever
 * language is current at that moment, so it must run after the language is settled and before
 * getTextFromBundle, whose bundle field starts null.
 */
package com.veldevo.panels.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;
import com.veldevo.panels.net.LanguageCodeType;
import com.veldevo.panels.net.entity.entity.GpMaster;
import com.veldevo.panels.settings.UserSettings;

import java.util.Locale;

/**
 * 表示言語(端末のロケール、またはユーザーが選んだ言語)と、
 * テキストマスタが読めないうちにも使う小さなテキストバンドル(assets/i18n/TextBundle*.properties)。
 */
public class DeviceLanguageUtil {
	private static final String TEXT_BUNDLE_PATH = "i18n/TextBundle";

	/**
	 * Created eagerly; with the constructor private, get() hands out this one instance.
	 */
	private static final DeviceLanguageUtil self = new DeviceLanguageUtil();

	public static DeviceLanguageUtil get() {
		return self;
	}

	// 端末のロケールが設定されるまでは英語
	private LanguageCodeType language = LanguageCodeType.EN;
	private I18NBundle textBundle;

	private DeviceLanguageUtil() {
	}

	/**
	 * 端末のロケールから言語を決める。中国語は地域で簡体字/繁体字を分け、
	 * 言語コードがそのまま一致するものはその言語、それ以外は英語。
	 */
	public void setLanguageAndroid(String language, String country) {
		LanguageCodeType type;
		if ("zh".equals(language)) {
			// Only Taiwan, Hong Kong and Macau give traditional; zh with SG, an empty or a null
			// country gives ZHCN.
			boolean traditional = "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
			type = traditional ? LanguageCodeType.ZHTW : LanguageCodeType.ZHCN;
		} else {
			type = LanguageCodeType.codeOf(language);
		}
		// A code that codeOf gives null for falls back to EN, so language is never null.
		this.language = (type != null) ? type : LanguageCodeType.EN;
	}

	/** ユーザーが言語を選んでいればそれを使う */
	public void setLanguageFromUserSetting() {
		LanguageCodeType type = UserSettings.get().getLanguageType();
		if (type != null) {
			language = type;
		}
	}

	public LanguageCodeType getLanguage() {
		return language;
	}

	/** サーバーへ送る言語コード("ja", "en", "zh_cn", ...) */
	public String getLanguageCode() {
		return language.getLanguageCode();
	}

	public boolean isJapanese() {
		return language == LanguageCodeType.JA;
	}

	public boolean isChineseSimplified() {
		return language == LanguageCodeType.ZHCN;
	}

	public boolean isChineseTraditional() {
		return language == LanguageCodeType.ZHTW;
	}

	/** 現在の言語のテキストバンドルを読む(GLを使わないのでワーカースレッドから呼べる) */
	public void loadTextBundle() {
		// Only Japanese has a locale of its own here; every other language, Chinese included,
		// reads the root bundle.
		Locale locale = isJapanese() ? Locale.JAPANESE : Locale.ROOT;
		textBundle = I18NBundle.createBundle(Gdx.files.internal(TEXT_BUNDLE_PATH), locale);
	}

	public String getTextFromBundle(String key) {
		return textBundle.get(key);
	}

	public String getStoreReviewText() {
		return getTextFromBundle("StoreReview");
	}

	/** ストアから価格が取れないときの価格表示 */
	public String getPriceText(GpMaster gpMaster) {
		switch (language) {
			case JA:
				return "¥" + gpMaster.getPrice_ja();
			case ZHCN:
				// Locale.US keeps a dot as the decimal separator: 1.5 gives "$1.50".
				return String.format(Locale.US, "$%.2f", gpMaster.getPrice_zh_CN());
			case ZHTW:
				return String.format(Locale.US, "$%.2f", gpMaster.getPrice_zh_TW());
			default:
				return String.format(Locale.US, "$%.2f", gpMaster.getPrice_en());
		}
	}
}
