package com.veldevo.panels.anime;

/**
 * Placeholder samples, not the artists' tables. A one-entry table holds its value in every
 * repeat mode. Positions 0 and hot spots 0.5 centre each sprite on the point its caller anchors
 * it to (exactly so when the sprite is as large as the hot-spot multiplier). Zoom is 1, rotation
 * 0 and opacity 1.
 */
public class FabricStageReleaseData0 {
	protected static float[] stage_effect1_curve_X_position_1 = new float[] {0.0f};
	protected static float[] stage_effect1_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] stage_effect1_curve_Zoom_X = new float[] {1.0f};
	protected static float[] stage_effect1_curve_Zoom_Y = new float[] {1.0f};
	protected static float[] stage_effect1_curve_Opaque = new float[] {1.0f};
	protected static float[] stage_effect1_curve_X = new float[] {0.5f};
	protected static float[] stage_effect1_curve_Y = new float[] {0.5f};
	protected static float[] stage_curve_X_position_1 = new float[] {0.0f};
	protected static float[] stage_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] stage_curve_Zoom_X = new float[] {1.0f};
	protected static float[] stage_curve_Zoom_Y = new float[] {1.0f};
	protected static float[] stage_curve_X = new float[] {0.5f};
	protected static float[] stage_curve_Y = new float[] {0.5f};
	protected static float[] stage_effect2_curve_X_position_1 = new float[] {0.0f};
	protected static float[] stage_effect2_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] stage_effect2_curve_Zoom_X = new float[] {1.0f};
	protected static float[] stage_effect2_curve_Opaque = new float[] {1.0f};
	protected static float[] stage_effect2_curve_X = new float[] {0.5f};
	protected static float[] stage_effect2_curve_Y = new float[] {0.5f};
}
