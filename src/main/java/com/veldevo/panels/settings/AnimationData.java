/*
 * Turns named atlas regions into the TextureRegion arrays, Animations and Spine objects that the
 * screens draw, and hands them out through getters. Use follows a fixed order:
 * setTitleSpineObjects and setWorldMapSpineObjects supply the Spine atlases, then
 * createPreAnimations (title and tutorial only) or createAnimations (everything) fills the fields.
 * Every region is looked up by name in the Graphics singleton through region and regions, which
 * keep the order of the name lists, so array indices follow the colour and frame order of the
 * tables. loadGameBg works on its own, swapping one stage background through the context's
 * AssetManager.
 */
package com.veldevo.panels.settings;

import static com.veldevo.panels.ui.ResourceNames.*;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.SpecialEffect;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.spine.WorldMapBuilding;
import com.veldevo.panels.spine.WorldMapCharacter;
import com.veldevo.panels.spine.WorldMapCloud;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.ResourceNames;

/**
 * Holds the texture regions and frame animations of the game board, the tutorial images, and the
 * title, tutorial and world-map Spine objects. Everything is cut from atlases that are already
 * loaded, so the create methods may run off the GL thread; only loadGameBg loads a texture.
 * Panel colours 0 to 4 are red, blue, yellow, pink and green, the order of SpineData's beam tables.
 */
public class AnimationData {
    /**
     * These are Spine data paths inside the given atlases. The two world-map paths get the 1-based
     * atlas number appended, so atlas index 0 reads spine_json_atlas/worldmap/building_01.
     */
    private static final String PathTitleChar = "spine_json_atlas/maggie_title";
    private static final String PathTutorialChar = "spine_json_atlas/maggie_tutorial";
    private static final String PathWorldMapBuilding = "spine_json_atlas/worldmap/building_0";
    private static final String PathWorldMapCharacter = "spine_json_atlas/worldmap/character_0";
    /** Seconds per frame of the chameleon colour cycle: ChameleonEffect steps 7 frames per colour. */
    private static final float ChameleonFrameTime = 0.0666f;

