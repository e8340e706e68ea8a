/*
 * Builds and shows the dialog before a stage starts, where the player reviews the stage, picks
 * booster items in up to three slots, and then plays or opens help. show() sets the header,
 * registers runnables that rebuild the dialog from the same arguments, and lays out the rank
 * images, score digits, windows and buttons. It then creates one item slot per stage item id
 * through addSelectItemButton. Each slot's toggle writes into the four boolean check fields, which
 * getEffectList and getItemIdList later read. Views collected in afterShowViews stay hidden until
 * the entry animation finishes, and the dialog is only displayed once showHiScore reports that it
 * has finished.
 */
package com.veldevo.panels.ui.dialog.game;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.gamestate.BoostType;
import com.veldevo.panels.level.GameLevel;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.platform.ui.gl.ViewGL;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.SpineViewGL;
import com.veldevo.panels.scene2d.TwoPatchButtonUIActor;
import com.veldevo.panels.settings.GameDataManager;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.stage.StageType;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.NumberDrawerUI;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.OnToggleUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.ResourceNumberNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.UIAnimType;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.ui.dialog.listener.OnConfirmItemListener;
import com.veldevo.panels.user.UserItem;

import java.util.ArrayList;
import java.util.List;

public class StageSelectDialogUI extends FacebookHiScoreDialogUI {
    private static final String KEY_TEXT_WORLDMAP01 = "worldmap_01_0005";
    private static final String KEY_TEXT_WORLDMAP_02 = "worldmap_02_0006";
    private static final String KEY_TEXT_WORLDMAP_03 = "worldmap_03_0007";

    private static final String KEY_TEXT_WORLDMAP_08 = "worldmap_08_0162";
    private static final String KEY_TEXT_WORLDMAP_09 = "worldmap_09_0163";

    private static final String KEY_TEXT_ADD20 = "add_20_0178";

    /**
     * A larger goal is clamped before drawing, so 1234567890 is shown as 999999999.
     */
    private static int MAX_SCORE = 999999999;//画面に表示するスコアの値の制限
    /**
     * The stock image is looked up by the clamped count, so a stock of 15 shows the image for 9.
     */
    private static int MAX_STOCK = 9;//画面に表示するストックの値の制限

    private static final int STAGE_BOOSTER_ITEM_NUM = 3;//ステージ選択アイテムの数

    /**
     * The x positions are indexed by slot number 0 to 2, so the array needs at least
     * STAGE_BOOSTER_ITEM_NUM entries; ItemCheckPosX has the same rule.
     */
    static final int[] ItemPosX = {-178, -51, 76};
    static final int[] ItemCheckPosX = {-175, -49, 79};
    static final int ItemPosY = -94;
    static final int ItemStockPosY = -87;
    static final int ItemStockPosOffsetX = 75;
    /**
     * This works out to -94 + 15 = -79, so the checkmark sits just above the item icon.
     */
    static final int ItemCheckPosY = ItemPosY + 15;

    /**
     * The digit drawer is replaced on every show, so digits from an earlier build are never
     * reused.
     */
    private NumberDrawerUI scoreNumber;

    TextDataManager textDataManager;

    private TwoPatchButtonUIActor helpView;
    private TwoPatchButtonUIActor playView;

    /**
     * These are the live selection states. show() seeds them from its arguments, the slot toggles
     * update them, and the getters, getEffectList and getItemIdList read them.
     */
    private boolean isRainStormCheck;
    private boolean isChameleonCheck;
    private boolean isBombCheck;
    private boolean isSpinningSawCheck;

    public StageSelectDialogUI() {
        super();
        textDataManager = TextDataManager.get();
    }

    /**
     * Opens the dialog with all four boosters unchecked.
     */
    public boolean show(final StageEntity stageEntity, final GameLevel gameLevel, final int clearRank, final
    OnClickUIListener play, final OnClickUIListener help, final OnClickUIListener linkSns, final
    OnConfirmItemListener selectItem, final OnClickUIListener failed, final OnClickUIListener close) {
        return show(stageEntity, gameLevel, clearRank, play, help, linkSns, selectItem, failed, close,
                false, false, false, false);
    }

