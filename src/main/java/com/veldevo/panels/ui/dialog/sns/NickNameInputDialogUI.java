/*
 * Builds the nickname entry dialog and its error notice on one DialogUIBaseWindowB instance. show
 * lays out a tappable field that opens the platform text prompt. NameTextInputListener stores the
 * typed name in inputText and updates the label. The confirm button sends inputText through
 * UserManager; a failed request rebuilds this same instance as showTabooWordNotice, whose button
 * returns to show with the same close listener. Each builder first calls initialize and then
 * registers a resume runnable that rebuilds itself. isShowNameInputDialog decides on its own
 * whether the dialog should be offered at all.
 */
package com.veldevo.panels.ui.dialog.sns;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.net.entity.entity.GameSetting;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.EditTextViewObj;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.FontStyleLabel;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.scene2d.SpineViewGL;
import com.veldevo.panels.settings.GameDataManager;
import com.veldevo.panels.settings.StageDataFacade;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowB;
import com.veldevo.panels.user.UserInfo;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.user.UserRequestListener;

public class NickNameInputDialogUI extends DialogUIBaseWindowB {
    private static final String TAG = NickNameInputDialogUI.class.getSimpleName();
    private static final String KEY_NAME_INPUT_TITLE = "add_0290";
    private static final String KEY_NAME_INPUT_MESSAGE = "add_0291";
    private static final String KEY_NAME_NOTICE_TITLE = "add_0292";
    private static final String KEY_NAME_NOTICE_MESSAGE = "add_0293";
    /**
     * Limit passed to FontUtil.getStringFromByte when shortening the label text; inputText itself
     * keeps the full entry.
     */
    private static final int NAME_MAX_BYTE_LENGTH = 29;
    private TextDataManager textDataManager = TextDataManager.get();
    private FontStyleLabel nameText;
    /**
     * The typed name survives rebuilds because show does not reset it, so after a failure the
     * previous entry is kept until a new one is typed, while the label goes back to the prompt
     * text.
     */
    private String inputText = "";
    private BitmapFont font;
    private EditTextViewObj editText;
    /**
     * Same actor as the input field; both listener callbacks make it touchable again once the
     * prompt closes.
     */
    private ImageGroupUIActor nameInputButton;

    @Override
    public void show() {
        this.show(new OnClickUIListener() {
            @Override
            public void onClick() {
                dismiss();
            }
        });
    }

