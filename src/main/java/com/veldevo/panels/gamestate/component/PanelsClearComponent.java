/*
 * Counts cleared plain panels for each of five colours and shows, in the header, how many remain
 * for each nonzero target of the PanelsClearGoal. Counts grow from direct clear events, weighted
 * by fold counts along the cleared path, and from indirect clear events. addImageView builds the
 * header numbers once, and updateView then refreshes them in the same order. The copy constructor
 * and setPanelsClearComponent copy context, goal and counts but register no listener, so the
 * copy's counts change only through another set call.
 */
package com.veldevo.panels.gamestate.component;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.event.PanelClearEvent;
import com.veldevo.panels.event.PanelClearListener;
import com.veldevo.panels.event.PanelFoldEvent;
import com.veldevo.panels.event.PanelIndirectClearEvent;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.PathTracker;
import com.veldevo.panels.level.PanelsClearGoal;
import com.veldevo.panels.scene2d.NumberDrawerActor;
import com.veldevo.panels.scene2d.RelativeLayoutActor;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.ResourceNumberNames;
import com.veldevo.panels.ui.information.GameHeaderUI;

public class PanelsClearComponent implements GameComponent, PanelClearListener {
	private GameContext context;
	PanelsClearGoal goal;
	private final int OFFSET_X = 78;
	/**
	 * Indexed by panel colour, 0 to 4.
	 */
	int clearedPanels[] = new int[5];

	public PanelsClearComponent(GameContext context, PanelsClearGoal clearGoal) {
		this.goal = clearGoal;
		this.context = context;
		context.getGameEvents().addPanelClearListener(this);
	}

	/**
	 * The goal is shared by reference. The counts are copied element by element, so later changes
	 * to one object's array leave the other's alone.
	 */
	public PanelsClearComponent(PanelsClearComponent copyfrom) {
		this.context = copyfrom.context;
		this.goal = copyfrom.goal;
		int length = copyfrom.clearedPanels.length;
		for(int i=0; i < length; i++) {
			this.clearedPanels[i] = copyfrom.clearedPanels[i];
		}
	}

	public void setPanelsClearComponent(PanelsClearComponent copyfrom) {
		this.context = copyfrom.context;
		this.goal = copyfrom.goal;
		int length = copyfrom.clearedPanels.length;
		for(int i=0; i < length; i++) {
			this.clearedPanels[i] = copyfrom.clearedPanels[i];
		}
	}

	@Override
	public void update(GameContext context, GameState state) {
	}

	@Override
	public void draw(GameContext context, GameState state) {
	}

	@Override
	public void addImageView(GameHeaderUI view) {
		// フルーツが存在する場合、パネルお題の数に変化が出る(追加インフォメーションが必要な場合)
		TargetItemsComponent targetItemsComponent = context.getGameState().getGameParts().getComponent(TargetItemsComponent.class);
		// Each fruit target above 0 among the first three occupies a header slot, so panel goals
		// start after them. Example: two fruit targets place the first panel goal at
		// x=154+78*2=310.
		int fruitsCampCount = 0;
		if(targetItemsComponent != null) {
			for(int i=0; i < 3; i++) {
				int fruitTarget = targetItemsComponent.getFruitsGoal().getFruitsTarget()[i];
				if(fruitTarget > 0) {
					fruitsCampCount += 1;
				}
			}
		}

		// パネルお題
		for(int i=0; i < 5 && fruitsCampCount < 3; i++) {
			if(this.getGoal().getClearTargets()[i] != 0) {
				// 背景画像
				RelativeLayoutActor image = new RelativeLayoutActor(ResourceNames.IMG_ID_IMAGE_ITEM_BG, Anchor.UPPER);
				image.setPositionWithAnchor(154 + OFFSET_X * fruitsCampCount, -6);
				context.getStage().addActor(image);

				// パネルのタイプの数
				NumberDrawerActor panelTypeDrawer = new NumberDrawerActor(ResourceNumberNames.IMG_ID_PANEL, Anchor.UPPER);
				panelTypeDrawer.setPosition(154 + OFFSET_X * fruitsCampCount, -2);
				// The colour index plus one picks the panel icon digit.
				panelTypeDrawer.setNumber(i+1,1,0,Anchor.UPPER,true, 1);
				panelTypeDrawer.setScale(0.66f, 0.66f);
				panelTypeDrawer.addStage(context.getStage());
				view.getPanelIcons().add(panelTypeDrawer);

				// パネルお題乗算記号のエリア
				RelativeLayoutActor timesSignActor = new RelativeLayoutActor(ResourceNames.IMG_ID_DIALOG_TEXT_X, Anchor.UPPER);
				timesSignActor.setPositionWithAnchor(126 + OFFSET_X * fruitsCampCount, -60);
				context.getStage().addActor(timesSignActor);

				// Clamped at 0 once a target is met.
				int left = Math.max(0, this.getGoal().getClearTargets()[i] - this.clearedPanels[i] );
				NumberDrawerActor drawer = new NumberDrawerActor(ResourceNumberNames.IMG_ID_SCORE_TEXT, Anchor.UPPER);
				drawer.setPosition(174 +  OFFSET_X * fruitsCampCount, -60);
				drawer.setNumber(left,2,0,Anchor.UPPER,true, 1);
				drawer.addStage(context.getStage());
				view.getPanelsLeftNumbers().add(drawer);
				fruitsCampCount ++;
			}
		}
	}

	@Override
	public void updateView(GameHeaderUI view, float dt) {

		int n = 0;
		// Walks the nonzero targets in the same colour order as addImageView, so the n-th drawer
		// matches. It stops at the number of drawers that were created.
		for(int i=0; i < 5 && n < view.getPanelsLeftNumbers().size; i++) {
			if(this.getGoal().getClearTargets()[i] != 0) {
				int left = Math.max(0, this.getGoal().getClearTargets()[i] - this.clearedPanels[i] );
				view.getPanelsLeftNumbers().get(n).setNumber(left, 2,0, Anchor.UPPER, true, 1);
				n++;
			}
		}
	}

	@Override
	public void onClear(PanelClearEvent event) {
		// Fold counts on PANEL nodes are read as running totals. Each node adds its count minus
		// the previous PANEL node's count to its own colour. Example: counts 1, 3, 4 add 1, 2 and
		// 1.
		int before = 0;
		for(PathTracker.PathNode c : event.getClearedSet()) {
			if(c.getType() == PanelType.PANEL) {
				clearedPanels[c.getColor()] += (c.getFoldCount() - before);
				before = c.getFoldCount();
			}
		}
	}

	@Override
	public void onFold(PanelFoldEvent event) {
	}

	@Override
	public void onIndirectClear(PanelIndirectClearEvent event) {
		if(event.getClearedType() == PanelType.PANEL) {
			// An indirect clear with colour -1 is not counted.
			if(event.getClearedColor() != -1) {
				clearedPanels[event.getClearedColor()] += event.getClearedFoldNum();
			}
		}
	}



	/**
	 * Returns the live array, not a copy.
	 */
	public int[] getClearedPanels() {
		return this.clearedPanels;
	}

	public PanelsClearGoal getGoal() {
		return goal;
	}
}
