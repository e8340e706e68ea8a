/*
 * A scene that draws nothing and holds no state; each update simply resumes play through
 * continueGame(false).
 */
package com.veldevo.panels.scene;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;

public class ScnTurnPlus extends GameScene
{
    public ScnTurnPlus(GameState gameState, GameContext gameContext)
    {
        super(gameState, gameContext);
    }
    
    @Override
    public void update()
    {
        //処理なし、次へ移るだけ.
        this.continueGame(false);
    }
    
    @Override
    public void draw()
    {
    }
}
