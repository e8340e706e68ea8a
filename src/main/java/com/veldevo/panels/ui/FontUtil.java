/*
 * Loads one FreeType font file through an AssetManager and builds BitmapFonts from it, and also
 * holds text helpers that wrap, cut and measure strings. Each character counts as half-width or
 * full-width by its byte length in the platform default charset. setLangFontFileName must run
 * before any load request, because it rewrites the file each FontStyle loads. loadAssetManager and
 * finalize must then complete before the generateBitmapFont methods can build anything. Each
 * FontStyle queues its own font under a key of its own, then on finalize keeps that font and a
 * LabelStyle built from it.
 */
package com.veldevo.panels.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.veldevo.panels.net.LanguageCodeType;

/**
 * フォントユーティリティ.
 *
 */
public class FontUtil {
	public static final String FontFileName = "font/PanelsFont-World.ttf";		// xml用動的フォントロード時、指定が必要
	
	private static String langFontFileName = FontFileName;
	
	/**
	 * This field stays null until finalize; calling any generateBitmapFont before then throws a
	 * NullPointerException.
	 */
	private static FreeTypeFontGenerator generator;		// フォント生成用
	
	/**
	 * 言語設定用フォントファイル名設定
	 * ＃ＦｏｎｔＳｔｙｌｅにも反映されるため、ＡｓｓｅｔＭａｎａｇｅｒ読み込み前に呼ぶ必要がある
	 * @param langFontFileName
	 */
	public static void setLangFontFileName(String langFontFileName) {
		FontUtil.langFontFileName = langFontFileName;
		// Every style's file name and loader parameter are changed together, so later load
		// requests all read the selected language file.
		for(FontStyle fontStyle : FontStyle.values()) {
			fontStyle.setFilename(FontUtil.langFontFileName);
		}
	}
	
	/** 選択言語フォントファイル名取得 */
	public static String getLangFontFileName() {
		return langFontFileName;
	}
	
	/**
	 * フォント読み込み要求.
	 * 使う側で非同期ローディング中の処理が必要
	 * @param am
	 */
	public static void loadAssetManager(AssetManager am) {
		am.load(langFontFileName, FreeTypeFontGenerator.class);		// フォントファイル一括読み込み要求
	}
	
	/**
	 * フォント構築完了時処理.
	 * 使う側で非同期ローディング中に機能
	 * @param am
	 */
	public static void finalize(AssetManager am) {
		generator = (FreeTypeFontGenerator)am.get(langFontFileName);		// フォントファイル一括読み込み完了
	}

	/**
	 * フォント生成.
	 * @param size      フォントサイズ
	 * @param characters 使用文字列
	 * @return
	 */
	public static BitmapFont generateBitmapFont(int size, String characters) {
		FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
		param.size = size;
		// Digits and the comma are always added, then duplicates are dropped. For example, "12a"
		// becomes "12a34567890,".
		param.characters = removeDuplicates(characters + "1234567890,");
		param.minFilter = Texture.TextureFilter.Linear;
		param.magFilter = Texture.TextureFilter.Linear;

		return generateBitmapFont(param);
	}
	
	/**
	 * フォント生成
	 * @param fontStyle
	 * @param characters
	 * @return
	 */
	public static BitmapFont generateBitmapFont(FontStyle fontStyle, String characters) {
		FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// Size, colors, shadow offsets, border and kerning come from the style's loader parameter.
		// The characters get no extra digits, and the filters are set to linear here.
		FreetypeFontLoader.FreeTypeFontLoaderParameter fontstyleParam = fontStyle.getFontParameter();
		param.size = fontstyleParam.fontParameters.size;
		param.characters = removeDuplicates(characters);
		param.color = fontstyleParam.fontParameters.color;
		param.shadowColor = fontstyleParam.fontParameters.shadowColor;
		param.shadowOffsetX = fontstyleParam.fontParameters.shadowOffsetX;
		param.shadowOffsetY = fontstyleParam.fontParameters.shadowOffsetY;
		param.borderWidth = fontstyleParam.fontParameters.borderWidth;
		param.borderColor = fontstyleParam.fontParameters.borderColor;
		param.kerning = fontstyleParam.fontParameters.kerning;
		param.minFilter = Texture.TextureFilter.Linear;
		param.magFilter = Texture.TextureFilter.Linear;

		return generateBitmapFont(param);
	}
	
	/**
	 * 動的フォント生成
	 * @param param
	 * @return
	 */
	public static BitmapFont generateBitmapFont(FreeTypeFontGenerator.FreeTypeFontParameter param) {
		return generator.generateFont(param);
	}
	
