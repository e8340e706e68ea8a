/*
 * Downloads an image from a URL on the loader's background thread and decodes it into a Bitmap.
 * Any exception leaves the result null, and the error is logged only when logging is enabled.
 */
package com.veldevo.panels.android.ui;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.veldevo.BsSDK.util.BsLog;

import java.io.InputStream;
import java.net.URL;

//WebImageViewのURLダウンロード時、別スレッドを立てる
public class AsyncImageLoader extends AsyncTaskLoader<Bitmap> {
    private static String TAG = AsyncImageLoader.class.getSimpleName();
    private String urlString = null;

    public AsyncImageLoader(Context context, String urlString){
        super(context);
        this.urlString = urlString;
    }

    @Override
    public Bitmap loadInBackground(){
        Bitmap bmp = null;
        try{
            InputStream in = new URL(urlString).openStream();
            // decodeStream returns null for data it cannot decode, and that null is passed back as
            // the result.
            bmp = BitmapFactory.decodeStream(in);
            in.close();
        }catch (Exception e){
            if(BsLog.isEnable()) {
                BsLog.logi(TAG, "error: " + e);
            }
        }

        return bmp;
    }
}
