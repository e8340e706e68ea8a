/*
 * Builds the animation setup for a set of world-map sprites: a stage tile, its gray variant, two
 * stage effects, a turning effect and seven star sprites. Callers get the list of supported names
 * from getSpriteNames and pass each one to Create, which returns a new SpriteData for that name.
 * Each SpriteData holds an image resource, a name and a fixed-size Curves array where only some
 * slots are filled. The point arrays behind each Curve come from the supertypes, so this class
 * only picks arrays and sets per-curve playback settings.
 */
package com.veldevo.panels.anime;

import com.veldevo.panels.ui.ResourceNames;

/**
 * Takes the curve point arrays, such as stage_curve_Zoom_X, from its supertypes, and provides the
 * AnimationFabricate lookups. It declares no fields of its own apart from the static name list, so
 * separate instances behave the same.
 */
public class FabricStageRelease2 extends FabricStageRelease2Data0 implements AnimationFabricate {

  /**
   * getAnimationHeight and getHeight both return the constant 0, whatever sprites or curves the
   * class defines, so a caller that sizes a layout from either value gets zero height.
   */
  @Override
  public int getAnimationHeight() {
    return 0;
  }

  @Override
  public int getHeight() {
    return 0;
  }

  /**
   * Lists twelve names, and each one has its own case in Create, so every entry here gives
   * non-null data. A name added here without a matching case would make Create return null for it.
   * The order here is the order callers see through getSpriteNames.
   */
  public final static SpriteName[] spriteNames = {
    SpriteName.stage,
    SpriteName.stage_effect2,
    SpriteName.mapanime_star1,
    SpriteName.mapanime_star2,
    SpriteName.turning_effect05,
    SpriteName.mapanime_star3,
    SpriteName.mapanime_star4,
    SpriteName.mapanime_star5,
    SpriteName.mapanime_star6,
    SpriteName.mapanime_star7,
    SpriteName.gray_stage,
    SpriteName.stage_effect1,
  };

  /**
   * Returns the shared static array itself, not a copy, so any element a caller overwrites changes
   * the list seen by every later caller and every instance.
   */
  @Override
  public SpriteName[] getSpriteNames() {
    return spriteNames;
  }

