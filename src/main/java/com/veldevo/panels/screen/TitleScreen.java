/*
 * The title screen builds its stage, loads the background and banner textures, starts the animated
 * title character and places the play, SNS link and settings buttons, then fades in from black and
 * reveals them in comeIn. The play button starts a callback chain: incentive check, the news
 * dialog unless already seen, user auth, event info and ranking friends, ending in gotoWorldMap,
 * which fades to white and switches to WorldMapScreen. All tappable views share the views list and
 * the isTouchable flag: each dialog path locks them with setTouchable(false), and its close
 * callback unlocks them. The settings dialog is the hub that most sub-dialogs return to by calling
 * onTitleSetting again.
 */
package com.veldevo.panels.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.builder.ApplicationBuildManager;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.friend.InviteSnsShareListener;
import com.veldevo.panels.incentive.IncentiveManager;
import com.veldevo.panels.net.DownloadInfoDialogManager;
import com.veldevo.panels.net.RakutenRewardManager;
import com.veldevo.panels.net.entity.SmartPassIncentiveReceiveData;
import com.veldevo.panels.net.facade.SystemTextMasterFacade;
import com.veldevo.panels.news.EventManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.ImageViewObj;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.scene2d.ThreePatchWindowUIActor;
import com.veldevo.panels.scene2d.TwoPatchButtonUIActor;
import com.veldevo.panels.settings.StageDataFacade;
import com.veldevo.panels.settings.UserSettings;
import com.veldevo.panels.sound.SmartBGM;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.FadeUI;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnCompleteListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.SmartPassIncentiveReceiveListener;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DataTransferCodeCreateDialogUI;
import com.veldevo.panels.ui.dialog.DataTransferCodeInputDialogUI;
import com.veldevo.panels.ui.dialog.DataTransferDialogUI;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.NewNewsDialogUI;
import com.veldevo.panels.ui.dialog.OptionDialogUI;
import com.veldevo.panels.ui.dialog.QuitConfirmDialogUI;
import com.veldevo.panels.ui.dialog.SupportIdDialogUI;
import com.veldevo.panels.ui.dialog.TestScrollViewGL;
import com.veldevo.panels.ui.dialog.TitleSettingDialogUI;
import com.veldevo.panels.ui.dialog.listener.OnYesNoButtonListener;
import com.veldevo.panels.ui.dialog.sns.FriendInviteDialogUI;
import com.veldevo.panels.ui.dialog.sns.SnsLinkDialogUI;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.util.PanelsFirebaseUtil;
import com.veldevo.panels.util.PanelsSnsUtil;
import com.esotericsoftware.spine.AnimationState;

public class TitleScreen implements Screen {

    // タイトルに表示するキャラクターのアニメーション定義
    private static final String[] TITLE_ANIMATION_BODY_TABLE = {"raised", "waiting"};
    /**
     * Track 0 of the title character plays one of these three facial clips and track 1 one of the
     * two body clips; show() picks the first clip for each and render() picks a new one whenever a
     * track's clip has ended.
     */
    private static final String[] TITLE_ANIMATION_BLINK_TABLE = {"facial_blink1", "facial_blink2", "facial_wink"};

    private GameContext context;
    private ImageViewObj logo;
    private TwoPatchButtonUIActor playView;
    /**
     * Neither this button nor the grey window below is added to views, so setTouchable and
     * setVisible never reach them; only refleshSnsVisible shows or hides them, and always both
     * together.
     */
    private TwoPatchButtonUIActor presentButton;
    private ThreePatchWindowUIActor fbPresentGrayWindow;
    /**
     * Stays null when the animation data has no title character, so every use is guarded by a null
     * check.
     */
    private SpineObject titleChar;

    /**
     * Every view in this list is locked and unlocked together by setTouchable and shown or hidden
     * together by setVisible.
     */
    private Array<ViewObj> views = new Array<ViewObj>();
    /**
     * Each dialog is created once per screen instance and reused every time its path is opened;
     * gotoWorldMap drops five of them once leaving starts.
     */
    private QuitConfirmDialogUI quitConfirmDialogUI = new QuitConfirmDialogUI();
    private TitleSettingDialogUI settingDialogUI = new TitleSettingDialogUI();
    private SupportIdDialogUI supportIdDialogUI = new SupportIdDialogUI();
    private NewNewsDialogUI newNewsDialogUI = new NewNewsDialogUI();
    private SnsLinkDialogUI snsLinkDialog = new SnsLinkDialogUI();
    private DataTransferDialogUI dataTransferDialog = new DataTransferDialogUI();
    private OptionDialogUI optionDialog = new OptionDialogUI();
    private FriendInviteDialogUI friendInviteDialogUI = new FriendInviteDialogUI();
    private DataTransferCodeCreateDialogUI transferCodeCreateDialog = new DataTransferCodeCreateDialogUI();
    private DataTransferCodeInputDialogUI transferCodeInputDialog = new DataTransferCodeInputDialogUI();

