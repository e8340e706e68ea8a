/*
 * Draws an integer as a row of digit sprites from a texture array indexed by digit, walking powers
 * of ten from the highest place down and advancing a pen position after each drawn digit. The
 * shorter overloads supply unscaled, opaque, non-centred defaults.
 */
package com.veldevo.panels.draw;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.veldevo.panels.GameContext;

public class NumberDrawer {

	 // 最大10桁
	 static final int MAX_CYPHER = 10; 

	 public static void drawNumber(GameContext ctx,
			 int x, int y,
			 int num, 		//描画する数値(int) 
			 int cypher, 	//最大桁数(int) ゼロ詰めしたいときのみ設定
			 int interval, 	//ケタ間隔(int) 
			 TextureRegion[] cyphers,
			 boolean ap,
			 boolean align,
			 float scaleX,
			 float scaleY,
			 float alpha) {

		 boolean zeroDraw = false;
		 // Every digit is spaced by the width of the zero glyph, so all glyphs are treated as
		 // equally wide.
		 final int width = (int) (cyphers[0].getRegionWidth() * scaleX); //1ケタの横幅 
		 int i = MAX_CYPHER;
		 int maxCypher = cypher > MAX_CYPHER ? MAX_CYPHER : cypher;
		 // 上位桁の0も描画するかどうか
		 boolean zeroFill;
		 // A zero with no fixed width would otherwise skip every place, so the loop starts at the
		 // ones place and forces one 0 to be drawn.
		 if (num == 0 && cypher == -1) {
			 zeroFill = true;
			 i = 0;
		 } else if (maxCypher == -1) {
			 zeroFill = false;
		 } else {
			 // A fixed width starts the loop at that place and draws leading zeros: 42 with cypher
			 // 4 draws 0, 0, 4, 2.
			 i = cypher - 1;
			 zeroFill = true;
		 }
		 int p = (int)Math.pow(10, i);

		 int t = getNumCypherLength(num, cypher);
		 int left = ap ? x - (t * width) - (t - 1) * interval : x;
		 // align takes precedence over ap. With width 20, three digits and x 100, ap starts at 40
		 // and align at 70. The gaps between the digits count in the span.
		 int dx = align ? x - (t * (width / 2)) - (t - 1) * interval / 2 : left;

		 while (i >= 0) {
			 p = (int)Math.pow(10, i);
			 
			 int c = num / p;
			 if (c != 0 || zeroFill || zeroDraw) {
				 SmartDrawer.drawScale(ctx.getBatch(),
						 			   cyphers[c],
						 			   Anchor.LOWERLEFT,
						 			   dx, y,
						 			   scaleX, scaleY, alpha);
				 dx += width + interval; //描画x位置を移動
				 num -= p * c;
				 // Once one digit is drawn, later zeros are drawn too, so 105 keeps its middle 0
				 // instead of becoming 15.
				 zeroDraw = true;
			 }
			 --i;
		 }
	 }

	 public static void drawNumber(GameContext ctx,
			 int x,
			 int y,
			 int num,
			 int cypher,
			 int interval,
			 TextureRegion[] cyphers,
			 boolean ap,
			 boolean align) {
		 drawNumber(ctx, x, y, num, cypher, interval, cyphers, ap, align, 1.0f, 1.0f, 1.0f);
	 }


	 public static void drawNumber(GameContext ctx,
			 int x,
			 int y,
			 int num,
			 int cypher,
			 int interval,
			 TextureRegion[] cyphers,
			 boolean ap) {
		 drawNumber(ctx, x, y, num, cypher, interval, cyphers, ap, false);
	 }

	 private static int getNumCypherLength(int num, int cypher) {
		// 指定桁数が-1の時は、現在の数が表示できる桁数を返す
		if (cypher != -1) {
			return cypher;
		}
		if (num == 0) {
			return 1;
		}
		int i = 0;
		
		int p = 1;
		// Counts digits by raising powers of ten past num: for 345, p goes 1, 10, 100, 1000 and i
		// stops at 3.
		while (p <= num) {
			++i;
			p = (int)Math.pow(10, i);
		}
		return i;
	}

	public static int getNumCypherLength(int num) {
		return getNumCypherLength(num, -1);
	}

}
