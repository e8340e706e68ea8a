/*
 * Loads data + ".skel", passing the value named scale as the animation time scale. The longer
 * constructor also loops name on track 0 and moves the actor to (x, y).
 */
package com.veldevo.panels.spine;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class WorldMapCharacter extends SpineObject
{
	//BASE
	public WorldMapCharacter( TextureAtlas atlas, String data, float scale )
	{
		super( atlas, data, scale );
	}
	
	public WorldMapCharacter( TextureAtlas atlas, String data, String name, float scale, int x, int y )
	{
		super( atlas, data, scale );
		WorldMapCharacter.this.animationState.setAnimation( 0, name, true );	//必ず０番指定
		setActorPosition( x, y );												//これも必ず親側にアクセスする。基本０＿０で生成される
	}
}
