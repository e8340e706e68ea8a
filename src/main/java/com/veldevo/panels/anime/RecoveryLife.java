/*
 * Builds the sprites for a life-recovery animation: a heart icon and two text images. Create
 * returns a new SpriteData for each of the three names in spriteNames. It places inherited
 * keyframe arrays into Curves slots with their scales, rates and repeat modes. Most arrays pass
 * through arrayReverse first, so those curves run their keyframes in backward order. The opacity
 * curves, and text_1's zoom curves, keep the stored order. Both height getters report 0.
 */
package com.veldevo.panels.anime;

import com.veldevo.panels.ui.ResourceNames;

public class RecoveryLife extends FabricLifeData0 implements AnimationFabricate{

	/**
	 * Every name here has a case in Create; any other name makes Create return null.
	 */
	public static final SpriteName[] spriteNames = new SpriteName[]
	{
			SpriteName.map_icon_life,
			SpriteName.text,
			SpriteName.text_1,
	};

	/**
	 * arrayReverse allocates new arrays on every call, so each call copies every reversed array
	 * again. The inherited arrays themselves are never modified.
	 */
	@Override
	public SpriteData Create(SpriteName spriteName)
	{
		SpriteData spr;
		switch (spriteName)
		{
			case map_icon_life:
				spr = new SpriteData();
				spr.SoundPath = "";
				spr.ResourceName = ResourceNames.IMG_ID_DIALOG_LIFE_BUY_HEART;
				spr.Name = "map_icon_life";
				// Slots follow SpriteData's rule that a curve lives at its CurveType's ordinal. Y
				// position scales by 1280 against 720 for X, and the icon's hot spot scales by 356
				// on both axes.
				spr.Curves = new Curve[CurveType.Custom.ordinal()+1];
				spr.Curves[6] = new Curve(CurveType.XPos, "X position", 1, 0, arrayReverse(map_icon_life_curve_X_position_1));
				 spr.Curves[6].Comment = "";
				 spr.Curves[6].FPS = 30;
				 spr.Curves[6].ValMul = 720;
				 spr.Curves[6].RepeatType_2 = RepeatType.Once;
				spr.Curves[7] = new Curve(CurveType.YPos, "Y position", 1, 0, arrayReverse(map_icon_life_curve_Y_position_1));
				 spr.Curves[7].Comment = "";
				 spr.Curves[7].FPS = 30;
				 spr.Curves[7].ValMul = 1280;
				 spr.Curves[7].RepeatType_2 = RepeatType.Once;
				spr.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 1, 0, arrayReverse(map_icon_life_curve_Zoom_X));
				 spr.Curves[8].Comment = "";
				 spr.Curves[8].FPS = 30;
				 spr.Curves[8].ValMul = 1;
				 spr.Curves[8].RepeatType_2 = RepeatType.Loop;
				spr.Curves[9] = new Curve(CurveType.ZoomY, "Zoom Y", 1, 0, arrayReverse(map_icon_life_curve_Zoom_Y));
				 spr.Curves[9].Comment = "";
				 spr.Curves[9].FPS = 30;
				 spr.Curves[9].ValMul = 1;
				 spr.Curves[9].RepeatType_2 = RepeatType.Loop;
				// Opacity is the one icon curve fed in stored order rather than reversed.
				spr.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1, 0, map_icon_life_curve_Opaque);
				 spr.Curves[11].Comment = "";
				 spr.Curves[11].FPS = 30;
				 spr.Curves[11].ValMul = 255;
				 spr.Curves[11].RepeatType_2 = RepeatType.Loop;
				spr.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1, 0, arrayReverse(map_icon_life_curve_X));
				 spr.Curves[12].Comment = "";
				 spr.Curves[12].FPS = 25;
				 spr.Curves[12].ValMul = 356;
				 spr.Curves[12].RepeatType_2 = RepeatType.Once;
				spr.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1, 0, arrayReverse(map_icon_life_curve_Y));
				 spr.Curves[13].Comment = "";
				 spr.Curves[13].FPS = 25;
				 spr.Curves[13].ValMul = 356;
				 spr.Curves[13].RepeatType_2 = RepeatType.Once;
				break;
			// The text sprite takes its position data from text_1's arrays, so editing those
			// arrays moves both text sprites. Its own zoom and hot-spot arrays are reversed.
			// Unlike text_1, its position curves Loop, and its Y position passes 1, -1 after the
			// label.
			case text:
				spr = new SpriteData();
				spr.SoundPath = "";
				spr.ResourceName = ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT5;
				spr.Name = "text";
				spr.Curves = new Curve[CurveType.Custom.ordinal()+1];
				spr.Curves[6] = new Curve(CurveType.XPos, "X position", 1, 0, arrayReverse(text_1_curve_X_position_1));
				 spr.Curves[6].Comment = "";
				 spr.Curves[6].FPS = 30;
				 spr.Curves[6].ValMul = 720;
				 spr.Curves[6].RepeatType_2 = RepeatType.Loop;
				spr.Curves[7] = new Curve(CurveType.YPos, "Y position", 1, -1, arrayReverse(text_1_curve_Y_position_1));
				 spr.Curves[7].Comment = "";
				 spr.Curves[7].FPS = 30;
				 spr.Curves[7].ValMul = 1280;
				 spr.Curves[7].RepeatType_2 = RepeatType.Loop;
				spr.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 2, 0, arrayReverse(text_curve_Zoom_X));
				 spr.Curves[8].Comment = "";
				 spr.Curves[8].FPS = 30;
				 spr.Curves[8].ValMul = 1;
				 spr.Curves[8].RepeatType_2 = RepeatType.Loop;
				spr.Curves[9] = new Curve(CurveType.ZoomY, "Zoom Y", 2, 0, arrayReverse(text_curve_Zoom_Y));
				 spr.Curves[9].Comment = "";
				 spr.Curves[9].FPS = 30;
				 spr.Curves[9].ValMul = 1;
				 spr.Curves[9].RepeatType_2 = RepeatType.Loop;
				spr.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1, 0, text_curve_Opaque);
				 spr.Curves[11].Comment = "";
				 spr.Curves[11].FPS = 30;
				 spr.Curves[11].ValMul = 255;
				 spr.Curves[11].RepeatType_2 = RepeatType.Loop;
				spr.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1, 0, arrayReverse(text_curve_X));
				 spr.Curves[12].Comment = "";
				 spr.Curves[12].FPS = 25;
				 spr.Curves[12].ValMul = 40;
				 spr.Curves[12].RepeatType_2 = RepeatType.Once;
				spr.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1, 0, arrayReverse(text_curve_Y));
				 spr.Curves[13].Comment = "";
				 spr.Curves[13].FPS = 25;
				 spr.Curves[13].ValMul = 56;
				 spr.Curves[13].RepeatType_2 = RepeatType.Once;
				break;
			// text_1 plays its position curves Once and keeps its zoom arrays in stored order,
			// while its hot-spot arrays are reversed.
			case text_1:
				spr = new SpriteData();
				spr.SoundPath = "";
				spr.ResourceName = ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT4;
				spr.Name = "text";
				spr.Curves = new Curve[CurveType.Custom.ordinal()+1];
				spr.Curves[6] = new Curve(CurveType.XPos, "X position", 1, 0, arrayReverse(text_1_curve_X_position_1));
				 spr.Curves[6].Comment = "";
				 spr.Curves[6].FPS = 30;
				 spr.Curves[6].ValMul = 720;
				 spr.Curves[6].RepeatType_2 = RepeatType.Once;
				spr.Curves[7] = new Curve(CurveType.YPos, "Y position", 1, 0, arrayReverse(text_1_curve_Y_position_1));
				 spr.Curves[7].Comment = "";
				 spr.Curves[7].FPS = 30;
				 spr.Curves[7].ValMul = 1280;
				 spr.Curves[7].RepeatType_2 = RepeatType.Once;
				spr.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 2, 0, text_1_curve_Zoom_X);
				 spr.Curves[8].Comment = "";
				 spr.Curves[8].FPS = 30;
				 spr.Curves[8].ValMul = 1;
				 spr.Curves[8].RepeatType_2 = RepeatType.Loop;
				spr.Curves[9] = new Curve(CurveType.ZoomY, "Zoom Y", 2, 0, text_1_curve_Zoom_Y);
				 spr.Curves[9].Comment = "";
				 spr.Curves[9].FPS = 30;
				 spr.Curves[9].ValMul = 1;
				 spr.Curves[9].RepeatType_2 = RepeatType.Loop;
				spr.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1, 0, text_1_curve_Opaque);
				 spr.Curves[11].Comment = "";
				 spr.Curves[11].FPS = 30;
				 spr.Curves[11].ValMul = 255;
				 spr.Curves[11].RepeatType_2 = RepeatType.Loop;
				spr.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1, 0, arrayReverse(text_1_curve_X));
				 spr.Curves[12].Comment = "";
				 spr.Curves[12].FPS = 25;
				 spr.Curves[12].ValMul = 40;
				 spr.Curves[12].RepeatType_2 = RepeatType.Once;
				spr.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1, 0, arrayReverse(text_1_curve_Y));
				 spr.Curves[13].Comment = "";
				 spr.Curves[13].FPS = 25;
				 spr.Curves[13].ValMul = 56;
				 spr.Curves[13].RepeatType_2 = RepeatType.Once;
				break;
			// Names not listed in spriteNames give null.
			default:
				spr = null;
				break;
		}
		return spr;
	}

	@Override
	public SpriteName[] getSpriteNames()
	{
		return spriteNames;
	}

	/**
	 * Returns a new array holding source's elements in reverse order, walking i down from the last
	 * index while j climbs from 0. For example, {0.0, 0.5, 1.0} becomes {1.0, 0.5, 0.0}. An empty
	 * source gives an empty array, and a null source throws NullPointerException at source.length.
	 */
	private float[] arrayReverse(float[] source) {
		float[] dist = new float[source.length];
		int i = source.length-1;
		int j = 0;
    	while (i > -1){
    		dist[j] = source[i];
    		i--;
    		j++;
    	}
        return dist;
	}

	/**
	 * Both height getters return a fixed 0.
	 */
	@Override
	public int getAnimationHeight()
	{
		return 0;
	}

	@Override
	public int getHeight()
	{
		return 0;
	}
}
