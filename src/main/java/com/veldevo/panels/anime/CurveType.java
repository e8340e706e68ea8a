package com.veldevo.panels.anime;

/**
 * Animatable properties; each ordinal is an index into a sprite's Curves array.
 */
public enum CurveType {
	Volume, Pan, SpriteX, SpriteY, SpriteW, SpriteH, XPos, YPos, ZoomX, ZoomY, Rotate, Transparent, HotSpotX, HotSpotY, TintR, TintG, TintB, Custom
}
