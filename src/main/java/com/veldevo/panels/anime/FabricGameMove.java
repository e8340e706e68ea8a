/*
 * Builds animation data for the one sprite this factory lists. Create fills a Curves array,
 * indexed by CurveType ordinal, with position, zoom, opacity and hotspot curves. Their data come
 * from inherited FabricGameMoveData0 fields, and Create sets each curve's frame rate, multiplier
 * and repeat mode. Every other name yields null, and both height getters report 0.
 */
package com.veldevo.panels.anime;

import com.veldevo.panels.ui.ResourceNames;

public class FabricGameMove extends FabricGameMoveData0 implements
		AnimationFabricate {

	/**
	 * getSpriteNames returns this array itself, not a copy.
	 */
	public static final SpriteName[] spriteNames = { //
			SpriteName.turning_effect04 //
	};

	@Override
	public SpriteData Create(SpriteName spriteName) {
		SpriteData sprite = null;
		switch (spriteName) {
		case turning_effect04:
			sprite = new SpriteData();
			sprite.SoundPath = "";
			sprite.ResourceName = ResourceNames.IMG_ID_IMAGE_TURNING_EFFECT04;
			sprite.Name = "4";
			// Custom is the last constant, so there is one slot per CurveType. Slots that are not
			// assigned below, such as Volume, Rotate or the tints, stay null.
			sprite.Curves = new Curve[CurveType.Custom.ordinal() + 1];
			sprite.Curves[CurveType.XPos.ordinal()] = new Curve(CurveType.XPos,
					"X position", 1.0f, 0.0f, a_4_curve_X_position_1);
			sprite.Curves[CurveType.XPos.ordinal()].Comment = "";
			sprite.Curves[CurveType.XPos.ordinal()].FPS = 30;
			// Each X sample is multiplied by 720, so a sample of 0.5 yields 360.
			sprite.Curves[CurveType.XPos.ordinal()].ValMul = 720;
			// Once holds the final position after the curve ends, while the zoom and opacity
			// curves below loop.
			sprite.Curves[CurveType.XPos.ordinal()].RepeatType_2 = RepeatType.Once;
			sprite.Curves[CurveType.YPos.ordinal()] = new Curve(CurveType.YPos,
					"Y position", 1.0f, 0.0f, a_4_curve_Y_position_1);
			sprite.Curves[CurveType.YPos.ordinal()].Comment = "";
			sprite.Curves[CurveType.YPos.ordinal()].FPS = 30;
			// Y samples are scaled by 1280, so 0.25 yields 320.
			sprite.Curves[CurveType.YPos.ordinal()].ValMul = 1280;
			sprite.Curves[CurveType.YPos.ordinal()].RepeatType_2 = RepeatType.Once;
			sprite.Curves[CurveType.ZoomX.ordinal()] = new Curve(
					CurveType.ZoomX, "Zoom X", 3.0f, 0.0f, a_4_curve_Zoom_X);
			sprite.Curves[CurveType.ZoomX.ordinal()].Comment = "";
			sprite.Curves[CurveType.ZoomX.ordinal()].FPS = 30;
			sprite.Curves[CurveType.ZoomX.ordinal()].ValMul = 1.0f;
			sprite.Curves[CurveType.ZoomX.ordinal()].RepeatType_2 = RepeatType.Loop;
			sprite.Curves[CurveType.ZoomY.ordinal()] = new Curve(
					CurveType.ZoomY, "Zoom Y", 3.0f, 0.0f, a_4_curve_Zoom_Y);
			sprite.Curves[CurveType.ZoomY.ordinal()].Comment = "";
			sprite.Curves[CurveType.ZoomY.ordinal()].FPS = 30;
			sprite.Curves[CurveType.ZoomY.ordinal()].ValMul = 1.0f;
			sprite.Curves[CurveType.ZoomY.ordinal()].RepeatType_2 = RepeatType.Loop;
			sprite.Curves[CurveType.Transparent.ordinal()] = new Curve(
					CurveType.Transparent, "Opaque", 1.0f, 0.0f, a_4_curve_Opaque);
			sprite.Curves[CurveType.Transparent.ordinal()].Comment = "";
			sprite.Curves[CurveType.Transparent.ordinal()].FPS = 30;
			// An opacity sample of 1.0 maps to 255.
			sprite.Curves[CurveType.Transparent.ordinal()].ValMul = 255.0f;
			sprite.Curves[CurveType.Transparent.ordinal()].RepeatType_2 = RepeatType.Loop;
			sprite.Curves[CurveType.HotSpotX.ordinal()] = new Curve(
					CurveType.HotSpotX, "X", 1.0f, 0.0f, a_4_curve_X);
			sprite.Curves[CurveType.HotSpotX.ordinal()].Comment = "";
			// The hotspot curves run at 25 FPS, so GetValueByTime maps 1 s to frame 25 here but to
			// frame 30 for the other curves.
			sprite.Curves[CurveType.HotSpotX.ordinal()].FPS = 25;
			sprite.Curves[CurveType.HotSpotX.ordinal()].ValMul = 200;
			sprite.Curves[CurveType.HotSpotX.ordinal()].RepeatType_2 = RepeatType.Once;
			sprite.Curves[CurveType.HotSpotY.ordinal()] = new Curve(
					CurveType.HotSpotY, "Y", 1.0f, 0.0f, a_4_curve_Y);
			sprite.Curves[CurveType.HotSpotY.ordinal()].Comment = "";
			sprite.Curves[CurveType.HotSpotY.ordinal()].FPS = 25;
			sprite.Curves[CurveType.HotSpotY.ordinal()].ValMul = 200;
			sprite.Curves[CurveType.HotSpotY.ordinal()].RepeatType_2 = RepeatType.Once;
			break;
		// Names other than turning_effect04 leave sprite null, so null is returned.
		default:
			break;
		}
		return sprite;
	}

	@Override
	public int getHeight() {
		// Reports 0 for the height; getAnimationHeight below does the same.
		return 0;
	}

	@Override
	public int getAnimationHeight() {
		return 0;
	}

	@Override
	public SpriteName[] getSpriteNames() {
		return spriteNames;
	}

}
