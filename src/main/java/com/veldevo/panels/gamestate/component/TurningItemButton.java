/*
 * Builds the on-screen button for one turning item and keeps it in step with that item's stock.
 * The button has a main image and overlays below it: a buy plus, an infinite label, a drawn count,
 * and a nine-plus image for stocks above nine. initialize must run first. It records the stage and
 * game parts, decides from the stage level and the move limit whether the item can be used, picks
 * the image, and seeds the count from stored item data keyed by getItemId. setItemNum then picks
 * which overlay is visible, useTurningItem lowers the count through it, and clicks report the item
 * id to an OnConfirmItemListener.
 */
package com.veldevo.panels.gamestate.component;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.gamestate.GameParts;
import com.veldevo.panels.gamestate.TurningItem;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.scene2d.NumberDrawerActor;
import com.veldevo.panels.scene2d.RelativeLayoutActor;
import com.veldevo.panels.settings.GameDataManager;
import com.veldevo.panels.stage.StageType;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.ResourceNumberNames;
import com.veldevo.panels.ui.dialog.listener.OnConfirmItemListener;
import com.veldevo.panels.user.UserItem;

public class TurningItemButton {
    private NumberDrawerActor numberDrawer;
    private StageEntity stageEntity;
    private TurningItem turningItem;
    private RelativeLayoutActor ninePlusButton;
    private RelativeLayoutActor button, infiniteButton, buyButton;
    /**
     * Stock count shown by the overlays. It stays -1 for an unusable or limitless item, because
     * setItemNum returns before storing in those cases.
     */
    private int itemNum;
    private GameParts gameParts;

    /**
     * Minimum stage levels at which each item becomes usable, compared with >= in isUsableItem.
     */
    private static final int ITEM_USABLE_LEVEL_SIDE_CHANGE = 7;
    private static final int ITEM_USABLE_LEVEL_MAGIC_HAND = 17;
    private static final int ITEM_USABLE_LEVEL_FREE_CHANGE = 24;
    private static final int ITEM_USABLE_LEVEL_MULLIGAN = 28;

    /**
     * Largest count drawn as a digit; any higher stock shows the nine-plus image instead.
     */
    private static int ITEM_STOCK_MAX = 9;


    /**
     * The int itemNum parameter is the button's column index used for layout, not the stock count,
     * and it shadows the field of the same name.
     */
    public void initialize(int itemNum, TurningItem TurningItem, StageEntity stageEntity, GameParts gameParts, OnConfirmItemListener listener) {
        this.turningItem = TurningItem;
        this.stageEntity = stageEntity;
        this.gameParts = gameParts;
        // Set to -1 so that the first setItemNum call always differs from the stored value and so
        // always sets the overlays, even for a count of 0.
        this.itemNum = -1;
        button = new RelativeLayoutActor(getResourceNames(), Anchor.UPPERLEFT);
        // Only a usable item gets a click handler; an unusable one is made untouchable so it
        // ignores taps.
        if (isUsableItem()) {
            button.setTouchable(true);
            button.setListener(new OnClickUIListener() {
                @Override
                public void onClick() {
                    listener.onClick(getItemId(turningItem));
                }
            });
        } else {
            button.setTouchable(false);
        }
        // Columns are 87 units apart starting at x = 10; for column 2 the x is 10 + 174 = 184.
        button.setPositionWithAnchor(10 + 87 * itemNum, -7);
        buyButton = new RelativeLayoutActor(ResourceNames.IMG_ID_DIALOG_PLUS_BUTTON, Anchor.UPPERLEFT);
        // The overlays share the column's x and sit lower: the buy plus 33 units under the button,
        // the other overlays 47 under.
        buyButton.setPositionWithAnchor(10 + 87 * itemNum, -7 - 33);
        buyButton.setScale(0.55f);
        buyButton.setVisible(false);
        infiniteButton = new RelativeLayoutActor(ResourceNames.IMG_ID_DIALOG_BOOSTER_TEXT_INFINITE, Anchor.UPPERLEFT);
        infiniteButton.setPositionWithAnchor(10 + 87 * itemNum, -7 - 47);
        infiniteButton.setVisible(false);

        //アイテム個数最大値以上表示用のサプリメント表示
        ninePlusButton = new RelativeLayoutActor(ResourceNames.IMG_ID_DIALOG_BOOSTER_TEXT9_PULS, Anchor.UPPERLEFT);
        ninePlusButton.setPositionWithAnchor(10 + 87 * itemNum, -7 - 47);
        ninePlusButton.setVisible(false);

        // Stored data is looked up by item id, for example 12 for MULLIGAN. A missing entry and a
        // count of 0 or less both start the button at 0.
        UserItem userItem = GameDataManager.get().getItemDatas().get(getItemId());
        numberDrawer = new NumberDrawerActor(ResourceNumberNames.IMG_ID_BOOSTER_TEXT, Anchor.UPPERLEFT);
        numberDrawer.setPosition(10 + 87 * itemNum, -7 - 47);
        numberDrawer.setVisible(false);
        if (userItem != null && userItem.getNum() > 0) {
            setItemNum(userItem.getNum());
        } else {
            setItemNum(0);
        }

    }

