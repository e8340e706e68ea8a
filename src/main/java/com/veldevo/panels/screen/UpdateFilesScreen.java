/*
 * Shows a loading indicator while the asset manager finishes its queued loads, then moves to
 * DownloadSettingsScreen. The LOADING atlas is loaded synchronously first so the indicator can be
 * drawn. A stage action then polls the asset manager each frame until it reports done. The LOADING
 * texture and skin are disposed when the screen is hidden.
 */
package com.veldevo.panels.screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.scene2d.TextureAtlasCompressed;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.user.UserManager;

public class UpdateFilesScreen implements Screen
{
    private GameContext context;

    public UpdateFilesScreen(GameContext context)
    {
        this.context = context;
    }

    @Override
    public void show()
    {
        // check load loading atlas
        if (!Graphics.get().isLoadTextureAtlas(Graphics.AtlasName.LOADING)) {
            // begin load LOADING TextureAtlas
            AssetManager manager = context.getAssetManager();
            // Chooses the plain or the compressed atlas loader by platform; the filename is the
            // same either way.
            if (PlatformFactory.get().isUseUncompressedTexture()) {
                manager.load(Graphics.AtlasName.LOADING.getFilename(), TextureAtlas.class);
            } else {
                manager.load(Graphics.AtlasName.LOADING.getFilename(), TextureAtlasCompressed.class);
            }
            // Blocks until the atlas is ready, since the loading actor created below needs it.
            manager.finishLoading();
            Graphics.get().getSkin(Graphics.AtlasName.LOADING);
        }

        // create loading actor
        Graphics.get().createLoadingActor(context.getStage());

        // begin load all assets
        context.getStage().addAction(new Action() {
            // Runs on every stage act. update returns true once all queued assets are loaded, and
            // returning true then ends the action, so the steps below run once.
            public boolean act(float delta) {
                if (context.getAssetManager().update()) {
                    // Progress is reset and sound and offline data are initialized before the
                    // screen switches.
                    Graphics.get().setProgress(0);
                    SmartSE.get().initialize();
                    UserManager.get().getOfflineDataManager().loadOfflineData();
                    context.setScreen(new DownloadSettingsScreen(context), false);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void render(float delta)
    {
        context.getStage().act(delta);
        context.getStage().draw();
    }

    @Override
    public void resize(int width, int height)
    {
        context.resize(width, height);
    }

    @Override
    public void pause()
    {}

    @Override
    public void resume()
    {}

    @Override
    public void hide()
    {
        // Hiding frees the LOADING assets, so a later show reloads them through the check at its
        // start.
        dispose();
    }

    @Override
    public void dispose()
    {
        // Guarded so that nothing is disposed when the LOADING atlas was never loaded.
        if (Graphics.get().isLoadTextureAtlas(Graphics.AtlasName.LOADING)) {
            Graphics.get().disposeTexture(Graphics.AtlasName.LOADING);
            Graphics.get().disposeSkin(Graphics.AtlasName.LOADING);
        }
    }
}
