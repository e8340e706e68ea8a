/*
 * Contract for factories that list sprite names and build each sprite's animation data.
 */
package com.veldevo.panels.anime;

/**
 * アニメーションごとの動作データを格納するファクトリ用Interface
 */
public interface AnimationFabricate {
	int getHeight();

	int getAnimationHeight();

	SpriteName[] getSpriteNames();

	SpriteData Create(SpriteName name);
}
