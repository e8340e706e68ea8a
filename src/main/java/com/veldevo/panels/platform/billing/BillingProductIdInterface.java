/*
 * Maps a GpMaster entry to a product id string.
 */
package com.veldevo.panels.platform.billing;

import com.veldevo.panels.net.entity.entity.GpMaster;

public interface BillingProductIdInterface {
	String getProductId(GpMaster master);
}
