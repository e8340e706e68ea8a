/*
 * Wraps the Play Billing client for one activity, covering connection, owned-purchase queries,
 * product details, purchase flows, consuming and acknowledging. The constructor starts connecting.
 * A successful setup notifies the startup listener, queries owned in-app and subscription
 * purchases, reports the subscription state, then fetches subscription details. callBilling looks
 * up details cached by requestSkuList and launches the flow, and the result comes back through
 * onPurchasesUpdated. Consume and acknowledge each store one pending listener and the current
 * purchase, and set a busy flag that blocks new purchase flows until the matching callback clears
 * it. requestSkuList must have returned details before callBilling can find an item.
 */
package com.veldevo.googleplay.billing.helper;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.veldevo.googleplay.billing.data.SkuDetailsData;
import com.veldevo.googleplay.billing.listener.BillingHelperListener;
import com.veldevo.googleplay.billing.listener.BillingHelperStartupListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The helper is itself the listener for connection, purchase updates, consume and acknowledge
 * results, so every asynchronous result lands in one of the override methods at the bottom; only
 * one pending listener of each kind is held at a time.
 */
public final class BillingHelper
    implements BillingClientStateListener
    ,PurchasesUpdatedListener
    ,ConsumeResponseListener
    ,AcknowledgePurchaseResponseListener
{
    /**
     * Used to build the client, to launch purchase flows and to supply the package name compared
     * in subscriptionItemCheck; dispose sets it to null.
     */
    private Activity m_act;
    private boolean mDebugLog = false;
    private String mDebugTag = "BillingHelper";

    private BillingClient mBillingClient;
    /**
     * Maps the caller's integer keys to wrapped details; rebuilt on each OK in-app details
     * response and null until the first one.
     */
    private Map<Integer,SkuDetailsData> mMapSkuDetails;
    /**
     * Last key-to-product-id map passed to requestSkuList, read later inside the details callback.
     */
    private Map<Integer,String> mSkuList;

    /**
     * PURCHASED in-app purchases from the latest query; it is cleared at the start of each query
     * and the same list object is handed to the inventory listener, so a later query empties what
     * an earlier listener received.
     */
    private List<Purchase> mUncosumedList = new ArrayList<Purchase>();

    /**
     * Busy flag set by consumePurchase, acknowledgePurchase and callBilling and cleared in their
     * result callbacks; while it is set callBilling returns without doing anything.
     */
    private boolean mBillingProcess = false;
    /**
     * Purchase given to the latest consume or acknowledge call; onConsumeResponse hands it back
     * only when its token matches the consumed token.
     */
    private Purchase mCurrentConsumePurchase = null;

    /**
     * Raw in-app and subscription details searched by findBySkuDetails; each stays null until its
     * first OK response.
     */
    private List<SkuDetails> mSkuDetailsList = null;
    private List<SkuDetails> mSubscriptionDetails = null;

    private BillingHelperStartupListener mStartupListener = null;
    private BillingHelperListener.OnGetSkuList mOnGetSkuList = null;
    private BillingHelperListener.OnIabPurchaseFinishedListener mOnPurchaseFinishedListener = null;
    private BillingHelperListener.OnConsumeFinishedListener mOnConsumeFinishedListener = null;
    private BillingHelperListener.OnAcknowledgedFinishedListener mOnAcknowledgeFinishedListener = null;

    /**
     * Subscription product id; null skips the subscription details query, and null or empty skips
     * the owned-subscription check.
     */
    private String mSubscriptionItemName = "";
    /**
     * Results of the latest subscriptionItemCheck, reset at the start of each check.
     */
    private boolean mSubscriptionItemPurchased = false;
    private Purchase mSubscriptionPurchase = null;


    /**
     * Stores the activity, the subscription name and the startup listener, sets logging, builds
     * the client with this as purchase listener and starts connecting; the setup result arrives
     * later in onBillingSetupFinished, so callers should wait for the startup listener before
     * buying.
     */
    public BillingHelper( Activity act,
                          final boolean debuglog,
                          final String base64EncodedPublicKey,
                          final String subscriptionItemName,
                          final BillingHelperStartupListener listener )
    {
        this.m_act = act;
        this.mSubscriptionItemName = subscriptionItemName;
        this.mStartupListener = listener;

        // Set before the first logDebug so that message already follows the requested flag.
        this.enableDebugLogging(debuglog,this.mDebugTag);

        this.mBillingClient = BillingClient.newBuilder(this.m_act)
            .enablePendingPurchases()
            .setListener(this)
            .build();

        this.logDebug("Starting setup.");

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        connectToBillingService();

    }


    /**
     * Ready means a client exists and is connected; false after dispose.
     */
    private boolean isReady() {
        return mBillingClient != null && mBillingClient.isReady();
    }


    /**
     * Does nothing when already connected; otherwise it rebuilds the client if dispose nulled it
     * and starts a connection whose outcome arrives in onBillingSetupFinished or
     * onBillingServiceDisconnected.
     */
    private void connectToBillingService() {
        if( !isReady() ) {
            if( this.mBillingClient == null ) {
                this.mBillingClient = BillingClient.newBuilder(this.m_act)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
            }
            mBillingClient.startConnection(this);
        }
    }


    /**
     * Chains two queries: the subscription query runs inside the in-app callback, so the listener
     * fires once after both have returned, or after the first alone when subscriptions are
     * unsupported.
     */
    private void queryPurchaseAsync( final BillingHelperListener.OnGotInventoryFinishedListener listener) {
        this.logDebug("call queryPurchaseAsync");


        // Cleared before the null check, so with no client the list is emptied and the listener is
        // never called.
        this.mUncosumedList.clear();

        if( this.mBillingClient == null ) {
            return;
        }


        // Query inapp purchase (consumable)
        this.mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {

                        if( billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK ) {
                            if( !list.isEmpty() ) {
                                for( Purchase purchase : list ) {
                                    // Only PURCHASED entries are kept; pending purchases are left
                                    // out of the inventory.
                                    if( purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED ) {
                                        mUncosumedList.add(purchase);
                                    }
                                }
                            }
                        }
                        logDebug("queryPurchaseAsync INAPP results : num = " + mUncosumedList.size());

                        // Query subscription purchase
                        if( subscriptionsSupported() ) {

                            mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,
                                    new PurchasesResponseListener() {
                                        @Override
                                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {

                                            // check subscription
                                            if( billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK ) {
                                                // Subscription flags are refreshed only on OK, so a
                                                // failed query leaves the previous values in place.
                                                subscriptionItemCheck(list);
                                            }

                                            // The listener is called whatever the subscription
                                            // response code was.
                                            if( listener != null ) {
                                                listener.onGotInventoryFinished(mUncosumedList);
                                            }
                                        }
                                    }
                            );
                        }
                        else {
                            if( listener != null ) {
                                listener.onGotInventoryFinished(mUncosumedList);
                            }
                        }

                    }
                });
    }


    /**
     * Starts two independent queries: in-app details, which are cached and reported to the
     * listener, and subscription details, which are only cached. A null map skips the in-app
     * query; startup calls this with nulls to fetch subscription details only.
     */
    public void requestSkuList(Map<Integer,String> skuList,BillingHelperListener.OnGetSkuList listener) {

        // Stored for the callback; a second call before the first response replaces both fields.
        this.mSkuList = skuList;
        this.mOnGetSkuList = listener;


        // Start of Inapp
        if( skuList != null ) {
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            // Only the values are sent as product ids, and the keys stay local; for example
            // {1:"coin_100", 2:"coin_500"} queries both ids.
            builder
                .setSkusList(new ArrayList<>(skuList.values()))
                .setType(BillingClient.SkuType.INAPP);

            mBillingClient.querySkuDetailsAsync(
                builder.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse( BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {


                            mSkuDetailsList = skuDetailsList;

                            // Replaced wholesale, and keys without returned details are absent: if
                            // "coin_500" is not returned, the map holds only key 1.
                            mMapSkuDetails = new HashMap<>();


                            if( mSkuList != null ) {
                                for( Map.Entry<Integer,String> item : mSkuList.entrySet() ) {
                                    logDebug("requestSkuList item : " + item.getValue());
                                    // Linear search that takes the first details whose product id
                                    // equals the value.
                                    for (SkuDetails details : skuDetailsList) {
                                        if (details.getSku().equals(item.getValue())) {
                                            mMapSkuDetails.put(item.getKey(), new SkuDetailsData(details));
                                            break;
                                        }
                                    }
                                }
                            }


                            // Reached only on OK; on an error the listener is not called and the
                            // earlier caches remain.
                            if( mOnGetSkuList != null ) {
                                mOnGetSkuList.onGetSkuList(mMapSkuDetails);
                            }

                        }
                    }
                }
            );
        }


        // Start of Subscription
        if( this.mSubscriptionItemName != null ) {
            // An empty name is still queried here; only null skips this step.
            List<String> skuSubscriptionDetailList = new ArrayList<>();
            skuSubscriptionDetailList.add(mSubscriptionItemName);
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder
                .setSkusList(skuSubscriptionDetailList)
                .setType(BillingClient.SkuType.SUBS);
            mBillingClient.querySkuDetailsAsync(
                builder.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if( billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK ){
                            logDebug("requestSkuList : subscription : skudetails = " + skuDetailsList.toString());
                            // Replaced on OK; an error is only logged and leaves the previous
                            // list.
                            mSubscriptionDetails = skuDetailsList;
                        }
                        else {
                            logError("requestSkuList : subscription : error responseCode = " + billingResult.getResponseCode() + " : " + billingResult.getDebugMessage());
                        }
                    }
                });
        }

    }


    /**
     * Null before the first OK in-app details response.
     */
    public Map<Integer,SkuDetailsData> getSkuDetails() {
        return this.mMapSkuDetails;
    }


    /**
     * Its result arrives in onAcknowledgePurchaseResponse, which re-queries purchases before
     * reporting and keeps the busy flag set until then.
     */
    public void acknowledgePurchase(Purchase purchase,BillingHelperListener.OnAcknowledgedFinishedListener listener) {

        this.mOnAcknowledgeFinishedListener = listener;
        this.mCurrentConsumePurchase = purchase;
        // Set before the request so callBilling is blocked while the acknowledgement is pending.
        this.mBillingProcess = true;

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, this);

    }


    /**
     * Its result arrives in onConsumeResponse, which clears the busy flag and the pending
     * listener.
     */
    public void consumePurchase(Purchase purchase, BillingHelperListener.OnConsumeFinishedListener listener) {
        logDebug("call consumePurchase: " + purchase);

        this.mOnConsumeFinishedListener = listener;
        this.mCurrentConsumePurchase = purchase;
        this.mBillingProcess = true;

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();


        mBillingClient.consumeAsync(consumeParams, this);

    }


    /**
     * True from the start of a consume, acknowledge or purchase flow until its callback runs.
     */
    public boolean duringPurchaseAsyncOperation() {
        return this.mBillingProcess;
    }


    /**
     * Re-runs the two-step purchase query; the listener receives the PURCHASED in-app list after
     * the subscription flags are updated.
     */
    public void checkRestore( final BillingHelperListener.OnGotInventoryFinishedListener listener ) {
        logDebug("call checkRestore");

        // ・購入済みアイテムのチェック
        queryPurchaseAsync( listener );
    }



    /**
     * Ends the connection and drops the client, so isReady is false afterwards and callBilling
     * reports failure through its listener.
     */
    public void dispose() {
        logDebug("Destroying helper.");

        if( this.mBillingClient != null) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }

        this.m_act = null;
    }


    /**
     * Applies guards in order: busy, not ready, subscriptions unsupported for a non-consumable,
     * details missing. Each failure except busy calls the listener with (null, null). Synchronized
     * so two callers cannot both pass the busy check.
     */
    public synchronized void callBilling(boolean consumableItem,String itemName,final String payload,final BillingHelperListener.OnIabPurchaseFinishedListener listener) {

        logDebug("callBilling Launching purchase flow consumableItem=" + consumableItem);

        // The listener is not called here, so a caller that is refused while busy gets no
        // callback.
        if( this.mBillingProcess ) {
            logDebug("callBilling Launching process ・・・");
            return;
        }

        if( !isReady() ) {
            logError("callBilling not isReady!!");
            if( listener != null ) {
                listener.onIabPurchaseFinished(null,null);
            }
            return;
        }

        // A non-consumable item is treated as a subscription and is looked up in the subscription
        // details.
        if( !consumableItem && !subscriptionsSupported() ) {
            logError("not consumableItem && not subscriptionSupported!!");
            if (listener != null) {
                listener.onIabPurchaseFinished(null, null);
            }

            return;
        }

        // Flag and listener are stored before the details lookup.
        this.mBillingProcess = true;
        this.mOnPurchaseFinishedListener = listener;

        // consumableItem selects which cached details list is searched.
        final SkuDetails details = findBySkuDetails(consumableItem,itemName);
        if( details == null ) {
            logDebug(itemName + " : skudetails none!! ");
            if( listener != null ) {
                listener.onIabPurchaseFinished(null,null);
            }

            return;
        }

        // The flow is launched on a new thread, and its outcome is delivered to onPurchasesUpdated
        // rather than returned here.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The payload goes in as the account identifier, which the purchase later exposes
                // through getAccountIdentifiers, as logged in subscriptionItemCheck.
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(details)
                        .setObfuscatedAccountId(payload)
                        .build();
                mBillingClient.launchBillingFlow(m_act, flowParams);

            }
        }).start();


    }



    /**
     * Returns null when the chosen list has not been loaded yet or has no entry whose product id
     * equals itemName.
     */
    private SkuDetails findBySkuDetails(boolean consumableItem,String itemName) {
        this.logDebug("findBySkuDetails : consumableItem=" + consumableItem + "::itemName=" + itemName);

        SkuDetails retVal = null;

        if( consumableItem ) {
            if (this.mSkuDetailsList == null) {
                return retVal;
            }

            for( SkuDetails details : this.mSkuDetailsList ) {
                if(details.getSku().equals(itemName)) {
                    retVal = details;
                    break;
                }
            }
        }
        else {
            if (this.mSubscriptionDetails == null) {
                return retVal;
            }

            for( SkuDetails details : this.mSubscriptionDetails ) {
                if(details.getSku().equals(itemName)) {
                    retVal = details;
                    break;
                }
            }
        }

        return retVal;
    }


    /**
     * Both log helpers test this flag, so when it is off even error messages are suppressed.
     */
    public void enableDebugLogging(boolean enable, String tag) {
        this.mDebugLog = enable;
        this.mDebugTag = tag;
    }


    public boolean subscriptionsSupported() {
        if( this.mBillingClient != null ) {
            BillingResult billingResult = this.mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);

            return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
        }

        return false;
    }


    /**
     * Reflects the latest successful subscription query; false and null before any.
     */
    public boolean isSubscriptionItemPurchased() {
        return this.mSubscriptionItemPurchased;
    }

    public Purchase getSubscriptionPurchase() {
        return this.mSubscriptionPurchase;
    }


    private void logDebug(String msg) {
        if (this.mDebugLog) Log.d(this.mDebugTag, msg);
    }

    private void logError(String msg) {
        if (this.mDebugLog) Log.e(this.mDebugTag, "**** Billing Error: " + msg);
    }


    /**
     * Resets both fields, then scans the list; a purchase counts when it is PURCHASED and its
     * package name equals the activity's package, and the last such purchase wins.
     */
    private void subscriptionItemCheck(List<Purchase> purchaseList) {

        this.mSubscriptionItemPurchased = false;
        this.mSubscriptionPurchase = null;

        if( this.mSubscriptionItemName == null || this.mSubscriptionItemName.length() <= 0 ) {
            return;
        }

        if( !purchaseList.isEmpty() ) {
            for( Purchase purchase : purchaseList ) {
                if( purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED ) {
                    if( purchase.getPackageName().equals(this.m_act.getPackageName()) ) {
                        this.mSubscriptionItemPurchased = true;
                        this.mSubscriptionPurchase = purchase;
                    }
                }
            }
        }


        // A detailed dump is written only with debug logging on, which skips the formatting work
        // otherwise.
        if (mDebugLog) {

            if( this.mSubscriptionPurchase != null ) {

                Purchase purchase = this.mSubscriptionPurchase;

                logDebug("subscriptionItemCheck() ---------------------------------------------------------------");
                logDebug("subscriptionItemCheck() mOrderId=" + purchase.getOrderId());
                logDebug("subscriptionItemCheck() mPackageName=" + purchase.getPackageName());
                // Logs the first product id of the purchase.
                logDebug("subscriptionItemCheck() mSku=" + purchase.getSkus().get(0));
                long purchaseTime = purchase.getPurchaseTime();
                logDebug("subscriptionItemCheck() mPurchaseTime=" + purchaseTime);
                // Purchase time is in milliseconds since the epoch and is formatted only when
                // positive.
                if( purchaseTime > 0 ) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
                    logDebug("subscriptionItemCheck() mPurchaseTime(Date)=" + format.format(new Date(purchaseTime)));
                }
                logDebug("subscriptionItemCheck() mPurchaseState=" + purchase.getPurchaseState());
                logDebug("subscriptionItemCheck() mDeveloperPayload=" + purchase.getDeveloperPayload());
                AccountIdentifiers identifiers = purchase.getAccountIdentifiers();
                if( identifiers != null ) {
                    logDebug("subscriptionItemCheck() mObfuscatedAccountId=" + identifiers.getObfuscatedAccountId());
                    logDebug("subscriptionItemCheck() mObfuscatedProfileId=" + identifiers.getObfuscatedProfileId());
                }
                logDebug("subscriptionItemCheck() mPurchaseToken=" + purchase.getPurchaseToken());
                logDebug("subscriptionItemCheck() mOriginalJson=" + purchase.getOriginalJson());
                logDebug("subscriptionItemCheck() mSignature=" + purchase.getSignature());
                logDebug("subscriptionItemCheck() isAcknowledged=" + purchase.isAcknowledged());
                logDebug("subscriptionItemCheck() isAutoRenewing=" + purchase.isAutoRenewing());
                logDebug("subscriptionItemCheck() ---------------------------------------------------------------");

            }
            else {
                logDebug("subscriptionItemCheck() ---------------------------------------------------------------");
                logDebug("subscriptionItemCheck() purchase == null. [" + this.mSubscriptionItemName + "] is not found.");
                logDebug("subscriptionItemCheck() ---------------------------------------------------------------");
            }

        }
    }



    /**
     * On OK it notifies the startup listener, runs the purchase query, reports the subscription
     * state and then fetches subscription details; every other code reports (-1, 0) as having no
     * subscription.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {

        int responeseCode = billingResult.getResponseCode();

        switch( responeseCode ) {

            case BillingClient.BillingResponseCode.OK:
                //　BillingClient の準備が完了した場合
                logDebug("onBillingSetupFinished successfully");
                if( this.mStartupListener != null ) {
                    this.mStartupListener.onIabHelperSetupFinished();
                }

                // 購入済みチェック
                queryPurchaseAsync( new BillingHelperListener.OnGotInventoryFinishedListener() {
                    public void onGotInventoryFinished(List<Purchase> purchaseList) {
                        if( mStartupListener != null ) {
                            // -1 and 0 stand for no owned subscription; when one is found the
                            // listener gets its state and purchase time in milliseconds.
                            int purchaseState = -1;
                            long purchaseDate = 0;
                            if( mSubscriptionPurchase != null ) {
                                purchaseState = mSubscriptionPurchase.getPurchaseState();
                                purchaseDate = mSubscriptionPurchase.getPurchaseTime();
                            }
                            // Subscription details are requested only after the state report, so a
                            // purchase attempted before they arrive finds no details.
                            mStartupListener.onSubscriptionState(purchaseState,purchaseDate);
                        }
                        // 価格情報を取得
                        requestSkuList(null,null);
                    }
                });

                break;

            // This case, BILLING_UNAVAILABLE and the default case all behave the same way: log,
            // then report (-1, 0).
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                logDebug(billingResult.getDebugMessage());
                if( this.mStartupListener != null ) {
                    this.mStartupListener.onSubscriptionState(-1,0);
                }
                break;

            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                logDebug(billingResult.getDebugMessage());
                if( this.mStartupListener != null ) {
                    this.mStartupListener.onSubscriptionState(-1,0);
                }
                break;

            default:
                logDebug(billingResult.getDebugMessage());
                if( this.mStartupListener != null ) {
                    this.mStartupListener.onSubscriptionState(-1,0);
                }
                break;

        }
    }



    /**
     * Reconnects at once; a successful reconnection goes through onBillingSetupFinished again,
     * which repeats the startup notification and the purchase query.
     */
    @Override
    public void onBillingServiceDisconnected() {
        logDebug("onBillingServiceDisconnected");

        // ここはGoogle Playサービスから切断されたとき


        // サービス再接続（リトライ）
        connectToBillingService();
    }




    /**
     * Clears the busy flag whatever the code, reports, then drops the listener and purchase so a
     * later response has nothing to report to.
     */
    @Override
    public void onConsumeResponse(BillingResult billingResult, String outToken ) {
        this.logDebug("onConsumeResponse responese:" + billingResult.getResponseCode() );
        this.logDebug("onConsumeResponse token:" + outToken);

        mBillingProcess = false;

        if( mOnConsumeFinishedListener != null ) {

            // With a stored token "A" and a response for "A" the stored purchase is returned; a
            // response for any other token reports null.
            Purchase outItem = ( mCurrentConsumePurchase != null && mCurrentConsumePurchase.getPurchaseToken().equals(outToken) ) ? mCurrentConsumePurchase : null;

            mOnConsumeFinishedListener.onConsumeFinished(billingResult, outItem);


        }

        mOnConsumeFinishedListener = null;
        mCurrentConsumePurchase = null;

    }



    /**
     * listener to the updated purchase events
     *
     * @param billingResult result of of the purchase flow.
     * @param list the list of updated purchase events.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Runs for flows started by callBilling and for any other update the library delivers; the
        // busy flag is cleared whatever the response code.
        this.logDebug("onPurchaseUpdated call responseCode = " + billingResult.getResponseCode());

        if( this.mDebugLog && list != null ) {
            for( Purchase purchase : list ) {
                this.logDebug("onPurchaseUpdated Purchase : " + purchase.toString());
            }
        }

        mBillingProcess = false;

        if( this.mOnPurchaseFinishedListener != null ) {

            Purchase outItem = null;
            if (list != null) {
                // Only the first purchase in the list is reported; when the library passes no list
                // the listener gets null.
                outItem = list.get(0);
            }

            mOnPurchaseFinishedListener.onIabPurchaseFinished(billingResult, outItem);
        }

        // One-shot: updates arriving later reach no purchase listener until callBilling stores a
        // new one.
        mOnPurchaseFinishedListener = null;

    }



    /**
     * On OK it re-queries purchases so the subscription fields reflect the acknowledged state,
     * then reports mSubscriptionPurchase rather than the purchase that was passed in; on failure
     * it reports null at once.
     */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        this.logDebug("onAcknowledgePurchaseResponse responese:" + billingResult.getResponseCode() );

        boolean isSuccess = false;
        if( billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK ) {
            isSuccess = true;
        }

        if( isSuccess ) {

            queryPurchaseAsync( new BillingHelperListener.OnGotInventoryFinishedListener() {
                public void onGotInventoryFinished(List<Purchase> purchaseList) {
                    // The busy flag is cleared only here on success, after the re-query has
                    // returned.
                    mBillingProcess = false;
                    if( mOnAcknowledgeFinishedListener != null ) {
                        // It may be null when the re-query found no owned subscription for this
                        // package.
                        mOnAcknowledgeFinishedListener.onAcknowledgedFinished(mSubscriptionPurchase);
                    }
                    mOnAcknowledgeFinishedListener = null;

                }
            });

        }
        else {

            mBillingProcess = false;
            if( mOnAcknowledgeFinishedListener != null ) {
                mOnAcknowledgeFinishedListener.onAcknowledgedFinished(null);
            }
            mOnAcknowledgeFinishedListener = null;

        }

    }

}
