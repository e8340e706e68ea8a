/*
 * Describes one roulette spin: a roulette id, six item slots that each pair an item id with a
 * count, a result value, and a title and body text in Japanese, English, Simplified Chinese and
 * Traditional Chinese. Slots live in twelve separate fields. getItemId, getItemNum and their
 * setters reach them by a 1-based slot number, which the list constructor uses to fill all six
 * from two parallel lists. The empty and list constructors start all eight texts as empty strings,
 * while the copy constructor takes the source's values.
 */
package com.veldevo.panels.net.entity;

import java.util.List;

public class RouletteData {
    /**
     * Number of item slots; the list constructor reads exactly this many entries from each list.
     */
    public static final int ITEM_NUM = 6;

    private long rouletteId;       // ルーレットID
    /**
     * First slot's item id. itemNumN holds the count for itemIdN, so the twelve fields form six
     * pairs numbered 1 to 6.
     */
    private int itemId1;
    private int itemNum1;
    private int itemId2;
    private int itemNum2;
    private int itemId3;
    private int itemNum3;
    private int itemId4;
    private int itemNum4;
    private int itemId5;
    private int itemNum5;
    private int itemId6;
    private int itemNum6;

    /**
     * The empty constructor sets it to 0, the list constructor takes it as given, and this class
     * attaches no meaning to its values.
     */
    private int result;             // 結果

    private String titleJa;         // タイトル(日本語)
    private String titleEn;         // タイトル(英語)
    private String titleCN;         // タイトル(中国語簡体字)
    private String titleTW;         // タイトル(中国語繁体字)

    private String messageJa;       // 本文(日本語)
    private String messageEn;       // 本文(英語)
    private String messageCN;       // 本文(中国語簡体字)
    private String messageTW;       // 本文(中国語繁体字)


    /**
     * Empty spin: the id, all slot ids and counts, and the result are 0.
     */
    public RouletteData() {
        rouletteId = 0;
        itemId1 = 0;
        itemNum1 = 0;
        itemId2 = 0;
        itemNum2 = 0;
        itemId3 = 0;
        itemNum3 = 0;
        itemId4 = 0;
        itemNum4 = 0;
        itemId5 = 0;
        itemNum5 = 0;
        itemId6 = 0;
        itemNum6 = 0;

        result = 0;

        // Texts start empty rather than null, so callers can display or concatenate them without a
        // null check unless a setter later stores null.
        titleJa = "";
        titleEn = "";
        titleCN = "";
        titleTW = "";

        messageJa = "";
        messageEn = "";
        messageCN = "";
        messageTW = "";
    }


    /**
     * Slot k takes element k-1 of each list. For example, id [10,20,30,40,50,60] and num
     * [1,1,2,2,3,3] give itemId1=10 and itemNum1=1 through itemId6=60 and itemNum6=3. Both lists
     * need at least six elements or List.get throws IndexOutOfBoundsException. Entries past the
     * sixth are ignored, and a null entry throws NullPointerException when unboxed to int.
     */
    public RouletteData(long rouletteId, List<Integer> id, List<Integer> num, int result) {
        this.rouletteId = rouletteId;
        for (int i = 0; i < ITEM_NUM; i++) {
            setItemId(i + 1, id.get(i));
            setItemNum(i + 1, num.get(i));
        }

        this.result = result;

        // As in the empty constructor, texts start empty; only the ids, counts and result come
        // from the arguments.
        titleJa = "";
        titleEn = "";
        titleCN = "";
        titleTW = "";

        messageJa = "";
        messageEn = "";
        messageCN = "";
        messageTW = "";
    }

    /**
     * Copies every field one by one. All fields are primitives or immutable Strings, so changing
     * the copy later never affects the source.
     */
    public RouletteData(RouletteData another) {
        rouletteId = another.rouletteId;
        itemId1 = another.itemId1;
        itemNum1 = another.itemNum1;
        itemId2 = another.itemId2;
        itemNum2 = another.itemNum2;
        itemId3 = another.itemId3;
        itemNum3 = another.itemNum3;
        itemId4 = another.itemId4;
        itemNum4 = another.itemNum4;
        itemId5 = another.itemId5;
        itemNum5 = another.itemNum5;
        itemId6 = another.itemId6;
        itemNum6 = another.itemNum6;

        result = another.result;

        titleJa = another.titleJa;
        titleEn = another.titleEn;
        titleCN = another.titleCN;
        titleTW = another.titleTW;

        messageJa = another.messageJa;
        messageEn = another.messageEn;
        messageCN = another.messageCN;
        messageTW = another.messageTW;
    }

    /**
     * Sets the title and body for one language together; setEn, setCN and setTW do the same for
     * their languages.
     */
    public void setJa(String title, String message) {
        titleJa = title;
        messageJa = message;
    }
    public void setEn(String title, String message) {
        titleEn = title;
        messageEn = message;
    }
    public void setCN(String title, String message) {
        titleCN = title;
        messageCN = message;
    }
    public void setTW(String title, String message) {
        titleTW = title;
        messageTW = message;
    }

