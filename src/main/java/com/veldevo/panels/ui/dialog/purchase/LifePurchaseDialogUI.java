/*
 * Offers ways to refill lives and performs the GP purchase of a life. show builds a pink-header
 * dialog with a heart image, a message, a watch-video button, either an ask-friends button or an
 * SNS-login group, and a GP price button, each routing to its own callback. purchaseLife checks
 * connectivity and the user's GP against the price of ItemSell id 1, then requests that purchase
 * from UserManager. On success it shows the LifePurchaseFinishDialogUI held in a field.
 */
package com.veldevo.panels.ui.dialog.purchase;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.entity.entity.ItemSell;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.net.facade.ItemSellFacade;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.ui.dialog.ForceUpdateDialogUI;
import com.veldevo.panels.user.UserInfo;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.user.UserRequestListener;

public class LifePurchaseDialogUI extends DialogUIBaseWindowA {

    public static final String KEY_TEXT_LIFE_02 = "life_02_0034";
    public static final String KEY_TEXT_LIFE_03 = "life_03_0035";
    public static final String KEY_TEXT_LIFE_04 = "life_04_0036";
    public static final String KEY_TEXT_LIFE_05 = "life_05_0037";
    public static final String KEY_TEXT_WATCH_VIDEO = "add_0370";
    public static final String KEY_TEXT_OPTION_13 = "option_13_0166";

    /**
     * Caps only the displayed price: a price of 123456 is shown as 99999, while a smaller value
     * such as 150 is shown unchanged.
     */
    private static int MAX_PRICE = 99999;

    /**
     * Created with this dialog and reused for every successful purchase made through purchaseLife.
     */
    private LifePurchaseFinishDialogUI lifePurchaseFinishDialogUI = new LifePurchaseFinishDialogUI();

