/*
 * Builds the animation description for its one listed sprite name. Create fills a new SpriteData
 * with an image resource and five curves whose keyframe data is read from fields the class
 * inherits. getSpriteNames tells callers which name Create answers, and both height getters report
 * 0.
 */
package com.veldevo.panels.anime;

import com.veldevo.panels.ui.ResourceNames;

public class FabricStageCloudRight extends FabricStageCloudRightData0
		implements AnimationFabricate {

	/**
	 * Create has a case only for the name listed here, so the two must be kept in step when a
	 * sprite is added.
	 */
	public static final SpriteName[] spriteNames = new SpriteName[] { 
		SpriteName.stage_barrier_cloud2, };
	public SpriteName[] getSpriteNames() {
		return spriteNames;
	}
	public int getAnimationHeight() {
		return 0;
	}
	public int getHeight() {
		return 0;
	}

	@Override
	public SpriteData Create(SpriteName name) {
		SpriteData sd = null;
		switch(name) {
		case stage_barrier_cloud2:
			sd = new SpriteData();
			sd.SoundPath = "";
			sd.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_BARRIER_CLOUD;
			sd.Name = "stage_barrier_cloud2";
			// The array has one slot per CurveType through Custom, and each curve is stored at the
			// literal index written beside it. Any slot not set below stays null.
			sd.Curves = new Curve[CurveType.Custom.ordinal() + 1];
			sd.Curves[11] =
				new Curve(CurveType.Transparent,
						"Opaque",
						1.0f,
						0.0f,
						stage_barrier_cloud2_curve_Opaque);
			sd.Curves[11].Comment = "";
			sd.Curves[11].FPS = 30;
			sd.Curves[11].ValMul = 255.0f;
			sd.Curves[11].RepeatType_2 = RepeatType.Once;
			sd.Curves[12] =
				new Curve(CurveType.HotSpotX,
						"X",
						1.0f,
						0.0f,
						stage_barrier_cloud2_curve_X);
			sd.Curves[12].Comment = "";
			sd.Curves[12].FPS = 25;
			sd.Curves[12].ValMul = 584.0f;
			sd.Curves[12].RepeatType_2 = RepeatType.Once;
			sd.Curves[13] =
				new Curve(CurveType.HotSpotY,
						"Y",
						1.0f,
						0.0f,
						stage_barrier_cloud2_curve_Y);
			sd.Curves[13].Comment = "";
			sd.Curves[13].FPS = 25;
			sd.Curves[13].ValMul = 700.0f;
			sd.Curves[13].RepeatType_2 = RepeatType.Once;
			// Only this curve is built with 2.0f and -1.0f as its third and fourth arguments. It
			// uses ValMul 720, while Y position uses 1280.
			sd.Curves[6] =
				new Curve(CurveType.XPos,
						"X position",
						2.0f,
						-1.0f,
						stage_barrier_cloud2_curve_X_position_1);
			sd.Curves[6].Comment = "";
			sd.Curves[6].FPS = 30;
			sd.Curves[6].ValMul = 720.0f;
			sd.Curves[6].RepeatType_2 = RepeatType.Once;
			sd.Curves[7] =
				new Curve(CurveType.YPos,
						"Y position",
						1.0f,
						0.0f,
						stage_barrier_cloud2_curve_Y_position_1);
			sd.Curves[7].Comment = "";
			sd.Curves[7].FPS = 30;
			sd.Curves[7].ValMul = 1280.0f;
			sd.Curves[7].RepeatType_2 = RepeatType.Once;
			break;
		default:
			break;
		}
		// Null for any name other than stage_barrier_cloud2; each matching call builds a fresh
		// SpriteData.
		return sd;
	}

}
