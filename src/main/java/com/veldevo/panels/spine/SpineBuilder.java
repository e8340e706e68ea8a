/*
 * Reads one skeleton from spineName + ".skel" and puts each requested animation on its own track
 * of that prototype. It then fills dstObjects with copies that each play one of those animations
 * on track 0.
 */
package com.veldevo.panels.spine;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class SpineBuilder
{
	public static boolean buildSpineObjects( TextureAtlas textureAtlas, String spineName, float timeScale, SpineObject[] dstObjects, String[] anms, boolean loop )
	{
		// When false is returned, nothing has been written to dstObjects.
		if ( spineName == null || spineName.isEmpty() == true ||
			 dstObjects == null ||
			 anms == null )
		{
			return ( false );
		}

		if ( dstObjects.length != anms.length )
		{
			return ( false );
		}

		SpineObject		loadedObject;

		loadedObject = new SpineObject( textureAtlas, spineName, timeScale );
		int number = 0;
		for ( String anm : anms )
		{
			loadedObject.setAnimation( number, anm, loop );
			number++;
		}

		// Example: anms {"idle","run"} puts idle on track 0 and run on track 1 of the prototype;
		// dstObjects[1] is then a copy playing run on track 0.
		for ( number = 0; number < anms.length; number++ )
		{
			dstObjects[number] = new SpineObject( loadedObject, number, 0, loop );
		}
		return ( true );
	}

	//***************************************boolean型でループを制御******************************************************************************
	//アニメーションごとにループ指定が違うときに使う
	public static boolean buildSpineObjects( TextureAtlas textureAtlas, String spineName, float timeScale, SpineObject[] dstObjects, String[] anms, boolean loops[] )
	{
		// loops is read at the same index as anms, so it needs at least anms.length entries.
		if ( spineName == null || spineName.isEmpty() == true ||
			 dstObjects == null ||
			 anms == null )
		{
			return ( false );
		}

		if ( dstObjects.length != anms.length )
		{
			return ( false );
		}

		SpineObject		loadedObject;

		loadedObject = new SpineObject( textureAtlas, spineName, timeScale );
		int number = 0;
		for ( String anm : anms )
		{
			loadedObject.setAnimation( number, anm, loops[number] );
			number++;
		}

		for ( number = 0; number < anms.length; number++ )
		{
			dstObjects[number] = new SpineObject( loadedObject, number, 0, loops[number] );
		}
		return ( true );
	}
}