    /**
     * Rows are panel colours. The blue row has three frames and the others four, and
     * createAnimations divides one second by the row length, so blue steps every 0.333 s and the
     * others every 0.25 s.
     */
    private static final ResourceNames[][] PanelExpressionNames = {
        {IMG_ID_IMAGE_PANEL_01A, IMG_ID_IMAGE_PANEL_01B, IMG_ID_IMAGE_PANEL_01C, IMG_ID_IMAGE_PANEL_01D},
        {IMG_ID_IMAGE_PANEL_02A, IMG_ID_IMAGE_PANEL_02B, IMG_ID_IMAGE_PANEL_02C},
        {IMG_ID_IMAGE_PANEL_03A, IMG_ID_IMAGE_PANEL_03B, IMG_ID_IMAGE_PANEL_03C, IMG_ID_IMAGE_PANEL_03D},
        {IMG_ID_IMAGE_PANEL_04A, IMG_ID_IMAGE_PANEL_04B, IMG_ID_IMAGE_PANEL_04C, IMG_ID_IMAGE_PANEL_04D},
        {IMG_ID_IMAGE_PANEL_05A, IMG_ID_IMAGE_PANEL_05B, IMG_ID_IMAGE_PANEL_05C, IMG_ID_IMAGE_PANEL_05D},
    };
    /**
     * This thickness twin matches PanelExpressionNames row for row in length, so both animations
     * of a colour change frame at the same moments.
     */
    private static final ResourceNames[][] PanelExpressionThicknessNames = {
        {IMG_ID_IMAGE_PANEL_01A_THICKNESS, IMG_ID_IMAGE_PANEL_01B_THICKNESS, IMG_ID_IMAGE_PANEL_01C_THICKNESS, IMG_ID_IMAGE_PANEL_01D_THICKNESS},
        {IMG_ID_IMAGE_PANEL_02A_THICKNESS, IMG_ID_IMAGE_PANEL_02B_THICKNESS, IMG_ID_IMAGE_PANEL_02C_THICKNESS},
        {IMG_ID_IMAGE_PANEL_03A_THICKNESS, IMG_ID_IMAGE_PANEL_03B_THICKNESS, IMG_ID_IMAGE_PANEL_03C_THICKNESS, IMG_ID_IMAGE_PANEL_03D_THICKNESS},
        {IMG_ID_IMAGE_PANEL_04A_THICKNESS, IMG_ID_IMAGE_PANEL_04B_THICKNESS, IMG_ID_IMAGE_PANEL_04C_THICKNESS, IMG_ID_IMAGE_PANEL_04D_THICKNESS},
        {IMG_ID_IMAGE_PANEL_05A_THICKNESS, IMG_ID_IMAGE_PANEL_05B_THICKNESS, IMG_ID_IMAGE_PANEL_05C_THICKNESS, IMG_ID_IMAGE_PANEL_05D_THICKNESS},
    };
    /**
     * Five ice frames per colour, A to E, so the [colour][hp - 1] index covers hp 1 to 5, and hp 6
     * or 0 would fall outside the row.
     */
    private static final ResourceNames[][] PanelIceNames = {
        {IMG_ID_IMAGE_GIMMICKPANEL_ICE_01A, IMG_ID_IMAGE_GIMMICKPANEL_ICE_01B, IMG_ID_IMAGE_GIMMICKPANEL_ICE_01C, IMG_ID_IMAGE_GIMMICKPANEL_ICE_01D, IMG_ID_IMAGE_GIMMICKPANEL_ICE_01E},
        {IMG_ID_IMAGE_GIMMICKPANEL_ICE_02A, IMG_ID_IMAGE_GIMMICKPANEL_ICE_02B, IMG_ID_IMAGE_GIMMICKPANEL_ICE_02C, IMG_ID_IMAGE_GIMMICKPANEL_ICE_02D, IMG_ID_IMAGE_GIMMICKPANEL_ICE_02E},
        {IMG_ID_IMAGE_GIMMICKPANEL_ICE_03A, IMG_ID_IMAGE_GIMMICKPANEL_ICE_03B, IMG_ID_IMAGE_GIMMICKPANEL_ICE_03C, IMG_ID_IMAGE_GIMMICKPANEL_ICE_03D, IMG_ID_IMAGE_GIMMICKPANEL_ICE_03E},
        {IMG_ID_IMAGE_GIMMICKPANEL_ICE_04A, IMG_ID_IMAGE_GIMMICKPANEL_ICE_04B, IMG_ID_IMAGE_GIMMICKPANEL_ICE_04C, IMG_ID_IMAGE_GIMMICKPANEL_ICE_04D, IMG_ID_IMAGE_GIMMICKPANEL_ICE_04E},
        {IMG_ID_IMAGE_GIMMICKPANEL_ICE_05A, IMG_ID_IMAGE_GIMMICKPANEL_ICE_05B, IMG_ID_IMAGE_GIMMICKPANEL_ICE_05C, IMG_ID_IMAGE_GIMMICKPANEL_ICE_05D, IMG_ID_IMAGE_GIMMICKPANEL_ICE_05E},
    };
    /**
     * Special-panel images per colour: the boost item showing 1, 2 or 4 directions. A column is
     * picked by EffectType's direction count (CLEAR_CROSS and the AROUND8 pair take 4 and 1).
     */
    private static final ResourceNames[][] SpecialPanelNames = {
        {IMG_ID_IMAGE_BOOSTITEM_RED1, IMG_ID_IMAGE_BOOSTITEM_RED2, IMG_ID_IMAGE_BOOSTITEM_RED4},
        {IMG_ID_IMAGE_BOOSTITEM_BLUE1, IMG_ID_IMAGE_BOOSTITEM_BLUE2, IMG_ID_IMAGE_BOOSTITEM_BLUE4},
        {IMG_ID_IMAGE_BOOSTITEM_YELLOW1, IMG_ID_IMAGE_BOOSTITEM_YELLOW2, IMG_ID_IMAGE_BOOSTITEM_YELLOW4},
        {IMG_ID_IMAGE_BOOSTITEM_PINK1, IMG_ID_IMAGE_BOOSTITEM_PINK2, IMG_ID_IMAGE_BOOSTITEM_PINK4},
        {IMG_ID_IMAGE_BOOSTITEM_GREEN1, IMG_ID_IMAGE_BOOSTITEM_GREEN2, IMG_ID_IMAGE_BOOSTITEM_GREEN4},
    };
    /**
     * 33 chameleon frames; at ChameleonFrameTime each, one full pass takes 33 × 0.0666 ≈ 2.2 s,
     * and each colour's 7 frames take about 0.47 s.
     */
    private static final ResourceNames[] ChameleonNames = {
        IMG_ID_IMAGE_C1_01, IMG_ID_IMAGE_C2_01, IMG_ID_IMAGE_C3_01, IMG_ID_IMAGE_C4_01, IMG_ID_IMAGE_C5_01, IMG_ID_IMAGE_C6_01, IMG_ID_IMAGE_C7_01,
        IMG_ID_IMAGE_C8_01, IMG_ID_IMAGE_C9_01, IMG_ID_IMAGE_C10_01, IMG_ID_IMAGE_C11_01, IMG_ID_IMAGE_C12_01, IMG_ID_IMAGE_C13_01, IMG_ID_IMAGE_C14_01,
        IMG_ID_IMAGE_C15_01, IMG_ID_IMAGE_C16_01, IMG_ID_IMAGE_C17_01, IMG_ID_IMAGE_C18_01, IMG_ID_IMAGE_C19_01, IMG_ID_IMAGE_C20_01, IMG_ID_IMAGE_C21_01,
        IMG_ID_IMAGE_C22_01, IMG_ID_IMAGE_C23_01, IMG_ID_IMAGE_C24_01, IMG_ID_IMAGE_C25_01, IMG_ID_IMAGE_C26_01, IMG_ID_IMAGE_C27_01, IMG_ID_IMAGE_C28_01,
        IMG_ID_IMAGE_C29_01, IMG_ID_IMAGE_C30_01, IMG_ID_IMAGE_C31_01, IMG_ID_IMAGE_C32_01, IMG_ID_IMAGE_C35_01,
    };
    /**
     * Twelve snowman idle frames; createAnimations gives each 1/12 s, so one pass of the idle
     * animation lasts one second.
     */
    private static final ResourceNames[] SnowmanIdleNames = {
        IMG_ID_IMAGE_SNOWMAN_ANIME01_01, IMG_ID_IMAGE_SNOWMAN_ANIME02_01, IMG_ID_IMAGE_SNOWMAN_ANIME03_01, IMG_ID_IMAGE_SNOWMAN_ANIME04_01,
        IMG_ID_IMAGE_SNOWMAN_ANIME05_01, IMG_ID_IMAGE_SNOWMAN_ANIME06_01, IMG_ID_IMAGE_SNOWMAN_ANIME07_01, IMG_ID_IMAGE_SNOWMAN_ANIME08_01,
        IMG_ID_IMAGE_SNOWMAN_ANIME09_01, IMG_ID_IMAGE_SNOWMAN_ANIME10_01, IMG_ID_IMAGE_SNOWMAN_ANIME11_01, IMG_ID_IMAGE_SNOWMAN_ANIME12_01,
    };
    /** Indices 0 to 2 are the magic hand and free swap; from 3 on, index i is turning_effect i. */
    private static final ResourceNames[] TurningItemFxNames = {
        IMG_ID_IMAGE_TURNING_MAGICHAND01, IMG_ID_IMAGE_TURNING_MAGICHAND02, IMG_ID_IMAGE_TURNING_FREESWAP01,
        IMG_ID_IMAGE_TURNING_EFFECT03, IMG_ID_IMAGE_TURNING_EFFECT04, IMG_ID_IMAGE_TURNING_EFFECT05, IMG_ID_IMAGE_TURNING_EFFECT06,
        IMG_ID_IMAGE_TURNING_EFFECT07, IMG_ID_IMAGE_TURNING_EFFECT08, IMG_ID_IMAGE_TURNING_EFFECT09, IMG_ID_IMAGE_TURNING_EFFECT10,
    };