    /**
     * selectItem receives the item id when the player taps an item they have none of. failed is
     * handed to the offline error dialog when play is refused.
     */
    public boolean show(final StageEntity stageEntity, final GameLevel gameLevel, final int clearRank, final
    OnClickUIListener play, final OnClickUIListener help, final OnClickUIListener linkSns, final
    OnConfirmItemListener selectItem, final OnClickUIListener failed, final OnClickUIListener close, final
                        boolean
                                isRainStorm, final boolean isChameleon, final boolean isBomb, final boolean isSpinningSaw) {

        //クエスチョンの時はヘッダーの表示内容を変える
        String title;
        int titleSize;
        // The stage type is an int compared with the QUESTION ordinal. Other stages get the header
        // text followed by the level formatted with width argument 3.
        if (stageEntity.getType() != StageType.QUESTION.ordinal()) {
            title = textDataManager.getText(KEY_TEXT_WORLDMAP01) + FontUtil.getLevelFormat(stageEntity.getLevel(), 3);
            titleSize = textDataManager.getFontSize(KEY_TEXT_WORLDMAP01, 43);
        } else {
            title = textDataManager.getText(KEY_TEXT_ADD20);
            titleSize = textDataManager.getFontSize(KEY_TEXT_ADD20, 37);
        }

        // If the base window cannot initialize, nothing else is built and false tells the caller
        // the dialog did not open.
        if (!super.initialize(DialogUIBaseWindowA.HeaderType.RED, title, titleSize,
                FontUtil.FontStyle.DIALOG_HEADER_YELLOW, close)) {
            return false;
        }

        // The rebuild passes the boolean values given to this call, not the current check fields.
        // Toggles made after showing are therefore not carried into a resumed dialog.
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                show(stageEntity, gameLevel, clearRank, play, help, linkSns, selectItem, failed, close, isRainStorm,
                        isChameleon, isBomb, isSpinningSaw);
            }
        });

        // The same rebuild is registered with setLifeScroungeRunnable, so that flow reopens an
        // identical dialog.
        setLifeScroungeRunnable(new Runnable() {
            @Override
            public void run() {
                show(stageEntity, gameLevel, clearRank, play, help, linkSns, selectItem, failed, close, isRainStorm,
                        isChameleon, isBomb, isSpinningSaw);
            }
        });

        //フェイスブック用のビューを加える
        super.create(stageEntity.getId(), linkSns);

        // A fresh list per show keeps views from a previous build out of the reveal step at the
        // end.
        afterShowViews = new ArrayList<>();

        scoreNumber = null;
        helpView = null;
        playView = null;

        // The fields must be seeded before the slot loop, because each slot takes its initial
        // check state from them.
        isRainStormCheck = isRainStorm;
        isChameleonCheck = isChameleon;
        isBombCheck = isBomb;
        isSpinningSawCheck = isSpinningSaw;

        int bestScore = 0;
        // The displayed score is the first entry of the level's score goals, clamped to MAX_SCORE;
        // it stays 0 when the array is null.
        int[] scoreGoals = gameLevel.getScoreGoal();
        if (scoreGoals != null) {
            bestScore = Math.min(MAX_SCORE, scoreGoals[0]);
        }

        //クエスチョンの時はマギーのアニメーションを描写する
        if (stageEntity.getType() == StageType.QUESTION.ordinal()) {
            // Question stages show an animated character instead of the rank row.
            dialog.addView(new SpineViewGL(Anchor.CENTER, new SpineObject(context.getSpineData().getDialogMaggie(), 0,
                    0, false), 0, 150));
        } else {
            //リザルトランクを表示する
            addImage(Anchor.CENTER, -218, 271, 1.0f, 9f, 1, ResourceNames
                            .IMG_ID_DIALOG_CLEAR_RANK_NORMAL, null,
                    UIAnimType.TopFast, 0);
            // All three base images are drawn whatever clearRank is, and the earned rank images
            // are laid over them.
            addImage(Anchor.CENTER, 0, 304, 1.0f, 0, 1, ResourceNames.IMG_ID_DIALOG_CLEAR_RANK_NORMAL, null,
                    UIAnimType.TopFast, 0);
            addImage(Anchor.CENTER, 218, 271, 1.0f, -9f, 1, ResourceNames
                            .IMG_ID_DIALOG_CLEAR_RANK_NORMAL, null
                    , UIAnimType.TopFast, 0);

            // Ranks are cumulative: clearRank 2 draws the rank 1 and rank 2 images, and 0 or less
            // draws only the bases. Delays 2, 3 and 4 stagger their entry.
            if (clearRank >= 1) {
                addImage(Anchor.CENTER_LOWERLEFT, -162 * 2, 141, 1.0f, 0, 1, ResourceNames.IMG_ID_DIALOG_CLEAR_RANK1,
                        null, UIAnimType.LeftFast, 2);
            }

            if (clearRank >= 2) {
                addImage(Anchor.CENTER, 0, 279, 1.0f, 0, 1, ResourceNames.IMG_ID_DIALOG_CLEAR_RANK2, null,
                        UIAnimType.LeftFast, 3);
            }

            if (clearRank >= 3) {
                addImage(Anchor.CENTER_LOWERLEFT, 51 * 2, 130, 1.0f, 0, 1, ResourceNames.IMG_ID_DIALOG_CLEAR_RANK3,
                        null, UIAnimType.LeftFast, 4);
            }
        }

        //ベストスコアを表示する
        addImage(Anchor.CENTER, 0, 90 + 27, 1.0f, 0, 1, ResourceNames
                .IMG_ID_DIALOG_WINDOW_SCORE_BASE, null, UIAnimType.LeftFast, 0);

        // Each digit view is added to the dialog and to afterShowViews, so the score appears only
        // after the entry animation.
        scoreNumber = new NumberDrawerUI(NumberDrawerUI.DigitType.SCORE_TEXT);
        Iterable<ImageViewGL> scoreImageViewList = scoreNumber.createImageView(Anchor.CENTER_LOWERLEFT);
        for (ImageViewGL scoreImageView : scoreImageViewList) {
            addView(scoreImageView);
            afterShowViews.add(scoreImageView);
        }

        // Digits are placed for bestScore only after their views exist in the dialog.
        scoreNumber.drawNumber(74 + 74, 98, bestScore, -1, 0, true);

        //ベストスコアの項目
        addText(Anchor.CENTER_LOWERLEFT, -170, 87, textDataManager.getFontSize(KEY_TEXT_WORLDMAP_02, 24), FontUtil
                .FontStyle.DIALOG_DEFAULT_6PT, textDataManager.getText
                (KEY_TEXT_WORLDMAP_02), UIAnimType.LeftFast, 0);

        //縦の窓を加える
        ViewGL widnowImage = addGrayWindow(Anchor.CENTER, 0, 0 - 28, 466, 138);
        // Both gray windows slide in from the right with no delay.
        addUIAnimation(widnowImage, UIAnimType.RightFast, 0);

        //横の窓を加える
        ViewGL horizonWindow = addGrayWindow(Anchor.CENTER, 0, 0 - 40, 391, 75);
        addUIAnimation(horizonWindow, UIAnimType.RightFast, 0);

        //ステージ情報を加える
        addText(Anchor.CENTER, 0, 30, textDataManager.getFontSize(KEY_TEXT_WORLDMAP_03, 22), FontUtil.FontStyle
                .DIALOG_DEFAULT_6PT, textDataManager.getText
                (KEY_TEXT_WORLDMAP_03), UIAnimType.RightFast, 2);

        // The item data is refreshed here so that addSelectItemButton reads current stock counts
        // from getItemDatas.
        GameDataManager.get().updateUserItem();

        helpView = addTwoPatchButton(Anchor.CENTER_LOWERLEFT, ButtonType.CYAN, -253, -241, 0.8f, 56, textDataManager
                .getFontSize(KEY_TEXT_WORLDMAP_08, 50), textDataManager.getText(KEY_TEXT_WORLDMAP_08), new
                OnClickUIListener() {
            @Override
            public void onClick() {
                // Input is disabled before dismissing so a second tap cannot trigger help or play
                // again.
                setTouchable(false);

                dismiss();
                help.onClick();
            }
        }, UIAnimType.LeftFast, 2);

        playView = addTwoPatchButton(Anchor.CENTER_LOWERLEFT, ButtonType.ORANGE, -116, -241, 0.8f, 315, textDataManager
                .getFontSize(KEY_TEXT_WORLDMAP_09, 40), textDataManager.getText(KEY_TEXT_WORLDMAP_09), new
                OnClickUIListener() {
                    @Override
                    public void onClick() {
                        // Both the dialog and the play button are made untouchable before the play
                        // decision.
                        setTouchable(false);
                        playView.setTouchable(false);

                        dismiss();//ステージ選択UIを閉じる
                        // The ids come from the current check fields; a null result means no
                        // booster is selected.
                        int[] itemIdList = getItemIdList();
                        // Play is blocked only when boosters are selected and there is no
                        // connection. With nothing selected, play goes ahead offline.
                        if (itemIdList != null && itemIdList.length > 0 && !PlatformFactory.get().isConnected()) {
                            //アイテムが一つ以上選択されている時はアイテム使用のサーバ通信が発生するため
                            playView.setTouchable(true);
                            ErrorDialog.show(ErrorType.OFFLINE, failed);
                        } else {
                            play.onClick();
                        }
                    }
                },
                UIAnimType.RightFast, 2);

        //アイテムを選択して受け取るボタンを描写する
        for (int i = 0; i < STAGE_BOOSTER_ITEM_NUM; i++) {
            // Slot 0 maps to item_sell_id1 and so on; an id of 0 is an empty slot.
            final int itemId = getItemId(stageEntity, i);

            boolean isCheck = false;//アイテム使用中ならtrue、それ以外はfalse
            // Ids 7, 8, 9 and 10 each start from their matching check field; any other id starts
            // unchecked.
            if (itemId == 7) {
                isCheck = isRainStormCheck;
            } else if (itemId == 8) {
                isCheck = isSpinningSawCheck;
            } else if (itemId == 9) {
                isCheck = isBombCheck;
            } else if (itemId == 10) {
                isCheck = isChameleonCheck;
            }

            // The toggle listener writes each change back into the matching field, so
            // getItemIdList reflects taps made on the slots.
            addSelectItemButton(i, getItemImage(itemId), itemId, selectItem, new OnToggleUIListener() {
                @Override
                public void onChange(boolean isCheck) {
                    //イベントが発生するたびにチェック状態を反映する
                    if (itemId == 7) {
                        isRainStormCheck = isCheck;
                    } else if (itemId == 8) {
                        isSpinningSawCheck = isCheck;
                    } else if (itemId == 9) {
                        isBombCheck = isCheck;
                    } else if (itemId == 10) {
                        isChameleonCheck = isCheck;
                    }
                }
            }, isCheck);
        }

        // Queued views are hidden now and made visible again in the animation finish listener
        // below.
        for (ViewGL view : afterShowViews) {
            view.setVisible(false);
        }

        setUiAnimFinLisnter(new OnFinishListener() {
            @Override
            public void onFinish() {
                for (ViewGL view : afterShowViews) {
                    view.setVisible(true);
                }
            }
        });
        // The method returns true at once; the dialog itself is shown later, when showHiScore
        // calls back.
        super.showHiScore(stageEntity.getId(), new OnFinishListener() {
            @Override
            public void onFinish() {
                show();
            }
        });
        return true;
    }

    /**
     * Adds a slot that starts unchecked.
     */
    public void addSelectItemButton(final int num, ResourceNames imageID, final int itemId, final
    OnConfirmItemListener listener, final OnToggleUIListener toggleListener) {
        addSelectItemButton(num, imageID, itemId, listener, toggleListener, false);
    }

    public void addSelectItemButton(final int num, ResourceNames imageID, final int itemId, final
    OnConfirmItemListener listener, final OnToggleUIListener toggleListener, final boolean initCheck) {

        //所持アイテムの情報
        final UserItem userItem = GameDataManager.get().getItemDatas().get(itemId);

        //チェックのチェックボックス
        final ImageViewGL check = NativeUI.get().createImageView(ResourceNames
                .IMG_ID_DIALOG_BOOSTER_ICON_CHECK, ItemCheckPosX[num], ItemCheckPosY, Anchor.CENTER_LOWERLEFT, null);

        //アイテムの画像
        final ImageViewGL itemView;
        // An id of 0 is an empty slot, drawn at 0.85 scale with the gray image chosen by
        // getItemImage.
        if (itemId == 0) {
            //アイテムが設定されていない枠
            itemView = addImage(Anchor.CENTER_LOWERLEFT, ItemPosX[num], ItemPosY, 0.85f, 0.0f, 12, imageID);
        } else {
            //それ以外のアイテム
            itemView = addImage(Anchor.CENTER_LOWERLEFT, ItemPosX[num], ItemPosY, 1.0f, 0.0f, imageID);
        }

        itemView.setTouchable(false);
        // The delay grows with the slot, so slots 0, 1 and 2 enter with delays 2, 3 and 4.
        addUIAnimation(itemView, UIAnimType.LeftFast, 2 + num);

        // Empty slots get no click listener, so they never toggle.
        if (itemId != 0) {
            itemView.setListener(new OnClickUIListener() {
                // Each slot keeps its own toggle state, starting from initCheck.
                boolean isCheck = initCheck;

                @Override
                public void onClick() {
                    if (itemId == 0) return;
                    // With no stock, the tap does not toggle; the dialog closes and the listener
                    // receives the item id.
                    if (userItem == null || userItem.getNum() <= 0) {
                        //所持アイテムがない時
                        dismiss();
                        listener.onClick(itemId);
                    } else {
                        // Each tap flips the state: a checked slot becomes unchecked and an
                        // unchecked one becomes checked. The field and the checkmark are updated
                        // to match.
                        if (isCheck) {
                            toggleListener.onChange(false);
                            isCheck = false;
                        } else {
                            isCheck = true;
                        }
                        toggleListener.onChange(isCheck);
                        check.setVisible(isCheck);
                    }
                }
            });
        }

        //ストック数のイメージ、またはプラスボタン
        ImageViewGL stockView = null;
        // A real item with no stock gets the plus image; an empty slot gets no stock view.
        if (userItem == null || userItem.getNum() <= 0) {
            //プラスボタンを表示する
            if (itemId != 0) {
                stockView = addImage(Anchor.CENTER_LOWERLEFT, ItemPosX[num] + ItemStockPosOffsetX, ItemStockPosY, 0.6f,
                        0,
                        12, ResourceNames.IMG_ID_DIALOG_PLUS_BUTTON);
                itemView.setAllowTwiceTap(false);
            }
        } else {
            //ストック数のイメージを表示する
            int num_ = Math.min(MAX_STOCK, userItem.getNum());
            ResourceNames resourceNames = ResourceNumberNames.IMG_ID_BOOSTER_TEXT.getResourceName(num_);
            stockView = addImage(Anchor.CENTER_LOWERLEFT, ItemPosX[num] + ItemStockPosOffsetX, ItemStockPosY, 1.0f,
                    resourceNames);

            itemView.setAllowTwiceTap(true);
        }

        // The stock view is queued so it appears only after the entry animation.
        if (stockView != null) {
            afterShowViews.add(stockView);
        }

        check.setVisible(initCheck);

        // Only a slot that starts checked queues its checkmark for the reveal; an unchecked mark
        // stays hidden until it is toggled.
        if (itemId != 0 && initCheck) {
            afterShowViews.add(check);
        }
        addView(check);
    }

    /**
     * Effects follow a fixed order (rain, chameleon, dynamite, saw), whatever the slot order. The
     * list is empty when nothing is checked.
     */
    public List<BoostType> getEffectList() {
        List<BoostType> effectList = new ArrayList<>();
        if (isRainStormCheck) {
            effectList.add(BoostType.RAIN);
        }
        if (isChameleonCheck) {
            effectList.add(BoostType.CHAMELEON);
        }
        if (isBombCheck) {
            effectList.add(BoostType.DYNAMITE);
        }
        if (isSpinningSawCheck) {
            effectList.add(BoostType.CIRCULAR_SAW);
        }
        return effectList;
    }

    /**
     * Ids are collected in the order 7, 10, 9, 8. Checking rain and bomb gives {7, 9}.
     */
    public int[] getItemIdList() {
        ArrayList<Integer> ids = new ArrayList<>();
        if (isRainStormCheck) {
            ids.add(7);
        }

        if (isChameleonCheck) {
            ids.add(10);
        }

        if (isBombCheck) {
            ids.add(9);
        }

        if (isSpinningSawCheck) {
            ids.add(8);
        }

        Integer[] selectIds = ids.toArray(new Integer[0]);

        // This stays null, not an empty array, when nothing is selected, and callers test for
        // null.
        int[] itemIdList = null;
        if (selectIds != null && selectIds.length > 0) {
            itemIdList = new int[selectIds.length];
            for (int i = 0; i < selectIds.length; i++) {
                itemIdList[i] = selectIds[i];
            }
        }
        return itemIdList;
    }

    /**
     * Any index above 2 yields 0, which is treated as an empty slot.
     */
    private int getItemId(StageEntity stageEntity, int i) {
        switch (i) {
            case 0:
                return stageEntity.getItem_sell_id1();
            case 1:
                return stageEntity.getItem_sell_id2();
            case 2:
                return stageEntity.getItem_sell_id3();
            default:
                return 0;
        }
    }

    /**
     * Unlisted ids, including 0, fall back to the gray image.
     */
    private ResourceNames getItemImage(int itemId) {
        switch (itemId) {
            case 7:
                return ResourceNames.IMG_ID_DIALOG_BOOSTER_ICON4;
            case 8:
                return ResourceNames.IMG_ID_DIALOG_BOOSTER_ICON3;
            case 9:
                return ResourceNames.IMG_ID_DIALOG_BOOSTER_ICON1;
            case 10:
                return ResourceNames.IMG_ID_DIALOG_BOOSTER_ICON2;
            default:
                return ResourceNames.IMG_ID_DIALOG_GAME_GRAY;
        }
    }

    /**
     * These getters report the latest toggle states and are read after the dialog closes.
     */
    public boolean isRainStormCheck() {
        return isRainStormCheck;
    }

    public boolean isChameleonCheck() {
        return isChameleonCheck;
    }

    public boolean isBombCheck() {
        return isBombCheck;
    }

    public boolean isSpinningSawCheck() {
        return isSpinningSawCheck;
    }
}
