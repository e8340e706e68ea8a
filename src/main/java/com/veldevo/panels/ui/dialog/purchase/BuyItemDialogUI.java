/*
 * Builds and shows a purchase dialog for one item: a header with the player's held GP, the item's
 * icon and description, and one buy button per sale offer for that item, ordered by bundle size.
 * show() lays out the views and calls addSellButton() for each offer. addSellButton() draws the
 * offer's size and price and wires its click to the server purchase request. addDiscountNumber()
 * adds a percent-off badge for bundles; the badge images are kept in afterAnimImages and stay
 * hidden until the entrance animation ends. The callbacks passed to show() are routed to purchase
 * success, GP shortage, server errors and close.
 */
package com.veldevo.panels.ui.dialog.purchase;

import com.badlogic.gdx.utils.Align;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.entity.entity.Item;
import com.veldevo.panels.net.entity.entity.ItemSell;
import com.veldevo.panels.net.facade.ItemFacade;
import com.veldevo.panels.net.facade.ItemSellFacade;
import com.veldevo.panels.platform.ui.ImageViewObj;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.scene2d.ThreePatchWindowUIActor;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.NumberDrawerUI;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.ResourceNumberNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.UIAnimType;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.ui.dialog.ForceUpdateDialogUI;
import com.veldevo.panels.user.UserInfo;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.user.UserRequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * アイテム購入ダイアログ
 */
public class BuyItemDialogUI extends DialogUIBaseWindowA {
    /**
     * 最大消費GP
     */
    private static int MAX_COMSUME_GP = 99;
    /**
     * X positions of the hundreds, tens and units price digits on a buy button, in that order.
     */
    private static final int[] PricePosX = new int[]{249,277,305};
    /** ヘッダーテキストキー */
    private static final String KEY_TEXT_ITEM_01 = "item_01_0045";
    /** GP所持数 */
    private NumberDrawerUI gpNumber;
    /** 購入完了ダイアログ */
    private ItemPurchaseFinishDialogUI itemPurchaseFinishDialogUI;
    /** 単品価格 */
    private int singlePrice;
    /** 表示後に表示するImageViewGL群 */
    private List<ImageViewGL> afterAnimImages = new ArrayList<ImageViewGL>();

