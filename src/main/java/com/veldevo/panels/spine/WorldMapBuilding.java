/*
 * Loads data + ".skel", loops name on track 0 and moves the actor to (x, y); scale is passed as
 * the animation time scale.
 */
package com.veldevo.panels.spine;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class WorldMapBuilding extends SpineObject
{
	public WorldMapBuilding( TextureAtlas atlas, String data, String name, float scale, int x, int y )
	{
		super( atlas, data, scale );
		WorldMapBuilding.this.animationState.setAnimation( 0, name, true );		//アニメーションの指定
		setActorPosition( x, y );										//これも必ず親側にアクセスする
	}
}
