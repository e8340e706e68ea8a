/*
 * Loads Spine SkeletonData through libGDX's AssetManager, parsing the skeleton against an atlas
 * that the manager loads first. getDependencies requests the atlas, loadAsync parses the file with
 * it into the skeletonData field, and loadSync returns that same field, so these calls must run in
 * that order for one asset at a time. The parameter names the atlas and says whether it is stored
 * as TextureAtlasCompressed or plain TextureAtlas.
 */
package com.veldevo.panels.spine;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.scene2d.TextureAtlasCompressed;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class SkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData, SkeletonDataLoader.SkeletonDataLoaderParameter>
{
	/**
	 * Carries the parse result from loadAsync to loadSync and holds only the most recent skeleton.
	 */
	SkeletonData		skeletonData;

	public SkeletonDataLoader( FileHandleResolver resolver )
	{
		super( resolver );
	}

	public void loadAsync( AssetManager manager, String fileName, FileHandle file, SkeletonDataLoaderParameter parameter )
	{
		skeletonData = null;

		TextureAtlas			atlas;
		// The class used here must match the one registered in getDependencies, or manager.get
		// will not find the atlas under that name; parameter must be non-null with atlasName set.
		if ( parameter.useCompressedTexture == true )
		{
			atlas = manager.get( parameter.atlasName, TextureAtlasCompressed.class );
		}
		else
		{
			atlas = manager.get( parameter.atlasName, TextureAtlas.class );
		}

		// The check ignores case, so "Hero.SKEL" is read as binary; every other extension, json or
		// not, goes to the JSON reader.
		String extension = file.extension().toLowerCase();
		if ( extension.equals( "skel" ) == true )
		{
			SkeletonBinary		binary = new SkeletonBinary( atlas );

			skeletonData = binary.readSkeletonData( file );
		}
		else
		{
			SkeletonJson	json = new SkeletonJson( atlas );

			skeletonData = json.readSkeletonData( file );
		}
	}

	public SkeletonData loadSync( AssetManager manager, String fileName, FileHandle file, SkeletonDataLoaderParameter parameter )
	{
		return ( skeletonData );
	}

	public Array<AssetDescriptor> getDependencies( String fileName, FileHandle file, SkeletonDataLoaderParameter parameter )
	{
		Array<AssetDescriptor>			dependencies = new Array<AssetDescriptor>();

		if ( parameter.useCompressedTexture == true )
		{
			dependencies.add( new AssetDescriptor( parameter.atlasName, TextureAtlasCompressed.class ) );
		}
		else
		{
			dependencies.add( new AssetDescriptor( parameter.atlasName, TextureAtlas.class ) );
		}

		return ( dependencies );
	}

	static public class SkeletonDataLoaderParameter extends AssetLoaderParameters<SkeletonData>
	{
		public String	atlasName = null;						//スケルトンアニメのテクスチャアトラスの指定
		public boolean	useCompressedTexture = false;			//TextureAtlasCompressedを使う場合はtrue
	}
}
