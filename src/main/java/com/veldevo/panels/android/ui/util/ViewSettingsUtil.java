/*
 * Converts anchor-based placement values into Android layout geometry. getMarginLeftTop scales raw
 * coordinates by the display scale and shifts them by the free screen space, so the anchor picks
 * an edge or the centre. getViewPosition turns a signed offset into a Rect of left, top, right and
 * bottom margins. The two isCenter methods classify anchors by axis for that conversion, and
 * createLayoutParams builds RelativeLayout params pinned to the parent's upper-left corner.
 */
package com.veldevo.panels.android.ui.util;

import android.graphics.Point;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;

public class ViewSettingsUtil {

	/**
	 * Fractions are dropped when x and y are cast. On a centred axis the offset is doubled. A
	 * positive offset becomes the left or top margin and any other offset becomes the right or
	 * bottom margin, negated. For example, CENTER with x=10, y=-30 and h=40 gives px=20 and
	 * py=-60, which yields Rect(20, 0, 0, 100).
	 */
	public static Rect getViewPosition(Anchor fix, float x, float y, int w, int h) {
		int px = (int) x;
		int py = (int) y;
		Rect rect = new Rect();
		if (isCenterHorizontal(fix)) {
			px *= 2;
		}
		if (isCenterVertical(fix)) {
			py *= 2;
		}
		int l, t, r, b;
		if (px > 0) {
			l = px;
			r = 0;
		} else {
			l = 0;
			r = -px;
		}
		if (py > 0) {
			t = py;
			// On a vertically centred anchor the top margin is pulled up by the view height; the
			// bottom branch below adds the height instead.
			if (isCenterVertical(fix)) {
				t -= h;
			}
			b = 0;
		} else {
			t = 0;
			b = -py;
			if (isCenterVertical(fix)) {
				b += h;
			}
		}
		rect.set(l, t, r, b);
		return rect;
	}

	/**
	 * 指定したアンカーが垂直方向の中央（上or下を含まない）か判定する
	 * 
	 * @param fix
	 *            判定するアンカー
	 * @return true=左・真ん中・右 false=それ以外
	 */
	public static boolean isCenterVertical(Anchor fix) {
		if (fix == Anchor.LEFT || fix == Anchor.CENTER || fix == Anchor.RIGHT) {
			return true;
		}
		return false;
	}

	/**
	 * 指定したアンカーが水平方向の中央（左or右を含まない）か判定する
	 * 
	 * @param fix
	 *            判定するアンカー
	 * @return true=上・真ん中・下 false=それ以外
	 */
	public static boolean isCenterHorizontal(Anchor fix) {
		if (fix == Anchor.UPPER || fix == Anchor.CENTER || fix == Anchor.LOWER) {
			return true;
		}
		return false;
	}

	/**
	 * 左上の座標を取得する
	 * 
	 * @param paramX
	 *            未補正のX座標（画像左上）
	 * @param paramY
	 *            未補正のY座標（画像左上）
	 * @param paramWidth
	 *            未補正の幅
	 * @param paramHeight
	 *            未補正の高さ
	 * @param anchor
	 *            描画基準點
	 */
	public static Point getMarginLeftTop(final int paramX, final int paramY, final int paramWidth, final int paramHeight, Anchor anchor) {
		// Scale and screen size are read from the NativeUI singleton on every call, so they
		// reflect its current values.
		final float scale = NativeUI.get().getDisplayScale();
		final float screenWidth = NativeUI.get().getScreenWidth();
		final float screenHeight = NativeUI.get().getScreenHeight();
		Point point = new Point(0, 0);

		float x = paramX * scale;
		float y = paramY * scale;
		float w = paramWidth * scale;
		float h = paramHeight * scale;

		// A null anchor is treated as UPPERLEFT, which reaches the default branch and leaves the
		// scaled values unshifted.
		if (anchor == null) {
			anchor = Anchor.UPPERLEFT;
		}
		switch (anchor) {
		case UPPER:
			// 上 横方向センタリング
			x += (screenWidth - w) * 0.5f;
			break;
		case UPPERRIGHT:
			// 右上
			x += (screenWidth - w);
			break;
		case LEFT:
			// 左 縦方向センタリング
			y += (screenHeight - h) * 0.5f;
			break;
		case CENTER:
			// 真ん中 横方向・縦方向センタリング
			x += (screenWidth - w) * 0.5f;
			y += (screenHeight - h) * 0.5f;
			break;
		case RIGHT:
			// 右 縦方向センタリング
			x += (screenWidth - w);
			y += (screenHeight - h) * 0.5f;
			break;
		case LOWERLEFT:
			// 左下
			y += (screenHeight - h);
			break;
		case LOWER:
			// 下 横方向センタリング
			x += (screenWidth - w) * 0.5f;
			y += (screenHeight - h);
			break;
		case LOWERRIGHT:
			// 右下
			x += (screenWidth - w);
			y += (screenHeight - h);
			break;
		default:
			// そのまま適用する
			break;
		}
		// The cast truncates toward zero.
		point.set((int) x, (int) y);
		return point;
	}

	/**
	 * RelativeLayout用のLayoutParamを作成する 指定された幅と高さに従い、左上を基準とした開始位置となる
	 * 
	 * @param width
	 *            サイズ調整後の幅
	 * @param height
	 *            サイズ調整後の高さ
	 * @return width,heightを設定したLayoutParams
	 */
	public static RelativeLayout.LayoutParams createLayoutParams(int width, int height) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// With these rules, margins set later are measured from the parent's top and left edges.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The WRAP_CONTENT passed to the constructor is replaced by the exact sizes.
		layoutParams.width = width;
		layoutParams.height = height;
		return layoutParams;
	}
}
