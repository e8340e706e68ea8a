/*
 * Callbacks for the daily quest info request: success with its item data, a not-playable error, or
 * a failure.
 */
package com.veldevo.panels.user;

import com.veldevo.panels.item.DailyQuestItemsData;

public interface UserDailyQuestInfoRequestListener {
    public void onSuccess(DailyQuestItemsData dailyQuestItemsData);
    public void onPlayableError();
    public void onFailed();
}
