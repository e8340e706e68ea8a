/*
 * Builds a vertically scrolling view from scene2d tables: a container table holds a
 * CustomScrollPane whose content is dataTable, and callers fill dataTable row by row through the
 * addColumn variants. setMargin values are read when each row is added, so they apply only to rows
 * added afterwards. setPosition turns anchor-relative offsets into a stage position using the
 * container's current size, so sizing should come before positioning.
 */
package com.veldevo.panels.platform.ui.gl;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ScrollViewColumnObj;
import com.veldevo.panels.platform.ui.ScrollViewObj;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.util.CustomScrollPane;

import java.util.ArrayList;
import java.util.List;

public class ScrollViewGL implements ScrollViewObj, ViewGL {
	private List<ScrollViewColumnObj> columns;
	/**
	 * Offsets last passed to setPosition, returned as the base position; posX and posY hold the
	 * resulting stage coordinates.
	 */
	private int baseX;
	private int baseY;
	private float posX;
	private float posY;
	private Anchor anchor;
	protected Table container;
 	/**
 	 * Scrolled content: rows are appended as cells, and column views are also added as plain
 	 * children.
 	 */
 	protected Table dataTable;
 	private CustomScrollPane scrollPane;
	protected float marginLeft;
	protected float marginRight;
	protected float marginUp;
	protected float marginDown;
	private final int columnBaseCellIdxOffset = 7;
	private final int columnCellNum = 11;
	

	public ScrollViewGL(Anchor anchor) {
		columns = new ArrayList<>();
		this.anchor = anchor;
		container = new Table();
		
		dataTable = new Table();
		scrollPane = new CustomScrollPane(dataTable);
		scrollPane.setOverscroll(false, false);
				scrollPane.setScrollingDisabled(true, false);
		// expand().fill() makes the scroll pane take the container's full size, whereas the align
		// constructor below only aligns it.
		container.add(scrollPane).expand().fill();
		marginLeft = 0;
		marginRight = 0;
		marginUp = 0;
		marginDown = 0;
	}
	
	public ScrollViewGL(Anchor anchor, int align) {
		columns = new ArrayList<>();
		this.anchor = anchor;
		container = new Table().align(align);
		
		dataTable = new Table();
		scrollPane = new CustomScrollPane(dataTable);
		scrollPane.setOverscroll(false, false);
				scrollPane.setScrollingDisabled(true, false);
		container.add(scrollPane).align(align);
		marginLeft = 0;
		marginRight = 0;
		marginUp = 0;
		marginDown = 0;
	}
	
	
	
	@Override
	public void addColumn(ScrollViewColumnObj column) {
		if(column == null) return;
		if(column instanceof ScrollViewColumnGL) {
			ScrollViewColumnGL columnGl = (ScrollViewColumnGL) column;
			// A spacer row of the column's width and height reserves that space in the table
			// layout for the column.
			addSingleColumn((int)columnGl.getWidth(), (int)columnGl.getHeight());
			dataTable.pack();
			for(ViewObj view: columnGl.getViews()) {
				ViewGL viewGl = (ViewGL) view;
				// addActor adds the actor as a child outside the table's cells, so the layout does
				// not place it; its own position decides where it appears.
				dataTable.addActor(viewGl.getActor());
			}
		}
	}

	
	public void addColumn(ImageGroupUIActor view) {
		// Takes the row width from the mail banner region, so the view's cell has that width
		// whatever the view's own width is.
		float width  = Graphics.get().getSkin(ResourceNames.IMG_ID_PATCH_MAIL_BANNER1.getAtlas()).getRegion(ResourceNames.IMG_ID_PATCH_MAIL_BANNER1.getFileName()).getRegionWidth();
		// Each row is wrapped as an optional top spacer row, then left margin, content and right
		// margin cells, then an optional bottom spacer row; zero top or bottom margins add no row,
		// but the side cells are always added.
		if(marginUp > 0)dataTable.add().height(marginUp).row();
		dataTable.add().width(marginLeft);
		dataTable.add(view.getActor()).width(width);
		dataTable.add().width(marginRight);
		dataTable.row();
		if(marginDown > 0)dataTable.add().height(marginDown).row();
	}
	
	public void addColumnCenter(Actor actor){
		if(marginUp > 0)dataTable.add().height(marginUp).row();
		dataTable.add().width(marginLeft);
		// Unlike addColumn, the cell takes the actor's own width and height and centres it.
		dataTable.add(actor).width(actor.getWidth()).height(actor.getHeight()).center();
		dataTable.add().width(marginRight);
		dataTable.row();
		if(marginDown > 0)dataTable.add().height(marginDown).row();
	}
	
	public void addColumn(ViewGL view) {
		addTwoColumn(view, null);
	}
	
	public void addTwoColumn(ViewGL viewL, ViewGL viewR) {
		float width  = Graphics.get().getSkin(ResourceNames.IMG_ID_PATCH_MAIL_BANNER1.getAtlas()).getRegion(ResourceNames.IMG_ID_PATCH_MAIL_BANNER1.getFileName()).getRegionWidth();
		// Each of the two views gets half the banner width; with a null right view, only the left
		// half-width cell is added.
		width /= 2;
		if(marginUp > 0)dataTable.add().height(marginUp).row();
		dataTable.add().width(marginLeft);
		dataTable.add(viewL.getActor()).width(width);
		if(viewR != null) dataTable.add(viewR.getActor()).width(width);
		
		dataTable.add().width(marginRight);
		dataTable.row();
		if(marginDown > 0)dataTable.add().height(marginDown).row();
	}
	
	public void addSingleColumn(int width, int height) {
		dataTable.add().width(width).height(height).row();
	}
	
