/*
 * Static per-frame curve tables for the stage release animation, one group per sprite named by its
 * prefix: offsets (X_position_1, Y_position_1), zoom, rotation, opacity and hot spot (X, Y). Only
 * opacity changes over time. Each 91-entry opacity table holds one sample per frame from 0 to 90,
 * starts as all 0.0f (the float default), and the static block turns on the frames where its
 * sprite shows. The arrays are static and not final, so every reader shares one instance, and a
 * write to one changes every later playback.
 */
package com.veldevo.panels.anime;

import java.util.Arrays;

/**
 * Placeholder samples, not the artists' tables. A one-entry table holds its value in every
 * repeat mode. Positions 0 and hot spots 0.5 centre each sprite on the point its caller anchors
 * it to (exactly so when the sprite is as large as the hot-spot multiplier). Zoom is 1, rotation
 * 0 and opacity 1 unless said below.
 *
 * WorldMapScreen plays the stage release for 3 s (frames 0 to 90) and keeps the last frame on the
 * map, so the gray stage covers the new stage icon until frame 44, the burst sprites show from
 * frame 45 and everything but the stage icon is gone at frame 90.
 */
public class FabricStageRelease2Data0 {
	/**
	 * The stage icon's tables are all single entries, so it sits centred at full size and full
	 * opacity on every frame; only the sprites drawn over it change.
	 */
	protected static float[] stage_curve_X_position_1 = new float[] {0.0f};
	protected static float[] stage_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] stage_curve_Zoom_X = new float[] {1.0f};
	protected static float[] stage_curve_Zoom_Y = new float[] {1.0f};
	protected static float[] stage_curve_Opaque = new float[] {1.0f};
	protected static float[] stage_curve_X = new float[] {0.5f};
	protected static float[] stage_curve_Y = new float[] {0.5f};
	protected static float[] stage_effect2_curve_X_position_1 = new float[] {0.0f};
	protected static float[] stage_effect2_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] stage_effect2_curve_Zoom_X = new float[] {1.0f};
	/**
	 * This table stays all zeros until the static block lights frames 45 to 74. If a length
	 * changes, it must stay above every fill bound the block uses, or Arrays.fill throws and class
	 * initialisation fails.
	 */
	protected static float[] stage_effect2_curve_Opaque = new float[91];
	protected static float[] stage_effect2_curve_X = new float[] {0.5f};
	protected static float[] stage_effect2_curve_Y = new float[] {0.5f};
	/**
	 * Each star has a fixed offset, zero rotation and a 91-frame opacity table. All stars share
	 * one lit window, so they appear and vanish together.
	 */
	protected static float[] mapanime_star1_curve_X_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star1_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star1_curve_Rotate = new float[] {0.0f};
	protected static float[] mapanime_star1_curve_Opaque = new float[91];
	protected static float[] mapanime_star1_curve_X = new float[] {0.5f};
	protected static float[] mapanime_star1_curve_Y = new float[] {0.5f};
	protected static float[] mapanime_star2_curve_X_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star2_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star2_curve_Rotate = new float[] {0.0f};
	protected static float[] mapanime_star2_curve_Opaque = new float[91];
	protected static float[] mapanime_star2_curve_X = new float[] {0.5f};
	protected static float[] mapanime_star2_curve_Y = new float[] {0.5f};
	/**
	 * turning_effect05 has zoom on both axes, rotation and opacity, like stars 3, 4 and 7; stars
	 * 1, 2, 5 and 6 have no zoom tables.
	 */
	protected static float[] turning_effect05_curve_X_position_1 = new float[] {0.0f};
	protected static float[] turning_effect05_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] turning_effect05_curve_Zoom_X = new float[] {1.0f};
	protected static float[] turning_effect05_curve_Zoom_Y = new float[] {1.0f};
	protected static float[] turning_effect05_curve_Rotate = new float[] {0.0f};
	protected static float[] turning_effect05_curve_Opaque = new float[91];
	protected static float[] turning_effect05_curve_X = new float[] {0.5f};
	protected static float[] turning_effect05_curve_Y = new float[] {0.5f};
	protected static float[] mapanime_star3_curve_X_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star3_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star3_curve_Zoom_X = new float[] {1.0f};
	protected static float[] mapanime_star3_curve_Zoom_Y = new float[] {1.0f};
	protected static float[] mapanime_star3_curve_Rotate = new float[] {0.0f};
	protected static float[] mapanime_star3_curve_Opaque = new float[91];
	protected static float[] mapanime_star3_curve_X = new float[] {0.5f};
	protected static float[] mapanime_star3_curve_Y = new float[] {0.5f};
	protected static float[] mapanime_star4_curve_X_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star4_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star4_curve_Zoom_X = new float[] {1.0f};
	protected static float[] mapanime_star4_curve_Zoom_Y = new float[] {1.0f};
	protected static float[] mapanime_star4_curve_Rotate = new float[] {0.0f};
	protected static float[] mapanime_star4_curve_Opaque = new float[91];
	protected static float[] mapanime_star4_curve_X = new float[] {0.5f};
	protected static float[] mapanime_star4_curve_Y = new float[] {0.5f};
	protected static float[] mapanime_star5_curve_X_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star5_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star5_curve_Rotate = new float[] {0.0f};
	protected static float[] mapanime_star5_curve_Opaque = new float[91];
	protected static float[] mapanime_star5_curve_X = new float[] {0.5f};
	protected static float[] mapanime_star5_curve_Y = new float[] {0.5f};
	protected static float[] mapanime_star6_curve_X_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star6_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star6_curve_Rotate = new float[] {0.0f};
	protected static float[] mapanime_star6_curve_Opaque = new float[91];
	protected static float[] mapanime_star6_curve_X = new float[] {0.5f};
	protected static float[] mapanime_star6_curve_Y = new float[] {0.5f};
	protected static float[] mapanime_star7_curve_X_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star7_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] mapanime_star7_curve_Zoom_X = new float[] {1.0f};
	protected static float[] mapanime_star7_curve_Zoom_Y = new float[] {1.0f};
	protected static float[] mapanime_star7_curve_Rotate = new float[] {0.0f};
	protected static float[] mapanime_star7_curve_Opaque = new float[91];
	protected static float[] mapanime_star7_curve_X = new float[] {0.5f};
	protected static float[] mapanime_star7_curve_Y = new float[] {0.5f};
	/**
	 * This opacity window starts at index 0, unlike every other one here, so the cover is up on
	 * the very first frame.
	 */
	protected static float[] gray_stage_curve_X_position_1 = new float[] {0.0f};
	protected static float[] gray_stage_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] gray_stage_curve_Zoom_X = new float[] {1.0f};
	protected static float[] gray_stage_curve_Zoom_Y = new float[] {1.0f};
	protected static float[] gray_stage_curve_Opaque = new float[91];
	protected static float[] gray_stage_curve_X = new float[] {0.5f};
	protected static float[] gray_stage_curve_Y = new float[] {0.5f};
	/**
	 * stage_effect1 has zoom on both axes, where stage_effect2 has Zoom_X only; both use the same
	 * opacity window.
	 */
	protected static float[] stage_effect1_curve_X_position_1 = new float[] {0.0f};
	protected static float[] stage_effect1_curve_Y_position_1 = new float[] {0.0f};
	protected static float[] stage_effect1_curve_Zoom_X = new float[] {1.0f};
	protected static float[] stage_effect1_curve_Zoom_Y = new float[] {1.0f};
	protected static float[] stage_effect1_curve_Opaque = new float[91];
	protected static float[] stage_effect1_curve_X = new float[] {0.5f};
	protected static float[] stage_effect1_curve_Y = new float[] {0.5f};

	static {
		// The toIndex is exclusive, so indices 45 to 74 become 1. That is 30 frames, or 1 s at the
		// 30 frames per second that 90 frames in 3 s gives. Frames 75 to 90 keep 0, so this effect
		// is gone well before the last frame.
		Arrays.fill(stage_effect2_curve_Opaque, 45, 75, 1.0f);
		// Indices 45 to 89 become 1. Index 90, the frame that stays on the map, keeps 0, so the
		// star is hidden there. A toIndex of 91 would leave it showing after playback.
		Arrays.fill(mapanime_star1_curve_Opaque, 45, 90, 1.0f);
		Arrays.fill(mapanime_star2_curve_Opaque, 45, 90, 1.0f);
		Arrays.fill(turning_effect05_curve_Opaque, 45, 90, 1.0f);
		Arrays.fill(mapanime_star3_curve_Opaque, 45, 90, 1.0f);
		Arrays.fill(mapanime_star4_curve_Opaque, 45, 90, 1.0f);
		Arrays.fill(mapanime_star5_curve_Opaque, 45, 90, 1.0f);
		Arrays.fill(mapanime_star6_curve_Opaque, 45, 90, 1.0f);
		Arrays.fill(mapanime_star7_curve_Opaque, 45, 90, 1.0f);
		// Indices 0 to 44 become 1. The cover drops at frame 45, the same frame the burst sprites
		// light, so no frame shows both and none shows neither.
		Arrays.fill(gray_stage_curve_Opaque, 0, 45, 1.0f);
		// This matches stage_effect2's window, so both effects end together at frame 74, while the
		// stars last until frame 89.
		Arrays.fill(stage_effect1_curve_Opaque, 45, 75, 1.0f);
	}
}
