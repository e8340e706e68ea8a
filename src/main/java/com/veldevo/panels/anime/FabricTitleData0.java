package com.veldevo.panels.anime;

/**
 * Holds no curves: FabricTitle.Create builds no sprite.
 */
public class FabricTitleData0 {
}
