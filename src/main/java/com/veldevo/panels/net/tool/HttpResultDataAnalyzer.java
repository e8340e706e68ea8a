/*
 * Turns an HTTP response into a JSON object and pulls typed values out of it with Gson. analyze
 * accepts only status 200 with a non-empty body. It URL-decodes and parses the body, and keeps the
 * result only if it is an object with a "ret" member. Every other case returns null. getResultData
 * maps "ret" to a ResultData and URL-decodes its message. The getData family maps "data", "data2",
 * "data3" or any named member to a given class or Gson type. The singleton keeps no state between
 * calls.
 */
package com.veldevo.panels.net.tool;

import com.badlogic.gdx.Net;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.entity.ResultData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;

public class HttpResultDataAnalyzer {

    private static final HttpResultDataAnalyzer self = new HttpResultDataAnalyzer();
    public static HttpResultDataAnalyzer get(){ return self; }

    private static final String LOG_TAG = "HttpResultDataAnalyzer";


    public JsonObject analyze(Net.HttpResponse httpResponse) {
        int statusCode = httpResponse.getStatus().getStatusCode();
        if (BsLog.isEnable()) {
            BsLog.logi(LOG_TAG, "ResultDataAnalyzer.analyze() statusCode=" + statusCode);
        }
        if (statusCode == HttpURLConnection.HTTP_OK) {
            String data = httpResponse.getResultAsString();
            if (data == null) {
                if (BsLog.isEnable()) {
                    BsLog.loge(LOG_TAG, "ResultDataAnalyzer.analyze() ERROR data == null.");
                }
                return null;
            } else if (data.isEmpty()) {
                if (BsLog.isEnable()) {
                    BsLog.loge(LOG_TAG, "ResultDataAnalyzer.analyze() ERROR data.size() == 0.");
                }
                return null;
            } else {
                if (BsLog.isEnable()) {
                    // At most the first 128 characters are logged. For example, a 500-character
                    // body prints its first 128 characters followed by " ...".
                    if (data.length() > 128) {
                        BsLog.logi(LOG_TAG
                                , "ResultDataAnalyzer.analyze() data=" + data.substring(0, 128) + " ...");
                    } else {
                        BsLog.logi(LOG_TAG, "ResultDataAnalyzer.analyze() data=" + data);
                    }
                }

                // If decoding throws, urlDecode returns an empty string, which then fails to
                // become an object below and ends in the null return.
                String json = NetUtil.urlDecode(data);
                if(BsLog.isEnable()){
                    if(json.length() > 128){
                        BsLog.logi(LOG_TAG,
                                "ResultDataAnalyzer.analyze() json=" + json.substring(0,128) + " ...");
                    }else{
                        BsLog.logi(LOG_TAG, "ResultDataAnalyzer.analyze() json=" + json);
                    }
                }

                JsonObject jsonObj = null;
                try {
                    // Valid JSON that is not an object, such as an array, also throws here and is
                    // handled like a syntax error.
                    jsonObj = new JsonParser().parse(json).getAsJsonObject();
                } catch (Exception ex) {
                    if (BsLog.isEnable()) {
                        BsLog.loge(LOG_TAG, "ResultDataAnalyzer.analyze() jsonObj error e=" + ex);
                    }
                }

                if (jsonObj != null) {
                    if (jsonObj.has("ret")) {
                        return jsonObj;
                    } else {
                        if (BsLog.isEnable()) {
                            BsLog.loge(LOG_TAG, "ResultDataAnalyzer.analyze() ret is not found.");
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * retの内容を取得(リクエストの成功/失敗の判断＆エラー文言の表示)のために必要となる
     */
    public ResultData getResultData(JsonObject resultJson) {
        // Expects a non-null object. Unlike the getData methods, there is no null check here.
        if (resultJson.has("ret")) {
            ResultData ret = null;
            Gson gson = new Gson();
            try {
                ret = gson.fromJson(resultJson.get("ret"), ResultData.class);
            } catch (JsonSyntaxException ex) {
                if (BsLog.isEnable()) {
                    BsLog.loge(LOG_TAG, "ResultDataAnalyzer.analyze() ret error e=" + ex);
                }
            }
            if (ret != null) {
                // The message is URL-decoded after Gson mapping. A null message stays null,
                // because urlDecode returns null for null.
                ret.setMessage(NetUtil.urlDecode(ret.getMessage()));
                return ret;
            }
        } else {
            if (BsLog.isEnable()) {
                BsLog.loge(LOG_TAG, "ResultDataAnalyzer.analyze() ret is not found.");
            }
        }
        // Reached when "ret" is missing or could not be mapped, so callers must handle null.
        return null;
    }


    public <T> T getData(JsonObject resultJson, Class<T> anyclass) {
        return getData(resultJson, "data", anyclass);
    }

    public <T> T getData(JsonObject resultJson, Type gsonType) {
        return getData(resultJson, "data", gsonType);
    }

    public <T> T getData2(JsonObject resultJson, Class<T> anyclass) {
        return getData(resultJson, "data2", anyclass);
    }

    public <T> T getData2(JsonObject resultJson, Type gsonType) {
        return getData(resultJson, "data2", gsonType);
    }

    public <T> T getData3(JsonObject resultJson, Class<T> anyclass) {
        return getData(resultJson, "data3", anyclass);
    }

    public <T> T getData3(JsonObject resultJson, Type gsonType) {
        return getData(resultJson, "data3", gsonType);
    }

    /**
     * Returns null when the object is null or lacks the member. Gson exceptions from a mismatched
     * type are not caught here.
     */
    private <T> T getData(JsonObject resultJson, String dataName, Class<T> anyclass) {
        T ret = null;
        if (resultJson != null) {
            Gson gson = new Gson();
            if (resultJson.has(dataName)) {
                ret = gson.fromJson(resultJson.get(dataName), anyclass);
            }
        }
        return ret;
    }

    /**
     * The Type overloads let callers request generic types, such as a list of some class, which a
     * plain Class cannot express.
     */
    public <T> T getData(JsonObject resultJson, String dataName, Type gsonType) {
        T ret = null;
        if (resultJson != null) {
            Gson gson = new Gson();
            if (resultJson.has(dataName)) {
                ret = gson.fromJson(resultJson.get(dataName), gsonType);
            }
        }

        return ret;
    }


    public <T> T getData(JsonObject resultJson, Class<T> anyclass, Object object) {
        T ret = null;
        if (resultJson != null) {
            // object must be one of the adapter kinds Gson accepts, such as a deserializer for
            // anyclass. The custom conversion applies only to this call.
            Gson gson = new GsonBuilder().registerTypeAdapter(anyclass, object).create();
            if (resultJson.has("data")) {
                ret = gson.fromJson(resultJson.get("data"), anyclass);
            }
        }
        return ret;
    }
}
