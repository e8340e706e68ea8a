package com.veldevo.panels.anime;

/**
 * Holds no curves: FabricMapTransition.Create builds no sprite.
 */
public class FabricMapTransitionData0 {
}
