/*
 * Asks the server whether there is news for this device's OS and hands the outcome to a
 * CheckNewsResultListener. requestNewsCheck sends a JSON body holding only the OS name. On flag 0
 * with a non-null NewsData, it calls decode() and reports the news URL; every other outcome
 * reaches onFailed.
 */
package com.veldevo.panels.news;

import com.badlogic.gdx.Net;
import com.veldevo.panels.net.tool.DataManagerBase;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.google.gson.JsonObject;

/**
 * ニュースのチェック
 */
public class NewsChecker extends DataManagerBase {
	public static final String TAG = "NewsChecker";

	//*******************************************************
	// 静的フィールド
	//*******************************************************
	private static final NewsChecker self = new NewsChecker();

	public static NewsChecker get() { return self; }

	//*******************************************************
	// コンストラクタ
	//*******************************************************
	private NewsChecker() { }

	public void requestNewsCheck(final CheckNewsResultListener listener) {
		JsonObject object = new JsonObject();
		// The OS name comes from the platform's DeviceInfo, so PlatformFactory must be set before
		// this call.
		object.addProperty("os", PlatformFactory.get().getDeviceInfo().getOsName());

		connectStart(URLManager.URL_CHECK_NEWS, object, new HttpResponseAdapter() {
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {
				if (analyzeHttpResponse(httpResponse).getFlag() == 0) {
					//通信・解析処理に成功
					NewsData data = HttpResultDataAnalyzer.get().getData(jsonObject, NewsData.class);
					if (data != null) {
						// decode() runs before getNews_url() is read, so the listener receives the
						// URL after decoding.
						data.decode();
						if (listener != null) listener.onSuccess(data.getNews_url());
					}
					else {
						commonFailed();
					}
				}
				else {
					commonFailed();
				}
			}

			@Override
			public void onFailed(Throwable t) {
				commonFailed();
			}

			// With a null listener the result is silently dropped.
			private void commonFailed() {
				if (listener != null) listener.onFailed();
			}
		});
	}

	@Override
	public String getTagName() {
		return TAG;
	}
}
