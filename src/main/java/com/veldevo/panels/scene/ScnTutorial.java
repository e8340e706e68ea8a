/*
 * Runs tutorial play on top of ScnGamePlay. update reads the tutorial manager's current command
 * and accepts only input that verifyTouch approves, either advancing commands or jumping back to
 * ScnGamePlay. When no command remains, it shows the setting button outside debug mode, places the
 * boost items and returns to normal play. Drawing renders the game into an off-screen buffer,
 * which the tutorial manager then draws with its own overlay.
 */
package com.veldevo.panels.scene;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.tutorial.TutorialCommandType;
import com.veldevo.panels.tutorial.TutorialManager;

public class ScnTutorial extends ScnGamePlay
{
    int selectedTItemX = -1;
    int selectedTItemY = -1;
    /**
     * Set when a press starts inside the verified area; a tap counts only if this is still set on
     * release.
     */
    private boolean waitAreaTapTouched = false;
    
    public ScnTutorial(GameState returnState, GameContext gameContext)
    {
        super(returnState, gameContext);
    }
    
    @Override
    public void onStart()
    {
        this.getGameContext().enableInputProcessor(true);
    }
    
    @Override
    public void update()
    {
        TutorialManager tutorialManager = this.getGameParts().getTutorialManager();
        
        if( tutorialManager.getCurrentCommand() != null ) {
            switch( tutorialManager.getCurrentCommand().getCommandType() ) {
            case WAIT_NEXT_PLAY:
                if( this.getGameContext().getTouchState().isJustTouched() ) {
                    int x = this.getGameContext().getTouchState().getTouchX();
                    int y = this.getGameContext().getTouchState().getTouchY();
                    
                    // Only a touch inside the area the tutorial expects is applied as a move,
                    // after which control passes to normal play.
                    if( tutorialManager.verifyTouch(this.getPanelMap(), x, y) ) {
	                    this.processInput();
	                    this.jumpToScene(new ScnGamePlay(this.getGameState(), this.getGameContext()));
                    }
                }
                break;
            case WAIT_TAP_AREA:
            case WAIT_TAP_BUTTON:
                if( this.getGameContext().getTouchState().isJustTouched() ) {
                    int x = this.getGameContext().getTouchState().getTouchX();
                    int y = this.getGameContext().getTouchState().getTouchY();
                    if( tutorialManager.verifyTouch(this.getPanelMap(), x, y) ) {
                        this.waitAreaTapTouched = true;
                    }
                }
                
                // A tap needs both press and release inside the verified area: the flag is set on
                // press, checked again on release, and then cleared whether or not the release is
                // accepted.
                if( this.getGameContext().getTouchState().isJustReleased() ) {      //タップ...
                    if( this.waitAreaTapTouched ) {
                        int x = this.getGameContext().getTouchState().getTouchX();
                        int y = this.getGameContext().getTouchState().getTouchY();
                        
                        if( tutorialManager.verifyTouch(this.getPanelMap(), x, y) ) {
                            this.processInput();
                            this.getGameParts().update(this.getGameContext(), this.getGameState());  //パーツを更新.
                            // Only WAIT_TAP_AREA advances the command here; WAIT_TAP_BUTTON is not
                            // advanced by this scene.
                            if( tutorialManager.getCurrentCommand().getCommandType() == TutorialCommandType.WAIT_TAP_AREA) {
                                tutorialManager.nextCommand();   //エリアをタップだと更新.
                            }
                            
                            this.waitAreaTapTouched = false;
                        } else {
                            this.waitAreaTapTouched = false;
                        }
                    }
                } else {        //バツ印や範囲外にドラグ＆ホールドの場合..
                    // On frames without a release, dragging out of the area cancels the pending
                    // tap, so sliding off and then releasing does nothing.
                    int x = this.getGameContext().getTouchState().getTouchX();
                    int y = this.getGameContext().getTouchState().getTouchY();
                    if( !tutorialManager.verifyTouch(this.getPanelMap(), x, y) ) {
                        this.waitAreaTapTouched = false;
                    }
                }
                break;
            case WAIT_TAP_SCREEN:
                if( this.getGameContext().getTouchState().isJustTouched() ){
                    tutorialManager.nextCommand();   //タッチで次のコマンド!
                }
                break;
            }
        } else {
            if( !this.getGameContext().getGameSettings().isDebugMode() ) {
                this.getGameContext().getGameHeaderUI().getSettingButton().setVisible(true);
            }
            this.getGameState().setBoostItemToPanelMap();
            this.jumpToScene(new ScnGamePlay(this.getGameState(), this.getGameContext()));   //通常プレイに戻る.
        }
        
        // These updates run every frame, including the frame in which a scene jump was requested.
        this.getGameParts().getTutorialManager().update(this.getGameContext(), this.getGameState());
        
        this.getPanelMap().update();
        this.getGameState().getEffectManager().animate(this.getGameContext().getDelta());
    }
    
    @Override
    public void draw()
    {
        // Everything is drawn into the frame buffer first. The batch is ended before the buffer is
        // closed, then restarted with the viewport reapplied, so the tutorial manager draws on
        // screen using the buffer's region.
        this.getGameContext().getFbo().begin();
        {
            drawBgFrame();
            this.getPanelMap().draw(this.getGameState());
            
            // A value of -1 in selectedTItemX means no cell is highlighted; otherwise a white
            // square at alpha 100 of 255 covers one panel.
            if( this.selectedTItemX != -1 ) {
                SmartDrawer.drawRect(this.getGameContext(), this.getPanelMap().panelToPointX(this.selectedTItemX), this.getPanelMap().panelToPointY(this.selectedTItemY), this.getPanelMap().getPanelSize(), this.getPanelMap().getPanelSize(), 255, 255, 255, 100);
            }
            
            this.getGameParts().draw(this.getGameContext(), this.getGameState());
            this.getGameContext().getGameHeaderUI().draw(this.getGameContext());
            
            //パスの描画
            if (this.getPathTracker().isEnable()) {
                this.getPathTracker().draw(this.getGameState(), this.getGameContext());
            }
            
            this.getGameState().getEffectManager().draw();
        }
        this.getGameContext().getBatch().end();
        this.getGameContext().getFbo().end();
        this.getGameContext().getBatch().begin();
        this.getGameContext().getViewport().apply();
        
        this.getGameParts().getTutorialManager().draw(this.getGameContext(), this.getGameState(), this.getGameContext().getFboRegion());
    }
}
