package com.veldevo.panels.anime;

import java.util.Arrays;

/**
 * Placeholder samples, not the artists' tables. A one-entry table holds its value in every
 * repeat mode. Positions 0 and hot spots 0.5 centre each sprite on the point its caller anchors
 * it to (exactly so when the sprite is as large as the hot-spot multiplier). Zoom is 1, rotation
 * 0 and opacity 1 unless said below.
 *
 * GameHeaderUI plays the life loss for 1.5 s (frames 0 to 45 at 30 FPS) and keeps the last frame,
 * and shows both animations at frame 0 for the whole stage, so each opacity table is 0 at frames
 * 0 and 45: the heart shows in between, the old count (text) until frame 25, and the new count
 * (text_1) and the heart pieces from frame 26.
 */
public class FabricLifeData0 {
	protected static float[] map_icon_life_curve_X_position_1 = new float[] {0.0f};
	protected static float[] map_icon_life_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] map_icon_life_curve_Zoom_X = new float[] {1.0f};
	protected static float[] map_icon_life_curve_Zoom_Y = new float[] {1.0f};
	protected static float[] map_icon_life_curve_Opaque = new float[46];
	protected static float[] map_icon_life_curve_X = new float[] {0.5f};
	protected static float[] map_icon_life_curve_Y = new float[] {0.5f};
	protected static float[] text_curve_X_position_1 = new float[] {0.0f};
	protected static float[] text_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] text_curve_Zoom_X = new float[] {1.0f};
	protected static float[] text_curve_Zoom_Y = new float[] {1.0f};
	protected static float[] text_curve_Rotate = new float[] {0.0f};
	protected static float[] text_curve_Opaque = new float[46];
	protected static float[] text_curve_X = new float[] {0.5f};
	protected static float[] text_curve_Y = new float[] {0.5f};
	protected static float[] text_1_curve_X_position_1 = new float[] {0.0f};
	protected static float[] text_1_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] text_1_curve_Zoom_X = new float[] {1.0f};
	protected static float[] text_1_curve_Zoom_Y = new float[] {1.0f};
	protected static float[] text_1_curve_Opaque = new float[46];
	protected static float[] text_1_curve_X = new float[] {0.5f};
	protected static float[] text_1_curve_Y = new float[] {0.5f};
	protected static float[] effect_heart1_curve_X_position_1 = new float[] {0.0f};
	protected static float[] effect_heart1_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] effect_heart1_curve_Rotate = new float[] {0.0f};
	protected static float[] effect_heart1_curve_Opaque = new float[46];
	protected static float[] effect_heart2_curve_X_position_1 = new float[] {0.0f};
	protected static float[] effect_heart2_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] effect_heart2_curve_Rotate = new float[] {0.0f};
	protected static float[] effect_heart2_curve_Opaque = new float[46];
	protected static float[] effect_heart3_curve_X_position_1 = new float[] {0.0f};
	protected static float[] effect_heart3_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] effect_heart3_curve_Zoom_X = new float[] {1.0f};
	protected static float[] effect_heart3_curve_Rotate = new float[] {0.0f};
	protected static float[] effect_heart3_curve_Opaque = new float[46];
	protected static float[] effect_heart4_curve_X_position_1 = new float[] {0.0f};
	protected static float[] effect_heart4_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] effect_heart4_curve_Zoom_X = new float[] {1.0f};
	protected static float[] effect_heart4_curve_Zoom_Y = new float[] {1.0f};
	protected static float[] effect_heart4_curve_Rotate = new float[] {0.0f};
	protected static float[] effect_heart4_curve_Opaque = new float[46];

	static {
		Arrays.fill(map_icon_life_curve_Opaque, 1, 45, 1.0f);
		Arrays.fill(text_curve_Opaque, 1, 26, 1.0f);
		Arrays.fill(text_1_curve_Opaque, 26, 45, 1.0f);
		Arrays.fill(effect_heart1_curve_Opaque, 26, 45, 1.0f);
		Arrays.fill(effect_heart2_curve_Opaque, 26, 45, 1.0f);
		Arrays.fill(effect_heart3_curve_Opaque, 26, 45, 1.0f);
		Arrays.fill(effect_heart4_curve_Opaque, 26, 45, 1.0f);
	}
}
