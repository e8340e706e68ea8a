/*
 * Lets the player pick one of four turning items from the game header and carries each pick
 * through to use or purchase. Tapping a header button passes a tutorial check and a pause/effect
 * gate, then reaches selectItem. selectItem either toggles the item stored in nextTItem or, if the
 * item is not usable, opens the buy dialog and then the GP purchase dialog. startEffect consumes
 * side change and mulligan at once through useTurningItem, after a confirm dialog outside debug
 * mode. Other items only play a selection effect and stay in nextTItem. The game state's pause
 * flag is shared with every dialog and callback, and is set while input must be blocked.
 */
package com.veldevo.panels.gamestate.component;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.fx.EffectManager;
import com.veldevo.panels.fx.MulliganEffect;
import com.veldevo.panels.fx.SelectTurningItemEffect;
import com.veldevo.panels.fx.SelectWaitTurningItemEffect;
import com.veldevo.panels.fx.TurnPlusEffect;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.TurningItem;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.settings.GameDataManager;
import com.veldevo.panels.stage.StageType;
import com.veldevo.panels.tutorial.TutorialCommandType;
import com.veldevo.panels.tutorial.TutorialManager;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.dialog.ForceUpdateDialogUI;
import com.veldevo.panels.ui.dialog.game.MulliganUseErrorDialogUI;
import com.veldevo.panels.ui.dialog.game.TurningItemUseDialog;
import com.veldevo.panels.ui.dialog.listener.OnConfirmItemListener;
import com.veldevo.panels.ui.dialog.purchase.BuyItemDialogUI;
import com.veldevo.panels.ui.dialog.purchase.GpPurchaseDialogUI;
import com.veldevo.panels.ui.information.GameHeaderUI;
import com.veldevo.panels.user.MaintenanceManager;
import com.veldevo.panels.user.UseItemLogManager;
import com.veldevo.panels.user.UserInfo;
import com.veldevo.panels.user.UserItem;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.user.UserRequestListener;

public class TItemSelectComponent implements GameComponent{
    /**
     * Grid coordinates tied to the current selection; -1 means none, and every setNextTItem call
     * resets both to -1.
     */
    private int selectedTItemX = -1, selectedTItemY = -1;

    private GameContext context;
    /**
     * Currently selected item, or null when nothing is selected; selectItem compares it by
     * identity to decide between selecting and deselecting.
     */
    private TurningItem nextTItem;

    /**
     * Each dialog is built once with the component and reused for every tap.
     */
    private BuyItemDialogUI buyItemDialogUI = new BuyItemDialogUI();

    private GpPurchaseDialogUI gpPurchaseDialogUI = new GpPurchaseDialogUI();

    private TurningItemUseDialog turningItemUseDialog = new TurningItemUseDialog();

    private MulliganUseErrorDialogUI mulliganUseErrorDialogUI = new MulliganUseErrorDialogUI();

    public TItemSelectComponent(GameContext context){
        this.context = context;
    }

    @Override
    public void addImageView(GameHeaderUI gameHeaderUI) {

        // Each call builds one button; the item decides its slot, so the header shows MULLIGAN,
        // FREE_CHANGE, MAGIC_HAND, SIDE_CHANGE in slots 0 to 3.
        initializeTurningButton(TurningItem.MULLIGAN);
        initializeTurningButton(TurningItem.FREE_CHANGE);
        initializeTurningButton(TurningItem.MAGIC_HAND);
        initializeTurningButton(TurningItem.SIDE_CHANGE);
    }

    @Override
    public void update(GameContext context, GameState gameState) {

    }

    @Override
    public void draw(GameContext context, GameState gameState) {

    }

    @Override
    public void updateView(GameHeaderUI gameHeaderUI, float delta) {

    }

    /**
     * Maps an item to its header slot; any constant outside the four cases falls to 0 and shares
     * the mulligan slot.
     */
    private int getTurningItemIndex(final TurningItem turningItem) {
        switch (turningItem) {
            case MULLIGAN:
                return 0;
            case FREE_CHANGE:
                return 1;
            case MAGIC_HAND:
                return 2;
            case SIDE_CHANGE:
                return 3;
            default:
                return 0;
        }
    }