    /**
     * close is passed to initialize, unlike the B-window dialogs, which pass null. snsLogin may be
     * null, but watchVideo, askFriends and buyGp are called unchecked when their buttons are used.
     */
    public boolean show(final int price, final OnClickUIListener watchVideo, final OnClickUIListener askFriends, final OnClickUIListener snsLogin, final OnClickUIListener buyGp, final OnClickUIListener close, final OnFinishListener finish) {
        TextDataManager textDataManager = TextDataManager.get();
        if (!super.initialize(DialogUIBaseWindowA.HeaderType.PINK, textDataManager.getText(KEY_TEXT_LIFE_02), textDataManager.getFontSize(KEY_TEXT_LIFE_02, 43), FontUtil.FontStyle.DIALOG_HEADER_YELLOW, close)) {
            return false;
        }
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                show(price, watchVideo, askFriends, snsLogin, buyGp, close, finish);
            }
        });

        int viewPrice = Math.min(MAX_PRICE, price);

        addImage(Anchor.CENTER, 0, 280, 1.0f, ResourceNames.IMG_ID_DIALOG_LIFE_BUY_HEART);
        addGrayWindow(Anchor.CENTER, 0, 100, 550, 80, textDataManager.getText(KEY_TEXT_LIFE_03), textDataManager.getFontSize(KEY_TEXT_LIFE_03, 27));

        addTwoPatchButton(Anchor.CENTER, ButtonType.GREEN, 0, -55, 1.0f, 380, textDataManager.getFontSize(KEY_TEXT_WATCH_VIDEO, 48), textDataManager.getText(KEY_TEXT_WATCH_VIDEO), new OnClickUIListener() {
            @Override
            public void onClick() {
                // Touch is turned off so no other button reacts while the dialog closes, and
                // watchVideo runs from the dismiss listener rather than right after dismiss().
                setTouchable(false);
                setDismissListener(new OnFinishListener() {
                    @Override
                    public void onFinish() {
                        watchVideo.onClick();
                    }
                });
                dismiss();
            }
        });
        // Both branches place their control at (0, -210), so only one of ask-friends or SNS login
        // appears. Ask-friends appears when the user is SNS-logged-in or
        // isRankingFriendsScroungeForGate is true.
        if (FriendManager.get().isSnsLogined() || GameSettingFacade.get().isRankingFriendsScroungeForGate()) {
            addTwoPatchButton(Anchor.CENTER, ButtonType.CYAN, 0, -210, 1.0f, 380, textDataManager.getFontSize(KEY_TEXT_LIFE_04, 36), textDataManager.getText(KEY_TEXT_LIFE_04), new OnClickUIListener() {
                @Override
                public void onClick() {
                    setTouchable(false);
                    setDismissListener(new OnFinishListener() {
                        @Override
                        public void onFinish() {
                            askFriends.onClick();
                        }
                    });
                    dismiss();
                }
            });
        } else {
            // The group stacks a green button, a text and two icons at offsets inside the group.
            // Its tap calls snsLogin right after dismiss(), without turning touch off or waiting
            // for a dismiss listener.
            ImageGroupUIActor groupView = addGroupImage(Anchor.CENTER, 0, -210);

            groupView.addTwoPatchButton(ButtonType.GREEN, 380, 1.0f);
            groupView.addText(8, -70, 0, textDataManager.getText(KEY_TEXT_OPTION_13), textDataManager.getFontSize(KEY_TEXT_OPTION_13, 48), FontUtil.FontStyle.BUTTON);
            groupView.addImage(ResourceNames.IMG_ID_DIALOG_FACEBOOK_VI, 25, 32, 0.7f);
            groupView.addImage(ResourceNames.IMG_ID_DIALOG_TWITTER_ICON, 95, 32, 0.7f);

            groupView.setListener(new OnClickUIListener() {
                @Override
                public void onClick() {
                    dismiss();
                    if (snsLogin != null) {
                        snsLogin.onClick();
                    }
                }
            });
        }

        // The price button turns touch off, dismisses and calls buyGp at once, not from a dismiss
        // listener.
        ImageGroupUIActor priceView = addGroupImage(Anchor.CENTER, 0, -365, new OnClickUIListener() {
            @Override
            public void onClick() {
                setTouchable(false);
                dismiss();
                buyGp.onClick();
            }
        });

        priceView.addTwoPatchButton(ButtonType.CYAN, 380, 1.0f);

        priceView.addText(textDataManager.getText(KEY_TEXT_LIFE_05), 32, 71, textDataManager.getFontSize(KEY_TEXT_LIFE_05, 36), FontUtil.FontStyle.BUTTON);

        priceView.addImage(ResourceNames.IMG_ID_DIALOG_GP_PRICE_WINDOW1, 369, 26, 0.6f);
        priceView.addText(String.valueOf(viewPrice), 277, 24, 45, FontUtil.FontStyle.BUTTON);

        show();
        return true;
    }

    /**
     * The checks run in order and each failure returns early: offline shows an OFFLINE error with
     * failed, too little GP calls shortageListener, and only after both checks is the purchase
     * requested.
     */
    public void purchaseLife(final OnFinishListener finish, final OnFinishListener shortageListener, final OnClickUIListener failed) {
        if (!PlatformFactory.get().isConnected()) {
            ErrorDialog.show(ErrorType.OFFLINE, failed);
            return;
        }
        ItemSell lifeSell = ItemSellFacade.get().findById(1);
        // The comparison is strict: with 5 GP and a consume_gp of 5 the purchase goes ahead, while
        // with 4 GP shortageListener runs and no request is sent.
        if (UserManager.get().getUserInfo().getGp() < lifeSell.getConsume_gp()) {
            shortageListener.onFinish();
            return;
        }

        if (!UserManager.get().requestBuyItem(1, new UserRequestListener() {

            @Override
            public void onFailed(Throwable e) {
                ErrorDialog.show(ErrorType.BUY_ITEM, e, failed);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                // Passing true selects the purchase message in the finish dialog. finish runs only
                // when that dialog's button is tapped, and userInfo is not read here.
                lifePurchaseFinishDialogUI.show(new OnClickUIListener() {
                    @Override
                    public void onClick() {
                        finish.onFinish();
                    }
                }, true);
            }

            @Override
            public void onMaintenance(String message) {
            }

            @Override
            public void onNeedAppVersionUp(String title, String message, String link) {
                ForceUpdateDialogUI.get().show(title, message, link);
            }
        })) {
            // A false return from requestBuyItem is reported as a GP_SHORTAGE error, with failed
            // as the callback.
            ErrorDialog.show(ErrorType.GP_SHORTAGE, failed);
        }
    }

}
