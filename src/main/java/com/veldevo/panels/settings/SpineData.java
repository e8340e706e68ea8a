/*
 * Builds the game's Spine animation objects for dialog windows, buttons, header bars, UI move
 * animations, clear-goal panels, life and happy-time displays, board and item effects, and icon
 * frames, and hands each one out through a getter. createPre() builds a small set of dialog
 * objects from the dialog atlas. create() builds those again, adds the remaining dialog,
 * clear-goal, life, happy-time, notice and world-map objects, and then calls createFxSpineObject()
 * for the effects. Every object lives in a field, so a getter returns the same shared instance on
 * every call and returns null for anything not yet built. The atlases must be available through
 * Graphics.get(), and the effects pass needs context to supply AnimationData whose panel regions
 * retexture the ice and snowman effects. getDialogClearGoalAnimationName uses none of this state
 * and only maps goal flags and language to an animation name.
 */
package com.veldevo.panels.settings;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.spine.SpineBuilder;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.UIAnimType;
import com.veldevo.panels.ui.dialog.game.GoalEffectType;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

/**
 * Has no dispose or reset method. Objects are replaced only by calling createPre() or create()
 * again, which puts fresh instances in the same fields; references that callers already took keep
 * pointing at the old instances.
 */
public class SpineData {
    /****************************************/
    // 共通クリア条件 アニメーション
    /****************************************/
    private static final String ClearGoalAnimName_ScoreJP = "clear_goal_jp1";
    /**
     * The goal names pair a number with a jp and an en form: 1 for score, 2 for fruits, 3 for
     * target and 4 for target and fruits. _time forms exist only for 2, 3 and 4, so a timed score
     * goal reuses the plain score names.
     */
    private static final String ClearGoalAnimName_ScoreEN = "clear_goal_en1";
    private static final String ClearGoalAnimName_FruitsJP = "clear_goal_jp2";
    private static final String ClearGoalAnimName_FruitsEN = "clear_goal_en2";
    private static final String ClearGoalAnimName_TargetJP = "clear_goal_jp3";
    private static final String ClearGoalAnimName_TargetEN = "clear_goal_en3";
    private static final String ClearGoalAnimName_TargetAndFruitsJP = "clear_goal_jp4";
    private static final String ClearGoalAnimName_TargetAndFruitsEN = "clear_goal_en4";
    private static final String ClearGoalAnimName_Fruits_timeJP = "clear_goal_jp2_time";
    private static final String ClearGoalAnimName_Fruits_timeEN = "clear_goal_en2_time";
    private static final String ClearGoalAnimName_Target_timeJP = "clear_goal_jp3_time";
    private static final String ClearGoalAnimName_Target_timeEN = "clear_goal_en3_time";
    private static final String ClearGoalAnimName_TargetAndFruits_timeJP = "clear_goal_jp4_time";
    private static final String ClearGoalAnimName_TargetAndFruits_timeEN = "clear_goal_en4_time";
    /**
     * Public, unlike the other json paths, which are literals inside the create methods. create()
     * loads it from the world map image atlas with the animation world_cloud for
     * fxWorldMapOpenEffect.
     */
    public static final String PathWorldCloud = "spine_json_atlas/dialog/world_cloud";

    /**
     * Beam texture for each color index, applied to the mesh slot beam of every fxSpecial object.
     * The array's length of five sets the first dimension of fxSpecial, and a position here is the
     * color argument of getFxSpecial; for example, index 2 selects the yellow beam.
     */
    private static final ResourceNames[] boostItemSpecialBeamResNames = {ResourceNames.IMG_ID_IMAGE_BEAM_RED, ResourceNames.IMG_ID_IMAGE_BEAM, ResourceNames.IMG_ID_IMAGE_BEAM_YELLOW, ResourceNames.IMG_ID_IMAGE_BEAM_PINK, ResourceNames.IMG_ID_IMAGE_BEAM_GREEN};
    /**
     * Parallel to boostItemSpecialBeamResNames. The same index supplies the texture for slots
     * beam2 and beam3, so both arrays must keep the same color order, and this one must be at
     * least as long as the first.
     */
    private static final ResourceNames[] boostItemSpecialBeam2ResNames = {ResourceNames.IMG_ID_IMAGE_BEAM2_RED, ResourceNames.IMG_ID_IMAGE_BEAM2, ResourceNames.IMG_ID_IMAGE_BEAM2_YELLOW, ResourceNames.IMG_ID_IMAGE_BEAM2_PINK, ResourceNames.IMG_ID_IMAGE_BEAM2_GREEN};

    /**
     * Read only by createFxSpineObject(), which asks it for AnimationData. If it is null, create()
     * fails once it reaches the effects pass, after the dialog fields have already been replaced.
     */
    GameContext context;

    /**
     * The window enter and exit objects are rebuilt by both createPre() and create() with
     * identical json paths and animation names.
     */
    private SpineObject dialogLeftEnter;
    private SpineObject dialogLeftExit;
    private SpineObject dialogRightEnter;
    private SpineObject dialogRightExit;
    private SpineObject dialogCenterEnter;
    private SpineObject dialogCenterExit;
    /**
     * Assigned only in create(), so it stays null when only createPre() has run.
     */
    private SpineObject dialogBGBlack;
    private SpineObject dialogBtn0;
    private SpineObject dialogBtn1;
    private SpineObject dialogBtn2;
    private SpineObject dialogBtn3;
    /**
     * Both header objects are built in createPre() and again in create(), and each passes true as
     * the last constructor argument, where the window and button objects pass false.
     */
    private SpineObject gameHeaderScore;
    private SpineObject gameHeaderScoreBB;
    /**
     * Built from the dialog atlas in create() only, not in createFxSpineObject(), even though its
     * getter sits among the effect getters.
     */
    private SpineObject fxConnect;
    /**
     * Directional boost effects, one object per single direction or direction pair, all built from
     * the image atlas in createFxSpineObject().
     */
    private SpineObject fxBoostItemAll;
    private SpineObject fxBoostItemUp;
    private SpineObject fxBoostItemDown;
    private SpineObject fxBoostItemLeft;
    private SpineObject fxBoostItemRight;
    private SpineObject fxBoostItemUpDown;
    private SpineObject fxBoostItemLeftRight;
    /**
     * The base and base-anim objects load two different json files, arrowpanel_active as an effect
     * and as an animation.
     */
    private SpineObject fxBoostItemBase;
    private SpineObject fxBoostItemBaseAnim;
    /**
     * Four line colors, each with a second variant. The plain and the 2 objects load separate json
     * files with matching animation names.
     */
    private SpineObject fxLineRed;
    private SpineObject fxLineBlue;
    private SpineObject fxLineGreen;
    private SpineObject fxLineYellow;
    private SpineObject fxLineRed2;
    private SpineObject fxLineBlue2;
    private SpineObject fxLineGreen2;
    private SpineObject fxLineYellow2;
    private SpineObject fxPanelSelect;
    private SpineObject fxPanelDelete;
    private SpineObject fxPanelDeleteEnd;
    private SpineObject fxPanelRingWhite;
    private SpineObject fxPanelRingWhiteArrow;
    /**
     * Seven objects, indices 0 to 6, loaded from ring_white_01 through ring_white_07. The suffix
     * is the index plus one.
     */
    private SpineObject[] fxPanelClearThrown;
    private SpineObject fxStageClear;
    private SpineObject fxRustOut;
    private SpineObject fxTreeOut;
    private SpineObject fxIceOut;
    private SpineObject fxFenceOut;
    private SpineObject fxWiremeshOut;
    private SpineObject fxStoneOut;
    private SpineObject fxRustOn;
    private SpineObject fxStornOn;
    private SpineObject fxIceOn;
    private SpineObject fxIceOn2;
    /**
     * The blackhole_0 object is built with true as the last constructor argument and the
     * blackhole_1 object with false.
     */
    private SpineObject fxPanelBlackhole;
    private SpineObject fxBlackhole1;
    private SpineObject fxDynamite;
    private SpineObject fxDynamiteOut;
    private SpineObject fxDynamiteIn;
    private SpineObject fxDynamiteEnd;
    private SpineObject fxChange1;
    private SpineObject fxChange2;
    private SpineObject fxWarpEnter0;
    private SpineObject fxWarpEnter1;
    private SpineObject fxWarpExit0;
    private SpineObject fxWarpExit1;
    /**
     * Five objects from rain_1 to rain_5. fxRainStorm0 asks for the animation
     * spine_effect_rain_01, while the other four use the same suffix as their file.
     */
    private SpineObject fxRainStorm0;
    private SpineObject fxRainStorm1;
    private SpineObject fxRainStorm2;
    private SpineObject fxRainStorm3;
    private SpineObject fxRainStorm4;
    private SpineObject fxPanelChameleon;
    private SpineObject fxLastBonusIn;
    /**
     * Three objects, indices 0 to 2, built from the effect background atlas rather than the image
     * atlas.
     */
    private SpineObject[] fxLastBonus;
    private SpineObject fxItemArrow;
    private SpineObject fxTurnWarning;
    private SpineObject fxTurnPlus;
    private SpineObject fxPanelFireOut;
    private SpineObject fxMagicHand;
    private SpineObject fxStar5;
    private SpineObject fxSpinningSawGlow;
    private SpineObject fxSpinningSawFire;
    private SpineObject fxSpinningSawFlash;
    private SpineObject fxPanelSnowman;
    private SpineObject fxPanelSnowmanOut;
    /**
     * Exposed through getFxCrystal().
     */
    private SpineObject fxCystal;
    private SpineObject fxChameleonBg;
    private SpineObject fxChameleonOut;
    private SpineObject fxChameleonThunder0;
    private SpineObject fxChameleonThunder1;
    private SpineObject fxChameleonThunder2;
    private SpineObject fxShuffle;
    private SpineObject fxItemFlash;
    private SpineObject fxLastBonusBall;
    /**
     * Two objects, indices 0 and 1, holding fire_l_base and fire_s_base from one json.
     */
    private SpineObject[] fxPanelFire;
    /**
     * Nine objects, indices 0 to 8, built from one sparks json with names composed from a prefix
     * and a letter.
     */
    private SpineObject[] fxPanelFireSpark;
    private SpineObject fxSpecialBase;
    /**
     * Number of power steps per color and direction in fxSpecial. The power argument of
     * getFxSpecial must be 0 to 9, and the names built from it run from left to left_9 and from
     * leftdown to leftdown_9.
     */
    final int SpecialEffectMaxLength = 10;
    /**
     * Indexed [color][direction][power]. Direction 0 holds the left set and direction 1 the
     * leftdown set; getFxSpecial turns its isY flag into that index.
     */
    private SpineObject[][][] fxSpecial;
    private SpineObject fxFireworksRed;
    private SpineObject fxFireworksBlue;
    private SpineObject fxFireworksGreen;
    private SpineObject fxFireworksYellow;
    private SpineObject fxGameUIScoreBar0;
    private SpineObject fxGameUIScoreBar1;
    /**
     * A 5 by 5 grid of ice effects. The first index selects the side region and the face row from
     * AnimationData, and the second index selects the face column.
     */
    private SpineObject[][] fxPanelIce;
    private SpineObject fxResultHouse;
    private SpineObject fxItemTwinkle;
    private SpineObject fxItemGetThrown0;
    private SpineObject fxItemGetThrown1;
    private SpineObject fxItemGetFlush;
    private SpineObject fxPanelCircular;
    private SpineObject fxFoldCombo;
    private SpineObject dialogMaggie;
    /**
     * Sized to every GoalEffectType constant but filled in create() only for the seven types
     * listed there. A slot for any other constant stays null, and getDialogClearGoal returns null
     * for it.
     */
    private SpineObject[] dialogClearGoalEffects = new SpineObject[GoalEffectType.values().length];
    /**
     * Built from the tutorial atlas with no animation name, unlike most objects here.
     */
    private SpineObject dialogClearGoal;
    // hammer, nut, screw
    private SpineObject fxPanelHammer;
    private SpineObject fxPanelNut;
    private SpineObject fxPanelScrew;
    /**
     * The gimmick ice pair uses two json files but the same animation name; see fxAnimGimmickIce
     * in createFxSpineObject().
     */
    private SpineObject fxPanelGimmickIce;
    private SpineObject fxAnimGimmickIce;

