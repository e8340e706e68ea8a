package com.veldevo.panels.android.billing;

import com.veldevo.panels.net.entity.entity.GpMaster;
import com.veldevo.panels.platform.billing.BillingProductIdInterface;

/**
 * Google Play product ids are the GP master's Android item ids.
 */
public class BillingProductIdAndroid implements BillingProductIdInterface {
    @Override
    public String getProductId(GpMaster master) {
        return master.getItem_id_android();
    }
}
