/*
 * Panel-hitting logic shared by board scenes: a hit walks a cell's layers from the top, lowers
 * panel HP, clears panels that reach zero and, for direct or indirect hits, spreads one point of
 * damage to the four orthogonal neighbours. Clearing a panel may trigger its special effect, which
 * either queues line-clear routes in the static dynamicClears and delayDynamicClears lists or
 * starts a boost effect through the game state's EffectManager. updateDynamicClears drains those
 * lists, and panels left behind as delayed explosions set anyMoreDelayedExplosion so that
 * returnToGame adds a ScnClearDelayed pass after the refill. The static methods also accept a null
 * scene, in which case queued clears and most boosts are skipped.
 */
package com.veldevo.panels.scene;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.event.PanelIndirectClearEvent;
import com.veldevo.panels.fx.ChameleonEffect;
import com.veldevo.panels.fx.CircularSawEffect;
import com.veldevo.panels.fx.ClearPanelEffect;
import com.veldevo.panels.fx.DynamiteEffect;
import com.veldevo.panels.fx.EffectManager;
import com.veldevo.panels.fx.RainStormEffect;
import com.veldevo.panels.gamestate.BoostType;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.HitType;
import com.veldevo.panels.gamestate.Panel;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.PathTracker;
import com.veldevo.panels.gamestate.SpecialEffect;
import com.veldevo.panels.net.entity.entity.PanelSetting;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.scene.dynamicclear.DynamicClear;
import com.veldevo.panels.scene.dynamicclear.DynamicClearDiagonal;
import com.veldevo.panels.scene.dynamicclear.DynamicClearDirection;
import com.veldevo.panels.sound.SmartSE;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

public abstract class GameSceneHittable extends GameScene {
    /**
     * Panel types that hitLeds strikes with a forced hit wherever they lie on layer 1.
     */
    final static public PanelType dynamiteTargetTypes[] = {PanelType.METAL_LED, PanelType.GRILLE, PanelType.ROCKBALL, PanelType.SNOWMAN};

    protected GameSceneHittable(GameState gameState, GameContext gameContext) {
        super(gameState, gameContext);
    }

    /**
     * Scans the whole map and hits every layer-1 PANEL whose colours include colorType. Each hit
     * is INDIRECT, so every matched panel also sends a 1-damage impact wave to its four
     * neighbours.
     */
    public static void hitSameColorPanels(int centerX, int centerY, PanelMap panelMap, GameState gameState,
                                          GameSceneHittable gameSceneHittable, boolean withEffect,
                                          int damage, int colorType, int baseColor) {
        for (int x = 0; x < panelMap.getWidth(); x++) {
            for (int y = 0; y < panelMap.getHeight(); y++) {
                if (panelMap.is(1, x, y, PanelType.PANEL) &&
                        panelMap.containsColor(1, x, y, colorType)) {
                    hitPanel(panelMap, gameState, gameSceneHittable, x, y, damage,
                            HitType.INDIRECT, null, withEffect, baseColor);
                }
            }
        }
    }

    /**
     * Hits the up to eight cells around the centre, skipping the centre itself and any cell off
     * the board; a centre at corner (0,0) hits only (1,0), (0,1) and (1,1). Each hit is INDIRECT,
     * so each target also spreads an impact wave to its own neighbours.
     */
    public static void hitAround8(int centerX, int centerY, PanelMap panelMap, GameState gameState,
                                  GameSceneHittable gameSceneHittable, boolean withEffect,
                                  int damage, int baseColor) {
        for (int x = centerX - 1; x <= centerX + 1; x++) {
            for (int y = centerY - 1; y <= centerY + 1; y++) {
                if (x < 0 || y < 0 || x >= panelMap.getWidth() || y >= panelMap.getHeight() ||
                        (x == centerX && y == centerY)) {
                    continue;
                }
                hitPanel(panelMap, gameState, gameSceneHittable, x, y, damage, HitType.INDIRECT, null, withEffect, baseColor);
            }
        }
    }

