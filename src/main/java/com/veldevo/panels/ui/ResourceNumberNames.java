/*
 * Maps each family of digit images to its run of image IDs so UI code can turn a number into a
 * texture. Each constant holds a base file name, the atlas it lives in, an inclusive range
 * min..max, and an array ordered from min upward. getResourceName maps a number into that array,
 * getRegion asks the Graphics singleton for the matching region, and getFileName builds the
 * matching name text. IMG_ID_SCORE_TEXT and IMG_ID_WORLDMAP_STAGE_TEXT share the same score_text
 * images.
 */
package com.veldevo.panels.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.ui.Graphics.AtlasName;

public enum ResourceNumberNames {
	/* スコア数字 */
	IMG_ID_SCORE_TEXT("score_text",					AtlasName.IMAGE,	0,9,
			new ResourceNames[] {
					ResourceNames.IMG_ID_IMAGE_SCORE_TEXT0,			//score_text0
					ResourceNames.IMG_ID_IMAGE_SCORE_TEXT1,			//score_text1
					ResourceNames.IMG_ID_IMAGE_SCORE_TEXT2,			//score_text2
					ResourceNames.IMG_ID_IMAGE_SCORE_TEXT3,			//score_text3
					ResourceNames.IMG_ID_IMAGE_SCORE_TEXT4,			//score_text4
					ResourceNames.IMG_ID_IMAGE_SCORE_TEXT5,			//score_text5
					ResourceNames.IMG_ID_IMAGE_SCORE_TEXT6,			//score_text6
					ResourceNames.IMG_ID_IMAGE_SCORE_TEXT7,			//score_text7
					ResourceNames.IMG_ID_IMAGE_SCORE_TEXT8,			//score_text8
					ResourceNames.IMG_ID_IMAGE_SCORE_TEXT9,			//score_text9
			}),
	/* パワーアップ花火大数字 */
	IMG_ID_BOOSTER_TEXT("booster_text",				AtlasName.DIALOG,	1,9,
			new ResourceNames[] {
					ResourceNames.IMG_ID_DIALOG_BOOSTER_TEXT1,		//booster_text1
					ResourceNames.IMG_ID_DIALOG_BOOSTER_TEXT2,		//booster_text2
					ResourceNames.IMG_ID_DIALOG_BOOSTER_TEXT3,		//booster_text3
					ResourceNames.IMG_ID_DIALOG_BOOSTER_TEXT4,		//booster_text4
					ResourceNames.IMG_ID_DIALOG_BOOSTER_TEXT5,		//booster_text5
					ResourceNames.IMG_ID_DIALOG_BOOSTER_TEXT6,		//booster_text6
					ResourceNames.IMG_ID_DIALOG_BOOSTER_TEXT7,		//booster_text7
					ResourceNames.IMG_ID_DIALOG_BOOSTER_TEXT8,		//booster_text8
					ResourceNames.IMG_ID_DIALOG_BOOSTER_TEXT9,		//booster_text9
			}),
	/* 残り手数数字 */
	IMG_ID_MOVES("moves_",							AtlasName.DIALOG,	0,9,
			new ResourceNames[] {
					ResourceNames.IMG_ID_DIALOG_MOVES_0,		//moves_0
					ResourceNames.IMG_ID_DIALOG_MOVES_1,		//moves_1
					ResourceNames.IMG_ID_DIALOG_MOVES_2,		//moves_2
					ResourceNames.IMG_ID_DIALOG_MOVES_3,		//moves_3
					ResourceNames.IMG_ID_DIALOG_MOVES_4,		//moves_4
					ResourceNames.IMG_ID_DIALOG_MOVES_5,		//moves_5
					ResourceNames.IMG_ID_DIALOG_MOVES_6,		//moves_6
					ResourceNames.IMG_ID_DIALOG_MOVES_7,		//moves_7
					ResourceNames.IMG_ID_DIALOG_MOVES_8,		//moves_8
					ResourceNames.IMG_ID_DIALOG_MOVES_9,		//moves_9
			}),
	/**
	 * The base name already ends in 0 and the range is 1..5, so number 3 builds "panel_03" and
	 * maps to IMG_ID_IMAGE_PANEL_03 at index 3 - 1 = 2.
	 */
	IMG_ID_PANEL("panel_0",							AtlasName.IMAGE,	1,5,

			new ResourceNames[] {
					ResourceNames.IMG_ID_IMAGE_PANEL_01,		//panel_01
					ResourceNames.IMG_ID_IMAGE_PANEL_02,		//panel_02
					ResourceNames.IMG_ID_IMAGE_PANEL_03,		//panel_03
					ResourceNames.IMG_ID_IMAGE_PANEL_04,		//panel_04
					ResourceNames.IMG_ID_IMAGE_PANEL_05,		//panel_05
			}),
	//挑戦可能回数数字
	IMG_ID_MAP_ICON_LIFE("map_icon_life_text",		AtlasName.DIALOG,	0,5,
			new ResourceNames[] {
					ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT0,		//map_icon_life_text0
					ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT1,		//map_icon_life_text1
					ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT2,		//map_icon_life_text2
					ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT3,		//map_icon_life_text3
					ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT4,		//map_icon_life_text4
					ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT5,		//map_icon_life_text5
			}),
	//ワールドマップの現在ステージ
	IMG_ID_WORLDMAP_STAGE_TEXT("score_text",		AtlasName.IMAGE,	0,9,
			new ResourceNames[] {
					ResourceNames.IMG_ID_IMAGE_SCORE_TEXT0,			//score_text0
					ResourceNames.IMG_ID_IMAGE_SCORE_TEXT1,			//score_text1
					ResourceNames.IMG_ID_IMAGE_SCORE_TEXT2,			//score_text2
					ResourceNames.IMG_ID_IMAGE_SCORE_TEXT3,			//score_text3
					ResourceNames.IMG_ID_IMAGE_SCORE_TEXT4,			//score_text4
					ResourceNames.IMG_ID_IMAGE_SCORE_TEXT5,			//score_text5
					ResourceNames.IMG_ID_IMAGE_SCORE_TEXT6,			//score_text6
					ResourceNames.IMG_ID_IMAGE_SCORE_TEXT7,			//score_text7
					ResourceNames.IMG_ID_IMAGE_SCORE_TEXT8,			//score_text8
					ResourceNames.IMG_ID_IMAGE_SCORE_TEXT9,			//score_text9
			}),
	IMG_ID_MAP_TEXT("map_text",						AtlasName.DIALOG,	0,9,
			new ResourceNames[] {
					ResourceNames.IMG_ID_DIALOG_MAP_TEXT0,			//map_text0
					ResourceNames.IMG_ID_DIALOG_MAP_TEXT1,			//map_text1
					ResourceNames.IMG_ID_DIALOG_MAP_TEXT2,			//map_text2
					ResourceNames.IMG_ID_DIALOG_MAP_TEXT3,			//map_text3
					ResourceNames.IMG_ID_DIALOG_MAP_TEXT4,			//map_text4
					ResourceNames.IMG_ID_DIALOG_MAP_TEXT5,			//map_text5
					ResourceNames.IMG_ID_DIALOG_MAP_TEXT6,			//map_text6
					ResourceNames.IMG_ID_DIALOG_MAP_TEXT7,			//map_text7
					ResourceNames.IMG_ID_DIALOG_MAP_TEXT8,			//map_text8
					ResourceNames.IMG_ID_DIALOG_MAP_TEXT9,			//map_text9
			}),

