/*
 * Builds a dialog where the player picks a ranking icon from a looping horizontal carousel and
 * enters a display name, then sends both to the user service. show() lays out the window, fills
 * buttonList through createIconList and adds a per-frame action that wraps the scroll position and
 * enlarges whichever icon sits near the centre, storing its index in selectedIconNum. When a
 * scroll ends, scrollEndAction marks that icon and switches the name field between the locked SNS
 * name and the typed name. inputText and reservedName are shared by the text input listener,
 * scrollEndAction and the submit button, which checks the Shift-JIS byte length before calling
 * requestUpdateUserName.
 */
package com.veldevo.panels.ui.dialog.sns;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.friend.FriendType;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.gl.HorizontalScrollView;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.CustomImage;
import com.veldevo.panels.scene2d.FontStyleLabel;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.user.UserInfo;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.user.UserRequestListener;
import com.veldevo.panels.util.CustomScrollPane;
import com.veldevo.panels.util.PanelsSnsUtil;

import java.util.ArrayList;

public class NameAndIconSelectDialogUI extends DialogUIBaseWindowA {

    private final static String TAG = "NameAndIconSelectDialogUI";

    public final static String KEY_ADD_0360 = "add_0360";
    private final static String KEY_ADD0296 = "add_0296";
    private final static String KEY_NAME_INPUT_TITLE = "add_0290";
    private final static String KEY_NAME_INPUT_MESSAGE = "add_0291";
    private final static String KEY_NAME_NOTICE_TITLE = "add_0292";
    private final static String KEY_NAME_NOTICE_MESSAGE = "add_0293";
    public final static String NAME_INPUT02 = "add_0353";
    public final static String NAME_INPUT03 = "add_0354";
    public final static String NAME_INPUT04 = "add_0355";

    private final static int NAME_MAX_BYTE_LENGTH = 14 * 2 + 1;  //最大文字数 hiragana 1文字はShift-JISで2バイト

    /**
     * Resting Y of each carousel icon; the centred icon is lifted by up to ICON_AD_Y above it.
     */
    private final static float ICON_BASE_Y = 45.0f;
    private final static float ICON_AD_Y = 20.0f;

    private TextDataManager textDataManager = TextDataManager.get();
    private ImageGroupUIActor nameInputButton;
    private CustomImage pencilIcon;

    private FriendManager friendManager = FriendManager.get();

    /**
     * Resource icons offered for selection; their array index is the image index sent to the
     * server, and its length drives the wrap and snap arithmetic.
     */
    private final ResourceNames[] iconList = friendManager.getRankingFriendImageResource();

    private HorizontalScrollView scrollView;
    private SnsLinkDialogUI snsLinkDialogUI = new SnsLinkDialogUI();
    private FontStyleLabel nameText;
    private String inputText = "";
    private BitmapFont font;
    /**
     * Carousel entries in display order: three copies of the tail, any SNS icons, the resource
     * icons, then three copies of the head.
     */
    ArrayList<RankingIcon> buttonList = new ArrayList<RankingIcon>();

    private float clock = 0;
    /**
     * Index into buttonList, not into iconList, so it includes the three leading copies and any
     * SNS entries.
     */
    private int selectedIconNum = 3;
    /**
     * Number of SNS icons placed before the resource icons (0, 1 or 2), used to shift every scroll
     * offset.
     */
    private int addIconNum = 0;
    /**
     * Last name the player typed, kept so that moving back from an SNS icon to a resource icon
     * restores it; inputText is the name that will actually be submitted.
     */
    private String reservedName = "";

