/*
 * Builds the animation of one stage barrier cloud sprite. getSpriteNames lists only
 * stage_barrier_cloud1, and Create returns a new SpriteData with position, zoom, opacity and hot
 * spot tracks for that name, and null for any other. Every track plays once, and the curve data
 * arrays come from inherited fields. Both height getters return 0.
 */
package com.veldevo.panels.anime;

import com.veldevo.panels.ui.ResourceNames;

public class FabricStageCloudLeft extends FabricStageCloudLeftData0 implements AnimationFabricate {
    
    /**
     * Public and mutable; getSpriteNames returns this same array, so writes through either path
     * reach every caller.
     */
    public final static SpriteName[] spriteNames = new SpriteName[] {
        SpriteName.stage_barrier_cloud1
    };

    public SpriteData Create(SpriteName sprite_name) {
        SpriteData sprite_data = null;
        // With no default label, unmatched names return the null set at the declaration; a null
        // argument throws NullPointerException from the enum switch.
        switch (sprite_name) {
            case stage_barrier_cloud1: {
                sprite_data = new SpriteData();
                sprite_data.SoundPath = "";
                sprite_data.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_BARRIER_CLOUD;
                sprite_data.Name = "stage_barrier_cloud1";
                sprite_data.Curves = new Curve[CurveType.Custom.ordinal() + 1];
                // The only X position track in these files scaled by 1168f rather than 720f; it
                // also takes -1 as its fourth constructor argument.
                sprite_data.Curves[6] = new Curve(CurveType.XPos, "X position", 1, -1, stage_barrier_cloud1_curve_X_position_1);
                sprite_data.Curves[6].Comment = "";
                sprite_data.Curves[6].FPS = 30;
                sprite_data.Curves[6].ValMul = 1168f;
                sprite_data.Curves[6].RepeatType_2 = RepeatType.Once;
                sprite_data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1, 0, stage_barrier_cloud1_curve_Y_position_1);
                sprite_data.Curves[7].Comment = "";
                sprite_data.Curves[7].FPS = 30;
                sprite_data.Curves[7].ValMul = 1280f;
                sprite_data.Curves[7].RepeatType_2 = RepeatType.Once;
                // Zoom X and Zoom Y take -2 and -1 as their fourth constructor arguments, unlike
                // the 0 used by every other zoom Curve in these files.
                sprite_data.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 1, -2, stage_barrier_cloud1_curve_Zoom_X);
                sprite_data.Curves[8].Comment = "";
                sprite_data.Curves[8].FPS = 30;
                sprite_data.Curves[8].ValMul = 1f;
                sprite_data.Curves[8].RepeatType_2 = RepeatType.Once;
                sprite_data.Curves[9] = new Curve(CurveType.ZoomY, "Zoom Y", 1, -1, stage_barrier_cloud1_curve_Zoom_Y);
                sprite_data.Curves[9].Comment = "";
                sprite_data.Curves[9].FPS = 30;
                sprite_data.Curves[9].ValMul = 1f;
                sprite_data.Curves[9].RepeatType_2 = RepeatType.Once;
                sprite_data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1, 0, stage_barrier_cloud1_curve_Opaque);
                sprite_data.Curves[11].Comment = "";
                sprite_data.Curves[11].FPS = 30;
                sprite_data.Curves[11].ValMul = 255f;
                sprite_data.Curves[11].RepeatType_2 = RepeatType.Once;
                // The hot spot X track scales by 1f while Y scales by 700f, both at 25 FPS, unlike
                // the other tracks here at 30.
                sprite_data.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1, 0, stage_barrier_cloud1_curve_X);
                sprite_data.Curves[12].Comment = "";
                sprite_data.Curves[12].FPS = 25;
                sprite_data.Curves[12].ValMul = 1f;
                sprite_data.Curves[12].RepeatType_2 = RepeatType.Once;
                sprite_data.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1, 0, stage_barrier_cloud1_curve_Y);
                sprite_data.Curves[13].Comment = "";
                sprite_data.Curves[13].FPS = 25;
                sprite_data.Curves[13].ValMul = 700f;
                sprite_data.Curves[13].RepeatType_2 = RepeatType.Once;
                break;
            }
        }
        return sprite_data;
    }

    public SpriteName[] getSpriteNames() {
        return FabricStageCloudLeft.spriteNames;
    }

    public int getAnimationHeight() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }
}