    /**
     * A black cover that hides the title while show() builds it; comeIn's stage action hides it
     * once the fade-in runs.
     */
    private ImageViewGL blackView = new ImageViewGL(Anchor.CENTER,
            ResourceNames.IMG_ID_DIALOG_WINDOW_BG_BLACK, 0, 0);
    /**
     * Mirrors the last value given to setTouchable; the back key handler reads it and does nothing
     * while the views are locked.
     */
    private boolean isTouchable = true;
    private boolean isVisible = true;
    private ImageGroupUIActor snsButton;

    /**
     * Only stores the context; every stage, view and dialog setup happens in show().
     */
    public TitleScreen(GameContext context) {
        this.context = context;
    }

    /**
     * The order matters: the stage and input processor come first because every later addActor and
     * addView targets context.getStage(); then the black cover, textures, character and buttons;
     * the views are hidden, and only then are the back key handler and the fade-in installed.
     */
    @Override
    public void show() {
        NativeUI nativeUI = NativeUI.get();
        TextDataManager textDataManager = TextDataManager.get();

        // このシーン用にステージ、インプットを切り替え
        Graphics.get().createStage(context.getBatch());

        // The context goes first, so the back key reaches its listener.
        context.setInputProcessor(new InputMultiplexer(context, context.getStage()));

        // Reset on every show so a screen reused after leaving starts unlocked; isVisible stays
        // false until comeIn.
        isTouchable = true;
        isVisible = false;

        nativeUI.setViewport();

        float scale = context.getTabletScale();

        // A scale of 1000 makes the black image far larger than the stage, so it covers the whole
        // screen at any aspect ratio.
        blackView.setScale(1000f, 1000f);
        context.getStage().addActor(blackView.getActor());

        String skinLogoFileName = Graphics.get().getTitleBgFileName();
        // バナータイトル画像
        String bannerFileName = Graphics.get().getSmartPassCampaignName();

        AssetManager assetManager = context.getAssetManager();

        // finishLoading blocks until both queued textures are loaded, so the get below always
        // finds the background ready; only the background is fetched and used here.
        assetManager.load(skinLogoFileName, Texture.class);
        assetManager.load(bannerFileName, Texture.class);
        assetManager.finishLoading();

        Texture skinTex = assetManager.get(skinLogoFileName, Texture.class);

        // Brings the black cover back to the front after it was added; the same call runs again
        // after the buttons are added so they stay underneath it.
        blackView.front(null);

        Anchor anchor = Anchor.CENTER;
        // 切り抜き範囲
        TextureRegion region = new TextureRegion(skinTex, 2, 2, 720, 1280); // 720/1280
        // The region crops a 720 by 1280 area that starts 2 pixels in from the left and top of the
        // loaded texture.
        TextureRegionDrawable titleBgDrawable = new TextureRegionDrawable(region);
        ImageViewGL titleBg = new ImageViewGL(anchor, titleBgDrawable);
        titleBg.setPosition(0, 0);
        titleBg.addView();
        // Added hidden and placed in views, so it appears only when setVisible(true) runs from
        // comeIn's action.
        titleBg.setVisible(false);
        views.add(titleBg);

        titleChar = context.getAnimationData().getTitleChar();

        if (titleChar != null) {
            AnimationState animeState = titleChar.getAnimationState();

            Actor titleCharMeshActor = titleChar.getMeshActor();

            // アニメーションの開始
            // Blink
            int ra = MathUtils.random(2);
            // Tracks 0 and 1 are set without looping so render() can replace them when they end;
            // tracks 2 and 3 loop and are never replaced. MathUtils.random(2) returns 0, 1 or 2
            // and random(1) returns 0 or 1, matching the table sizes.
            animeState.setAnimation(0, TITLE_ANIMATION_BLINK_TABLE[ra], false);
            // BodyA
            ra = MathUtils.random(1);
            animeState.setAnimation(1, TITLE_ANIMATION_BODY_TABLE[ra], false);
            // 背景雲
            animeState.setAnimation(2, "cloud", true);
            // 窓
            animeState.setAnimation(3, "panel_2", true);

            // ※ Stage作成時のWidth,Height * 倍率になる事に注意。
            float x = 335f;
            // The height depends on the tablet scale: with scale 1 the y is 500, with scale 1.5 it
            // is 400, so a larger character is moved down as it grows.
            float y = (700f - 200f * scale);
            titleCharMeshActor.setPosition(x, y);
            titleCharMeshActor.setScale(scale);

            context.getStage().addActor(titleCharMeshActor);
            // Put above the background image that was added to the stage earlier.
            titleCharMeshActor.toFront();
        }

        // ロゴ表示
        logo = nativeUI.createImageView(ResourceNames.IMG_ID_DIALOG_LOGO, 0, 387, Anchor.CENTER);

        logo.setScale(scale, scale);
        nativeUI.addImageView(logo);
        views.add(logo);

        // プレイボタン
        OnClickUIListener onClickUIListener = new OnClickUIListener() {
            @Override
            public void onClick() {
                // Locks every view at once so a second tap can't start the play chain twice; the
                // chain ends in gotoWorldMap, and only an auth failure unlocks the views again.
                setTouchable(false);
                onPlay();
            }
        };
        playView = new TwoPatchButtonUIActor(context, Anchor.CENTER, ButtonType.ORANGE,
                308, scale,
                textDataManager.getFontSize("title_01_0001", 55),
                FontUtil.FontStyle.BUTTON, onClickUIListener);

        playView.setPosition(0, -188);
        playView.setText(textDataManager.getText("title_01_0001"));

        // Kept in views so it is revealed with the others; comeIn then starts its bounce
        // animation.
        views.add(playView);
        nativeUI.addView(playView);

        {
            // FB インセンティブボタン
            presentButton = new TwoPatchButtonUIActor(context, Anchor.CENTER, ButtonType.GREEN, 416, scale);
            // The button and the grey window sit almost at the same place, at y -395 and -390, and
            // are always shown or hidden together.
            presentButton.setPosition(0, -395);

            //　グレー枠にFB系のインセンティブがある旨のテキスト
            fbPresentGrayWindow = new ThreePatchWindowUIActor(context, Anchor.CENTER,
                    ResourceNames.IMG_ID_PATCH_WINDOW_GREY_1, ResourceNames.IMG_ID_PATCH_WINDOW_GREY_2, ResourceNames.IMG_ID_PATCH_WINDOW_GREY_3,
                    410, textDataManager.getFontSize("title_03_0193", 47), false, 23, FontUtil.FontStyle.GREY);

            fbPresentGrayWindow.setPosition(0, -390);
            fbPresentGrayWindow.setText(textDataManager.getText("title_03_0193"));
            // Added to the native UI but not to views, so the login and bonus checks in
            // refleshSnsVisible alone decide whether they appear.
            nativeUI.addView(presentButton);
            nativeUI.addView(fbPresentGrayWindow);
        }
        // Sns連携ボタン
        snsButton = new ImageGroupUIActor(context, Anchor.CENTER);

        // The starting height; refleshSnsVisible moves the button up to -344 when the SNS bonus
        // display is off.
        snsButton.setPosition(0, -314);
        // ボタン背景
        snsButton.addTwoPatchButton(ButtonType.GREEN, 308, 0.73f);

        snsButton.addText(8, -20, 0,
                textDataManager.getText("title_02_0002"),
                textDataManager.getFontSize("title_02_0002", 46),
                FontUtil.FontStyle.BUTTON);
        snsButton.setAllowTwiceTap(true);
        // fb画像
        snsButton.addImage(ResourceNames.IMG_ID_DIALOG_FACEBOOK_VI, 20, 17, 0.7f);
        // t画像
        snsButton.addImage(ResourceNames.IMG_ID_DIALOG_TWITTER_ICON, 90, 17, 0.7f);

        snsButton.setListener(new OnClickUIListener() {
            @Override
            public void onClick() {
                // This button is locked at once; onSnsLink then locks every view, so the close
                // callback unlocks them all.
                snsButton.setTouchable(false);
                onSnsLink(new OnClickUIListener() {
                    @Override
                    public void onClick() {
                        setTouchable(true);
                    }
                });
            }
        });
        snsButton.setScale(scale, scale);
        views.add(snsButton);
        nativeUI.addView(snsButton);

        // Applies the login-dependent visibility before the views are hidden below; setVisible
        // calls it again each time it runs.
        refleshSnsVisible();

        // 左下 設定ボタン
        ImageViewGL settingButtonView = nativeUI.createImageView(ResourceNames.IMG_ID_DIALOG_SETTING_BUTTON, 0, 0, Anchor.LOWERLEFT,
                new OnClickUIListener() {
                    @Override
                    public void onClick() {
                        // Locks the views before the settings dialog opens; onTitleSetting unlocks
                        // them only when the dialog could not be shown or is closed.
                        setTouchable(false);
                        onTitleSetting();
                    }
                }, 12);
        views.add(settingButtonView);
        nativeUI.addImageView(settingButtonView);

        blackView.front(null);

        // 初期段階では非表示
        setVisible(false);

        // Because isTouchable is false whenever a dialog path on this screen is running, the back
        // key opens the quit dialog only from the idle title.
        OnFinishListener onFinishListener = new OnFinishListener() {
            @Override
            public void onFinish() {
                // 既にダイアログが出ている場合は処理しない.
                if (DialogUI.isWaitOpen() || !isTouchable()) {
                    return;
                }
                // ダイアログ以外(開くのを待っているものも含む)が出ていなければアプリ終了確認ダイアログを代わりに出す.
                if (quitConfirmDialogUI.show(new OnYesNoButtonListener() {
                    @Override
                    public void onClick(boolean yes) {
                        if (yes) {
                            // The libGDX exit request and the platform task kill both run, in that
                            // order.
                            Gdx.app.exit();
                            // OSにゲームプログラムの終了コマンドを送る。
                            PlatformFactory.get().taskKill();
                        } else {
                            // No.
                            setTouchable(true);
                        }
                    }
                })) {
                    // ダイアログを出せたらタッチ可能状態へ
                    setTouchable(true);
                }
            }
        };
        // gotoWorldMap clears this listener so the back key can't open the quit dialog during the
        // fade-out.
        context.setOnBackKeyListener(onFinishListener);

        // A one-second fade-in from black; when the front fade finishes, comeIn installs the
        // action that reveals the views.
        nativeUI.resetFade(FadeUI.FadeType.FADEIN, FadeUI.FadeColor.BLACK, 1.0f);
        nativeUI.setFrontFade(new OnFinishListener() {
            @Override
            public void onFinish() {
                comeIn();
            }
        });

        // 楽天SDKのセッション更新
        RakutenRewardManager.get().checkEnableSdkSession();

        // ダウンロード情報ダイアログ
        DownloadInfoDialogManager.get().requestCheck(new OnFinishListener() {
            @Override
            public void onFinish() {
                // ダイアログパーツを生成しておく
                DownloadInfoDialogManager.get().createInfoDialogComponent();
            }
        });

    }

