/*
 * Builds animation descriptions for six world-map sprites. Each sprite becomes a SpriteData that
 * names an image resource and holds keyframe curves for position, zoom, rotation, opacity and
 * hotspot. A caller reads the list from getSpriteNames and passes each entry to Create. Create
 * allocates a fresh SpriteData on every call and fills fixed curve slots from keyframe arrays
 * named after the sprite and the curve. The only shared state is the static name array, and both
 * height getters return 0.
 */
package com.veldevo.panels.anime;

import com.veldevo.panels.ui.ResourceNames;

/**
 * Has no instance fields, so one instance can serve any number of Create calls, and each call
 * hands back a new, unshared SpriteData.
 */
public class FabricWorldRelease extends FabricWorldReleaseData0 implements AnimationFabricate {

    /**
     * Lists the sprites in the same order as the cases in Create, and every entry has a case
     * there, so Create returns a non-null SpriteData for each name in this array. Adding a sprite
     * means adding both an entry here and a matching case below.
     */
    private static final SpriteName SPRITE_NAMES[] = {
            SpriteName.effect,
            SpriteName.mapanime_star1,
            SpriteName.mapanime_star2,
            SpriteName.mapanime_star3,
            SpriteName.mapanime_star4,
            SpriteName.stage
    };

    /**
     * Returns a new SpriteData for the given name, or null when the name has no case. A null
     * argument makes the enum switch throw NullPointerException before any case runs. Every sprite
     * built here has an empty SoundPath and an empty Comment on each curve, and its Name is the
     * same text as its enum constant.
     */
    @Override
    public SpriteData Create(SpriteName spriteName) {
        // Stays null for any SpriteName constant not handled below, and that null is what the
        // caller receives.
        SpriteData data = null;
        // Each case builds the whole sprite in one pass and ends with break, so there is no
        // fall-through and a name never picks up another sprite's settings.
        switch (spriteName) {
            case effect:
                data = new SpriteData();
                data.SoundPath = "";
                data.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_PANEL_EFFECT6;
                data.Name = "effect";
                // Sized one past the Custom ordinal, giving a slot for each CurveType up to
                // Custom. Slots 6 to 13 are written, so Custom's ordinal must be at least 13 or
                // the assignments below throw ArrayIndexOutOfBoundsException. Slots 0 to 5 stay
                // null for every sprite built in this method.
                data.Curves = new Curve[CurveType.Custom.ordinal() + 1];
                // Slot numbers are fixed literals, not taken from the CurveType passed in, so each
                // slot and its Curve's type must be kept in step by hand: 6 X position, 7 Y
                // position, 8 and 9 zoom, 10 rotate, 11 opacity, 12 and 13 hotspot. The two
                // numbers after the label come higher first, here 1.0f then 0.0f.
                data.Curves[6] = new Curve(CurveType.XPos, "X position", 1.0f, 0.0f, effect_curve_X_position_1);
                data.Curves[6].Comment = "";
                data.Curves[6].FPS = 30;
                data.Curves[6].ValMul = 720.0f;
                data.Curves[6].RepeatType_2 = RepeatType.Loop;

                data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1.0f, 0.0f, effect_curve_Y_position_1);
                data.Curves[7].Comment = "";
                data.Curves[7].FPS = 30;
                data.Curves[7].ValMul = 720.0f;
                data.Curves[7].RepeatType_2 = RepeatType.Loop;

                // The effect's zoom curves take 2.0f as their higher value where each star uses
                // 1.0f; the stage sprite uses the same 2.0f and 0.0f pair.
                data.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 2.0f, 0.0f, effect_curve_Zoom_X);
                data.Curves[8].Comment = "";
                data.Curves[8].FPS = 30;
                data.Curves[8].ValMul = 1.0f;
                data.Curves[8].RepeatType_2 = RepeatType.Loop;

                data.Curves[9] = new Curve(CurveType.ZoomY, "Zoom Y", 2.0f, 0.0f, effect_curve_Zoom_Y);
                data.Curves[9].Comment = "";
                data.Curves[9].FPS = 30;
                data.Curves[9].ValMul = 1.0f;
                data.Curves[9].RepeatType_2 = RepeatType.Loop;

