/*
 * Holds a panel puzzle board as two stacked grids indexed [layer][x][y], a floor layer (0) and a
 * panel layer (1), plus warp and goal points keyed by cell, and draws them with libGDX. loadLevel
 * builds the grids from a GameLevel, pairs warp entrances with exits and recomputes the panel
 * size. Game logic then reads and edits cells through the accessors, most of which index the
 * arrays directly and expect the cell to hold a panel. Each frame, update advances panels and
 * warps, and draw paints the pre-rendered wall texture, the floor, the panel layer (holding some
 * panels back for a second, row-ordered pass), overlays and warps. The wall texture is rendered by
 * drawCurvyBg into the context's framebuffer, from which cells around and inside the grid are
 * empty.
 */
package com.veldevo.panels.gamestate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.IntSet;
import com.badlogic.gdx.utils.ObjectMap;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.fx.EffectManager;
import com.veldevo.panels.fx.ShuffleEffect;
import com.veldevo.panels.gamestate.PathTracker.FoldDirection;
import com.veldevo.panels.gamestate.PathTracker.PathNode;
import com.veldevo.panels.gamestate.WarpPoint.WarpType;
import com.veldevo.panels.gamestate.component.TItemSelectComponent;
import com.veldevo.panels.level.GameLevel;
import com.veldevo.panels.level.NoBoostItemPos;
import com.veldevo.panels.level.TornadoLimit;
import com.veldevo.panels.net.entity.entity.PanelSetting;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.settings.AnimationData;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.sound.SmartSE.ListSE;
import com.veldevo.panels.spine.SpineObject;

/**
 * PanelMap is a logically two dimensional game board, onto which the game panels are placed. 
 * Panels have types, positions and statuses.
 */
public class PanelMap{
	
	/**
	 * Colour value given to every boost panel created by setNewBoost.
	 */
	public final static int ALL_COLORS = 20;			//ALL COLORPANEL
	public final static int FRUITS_COLORS = 10;		//果実パネル
	/**
	 * Shared by all instances and overwritten by each constructor: the viewport width minus
	 * MARGIN_X on each side, times the tablet scale, e.g. (720 - 2 * 22) * 1.0 = 676 for a
	 * 720-wide world.
	 */
	static						int DISP_AREA_WIDTH;
	public final static int PANELMAP_ADJUST_Y = 30;		// パネル表示位置のY補正

	static final int			FOLD_DISPL_DX = 68;
	static final int			FOLD_DISPL_DY = 46;
	// 壁用パネル描画用
	private static final boolean[]	angles					= new boolean[4];
	/**
	 * These four flag arrays are static scratch space that each drawCurvyBgPanel call fills anew,
	 * so that method must not run for two cells at once, even across instances.
	 */
	private static final boolean[]	edges					= new boolean[4];
	private static final boolean[]	angleedges				= new boolean[4];
	private static final boolean[]	uedges					= new boolean[4];
	/**
	 * Diagonal neighbour offsets, indexed 0..3 as (-1,+1), (+1,+1), (+1,-1), (-1,-1); corner i
	 * lies between edge directions (i+3)%4 and i of edx/edy.
	 */
	private static final int[]		adx						= { -1, 1, 1, -1 };
	private static final int[]		ady						= { 1, 1, -1, -1 };
	/**
	 * Edge neighbour offsets, indexed 0..3 as (0,+1), (+1,0), (0,-1), (-1,0); rows grow upward on
	 * screen, so these are up, right, down and left.
	 */
	private static final int[]		edx						= { 0, 1, 0, -1 };
	private static final int[]		edy						= { 1, 0, -1, 0 };

	public static final float FALL_ACCELERATION 				= 3376f;
	static final int MARGIN_X = 22;
	/**
	 * Grid size used until loadLevel replaces the arrays; getWidth and getHeight always read the
	 * size back from the array lengths.
	 */
	private static final int MAP_SIZE_DEF					= 8;
	
	/**
	 * Static, so every PanelMap shares this list, and entries survive into a new map until
	 * clearIgnorePanel empties it.
	 */
	static Array<Int2> ignorePanelList = new Array<>();
	
	protected GameContext context;
	protected int colors;
	protected int map_x;
	protected int map_y;
	/**
	 * Side of one square cell in world units, set by calculatePanelSize from DISP_AREA_WIDTH and
	 * the column count.
	 */
	protected int panelSize;

	private float fallTime = 0;
	/**
	 * Starts at -1; this class only stores it for callers of getDroppedNum and setDroppedNum.
	 */
	private int droppedNum = -1;
	
	private int stageBgColor = 0;
	
	// fields 0→床  1→パネル
	protected Panel[][][] panels = new Panel[2][MAP_SIZE_DEF][MAP_SIZE_DEF];
	/**
	 * Keyed by x + y * 100, so a key decodes back with % 100 and / 100 and columns must stay below
	 * 100.
	 */
	protected IntMap<WarpPoint> warps = new IntMap<>(256);
	/**
	 * Count per boost type, raised by setBoostItem and lowered by useBoostItem; a missing key
	 * reads as zero.
	 */
	private ObjectMap<BoostType, Integer> boostUnusedItems = new ObjectMap<>();
	
	// ワープ描画時のクリップ範囲
	private Vector2 clipBl = new Vector2();
	/**
	 * Reused for every warp exit drawn in a frame; deferred entries keep references to these same
	 * two objects, not copies.
	 */
	private Vector2 clipTr = new Vector2();
	/**
	 * Packed batch colour saved before a panel may be dimmed to grey and restored right after it
	 * is drawn.
	 */
	private float undoColor = Color.WHITE.toFloatBits();
	
	// 後から描画するパネル
	private int afterDrawPanelsNum = 0;
	/**
	 * Pool of reusable deferred-draw entries; only the first afterDrawPanelsNum entries are live
	 * in a frame, and setupPanels resizes the pool to one entry per cell.
	 */
	private AfterDrawPanel[] afterDrawPanels = new AfterDrawPanel[64];
	
	// 壁用パネル描画用
	private static final int LDN = 0;
	/**
	 * Layer indices into panels: LDN is the floor, LUP the panel layer, and LNUM the layer count
	 * that update loops over.
	 */
	private static final int LUP = 1;
	private static final int LNUM = 2;
	/**
	 * Six wall pieces taken from the white or grey frame set, as picked by stageBgColor in the
	 * constructor; the setters below can replace them.
	 */
	private TextureRegion texRegionNotAnything;
	private TextureRegion texRegionFulledges;
	private TextureRegion texRegionUedges;
	private TextureRegion texRegionAngleedges;
	private TextureRegion texRegionEdges;
	private TextureRegion texRegionAngles;
	
	/**
	 * Width in pixels of the first panel face region, or 76 when that region is missing; the width
	 * scale and offset helpers measure against it.
	 */
	private float panelBaseTextureWidth;
	
	/**
	 * Before loadLevel the map is 8 by 8 with 4 colours. map_y is computed only here, centring
	 * that default 8-row grid and adding PANELMAP_ADJUST_Y; loadLevel recomputes panelSize and
	 * map_x but leaves map_y as it is.
	 */
	public PanelMap(GameContext context, int stageBgColor) {
		this.context = context;
		this.stageBgColor = stageBgColor;
		DISP_AREA_WIDTH = (int)((context.getViewport().getWorldWidth() - 2 * MARGIN_X) * context.getTabletScale());
		this.colors = 4;
		
		// parameters to be overridden in loadLevel(GameLevel level)

		calculatePanelSize();
		
		// Fill the pool now so that draw can call set on any entry without null checks.
		for(int i = 0, n = afterDrawPanels.length; i < n; i++){
			afterDrawPanels[i] = new AfterDrawPanel();
		}
		// Example: world height 1280, panel size 84 and 8 rows give 640 - 336 + 30 = 334.
		this.map_y = (int)(context.getViewport().getWorldHeight()/2 - (getPanelSize() * getHeight())/2) + PANELMAP_ADJUST_Y ;
		
		// 壁用パネル描画下処理
		AnimationData animData = context.getAnimationData();
		
        // 壁用パネル描画用データ
        if(stageBgColor == 0) {
            // A stageBgColor of 0 picks the white frame set and any other value the grey one; both
            // branches use the same six indices.
            texRegionNotAnything = animData.getCurvyFrameWhite()[9];
            texRegionFulledges = animData.getCurvyFrameWhite()[8];
            texRegionUedges = animData.getCurvyFrameWhite()[7];
            texRegionAngleedges = animData.getCurvyFrameWhite()[5];
            texRegionEdges = animData.getCurvyFrameWhite()[4];
            texRegionAngles = animData.getCurvyFrameWhite()[0];
        }else {
            texRegionNotAnything = animData.getCurvyFrameGray()[9];
            texRegionFulledges = animData.getCurvyFrameGray()[8];
            texRegionUedges = animData.getCurvyFrameGray()[7];
            texRegionAngleedges = animData.getCurvyFrameGray()[5];
            texRegionEdges = animData.getCurvyFrameGray()[4];
            texRegionAngles = animData.getCurvyFrameGray()[0];
        }
        
        
        // パネルベースの画像幅を取得
        TextureRegion texRegionPanel = context.getAnimationData().getPanelFaces()[0];
        panelBaseTextureWidth = (texRegionPanel != null) ? texRegionPanel.getRegionWidth() : 76f;
        
	}
	
