/*
 * Builds the animated sprites for a world-map scene: a gray stage marker and three star sprites. A
 * caller takes the names from getSpriteNames and passes each one to Create. Create returns a fresh
 * SpriteData whose Curves slots hold keyframe arrays together with their playback settings, and
 * SpriteData later samples those curves at its Time. The keyframe arrays are not declared in this
 * class but inherited, so this class only ties them to curve types, scales, frame rates and repeat
 * modes. Both height getters report 0.
 */
package com.veldevo.panels.anime;

import com.veldevo.panels.ui.ResourceNames;

public class FabricWorldRelease2 extends FabricWorldRelease2Data0 implements AnimationFabricate{

	/**
	 * The set of names a caller iterates to request sprites. stage_shadow is listed, but Create
	 * builds it exactly like stage_gray. Any SpriteName not listed here makes Create return null.
	 */
	public static final SpriteName[] spriteNames = new SpriteName[]
	{SpriteName.stage_gray,
		SpriteName.mapanime_star1,
		SpriteName.mapanime_star2,
		SpriteName.mapanime_star3,
		SpriteName.stage_shadow};

	/**
	 * Each call builds a new SpriteData with new Curve objects, so sprites from separate calls do
	 * not share Curve instances.
	 */
	@Override
	public SpriteData Create(SpriteName spriteName)
	{
		SpriteData spr;
		switch (spriteName)
		{
			// stage_shadow falls through to stage_gray, so it gets the same gray image, the Name
			// "stage_gray" and identical curves.
			case stage_gray:
			case stage_shadow:
				spr = new SpriteData();
				// 常に空白
				spr.SoundPath = "";
				spr.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_GRAY;
				spr.Name = "stage_gray";
				// The array has one slot per CurveType up to Custom. SpriteData.Val reads a curve
				// from the slot at its type's ordinal, so each literal index below must equal the
				// ordinal of the CurveType passed to that Curve. Slots left null make SpriteData
				// fall back to its default value.
				spr.Curves = new Curve[CurveType.Custom.ordinal()+1];
				// The position curves use ValMul 720 for X and 640 for Y and play Once at 30 FPS,
				// while the zoom and opacity curves below Loop.
				spr.Curves[6] = new Curve(CurveType.XPos, "X position", 1, 0, stage_gray_curve_X_position_1);
				 spr.Curves[6].Comment = "";
				 spr.Curves[6].FPS = 30;
				 spr.Curves[6].ValMul = 720;
				 spr.Curves[6].RepeatType_2 = RepeatType.Once;
				spr.Curves[7] = new Curve(CurveType.YPos, "Y position", 1, 0, stage_gray_curve_Y_position_1);
				 spr.Curves[7].Comment = "";
				 spr.Curves[7].FPS = 30;
				 spr.Curves[7].ValMul = 640;
				 spr.Curves[7].RepeatType_2 = RepeatType.Once;
				// Zoom curves pass 2 rather than 1 as the first number after the label and keep
				// ValMul at 1, against 720/640 for position and 255 for opacity. Both zoom curves
				// loop.
				spr.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 2, 0, stage_gray_curve_Zoom_X);
				 spr.Curves[8].Comment = "";
				 spr.Curves[8].FPS = 30;
				 spr.Curves[8].ValMul = 1;
				 spr.Curves[8].RepeatType_2 = RepeatType.Loop;
				spr.Curves[9] = new Curve(CurveType.ZoomY, "Zoom Y", 2, 0, stage_gray_curve_Zoom_Y);
				 spr.Curves[9].Comment = "";
				 spr.Curves[9].FPS = 30;
				 spr.Curves[9].ValMul = 1;
				 spr.Curves[9].RepeatType_2 = RepeatType.Loop;
				// Opacity uses the Transparent curve type with ValMul 255. SpriteData reads this
				// one curve for both Color().A and Opaque().
				spr.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1, 0, stage_gray_curve_Opaque);
				 spr.Curves[11].Comment = "";
				 spr.Curves[11].FPS = 30;
				 spr.Curves[11].ValMul = 255;
				 spr.Curves[11].RepeatType_2 = RepeatType.Loop;
				// Hot-spot curves run at 25 FPS rather than 30 and play Once. For this sprite
				// their ValMul is 64 and 56, against 32 on both axes for each star.
				spr.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1, 0, stage_gray_curve_X);
				 spr.Curves[12].Comment = "";
				 spr.Curves[12].FPS = 25;
				 spr.Curves[12].ValMul = 64;
				 spr.Curves[12].RepeatType_2 = RepeatType.Once;
				spr.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1, 0, stage_gray_curve_Y);
				 spr.Curves[13].Comment = "";
				 spr.Curves[13].FPS = 25;
				 spr.Curves[13].ValMul = 56;
				 spr.Curves[13].RepeatType_2 = RepeatType.Once;
				break;
			// The three stars share the star image and differ in their keyframe arrays. Unlike the
			// gray marker, their position curves Loop and pass 1, -1 rather than 1, 0 after the
			// label.
			case mapanime_star1:
				spr = new SpriteData();
				spr.SoundPath = "";
				spr.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_MAPANIME_STAR;
				spr.Name = "mapanime_star1";
				spr.Curves = new Curve[CurveType.Custom.ordinal()+1];
				spr.Curves[6] = new Curve(CurveType.XPos, "X position", 1, -1, mapanime_star1_curve_X_position_1);
				 spr.Curves[6].Comment = "";
				 spr.Curves[6].FPS = 30;
				 spr.Curves[6].ValMul = 720;
				 spr.Curves[6].RepeatType_2 = RepeatType.Loop;
				spr.Curves[7] = new Curve(CurveType.YPos, "Y position", 1, -1, mapanime_star1_curve_Y_position_1);
				 spr.Curves[7].Comment = "";
				 spr.Curves[7].FPS = 30;
				 spr.Curves[7].ValMul = 640;
				 spr.Curves[7].RepeatType_2 = RepeatType.Loop;
				// Rotation passes 3.14F and -3.14F after the label and loops. Only the stars carry
				// a Rotate curve.
				spr.Curves[10] = new Curve(CurveType.Rotate, "Rotate", 3.14F, -3.14F, mapanime_star1_curve_Rotate);
				 spr.Curves[10].Comment = "";
				 spr.Curves[10].FPS = 30;
				 spr.Curves[10].ValMul = 1;
				 spr.Curves[10].RepeatType_2 = RepeatType.Loop;
				spr.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1, 0, mapanime_star1_curve_Opaque);
				 spr.Curves[11].Comment = "";
				 spr.Curves[11].FPS = 30;
				 spr.Curves[11].ValMul = 255;
				 spr.Curves[11].RepeatType_2 = RepeatType.Loop;
				spr.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1, 0, mapanime_star1_curve_X);
				 spr.Curves[12].Comment = "";
				 spr.Curves[12].FPS = 25;
				 spr.Curves[12].ValMul = 32;
				 spr.Curves[12].RepeatType_2 = RepeatType.Once;
				spr.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1, 0, mapanime_star1_curve_Y);
				 spr.Curves[13].Comment = "";
				 spr.Curves[13].FPS = 25;
				 spr.Curves[13].ValMul = 32;
				 spr.Curves[13].RepeatType_2 = RepeatType.Once;
				break;
			// Unlike star1 and star3, star2 also gets looping zoom curves. The other two leave
			// slots 8 and 9 null, so their SpriteData.Zoom() reports 0 on both axes.
			case mapanime_star2:
				spr = new SpriteData();
				spr.SoundPath = "";
				spr.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_MAPANIME_STAR;
				spr.Name = "mapanime_star2";
				spr.Curves = new Curve[CurveType.Custom.ordinal()+1];
				spr.Curves[6] = new Curve(CurveType.XPos, "X position", 1, -1, mapanime_star2_curve_X_position_1);
				 spr.Curves[6].Comment = "";
				 spr.Curves[6].FPS = 30;
				 spr.Curves[6].ValMul = 720;
				 spr.Curves[6].RepeatType_2 = RepeatType.Loop;
				spr.Curves[7] = new Curve(CurveType.YPos, "Y position", 1, -1, mapanime_star2_curve_Y_position_1);
				 spr.Curves[7].Comment = "";
				 spr.Curves[7].FPS = 30;
				 spr.Curves[7].ValMul = 640;
				 spr.Curves[7].RepeatType_2 = RepeatType.Loop;
				spr.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 1, 0, mapanime_star2_curve_Zoom_X);
				 spr.Curves[8].Comment = "";
				 spr.Curves[8].FPS = 30;
				 spr.Curves[8].ValMul = 1;
				 spr.Curves[8].RepeatType_2 = RepeatType.Loop;
				spr.Curves[9] = new Curve(CurveType.ZoomY, "Zoom Y", 1, 0, mapanime_star2_curve_Zoom_Y);
				 spr.Curves[9].Comment = "";
				 spr.Curves[9].FPS = 30;
				 spr.Curves[9].ValMul = 1;
				 spr.Curves[9].RepeatType_2 = RepeatType.Loop;
				spr.Curves[10] = new Curve(CurveType.Rotate, "Rotate", 3.14F, -3.14F, mapanime_star2_curve_Rotate);
				 spr.Curves[10].Comment = "";
				 spr.Curves[10].FPS = 30;
				 spr.Curves[10].ValMul = 1;
				 spr.Curves[10].RepeatType_2 = RepeatType.Loop;
				spr.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1, 0, mapanime_star2_curve_Opaque);
				 spr.Curves[11].Comment = "";
				 spr.Curves[11].FPS = 30;
				 spr.Curves[11].ValMul = 255;
				 spr.Curves[11].RepeatType_2 = RepeatType.Loop;
				spr.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1, 0, mapanime_star2_curve_X);
				 spr.Curves[12].Comment = "";
				 spr.Curves[12].FPS = 25;
				 spr.Curves[12].ValMul = 32;
				 spr.Curves[12].RepeatType_2 = RepeatType.Once;
				spr.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1, 0, mapanime_star2_curve_Y);
				 spr.Curves[13].Comment = "";
				 spr.Curves[13].FPS = 25;
				 spr.Curves[13].ValMul = 32;
				 spr.Curves[13].RepeatType_2 = RepeatType.Once;
				break;
			case mapanime_star3:
				spr = new SpriteData();
				spr.SoundPath = "";
				spr.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_MAPANIME_STAR;
				spr.Name = "mapanime_star3";
				spr.Curves = new Curve[CurveType.Custom.ordinal()+1];
				spr.Curves[6] = new Curve(CurveType.XPos, "X position", 1, -1, mapanime_star3_curve_X_position_1);
				 spr.Curves[6].Comment = "";
				 spr.Curves[6].FPS = 30;
				 spr.Curves[6].ValMul = 720;
				 spr.Curves[6].RepeatType_2 = RepeatType.Loop;
				spr.Curves[7] = new Curve(CurveType.YPos, "Y position", 1, -1, mapanime_star3_curve_Y_position_1);
				 spr.Curves[7].Comment = "";
				 spr.Curves[7].FPS = 30;
				 spr.Curves[7].ValMul = 640;
				 spr.Curves[7].RepeatType_2 = RepeatType.Loop;
				spr.Curves[10] = new Curve(CurveType.Rotate, "Rotate", 3.14F, -3.14F, mapanime_star3_curve_Rotate);
				 spr.Curves[10].Comment = "";
				 spr.Curves[10].FPS = 30;
				 spr.Curves[10].ValMul = 1;
				 spr.Curves[10].RepeatType_2 = RepeatType.Loop;
				spr.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1, 0, mapanime_star3_curve_Opaque);
				 spr.Curves[11].Comment = "";
				 spr.Curves[11].FPS = 30;
				 spr.Curves[11].ValMul = 255;
				 spr.Curves[11].RepeatType_2 = RepeatType.Loop;
				spr.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1, 0, mapanime_star3_curve_X);
				 spr.Curves[12].Comment = "";
				 spr.Curves[12].FPS = 25;
				 spr.Curves[12].ValMul = 32;
				 spr.Curves[12].RepeatType_2 = RepeatType.Once;
				spr.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1, 0, mapanime_star3_curve_Y);
				 spr.Curves[13].Comment = "";
				 spr.Curves[13].FPS = 25;
				 spr.Curves[13].ValMul = 32;
				 spr.Curves[13].RepeatType_2 = RepeatType.Once;
				break;
			// Any name other than the five handled above yields null, so callers must check the
			// result before using it.
			default:
				spr = null;
				break;
		}
		return spr;
	}

	/**
	 * Returns the shared static array itself, not a copy, so a change made through it would be
	 * seen by every instance.
	 */
	@Override
	public SpriteName[] getSpriteNames()
	{
		return spriteNames;
	}
	
	/**
	 * A fixed 0 for this animation.
	 */
	@Override
	public int getHeight()
	{
		return 0;
	}

	/**
	 * Also a fixed 0, matching getHeight.
	 */
	@Override
	public int getAnimationHeight()
	{
		return 0;
	}
}