    /**
     * Read only in loadGameBg, to reach the AssetManager.
     */
    private final GameContext context;

    /**
     * Null until setTitleSpineObjects stores it; createPreAnimations passes whatever is held here
     * to both SpineObject constructors.
     */
    private TextureAtlas titleSpineAtlas;
    /**
     * One atlas per world-map area; its length decides how many buildings and characters
     * createAnimations builds, one of each per atlas.
     */
    private TextureAtlas[] worldMapSpineAtlases;
    /**
     * Asset name of the background loaded last, kept so the next loadGameBg can unload it; it is
     * null before the first call.
     */
    private String gameBgFileName;
    /**
     * A 720x1280 region of the current background texture; loadGameBg replaces it with a new
     * region on each call.
     */
    private TextureRegion background;

    private TextureRegion arrow;
    private TextureRegion hand;
    private TextureRegion skipButton;
    private TextureRegion tutorialWindow;
    private SpineObject titleChar;
    private SpineObject tutChar;
    private WorldMapBuilding[] worldMapBuildings;
    private WorldMapCharacter[] worldMapCharacters;
    private WorldMapCloud worldMapCloud;

    private TextureRegion[] panelFaces;
    private TextureRegion[] panelFacesThickness;
    private TextureRegion[] panelFacesFire;
    private TextureRegion[] panelFacesFireThickness;
    /**
     * A jagged array: each colour row is as long as its PanelIceNames row.
     */
    private TextureRegion[][] panelFacesIce;
    private TextureRegion[] panelSide01s;
    /**
     * Generic arrays of Animation, created without a type check in createAnimations, with one
     * entry per panel colour.
     */
    private Animation<TextureRegion>[] panelExpressions;
    private Animation<TextureRegion>[] panelExpressionsThickness;
    private TextureRegion panelDropShadow;
    private TextureRegion[] panelFoldShadow;
    /**
     * Filled for every colour and every EffectType ordinal, so lookups with a colour from 0 to 4
     * and any effect type always find a region.
     */
    private TextureRegion[][] specialPanels;
    private TextureRegion[] boosts;
    private TextureRegion[] boostsNoThickness;
    private Animation<TextureRegion> chameleonColor;
    private TextureRegion[] circularSawFx;
    private TextureRegion[] dynamiteFx;
    private TextureRegion[] turningItemFx;
    private TextureRegion[] magicHandFx;
    private TextureRegion freeSwapFx;
    private TextureRegion blackholeEffect;
    private TextureRegion itemHole;
    private TextureRegion[] shuffleLeaf;
    private TextureRegion[] shuffleText;
    private TextureRegion shuffleTextBkg;
    private TextureRegion shuffleWind;
    private TextureRegion[] scoreDigits;
    private TextureRegion[] tornadoDigits;
    private TextureRegion snowman;
    private TextureRegion snowmanNoThickness;
    private Animation<TextureRegion> snowmanIdleAnimation;
    /**
     * Only two frames, so callers clamp higher hp to index 1.
     */
    private TextureRegion[] grille;
    private TextureRegion[] cover;
    private TextureRegion[] coverNoThickness;
    private TextureRegion coverFx;
    private TextureRegion coverFxThickness;
    private TextureRegion blackhole;
    private TextureRegion gold;
    private TextureRegion goldNoThickness;
    private TextureRegion silver;
    private TextureRegion silverNoThickness;
    private TextureRegion iceberg;
    private TextureRegion icebergNoThickness;
    private TextureRegion ironBall;
    private TextureRegion ironBallNoThickness;
    private TextureRegion[] rotundRock;
    private TextureRegion[] rotundRockNoThickness;
    private TextureRegion ribbon;
    private TextureRegion rico1;
    private TextureRegion rico1NoThickness;
    private TextureRegion rico2;
    private TextureRegion rico2NoThickness;
    private TextureRegion[] fruitsNoThickness;
    private TextureRegion[] curvyFrameWhite;
    private TextureRegion[] curvyFrameGray;