    /**
     * Lists every field on one line, in declaration order.
     */
    @Override
    public String toString() {
        return "RouletteData: " +
                "{rouletteId:" + rouletteId +

                ", itemId1:" + itemId1 +
                ", itemNum1:" + itemNum1 +
                ", itemId2:" + itemId2 +
                ", itemNum2:" + itemNum2 +
                ", itemId3:" + itemId3 +
                ", itemNum3:" + itemNum3 +
                ", itemId4:" + itemId4 +
                ", itemNum4:" + itemNum4 +
                ", itemId5:" + itemId5 +
                ", itemNum5:" + itemNum5 +
                ", itemId6:" + itemId6 +
                ", itemNum6:" + itemNum6 +

                ", result:" + result +

                ", titleJa:" + titleJa +
                ", titleEn:" + titleEn +
                ", titleCN:" + titleCN +
                ", titleTW:" + titleTW +

                ", messageJa:" + messageJa +
                ", messageEn:" + messageEn +
                ", messageCN:" + messageCN +
                ", messageTW:" + messageTW +
                "}";
    }

    public long getRouletteId() {
        return rouletteId;
    }

    public void setRouletteId(long rouletteId) {
        this.rouletteId = rouletteId;
    }


    public int getItemId1() {
        return itemId1;
    }

    public void setItemId1(int itemId1) {
        this.itemId1 = itemId1;
    }

    public int getItemNum1() {
        return itemNum1;
    }

    public void setItemNum1(int itemNum1) {
        this.itemNum1 = itemNum1;
    }

    public int getItemId2() {
        return itemId2;
    }

    public void setItemId2(int itemId2) {
        this.itemId2 = itemId2;
    }

    public int getItemNum2() {
        return itemNum2;
    }

    public void setItemNum2(int itemNum2) {
        this.itemNum2 = itemNum2;
    }

    public int getItemId3() {
        return itemId3;
    }

    public void setItemId3(int itemId3) {
        this.itemId3 = itemId3;
    }

    public int getItemNum3() {
        return itemNum3;
    }

    public void setItemNum3(int itemNum3) {
        this.itemNum3 = itemNum3;
    }

    public int getItemId4() {
        return itemId4;
    }

    public void setItemId4(int itemId4) {
        this.itemId4 = itemId4;
    }

    public int getItemNum4() {
        return itemNum4;
    }

    public void setItemNum4(int itemNum4) {
        this.itemNum4 = itemNum4;
    }

    public int getItemId5() {
        return itemId5;
    }

    public void setItemId5(int itemId5) {
        this.itemId5 = itemId5;
    }

    public int getItemNum5() {
        return itemNum5;
    }

    public void setItemNum5(int itemNum5) {
        this.itemNum5 = itemNum5;
    }

    public int getItemId6() {
        return itemId6;
    }

    public void setItemId6(int itemId6) {
        this.itemId6 = itemId6;
    }

    public int getItemNum6() {
        return itemNum6;
    }

    public void setItemNum6(int itemNum6) {
        this.itemNum6 = itemNum6;
    }


    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getTitleJa() {
        return titleJa;
    }

    public void setTitleJa(String title) {
        this.titleJa = title;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String title) {
        this.titleEn = title;
    }

    public String getTitleCN() {
        return titleCN;
    }

    public void setTitleCN(String title) {
        this.titleCN = title;
    }

    public String getTitleTW() {
        return titleTW;
    }

    public void setTitleTW(String title) {
        this.titleTW = title;
    }

    public String getMessageJa() {
        return messageJa;
    }

    public void setMessageJa(String message) {
        this.messageJa = message;
    }

    public String getMessageEn() {
        return messageEn;
    }

    public void setMessageEn(String message) {
        this.messageEn = message;
    }

    public String getMessageCN() {
        return messageCN;
    }

    public void setMessageCN(String message) {
        this.messageCN = message;
    }

    public String getMessageTW() {
        return messageTW;
    }

    public void setMessageTW(String message) {
        this.messageTW = message;
    }


    /**
     * Slot numbers are 1-based, from 1 to 6. Any other number, including 0, returns 0, which looks
     * the same as an empty slot, so a caller cannot tell a bad index from an unset item.
     */
    public int getItemId(int i) {
        switch (i) {
            case 1:
                return itemId1;
            case 2:
                return itemId2;
            case 3:
                return itemId3;
            case 4:
                return itemId4;
            case 5:
                return itemId5;
            case 6:
                return itemId6;
        }
        return 0;
    }
    /**
     * Writes itemIdN for slot N in 1 to 6; any other slot number is ignored without error.
     */
    public void setItemId(int i, int x) {
        switch (i) {
            case 1:
                itemId1 = x;
                break;
            case 2:
                itemId2 = x;
                break;
            case 3:
                itemId3 = x;
                break;
            case 4:
                itemId4 = x;
                break;
            case 5:
                itemId5 = x;
                break;
            case 6:
                itemId6 = x;
                break;
        }
    }

    /**
     * Uses the same 1-based slot numbering as getItemId; out-of-range slots return 0.
     */
    public int getItemNum(int i) {
        switch (i) {
            case 1:
                return itemNum1;
            case 2:
                return itemNum2;
            case 3:
                return itemNum3;
            case 4:
                return itemNum4;
            case 5:
                return itemNum5;
            case 6:
                return itemNum6;
        }
        return 0;
    }
    /**
     * Counterpart of setItemId for counts; slots outside 1 to 6 change nothing.
     */
    public void setItemNum(int i, int x) {
        switch (i) {
            case 1:
                itemNum1 = x;
                break;
            case 2:
                itemNum2 = x;
                break;
            case 3:
                itemNum3 = x;
                break;
            case 4:
                itemNum4 = x;
                break;
            case 5:
                itemNum5 = x;
                break;
            case 6:
                itemNum6 = x;
                break;
        }
    }
}