	/**
	 * 重複削除
	 * @param characters
	 * @return
	 */
	public static String removeDuplicates(String characters) {
		StringBuilder uniqueChars = new StringBuilder();
        for(int i = 0; i < characters.length(); i++) {
            // Each char is checked on its own against the chars kept so far, so the first
            // occurrence wins and the order is kept.
            String c = characters.substring(i, i + 1);
            // 既に同じ文字を含んでいる場合は、文字列追加をスキップする
            if(uniqueChars.indexOf(c) != -1) {
                continue;
            }

            uniqueChars.append(c);
        }

        return uniqueChars.toString();
	}
	
	/**
	 * 全角文字、半角文字の条件でテキストを分割するメソッド（nバイト以上は改行）
	 * ＃現在、半角カナ、半角英数のバイト数判定が厳しめなので（∴よりのばしてる）、最大値調整また直していく
	 * @param text  今表示しているテキスト
	 * @param decompWidthSize     最大長
	 * @param newLineKeep 元の改行を維持するかどうか
	 * @return      分割された文字列
	 */
	public static String getSplitNewLineFromByte(String text, Integer decompWidthSize, boolean newLineKeep) {
		// Half-width chars weigh 3 and full-width chars weigh 4 against twice the given width.
		// With width 6 the limit is 12, so a line holds 3 half-width chars (9+3 reaches 12) or 2
		// full-width chars (8+4 reaches 12).
		int len = decompWidthSize * 2;
		char[] all_chars = text.toCharArray();
		String result = "";
		int count = 0; //半角3、全角4で数えるカウント

		for(char c : all_chars){
            // When newline keeping is off, '\n' is counted as a half-width char and does not reset
            // the line.
            if(newLineKeep && c == '\n') {
                count = 0;
                result = result + c;
                continue;
            }

			//全角半角の判定
			if(String.valueOf(c).getBytes().length < 2){ 
				//半角
				if(count + 3 >= len) {
					result = result + "\n";
					count = 0;
				}
				count += 3;
			}else{
				//全角
                if(count + 4 >= len) {
                	result = result + "\n";
                	count = 0;
                }
                count += 4;
			}
			result = result + c;
		}	
		return result;
	}
	
	/**
	 * 指定バイト数で切り詰めた文字列を返す
	 * @param text        string text
	 * @param bytesLimit        int bytesLimit
	 * @return string　
	 */
	public static String getStringFromByte(String text, Integer bytesLimit) {				
		return getStringFromByte(text, bytesLimit, false);
	}

	/**
	 * 指定バイト数で切り詰めた文字列を返す
	 * @param text      文字列
	 * @param bytesLimit       最大バイト数
	 * @param dot       切り詰めた場合に末尾へ"..."を付けるかどうか
	 * @return string　 
	 */
	public static String getStringFromByte(String text, Integer bytesLimit, boolean dot) {
		if (text == null) return "";
		
		char[] all_chars = text.toCharArray();
		int count = 0;
		int c_count = 0;
		// The "..." suffix is added only when the text is cut; text that fits is returned
		// unchanged without it.
		String pref = dot ? "..." : "";
		
		for (char c : all_chars) {
			//全角半角の判定
			if(String.valueOf(c).getBytes().length < 2){ 
				//半角
				count++;
				// Reaching the limit exactly also cuts, and the char that reached it is dropped.
				// With limit 3, "abc" gives "ab" but "ab" is returned whole.
				if(count >= bytesLimit){
					return new String(all_chars, 0, c_count) + pref;
				}
			}else{
				//全角
				count += 2;
				if(count >= bytesLimit){
					return new String(all_chars, 0, c_count) + pref;
				}
			}
			c_count++;
		}
		
		return text;
	}
	
	
	/**
	 * Sjisでのbyte長を取得.
	 * @param string
	 * @return
	 */
	public static int getStringByteLengthSJIS(String string){
		if(string==null){
			return 0;
		}
		int len = 0;
		
		char[] all_chars = string.toCharArray();
		for(char c : all_chars){
			//全角半角の判定
			if(String.valueOf(c).getBytes().length < 2){ 
				//半角
				len++;
			}else{
				//全角
				len += 2;
			}
		}
		
		return len;
	}
	
	/**
	 * レベル数値フォーマット情報取得
	 * @param level
	 * @param maxDigit
	 * @return
	 */
	public static String getLevelFormat(int level, int maxDigit) {
		String output = String.valueOf(level);		// フォーマット出力文字列
		// Only levels of fewer than 3 digits are padded, with spaces on the left up to maxDigit.
		// For example, 7 with maxDigit 3 gives "  7". If maxDigit is not larger than the length,
		// the loop adds nothing.
		if(output.length() < 3) {
			int space = maxDigit - output.length();
			String spaceStr = "";
			for(int i = 0;i < space;i++) {
				spaceStr = spaceStr + " ";
			}
			output = spaceStr + output;
		}
		return output;
	}
	