    /**
     * Both life objects come from the dialog atlas in create(); the life-up object loads
     * videorewards_life_recovery.
     */
    private SpineObject fxLifeHappyTime;
    private SpineObject fxLifeUpAnimation;

    /**
     * Four font color animations from the image atlas, each with its own json file.
     */
    private SpineObject fxFontColorBlue;
    private SpineObject fxFontColorGreen;
    private SpineObject fxFontColorRed;
    private SpineObject fxFontColorLightBlue;

    /**
     * Indexed by UIAnimType.getId(), not by ordinal, so every id used must be below the number of
     * constants. createPre() fills fourteen types; StayDelete is assigned only by create().
     */
    private SpineObject[] dialogAnim = new SpineObject[UIAnimType.values().length];
    /**
     * Loaded from PathWorldCloud with the world map image atlas.
     */
    private SpineObject fxWorldMapOpenEffect;

    /**
     * These four frame and icon effects are the only objects built from the character icon atlas.
     */
    private SpineObject fxIconSelectFrame;
    private SpineObject fxRankingIconSelect;
    private SpineObject fxWorldMapIconMySelf;
    private SpineObject fxRankingUserIconFrameColor;

    /**
     * Happy-time objects built in create() from the dialog atlas; several pairs share one json and
     * differ only in animation name.
     */
    private SpineObject fxHappyTimeDialogEvent;
    private SpineObject fxHappyTimeDialogWaiting;
    private SpineObject fxButtonHappyTimeDialogIconInEvent;
    private SpineObject fxButtonHappyTimeDialogIconOutEvent;
    private SpineObject fxLifeHappyTimeWorldMapIcon;
    private SpineObject fxHappyTimeFontColor;
    private SpineObject fxHappyTimeLifeText;
    private SpineObject fxHappyTimeWorldMapLineUnder;
    private SpineObject fxHappyTimeWorldMapLineTop;
    private SpineObject fxHappyTimeWorldMapLineTextTop;
    private SpineObject fxHappyTimeWorldMapLineTextUnder;

    /**
     * Built in create() from the notice_newicon json.
     */
    private SpineObject fxNoticeDialogNewImageAnimation;

    /**
     * Stores context only. No Spine object exists until createPre() or create() runs, so every
     * getter returns null before that, and the array getters with an index throw.
     */
    public SpineData(GameContext context) {
        this.context = context;
    }