	//コンボ数字
	IMG_ID_COMBO_TEXT("fold_",						AtlasName.IMAGE,	0,9,
			new ResourceNames[] {
					ResourceNames.IMG_ID_IMAGE_FOLD_0,			//fold_0.png
					ResourceNames.IMG_ID_IMAGE_FOLD_1,			//fold_1.png
					ResourceNames.IMG_ID_IMAGE_FOLD_2,			//fold_2.png
					ResourceNames.IMG_ID_IMAGE_FOLD_3,			//fold_3.png
					ResourceNames.IMG_ID_IMAGE_FOLD_4,			//fold_4.png
					ResourceNames.IMG_ID_IMAGE_FOLD_5,			//fold_5.png
					ResourceNames.IMG_ID_IMAGE_FOLD_6,			//fold_6.png
					ResourceNames.IMG_ID_IMAGE_FOLD_7,			//fold_7.png
					ResourceNames.IMG_ID_IMAGE_FOLD_8,			//fold_8.png
					ResourceNames.IMG_ID_IMAGE_FOLD_9,			//fold_9.png
			}),
	;
	
	/**
	 * Prefix that getFileName joins with the number's decimal text.
	 */
	private final String filename;
	private final AtlasName atlas;
	/**
	 * Ordered from min upward, and its length must equal getNum(), because getResourceName indexes
	 * it directly for every number in range.
	 */
	private final ResourceNames[] resourceNames;
	/**
	 * Inclusive bounds of the drawable numbers, tested by both getFileName and getResourceName.
	 */
	private final int min;
	private final int max;
	
	private ResourceNumberNames(String filename, AtlasName atlas, int min, int max, ResourceNames[] resourceNames) {
		this.filename = filename;
		this.atlas = atlas;
		this.min = min;
		this.max = max;
		this.resourceNames = resourceNames;
	}

	/**
	 * Builds prefix plus digits, e.g. IMG_ID_MOVES with 7 gives "moves_7". An out-of-range number
	 * is logged when logging is on and falls back to the name for min, so this never returns null.
	 */
	public String getFileName(int number) {
		if(min <= number && number <=max) {
			return filename + String.valueOf(number);
		}else{
			if(BsLog.isEnable()) BsLog.loge(getClass().getSimpleName(),"OutOfBounds ResourceNumberNames: " + filename + number);
			return filename + String.valueOf(min);
		}
	}
	
	/**
	 * Returns the entry at number - min, e.g. IMG_ID_BOOSTER_TEXT with 4 gives index 3,
	 * BOOSTER_TEXT4. Out of range gives null rather than a fallback, unlike getFileName.
	 */
	public ResourceNames getResourceName(int number) {
		if(min <= number && number <=max) {
			return resourceNames[number - min];
		}else{
			return null;
		}
	}
	
	/**
	 * Null from an out-of-range number passes straight through, so callers drawing numbers must
	 * check it.
	 */
	public TextureRegion getRegion(int number) {
		ResourceNames rn = getResourceName(number);
		if(rn != null) {
			return Graphics.get().getRegion(rn);
		}else {
			return null;
		}
	}
	
	public int getMin() {
		return min;
	}
	
	public int getMax() {
		return max;
	}
	
	/**
	 * Count of numbers in the inclusive range, e.g. 9 - 1 + 1 = 9 for booster digits, matching its
	 * nine-entry array.
	 */
	public int getNum() {
		return max-min+1;
	}
	
	/**
	 * Number of enum constants, eight here, usable for sizing per-family tables.
	 */
	public static int getSize() {
		return values().length;
	}

	public AtlasName getAtlas() {
		return atlas;
	}
}