	public void stopFlingScroll() {
		scrollPane.fling(0, 0, 0);
	}

	@Override
	public void removeView() {
		if(container != null) container.remove();
	}

	@Override
	public void addView() {
		if(container != null) {
			NativeUI.get().getContext().getStage().addActor(container);
		}
	}

	@Override
	public void setTouchable(boolean touchable) {
		if(container != null) {
		    container.setTouchable(touchable ? Touchable.enabled: Touchable.disabled);
		}
	}

	@Override
	public void setSize(int x, int y) {
		if(container != null) {
			container.setWidth(x);
			container.setHeight(y);
		}
	}
	
	@Override
	public void setVisible(boolean visible) {
		if(container != null) {
		    container.setVisible(visible);
		}
	}

	@Override
	public void setPosition(int offsetX, int offsetY) {
		if(container == null) return;
		baseX = offsetX;
		baseY = offsetY;
		Rectangle worldViewport;
		worldViewport = NativeUI.get().getWorldViewport();
		
		// Each case picks an x from the left, centre or right and a y from the bottom, middle or
		// top, adjusting by the worldViewport insets and the container's current size. For
		// example, CENTER with offsets (0, 0) and a 200 by 100 container gives posX 360 - 100 =
		// 260 and posY 640 - 50 = 590. Halves are int-truncated, so a width of 201 subtracts 100.
		switch (anchor) {
		case UPPER: // 上、中
			posX = offsetX + 360 - getWidth()/2;
			posY = offsetY + 1280 - worldViewport.getY() - getHeight();
			break;
		case CENTER: // 中
			posX = offsetX + 360 - getWidth()/2;
			posY = offsetY + 640 - getHeight()/2;
			break;
		case LOWER: // 下、中
			posX = offsetX + 360 - getWidth()/2;
			posY = offsetY + worldViewport.getY();
			break;
		case UPPERLEFT: // 上、左
			posX = offsetX + worldViewport.getX();
			posY = offsetY + 1280 - worldViewport.getY() - getHeight();
			break;
		case LEFT: // 左
			posX = offsetX + worldViewport.getX();
			posY = offsetY + 640 - getHeight()/2;
			break;
		case LOWERLEFT: // 下、左
			posX = offsetX + worldViewport.getX();
			posY = offsetY + worldViewport.getY();
			break;
		case UPPERRIGHT: // 上、右
			posX = offsetX + 720 - worldViewport.getX() - getWidth();
			posY = offsetY + 1280 - worldViewport.getY() - getHeight();
			break;
		case RIGHT: // 右
			posX = offsetX + 720 - worldViewport.getX() - getWidth();
			posY = offsetY + 640 - getHeight()/2;
			break;
		case LOWERRIGHT: // 下、右
			posX = offsetX + 720 - worldViewport.getX() - getWidth();
			posY = offsetY + worldViewport.getY();
			break;
		case CENTER_LOWERLEFT: // 左下の中心
			// Adds no size term, so the container's lower-left corner lands at the offset from
			// (360, 640).
			posX = offsetX + 360;
			posY = offsetY + 640;
			break;
		}
		this.container.setPosition(posX, posY);
	}

	@Override
	public List<ScrollViewColumnObj> getScrollColumn() {
		return columns;
	}

	@Override
	public Actor getActor() {
		return container;
	}

	@Override
	public Anchor getAnchor() {
		return anchor;
	}

	@Override
	public boolean isVisible() {
		return  container != null ? this.container.isVisible() : false;
	}

	@Override
	public int getBasePosX() {
		return baseX;
	}

	@Override
	public int getBasePosY() {
		return baseY;
	}

	@Override
	public int getWidth() {
		// -1 marks a missing container; setPosition returns before using these in that case.
		return  container != null ? (int)this.container.getWidth() :-1;
	}

	@Override
	public int getHeight() {
		return container != null?(int) this.container.getHeight():-1;
	}

	@Override
	public void setAnimation(NativeUIAnimation nativeUIAnimation, int time,
			OnFinishListener listener) {
	}
	@Override
	public void setAnimation(NativeUIAnimation nativeUIAnimation, int time,
			OnFinishListener listener,
			ViewAnimationSetting.AnimationPivotType xPivotType, float x, ViewAnimationSetting.AnimationPivotType yPivotType,
			float y) {
	}
	@Override
	public void setAnimation(NativeUIAnimation nativeUIAnimation, int time,
			OnFinishListener listener, float originX,
			float originY) {
	}

	@Override
	public void startAnimation() {
	}
	public Table getDataTable() {
		return dataTable;
	}
	public CustomScrollPane getScrollPane() {
		return scrollPane;
	}
	public void setScrollPane(CustomScrollPane scrollPane) {
		// Only the field is replaced: the container's cell keeps the pane added in the
		// constructor, while stopFlingScroll, setScrollSkin and getScrollPane use the new one.
		this.scrollPane = scrollPane;
	}
	public Table getContainer() {
		return container;
	}

	public void setScrollSkin(ResourceNames background, ResourceNames knob) {
		// Looks up each drawable in the skin of its resource's atlas by file name; the first three
		// style slots are passed null.
		CustomScrollPane.ScrollPaneStyle style = new CustomScrollPane.ScrollPaneStyle(null, null, null, Graphics.get().getSkin(background.getAtlas()).getDrawable(background.getFileName()), Graphics.get().getSkin(knob.getAtlas()).getDrawable(knob.getFileName()));
		this.scrollPane.setStyle(style);
	}
	
	public void setMargin(float l, float r, float u, float d) {
		this.marginLeft = l;
		this.marginRight = r;
		this.marginDown = d;
		this.marginUp = u;
	}

	

}