    /**
     * Nothing is built here; the GameContext constructor calls this before any atlas is loaded.
     */
    public AnimationData(GameContext context) {
        this.context = context;
    }

    /**
     * Builds the tutorial images and the title and tutorial characters. Needs the TUTORIAL skin and
     * the atlas given to setTitleSpineObjects.
     */
    public void createPreAnimations() {
        // Each name is resolved through Graphics when this runs, so calling this again builds
        // fresh fields from whatever that atlas holds at that moment.
        arrow = region(IMG_ID_TUTORIAL_TUTORIAL_ARROW);
        hand = region(IMG_ID_TUTORIAL_TUTORIAL_HAND);
        skipButton = region(IMG_ID_TUTORIAL_TUTORIAL_SKIP_BUTTON);
        tutorialWindow = region(IMG_ID_TUTORIAL_TUTORIAL_WINDOW);
        // Both characters come from the same title atlas at scale 1, through two different Spine
        // paths.
        titleChar = new SpineObject(titleSpineAtlas, PathTitleChar, 1f);
        tutChar = new SpineObject(titleSpineAtlas, PathTutorialChar, 1f);
    }

    /**
     * Builds everything: what createPreAnimations builds, the board images and animations from the
     * IMAGE and PATCH atlases, and the world-map objects. The atlases given to
     * setTitleSpineObjects and setWorldMapSpineObjects must be set first, and this must run
     * before SpineData.create(), which reads the snowman, the panel sides and the ice faces.
     */
    @SuppressWarnings("unchecked")
    public void createAnimations() {
        // This runs the pre-animations again, so calling createAnimations after
        // createPreAnimations replaces the title and tutorial characters with new instances.
        createPreAnimations();

        // Five-entry arrays indexed by panel colour 0 to 4, in the colour order given for this
        // class.
        panelFaces = regions(IMG_ID_IMAGE_PANEL_01, IMG_ID_IMAGE_PANEL_02, IMG_ID_IMAGE_PANEL_03, IMG_ID_IMAGE_PANEL_04, IMG_ID_IMAGE_PANEL_05);
        panelFacesThickness = regions(IMG_ID_IMAGE_PANEL_01_THICKNESS, IMG_ID_IMAGE_PANEL_02_THICKNESS, IMG_ID_IMAGE_PANEL_03_THICKNESS,
                IMG_ID_IMAGE_PANEL_04_THICKNESS, IMG_ID_IMAGE_PANEL_05_THICKNESS);
        panelFacesFire = regions(IMG_ID_IMAGE_PANEL_FIRE_01, IMG_ID_IMAGE_PANEL_FIRE_02, IMG_ID_IMAGE_PANEL_FIRE_03, IMG_ID_IMAGE_PANEL_FIRE_04,
                IMG_ID_IMAGE_PANEL_FIRE_05);
        panelFacesFireThickness = regions(IMG_ID_IMAGE_PANEL_FIRE_01_THICKNESS, IMG_ID_IMAGE_PANEL_FIRE_02_THICKNESS,
                IMG_ID_IMAGE_PANEL_FIRE_03_THICKNESS, IMG_ID_IMAGE_PANEL_FIRE_04_THICKNESS, IMG_ID_IMAGE_PANEL_FIRE_05_THICKNESS);
        panelSide01s = regions(IMG_ID_IMAGE_PANEL_01_SIDE01, IMG_ID_IMAGE_PANEL_02_SIDE01, IMG_ID_IMAGE_PANEL_03_SIDE01,
                IMG_ID_IMAGE_PANEL_04_SIDE01, IMG_ID_IMAGE_PANEL_05_SIDE01);
        // Indexed [colour][hp - 1].
        panelFacesIce = new TextureRegion[PanelIceNames.length][];
        // regions() returns an array as long as its arguments, so each ice row gets its own length
        // without a fixed inner size.
        for (int i = 0; i < PanelIceNames.length; i++) {
            panelFacesIce[i] = regions(PanelIceNames[i]);
        }
        // Each expression plays once in about a second, the length of PanelExpressionChanger's
        // scale tables.
        panelExpressions = new Animation[PanelExpressionNames.length];
        panelExpressionsThickness = new Animation[PanelExpressionThicknessNames.length];
        // Frame time is one second divided by the frame count, and the play mode stays libGDX's
        // default NORMAL, so the animation stops on its last frame rather than looping.
        for (int i = 0; i < PanelExpressionNames.length; i++) {
            panelExpressions[i] = new Animation<TextureRegion>(1f / PanelExpressionNames[i].length, regions(PanelExpressionNames[i]));
            panelExpressionsThickness[i] = new Animation<TextureRegion>(1f / PanelExpressionThicknessNames[i].length,
                    regions(PanelExpressionThicknessNames[i]));
        }
        panelDropShadow = region(IMG_ID_IMAGE_DROPSHADOW);
        panelFoldShadow = regions(IMG_ID_IMAGE_PANEL_SHADOW_01, IMG_ID_IMAGE_PANEL_SHADOW_02, IMG_ID_IMAGE_PANEL_SHADOW_03);

        // Indexed [colour][EffectType.ordinal()].
        SpecialEffect.EffectType[] effectTypes = SpecialEffect.EffectType.values();
        // Slots are sized by every EffectType, even though several types share one image, so
        // indexing by any ordinal stays within bounds.
        specialPanels = new TextureRegion[SpecialPanelNames.length][effectTypes.length];
        for (int i = 0; i < SpecialPanelNames.length; i++) {
            for (SpecialEffect.EffectType type : effectTypes) {
                int directions = type.getDirections();
                // A count of 2 picks column 1 (the two-way image), 4 or 5 picks column 2 (the
                // four-way image), and any other count falls back to column 0. For example,
                // getDirections() == 5 on a blue panel gives IMG_ID_IMAGE_BOOSTITEM_BLUE4.
                int column = directions == 2 ? 1 : (directions == 4 || directions == 5 ? 2 : 0);
                specialPanels[i][type.ordinal()] = region(SpecialPanelNames[i][column]);
            }
        }
        // Indexed by BoostType.ordinal(): CHAMELEON, DYNAMITE, CIRCULAR_SAW, RAIN.
        boosts = regions(IMG_ID_IMAGE_C1, IMG_ID_IMAGE_DYNAMITE_EFFECT10, IMG_ID_IMAGE_BOOSTITEM_EDGE, IMG_ID_IMAGE_BOOSTITEM_RAIN);
        // Same BoostType order as boosts, but with the flat images.
        boostsNoThickness = regions(IMG_ID_IMAGE_BOOSTITEM_CAMELEON_01, IMG_ID_IMAGE_DYNAMITE_EFFECT10_01, IMG_ID_IMAGE_BOOSTITEM_EDGE_01,
                IMG_ID_IMAGE_BOOSTITEM_RAIN_01);
        chameleonColor = new Animation<TextureRegion>(ChameleonFrameTime, regions(ChameleonNames));
        // Five saw frames and ten dynamite frames; the last dynamite frame is the same image that
        // the DYNAMITE boost shows.
        circularSawFx = regions(IMG_ID_IMAGE_EDGE_01, IMG_ID_IMAGE_EDGE_02, IMG_ID_IMAGE_EDGE_03, IMG_ID_IMAGE_EDGE_04, IMG_ID_IMAGE_EDGE_05);
        dynamiteFx = regions(IMG_ID_IMAGE_DYNAMITE_EFFECT01, IMG_ID_IMAGE_DYNAMITE_EFFECT02, IMG_ID_IMAGE_DYNAMITE_EFFECT03,
                IMG_ID_IMAGE_DYNAMITE_EFFECT04, IMG_ID_IMAGE_DYNAMITE_EFFECT05, IMG_ID_IMAGE_DYNAMITE_EFFECT06, IMG_ID_IMAGE_DYNAMITE_EFFECT07,
                IMG_ID_IMAGE_DYNAMITE_EFFECT08, IMG_ID_IMAGE_DYNAMITE_EFFECT09, IMG_ID_IMAGE_DYNAMITE_EFFECT10);
        // magicHandFx and freeSwapFx below look up the same names as indices 0 to 2 of this array,
        // by name again rather than by slicing it.
        turningItemFx = regions(TurningItemFxNames);
        magicHandFx = regions(IMG_ID_IMAGE_TURNING_MAGICHAND01, IMG_ID_IMAGE_TURNING_MAGICHAND02);
        freeSwapFx = region(IMG_ID_IMAGE_TURNING_FREESWAP01);
        blackhole = region(IMG_ID_IMAGE_GIMMICKPANEL_BLACKHOLE);
        blackholeEffect = region(IMG_ID_IMAGE_GIMMICKPANEL_BLACKHOLE_EFFECT);
        itemHole = region(IMG_ID_IMAGE_EFFECT_CAVITY_CIRCLE);
        // The shuffle's whirlwind is the first wind image and its leaves the other four.
        shuffleWind = region(IMG_ID_IMAGE_WIND_01);
        shuffleLeaf = regions(IMG_ID_IMAGE_WIND_02, IMG_ID_IMAGE_WIND_03, IMG_ID_IMAGE_WIND_04, IMG_ID_IMAGE_WIND_05);
        shuffleText = regions(IMG_ID_IMAGE_SHUFFLE_TEXT1, IMG_ID_IMAGE_SHUFFLE_TEXT2, IMG_ID_IMAGE_SHUFFLE_TEXT3, IMG_ID_IMAGE_SHUFFLE_TEXT4,
                IMG_ID_IMAGE_SHUFFLE_TEXT5, IMG_ID_IMAGE_SHUFFLE_TEXT6, IMG_ID_IMAGE_SHUFFLE_TEXT7);
        shuffleTextBkg = region(IMG_ID_IMAGE_SHUFFLE_BASE);
        // Index d holds the image for digit d, for both the score digits and the fold counter
        // digits.
        scoreDigits = regions(IMG_ID_IMAGE_SCORE_TEXT0, IMG_ID_IMAGE_SCORE_TEXT1, IMG_ID_IMAGE_SCORE_TEXT2, IMG_ID_IMAGE_SCORE_TEXT3,
                IMG_ID_IMAGE_SCORE_TEXT4, IMG_ID_IMAGE_SCORE_TEXT5, IMG_ID_IMAGE_SCORE_TEXT6, IMG_ID_IMAGE_SCORE_TEXT7, IMG_ID_IMAGE_SCORE_TEXT8,
                IMG_ID_IMAGE_SCORE_TEXT9);
        tornadoDigits = regions(IMG_ID_IMAGE_FOLD_0, IMG_ID_IMAGE_FOLD_1, IMG_ID_IMAGE_FOLD_2, IMG_ID_IMAGE_FOLD_3, IMG_ID_IMAGE_FOLD_4,
                IMG_ID_IMAGE_FOLD_5, IMG_ID_IMAGE_FOLD_6, IMG_ID_IMAGE_FOLD_7, IMG_ID_IMAGE_FOLD_8, IMG_ID_IMAGE_FOLD_9);
        snowman = region(IMG_ID_IMAGE_SNOWMAN_ANIME01);
        snowmanNoThickness = region(IMG_ID_IMAGE_GIMMICKPANEL_SNOWMAN_01);
        // Twelve frames at 1/12 s each give a one-second idle pass in NORMAL play mode.
        snowmanIdleAnimation = new Animation<TextureRegion>(1f / SnowmanIdleNames.length, regions(SnowmanIdleNames));
        // Grille frames by hp, the last one standing for any higher hp.
        grille = regions(IMG_ID_IMAGE_GIMMICKPANEL_FENCE1, IMG_ID_IMAGE_GIMMICKPANEL_FENCE2);
        // The images a panel type shows, and their flat twins under a grille. Which image stands
        // for gold, silver and the two rico types is not named anywhere in the code.
        cover = regions(IMG_ID_IMAGE_GIMMICKPANEL_ROCK1, IMG_ID_IMAGE_GIMMICKPANEL_ROCK2, IMG_ID_IMAGE_GIMMICKPANEL_ROCK3,
                IMG_ID_IMAGE_GIMMICKPANEL_ROCK4);
        // Uses the same four-step order as cover, so one index picks matching thick and flat
        // images.
        coverNoThickness = regions(IMG_ID_IMAGE_GIMMICKPANEL_ROCK1_01, IMG_ID_IMAGE_GIMMICKPANEL_ROCK2_01, IMG_ID_IMAGE_GIMMICKPANEL_ROCK3_01,
                IMG_ID_IMAGE_GIMMICKPANEL_ROCK4_01);
        coverFx = region(IMG_ID_IMAGE_GIMMICKPANEL_RUST);
        coverFxThickness = region(IMG_ID_IMAGE_GIMMICKPANEL_RUST_01);
        rotundRock = regions(IMG_ID_IMAGE_GIMMICKPANEL_ROTUND_ROCK1, IMG_ID_IMAGE_GIMMICKPANEL_ROTUND_ROCK2, IMG_ID_IMAGE_GIMMICKPANEL_ROTUND_ROCK3,
                IMG_ID_IMAGE_GIMMICKPANEL_ROTUND_ROCK4);
        rotundRockNoThickness = regions(IMG_ID_IMAGE_GIMMICKPANEL_ROTUND_ROCK1_01, IMG_ID_IMAGE_GIMMICKPANEL_ROTUND_ROCK2_01,
                IMG_ID_IMAGE_GIMMICKPANEL_ROTUND_ROCK3_01, IMG_ID_IMAGE_GIMMICKPANEL_ROTUND_ROCK4_01);
        ironBall = region(IMG_ID_IMAGE_GIMMICKPANEL_IRONBALL);
        ironBallNoThickness = region(IMG_ID_IMAGE_GIMMICKPANEL_IRONBALL_01);
        iceberg = region(IMG_ID_IMAGE_BOOSTITEM_ICE);
        icebergNoThickness = region(IMG_ID_IMAGE_BOOSTITEM_ICE_01);
        gold = region(IMG_ID_IMAGE_GIMMICKPANEL_STONE);
        goldNoThickness = region(IMG_ID_IMAGE_GIMMICKPANEL_STONE_01);
        silver = region(IMG_ID_IMAGE_GIMMICKPANEL_ROTUND_TREE);
        silverNoThickness = region(IMG_ID_IMAGE_GIMMICKPANEL_ROTUND_TREE_01);
        // Chained assignment: each rico type uses one region for both its thick and flat getters,
        // so each pair returns the same object.
        rico1 = rico1NoThickness = region(IMG_ID_IMAGE_ITEM_01);
        rico2 = rico2NoThickness = region(IMG_ID_IMAGE_ITEM_02);
        ribbon = region(IMG_ID_IMAGE_PANEL_RIBBON);
        // Indexed by fruit colour - 10.
        fruitsNoThickness = regions(IMG_ID_IMAGE_TARGETITEM_HAMMER_01, IMG_ID_IMAGE_TARGETITEM_NUT_01, IMG_ID_IMAGE_TARGETITEM_SCREW_01);
        // The board's frame pieces, 0 to 9, on a white or a grey stage background.
        curvyFrameWhite = regions(IMG_ID_PATCH_GAME_BASE_W_1, IMG_ID_PATCH_GAME_BASE_W_2, IMG_ID_PATCH_GAME_BASE_W_3, IMG_ID_PATCH_GAME_BASE_W_4,
                IMG_ID_PATCH_GAME_BASE_W_5, IMG_ID_PATCH_GAME_BASE_W_6, IMG_ID_PATCH_GAME_BASE_W_7, IMG_ID_PATCH_GAME_BASE_W_8,
                IMG_ID_PATCH_GAME_BASE_W_9, IMG_ID_PATCH_GAME_BASE_W_10);
        // Both frame sets hold ten pieces in the same order, so one piece index works on either
        // set.
        curvyFrameGray = regions(IMG_ID_PATCH_GAME_BASE1, IMG_ID_PATCH_GAME_BASE2, IMG_ID_PATCH_GAME_BASE3, IMG_ID_PATCH_GAME_BASE4,
                IMG_ID_PATCH_GAME_BASE5, IMG_ID_PATCH_GAME_BASE6, IMG_ID_PATCH_GAME_BASE7, IMG_ID_PATCH_GAME_BASE8, IMG_ID_PATCH_GAME_BASE9,
                IMG_ID_PATCH_GAME_BASE10);

        // One building and one character on each world-map atlas, spread up the map.
        worldMapBuildings = new WorldMapBuilding[worldMapSpineAtlases.length];
        worldMapCharacters = new WorldMapCharacter[worldMapSpineAtlases.length];
        for (int i = 0; i < worldMapSpineAtlases.length; i++) {
            // The number is 1-based, so atlas 0 uses the Spine path ending building_01 and the
            // animation name building_01.
            String number = String.valueOf(i + 1);
            // Each area sits 3200 units above the one before: building 0 at (180, 900), building 1
            // at (180, 4100). Each character sits at x 540, 400 units above its building.
            worldMapBuildings[i] = new WorldMapBuilding(worldMapSpineAtlases[i], PathWorldMapBuilding + number, "building_0" + number, 1f,
                    180, 900 + i * 3200);
            worldMapCharacters[i] = new WorldMapCharacter(worldMapSpineAtlases[i], PathWorldMapCharacter + number, "character_0" + number, 1f,
                    540, 1300 + i * 3200);
        }
        // The world map copies this cloud, which keeps looping its idle animation.
        worldMapCloud = new WorldMapCloud(Graphics.get().getTextureAtlas(Graphics.AtlasName.WORLDMAP_IMG), SpineData.PathWorldCloud,
                WorldMapCloud.getIdolAnimationName(), 1f, 0, 0, false);
    }

