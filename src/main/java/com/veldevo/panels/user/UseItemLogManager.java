/*
 * Counts how many times each of eight items is used since launch, in memory only. setUsedItemLog
 * and getItemUsedNum map each known item id to the same array slot with matching switches. Unknown
 * ids are ignored when counting and read as 0. One instance is built when the class loads and
 * starts zeroed.
 */
package com.veldevo.panels.user;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.entity.entity.Item;

import java.util.Arrays;

/**
 * User毎のログではなくアプリ立ち上げごとにこのクラス内のログを破棄してしまってよいので。。
 */
public class UseItemLogManager {
    public static final String TAG = "UseItemLogManager";

    /**
     * Number of slots, one per item id handled in the switches; adding an item means growing this
     * and updating both switches.
     */
    private static final int USED_ITEMS_NUM = 8;

    private static final UseItemLogManager self = new UseItemLogManager();

    // アイテムIDごとの使用回数
    private int[] usedItems = new int[USED_ITEMS_NUM];

    public static UseItemLogManager get() {
        return self;
    }

    private UseItemLogManager() {
        reset();
    }

    public void reset() {
        Arrays.fill(usedItems, 0);
    }

    /**
     * Example: two calls with Item.ID_BOMB raise slot 5 to 2, and getItemUsedNum(Item.ID_BOMB)
     * then returns 2.
     */
    public void setUsedItemLog(int itemId) {
        switch (itemId) {
            case Item.ID_SIDE_CHANGE:
                usedItems[0]++;
                break;
            case Item.ID_MAGIC_HAND:
                usedItems[1]++;
                break;
            case Item.ID_FREE_CHANGE:
                usedItems[2]++;
                break;
            case Item.ID_RAIN_STORM:
                usedItems[3]++;
                break;
            case Item.ID_SPINNING_SAW:
                usedItems[4]++;
                break;
            case Item.ID_BOMB:
                usedItems[5]++;
                break;
            case Item.ID_CHAMELEON:
                usedItems[6]++;
                break;
            case Item.ID_MULLIGAN:
                usedItems[7]++;
            default:
                break;
        }
    }

    public int getItemUsedNum(int itemId) {
        switch (itemId) {
            case Item.ID_SIDE_CHANGE:
                return usedItems[0];
            case Item.ID_MAGIC_HAND:
                return usedItems[1];
            case Item.ID_FREE_CHANGE:
                return usedItems[2];
            case Item.ID_RAIN_STORM:
                return usedItems[3];
            case Item.ID_SPINNING_SAW:
                return usedItems[4];
            case Item.ID_BOMB:
                return usedItems[5];
            case Item.ID_CHAMELEON:
                return usedItems[6];
            case Item.ID_MULLIGAN:
                return usedItems[7];
            default:
                return 0;
        }
    }
    public void printLog() {
        // The log string is built only when logging is enabled.
        if (BsLog.isEnable()) {
            BsLog.logi(TAG, "UseItemLogManager{" +
                    "ID_SIDE_CHANGE=" + usedItems[0] +
                    ", ID_MAGIC_HAND=" + usedItems[1] +
                    ", ID_FREE_CHANGE=" + usedItems[2] +
                    ", ID_RAIN_STORM=" + usedItems[3] +
                    ", ID_SPINNING_SAW=" + usedItems[4] +
                    ", ID_BOMB=" + usedItems[5] +
                    ", ID_CHAMELEON=" + usedItems[6] +
                    ", }");
        }
    }

}
