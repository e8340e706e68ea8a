/*
 * Plays a panel swap made with a turning item. The constructor starts the item effect and stops
 * the selection-wait effect, and update performs the swap on its first call, then animates until
 * the effect ends. When it ends, suggestions are recomputed, and the scene either jumps to
 * ScnGameTedumari when isTedumari reports true or continues play.
 */
package com.veldevo.panels.scene;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.fx.EffectManager;
import com.veldevo.panels.fx.SelectWaitTurningItemEffect;
import com.veldevo.panels.fx.UseTurningItemEffect;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.TurningItem;
import com.veldevo.panels.gamestate.component.SuggestionsComponent;

public class ScnSwapPanels extends GameScene
{
    /**
     * This flag makes the map change and its log entry happen once, even though update runs every
     * frame.
     */
    private boolean first = true;
    int x;
    int y;
    int x2;
    int y2;
    
    public ScnSwapPanels(GameState returnState, GameContext gameContext, int x, int y, int x2, int y2, TurningItem item)
    {
        super(returnState, gameContext);
        
        this.x = x;
        this.y = y;
        this.x2 = x2;
        this.y2 = y2;
        
        PanelMap panelMap = this.getPanelMap();
        
        EffectManager effectManager = this.getGameState().getEffectManager();
        UseTurningItemEffect effect = effectManager.getEffect(UseTurningItemEffect.class);
        // Both cells are converted from panel indices to screen points for the effect.
        effect.initialize(gameContext,
                panelMap.panelToPointX(x2), panelMap.panelToPointY(y2), item,
                panelMap.panelToPointX(x), panelMap.panelToPointY(y));
        effectManager.playEffect(effect);
        effectManager.stopEffect(SelectWaitTurningItemEffect.class);
    }
    
    @Override
    public void update()
    {
        GameState gameState = this.getGameState();
        EffectManager effectManager = gameState.getEffectManager();
        
        if( this.first ) {
            gameState.getPanelMap().swapPanels(1, this.x, this.y, this.x2, this.y2);
            gameState.getGameLogs().addPanelMapLog();   //ログも追加.
            
            this.first = false;
        }
        
        effectManager.animate(this.getGameContext().getDelta());
        // The next scene is chosen only after the item effect has finished, so the swap animation
        // plays in full first.
        if( !effectManager.isPlaying(UseTurningItemEffect.class)) {
            //手詰まりの確認.
            SuggestionsComponent suggestionsComponent = this.getGameParts().getComponent(SuggestionsComponent.class);
            suggestionsComponent.refresh(gameState);
            if (suggestionsComponent.isTedumari()) {
            	this.jumpToScene(new ScnGameTedumari(this.getGameState(), this.getGameContext()));
            }
            else {
	            this.continueGame(false);
            }
        }
    }
    
    @Override
    public void draw()
    {
        drawBgFrame();
        this.getPanelMap().draw(this.getGameState());
        this.getGameParts().draw(this.getGameContext(), this.getGameState());
        this.getGameContext().getGameHeaderUI().draw(this.getGameContext());
        
        //パスの描画
        if (this.getPathTracker().isEnable()) {
            this.getPathTracker().draw(this.getGameState(), this.getGameContext());
        }
        
        // Effects are drawn last so that they appear over the board, parts, header and path.
        this.getGameState().getEffectManager().draw();
    }
}
