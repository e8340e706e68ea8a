/*
 * Describes three sprite animations: getSpriteNames lists their names, and Create turns each name
 * into a new SpriteData holding an image resource and a sparse array of curves whose keyframe data
 * comes from inherited fields. The three cases share one shape of opacity, hotspot, zoom and
 * position curves, running at 30 FPS except the 25 FPS hotspots. They differ in which curves are
 * present, in their scale values and in which curves loop. Both heights are reported as 0.
 */
package com.veldevo.panels.anime;

import com.veldevo.panels.ui.ResourceNames;

public class FabricStageRelease extends FabricStageReleaseData0
		implements AnimationFabricate {

	/**
	 * This order is the order callers get from getSpriteNames, and Create's switch does not depend
	 * on it. The getter hands out this same array instance on every call, so changing an element
	 * changes it for every caller.
	 */
	public static final SpriteName[] spriteNames = new SpriteName[] { 
		SpriteName.stage_effect2, SpriteName.stage_effect1, SpriteName.stage, };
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
		case stage_effect1:
			sd = new SpriteData();
			sd.SoundPath = "";
			sd.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_EFFECT1;
			sd.Name = "stage_effect1";
			// Sized to hold one slot per CurveType through Custom. Every case stores curves at the
			// same literal indices: 11 for opacity, 12 and 13 for the hotspots, 8 and 9 for zoom,
			// and 6 and 7 for position. A new curve should follow that pairing, and slots left
			// unset stay null.
			sd.Curves = new Curve[CurveType.Custom.ordinal() + 1];
			sd.Curves[11] =
				new Curve(CurveType.Transparent,
						"Opaque",
						1.0f,
						0.0f,
						stage_effect1_curve_Opaque);
			sd.Curves[11].Comment = "";
			sd.Curves[11].FPS = 30;
			sd.Curves[11].ValMul = 255.0f;
			sd.Curves[11].RepeatType_2 = RepeatType.Once;
			sd.Curves[12] =
				new Curve(CurveType.HotSpotX,
						"X",
						1.0f,
						0.0f,
						stage_effect1_curve_X);
			sd.Curves[12].Comment = "";
			sd.Curves[12].FPS = 25;
			// The hotspot scale differs per sprite: 104 by 104 here, 64 by 56 for stage and 88 by
			// 52 for stage_effect2. Position uses 720 by 640 in all three.
			sd.Curves[12].ValMul = 104.0f;
			sd.Curves[12].RepeatType_2 = RepeatType.Once;
			sd.Curves[13] =
				new Curve(CurveType.HotSpotY,
						"Y",
						1.0f,
						0.0f,
						stage_effect1_curve_Y);
			sd.Curves[13].Comment = "";
			sd.Curves[13].FPS = 25;
			sd.Curves[13].ValMul = 104.0f;
			sd.Curves[13].RepeatType_2 = RepeatType.Once;
			sd.Curves[8] =
				new Curve(CurveType.ZoomX,
						"Zoom X",
						2.0f,
						0.0f,
						stage_effect1_curve_Zoom_X);
			sd.Curves[8].Comment = "";
			sd.Curves[8].FPS = 30;
			sd.Curves[8].ValMul = 1.0f;
			// The zoom curves loop and use ValMul 1, while the opacity, hotspot and position
			// curves of this sprite play once.
			sd.Curves[8].RepeatType_2 = RepeatType.Loop;
			sd.Curves[9] =
				new Curve(CurveType.ZoomY,
						"Zoom Y",
						2.0f,
						0.0f,
						stage_effect1_curve_Zoom_Y);
			sd.Curves[9].Comment = "";
			sd.Curves[9].FPS = 30;
			sd.Curves[9].ValMul = 1.0f;
			sd.Curves[9].RepeatType_2 = RepeatType.Loop;
			sd.Curves[6] =
				new Curve(CurveType.XPos,
						"X position",
						1.0f,
						0.0f,
						stage_effect1_curve_X_position_1);
			sd.Curves[6].Comment = "";
			sd.Curves[6].FPS = 30;
			sd.Curves[6].ValMul = 720.0f;
			sd.Curves[6].RepeatType_2 = RepeatType.Once;
			sd.Curves[7] =
				new Curve(CurveType.YPos,
						"Y position",
						1.0f,
						0.0f,
						stage_effect1_curve_Y_position_1);
			sd.Curves[7].Comment = "";
			sd.Curves[7].FPS = 30;
			sd.Curves[7].ValMul = 640.0f;
			sd.Curves[7].RepeatType_2 = RepeatType.Once;
			break;
		// No Transparent curve is set for this sprite, so slot 11 stays null, and code reading
		// Curves finds null there.
		case stage:
			sd = new SpriteData();
			sd.SoundPath = "";
			sd.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE1;
			sd.Name = "stage";
			sd.Curves = new Curve[CurveType.Custom.ordinal() + 1];
			sd.Curves[12] =
				new Curve(CurveType.HotSpotX,
						"X",
						1.0f,
						0.0f,
						stage_curve_X);
			sd.Curves[12].Comment = "";
			sd.Curves[12].FPS = 25;
			sd.Curves[12].ValMul = 64.0f;
			sd.Curves[12].RepeatType_2 = RepeatType.Once;
			sd.Curves[13] =
				new Curve(CurveType.HotSpotY,
						"Y",
						1.0f,
						0.0f,
						stage_curve_Y);
			sd.Curves[13].Comment = "";
			sd.Curves[13].FPS = 25;
			sd.Curves[13].ValMul = 56.0f;
			sd.Curves[13].RepeatType_2 = RepeatType.Once;
			sd.Curves[8] =
				new Curve(CurveType.ZoomX,
						"Zoom X",
						2.0f,
						0.0f,
						stage_curve_Zoom_X);
			sd.Curves[8].Comment = "";
			sd.Curves[8].FPS = 30;
			sd.Curves[8].ValMul = 1.0f;
			sd.Curves[8].RepeatType_2 = RepeatType.Loop;
			sd.Curves[9] =
				new Curve(CurveType.ZoomY,
						"Zoom Y",
						2.0f,
						0.0f,
						stage_curve_Zoom_Y);
			sd.Curves[9].Comment = "";
			sd.Curves[9].FPS = 30;
			sd.Curves[9].ValMul = 1.0f;
			sd.Curves[9].RepeatType_2 = RepeatType.Loop;
			sd.Curves[6] =
				new Curve(CurveType.XPos,
						"X position",
						1.0f,
						0.0f,
						stage_curve_X_position_1);
			sd.Curves[6].Comment = "";
			sd.Curves[6].FPS = 30;
			sd.Curves[6].ValMul = 720.0f;
			sd.Curves[6].RepeatType_2 = RepeatType.Once;
			sd.Curves[7] =
				new Curve(CurveType.YPos,
						"Y position",
						1.0f,
						0.0f,
						stage_curve_Y_position_1);
			sd.Curves[7].Comment = "";
			sd.Curves[7].FPS = 30;
			sd.Curves[7].ValMul = 640.0f;
			sd.Curves[7].RepeatType_2 = RepeatType.Once;
			break;
		// This sprite loops its opacity curve and sets only a ZoomX curve, leaving slot 9 null. It
		// builds that zoom curve with 3.0f rather than 2.0f.
		case stage_effect2:
			sd = new SpriteData();
			sd.SoundPath = "";
			sd.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_EFFECT2;
			sd.Name = "stage_effect2";
			sd.Curves = new Curve[CurveType.Custom.ordinal() + 1];
			sd.Curves[11] =
				new Curve(CurveType.Transparent,
						"Opaque",
						1.0f,
						0.0f,
						stage_effect2_curve_Opaque);
			sd.Curves[11].Comment = "";
			sd.Curves[11].FPS = 30;
			sd.Curves[11].ValMul = 255.0f;
			sd.Curves[11].RepeatType_2 = RepeatType.Loop;
			sd.Curves[12] =
				new Curve(CurveType.HotSpotX,
						"X",
						1.0f,
						0.0f,
						stage_effect2_curve_X);
			sd.Curves[12].Comment = "";
			sd.Curves[12].FPS = 25;
			sd.Curves[12].ValMul = 88.0f;
			sd.Curves[12].RepeatType_2 = RepeatType.Once;
			sd.Curves[13] =
				new Curve(CurveType.HotSpotY,
						"Y",
						1.0f,
						0.0f,
						stage_effect2_curve_Y);
			sd.Curves[13].Comment = "";
			sd.Curves[13].FPS = 25;
			sd.Curves[13].ValMul = 52.0f;
			sd.Curves[13].RepeatType_2 = RepeatType.Once;
			sd.Curves[8] =
				new Curve(CurveType.ZoomX,
						"Zoom X",
						3.0f,
						0.0f,
						stage_effect2_curve_Zoom_X);
			sd.Curves[8].Comment = "";
			sd.Curves[8].FPS = 30;
			sd.Curves[8].ValMul = 1.0f;
			sd.Curves[8].RepeatType_2 = RepeatType.Loop;
			sd.Curves[6] =
				new Curve(CurveType.XPos,
						"X position",
						1.0f,
						0.0f,
						stage_effect2_curve_X_position_1);
			sd.Curves[6].Comment = "";
			sd.Curves[6].FPS = 30;
			sd.Curves[6].ValMul = 720.0f;
			sd.Curves[6].RepeatType_2 = RepeatType.Once;
			sd.Curves[7] =
				new Curve(CurveType.YPos,
						"Y position",
						1.0f,
						0.0f,
						stage_effect2_curve_Y_position_1);
			sd.Curves[7].Comment = "";
			sd.Curves[7].FPS = 30;
			sd.Curves[7].ValMul = 640.0f;
			sd.Curves[7].RepeatType_2 = RepeatType.Once;
			break;
		default:
			break;
		}
		// Null for any name outside the three cases. Every matching call builds new SpriteData and
		// Curve objects rather than reusing earlier ones.
		return sd;
	}

}
