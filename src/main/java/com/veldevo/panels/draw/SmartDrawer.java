/*
 * Static helpers that draw textures, regions, text, lines and rectangles. For the texture and text
 * helpers, an Anchor turns a reference point and a size into the bottom-left corner that libGDX
 * draws from. Every TextureRegion overload and drawScale fills in defaults and ends in the
 * twelve-argument draw, which sets alpha, picks a flip mode and draws. drawLine and drawRect share
 * the GameContext's sprite batch with a shape renderer, so they end the batch, draw the shape and
 * begin the batch again. Callers must therefore be between batch begin and end.
 */
package com.veldevo.panels.draw;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.veldevo.panels.GameContext;

public class SmartDrawer {
    
    /**
     * Draws at the region's own size with no rotation, flipOption 0 and full alpha.
     */
    public static void draw(PolygonSpriteBatch batch, TextureRegion reg, Anchor anchor, int x, int y) {
        draw(batch, reg, anchor, x, y, reg.getRegionWidth(), reg.getRegionHeight(), 0.0f);
    }
    
    public static void draw(PolygonSpriteBatch batch, TextureRegion reg, Anchor anchor, int x, int y, int width, int height, float angle) {
        draw(batch, reg, anchor, x, y, width, height, angle, 0);
    }

    /**
     * Uses the region's own size and flipOption 0, and rotates about the centre with the given
     * alpha.
     */
    public static void draw(PolygonSpriteBatch batch, TextureRegion reg, Anchor anchor, int x, int y,  float angle, float alpha) {
        draw(batch, reg, anchor, x, y, reg.getRegionWidth(), reg.getRegionHeight(), angle, 0, alpha);
    }

    public static void draw(PolygonSpriteBatch batch, TextureRegion reg, Anchor anchor, int x, int y,  float angle) {
        draw(batch, reg, anchor, x, y, reg.getRegionWidth(), reg.getRegionHeight(), angle);
    }
    
    /**
     * The origin defaults to the centre by integer division, so a 33×20 size rotates about (16,
     * 10).
     */
    public static void draw(PolygonSpriteBatch batch, TextureRegion reg, Anchor anchor, int x, int y, int width, int height, float angle, int flipOption) {
        draw(batch, reg, anchor, x, y, width, height, angle, width / 2, height / 2, flipOption, 1.0f);
    }
    
    public static void draw(PolygonSpriteBatch batch, TextureRegion reg, Anchor anchor, int x, int y, int width, int height, float angle, int flipOption, float alpha) {
        draw(batch, reg, anchor, x, y, width, height, angle, width / 2, height / 2, flipOption, alpha);
    }
    
    public static void draw(PolygonSpriteBatch batch, TextureRegion reg, Anchor anchor, int x, int y, float angle, int originX, int originY) {
        draw(batch, reg, anchor, x, y, reg.getRegionWidth(), reg.getRegionHeight(), angle, originX, originY, 0, 1.0f);
    }
    
    /**
     * Only flipOption 0 to 3 draws anything; any other value draws nothing but still changes
     * alpha. Afterwards alpha is set to 1.0 whatever it was before the call, and the batch's rgb
     * is kept.
     */
    public static void draw(PolygonSpriteBatch batch, TextureRegion reg, Anchor anchor, int x, int y, int width, int height, float angle, int originX, int originY, int flipOption, float alpha) {
        int offX = anchor.getBottomLeftX(x, width);
        int offY = anchor.getBottomLeftY(y, height);
      
        batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, alpha);

        // Modes 1 and 3 pass the clockwise flag of PolygonSpriteBatch.draw. True rotates the
        // texture coordinates 90 degrees clockwise and false rotates them counterclockwise, while
        // the quad keeps its width and height.
        switch(flipOption) {
            case 0: {
                batch.draw(reg, offX, offY, originX, originY, width, height, 1, 1, angle);
                break;
            }
            case 1: {
                batch.draw(reg, offX, offY, originX, originY, width, height, 1, 1, angle, true);
                break;
            }
            case 2: {
                // Swapping u with u2 and v with v2 mirrors the region on both axes. The second,
                // identical call swaps them back, so the shared region is left as it came in.
                reg.setRegion(reg.getU2(), reg.getV2(), reg.getU(), reg.getV());
                batch.draw(reg, offX, offY, originX, originY, width, height, 1, 1, angle);
                reg.setRegion(reg.getU2(), reg.getV2(), reg.getU(), reg.getV());
                break;
            }
            case 3: {
                batch.draw(reg, offX, offY, originX, originY, width, height, 1, 1, angle, false);
                break;
            }
        }
        
        batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, 1.0f);
    }
    
    public static void draw(PolygonSpriteBatch batch, TextureRegion reg, Anchor anchor, int x, int y, int width, int height) {
        draw(batch, reg, anchor, x, y, width, height, 0.0f, 0);
    }

    public static void drawScale(PolygonSpriteBatch batch, TextureRegion reg, Anchor anchor, int x, int y, float scaleWidth, float scaleHeight) {
        drawScale(batch, reg, anchor, x, y, scaleWidth, scaleHeight, 0.0f, 0);
    }
    
    public static void drawScale(PolygonSpriteBatch batch, TextureRegion reg, Anchor anchor, int x, int y, float scaleWidth, float scaleHeight, float alpha) {
        drawScale(batch, reg, anchor, x, y, scaleWidth, scaleHeight, 0.0f, 0, alpha);
    }
    
    public static void drawScale(PolygonSpriteBatch batch, TextureRegion reg, Anchor anchor, int x, int y, float scaleWidth, float scaleHeight, float angle, int flipOption) {
        drawScale(batch, reg, anchor, x, y, scaleWidth, scaleHeight, angle, flipOption, 1.0f);
    }
    
    /**
     * Returns without drawing when reg is null. Sizes are truncated, so a 10-pixel region at scale
     * 0.99 gives (int)9.9 = 9.
     */
    public static void drawScale(PolygonSpriteBatch batch, TextureRegion reg, Anchor anchor, int x, int y, float scaleWidth, float scaleHeight, float angle, int flipOption, float alpha) {
        if(reg == null)
            return;
        
        draw(batch, reg, anchor, x, y, (int)(reg.getRegionWidth() * scaleWidth), (int)(reg.getRegionHeight() * scaleHeight), angle, flipOption, alpha);
    }
    
    /**
     * Draws at the texture's natural size and leaves the batch colour alone.
     */
    public static void draw(PolygonSpriteBatch batch, Texture tex, Anchor anchor, int x, int y) {
        batch.draw(tex, anchor.getBottomLeftX(x, tex.getWidth()), anchor.getBottomLeftY(y, tex.getHeight()));
    }
    
    /**
     * scaleWidth and scaleHeight fill the source x and y slots of batch.draw. width and height
     * serve as both the on-screen size and the source size, so a width×height block of texels
     * starting at that offset is drawn 1:1.
     */
    public static void draw(PolygonSpriteBatch batch, Texture tex, Anchor anchor, int x, int y, int scaleWidth, int scaleHeight, int width, int height) {
        batch.draw(tex, anchor.getBottomLeftX(x, width), anchor.getBottomLeftY(y, height), width, height, scaleWidth, scaleHeight, width, height, false, false);
    }
    
    /**
     * Works like the overload above but applies alpha first, then sets alpha to 1.0 afterwards.
     */
    public static void draw(PolygonSpriteBatch batch, Texture tex, Anchor anchor, int x, int y, int scaleWidth, int scaleHeight, int width, int height, float alpha) {
        batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, alpha);
        
        batch.draw(tex, anchor.getBottomLeftX(x, width), anchor.getBottomLeftY(y, height), width, height, scaleWidth, scaleHeight, width, height, false, false);
        
        batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, 1.0f);
    }
    
    

    /**
     * A new GlyphLayout is made on every call to measure the string. Its width and height are
     * truncated to int before the anchor uses them.
     */
    public static void drawString(BitmapFont bf, PolygonSpriteBatch batch, String str, Anchor anchor, int x, int y) {
        GlyphLayout layout = new GlyphLayout();
        layout.setText(bf, str);
        
        bf.draw(batch, str, anchor.getBottomLeftX(x, (int)layout.width), anchor.getBottomLeftY(y, (int)layout.height));
    }
    
    
    
    /**
     * Setting the projection to the viewport camera puts the line in world coordinates. Colour
     * channels run 0–255 and are divided by 255, so 128 gives about 0.502, and alpha is always 1.
     * The line width set here stays in effect after the call.
     */
    public static void drawLine(GameContext gc, int originX, int originY, int destX, int destY, int lineWidth, int r, int g, int b) {
        Gdx.gl20.glLineWidth(lineWidth);
        
        gc.getShapeRenderer().setProjectionMatrix(gc.getViewport().getCamera().combined);
        // The batch is ended before the shape renderer begins and begun again at the end, so this
        // must be called between batch begin and end.
        gc.getBatch().end();
        
        gc.getShapeRenderer().begin(ShapeRenderer.ShapeType.Line);
        gc.getShapeRenderer().setColor(r / 255.0f, g / 255.0f, b / 255.0f, 1.0f);
        gc.getShapeRenderer().line(originX, originY, destX, destY);
        gc.getShapeRenderer().end();
        
        gc.getBatch().begin();
    }
    
    /**
     * originX and originY are the rectangle's bottom-left corner, and no anchor is used. Alpha a
     * also runs 0–255, so 128 draws the rectangle about half transparent.
     */
    public static void drawRect(GameContext gc, int originX, int originY, int width, int height, int r, int g, int b, int a) {
        gc.getShapeRenderer().setProjectionMatrix(gc.getViewport().getCamera().combined);
        gc.getBatch().end();
        
        // Blending is turned on with source-alpha mixing, so an alpha below 255 lets what is
        // beneath show through. It is not turned off here.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        gc.getShapeRenderer().begin(ShapeRenderer.ShapeType.Filled);
        gc.getShapeRenderer().setColor(r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
        gc.getShapeRenderer().rect(originX, originY, width, height);
        gc.getShapeRenderer().end();
        
        gc.getBatch().begin();
    }
    
    /**
     * srcX and srcY give the anchor size, the on-screen size and the source size, while drawWidth
     * and drawHeight fill the source texel offset. For example, drawWidth 32, drawHeight 0, srcX
     * 16 and srcY 16 draw the 16×16 block at texel (32, 0) 1:1.
     */
    public static void drawRegion(PolygonSpriteBatch batch, Texture tex, Anchor anchor, int x, int y, int drawWidth, int drawHeight, int srcX, int srcY) {
        batch.draw(tex, anchor.getBottomLeftX(x, srcX), anchor.getBottomLeftY(y, srcY), srcX, srcY, drawWidth, drawHeight, srcX, srcY, false, false);
    }
}
