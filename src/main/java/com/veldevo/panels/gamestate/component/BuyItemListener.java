/*
 * Callback told which item was bought, once a purchase of it succeeds.
 */
package com.veldevo.panels.gamestate.component;

import com.veldevo.panels.gamestate.TurningItem;

public interface BuyItemListener {

	/**
	 * そのアイテムを買うことに成功した時に通知される。
	 * 
	 * @param item
	 *            購入されたアイテムの情報。
	 */
	public void onSuccess(TurningItem item);

}
