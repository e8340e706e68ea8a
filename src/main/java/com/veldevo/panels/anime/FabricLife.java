/*
 * Builds the sprite animation setup for a life display made of a life icon, two text images and
 * four heart effects. getSpriteNames gives callers the seven names in spriteNames, and each of
 * those names can be passed to Create. Create returns a new SpriteData holding an image resource
 * and a sparse array of Curve tracks. The curve data arrays passed to each Curve are inherited
 * fields, since this class declares none and imports no static members. Both height getters return
 * 0.
 */
package com.veldevo.panels.anime;

import com.veldevo.panels.ui.ResourceNames;

/**
 * Declares no fields of its own beyond the static name list, so a Create result depends only on
 * the name passed and the inherited curve data.
 */
public class FabricLife extends FabricLifeData0 implements AnimationFabricate {

    /**
     * The order matches the cases in Create, and every entry here has a case there, so looping
     * over this array and calling Create yields seven non-null SpriteData objects. The array is
     * public and mutable, and getSpriteNames returns this same instance, so a write through either
     * path changes the list for every caller.
     */
    public final static SpriteName[] spriteNames = new SpriteName[]{
                  SpriteName.map_icon_life // ライフのイメージ
                , SpriteName.text
                , SpriteName.text_1
                , SpriteName.effect_heart1 // ハート１のイメージ
                , SpriteName.effect_heart2 // ハート２のイメージ
                , SpriteName.effect_heart3 // ハート3のイメージ
                , SpriteName.effect_heart4 // ハート４のイメージ
    };

