/*
 * Shows the GP shop: one row for each GP product with id 1 to 5, each holding an icon, its GP
 * amount and a price button. The button label comes from the store's price list, or from a
 * locale-based fallback. show() checks that billing exists, then posts a runnable that generates a
 * price font, adds the rows and shows the dialog. Pressing a price starts a store purchase, and a
 * completed store purchase is sent to the server with its receipt. The store transaction is
 * completed only after the server has added the GP, and outcomes reach finish or failure through
 * result dialogs.
 */
package com.veldevo.panels.ui.dialog.purchase;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.entity.entity.GpMaster;
import com.veldevo.panels.net.facade.GpMasterFacade;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.billing.BillingResultListener;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.NumberDrawerUI;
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
import com.veldevo.panels.util.DeviceLanguageUtil;

import java.util.Map;

/**
 * 課金ダイアログ
 */
public class GpPurchaseDialogUI extends DialogUIBaseWindowA {
    /**
     * 表示するGP数の上限
     */
    private static int MAX_PRICE = 9999;
    /** Gpサンプルのグレーウィンドウ表示位置 */
    private static final int GrayWindowOffsetX = 0, GrayWindowOffsetY = 296, GrayWindowDistanceY = -161;
    /** ヘッダーテキストキー */
    private static final String KEY_TEXT_GP_01 = "gp_01_0040";
    /** GP数の横に表示するテキストキー */
    private static final String KEY_TEXT_GP_07 = "gp_07_0190";
    /** 価格表示用フォント */
    private BitmapFont font;
    /** NumberDrawerUI GP数 */
    private Array<NumberDrawerUI> gpNumbers = new Array<NumberDrawerUI>();
    /** 価格 */
    private Array<NumberDrawerUI> gpPrices = new Array<NumberDrawerUI>();
    /** 価格小数点部分 */
    private Array<NumberDrawerUI> gpPricesDecimal = new Array<NumberDrawerUI>();
    /** 購入成功ダイアログ */
    private GpPurchaseFinishDialogUI gpPurchaseFinishDialogUI = new GpPurchaseFinishDialogUI();
    /** 購入失敗ダイアログ */
    private GpPurchaseFailureDialogUI gpPurchaseFailureDialogUI = new GpPurchaseFailureDialogUI();
    /** テキスト管理 */
    private TextDataManager textDataManager = TextDataManager.get();