    private void initializeTurningButton(final TurningItem turningItem) {
        int index = getTurningItemIndex(turningItem);
        final TurningItemButton button = new TurningItemButton();
        button.initialize(
                        index,
                        turningItem,
                        context.getGameState().getStageEntity(),
                        context.getGameState().getGameParts(),
                        new OnConfirmItemListener() {
                            @Override
                            public void onClick(int selectId) {
                                TutorialManager tutorialManager = context.getGameState().getGameParts().getTutorialManager();
                                // While the tutorial waits for a button tap, argument 5 of its
                                // command holds the expected item ordinal. A matching tap advances
                                // the tutorial before the gates below, so the tutorial advances
                                // even if the tap is then ignored.
                                if(tutorialManager!=null && tutorialManager.getCurrentCommand() != null
                                        && tutorialManager.getCurrentCommand().getCommandType() == TutorialCommandType.WAIT_TAP_BUTTON){
                                    // The cast assumes argument 5 holds an Integer; any other type
                                    // would throw here.
                                    int tapid = (int) tutorialManager.getCurrentCommand().getArgs().get(5);
                                    if(turningItem.ordinal() == tapid){
                                        tutorialManager.nextCommand();
                                    }
                                }

                                // Taps are dropped while a clear-wait effect plays, unless an item
                                // is already selected, so the player can still deselect during
                                // that effect.
                                if(context.getGameState().getEffectManager().anyClearWaitEffectsPlaying() && nextTItem == null){
                                    return;
                                }
                                // A paused game means a dialog or server request is in progress,
                                // so taps are ignored until it ends.
                                if (context.getGameState().isPause()) return;

                                selectItem(button);

                            }
                        }
        );


        // Each part of the button is added to the stage so it renders and receives input.
        Stage stage = context.getStage();
        stage.addActor(button.getButton());
        stage.addActor(button.getBuyButton());
        stage.addActor(button.getInfiniteButton());
        stage.addActor(button.getNinePlusButton());
        button.getNumberDrawer().addStage(context.getStage());
        // The header keeps the button under its item, which lets useTurningItem look it up later
        // through getTurningItemButton.
        context.getGameHeaderUI().addTurningItemButton(turningItem, button);


    }

    /**
     * Owned stock comes first. For example, with a count of 3 the item is usable on any stage.
     * With 0 or no entry, it is usable only on the matching limitless stage.
     */
    private boolean isUsableItemButton(TurningItemButton button) {
        UserItem userItem = GameDataManager.get().getItemDatas().get(button.getItemId());
        if (userItem != null && userItem.getNum() > 0) {
            return true;
        }
        else {
            // Mulligan has no limitless stage type in isUsableItem, so without owned stock it
            // always ends up in the purchase flow.
            return isUsableItem(context.getGameState().getStageEntity(), button.getTurningItem());
        }
    }

    /**
     * Compares the stage type number with the ordinal of the limitless type for the item. For
     * example, MAGIC_HAND on a stage whose type equals LIMITLESS_MAGIC_HAND.ordinal() returns
     * true. A null entity returns false, and so does MULLIGAN, which has no case.
     */
    public boolean isUsableItem(final StageEntity entity,final TurningItem turningItem){
        if(entity == null){
            return false;
        }
        final int intStageType = entity.getType();
        switch (turningItem){
            case FREE_CHANGE:
                return intStageType == StageType.LIMITLESS_FREE_CHANGE.ordinal();
            case MAGIC_HAND:
                return intStageType == StageType.LIMITLESS_MAGIC_HAND.ordinal();
            case SIDE_CHANGE:
                return intStageType == StageType.LIMITLESS_SIDE_CHANGE.ordinal();
        }
        return false;
    }

