package com.veldevo.panels.anime;

import java.util.Arrays;

/**
 * Placeholder samples, not the artists' tables. A one-entry table holds its value in every
 * repeat mode. Positions 0 and hot spots 0.5 centre each sprite on the point its caller anchors
 * it to (exactly so when the sprite is as large as the hot-spot multiplier). Zoom is 1, rotation
 * 0 and opacity 1 unless said below.
 *
 * WorldMapScreen shows the next world's gate at frame 0 until it is unlocked, then plays it for
 * 2 s (frames 0 to 60), so the effect and the stars show only after frame 0.
 */
public class FabricWorldReleaseData0 {
	protected static float[] effect_curve_X_position_1 = new float[] {0.0f};
	protected static float[] effect_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] effect_curve_Zoom_X = new float[] {1.0f};
	protected static float[] effect_curve_Zoom_Y = new float[] {1.0f};
	protected static float[] effect_curve_Rotate = new float[] {0.0f};
	protected static float[] effect_curve_Opaque = new float[61];
	protected static float[] effect_curve_X = new float[] {0.5f};
	protected static float[] effect_curve_Y = new float[] {0.5f};
	protected static float[] mapanime_star1_curve_X_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star1_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star1_curve_Zoom_X = new float[] {1.0f};
	protected static float[] mapanime_star1_curve_Zoom_Y = new float[] {1.0f};
	protected static float[] mapanime_star1_curve_Rotate = new float[] {0.0f};
	protected static float[] mapanime_star1_curve_Opaque = new float[61];
	protected static float[] mapanime_star1_curve_X = new float[] {0.5f};
	protected static float[] mapanime_star1_curve_Y = new float[] {0.5f};
	protected static float[] mapanime_star2_curve_X_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star2_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star2_curve_Zoom_X = new float[] {1.0f};
	protected static float[] mapanime_star2_curve_Zoom_Y = new float[] {1.0f};
	protected static float[] mapanime_star2_curve_Rotate = new float[] {0.0f};
	protected static float[] mapanime_star2_curve_Opaque = new float[61];
	protected static float[] mapanime_star2_curve_X = new float[] {0.5f};
	protected static float[] mapanime_star2_curve_Y = new float[] {0.5f};
	protected static float[] mapanime_star3_curve_X_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star3_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star3_curve_Zoom_X = new float[] {1.0f};
	protected static float[] mapanime_star3_curve_Zoom_Y = new float[] {1.0f};
	protected static float[] mapanime_star3_curve_Rotate = new float[] {0.0f};
	protected static float[] mapanime_star3_curve_Opaque = new float[61];
	protected static float[] mapanime_star3_curve_X = new float[] {0.5f};
	protected static float[] mapanime_star3_curve_Y = new float[] {0.5f};
	protected static float[] mapanime_star4_curve_X_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star4_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star4_curve_Zoom_X = new float[] {1.0f};
	protected static float[] mapanime_star4_curve_Zoom_Y = new float[] {1.0f};
	protected static float[] mapanime_star4_curve_Rotate = new float[] {0.0f};
	protected static float[] mapanime_star4_curve_Opaque = new float[61];
	protected static float[] mapanime_star4_curve_X = new float[] {0.5f};
	protected static float[] mapanime_star4_curve_Y = new float[] {0.5f};
	protected static float[] stage_curve_X_position_1 = new float[] {0.0f};
	protected static float[] stage_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] stage_curve_Zoom_X = new float[] {1.0f};
	protected static float[] stage_curve_Zoom_Y = new float[] {1.0f};
	protected static float[] stage_curve_X = new float[] {0.5f};
	protected static float[] stage_curve_Y = new float[] {0.5f};

	static {
		Arrays.fill(effect_curve_Opaque, 1, 61, 1.0f);
		Arrays.fill(mapanime_star1_curve_Opaque, 1, 61, 1.0f);
		Arrays.fill(mapanime_star2_curve_Opaque, 1, 61, 1.0f);
		Arrays.fill(mapanime_star3_curve_Opaque, 1, 61, 1.0f);
		Arrays.fill(mapanime_star4_curve_Opaque, 1, 61, 1.0f);
	}
}
