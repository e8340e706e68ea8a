/*
 * Acts as the libGDX Game entry point. The constructor keeps the native dialog builder and the
 * debug flag and creates the AssetManager. create() builds the shared GameContext from them,
 * applies the debug flag to its settings and opens the PreLoadScreen. dispose() releases the
 * assets and the context's stage and batch.
 */
package com.veldevo.panels;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Logger;
import com.veldevo.panels.screen.pre.PreLoadScreen;
import com.veldevo.panels.virtual.NativeDialogBuilder;

public class PanelsPreRegistration extends Game {
    private AssetManager assetManager;
    private GameContext context;

    NativeDialogBuilder dialogBuilder;
    boolean debugMode;
    public PanelsPreRegistration(NativeDialogBuilder dialogBuilder, boolean debugMode)
    {
        this.assetManager = new AssetManager();
        // The context stays null until libGDX calls create(), so dispose() checks for null before
        // it touches the stage and batch.
        this.context = null;
        this.dialogBuilder = dialogBuilder;
        this.debugMode = debugMode;
    }
    @Override
    public void create () {
        context = new GameContext(this, assetManager, dialogBuilder);
        context.getGameSettings().setDebugMode(debugMode);
        setScreen(new PreLoadScreen(context));
    }

    @Override
    public void dispose () {
        super.dispose();
        assetManager.dispose();
        if( context != null )	//Stage, SpriteBatchの開放。
        {
            if( context.getStage() != null ) {
                context.getStage().dispose();
            }
            if (context.getBatch() != null) {
                context.getBatch().dispose();
            }
        }
    }

    /**
     * Raises the whole application's log level to debug and attaches a debug-level logger to the
     * AssetManager.
     */
    private void debugEnableAssetManagerLog(){
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
        assetManager.setLogger(new Logger("AssetManager", Application.LOG_DEBUG));
    }
    public AssetManager getAssetmanager()
    {
        return assetManager;
    }
}
