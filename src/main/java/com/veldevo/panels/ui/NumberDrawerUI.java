/*
 * Draws an integer with one image per decimal digit from a pool of ten image views, which
 * createImageView must create before anything else. The views are added to the native UI or to a
 * scene2d Group; drawNumber then lays digits out left to right from a start x, and view index i
 * always holds the 10^i place. Images are swapped and shown only on a refresh, triggered by a
 * changed number, a changed digit count or setVisible(true); otherwise a call only moves the drawn
 * digits. getResource maps each digit type and digit to its image.
 */
package com.veldevo.panels.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.ImageViewObj;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;

public class NumberDrawerUI
{
	/**
	 * Pool size, one view per place; an int has at most ten decimal digits.
	 */
	public static final int MAX_CYPHER = 10;
	
	/**
	 * GP_BUTTON_TEXT, LEVEL_TEXT and BOOSTER_BUY_TEXT have no cases in getResource, so every digit
	 * yields null for them; SCORE and SCORE_TEXT share images.
	 */
	public static enum DigitType {
		SCORE_TEXT,
		GP_TEXT,
		GP_BUTTON_TEXT,
		MAP_TEXT,
		MOVES,
		SCORE,
		LEVEL_TEXT,
		BOOSTER_BUY_TEXT,
		BOOSTER_TEXT,
		;
	}
	private Array<ImageViewGL> views = new Array<ImageViewGL>();
	/**
	 * x is where the rightmost digit lands when rightToLeft is true, otherwise where the leftmost
	 * digit starts.
	 */
	private int x, y;
	private int digitWidth;
	/**
	 * -1 means as many digits as the number needs, with no leading zeros; any other value
	 * zero-pads to that width.
	 */
	private int numDigits = -1;
	private int digitsSpace = 0;
	private boolean rightToLeft = true;
	private DigitType digitType;
	/**
	 * Last drawn number; a different value forces a refresh.
	 */
	private int number;
	
	/**
	 * When true, the next drawNumber reassigns images and visibility; it starts true so the first
	 * draw sets everything.
	 */
	private boolean isRefresh = true;	
	
	public NumberDrawerUI(DigitType digitType){
		this.digitType = digitType;
	}
	
	public Array<ImageViewGL> getViews() {
		return views;
	}

	/**
	 * ActorFunctionObject.ImageViewGLを作成
	 * @param anchor
	 * @return
	 */
	public Array<ImageViewGL> createImageView(Anchor anchor){
		for (int i = 0 ; i < MAX_CYPHER ; i++) {
			// BOOSTER_TEXT has no image for 0, so its placeholder uses digit 1; every view starts
			// hidden until drawNumber shows it.
			int addD = (digitType == DigitType.BOOSTER_TEXT ? 1 : 0);
			ImageViewGL iv = new ImageViewGL(anchor, getResource(digitType, addD), 0f, 0f);
			iv.setVisible(false);
			views.add(iv);
		}

		// The first view's width is used to space every digit.
		digitWidth = views.get(0).getWidth();
		
		return views;
	}
	
	/**
	 * NativeUIにViewを追加
	 */
	public void addView(){
		// Registers the views with the native UI layer; addGroup is the scene2d alternative.
		for ( ImageViewObj iv : views ) {
			NativeUI.get().addImageView(iv);
		}
	}
	
	/**
	 * グループにViewを追加
	 */
	public void addGroup(Group group){
		for ( ImageViewGL iv : views ) {
			group.addActor(iv.getActor());
		}
	}
	
	/**
	 * 表示設定(drawNumberの前に呼び出す)
	 * @param visible
	 */
	public void setVisible(boolean visible){
		// Showing forces a refresh so the stored number is redrawn with the right images; hiding
		// leaves isRefresh alone and hides all ten views.
		if ( visible ) {
			isRefresh = true;
			drawNumber(number);
		} else {
			// 非表示にするときは、直接ImageViewをいじる。
			for ( ImageViewObj iv : views ) {
				iv.setVisible(visible);
			}
		}
	}
	