    private void selectItem (final TurningItemButton button) {
        final GameState gameState = context.getGameState();
        // Fold-panel candidates are reset before any change in selection, whether the tap selects,
        // deselects or opens a dialog.
        gameState.getPathTracker().resetCanFoldPanels();

        // Debug mode skips the ownership check and the purchase flow, but keeps the mulligan
        // restriction and the toggle.
        if(context.getGameSettings().isDebugMode()){
            final TurningItem turningItem = button.getTurningItem();
            // Mulligan is refused while the game log has fewer than 2 entries. The game pauses and
            // the header stops taking touches until the error dialog's button restores both.
            if(turningItem.equals(TurningItem.MULLIGAN) && gameState.getGameLogs().size() < 2){
                //使用不可ダイアログ表示

                gameState.setPause(true);
                context.getGameHeaderUI().setTouchable(false);

                mulliganUseErrorDialogUI.show(new OnClickUIListener() {
                    @Override
                    public void onClick() {
                        context.getGameHeaderUI().setTouchable(true);
                        gameState.setPause(false);

                    }
                }, null);
            }
            else {
                // A different item is selected and its effect started. setNextTItem with a
                // non-null value does not stop the old effect, so it is stopped here explicitly.
                // Tapping the selected item again clears it.
                if (getNextTItem() != turningItem){
                    setNextTItem(turningItem);
                    stopCurrentTItemEffect();
                    startEffect(turningItem);
                }
                else{
                    clearSelecteItem();
                }
            }
        }
        else{
            if (isUsableItemButton(button)) {
                final TurningItem turningItem = button.getTurningItem();

                // Same rule as debug mode: a usable mulligan is still refused with fewer than 2
                // log entries.
                if (turningItem.equals(TurningItem.MULLIGAN) && gameState.getGameLogs().size() < 2) {
                    gameState.setPause(true);
                    context.getGameHeaderUI().setTouchable(false);
                    mulliganUseErrorDialogUI.show(new OnClickUIListener() {
                        @Override
                        public void onClick() {
                            context.getGameHeaderUI().setTouchable(true);
                            gameState.setPause(false);
                        }
                    }, null);
                }
                else {
                    // The toggle works the same as in debug mode, once the item is known to be
                    // usable.
                    if (getNextTItem() != turningItem){
                        setNextTItem(turningItem);
                        stopCurrentTItemEffect();
                        startEffect(turningItem);
                    }
                    else{
                        clearSelecteItem();
                    }
                }
            } else {
                // The purchase flow opens only when nothing else holds the pause. The game pauses
                // and any selection is cleared first, so no item stays marked while buying.
                if (!gameState.isPause() ) {
                    gameState.setPause(true);
                    clearSelecteItem();
                    // The first listener chains into the GP purchase dialog. The second refreshes
                    // stock after a purchase. The two click listeners only unpause when nothing
                    // was bought.
                    if(!buyItemDialogUI.show(//商品＋値段＋所持数の表示
                            button.getItemId(),
                            new OnFinishListener() {
                                @Override
                                public void onFinish() {
                                    if (!gpPurchaseDialogUI.show(
                                            new OnFinishListener() {
                                                @Override
                                                public void onFinish() {
                                                    //開始
                                                    gameState.setPause(false);
                                                }
                                            },
                                            new OnFinishListener() {
                                                @Override
                                                public void onFinish() {
                                                    //終了
                                                    gameState.setPause(false);
                                                }
                                            },
                                            new OnClickUIListener() {
                                                @Override
                                                public void onClick() {
                                                    //戻るボタン押された
                                                    gameState.setPause(false);
                                                }
                                            },
                                            null
                                    )) {
                                        gameState.setPause(false);
                                    }
                                }
                            },
                            new OnFinishListener() {
                                @Override
                                public void onFinish() {

                                    // Item data is refreshed first so the count read next reflects
                                    // the purchase. The button's count changes only when the new
                                    // stock is positive.
                                    GameDataManager.get().updateUserItem();

                                    UserItem userItem = GameDataManager.get().getItemDatas().get(button.getItemId());
                                    if (userItem != null && userItem.getNum() > 0) {
                                        button.setItemNum(userItem.getNum());
                                    }
                                }
                            },
                            new OnClickUIListener() {
                                @Override
                                public void onClick() {
                                    // こうにゅうしませんでした時
                                    gameState.setPause(false);
                                }
                            },
                            new OnClickUIListener() {
                                @Override
                                public void onClick() {
                                    // こうにゅうしませんでした時
                                    gameState.setPause(false);
                                }
                            }
                    )) {

                        // The buy dialog could not be shown, so the pause set above is released at
                        // once.
                        gameState.setPause(false);
                    }
                }
            }
        }

    }

