/*
 * Loads an image from a URL into a TextureRegion and reuses results through the shared
 * WebImageCacheManager keyed by URL. On a cache hit, download posts the cached region to the
 * render thread and hands it to the listener. On a miss, it sends a GET and decodes the body on a
 * new thread into a Pixmap. It then copies the Pixmap into a power-of-two Pixmap and posts texture
 * creation back to the render thread, where the region is cached and delivered. The listener field
 * is read when each callback runs, not when download is called, so it only needs to be set before
 * a result arrives.
 */
package com.veldevo.panels.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.tool.NetUtil;

public class WebImage {
	/**
	 * Stays null until a result is delivered; it is set on the render thread on success or a cache
	 * hit, and on the decoding thread when the dummy is used.
	 */
	private TextureRegion	       mTextureRegion  = null;
	private String                 mImageURL                = "";
    private ImageDownloadLestener  mListener       = null;
    public static final String TAG = "WebImage";

    public interface ImageDownloadLestener{
        public void onCompleted(TextureRegion textureRegion);
        public void onFailed();
    }

    public WebImage(String url){
        mImageURL = url;
    }


    public void setListener(ImageDownloadLestener listener){
        mListener = listener;
    }

    public TextureRegion getTextureRegion(){
        return mTextureRegion;
    }

    /**
     * Passing no dummy means an undecodable body ends in onFailed rather than onCompleted.
     */
    public void download(){
         download(null);
    }

    /**
     * The dummy is handed to onCompleted only when the body cannot be decoded and a listener is
     * set; it is never put in the cache.
     */
    public void download(final TextureRegion dummy){
        // 画像URLが無ければ終了
        if(mImageURL == null || mImageURL.isEmpty()){
            return;
        }

        // 画像がキャッシュにあるとき
        final TextureRegion textureRegion = WebImageCacheManager.get().getTextureRegion(mImageURL);
        // A hit is still delivered through postRunnable, so completion always reaches the listener
        // on the render thread in a later frame, as it does after a fresh download.
        if(textureRegion != null){
            if(BsLog.isEnable()) BsLog.logi(TAG,"WebImage cache is exist. url = " + mImageURL);
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    mTextureRegion = textureRegion;
                    if(mListener != null){
                        mListener.onCompleted(mTextureRegion);
                    }
                }
            });
            return;
        }

        if(BsLog.isEnable()) BsLog.logi(TAG,"WebImage cache is not found. url = " + mImageURL + " download start...");
        Net.HttpRequest request = NetUtil.createHttpRequest("GET", mImageURL, null);
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(final Net.HttpResponse httpResponse) {
                // The bytes are taken here, and decoding and pixel copying run on a separate
                // thread started for each response.
                final byte[] bytes = httpResponse.getResult();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty body is reported through onFailed.
                        if(bytes.length != 0){
                            BsLog.log("webImage", "byte length" + bytes.length);
                            Pixmap pixmap = null;
                            try{
                                // Decodes the encoded image bytes; unsupported or corrupt data
                                // throws GdxRuntimeException, which is caught so that pixmap stays
                                // null.
                                pixmap = new Pixmap(bytes, 0, bytes.length);
                            }catch (GdxRuntimeException e){
                                if (BsLog.isEnable()) e.printStackTrace();
                            }

                            if(pixmap == null){
                                // テクスチャーを作成できなかった場合、ダミーテクスチャーを設定
                                if(dummy != null && mListener != null){
                                    if(BsLog.isEnable()) BsLog.logi(TAG,"WebImage create failed, use dummy image");
                                    mTextureRegion = dummy;
                                    mListener.onCompleted(mTextureRegion);
                                }else if(mListener != null){
                                    mListener.onFailed();
                                }
                                return;
                            }

                            // The original size is kept so that the region covers only the image
                            // and not the padding; for example, 300x200 becomes a 512x256 texture
                            // with the region set to 0,0,300,200.
                            final int originalWidth = pixmap.getWidth();
                            final int originalHeight = pixmap.getHeight();

                            // サイズを2の乗数に合わせる
                            int textureWidth = MathUtils.nextPowerOfTwo(pixmap.getWidth());
                            int textureHeight = MathUtils.nextPowerOfTwo(pixmap.getHeight());
                            Pixmap.Format format = pixmap.getFormat();
                            final Pixmap potPixmap = new Pixmap(textureWidth, textureHeight, format);
                            // Copies the decoded image into the top-left corner of the larger
                            // Pixmap, which keeps the same pixel format.
                            potPixmap.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(), pixmap.getHeight());
                            pixmap.dispose();

                            // テクスチャの生成はGLスレッドで行う
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    // This region is the one stored in the cache, so
                                    // WebImageCacheManager.dispose later frees its texture.
                                    mTextureRegion = new TextureRegion(new Texture(potPixmap), 0, 0, originalWidth, originalHeight);
                                    // The texture has its own copy once uploaded.
                                    potPixmap.dispose();
                                    // Only this success path fills the cache; failures and dummy
                                    // results are not stored, so a later download of the same URL
                                    // fetches it again.
                                    WebImageCacheManager.get().addTextureRegion(mImageURL, mTextureRegion);
                                    if(BsLog.isEnable()) BsLog.logi(TAG,"WebImage create TextureRegion success. url = " + mImageURL);

                                    if(mListener != null){
                                        mListener.onCompleted(mTextureRegion);
                                    }
                                }
                            });

                        }else if(mListener != null){
                            mListener.onFailed();
                        }
                    }
                }).start();
            }

            @Override
            public void failed(Throwable throwable) {
                // Network failure and cancellation both end in onFailed, so the listener cannot
                // tell them apart.
                if(throwable != null) {
                    throwable.printStackTrace();
                }
                if(mListener != null){
                    mListener.onFailed();
                }
            }

            @Override
            public void cancelled() {
                if(mListener != null){
                    mListener.onFailed();
                }
            }

        });
    }
}