    /**
     * 購入後にfinishまたはfailureが実行される
     *
     * @param finish 購入成功時に実行
     * @param failure 購入失敗時に実行
     * @param close 閉じる時に実行
     */
    public boolean show(final OnFinishListener finish, final OnFinishListener failure, final OnClickUIListener close, final OnFinishListener animationFinish) {
        // Without a billing service the dialog is not shown: close is called at once and false is
        // returned.
        if (PlatformFactory.get().getBilling() == null) {
            if (close != null) {
                close.onClick();
            }
            return false;
        }
        if (!super.initialize(HeaderType.CYAN, textDataManager.getText(KEY_TEXT_GP_01), textDataManager.getFontSize(KEY_TEXT_GP_01, 31), FontUtil.FontStyle.DIALOG_HEADER_YELLOW, close)) {
            return false;
        }
        // Registers a runnable that rebuilds this dialog with the same arguments when dialogs are
        // resumed.
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                show(finish, failure, close, animationFinish);
            }
        });
        // Building is posted to the application loop, so show() returns true before the rows
        // exist, and the base dialog is shown from inside the runnable.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Map<Integer, GpMaster> gpMasterMap = GpMasterFacade.get().findAll();

                // Joins the price text of every product with id 1 to 5, using the same lookup as
                // the buttons, so the font generator below receives exactly the strings the
                // buttons will show.
                String s = "";
                for (GpMaster gpMaster : gpMasterMap.values()) {
                    if (gpMaster.getId() > 0 && gpMaster.getId() <= 5) {
                        String priceText = PlatformFactory.get().getBilling().getPriceList().get(gpMaster.getId());
                        if (priceText == null) {
                            priceText = DeviceLanguageUtil.get().getPriceText(gpMaster);
                        }
                        s += priceText;
                    }
                }
                // 価格表示用フォントを生成
                font = FontUtil.generateBitmapFont(25,  s.toString());
                // Every master is passed on, and addPurchaseButton adds nothing for ids outside 1
                // to 5.
                for (GpMaster gpMaster : gpMasterMap.values()) {
                    addPurchaseButton(gpMaster, finish, failure);
                }

                // This dialog owns the font and disposes of it on dismiss, so each show()
                // generates a new one.
                setDismissListener(new OnFinishListener() {
                    @Override
                    public void onFinish() {
                        font.dispose();
                        font = null;
                    }
                });
                // Called through the enclosing class name, because a plain super inside the
                // anonymous Runnable would refer to the Runnable's own superclass.
                GpPurchaseDialogUI.super.show();
            }
        });
        return true;
    }

    /**
     * 課金ボタンをダイアログに追加
     *
     * @param gpMaster 課金情報
     * @param finish 購入成功時に実行
     * @param failure 購入失敗時に実行
     */
    private void addPurchaseButton(final GpMaster gpMaster, final OnFinishListener finish, final OnFinishListener failure) {
        // The GP amount shown is capped at MAX_PRICE, 9999.
        final int gp = Math.min(MAX_PRICE, gpMaster.getSell_gp());
        if (gpMaster.getId() > 0 && gpMaster.getId() <= 5) {
            int index = gpMaster.getId() - 1;
            // Rows are 161 apart downward. For example, id 3 gives index 2 and offset -322, so its
            // gray window sits at y 296 - 322 = -26 and its GP number at 271 - 322 = -51.
            int windowOffsetY = index * GrayWindowDistanceY;
            // Gpサンプルのグレーウィンドウ
            addGrayWindow(Anchor.CENTER, GrayWindowOffsetX, GrayWindowOffsetY + windowOffsetY, 534, 88);
            // Gpアイコン
            drawGpIcon(index);
            // GP数
            NumberDrawerUI gpNumber = new NumberDrawerUI(NumberDrawerUI.DigitType.GP_TEXT);
            Array<ImageViewGL> views = gpNumber.createImageView(Anchor.CENTER_LOWERLEFT);
            gpNumber.drawNumber(9, 271 + windowOffsetY, gp, -1, 0, true);
            // Each GP counter is kept in gpNumbers along with the dialog.
            gpNumbers.add(gpNumber);
            for(ImageViewGL imageViewGL : views){
                addView(imageViewGL);
            }

            addText(Anchor.CENTER_LOWERLEFT, 40, 271-15 + windowOffsetY, textDataManager.getFontSize(KEY_TEXT_GP_07, 20), FontUtil.FontStyle.BUTTON, textDataManager.getText(KEY_TEXT_GP_07));

            // The store's price text is preferred. If the store has none for this id, a
            // locale-based price text built from the master is used.
            String priceText = PlatformFactory.get().getBilling().getPriceList().get(gpMaster.getId());
            if (priceText == null) {
                priceText = DeviceLanguageUtil.get().getPriceText(gpMaster);
            }

            // 課金ボタン
            addTwoPatchButton(Anchor.CENTER_LOWERLEFT, ButtonType.PINK, 83, 250 + windowOffsetY, 0.7f, 135, 25, priceText, new OnClickUIListener() {
                @Override
                public void onClick() {
                    // The dialog is dismissed first, which runs the dismiss listener set in
                    // show().
                    dismiss();
                    final String productId = PlatformFactory.get().getBillingProductId().getProductId(gpMaster);
                    PlatformFactory.get().getBilling().requestBuy(productId, new BillingResultListener() {
                        @Override
                        public void onCompleted(String productId) {
                            // The master is looked up again from the product id the store reports,
                            // and an unknown id leads to the failure dialog.
                            GpMaster gpMaster = GpMasterFacade.get().findByProductId(productId);
                            if (gpMaster != null) {
                                // The server is asked to add GP for that master, with the store
                                // receipt sent along.
                                UserManager.get().requestAddGp(gpMaster.getId(), PlatformFactory.get().getBilling().getReceiptJson(), new UserRequestListener() {
                                    @Override
                                    public void onSuccess(UserInfo userInfo) {
                                        // The store transaction is completed only after the server
                                        // confirms that the GP was added.
                                        PlatformFactory.get().getBilling().sendTransactionCompleted();
                                        // GP追加完了表示
                                        gpPurchaseFinishDialogUI.show(new OnClickUIListener() {
                                            @Override
                                            public void onClick() {
                                                // finish and failure are called without null checks,
                                                // so callers must pass both.
                                                finish.onFinish();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailed(Throwable e) {
                                        // A server failure shows an ADD_GP error carrying the
                                        // exception, and its OK button runs failure.
                                        ErrorDialog.show(ErrorType.ADD_GP, e, new OnClickUIListener() {
                                            @Override
                                            public void onClick() {
                                                failure.onFinish();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onMaintenance(String message) {

                                    }

                                    @Override
                                    public void onNeedAppVersionUp(String title, String message, String url) {
                                        ForceUpdateDialogUI.get().show(title, message, url);
                                    }
                                });
                            } else {
                                gpPurchaseFailureDialogUI.show(new OnClickUIListener() {
                                    @Override
                                    public void onClick() {
                                        failure.onFinish();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailed() {
                            // The store reported a failure, so the failure dialog is shown and its
                            // OK button runs failure.
                            gpPurchaseFailureDialogUI.show(new OnClickUIListener() {
                                @Override
                                public void onClick() {
                                    failure.onFinish();
                                }
                            });
                        }

                        // The store requires earlier transactions to be restored. OK on the error
                        // dialog starts the restore, and this path calls neither finish nor
                        // failure.
                        @Override
                        public void onNeedRestore() {
                            // 購入履歴の復元が必要
                            ErrorDialog.show(ErrorType.BILLING_RESTORE, new OnClickUIListener() {
                                @Override
                                public void onClick() {
                                    // 購入履歴の復元を行う
                                    PlatformFactory.get().getBilling().requestRestoreTransaction();
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Gpアイコンを表示
     *
     * @param gpId Gp商品の順番
     */
    private void drawGpIcon(int gpId) {
        // Draws the coin art for row index 0 to 4 at fixed absolute positions lined up with each
        // row, and draws nothing for any other index.
        switch (gpId) {
            case 0:
                addImage(Anchor.CENTER_LOWERLEFT, -237, 260, 1, ResourceNames.IMG_ID_DIALOG_GP_PRICE_WINDOW1);
                break;
            case 1:
                addImage(Anchor.CENTER_LOWERLEFT, -276, 84, 1, ResourceNames.IMG_ID_DIALOG_GP_PRICE_WINDOW1);
                addImage(Anchor.CENTER_LOWERLEFT, -229, 108, 1, ResourceNames.IMG_ID_DIALOG_GP_PRICE_WINDOW1);
                addImage(Anchor.CENTER_LOWERLEFT, -182, 84, 1, ResourceNames.IMG_ID_DIALOG_GP_PRICE_WINDOW1);
                break;
            case 2:
                addImage(Anchor.CENTER_LOWERLEFT, -243, -87, 1, ResourceNames.IMG_ID_DIALOG_GP_PRICE_WINDOW2);
                break;
            case 3:
                addImage(Anchor.CENTER_LOWERLEFT, -179, -227, 1, ResourceNames.IMG_ID_DIALOG_GP_PRICE_WINDOW3);
                addImage(Anchor.CENTER_LOWERLEFT, -261, -246, 1, ResourceNames.IMG_ID_DIALOG_GP_PRICE_WINDOW2);
                break;
            case 4:
                addImage(Anchor.CENTER_LOWERLEFT, -267, -393, 1, ResourceNames.IMG_ID_DIALOG_GP_PRICE_WINDOW3);
                addImage(Anchor.CENTER_LOWERLEFT, -156, -392, 1, ResourceNames.IMG_ID_DIALOG_GP_PRICE_WINDOW3);
                addImage(Anchor.CENTER_LOWERLEFT, -233, -408, 1, ResourceNames.IMG_ID_DIALOG_GP_PRICE_WINDOW2);
                break;
        }
    }
}
