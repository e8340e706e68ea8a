/*
 * Turns a horizontal drag on a switch image into an on/off change. The drag direction is measured
 * from where the drag started. The image slides 104 units and the delegate's value flips, but only
 * when no action is still running on the image.
 */
package com.veldevo.panels.scene2d;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

public class SwitchDragListener extends DragListener {
	/**
	 * -1 marks that no drag is in progress, so drag events are ignored until dragStart sets it.
	 */
	private float prevX = -1;
	private SwitchDelegate delegate;
	private Image switchImage;

	public SwitchDragListener(SwitchDelegate delegate, Image switchImage) {
		this.delegate = delegate;
		this.switchImage = switchImage;
	}

	@Override
	public void dragStart(InputEvent event, float x, float y, int pointer) {
		prevX = x;
	}

	@Override
	public void drag(InputEvent event, float x, float y, int pointer) {
		if (prevX == -1) return;

		// prevX is not updated during the drag, so dx is the distance from the start. Starting at
		// x=50 and now at 40 gives dx=-10, which turns an on switch off.
		float dx = x - prevX;
		// Requiring no running actions stops a second slide from starting before the first
		// 0.2-second move finishes.
		if (delegate.get() && dx < 0 && switchImage.getActions().size == 0) {
			switchImage.addAction(Actions.moveBy(-104, 0, 0.2f));
			delegate.set(false);
		} else if (!delegate.get() && dx > 0 && switchImage.getActions().size == 0) {
			switchImage.addAction(Actions.moveBy(104, 0, 0.2f));
			delegate.set(true);
		}
	}

	@Override
	public void dragStop(InputEvent event, float x, float y, int pointer) {
		// Resetting the marker keeps the next drag from using this drag's start point.
		prevX = -1;
	}
}