    /**
     * 各アイテムの処理を実行
     */
    public void startEffect(final TurningItem turningItem){
        // Side change and mulligan act on the board as soon as they are chosen; the other items
        // are only marked as selected.
        EffectManager effectManager = context.getGameState().getEffectManager();
        if(turningItem.equals(TurningItem.SIDE_CHANGE) || turningItem.equals(TurningItem.MULLIGAN)){
            // Outside debug mode the player must confirm. Touches and game updates stay blocked
            // until the dialog answers.
            if (!context.getGameSettings().isDebugMode()) {
                context.getGameHeaderUI().setTouchable(false);
                context.getGameState().setPause(true);

                turningItemUseDialog.show(
                        new OnClickUIListener() {
                            @Override
                            public void onClick() {
                                // はいボタン押された時
                                context.getGameState().setPause(false);
                                if(turningItem.equals(TurningItem.SIDE_CHANGE)){
                                    // The listener plays the turn-plus effect only once
                                    // useTurningItem reports success. For a server-counted item,
                                    // that happens after the server accepts the use.
                                    useTurningItem(new BuyItemListener() {
                                        @Override
                                        public void onSuccess(TurningItem turningItem) {
                                            final TurnPlusEffect effect = effectManager.getEffect(TurnPlusEffect.class);
                                            effect.initialize(context, context.getGameState());
                                            effectManager.playEffectSingleInstance(effect);
                                        }
                                    });

                                }
                                else if(turningItem.equals(TurningItem.MULLIGAN)){
                                    useTurningItem(new BuyItemListener() {
                                        @Override
                                        public void onSuccess(TurningItem turningItem) {
                                            final MulliganEffect effect = effectManager.getEffect(MulliganEffect.class);
                                            effect.initialize(context, context.getGameState());
                                            effectManager.playEffectSingleInstance(effect);
                                        }
                                    });

                                }

                            }
                        }, new OnClickUIListener() {
                            @Override
                            public void onClick() {
                                // いいえボタン押された時
                                context.getGameHeaderUI().setTouchable(true);
                                context.getGameState().setPause(false);
                                setNextTItem(null);
                                stopCurrentTItemEffect();
                            }
                        }, turningItem, context
                );

            }
            else{
                // In debug mode the effect plays straight away, with no dialog and no stock
                // change; the selection is then cleared and the game unpaused.
                if(turningItem.equals(TurningItem.SIDE_CHANGE)){
                    final TurnPlusEffect effect = effectManager.getEffect(TurnPlusEffect.class);
                    effect.initialize(context, context.getGameState());
                    effectManager.playEffectSingleInstance(effect);

                    stopCurrentTItemEffect();
                    setNextTItem(null);
                    context.getGameState().setPause(false);

                }
                else if(turningItem.equals(TurningItem.MULLIGAN)){
                    final MulliganEffect effect = effectManager.getEffect(MulliganEffect.class);
                    effect.initialize(context, context.getGameState());
                    effectManager.playEffectSingleInstance(effect);

                    stopCurrentTItemEffect();
                    setNextTItem(null);
                    context.getGameState().setPause(false);

                }
            }

        }
        else {
            // For the other items the selection effect plays, and nextTItem stays set for whatever
            // later consumes it.
            SelectTurningItemEffect effect = effectManager.getEffect(SelectTurningItemEffect.class);
            effect.initialize(context, turningItem);
            effectManager.playEffectSingleInstance(effect);
        }


    }
    public TurningItem getNextTItem() {
        return nextTItem;
    }