    /**
     * Loads the stage background of a world, image/game_bg/game_bg<id>, on the GL thread, and
     * unloads the one loaded before. Backgrounds share the title's layout: a 720x1280 picture 2 px
     * in from the texture's corner.
     */
    public void loadGameBg(int worldMapId) {
        AssetManager manager = context.getAssetManager();
        String fileName = Graphics.get().getGameBgFileName(worldMapId);
        // The old background is unloaded only if a different file was loaded before and the
        // manager still holds it, so asking for the same world again keeps it. For example, world
        // 3 then world 5 unloads game_bg3, and world 5 twice unloads nothing.
        if (gameBgFileName != null && !gameBgFileName.equals(fileName) && manager.isLoaded(gameBgFileName)) {
            manager.unload(gameBgFileName);
        }
        // finishLoadingAsset blocks until this one file has loaded, so the get below finds it; a
        // file that is already loaded skips both calls.
        if (!manager.isLoaded(fileName, Texture.class)) {
            manager.load(fileName, Texture.class);
            manager.finishLoadingAsset(fileName);
        }
        // The name is recorded only after loading returns, so if finishLoadingAsset throws, the
        // field still names the previous file.
        gameBgFileName = fileName;
        // Each call makes a new region, so callers need to read getBackground again after a
        // reload; regions handed out earlier still point at the old texture.
        background = new TextureRegion(manager.get(fileName, Texture.class), 2, 2, 720, 1280);
    }

