/*
 * Extends Image with constructors that take skin drawables, texture regions or a downloaded image,
 * and adds an offset on top of the stored position. setPosition stores the base position,
 * setOffset shifts the drawn position away from it, and a finished download places the actor at
 * base plus offset.
 */
package com.veldevo.panels.scene2d;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.ResourceNumberNames;

public class StupidActor extends Image {
	float posX;
	float posY;
	float offsetX;
	float offsetY;

	/**
	 * The image starts empty and only gets a drawable once the download completes. Until then its
	 * size and drawing are those of an Image with no drawable.
	 */
	public StupidActor(String url, Anchor anchor, final int initWidth, final int initHeight) {
		WebImage image = new WebImage(url);
		image.setListener(new WebImage.ImageDownloadLestener() {

			@Override
			public void onFailed() {
			}

			@Override
			public void onCompleted(TextureRegion region) {
				setDrawable(new TextureRegionDrawable(region));
				setScaling(Scaling.stretch);
				setAlign(Align.center);
				// Setting the size to the preferred size makes the actor match the region. The
				// scale then maps it to initWidth by initHeight: a 200x100 region with a target of
				// 100x100 gets a scale of (0.5, 1).
				setSize(getPrefWidth(), getPrefHeight());
				setScale((float) initWidth / (float) region.getRegionWidth(), (float) initHeight / (float) region.getRegionHeight());
				// keep the stored base position; only the drawn position includes the offset
				StupidActor.super.setPosition(posX + offsetX, posY + offsetY);
			}
		});
		image.download();
	}

	public StupidActor(ResourceNumberNames resourceName, int index, Anchor anchor, ClickListener listener) {
		super(Graphics.get().getSkin(resourceName.getAtlas()).getDrawable(resourceName.getFileName(index)));
		addListener(listener);
	}

	public StupidActor(ResourceNames resourceName, Anchor anchor) {
		super(Graphics.get().getSkin(resourceName.getAtlas()).getDrawable(resourceName.getFileName()));
	}

	public StupidActor(ResourceNumberNames resourceName, int index, Anchor anchor) {
		super(Graphics.get().getSkin(resourceName.getAtlas()).getDrawable(resourceName.getFileName(index)));
	}

	public StupidActor(Drawable drawable) {
		super(drawable);
	}

	public StupidActor(TextureRegion region) {
		super(region);
	}

	public void setDrawable(ResourceNumberNames resourceName, int index) {
		super.setDrawable(Graphics.get().getSkin(resourceName.getAtlas()).getDrawable(resourceName.getFileName(index)));
	}

	public void setOffset(float x, float y) {
		this.offsetX = x;
		this.offsetY = y;
		// Only the drawn position moves. posX and posY stay as the base, so a later setOffset
		// replaces the offset rather than adding to it.
		super.setPosition(this.posX + this.offsetX, this.posY + this.offsetY);
	}

	@Override
	public void setPosition(float x, float y) {
		// The actor is placed exactly at (x, y) without the offset. The offset is applied again
		// only by setOffset or by a finished download.
		super.setPosition(x, y);
		this.posX = x;
		this.posY = y;
	}
}
