package com.veldevo.panels.spine;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class WorldMapCloud extends SpineObject
{
	private String animationName;
	/**
	 * These names are only returned by the static getters. No constructor here applies them.
	 */
	private static String idolAnimationName = "cloud_waiting";
	private static String vanishAnimationName = "cloud_vanish";
	
	public WorldMapCloud( TextureAtlas atlas, String data, float scale ,boolean replace)
	{
		// animationName is set only by the constructor that takes a name, and stays null here.
		super( atlas, data, scale );
		if(replace){
		// Mirrors horizontally only. Without replace, no flip is applied.
		WorldMapCloud.this.skeleton.setFlip(replace,false);
		}
		
	}
	
	public WorldMapCloud( TextureAtlas atlas, String data, String name, float scale, int x, int y, boolean replace )					//実際に使うモーション名まで渡した場合
	{
		super( atlas, data, scale );
		animationName = name;
		WorldMapCloud.this.animationState.setAnimation( 0, animationName, true );			//コンストラクタからセットアニメーションしておく	

		setActorPosition( x, y );										//これも必ず親側にアクセスする
		if(replace){
		WorldMapCloud.this.skeleton.setFlip(replace,false);
		}
	}
	
	//新しく作り直す用のコンストラクター
	public WorldMapCloud( WorldMapCloud cloud, boolean replace )	
	{
		// The copy shares src's renderer and, when the source has an animation name, restarts it looping on track
		// 0. Its own animationName is taken from the source.
		super( cloud );
		animationName = cloud.getAnimationName();
		if( animationName != null )
			WorldMapCloud.this.animationState.setAnimation( 0, animationName, true );			//コンストラクタからセットアニメーションしておく	
		if(replace){
			WorldMapCloud.this.skeleton.setFlip(replace,false);
			}
	}
	
	public String getAnimationName(){
		return animationName;
	}

	public static String getVanishAnimationName() {
		return vanishAnimationName;
	}

	public static String getIdolAnimationName() {
		return idolAnimationName;
	}
	
}