    /**
     * A tutorial image by "atlas/region", where the atlas is named by its file ("dialog", "image",
     * ...) or "tutorial" for the tutorial atlas.
     */
    public TextureRegion getAtlasImage(String path) {
        // path must contain '/': without one, indexOf returns -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException. Only the first slash splits the path, so "a/b/c" reads
        // region "b/c" from atlas "a".
        int slash = path.indexOf('/');
        String atlas = path.substring(0, slash);
        // For example, "dialog/ok" looks up region ok in image/dialog.atlas, while "tutorial/ok"
        // uses the TUTORIAL atlas's own file name.
        String fileName = "tutorial".equals(atlas) ? Graphics.AtlasName.TUTORIAL.getFilename() : "image/" + atlas + ".atlas";
        return Graphics.get().getSkin(fileName).getRegion(path.substring(slash + 1));
    }

    /**
     * Every lookup goes through the Graphics singleton, so the atlas holding the name has to be
     * available there before any create method runs.
     */
    private static TextureRegion region(ResourceNames name) {
        return Graphics.get().getRegion(name);
    }

    /**
     * Keeps the argument order, so each array index matches the position of its name in the list;
     * a call with no names returns an empty array.
     */
    private static TextureRegion[] regions(ResourceNames... names) {
        TextureRegion[] regions = new TextureRegion[names.length];
        for (int i = 0; i < names.length; i++) {
            regions[i] = region(names[i]);
        }
        return regions;
    }

