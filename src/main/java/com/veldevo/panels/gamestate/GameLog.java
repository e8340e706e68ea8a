/*
 * Snapshot of one game moment, used by the undo history. The constructor copies every non-null
 * panel of the board array, copies each tracked goal component the game parts currently hold, and
 * records a shuffle flag. Components absent at snapshot time stay null. The map reference is
 * stored as it is, not copied. reset drops all references so the snapshot can be discarded.
 */
package com.veldevo.panels.gamestate;

import com.veldevo.panels.gamestate.component.BlackholeComponent;
import com.veldevo.panels.gamestate.component.IcebergComponent;
import com.veldevo.panels.gamestate.component.PanelsClearComponent;
import com.veldevo.panels.gamestate.component.ScoreComponent;
import com.veldevo.panels.gamestate.component.SnowmanComponent;
import com.veldevo.panels.gamestate.component.TargetItemsComponent;

public class GameLog {

    /**
     * コンストラクタ
     *
     * @param panelMap        盤面
     * @param panels          パネル情報
     * @param isShuffle       シャッフルが発生したかどうか
     */
    public GameLog(PanelMap panelMap, GameParts gameParts, Panel[][][] panels, boolean isShuffle) {
        this.panelMap = panelMap;
        this.isShuffle = isShuffle;
        // All three dimensions are sized from the first entries, so the source array must be
        // rectangular and non-empty in each dimension.
        this.panels = new Panel[panels.length][panels[0].length][panels[0][0].length];
        for (int x = 0; x < panels.length; x++) {
            for (int y = 0; y < panels[0].length; y++) {
                for (int z = 0; z < panels[0][0].length; z++) {
                    if (panels[x][y][z] != null) {
                        // Built through the Panel copy constructor and then given the source
                        // panel's effect; empty cells stay null.
                        this.panels[x][y][z] = new Panel(panels[x][y][z]);
                        this.panels[x][y][z].setEffect(panels[x][y][z].getEffect());
                    }
                }
            }
        }
        ScoreComponent sc = gameParts.getComponent(ScoreComponent.class);
        if (sc != null) {
            // Stored as a new instance built by the copy constructor, not as the live component.
            scoreComponent = new ScoreComponent(sc);
        }

        TargetItemsComponent tc = gameParts.getComponent(TargetItemsComponent.class);
        if (tc != null) {
            targetItemsComponent = new TargetItemsComponent(tc);
        }

        PanelsClearComponent pc = gameParts.getComponent(PanelsClearComponent.class);
        if (pc != null) {
            panelsClearComponent = new PanelsClearComponent(pc);
        }

        IcebergComponent ic = gameParts.getComponent(IcebergComponent.class);
        if (ic != null) {
            icebergComponent = new IcebergComponent(ic);
        }

        BlackholeComponent bc = gameParts.getComponent(BlackholeComponent.class);
        if (bc != null) {
            blackholeComponent = new BlackholeComponent(bc);
        }

        SnowmanComponent sc2 = gameParts.getComponent(SnowmanComponent.class);
        if (sc2 != null) {
            snowmanComponent = new SnowmanComponent(sc2);
        }
    }

    // ゲームのログ情報
    private Panel[][][] panels;
    /**
     * Each of these is null when the game parts had no component of that class at snapshot time.
     */
    private ScoreComponent scoreComponent;
    private TargetItemsComponent targetItemsComponent;
    private PanelsClearComponent panelsClearComponent;
    private IcebergComponent icebergComponent;
    private BlackholeComponent blackholeComponent;
    private SnowmanComponent snowmanComponent;

    // 盤面
    private PanelMap panelMap;

    // シャッフルが発生したかどうか
    private boolean isShuffle = false;

    // Getter
    public Panel[][][] getPanels() {
        return panels;
    }

    public ScoreComponent getScoreComponent() {
        return scoreComponent;
    }

    public TargetItemsComponent getTargetItemsComponent() {
        return targetItemsComponent;
    }

    public PanelsClearComponent getPanelsClearComponent() {
        return panelsClearComponent;
    }

    public IcebergComponent getIcebergComponent() {
        return icebergComponent;
    }

    public BlackholeComponent getBlackholeComponent() {
        return blackholeComponent;
    }

    public SnowmanComponent getSnowmanComponent() {
        return snowmanComponent;
    }

    // Setter
    public void setPanels(Panel[][][] panels) {
        this.panels = panels;
    }

    public PanelMap getPanelMap() {
        return panelMap;
    }

    public void setPanelMap(PanelMap panelMap) {
        this.panelMap = panelMap;
    }

    // Debug
    public String getPanelColorInfoLog() {
        String info = "";
        // Reads only index 1 of the first dimension and prints rows from the highest y down, so
        // the text runs top to bottom. Null cells add nothing, so a row can be shorter than the
        // board width. Example: colour 3 at (0,0), 5 at (1,0) and 2 at (0,1) give "2\n35\n".
        for (int y = panels[1][0].length - 1; y >= 0; y--) {
            for (int x = 0; x < panels[1].length; x++) {
                Panel panel = panels[1][x][y];
                if (panel != null) {
                    info = info + String.valueOf(panel.getColor());
                }
            }
            info = info + '\n';
        }
        return info;
    }

    public boolean isShuffle() {
        return isShuffle;
    }

    /**
     * Leaves isShuffle as it is; it only releases references.
     */
    public void reset() {
        panels = null;
        panelMap = null;
        scoreComponent = null;
        targetItemsComponent = null;
        panelsClearComponent = null;
        icebergComponent = null;
        blackholeComponent = null;
        snowmanComponent = null;
    }
}
