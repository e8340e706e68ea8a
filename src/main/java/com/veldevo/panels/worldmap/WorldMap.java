/*
 * Builds a vertically scrolling world map from atlas regions inside a libGDX scene2d ScrollPane.
 * startInitialize must run first: it calls setupMapScrollPane, which adds a container table to the
 * stage and creates the map table and the pane around it. endInitialize is then called repeatedly
 * until the world-map atlas is loaded; it fills the map table and records the pixel height that
 * getHeight reports. updateMapScroll, act and setScrollEnable all use the pane created during
 * setup, so they depend on that first step.
 */
package com.veldevo.panels.worldmap;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.net.facade.StageEntityFacade;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.scene2d.StupidActor;
import com.veldevo.panels.settings.GameSettings;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.information.WorldMapHeader;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.user.UserScore;

public class WorldMap {
	/**
	 * Atlas region names, one per map image; endInitialize adds them from last to first, so map22
	 * sits at the top of the table and map1 at the bottom.
	 */
	public static final String[] MAP_NAMES = {
		"map1", "map2", "map3", "map4", "map5", "map6", "map7", "map8", "map9", "map10", "map11",
		"map12", "map13", "map14", "map15", "map16", "map17", "map18", "map19", "map20", "map21", "map22"
	};
	
	/** マップスクロールペイン */
	private ScrollPane mScrollPane = null;
	private Table mMapTable = null;
	private Table mMapContainer = null;
	
	/** スクロール可能フラグ */
	private boolean isScrollEnable;
	
	/**
	 * Sum of the header height and 639 per map image, filled in by endInitialize.
	 */
	private int height = 0;
	
	/** coming soon */
	private ImageGroupUIActor comingSoonActor = null;

	/**
	 * スクロールテーブルのセットアップを実行します。
	 */
	public void startInitialize(GameContext gameContext) {
		setupMapScrollPane(gameContext);
		gameContext.getAssetManager();
		PlatformFactory.get().isUseUncompressedTexture();
	}
	
	public boolean endInitialize(GameContext gameContext, WorldMapHeader worldMapHeader) {
		// Returns false without touching the table until the atlas is loaded, so callers keep
		// calling until it returns true.
		if(!Graphics.get().isLoadTextureAtlas(Graphics.AtlasName.WORLDMAP)) {
			return false;
		}
		
		TextureAtlas atlas = Graphics.get().getTextureAtlas(Graphics.AtlasName.WORLDMAP);
		Rectangle rect = NativeUI.get().getWorldViewport();
		
		createComingSoon(gameContext);
		
		isScrollEnable = true;
		
        int beforeGapPixel = worldMapHeader.getHeight();
        // An empty leading cell whose space covers the header plus twice the viewport's y offset.
        mMapTable.add().space(beforeGapPixel + rect.y * 2);
        
        mMapTable.row();
        height = 0;
        height += beforeGapPixel;
        
		// With 22 names and a 100 px header, height ends at 100 + 22 × 639 = 14158.
		for(int i = MAP_NAMES.length -1; i >= 0 ;i--) {
			StupidActor mapGroup = new StupidActor(atlas.findRegion(MAP_NAMES[i]));
			mMapTable.add(mapGroup);
			// Negative one-pixel pads on every side of each row pull neighbouring map images
			// together.
			mMapTable.row().padBottom(-1).padTop(-1).padLeft(-1).padRight(-1);
			
			height += 639;
		}
		
		mMapTable.setSize(0, 0);

		mMapTable.setZIndex(0);
		mMapContainer.setZIndex(1);
		
		return true;
	}
	
