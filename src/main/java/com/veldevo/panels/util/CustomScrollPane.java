package com.veldevo.panels.util;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.veldevo.panels.ui.OnFinishListener;

/**
 * ScrollPane that reports when the user starts moving it (drag or scrollbar drag) and when that
 * motion, fling included, comes to rest. Scrolling set by code (setScrollX) reports nothing.
 */
public class CustomScrollPane extends ScrollPane {
	private OnFinishListener scrollEndListener;
	private OnFinishListener scrollDraggingEvent;
	private boolean dragging = false;
	private boolean moving = false;

	public CustomScrollPane(Actor widget) {
		super(widget);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		boolean nowDragging = isPanning() || isDragging();
		boolean nowMoving = nowDragging || isFlinging();
		if (nowDragging && !dragging && scrollDraggingEvent != null) {
			scrollDraggingEvent.onFinish();
		}
		if (moving && !nowMoving && scrollEndListener != null) {
			scrollEndListener.onFinish();
		}
		dragging = nowDragging;
		moving = nowMoving;
	}

	/** ユーザーのスクロール(フリング含む)が止まったとき */
	public void setScrollEndListener(OnFinishListener listener) {
		this.scrollEndListener = listener;
	}

	/** ユーザーがドラッグを始めたとき */
	public void setScrollDraggingEvent(OnFinishListener listener) {
		this.scrollDraggingEvent = listener;
	}
}
