/*
 * Lists the boost kinds; each ordinal indexes the boost texture arrays by position.
 */
package com.veldevo.panels.gamestate;

public enum BoostType {
    CHAMELEON,
    DYNAMITE,
    CIRCULAR_SAW,
    RAIN
}