	private void createComingSoon(GameContext gameContext) {
		GameSettings gameSettings = gameContext.getGameSettings();
		TextDataManager textDataManager = TextDataManager.get();

		int comingSoonStageId = gameSettings.getComingSoonStageId();
		UserScore userScore = UserManager.get().getUserInfo().getUserScoreFindByStageId(comingSoonStageId);

		// The marker is built only once the user has cleared the configured coming-soon stage at
		// least once, or in debug mode; otherwise comingSoonActor stays null.
		if((userScore == null || userScore.getClear_num() <= 0) && !gameSettings.isDebugMode()) {
			return;
		}
		
		StageEntity stageEntity = StageEntityFacade.get().findById(comingSoonStageId);
		
		Rectangle rect = NativeUI.get().getWorldViewport();

		// Base offset of 120, raised to 210 on over-height screens.
		int marginY = 120;
		
		if(gameContext.isOverHeight()) {
			marginY += 90;
		}

		comingSoonActor = new ImageGroupUIActor(gameContext, Anchor.LOWERLEFT);
		
		// An x of -rect.x cancels the container's horizontal viewport offset. y starts from the
		// stage's pos_y plus the margin, then subtracts the viewport y offset and a small
		// correction that grows with pos_y / 638.
		comingSoonActor.setPosition(
				(int)-rect.x, 
				(int)((stageEntity.getPos_y() + marginY) - rect.y - (stageEntity.getPos_y() / 638) * 2 ));
		
		comingSoonActor.addImage(ResourceNames.IMG_ID_WORLDMAP_IMG_MAP_CS_WINDOW, 0, 0, 1f);
		
		String comingSoonText = textDataManager.getText("add_0304");
		int fontSize = textDataManager.getFontSize("add_0304", 35);

		comingSoonActor.addTextCenter(-106, 10, comingSoonText, fontSize, FontUtil.FontStyle.DIALOG_HEADER_YELLOW);
		
		// addActor adds the marker as a plain child rather than a table cell, so it keeps the
		// position set above; the extra row only reserves half of its height in the layout.
		mMapTable.row().height(comingSoonActor.getHeight() / 2);
		mMapTable.addActor(comingSoonActor.getActor());
	}
	
	/**
	 * スクロール用のテーブルとマップを格納するテーブルをセットアップします。
	 */
	public void setupMapScrollPane(GameContext gameContext) {
		mMapContainer = new Table();
		gameContext.getStage().addActor(mMapContainer);
		mMapContainer.setFillParent(true);
		
		mMapTable = new Table();

		mScrollPane = new ScrollPane(mMapTable);
		
		// isScrollEnable starts false, so this call passes the change guard and actually turns on
		// smooth and flick scrolling.
		setScrollEnable(true);
		mScrollPane.setOverscroll(false, false);
		
		mMapContainer.add(mScrollPane).expand().fill();

		Rectangle rect = NativeUI.get().getWorldViewport();
		
		// Offsets the whole map by the viewport origin; createComingSoon subtracts the same
		// offsets.
		mMapContainer.setPosition(rect.x, rect.y);
		
		
		if(gameContext.isOverHeight()) {
			mScrollPane.setScale(0.92f);
		}
		
	}
	
	public void updateMapScroll(float worldMapInitialScrollPosotion) {
		if(mScrollPane != null) {
			// updateVisualScroll snaps the drawn position to the new value instead of letting
			// smooth scrolling animate toward it.
			mScrollPane.setScrollY(worldMapInitialScrollPosotion);
			mScrollPane.updateVisualScroll();
		}
	}
	
	public void act(float delta) {
		mScrollPane.act(delta);
	}
	
	public void dispose() {
		if(mMapTable != null) {
			mMapTable.clear();
		}
		
		// getMapTable returns null after this.
		mMapTable = null;
		
		mScrollPane.clearActions();
	}

	public ScrollPane getScrollPane() { return mScrollPane; }
	public Table getMapTable() { return mMapTable; }
	
	public int getHeight() {
		return height;
	}

	public void setScrollEnable(boolean isScrollEnable) {
		// Only touches the pane when the value actually changes.
		if(this.isScrollEnable != isScrollEnable) {
			mScrollPane.setSmoothScrolling(isScrollEnable);
			mScrollPane.setFlickScroll(isScrollEnable);
			
			this.isScrollEnable = isScrollEnable;
		}
	}
	
	public boolean isScrollEnable() { return isScrollEnable; }

	public ImageGroupUIActor getComingSoonActor() {
		return comingSoonActor;
	}

}
