/*
 * Runs in-app purchases through a single BillingHelper and reports each outcome to one
 * BillingResultListener. A purchase starts in requestBuy, which first asks the helper for
 * unprocessed purchases. If there are any, they are stored and the caller is told to restore.
 * Otherwise the helper launches the billing flow. After success, a non-consumable is acknowledged;
 * a PURCHASED consumable is posted to a server on a background task and consumed once the reply's
 * "ret" is 1 or 2. The current purchase, receipt, restore list and a static progress dialog are
 * shared across these callbacks, and initialize must run before the helper-backed methods do
 * anything.
 */
package com.veldevo.googleplay.billing.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.veldevo.googleplay.billing.data.BillingReceipt;
import com.veldevo.googleplay.billing.data.SkuDetailsData;
import com.veldevo.googleplay.billing.helper.Base64;
import com.veldevo.googleplay.billing.helper.BillingHelper;
import com.veldevo.googleplay.billing.listener.BillingHelperListener;
import com.veldevo.googleplay.billing.listener.BillingHelperStartupListener;
import com.veldevo.googleplay.billing.listener.BillingResultListener;
import com.veldevo.googleplay.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingManager {
    //--------------------------------------------------
    // 変数群
    //--------------------------------------------------
    public final static String TAG = "BillingManager";
    // 自インスタンス.
    private static final BillingManager self = new BillingManager();
    // Handler
    private Handler mHandler = null;
    // Iabヘルパー.
    private BillingHelper mBillingHelper = null;
    // 結果通知先.
    private BillingResultListener mResultListener = null;
    // 購入中データ.
    private Purchase mCurrentPurchase = null;
    // 未処理リストアアイテムデータ.
    private List<Purchase> mRestorePurchases = new ArrayList<Purchase>();
    // ログ出力をするか.
    private boolean mLogEnable = false;
    // 自インスタンス.
    public static BillingManager get() { return self; }
    // プログレス.
    private static ProgressDialog progress;
    // レシート.
    private BillingReceipt mBillingReceipt = null;
    // 消費型Item購入中
    private boolean mConsumableItemPurchase = false;
    // UID
    private String mUid = "";
    // APPID.
    private int mAppId = 0;
    // キャリア.
    private int mUserCarrierId = 0;
    // Version Code
    private long mVersionCode = 0;
    // 消費型Itemメッセージ
    private String mConsumableItemMessage = null;
    // 消費型Item購入URL.
    private String mPurchaseUrl = null;
    private String mBillingNotesMessage = null;
    // キャリアID.
    private int mCarrierId = 0;
    // Activity.
    private static Activity mActivity;

    // PostURL.
    private String mUrl = null;

    /**
     * The constructor is private, so the only instance is the eagerly created one that get()
     * returns.
     */
    private BillingManager() {}

    /**
     * 初期化.
     * サブスクリプションが利用されないアプリの場合に利用.
     * @param activity   : activity.
     * @param handler    : handler.
     * @param pubKey     : 公開鍵.
     */
    public void initialize(final Activity activity,
                           final Handler handler,
                           final String pubKey){
        // Passes a null subscription SKU name and a null startup listener, so no setup completion
        // is reported back to the caller.
        initialize(activity, handler, pubKey, null, null);
    }

    /**
     * 初期化.
     * @param activity   : activity.
     * @param handler    : handler.
     * @param pubKey     : 公開鍵.
     * @param packageName: ソフト内でサブスクリプションが必要なSKU名.
     * @param listener   : セットアップ終了通知先.
     */
    public void initialize(final Activity activity,
                           final Handler handler,
                           final String pubKey,
                           final String packageName,
                           final BillingHelperStartupListener listener){
        // Handler.
        mHandler = handler;
        // Stored statically because showIndicatorView builds its progress dialog from this
        // activity.
        mActivity = activity;
        // 初期化.
        mBillingHelper = new BillingHelper(activity, mLogEnable, pubKey, packageName, listener);

    }

    /**
     * 破棄.
     */
    public void release() {
        // After this, helper-backed methods fall back to their early returns (false, null, empty
        // or no-op) until initialize runs again.
        if(mBillingHelper != null) {
            mBillingHelper.dispose();
            mBillingHelper = null;
        }
    }

    /**
     * 消費型Itemのユーザ情報を設定する.
     */
	public void setConsumableUserInfo(final String uid, final int carrierId, final int appId, final String purchaseUrl, final long versionCode){
        // These values are read only by requestAddItem, which posts them with the purchase
        // signature; mPurchaseUrl is the grant URL requestBuy uses for consumables.
        mUid = uid;
        mUserCarrierId = carrierId;
        mAppId = appId;
        mPurchaseUrl = purchaseUrl;
        mVersionCode = versionCode;
    }

    /**
     * SKUリスト要求.
     * @param : リスト.
     * @param : 受け取り関数.
     */
    public void requestSkuList(final Map<Integer, String> skuList, final BillingHelperListener.OnGetSkuList onGetSkuListListener){
        // Without a helper the request is dropped and the listener is never called.
        if(mBillingHelper != null){
            // SKUリストの問い合わせ.
            mBillingHelper.requestSkuList(skuList, onGetSkuListListener);
        }
    }

    /**
     * SKUリスト取得.
     * @return 取得リスト
     */
    public Map<Integer, SkuDetailsData> getSkuDetails(){
        // Returns null, not an empty map, when initialize has not run or release has cleared the
        // helper.
        if(mBillingHelper != null){
            // SKUリストの問い合わせ.
            return mBillingHelper.getSkuDetails();
        }
        return null;
    }

    /**
     * アイテム購入実行.
     * @param purchaseType  : 購入Item種類.
     * @param itemName      : アイテムコード.
     * @param listener      : 結果通知先.
     * @return true/false   : true = 成功.
     */
    public boolean requestBuy(final PurchaseType purchaseType, final String itemName, final BillingResultListener listener){
    	// An empty string is passed as the extra payload to the helper's billing call.
    	return requestBuy(purchaseType, itemName, listener, "");
	}

    /**
     * アイテム購入実行。購入時に任意のデベロッパーペイロード文字列を指定する。
     * @param purchaseType  : 購入Item種類.
     * @param itemName      : アイテムコード.
     * @param listener      : 結果通知先.
     * @return true/false   : true = 成功.
     */
    public boolean requestBuy(final PurchaseType purchaseType, final String itemName, final BillingResultListener listener, final String extraData){
    	Logger.info(TAG, "requestBuy:itemName=" + itemName + ": purchaseType = "+purchaseType);
        // Refuses a new purchase (false) when there is no helper or a purchase operation is still
        // running; true only means the flow started, and the outcome arrives later through the
        // listener.
        if(mBillingHelper != null
                && !mBillingHelper.duringPurchaseAsyncOperation()){
            // Per-purchase state is reset so that a receipt, purchase or restore list from an
            // earlier attempt cannot reach this attempt's callbacks.
            mResultListener = listener;
            mCurrentPurchase = null;
            mRestorePurchases.clear();
            mBillingReceipt = null;
            mConsumableItemPurchase = false;
            // Only Consumable sets the flag; every other PurchaseType takes the acknowledge path
            // after success.
            if(purchaseType == PurchaseType.Consumable){
                mConsumableItemPurchase = true;
            }
            showIndicatorView();
            // Unprocessed purchases are checked first. Any unprocessed purchase blocks the new one
            // and is reported through onNeedRestore, and the caller then handles it with
            // requestRestoreTransaction.
            mBillingHelper.checkRestore(new BillingHelperListener.OnGotInventoryFinishedListener() {
                @Override
                public void onGotInventoryFinished(final List<Purchase> list) {
                    // list is dereferenced directly, so the helper has to supply a list, possibly
                    // empty, and never null.
                    if(!list.isEmpty()){
                    	// リストア
                        if(mLogEnable){
                        	Logger.info(TAG, "[BillingAndroid] restore items exist. item num = "+list.size());
                        }
                        // The list was cleared above, so it now holds only the results of this
                        // check.
                        mRestorePurchases.addAll(list);
                        // リストア情報.
                        resultNeedRestore();
                    }else{
                    	// 購入処理
                        if(mLogEnable){
                        	Logger.info(TAG, "[BillingAndroid] restore items none.");
                        }
                        BillingHelperListener.OnIabPurchaseFinishedListener onIabPurchaseFinishedListener = new BillingHelperListener.OnIabPurchaseFinishedListener() {
                            @Override
                            public void onIabPurchaseFinished(final BillingResult result, final Purchase info) {

                                // A missing result is treated the same as a failed response code.
                                if(result == null){
                                    Logger.error(TAG, "onIabPurchaseFinished BillingResult null");
                                    resultFailed();
                                }else{
                                    Logger.error(TAG, "onIabPurchaseFinished response="+result.getResponseCode());
                                    switch (result.getResponseCode()){
                                        case com.android.billingclient.api.BillingClient.BillingResponseCode.OK:
                                            // TODO:  内容アイテム付加.
                                            Logger.info(TAG, "onIabPurchaseFinished OK.");
                                            mBillingReceipt = new BillingReceipt(info);
                                            // The receipt and current purchase are set before
                                            // branching because requestAddItem,
                                            // sendTransactionCompleted and acknowledgePurchase all
                                            // read mCurrentPurchase. A consumable in PURCHASED
                                            // state goes to the server grant. A consumable in any
                                            // other state is consumed directly. A non-consumable
                                            // is acknowledged.
                                            mCurrentPurchase = info;
                                            // 購入.
                                            if(mConsumableItemPurchase){
                                                // 消費型Item.
                                                if(mCurrentPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                                                    // PURCHASED
                                                    addItemConnect(mPurchaseUrl);
                                                }else{
                                                    // PENDING
                                                    sendTransactionCompleted();
                                                }
                                            } else {
                                                // 非消費型アイテム
                                                acknowledgePurchase();
                                            }
                                            break;

                                        // Cancellation is reported separately through onCanceled;
                                        // every response code besides OK and USER_CANCELED counts
                                        // as failure.
                                        case com.android.billingclient.api.BillingClient.BillingResponseCode.USER_CANCELED:
                                            Logger.error(TAG, "onIabPurchaseFinished USER_CANCELED mess="+result.getResponseCode());
                                            resultCancel();
                                            break;
                                        default:
                                        	Logger.debug(TAG, "onIabPurchaseFinished failed : mess="+result.getDebugMessage());
                                            resultFailed();
                                            break;
                                    }
                                }
                            }
                        };
                        // The flow is launched only from here, and it passes the consumable flag
                        // so the helper knows the item type.
                        mBillingHelper.callBilling(mConsumableItemPurchase, itemName, extraData, onIabPurchaseFinishedListener);
                    }
                }
            });

            // Returns as soon as the asynchronous inventory check is started, before any result is
            // known.
            return true;
        }
        return false;
    }

    /**
     * 購入レシートデータ取得.
     */
    public BillingReceipt getReceiptData() {
        // A cached receipt is returned first. Otherwise one is built from the helper's
        // subscription purchase and cached, so later calls skip the helper.
        if(mBillingReceipt != null) {
            return mBillingReceipt;
        }
        if(mBillingHelper != null){
            Purchase info = mBillingHelper.getSubscriptionPurchase();
            if(info != null) {
                mBillingReceipt = new BillingReceipt(info);
            }
            // Still null when there is neither a cached receipt nor a subscription purchase.
            return mBillingReceipt;
        }
        return null;
    }

    /**
     * 非消費型Item購入の完了処理のための取引ID送信
     */
    public void acknowledgePurchase() {
        if(mBillingHelper != null){
            // Runs the helper call on the thread of the handler given to initialize;
            // mCurrentPurchase is read when the runnable runs, not when it is posted.
            mHandler.post(new Runnable() {
                public void run() {
                    mBillingHelper.acknowledgePurchase(mCurrentPurchase, new BillingHelperListener.OnAcknowledgedFinishedListener() {
                        @Override
                        public void onAcknowledgedFinished(Purchase purchase) {
                            Logger.debug(TAG, "acknowledgePurchasefinished");
                            // A null purchase from the helper means the acknowledgement failed; on
                            // success the acknowledged purchase is wrapped in a new receipt for
                            // onCompleted.
                            if (purchase != null) {
                                resultComplete(new BillingReceipt(purchase));
                            } else {
                                Logger.error(TAG, "acknowledgePurchase() failed.");
                                resultFailed();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 消費型Item購入の完了処理のための取引ID送信
     */
    public void sendTransactionCompleted() {
        if(mBillingHelper != null){
            // Uses the same posting pattern as acknowledgePurchase. It is reached after a server
            // grant, for consumables not yet PURCHASED, and from restore.
            mHandler.post(new Runnable() {
                public void run() {
                    mBillingHelper.consumePurchase(mCurrentPurchase, new BillingHelperListener.OnConsumeFinishedListener() {
                        @Override
                        public void onConsumeFinished(BillingResult result, Purchase purchase) {
                        	Logger.debug(TAG, "onConsumeFinished result.response = "+result.getResponseCode());
                            // Only an OK response completes. result is dereferenced without a
                            // check, so the helper must always pass one.
                            if (result.getResponseCode() == com.android.billingclient.api.BillingClient.BillingResponseCode.OK) {
                            	// 消費成功.
                                resultComplete(new BillingReceipt(purchase));
                            } else {
                            	// 消費失敗.
                                Logger.error(TAG, "onConsumeFinished() failed.");
                                resultFailed();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * トランザクション復元リクエスト
     */
    public void requestRestoreTransaction(final String purchaseUrl, final BillingResultListener listener) {
        // An empty list completes at once with a null receipt. Otherwise only the first stored
        // purchase is handled per call; nothing here removes it, so the list keeps its entries
        // until the next requestBuy clears it.
        if(!mRestorePurchases.isEmpty()){
            // リストアされてきたアイテムを送信.
            showIndicatorView();
            // This listener receives the outcome for that entry, replacing whatever listener was
            // set before.
            mResultListener = listener;
            // 先頭を取り出す.
            mCurrentPurchase = mRestorePurchases.get(0);
            // A PURCHASED entry is granted through the server at purchaseUrl, which consumes it on
            // a ret of 1 or 2; an entry in any other state is consumed directly.
            if(mCurrentPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                // 未処理アイテムの提供.
                addItemConnect(purchaseUrl);
            }else{
                // 処理中アイテムの無効.
                sendTransactionCompleted();
            }
        }else{
            // リストアアイテムなし.
            resultComplete(null);
        }
    }

    /**
     * リクエストアイテムを送信
     * @param purchaseUrl
     */
    public void addItemConnect(final String purchaseUrl){
        // A null URL fails immediately on the calling thread, without starting the task.
        if(purchaseUrl == null){
            resultFailed();
            return;
        }
        // Kept in a field because the background task reads it inside requestAddItem.
        mUrl = purchaseUrl;
        // サーバへの送信処理は非同期で行う.
        AddItemPurchaseTask task = new AddItemPurchaseTask();
        // doInBackground ignores this argument; the network work runs off the calling thread.
        task.execute("");
    }

    /**
     * 消費型Item購入受け取り
     */
    public synchronized String getConsumableMessage() {
        // Holds the URL-decoded server reply from the last requestAddItem; it is null before any
        // reply arrives or after the reply failed to parse as JSON.
        return mConsumableItemMessage;
    }

    /**
     * 消費型Item付与要求.
     * @return String : レスポンス.
     * @throws IOException
     */
    private String requestAddItem() throws IOException{
        // JSONデータの作成.
        JSONObject sendJson = new JSONObject();
        // Signature and original JSON are Base64-encoded from their platform-default-charset
        // bytes. If a put throws, the partly filled object is still sent.
        try {
            sendJson.put("uid", mUid);
            sendJson.put("app_id", mAppId);
            sendJson.put("carrier", mUserCarrierId);
            sendJson.put("signature", Base64.encode(mCurrentPurchase.getSignature().getBytes()));
            sendJson.put("signed_data", Base64.encode(mCurrentPurchase.getOriginalJson().getBytes()));
            sendJson.put("version_code", mVersionCode);
        } catch (JSONException e) {
        		Logger.error(TAG, "requestAddItem : sendJson Error : error = "+e);
        }

        // 送信文字列変換.
        String contentJson = "json="+ URLEncoder.encode(sendJson.toString(), "UTF-8");

        // 戻り値文字列.
        String ret;
        // The body sent is a form field named json holding the URL-encoded JSON text; the reply
        // lines are joined here without separators.
        StringBuilder retSb = new StringBuilder();

        // HTTP取得.
        HttpURLConnection urlConn = null;
        InputStream is = null;

        try {
            // Connect and read timeouts are 30000 ms each, i.e. 30 seconds.
            urlConn = (HttpURLConnection) new URL(mUrl).openConnection();
            // TODO: タイムアウトは適宜調整.
            urlConn.setConnectTimeout(30000);
            // TODO: タイムアウトは適宜調整.
            urlConn.setReadTimeout(30000);
            urlConn.setRequestMethod("POST");
            // Output must be enabled before a request body can be written on this connection.
            urlConn.setDoOutput(true);
            urlConn.connect();

            // A failed write is only logged; the response code check below then decides the
            // outcome.
            try {
                OutputStream outputStream = urlConn.getOutputStream();
                outputStream.write(contentJson.getBytes());
                outputStream.flush();
            }catch(IOException e){
                Logger.error(TAG, "requestAddItem : sendPost Error : error = "+e);
            }

            // Any status other than 200 is turned into an IOException and handled by the failure
            // branch below.
            int response = urlConn.getResponseCode();

            if (response != HttpsURLConnection.HTTP_OK) {
                throw new IOException("HTTP responseCode : " + response);
            }

            // 受信データ.
            is = urlConn.getInputStream();
            if (is != null) {
                // OK
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    retSb.append(line);
                }
            }

            // 消費Item情報逆コード化 & 保存.
            mConsumableItemMessage = URLDecoder.decode(retSb.toString(), "UTF-8");

            // The whole reply is URL-decoded before parsing, so the server's JSON arrives
            // URL-encoded.
            Logger.info(TAG, "requestAddItem mConsumableItemMessage = "+ mConsumableItemMessage);
            // retを取得.
            try {
                // For example, a reply decoding to {"ret":1} or {"ret":2} consumes the purchase
                // and returns the message. {"ret":0}, a reply without ret, or text that is not
                // JSON falls through to failure.
                JSONObject retData = new JSONObject(mConsumableItemMessage);
                if(retData.has("ret")) {
                    int retNum = retData.getInt("ret");
                    Logger.info(TAG, "requestAddItem ret = "+ retNum);
                    // Consumption is posted to mHandler, and its callback later calls
                    // resultComplete.
                    if(retNum == 1 || retNum == 2){
                        // 処理中アイテム送信.
                        sendTransactionCompleted();
                        return mConsumableItemMessage;
                    }
                }
            } catch (JSONException e) {
            	Logger.error(TAG, "JsonException retData e = "+e);
                mConsumableItemMessage = null;
                e.printStackTrace();
            }

            // 提供失敗処理
            postResultFailed();
            return null;

        } catch (IOException e) {
        	Logger.error(TAG, "requestAddItem : IOException Error : error = "+e);
            postResultFailed();
        } catch (Exception e) {
        	Logger.error(TAG, "requestAddItem : Exception Error : error = "+e);
            postResultFailed();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                	Logger.error(TAG, "requestAddItem : inputstream Close Error : error = "+e);
                }
            }
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }

        // Reached only after an exception has posted a failure; doInBackground discards this
        // value.
        ret = "";

        if(mLogEnable){
        	Logger.info(TAG, "[BillingAndroid] requestAddItem return  ret = "+ ret);
        }

        return ret;
    }

    /**
     * AddItemPurchaseTask
     * 消費型アイテム提供の非同期処理タスク.
     */
    private class AddItemPurchaseTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {

            // The task defines no onPostExecute, so this return value goes nowhere; results reach
            // the listener only through the posted result methods.
            String re = null;
            try {
                re = requestAddItem();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return re;
        }
    }

    /**
     * 結果受け取り.
     * 購入成功結果を結果受け取り側に通知.
     * @param data : 購入データ.
     */
    private void resultComplete(final BillingReceipt data) {
        // Each result method dismisses the dialog, notifies the listener if one is set, then
        // clears it.
        if(mLogEnable){
        	Logger.info(TAG, "[BillingAndroid] resultComplete ");
        }
        // ダイアログ破棄.
        dismissIndicatorView();
        if(mResultListener != null){
            mResultListener.onCompleted(data);
        }
        // Clearing the listener means a later result call reaches no one until a new request sets
        // a listener.
        mResultListener = null;
    }

    /**
     * 結果受け取り.
     * 購入キャンセル結果を結果受け取りに通知.
     */
    private void resultCancel() {
        if(mLogEnable){
        	Logger.info(TAG, "[BillingAndroid] resultCancel ");
        }
        // ダイアログ破棄.
        dismissIndicatorView();
        if(mResultListener != null){
            mResultListener.onCanceled();
        }
        mResultListener = null;
    }

    /**
     * 結果受け取り.
     * 購入失敗結果を結果受け取りに通知.
     */
    private void resultFailed() {
        if(mLogEnable){
        	Logger.info(TAG, "[BillingAndroid] resultFailed ");
        }
        // ダイアログ破棄.
        dismissIndicatorView();
        if(mResultListener != null){
            mResultListener.onFailed();
        }
        mResultListener = null;
    }

    /**
     * 購入失敗結果をメインスレッドで通知.
     */
    private void postResultFailed() {
        // Builds a main-looper handler on each call instead of using mHandler, so the dialog and
        // listener are handled on the main thread whichever handler initialize received.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                resultFailed();
            }
        });
    }

    /**
     * 結果受け取り.
     * アイテムのリストア結果を結果受け取りに通知.
     */
    private void resultNeedRestore() {
        // The restore list is left filled so that requestRestoreTransaction can process it next.
        if(mLogEnable){
        	Logger.info(TAG, "[BillingAndroid] resultRestore ");
        }
        // ダイアログ破棄.
        dismissIndicatorView();
        if(mResultListener != null){
            mResultListener.onNeedRestore();
        }
        mResultListener = null;
    }

    /**
     * 処理インジケータ表示.
     */
    private void showIndicatorView() {
        // The null check on the static field stops a second dialog while one is showing.
        // setCancelable(false) keeps the user from dismissing it mid-operation.
        if (progress == null) {
            progress = new ProgressDialog(mActivity);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setMessage("処理中");
            progress.setCancelable(false);
            progress.show();
        }
    }

    /**
     * 処理インジケータ破棄.
     */
    private void dismissIndicatorView() {
        // Setting the field to null after dismiss lets the next showIndicatorView create a fresh
        // dialog.
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    /**
     * ログ出力設定.
     * フラグがtrueの場合にログを出力.
     */
    public void setLogEnable(final boolean enable)
    {
        // Before initialize only the stored flag changes, and it is passed to the next helper
        // created.
        mLogEnable = enable;

        if (mBillingHelper != null) {
            mBillingHelper.enableDebugLogging(enable, "BillingHelper");
        }
    }

    //--------------------------------------------------
    //------------------公開関数-------------------------
    //--------------------------------------------------

    /**
     * アクティビティリザルト
     * @param requestCode : リクエスト.
     * @param resultCode  : 結果.
     * @param data        : データ.
     * @retval: 常に false.
     */
    public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Returns false and ignores all three arguments.
        return false;
    }

    /**
     * サブスクリプションのサポートを確認.
     * @retval: true/false true = 成功.
     */
    public boolean isSubscriptionsSupported() {
        // Returns false both when subscriptions are unsupported and when there is no helper.
        if(mBillingHelper != null){
            return mBillingHelper.subscriptionsSupported();
        }
        return false;
    }

    /**
     * サブスクリプションの購入済みアイテムを確認する.
     * @return true false.
     */
    public boolean isSubscriptionItemPurchased(){
        if(mBillingHelper != null){
            return mBillingHelper.isSubscriptionItemPurchased();
        }
        return false;
    }

    /**
     * サブスクリプション商品のプロダクトIDを取得する.
     * @return
     */
    public String getSubscriptionProductId() {
        if(mBillingHelper != null){
            Purchase info = mBillingHelper.getSubscriptionPurchase();
            if(info != null){
                // Takes the first product ID of the subscription purchase; the empty string below
                // is returned when there is no helper or no purchase.
                return info.getSkus().get(0);
            }
        }
        return "";
    }

    /**
     * サブスクリプション商品の購入時の時間を取得する.
     * @return
     */
    public long getSubscriptionItemPurchaseTime() {
        if(mBillingHelper != null){
            Purchase info = mBillingHelper.getSubscriptionPurchase();
            if(info != null){
                // The billing library's purchase time in milliseconds since the epoch; returns 0
                // when there is no helper or no purchase.
                return info.getPurchaseTime();
            }
        }
        return 0;
    }

    /**
     * サブスクリプション商品のステータスを確認する。
     * @return 購入済み ／ 保留中 ／ 不明
     */
    public PurchaseCode getSubscriptionItemState(){
        // Only PURCHASED and PENDING map to their own values. Any other state, no purchase or no
        // helper gives UNKNOWN, so CANCELED, REFUNDED and EXPIRED never come from here.
        if(mBillingHelper != null){
            Purchase info = mBillingHelper.getSubscriptionPurchase();
            if(info != null){
                int state = info.getPurchaseState();
                switch (state){
                    case com.android.billingclient.api.Purchase.PurchaseState.PURCHASED:
                        return PurchaseCode.PURCHASED;
                    case Purchase.PurchaseState.PENDING:
                        return PurchaseCode.PENDING;
                    default:
                        break;
                }
            }
        }

        return PurchaseCode.UNKNOWN;
    }
}
