/*
 * Positions sprites against a screen rectangle in two steps: screenAnchorX and screenAnchorY turn
 * an offset measured from an edge, corner or centre of the rectangle into absolute coordinates,
 * and getBottomLeftX and getBottomLeftY then shift that point by the sprite's size to the corner
 * it is drawn from. Most constants reuse another constant's screen formulas, so changing LEFT,
 * RIGHT, UPPER, LOWER or CENTER also moves every anchor that delegates to it. Sizes are halved
 * with integer division, so odd sizes round down.
 */
package com.veldevo.panels.draw;

import com.badlogic.gdx.math.Rectangle;

public enum Anchor {

	UPPER {
		/* 被アンカー中心を基準にして、描画すべき指定座標 */
		@Override
		public int getBottomLeftX(int x, int spritWidth) {
			return x - spritWidth / 2;
		}

		@Override
		public int screenAnchorX(int x, Rectangle screen) {
			return CENTER.screenAnchorX(x, screen);
		}

		@Override
		public int screenAnchorY(int y, Rectangle screen) {
			// The offset counts downward from the top edge: with a rectangle at y 0 and height
			// 480, an offset of 30 gives 450.
			return (int)screen.getY() + (int)screen.getHeight() - y;
		}

		@Override
		public int getBottomLeftY(int y, int spritHeight) {
			// Subtracting the full height puts the sprite's top edge on y, so it hangs below the
			// anchor point.
			return y - spritHeight;
		}
	},

	CENTER {
		@Override
		public int getBottomLeftX(int x, int spritWidth) {
			return x - spritWidth / 2;
		}

		@Override
		public int getBottomLeftY(int y, int spritHeight) {
			return y - spritHeight / 2;
		}

		@Override
		public int screenAnchorX(int x, Rectangle screen) {
			// With a rectangle at x 0 and width 800, an offset of 10 gives 410, so a positive
			// offset moves right of centre.
			return (int)screen.getX() + (int)screen.getWidth() / 2 + x;
		}

		@Override
		public int screenAnchorY(int y, Rectangle screen) {
			// Unlike the x axis, a positive y offset moves below the centre: height 480 and offset
			// 10 give 230.
			return (int)screen.getY() + (int)screen.getHeight() / 2 - y;
		}
	},

	LOWER {
		@Override
		public int getBottomLeftX(int x, int spritWidth) {
			return x - spritWidth / 2;
		}

		@Override
		public int screenAnchorX(int x, Rectangle screen) {
			return CENTER.screenAnchorX(x, screen);
		}

		@Override
		public int screenAnchorY(int y, Rectangle screen) {
			// The offset counts upward from the bottom edge, so 0 sits on it.
			return (int)screen.getY() + y;
		}

		@Override
		public int getBottomLeftY(int y, int spritHeight) {
			return y;
		}
	},

	UPPERLEFT {

		@Override
		public int getBottomLeftX(int x, int spritWidth) {
			return x;
		}

		@Override
		public int getBottomLeftY(int y, int spritHeight) {
			return y - spritHeight;
		}

		@Override
		public int screenAnchorX(int x, Rectangle screen) {
			return LEFT.screenAnchorX(x, screen);
		}

		@Override
		public int screenAnchorY(int y, Rectangle screen) {
			return UPPER.screenAnchorY(y, screen);
		}
	},

	LEFT{
		@Override
		public int getBottomLeftX(int x, int spritWidth) {
			return x;
		}

		@Override
		public int getBottomLeftY(int y, int spritHeight) {
			return y - spritHeight / 2;
		}

		@Override
		public int screenAnchorX(int x, Rectangle screen) {
			return (int)screen.getX() + x;
		}

		@Override
		public int screenAnchorY(int y, Rectangle screen) {
			return CENTER.screenAnchorY(y, screen);
		}
	},

	LOWERLEFT{
		@Override
		public int getBottomLeftX(int x, int spritWidth) {
			return x;
		}

		@Override
		public int getBottomLeftY(int y, int spritHeight) {
			return y;
		}

		@Override
		public int screenAnchorX(int x, Rectangle screen) {
			return LEFT.screenAnchorX(x, screen);
		}

		@Override
		public int screenAnchorY(int y, Rectangle screen) {
			return LOWER.screenAnchorY(y, screen);
		}
	},

	UPPERRIGHT {
		@Override
		public int getBottomLeftX(int x, int spritWidth) {
			return x - spritWidth;
		}

		@Override
		public int getBottomLeftY(int y, int spritHeight) {
			return y -  spritHeight;
		}

		@Override
		public int screenAnchorX(int x, Rectangle screen) {
			return RIGHT.screenAnchorX(x, screen);
		}

		@Override
		public int screenAnchorY(int y, Rectangle screen) {
			return UPPER.screenAnchorY(y, screen);
		}
	},

