/*
 * Helpers for UTF-8 URL encoding and for building form-encoded HTTP requests with a fixed timeout.
 */
package com.veldevo.panels.net.tool;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.net.HttpRequestHeader;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class NetUtil {

    /**
     * Timeout in milliseconds as passed to the libGDX request builder, so ten seconds.
     */
    public static final int REQUEST_TIMEOUT_INTERVAL = 10000;

    public static final boolean LIBGDX_VER_AFTER_153 = true;

    public static String urlEncode(String s){
        if(s == null) return null;

        String ret = "";
        try {
            ret = URLEncoder.encode(s, "utf-8");
            // URLEncoder writes spaces as +. Replacing them gives %20, so "a b" becomes "a%20b". A
            // literal plus was already encoded as %2B and is unaffected.
            ret = ret.replaceAll("\\+", "%20");
        }catch (Exception ex){
            // Nothing to do.
        }
        // On an encoding error the result is an empty string, not null. Only null input gives
        // null.
        return ret;
    }

    public static String urlDecode(String s){
        if(s == null) return null;

        String ret = "";
        try {
            // Decoding also turns + into a space, so text encoded by urlEncode decodes back
            // unchanged.
            ret = URLDecoder.decode(s, "utf-8");
        }catch (Exception ex){
            // Nothing to do.
        }
        return ret;
    }

    public static Net.HttpRequest createHttpRequest(String method, String url, String content){
        HttpRequestBuilder builder = new HttpRequestBuilder();
        HttpRequestBuilder postBuilder = builder.newRequest().method(method).url(url)
                .timeout(REQUEST_TIMEOUT_INTERVAL)
                .header(HttpRequestHeader.ContentType,"application/x-www-form-urlencoded; charset=utf-8");

        if(content != null) {
            postBuilder = postBuilder.content(content);
        }
        return postBuilder.build();
    }
}