	/**
	 * 言語別フォントファイル名取得
	 * 日本語と英語は共通のフォントを使う
	 * @param type
	 * @return
	 */
	public static String getFontLangName(LanguageCodeType type) {
		// JA and EN both map to the ja file; any other language puts its code into the name.
		if(type != LanguageCodeType.JA && type != LanguageCodeType.EN) {
			return "PanelsFont-" + type.getLanguageCode() + ".ttf";
		}
		return "PanelsFont-ja.ttf";
	}
	
	/**
	 * フォントスタイル.
	 *
	 */
	public enum FontStyle {
		//------------------------------------------------------------
		// 全体使い回し用ボタンフォント
		//------------------------------------------------------------
		BUTTON(	FontFileName,32,	1,2,2,
					new Color(1f, 1f, 1f, 1f),	
					new Color(0.3f, 0.3f, 0.3f, 1f),
					true),
		//------------------------------------------------------------
		// ダイアログ用デフォルトフォント(6pt 親フォントサイズは32)	
		//------------------------------------------------------------
		DIALOG_DEFAULT_6PT(	FontFileName,32,	5,0,0,		
										new Color(1f, 1f, 1f, 1f),
										new Color(0.22f, 0.22f, 0.22f, 1f),
										true),
		//------------------------------------------------------------
		DIALOG_HEADER_YELLOW(	FontFileName,32,	3,2,2,		
										new Color(1f, 1f, 0f, 1f),
										new Color(0.85f, 0.45f, 0f, 1f),
										true),
		//------------------------------------------------------------
		DIALOG_HEADER_PINK(	FontFileName,32,	3,2,2,		
										new Color(1.0f, 0.78f, 0.88f, 1f),
										new Color(0.78f, 0f, 0.37f, 1f),
										true),
		//------------------------------------------------------------
		WHITE(	FontFileName,32,	0,0,0,		
							new Color(1f, 1f, 1f, 1f),
							new Color(1f, 1f, 1f, 0f),
							true),
		//------------------------------------------------------------------
		// 以下はWHITEのフォントを色違いで使用
		//------------------------------------------------------------------
		GREY(			FontFileName,32,	0,0,0,		
							new Color(0.14f, 0.14f, 0.14f, 1f),
							new Color(1f, 1f, 1f, 0f),
							false),
		//------------------------------------------------------------
		RED(			FontFileName,32,	0,0,0,		
							new Color(1f, 0f, 0f, 1f),
							new Color(1f, 1f, 1f, 0f),
							false),
		//------------------------------------------------------------
		BLUE(			FontFileName,32,	0,0,0,	
							new Color(0.0f, 0.04f, 1f, 1f),
							new Color(1f, 1f, 1f, 0f),
							false),
		//------------------------------------------------------------
		ORANGE(			FontFileName,32,	0,0,0,
							new Color(1f, 0.56f, 0f, 1f),
							new Color(1f, 1f, 1f, 0f),
							false),
		//------------------------------------------------------------
		YELLOW(			FontFileName,32,	0,0,0,
							new Color(1f, 1f, 0f, 1f),
							new Color(1f, 1f, 1f, 0f),
							false),
		//------------------------------------------------------------
		;
		
		/** xmlフォント読み込み設定用 */
		private FreetypeFontLoader.FreeTypeFontLoaderParameter fontParameter;
		/** フォントファイル名 */
		private String filename;
		/** 色 */
		private Color color;
		/** サイズ */
		private int size;
		/** 影色 */
		private Color shadowColor;
		/** 使用文字列 */
		private String characters;
		/** 影オフセットX */
		private int shadowOffsetX;
		/** 影オフセットY */
		private int shadowOffsetY;
		/** 外部読み込み可否 */
		private boolean enableLoad;
		/** フォント */
		private BitmapFont font;
		/** ラベルスタイル */
		private Label.LabelStyle labelStyle;
		/** load済みフラグ */
		private boolean loaded = false;
		