    /**
     * The incentive result is not checked, so success and failure both move on to the news check
     * and then requestAuthAndEventData.
     */
    private void onPlay() {
        // SmartPass用インセンティブ情報の受信
        IncentiveManager.get().requestCheckSmartPassIncentive(new SmartPassIncentiveReceiveListener() {
            @Override
            public void onReceived(boolean isSuccess, SmartPassIncentiveReceiveData data) {
                // ニュース画面を既に見た場合はニュース表示を行わない.
                // 失敗を無視して次処理を行う
                if (UserSettings.get().isShowNews()) {
                    requestAuthAndEventData();
                } else {
                    // ニュース表示.
                    onNews(new OnCompleteListener() {
                        @Override
                        public void onCompleted(boolean isYesNoBtn) {
                            // ニュースを見ても見なくても、認証→イベント情報取得
                            requestAuthAndEventData();
                        }
                    });
                }
            }
        });
    }

    /**
     * Event info is requested only after auth succeeds; its result is ignored, so ranking friends
     * always follows. When auth fails, requestAuth unlocks the views and never calls this
     * listener, so the chain stops and the player stays on the title.
     */
    private void requestAuthAndEventData() {
        // 認証処理
        requestAuth(false, new OnFinishListener() {
            @Override
            public void onFinish() {
                // イベント情報のダウンロード
                EventManager.get().requestEventInfo(new OnCompleteListener() {
                    @Override
                    public void onCompleted(boolean result) {
                        requestRankingFriendsData();
                    }
                });
            }
        });
    }

