/*
 * libGDX entry point. It owns the asset manager and builds the shared GameContext in create, when
 * the graphics backend exists, then opens the loading screen. On dispose it lets Game hide the
 * current screen, then releases the assets, the context's stage and its batch.
 */
package com.veldevo.panels;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Logger;
import com.veldevo.panels.screen.LoadGameScreen;
import com.veldevo.panels.util.AssetsDebugFileHandleResolver;
import com.veldevo.panels.virtual.NativeDialogBuilder;

public class PanelsGame extends Game
{
	/**
	 * Resolves asset paths through AssetsDebugFileHandleResolver; it is created with the game, so
	 * the context receives this same instance.
	 */
	private AssetManager assetManager = new AssetManager(new  AssetsDebugFileHandleResolver());
	NativeDialogBuilder dialogBuilder;
	private GameContext context = null;
	boolean debugMode;

    public PanelsGame( NativeDialogBuilder builder, boolean debugMode )
    {
        super();
        dialogBuilder = builder;
		this.debugMode = debugMode;
    }

	@Override
	public void create()
	{
		// Built here, not in the constructor, because GameContext reads Gdx.graphics, which exists
		// only once the application runs.
		context = new GameContext(this, assetManager, dialogBuilder);
		context.getGameSettings().setDebugMode( debugMode );
		setScreen(new LoadGameScreen(context));
	}

	@Override
	public void dispose()
	{
		super.dispose();

		assetManager.dispose();
		if (context != null) {
			if ( context.getStage() != null ) {
				context.getStage().dispose();
			}
			if ( context.getBatch() != null ) {
				context.getBatch().dispose();
			}
		}
	}

	private void debugEnableAssetManagerLog()
	{
		// Raises the application log level to debug and attaches a debug logger to the asset
		// manager.
		Gdx.app.setLogLevel( Application.LOG_DEBUG );
		assetManager.setLogger( new Logger( "AssetManager", Application.LOG_DEBUG ));
	}

	public AssetManager getAssetmanager()
	{
		return assetManager;
	}
}
