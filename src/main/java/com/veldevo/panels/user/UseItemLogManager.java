package com.veldevo.panels.user;

import com.veldevo.BsSDK.util.BsLog;

import java.util.Arrays;

/**
 * User毎のログではなくアプリ立ち上げごとにこのクラス内のログを破棄してしまってよいので。。
 */
public class UseItemLogManager {
    public static final String TAG = "UseItemLogManager";

    /**
     * Counter slots: item IDs 4 to 10 map to slots 0 to 6, and ID 12 maps to slot 7.
     */
    private static final int USED_ITEMS_NUM = 8;

    /**
     * Eager singleton. Counts live only for this process and start at zero.
     */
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

    public void setUsedItemLog(int itemId) {
        // IDs not listed, 11 included, are ignored. Case 12 falls into default, which only breaks,
        // so a case added after it needs its own break.
        switch (itemId) {
            case 4:
                usedItems[0]++;
                break;
            case 5:
                usedItems[1]++;
                break;
            case 6:
                usedItems[2]++;
                break;
            case 7:
                usedItems[3]++;
                break;
            case 8:
                usedItems[4]++;
                break;
            case 9:
                usedItems[5]++;
                break;
            case 10:
                usedItems[6]++;
                break;
            case 12:
                usedItems[7]++;
            default:
                break;
        }
    }

    /**
     * Must keep the same ID-to-slot mapping as setUsedItemLog, and unknown IDs read as 0. For
     * example, two uses of item 9 make getItemUsedNum(9) return 2.
     */
    public int getItemUsedNum(int itemId) {
        switch (itemId) {
            case 4:
                return usedItems[0];
            case 5:
                return usedItems[1];
            case 6:
                return usedItems[2];
            case 7:
                return usedItems[3];
            case 8:
                return usedItems[4];
            case 9:
                return usedItems[5];
            case 10:
                return usedItems[6];
            case 12:
                return usedItems[7];
            default:
                return 0;
        }
    }
    public void printLog() {
        // The string is built only when logging is enabled.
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