    /**
     * Applies a FORCED hit to every layer-1 cell of a dynamiteTargetTypes type. FORCED gets past
     * the delayed-explosion check in unallowedDe and, being neither DIRECT nor INDIRECT, spreads
     * to no neighbours.
     */
    public static void hitLeds(PanelMap panelMap, GameState gameState,
                               GameSceneHittable gameSceneHittable, boolean withEffect, int damage) {
        for (int x = 0; x < panelMap.getWidth(); x++) {
            for (int y = 0; y < panelMap.getHeight(); y++) {
                for (int i = 0; i < dynamiteTargetTypes.length; i++) {
                    if (panelMap.is(1, x, y, dynamiteTargetTypes[i])) {
                        hitPanel(panelMap, gameState, gameSceneHittable, x, y, damage, HitType.FORCED, null, withEffect, 0);
                    }
                }
            }
        }
    }

    /**
     * Same as the full overload with a base colour of 1.
     */
    public static void performEffect(PanelMap panelMap, GameState gameState, GameSceneHittable scene,
                                     int gx, int gy, SpecialEffect specialEffect, boolean withEffect, int damage, boolean isDE) {
        performEffect(panelMap, gameState, scene, gx, gy, specialEffect, withEffect, damage, isDE, 1);
    }

    /**
     * A null effect does nothing. With the scene null, the clear effects are skipped and the saw,
     * dynamite and rain boosts return early.
     */
    public static void performEffect(PanelMap panelMap, GameState gameState, GameSceneHittable scene,
                                     int gx, int gy, SpecialEffect specialEffect, boolean withEffect, int damage, boolean isDE,int baseColor) {
        if (specialEffect == null) {
            return;
        }
        EffectManager effectManager = gameState.getEffectManager();
        if (scene == null && specialEffect.getType() != SpecialEffect.EffectType.BOOST) {
            return;
        }

        switch (specialEffect.getType()) {
            case CLEAR_AROUND8: {
                // Four straight routes, one per direction index 0 to 3, are queued from the cell
                // at once.
                scene.addDynamicClear(new DynamicClearDirection(gx, gy, 0, damage));
                scene.addDynamicClear(new DynamicClearDirection(gx, gy, 1, damage));
                scene.addDynamicClear(new DynamicClearDirection(gx, gy, 2, damage));
                scene.addDynamicClear(new DynamicClearDirection(gx, gy, 3, damage));

                // The four diagonal routes are queued only when the setting flag is non-zero.
                // Wrapping them in a DelayDynamicClear holds them back until updateDynamicClears
                // moves them into dynamicClears after that call's straight routes have run, and it
                // also plays a cross-shaped clear effect at this cell in baseColor.
                if(GameSettingFacade.get().getDynamicClearFlg() != 0) {
                    ArrayList<DynamicClear> routesTemp = new ArrayList<>();
                    routesTemp.add(new DynamicClearDiagonal(gx, gy, 0, damage));
                    routesTemp.add(new DynamicClearDiagonal(gx, gy, 1, damage));
                    routesTemp.add(new DynamicClearDiagonal(gx, gy, 2, damage));
                    routesTemp.add(new DynamicClearDiagonal(gx, gy, 3, damage));
                    scene.addDelayDynamicClear(new DelayDynamicClear(routesTemp, gx, gy, baseColor));
                }
            }
            break;
            case CLEAR_LINE: {
                // Direction 0 pairs routes 0 and 2, and direction 1 pairs routes 1 and 3; any
                // other value adds no route.
                switch (specialEffect.getDirection()) {
                    case 0:
                        scene.addDynamicClear(new DynamicClearDirection(gx, gy, 0, damage));
                        scene.addDynamicClear(new DynamicClearDirection(gx, gy, 2, damage));
                        break;
                    case 1:
                        scene.addDynamicClear(new DynamicClearDirection(gx, gy, 1, damage));
                        scene.addDynamicClear(new DynamicClearDirection(gx, gy, 3, damage));
                        break;
                }
            }
            break;
            case CLEAR_DIR: {
                scene.addDynamicClear(new DynamicClearDirection(
                        gx, gy, specialEffect.getDirection(), damage));
            }
            break;
            case BOOST: {
                // useBoostItem runs for every boost type before the per-type switch, including the
                // types that return below when the scene is null.
                panelMap.useBoostItem(specialEffect.getBoost());

                switch (specialEffect.getBoost()) {
                    case DYNAMITE:
                        if (scene == null) {
                            return;
                        }
                        DynamiteEffect dynamiteEffect =
                                effectManager.getEffect(DynamiteEffect.class);
                        // Effects are placed at the cell's pixel position from panelToPointX/Y;
                        // isDE is passed through to the dynamite effect.
                        dynamiteEffect.initialize(panelMap.getGameContext(), scene,
                                panelMap.panelToPointX(gx), panelMap.panelToPointY(gy),
                                isDE, damage);
                        effectManager.playEffect(dynamiteEffect);
                        break;

                    case CIRCULAR_SAW:
                        if (scene == null) {
                            return;
                        }
                        int centerX = panelMap.panelToPointX(gx);
                        int centerY = panelMap.panelToPointY(gy);

                        CircularSawEffect circularSawEffect =
                                effectManager.getEffect(CircularSawEffect.class);
                        // The saw's direction comes from the player's path around this cell, as
                        // worked out by determineSawDirection.
                        circularSawEffect.initialize(
                                centerX,
                                centerY,
                                panelMap.getGameContext(),
                                gameState,
                                scene,
                                determineSawDirection(gameState, gx, gy),
                                damage);
                        effectManager.playEffect(circularSawEffect);
                        SmartSE.get().play(SmartSE.ListSE.SAW);
                        break;

                    case CHAMELEON:
                        int chameleonColor = ChameleonEffect.getRandomColor();
                        // The path colour replaces the random colour only while the tracker is
                        // enabled and its colour is neither 20 nor -1 (mixed colours).
                        if (gameState.getPathTracker().isEnable() &&
                                gameState.getPathTracker().getPathColor() != PanelMap.ALL_COLORS &&
                                gameState.getPathTracker().getPathColor() != -1) {
                            chameleonColor = gameState.getPathTracker().getPathColor();
                        }

                        ChameleonEffect chameleonEffect =
                                effectManager.getEffect(ChameleonEffect.class);
                        chameleonEffect.initialize(panelMap.getGameContext(), scene,
                                panelMap.panelToPointX(gx), panelMap.panelToPointY(gy),
                                chameleonColor, damage);
                        effectManager.playEffect(chameleonEffect);

                        SmartSE.get().play(SmartSE.ListSE.CHAMELEON);
                        break;

                    case RAIN:
                        if (scene == null) {
                            return;
                        }
                        RainStormEffect rainEffect =
                                effectManager.getEffect(RainStormEffect.class);
                        // Rain gets no position, only the scene and the damage.
                        rainEffect.initialize(panelMap.getGameContext(), scene, damage);
                        effectManager.playEffect(rainEffect);
                        break;

                    default:
                        break;
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Picks the saw direction from the path tracker: the scan keeps the last node before the one
     * at (gx, gy) and the node right after it, and if (gx, gy) is not on the path the preceding
     * node ends up being the path's last node. The preceding node wins and points toward the side
     * it came from, so (2,5) before a saw at (3,5) gives LEFT. Without one, the following node
     * points away from itself, so a next node at (4,5) also gives LEFT. X is compared before Y,
     * and a disabled tracker or no usable node falls back to a uniformly random RocketDirection.
     */
    private static CircularSawEffect.RocketDirection determineSawDirection(GameState gameState, int gx, int gy) {
        PathTracker.PathNode currentNode = null;
        PathTracker.PathNode precedingNode = null;

        if (gameState.getPathTracker().isEnable()) {
            boolean currentNodeFound = false;
            for (PathTracker.PathNode pathNode : gameState.getPathTracker().getPath()) {
                if (currentNodeFound) {
                    currentNode = pathNode;
                    break;
                }
                if (pathNode.getX() == gx && pathNode.getY() == gy) {
                    currentNodeFound = true;
                } else {
                    precedingNode = pathNode;
                }
            }
        }

        if (precedingNode != null) {
            if (precedingNode.getX() < gx) {
                return CircularSawEffect.RocketDirection.LEFT;
            } else if (precedingNode.getX() > gx) {
                return CircularSawEffect.RocketDirection.RIGHT;
            } else if (precedingNode.getY() < gy) {
                return CircularSawEffect.RocketDirection.DOWN;
            } else if (precedingNode.getY() > gy) {
                return CircularSawEffect.RocketDirection.UP;
            }
        }
        if (currentNode != null) {
            if (currentNode.getX() < gx) {
                return CircularSawEffect.RocketDirection.RIGHT;
            } else if (currentNode.getX() > gx) {
                return CircularSawEffect.RocketDirection.LEFT;
            } else if (currentNode.getY() < gy) {
                return CircularSawEffect.RocketDirection.UP;
            } else if (currentNode.getY() > gy) {
                return CircularSawEffect.RocketDirection.DOWN;
            }
        }

        Random random = new Random();
        return CircularSawEffect.RocketDirection.
                values()[random.nextInt(CircularSawEffect.RocketDirection.values().length)];
    }

    /**
     * Scene-bound shortcuts that pass this scene's map and state, with effects shown.
     */
    protected void performEffect(int x, int y, SpecialEffect specialEffect, int damage, boolean isDE) {
        performEffect(getPanelMap(), getGameState(), this, x, y,
                specialEffect, true, damage, isDE);
    }

    protected void performEffect(int x, int y, SpecialEffect specialEffect, int damage, boolean isDE, int baseColor) {
        performEffect(getPanelMap(), getGameState(), this, x, y,
                specialEffect, true, damage, isDE, baseColor);
    }

    /**
     * Overload with defaults: both layers, special effects performed, not a bomb-fuse hit, flag
     * false.
     */
    public static boolean hitPanel(PanelMap panelMap, GameState gameState, GameSceneHittable gameSceneHittable,
                                   int x, int y, int damage, HitType hitType, HashSet<Integer> visited, boolean withFx, int baseColor) {
        return hitPanel(panelMap, gameState, gameSceneHittable, x, y, damage, hitType, visited, withFx, false, false, baseColor, false, false);
    }

    /**
     * As above, but flag is passed through to the clear effect.
     */
    public static boolean hitPanel(PanelMap panelMap, GameState gameState, GameSceneHittable gameSceneHittable,
                                   int x, int y, int damage, HitType hitType, HashSet<Integer> visited, boolean withFx, int baseColor, boolean flag) {
        return hitPanel(panelMap, gameState, gameSceneHittable, x, y, damage, hitType, visited, withFx, false, false, baseColor, false, flag);
    }

    /**
     * Core hit, which returns true when a cleared panel stays behind as a delayed explosion. A
     * cell in the map's ignore list takes no hit and spreads nothing.
     */
    public static boolean hitPanel(PanelMap panelMap, GameState gameState, GameSceneHittable gameSceneHittable,
                                   int x, int y, int damage, HitType hitType, HashSet<Integer> dejaVisited, boolean withFx,
                                   boolean ctrlOnly, boolean ignoreSpecialEffectPanel, int baseColor, boolean forBombFuse, boolean flag) {
        boolean ignore = false;
        for (int i = 0; i < panelMap.getIgnorePanelSize(); ++i) {
            if (x == panelMap.getIgnorePanelX(i) && y == panelMap.getIgnorePanelY(i)) {
                ignore = true;
                break;
            }
        }
        if (ignore) {
            return false;
        }

        boolean newDE = false;
        // Layers run from top (1) down to 0, or only layer 1 when ctrlOnly is set. An empty layer,
        // or a BOOST panel during a bomb-fuse hit, is passed over so the hit falls through to the
        // layer below.
        for (int layer = 1;
             layer >= (ctrlOnly ? 1 : 0);
             --layer) {
            if (!panelMap.panelExists(layer, x, y) || (forBombFuse && panelMap.is(layer, x, y, PanelType.BOOST))) {
                continue;
            }
            // This is read before the hit, so a panel that burns well still lets the hit reach the
            // layer below even after it has been cleared.
            boolean isBurningObstacle = panelMap.getPanelType(layer, x, y).burnsWell();
            // A panel takes damage only if the hit type applies to its settings, and a
            // delayed-explosion panel takes damage only from a FORCED hit.
            if (hitType.isHitFor(panelMap.getPanelSettings(layer, x, y))
                    && !unallowedDe(panelMap, layer, x, y, hitType)) {
                // Example: HP 3 hit for 1 leaves 2 and plays the HP reduction effect, while HP 1
                // hit for 1 reaches 0 and clears the panel. newDE holds the result of the last
                // layer cleared.
                int hp = panelMap.getPanelHp(layer, x, y) - damage;
                panelMap.setPanelHp(layer, x, y, hp);

                if (hp <= 0) {
                    newDE = clearPanel(panelMap, gameState, gameSceneHittable,
                            layer, x, y, hitType, withFx, ignoreSpecialEffectPanel, baseColor, flag);
                } else if (withFx) {
                    panelMap.playPanelHpReductionFx(gameState, layer, x, y);
                }
            }

            // A panel that does not burn well shields the layer under it, so the loop stops after
            // it whether or not it was hit.
            if (!isBurningObstacle) {
                break;
            }
        }

        // Only DIRECT and INDIRECT hits spread, and the NEIGHBOR and IMPACT_WAVE hits they issue
        // match neither case, so spreading goes one cell deep. DIRECT passes dejaVisited on, which
        // when non-null stops a neighbour being hit twice in one chain. INDIRECT passes null, so
        // overlapping waves can hit the same cell more than once.
        switch (hitType) {
            case DIRECT:
                hitNeigh(panelMap, gameState, gameSceneHittable, x, y, 1, HitType.NEIGHBOR, dejaVisited, withFx, baseColor);
                break;

            case INDIRECT:
                hitNeigh(panelMap, gameState, gameSceneHittable, x, y, 1, HitType.IMPACT_WAVE, null, withFx, baseColor);
                break;
        }

        return newDE;
    }

    /**
     * True when the cell holds a delayed-explosion panel and the hit is anything but FORCED; such
     * a panel then keeps its HP.
     */
    private static boolean unallowedDe(PanelMap panelMap, int layer, int x, int y, HitType type) {
        if (panelMap.isDE(layer, x, y)) {
            if (type != HitType.FORCED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scene-bound hit whose result is OR-ed into anyMoreDelayedExplosion, so once set it stays
     * true here; isPC is passed on as the flag for the clear effect.
     */
    public void hitPanel(int x, int y, int damage, HitType hitType, int baseColor, boolean isPC) {
        anyMoreDelayedExplosion = hitPanel(x, y, damage, hitType, null, baseColor, isPC) | anyMoreDelayedExplosion;
    }

    public boolean hitPanel(int x, int y, int damage, HitType hitType, HashSet<Integer> visited, int baseColor, boolean isPC) {
        return hitPanel(getPanelMap(), getGameState(), this, x, y, damage, hitType, visited, true, baseColor, isPC);
    }

    /**
     * Clears the panel on one layer and returns true when a delayed-explosion panel remains in the
     * cell afterwards. Colour, settings and special effect are read first because the steps below
     * remove or replace the panel.
     */
    public static boolean clearPanel(PanelMap panelMap, GameState gameState, GameSceneHittable gameSceneHittable,
                                     int layer, int x, int y, HitType hitType, boolean withFx, boolean ignoreSpecialEffectPanel, int baseColor, boolean flag) {
        if (panelMap.panelExists(layer, x, y)) {
            int col = panelMap.getPanelColor(layer, x, y);
            if(hitType != HitType.DIRECT) {//隣接する場合の処理
                panelMap.getGameContext().getGameEvents().notifyIndirectClear(new PanelIndirectClearEvent(panelMap.getPanelType(layer, x, y),
                        panelMap.getPanelFoldCount(layer, x, y), panelMap.getPanelColor(layer, x, y), x, y, baseColor));
            }
            if (withFx) {
                panelMap.playPanelClearFx(gameState, layer, x, y, hitType, ignoreSpecialEffectPanel, flag);
            }

            PanelSetting settings = panelMap.getPanelSettings(layer, x, y);
            SpecialEffect specialEffect = panelMap.getSpecialEffect(layer, x, y);

            // The layer-1 panel is lifted out so the cell is empty while performEffect runs. It is
            // then put back so the branches below can transform it, count it down or remove it;
            // the panel's colour col is passed on as the effect's base colour.
            if (!ignoreSpecialEffectPanel) {
                boolean d_e = panelMap.isDE(layer, x, y);
                Panel extractedPanel = panelMap.extractPanel(1, x, y);
                panelMap.removePanel(1, x, y);

                performEffect(panelMap, gameState, gameSceneHittable, x, y, specialEffect,
                        withFx, baseColor, d_e, col);

                panelMap.setPanel(1, x, y, extractedPanel);
            }

            // Only one outcome applies: the panel transforms using the level's colours, a delayed
            // explosion counts down, a dynamite panel becomes a new delayed-explosion panel, or
            // the panel is removed.
            if (settings.isSpecialbecomePanel()) {
                panelMap.panelTransform(layer, x, y, gameState.getGameLevel().getColors());
            } else if (panelMap.isDE(layer, x, y)) {
                // Example: with 2 explosions left the count drops to 1, the panel stays and true
                // is returned; starting from 1 the count drops to 0 and the panel is removed.
                panelMap.decrementDEPanelExplosionsLeft(1, x, y);

                if (panelMap.getDEPanelExplosionsLeft(1, x, y) != 0) {
                    if (gameSceneHittable != null) {
                        gameSceneHittable.anyMoreDelayedExplosion = true;
                    }
                    return true;
                }
                panelMap.removePanel(layer, x, y);
            } else if(specialEffect != null && specialEffect.getBoost() == BoostType.DYNAMITE) {
                // The dynamite is replaced by a delayed-explosion panel that keeps a dynamite
                // effect and takes its explosion count from the game settings.
                panelMap.setNewDEPanel(1, x, y, panelMap.getGameContext().getGameSettings().getDelayedExplosionsNum(), new SpecialEffect(BoostType.DYNAMITE));

                if(gameSceneHittable != null) {
                    gameSceneHittable.anyMoreDelayedExplosion = true;
                }
                return true;
            } else {
                panelMap.removePanel(layer, x, y);
            }
        }
        return false;
    }

    /**
     * Hits each of the four orthogonal neighbours that lie on the board, each for 1 damage. For
     * NEIGHBOR hits with a visited set, a cell is keyed as x + width * y, so on a board 9 wide the
     * cell (2,3) is key 29, and a key already present is skipped.
     */
    private static void hitNeigh(PanelMap panelMap, GameState gameState, GameSceneHittable gameSceneHittable,
                                 int x, int y, int damage, HitType hitType, HashSet<Integer> dejaVisited, boolean withFx, int baseColor) {
        final int[] dx = {-1, 0, 0, 1};
        final int[] dy = {0, 1, -1, 0};

        for (int dir = 0; dir < dx.length; dir++) {
            int tx = x + dx[dir];
            int ty = y + dy[dir];
            if (tx < 0 || tx >= panelMap.getWidth() || ty < 0 || ty >= panelMap.getHeight()) {
                continue;
            }
            if (hitType == HitType.NEIGHBOR && dejaVisited != null) {
                if (dejaVisited.contains(tx + panelMap.getWidth() * ty)) {
                    continue;
                }
                dejaVisited.add(tx + panelMap.getWidth() * ty);
            }
            hitPanel(panelMap, gameState, gameSceneHittable, tx, ty, 1, hitType, dejaVisited, withFx, baseColor);
        }
    }

    /**
     * Leaves this board scene for refilling; when a delayed explosion is still pending, a
     * ScnClearDelayed is also passed to the refill scene's constructor.
     */
    public void returnToGame() {
        getGameState().destroyPathTracker(getGameContext());
        if (!anyMoreDelayedExplosion) {
            jumpToScene(new ScnRefillPieces(getGameState(), getGameContext()));
        } else {
            jumpToScene(new ScnRefillPieces(getGameState(), getGameContext(),
                    new ScnClearDelayed(getGameState(), getGameContext())));
        }
    }

    public void updateDynamicClears() {
        updateDynamicClears(false);
    }

    /**
     * Pending routes are copied into dynamicClears_temp so that each can be removed from
     * dynamicClears once done without disturbing the loop. Each route is stepped with clearNext
     * until it reports its end, and a sound plays for each finished route.
     */
    public void updateDynamicClears(boolean immediate) {
        dynamicClears_temp.clear();
        dynamicClears_temp.addAll(GameSceneHittable.dynamicClears);
        for (DynamicClear dynamicClear : dynamicClears_temp) {
            boolean end;
            do {
                end = dynamicClear.clearNext(this, getPanelMap(), immediate);
            } while (!end);
            dynamicClears.remove(dynamicClear);
            SmartSE.get().play(SmartSE.ListSE.REMOVE02);
        }

        EffectManager effectManager = getGameState().getEffectManager();
        // Groups held back by addDelayDynamicClear are moved into dynamicClears only after the
        // loop above, so they run on the next call. Each group also starts a cross-shaped clear
        // effect centred on its cell, which is its pixel position plus half a panel.
        int size = GameSceneHittable.delayDynamicClears.size();
        for(int a = 0;a < size;a++) {
            DelayDynamicClear content = GameSceneHittable.delayDynamicClears.get(a);
            dynamicClears.addAll(content.getDynamicClears());

            //エフェクト開始
            SpecialEffect specialEffect = new SpecialEffect(SpecialEffect.EffectType.CLEAR_CROSS);
            ClearPanelEffect effect = effectManager.getEffect(ClearPanelEffect.class);
            effect.initialize(getGameContext(), getPanelMap(),
                    getGameState().getEffectManager(),
                    getPanelMap().panelToPointX(content.getX()) + getPanelMap().getPanelSize() / 2,
                    getPanelMap().panelToPointY(content.getY()) + getPanelMap().getPanelSize() / 2,
                    specialEffect, HitType.INDIRECT, content.getColor()
            );
            effectManager.playEffect(effect);
        }
        // The list is emptied so that each delayed group is released only once.
        delayDynamicClears.clear();
    }

    public void addDynamicClear(DynamicClear dynamicClear) {
        GameSceneHittable.dynamicClears.add(dynamicClear);
    }

    public void addDelayDynamicClear(DelayDynamicClear content) {
        GameSceneHittable.delayDynamicClears.add(content);
    }


    /**
     * These lists are static, so queued routes are shared by every GameSceneHittable instance and
     * outlive a change of scene; ScnClearDelayed checks dynamicClears to decide when it may
     * finish.
     */
    static ArrayList<DynamicClear> dynamicClears = new ArrayList<DynamicClear>();
    /**
     * Scratch copy used only while updateDynamicClears iterates.
     */
    static ArrayList<DynamicClear> dynamicClears_temp = new ArrayList<DynamicClear>();
    static ArrayList<DelayDynamicClear> delayDynamicClears = new ArrayList<DelayDynamicClear>();
    /**
     * A held-back group of diagonal routes, plus the cell and colour for the effect that plays
     * when the group is released.
     */
    static class DelayDynamicClear {
        ArrayList<DynamicClear> dynamicClears = new ArrayList<>();
        int x;
        int y;
        int color;
        public DelayDynamicClear(ArrayList<DynamicClear> _d,int _x,int _y,int _c) {
            dynamicClears = _d;
            x = _x;
            y = _y;
            color = _c;
        }
        public ArrayList<DynamicClear> getDynamicClears() {
            return dynamicClears;
        }
        public int getX() {
            return x;
        }
        public int getY() {
            return y;
        }
        public int getColor() {
            return color;
        }
    }
    /**
     * Set when a cleared panel stays behind as a delayed explosion; returnToGame reads it to
     * decide whether to add ScnClearDelayed.
     */
    boolean anyMoreDelayedExplosion;
}