    /**
     * This only stores the atlas and rebuilds nothing, so it has to be called before
     * createPreAnimations or createAnimations to take effect.
     */
    public void setTitleSpineObjects(TextureAtlas atlas) {
        titleSpineAtlas = atlas;
    }

    public TextureAtlas getTitleSpineObjects() {
        return titleSpineAtlas;
    }

    /**
     * This only stores the array; createAnimations later sizes the building and character arrays
     * from its length.
     */
    public void setWorldMapSpineObjects(TextureAtlas[] atlases) {
        worldMapSpineAtlases = atlases;
    }

    public TextureAtlas[] getWorldMapSpineObjects() {
        return worldMapSpineAtlases;
    }

    public TextureRegion getBackground() {
        return background;
    }

    public TextureRegion getArrow() {
        return arrow;
    }

    public TextureRegion getHand() {
        return hand;
    }

    public TextureRegion getSkipButton() {
        return skipButton;
    }

    public TextureRegion getTutorialWindow() {
        return tutorialWindow;
    }

    public SpineObject getTitleChar() {
        return titleChar;
    }

    public SpineObject getTutChar() {
        return tutChar;
    }

    /**
     * Getters return the internal arrays themselves, so a change made by one caller is seen by
     * every other caller.
     */
    public WorldMapBuilding[] getWorldMapBuildings() {
        return worldMapBuildings;
    }

