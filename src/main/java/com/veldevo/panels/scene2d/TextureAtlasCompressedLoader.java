/*
 * Loads a TextureAtlasCompressed through the asset manager in two steps. getDependencies parses
 * the atlas file and asks for one texture per page. load then takes those textures from the
 * manager and builds the atlas without loading the pages again.
 */
package com.veldevo.panels.scene2d;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class TextureAtlasCompressedLoader extends
	SynchronousAssetLoader<TextureAtlasCompressed, TextureAtlasCompressedLoader.TextureAtlasParameter> {
	/**
	 * The parsed data is shared between the two calls, so getDependencies must run before load for
	 * the same file.
	 */
	TextureAtlas.TextureAtlasData data;

	public TextureAtlasCompressedLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public TextureAtlasCompressed load(AssetManager assetManager, String fileName, FileHandle file,
									   TextureAtlasParameter parameter) {
		for (TextureAtlas.TextureAtlasData.Page page : data.getPages()) {
			// Backslashes are turned into forward slashes so the path matches the key the texture
			// was queued under. Each page's texture must already be loaded by the manager.
			page.texture = assetManager.get(page.textureFile.path().replaceAll("\\\\", "/"), Texture.class);
		}
		// Passing false makes the atlas reuse the page textures set just above instead of creating
		// new ones.
		return new TextureAtlasCompressed(data, false);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
												  TextureAtlasParameter parameter) {
		FileHandle imgDir = file.parent();

		// With no parameter given, the atlas is not flipped.
		if (parameter != null)
			data = new TextureAtlas.TextureAtlasData(file, imgDir, parameter.flip);
		else {
			data = new TextureAtlas.TextureAtlasData(file, imgDir, false);
		}

		Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
		for (TextureAtlas.TextureAtlasData.Page page : data.getPages()) {
			// Each texture is requested with the page's own format, mipmap and filter settings, so
			// it loads the way the atlas file asks for.
			TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
			params.format = page.format;
			params.genMipMaps = page.useMipMaps;
			params.minFilter = page.minFilter;
			params.magFilter = page.magFilter;
			dependencies.add(new AssetDescriptor(page.textureFile, Texture.class, params));
		}
		return dependencies;
	}

	static public class TextureAtlasParameter extends
        AssetLoaderParameters<TextureAtlasCompressed> {
		public boolean flip = false;

		public TextureAtlasParameter() {
		}

		/**
		 * Sets whether the atlas textures are flipped vertically when the atlas data is read.
		 */
		public TextureAtlasParameter(boolean p_flip) {
			flip = p_flip;
		}
	}
}