    /**
     * Returns false with nothing built when initialize fails; close goes to initialize and is also
     * called by the request outcomes below.
     */
    public boolean show(final OnClickUIListener close) {
        if (super.initialize(
                HeaderType.CYAN,
                textDataManager.getText(KEY_NAME_INPUT_TITLE),
                textDataManager.getFontSize(KEY_NAME_INPUT_TITLE, 45),
                FontUtil.FontStyle.DIALOG_HEADER_YELLOW,
                close) == false) {
            return false;
        }
        // Registers a runnable that rebuilds this dialog with the same close listener, so DialogUI
        // can recreate it.
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                show(close);
            }
        });

        dialog.addView(new SpineViewGL(Anchor.CENTER,
                new SpineObject(context.getSpineData().getDialogMaggie(), 7, 0, false), 0, 0));
        addGrayWindow(Anchor.CENTER, 0, -80, 550, 95);
        addColorWindow(Anchor.CENTER, WindowType.WHITE, 0, -80, 510, 80);
        ImageGroupUIActor nameInputField = new ImageGroupUIActor(context, Anchor.CENTER);
        nameInputField.setPosition(0, -90);
        nameInputField.addImage(ResourceNames.IMG_ID_TUTORIAL_ALPHA, 0, 0, 20, 9, 0);
        nameText = nameInputField.addTextCenter(0, 0,
                textDataManager.getText(KEY_NAME_INPUT_MESSAGE),
                textDataManager.getFontSize(KEY_NAME_INPUT_MESSAGE, 40),
                FontUtil.FontStyle.GREY);
        nameInputField.setListener(new OnClickUIListener() {
            @Override
            public void onClick() {
                // Opens the libGDX text prompt with an empty starting text and the input message
                // as its hint; the result arrives later through NameTextInputListener, not here.
                Gdx.input.getTextInput(new NameTextInputListener(),
                        textDataManager.getText(KEY_NAME_INPUT_TITLE),
                        "",
                        textDataManager.getText(KEY_NAME_INPUT_MESSAGE));
            }
        });
        nameInputField.setAllowTwiceTap(true);
        dialog.addView(nameInputField);
        nameInputButton = nameInputField;
        addTwoPatchButton(
                Anchor.CENTER, ButtonType.ORANGE, 0, -200, 0.8f, 226, 45,
                textDataManager.getText("notice_02_0004"),
                new OnClickUIListener() {
                    @Override
                    public void onClick() {
                        // inputText stays empty until a non-empty entry is submitted, because the
                        // listener ignores empty input; in that case the dialog closes without a
                        // server call.
                        if (!inputText.isEmpty()) {
                            // The arguments 0 and false are passed as they stand; every outcome
                            // below either closes the dialog or switches to the notice.
                            UserManager.get().requestUpdateUserName(inputText, 0, false, new UserRequestListener() {
                                @Override
                                public void onMaintenance(String message) {
                                    close.onClick();
                                }

                                @Override
                                public void onNeedAppVersionUp(String title, String message, String url) {
                                    close.onClick();
                                }

                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    // タイトルのプロフィール情報を更新
                                    FriendManager.get().setRankingName(inputText);
                                    close.onClick();
                                }

                                @Override
                                public void onFailed(Throwable e) {
                                    // On failure this instance is rebuilt as the notice, and the
                                    // listener given to it calls show(close) to bring the input
                                    // dialog back with the original close listener.
                                    showTabooWordNotice(new OnClickUIListener() {
                                        @Override
                                        public void onClick() {
                                            show(close);
                                        }
                                    });
                                }
                            });
                        } else {
                            close.onClick();
                        }
                        // Runs in both branches, right after the request is issued or close has
                        // been called.
                        dismiss();
                    }
                });
        super.show();
        return true;
    }

    /**
     * Red-header notice for a failed name update. It follows the same initialize guard and resume
     * pattern as show, but has a message window instead of an input field.
     */
    public boolean showTabooWordNotice(final OnClickUIListener close) {
        if (super.initialize(
                HeaderType.RED,
                textDataManager.getText(KEY_NAME_NOTICE_TITLE),
                textDataManager.getFontSize(KEY_NAME_NOTICE_TITLE, 45),
                FontUtil.FontStyle.DIALOG_HEADER_YELLOW,
                close) == false) {
            return false;
        }
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                showTabooWordNotice(close);
            }
        });

        dialog.addView(new SpineViewGL(Anchor.CENTER,
                new SpineObject(context.getSpineData().getDialogMaggie(), 7, 0, false), 0, 0));
        addGrayWindow(Anchor.CENTER, 0, -80, 550, 95, textDataManager.getText(KEY_NAME_NOTICE_MESSAGE), textDataManager.getFontSize(KEY_NAME_NOTICE_MESSAGE, 30));
        addTwoPatchButton(
                Anchor.CENTER, ButtonType.ORANGE, 0, -200, 0.8f, 226, 45,
                textDataManager.getText("notice_02_0004"),
                new OnClickUIListener() {
                    @Override
                    public void onClick() {
                        // Dismisses first, then hands control to close, which after a failed
                        // update reopens the input dialog.
                        dismiss();
                        close.onClick();
                    }
                });
        super.show();
        return true;
    }

    /**
     * True only when the stage named by the name_input_show_stage_id setting has an id equal to
     * the highest cleared level and no SNS login exists. For example, a stage id of 5 with clear
     * max 5 and no login gives true, while clear max 6 gives false.
     */
    public boolean isShowNameInputDialog() {
        GameSetting gameSetting = GameSettingFacade.get().findByName("name_input_show_stage_id");
        return StageDataFacade.get().findById(gameSetting.getValue()).getStageEntity().getId() == GameDataManager.get().getClearLevelMax() && !FriendManager.get().isSnsLogined();
    }

    private class NameTextInputListener implements Input.TextInputListener {
        @Override
        public void input(String text) {
            // An empty submission leaves both the label and inputText unchanged.
            if (!text.isEmpty()) {
                nameText.setText(FontUtil.getStringFromByte(text, NAME_MAX_BYTE_LENGTH, true));
                inputText = text;
            }
            // Both callbacks restore full screen and re-enable the field, so cancel and submit
            // leave the UI in the same state.
            PlatformFactory.get().setFullScreen();
            nameInputButton.setTouchable(true);
        }

        @Override
        public void canceled() {
            nameInputButton.setTouchable(true);
            PlatformFactory.get().setFullScreen();
        }
    }
}
