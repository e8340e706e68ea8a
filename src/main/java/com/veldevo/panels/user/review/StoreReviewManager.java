package com.veldevo.panels.user.review;

import com.badlogic.gdx.Net;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.entity.ResultData;
import com.veldevo.panels.net.entity.TextData;
import com.veldevo.panels.net.entity.entity.StoreReview;
import com.veldevo.panels.net.tool.DataManagerBase;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.user.UserManager;
import com.google.gson.JsonObject;

/**
 * Holds the store review request that came with a stage clear until the user answers it. Once the
 * review is registered, or the user declines it, nothing is held any more.
 */
public class StoreReviewManager extends DataManagerBase {
	private static final String LOG_TAG = "StoreReviewManager";

	private static final StoreReviewManager self = new StoreReviewManager();
	public static StoreReviewManager get() { return self; }
	private StoreReviewManager() {}

	private StoreReview storeReview = null;

	public void reset() {
		storeReview = null;
	}

	public void setStoreReview(StoreReview storeReview) {
		this.storeReview = storeReview;
	}

	public boolean isStoreReviewExist() {
		return storeReview != null;
	}

	/**
	 * Registers that the user goes to review. On success "data" holds the store page to open.
	 */
	public void requestRegistStoreReview(final StoreReviewResultListener listener) {
		JsonObject postData = UserManager.get().createUserJsonObject();
		postData.addProperty("store_review_id", storeReview.getId());

		connectStart(URLManager.URL_REGIST_STORE_REVIEW, postData, new HttpResponseAdapter() {
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {
				ResultData resultData = analyzeHttpResponse(httpResponse);
				TextData data = HttpResultDataAnalyzer.get().getData(jsonObject, TextData.class);
				if (resultData.getFlag() == 0 && data != null) {
					reset();
					listener.onSuccess(data.getText());
				} else {
					onFailed(null);
				}
			}

			@Override
			public void onFailed(Throwable t) {
				if (BsLog.isEnable()) BsLog.loge(LOG_TAG, "requestRegistStoreReview failed. t=" + t);
				listener.onFailed();
			}
		});
	}

	@Override
	public String getTagName() {
		return LOG_TAG;
	}
}