    /**
     * Maps a sprite name to a newly built SpriteData, so changing the returned object or its Curve
     * objects does not affect later calls. Names outside the seven cases reach default and yield
     * null. A null argument throws NullPointerException, because Java's switch on an enum
     * dereferences it. For example, Create(SpriteName.effect_heart1) takes the effect_heart1
     * branch and returns a sprite with tracks only at indices 6, 7, 10 and 11.
     */
    public SpriteData Create(SpriteName sprite_name) {
        SpriteData sprite_data;
        switch (sprite_name) {
        // Listed first but still taken only when no case label matches, since Java picks a switch
        // branch by label, not by position; it covers every SpriteName not in spriteNames.
        default:
            sprite_data = null;
            break;
        case map_icon_life:
            // Gives the life icon image position, zoom, opacity and hot spot tracks; its position
            // and hot spot tracks play once, while zoom and opacity loop.
            sprite_data = new SpriteData();
            sprite_data.SoundPath = "";
            sprite_data.ResourceName = ResourceNames.IMG_ID_DIALOG_LIFE_BUY_HEART;
            sprite_data.Name = "map_icon_life";
            // Sized to one slot per CurveType ordinal up to Custom, so any curve type index fits.
            // Only the indices assigned below get a Curve and the rest stay null: for this sprite
            // 6 to 9 and 11 to 13 are set, while 0 to 5, 10 and any higher index stay null.
            sprite_data.Curves = new Curve[CurveType.Custom.ordinal() + 1];
            // Each Curve is constructed first, then configured through Comment, FPS, ValMul and
            // RepeatType_2, so each five-line block belongs to one index. Dropping one of those
            // assignments leaves that field at whatever the Curve constructor set.
            sprite_data.Curves[6] = new Curve(CurveType.XPos, "X position", 1, 0, map_icon_life_curve_X_position_1);
            sprite_data.Curves[6].Comment = "";
            sprite_data.Curves[6].FPS = 30;
            sprite_data.Curves[6].ValMul = 720f;
            sprite_data.Curves[6].RepeatType_2 = RepeatType.Once;
            sprite_data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1, 0, map_icon_life_curve_Y_position_1);
            sprite_data.Curves[7].Comment = "";
            sprite_data.Curves[7].FPS = 30;
            sprite_data.Curves[7].ValMul = 1280f;
            sprite_data.Curves[7].RepeatType_2 = RepeatType.Once;
            sprite_data.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 1, 0, map_icon_life_curve_Zoom_X); // Loop
            sprite_data.Curves[8].Comment = "";
            sprite_data.Curves[8].FPS = 30;
            sprite_data.Curves[8].ValMul = 1f;
            sprite_data.Curves[8].RepeatType_2 = RepeatType.Loop;
            sprite_data.Curves[9] = new Curve(CurveType.ZoomY, "Zoom Y", 1, 0, map_icon_life_curve_Zoom_Y); // Loop
            sprite_data.Curves[9].Comment = "";
            sprite_data.Curves[9].FPS = 30;
            sprite_data.Curves[9].ValMul = 1f;
            sprite_data.Curves[9].RepeatType_2 = RepeatType.Loop;
            sprite_data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1, 0, map_icon_life_curve_Opaque); // Loop
            sprite_data.Curves[11].Comment = "";
            sprite_data.Curves[11].FPS = 30;
            sprite_data.Curves[11].ValMul = 255f;
            sprite_data.Curves[11].RepeatType_2 = RepeatType.Loop;
            // Hot spot tracks run at 25 FPS, while the other tracks in this file run at 30, except
            // effect_heart3's Zoom X. Both hot spot axes scale by 356f here, against 40f and 56f
            // for the two text sprites.
            sprite_data.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1, 0, map_icon_life_curve_X);
            sprite_data.Curves[12].Comment = "";
            sprite_data.Curves[12].FPS = 25;
            sprite_data.Curves[12].ValMul = 356f;
            sprite_data.Curves[12].RepeatType_2 = RepeatType.Once;
            sprite_data.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1, 0, map_icon_life_curve_Y);
            sprite_data.Curves[13].Comment = "";
            sprite_data.Curves[13].FPS = 25;
            sprite_data.Curves[13].ValMul = 356f;
            sprite_data.Curves[13].RepeatType_2 = RepeatType.Once;
            break;
        // Unlike text_1, this sprite loops its X position track, gives its Y position Curve -1
        // instead of 0 as the fourth constructor argument, and adds a Rotate track at index 10.
        // The two text sprites share zoom, opacity and hot spot settings but use different image
        // resources.
        case text:
            sprite_data = new SpriteData();
            sprite_data.SoundPath = "";
            sprite_data.ResourceName = ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT5;
            sprite_data.Name = "text";
            sprite_data.Curves = new Curve[CurveType.Custom.ordinal() + 1];
            sprite_data.Curves[6] = new Curve(CurveType.XPos, "X position", 1, 0, text_curve_X_position_1);
            sprite_data.Curves[6].Comment = "";
            sprite_data.Curves[6].FPS = 30;
            sprite_data.Curves[6].ValMul = 720f;
            sprite_data.Curves[6].RepeatType_2 = RepeatType.Loop;
            sprite_data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1, -1, text_curve_Y_position_1); // Loop
            sprite_data.Curves[7].Comment = "";
            sprite_data.Curves[7].FPS = 30;
            sprite_data.Curves[7].ValMul = 1280f;
            sprite_data.Curves[7].RepeatType_2 = RepeatType.Loop;
            sprite_data.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 2, 0, text_curve_Zoom_X); // Loop
            sprite_data.Curves[8].Comment = "";
            sprite_data.Curves[8].FPS = 30;
            sprite_data.Curves[8].ValMul = 1f;
            sprite_data.Curves[8].RepeatType_2 = RepeatType.Loop;
            sprite_data.Curves[9] = new Curve(CurveType.ZoomY, "Zoom Y", 2, 0, text_curve_Zoom_Y); // Loop
            sprite_data.Curves[9].Comment = "";
            sprite_data.Curves[9].FPS = 30;
            sprite_data.Curves[9].ValMul = 1f;
            sprite_data.Curves[9].RepeatType_2 = RepeatType.Loop;
            // Every Rotate track in this file takes 3.14f and -3.14f as its third and fourth
            // constructor arguments, loops at 30 FPS and scales by 1f.
            sprite_data.Curves[10] = new Curve(CurveType.Rotate, "Rotate", 3.14f, -3.14f, text_curve_Rotate);
            sprite_data.Curves[10].Comment = "";
            sprite_data.Curves[10].FPS = 30;
            sprite_data.Curves[10].ValMul = 1f;
            sprite_data.Curves[10].RepeatType_2 = RepeatType.Loop;
            sprite_data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1, 0, text_curve_Opaque); // Loop
            sprite_data.Curves[11].Comment = "";
            sprite_data.Curves[11].FPS = 30;
            sprite_data.Curves[11].ValMul = 255f;
            sprite_data.Curves[11].RepeatType_2 = RepeatType.Loop;
            sprite_data.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1, 0, text_curve_X);
            sprite_data.Curves[12].Comment = "";
            sprite_data.Curves[12].FPS = 25;
            sprite_data.Curves[12].ValMul = 40f;
            sprite_data.Curves[12].RepeatType_2 = RepeatType.Once;
            sprite_data.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1, 0, text_curve_Y);
            sprite_data.Curves[13].Comment = "";
            sprite_data.Curves[13].FPS = 25;
            sprite_data.Curves[13].ValMul = 56f;
            sprite_data.Curves[13].RepeatType_2 = RepeatType.Once;
            break;
        // Same track layout as text but without a Rotate track, and its X and Y position tracks
        // play once instead of looping.
        case text_1:
            sprite_data = new SpriteData();
            sprite_data.SoundPath = "";
            sprite_data.ResourceName = ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT4;
            sprite_data.Name = "text";
            sprite_data.Curves = new Curve[CurveType.Custom.ordinal() + 1];
            sprite_data.Curves[6] = new Curve(CurveType.XPos, "X position", 1, 0, text_1_curve_X_position_1);
            sprite_data.Curves[6].Comment = "";
            sprite_data.Curves[6].FPS = 30;
            sprite_data.Curves[6].ValMul = 720f;
            sprite_data.Curves[6].RepeatType_2 = RepeatType.Once;
            sprite_data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1, 0, text_1_curve_Y_position_1);
            sprite_data.Curves[7].Comment = "";
            sprite_data.Curves[7].FPS = 30;
            sprite_data.Curves[7].ValMul = 1280f;
            sprite_data.Curves[7].RepeatType_2 = RepeatType.Once;
            sprite_data.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 2, 0, text_1_curve_Zoom_X); // Loop
            sprite_data.Curves[8].Comment = "";
            sprite_data.Curves[8].FPS = 30;
            sprite_data.Curves[8].ValMul = 1f;
            sprite_data.Curves[8].RepeatType_2 = RepeatType.Loop;
            sprite_data.Curves[9] = new Curve(CurveType.ZoomY, "Zoom Y", 2, 0, text_1_curve_Zoom_Y); // Loop
            sprite_data.Curves[9].Comment = "";
            sprite_data.Curves[9].FPS = 30;
            sprite_data.Curves[9].ValMul = 1f;
            sprite_data.Curves[9].RepeatType_2 = RepeatType.Loop;
            sprite_data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1, 0, text_1_curve_Opaque); // Loop
            sprite_data.Curves[11].Comment = "";
            sprite_data.Curves[11].FPS = 30;
            sprite_data.Curves[11].ValMul = 255f;
            sprite_data.Curves[11].RepeatType_2 = RepeatType.Loop;
            sprite_data.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1, 0, text_1_curve_X);
            sprite_data.Curves[12].Comment = "";
            sprite_data.Curves[12].FPS = 25;
            sprite_data.Curves[12].ValMul = 40f;
            sprite_data.Curves[12].RepeatType_2 = RepeatType.Once;
            sprite_data.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1, 0, text_1_curve_Y);
            sprite_data.Curves[13].Comment = "";
            sprite_data.Curves[13].FPS = 25;
            sprite_data.Curves[13].ValMul = 56f;
            sprite_data.Curves[13].RepeatType_2 = RepeatType.Once;
            break;
        // The four heart cases share one image resource, and each gives its looping X and Y
        // position Curves -1f as the fourth constructor argument. They differ in their data arrays
        // and zoom tracks: effect_heart1 and effect_heart2 have none, effect_heart3 has Zoom X
        // only, and effect_heart4 has both axes.
        case effect_heart1:
            sprite_data = new SpriteData();
            sprite_data.SoundPath = "";
            sprite_data.ResourceName = ResourceNames.IMG_ID_IMAGE_EFFECT_HEART;
            sprite_data.Name = "effect_heart1";
            sprite_data.Curves = new Curve[CurveType.Custom.ordinal() + 1];
            sprite_data.Curves[6] = new Curve(CurveType.XPos, "X position", 1, -1f, effect_heart1_curve_X_position_1); // Loop
            sprite_data.Curves[6].Comment = "";
            sprite_data.Curves[6].FPS = 30;
            sprite_data.Curves[6].ValMul = 720f;
            sprite_data.Curves[6].RepeatType_2 = RepeatType.Loop;
            sprite_data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1, -1f, effect_heart1_curve_Y_position_1); // Loop
            sprite_data.Curves[7].Comment = "";
            sprite_data.Curves[7].FPS = 30;
            sprite_data.Curves[7].ValMul = 1280f;
            sprite_data.Curves[7].RepeatType_2 = RepeatType.Loop;
            sprite_data.Curves[10] = new Curve(CurveType.Rotate, "Rotate", 3.14f, -3.14f, effect_heart1_curve_Rotate);
            sprite_data.Curves[10].Comment = "";
            sprite_data.Curves[10].FPS = 30;
            sprite_data.Curves[10].ValMul = 1f;
            sprite_data.Curves[10].RepeatType_2 = RepeatType.Loop;
            sprite_data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1, 0, effect_heart1_curve_Opaque);
            sprite_data.Curves[11].Comment = "";
            sprite_data.Curves[11].FPS = 30;
            sprite_data.Curves[11].ValMul = 255f;
            sprite_data.Curves[11].RepeatType_2 = RepeatType.Loop;
            // Leaves indices 8, 9, 12 and 13 null; no heart case sets a hot spot track.
            break;
        case effect_heart2:
            sprite_data = new SpriteData();
            sprite_data.SoundPath = "";
            sprite_data.ResourceName = ResourceNames.IMG_ID_IMAGE_EFFECT_HEART;
            sprite_data.Name = "effect_heart2";
            sprite_data.Curves = new Curve[CurveType.Custom.ordinal() + 1];
            sprite_data.Curves[6] = new Curve(CurveType.XPos, "X position", 1, -1f, effect_heart2_curve_X_position_1);
            sprite_data.Curves[6].Comment = "";
            sprite_data.Curves[6].FPS = 30;
            sprite_data.Curves[6].ValMul = 720f;
            sprite_data.Curves[6].RepeatType_2 = RepeatType.Loop;
            sprite_data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1, -1f, effect_heart2_curve_Y_position_1);
            sprite_data.Curves[7].Comment = "";
            sprite_data.Curves[7].FPS = 30;
            sprite_data.Curves[7].ValMul = 1280f;
            sprite_data.Curves[7].RepeatType_2 = RepeatType.Loop;
            sprite_data.Curves[10] = new Curve(CurveType.Rotate, "Rotate", 3.14f, -3.14f, effect_heart2_curve_Rotate);
            sprite_data.Curves[10].Comment = "";
            sprite_data.Curves[10].FPS = 30;
            sprite_data.Curves[10].ValMul = 1f;
            sprite_data.Curves[10].RepeatType_2 = RepeatType.Loop;
            sprite_data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1, 0, effect_heart2_curve_Opaque);
            sprite_data.Curves[11].Comment = "";
            sprite_data.Curves[11].FPS = 30;
            sprite_data.Curves[11].ValMul = 255f;
            sprite_data.Curves[11].RepeatType_2 = RepeatType.Loop;
            break;
        case effect_heart3:
            sprite_data = new SpriteData();
            sprite_data.SoundPath = "";
            sprite_data.ResourceName = ResourceNames.IMG_ID_IMAGE_EFFECT_HEART;
            sprite_data.Name = "effect_heart3";
            sprite_data.Curves = new Curve[CurveType.Custom.ordinal() + 1];
            sprite_data.Curves[6] = new Curve(CurveType.XPos, "X position", 1, -1f, effect_heart3_curve_X_position_1); // Loop
            sprite_data.Curves[6].Comment = "";
            sprite_data.Curves[6].FPS = 30;
            sprite_data.Curves[6].ValMul = 720f;
            sprite_data.Curves[6].RepeatType_2 = RepeatType.Loop;
            sprite_data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1, -1f, effect_heart3_curve_Y_position_1); // Loop
            sprite_data.Curves[7].Comment = "";
            sprite_data.Curves[7].FPS = 30;
            sprite_data.Curves[7].ValMul = 1280f;
            sprite_data.Curves[7].RepeatType_2 = RepeatType.Loop;
            // The only Zoom X in this file that runs at 25 FPS and plays once. With no Zoom Y
            // track, index 9 stays null, so this heart zooms on X only.
            sprite_data.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 1, 0, effect_heart3_curve_Zoom_X); // Once
            sprite_data.Curves[8].Comment = "";
            sprite_data.Curves[8].FPS = 25;
            sprite_data.Curves[8].ValMul = 1f;
            sprite_data.Curves[8].RepeatType_2 = RepeatType.Once;
            sprite_data.Curves[10] = new Curve(CurveType.Rotate, "Rotate", 3.14f, -3.14f, effect_heart3_curve_Rotate);
            sprite_data.Curves[10].Comment = "";
            sprite_data.Curves[10].FPS = 30;
            sprite_data.Curves[10].ValMul = 1f;
            sprite_data.Curves[10].RepeatType_2 = RepeatType.Loop;
            sprite_data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1, 0, effect_heart3_curve_Opaque);
            sprite_data.Curves[11].Comment = "";
            sprite_data.Curves[11].FPS = 30;
            sprite_data.Curves[11].ValMul = 255f;
            sprite_data.Curves[11].RepeatType_2 = RepeatType.Loop;
            break;
        case effect_heart4:
            sprite_data = new SpriteData();
            sprite_data.SoundPath = "";
            sprite_data.ResourceName = ResourceNames.IMG_ID_IMAGE_EFFECT_HEART;
            sprite_data.Name = "effect_heart4";
            sprite_data.Curves = new Curve[CurveType.Custom.ordinal() + 1];
            sprite_data.Curves[6] = new Curve(CurveType.XPos, "X position", 1, -1f, effect_heart4_curve_X_position_1); // Loop
            sprite_data.Curves[6].Comment = "";
            sprite_data.Curves[6].FPS = 30;
            sprite_data.Curves[6].ValMul = 720f;
            sprite_data.Curves[6].RepeatType_2 = RepeatType.Loop;
            sprite_data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1, -1f, effect_heart4_curve_Y_position_1); // Loop
            sprite_data.Curves[7].Comment = "";
            sprite_data.Curves[7].FPS = 30;
            sprite_data.Curves[7].ValMul = 1280f;
            sprite_data.Curves[7].RepeatType_2 = RepeatType.Loop;
            // Zoom X loops with 2 as its third argument, while Zoom Y below plays once with 1, so
            // the two axes of this heart follow separate data and repeat differently.
            sprite_data.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 2, 0, effect_heart4_curve_Zoom_X); // Loop
            sprite_data.Curves[8].Comment = "";
            sprite_data.Curves[8].FPS = 30;
            sprite_data.Curves[8].ValMul = 1f;
            sprite_data.Curves[8].RepeatType_2 = RepeatType.Loop;
            sprite_data.Curves[9] = new Curve(CurveType.ZoomY, "Zoom Y", 1, 0, effect_heart4_curve_Zoom_Y); // Once
            sprite_data.Curves[9].Comment = "";
            sprite_data.Curves[9].FPS = 30;
            sprite_data.Curves[9].ValMul = 1f;
            sprite_data.Curves[9].RepeatType_2 = RepeatType.Once;
            sprite_data.Curves[10] = new Curve(CurveType.Rotate, "Rotate", 3.14f, -3.14f, effect_heart4_curve_Rotate);
            sprite_data.Curves[10].Comment = "";
            sprite_data.Curves[10].FPS = 30;
            sprite_data.Curves[10].ValMul = 1f;
            sprite_data.Curves[10].RepeatType_2 = RepeatType.Loop;
            sprite_data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1, 0, effect_heart4_curve_Opaque);
            sprite_data.Curves[11].Comment = "";
            sprite_data.Curves[11].FPS = 30;
            sprite_data.Curves[11].ValMul = 255f;
            sprite_data.Curves[11].RepeatType_2 = RepeatType.Loop;
            break;
        }
        // Holds null when default ran; every case assigns sprite_data before its break, so the
        // local is definitely assigned here, as Java requires for the return.
        return sprite_data;
    }

    /**
     * Returns the shared static array itself, not a copy, so every caller sees any change made to
     * it.
     */
    public SpriteName[] getSpriteNames() {
        return FabricLife.spriteNames;
    }

    /**
     * Always 0 for this class, independent of the sprites or curve data.
     */
    public int getAnimationHeight() {
        return 0;
    }

    /**
     * Also a fixed 0, separate from getAnimationHeight though both return the same value.
     */
    public int getHeight() {
        return 0;
    }
}
