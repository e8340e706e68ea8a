/*
 * Associates each button colour with two image resources from ResourceNames, exposed as getLeft
 * and getCenter, so one enum constant is enough to pick a button's artwork.
 */
package com.veldevo.panels.scene2d;

import com.veldevo.panels.ui.ResourceNames;

import static com.veldevo.panels.ui.ResourceNames.*;

public enum ButtonType {

	// ボタン種類
	ORANGE (IMG_ID_PATCH_BUTTON__BASE_ORANGE_1, IMG_ID_PATCH_BUTTON__BASE_ORANGE_2),
	GREY (IMG_ID_PATCH_BUTTON__BASE_GREY_1, IMG_ID_PATCH_BUTTON__BASE_GREY_2),

	PINK (IMG_ID_PATCH_BUTTON__BASE_PINK_1, IMG_ID_PATCH_BUTTON__BASE_PINK_2),
	GREEN (IMG_ID_PATCH_BUTTON__BASE_GREEN_1, IMG_ID_PATCH_BUTTON__BASE_GREEN_2),
	CYAN (IMG_ID_PATCH_BUTTON__BASE_CYAN_1, IMG_ID_PATCH_BUTTON__BASE_CYAN_2),
	BLUE (IMG_ID_PATCH_BUTTON__BASE_BLUE_1, IMG_ID_PATCH_BUTTON__BASE_BLUE_2),
	BLACK (IMG_ID_PATCH_BUTTON__BASE_BLACK_1, IMG_ID_PATCH_BUTTON__BASE_BLACK_2),
	GOOGLE (IMG_ID_PATCH_BUTTON__BASE_GOOGLE_1, IMG_ID_PATCH_BUTTON__BASE_GOOGLE_2),
	;

	// 挿入リソース
	private ResourceNames left;
	private ResourceNames center;


	/**
	 * The first argument becomes left and the second center; every constant passes its _1 resource
	 * first and its _2 resource second.
	 */
	ButtonType(ResourceNames left, ResourceNames center){
		this.left = left;
		this.center = center;
	}

	public ResourceNames getLeft() {
		return left;
	}

	public ResourceNames getCenter() {
		return center;
	}

}