	/**
	 * デジット番号から対応したリソース名を取得する
	 * @param digit
	 * @return
	 */
	public static ResourceNames getResource(DigitType digitType, int digit) {
		// Digits outside 0..9 give null.
		if (digit < 0 || digit > 9) {
			return null;
		}

		switch (digitType) {
		case SCORE_TEXT:
			switch (digit) {
			case 0: return ResourceNames.IMG_ID_DIALOG_SCORE_0;
			case 1: return ResourceNames.IMG_ID_DIALOG_SCORE_1;
			case 2: return ResourceNames.IMG_ID_DIALOG_SCORE_2;
			case 3: return ResourceNames.IMG_ID_DIALOG_SCORE_3;
			case 4: return ResourceNames.IMG_ID_DIALOG_SCORE_4;
			case 5: return ResourceNames.IMG_ID_DIALOG_SCORE_5;
			case 6: return ResourceNames.IMG_ID_DIALOG_SCORE_6;
			case 7: return ResourceNames.IMG_ID_DIALOG_SCORE_7;
			case 8: return ResourceNames.IMG_ID_DIALOG_SCORE_8;
			case 9: return ResourceNames.IMG_ID_DIALOG_SCORE_9;
			} break;

		case GP_TEXT:
			switch (digit) {
			case 0: return ResourceNames.IMG_ID_DIALOG_GP_TEXT0;
			case 1: return ResourceNames.IMG_ID_DIALOG_GP_TEXT1;
			case 2: return ResourceNames.IMG_ID_DIALOG_GP_TEXT2;
			case 3: return ResourceNames.IMG_ID_DIALOG_GP_TEXT3;
			case 4: return ResourceNames.IMG_ID_DIALOG_GP_TEXT4;
			case 5: return ResourceNames.IMG_ID_DIALOG_GP_TEXT5;
			case 6: return ResourceNames.IMG_ID_DIALOG_GP_TEXT6;
			case 7: return ResourceNames.IMG_ID_DIALOG_GP_TEXT7;
			case 8: return ResourceNames.IMG_ID_DIALOG_GP_TEXT8;
			case 9: return ResourceNames.IMG_ID_DIALOG_GP_TEXT9;
			} break;

		case MAP_TEXT:
			switch (digit) {
			case 0: return ResourceNames.IMG_ID_DIALOG_MAP_TEXT0;
			case 1: return ResourceNames.IMG_ID_DIALOG_MAP_TEXT1;
			case 2: return ResourceNames.IMG_ID_DIALOG_MAP_TEXT2;
			case 3: return ResourceNames.IMG_ID_DIALOG_MAP_TEXT3;
			case 4: return ResourceNames.IMG_ID_DIALOG_MAP_TEXT4;
			case 5: return ResourceNames.IMG_ID_DIALOG_MAP_TEXT5;
			case 6: return ResourceNames.IMG_ID_DIALOG_MAP_TEXT6;
			case 7: return ResourceNames.IMG_ID_DIALOG_MAP_TEXT7;
			case 8: return ResourceNames.IMG_ID_DIALOG_MAP_TEXT8;
			case 9: return ResourceNames.IMG_ID_DIALOG_MAP_TEXT9;
			} break;

		case MOVES:
			switch (digit) {
			case 0: return ResourceNames.IMG_ID_DIALOG_MOVES_0;
			case 1: return ResourceNames.IMG_ID_DIALOG_MOVES_1;
			case 2: return ResourceNames.IMG_ID_DIALOG_MOVES_2;
			case 3: return ResourceNames.IMG_ID_DIALOG_MOVES_3;
			case 4: return ResourceNames.IMG_ID_DIALOG_MOVES_4;
			case 5: return ResourceNames.IMG_ID_DIALOG_MOVES_5;
			case 6: return ResourceNames.IMG_ID_DIALOG_MOVES_6;
			case 7: return ResourceNames.IMG_ID_DIALOG_MOVES_7;
			case 8: return ResourceNames.IMG_ID_DIALOG_MOVES_8;
			case 9: return ResourceNames.IMG_ID_DIALOG_MOVES_9;
			} break;

		case SCORE:
			switch (digit) {
			case 0: return ResourceNames.IMG_ID_DIALOG_SCORE_0;
			case 1: return ResourceNames.IMG_ID_DIALOG_SCORE_1;
			case 2: return ResourceNames.IMG_ID_DIALOG_SCORE_2;
			case 3: return ResourceNames.IMG_ID_DIALOG_SCORE_3;
			case 4: return ResourceNames.IMG_ID_DIALOG_SCORE_4;
			case 5: return ResourceNames.IMG_ID_DIALOG_SCORE_5;
			case 6: return ResourceNames.IMG_ID_DIALOG_SCORE_6;
			case 7: return ResourceNames.IMG_ID_DIALOG_SCORE_7;
			case 8: return ResourceNames.IMG_ID_DIALOG_SCORE_8;
			case 9: return ResourceNames.IMG_ID_DIALOG_SCORE_9;
			} break;
			
		case BOOSTER_TEXT:
			// Shifted by one: digit 1 maps to TEXT1, and digit 0 falls through to null.
			switch (digit-1) {
			case 0: return ResourceNames.IMG_ID_DIALOG_BOOSTER_TEXT1;
			case 1: return ResourceNames.IMG_ID_DIALOG_BOOSTER_TEXT2;
			case 2: return ResourceNames.IMG_ID_DIALOG_BOOSTER_TEXT3;
			case 3: return ResourceNames.IMG_ID_DIALOG_BOOSTER_TEXT4;
			case 4: return ResourceNames.IMG_ID_DIALOG_BOOSTER_TEXT5;
			case 5: return ResourceNames.IMG_ID_DIALOG_BOOSTER_TEXT6;
			case 6: return ResourceNames.IMG_ID_DIALOG_BOOSTER_TEXT7;
			case 7: return ResourceNames.IMG_ID_DIALOG_BOOSTER_TEXT8;
			case 8: return ResourceNames.IMG_ID_DIALOG_BOOSTER_TEXT9;
			} break;
		}
		
		return null;
	}
	