    public boolean show(final OnClickUIListener sns, final OnClickUIListener close) {
        boolean res = super.initialize(HeaderType.CYAN, textDataManager.getText(KEY_NAME_INPUT_TITLE),
                textDataManager.getFontSize(KEY_NAME_INPUT_TITLE, 45), FontUtil.FontStyle.DIALOG_HEADER_YELLOW, close);
        if (!res) {
            return false;
        }
        //ポーズ復帰時のコールバックをセットする
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                show(sns, close);
            }
        });

        // 中央 呼び出し部
        addColorWindow(Anchor.CENTER, WindowType.WHITE, 0, -40, 550, 760);

        scrollView = new HorizontalScrollView(Anchor.CENTER);

        addColorWindow(Anchor.CENTER, WindowType.WHITE, 0, -80, 510, 80);
        addText(Anchor.CENTER, 0, 300,
                textDataManager.getFontSize(KEY_NAME_INPUT_MESSAGE, 40),
                FontUtil.FontStyle.ORANGE, textDataManager.getText(KEY_NAME_INPUT_MESSAGE));

        addText(Anchor.CENTER, 0, 250,
                textDataManager.getFontSize(NAME_INPUT02, 24),
                FontUtil.FontStyle.GREY, textDataManager.getText(NAME_INPUT02));
        scrollView.setSize(590, 190);
        scrollView.setPosition(0, 100);
        scrollView.setMargin(0, 30, 0, 0);

        final CustomScrollPane scrollPane = scrollView.getScrollPane();

        //スクロールを強制的に有効化
        scrollPane.setForceScroll(true, true);

        {
            createIconList();

            for (final RankingIcon icon : buttonList) {
                scrollView.addColumn(icon.getImage());
            }
        }

        addView(scrollView);

        // Layout runs before setScrollX so the pane knows its content width. With one SNS icon the
        // start offset is 136.3 * 1 + 136.3 + 27 = 299.6, 136.3 being the per-column step used
        // throughout.
        scrollPane.layout();
        scrollPane.setScrollX(136.3f * addIconNum + 136.3f + 27.0f);
        scrollPane.updateVisualScroll();

        selectedIconNum = 3;
        // 3 + addIconNum skips the three leading copies and the SNS icons, so the first resource
        // icon starts selected.
        selectedIconNum += addIconNum;

        scrollPane.setScrollEndListener(new OnFinishListener() {
            @Override
            public void onFinish() {
                scrollPane.layout();
                // Snaps to the selected column. The trailing term uses int arithmetic, so the
                // division truncates: with no SNS icons, index 3 and ten resource icons it is 39 *
                // 3 / 10 = 11, giving 136.3 + 27 - 11 = 152.3.
                scrollPane.setScrollX((selectedIconNum - 2) * 136.3f + 27.0f - addIconNum - (39 - addIconNum * 5) * selectedIconNum / iconList.length);
                scrollEndAction(buttonList.get(selectedIconNum));
            }
        });

        scrollPane.setScrollDraggingEvent(new OnFinishListener() {
            @Override
            public void onFinish() {

                // The selection frame is hidden as soon as dragging starts and shown again by
                // scrollEndAction on the icon that ends up selected.
                RankingIcon ii = buttonList.get(selectedIconNum);
                ii.getSelectedIconFrame().setVisible(false);
            }
        });

        clock = 0f;
        dialog.getBase().addAction(new Action() {
            /**
             * @param delta Time in seconds since the last frame.
             * @return true if the action is done. This method may be called again after it returns true. Can be ignored if
             * the action does not need to be reused.
             */
            @Override
            public boolean act(float delta) {
                // Returning false keeps the action running every frame; it removes itself only
                // once no dialog is shown or the list is empty.
                boolean ret = false;
                if (!DialogUI.isDialogShown()) {
                    return true;

                }

                if (buttonList.isEmpty()) {
                    return true;
                }
                float max = scrollView.getScrollPane().getScrollX();

                // Near the left edge the view jumps forward, and past the far end it jumps back to
                // 92.5. Because the ends hold copies of the opposite end, the jump lands on
                // identical images and the carousel appears endless.
                if (Math.abs(max) < 92.5f) {
                    scrollPane.layout();
                    scrollPane.setScrollX(136.3f * addIconNum + 4372.5f);
                    scrollPane.updateVisualScroll();
                } else if (Math.abs(max) > 136.3f * (iconList.length + 1 + addIconNum) - 92.5f) {
                    scrollPane.layout();
                    scrollPane.setScrollX(92.5f);
                    scrollPane.updateVisualScroll();
                }

                SnapshotArray<Actor> list = scrollPane.getChildren();

                // Icon X values are relative to the scrolled content, so adding the content's X
                // gives the position in the pane, which is compared with 240.
                float baseX = list.get(0).getX();

                for (int i = 0; i < buttonList.size(); i++) {
                    RankingIcon ii = buttonList.get(i);
                    ImageGroupUIActor icon = ii.getImage();
                    float x = icon.getBase().getX() + baseX;
                    float d = x - 240f;
                    // Within 60 units of the centre the icon grows and rises as it nears it: at d
                    // = 30 the scale is 1.3 - 0.2 = 1.1 and Y is 45 + 20 - 10 = 55; at d = 0 it is
                    // 1.3 and 65. The last such icon in the loop becomes selectedIconNum.
                    if (Math.abs(d) < 60) {
                        icon.getBase().setColor(1f, 1f, 1f, 1f);

                        float scale = 0.4f * Math.abs(d) / 60f;
                        float ofsetY = 20f * Math.abs(d) / 60f;

                        icon.getBase().setY(ICON_BASE_Y + ICON_AD_Y - ofsetY);
                        icon.setScale(1.3f - scale, 1.3f - scale);
                        selectedIconNum = i;
                    } else {
                        icon.setScale(0.9f, 0.9f);
                        icon.getBase().setY(ICON_BASE_Y);
                        icon.getBase().setColor(1f, 1f, 1f, 0.5f);
                    }
                }

                // Accumulates frame time so the scroll position is logged about once per second.
                clock += delta;

                if (clock > 1f) {
                    clock -= 1f;
                    BsLog.logi(TAG, "scroll table x  = " + scrollView.getScrollPane().getChildren().get(0).getX());
                }

                return ret;
            }
        });

        // The frame on the initial selection is shown directly, since no scroll has ended yet.
        buttonList.get(selectedIconNum).getSelectedIconFrame().setVisible(true);

        // Each new show starts with no remembered name.
        reservedName = "";

        {
            final ImageGroupUIActor nameInputGroup = new ImageGroupUIActor(context, Anchor.CENTER);
            nameInputGroup.setPosition(0, -90);

            nameInputGroup.addTwoPatchButton(ResourceNames.IMG_ID_PATCH_NAME_INPUT_FIELD_A,
                    ResourceNames.IMG_ID_PATCH_NAME_INPUT_FIELD_B, 450, 1);

            pencilIcon = nameInputGroup.addImageCenter(ResourceNames.IMG_ID_DIALOG_PENCIL_ICON, 220, 0, 1);

            nameText = nameInputGroup.addText(textDataManager.getText(NAME_INPUT03),
                    20, 40, textDataManager.getFontSize(NAME_INPUT03, 24), FontUtil.FontStyle.GREY);

            // Opens the platform text prompt; NameTextInputListener receives the result or the
            // cancel.
            nameInputGroup.setListener(new OnClickUIListener() {
                @Override
                public void onClick() {
                    //テキスト入力
                    Gdx.input.getTextInput(new NameTextInputListener(),
                            textDataManager.getText(KEY_NAME_INPUT_TITLE), "", textDataManager.getText(KEY_NAME_INPUT_MESSAGE));
                }
            });
            nameInputGroup.setAllowTwiceTap(true);
            dialog.addView(nameInputGroup);
            nameInputButton = nameInputGroup;
        } {

            addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, -240, 0.9f, 360,
                    textDataManager.getFontSize(NAME_INPUT04, 45),
                    textDataManager.getText(NAME_INPUT04),
                    new OnClickUIListener() {
                        @Override
                        public void onClick() {
                            // Nothing is submitted until a name exists, either typed or taken from
                            // an SNS icon.
                            if (!inputText.isEmpty()) {

                                final RankingIcon icon = buttonList.get(selectedIconNum);

                                // isSnsIcon ends up true only when an SNS login exists and the
                                // chosen icon is a resource icon rather than an SNS picture.
                                boolean isSnsIcon = false;
                                if (friendManager.isSnsLogined()) {
                                    if (!icon.isSns()) {
                                        isSnsIcon = true;
                                    }
                                }

                                // The limit is 29 bytes, so 14 two-byte characters (28 bytes) pass
                                // and 15 (30 bytes) are rejected with a notice and no request.
                                if (FontUtil.getStringByteLengthSJIS(inputText) >= NAME_MAX_BYTE_LENGTH) {
                                    ErrorDialog.showWithoutShownCheck(TextDataManager.get().getText(KEY_NAME_NOTICE_TITLE),
                                            TextDataManager.get().getText("add_0364"), new OnClickUIListener() {
                                                @Override
                                                public void onClick() {
                                                }
                                            });
                                    return;
                                }

                                // Only on success are the name, icon index and icon type stored in
                                // FriendManager, after which the dialog closes and the close
                                // listener runs.
                                UserManager.get().requestUpdateUserName(inputText, icon.getImageIdx(), isSnsIcon, new UserRequestListener() {
                                    @Override
                                    public void onSuccess(UserInfo info) {
                                        friendManager.setRankingName(inputText);
                                        friendManager.setIconImageNum(icon.getImageIdx());
                                        friendManager.setPrecedenceSnsType(icon.getType());
                                        dismiss();
                                        close.onClick();
                                    }

                                    @Override
                                    public void onFailed(Throwable t) {
                                        // On failure the dialog stays open so the player can
                                        // retry.
                                        ErrorDialog.showWithoutShownCheck(TextDataManager.get().getText(KEY_NAME_NOTICE_TITLE),
                                                TextDataManager.get().getText(KEY_NAME_NOTICE_MESSAGE), new OnClickUIListener() {
                                                    @Override
                                                    public void onClick() {

                                                    }
                                                });
                                    }

                                    @Override
                                    public void onMaintenance(String message) {

                                    }

                                    @Override
                                    public void onNeedAppVersionUp(String title, String message,
                                                                   String url) {

                                    }
                                });
                            }
                        }
                    }).setAllowTwiceTap(true);
        } {
            // The green button's label depends on whether both SNS services are linked.
            final String siseiText = friendManager.isSnsDoubleLinked()
                    ? KEY_ADD_0360 : KEY_ADD0296;

            addTwoPatchButton(Anchor.CENTER, ButtonType.GREEN, 0, -365, 0.9f, 360,
                    textDataManager.getFontSize(siseiText, 45),
                    textDataManager.getText(siseiText),
                    new OnClickUIListener() {
                        @Override
                        public void onClick() {
                            // The dialog is dismissed before the SNS callback runs, so whatever
                            // that callback opens is not covered by this dialog.
                            dismiss();
                            sns.onClick();
                        }
                    });

        }

        super.show();

        return true;
    }

    /**
     * Runs after each scroll snap. An SNS icon forces its account name and disables the name
     * field; a resource icon re-enables it and shows the remembered typed name, or the placeholder
     * with an empty inputText if none exists.
     */
    private void scrollEndAction(RankingIcon icon) {
        BsLog.logi(TAG, "Scroll On finish　selectedIndex=" + selectedIconNum + "Icon :" + icon.getImageIdx());
        icon.getSelectedIconFrame().setVisible(true);

        if (icon.isSns()) {
            // SNS のアイコン
            final FriendType type = icon.getType();

            pencilIcon.setVisible(false);

            nameInputButton.setTouchable(false);

            final String snsName = friendManager.getMySnsName(type);

            nameText.setText(snsName);
            inputText = snsName;

        } else {
            pencilIcon.setVisible(true);
            nameInputButton.setTouchable(true);

            if (reservedName.isEmpty()) {
                nameText.setText(textDataManager.getText(NAME_INPUT03));
                inputText = "";
            } else {
                // The label gets a byte-limited form from FontUtil.getStringFromByte, while
                // inputText keeps the full typed string that the length check later sees.
                nameText.setText(FontUtil.getStringFromByte(reservedName, NAME_MAX_BYTE_LENGTH, true));
                inputText = reservedName;
            }
        }
    }

    /**
     * Copies an entry for the wrap-around ends. A new actor is built because a scene2d actor can
     * have only one parent; imageIdx, type and isSns are copied, so choosing a copy submits the
     * same values as the original.
     */
    private void addDummy(ArrayList<RankingIcon> list, RankingIcon iconSrc, boolean isTail) {
        ImageGroupUIActor img;
        if (iconSrc.isSns()) {
            final String picture = friendManager.getSnsPicture(iconSrc.getType());
            img = createIconImageGroup(null, picture);
        } else {
            img = createIconImageGroup(iconList[iconSrc.getImageIdx()], null);
        }

        RankingIcon ranking = new RankingIcon(iconSrc.imageIdx, img, iconSrc.type, iconSrc.isSns);
        if (isTail) {
            list.add(ranking);
        } else {
            list.add(0, ranking);
        }

    }

    /**
     * Rebuilds buttonList from scratch: SNS pictures first (Facebook then Twitter when both are
     * linked, otherwise the single logged-in account), then one entry per iconList resource with
     * its index, then the wrap copies.
     */
    private void createIconList() {
        buttonList.clear();

        if (friendManager.isSnsDoubleLinked()) {
            final String twiPicUrl = friendManager.getSnsPicture(FriendType.TWITTER);
            final ImageGroupUIActor fb = createIconImageGroup(null, friendManager.getSnsPicture(FriendType.FACEBOOK));
            buttonList.add(new RankingIcon(0, fb, FriendType.FACEBOOK, true));
            final ImageGroupUIActor twi = createIconImageGroup(null, twiPicUrl);
            buttonList.add(new RankingIcon(0, twi, FriendType.TWITTER, true));
            addIconNum = 2;
        } else if (friendManager.isSnsLogined()) {
            final ImageGroupUIActor sns
                    = createIconImageGroup(null, friendManager.getMySnsPicture());
            final FriendType type = friendManager.getFriendType();
            buttonList.add(new RankingIcon(0, sns, type, true));
            addIconNum = 1;
        }

        int j = 0;
        for (final ResourceNames resId : iconList) {
            ImageGroupUIActor button = createIconImageGroup(resId, null);
            RankingIcon icon = new RankingIcon(j, button, FriendType.RANKING, false);
            buttonList.add(icon);
            j++;
        }
        BsLog.logi(TAG, "create trues Icons " + buttonList.size());

        // Size before copies; the tail index used below stays fixed because each front insertion
        // shifts the next original into that slot.
        int originSize = buttonList.size();

        // 先頭3つの複製を末尾に追加
        for (int i = 0; i < 3; i++) {
            addDummy(buttonList, buttonList.get(i), true);
        }
        // 末尾から3つの複製を先頭に追加（挿入ごとに位置がずれるので同じ添字で順に取得される）
        for (int i = 0; i < 3; i++) {
            addDummy(buttonList, buttonList.get(originSize - 1), false);
        }

    }

    /**
     * Stacks a background, then either the picture named by sqlPicture (handed the Facebook icon
     * region as a texture) or the resource image, then a frame. With both arguments null the
     * Facebook icon resource is drawn.
     */
    private ImageGroupUIActor createIconImageGroup(ResourceNames resId, String sqlPicture) {
        TextureRegion texture = Graphics.get().getSkin(ResourceNames.IMG_ID_DIALOG_FACEBOOK_ICON_02.getAtlas())
                .getRegion(ResourceNames.IMG_ID_DIALOG_FACEBOOK_ICON_02.getFileName());

        ImageGroupUIActor img = new ImageGroupUIActor(context, Anchor.CENTER);
        img.addImage(ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_BG, 0, 0, 1);
        if (sqlPicture != null) {
            img.addImage(sqlPicture, 5, 8, 90, 90, 8, texture);
        } else {
            img.addImageCenter(resId == null ? ResourceNames.IMG_ID_DIALOG_FACEBOOK_ICON_02 : resId, 0, 0, 1);
        }
        img.addImage(ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_FRAME, 0, 0, 1);
        return img;
    }

    /**
     * Opens the SNS link dialog with a Facebook and a Twitter button; any of the three listeners
     * may be null and are then skipped.
     */
    protected void showSnsLinkDialog(final OnFinishListener success, final OnFinishListener failed, final OnClickUIListener close) {
        snsLinkDialogUI.show(null,
                createSnsButtonClickListener(PanelsSnsUtil.SnsType.FACEBOOK, success, failed),
                createSnsButtonClickListener(PanelsSnsUtil.SnsType.TWITTER, success, failed),
                new OnClickUIListener() {
                    @Override
                    public void onClick() {
                        if (close != null) {
                            close.onClick();
                        }
                    }
                });
    }

    /**
     * Wraps PanelsSnsUtil.linkSns for one SNS type, forwarding its result to the optional success
     * or failure listener.
     */
    private OnClickUIListener createSnsButtonClickListener(final PanelsSnsUtil.SnsType type, final OnFinishListener success,
                                                           final OnFinishListener failed) {
        return new OnClickUIListener() {
            @Override
            public void onClick() {
                PanelsSnsUtil.linkSns(context, type,
                        new OnFinishListener() {
                            @Override
                            public void onFinish() {
                                if (success != null) {
                                    success.onFinish();
                                }
                            }
                        }, new OnFinishListener() {
                            @Override
                            public void onFinish() {
                                if (failed != null) {
                                    failed.onFinish();
                                }
                            }
                        });
            }
        };
    }

    /**
     * Receives the result of the name prompt. An empty entry leaves the previous name in place; in
     * every case the field becomes touchable again and full screen is restored.
     */
    private class NameTextInputListener implements Input.TextInputListener {
        @Override
        public void input(String text) {
            if (!text.isEmpty()) {
                nameText.setText(FontUtil.getStringFromByte(text, NAME_MAX_BYTE_LENGTH, true));
                inputText = text;
                // Stored in reservedName too, so the name survives scrolling onto an SNS icon and
                // back.
                reservedName = text;
            }
            PlatformFactory.get().setFullScreen();
            nameInputButton.setTouchable(true);
        }

        @Override
        public void canceled() {
            nameInputButton.setTouchable(true);
            PlatformFactory.get().setFullScreen();
        }
    }

    /**
     * One carousel entry: the image index sent to the server, its friend type, whether it is an
     * SNS picture, and its actor with a red selection frame.
     */
    private class RankingIcon implements Cloneable {

        int imageIdx;

        FriendType type;

        ImageGroupUIActor image;

        boolean isSns;

        CustomImage selectedIconFrame;

        public RankingIcon(int imageIdx, ImageGroupUIActor image, FriendType type, boolean isSns) {
            this.imageIdx = imageIdx;
            this.image = image;
            this.type = type;
            this.isSns = isSns;

            // A second frame is added over the one from createIconImageGroup, tinted red and
            // hidden; only the selected entry shows it.
            this.selectedIconFrame = image.addImage(ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_FRAME, 0, 0, 1);
            this.selectedIconFrame.setColor(Color.RED);
            this.selectedIconFrame.setVisible(false);
        }

        public int getImageIdx() {
            return imageIdx;
        }

        public ImageGroupUIActor getImage() {
            return image;
        }

        public FriendType getType() {
            return type;
        }

        public boolean isSns() {
            return isSns;
        }

        public CustomImage getSelectedIconFrame() {
            return selectedIconFrame;
        }
    }
}