    /**
     * Any change of selection invalidates the coordinates. Clearing to null also stops the
     * selection effects, while a new non-null item leaves them running.
     */
    public void setNextTItem (TurningItem nextTItem) {
        setSelectedTItemX(-1);
        setSelectedTItemY(-1);

        if (nextTItem == null) {
            stopCurrentTItemEffect();
        }

        this.nextTItem = nextTItem;
    }

    public void stopCurrentTItemEffect() {
        // Both the selected and waiting variants are stopped, whichever one is playing.
        context.getGameState().getEffectManager().stopEffect(SelectTurningItemEffect.class);
        context.getGameState().getEffectManager().stopEffect(SelectWaitTurningItemEffect.class);
    }

    public void useTurningItem(final BuyItemListener buyItem) {
        // Nothing is used while paused; callers must release the pause before calling.
        if (context.getGameState().isPause()) return;
        final TurningItem next = getNextTItem();
        // Debug mode, or having no selection, goes to the last branch. That branch reports success
        // with next unchanged, which may be null, then clears the selection and unpauses.
        if (next != null &&
                !context.getGameSettings().isDebugMode()
        ) {
            final TurningItemButton button = context.getGameHeaderUI().getTurningItemButton(next);
            // Items without a limitless flag are counted by the server; limitless items are used
            // locally in the branch at 452.
            if ( !context.getGameSettings().isDebugMode() &&
                    !button.isLimitlessItem()) {

                if (PlatformFactory.get().isConnected() &&
                        !context.getGameState().isPause()) {
                    // The game stays paused for the length of the request, so no further taps or
                    // uses start before the reply.
                    context.getGameState().setPause(true);
                    UserManager.get().requestUseItem(
                            button.getItemId(),
                            new UserRequestListener() {
                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    // On success the use is logged, the caller's effect runs, and
                                    // the button's count is updated. The selection is then cleared
                                    // and the game unpaused.
                                    UseItemLogManager.get().setUsedItemLog(button.getItemId());
                                    buyItem.onSuccess(next);
                                    button.useTurningItem();
                                    setNextTItem(null);
                                    context.getGameState().setPause(false);
                                }

                                @Override
                                public void onNeedAppVersionUp(String title, String message, String url) {
                                    ForceUpdateDialogUI.get().show(title, message, url);
                                }

                                @Override
                                public void onMaintenance(String message) {
                                    // Hands off to maintenance handling, which is set to return to
                                    // the title screen.
                                    MaintenanceManager.get().callMaintenance(
                                            context,
                                            message,
                                            MaintenanceManager.ActionType.RETURN_TITLE
                                    );
                                }

                                @Override
                                public void onFailed(Throwable e) {
                                    // On failure the error is shown and the selection cleared. The
                                    // pause is released so play can go on without the item.
                                    ErrorDialog.show(ErrorType.USE_ITEM, e);
                                    setNextTItem(null);
                                    context.getGameState().setPause(false);
                                }
                            }
                    );
                }
                else {
                    // Reached when the device is not connected. An offline error is shown and the
                    // selection cleared; no pause was set on this path.
                    ErrorDialog.show(ErrorType.OFFLINE);
                    setNextTItem(null);
                }
            }
            else {
                // Limitless items run the effect and update the button without contacting the
                // server.
                buyItem.onSuccess(next);
                button.useTurningItem();
                setNextTItem(null);
            }
        }
        else {
            buyItem.onSuccess(next);

            setNextTItem(null);

            context.getGameState().setPause(false);
        }
    }

    public int getSelectedTItemX() {
        return selectedTItemX;
    }

    public void setSelectedTItemX(int selectedTItemX) {
        this.selectedTItemX = selectedTItemX;
    }

    public int getSelectedTItemY() {
        return selectedTItemY;
    }

    public void setSelectedTItemY(int selectedTItemY) {
        this.selectedTItemY = selectedTItemY;
    }
    /**
     * Stops the selection effects and clears the selected item and its coordinates. The purchase
     * flow and the toggle both use it.
     */
    public void clearSelecteItem() {

        stopCurrentTItemEffect();
        setNextTItem(null);
    }
}