  // Curve slots: 6 X position, 7 Y position, 8 zoom X, 9 zoom Y, 10 rotate, 11 opacity, 12/13 hot spot X/Y
  @Override
  public SpriteData Create(SpriteName sprite) {
    // Stays null unless a case below matches, so a SpriteName outside the twelve listed falls
    // through the switch and the method returns null.
    SpriteData data = null;
    // Switching on an enum value calls ordinal on it, so a null sprite throws NullPointerException
    // here instead of returning null.
    switch (sprite) {
    // The stage tile sets position, both zoom axes, opacity and hot spot, but leaves slot 10
    // empty, so it gets no rotation curve.
    case stage:
      data = new SpriteData();
      data.SoundPath = "";
      data.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE1;
      data.Name = "stage";
      // The array has one slot per CurveType up to and including Custom, so the curve type indices
      // used below must stay below that length. Slots this case never assigns, including 0 to 5
      // and 10, stay null, so any code reading Curves must allow for null entries.
      data.Curves = new Curve[CurveType.Custom.ordinal() + 1];

      // The third and fourth constructor values here are 1.0 and 0.0. The star sprites use 1.0 and
      // -1.0 for position, and rotation curves use 3.14 and -3.14.
      data.Curves[6] = new Curve(CurveType.XPos, "X position", 1.0f, 0.0f, stage_curve_X_position_1);
      data.Curves[6].Comment = "";
      // Curves in slots 6 to 11 run at 30 frames per second throughout this method, while the hot
      // spot curves in slots 12 and 13 run at 25.
      data.Curves[6].FPS = 30;
      data.Curves[6].ValMul = 720.0f;
      // Position and opacity for the stage play once, while its two zoom curves below are set to
      // Loop, so the tile can settle in place while its zoom keeps cycling.
      data.Curves[6].RepeatType_2 = RepeatType.Once;
      data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1.0f, 0.0f, stage_curve_Y_position_1);
      data.Curves[7].Comment = "";
      data.Curves[7].FPS = 30;
      data.Curves[7].ValMul = 640.0f;
      data.Curves[7].RepeatType_2 = RepeatType.Once;
      // The stage gets an upper zoom value of 2.0 on both axes. gray_stage uses 1.0, and
      // stage_effect2 uses 3.0 on its single zoom axis.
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
      // A factor of 255 is used for opacity only by the stage-like sprites (stage, both effects,
      // turning_effect05 and gray_stage). Every star sprite sets 720 on its opacity curve instead.
      data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1.0f, 0.0f, stage_curve_Opaque);
      data.Curves[11].Comment = "";
      data.Curves[11].FPS = 30;
      data.Curves[11].ValMul = 255.0f;
      data.Curves[11].RepeatType_2 = RepeatType.Once;
      // The hot spot factors 64 for X and 56 for Y match those set for gray_stage, so the two
      // tiles share the same hot spot scaling. Changing one without the other would make their
      // curves scale differently.
      data.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1.0f, 0.0f, stage_curve_X);
      data.Curves[12].Comment = "";
      data.Curves[12].FPS = 25;
      data.Curves[12].ValMul = 64.0f;
      data.Curves[12].RepeatType_2 = RepeatType.Once;
      data.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1.0f, 0.0f, stage_curve_Y);
      data.Curves[13].Comment = "";
      data.Curves[13].FPS = 25;
      data.Curves[13].ValMul = 56.0f;
      data.Curves[13].RepeatType_2 = RepeatType.Once;

      break;
    // Unlike stage, this effect fills only the X zoom slot and leaves slot 9 null. Its opacity
    // curve loops instead of playing once, while its position still plays once.
    case stage_effect2:
      data = new SpriteData();
      data.SoundPath = "";
      data.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_EFFECT2;
      data.Name = "stage_effect2";
      data.Curves = new Curve[CurveType.Custom.ordinal() + 1];

      data.Curves[6] = new Curve(CurveType.XPos, "X position", 1.0f, 0.0f, stage_effect2_curve_X_position_1);
      data.Curves[6].Comment = "";
      data.Curves[6].FPS = 30;
      data.Curves[6].ValMul = 720.0f;
      data.Curves[6].RepeatType_2 = RepeatType.Once;
      data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1.0f, 0.0f, stage_effect2_curve_Y_position_1);
      data.Curves[7].Comment = "";
      data.Curves[7].FPS = 30;
      data.Curves[7].ValMul = 640.0f;
      data.Curves[7].RepeatType_2 = RepeatType.Once;
      // An upper value of 3.0 is the largest zoom value set in this method. The other zoom curves
      // use 2.0 or 1.0.
      data.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 3.0f, 0.0f, stage_effect2_curve_Zoom_X);
      data.Curves[8].Comment = "";
      data.Curves[8].FPS = 30;
      data.Curves[8].ValMul = 1.0f;
      data.Curves[8].RepeatType_2 = RepeatType.Loop;
      data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1.0f, 0.0f, stage_effect2_curve_Opaque);
      data.Curves[11].Comment = "";
      data.Curves[11].FPS = 30;
      data.Curves[11].ValMul = 255.0f;
      data.Curves[11].RepeatType_2 = RepeatType.Loop;
      // The hot spot factors 88 and 52 are used only by this sprite. Each other sprite type here
      // uses either equal factors on both axes or the 64/56 pair.
      data.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1.0f, 0.0f, stage_effect2_curve_X);
      data.Curves[12].Comment = "";
      data.Curves[12].FPS = 25;
      data.Curves[12].ValMul = 88.0f;
      data.Curves[12].RepeatType_2 = RepeatType.Once;
      data.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1.0f, 0.0f, stage_effect2_curve_Y);
      data.Curves[13].Comment = "";
      data.Curves[13].FPS = 25;
      data.Curves[13].ValMul = 52.0f;
      data.Curves[13].RepeatType_2 = RepeatType.Once;

      break;
    // All seven star cases load the same image resource and differ only in Name, in the arrays
    // passed to each Curve, and in which optional curves they set. Keeping Name unique is what
    // tells the stars apart.
    case mapanime_star1:
      data = new SpriteData();
      data.SoundPath = "";
      data.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_MAPANIME_STAR;
      data.Name = "mapanime_star1";
      data.Curves = new Curve[CurveType.Custom.ordinal() + 1];

      // Star positions use -1.0 as the fourth value, where the stage tiles use 0.0, and every star
      // curve in slots 6 to 11 is set to Loop.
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
      // Each star has a rotation curve with values 3.14 and -3.14 and a multiplier of 1.0, the
      // same settings turning_effect05 uses.
      data.Curves[10] = new Curve(CurveType.Rotate, "Rotate", 3.14f, -3.14f, mapanime_star1_curve_Rotate);
      data.Curves[10].Comment = "";
      data.Curves[10].FPS = 30;
      data.Curves[10].ValMul = 1.0f;
      data.Curves[10].RepeatType_2 = RepeatType.Loop;
      data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 3.14f, -3.14f, mapanime_star1_curve_Opaque);
      data.Curves[11].Comment = "";
      data.Curves[11].FPS = 30;
      data.Curves[11].ValMul = 720.0f;
      data.Curves[11].RepeatType_2 = RepeatType.Loop;
      // Every star uses 32 for both hot spot factors, so its X and Y hot spot curves scale the
      // same way.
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
    // Matches mapanime_star1 except for its own point arrays and the opacity values 1.0 and 0.0.
    // Stars 4 and 6 share that setting, while stars 1, 3, 5 and 7 use 3.14 and -3.14.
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
      data.Curves[10] = new Curve(CurveType.Rotate, "Rotate", 3.14f, -3.14f, mapanime_star2_curve_Rotate);
      data.Curves[10].Comment = "";
      data.Curves[10].FPS = 30;
      data.Curves[10].ValMul = 1.0f;
      data.Curves[10].RepeatType_2 = RepeatType.Loop;
      data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1.0f, 0.0f, mapanime_star2_curve_Opaque);
      data.Curves[11].Comment = "";
      data.Curves[11].FPS = 30;
      data.Curves[11].ValMul = 720.0f;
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
    // Fills every slot from 6 to 13, as stars 3, 4 and 7 also do. Unlike the stars, it uses 0.0 as
    // the lower position value and 255 for opacity, and all its slots 6 to 11 are set to Loop.
    case turning_effect05:
      data = new SpriteData();
      data.SoundPath = "";
      data.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_TURNING_EFFECT05;
      data.Name = "turning_effect05";
      data.Curves = new Curve[CurveType.Custom.ordinal() + 1];

      data.Curves[6] = new Curve(CurveType.XPos, "X position", 1.0f, 0.0f, turning_effect05_curve_X_position_1);
      data.Curves[6].Comment = "";
      data.Curves[6].FPS = 30;
      data.Curves[6].ValMul = 720.0f;
      data.Curves[6].RepeatType_2 = RepeatType.Loop;
      data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1.0f, 0.0f, turning_effect05_curve_Y_position_1);
      data.Curves[7].Comment = "";
      data.Curves[7].FPS = 30;
      data.Curves[7].ValMul = 720.0f;
      data.Curves[7].RepeatType_2 = RepeatType.Loop;
      // Zoom for this effect uses an upper value of 2.0 on both axes and loops, like the stage
      // zoom curves.
      data.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 2.0f, 0.0f, turning_effect05_curve_Zoom_X);
      data.Curves[8].Comment = "";
      data.Curves[8].FPS = 30;
      data.Curves[8].ValMul = 1.0f;
      data.Curves[8].RepeatType_2 = RepeatType.Loop;
      data.Curves[9] = new Curve(CurveType.ZoomY, "Zoom Y", 2.0f, 0.0f, turning_effect05_curve_Zoom_Y);
      data.Curves[9].Comment = "";
      data.Curves[9].FPS = 30;
      data.Curves[9].ValMul = 1.0f;
      data.Curves[9].RepeatType_2 = RepeatType.Loop;
      data.Curves[10] = new Curve(CurveType.Rotate, "Rotate", 3.14f, -3.14f, turning_effect05_curve_Rotate);
      data.Curves[10].Comment = "";
      data.Curves[10].FPS = 30;
      data.Curves[10].ValMul = 1.0f;
      data.Curves[10].RepeatType_2 = RepeatType.Loop;
      data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1.0f, 0.0f, turning_effect05_curve_Opaque);
      data.Curves[11].Comment = "";
      data.Curves[11].FPS = 30;
      data.Curves[11].ValMul = 255.0f;
      data.Curves[11].RepeatType_2 = RepeatType.Loop;
      // Hot spot factors of 200 on both axes are the largest set in this method.
      data.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1.0f, 0.0f, turning_effect05_curve_X);
      data.Curves[12].Comment = "";
      data.Curves[12].FPS = 25;
      data.Curves[12].ValMul = 200.0f;
      data.Curves[12].RepeatType_2 = RepeatType.Once;
      data.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1.0f, 0.0f, turning_effect05_curve_Y);
      data.Curves[13].Comment = "";
      data.Curves[13].FPS = 25;
      data.Curves[13].ValMul = 200.0f;
      data.Curves[13].RepeatType_2 = RepeatType.Once;

      break;
    // Same as mapanime_star1 except that this star also fills zoom slots 8 and 9, with an upper
    // value of 1.0 and Loop on both.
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
      // Star zoom curves use 1.0 as the upper value, half the 2.0 used by stage and
      // turning_effect05.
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
      data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 3.14f, -3.14f, mapanime_star3_curve_Opaque);
      data.Curves[11].Comment = "";
      data.Curves[11].FPS = 30;
      data.Curves[11].ValMul = 720.0f;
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
    // Combines the zoom curves of mapanime_star3 with the 1.0 and 0.0 opacity values of
    // mapanime_star2.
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
      data.Curves[11].ValMul = 720.0f;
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
    // Same slot layout as mapanime_star1: position, rotation, opacity and hot spot, with zoom
    // slots 8 and 9 left null.
    case mapanime_star5:
      data = new SpriteData();
      data.SoundPath = "";
      data.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_MAPANIME_STAR;
      data.Name = "mapanime_star5";
      data.Curves = new Curve[CurveType.Custom.ordinal() + 1];

      data.Curves[6] = new Curve(CurveType.XPos, "X position", 1.0f, -1.0f, mapanime_star5_curve_X_position_1);
      data.Curves[6].Comment = "";
      data.Curves[6].FPS = 30;
      data.Curves[6].ValMul = 720.0f;
      data.Curves[6].RepeatType_2 = RepeatType.Loop;
      data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1.0f, -1.0f, mapanime_star5_curve_Y_position_1);
      data.Curves[7].Comment = "";
      data.Curves[7].FPS = 30;
      data.Curves[7].ValMul = 640.0f;
      data.Curves[7].RepeatType_2 = RepeatType.Loop;
      data.Curves[10] = new Curve(CurveType.Rotate, "Rotate", 3.14f, -3.14f, mapanime_star5_curve_Rotate);
      data.Curves[10].Comment = "";
      data.Curves[10].FPS = 30;
      data.Curves[10].ValMul = 1.0f;
      data.Curves[10].RepeatType_2 = RepeatType.Loop;
      data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 3.14f, -3.14f, mapanime_star5_curve_Opaque);
      data.Curves[11].Comment = "";
      data.Curves[11].FPS = 30;
      data.Curves[11].ValMul = 720.0f;
      data.Curves[11].RepeatType_2 = RepeatType.Loop;
      data.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1.0f, 0.0f, mapanime_star5_curve_X);
      data.Curves[12].Comment = "";
      data.Curves[12].FPS = 25;
      data.Curves[12].ValMul = 32.0f;
      data.Curves[12].RepeatType_2 = RepeatType.Once;
      data.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1.0f, 0.0f, mapanime_star5_curve_Y);
      data.Curves[13].Comment = "";
      data.Curves[13].FPS = 25;
      data.Curves[13].ValMul = 32.0f;
      data.Curves[13].RepeatType_2 = RepeatType.Once;

      break;
    // Same slot layout and opacity values as mapanime_star2, so only its point arrays and Name set
    // it apart.
    case mapanime_star6:
      data = new SpriteData();
      data.SoundPath = "";
      data.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_MAPANIME_STAR;
      data.Name = "mapanime_star6";
      data.Curves = new Curve[CurveType.Custom.ordinal() + 1];

      data.Curves[6] = new Curve(CurveType.XPos, "X position", 1.0f, -1.0f, mapanime_star6_curve_X_position_1);
      data.Curves[6].Comment = "";
      data.Curves[6].FPS = 30;
      data.Curves[6].ValMul = 720.0f;
      data.Curves[6].RepeatType_2 = RepeatType.Loop;
      data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1.0f, -1.0f, mapanime_star6_curve_Y_position_1);
      data.Curves[7].Comment = "";
      data.Curves[7].FPS = 30;
      data.Curves[7].ValMul = 640.0f;
      data.Curves[7].RepeatType_2 = RepeatType.Loop;
      data.Curves[10] = new Curve(CurveType.Rotate, "Rotate", 3.14f, -3.14f, mapanime_star6_curve_Rotate);
      data.Curves[10].Comment = "";
      data.Curves[10].FPS = 30;
      data.Curves[10].ValMul = 1.0f;
      data.Curves[10].RepeatType_2 = RepeatType.Loop;
      data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1.0f, 0.0f, mapanime_star6_curve_Opaque);
      data.Curves[11].Comment = "";
      data.Curves[11].FPS = 30;
      data.Curves[11].ValMul = 720.0f;
      data.Curves[11].RepeatType_2 = RepeatType.Loop;
      data.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1.0f, 0.0f, mapanime_star6_curve_X);
      data.Curves[12].Comment = "";
      data.Curves[12].FPS = 25;
      data.Curves[12].ValMul = 32.0f;
      data.Curves[12].RepeatType_2 = RepeatType.Once;
      data.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1.0f, 0.0f, mapanime_star6_curve_Y);
      data.Curves[13].Comment = "";
      data.Curves[13].FPS = 25;
      data.Curves[13].ValMul = 32.0f;
      data.Curves[13].RepeatType_2 = RepeatType.Once;

      break;
    // Has the full star layout with zoom, but it is the only star whose X position curve uses 0.0
    // instead of -1.0 as its fourth value. Its Y curve still uses -1.0.
    case mapanime_star7:
      data = new SpriteData();
      data.SoundPath = "";
      data.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_MAPANIME_STAR;
      data.Name = "mapanime_star7";
      data.Curves = new Curve[CurveType.Custom.ordinal() + 1];

      // This lower value of 0.0 applies only to the X axis of this star.
      data.Curves[6] = new Curve(CurveType.XPos, "X position", 1.0f, 0.0f, mapanime_star7_curve_X_position_1);
      data.Curves[6].Comment = "";
      data.Curves[6].FPS = 30;
      data.Curves[6].ValMul = 720.0f;
      data.Curves[6].RepeatType_2 = RepeatType.Loop;
      data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1.0f, -1.0f, mapanime_star7_curve_Y_position_1);
      data.Curves[7].Comment = "";
      data.Curves[7].FPS = 30;
      data.Curves[7].ValMul = 640.0f;
      data.Curves[7].RepeatType_2 = RepeatType.Loop;
      data.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 1.0f, 0.0f, mapanime_star7_curve_Zoom_X);
      data.Curves[8].Comment = "";
      data.Curves[8].FPS = 30;
      data.Curves[8].ValMul = 1.0f;
      data.Curves[8].RepeatType_2 = RepeatType.Loop;
      data.Curves[9] = new Curve(CurveType.ZoomY, "Zoom Y", 1.0f, 0.0f, mapanime_star7_curve_Zoom_Y);
      data.Curves[9].Comment = "";
      data.Curves[9].FPS = 30;
      data.Curves[9].ValMul = 1.0f;
      data.Curves[9].RepeatType_2 = RepeatType.Loop;
      data.Curves[10] = new Curve(CurveType.Rotate, "Rotate", 3.14f, -3.14f, mapanime_star7_curve_Rotate);
      data.Curves[10].Comment = "";
      data.Curves[10].FPS = 30;
      data.Curves[10].ValMul = 1.0f;
      data.Curves[10].RepeatType_2 = RepeatType.Loop;
      data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 3.14f, -3.14f, mapanime_star7_curve_Opaque);
      data.Curves[11].Comment = "";
      data.Curves[11].FPS = 30;
      data.Curves[11].ValMul = 720.0f;
      data.Curves[11].RepeatType_2 = RepeatType.Loop;
      data.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1.0f, 0.0f, mapanime_star7_curve_X);
      data.Curves[12].Comment = "";
      data.Curves[12].FPS = 25;
      data.Curves[12].ValMul = 32.0f;
      data.Curves[12].RepeatType_2 = RepeatType.Once;
      data.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1.0f, 0.0f, mapanime_star7_curve_Y);
      data.Curves[13].Comment = "";
      data.Curves[13].FPS = 25;
      data.Curves[13].ValMul = 32.0f;
      data.Curves[13].RepeatType_2 = RepeatType.Once;

      break;
    // Has the same curve slots as stage and the same 64/56 hot spot factors, but its position and
    // opacity curves loop instead of playing once, and its zoom upper value is 1.0 instead of 2.0.
    case gray_stage:
      data = new SpriteData();
      data.SoundPath = "";
      // This is the only case that loads the gray stage image. The curves below are set
      // independently of the stage case above, so editing one tile does not change the other.
      data.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_GRAY;
      data.Name = "gray_stage";
      data.Curves = new Curve[CurveType.Custom.ordinal() + 1];

      data.Curves[6] = new Curve(CurveType.XPos, "X position", 1.0f, 0.0f, gray_stage_curve_X_position_1);
      data.Curves[6].Comment = "";
      data.Curves[6].FPS = 30;
      data.Curves[6].ValMul = 720.0f;
      data.Curves[6].RepeatType_2 = RepeatType.Loop;
      data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1.0f, 0.0f, gray_stage_curve_Y_position_1);
      data.Curves[7].Comment = "";
      data.Curves[7].FPS = 30;
      data.Curves[7].ValMul = 720.0f;
      data.Curves[7].RepeatType_2 = RepeatType.Loop;
      data.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 1.0f, 0.0f, gray_stage_curve_Zoom_X);
      data.Curves[8].Comment = "";
      data.Curves[8].FPS = 30;
      data.Curves[8].ValMul = 1.0f;
      data.Curves[8].RepeatType_2 = RepeatType.Loop;
      data.Curves[9] = new Curve(CurveType.ZoomY, "Zoom Y", 1.0f, 0.0f, gray_stage_curve_Zoom_Y);
      data.Curves[9].Comment = "";
      data.Curves[9].FPS = 30;
      data.Curves[9].ValMul = 1.0f;
      data.Curves[9].RepeatType_2 = RepeatType.Loop;
      data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1.0f, 0.0f, gray_stage_curve_Opaque);
      data.Curves[11].Comment = "";
      data.Curves[11].FPS = 30;
      data.Curves[11].ValMul = 255.0f;
      data.Curves[11].RepeatType_2 = RepeatType.Loop;
      data.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1.0f, 0.0f, gray_stage_curve_X);
      data.Curves[12].Comment = "";
      data.Curves[12].FPS = 25;
      data.Curves[12].ValMul = 64.0f;
      data.Curves[12].RepeatType_2 = RepeatType.Once;
      data.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1.0f, 0.0f, gray_stage_curve_Y);
      data.Curves[13].Comment = "";
      data.Curves[13].FPS = 25;
      data.Curves[13].ValMul = 56.0f;
      data.Curves[13].RepeatType_2 = RepeatType.Once;

      break;
    // Has the same slot layout and repeat pattern as stage: position and opacity play once, and
    // both zoom axes loop with an upper value of 2.0.
    case stage_effect1:
      data = new SpriteData();
      data.SoundPath = "";
      data.ResourceName = ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_EFFECT1;
      data.Name = "stage_effect1";
      data.Curves = new Curve[CurveType.Custom.ordinal() + 1];

      data.Curves[6] = new Curve(CurveType.XPos, "X position", 1.0f, 0.0f, stage_effect1_curve_X_position_1);
      data.Curves[6].Comment = "";
      data.Curves[6].FPS = 30;
      data.Curves[6].ValMul = 720.0f;
      data.Curves[6].RepeatType_2 = RepeatType.Once;
      data.Curves[7] = new Curve(CurveType.YPos, "Y position", 1.0f, 0.0f, stage_effect1_curve_Y_position_1);
      data.Curves[7].Comment = "";
      data.Curves[7].FPS = 30;
      data.Curves[7].ValMul = 640.0f;
      data.Curves[7].RepeatType_2 = RepeatType.Once;
      data.Curves[8] = new Curve(CurveType.ZoomX, "Zoom X", 2.0f, 0.0f, stage_effect1_curve_Zoom_X);
      data.Curves[8].Comment = "";
      data.Curves[8].FPS = 30;
      data.Curves[8].ValMul = 1.0f;
      data.Curves[8].RepeatType_2 = RepeatType.Loop;
      data.Curves[9] = new Curve(CurveType.ZoomY, "Zoom Y", 2.0f, 0.0f, stage_effect1_curve_Zoom_Y);
      data.Curves[9].Comment = "";
      data.Curves[9].FPS = 30;
      data.Curves[9].ValMul = 1.0f;
      data.Curves[9].RepeatType_2 = RepeatType.Loop;
      data.Curves[11] = new Curve(CurveType.Transparent, "Opaque", 1.0f, 0.0f, stage_effect1_curve_Opaque);
      data.Curves[11].Comment = "";
      data.Curves[11].FPS = 30;
      data.Curves[11].ValMul = 255.0f;
      data.Curves[11].RepeatType_2 = RepeatType.Once;
      // Equal hot spot factors of 104 on both axes, unlike the 64/56 pair used by the two stage
      // tiles.
      data.Curves[12] = new Curve(CurveType.HotSpotX, "X", 1.0f, 0.0f, stage_effect1_curve_X);
      data.Curves[12].Comment = "";
      data.Curves[12].FPS = 25;
      data.Curves[12].ValMul = 104.0f;
      data.Curves[12].RepeatType_2 = RepeatType.Once;
      data.Curves[13] = new Curve(CurveType.HotSpotY, "Y", 1.0f, 0.0f, stage_effect1_curve_Y);
      data.Curves[13].Comment = "";
      data.Curves[13].FPS = 25;
      data.Curves[13].ValMul = 104.0f;
      data.Curves[13].RepeatType_2 = RepeatType.Once;

      break;
    }
    // Each call builds a new SpriteData and a new Curves array, so callers can change the result
    // without affecting other calls. Names not handled above come back as null.
    return data;
  }
}