	/**
	 * デフォルトのレンダリング設定で描画
	 * @param number
	 */
	public void drawNumber(int x, int y, int number, int numDigits, int digitsSpace, boolean rightToLeft) {
		//ラベルの初期位置をセットして描画
		this.x = x;
		this.y = y;
		// A new digit count changes which views are used, so it forces a refresh; a changed
		// position alone does not.
		if (this.numDigits != numDigits)
			isRefresh = true;
		this.numDigits = numDigits;
		this.digitsSpace = digitsSpace;
		this.rightToLeft = rightToLeft;
		drawNumber(number);
	}
	
	/**
	 * 描画(リフレッシュする)
	 * @param number
	 */
	public void drawNumber(int number) {
		// d is the highest place index processed, and b tells whether leading zeros are drawn.
		int d = MAX_CYPHER-1;
		boolean b = true;
		int numDigits = this.numDigits;
		if(numDigits > MAX_CYPHER-1)
			numDigits = MAX_CYPHER-1;
		// Three cases: zero with automatic width draws a single 0 from view 0; automatic width
		// otherwise scans all ten places and skips leading zeros; a fixed width draws exactly
		// numDigits places, so numDigits 4 and the number 42 give 0042.
		if(number == 0 && numDigits == -1)
		{
			d = 0;
			b = true;
		}
		else if(numDigits == -1)
			b = false;
		else
		{
			b = true;
			d = this.numDigits - 1;
		}
		double pow = Math.pow(10, d);
		int x = this.x;
		
		//************************************
		// 桁数取得
		//************************************
		int cypher = getNumCypherLength(number, this.numDigits);
		
		//----------
		// 右詰の補正
		//----------
		if (rightToLeft) {
			// The net shift is (cypher-1)*(digitWidth+digitsSpace): for 345 with width 20, space 2
			// and x 100, the digits land at 56, 78 and 100.
			x -= cypher * digitWidth;
			x += digitWidth;
			x -= (cypher - 1) * digitsSpace;
		}

		if(this.number != number) {
			this.number = number;
			isRefresh = true;
		}
		if(isRefresh)
		{
			// Views above the highest place used are hidden; 10 equals MAX_CYPHER.
			for(int i=d+1;i<10;i++)
			{
				((ImageViewObj)views.get(i)).setVisible(false);
			}
		}
		boolean isDraw = false;
		for(int i=d;i>=0;i--)
		{
			ImageViewGL iv = views.get(i);
			// Digits are peeled from the top: for 345, i=2 gives 3 and leaves 45, then 4, then 5.
			int temp = (int)Math.pow(10,i);
			int digit = number/ temp;
			// Skipped leading zeros are hidden on refresh and take up no horizontal space.
			if (digit == 0 && b == false && isDraw == false)
			{
				if (isRefresh)
					iv.setVisible(false);
				continue;
			}
			// Positions update on every call; images and visibility change only on a refresh.
			iv.setPosition(x, y);
			if(isRefresh)
			{
				iv.setResource(getResource(digitType,digit));
				iv.setVisible(true);
			}
			x += digitWidth + digitsSpace;
			number -= (temp*digit);
			isDraw = true;
		}
		// Cleared so that later calls with the same number only reposition.
		isRefresh = false;
	}
	
	private static int getNumCypherLength(int number, int digit){
		// A fixed width is returned as is; otherwise the loop counts decimal digits, so for 345 it
		// stops once 10^3 exceeds the number and returns 3.
		if(digit != -1) return digit;
		
		if(number == 0) return 1;
		
		int i = 0;
		int d = 1;
		while(d <= number) {
			i++;
			d = (int) Math.pow(10, i);
		}
		return i;
	}
	
	/**
	 * デジタル幅を取得
	 * @return
	 */
	public int getDigitWidth() {
		return digitWidth;
	}

	/**
	 * 数値を取得
	 * @return 数値
	 */
	public int getNumber() {
		return number;
	}
	
	/**
	 * リフレッシュ設定
	 * @param isRefresh
	 */
	public void setRefresh(boolean isRefresh) {
		// Setting true makes the next drawNumber reassign images even when the number is
		// unchanged.
		this.isRefresh = isRefresh;
	}
}