                // Rotation uses the symmetric pair 3.14f and -3.14f, and this sprite gives it a
                // ValMul of 2.0f where each star uses 1.0f.
                data.Curves[10] = new Curve(CurveType.Rotate, "Rotate", 3.14f, -3.14f, effect_curve_Rotate);
                data.Curves[10].Comment = "";
                data.Curves[10].FPS = 30;
                data.Curves[10].ValMul = 2.0f;
                data.Curves[10].RepeatType_2 = RepeatType.Loop;

                // The integer literal 0 widens to 0.0f, so this call passes the same value as the
                // 0.0f form used elsewhere. The effect gives opacity a ValMul of 720.0f, where
                // each star uses 255.0f.
                data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1.0f, 0, effect_curve_Opaque);
                data.Curves[11].Comment = "";
                data.Curves[11].FPS = 30;
                data.Curves[11].ValMul = 720.0f;
                data.Curves[11].RepeatType_2 = RepeatType.Loop;

                // The hotspot pair runs at 25 FPS and plays once, unlike the looping 30 FPS curves
                // above; the effect uses 180.0f on both axes.
                data.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1.0f, 0, effect_curve_X);
                data.Curves[12].Comment = "";
                data.Curves[12].FPS = 25;
                data.Curves[12].ValMul = 180.0f;
                data.Curves[12].RepeatType_2 = RepeatType.Once;

                data.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1.0f, 0, effect_curve_Y);
                data.Curves[13].Comment = "";
                data.Curves[13].FPS = 25;
                data.Curves[13].ValMul = 180.0f;
                data.Curves[13].RepeatType_2 = RepeatType.Once;
                break;
            // The four star cases differ only in Name and in which keyframe arrays they read. They
            // share one image resource and identical ranges, rates, multipliers and repeat modes,
            // so keeping the stars alike means editing all four cases.
            case mapanime_star1:
                data = new SpriteData();
                data.SoundPath = "";
                data.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_MAPANIME_STAR;
                data.Name = "mapanime_star1";
                data.Curves = new Curve[CurveType.Custom.ordinal() + 1];
                // Star positions run from 1.0f down to -1.0f, unlike the 1.0f to 0.0f pair of the
                // effect and stage, with ValMul 720.0f on X and 640.0f on Y.
                data.Curves[6] = new Curve(CurveType.XPos, "X position", 1.0f, -1.0f, mapanime_star1_curve_X_position_1);
                data.Curves[6].Comment = "";
                data.Curves[6].FPS = 30;
                data.Curves[6].ValMul = 720.0f;
                data.Curves[6].RepeatType_2 = RepeatType.Loop;

                data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1.0f, -1.0f, mapanime_star1_curve_Y_position_1);
                data.Curves[7].Comment = "";
                data.Curves[7].FPS = 30;
                data.Curves[7].ValMul = 640.0f;
                data.Curves[7].RepeatType_2 = RepeatType.Loop;

                data.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 1.0f, 0.0f, mapanime_star1_curve_Zoom_X);
                data.Curves[8].Comment = "";
                data.Curves[8].FPS = 30;
                data.Curves[8].ValMul = 1.0f;
                data.Curves[8].RepeatType_2 = RepeatType.Loop;

                data.Curves[9] = new Curve(CurveType.ZoomY, "Zoom Y", 1.0f, 0.0f, mapanime_star1_curve_Zoom_Y);
                data.Curves[9].Comment = "";
                data.Curves[9].FPS = 30;
                data.Curves[9].ValMul = 1.0f;
                data.Curves[9].RepeatType_2 = RepeatType.Loop;

                data.Curves[10] = new Curve(CurveType.Rotate, "Rotate", 3.14f, -3.14f, mapanime_star1_curve_Rotate);
                data.Curves[10].Comment = "";
                data.Curves[10].FPS = 30;
                data.Curves[10].ValMul = 1.0f;
                data.Curves[10].RepeatType_2 = RepeatType.Loop;

                // Star opacity keeps the 1.0f to 0.0f pair but scales by 255.0f.
                data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1.0f, 0.0f, mapanime_star1_curve_Opaque);
                data.Curves[11].Comment = "";
                data.Curves[11].FPS = 30;
                data.Curves[11].ValMul = 255.0f;
                data.Curves[11].RepeatType_2 = RepeatType.Loop;

                // Star hotspots use ValMul 32.0f on both axes, against 180.0f for the effect and
                // 64.0f by 56.0f for the stage.
                data.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1.0f, 0.0f, mapanime_star1_curve_X);
                data.Curves[12].Comment = "";
                data.Curves[12].FPS = 25;
                data.Curves[12].ValMul = 32.0f;
                data.Curves[12].RepeatType_2 = RepeatType.Once;

                data.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1.0f, 0.0f, mapanime_star1_curve_Y);
                data.Curves[13].Comment = "";
                data.Curves[13].FPS = 25;
                data.Curves[13].ValMul = 32.0f;
                data.Curves[13].RepeatType_2 = RepeatType.Once;
                break;
            // Same settings as mapanime_star1; only the Name and the mapanime_star2 keyframe
            // arrays change.
            case mapanime_star2:
                data = new SpriteData();
                data.SoundPath = "";
                data.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_MAPANIME_STAR;
                data.Name = "mapanime_star2";
                data.Curves = new Curve[CurveType.Custom.ordinal() + 1];
                data.Curves[6] = new Curve(CurveType.XPos, "X position", 1.0f, -1.0f, mapanime_star2_curve_X_position_1);
                data.Curves[6].Comment = "";
                data.Curves[6].FPS = 30;
                data.Curves[6].ValMul = 720.0f;
                data.Curves[6].RepeatType_2 = RepeatType.Loop;

                data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1.0f, -1.0f, mapanime_star2_curve_Y_position_1);
                data.Curves[7].Comment = "";
                data.Curves[7].FPS = 30;
                data.Curves[7].ValMul = 640.0f;
                data.Curves[7].RepeatType_2 = RepeatType.Loop;

                data.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 1.0f, 0.0f, mapanime_star2_curve_Zoom_X);
                data.Curves[8].Comment = "";
                data.Curves[8].FPS = 30;
                data.Curves[8].ValMul = 1.0f;
                data.Curves[8].RepeatType_2 = RepeatType.Loop;

                data.Curves[9] = new Curve(CurveType.ZoomY, "Zoom Y", 1.0f, 0.0f, mapanime_star2_curve_Zoom_Y);
                data.Curves[9].Comment = "";
                data.Curves[9].FPS = 30;
                data.Curves[9].ValMul = 1.0f;
                data.Curves[9].RepeatType_2 = RepeatType.Loop;

                data.Curves[10] = new Curve(CurveType.Rotate, "Rotate", 3.14f, -3.14f, mapanime_star2_curve_Rotate);
                data.Curves[10].Comment = "";
                data.Curves[10].FPS = 30;
                data.Curves[10].ValMul = 1.0f;
                data.Curves[10].RepeatType_2 = RepeatType.Loop;

                data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1.0f, 0.0f, mapanime_star2_curve_Opaque);
                data.Curves[11].Comment = "";
                data.Curves[11].FPS = 30;
                data.Curves[11].ValMul = 255.0f;
                data.Curves[11].RepeatType_2 = RepeatType.Loop;

                data.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1.0f, 0.0f, mapanime_star2_curve_X);
                data.Curves[12].Comment = "";
                data.Curves[12].FPS = 25;
                data.Curves[12].ValMul = 32.0f;
                data.Curves[12].RepeatType_2 = RepeatType.Once;

                data.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1.0f, 0.0f, mapanime_star2_curve_Y);
                data.Curves[13].Comment = "";
                data.Curves[13].FPS = 25;
                data.Curves[13].ValMul = 32.0f;
                data.Curves[13].RepeatType_2 = RepeatType.Once;
                break;
            // Same settings as mapanime_star1; only the Name and the mapanime_star3 keyframe
            // arrays change.
            case mapanime_star3:
                data = new SpriteData();
                data.SoundPath = "";
                data.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_MAPANIME_STAR;
                data.Name = "mapanime_star3";
                data.Curves = new Curve[CurveType.Custom.ordinal() + 1];
                data.Curves[6] = new Curve(CurveType.XPos, "X position", 1.0f, -1.0f, mapanime_star3_curve_X_position_1);
                data.Curves[6].Comment = "";
                data.Curves[6].FPS = 30;
                data.Curves[6].ValMul = 720.0f;
                data.Curves[6].RepeatType_2 = RepeatType.Loop;

                data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1.0f, -1.0f, mapanime_star3_curve_Y_position_1);
                data.Curves[7].Comment = "";
                data.Curves[7].FPS = 30;
                data.Curves[7].ValMul = 640.0f;
                data.Curves[7].RepeatType_2 = RepeatType.Loop;

                data.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 1.0f, 0.0f, mapanime_star3_curve_Zoom_X);
                data.Curves[8].Comment = "";
                data.Curves[8].FPS = 30;
                data.Curves[8].ValMul = 1.0f;
                data.Curves[8].RepeatType_2 = RepeatType.Loop;

                data.Curves[9] = new Curve(CurveType.ZoomY, "Zoom Y", 1.0f, 0.0f, mapanime_star3_curve_Zoom_Y);
                data.Curves[9].Comment = "";
                data.Curves[9].FPS = 30;
                data.Curves[9].ValMul = 1.0f;
                data.Curves[9].RepeatType_2 = RepeatType.Loop;

                data.Curves[10] = new Curve(CurveType.Rotate, "Rotate", 3.14f, -3.14f, mapanime_star3_curve_Rotate);
                data.Curves[10].Comment = "";
                data.Curves[10].FPS = 30;
                data.Curves[10].ValMul = 1.0f;
                data.Curves[10].RepeatType_2 = RepeatType.Loop;

                data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1.0f, 0.0f, mapanime_star3_curve_Opaque);
                data.Curves[11].Comment = "";
                data.Curves[11].FPS = 30;
                data.Curves[11].ValMul = 255.0f;
                data.Curves[11].RepeatType_2 = RepeatType.Loop;

                data.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1.0f, 0.0f, mapanime_star3_curve_X);
                data.Curves[12].Comment = "";
                data.Curves[12].FPS = 25;
                data.Curves[12].ValMul = 32.0f;
                data.Curves[12].RepeatType_2 = RepeatType.Once;

                data.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1.0f, 0.0f, mapanime_star3_curve_Y);
                data.Curves[13].Comment = "";
                data.Curves[13].FPS = 25;
                data.Curves[13].ValMul = 32.0f;
                data.Curves[13].RepeatType_2 = RepeatType.Once;
                break;
            // Same settings as mapanime_star1; only the Name and the mapanime_star4 keyframe
            // arrays change.
            case mapanime_star4:
                data = new SpriteData();
                data.SoundPath = "";
                data.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_MAPANIME_STAR;
                data.Name = "mapanime_star4";
                data.Curves = new Curve[CurveType.Custom.ordinal() + 1];
                data.Curves[6] = new Curve(CurveType.XPos, "X position", 1.0f, -1.0f, mapanime_star4_curve_X_position_1);
                data.Curves[6].Comment = "";
                data.Curves[6].FPS = 30;
                data.Curves[6].ValMul = 720.0f;
                data.Curves[6].RepeatType_2 = RepeatType.Loop;

                data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1.0f, -1.0f, mapanime_star4_curve_Y_position_1);
                data.Curves[7].Comment = "";
                data.Curves[7].FPS = 30;
                data.Curves[7].ValMul = 640.0f;
                data.Curves[7].RepeatType_2 = RepeatType.Loop;

                data.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 1.0f, 0.0f, mapanime_star4_curve_Zoom_X);
                data.Curves[8].Comment = "";
                data.Curves[8].FPS = 30;
                data.Curves[8].ValMul = 1.0f;
                data.Curves[8].RepeatType_2 = RepeatType.Loop;

                data.Curves[9] = new Curve(CurveType.ZoomY, "Zoom Y", 1.0f, 0.0f, mapanime_star4_curve_Zoom_Y);
                data.Curves[9].Comment = "";
                data.Curves[9].FPS = 30;
                data.Curves[9].ValMul = 1.0f;
                data.Curves[9].RepeatType_2 = RepeatType.Loop;

                data.Curves[10] = new Curve(CurveType.Rotate, "Rotate", 3.14f, -3.14f, mapanime_star4_curve_Rotate);
                data.Curves[10].Comment = "";
                data.Curves[10].FPS = 30;
                data.Curves[10].ValMul = 1.0f;
                data.Curves[10].RepeatType_2 = RepeatType.Loop;

                data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1.0f, 0.0f, mapanime_star4_curve_Opaque);
                data.Curves[11].Comment = "";
                data.Curves[11].FPS = 30;
                data.Curves[11].ValMul = 255.0f;
                data.Curves[11].RepeatType_2 = RepeatType.Loop;

                data.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1.0f, 0.0f, mapanime_star4_curve_X);
                data.Curves[12].Comment = "";
                data.Curves[12].FPS = 25;
                data.Curves[12].ValMul = 32.0f;
                data.Curves[12].RepeatType_2 = RepeatType.Once;

                data.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1.0f, 0.0f, mapanime_star4_curve_Y);
                data.Curves[13].Comment = "";
                data.Curves[13].FPS = 25;
                data.Curves[13].ValMul = 32.0f;
                data.Curves[13].RepeatType_2 = RepeatType.Once;
                break;
            // The stage sprite uses its own image and sets only six curves. Slots 10 and 11,
            // rotate and opacity, stay null, so code reading Curves[10] or Curves[11] for this
            // sprite gets null.
            case stage:
                data = new SpriteData();
                data.SoundPath = "";
                data.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_M1;
                data.Name = "stage";
                data.Curves = new Curve[CurveType.Custom.ordinal() + 1];
                data.Curves[6] = new Curve(CurveType.XPos, "X position", 1.0f, 0.0f, stage_curve_X_position_1);
                data.Curves[6].Comment = "";
                data.Curves[6].FPS = 30;
                data.Curves[6].ValMul = 720.0f;
                data.Curves[6].RepeatType_2 = RepeatType.Loop;
                // Y position uses ValMul 1280.0f while X uses 720.0f. This makes stage the only
                // sprite here whose Y multiplier exceeds its X one; the effect uses equal values
                // and the stars use 640.0f on Y.
                data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1.0f, 0.0f, stage_curve_Y_position_1);
                data.Curves[7].Comment = "";
                data.Curves[7].FPS = 30;
                data.Curves[7].ValMul = 1280.0f;
                data.Curves[7].RepeatType_2 = RepeatType.Loop;
                data.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 2.0f, 0.0f, stage_curve_Zoom_X);
                data.Curves[8].Comment = "";
                data.Curves[8].FPS = 30;
                data.Curves[8].ValMul = 1.0f;
                data.Curves[8].RepeatType_2 = RepeatType.Loop;

                data.Curves[9] = new Curve(CurveType.ZoomY, "Zoom Y", 2.0f, 0.0f, stage_curve_Zoom_Y);
                data.Curves[9].Comment = "";
                data.Curves[9].FPS = 30;
                data.Curves[9].ValMul = 1.0f;
                data.Curves[9].RepeatType_2 = RepeatType.Loop;
                // The hotspot multipliers differ per axis here, 64.0f on X and 56.0f on Y, while
                // every other sprite uses one value for both axes.
                data.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1.0f, 0, stage_curve_X);
                data.Curves[12].Comment = "";
                data.Curves[12].FPS = 25;
                data.Curves[12].ValMul = 64.0f;
                data.Curves[12].RepeatType_2 = RepeatType.Once;

                data.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1.0f, 0, stage_curve_Y);
                data.Curves[13].Comment = "";
                data.Curves[13].FPS = 25;
                data.Curves[13].ValMul = 56.0f;
                data.Curves[13].RepeatType_2 = RepeatType.Once;
                break;
        }
        // Returns the SpriteData built by the matching case, or null if no case matched.
        return data;
    }

    /**
     * Reports 0 whatever sprites are created; nothing in this class computes a height from the
     * curves or images.
     */
    @Override
    public int getHeight() {
        return 0;
    }

    /**
     * Also fixed at 0, independent of any curve values set in Create.
     */
    @Override
    public int getAnimationHeight() {
        return 0;
    }

    /**
     * Returns the static array itself rather than a copy, so every caller and every instance sees
     * the same array object. A write into it would change the list for all of them.
     */
    @Override
    public SpriteName[] getSpriteNames() {
        return SPRITE_NAMES;
    }
}
