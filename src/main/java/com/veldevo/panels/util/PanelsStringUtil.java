/*
 * String helpers: a minimum that ignores -1 "not found" results, a splitter that wraps text at a
 * fixed width and at break markers, full-width to ASCII conversions, item-code normalization,
 * comma-separated long parsing and SHA-256 hex hashing. The splitter relies on minSearchLength to
 * find the earliest break marker in each chunk. validateItemCodeAscii chains the conversion
 * helpers in a fixed order.
 */
package com.veldevo.panels.util;

import com.veldevo.BsSDK.util.BsLog;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 文字処理関連ユーティリティー
 */
public class PanelsStringUtil {
	/** タグ*/
	private static final String TAG = "PanelsStringUtil";

	/** 改行文字 */
	private static final String BR = System.getProperty("line.separator");

	/**
	 * 条件付き最小値の取得
	 *
	 * @param a
	 * @param b
	 * @return	aもしくはbのうち、大きくない値を取得
	 *			条件：検索は-1以上を対象とし、-1は無効値として処理する
	 */
	public static int minSearchLength( int a, int b) {
		// A negative value counts as "not found". For example, (3,4) gives 3, (-1,4) gives 4 and
		// (3,-1) gives 3. When b is negative, a is returned as it is.
		if (b >= 0){
			if (a >= 0){
				return Math.min( a, b);
			} else {
				return b;
			}
		} else {
			return a;
		}
	}

	/**
	 * 文字列分割
	 *
	 * @param str 文字列
	 * @param count 一行あたりの文字数, 大きくすると文字が一行に収まらなくなるので注意
	 */
	public static String splitStringLength(String str, int count) {
		// Takes chunks of at most count chars. In each chunk the earliest line separator, "_" or
		// "\n" ends the piece, and that marker char is dropped. For example, "ab_cdefgh" with
		// count 5 gives "ab", "cdefg" and "h", joined by BR.
		ArrayList<String> array = new ArrayList<String>();
		String tmp = "";
		int split = 0;
		int j = 0;
		int point = 0;

		// countの長さに文字列を分割
		for (int i = 0 ; i < str.length() ; i+=j) {
			split = Math.min( count, str.length()-i);
			tmp = str.substring( i, i + split);

			//　idxを見つける
			point = minSearchLength(-1, tmp.indexOf(BR));
			// Each call keeps the smaller non-negative index, so point ends up as the earliest
			// marker in tmp, or -1 if there is none.
			point = minSearchLength(point, tmp.indexOf("_"));
			point = minSearchLength(point, tmp.indexOf("\n"));

			if ( point != -1) {
				// 改行を見つけたらその位置で分割->次の文字列数を減らす
				array.add(str.substring(i, i+point));
				// Skips past the marker, so the next chunk starts on the character after it.
				j = point+1;
			} else {
				array.add(tmp);
				j = split;
			}
		}

		// 分割した文字列を結合
		boolean flag = true;
		// Rejoins the pieces with the platform line separator, with none before the first piece.
		String result = "";
		for ( String s : array) {
			if ( !flag) {
				result += BR;
			}
			result += s;
			flag = false;
		}

		return result;
	}

	/**
	 * 全角英字を半角に変換します。
	 *
	 * @param orig
	 * @return
	 */
	public static String toSmallAscii( String orig) {
		StringBuilder sb = new StringBuilder(orig);
		for (int cn = 0, len = sb.length(); cn < len; cn++) {
			// 全角小文字アルファベットを半角小文字アルファベットに。
			char ch = sb.charAt(cn);
			// Full-width a–z and A–Z are contiguous like ASCII, so shifting by the offset maps,
			// e.g., 'ｃ' to 'c'. Other characters are left as they are.
			if (ch >= 'ａ' && ch <= 'ｚ') {
				sb.setCharAt(cn, (char) ('a' + (ch - 'ａ')));
			}
			// 全角大文字アルファベットは半角大文字アルファベットに。
			else if (ch >= 'Ａ' && ch <= 'Ｚ') {
				sb.setCharAt( cn, (char) ('A' + (ch - 'Ａ')));
			}
		}
		return sb.toString();
	}