    public WorldMapCharacter[] getWorldMapCharacters() {
        return worldMapCharacters;
    }

    public WorldMapCloud getWorldMapCloud() {
        return worldMapCloud;
    }

    public TextureRegion[] getPanelFaces() {
        return panelFaces;
    }

    public TextureRegion[] getPanelFacesThickness() {
        return panelFacesThickness;
    }

    public TextureRegion[] getPanelFacesFire() {
        return panelFacesFire;
    }

    public TextureRegion[] getPanelFacesFireThickness() {
        return panelFacesFireThickness;
    }

    public TextureRegion[][] getPanelFacesIce() {
        return panelFacesIce;
    }

    public TextureRegion[] getPanelSide01s() {
        return panelSide01s;
    }

    public Animation<TextureRegion>[] getPanelExpressions() {
        return panelExpressions;
    }

    public Animation<TextureRegion>[] getPanelExpressionsThickness() {
        return panelExpressionsThickness;
    }

    public TextureRegion getPanelDropShadow() {
        return panelDropShadow;
    }

    public TextureRegion[] getPanelFoldShadow() {
        return panelFoldShadow;
    }

    public TextureRegion[][] getSpecialPanels() {
        return specialPanels;
    }

    public TextureRegion[] getBoosts() {
        return boosts;
    }

    public TextureRegion[] getBoostsNoThickness() {
        return boostsNoThickness;
    }

    public Animation<TextureRegion> getChameleonColor() {
        return chameleonColor;
    }

    public TextureRegion[] getCircularSawFx() {
        return circularSawFx;
    }

    public TextureRegion[] getDynamiteFx() {
        return dynamiteFx;
    }

    public TextureRegion[] getTurningItemFx() {
        return turningItemFx;
    }

    public TextureRegion[] getMagicHandFx() {
        return magicHandFx;
    }

    public TextureRegion getFreeSwapFx() {
        return freeSwapFx;
    }

    public TextureRegion getBlackholeEffect() {
        return blackholeEffect;
    }

    public TextureRegion getItemHole() {
        return itemHole;
    }

    public TextureRegion[] getShuffleLeaf() {
        return shuffleLeaf;
    }

    public TextureRegion[] getShuffleText() {
        return shuffleText;
    }

    public TextureRegion getShuffleTextBkg() {
        return shuffleTextBkg;
    }

    public TextureRegion getShuffleWind() {
        return shuffleWind;
    }

    public TextureRegion[] getScoreDigits() {
        return scoreDigits;
    }

    public TextureRegion[] getTornadoDigits() {
        return tornadoDigits;
    }

    public TextureRegion getSnowman() {
        return snowman;
    }

    public TextureRegion getSnowmanNoThickness() {
        return snowmanNoThickness;
    }

    public Animation<TextureRegion> getSnowmanIdleAnimation() {
        return snowmanIdleAnimation;
    }

    public TextureRegion[] getGrille() {
        return grille;
    }

    /**
     * index must be 0 to 3; anything else throws ArrayIndexOutOfBoundsException.
     */
    public TextureRegion getCover(int index) {
        return cover[index];
    }

    public TextureRegion getCoverNoThickness(int index) {
        return coverNoThickness[index];
    }

    public TextureRegion getCoverFx() {
        return coverFx;
    }

    public TextureRegion getCoverFxThickness() {
        return coverFxThickness;
    }

    public TextureRegion getBlackhole() {
        return blackhole;
    }

    public TextureRegion getGold() {
        return gold;
    }

    public TextureRegion getGoldNoThickness() {
        return goldNoThickness;
    }

    public TextureRegion getSilver() {
        return silver;
    }

    public TextureRegion getSilverNoThickness() {
        return silverNoThickness;
    }

    public TextureRegion getIceberg() {
        return iceberg;
    }

    public TextureRegion getIcebergNoThickness() {
        return icebergNoThickness;
    }

    public TextureRegion getIronBall() {
        return ironBall;
    }

    public TextureRegion getIronBallNoThickness() {
        return ironBallNoThickness;
    }

    /**
     * Same range as getCover: the four rotund rock images are indexed 0 to 3.
     */
    public TextureRegion getRotundRock(int index) {
        return rotundRock[index];
    }

    public TextureRegion getRotundRockNoThickness(int index) {
        return rotundRockNoThickness[index];
    }

    public TextureRegion getRibbon() {
        return ribbon;
    }

    public TextureRegion getRico1() {
        return rico1;
    }

    public TextureRegion getRico1NoThickness() {
        return rico1NoThickness;
    }

    public TextureRegion getRico2() {
        return rico2;
    }

    public TextureRegion getRico2NoThickness() {
        return rico2NoThickness;
    }

    public TextureRegion[] getFruitsNoThickness() {
        return fruitsNoThickness;
    }

    public TextureRegion[] getCurvyFrameWhite() {
        return curvyFrameWhite;
    }

    public TextureRegion[] getCurvyFrameGray() {
        return curvyFrameGray;
    }
}
