package com.veldevo.panels.scene2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.util.PanelsFileUtil;

/**
 * TextureAtlas whose page textures are created through PlatformFactory's compression texture
 * instead of plain Texture loading.
 */
public class TextureAtlasCompressed extends TextureAtlas {
	/**
	 * Leaves the atlas with no textures or regions.
	 */
	public TextureAtlasCompressed () {
	}

	/** Creates an atlas from the data in the given file. This loads the {@link TextureAtlasData} and then invokes
	 * {@link #TextureAtlasCompressed(TextureAtlasData)}.
	 * The atlas is managed and will be disposed when {@link #dispose()} is called.
	 * @param internalPackFile the internal path of the texture atlas data, typically with the extension of .atlas */
	public TextureAtlasCompressed (String internalPackFile) {
		this(PanelsFileUtil.getInternalHandle(internalPackFile));
	}

	/** Creates an atlas from the data in the given file. This loads the {@link TextureAtlasData} and then invokes
	 * {@link #TextureAtlasCompressed(TextureAtlasData)}.<br/>
	 * <br/>
	 * The images of the atlas are searched relative to the atlas file.
	 * <br/>
	 * The atlas is managed and will be disposed when {@link #dispose()} is called.
	 * @param internalPackFile the file handle pointing to the texture atlas data, typically with the extension of .atlas */
	public TextureAtlasCompressed (FileHandle internalPackFile) {
		this(internalPackFile, internalPackFile.parent());
	}

	/** Creates an atlas from the data in the given file. This loads the {@link TextureAtlasData} and then invokes
	 * {@link #TextureAtlasCompressed(TextureAtlasData)}.<br/>
	 * <br/>
	 * The images of the atlas are searched relative to the atlas file.
	 * <br/>
	 * The atlas is managed and will be disposed when {@link #dispose()} is called.
	 * @param internalPackFile the file handle pointing to the texture atlas data, typically with the extension of .atlas
	 * @param flip Whether or not to flip the texture vertically */
	public TextureAtlasCompressed (FileHandle internalPackFile, boolean flip) {
		this(internalPackFile, internalPackFile.parent(), flip);
	}

	/** Creates an atlas from the data in the given file. This loads the {@link TextureAtlasData} and then invokes
	 * {@link #TextureAtlasCompressed(TextureAtlasData)}.<br/>
	 * <br/>
	 * The images of the atlas are searched relative to the imagesDir parameter.
	 * <br/>
	 * The atlas is managed and will be disposed when {@link #dispose()} is called.
	 * @param internalPackFile the file handle pointing to the texture atlas data, typically with the extension of .atlas
	 * @param imagesDir the directory containing the images of the atlas */
	public TextureAtlasCompressed (FileHandle internalPackFile, FileHandle imagesDir) {
		this(internalPackFile, imagesDir, false);
	}

	/** Creates an atlas from the data in the given file. This loads the {@link TextureAtlasData} and then invokes
	 * {@link #TextureAtlasCompressed(TextureAtlasData)}.<br/>
	 * <br/>
	 * The images of the atlas are searched relative to the imagesDir parameter.
	 * <br/>
	 * The atlas is managed and will be disposed when {@link #dispose()} is called.
	 * @param internalPackFile the file handle pointing to the texture atlas data, typically with the extension of .atlas
	 * @param imagesDir the directory containing the images of the atlas
	 * @param flip Whether or not to flip the texture vertically */
	public TextureAtlasCompressed (FileHandle internalPackFile, FileHandle imagesDir, boolean flip) {
		this(new TextureAtlasData(internalPackFile, imagesDir, flip));
	}

	/** Creates a TextureAtlas from the provided data.
	 * This object is managed and will be disposed when {@link #dispose()} is called.
	 * @param data Atlas data (typically from a file) */
	public TextureAtlasCompressed (TextureAtlasData data) {
		this(data, true);
	}

	/** Creates a TextureAtlas from the provided data.
	 * This object is managed and will be disposed when {@link #dispose()} is called.
	 * @param data Atlas data (typically from a file)
	 * @param loadRequired when true textures are always created from the page files; otherwise already loaded page textures are reused */
	public TextureAtlasCompressed (TextureAtlasData data, boolean loadRequired) {
		// Null data gives an empty atlas.
		if (data != null) {
			load(data, loadRequired);
		}
	}

	private void load (TextureAtlasData data, boolean loadRequired) {
		ObjectMap<TextureAtlasData.Page, Texture> pageToTexture = new ObjectMap<TextureAtlasData.Page, Texture>();
		for (TextureAtlasData.Page page : data.getPages()) {
			Texture texture = null;
			// With loadRequired true, a texture is always created from the page. With false, a
			// texture already set on the page (as the loader does) is reused, and only missing
			// ones are created.
			if (loadRequired || page.texture == null) {
				texture = PlatformFactory.get().getCompressionTexture(page);
			} else {
				texture = page.texture;
			}
			// Page filter and wrap settings are applied to reused textures too, replacing whatever
			// they had.
			texture.setFilter(page.minFilter, page.magFilter);
			texture.setWrap(page.uWrap, page.vWrap);
			// Every texture added here, reused or not, is disposed by dispose().
			getTextures().add(texture);
			pageToTexture.put(page, texture);
		}

		for (TextureAtlasData.Region region : data.getRegions()) {
			int width = region.width;
			int height = region.height;
			// Rotated regions are stored sideways on the page, so width and height swap. A 30x50
			// rotated region covers 50x30 on the page.
			AtlasRegion atlasRegion = new AtlasRegion(pageToTexture.get(region.page), region.left, region.top,
					region.rotate ? height : width, region.rotate ? width : height);
			atlasRegion.index = region.index;
			atlasRegion.name = region.name;
			atlasRegion.offsetX = region.offsetX;
			atlasRegion.offsetY = region.offsetY;
			atlasRegion.originalHeight = region.originalHeight;
			atlasRegion.originalWidth = region.originalWidth;
			atlasRegion.rotate = region.rotate;
			// The names and values arrays are shared with the data, not copied.
			atlasRegion.names = region.names;
			atlasRegion.values = region.values;
			// Flips vertically only.
			if (region.flip) atlasRegion.flip(false, true);
			getRegions().add(atlasRegion);
		}
	}

	@Override
	public void dispose() {
		if (BsLog.isEnable()) BsLog.logi("TextureAtlasCompressed", "dispose");
		super.dispose();
	}
}