    /**
     * Replaces the click handler unconditionally, including on a button that initialize left
     * untouchable.
     */
    public void setListener(OnConfirmItemListener listener) {
        button.setListener(new OnClickUIListener() {
            @Override
            public void onClick() {
                listener.onClick(getItemId(turningItem));
            }
        });
    }

    /**
     * Lowers the displayed count by one through setItemNum so the overlays follow; at 0 or below
     * nothing changes. For example, 1 becomes 0 and shows the buy plus.
     */
    public void useTurningItem() {
        BsLog.logi("TurningItemButton", "UseItem :" + turningItem + " itemNum:" + itemNum + "to" + (itemNum - 1));
        int num = itemNum;
        if (num > 0) {
            --num;
            setItemNum(num);
        }
    }

    /**
     * Returns true when there is no stage entity. Otherwise each item needs its minimum level, and
     * SIDE_CHANGE and MULLIGAN also need a move limit from MovesNumComponent. At level 20 with a
     * limit, SIDE_CHANGE and MAGIC_HAND are usable, but FREE_CHANGE and MULLIGAN are not.
     */
    public boolean isUsableItem() {
        if (stageEntity == null)
            return true;
        switch (turningItem) {
            case SIDE_CHANGE:
                if (stageEntity.getLevel() >= ITEM_USABLE_LEVEL_SIDE_CHANGE && gameParts.getComponent(MovesNumComponent.class).getLimit() != null)
                    return true;
                break;
            case MAGIC_HAND:
                if (stageEntity.getLevel() >= ITEM_USABLE_LEVEL_MAGIC_HAND)
                    return true;
                break;
            case FREE_CHANGE:
                if (stageEntity.getLevel() >= ITEM_USABLE_LEVEL_FREE_CHANGE)
                    return true;
                break;
            case MULLIGAN:
                if (stageEntity.getLevel() >= ITEM_USABLE_LEVEL_MULLIGAN && gameParts.getComponent(MovesNumComponent.class).getLimit() != null)
                    return true;
                break;
            // Any other item value is never usable while a stage entity is present.
            default:
                break;
        }
        return false;
    }

    /**
     * Picks the main image: coloured art for usable items, grey variants otherwise.
     */
    private ResourceNames getResourceNames() {
        if (isUsableItem()) {
            switch (turningItem) {
                case SIDE_CHANGE:
                    // With a stage entity present, isUsableItem already required a limit for this
                    // item, so the grey image here is reached only when stageEntity is null.
                    if (gameParts.getComponent(MovesNumComponent.class).getLimit() != null){
                        return ResourceNames.IMG_ID_IMAGE_TURN_PLUS;
                    }
                    else {                                                                      //制限なし時はグレー
                        return ResourceNames.IMG_ID_IMAGE_TURN_PLUS_GRAY;
                    }
                case MAGIC_HAND:
                    return ResourceNames.IMG_ID_IMAGE_ITEM_MAGICHAND;
                case FREE_CHANGE:
                    return ResourceNames.IMG_ID_IMAGE_ITEM_FREECHANGE;
                case MULLIGAN:
                    if (gameParts.getComponent(MovesNumComponent.class).getLimit() != null) {
                        return ResourceNames.IMG_ID_IMAGE_REVERSE_TIMER;
                    }
                    else {                                                                      //制限なし時はグレー
                        return ResourceNames.IMG_ID_IMAGE_REVERSE_TIMER_GRAY;
                    }
            }
        } else {                                                                                //使用条件を満たしていないときはグレー
            // stageEntity is non-null in this branch, because isUsableItem returns true when it is
            // null, so getLevel can be called.
            switch (turningItem){
                case SIDE_CHANGE:
                    if (gameParts.getComponent(MovesNumComponent.class).getLimit() == null && stageEntity.getLevel() >= ITEM_USABLE_LEVEL_SIDE_CHANGE) {
                        return ResourceNames.IMG_ID_IMAGE_TURN_PLUS_GRAY;
                    }
                case MULLIGAN:
                    if (gameParts.getComponent(MovesNumComponent.class).getLimit() == null && stageEntity.getLevel() >= ITEM_USABLE_LEVEL_MULLIGAN) {
                        return ResourceNames.IMG_ID_IMAGE_REVERSE_TIMER_GRAY;
                    }
                default:
                    break;
            }
            // Grey placeholder for every item that fails its usage rules and matches neither grey
            // variant above.
            return ResourceNames.IMG_ID_IMAGE_GAME_GRAY;
        }
        // Reached for a usable item that is none of the four handled cases.
        return ResourceNames.IMG_ID_IMAGE_GAME_GRAY;
    }

