/*
 * Plays a thrown-item animation from a panel toward the fruit's slot in the goal bar, then a flush
 * animation at that slot, and finishes when the flush ends. The component's clearing count for the
 * color rises at initialize and falls when the throw ends, so it counts effects still in flight. A
 * null component finishes the effect at once.
 */
package com.veldevo.panels.fx;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.component.TargetItemsComponent;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.settings.SpineData;
import com.veldevo.panels.spine.SpineDrawer;
import com.veldevo.panels.spine.SpineObject;

public class ClearFruitEffect implements Effect {

	GameContext context;
	TargetItemsComponent targetItemsComponent;
	PanelMap pm;
	private int fruitColor;
	Stage stage;
	private float timer;
	private boolean finished;
	private int destinationX;
	private int destinationY;
	private static final float EndTime = 3;

	enum Stage {
		THROWN, HIT
	}

	int x = 0;
	int y = 0;
	private SpineDrawer fxItemGetFlush;
	private SpineDrawer fxItemGetThrown;

	public void initialize(GameContext context, TargetItemsComponent targetItemsComponent, int x, int y, int fruitColor) {
		this.context = context;
		pm = context.getGameState().getPanelMap();

		stage = Stage.THROWN;
		timer = 0;
		finished = false;
		this.targetItemsComponent = targetItemsComponent;
		// Returning here leaves both drawers null, a case that animate checks for.
		if (this.targetItemsComponent == null) {
			finished = true;
			return;
		}
		NativeUI.get();

		destinationX = 514;
		destinationY = (int) (context.getWorldViewport().getY() + context.getWorldViewport().getHeight() - 38);

		this.x = x;
		this.y = y;
		this.fruitColor = fruitColor;
		targetItemsComponent.incrementClearingFxs(fruitColor);

		TextureRegion r = context.getAnimationData().getItemHole();

		int[] fruitsTarget = targetItemsComponent.getFruitsGoal().getFruitsTarget();

		// Skip slots of fruits that have no target
		for (int i = fruitColor - 1; i >= 0; i--) {
			// The parameter fruitColor shadows the field, so only the slot index shrinks and the
			// field keeps the real color for decrementClearingFxs. Example: color 3 with targets
			// 0, 2, 0 for colors 0 to 2 lands in slot 1.
			if (fruitsTarget[i] == 0) {
				fruitColor--;
			}

		}

		// The slot's x is the bar's base x plus one hole width per slot, plus 5.
		destinationX += fruitColor * r.getRegionWidth() + 5;

		// atan2 gives the heading to the slot in degrees from the +x axis, and the −90 below
		// rotates it for the thrown sprite; a target straight above gives 90 − 90 = 0.
		float degrees2 = (float) Math.toDegrees(Math.atan2(destinationY - y, destinationX - x));
		SpineData animationData = context.getSpineData();
		SpineObject effect = context.getDice().nextBoolean() ? animationData.getFxItemGetThrown0() : animationData.getFxItemGetThrown1();
		degrees2 = degrees2 - 90;
		fxItemGetThrown = new SpineDrawer(effect);
		fxItemGetFlush = new SpineDrawer(animationData.getFxItemGetFlush());
		fxItemGetThrown.setPosition(x, y);
		fxItemGetThrown.setAngle(degrees2);
		fxItemGetFlush.setPosition(destinationX, destinationY);

	}

	@Override
	public void draw() {
		switch (stage) {

		case THROWN:
			fxItemGetThrown.draw(context.getBatch());
			break;
		case HIT:
			fxItemGetFlush.draw(context.getBatch());
			break;
		default:
			break;
		}

	}

	@Override
	public void animate(float delta) {
		if (!finished) {
			if (fxItemGetThrown == null || fxItemGetFlush == null) {
				return;
			}

			timer += delta;
			switch (stage) {

			case THROWN:

				// The throw lasts a fixed EndTime of 3 seconds of accumulated delta, not the
				// animation's own length, and the count drops exactly once, on leaving THROWN.
				if (timer >= EndTime) {
					targetItemsComponent.decrementClearingFxs(fruitColor);
					stage = Stage.HIT;
					timer = 0;
				} else {
					fxItemGetThrown.update(delta);
				}
				break;
			case HIT:

				if (fxItemGetFlush.isFinish()) {
					finished = true;
					timer = 0;
				} else {
					fxItemGetFlush.update(delta);
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public boolean isFinished() {
		return finished;
	}

}
