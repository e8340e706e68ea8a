/*
 * Callback reporting whether a SmartPass incentive receive succeeded, with its result data.
 */
package com.veldevo.panels.ui;

import com.veldevo.panels.net.entity.SmartPassIncentiveReceiveData;

public interface SmartPassIncentiveReceiveListener {
	void onReceived(boolean isSuccess, SmartPassIncentiveReceiveData result);
}