	RIGHT {
		@Override
		public int getBottomLeftX(int x, int spritWidth) {
			return x - spritWidth;
		}

		@Override
		public int getBottomLeftY(int y, int spritHeight) {
			return y - spritHeight / 2;
		}

		@Override
		public int screenAnchorX(int x, Rectangle screen) {
			// The offset counts leftward from the right edge: x 0, width 800 and offset 20 give
			// 780.
			return (int)screen.getX() + (int)screen.getWidth() - x;
		}

		@Override
		public int screenAnchorY(int y, Rectangle screen) {
			return CENTER.screenAnchorY(y, screen);
		}
	},

	LOWERRIGHT {
		@Override
		public int getBottomLeftX(int x, int spritWidth) {
			return x - spritWidth;
		}

		@Override
		public int getBottomLeftY(int y, int spritHeight) {
			return y;
		}

		@Override
		public int screenAnchorX(int x, Rectangle screen) {
			return RIGHT.screenAnchorX(x, screen);
		}

		@Override
		public int screenAnchorY(int y, Rectangle screen) {
			return LOWER.screenAnchorY(y, screen);
		}
	},

	// よく使う座標入力パターンであるが
	// LEFTなどの代替として使う場合
	// 下から20%の距離に表示などの妙な減算が入ってしまい管理困難なので
	// こういう形で命名して共存させる
	LOWERCENTER {
		/* 被アンカー中心を基準にして、描画すべき指定座標 */
		@Override
		public int getBottomLeftX(int x, int spritWidth) {
			return x - spritWidth / 2;
		}

		@Override
		public int screenAnchorX(int x, Rectangle screen) {
			return CENTER.screenAnchorX(x, screen);
		}

		// Every method here matches LOWER, so both names give the same placement.
		@Override
		public int screenAnchorY(int y, Rectangle screen) {
			return LOWER.screenAnchorY(y, screen);
		}

		@Override
		public int getBottomLeftY(int y, int spritHeight) {
			return y;
		}
	},

	/**
	 * Gives the same results as LOWERLEFT for every input.
	 */
	CENTER_LOWERLEFT {
		/* 被アンカー中心を基準にして、描画すべき指定座標 */
		@Override
		public int getBottomLeftX(int x, int spritWidth) {
			return x;
		}

		@Override
		public int screenAnchorX(int x, Rectangle screen) {
			return LEFT.screenAnchorX(x, screen);
		}

		@Override
		public int screenAnchorY(int y, Rectangle screen) {
			return LOWER.screenAnchorY(y, screen);
		}

		@Override
		public int getBottomLeftY(int y, int spritHeight) {
			return y;
		}
	},

	/**
	 * Gives the same results as LOWERRIGHT for every input.
	 */
	LOWERRIGHT_LOWERRIGHT {
		/* 被アンカー中心を基準にして、描画すべき指定座標 */
		@Override
		public int getBottomLeftX(int x, int spritWidth) {
			return x - spritWidth;
		}

		@Override
		public int screenAnchorX(int x, Rectangle screen) {
			return RIGHT.screenAnchorX(x, screen);
		}

		@Override
		public int screenAnchorY(int y, Rectangle screen) {
			return LOWER.screenAnchorY(y, screen);
		}

		@Override
		public int getBottomLeftY(int y, int spritHeight) {
			return y;
		}
	},

	/**
	 * Passes every coordinate through unchanged, so the caller's values serve both as absolute
	 * screen positions and as the drawing corner.
	 */
	NONE {
		/* 被アンカー中心を基準にして、描画すべき指定座標 */
		@Override
		public int getBottomLeftX(int x, int spritWidth) {
			return x;
		}

		@Override
		public int screenAnchorX(int x, Rectangle screen) {
			return x;
		}

		@Override
		public int screenAnchorY(int y, Rectangle screen) {
			return y;
		}

		@Override
		public int getBottomLeftY(int y, int spritHeight) {
			return y;
		}
	};

	/* 被アンカー中心を基準にして、描画すべき指定座標
	 * ＊真の左下座標ではない（特定補正値は含むものの）
	 * ＊左アンカーだったら（0,0）に描画したいスプライトを入れると
	 * 　いい感じに画面左端（画面下端）に表示される。 
	 * ＊スケールには対応しない（固定値）
	 * 　getRegionWidthをかければスケールに対応もできるが */
	public abstract int getBottomLeftX(int x, int spriteWidth);

	/**
	 * Same idea as getBottomLeftX on the vertical axis: upper anchors subtract the whole height,
	 * centred ones half of it, and lower ones none.
	 */
	public abstract int getBottomLeftY(int y, int spriteHeight);

	/**
	 * Returns an absolute x for an offset from this anchor's reference edge or centre, reading the
	 * rectangle's position and size as ints.
	 */
	public abstract int screenAnchorX(int x, Rectangle screen);

	/**
	 * Returns an absolute y the same way; which direction a positive offset moves depends on the
	 * constant, as traced in CENTER, UPPER and LOWER.
	 */
	public abstract int screenAnchorY(int y, Rectangle screen);
}