	/**
	 * Get GameContext of this game
	 * @return GameContext (object)
	 */
	public GameContext getGameContext(){
		return context;
	}
	
	/**
	 * Load a game level from a GameLevel instance
	 * @param level the level to load, with its properties
	 */
	public void loadLevel(GameLevel level){
		// Order matters: setupWarps reads the concrete blocks that setupPanels placed, and
		// calculatePanelSize divides by the new width of the arrays that setupPanels replaced.
		this.colors = level.getColors();
		setupPanels(level);
		setupWarps(level);
		calculatePanelSize();
	}
	
	//壁用パネル描画判定関数
	private boolean anything(int x, int y) {
		// Cells outside the grid, under a concrete block or over a through spot count as open wall
		// space; every other grid cell counts as playing area, even when no panel is in it.
		if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) {
			return false;
		}
		if (is(LUP, x, y, PanelType.CONCRETE_BLOCK)) {
			return false;
		}
		if (is(LDN, x, y, PanelType.THROUGH_SPOT)) {
			return false;
		}
		return true;
	}
	
	//背景描画用の壁用パネル個別描画
	private void drawCurvyBgPanel(int x, int y){
		// Chooses wall pieces for one cell from which of its eight neighbours are playing area.
		// The flags are reset first because they are static and still hold the previous cell's
		// values.
		for(int i = 0; i < 4; i++) {
			angles[i]						= false;
			edges[i]						= false;
			angleedges[i]					= false;
			uedges[i]						= false;
		}
		for(int i = 0; i < adx.length; i++) {
			if (anything(x + adx[i], y + ady[i])) {
				angles[i] = true;
			}
		}
		for(int i = 0; i < edx.length; i++) {
			if (anything(x + edx[i], y + edy[i])) {
				edges[i] = true;
			}
		}
		// A corner piece is kept only where both edges beside it are open; corner i sits between
		// edges (i+3)%4 and i, e.g. corner 0 (upper-left) sits between left and up.
		for(int i = 0; i < angles.length; i++) {
			if (edges[(i + 3) % 4] || edges[i]) {
				angles[i] = false;
			}
		}
		// With all four edges present, a single full-wall piece replaces everything; clearing the
		// edges also keeps the merges below from firing, and every corner was already dropped
		// above.
		boolean isFuledges = false;
		if (edges[0] && edges[1] && edges[2] && edges[3]) {
			for(int i = 0; i < edges.length; i++) {
				edges[i] = false;
			}
			isFuledges = true;
		}
		// Three consecutive edges starting at i merge into one U piece under i, e.g. right, down
		// and left open give i = 1.
		for(int i = 0; i < edges.length; i++) {
			if (edges[i] && edges[(i + 1) % 4] && edges[(i + 2) % 4]) {
				edges[i] = false;
				edges[(i + 1) % 4] = false;
				edges[(i + 2) % 4] = false;
				uedges[i] = true;
			}
		}
		// Remaining adjacent pairs (i+3)%4 and i merge into one L piece under i, e.g. left and up
		// give angleedges[0]; any edges still set are drawn singly.
		for(int i = 0; i < edges.length; i++) {
			if (edges[(i + 3) % 4] && edges[i]) {
				edges[(i + 3) % 4] = false;
				edges[i] = false;
				angleedges[i] = true;
			}
		}
        // 描画
        int screenX = this.panelToPointX(x), screenY = this.panelToPointY(y);
        // Each piece is one texture drawn over the whole cell, with its direction index as the
        // last argument; L pieces pass (i+3)%4 instead, so index 0 is drawn with 3.
        if(isFuledges) {
            // 壁
            SmartDrawer.draw(context.getBatch(), texRegionFulledges, Anchor.LOWERLEFT, screenX, screenY, this.getPanelSize(), this.getPanelSize());
        } else {
            // 三方向の縁
            for(int i = 0; i < uedges.length; i++){
                if (uedges[i]) {
                    SmartDrawer.draw(context.getBatch(), texRegionUedges, Anchor.LOWERLEFT, screenX, screenY, this.getPanelSize(), this.getPanelSize(), 0f, i);
                }
            }
            // 二方向の縁
            for(int i = 0; i < angleedges.length; i++){
                if(angleedges[i]){
                    SmartDrawer.draw(context.getBatch(), texRegionAngleedges, Anchor.LOWERLEFT, screenX, screenY, this.getPanelSize(), this.getPanelSize(), 0f, (i + 3) % 4);
                }
            }
            // 一方向の縁
            for(int i = 0; i < edges.length; i++) {
                if(edges[i]) {
                    SmartDrawer.draw(context.getBatch(), texRegionEdges, Anchor.LOWERLEFT, screenX, screenY, this.getPanelSize(), this.getPanelSize(), 0f, i);
                }
            }
            // 内壁
            for(int i = 0; i < angles.length; i++){
                if(angles[i]) {
                    SmartDrawer.draw(context.getBatch(), texRegionAngles, Anchor.LOWERLEFT, screenX, screenY, this.getPanelSize(), this.getPanelSize(), 0f, i);
                }
            }
        }
	}
	
	/**
	 * 背景画像の描画メソッド
	 */
	public void drawCurvyBgOnly()
	{
		// Draws into the framebuffer through the context's current batch and neither begins nor
		// ends that batch itself, unlike drawCurvyBg.
		context.getCurvyBgFbo().begin();
		
		// The loop variable walks columns -1..width and draws the rows just below and just above
		// the grid, corners included; the next loop adds the columns just left and right for rows
		// 0..height-1, completing a one-cell ring.
		for(int y = -1; y <= getWidth(); y++){
			// 壁用パネル描画
			drawCurvyBgPanel(y, -1);
			drawCurvyBgPanel(y, this.getHeight());
		}
		for(int x = 0; x < getHeight(); x++){
			// 壁用パネル描画
			drawCurvyBgPanel(-1, x);
			drawCurvyBgPanel(this.getWidth(), x);
		}
		
		// Inside the grid, open spaces get wall pieces and playing cells get the plain tile
		// texRegionNotAnything.
		for(int x=0; x < this.getWidth(); x++){
			for(int y=0; y < this.getHeight(); y++){
				// 壁用パネル描画
				if (!anything(x, y)) {
					drawCurvyBgPanel(x, y);
				}else{
					SmartDrawer.draw(context.getBatch(), texRegionNotAnything, Anchor.LOWERLEFT, this.panelToPointX(x), this.panelToPointY(y), this.getPanelSize(), this.getPanelSize());
				}
			}
		}
		context.getCurvyBgFbo().end();
	}
	
	public void drawCurvyBg()	{
		// Fit the viewport to the current window size with the camera centred before its matrix is
		// copied into the temporary batch.
		int beforeScreenWidth = Gdx.graphics.getWidth();
		int beforeScreenHeight = Gdx.graphics.getHeight();
		getGameContext().getViewport().update(beforeScreenWidth, beforeScreenHeight, true);
		// 背景用FBOへ切り替え
		PolygonSpriteBatch oldBatch = context.getBatch();
		// The context's batch is swapped out for this run, so that drawCurvyBgPanel, which draws
		// through context.getBatch(), lands in the fresh batch; the fresh batch is disposed at the
		// end.
		context.setBatch(new PolygonSpriteBatch());
		context.getBatch().setProjectionMatrix(context.getViewport().getCamera().combined);
		context.getCurvyBgFbo().begin();
		
		// 背景FBOに透明背景の準備
		context.getBatch().enableBlending();
		// Clear to fully transparent so that cells without wall pieces stay see-through when the
		// texture is later drawn over the background.
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// 以下、背景描画コード
		context.getBatch().setBlendFunction(-1, -1);
		context.getBatch().begin();
			for(int y = -1; y <= getWidth(); y++){
				// 壁用パネル描画
				drawCurvyBgPanel(y, -1);
				drawCurvyBgPanel(y, this.getHeight());
			}
			for(int x = 0; x < getHeight(); x++){
				// 壁用パネル描画
				drawCurvyBgPanel(-1, x);
				drawCurvyBgPanel(this.getWidth(), x);
			}
			for(int x=0; x < this.getWidth(); x++){
				for(int y=0; y < this.getHeight(); y++){
					// 壁用パネル描画
					if (!anything(x, y)) {
						drawCurvyBgPanel(x, y);
					}else{
						SmartDrawer.draw(context.getBatch(), texRegionNotAnything, Anchor.LOWERLEFT, this.panelToPointX(x), this.panelToPointY(y), this.getPanelSize(), this.getPanelSize());
					}
				}
			}
		// End the batch before the framebuffer so the buffered sprites are flushed into it.
		getGameContext().getBatch().end();
		
		// 背景用FBOの終了
		context.getCurvyBgFbo().end();
		
		// 元のバッチに戻す
		getGameContext().getBatch().dispose();
		getGameContext().setBatch(oldBatch);
		getGameContext().getViewport().apply();
	}
	
	/**
	 * Integer division, so up to width - 1 units are lost, e.g. 676 / 7 = 96 with 4 left over.
	 * map_x centres DISP_AREA_WIDTH rather than width * panelSize, so any leftover sits at the
	 * right edge; for a 720-wide world this gives 360 - 338 = 22.
	 */
	private void calculatePanelSize(){
		this.panelSize = DISP_AREA_WIDTH / this.getWidth();
		this.map_x = (int)(context.getViewport().getWorldWidth() / 2 - (DISP_AREA_WIDTH / 2));
	}
	
	private void setupPanels(GameLevel level){
		// The setup map is indexed [x][y]: its length gives the width and its first column's
		// length gives the height, so every column is expected to be as long as the first.
		this.panels = new Panel[2][level.getPanelSetupMap().length][level.getPanelSetupMap()[0].length];
		// One deferred-draw entry per cell.
		this.afterDrawPanels = new AfterDrawPanel[level.getPanelSetupMap().length * level.getPanelSetupMap()[0].length];
		for(int i = 0, n = this.afterDrawPanels.length; i < n; i++){
			this.afterDrawPanels[i] = new AfterDrawPanel();
		}
		fillWithRandomPanels(level);
	}

	private void setupWarps(GameLevel level){
		for (GameLevel.WarpPointSetup wp: level.getWarpPoints()){
			WarpPoint point = new WarpPoint(context, wp.type);
			
			// Goal points get no partner. For other warps, the partner is the po-th warp of the
			// opposite type with the same ordinal, where po counts same-type, same-ordinal warps
			// further left. Example: entrances with ordinal 1 at x = 2 and x = 5 get po 0 and 1;
			// with exits listed as (1,7) then (6,7), the x = 5 entrance pairs with (6,7), because
			// exits are counted in list order, not by x.
			if(point.type != WarpType.GOAL){
				// 同じ番号・種類で自分より左にあるワープの数から、対になる出口を決める
				int po = 0;
				for(GameLevel.WarpPointSetup w: level.getWarpPoints()){
					if(w.ordinal == wp.ordinal && w.type == wp.type && w.x < wp.x){
						po++;
					}
				}
				
				int p = -1;
				for(GameLevel.WarpPointSetup w: level.getWarpPoints()){
					if(w.ordinal == wp.ordinal && w.type == wp.type.opposite()){
						p++;
						
						if(po == p){
							point.otherEndX = w.x;
							point.otherEndY = w.y;
							break;
						}
					}
				}
			}
			
			warps.put(wp.x + wp.y * 100, point);
		}
		
		
		// A level without warp points gets a goal on every bottom-row cell that has no concrete
		// block; with y = 0 the key is just x.
		if(warps.size == 0){
			// コンクリートブロックのある位置以外をゴールにする
			for(int x = 0; x < this.getWidth(); x++){
				if(!panelExists(LUP, x, 0) || !is(LUP, x, 0, PanelType.CONCRETE_BLOCK)){
					warps.put(x, new WarpPoint(context, WarpType.GOAL));
				}
			}
		}
	}
	
	// 繋がったパネルの多い箇所を優先してスペシャルを置く
	public void setSpecialPanel(int num, SpecialEffect effect){
		// Candidates are top-layer PANEL cells not listed among the level's no-boost positions.
		// Each goes once into ground; cells whose 4-connected group of PANEL cells has at least 4
		// members also go into best, twice. After shuffling, the first best cell is used,
		// otherwise the first ground cell, otherwise nothing changes.
		Array<Integer> best = new Array<Integer>();
		Array<Integer> ground = new Array<Integer>();
		IntSet areaMarker = new IntSet();
		for(int x=0; x < this.getWidth(); x++){
			for(int y=0; y < this.getHeight(); y++){
				if(!is(LUP, x, y, PanelType.PANEL)){
					continue;
				}
				
				// アイテム除外パネル設定
				boolean skip = false;
		    	// A missing or empty exclusion list skips no cell; otherwise the whole list is
		    	// scanned for this cell.
		    	if(context.getGameState().getGameLevel().getNoBoostItemPos() == null || context.getGameState().getGameLevel().getNoBoostItemPos().getNotBoostPosList().isEmpty()){
					
				} else {
					
					for(NoBoostItemPos.Pos pos : context.getGameState().getGameLevel().getNoBoostItemPos().getNotBoostPosList()){
						if(pos.getX() == x && pos.getY() == y){
							skip = true;
						}
					}	
				}
				if(skip){
					continue;
				}
				// Cells are packed as width * y + x and unpacked with % and /, e.g. width 8 and
				// cell (3,2) give 19, then 19 % 8 = 3 and 19 / 8 = 2.
				ground.add(this.getWidth() * y + x);
				// The visited set is cleared for each start cell, so every candidate floods its
				// whole group again.
				areaMarker.clear();
				int surfaces = countFoldables(x, y, areaMarker);
				if(surfaces > 3){
					best.add(this.getWidth() * y + x);
					best.add(this.getWidth() * y + x);
				}
			}
		}
		best.shuffle();
		ground.shuffle();
		
		if(best.size != 0){
			// The cell's panel, including any child chain, is replaced by a new PANEL with colour
			// num, hp 1, fold 1 and the given effect.
			this.setNewPanel(LUP, best.get(0) % this.getWidth(), best.get(0) / this.getWidth(), num, PanelType.PANEL, 1, 1, effect);
			return;
		}
		if(ground.size != 0){
			this.setNewPanel(LUP, ground.get(0) % this.getWidth(), ground.get(0) / this.getWidth(), num, PanelType.PANEL, 1, 1, effect);
			return;
		}
	}
	
	public void setBoostItem(BoostType bu){
		// The count rises even when no cell qualifies and nothing is placed.
		if(boostUnusedItems.get(bu) == null){
			boostUnusedItems.put(bu, 1);
		}else{
			boostUnusedItems.put(bu, boostUnusedItems.get(bu) + 1);
		}
		
		// Same candidate search as setSpecialPanel; the chosen cell then gets setNewBoost.
		Array<Integer> best = new Array<Integer>();
		Array<Integer> ground = new Array<Integer>();
		IntSet areaMarker = new IntSet();
		for(int x=0; x < this.getWidth(); x++){
			for(int y=0; y < this.getHeight(); y++){
				if(!is(LUP, x, y, PanelType.PANEL)){
					continue;
				}
				
				// アイテム除外パネル設定
				boolean skip = false;
		    	if(context.getGameState().getGameLevel().getNoBoostItemPos() == null || context.getGameState().getGameLevel().getNoBoostItemPos().getNotBoostPosList().isEmpty()){
					
				} else {
					
					for(NoBoostItemPos.Pos pos : context.getGameState().getGameLevel().getNoBoostItemPos().getNotBoostPosList()){
						if(pos.getX() == x && pos.getY() == y){
							skip = true;
						}
					}	
				}
				if(skip){
					continue;
				}
				ground.add(this.getWidth() * y + x);
				areaMarker.clear();
				int surfaces = countFoldables(x, y, areaMarker);
				if(surfaces > 3){
					best.add(this.getWidth() * y + x);
					best.add(this.getWidth() * y + x);
				}
			}
		}
		best.shuffle();
		ground.shuffle();
		
		if(best.size != 0){
			this.setNewBoost(best.get(0) % this.getWidth(), best.get(0) / this.getWidth(), bu);
			return;
		}
		if(ground.size != 0){
			this.setNewBoost(ground.get(0) % this.getWidth(), ground.get(0) / this.getWidth(), bu);
			return;
		}
	}

	public int getUnusedBoostNum(BoostType type){
		if(boostUnusedItems.get(type) == null){ 
			return 0; 
		}else{ 
			return boostUnusedItems.get(type); 
		}
	}

	public void useBoostItem(BoostType type){
		// Types never added are ignored; a stored count is lowered with no lower bound, so it can
		// drop below zero.
		if(boostUnusedItems.get(type) != null){
			boostUnusedItems.put(type, boostUnusedItems.get(type) - 1);
		}
	}

	// areaMarker : 訪問済みの位置を getWidth() * y + x として持つ
	private int countFoldables(int x, int y, IntSet areaMarker){
		// Recursive flood fill over the four direct neighbours that counts connected top-layer
		// PANEL cells, skipping cells already in areaMarker; e.g. a 2x2 block of PANEL cells gives
		// 4 from any of its cells. Recursion depth can reach the size of the group.
		if(areaMarker.contains(this.getWidth() * y + x)){
			return 0;
		}
		if(x < 0 || y < 0 || x >= this.getWidth() || y >= this.getHeight() || !is(LUP, x, y, PanelType.PANEL)){
			return 0;
		}
		
		// Mark before recursing so that the neighbours do not count this cell again.
		areaMarker.add(this.getWidth() * y + x);
		
		return 1 + countFoldables(x - 1, y, areaMarker) + countFoldables(x + 1, y, areaMarker) + countFoldables(x, y - 1, areaMarker) + countFoldables(x, y + 1, areaMarker);
	}

	
	// 全体を、PanelSetupMapからセットアップしていく
	public void fillWithRandomPanels(GameLevel level){
		// Walks the grid column by column. With no level, only existing PANEL cells are re-rolled,
		// using colors, and all other cells are kept.
		for(int x=0; x < this.getWidth(); x++){
			for(int y=0; y < this.getHeight(); y++){
				
				// レベルがない場合は既存のパネルをランダムなパネルで置き換える
				if(level == null){
					if(is(LUP, x, y, PanelType.PANEL)){
						panels[LUP][x][y] = createRandomNormalPanel(level, x);
					}
					continue;
				}
				
				// The layer arrays must already match the setup map's size, which setupPanels
				// ensures before calling this; a cell with no setup gets a random normal panel.
				GameLevel.PanelSetup ps = level.getPanelSetupMap()[x][y];
				
				// セットアップのない場所はランダムなパネル
				if(ps == null){
					panels[LUP][x][y] = createRandomNormalPanel(level, x);
					continue;
				}
				
				final PanelSetting settings = context.getPanelsSettings().getSettings(ps.getType());
				
				// When the deepest child of the setup chain is a TARGET, the floor gets a panel
				// built from that child; the top layer is still decided below from the outer
				// setup.
				if(ps.getChild() != null){
					GameLevel.PanelSetup c = ps;
					// 一番深いchildを取り出す
					// ここでターゲットかどうか判定
					while(c.getChild() != null){
						c = c.getChild();
					}	
					if(c.getType() == PanelType.TARGET){
						panels[LDN][x][y] = new Panel(this, c, level,x);
					}
				}
						
						
				// Types whose settings mark them special-underneath go on the floor, overwriting
				// any target floor set just above, with a random panel on top except over a
				// through spot.
				if(settings.isSpecialUnderneath()){
					// 特殊床
					panels[LDN][x][y] = new Panel(this, ps, level,x);
					// 通り抜けスポット以外は上にパネルを置く
					if(ps.getType() != PanelType.THROUGH_SPOT){
						panels[LUP][x][y] = createRandomNormalPanel(level, x);
					}
				}else if(ps.getType() == PanelType.TORNADO){
					// 竜巻は更新回数を受け取れるように
					TornadoLimit limit = level.getLimitation(TornadoLimit.class);
					// The level must carry a TornadoLimit; the panel starts at one less than its
					// timer count, e.g. 3 gives 2.
					panels[LUP][x][y] = new TornadoPanel(this, ps, limit.getTimerCount() - 1);
				}else{
					// Every other type sits on the top layer, built from its own setup.
					panels[LUP][x][y] = new Panel(this, ps, level,x);
				}				
			}
		}
	}
	
	private Panel createRandomNormalPanel(GameLevel level,int x){
		// The colour comes from [0, colors) unless the level gives per-column colour counts; then
		// column x draws from [0, colColors[x]), e.g. a count of 3 gives 0, 1 or 2.
		if(level == null || level.getColColors() == null){					
			return new Panel(this, context.getDice().nextInt(colors), PanelType.PANEL, 1);
		}else{
			return new Panel(this, context.getDice().nextInt(level.getColColors()[x]), PanelType.PANEL, 1);
		}
	}

	/**
	 * Both follow whichever arrays setupPanels, setPanels or setPanelsInstance installed last.
	 */
	public int getWidth(){ return this.panels[LDN].length; }
	public int getHeight(){ return this.panels[LDN][0].length; }
	
	// 画面座標をパネルマップの座標に変換する
	public int pointToPanelX(int px){ return px < this.map_x ? -1 : (px - this.map_x) / this.getPanelSize(); }
	public int pointToPanelY(int py){ return py < this.map_y ? -1 : (py - this.map_y) / this.getPanelSize(); }
	
	/**
	 * Lower-left corner of the cell in world units; y grows upward, so row 0 is the bottom row.
	 */
	public int panelToPointX(int prx){ return this.map_x + (prx * this.getPanelSize()); }
	public int panelToPointY(int pry){ return this.map_y + (pry * this.getPanelSize()); }
	
	public int getPanelSize(){ return this.panelSize; }
	
	public int getMapX(){ return this.map_x; }
	public int getMapY(){ return this.map_y; }

	public float getFallTime() {
		return fallTime;
	}

	public Panel[][][] getPanels() {
		return panels;
	}
	
	public void setFallTime(float fallTime) {
		this.fallTime = fallTime;
	}
	
	public int getDroppedNum() {
		return droppedNum;
	}
	
	public void setDroppedNum(int droppedNum) {
		this.droppedNum = droppedNum;
	}

	/**
	 * Unlike is and getPanelType, these per-cell accessors check neither bounds nor null, so they
	 * throw for a cell that is out of range or empty.
	 */
	public PanelSetting getPanelSettings(int p1, int x, int y){
		return panels[p1][x][y].getSettings();
	}
	
	public int getPanelChildColor(int p1, int x, int y)
	{
		return panels[p1][x][y].getChildColor();
	}

	public int getPanelFoldCount(int p1, int x, int y){
		return panels[p1][x][y].getFoldNum();
	}
	
	public void setPanelFoldCount(int p1, int x, int y, int fold){
		panels[p1][x][y].setFoldNum(fold);
	}
	
	public int getPanelColor(int p1, int x, int y){
		return panels[p1][x][y].getColor();
	}
	
	/**
	 * Out-of-range and empty cells give false here and null from getPanelType.
	 */
	public boolean is(int p1, int x, int y, PanelType type) {
		if(!panelExists(p1, x, y)){
			return false;
		}
		return panels[p1][x][y].getPanelType() == type;
	}
	
	public PanelType getPanelType(int p1, int x, int y){
		if(!panelExists(p1, x, y)){
			return null;
		}
		return panels[p1][x][y].getPanelType();
	}
	
	public SpecialEffect getSpecialEffect(int p1, int x, int y){
		return panels[p1][x][y].getEffect();
	}
	
	public void setSpecialEffect(int p1, int x, int y, SpecialEffect effect){
		panels[p1][x][y].setEffect(effect);
	}
	
	public int getPanelHp(int p1, int x, int y){
		return panels[p1][x][y].getHp();
	}
	
	public void setPanelHp(int p1, int x, int y, int hp){
		panels[p1][x][y].setHp(hp);
	}
	
	public int getPanelFallNum(int p1, int x, int y){
		return panels[p1][x][y].getFallNum();
	}

	public void setPanelFallNum(int p1, int x, int y, int num){
		panels[p1][x][y].setFallNum(num);
	}
	
	public void setPanelLanding(int p1, int x, int y){
		panels[p1][x][y].setLanding();
	}
	
	// パネルを新規のものに総取替する
	public void setNewPanel(int p1, int x, int y, int color, PanelType type, int hp, int fold_num, SpecialEffect effect
			){
		// The old panel is replaced outright, together with any child chain.
		panels[p1][x][y] = new Panel(this, color, type, hp);
		panels[p1][x][y].setFoldNum(fold_num);
		panels[p1][x][y].setEffect(effect);
	}
	
	//竜巻パネルセット
	public void setNewTornadoPanel(int p1, int x, int y, int timerCount){
		panels[p1][x][y] = new TornadoPanel(this, timerCount);
	}
	
	//遅延爆発パネルセット
	public void setNewDEPanel(int p1, int x, int y, int explosionCount, SpecialEffect effect){
		// Delayed-explosion panels are always created with fold count 1.
		panels[p1][x][y] = new DelayedExplosionPanel(this, explosionCount);
		panels[p1][x][y].setFoldNum(1);
		panels[p1][x][y].setEffect(effect);
	}
	
	public void setNewBoost(int x, int y, BoostType boost){
		// Boost panels always go on the top layer with colour ALL_COLORS, hp 1 and fold 1, and the
		// boost type is held in a new effect.
		panels[LUP][x][y] = new Panel(this, PanelMap.ALL_COLORS, PanelType.BOOST, 1);
		panels[LUP][x][y].setFoldNum(1);
		panels[LUP][x][y].setEffect(new SpecialEffect(boost));
	}
	
	public void removePanel(int p1, int x, int y){
		panels[p1][x][y] = null;
	}
	public void movePanel(int p1, int x, int y, int toX, int toY){
		// Whatever was at the target cell is overwritten, and the source cell is left empty.
		panels[p1][toX][toY] = panels[p1][x][y];
		removePanel(p1, x, y);
	}
	
	public boolean panelExists(int p1, int x, int y){
		// Bounds are checked against the given layer's own array sizes.
		if(x < 0 || y < 0 || x >= this.panels[p1].length || y >= this.panels[p1][x].length){
			return false;
		}
		return panels[p1][x][y] != null;
	}
	
	public boolean isHole(int x, int y){
		// Checks only the top layer, with no bounds check.
		return panels[LUP][x][y] == null;
	}

	public boolean isAllColors(int p1, int x, int y){
		return panels[p1][x][y] != null && panels[p1][x][y].isAllColors();
	}

	public void playPanelHpReductionFx(GameState state, int p1, int x, int y){
		panels[p1][x][y].playHpReductionFx(state.getEffectManager(), x, y);
	}
	
	public void playPanelClearFx(GameState state, int p1, int x, int y, HitType hitType, boolean t, boolean isLeft){
		panels[p1][x][y].playClearFx(state.getEffectManager(), x, y, hitType, t, isLeft);
	}
	
	public void update(){
		// Every panel in both layers is updated with its grid position, then every warp with the
		// frame delta.
		for(int p = 0; p < LNUM; p++){
			for(int x = 0; x < this.getWidth(); x++){
				for(int y = 0; y < this.getHeight(); y++){
					if(panels[p][x][y] != null){
						panels[p][x][y].update(x,y);
					}
				}
			}
		}
		
		for (IntMap.Entry<WarpPoint> entry : warps){
			entry.value.update(context.getDelta());
		}
	}

	public void draw(GameState state){
		// The convenience overloads pass no fold displacement, no fall data, t 0, no colour
		// offsets and alpha 1 wherever these are not given.
		draw(null, null, 0, state, 1);
	}
	
	public void draw(GameState state, float a){
		draw(null, null, 0, state, a);
	}
	
	public void draw(FoldDirection fold_displ, FallDirection[][] fallDirections, float t, GameState state, float a){
		draw(fold_displ, fallDirections, t, null, null, state, a);
	}
	
	public void draw(int[] xOffsets, int[] yOffsets, GameState state, float alpha){
		draw(null, null, 0, xOffsets, yOffsets, state, alpha);
	}
	
	// パネル全体の交通整理
	public void draw(FoldDirection fold_displ, FallDirection[][] fallDirections, float t, int[] xOffsets, int[] yOffsets, GameState state, float a){
		// Draw order: wall texture, goal markers, floor layer, top layer with some panels
		// deferred, deferred panels by priority and row, overlays of both layers, then non-goal
		// warps. Each step paints over the ones before it.
		PolygonSpriteBatch b = context.getBatch();
		PathTracker tracker = state.getPathTracker();
		
		// no path → no path node → x, y = -1, -1
		boolean tr = tracker.isEnable();
		// tx and ty stay -1 without an active path or a last node, so no grid cell matches them
		// below.
		int tx = -1;
		int ty = -1;
		
		if(tr) {
			PathNode ln = tracker.getLastNode();
			if(ln != null) {
				tx = ln.x;
				ty = ln.y;
			}
		}
        //壁画像 
            SmartDrawer.draw(this.context.getBatch(),  context.getCurvyBgFboRegion(), Anchor.LOWERLEFT, 0, 0);
            // Goal markers are drawn right after the walls, underneath every panel.
            drawFloorArrows();
		// パネルのマスなどなど bottom
		for(int x = 0; x < this.getWidth(); x++){
			for(int y = 0; y < this.getHeight(); y++){
				if(panels[LDN][x][y] != null){
					panels[LDN][x][y].draw(x, y, null, t, xOffsets, yOffsets, a, true);
				}
			}
		}
		// パネル描画用
		for(int x = 0; x < this.getWidth(); x++){
			for(int y = 0; y < this.getHeight(); y++){
				Panel panel = panels[LUP][x][y];
				if(panel == null){
					continue;
				}
				
				//不要カラーパネル濃淡設定
				undoColor = b.getColor().toFloatBits();
				if(isNoFoldableColorFilter(context.getGameState(), x, y)) {
					b.setColor(0.5f, 0.5f, 0.5f, 1f);
				}
				
				boolean normalDraw = true;
				
				// Only a warp exit that a panel is falling into takes the clipped path below;
				// every other cell draws normally.
				if(warps.size > 0){
					WarpPoint wp = getWarp(x, y);
					if(wp == null || wp.type != WarpType.EXIT || fallingFrom(fallDirections, x, y) == null){
						normalDraw = true;
					}
					else{
						normalDraw = false;
					}
				}
				if(!normalDraw){
					WarpPoint wp = getWarp(x, y);
					// Flush what is already batched before the clipped draws.
					b.flush();
					// First pass: the panel at its own cell, clipped to that cell.
					clipBl.set(panelToPointX(x), panelToPointY(y));
					clipTr.set(panelToPointX(x) + getPanelSize(), panelToPointY(y) + getPanelSize());
					if (panel.isTapAnimation()) {
						afterDrawPanels[afterDrawPanelsNum].set(LUP, x, y, panelToPointX(x), panelToPointY(y), fallingFrom(fallDirections, x, y), t, xOffsets, yOffsets, clipBl, clipTr, a, true, 0);
						afterDrawPanelsNum++;
					}else {
						panel.draw(x, y, panelToPointX(x), panelToPointY(y),	fallingFrom(fallDirections, x, y), t, xOffsets, yOffsets, clipBl, clipTr, a, true);
					}
					// Second pass: the panel is placed one row below the warp's other end, with
					// the clip set to the other-end cell; e.g. other end (2,5) gives row 4's
					// position and a clip covering row 5.
					int px, py;
					px = panelToPointX(wp.otherEndX);
					py = panelToPointY(wp.otherEndY - 1);
					clipBl.set(px, py + getPanelSize());
					clipTr.set(px + getPanelSize(), py + 2 * getPanelSize());
					if (panel.isTapAnimation()) {
						afterDrawPanels[afterDrawPanelsNum].set(LUP, x, y, panelToPointX(x), panelToPointY(y), fallingFrom(fallDirections, x, y), t, xOffsets, yOffsets, clipBl, clipTr, a, true, 0);
						afterDrawPanelsNum++;
					}else {
						panel.draw(wp.otherEndX, wp.otherEndY,			
								px,
								py,	
								fallingFrom(fallDirections, x, y), t, xOffsets, yOffsets, clipBl, clipTr, a, true);
					}
				}
					else{
						// Whether this cell is on the current path decides which deferral rules
						// apply.
						boolean drawing = false;
						
						// パス上にあるパネルか
						if(tracker.isEnable() && tracker.getPath().size != 0){

							final Array<PathNode> path = tracker.getPath();
							for(int i = 0, n = path.size; i < n; i++){
								if(path.get(i).getX() == x && path.get(i).getY() == y){
									drawing = true;
								}
							}
						}
						
					// Off the path, stacked panels (fold above 1) and thick types are deferred
					// with the flag false, tapped panels are deferred with it true, and the rest
					// are drawn now with it false; all use priority 0.
					if(!drawing){
						
						if(panel.getFoldNum() > 1){
							afterDrawPanels[afterDrawPanelsNum].set(LUP, x, y, panelToPointX(x), panelToPointY(y), fallingFrom(fallDirections, x, y), t, xOffsets, yOffsets, clipBl, clipTr, a, false, 0);
							afterDrawPanelsNum++;
						}
						else if(panel.getPanelType().isThickness()){
							afterDrawPanels[afterDrawPanelsNum].set(LUP, x, y, panelToPointX(x), panelToPointY(y), fallingFrom(fallDirections, x, y), t, xOffsets, yOffsets, clipBl, clipTr, a, false, 0);
							afterDrawPanelsNum++;
						}else if(panel.isTapAnimation()){
							afterDrawPanels[afterDrawPanelsNum].set(LUP, x, y, panelToPointX(x), panelToPointY(y), fallingFrom(fallDirections, x, y), t, xOffsets, yOffsets, clipBl, clipTr, a, true, 0);
							afterDrawPanelsNum++;
						}else{
							panel.draw(x, y, fallingFrom(fallDirections, x, y), t, xOffsets, yOffsets, a, false);
						}
					}else
						if(panel.isTapAnimation()){
							// On the path, a tapped panel is deferred with priority 1, so it is
							// drawn after every priority-0 panel; a stacked panel is deferred with
							// priority 0; the rest are drawn now with the flag true.
							afterDrawPanels[afterDrawPanelsNum].set(LUP, x, y, panelToPointX(x), panelToPointY(y), fallingFrom(fallDirections, x, y), t, xOffsets, yOffsets, clipBl, clipTr, a, true, 1);
							afterDrawPanelsNum++;
						}else
							if(panel.getFoldNum() > 1){
								afterDrawPanels[afterDrawPanelsNum].set(LUP, x, y, panelToPointX(x), panelToPointY(y), fallingFrom(fallDirections, x, y), t, xOffsets, yOffsets, clipBl, clipTr, a, true, 0);
								afterDrawPanelsNum++;
							}
							else{	
								panel.draw(x, y, fallingFrom(fallDirections, x, y), t, xOffsets, yOffsets, a, true);
							}
				}
				// Restore the colour saved before this panel.
				b.setPackedColor(undoColor);

			}
		}
		
		// 後回しにしたパネルを優先度順、上の行から描画
		if(afterDrawPanelsNum > 0){
			// All priority-0 entries go first, then priority 1. Within a priority, rows run from
			// height down to 0, and entries in a row keep the order they were added in, which is
			// left to right, so lower rows cover higher ones.
			for(int priority = 0; priority <= 1; priority++){
				for(int y = this.getHeight(); y >= 0; y--){
					for(int i = 0; i < afterDrawPanelsNum; i++){
						// The local name panels shadows the field, hence this.panels below. The
						// stored clip, screen position and priority are not passed to draw; the
						// panel is drawn at its grid cell.
						AfterDrawPanel panels = afterDrawPanels[i];
						if(panels.getPriority() != priority || panels.getY() != y){
							continue;
						}
						
						int p1 = panels.getLayer();
						int x = panels.getX();
						
						//不要カラーパネル濃淡設定
						undoColor = b.getColor().toFloatBits();
						if(isNoFoldableColorFilter(context.getGameState(), panels.getX(), panels.getY())){
							b.setColor(0.5f, 0.5f, 0.5f, 1f);
						}
						
						Panel panel = this.panels[p1][x][y];
						panel.draw(x, y, panels.getFallDirection(), panels.getT(), panels.getColorOffsetsX(), panels.getColorOffsetsY(), panels.alpha, panels.isSwaip);
						
						// Fold counts are skipped during the last bonus, on the fold source cell
						// and on the path's last node.
						if(!context.getGameState().isLastBonus() && panel != null && (fold_displ == null || !fold_displ.from.isAt(x, y))) {
							if((tx != x || ty != y)) {
								panel.drawFoldCount(x, y, fallingFrom(fallDirections, x, y), t);
							}
						}
						b.setPackedColor(undoColor);
					}
				}
			}
			// Reset the count so the pool is reused from the start next frame.
			afterDrawPanelsNum = 0;
		}
		
		// オーバーレイの描画
		for(int x = 0; x < this.getWidth(); x++){
			for(int y = 0; y < this.getHeight(); y++){
				if(panels[LUP][x][y] != null){
					panels[LUP][x][y].drawOverlay(x, y, fallingFrom(fallDirections, x, y), t, xOffsets, yOffsets);
				}
				if(panels[LDN][x][y] != null){
					panels[LDN][x][y].drawOverlay(x, y, fallingFrom(fallDirections, x, y), t, xOffsets, yOffsets);
				}
			}
		}
		// ゴール以外のワープの描画
		if(warps.size > 0){
			// Decode the key back to a cell; goals were already drawn under the panels.
			for (IntMap.Entry<WarpPoint> entry : warps){
				int i = entry.key;
				int x, y;
				x = i % 100;
				y = i / 100;
				
				if(entry.value.type != WarpType.GOAL){
					entry.value.draw(this, x, y);
				}
			}
		}
	}

	public void drawCircularBonus(GameState state){
		// Draws only when the tracker reports a bonus panel, and then only top-layer panels
		// flagged for it, at full alpha with no fall data.
		if(!state.getPathTracker().isExistBonusPanel()){
			return;
		}
		for(int x = 0, z = getWidth(); x < z; x++){
			for(int y = 0, i = getHeight(); y < i; y++){
				if(panels[LUP][x][y] != null && panels[LUP][x][y].isDrawCircularBonus()){
					panels[LUP][x][y].draw(x, y, panelToPointX(x), panelToPointY(y),	fallingFrom(null, x, y), 0, null, null, null, null ,1, true, true);
				}
			}
		}
	}
	
	public void drawWarpPoint(int x, int y){
		// Cells without a warp and goal cells draw nothing.
		WarpPoint wp = getWarp(x, y);
		if (wp == null || wp.type == WarpType.GOAL){
			return;
		} else {
			wp.draw(this, x, y);
		}
	}
	
	private void drawFloorArrows()		{
		// Draws only goal points; other warps are drawn at the end of draw.
		for (IntMap.Entry<WarpPoint> entry : warps){
			if (entry.value.type == WarpType.GOAL){
				int i = entry.key;
				int x, y;
				x = i % 100;
				y = i / 100;
				
				entry.value.draw(this, x, y);
			}
		}
	}

	/**
	 * 指定位置のパネルのオーバーレイを描画する
	 * @param x　パネルマップのXの位置
	 * @param y　パネルマップのYの位置
	 */
	public void drawOverlay(int x, int y){
		if(panels[LDN][x][y] != null){
			panels[LDN][x][y].drawOverlay(x, y, null, 0, null, null);
		}
		if(panels[LUP][x][y] != null){
			panels[LUP][x][y].drawOverlay(x, y, null, 0, null, null);
		}
	}
	
	/**
	 * Returns the direction a panel arrives from at (x,y), or null. A warp exit takes the
	 * direction stored for its other end. Otherwise row y + 1 is checked: DOWN in the same column,
	 * then DOWNRIGHT from the left column, then DOWNLEFT from the right. Each column array needs
	 * at least height + 1 entries, since the top row reads index height.
	 */
	public FallDirection fallingFrom(FallDirection[][] fallDirections, int x, int y){
		if(fallDirections == null){
			return null;
		}
		
		WarpPoint wp = getWarp(x, y);
		if(wp != null && wp.type == WarpType.EXIT){
			return fallDirections[wp.otherEndX][wp.otherEndY];
		}
		else{
			FallDirection[] sub = fallDirections[x];
			
			// 一つ上のマスからの落下方向を調べる
			if(sub[y + 1] == FallDirection.DOWN){
				return FallDirection.DOWN;
			}
			else if(x > 0 && fallDirections[x - 1][y + 1] == FallDirection.DOWNRIGHT) {
				return FallDirection.DOWNRIGHT;
			}
			else if(x < this.getWidth() - 1 && fallDirections[x + 1][y + 1] == FallDirection.DOWNLEFT) {
				return FallDirection.DOWNLEFT;
			}
		}
		return null;
	}
	
	// 完全に抜けているパネル
	public void drawEmpty(int x, int y){
		// Repaints one emptied cell with a cell-sized piece of the background, then of the wall
		// framebuffer, then its goal marker if it has one. The background's source row is measured
		// down from the region's top by the cell's top edge, while the framebuffer texture is read
		// at the cell's own y.
		TextureRegion tex = context.getAnimationData().getBackground();
		SmartDrawer.draw(context.getBatch(), tex.getTexture(), Anchor.LOWERLEFT, this.panelToPointX(x), this.panelToPointY(y), this.panelToPointX(x)+ tex.getRegionX(), tex.getRegionY() + tex.getRegionHeight() - this.panelToPointY(y + 1), this.getPanelSize(), this.getPanelSize());
        SmartDrawer.draw(context.getBatch(), context.getCurvyBgFboRegion().getTexture(), Anchor.LOWERLEFT, this.panelToPointX(x), this.panelToPointY(y), this.panelToPointX(x)+ tex.getRegionX(), tex.getRegionY() + this.panelToPointY(y), this.getPanelSize(), this.getPanelSize());
	    
        if(this.isGoal(x, y)){
            WarpPoint wp = this.getWarp(x, y);
            wp.draw(this, x, y);
		}
	}
	
	// パネルが消えたところの背景を再描画
	public void redrawNoPanel(){
	    // Repaints the whole background, the walls, the goal markers and the header UI, in that
	    // order.
	    PolygonSpriteBatch b = context.getBatch();
	    SmartDrawer.draw(b, context.getAnimationData().getBackground(), Anchor.LOWERLEFT, 0, 0);
        SmartDrawer.draw(b, context.getCurvyBgFboRegion(), Anchor.LOWERLEFT, 0, 0);
        drawFloorArrows();
		context.getGameHeaderUI().draw(context);
	}
	
	//パネル単個描画
	public void drawPanel(int p1, int x, int y) {
		panels[p1][x][y].draw(x, y, null, 0, null, null, 1, true);
	}
	public void drawPanel(int p1, int x, int y, FallDirection fallingFrom, float t) {
		panels[p1][x][y].draw(x, y, fallingFrom, t, null, null, 1, true);
	}

	/**
	 * 子パネルがあれば子パネルに置き換え、なければ新しいランダムな色のパネルにする
	 * @param layer
	 * @param x
	 * @param y
	 * @param colorCount
	 */
	public void panelTransform(int layer, int x, int y, int colorCount){
		// The cell must hold a panel. A promoted child has its parent link cleared; the fallback
		// panel gets hp 1, fold 1 and no effect.
		if(panels[layer][x][y].getChild() != null){
			panels[layer][x][y] = panels[layer][x][y].getChild();
			
			panels[layer][x][y].setParent(null);
		}else{
			this.setNewPanel(layer, x, y, context.getDice().nextInt(colorCount), PanelType.PANEL, 1, 1, null);
		}
	}
	
	/**
	 * Each chain search starts with the cell's own panel and follows getChild until null; an empty
	 * cell gives false, null or -1.
	 */
	public boolean contains(int layer, int x, int y, PanelType type){
		Panel p = panels[layer][x][y];
		while(p != null){
			if(p.getPanelType() == type){
				return true;
			}
			p = p.getChild();
		}
		return false;
	}
	public BoostType getContainedBoost(int layer, int x, int y){
		Panel p = panels[layer][x][y];
		while(p != null){
			if(p.getPanelType() == PanelType.BOOST){
				// The boost of the first BOOST panel found down the chain is returned.
				return p.getEffect().getBoost();
			}
			p = p.getChild();
		}
		return null;
	}
	
	public boolean containsColor(int layer, int x, int y, int color){
		Panel p = panels[layer][x][y];
		while(p != null){
			if(p.getColor() == color){
				return true;
			}
			p = p.getChild();
		}
		return false;
	}

	public int colorOf(int layer, int x, int y, PanelType type){
		Panel p = panels[layer][x][y];
		while(p != null){
			if(p.getPanelType() == type){
				return p.getColor();
			}
			p = p.getChild();
		}
		// -1 when no panel in the chain has the type.
		return -1;
	}
	
	// 残り爆発回数の取得
	public int getDEPanelExplosionsLeft(int p1, int x, int y){
		// Casts without a check and throws for any other panel class; use isDE first.
		return ((DelayedExplosionPanel)panels[p1][x][y]).getExplosions();
	}

	//遅延爆発パネルか否か
	public boolean isDE(int p1, int x, int y){
		return panels[p1][x][y] instanceof DelayedExplosionPanel;
	}
	// 残り爆発回数を一つ減らす
	public void decrementDEPanelExplosionsLeft(int p1, int x, int y){
		DelayedExplosionPanel p = (DelayedExplosionPanel)panels[p1][x][y];
		// No lower bound is applied here.
		p.setExplosions(p.getExplosions() - 1);
	}
	
	// 爆発後に生成するパネルとエフェクトを設定
	public void setDEGenerateAfter(int p1, int x, int y, int generateAfter, SpecialEffect effect){
		DelayedExplosionPanel p = (DelayedExplosionPanel)panels[p1][x][y];
		p.setGenerateAfter(generateAfter, effect);
	}
	
	//竜巻の残り回数デクリメント
	public void decreaseTornadoTimeCount(int p1, int x, int y){
		// Same rule as the delayed-explosion helpers: the cell must hold a TornadoPanel or the
		// cast throws.
		TornadoPanel p = (TornadoPanel)panels[p1][x][y];
		p.setTimerCount(p.getTimerCount()-1);
	}
	
	//竜巻の残り回数の取得
	public int getTornadoTimeCount(int p1, int x, int y){
		TornadoPanel p = (TornadoPanel)panels[p1][x][y];
		return p.getTimerCount();
	}
	//グラフィック情報を取得
	public TextureRegion getPanelGraphic(int p1, int x, int y, FallDirection fallDirection){
		return panels[p1][x][y].getPanelGraphic(fallDirection,x,y);
	}
	//グラフィック情報を取得 flipが必要かどうかを調べる
	public TextureRegion getPanelGraphic(int p1, int x, int y, FallDirection fallDirection, boolean isFold){
		return panels[p1][x][y].getPanelGraphic(fallDirection,x,y,isFold);
	}

	//spineの情報
	public SpineObject getPanelSpineData(int p1, int x, int y){
		return panels[p1][x][y].getPanelSpineData(x,y);
	}
	
	//spineアニメーションの情報
	public SpineObject getPanelSpineAnimation(int p1, int x, int y){
		return panels[p1][x][y].getPanelAnimation(x, y);
	}
	
	//グリル化
	public void freeze(int p1, int x, int y, boolean allowClear){
		// A plain PANEL that is not a delayed-explosion panel is wrapped: a new GRILLE panel with
		// colour -1 and hp 1 takes the cell and holds the old panel as its child. When allowClear
		// is false the grille is set to draw as a PANEL. An existing grille gains one hp up to 5,
		// e.g. 4 becomes 5 and 5 stays 5. Other types are left alone.
		if(is(p1, x, y, PanelType.PANEL)){
			if(!isDE(p1, x, y)){
				Panel grilleSurface = new Panel(this, -1, PanelType.GRILLE, 1);
				grilleSurface.setChild(panels[p1][x][y]);
				
				panels[p1][x][y] = grilleSurface;
				
				if (!allowClear){
					grilleSurface.setDrawPanelType(PanelType.PANEL);
				}
			}
		}
		else if (is(p1, x, y, PanelType.GRILLE)){
			int hp = getPanelHp(p1, x, y);
			
			if(hp < 5){
				setPanelHp(p1, x, y, hp += 1);
			}
		}
	}
	
	public void shufflePanels(){
		// Only top-layer PANEL cells take part; the set of positions stays fixed and the panels
		// are dealt back out in random order. The effect gets the position list before the
		// shuffle, and the game log is flagged afterwards.
		GameState g = context.getGameState();
		Array<Panel> db = new Array<>();
		Array<Vector2> dbVec = new Array<>();
		
		for(int x = 0; x < this.getWidth(); x++){
			for(int y = 0; y < this.getHeight(); y++){
				if(is(LUP, x, y, PanelType.PANEL)){
					db.add(panels[LUP][x][y]);
					dbVec.add(new Vector2(x, y));
				}
			}
		}
		
		SmartSE.get().play(ListSE.SHUFFLE);
		
		final EffectManager effectManager = g.getEffectManager();
		final ShuffleEffect shuffleEffect = effectManager.getEffect(ShuffleEffect.class);
		shuffleEffect.initialize(context, dbVec);
		effectManager.playEffectSingleInstance(shuffleEffect);

		db.shuffle();

		for(int i = 0; i < db.size; i++){
			panels[LUP][(int)dbVec.get(i).x][(int)dbVec.get(i).y] = db.get(i);
		}
		
		g.getGameLogs().setShuffle(true);
	}
	
	// 子も含めたpassthroughの探索
	public boolean canPassThrough(int x, int y){
		// True for an empty cell; otherwise the panel and every child down its chain must be
		// special-passthrough in their settings, e.g. a passthrough panel over a non-passthrough
		// child gives false.
		return canPassThough(panels[LUP][x][y]);
	}
	
	private boolean canPassThough(Panel panel){
		if(panel == null){
			return true;
		}
		
		return !panel.getSettings().isSpecialPassthrough() || !canPassThough(panel.getChild()) ? false : true;
	}
	
	// 子も含めたsawPassthroughの探索
	public boolean canSawPass(int x, int y){
		// Same chain rule as canPassThrough, using the saw-passthrough setting.
		return canSawPass(panels[LUP][x][y]);
	}

	private boolean canSawPass(Panel panel){
		if(panel == null){
			return true;
		}
		
		return !panel.getSettings().isSpecialSawPassthrough() || !canSawPass(panel.getChild()) ? false : true;
	}
	
	// 操作パネルの抽出と設置
	public Panel extractPanel(int p1, int x, int y){
		// Returns the panel itself and leaves the cell as it is.
		return panels[p1][x][y];
	}
	
	public void setPanel(int p1, int x, int y, Panel panel){
		panels[p1][x][y] = panel;
	}
	
	public void swapPanels(int p1, int x, int y, int x1, int y1){
		// Either cell may be empty; nulls are swapped like panels.
		Panel a, b;
		b = panels[p1][x][y];
		a = panels[p1][x1][y1];
		
		panels[p1][x1][y1] = b;
		panels[p1][x][y] = a;
	}

	
	public WarpPoint getWarp(int x, int y){
		// Returns null when the map has no warps at all, without a lookup.
		if(warps.size > 0){
			return warps.get(x + y * 100);
		}
		else return null;
	}
	public boolean isWarp(int x, int y){
		return warps.containsKey(x + y * 100);
	}
	public boolean isGoal(int x, int y){
		WarpPoint wp = getWarp(x, y);
		return wp != null && wp.type == WarpType.GOAL;
	}
	
	public boolean anyFruitsToClear(){
		for(IntMap.Entry<WarpPoint> entry : warps){
			int i = entry.key;
			int x, y;
			x = i % 100;
			y = i / 100;
			
			// && binds tighter than ||, so this is true for a fruit on a goal, or for an iceberg
			// or iron ball on any warp point, goal or not.
			if(isGoal(x, y) && is(LUP, x, y, PanelType.FRUIT)
					|| is(LUP, x, y, PanelType.ICEBERG)
					|| is(LUP, x, y, PanelType.IRON_BALL)){
				return true;
			}
		}
		return false;
	}
	
	public void setPanels(Panel[][][] panels){
		// Stores the given array itself, so later edits through this map also change the caller's
		// array.
		this.panels = panels;
	}
	
	public void setPanelsDeepCopy(Panel[][][] panels) {
		// Copies into the existing arrays with the Panel copy constructor; the source sizes drive
		// the loops, so this.panels must be at least as large in each dimension, and cells beyond
		// the source keep their panels.
		for(int p = 0; p < panels.length; p++)  {
			for(int x = 0; x < panels[p].length; x++)	{
				for(int y = 0; y < panels[p][x].length; y++) {
					if(panels[p][x][y] != null)	{
						this.panels[p][x][y] = new Panel(panels[p][x][y]);
					}else {
						this.panels[p][x][y] = null;
					}
				}
			}
		}
	}
	
	public void setPanelsInstance(Panel[][][] panel) {
		// Builds fresh arrays sized from the source's first layer and first column and copies each
		// panel. Boost effects and the three clear effect types are then replaced with new
		// SpecialEffect objects of the same kind, and a boost effect with no boost type becomes
		// CHAMELEON.
		Panel[][][] buf = new Panel[panel.length][panel[0].length][panel[0][0].length];
		for(int p = 0; p < panel.length; p++) 
		{
			for(int x = 0; x < panel[0].length; x++) {
				for(int y = 0; y < panel[0][0].length; y++) {
					if(panel[p][x][y] != null)
					{
						buf[p][x][y] = new Panel(panel[p][x][y]);
						if(panel[p][x][y].getEffect() != null)
						{
							if(panel[p][x][y].getEffect().getType().equals(SpecialEffect.EffectType.BOOST) || panel[p][x][y].getEffect().getType().equals(SpecialEffect.EffectType.CLEAR_DIR) 
									|| panel[p][x][y].getEffect().getType().equals(SpecialEffect.EffectType.CLEAR_AROUND8) || panel[p][x][y].getEffect().getType().equals(SpecialEffect.EffectType.CLEAR_LINE))
							{
								if(panel[p][x][y].getEffect().getType().equals(SpecialEffect.EffectType.BOOST))
								{
									BoostType type = panel[p][x][y].getEffect().getBoost();
									if(type == null) type  = BoostType.CHAMELEON; //nullが入っているのでCHAMELEONに変換


									buf[p][x][y].setEffect(new SpecialEffect(type));
								}else
								{
									buf[p][x][y].setEffect(new SpecialEffect(panel[p][x][y].getEffect().getType(), panel[p][x][y].getEffect().getDirection()));
								}
							}
						}
					}else buf[p][x][y] = null;
				}
			}
		}
		this.panels = buf;
	}
	
	public void setTexRegionNotAnything(TextureRegion texRegionNotAnything) {
		this.texRegionNotAnything = texRegionNotAnything;
	}
	
	public void setTexRegionFulledges(TextureRegion texRegionFulledges) {
		this.texRegionFulledges = texRegionFulledges;
	}

	public void setTexRegionUedges(TextureRegion texRegionUedges) {
		this.texRegionUedges = texRegionUedges;
	}

	public void setTexRegionAngleedges(TextureRegion texRegionAngleedges) {
		this.texRegionAngleedges = texRegionAngleedges;
	}

	public void setTexRegionEdges(TextureRegion texRegionEdges) {
		this.texRegionEdges = texRegionEdges;
	}

	public void setTexRegionAngles(TextureRegion texRegionAngles) {
		this.texRegionAngles = texRegionAngles;
	}

	public boolean isThickness(int x, int y) {
		return panels[LUP][x][y].isThickness(x, y);
	}
	
	public SpecialEffect getPanelEffect(int p1, int x, int y){
		return panels[p1][x][y].getEffect();
	}
	
	/**
	 * Truncated to an int, e.g. 76.5 gives 76.
	 */
	public int getBaseTextureWidth() {
		return (int)panelBaseTextureWidth;
	}
	
	public float getAdjustWidthScale(float targetWidth){
		return getAdjustWidthScale(targetWidth, panelBaseTextureWidth);
	}
	
	/**
	 * Example: a target of 84 over a base of 76 gives about 1.105.
	 */
	public float getAdjustWidthScale(float targetWidth, float baseTexWidth){
		// ベーステクスチャの画像幅をスケールにする
		return targetWidth / baseTexWidth;
	}
	
	public int getAdjustWidthOffset(float targetWidth, float baseTexWidth){
		// Half the width difference, rounded up, e.g. ceil((84 - 76) / 2) = 4, and ceil((71 - 76)
		// / 2) = -2.
		return (int)Math.ceil((targetWidth - baseTexWidth) / 2.0);
	}
	
	public int getAdjustWidthOffset(float targetWidth) {
		return getAdjustWidthOffset(targetWidth, panelBaseTextureWidth);
	}

	public float getPanelBaseScale(float width) {
		// Example: panel size 84 over width 76 gives about 1.105.
		return (float)(panelSize) / width ;
	}
	
	public void addIgnorePanel(int x, int y) {
		// Adds to the static list shared by every PanelMap; duplicates are kept.
		ignorePanelList.add(new Int2(x, y));
	}
	
	public void clearIgnorePanel() {
		ignorePanelList.clear();
	}
	
	public int getIgnorePanelSize() {
		return ignorePanelList.size;
	}
	
	public int getIgnorePanelX(int index) {
		return ignorePanelList.get(index).x;
	}
	
	public int getIgnorePanelY(int index) {
		return ignorePanelList.get(index).y;
	}
	
	public void resetDrawCircularBonus(){
		// Clears the circular-bonus flag on every top-layer panel.
		for(int x = 0, z = getWidth(); x < z; x++){
			for(int y = 0, i = getHeight(); y < i; y++){
				if(panelExists(LUP, x, y)) {
					panels[LUP][x][y].setDrawCircularBonus(false);
				}
			}
		}
	}
	
	/**
	 * 不要カラーパネルの濃淡を決める
	 * 不要カラーを決定するわけじゃない
	 * 
	 * @param gameState
	 * @param x, y
	 * @return 暗く表示するならtrue
	 */
	private static boolean isNoFoldableColorFilter(GameState gameState, int x, int y) {
		// Static, so it reads the map from gameState instead of this. A cell is dimmed only when
		// the setting is on, a path is active, unfinished and counts at least one foldable panel,
		// the cell has a top panel, no one-touch item is waiting, the panel is not a boost, and
		// the cell is missing from the tracker's foldable buffer.
		if (!GameSettingFacade.get().isGrayFilterCanfoldPanel()) return false;
		
		PathTracker tracker = gameState.getPathTracker();
		PanelMap panelMap = gameState.getPanelMap();
		
		if (!tracker.isEnable() || tracker.isCompleted()) return false;
		// パスが伸びたときのみ
		if (tracker.getCanFoldPanelsNum() == 0) return false;

		// パネルが消えているときフィルターなし
		if (!panelMap.panelExists(LUP, x, y)) return false;
		
		// ワンタッチアイテムがあるときはフィルター無し
		TItemSelectComponent tItemSelectComponent = gameState.getGameParts().getComponent(TItemSelectComponent.class );
		if (tItemSelectComponent != null && tItemSelectComponent.getNextTItem() != null) {
			return false;
		}
		// ブーストパネルの時、フィルターなし
		SpecialEffect se = panelMap.getSpecialEffect(LUP, x, y); 
		if (se != null && se.getType() == SpecialEffect.EffectType.BOOST) {
			return false;
		}

		return !tracker.isExistCanFoldPanelsBuffer(x, y);
	}
	
	public int getStageBgColor() {
		return stageBgColor;
	}
	
	/**
	 * Cell coordinates stored in the shared ignore list.
	 */
	class Int2{
		int x;
		int y;
		
		public Int2(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}
	
	/**
	 * One deferred draw request; entries are pooled, overwritten by set each frame, and hold the
	 * offset arrays and clip vectors by reference.
	 */
	private class AfterDrawPanel{
		int layer;
		float alpha;
		
		Vector2 clipBl, clipTr;
		int[] colorOffsetsX;
		int[] colorOffsetsY;
		int x;
		int y;
		float posX;
		float posY;
		FallDirection fallDirection;
		float t;
		boolean isSwaip;
		int priority;
		
		public int getLayer() {
			return layer;
		}
		
		public float getAlpha() {
			return alpha;
		}
		
		public Vector2 getClipTr() {
			return clipTr;
		}
		
		public Vector2 getClipBl() {
			return clipBl;
		}
		
		public int[] getColorOffsetsY() {
			return colorOffsetsY;
		}
		
		public int[] getColorOffsetsX() {
			return colorOffsetsX;
		}
		
		public float getT() {
			return t;
		}
		
		public FallDirection getFallDirection() {
			return fallDirection;
		}
		
		public float getPosY() {
			return posY;
		}
		
		public float getPosX() {
			return posX;
		}
		
		public int getY() {
			return y;
		}
		
		public int getX() {
			return x;
		}
		
		public boolean isSwaip() {
			return isSwaip;
		}
		
		public void setSwaip(boolean isSwaip) {
			this.isSwaip = isSwaip;
		}
		
		public void setPriority(int priority) {
			this.priority = priority;
		}
		
		public int getPriority() {
			return priority;
		}
		
		/**
		 * Overwrites every field, so nothing from the previous frame's use of this entry survives.
		 */
		public void set(int layer, int x , int y, float posX, float posY, FallDirection fallDirection, float t, int[] colorOffsetsX, int[] colorOffsetsY, Vector2 clipBl, Vector2 clipTr, float alpha, boolean isSwaip, int priority) {
			this.layer = layer;
			this.x = x;
			this.y = y;
			this.posX = posX;
			this.posY = posY;
			this.fallDirection = fallDirection;
			this.t = t;
			this.colorOffsetsX = colorOffsetsX;
			this.colorOffsetsY = colorOffsetsY;
			this.clipBl = clipBl;
			this.clipTr = clipTr;
			this.alpha = alpha;
			this.isSwaip = isSwaip;
			this.priority = priority;
		}
	}

	
}