		//コンストラクタ
		FontStyle(	String filename, int size, int borderWidth, int xAxis, int yAxis, Color color, Color shadowColor, boolean enableLoad) {
			
			// Every constant is built with the default file name; setLangFontFileName replaces it
			// later.
			this.filename = filename;
			this.size = size;
			this.shadowOffsetX = xAxis;
			this.shadowOffsetY = yAxis;
			this.color = color;
			this.shadowColor = shadowColor;
			this.enableLoad = enableLoad;
			
			//ＴＴＦフォント読み込み時の設定
			fontParameter = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
			fontParameter.fontFileName = filename;
			fontParameter.fontParameters.size = size;
			fontParameter.fontParameters.color = color;
			// The shadow color also serves as the border color, so outline and shadow match.
			fontParameter.fontParameters.borderColor = shadowColor;
			fontParameter.fontParameters.borderWidth = borderWidth;
			fontParameter.fontParameters.shadowColor = shadowColor;
			
			fontParameter.fontParameters.shadowOffsetX  = shadowOffsetX;
			fontParameter.fontParameters.shadowOffsetY  = shadowOffsetY;
			fontParameter.fontParameters.kerning = true;
			// Kerning and incremental glyph generation are on for every style.
			fontParameter.fontParameters.incremental = true;
		}
		/** フォント読み込み設定 */
		public FreetypeFontLoader.FreeTypeFontLoaderParameter getFontParameter() {
			return fontParameter;
		}
		/** スタイルフォント名 */
		public String getFontStyleName() {
			// The key holds the constant's name, so the AssetManager keeps a separate font for
			// each style even though all styles share one file.
			return "fontStyle_" + name() + ".ttf";
		}
		/** フォント名 */
		public String getFilename() {
			return filename;
		}
		/** ベースサイズ */
		public int getSize() {
			return size;
		}
		/** ベースカラー */
		public Color getColor() {
			return color;
		}
		/** アウトラインカラー */
		public Color getShadowColor() {
			return shadowColor;
		}
		/** フォント 文字列 */
		public String getCharacters() {
			return characters;
		}
		/** Xバイアス */
		public int getShadowOffsetX() {
			return shadowOffsetX;
		}
		/** Yバイアス */
		public int getShadowOffsetY() {
			return shadowOffsetY;
		}
		/**
		 * フォントサイズとBitmapFont拡大率の変換(int型)
		 * @param size
		 * @return
		 */
		public float getScaleFromFontSize(int size) {
			// This gives the scale for a wanted size against the base size, for example 16 against
			// 32 gives 0.5.
			return (float)size / (float)this.size;
		}
		
		/**
		 * フォントサイズとBitmapFont拡大率の変換(float型)
		 * @param size
		 * @return
		 */
		public float getScaleFromFontSize(float size) {
			return size / (float)this.size;
		}
		
		/**
		 * BitmapFont拡大率からフォントサイズの変換
		 * @param fontScale
		 * @return
		 */
		public int getFontSizeFromScale(float fontScale) {
			// The result is cut down to an int, for example 0.7 × 32 = 22.4 gives 22.
			return (int)(fontScale * size);
		}
		/**
		 * フォントスタイル Label.LabelStyle取得
		 * @return fontStyleLable
		 */
		public Label.LabelStyle getLabelStyle() {
			return labelStyle;
		}
		/** BitmapFont */
		public BitmapFont getFont() {
			return font;
		}
		/** ファイル読み込み種類取得 */
		public boolean isEnableLoad() {
			return enableLoad;
		}
		/**
		 * LangフォントファイルName設定
		 * @param filename
		 */
		public void setFilename(String filename) {
			this.filename = filename;
			fontParameter.fontFileName = filename;
		}
		/**
		 * 文字セット設定
		 * @param characters
		 */
		public void setCharacters(String characters) {
			this.characters = characters;
			// This is written into the loader parameter too, so it must happen before
			// loadAssetManager to affect the generated glyphs.
			fontParameter.fontParameters.characters = characters;
		}
		
		/**
		 * フォント読み込み要求.
		 * 使う側で非同期ローディング中の処理が必要
		 * @param am
		 */
		public void loadAssetManager(AssetManager am) {
			// This queues the font whether or not enableLoad is set, but finalize reads only the
			// enabled styles' own fonts.
			am.load(getFontStyleName(), BitmapFont.class, getFontParameter());
		}
		
		/**
		 * フォントファイルUnload
		 */
		public void unLoad(AssetManager am) {
			// Only a style that has passed finalize unloads its key.
			if(loaded) {
				am.unload(getFontStyleName());
			}
		}
		
		
		/**
		 * フォント構築完了時処理.
		 * 使う側で非同期ローディング中に機能
		 * @param am AssetManager
		 */
		public void finalize(AssetManager am) {
			// With no AssetManager the style stays unmarked, so a later unLoad does nothing.
			if(am == null) {
				return;
			}
			loaded = true;
			if(!this.isEnableLoad()) {
				// Styles that are not enabled share WHITE's font and differ only by fontColor, so
				// WHITE must finish loading before their finalize.
				font = am.get(WHITE.getFontStyleName(), BitmapFont.class);
				this.labelStyle = new Label.LabelStyle();
				this.labelStyle.font = font;
				this.labelStyle.fontColor = this.getColor();
			} else {
				font = am.get(this.getFontStyleName(), BitmapFont.class);		// フォントファイル一括読み込み完了
				// テクスチャにリニアフィルターを設定
				font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				this.labelStyle = new Label.LabelStyle();
				this.labelStyle.font = font;
			}
		}
		
	}
	
}
