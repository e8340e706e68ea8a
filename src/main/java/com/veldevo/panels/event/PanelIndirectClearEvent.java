/*
 * Describes one indirectly cleared panel for onIndirectClear: its type, fold count, colour, x and
 * y, and a combo count.
 */
package com.veldevo.panels.event;

import com.veldevo.panels.gamestate.PanelType;

/**
 * パネルの間接的な変化に関するイベント
 * 
 */
public class PanelIndirectClearEvent {
    
    /**
     * These five fields have package access, so code in this package can read or change them
     * without the accessors. comboNum is private and has no setter, so it is fixed once the event
     * is constructed.
     */
    PanelType clearedType;
    int clearedFoldNum;
    int clearedColor;
    int clearedX;
    int clearedY;
    private int comboNum;

    /**
     * The destroyed parameters fill the matching cleared fields.
     */
    public PanelIndirectClearEvent(PanelType destroyedType, int destroyedFoldNum, int destroyedColor, int clearedX, int clearedY, int comboNum) {
        this.clearedType = destroyedType;
        this.clearedFoldNum = destroyedFoldNum;
        this.clearedColor = destroyedColor;
        this.clearedX = clearedX;
        this.clearedY = clearedY;
        this.comboNum = comboNum;
    }
    
    public PanelType getClearedType() {
        return clearedType;
    }

    public void setClearedType(PanelType clearedType) {
        this.clearedType = clearedType;
    }

    
    public int getClearedFoldNum() {
        return clearedFoldNum;
    }

    public void setClearedFoldNum(int clearedFoldNum) {
        this.clearedFoldNum = clearedFoldNum;
    }

    public int getClearedColor() {
        return clearedColor;
    }

    public void setClearedColor(int clearedColor) {
        this.clearedColor = clearedColor;
    }

    public int getClearedX() {
        return clearedX;
    }

    public int getClearedY() {
        return clearedY;
    }
    
    public int getComboNum() {
        return comboNum;
    }
}