    /**
     * 購入後にbuyFinishOkが実行される
     *
     * @param finish 購入成功時に実行
     * @param buyFinishOk 購入完了ダイアログのOKボタン用
     * @param close 閉じる時・エラー時に実行
     */
    public boolean show(final int itemId, OnFinishListener shortageGp, final OnFinishListener finish, final OnClickUIListener buyFinishOk, final OnClickUIListener close) {
        // If the base window cannot be initialized, nothing else is built and the caller gets
        // false.
        if (!super.initialize(HeaderType.PINK, TextDataManager.get().getText(KEY_TEXT_ITEM_01), TextDataManager.get().getFontSize(KEY_TEXT_ITEM_01, 43), FontUtil.FontStyle.DIALOG_HEADER_YELLOW, close)) {
            return false;
        }
        // Registers a runnable that rebuilds this dialog with the same arguments when dialogs are
        // resumed.
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                show(itemId, shortageGp, finish, buyFinishOk, close);
            }
        });
        // Each call to show() clears the GP counter and creates a fresh completion dialog.
        gpNumber = null;
        itemPurchaseFinishDialogUI = new ItemPurchaseFinishDialogUI();
        addImage(Anchor.CENTER_LOWERLEFT, -89, 291, 1, ResourceNames.IMG_ID_DIALOG_MAP_HEADER2);
        addImage(Anchor.CENTER_LOWERLEFT, -139, 289, 1, ResourceNames.IMG_ID_DIALOG_MAP_ICON_GP);
        addImage(Anchor.CENTER_LOWERLEFT, 88, 297, 1, ResourceNames.IMG_ID_DIALOG_TEXT_GP);


        // The held-GP counter must exist before updateGpNumber() runs, because that method draws
        // into it.
        gpNumber = new NumberDrawerUI(NumberDrawerUI.DigitType.MAP_TEXT);
        for (ImageViewObj viewObj : gpNumber.createImageView(Anchor.CENTER_LOWERLEFT)) {
            addView(viewObj);
        }
        // GP所持数を更新
        updateGpNumber();

        // アイテムのデータ取得
        final Item item = ItemFacade.get().findById(itemId);
        // Offers are sorted by ascending num, so the single-unit offer is laid out first and sets
        // singlePrice before any bundle's discount is computed from it.
        List<ItemSell> itemSellList = ItemSellFacade.get().findByItemId(itemId);
        // ItemSellを番号で並び替え
        Collections.sort(itemSellList, new Comparator<ItemSell>() {
            @Override
            public int compare(ItemSell lhs, ItemSell rhs) {
                return lhs.getNum() < rhs.getNum() ? -1 : 1;
            }
        });

        // 背景エフェクト
        addImage(Anchor.CENTER_LOWERLEFT, -302, -10, 4, 0, 12, ResourceNames.IMG_ID_DIALOG_ITEM_ICON_EFFECT, null, UIAnimType.LeftFast, 1);
        addImage(Anchor.CENTER_LOWERLEFT, -257, 36, 1, 0, 1, Item.getResourceType(itemId), null, UIAnimType.LeftFast, 1);
        // 説明のグレーWindow
        ThreePatchWindowUIActor explainWindow = addGrayWindow(Anchor.CENTER_LOWERLEFT, -6, 35, 260, 188, "", 20);
        addUIAnimation(explainWindow, UIAnimType.LeftFast, 0);
        explainWindow.getFontStyleLabel().setSplitLength(11);
        explainWindow.getFontStyleLabel().setAlignment(Align.left);
        explainWindow.setText(item.getDetail());

        // Buttons stack downward from y -120 in steps of 140, so three offers land at -120, -260
        // and -400.
        int offsetY = -120;
        int i=0;
        // i is the button's position index, which staggers each button's entrance animation.
        for (ItemSell itemSell : itemSellList) {
            addSellButton(i, offsetY, itemSell, shortageGp, finish, buyFinishOk, close);
            offsetY -= 140;
            i++;
        }

        // 演出はじめは非表示にする
        for (ImageViewGL imageViewGL : afterAnimImages) {
            imageViewGL.setVisible(false);
        }

        // 演出が終わったら再表示
        setUiAnimFinLisnter(new OnFinishListener() {
            @Override
            public void onFinish() {
                for (ImageViewGL imageViewGL : afterAnimImages) {
                    imageViewGL.setVisible(true);
                }
            }
        });

        // The base show() is called last, after every view has been added.
        super.show();
        return true;
    }

    /**
     * Adds one offer button at offsetY. Its click checks held GP and requests the purchase. The
     * offer also sets singlePrice or uses it to draw a discount badge.
     */
    private void addSellButton(int index, int offsetY, final ItemSell itemSell, final OnFinishListener shortageGp, final OnFinishListener finish, final OnClickUIListener buyFinishOk, final OnClickUIListener close) {
        ImageGroupUIActor buyButton = addGroupImage(Anchor.CENTER_LOWERLEFT, -225, offsetY, new OnClickUIListener() {
            @Override
            public void onClick() {
                // Touch is turned off and the dialog dismissed before the request is sent.
                setTouchable(false);
                dismiss();
                // アイテムを購入
                if(UserManager.get().getUserInfo().getGp() >= itemSell.getConsume_gp()) {
                    // With enough GP, the purchase is requested by the sale id, and the listener
                    // below handles the server's answer.
                    if(!UserManager.get().requestBuyItem(itemSell.getId(), new UserRequestListener() {
                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            // 購入完了
                            if (finish != null) {
                                finish.onFinish();
                            }
                            try {
                                itemPurchaseFinishDialogUI.show(itemSell.getItem_id(), buyFinishOk, null, false, false, 0);
                            } catch (IllegalStateException e) {
                                if (buyFinishOk != null) {
                                    buyFinishOk.onClick();
                                }
                            }
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            // A failed request shows a BUY_ITEM error, and its OK button runs
                            // close.
                            ErrorDialog.show(ErrorType.BUY_ITEM, new OnClickUIListener() {
                                @Override
                                public void onClick() {
                                    if (close != null) {
                                        close.onClick();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onMaintenance(String message) {

                        }

                        @Override
                        public void onNeedAppVersionUp(String title, String message, String url) {
                            // The server asked for a newer app version, so the forced-update
                            // dialog is shown.
                            ForceUpdateDialogUI.get().show(title, message, url);
                        }
                    })) {
                        // requestBuyItem returned false, so a GP shortage error is shown and its
                        // OK button runs close.
                        ErrorDialog.show(ErrorType.GP_SHORTAGE, new OnClickUIListener() {
                            @Override
                            public void onClick() {
                                if (close != null) {
                                    close.onClick();
                                }
                            }
                        });
                    }
                }
                else{
                    // Held GP is below the price. shortageGp is called without a null check, so
                    // callers must pass one.
                    shortageGp.onFinish();
                }
            }
        });
        buyButton.addImage(ResourceNames.IMG_ID_DIALOG_ITEM_WINDOW_BUTTON, 0, 0, 1);
        buyButton.addImage(Item.getResourceType(itemSell.getItem_id()), 19, 14, 0.4f);
        // num is the bundle size, and the text image drawn for it is chosen by that number.
        int num = itemSell.getNum();
        buyButton.addImage(ResourceNumberNames.IMG_ID_BOOSTER_TEXT.getResourceName(num), 91, 14, 1.2f);


        // 100の位
        int consumeGp = Math.min(itemSell.getConsume_gp(), MAX_COMSUME_GP);
        // After the cap at MAX_COMSUME_GP, each digit is drawn as one image and leading zeros are
        // skipped. For example, 45 draws 4 and 5 in the tens and units slots, while 7 draws only 7
        // in the units slot.
        int digit = consumeGp / 100;
        if (digit > 0) {
            buyButton.addImage(NumberDrawerUI.getResource(NumberDrawerUI.DigitType.MAP_TEXT, digit), PricePosX[0], 38, 1);
            consumeGp -= digit * 100;
        }

        // 10の位
        digit = consumeGp / 10;
        if (digit > 0) {
            buyButton.addImage(NumberDrawerUI.getResource(NumberDrawerUI.DigitType.MAP_TEXT, digit), PricePosX[1], 38, 1);
            consumeGp -= digit * 10;
        }

        // 1の位
        buyButton.addImage(NumberDrawerUI.getResource(NumberDrawerUI.DigitType.MAP_TEXT, consumeGp), PricePosX[2], 38, 1);

        // Button k gets animation order k + 2, so the buttons enter one after another.
        addUIAnimation(buyButton, UIAnimType.RightFast,index + 2);

        // A single-unit offer sets the reference price. Any other offer is compared against num
        // copies at that price.
        if(itemSell.getNum() == 1){
            singlePrice = itemSell.getConsume_gp();
        }
        else{
            // The discount is the truncated percentage below num single prices. For example, with
            // a single price of 10 GP and 5 items for 40 GP, it is 100 - 40/50*100 = 20, so 20%
            // off.
            int discount = (int)(100 - (((float)itemSell.getConsume_gp()/(float)(singlePrice*itemSell.getNum())* 100)));
            addDiscountNumber(discount, offsetY);
        }


    }

    public void updateGpNumber() {
        // Held GP is capped at 99999 before it is drawn.
        int gp = Math.min(99999, UserManager.get().getUserInfo().getGp());
        gpNumber.drawNumber(67, 317, gp, -1, 0, true);
    }

    /**
     * Draws a percent-off badge for a bundle. A rate of 0 or below draws nothing, so offers
     * costing at least the single-price total get no badge. Each image drawn is added to
     * afterAnimImages so show() can hide it during the entrance animation.
     */
    public void addDiscountNumber(int rate, int offsetY){
        if(rate > 0){

            ImageViewGL imOFF = addImage(Anchor.CENTER, 168, offsetY+85, 1, -12, ResourceNames.IMG_ID_DIALOG_ITEM_WINDOW_OFF);
            afterAnimImages.add(imOFF);

            // The tens digit is drawn only when it is non-zero, and the units digit is always
            // drawn. For example, rate 20 draws 2 and 0, while rate 5 draws only 5.
            int digit =  rate/10;
            if(digit>0) {
                ImageViewGL resImg = addImage(Anchor.CENTER_LOWERLEFT, 91, offsetY + 84, 1, -12, 1, NumberDrawerUI.getResource(NumberDrawerUI.DigitType.MAP_TEXT, digit));
                rate -= digit * 10;
                afterAnimImages.add(resImg);
            }

            ImageViewGL resImg1 = addImage(Anchor.CENTER_LOWERLEFT, 119, offsetY+78, 1, -12, 1, NumberDrawerUI.getResource(NumberDrawerUI.DigitType.MAP_TEXT, rate));
            afterAnimImages.add(resImg1);
        }
    }

}
