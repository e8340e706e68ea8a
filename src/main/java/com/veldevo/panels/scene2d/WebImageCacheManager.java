/*
 * Keeps a single process-wide map from image URL to TextureRegion for WebImage, reached through
 * the eagerly created instance returned by get(). Lookups and inserts go straight to a HashMap,
 * and dispose frees every cached texture and empties the map.
 */
package com.veldevo.panels.scene2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Map;

public class WebImageCacheManager {
private static final WebImageCacheManager self = new WebImageCacheManager();
    private Map<String, TextureRegion> mImageCacheMap;

    public static WebImageCacheManager get(){
        return self;
    }

    public static final String TAG = "WebImageCacheManager";

    private WebImageCacheManager(){
        mImageCacheMap = new HashMap<String, TextureRegion>();
    }

    public void addTextureRegion(String url, TextureRegion textureRegion){
        mImageCacheMap.put(url, textureRegion);
    }

    public TextureRegion getTextureRegion(String url){
        return mImageCacheMap.get(url);
    }

    /**
     * Regions handed out earlier, such as WebImage results, still point at these textures after
     * disposal, so call this only when none of them is drawn any more; null entries are skipped.
     */
    public void dispose(){
        for(TextureRegion textureRegion : mImageCacheMap.values()){
            if(textureRegion != null){
                Texture texture = textureRegion.getTexture();
                if(texture != null) {
                    texture.dispose();
                }

            }
        }

        mImageCacheMap.clear();
    }

}