    private void requestRankingFriendsData() {
        // The ranking result is ignored; every completion leads to gotoWorldMap.
        FriendManager.get().requestUpdateRankingFriends(new OnCompleteListener() {
            @Override
            public void onCompleted(boolean result) {
                gotoWorldMap();
            }
        });
    }

    private void requestDownloadInfoDialog() {
        DownloadInfoDialogManager manager = DownloadInfoDialogManager.get();

        if (!manager.isShowDialog()) {
            gotoWorldMap();
        }

        // gotoWorldMap is registered to run when the download info dialog finishes, and the dialog
        // is then asked to show.
        manager.setCompleteListener(new OnFinishListener() {
            @Override
            public void onFinish() {
                //　閉じたらワールドマップへ
                gotoWorldMap();
            }
        });

        DownloadInfoDialogManager.get().showDownloadInfoDialog();
    }

    /**
     * The seven callbacks are, in order: news, help, SNS link, invite, data transfer, option and
     * close. The sub-dialogs return here by calling onTitleSetting again, so settings acts as the
     * hub. When show returns false, the views are unlocked so the title is not left locked.
     */
    private void onTitleSetting() {
        if (!settingDialogUI.show(new OnClickUIListener() {
                    @Override
                    public void onClick() {
                        onNews(new OnCompleteListener() {
                            @Override
                            public void onCompleted(boolean isYesNoBtn) {
                                onTitleSetting();
                            }
                        });
                    }
                },
                new OnClickUIListener() {
                    @Override
                    public void onClick() {
                        onHelp();
                    }
                },
                new OnClickUIListener() {
                    @Override
                    public void onClick() {
                        // SNS連携ボタン.
                        onSnsLink(new OnClickUIListener() {
                            @Override
                            public void onClick() {
                                // 処理は設定画面へ戻るだけ.
                                onTitleSetting();
                            }
                        });
                    }
                },
                new OnClickUIListener() {
                    @Override
                    public void onClick() {
                        onInvite();
                    }
                },
                new OnClickUIListener() {
                    @Override
                    public void onClick() {
                        onDataTransfer();
                    }
                },
                new OnClickUIListener() {
                    @Override
                    public void onClick() {
                        onOption();
                    }
                },
                new OnClickUIListener() {
                    @Override
                    public void onClick() {
                        // The close button is the only way out of the settings hub that unlocks
                        // the views.
                        setTouchable(true);
                    }
                })) {
            setTouchable(true);
        }
    }