    /**
     * Maps each item to the id used both for stored item data and for click reports: SIDE_CHANGE
     * 4, MAGIC_HAND 5, FREE_CHANGE 6, MULLIGAN 12, anything else 0.
     */
    public int getItemId(TurningItem TurningItem) {
        int itemId;
        switch (TurningItem) {
            case SIDE_CHANGE:
                itemId = 4;
                break;
            case MAGIC_HAND:
                itemId = 5;
                break;
            case FREE_CHANGE:
                itemId = 6;
                break;
            case MULLIGAN:
                itemId = 12;
                break;
            default:
                itemId = 0;
                break;
        }
        return itemId;
    }

    public int getItemId() {
        return getItemId(turningItem);
    }

    public RelativeLayoutActor getButton() {
        return button;
    }

    public RelativeLayoutActor getBuyButton() {
        return buyButton;
    }

    public RelativeLayoutActor getInfiniteButton() {
        return infiniteButton;
    }

    public NumberDrawerActor getNumberDrawer() {
        return numberDrawer;
    }

    public int getItemNum() {
        return itemNum;
    }

    /**
     * True when there is no stage entity, or when the stage type number equals the ordinal of the
     * matching LIMITLESS stage type for this item. MULLIGAN has no such type, so with a stage
     * present it is never limitless.
     */
    public boolean isLimitlessItem() {
        if (stageEntity == null) {
            return true;
        }
        return ((stageEntity.getType() == StageType.LIMITLESS_SIDE_CHANGE.ordinal()) && turningItem == TurningItem.SIDE_CHANGE)
                || ((stageEntity.getType() == StageType.LIMITLESS_MAGIC_HAND.ordinal()) && turningItem == TurningItem.MAGIC_HAND)
                || ((stageEntity.getType() == StageType.LIMITLESS_FREE_CHANGE.ordinal()) && turningItem == TurningItem.FREE_CHANGE);
    }

    /**
     * Unusable items hide these overlays and leave the stored count untouched.
     */
    public void setItemNum(int num) {
        if (!isUsableItem()) {
            infiniteButton.setVisible(false);
            buyButton.setVisible(false);
            numberDrawer.setVisible(false);
            return;
        }
        // A limitless item shows only the infinite label among these three overlays and also
        // leaves the stored count untouched.
        if (isLimitlessItem()) {
            infiniteButton.setVisible(true);
            buyButton.setVisible(false);
            numberDrawer.setVisible(false);
        } else {
            // A repeated value is ignored, so calling with the current count does nothing.
            if (this.itemNum != num) {
                infiniteButton.setVisible(false);
                ninePlusButton.setVisible(false);
                if (num == 0) {
                    buyButton.setVisible(true);
                    numberDrawer.setVisible(false);
                    ninePlusButton.setVisible(false);
                } else if (num > 0 && num <= ITEM_STOCK_MAX) { // 1~9まで
                    buyButton.setVisible(false);
                    numberDrawer.setVisible(true);
                    ninePlusButton.setVisible(false);
                    numberDrawer.setNumber(Math.min(ITEM_STOCK_MAX,num), -1, 0, Anchor.UPPER, true, 1);
                } else if (num > ITEM_STOCK_MAX) {
                    buyButton.setVisible(false);
                    numberDrawer.setVisible(false);
                    ninePlusButton.setVisible(true);
                } else {                        // マイナス
                    buyButton.setVisible(false);
                    ninePlusButton.setVisible(false);
                }

                this.itemNum = num;
            }
        }
    }

    public TurningItem getTurningItem() {
        return turningItem;
    }

    public RelativeLayoutActor getNinePlusButton() {
        return ninePlusButton;
    }
}
