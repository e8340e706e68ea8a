/*
 * Scores how useful clearing the cell at (x, y) would be. Each constant is a weighted feature
 * whose evaluateFeature returns multiples of its value, or 0. Panels are read from layer 1 of the
 * PanelMap and targets from layer 0. fruitAbove scans a column, while dirBonus and bonus8 add up
 * other constants' weights along a line or around a cell, so changing one weight also changes
 * those sums.
 */
package com.veldevo.panels.ai;

import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.component.PanelsClearComponent;

//色違いパネルの上・下にフルーツが落ちてくる 0-1
//シルバーパネルやゴールドパネルの上下左右に落下済パネル 0-1
public  enum Features {
    /**
     * Full weight when a fruit lies further along this column with no blocking panel in between.
     * Half weight (90 by default) when a fruit lies anywhere further along a neighboring column,
     * whatever blocks it.
     */
    BELOW_FRUIT(180){
        @Override
        public int evaluateFeature(PanelMap pm, GameState gs, int x, int y) {
            if(fruitAbove(pm, x, y, true)){
                return value;
            }
            if(x>0 && fruitAbove(pm, x-1, y, false)){
                return value/2;
            }
            if(x<pm.getWidth()-1 && fruitAbove(pm, x+1, y, false)){
                return value/2;
            }
            return 0;
        }
    },
    /**
     * Adds the weight for each of the two diagonal cells at y+1 that holds a fruit, up to 300 by
     * default; the last row scores 0.
     */
    BELOW_FRUIT_DIAGONAL(150){
        @Override
        public int evaluateFeature(PanelMap pm, GameState gs, int x, int y) {
            int result = 0;
            if(y>=pm.getHeight()-1){
                return 0;
            }
            if(x>0 && pm.is(1, x-1, y+1, PanelType.FRUIT)){
                result+=value;
            }
            if(x<pm.getWidth()-1 && pm.is(1, x+1, y+1, PanelType.FRUIT)){
                result+=value;
            }
            return result;
        }
    },
    /**
     * Counts SILVER and GOLD panels in the 3x3 block around the cell, the cell itself included and
     * the block clipped at the edges; each one adds 30 by default.
     */
    NEAR_METAL(30){
        @Override
        public int evaluateFeature(PanelMap pm, GameState gs, int x, int y) {
            int result=0;
            for(int dx=x-1; dx<=x+1; dx++){
                for(int dy=y-1; dy<=y+1; dy++){
                    if(dx<0 || dx>=pm.getWidth() || dy<0 || dy>=pm.getHeight()){
                        continue;
                    }
                    if(pm.is(1, dx, dy, PanelType.SILVER) || pm.is(1, dx, dy, PanelType.GOLD)){
                        result+=value;
                    }
                }
            }
            return result;
        }
    },
    /**
     * Weight when layer 0 at the same position holds a TARGET.
     */
    OVER_TARGET(80){
        @Override
        public int evaluateFeature(PanelMap pm, GameState gs, int x, int y){
            if(pm.is(0, x, y, PanelType.TARGET)){
                return value;
            }
            return 0;
        }
    },
    /**
     * Weight when the goal count for this cell's color minus its cleared count is still above 0.
     * Boards without a PanelsClearComponent score 0. ALL_COLORS panels also score 0, before the
     * arrays are indexed.
     */
    IS_TARGET_PANEL(50){
        @Override
        public int evaluateFeature(PanelMap pm, GameState gs, int x, int y) {
            PanelsClearComponent comp = gs.getGameParts().getComponent(PanelsClearComponent.class);
            if(comp == null){
                return 0;
            }
            int thisPanelColor = pm.getPanelColor(1, x, y);
            if(thisPanelColor == PanelMap.ALL_COLORS){
                return 0;
            }
            int needed = comp.getGoal().getClearTargets()[thisPanelColor] - comp.getClearedPanels()[thisPanelColor];
            if(needed > 0){
                return value;
            } else {
                return 0;
            }
        }
    },
    /**
     * Weight when the cell at y-1 holds a METAL_COVER; row 0 has no such cell.
     */
    ABOVE_COVER(10){
        @Override
        public int evaluateFeature(PanelMap pm, GameState gs, int x, int y) {
            if(y>0 && pm.is(1, x, y-1, PanelType.METAL_COVER)){
                return value;
            }
            return 0;
        }
    },
    /**
     * Same 3x3 count as NEAR_METAL, but for METAL_LED panels.
     */
    NEAR_LED(15){
        @Override
        public int evaluateFeature(PanelMap pm, GameState gs, int x, int y) {
            int result = 0;
            for(int dx=x-1; dx<=x+1; dx++){
                for(int dy=y-1; dy<=y+1; dy++){
                    if(dx<0 || dx>=pm.getWidth() || dy<0 || dy>=pm.getHeight()){
                        continue;
                    }
                    if(pm.is(1, dx, dy, PanelType.METAL_LED)){
                        result+=value;
                    }
                }
            }
            return result;
        }
    },
    /**
     * Same 3x3 count, for GRILLE panels.
     */
    NEAR_GRILLE(15){
        @Override
        public int evaluateFeature(PanelMap pm, GameState gs, int x, int y) {
            int result = 0;
            for(int dx=x-1; dx<=x+1; dx++){
                for(int dy=y-1; dy<=y+1; dy++){
                    if(dx<0 || dx>=pm.getWidth() || dy<0 || dy>=pm.getHeight()){
                        continue;
                    }
                    if(pm.is(1, dx, dy, PanelType.GRILLE)){
                        result+=value;
                    }
                }
            }
            return result;
        }
    },
    /**
     * Only panels with a special effect score. They get the base weight plus what the effect
     * reaches. CLEAR_DIR scans its own direction. CLEAR_LINE scans both ways along x for direction
     * 0 and both ways along y for direction 1. CLEAR_AROUND8 uses bonus8. Other types and other
     * line directions get only the base.
     */
    BOOST_PANEL(45) {
        @Override
        public int evaluateFeature(PanelMap pm, GameState gs, int x, int y) {
            if(pm.getSpecialEffect(1, x, y) == null){
                return 0;
            }
            int result = value;
            switch(pm.getSpecialEffect(1, x, y).getType()){
                case CLEAR_DIR:
                    result+=dirBonus(pm, x, y, pm.getSpecialEffect(1, x,y).getDirection());
                    break;
                case CLEAR_LINE:
                    switch (pm.getSpecialEffect(1, x,y).getDirection()){
                        case 0:
                            result+=dirBonus(pm, x, y, 0);
                            result += dirBonus(pm, x, y, 2);
                            break;
                        case 1:
                            result+=dirBonus(pm, x, y, 1);
                            result += dirBonus(pm, x, y, 3);
                            break;
                    }
                    break;
                case CLEAR_AROUND8:
                    result+=bonus8(pm, x, y);
                    break;
            }
            return result;
        }
    },
    ;
    protected int value;
    Features(int value){
        this.value = value;
    }
    /**
     * Each enum constant is one shared instance, so a new weight applies to every later
     * evaluation, including the dirBonus and bonus8 sums that read other constants.
     */
    public void setValue(int v){
        value = v;
    }
    /**
     * Adds 100 for each side column where fruitAbove finds an unblocked fruit. Then, over the 3x3
     * block, it adds NEAR_METAL's weight for each SILVER or GOLD cell, or else IS_TARGET_PANEL's
     * weight for each layer-0 TARGET. Example with the defaults: fruit on both sides and one gold
     * neighbor give 100 + 100 + 30 = 230.
     */
    protected int bonus8(PanelMap pm, int x, int y){
        int result = 0;
        if(x>0 && fruitAbove(pm, x-1, y, true)){
            result+=100;
        }else{
            result = 0;
        }
        if(x<pm.getWidth()-1 && fruitAbove(pm, x+1, y, true)){
            result+=100;
        }
        for(int dx=x-1; dx<=x+1; dx++){
            for(int dy=y-1; dy<=y+1; dy++){
                if(dx<0 || dx>=pm.getWidth() || dy<0 || dy>=pm.getHeight()){
                    continue;
                }
                if(pm.is(1, dx, dy, PanelType.SILVER) || pm.is(1, dx, dy, PanelType.GOLD)){
                    result+=NEAR_METAL.value;
                }
                else if(pm.is(0, dx, dy, PanelType.TARGET)){
                    result+=IS_TARGET_PANEL.value;
                }
            }
        }
        return result;
    }
    /**
     * Scans the column from y+1 to the last row for a FRUIT. With isSolid, the scan stops at the
     * first existing panel that is not special-fall, so a fruit beyond it does not count.
     */
    protected boolean fruitAbove(PanelMap pm, int x, int y, boolean isSolid){
        for(int dy=y+1; dy<pm.getHeight(); dy++){
            if(pm.is(1, x, dy, PanelType.FRUIT)){
                return true;
            }
            else if(isSolid){
                if(pm.panelExists(1, x, dy) && !(pm.getPanelSettings(1, x, dy).isSpecialFall())){
                    break;
                }
            }
        }
        return false;
    }
    /**
     * Walks from the cell itself to the board edge: d 0 goes up in x, 2 down in x, 1 up in y and 3
     * down in y; any other d gives 0. Each cell adds the first matching weight among unblocked
     * fruit, SILVER or GOLD, layer-0 TARGET, GRILLE and METAL_LED. A cell that matches none stops
     * the walk if it holds a panel that is not special-passthrough. Example with the defaults, d 0
     * from an empty x 1: fruit over x 2 adds 180, gold at x 3 adds 30, and a plain panel at x 4
     * stops the walk, for 210.
     */
    public int dirBonus(PanelMap pm, int x, int y, int d){
        int result = 0;
        switch(d){
            case 0:
                for(int dx = x; dx<pm.getWidth(); dx++){
                    if(fruitAbove(pm, dx, y, true)) {
                        result += BELOW_FRUIT.value;
                    }
                    else if(pm.is(1, dx, y, PanelType.SILVER) || pm.is(1, dx, y, PanelType.GOLD)){
                        result+=NEAR_METAL.value;
                    }
                    else if(pm.is(0, dx, y, PanelType.TARGET)){
                        result+= IS_TARGET_PANEL.value;
                    }
                    else if(pm.is(1, dx, y, PanelType.GRILLE)){
                        result+=NEAR_GRILLE.value;
                    }
                    else if(pm.is(1, dx, y, PanelType.METAL_LED)){
                        result+=NEAR_LED.value;
                    }
                    else {
                        if(pm.panelExists(1, dx, y) && !(pm.getPanelSettings(1, dx, y).isSpecialPassthrough())){
                            break;
                        }
                    }
                }
                break;
            case 2:
                for(int dx = x; dx>=0; dx--){
                    if(fruitAbove(pm, dx, y, true)) {
                        result += BELOW_FRUIT.value;
                    }
                    else if(pm.is(1, dx, y, PanelType.SILVER) || pm.is(1, dx, y, PanelType.GOLD)){
                        result+=NEAR_METAL.value;
                    }
                    else if(pm.is(0, dx, y, PanelType.TARGET)){
                        result+= IS_TARGET_PANEL.value;
                    }
                    else if(pm.is(1, dx, y, PanelType.GRILLE)){
                        result+=NEAR_GRILLE.value;
                    }
                    else if(pm.is(1, dx, y, PanelType.METAL_LED)){
                        result+=NEAR_LED.value;
                    }
                    else {
                        if(pm.panelExists(1, dx, y) && !(pm.getPanelSettings(1, dx, y).isSpecialPassthrough())){
                            break;
                        }
                    }
                }
                break;
            case 1:
                for(int dy = y; dy<pm.getHeight(); dy++){
                    if(fruitAbove(pm, x, dy, true)) {
                        result += BELOW_FRUIT.value;
                    }
                    else if(pm.is(1, x, dy, PanelType.SILVER) || pm.is(1, x, dy, PanelType.GOLD)){
                        result+=NEAR_METAL.value;
                    }
                    else if(pm.is(0, x, dy, PanelType.TARGET)){
                        result+= IS_TARGET_PANEL.value;
                    }
                    else if(pm.is(1, x, dy, PanelType.GRILLE)){
                        result+=NEAR_GRILLE.value;
                    }
                    else if(pm.is(1, x, dy, PanelType.METAL_LED)){
                        result+=NEAR_LED.value;
                    }
                    else {
                        if(pm.panelExists(1, x, dy) && !(pm.getPanelSettings(1, x, dy).isSpecialPassthrough())){
                            break;
                        }
                    }
                }
                break;
            case 3:
                for(int dy = y; dy>=0; dy--){
                    if(fruitAbove(pm, x, dy, true)) {
                        result += BELOW_FRUIT.value;
                    }
                    else if(pm.is(1, x, dy, PanelType.SILVER) || pm.is(1, x, dy, PanelType.GOLD)){
                        result+=NEAR_METAL.value;
                    }
                    else if(pm.is(0, x, dy, PanelType.TARGET)){
                        result+= IS_TARGET_PANEL.value;
                    }
                    else if(pm.is(1, x, dy, PanelType.GRILLE)){
                        result+=NEAR_GRILLE.value;
                    }
                    else if(pm.is(1, x, dy, PanelType.METAL_LED)){
                        result+=NEAR_LED.value;
                    }
                    else {
                        if(pm.panelExists(1, x, dy) && !(pm.getPanelSettings(1, x, dy).isSpecialPassthrough())){
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return result;
    }
    /**
     * Returns the score for the cell at (x, y); only IS_TARGET_PANEL reads gs.
     */
    public abstract int evaluateFeature(PanelMap pm, GameState gs, int x, int y);
}