    /**
     * With a null listener either button just unlocks the views. With a listener, it gets true for
     * yes and false for no and must unlock or move on itself; both callers shown pass one.
     */
    private void onNews(final OnCompleteListener completed) {
        setTouchable(false);

        newNewsDialogUI.show(new OnClickUIListener() {
                                 @Override
                                 public void onClick() {
                                     // Yes
                                     if (completed != null) {
                                         completed.onCompleted(true);
                                     } else {
                                         setTouchable(true);
                                     }
                                 }
                             }, new OnClickUIListener() {
                                 @Override
                                 public void onClick() {
                                     // No
                                     if (completed != null) {
                                         completed.onCompleted(false);
                                     } else {
                                         setTouchable(true);
                                     }
                                 }
                             }
        );
    }

    private void onHelp() {

        supportIdDialogUI.show(new OnClickUIListener() {
            @Override
            public void onClick() {
                // The support address comes from the system text master entry named
                // support_site_url, not from a constant.
                String supportUrl = SystemTextMasterFacade.get().findByName("support_site_url").getText();
                PlatformFactory.get().openUrlForBrowser(supportUrl);
                setTouchable(true);
            }
        }, new OnClickUIListener() {
            @Override
            public void onClick() {
                // The second button returns to the settings hub without opening anything.
                onTitleSetting();
            }
        });
    }

    /**
     * 各プラットフォームでのsnsログイン処理後に呼ばれる終了処理.
     */
    final OnFinishListener snsLinkFinishListener = new OnFinishListener() {
        // Every login path passes this listener as both its success and failure listener, so the
        // user data refresh, SNS button refresh and unlock run whatever the outcome.
        @Override
        public void onFinish() {
            // ユーザーデータを再取得しておく
            requestAuth(false, null);

            // Runs right after the user data request starts, not after it completes, so the login
            // state it reads may still be the one from before the refresh.
            refleshSnsVisible();
            setTouchable(true);
        }
    };

    /**
     * The four callbacks are three login types and close. The dismiss listener also unlocks the
     * views, which covers a dialog dismissed without the close button.
     */
    private void onSnsLink(final OnClickUIListener close) {
        setTouchable(false);

        snsLinkDialog.show(new OnClickUIListener() {
            @Override
            public void onClick() {
                // Firebase
                toggleFirebaseLogin();
            }
        }, new OnClickUIListener() {
            @Override
            public void onClick() {
                // Facebook
                facebookLogin();
            }
        }, new OnClickUIListener() {
            @Override
            public void onClick() {
                // Twitter
                twitterLogin();
            }
        }, new OnClickUIListener() {
            @Override
            public void onClick() {
                // 閉じる (ログイン操作は行わない)
                if (close != null) {
                    close.onClick();
                } else {
                    setTouchable(true);
                }
            }
        });
        // ダイアログを閉じた際に、タッチ可能状態に復活させる
        snsLinkDialog.setDismissListener(new OnFinishListener() {
            @Override
            public void onFinish() {
                setTouchable(true);
            }
        });
    }