	/**
	 * 全角数値を半角に変換します。
	 *
	 * @param orig
	 * @return
	 */
	public static String toSmallNumber( String orig) {
		StringBuilder sb = new StringBuilder(orig);
		for ( int cn = 0, len = sb.length(); cn < len; cn++) {
			char ch = sb.charAt(cn);
			// Shifts full-width digits to ASCII, e.g. '７' becomes '7'.
			if (ch >= '０' && ch <= '９') {
				sb.setCharAt( cn, (char) ('0' + (ch - '０')));
			}
		}
		return sb.toString();
	}

	/**
	 * 半角の小文字を大文字にします。
	 *
	 * @param orig
	 * @return
	 */
	public static String toBigAscii( String orig) {
		StringBuilder sb = new StringBuilder( orig);
		for (int cn = 0, len = sb.length(); cn < len; cn++) {
			char ch = sb.charAt( cn);
			if ( ch >= 'a' && ch <= 'z') {
				sb.setCharAt( cn, (char) ('A' + (ch - 'a')));
			}
		}
		return sb.toString();
	}

	/**
	 * 紛らわしい文字を置換
	 *
	 * @param orig
	 * @return
	 */
	public static String replaceConfusingCode(final String orig) {
		// Only uppercase letters are matched, so this expects input that toBigAscii has already
		// uppercased.
		StringBuilder sb = new StringBuilder(orig);

		for (int cn = 0, len = sb.length(); cn < len; cn++) {
			// コードに含まれるのを禁止する文字のリスト
			switch (sb.charAt(cn)) {
			case 'O':
				// 'O'は数値の'0'
				sb.setCharAt( cn, '0');
				break;
			case 'I':
				// 'I'は数値の'1'
				sb.setCharAt( cn, '1');
				break;
			case 'L':
				// 'L'は数値の'1'
				sb.setCharAt( cn, '1');
				break;
			case 'V':
				// 'V'は英大文字の'U'
				sb.setCharAt( cn, 'U');
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * アイテムコードのバリデーション<br>
	 * <br>
	 * 処理：<br>
	 * ・全角→半角に変換<br>
	 * ・小文字→大文字に変換<br>
	 * ・紛らわしい文字を置換<br>
     *
     * @param str
	 *
	 * @return
	 */
	public static String validateItemCodeAscii(String str) {
		// The order matters: full-width letters must become ASCII before uppercasing, and
		// uppercasing must come before the replacements. For example, "ｏｌ1" becomes "ol1", then
		// "OL1", then "011".
		str = PanelsStringUtil.toSmallAscii(str);
		str = PanelsStringUtil.toSmallNumber(str);
		str = PanelsStringUtil.toBigAscii	(str);
		str = PanelsStringUtil.replaceConfusingCode(str);
		return str;
	}

	/**
	 * カンマ区切りの文字列をListに分割
	 * @param str
	 * @return
	 */
	public static List<Long> splitToLongList(String str) {
		List<Long> result = new ArrayList<Long>();
		// An empty string gives an empty list. Any part that is not a long makes Long.valueOf
		// throw.
		if (str.length() > 0) {
			String[] array = str.split(",");
			for ( String value : array) {
				result.add(Long.valueOf(value));
			}
		}
		return result;
	}

	/**
	 * SHA-256のハッシュ値を16進文字列で取得
	 * @param str
	 * @return
	 */
	public static String encryptSHA256(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			// Hashes the bytes of the string in the platform default charset.
			digest.update(str.getBytes());
			byte[] digestByte = digest.digest();
			StringBuilder builder = new StringBuilder(digestByte.length * 2);
			for (byte b : digestByte) {
				// b & 0xff makes the byte unsigned, and %02x pads it to two digits, so the 32-byte
				// digest becomes 64 lowercase hex chars.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			if (BsLog.isEnable()) {
				BsLog.logi(TAG, e.toString());
			}
			// Any exception gives "" instead of a hash.
			return "";
		}
	}
}
