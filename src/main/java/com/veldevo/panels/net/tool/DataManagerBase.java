/*
 * Sends a JSON object as a URL-encoded form POST and turns the reply into a ResultData, for
 * subclasses that supply a log tag. connectStart serializes the object, and
 * connectStartWithJsonText encodes it into a json= form field and queues the send on the libGDX
 * application thread. HttpResponseAdapter then routes success to onSuccess, and failure or
 * cancellation to onFailed. After either callback it calls endConnection. analyzeHttpResponse
 * stores the parsed reply in the shared jsonObject field, so subclass code can read further
 * members until endConnection clears it.
 */
package com.veldevo.panels.net.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.entity.ResultData;
import com.google.gson.JsonObject;

public abstract class DataManagerBase {
    /** http通信を行ったときに返ってきたレスポンスのJSONを保存しておくためのメンバ */
    protected JsonObject jsonObject = null;

    /**
     * Logs the method name, adding the throwable and its stack trace when one is given. It then
     * hands the same throwable, which may be null, to the listener when a listener is present.
     */
    protected void commonRetFailed(String methodName, DataRequestListener listener, Throwable t){
        if(t != null) {
            if(BsLog.isEnable()) {
                BsLog.loge(getTagName(), methodName + "/ Throwable t=" + t.toString());
                t.printStackTrace();
            }
        } else{
            if(BsLog.isEnable()){
                BsLog.loge(getTagName(), methodName);
            }
        }
        if (listener != null) {
            listener.onFailed(t);
        }
    }

    protected void connectStart(String url, JsonObject jsonObj, HttpResponseAdapter httpResponseListener){
        String json = null;
        if(jsonObj != null){
            json = jsonObj.toString();
        }
        connectStartWithJsonText(url,json,httpResponseListener);
    }

    protected void connectStartWithJsonText(String url, String json, HttpResponseAdapter httpResponseListener){
        String encodeJson = null;
        if(json != null){
            encodeJson = NetUtil.urlEncode(json);
            if(BsLog.isEnable()){
                BsLog.logi(getTagName(), "encodeJson=" + encodeJson);
            }
        }

        // When no JSON is given, the request is built with no body at all.
        final Net.HttpRequest httpRequest = NetUtil.createHttpRequest("POST", url,
                encodeJson != null ? "json=" + encodeJson : null);

        if (BsLog.isEnable()) {
            BsLog.logi(getTagName(), "connect start url=" + url + ", json=" + json);
        }

        final HttpResponseAdapter listener = httpResponseListener;
        // The send is queued to run on the application thread instead of being started from the
        // calling thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Gdx.net.sendHttpRequest(httpRequest, listener);
            }
        });

    }

    protected ResultData analyzeHttpResponse(Net.HttpResponse httpResponse) {
        jsonObject = HttpResultDataAnalyzer.get().analyze(httpResponse);
        if (jsonObject != null) {
            ResultData data = HttpResultDataAnalyzer.get().getResultData(jsonObject);
            if (data != null) {
                if (BsLog.isEnable()) {
                    BsLog.logi(getTagName(), data.toString());
                }
                return data;
            } else {
                if (BsLog.isEnable()) {
                    BsLog.loge(getTagName(), "resultData failed.");
                }
            }
        } else {
            if (BsLog.isEnable()) {
                BsLog.loge(getTagName(), "analyze failed. "
                        + "httpResponse=" + httpResponse.toString());
            }
        }

        // Whenever parsing or result mapping fails, a fallback with flag -1, error code 0 and a
        // fixed message is returned, so this method never returns null.
        ResultData errorData = new ResultData();
        errorData.setFlag(-1);
        errorData.setError_code(0);
        errorData.setMessage("unknown error.");

        return errorData;
    }

    protected void endConnection() {
        jsonObject = null;
    }

    public abstract String getTagName();
    /**
     * An inner class, so its endConnection calls clear the jsonObject field of the enclosing
     * manager instance.
     */
    public abstract class HttpResponseAdapter implements Net.HttpResponseListener {

        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
            if(BsLog.isEnable()){
                BsLog.logi("HttpResponseAdapter", "HttpResponseAdapter.handleHttpResponse() called...");
            }
            onSuccess(httpResponse);
            // endConnection runs only after onSuccess returns, so any read of jsonObject must
            // happen inside onSuccess. Later reads see null.
            endConnection();
        }


        @Override
        public void failed(Throwable t) {
            if(BsLog.isEnable()){
                BsLog.loge("HttpResponseAdapter", "HttpResponseAdapter.failed() called...");
            }
            onFailed(t);
            endConnection();
        }

        @Override
        public void cancelled(){
            if(BsLog.isEnable()) {
                BsLog.loge("HttpResponseAdapter", "HttpResponseAdapter.cancelled() called...");
            }
            onFailed(null);
            endConnection();
        }


        abstract public void onFailed(Throwable t);
        abstract public void onSuccess(Net.HttpResponse httpResponse);
    }
}
