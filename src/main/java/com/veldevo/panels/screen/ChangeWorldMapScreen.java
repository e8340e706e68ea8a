package com.veldevo.panels.screen;

import com.badlogic.gdx.Screen;
import com.veldevo.panels.GameContext;

/**
 * Rebuilds the world map from scratch (after an account link). The old WorldMapScreen is disposed
 * by its hide() when this screen takes over, and only then, on this screen's first frame, is the
 * new WorldMapScreen created.
 */
public class ChangeWorldMapScreen implements Screen
{
    private GameContext context;

    public ChangeWorldMapScreen(GameContext context)
    {
        this.context = context;
    }

    @Override
    public void show()
    {}

    @Override
    public void render(float delta)
    {
        context.setScreen(new WorldMapScreen(context));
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
    {}

    @Override
    public void dispose()
    {}
}
