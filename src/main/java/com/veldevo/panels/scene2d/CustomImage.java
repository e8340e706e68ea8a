/*
 * Image that takes its picture either from a named atlas region or from a URL download. For a URL
 * it starts without a picture and fills one in once the download completes, scaled to the
 * requested size.
 */
package com.veldevo.panels.scene2d;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.ResourceNames;

public class CustomImage extends Image {
	public CustomImage(ResourceNames resource){
		// The region comes from the skin of the resource's atlas, looked up by the resource's file
		// name.
		this(Graphics.get().getSkin(resource.getAtlas()).getRegion(resource.getFileName()));
	}
	public CustomImage(TextureRegion region) {
		super(region);
	}

	/**
	 * Centres the image and passes no fallback region.
	 */
	public CustomImage(String url, int width, int height){
		this(url, width, height, Align.center, null);
	}
	public CustomImage(String url, int width, int height, int align, TextureRegion onFailRegion){
		setDrawable(url, width, height, align, onFailRegion);
	}

	public void setDrawable(String url, final int width, final int height, final int align, TextureRegion onFailRegion) {
		// 画像ダウンロード
		WebImage imgBanner = new WebImage(url);
		imgBanner.setListener(new WebImage.ImageDownloadLestener() {
			@Override
			public void onCompleted(TextureRegion textureRegion) {		
				CustomImage.this.setDrawable(new TextureRegionDrawable(textureRegion));
				CustomImage.this.setScaling(Scaling.stretch);
				CustomImage.this.setAlign(align);
				CustomImage.this.setSize(CustomImage.this.getPrefWidth(), CustomImage.this.getPrefHeight());
				// Size is the region's own size, and scale maps it onto width by height: a 200×100
				// region asked for at 100×100 gets a scale of 0.5, 1.0.
				CustomImage.this.setScale(width / (float)textureRegion.getRegionWidth(), height / (float)textureRegion.getRegionHeight());
			}

			@Override
			public void onFailed() {

			}
		});

		imgBanner.download(onFailRegion);
	}
}
