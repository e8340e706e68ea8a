package com.veldevo.panels.android.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.JsonObject;
import com.veldevo.googleplay.billing.data.BillingReceipt;
import com.veldevo.googleplay.billing.data.SkuDetailsData;
import com.veldevo.googleplay.billing.listener.BillingHelperListener;
import com.veldevo.googleplay.billing.manager.BillingManager;
import com.veldevo.googleplay.billing.manager.PurchaseType;
import com.veldevo.panels.net.entity.entity.GpMaster;
import com.veldevo.panels.net.facade.GpMasterFacade;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.billing.BillingInterface;
import com.veldevo.panels.platform.billing.BillingResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Google Play billing through googleplay's BillingManager. GP packs are consumable items:
 * BillingManager registers a purchase's receipt at URL_BILLING_REGIST_ANDROID, then the product id
 * goes to the caller, which adds the GP with getReceiptJson and ends with sendTransactionCompleted.
 * A store cancel is reported as onFailed, since the game's listener has no cancel.
 */
public class BillingAndroid implements BillingInterface {
    private final Map<Integer, String> priceList = new HashMap<Integer, String>();
    private BillingResultListener resultListener = null;
    private BillingReceipt receipt = null;

    private final com.veldevo.googleplay.billing.listener.BillingResultListener managerListener =
            new com.veldevo.googleplay.billing.listener.BillingResultListener() {
        @Override
        public void onCompleted(BillingReceipt billingReceipt) {
            receipt = billingReceipt;
            if (billingReceipt == null) {
                // A restore with nothing to restore.
                resultListener.onFailed();
            } else {
                resultListener.onCompleted(billingReceipt.getProductId());
            }
        }

        @Override
        public void onCanceled() {
            resultListener.onFailed();
        }

        @Override
        public void onFailed() {
            resultListener.onFailed();
        }

        @Override
        public void onNeedRestore() {
            resultListener.onNeedRestore();
        }
    };

    public void initialize(Activity activity) {
        BillingManager.get().initialize(activity, new Handler(), null);
    }

    @Override
    public void requestBuy(String itemname, BillingResultListener response) {
        resultListener = response;
        receipt = null;
        BillingManager.get().setConsumableUserInfo(PlatformFactory.get().getUid(), PlatformFactory.get().getCarrierType().ordinal(), 0,
                URLManager.URL_BILLING_REGIST_ANDROID, PlatformFactory.get().getAppVersionCode());
        // false: not initialized, or a purchase is still running; the manager then calls no listener.
        if (!BillingManager.get().requestBuy(PurchaseType.Consumable, itemname, managerListener)) {
            response.onFailed();
        }
    }

    @Override
    public void requestPriceList() {
        Map<Integer, String> skuList = new HashMap<Integer, String>();
        for (GpMaster gpMaster : GpMasterFacade.get().findAll().values()) {
            skuList.put(gpMaster.getId(), PlatformFactory.get().getBillingProductId().getProductId(gpMaster));
        }
        BillingManager.get().requestSkuList(skuList, new BillingHelperListener.OnGetSkuList() {
            @Override
            public void onGetSkuList(Map<Integer, SkuDetailsData> skuDetails) {
                priceList.clear();
                for (Map.Entry<Integer, SkuDetailsData> entry : skuDetails.entrySet()) {
                    priceList.put(entry.getKey(), entry.getValue().getPrice());
                }
            }
        });
    }

    /**
     * Store prices by GP master id; empty until the store has answered requestPriceList.
     */
    @Override
    public Map<Integer, String> getPriceList() {
        return priceList;
    }

    /**
     * Goes on with the purchases requestBuy reported through onNeedRestore, one per call, to the
     * same listener.
     */
    @Override
    public void requestRestoreTransaction() {
        BillingManager.get().requestRestoreTransaction(URLManager.URL_BILLING_REGIST_ANDROID, managerListener);
    }

    @Override
    public void release() {
        BillingManager.get().release();
    }

    @Override
    public void sendTransactionCompleted() {
        BillingManager.get().sendTransactionCompleted();
    }

    @Override
    public String getReceiptData() {
        return (receipt == null) ? null : receipt.getSignedData();
    }

    /**
     * The last purchase's receipt as the game server takes it: the store's signed purchase data and
     * its signature; null when there is none.
     */
    @Override
    public JsonObject getReceiptJson() {
        if (receipt == null) {
            return null;
        }
        JsonObject json = new JsonObject();
        json.addProperty("signed_data", receipt.getSignedData());
        json.addProperty("signature", receipt.getSignature());
        return json;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return BillingManager.get().handleActivityResult(requestCode, resultCode, data);
    }
}