    private void toggleFirebaseLogin() {
        // The same listener is passed for both outcomes, as in the other login paths.
        PanelsFirebaseUtil.toggleLogin(context, snsLinkFinishListener, snsLinkFinishListener);
    }

    private void facebookLogin() {
        // Locks the views again although onSnsLink already did, so they stay locked while the
        // platform login runs; snsLinkFinishListener unlocks them.
        setTouchable(false);
        PanelsSnsUtil.linkSns(context, PanelsSnsUtil.SnsType.FACEBOOK, snsLinkFinishListener, snsLinkFinishListener);
    }

    private void twitterLogin() {
        setTouchable(false);
        PanelsSnsUtil.linkSns(context, PanelsSnsUtil.SnsType.TWITTER, snsLinkFinishListener, snsLinkFinishListener);
    }

    /**
     * 友達招待の確認を要求し, 結果は snsInviteListener で受け取る.
     */
    private void onInvite() {
        // The share check is sent first and the views locked right after; the answer arrives in
        // snsInviteListener, which opens the invite dialog.
        FriendManager.get().requestSnsShareCheck(snsInviteListener);
        setTouchable(false);
    }

    /**
     * On failure the dialog gets false and zeros for every count, so it can show an error state
     * without real numbers.
     */
    InviteSnsShareListener snsInviteListener = new InviteSnsShareListener() {
        /**
         * 通信に成功したとき.
         */
        @Override
        public void onSuccess(int snsTime, int remainGp, int inviteNum, int inviteLimit) {
            showFriendInviteDialog(true, snsTime, remainGp, inviteNum, inviteLimit);
        }

        /**
         * 通信に失敗したとき.
         */
        @Override
        public void onFailed() {
            showFriendInviteDialog(false, 0, 0, 0, 0);
        }
    };