    /**
     * Builds an early subset from the dialog atlas: six window objects, four buttons, two header
     * bars, fourteen UIAnimType entries and dialogMaggie. It leaves dialogBGBlack, fxConnect,
     * StayDelete and all effects unbuilt, and create() later assigns new instances to every field
     * set here.
     */
    public void createPre() {
        // Only the dialog atlas is looked up here; the tutorial, world map, image, effect
        // background and character icon atlases are not needed before create().
        TextureAtlas atlasDialog = Graphics.get().getTextureAtlas(Graphics.AtlasName.DIALOG);
        dialogLeftEnter = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_window_left", 1f, "spine_animation_window_left", 0, false);
        dialogLeftExit = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_window_left_exit", 1f, "spine_animation_window_left_exit", 0, false);
        dialogRightEnter = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_window_right", 1f, "spine_animation_window_right", 0, false);
        dialogRightExit = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_window_right_exit", 1f, "spine_animation_window_right_exit", 0, false);
        dialogCenterEnter = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_window_center", 1f, "spine_animation_window_center", 0, false);
        dialogCenterExit = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_window_center_exit", 1f, "spine_animation_window_center_exit", 0, false);
        dialogBtn0 = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_0", 1f, "spine_animation_button_0", 0, false);
        dialogBtn1 = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_1", 1f, "spine_animation_button_1", 0, false);
        dialogBtn2 = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_2", 1f, "spine_animation_button_2", 0, false);
        dialogBtn3 = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_3", 1f, "spine_animation_button_3", 0, false);
        // Header bars get true as the last constructor argument, where the windows and buttons
        // above get false.
        gameHeaderScore = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_game_top_bar_loop", 1f, "spine_animation_game_top_bar_loop", 0, true);
        gameHeaderScoreBB = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_effect_game_top_bar", 1.0f, "spine_effect_game_top_bar", 0, true);
        // Each UIAnimType slot is filled from its own moving_ json and animation name. The letter
        // suffixes do not follow the enum order; for example, LeftFast uses a and Left uses e.
        dialogAnim[UIAnimType.LeftFast.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_a", 1f, "spine_animation_button_moving_a", 0, false);
        dialogAnim[UIAnimType.Left.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_e", 1f, "spine_animation_button_moving_e", 0, false);
        dialogAnim[UIAnimType.RightFast.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_b", 1f, "spine_animation_button_moving_b", 0, false);
        dialogAnim[UIAnimType.Right.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_f", 1f, "spine_animation_button_moving_f", 0, false);
        dialogAnim[UIAnimType.TopFast.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_c", 1f, "spine_animation_button_moving_c", 0, false);
        dialogAnim[UIAnimType.Top.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_g", 1f, "spine_animation_button_moving_g", 0, false);
        dialogAnim[UIAnimType.BottomFast.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_d", 1f, "spine_animation_button_moving_d", 0, false);
        dialogAnim[UIAnimType.Bottom.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_h", 1f, "spine_animation_button_moving_h", 0, false);
        dialogAnim[UIAnimType.CenterFast.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_i", 1f, "spine_animation_button_moving_i", 0, false);
        dialogAnim[UIAnimType.Center.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_j", 1f, "spine_animation_button_moving_j", 0, false);
        // Center2 loads its own json, moving_j2, but asks for the animation
        // spine_animation_button_moving_j, the same name Center uses.
        dialogAnim[UIAnimType.Center2.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_j2", 1f, "spine_animation_button_moving_j", 0, false);
        dialogAnim[UIAnimType.LeftNoBound.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_l", 1f, "spine_animation_button_moving_l", 0, false);
        dialogAnim[UIAnimType.RightNoBound.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_m", 1f, "spine_animation_button_moving_m", 0, false);
        dialogAnim[UIAnimType.DownHeader.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_k", 1f, "spine_animation_button_moving_k", 0, false);

        // Built with the three-argument constructor, so no animation is named at construction. The
        // ten setAnimation calls that follow pass indices 0 to 9, each with its own dialog name
        // and true.
        dialogMaggie = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_effect_dialog_maggie", 1f);
        dialogMaggie.setAnimation(0, "dialog_extraquest", true);
        dialogMaggie.setAnimation(1, "dialog_facebook", true);
        dialogMaggie.setAnimation(2, "dialog_gpfailed", true);
        dialogMaggie.setAnimation(3, "dialog_gpget", true);
        dialogMaggie.setAnimation(4, "dialog_newworld", true);
        dialogMaggie.setAnimation(5, "dialog_quit", true);
        dialogMaggie.setAnimation(6, "dialog_review", true);
        dialogMaggie.setAnimation(7, "dialog_supportid", true);
        dialogMaggie.setAnimation(8, "dialog_surprise", true);
        dialogMaggie.setAnimation(9, "dialog_quit_cancel", true);

    }

    /**
     * Rebuilds every dialog object that createPre() makes, adds the ones it skips, and builds the
     * clear-goal, life, happy-time, notice and world-map objects before calling
     * createFxSpineObject() last. Fields are assigned in order, so an exception in the effects
     * pass leaves the dialog fields already replaced and any effect field after the failing step
     * holding its earlier value.
     */
    public void create() {
        TextureAtlas atlasDialog = Graphics.get().getTextureAtlas(Graphics.AtlasName.DIALOG);
        // The tutorial atlas serves only the clear-goal panel and its per-type effects.
        TextureAtlas atlasTutorialAnim = Graphics.get().getTextureAtlas(Graphics.AtlasName.TUTORIAL);
        // The world map image atlas serves only fxWorldMapOpenEffect.
        TextureAtlas atlasWorldMapImage = Graphics.get().getTextureAtlas(Graphics.AtlasName.WORLDMAP_IMG);

        /*ダイアログ*/
        dialogLeftEnter = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_window_left", 1f, "spine_animation_window_left", 0, false);
        dialogLeftExit = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_window_left_exit", 1f, "spine_animation_window_left_exit", 0, false);
        dialogRightEnter = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_window_right", 1f, "spine_animation_window_right", 0, false);
        dialogRightExit = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_window_right_exit", 1f, "spine_animation_window_right_exit", 0, false);
        dialogCenterEnter = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_window_center", 1f, "spine_animation_window_center", 0, false);
        dialogCenterExit = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_window_center_exit", 1f, "spine_animation_window_center_exit", 0, false);
        // Only create() builds this background object, so getDialogBGBlack() returns null after
        // createPre() alone.
        dialogBGBlack = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_window_bg_black", 1f, "spine_animation_window_bg_black", 0, false);
        dialogBtn0 = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_0", 1f, "spine_animation_button_0", 0, false);
        dialogBtn1 = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_1", 1f, "spine_animation_button_1", 0, false);
        dialogBtn2 = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_2", 1f, "spine_animation_button_2", 0, false);
        dialogBtn3 = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_3", 1f, "spine_animation_button_3", 0, false);
        gameHeaderScore = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_game_top_bar_loop", 1f, "spine_animation_game_top_bar_loop", 0, true);
        gameHeaderScoreBB = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_effect_game_top_bar", 1.0f, "spine_effect_game_top_bar", 0, true);
        // Only create() builds fxConnect, and it comes from the dialog atlas.
        fxConnect = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_effect_connect", 1f, "spine_effect_connect", 0, true);
        dialogAnim[UIAnimType.LeftFast.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_a", 1f, "spine_animation_button_moving_a", 0, false);
        dialogAnim[UIAnimType.Left.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_e", 1f, "spine_animation_button_moving_e", 0, false);
        dialogAnim[UIAnimType.RightFast.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_b", 1f, "spine_animation_button_moving_b", 0, false);
        dialogAnim[UIAnimType.Right.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_f", 1f, "spine_animation_button_moving_f", 0, false);
        dialogAnim[UIAnimType.TopFast.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_c", 1f, "spine_animation_button_moving_c", 0, false);
        dialogAnim[UIAnimType.Top.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_g", 1f, "spine_animation_button_moving_g", 0, false);
        dialogAnim[UIAnimType.BottomFast.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_d", 1f, "spine_animation_button_moving_d", 0, false);
        dialogAnim[UIAnimType.Bottom.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_h", 1f, "spine_animation_button_moving_h", 0, false);
        dialogAnim[UIAnimType.CenterFast.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_i", 1f, "spine_animation_button_moving_i", 0, false);
        dialogAnim[UIAnimType.Center.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_j", 1f, "spine_animation_button_moving_j", 0, false);
        dialogAnim[UIAnimType.Center2.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_j2", 1f, "spine_animation_button_moving_j", 0, false);
        dialogAnim[UIAnimType.LeftNoBound.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_l", 1f, "spine_animation_button_moving_l", 0, false);
        dialogAnim[UIAnimType.RightNoBound.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_m", 1f, "spine_animation_button_moving_m", 0, false);
        dialogAnim[UIAnimType.DownHeader.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_k", 1f, "spine_animation_button_moving_k", 0, false);
        // StayDelete is the one UIAnimType entry that createPre() does not assign, so
        // getDialogAnim(StayDelete) returns null until create() runs.
        dialogAnim[UIAnimType.StayDelete.getId()] = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_button_moving_s", 1f, "spine_animation_button_moving_s", 0, false);

        // Same construction and ten setAnimation calls as in createPre(); this replaces the
        // earlier instance.
        dialogMaggie = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_effect_dialog_maggie", 1f);
        dialogMaggie.setAnimation(0, "dialog_extraquest", true);
        dialogMaggie.setAnimation(1, "dialog_facebook", true);
        dialogMaggie.setAnimation(2, "dialog_gpfailed", true);
        dialogMaggie.setAnimation(3, "dialog_gpget", true);
        dialogMaggie.setAnimation(4, "dialog_newworld", true);
        dialogMaggie.setAnimation(5, "dialog_quit", true);
        dialogMaggie.setAnimation(6, "dialog_review", true);
        dialogMaggie.setAnimation(7, "dialog_supportid", true);
        dialogMaggie.setAnimation(8, "dialog_surprise", true);
        dialogMaggie.setAnimation(9, "dialog_quit_cancel", true);


        // The shared clear-goal panel is loaded without an animation name;
        // getDialogClearGoalAnimationName produces the names used with it.
        dialogClearGoal = new SpineObject(atlasTutorialAnim, "spine_json_atlas/clear_goal_dialog", 1f);
        // Each goal effect path is spine_json_atlas/ plus the type's getName(), so changing a
        // type's name changes which json is loaded. The slot is the constant's ordinal, which is
        // the index getDialogClearGoal(GoalEffectType) reads.
        dialogClearGoalEffects[GoalEffectType.SCORE.ordinal()] = new SpineObject(atlasTutorialAnim, "spine_json_atlas/" + GoalEffectType.SCORE.getName(), 1f);
        dialogClearGoalEffects[GoalEffectType.FIRE.ordinal()] = new SpineObject(atlasTutorialAnim, "spine_json_atlas/" + GoalEffectType.FIRE.getName(), 1f);
        dialogClearGoalEffects[GoalEffectType.ITEM.ordinal()] = new SpineObject(atlasTutorialAnim, "spine_json_atlas/" + GoalEffectType.ITEM.getName(), 1f);
        dialogClearGoalEffects[GoalEffectType.FIRE_ITEM.ordinal()] = new SpineObject(atlasTutorialAnim, "spine_json_atlas/" + GoalEffectType.FIRE_ITEM.getName(), 1f);
        dialogClearGoalEffects[GoalEffectType.TIME_AND_ITEM.ordinal()] = new SpineObject(atlasTutorialAnim, "spine_json_atlas/" + GoalEffectType.TIME_AND_ITEM.getName(), 1f);
        dialogClearGoalEffects[GoalEffectType.TIME_AND_FIRE.ordinal()] = new SpineObject(atlasTutorialAnim, "spine_json_atlas/" + GoalEffectType.TIME_AND_FIRE.getName(), 1f);
        dialogClearGoalEffects[GoalEffectType.TIME_AND_FIRE_AND_ITEM.ordinal()] = new SpineObject(atlasTutorialAnim, "spine_json_atlas/" + GoalEffectType.TIME_AND_FIRE_AND_ITEM.getName(), 1f);

        // The life-up object loads the videorewards_life_recovery json and is returned by
        // getFxLifeUp().
        fxLifeUpAnimation = new SpineObject(atlasDialog, "spine_json_atlas/dialog/videorewards_life_recovery", 1.0f, "videorewards_life_recovery", 0, false);
        fxLifeHappyTime = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_event_life", 1.0f, "spine_event_life", 0, false);
        // The world map life icon and the four map line objects below pass true as the last
        // constructor argument; the font color and life text objects pass false.
        fxLifeHappyTimeWorldMapIcon = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_happytime_map_icon_life", 1.0f, "spine_happytime_map_icon_life", 0, true);
        fxHappyTimeFontColor = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_happytime_fontcolor", 1.0f, "spine_animation_happytime_fontcolor", 0, false);
        fxHappyTimeLifeText = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_animation_event_life_text", 1.0f, "spine_animation_event_life_text", 0, false);
        fxHappyTimeWorldMapLineTextTop = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_happytime_map_line_top_font", 1.0f, "spine_happytime_map_line_top_font", 0, true);
        fxHappyTimeWorldMapLineTextUnder = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_happytime_map_line_under_font", 1.0f, "spine_happytime_map_line_under_font", 0, true);
        fxHappyTimeWorldMapLineTop = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_happytime_map_line_top", 1.0f, "spine_happytime_map_line_top", 0, true);
        fxHappyTimeWorldMapLineUnder = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_happytime_map_line_under", 1.0f, "spine_happytime_map_line_under", 0, true);

        // The in and out button objects share one json but differ in animation name and in the
        // fifth argument, 0 here and 1 for the out object. It is the only call in this class that
        // passes 1 there.
        fxButtonHappyTimeDialogIconInEvent = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_happytime_button_color", 1.0f, "spine_happytime_button_color_in", 0, true);
        fxButtonHappyTimeDialogIconOutEvent = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_happytime_button_color", 1.0f, "spine_happytime_button_color_out", 1, true);
        // The event and waiting dialogs also share one json and differ only in animation name: _in
        // for the event object and _out for the waiting one.
        fxHappyTimeDialogEvent = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_happytime_dialog", 1.0f, "spine_happytime_dialog_in", 0, true);
        fxHappyTimeDialogWaiting = new SpineObject(atlasDialog, "spine_json_atlas/dialog/spine_happytime_dialog", 1.0f, "spine_happytime_dialog_out", 0, true);

        fxNoticeDialogNewImageAnimation = new SpineObject(atlasDialog, "spine_json_atlas/dialog/notice_newicon", 1.0f, "notice_newicon", 0, true);
        // Uses the public PathWorldCloud constant with the animation name world_cloud.
        fxWorldMapOpenEffect = new SpineObject(atlasWorldMapImage, PathWorldCloud, 1.0f, "world_cloud", 0, false);


        // Runs last because it reads context.getAnimationData() and four more atlases; the dialog
        // objects above do not depend on it.
        createFxSpineObject();
    }

    /**
     * Builds the board, item and icon effects from four atlases and retextures several of them
     * with regions from AnimationData or Graphics. It runs only from create(), and it needs
     * AnimationData whose side region array has at least five entries and whose ice face array is
     * at least 5 by 5.
     */
    private void createFxSpineObject() {
        // Read once and used for the snowman region and the 25 ice effects.
        AnimationData animationData = context.getAnimationData();
        TextureAtlas atlasImage = Graphics.get().getTextureAtlas(Graphics.AtlasName.IMAGE);
        // The effect background atlas serves only fxChameleonBg and the three fxLastBonus objects.
        TextureAtlas atlasEffectBg = Graphics.get().getTextureAtlas(Graphics.AtlasName.EFFECT_BG);
        // The character icon atlas serves only the four frame and icon effects at the end of this
        // method.
        TextureAtlas atlasCharacterIcon = Graphics.get().getTextureAtlas(Graphics.AtlasName.CHARACTER_ICON);

        //////////////////////////////////////////////////////////
        //ブースターアイテム系
        //////////////////////////////////////////////////////////
        fxBoostItemAll = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_boostitem_all", 1f, "spine_effect_boostitem_all", 0, true);
        fxBoostItemUp = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_boostitem_up", 1f, "spine_effect_boostitem_up", 0, true);
        fxBoostItemDown = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_boostitem_down", 1f, "spine_effect_boostitem_down", 0, true);
        fxBoostItemUpDown = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_boostitem_updown", 1f, "spine_effect_boostitem_updown", 0, true);
        fxBoostItemLeft = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_boostitem_left", 1f, "spine_effect_boostitem_left", 0, true);
        fxBoostItemRight = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_boostitem_right", 1f, "spine_effect_boostitem_right", 0, true);
        fxBoostItemLeftRight = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_boostitem_leftright", 1f, "spine_effect_boostitem_leftright", 0, true);
        // Base and base-anim both come from arrowpanel_active json files, one effect and one
        // animation.
        fxBoostItemBase = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_arrowpanel_active", 1f, "spine_effect_arrowpanel_active", 0, true);
        fxBoostItemBaseAnim = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_animation_arrowpanel_active", 1f, "spine_animation_arrowpanel_active", 0, true);

        fxLineBlue = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_line_blue", 1f, "spine_effect_line_blue", 0, true);
        fxLineBlue2 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_line_blue2", 1f, "spine_effect_line_blue2", 0, true);
        fxLineGreen = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_line_green", 1f, "spine_effect_line_green", 0, true);
        fxLineGreen2 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_line_green2", 1f, "spine_effect_line_green2", 0, true);
        fxLineRed = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_line_red", 1f, "spine_effect_line_red", 0, true);
        fxLineRed2 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_line_red2", 1f, "spine_effect_line_red2", 0, true);
        fxLineYellow = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_line_yellow", 1f, "spine_effect_line_yellow", 0, true);
        fxLineYellow2 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_line_yellow2", 1f, "spine_effect_line_yellow2", 0, true);
        // The delete and delete-end objects pass false as the last constructor argument, like most
        // one-shot panel effects below.
        fxPanelDelete = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_panel_delete", 1f, "spine_effect_panel_delete", 0, false);
        fxPanelDeleteEnd = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_panel_delete_end", 1f, "spine_effect_panel_delete_end", 0, false);

        fxPanelRingWhite = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_panel_ring_white", 1f, "spine_effect_panel_ring_white", 0, false);
        fxPanelRingWhiteArrow = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_panel_ring_white_arrow", 1f, "spine_effect_panel_ring_white_arrow", 0, false);
        // A fixed length of seven sets both the valid getter indices and the file suffixes _01 to
        // _07.
        fxPanelClearThrown = new SpineObject[7];
        for (int i = 0, length = fxPanelClearThrown.length; i < length; i++) {
            // The json path and the animation name share the same suffix. For i = 0 the result is
            // ..._01, and for i = 6 it is ..._07. The leading 0 is a literal, so a length above 9
            // would produce names such as _010.
            fxPanelClearThrown[i] = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_panel_ring_white_0" + (i + 1), 1f, "spine_effect_panel_ring_white_0" + (i + 1), 0, false);
        }
        // fxStornOn uses storn in both its file and animation name, and fxStoneOut below loads
        // panel_storn_out.
        fxRustOn = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_rust_on", 1f, "spine_effect_rust_on", 0, false);
        fxStornOn = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_storn_on", 1f, "spine_effect_storn_on", 0, false);
        fxIceOn = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_ice_on", 1f, "spine_effect_ice_on", 0, false);
        fxIceOn2 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_ice_on_2", 1f, "spine_effect_ice_on_2", 0, false);
        // The dynamite objects map to files _0 (fxDynamite), _1 (fxDynamiteIn) and _3
        // (fxDynamiteEnd), plus panel_dynamite_out for fxDynamiteOut.
        fxDynamite = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_dynamite_0", 1f, "spine_effect_dynamite_0", 0, false);
        fxDynamiteOut = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_panel_dynamite_out", 1f, "spine_effect_panel_dynamite_out", 0, false);
        fxDynamiteIn = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_dynamite_1", 1f, "spine_effect_dynamite_1", 0, false);
        fxDynamiteEnd = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_dynamite_3", 1f, "spine_effect_dynamite_3", 0, false);
        fxStageClear = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_clear", 1f, "spine_effect_clear", 0, false);

        fxRustOut = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_panel_rust_out", 1f, "spine_effect_panel_rust_out", 0, false);
        fxTreeOut = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_panel_tree_out", 1f, "spine_effect_panel_tree_out", 0, false);
        fxIceOut = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_panel_ice_out", 1f, "spine_effect_panel_ice_out", 0, false);
        fxFenceOut = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_panel_fence_out", 1f, "spine_effect_panel_fence_out", 0, false);
        fxWiremeshOut = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_panel_wiremesh_out", 1f, "spine_effect_panel_wiremesh_out", 0, false);
        fxStoneOut = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_panel_storn_out", 1f, "spine_effect_panel_storn_out", 0, false);
        // blackhole_0 is built with true and blackhole_1 with false as the last argument.
        fxPanelBlackhole = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_blackhole_0", 1f, "spine_effect_blackhole_0", 0, true);
        fxBlackhole1 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_blackhole_1", 1f, "spine_effect_blackhole_1", 0, false);

        fxChange1 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_change_1", 1f, "spine_effect_change_1", 0, true);
        fxChange2 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_change_2", 1f, "spine_effect_change_2", 0, false);
        // Exit objects load the _m files and enter objects the _c files, each in versions 0 and 1.
        fxWarpExit0 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_warp_0_m", 1f, "spine_effect_warp_0_m", 0, false);
        fxWarpExit1 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_warp_1_m", 1f, "spine_effect_warp_1_m", 0, false);
        fxWarpEnter0 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_warp_0_c", 1f, "spine_effect_warp_0_c", 0, false);
        fxWarpEnter1 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_warp_1_c", 1f, "spine_effect_warp_1_c", 0, false);
        // The animation name has a leading zero (rain_01) while the file is rain_1; the other four
        // rain objects use the same suffix for both.
        fxRainStorm0 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_rain_1", 1f, "spine_effect_rain_01", 0, false);
        fxRainStorm1 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_rain_2", 1f, "spine_effect_rain_2", 0, false);
        fxRainStorm2 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_rain_3", 1f, "spine_effect_rain_3", 0, false);
        fxRainStorm3 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_rain_4", 1f, "spine_effect_rain_4", 0, false);
        fxRainStorm4 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_rain_5", 1f, "spine_effect_rain_5", 0, false);
        fxSpecialBase = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_boostitem_star_base", 1f, "spine_effect_boostitem_star_base", 0, false);
        // Allocates 5 by 2 by 10 slots, all null. Only the SpineBuilder.buildSpineObjects calls
        // below can fill them, and the retexturing loop after that dereferences every slot, so
        // each build must fill its whole innermost array.
        fxSpecial = new SpineObject[boostItemSpecialBeamResNames.length][2][SpecialEffectMaxLength];
        // One name array is reused for every color and direction and is rewritten completely
        // before each build call.
        String[] specialItemPropertys = new String[SpecialEffectMaxLength];
        for (int i = 0, length = fxSpecial.length; i < length; i++) {
            for (int j = 0; j < 2; j++) {
                // j = 0 uses the left names and j = 1 the leftdown names, matching getFxSpecial,
                // where isY true reads index 0.
                final String Name = j == 0 ? "left" : "leftdown";
                for (int m = 0; m < SpecialEffectMaxLength; m++) {
                    // m = 0 gives the bare name, and each later m appends an underscore and m:
                    // left, left_1, up to left_9 for j = 0.
                    specialItemPropertys[m] = Name + (m != 0 ? "_" + m : "");
                }
                // Every color loads the same star json; the colors differ only through the beam
                // textures set in the next loop.
                SpineBuilder.buildSpineObjects(atlasImage, "spine_json_atlas/fx/spine_effect_boostitem_star", 1f, fxSpecial[i][j], specialItemPropertys, false);
            }

        }

        // Second pass over all 100 objects that swaps the beam textures for the color of index i.
        for (int i = 0, length = fxSpecial.length; i < length; i++) {
            for (int j = 0; j < 2; j++) {
                for (int m = 0; m < SpecialEffectMaxLength; m++) {
                    // Both looked-up names depend only on i, so every direction and power step of
                    // one color gets the same beam pair.
                    ResourceNames specialBeamImageName = boostItemSpecialBeamResNames[i];
                    ResourceNames specialBeamImageName2 = boostItemSpecialBeam2ResNames[i];
                    // The textures come from the skin of the atlas that each ResourceNames entry
                    // names, not from atlasImage.
                    TextureRegion specialBeamImageTex = Graphics.get().getSkin(specialBeamImageName.getAtlas()).getRegion(specialBeamImageName.getFileName());
                    TextureRegion specialBeamImageTex2 = Graphics.get().getSkin(specialBeamImageName2.getAtlas()).getRegion(specialBeamImageName2.getFileName());

                    // The skeleton must have slots named beam, beam2 and beam3 holding a mesh
                    // attachment and two region attachments. A missing slot or a different
                    // attachment type throws here. updateUVs recomputes the mesh texture
                    // coordinates after setRegion, so the mesh samples the new region.
                    Skeleton skeleton = fxSpecial[i][j][m].getSkeleton();
                    ((MeshAttachment) skeleton.findSlot("beam").getAttachment()).setRegion(specialBeamImageTex);
                    ((MeshAttachment) skeleton.findSlot("beam").getAttachment()).updateUVs();
                    ((RegionAttachment) skeleton.findSlot("beam2").getAttachment()).setRegion(specialBeamImageTex2);
                    ((RegionAttachment) skeleton.findSlot("beam3").getAttachment()).setRegion(specialBeamImageTex2);
                }
            }
        }
        // The chameleon panel effect loads the cameleon_0 json.
        fxPanelChameleon = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_cameleon_0", 1f, "spine_effect_cameleon_0", 0, true);
        fxItemArrow = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_item_floorarrow", 1f, "spine_effect_item_floorarrow", 0, true);
        // The panel select animation is built in the effects pass from the image atlas, not with
        // the dialog objects.
        fxPanelSelect = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_animation_effect_panel_select", 1f, "spine_animation_effect_panel_select", 0, false);

        fxTurnWarning = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_turn_warning", 1f, "spine_effect_turn_warning", 0, true);
        // The turn-plus object loads the foldplus5 json.
        fxTurnPlus = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_foldplus5", 1f, "spine_effect_foldplus5", 0, false);
        fxPanelFireOut = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_panel_fire_out", 1f, "spine_effect_panel_fire_out", 0, false);

        // Index 0 holds fire_l_base and index 1 fire_s_base, which is the full range
        // getFxPanelFire accepts.
        fxPanelFire = new SpineObject[2];
        SpineBuilder.buildSpineObjects(atlasImage, "spine_json_atlas/fx/spine_effect_panel_fire", 1.0f, fxPanelFire, new String[]{"fire_l_base", "fire_s_base"}, true);

        fxPanelFireSpark = new SpineObject[9];
        // Suffix table for the nine spark objects, filled by the loop below.
        String[] fxPanelFireSparkSuffixs = new String[9];
        String[] fxPanelFireSparkSuffix1 = new String[]{"fire_ll_", "fire_ls_", "fire_s_"};
        String[] fxPanelFireSparkSuffix2 = new String[]{"a", "b", "c"};
        for (int i = 0; i < 9; i++) {
            // i / 3 picks the prefix and i % 3 picks the letter: i = 0 gives fire_ll_a, i = 4
            // gives fire_ls_b, and i = 8 gives fire_s_c.
            fxPanelFireSparkSuffixs[i] = fxPanelFireSparkSuffix1[i / 3] + fxPanelFireSparkSuffix2[i % 3];
        }
        // Nine objects from one sparks json, stored in the order the loop built the names.
        SpineBuilder.buildSpineObjects(atlasImage, "spine_json_atlas/fx/spine_effect_panel_fire_sparks", 1.0f, fxPanelFireSpark, fxPanelFireSparkSuffixs, true);
        fxMagicHand = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_magichand", 1f, "spine_effect_magichand", 0, false);

        // The glow object loads spininng_saw_1, spelled that way in both its path and its
        // animation name, while the fire and flash objects use spinning_saw.
        fxSpinningSawGlow = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_spininng_saw_1", 1f, "spine_effect_spininng_saw_1", 0, true);
        fxSpinningSawFire = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_spinning_saw_2", 1f, "spine_effect_spinning_saw_2", 0, false);
        fxSpinningSawFlash = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_spinning_saw_3", 1f, "spine_effect_spinning_saw_3", 0, false);
        fxStar5 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_star_5", 1f, "spine_effect_star_5", 0, false);
        fxPanelSnowman = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_snowman_0", 1f, "spine_effect_snowman_0", 0, true);
        // Sets the snowman region from AnimationData through setRegion right after construction;
        // getFxPanelSnowmanOut has no such override.
        fxPanelSnowman.setRegion(animationData.getSnowman());
        fxPanelSnowmanOut = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_snowman_1", 1f, "spine_effect_snowman_1", 0, false);
        fxCystal = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_crystal", 1f, "spine_effect_crystal", 0, true);
        // Comes from the effect background atlas, unlike the other chameleon effects.
        fxChameleonBg = new SpineObject(atlasEffectBg, "spine_json_atlas/fx/spine_effect_cameleon_bg", 1f, "spine_effect_cameleon_bg", 0, true);
        fxChameleonOut = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_cameleon_out_1", 1f, "spine_effect_cameleon_out_1", 0, false);
        // Thunder0 loads the tongue1_boundingbox json, while Thunder1 and Thunder2 load tongue2
        // and tongue3.
        fxChameleonThunder0 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_cameleon_tongue1_boundingbox", 1f, "spine_effect_cameleon_tongue1_boundingbox", 0, false);
        fxChameleonThunder1 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_cameleon_tongue2", 1f, "spine_effect_cameleon_tongue2", 0, false);
        fxChameleonThunder2 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_cameleon_tongue3", 1f, "spine_effect_cameleon_tongue3", 0, false);
        fxShuffle = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_shuffle", 1f, "spine_effect_shuffle", 0, false);
        fxItemFlash = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_item_flashing", 1f, "spine_effect_item_flashing", 0, true);

        // The four firework colors each load their own json and pass true as the last argument.
        fxFireworksBlue = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_fireworks_blue", 1f, "spine_effect_fireworks_blue", 0, true);
        fxFireworksRed = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_fireworks_red", 1f, "spine_effect_fireworks_red", 0, true);
        fxFireworksGreen = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_fireworks_green", 1f, "spine_effect_fireworks_green", 0, true);
        fxFireworksYellow = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_fireworks_yellow", 1f, "spine_effect_fireworks_yellow", 0, true);

        fxLastBonusIn = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_last_bonus_in", 1f, "spine_effect_last_bonus_in", 0, false);
        fxLastBonus = new SpineObject[3];
        // This buildSpineObjects overload takes one boolean per name, so only b gets true; a and c
        // get false.
        SpineBuilder.buildSpineObjects(atlasEffectBg, "spine_json_atlas/fx/spine_effect_last_bonus", 1f, fxLastBonus,
                new String[]{"spine_effect_last_bonus_a", "spine_effect_last_bonus_b", "spine_effect_last_bonus_c"}, new boolean[]{false, true, false});
        fxLastBonusBall = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_lb_ball", 1f, "spine_effect_lb_ball", 0, true);
        fxGameUIScoreBar0 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_game_top_bar1", 1f, "spine_effect_game_top_bar1", 0, true);
        // The animation name ends in _loop, while the json path is game_top_bar2.
        fxGameUIScoreBar1 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_game_top_bar2", 1f, "spine_effect_game_top_bar2_loop", 0, true);
        // A fixed 5 by 5 grid, so getFxPanelIce accepts 0 to 4 for both indices.
        fxPanelIce = new SpineObject[5][5];

        // The inner bound uses the first row's length, which equals every row's length in this
        // square grid.
        for (int i = 0, length = fxPanelIce.length; i < length; i++) {
            for (int j = 0, length2 = fxPanelIce[0].length; j < length2; j++) {

                // Each of the 25 cells loads its own instance of the same json, so every cell can
                // carry different textures.
                SpineObject fx = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_ice", 1f, "spine_effect_ice", 0, true);
                Skeleton skeleton = fx.getSkeleton();
                // The side slot takes getPanelSide01s()[i], so all five cells in row i share one
                // side region. updateUVs recomputes the mesh texture coordinates for that region.
                MeshAttachment slot01 = (MeshAttachment) skeleton.findSlot("panel_01_side01").getAttachment();
                slot01.setRegion(animationData.getPanelSide01s()[i]);
                slot01.updateUVs();
                // The face slot takes getPanelFacesIce()[i][j], so the face is the only texture
                // that differs within a row.
                MeshAttachment slot02 = (MeshAttachment) skeleton.findSlot("gimmickPanel_ice_01a").getAttachment();
                slot02.setRegion(animationData.getPanelFacesIce()[i][j]);
                slot02.updateUVs();
                fxPanelIce[i][j] = fx;
            }
        }
        // fxAnimGimmickIce and fxPanelGimmickIce load different json files but both ask for the
        // animation spine_animation_ice_gimmick.
        fxAnimGimmickIce = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_animation_ice_gimmick", 1f, "spine_animation_ice_gimmick", 0, true);
        fxPanelGimmickIce = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_ice_gimmick", 1f, "spine_animation_ice_gimmick", 0, true);

        fxResultHouse = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_result_house", 1f, "spine_effect_result_house", 0, true);

        // The twinkle object loads turning_item_bg from the fx folder.
        fxItemTwinkle = new SpineObject(atlasImage, "spine_json_atlas/fx/turning_item_bg", 1f, "turning_item_bg", 0, true);
        fxItemGetThrown0 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_item_get_01", 1f, "spine_effect_item_get_01", 0, false);
        fxItemGetThrown1 = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_item_get_02", 1f, "spine_effect_item_get_02", 0, false);
        fxItemGetFlush = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_item_get_03", 1f, "spine_effect_item_get_03", 0, false);
        // The circular panel effect loads the cameleon_generation json.
        fxPanelCircular = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_animation_cameleon_generation", 1f, "spine_animation_cameleon_generation", 0, true);

        // Built with the three-argument constructor, so no animation is named at construction.
        fxFoldCombo = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_combo", 1.0f);

        // Each target item effect gets its _01 image region from Graphics through ResourceNames
        // right after construction.
        fxPanelHammer = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_hammer", 1.0f, "spine_effect_hammer", 0, false);
        fxPanelHammer.setRegion(Graphics.get().getRegion(ResourceNames.IMG_ID_IMAGE_TARGETITEM_HAMMER_01));
        fxPanelNut = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_nut", 1.0f, "spine_effect_nut", 0, false);
        fxPanelNut.setRegion(Graphics.get().getRegion(ResourceNames.IMG_ID_IMAGE_TARGETITEM_NUT_01));
        fxPanelScrew = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_effect_screw", 1.0f, "spine_effect_screw", 0, false);
        fxPanelScrew.setRegion(Graphics.get().getRegion(ResourceNames.IMG_ID_IMAGE_TARGETITEM_SCREW_01));

        // The four font color animations pass true as the last argument.
        fxFontColorBlue = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_animation_fontcollar_change_blue", 1.0f, "spine_animation_fontcollar_change_blue", 0, true);
        fxFontColorGreen = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_animation_fontcollar_change_green", 1.0f, "spine_animation_fontcollar_change_green", 0, true);
        fxFontColorLightBlue = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_animation_fontcollar_change_lightblue", 1.0f, "spine_animation_fontcollar_change_lightblue", 0, true);
        fxFontColorRed = new SpineObject(atlasImage, "spine_json_atlas/fx/spine_animation_fontcollar_change_red", 1.0f, "spine_animation_fontcollar_change_red", 0, true);

        // Frame and icon effects from the character icon atlas; the ranking frame color object
        // loads frame_collar.
        fxIconSelectFrame = new SpineObject(atlasCharacterIcon, "spine_json_atlas/fx/frame_effect_select", 1.0f, "frame_effect_select", 0, true);
        fxRankingIconSelect = new SpineObject(atlasCharacterIcon, "spine_json_atlas/fx/frame_effect_ranking", 1.0f, "frame_effect_ranking", 0, true);
        fxWorldMapIconMySelf = new SpineObject(atlasCharacterIcon, "spine_json_atlas/fx/spine_animation_myself_icon", 1.0f, "spine_animation_myself_icon", 0, true);
        fxRankingUserIconFrameColor = new SpineObject(atlasCharacterIcon, "spine_json_atlas/fx/spine_animation_frame_collar", 1.0f, "spine_animation_frame_collar", 0, true);
    }

    /**
     * The boost item getters return the instances built in createFxSpineObject(). Every call
     * returns the same object, so state set on it by one caller is seen by all others.
     */
    public SpineObject getFxBoostItemAll() {
        return fxBoostItemAll;
    }

    public SpineObject getFxBoostItemUp() {
        return fxBoostItemUp;
    }

    public SpineObject getFxBoostItemDown() {
        return fxBoostItemDown;
    }

    public SpineObject getFxBoostItemUpDown() {
        return fxBoostItemUpDown;
    }

    public SpineObject getFxBoostItemLeft() {
        return fxBoostItemLeft;
    }

    public SpineObject getFxBoostItemRight() {
        return fxBoostItemRight;
    }

    public SpineObject getFxBoostItemLeftRight() {
        return fxBoostItemLeftRight;
    }

    /**
     * Returns the effect built from spine_effect_arrowpanel_active; getFxBoostItemBaseAnim returns
     * the animation version.
     */
    public SpineObject getFxBoostItemBase() {
        return fxBoostItemBase;
    }

    public SpineObject getFxBoostItemBaseAnim() {
        return fxBoostItemBaseAnim;
    }

    /**
     * The line getters return the plain or 2 variant of each color; each is a separate instance
     * from its own json.
     */
    public SpineObject getFxLineBlue() {
        return fxLineBlue;
    }

    public SpineObject getFxLineBlue2() {
        return fxLineBlue2;
    }

    public SpineObject getFxLineGreen() {
        return fxLineGreen;
    }

    public SpineObject getFxLineGreen2() {
        return fxLineGreen2;
    }

    public SpineObject getFxLineRed() {
        return fxLineRed;
    }

    public SpineObject getFxLineRed2() {
        return fxLineRed2;
    }

    public SpineObject getFxLineYellow() {
        return fxLineYellow;
    }

    public SpineObject getFxLineYellow2() {
        return fxLineYellow2;
    }

    /**
     * The delete and delete-end objects are separate instances from two json files.
     */
    public SpineObject getFxPanelDelete() {
        return fxPanelDelete;
    }

    public SpineObject getFxPanelDeleteEnd() {
        return fxPanelDeleteEnd;
    }

    public SpineObject getFxPanelRingWhite() {
        return fxPanelRingWhite;
    }

    public SpineObject getFxPanelRingWhiteArrow() {
        return fxPanelRingWhiteArrow;
    }

    /**
     * Returns the internal array itself, so a write into it replaces the entry for every later
     * caller. Valid indices are 0 to 6.
     */
    public SpineObject[] getFxPanelClearThrown() {
        return fxPanelClearThrown;
    }

    public SpineObject getFxStageClear() {
        return fxStageClear;
    }

    /**
     * The out getters return the panel-removal effects built from the panel_*_out json files.
     */
    public SpineObject getFxRustOut() {
        return fxRustOut;
    }

    public SpineObject getFxTreeOut() {
        return fxTreeOut;
    }

    public SpineObject getFxIceOut() {
        return fxIceOut;
    }

    public SpineObject getFxFenceOut() {
        return fxFenceOut;
    }

    public SpineObject getFxWiremeshOut() {
        return fxWiremeshOut;
    }

    public SpineObject getFxStoneOut() {
        return fxStoneOut;
    }

    public SpineObject getFxRustOn() {
        return fxRustOn;
    }

    /**
     * Returns fxStornOn, built from spine_effect_storn_on.
     */
    public SpineObject getFxStornOn() {
        return fxStornOn;
    }

    public SpineObject getFxIceOn() {
        return fxIceOn;
    }

    public SpineObject getFxIceOn2() {
        return fxIceOn2;
    }

    /**
     * Returns the blackhole_0 object; getFxBlackhole1 returns the blackhole_1 object.
     */
    public SpineObject getFxPanelBlackhole() {
        return fxPanelBlackhole;
    }

    public SpineObject getFxBlackhole1() {
        return fxBlackhole1;
    }

    /**
     * Returns the dynamite_0 object; In returns _1, End returns _3, and Out returns
     * panel_dynamite_out.
     */
    public SpineObject getFxDynamite() {
        return fxDynamite;
    }

    public SpineObject getFxDynamiteOut() {
        return fxDynamiteOut;
    }

    public SpineObject getFxDynamiteIn() {
        return fxDynamiteIn;
    }

    public SpineObject getFxDynamiteEnd() {
        return fxDynamiteEnd;
    }

    public SpineObject getFxChange1() {
        return fxChange1;
    }

    public SpineObject getFxChange2() {
        return fxChange2;
    }

    /**
     * Enter getters return the _c warp objects and exit getters the _m objects.
     */
    public SpineObject getFxWarpEnter0() {
        return fxWarpEnter0;
    }

    public SpineObject getFxWarpEnter1() {
        return fxWarpEnter1;
    }

    public SpineObject getFxWarpExit0() {
        return fxWarpExit0;
    }

    public SpineObject getFxWarpExit1() {
        return fxWarpExit1;
    }

    /**
     * Returns the object that plays spine_effect_rain_01 from the rain_1 json.
     */
    public SpineObject getFxRainStorm0() {
        return fxRainStorm0;
    }

    public SpineObject getFxRainStorm1() {
        return fxRainStorm1;
    }

    public SpineObject getFxRainStorm2() {
        return fxRainStorm2;
    }

    public SpineObject getFxRainStorm3() {
        return fxRainStorm3;
    }

    public SpineObject getFxRainStorm4() {
        return fxRainStorm4;
    }

    public SpineObject getFxPanelChameleon() {
        return fxPanelChameleon;
    }

    public SpineObject getFxLastBonusIn() {
        return fxLastBonusIn;
    }

    /**
     * number must be 0, 1 or 2, for the a, b and c objects. Any other value throws
     * ArrayIndexOutOfBoundsException, and before create() the array is null, so every call throws
     * NullPointerException.
     */
    public SpineObject getFxLastBonus(int number) {
        return fxLastBonus[number];
    }

    public SpineObject getFxItemArrow() {
        return fxItemArrow;
    }

    public SpineObject getFxPanelSelect() {
        return fxPanelSelect;
    }

    public SpineObject getFxTurnWarning() {
        return fxTurnWarning;
    }

    public SpineObject getFxTurnPlus() {
        return fxTurnPlus;
    }

    public SpineObject getFxPanelFireOut() {
        return fxPanelFireOut;
    }

    public SpineObject getFxMagicHand() {
        return fxMagicHand;
    }

    public SpineObject getFxSpinningSawGlow() {
        return fxSpinningSawGlow;
    }

    public SpineObject getFxSpinningSawFire() {
        return fxSpinningSawFire;
    }

    public SpineObject getFxSpinningSawFlash() {
        return fxSpinningSawFlash;
    }

    public SpineObject getFxStar5() {
        return fxStar5;
    }

    /**
     * Returns the snowman object whose region was replaced with AnimationData's snowman region.
     */
    public SpineObject getFxPanelSnowman() {
        return fxPanelSnowman;
    }

    public SpineObject getFxPanelSnowmanOut() {
        return fxPanelSnowmanOut;
    }

    /**
     * Returns the object stored in fxCystal, built from spine_effect_crystal.
     */
    public SpineObject getFxCrystal() {
        return fxCystal;
    }

    /**
     * Returns the chameleon background built from the effect background atlas.
     */
    public SpineObject getFxChameleonBg() {
        return fxChameleonBg;
    }

    public SpineObject getFxChameleonOut() {
        return fxChameleonOut;
    }

    public SpineObject getFxChameleonThunder0() {
        return fxChameleonThunder0;
    }

    public SpineObject getFxChameleonThunder1() {
        return fxChameleonThunder1;
    }

    public SpineObject getFxChameleonThunder2() {
        return fxChameleonThunder2;
    }

    public SpineObject getFxLastBonusBall() {
        return fxLastBonusBall;
    }

    public SpineObject getFxShuffle() {
        return fxShuffle;
    }

    public SpineObject getFxItemFlash() {
        return fxItemFlash;
    }

    /**
     * Null until create() runs, because createPre() does not build this object.
     */
    public SpineObject getFxConnect() {
        return fxConnect;
    }

    /**
     * index 0 returns fire_l_base and 1 returns fire_s_base; other values throw
     * ArrayIndexOutOfBoundsException.
     */
    public SpineObject getFxPanelFire(int index) {
        return fxPanelFire[index];
    }

    /**
     * index follows prefix * 3 + letter. For example, 5 returns fire_ls_c and 6 returns fire_s_a.
     */
    public SpineObject getFxPanelFireSpark(int index) {
        return fxPanelFireSpark[index];
    }


    public SpineObject getFxSpecialBase() {
        return fxSpecialBase;
    }

    /**
     * isY true reads direction 0, the left names, and false reads 1, the leftdown names. color
     * indexes the beam arrays, and power is the 0 to 9 step. For example, getFxSpecial(2, false,
     * 3) returns fxSpecial[2][1][3], built with leftdown_3 and given the yellow beam textures.
     */
    public SpineObject getFxSpecial(int color, boolean isY, int power) {
        return fxSpecial[color][!isY ? 1 : 0][power];
    }

    public SpineObject getFxFireworksBlue() {
        return fxFireworksBlue;
    }

    public SpineObject getFxFireworksRed() {
        return fxFireworksRed;
    }

    public SpineObject getFxFireworksGreen() {
        return fxFireworksGreen;
    }

    public SpineObject getFxFireworksYellow() {
        return fxFireworksYellow;
    }

    public SpineObject getFxGameUIScoreBar0() {
        return fxGameUIScoreBar0;
    }

    public SpineObject getFxGameUIScoreBar1() {
        return fxGameUIScoreBar1;
    }

    /**
     * size selects the row, which fixes the side region, and index the column of the face region.
     * Both must be 0 to 4.
     */
    public SpineObject getFxPanelIce(int size, int index) {
        return fxPanelIce[size][index];
    }

    public SpineObject getFxResultHouse() {
        return fxResultHouse;
    }

    public SpineObject getFxItemTwinkle() {
        return fxItemTwinkle;
    }

    public SpineObject getFxItemGetThrown0() {
        return fxItemGetThrown0;
    }

    public SpineObject getFxItemGetThrown1() {
        return fxItemGetThrown1;
    }

    public SpineObject getFxItemGetFlush() {
        return fxItemGetFlush;
    }

    public SpineObject getFxPanelCircular() {
        return fxPanelCircular;
    }

    /**
     * Returns the combo object, which was built without an animation name.
     */
    public SpineObject getFxFoldCombo() {
        return fxFoldCombo;
    }


    /**
     * The hammer, nut and screw getters return objects already given their _01 target item region.
     */
    public SpineObject getFxPanelHammer() {
        return fxPanelHammer;
    }

    public SpineObject getFxPanelNut() {
        return fxPanelNut;
    }

    public SpineObject getFxPanelScrew() {
        return fxPanelScrew;
    }

    /**
     * The two gimmick ice getters return instances from different json files that use one
     * animation name.
     */
    public SpineObject getFxPanelGimmickIce() {
        return fxPanelGimmickIce;
    }

    public SpineObject getFxAnimGimmickIce() {
        return fxAnimGimmickIce;
    }

    public SpineObject getFxLifeHappyTime() {
        return fxLifeHappyTime;
    }

    /**
     * Returns fxLifeUpAnimation, built from videorewards_life_recovery.
     */
    public SpineObject getFxLifeUp() {
        return fxLifeUpAnimation;
    }

    /**
     * Event returns the _in animation of the happy-time dialog json, and waiting returns the _out
     * animation of the same json.
     */
    public SpineObject getFxHappyTimeDialogEvent() {
        return fxHappyTimeDialogEvent;
    }

    public SpineObject getFxHappyTimeDialogWaiting() {
        return fxHappyTimeDialogWaiting;
    }


    /**
     * The in and out button getters return two instances of one json that differ in animation name
     * and in the fifth constructor argument.
     */
    public SpineObject getFxButtonHappyTimeDialogIconInEvent() {
        return fxButtonHappyTimeDialogIconInEvent;
    }

    public SpineObject getFxButtonHappyTimeDialogIconOutEvent() {
        return fxButtonHappyTimeDialogIconOutEvent;
    }

    public SpineObject getFxLifeHappyTimeWorldMapIcon() {
        return fxLifeHappyTimeWorldMapIcon;
    }

    /**
     * Returns fxHappyTimeFontColor.
     */
    public SpineObject getFxLifeHappyTimeFontColor() {
        return fxHappyTimeFontColor;
    }

    public SpineObject getFxHappyTimeLifeText() {
        return fxHappyTimeLifeText;
    }

    public SpineObject getFxHappyTimeWorldMapLineTop() {
        return fxHappyTimeWorldMapLineTop;
    }

    public SpineObject getFxHappyTimeWorldMapLineUnder() {
        return fxHappyTimeWorldMapLineUnder;
    }

    public SpineObject getFxHappyTimeWorldMapLineTextTop() {
        return fxHappyTimeWorldMapLineTextTop;
    }


    public SpineObject getFxHappyTimeWorldMapLineTextUnder() {
        return fxHappyTimeWorldMapLineTextUnder;
    }

    public SpineObject getFxNoticeDialogNewImageAnimation() {
        return fxNoticeDialogNewImageAnimation;
    }

    /**
     * Each font color getter returns a separate instance with its own json.
     */
    public SpineObject getFxFontColorBlue() {
        return fxFontColorBlue;
    }

    public SpineObject getFxFontColorGreen() {
        return fxFontColorGreen;
    }

    public SpineObject getFxFontColorRed() {
        return fxFontColorRed;
    }

    public SpineObject getFxFontColorLightBlue() {
        return fxFontColorLightBlue;
    }

    /**
     * The window getters return the instances from the latest createPre() or create() call.
     */
    public SpineObject getDialogLeftEnter() {
        return dialogLeftEnter;
    }

    public SpineObject getDialogLeftExit() {
        return dialogLeftExit;
    }


    public SpineObject getDialogRightEnter() {
        return dialogRightEnter;
    }

    public SpineObject getDialogRightExit() {
        return dialogRightExit;
    }

    public SpineObject getDialogCenterEnter() {
        return dialogCenterEnter;
    }

    public SpineObject getDialogCenterExit() {
        return dialogCenterExit;
    }

    /**
     * Null after createPre() alone; create() is the only place this object is built.
     */
    public SpineObject getDialogBGBlack() {
        return dialogBGBlack;
    }

    public SpineObject getDialogBtn0() {
        return dialogBtn0;
    }

    public SpineObject getDialogBtn1() {
        return dialogBtn1;
    }

    public SpineObject getDialogBtn2() {
        return dialogBtn2;
    }

    public SpineObject getDialogBtn3() {
        return dialogBtn3;
    }

    /**
     * Built in both create methods, so it is usable once createPre() has run.
     */
    public SpineObject getGameHeaderScore() {
        return gameHeaderScore;
    }

    public SpineObject getGameHeaderScoreBB() {
        return gameHeaderScoreBB;
    }

    /**
     * Reads the slot at type.getId(). It returns null for StayDelete after createPre() alone and
     * for any type that neither create method assigns.
     */
    public SpineObject getDialogAnim(UIAnimType type) {
        return dialogAnim[type.getId()];
    }

    /**
     * Returns the object on which both create methods made ten setAnimation calls.
     */
    public SpineObject getDialogMaggie() {
        return dialogMaggie;
    }


    public SpineObject getFxWorldMapOpenEffect() {
        return fxWorldMapOpenEffect;
    }

    /**
     * Reads the slot at effectType.ordinal(), and returns null for a constant that create() does
     * not assign.
     */
    public SpineObject getDialogClearGoal(GoalEffectType effectType) {
        return dialogClearGoalEffects[effectType.ordinal()];
    }

    /**
     * Returns the shared panel built from clear_goal_dialog in the tutorial atlas.
     */
    public SpineObject getDialogClearGoal() {
        return dialogClearGoal;
    }

    /**
     * The icon and frame getters return objects built from the character icon atlas at the end of
     * the effects pass.
     */
    public SpineObject getFxWorldMapIconMySelf() {
        return fxWorldMapIconMySelf;
    }

    public SpineObject getFxRankingIconSelect() {
        return fxRankingIconSelect;
    }

    public SpineObject getFxIconSelectFrame() {
        return fxIconSelectFrame;
    }

    /**
     * Returns the object built from spine_animation_frame_collar.
     */
    public SpineObject getFxRankingUserIconFrameColor() {
        return fxRankingUserIconFrameColor;
    }
    /****************************************/
    // 共通クリア条件 アニメーション名
    /****************************************/


    public String getDialogClearGoalAnimationName(boolean isFruits, boolean isTarget, boolean isScore, boolean isTimeLimit, boolean isJapanese) {
        // Chooses a name by priority: target and fruits together, then target, then fruits, then
        // score. isScore selects the same name as the final else, so it never changes the result,
        // and isJapanese only picks the jp or en form.
        String AnimationName;
        // With a time limit, the three fruit and target cases use the _time names. For example,
        // isFruits true, isTarget false, isTimeLimit true and isJapanese false give
        // clear_goal_en2_time.
        if (isTimeLimit) {
            // Checked before the single-flag branches, so when both flags are true the result is
            // the combined name rather than the target name.
            if (isTarget && isFruits) {
                AnimationName = isJapanese ? ClearGoalAnimName_TargetAndFruits_timeJP : ClearGoalAnimName_TargetAndFruits_timeEN;
            } else if (isTarget) {
                AnimationName = isJapanese ? ClearGoalAnimName_Target_timeJP : ClearGoalAnimName_Target_timeEN;
            } else if (isFruits) {
                AnimationName = isJapanese ? ClearGoalAnimName_Fruits_timeJP : ClearGoalAnimName_Fruits_timeEN;
            } else if (isScore) {
                // No timed score constant exists, so a timed score goal gets the untimed
                // clear_goal_jp1 or clear_goal_en1.
                AnimationName = isJapanese ? ClearGoalAnimName_ScoreJP : ClearGoalAnimName_ScoreEN;
            } else {
                // When every goal flag is false, the result also falls back to the score name.
                AnimationName = isJapanese ? ClearGoalAnimName_ScoreJP : ClearGoalAnimName_ScoreEN;
            }
        } else {
            // Without a time limit, isTarget and isFruits both true with isJapanese true give
            // clear_goal_jp4.
            if (isTarget && isFruits) {
                AnimationName = isJapanese ? ClearGoalAnimName_TargetAndFruitsJP : ClearGoalAnimName_TargetAndFruitsEN;
            } else if (isTarget) {
                AnimationName = isJapanese ? ClearGoalAnimName_TargetJP : ClearGoalAnimName_TargetEN;
            } else if (isFruits) {
                AnimationName = isJapanese ? ClearGoalAnimName_FruitsJP : ClearGoalAnimName_FruitsEN;
            } else if (isScore) {
                AnimationName = isJapanese ? ClearGoalAnimName_ScoreJP : ClearGoalAnimName_ScoreEN;
            } else {
                // Same fallback as the timed branch: no goal flag set yields clear_goal_jp1 or
                // clear_goal_en1.
                AnimationName = isJapanese ? ClearGoalAnimName_ScoreJP : ClearGoalAnimName_ScoreEN;
            }
        }

        // Never null, because every branch assigns one of the string constants.
        return AnimationName;
    }

}
