/*
 * Builds the single text1 sprite for a map transition text. getSpriteNames lists only text1, and
 * Create returns a new SpriteData with zoom, opacity and hot spot tracks for it, and null for any
 * other name. All of its tracks play once, and the curve data arrays are inherited fields. Both
 * height getters return 0.
 */
package com.veldevo.panels.anime;

import com.veldevo.panels.ui.ResourceNames;

public class FabricMapTransitionText extends FabricMapTransitionTextData0 implements AnimationFabricate {
    
    /**
     * The trailing comma after text1 is allowed in Java array initializers and adds no element;
     * the array still has length one.
     */
    private final static SpriteName[] spriteNames = new SpriteName[] {
        SpriteName.text1,
    };

    public SpriteName[] getSpriteNames() {
        return FabricMapTransitionText.spriteNames;
    }

    public SpriteData Create(SpriteName sprite_name) {
        SpriteData sprite_data = null;
        // With no default label, any name other than text1 leaves sprite_data at its initial null;
        // a null argument throws NullPointerException from the enum switch.
        switch (sprite_name) {
            case text1: {
                sprite_data = new SpriteData();
                sprite_data.SoundPath = "";
                sprite_data.ResourceName = ResourceNames.IMG_ID_IMAGE_SCORE_TEXT0;
                sprite_data.Name = "text1";
                // No position or rotate tracks are set, so indices 6, 7 and 10 stay null, and only
                // 8, 9 and 11 to 13 hold Curves.
                sprite_data.Curves = new Curve[CurveType.Custom.ordinal() + 1];
                sprite_data.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 2, 0, text1_curve_Zoom_X);
                sprite_data.Curves[8].Comment = "";
                sprite_data.Curves[8].FPS = 30;
                sprite_data.Curves[8].ValMul = 1f;
                sprite_data.Curves[8].RepeatType_2 = RepeatType.Once;
                sprite_data.Curves[9] = new Curve(CurveType.ZoomY, "Zoom Y", 2, 0, text1_curve_Zoom_Y);
                sprite_data.Curves[9].Comment = "";
                sprite_data.Curves[9].FPS = 30;
                sprite_data.Curves[9].ValMul = 1f;
                sprite_data.Curves[9].RepeatType_2 = RepeatType.Once;
                sprite_data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1, 0, text1_curve_Opaque);
                sprite_data.Curves[11].Comment = "";
                sprite_data.Curves[11].FPS = 30;
                sprite_data.Curves[11].ValMul = 255f;
                sprite_data.Curves[11].RepeatType_2 = RepeatType.Once;
                sprite_data.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1, 0, text1_curve_X);
                sprite_data.Curves[12].Comment = "";
                sprite_data.Curves[12].FPS = 25;
                sprite_data.Curves[12].ValMul = 24f;
                sprite_data.Curves[12].RepeatType_2 = RepeatType.Once;
                sprite_data.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1, 0, text1_curve_Y);
                sprite_data.Curves[13].Comment = "";
                sprite_data.Curves[13].FPS = 25;
                sprite_data.Curves[13].ValMul = 44f;
                sprite_data.Curves[13].RepeatType_2 = RepeatType.Once;
                break;
            }
        }
        return sprite_data;
    }

    public int getAnimationHeight() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }
}