    /**
     * 友達招待ダイアログを表示する.
     * 通信成功時は, パラメータに有効な数値, trueが設定されて呼び出される.
     */
    private void showFriendInviteDialog(final boolean isSuccess, final int snsTime, final int remainGp, final int inviteNum, final int inviteLimit) {
        // postRunnable runs the dialog display on the libGDX rendering thread, whatever thread
        // delivered the share check result.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                friendInviteDialogUI.show(isSuccess, snsTime, remainGp, inviteNum, inviteLimit, new OnClickUIListener() {
                    @Override
                    public void onClick() {
                        // Closing the invite dialog returns to the settings hub.
                        onTitleSetting();
                    }
                });
            }
        });
    }

    /**
     * Four choices: link SNS, which returns here when the link dialog closes; create a code; enter
     * a code; or go back to settings. In both code dialogs yes unlocks the views and no returns to
     * this dialog.
     */
    private void onDataTransfer() {
        setTouchable(false);

        dataTransferDialog.show(new OnClickUIListener() {
                                    @Override
                                    public void onClick() {
                                        // 連携する
                                        onSnsLink(new OnClickUIListener() {
                                            @Override
                                            public void onClick() {
                                                onDataTransfer();
                                            }
                                        });
                                    }
                                },
                new OnClickUIListener() {
                    @Override
                    public void onClick() {
                        // データ移行コード作成
                        transferCodeCreateDialog.show(new OnClickUIListener() {
                            @Override
                            public void onClick() {
                                // Yes
                                setTouchable(true);
                            }
                        }, new OnClickUIListener() {
                            @Override
                            public void onClick() {
                                // No
                                onDataTransfer();
                            }
                        });
                    }
                },
                new OnClickUIListener() {
                    @Override
                    public void onClick() {
                        // データ移行コード入力
                        transferCodeInputDialog.show(new OnClickUIListener() {
                            @Override
                            public void onClick() {
                                // Yes
                                setTouchable(true);
                            }
                        }, new OnClickUIListener() {
                            @Override
                            public void onClick() {
                                // No
                                onDataTransfer();
                            }
                        });
                    }
                },
                new OnClickUIListener() {
                    @Override
                    public void onClick() {
                        // 戻る
                        onTitleSetting();
                    }
                });
    }

    /**
     * Does not lock the views itself; its only caller is the settings dialog, opened while the
     * views are still locked from the settings button.
     */
    private void onOption() {
        optionDialog.show(new OnClickUIListener() {
            @Override
            public void onClick() {
                // 連携する
                onSnsLink(new OnClickUIListener() {
                    @Override
                    public void onClick() {
                        onTitleSetting();
                    }
                });
            }
        }, new OnClickUIListener() {
            @Override
            public void onClick() {
                // 戻る
                onTitleSetting();
            }
        });
    }

    /**
     * Each frame: clear to black, replace finished character tracks, act and draw the stage, run
     * the debug check, then update the BGM.
     */
    @Override
    public void render(float delta) {
        context.setDelta(delta);

        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // タイトルキャラアニメーション
        if (titleChar != null) {
            // アニメーションが完了しているトラックだけ新しいアニメに差し替える
            for (int i = 0; i < 2; i++) {
                // A track counts as finished once its track time reaches the clip's animation end;
                // only tracks 0 and 1 are checked, and both were set in show() before the first
                // frame.
                if (titleChar.getAnimationState().getTracks().get(i).getTrackTime() >=
                        titleChar.getAnimationState().getTracks().get(i).getAnimationEnd()) {
                    if (i == 0) {
                        // track[0] blink
                        titleChar.getAnimationState().setAnimation(i, TITLE_ANIMATION_BLINK_TABLE[context.getDice().nextInt(TITLE_ANIMATION_BLINK_TABLE.length)], false);
                    } else {
                        // track[1] bodyA
                        titleChar.getAnimationState().setAnimation(i, TITLE_ANIMATION_BODY_TABLE[context.getDice().nextInt(TITLE_ANIMATION_BODY_TABLE.length)], false);
                    }
                }
            }
        }

        context.getStage().act(delta);
        context.getStage().draw();

        // デバッグ用：入力されたらスクロールのテスト画面を呼び出す
        if (ApplicationBuildManager.currentBuildType() == ApplicationBuildManager.BuildType.DEBUG) {
            // In debug builds the scroll test view opens on the T key or when three fingers touch
            // at once, and only when no dialog is shown.
            boolean touchSpecialKey = Gdx.input.isTouched(0) && Gdx.input.isTouched(1) && Gdx.input.isTouched(2);
            if (Gdx.input.isKeyJustPressed(Input.Keys.T) || touchSpecialKey) {
                // ※何も出てない時に限る(ダイアログテスト用)
                if (!DialogUI.isDialogShown()) {
                    new TestScrollViewGL().show();
                }
            }
        }

        // BGMを更新する.
        SmartBGM.get().update();
    }

    @Override
    public void resize(int width, int height) {
        // Both the context viewport and the stage viewport get the new size; true recentres the
        // camera.
        context.getViewport().update(width, height, true);
        context.getStage().getViewport().update(width, height, true);
    }

    @Override
    public void hide() {
        // Hiding this screen releases its resources at once, so a hidden title screen can't be
        // shown again with its views intact.
        dispose();
    }

    @Override
    public void pause() {
        // 表示中のダイアログを一時停止
        DialogUI.pause();
    }

    @Override
    public void resume() {
        SmartBGM.get().updateVolume();

        DialogUI.resume();
    }

    @Override
    public void dispose() {
        // Asks Graphics for the same background file name that show() loaded, so the unload
        // matches that load.
        AssetManager manager = context.getAssetManager();

        String skinLogoFileName = Graphics.get().getTitleBgFileName();
        manager.unload(skinLogoFileName);
        NativeUI.get().removeAllView();
    }

    /**
     * isInheritance is passed straight to updateUserData. On success the listener runs if it is
     * not null; on failure the views are unlocked and the listener is never called, so any caller
     * waiting on it stops there.
     */
    private void requestAuth(boolean isInheritance, final OnFinishListener onFinishListener) {

        if (BsLog.isEnable()) BsLog.logi("title", "requestAuth() start.");

        UserManager.get().updateUserData(context, new OnFinishListener() {
            @Override
            public void onFinish() {
                if (BsLog.isEnable()) BsLog.logi("title", "requestAuth() success.");

                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            }
        }, new OnFinishListener() {
            @Override
            public void onFinish() {
                if (BsLog.isEnable()) BsLog.logi("title", "requestAuth() failed.");

                setTouchable(true);
            }
        }, isInheritance);
    }

    // フェードイン終了
    public void comeIn() {
        // Called when the black fade-in finishes. Clearing the wait-open flag lets dialogs open,
        // and lets the back key handler reach the quit dialog.
        DialogUI.setWaitOpen(false);
        PlatformFactory.get().platformGC();

        SmartBGM.get().setBGM(SmartBGM.SoundType.BGM01);

        // 広告
        PlatformFactory.get().showFirstAppOpenAd();

        isVisible = true;

        // The action runs on every stage act: each frame before the fade ends it hides the cover
        // and reveals the views; on the frame updateFade reports done it also starts the logo
        // slide-in and the play bounce once, and returning true removes the action.
        context.getStage().addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (NativeUI.get().updateFade(delta)) {
                    isVisible = true;
                    blackView.setVisible(false);
                    setVisible(true);
                    logo.setAnimation(NativeUIAnimation.ANIMATION_SLIDE_IN_UP, 0, null);
                    logo.startAnimation();

                    playView.setAnimation(NativeUIAnimation.ANIMATION_BOUND_START, 0, null);
                    playView.setVisible(true);
                    playView.startAnimation();
                    return true;
                }

                isVisible = true;
                blackView.setVisible(false);
                setVisible(true);

                return false;
            }
        });

    }

    public void gotoWorldMap() {
        // Clears the back key first so no quit dialog can open while the fade-out runs.
        context.setOnBackKeyListener(null);

        StageDataFacade.get().update();
        // A half-second fade to white; the stage action below polls it each frame.
        NativeUI.get().resetFade(FadeUI.FadeType.FADEOUT, FadeUI.FadeColor.WHITE, 0.5f);
        SmartBGM.get().stopBGM();

        quitConfirmDialogUI = null;
        settingDialogUI = null;
        supportIdDialogUI = null;
        newNewsDialogUI = null;
        snsLinkDialog = null;

        // Keeps every view locked for the whole fade-out so no other dialog path can start.
        setTouchable(false);

        context.getStage().addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // Nothing is released until the fade reports done; then the fields are cleared,
                // BGM volume muted, all views and dialogs removed, and the world map screen set.
                if (NativeUI.get().updateFade(delta)) {

                    // 解放
                    logo = null;
                    playView = null;
                    presentButton = null;
                    fbPresentGrayWindow = null;
                    titleChar = null;

                    // BGM音量を無音に
                    PlatformFactory.get().soundManagerSetBGMVolume(0.0f);

                    NativeUI.get().removeAllView();

                    NativeUI.get().removeAllDialog();

                    WorldMapScreen sccreen = new WorldMapScreen(context);

                    context.setScreen(sccreen);

                    return true;// 終了
                }
                return false;
            }
        });
    }

    /**
     * Only views in the list change; presentButton and the grey window keep their state.
     */
    private void setTouchable(boolean touchable) {

        isTouchable = touchable;

        int viewSize = views.size;

        for (int i = 0; i < viewSize; i++) {
            views.get(i).setTouchable(touchable);
        }
    }

    /**
     * refleshSnsVisible runs last, so the login and bonus settings decide the SNS button and
     * incentive widgets regardless of the value passed in.
     */
    private void setVisible(boolean visible) {

        isVisible = visible;

        int viewSize = views.size;

        for (int i = 0; i < viewSize; i++) {
            views.get(i).setVisible(visible);
        }

        refleshSnsVisible();
    }

    /**
     * Three cases: when logged in, all three SNS widgets are hidden; when not logged in with the
     * bonus display on, the incentive widgets follow the platform flag; with the bonus display off
     * they are hidden and the SNS button moves to -344. The SNS button shows whenever the user is
     * not logged in.
     */
    private void refleshSnsVisible() {
        if (FriendManager.get().isSnsLogined()) {
            // FB連携ボタンとパッチウィンドウ、SNSボタンは非表示にさせる
            presentButton.setVisible(false);
            fbPresentGrayWindow.setVisible(false);
            snsButton.setVisible(false);
        } else {
            // 表示・非表示
            if (PlatformFactory.get().isFacebookIncentivesShow()) {
                presentButton.setVisible(true);
                fbPresentGrayWindow.setVisible(true);
            } else {
                presentButton.setVisible(false);
                fbPresentGrayWindow.setVisible(false);
            }
            // ボーナス表示がオフの場合
            if (!UserSettings.get().isSnsBonusShow()) {
                // SNSボタンを上に持っていく
                snsButton.setPosition(0, -344);
                // Facebook連携が未だの場合でも、SNSボーナス表示がOFFである場合は、その旨のウィンドウは表示させない
                presentButton.setVisible(false);
                fbPresentGrayWindow.setVisible(false);
            }
            snsButton.setVisible(true);
        }
    }

    /**
     * Read by the back key handler to skip the quit dialog while any dialog path has the views
     * locked.
     */
    private boolean isTouchable() {
        return isTouchable;
    }

}
