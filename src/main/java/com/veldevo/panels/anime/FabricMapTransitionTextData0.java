package com.veldevo.panels.anime;

/**
 * Placeholder samples, not the artists' tables. A one-entry table holds its value in every
 * repeat mode. Positions 0 and hot spots 0.5 centre each sprite on the point its caller anchors
 * it to (exactly so when the sprite is as large as the hot-spot multiplier). Zoom is 1, rotation
 * 0 and opacity 1.
 *
 * WorldMapScreen uses only the zoom, opacity and hot spot of a stage number, so it stays put.
 */
public class FabricMapTransitionTextData0 {
	protected static float[] text1_curve_Zoom_X = new float[] {1.0f};
	protected static float[] text1_curve_Zoom_Y = new float[] {1.0f};
	protected static float[] text1_curve_Opaque = new float[] {1.0f};
	protected static float[] text1_curve_X = new float[] {0.5f};
	protected static float[] text1_curve_Y = new float[] {0.5f};
}
