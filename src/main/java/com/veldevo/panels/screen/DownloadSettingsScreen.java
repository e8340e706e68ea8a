/*
 * Runs the startup loading sequence as a state machine that advances by one step per frame: render
 * dispatches on the current State, and each step uses DLSubState so that INIT starts work, RUN
 * waits and ENDED hands over to the next State. Asynchronous callbacks from the update check,
 * downloads and authentication only change state or subState, and the next frame reads the change.
 * From the initial update-file check, the order is master tables, map data, font glyphs, first
 * browser launch, user authentication and the move to the next screen. Most failures show an
 * ErrorDialog whose click resets subState to INIT, so the same step starts again on the next
 * frame. changeDownloadState is the usual way to switch steps, and it also keeps the loading
 * progress bar moving forward.
 */
package com.veldevo.panels.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;
import com.veldevo.BsSDK.libgdx.core.firebase.BsFirebase;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.ai.Features;
import com.veldevo.panels.map.MapManager;
import com.veldevo.panels.map.MapRequestListener;
import com.veldevo.panels.message.MessageBoxManager;
import com.veldevo.panels.message.MessageBoxNewsRequestListener;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.MapInfo;
import com.veldevo.panels.net.entity.entity.FeatureInfo;
import com.veldevo.panels.net.entity.entity.MailBoxNews;
import com.veldevo.panels.net.facade.ContinueMasterFacade;
import com.veldevo.panels.net.facade.FacadeBase;
import com.veldevo.panels.net.facade.FeatureFacade;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.net.facade.GpMasterFacade;
import com.veldevo.panels.net.facade.ItemFacade;
import com.veldevo.panels.net.facade.ItemSellFacade;
import com.veldevo.panels.net.facade.PanelSettingFacade;
import com.veldevo.panels.net.facade.RouletteFacade;
import com.veldevo.panels.net.facade.SoundFacade;
import com.veldevo.panels.net.facade.StageEntityFacade;
import com.veldevo.panels.net.facade.StoreReviewFacade;
import com.veldevo.panels.net.facade.SystemTextMasterFacade;
import com.veldevo.panels.net.facade.TextMasterFacade;
import com.veldevo.panels.net.facade.WorldmapFacade;
import com.veldevo.panels.net.file.EntityDataFileManager;
import com.veldevo.panels.net.file.EntityDataFileRequestListener;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.resource.ServerResourceManager;
import com.veldevo.panels.resource.ServerResourceResultListener;
import com.veldevo.panels.settings.GameDataManager;
import com.veldevo.panels.settings.UserSettings;
import com.veldevo.panels.ui.FadeUI;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.util.DeviceLanguageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the libGDX Screen lifecycle, and all of the loading work happens inside render rather
 * than in show.
 */
public class DownloadSettingsScreen implements Screen {
    private static final String TAG = "DownloadSettingsScreen";

    private GameContext context;

    /**
     * Declaration order matters beyond readability, because changeDownloadState derives the
     * progress value from each constant's ordinal, so reordering or inserting constants shifts the
     * progress bar.
     */
    enum State {
        DOWNLOAD_FONT, //フォントの変更
        CHECK_UPDATE_FILE, // 現在のファイルがどのバージョン かの確認
        DOWNLOAD_ENTITY_DATA, // エンティティデータのダウンロード
        DOWNLOAD_MAP_DATAS, // マップデータのダウンロード
        CREATE_FONT, // フォント作成
        USER_AUTH, // ユーザ認証
        FIRST_BROWSER, // 初回ブラウザ起動 (インセンティブ関連)
        NEXT_SCENE, // 次のシーンに移動
        DOWNLOAD_FINISH // 終了
    }

    /**
     * INIT means the step has not started yet, RUN means it is waiting on a callback or a poll,
     * and ENDED means it may move on; changeDownloadState resets this to INIT for every new State.
     */
    enum DLSubState {
        INIT,
        RUN,
        ENDED,
    }

    /**
     * Loading starts at the update-file check, which is also the step that DOWNLOAD_FONT hands
     * over to.
     */
    private State state = State.CHECK_UPDATE_FILE;
    private DLSubState subState = DLSubState.INIT;

    /**
     * Master tables are fetched one at a time in this array order; the same array is scanned in
     * the update-check failure path to decide whether the local copies are enough. With 14
     * entries, the log reads "1/14" after the first one and the step ends once the index reaches
     * 14.
     */
    private FacadeBase<?>[] facadeList = {
            GameSettingFacade.get(),
            PanelSettingFacade.get(),
            FeatureFacade.get(),
            ItemFacade.get(),
            ItemSellFacade.get(),
            SoundFacade.get(),
            WorldmapFacade.get(),
            StageEntityFacade.get(),
            GpMasterFacade.get(),
            StoreReviewFacade.get(),
            SystemTextMasterFacade.get(),
            TextMasterFacade.get(),
            ContinueMasterFacade.get(),
            RouletteFacade.get()
    };
    /**
     * Position in facadeList; it only advances after a facade succeeds, so a retry after a failed
     * facade restarts that facade alone and not the whole list.
     */
    private int currentMasterTableIndex = 0;
    /**
     * Passed to updateUserData and flipped after every failed attempt, so successive
     * authentication retries alternate between online and forced-offline mode.
     */
    private boolean isForceOffline = false;
    /**
     * Set by resume() only while the first-browser step is active, and read by firstBrowser to
     * tell that the user came back from the browser.
     */
    private boolean isFirstBrowserResume = false;

    /**
     * Last value sent to the progress bar; changeDownloadState only ever raises it.
     */
    private float progess = 0f;

    /**
     * Forwarded to checkLatestFiles when the update check succeeds.
     */
    private boolean isFromLanguageChange=false;

    public DownloadSettingsScreen(GameContext context) {
        this.context = context;
    }


    /**
     * Used when loading is restarted after the user changes the language, so the file check can
     * take that into account.
     */
    public DownloadSettingsScreen(GameContext context,boolean isFromLanguageChange) {
        this.context = context;
        this.isFromLanguageChange=isFromLanguageChange;

    }

    /**
     * Called every frame; each step method does at most a little work per call and returns, so the
     * stage keeps drawing between steps.
     */
    @Override
    public void render(float delta) {

        switch (this.state) {
            case DOWNLOAD_FONT:
                downloadFont();
                break;
            case CHECK_UPDATE_FILE:
                checkUpdateFile(delta);
                break;
            case DOWNLOAD_ENTITY_DATA:
                downloadMasterTables(delta);
                break;
            case DOWNLOAD_MAP_DATAS:
                downloadMapDatas(delta);
                break;
            case CREATE_FONT:
                createFont(delta);
                break;
            case FIRST_BROWSER:
                firstBrowser(delta);
                break;
            case USER_AUTH:
                userAuth(delta);
                break;
            case NEXT_SCENE:
                gotoNextScene(delta);
                break;
        }

        // The stage is acted and drawn in every state, which keeps error dialogs, the loading
        // animation and the title fade running while a step waits.
        context.getStage().act();
        context.getStage().draw();
    }

    /*
     * ==============================================
     * 　更新ファイルのチェック
     * ==============================================
     */
    private void checkUpdateFile(float delta) {
        // Moving to RUN before sending the request stops later frames from sending it again; the
        // subState stays RUN until one of the callbacks changes it.
        if (this.subState == DLSubState.INIT) {
            this.subState = DLSubState.RUN;

            EntityDataFileManager.get().requestUpdateFileCheck(new EntityDataFileRequestListener() {
                @Override
                public void onSuccess() {
                    // After the latest-file check, master table loading restarts from the first
                    // facade.
                    EntityDataFileManager.get().checkLatestFiles(isFromLanguageChange);

                    DownloadSettingsScreen.this.currentMasterTableIndex = 0;
                    changeDownloadState(State.DOWNLOAD_ENTITY_DATA);
                }

                // When the update check fails, loading can still go on offline if every facade has
                // already read its local file; in that case the table download step is skipped and
                // the data is applied straight away.
                @Override
                public void onFailed(Throwable e) {

                    // ファイルロードが成功しているかチェック
                    boolean isAllLoaded = true;
                    // Stops at the first facade without a local copy, since one missing table is
                    // enough to require the error dialog.
                    for (FacadeBase<?> facade : facadeList) {
                        if (!facade.isLocalFileReadSuccess()) {
                            BsLog.logi(TAG, "load local file : " + facade.toString());
                            isAllLoaded = false;
                            break;
                        }
                    }

                    if (isAllLoaded) {
                        // マスタテーブルをロード完了済み
                        doFinalyEntityDownload();
                        changeDownloadState(State.DOWNLOAD_MAP_DATAS);
                    } else {
                        // 失敗
                        ErrorDialog.show(ErrorType.DOWNLOAD_MASTER_TABLES, new OnClickUIListener() {
                            @Override
                            public void onClick() {
                                DownloadSettingsScreen.this.subState = DLSubState.INIT;
                            }
                        });
                    }
                }
            });


        }

    }


    /*
     * ==============================================
     * 　マスタテーブルのダウンロード
     * ==============================================
     */
    private void downloadMasterTables(float delta) {
        // Starts the connection for the facade at the current index; the RUN branch then polls it
        // each frame.
        if (this.subState == DLSubState.INIT) {
            this.subState = DLSubState.RUN;
            facadeList[currentMasterTableIndex].connectStart();
        } else if (subState == DLSubState.RUN) {
            FacadeBase<?> facade = facadeList[currentMasterTableIndex];

            // Nothing happens until the facade reports that its connection has ended, so a slow
            // download just keeps this step in RUN.
            if (facade.connectEnded()) {

                if (facade.isSuccessful()) {
                    if (BsLog.isEnable()) {
                        BsLog.logi(TAG, "load or download completed. " + (currentMasterTableIndex + 1) + "/" + facadeList.length);
                    }

                    // For example, after the 14th facade succeeds the index becomes 14, which
                    // equals the array length and finishes the step.
                    currentMasterTableIndex++;

                    // 処理するものが無くなったら、次のステータスへ移行する
                    if (currentMasterTableIndex >= facadeList.length) {
                        doFinalyEntityDownload();
                        changeDownloadState(State.DOWNLOAD_MAP_DATAS);
                    } else {

                        if (BsLog.isEnable()) {
                            BsLog.logi(TAG, "load or download next..");
                        }
                        // INIT makes the next frame start the next facade's connection.
                        this.subState = DLSubState.INIT;

                    }
                } else {
                    // The index is not advanced on failure, so the click that resets to INIT
                    // retries the same facade.
                    ErrorDialog.show(ErrorType.DOWNLOAD_MASTER_TABLES, new OnClickUIListener() {
                        @Override
                        public void onClick() {
                            DownloadSettingsScreen.this.subState = DLSubState.INIT;
                        }
                    });
                }
            }
        } else if (this.subState == DLSubState.ENDED) {

            // An ENDED subState is handled like a failure: a dialog, then a retry from INIT.
            ErrorDialog.show(ErrorType.DOWNLOAD_MASTER_TABLES, new OnClickUIListener() {
                @Override
                public void onClick() {
                    DownloadSettingsScreen.this.subState = DLSubState.INIT;
                }
            });

        }

    }


    /*
     * ==============================================
     * 　エンティティダウンロード完了後の処理
     * ==============================================
     */
    private void doFinalyEntityDownload() {
        if (BsLog.isEnable()) {
            BsLog.logi(TAG, "load or download all completed.");
        }


        // 通信料金を取得
        if (!this.context.getGameSettings().isDebugMode()) {
            PlatformFactory.get().getBilling().requestPriceList();
        }


        // GameSettings に値をセット
        GameSettingFacade.get().setCacheValue();
        context.getGameSettings().register(GameSettingFacade.get().findAll());
        context.getPanelsSettings().register(PanelSettingFacade.get().findAll());

        // テキストデータ設定
        TextDataManager.get().setData(TextMasterFacade.get().findAll());

        // アビリティデータの設定
        Iterator<FeatureInfo> featureInfoIt = FeatureFacade.get().findAll().values().iterator();
        while (featureInfoIt.hasNext()) {
            FeatureInfo featureInfo = featureInfoIt.next();
            Features featureEnum = Features.valueOf(featureInfo.getName());
            if (featureEnum != null) {
                featureEnum.setValue(featureInfo.getBasePoints());
            }
        }
    }


    /*
     * ==============================================
     * 　マップデータをダウンロード
     * ==============================================
     */
    private void downloadMapDatas(float delta) {
        // The map list is requested once per INIT; every outcome other than onSuccess shows a
        // dialog that resets to INIT for another request.
        if (this.subState == DLSubState.INIT) {
            this.subState = DLSubState.RUN;

            if (BsLog.isEnable()) {
                BsLog.logi(TAG, "downloadMapDatas() start");
            }
            MapManager.get().requestGetAllMaps(new MapRequestListener() {
                @Override
                public void onHttpResponseReceived(String json) {
                    ErrorDialog.show(ErrorType.DOWNLOAD_MASTER_DATAS, new OnClickUIListener() {
                        @Override
                        public void onClick() {
                            DownloadSettingsScreen.this.subState = DLSubState.INIT;
                        }
                    });
                }

                @Override
                public void onFailed(Throwable e) {
                    ErrorDialog.show(ErrorType.DOWNLOAD_MASTER_DATAS, e, new OnClickUIListener() {
                        @Override
                        public void onClick() {
                            DownloadSettingsScreen.this.subState = DLSubState.INIT;
                        }
                    });
                }

                @Override
                public void onSuccess(List<MapInfo> mapInfos) {

                    /* JSONデータもろもろを変換 */
                    Json json = new Json();
                    json.setIgnoreUnknownFields(true);

                    try {
                        for (MapInfo info : mapInfos) {
                            info.convertGameLevelFromMapJson(json);
                        }
                    } catch (SerializationException e) {
                        ErrorDialog.show(ErrorType.DOWNLOAD_MASTER_DATAS, new OnClickUIListener() {
                            @Override
                            public void onClick() {
                                DownloadSettingsScreen.this.subState = DLSubState.INIT;
                            }
                        });
                        return;
                    }


                    /* キャッシュ用エンティティを保存 */
                    GameDataManager.get().setMapDataList(mapInfos);
                    EntityDataFileManager.get().save();

                    /* 次のステップへ */
                    changeDownloadState(State.CREATE_FONT);
                }
            });
        }
    }


    /*
     * ==============================================
     * 　フォントのダウンロード
     * ==============================================
     */
    private void downloadFont() {
        final AssetManager assetManager = context.getAssetManager();
        final String fileName = FontUtil.getFontLangName(DeviceLanguageUtil.get().getLanguage());

        if (this.subState == DLSubState.INIT) {
            this.subState = DLSubState.RUN;

            ServerResourceManager.get().requestDownloadResource("font", fileName, new ServerResourceResultListener() {
                @Override
                public void onSuccess() {

                    // 読み込むフォントファイルを設定
                    FontUtil.setLangFontFileName("font/" + fileName);

                    FontUtil.loadAssetManager(assetManager);

                    DownloadSettingsScreen.this.subState = DLSubState.ENDED;
                }

                @Override
                public void onFailed(Throwable e) {

                    // A failed download resets to INIT, so the next frame requests the same font
                    // again.
                    ErrorDialog.show(ErrorType.DOWNLOAD_GAME_BG_PACK, e, new OnClickUIListener() {
                        @Override
                        public void onClick() {
                            DownloadSettingsScreen.this.subState = DLSubState.INIT;
                        }
                    });
                }
            });
        } else if (this.subState == DLSubState.RUN) {
            // do nothing
        } else if (this.subState == DLSubState.ENDED) {
            // AssetManager.update() returns true only once its load queue is empty, so this polls
            // across frames until the font is ready.
            if (assetManager.update()) {
                changeDownloadState(State.CHECK_UPDATE_FILE);
            }
        }
    }


    /*
     * ==============================================
     * 　フォントに必要な文字を読み込ませる
     * ==============================================
     */
    private void createFont(float delta) {

        AssetManager assetManager = this.context.getAssetManager();

        FontUtil.finalize(this.context.getAssetManager());

        switch (this.subState) {
            case INIT:
                // Joins every text string with the digits and removes duplicates, so the generated
                // fonts contain a glyph for each character the game can show; for example, the
                // texts "ab" and "bc" give a string made of "ab", "bc" and "1234567890" before
                // duplicates are removed.
                String allString = "";
                for (String str : TextDataManager.get().getAll().values()) {
                    allString += str;
                }

                allString += "1234567890";

                allString = FontUtil.removeDuplicates(allString);

                // フォント作成
                for (FontUtil.FontStyle fontStyle : FontUtil.FontStyle.values()) {
                    // Only styles that allow loading are rebuilt: each is unloaded first so it can
                    // be queued again with the new character set.
                    if (fontStyle.isEnableLoad()) {
                        fontStyle.unLoad(assetManager);
                        fontStyle.setCharacters(allString);
                        fontStyle.loadAssetManager(assetManager);
                    }
                }
                this.subState = DLSubState.RUN;
                break;
            case RUN:
                // Waits for the AssetManager to finish generating the queued fonts before the
                // styles are finalized.
                if (assetManager.update()) {
                    BsLog.log(TAG, "Font load end");

                    this.subState = DLSubState.ENDED;
                }
                break;
            case ENDED:
                // Every style is finalized, including those that were skipped in INIT.
                for (FontUtil.FontStyle fontStyle : FontUtil.FontStyle.values()) {
                    fontStyle.finalize(assetManager);
                }
                changeDownloadState(State.FIRST_BROWSER);
                break;
        }
    }


    /*
     * ==============================================
     * 　初回ブラウザ起動
     * ==============================================
     */
    private void firstBrowser(float delta) {

        // INIT defaults to ENDED and moves to RUN only when incentives are shown and the platform
        // actually opens the browser, so most launches pass straight through.
        switch (this.subState) {
            case INIT:
                this.subState = DLSubState.ENDED;
                if (PlatformFactory.get().isFacebookIncentivesShow()) {
                    if (PlatformFactory.get().firstLaunchBrowser()) {
                        this.subState = DLSubState.RUN;
                    }
                }
                break;
            case RUN:
                // The step ends once the app has resumed from the browser or once an invite token
                // cookie is present, whichever happens first.
                if (this.isFirstBrowserResume) {
                    this.subState = DLSubState.ENDED;
                }
                if (!PlatformFactory.get().getCookieInviteToken().isEmpty()) {
                    // resumeなしでもEndedにする
                    this.subState = DLSubState.ENDED;
                }
                break;
            case ENDED:
                changeDownloadState(State.USER_AUTH);
                break;
            default:
                break;
        }
    }


    /*
     * ==============================================
     * 　ユーザ認証処理
     * ==============================================
     */
    private void userAuth(float delta) {

        // RUN has no case here, so the step just waits while updateUserData runs; one of the two
        // listeners always moves it on.
        switch (this.subState) {
            case INIT:
                if (BsLog.isEnable()) {
                    BsLog.logi(TAG, "requestAuth() start.");
                }
                this.subState = DLSubState.RUN;
                UserManager.get().updateUserData(this.context, new OnFinishListener() {
                    @Override
                    public void onFinish() {
                        if (BsLog.isEnable()) {
                            BsLog.logi(TAG, "requestAuth() success.");
                        }

                        // Moving to ENDED here lets the next frame switch to NEXT_SCENE.
                        BsFirebase.get().requestRegisterFCMToken(); // ユーザ情報更新後にトークンを登録
                        DownloadSettingsScreen.this.subState = DLSubState.ENDED;
                    }
                }, new OnFinishListener() {
                    @Override
                    public void onFinish() {
                        if (BsLog.isEnable()) {
                            BsLog.logi(TAG, "requestAuth() failed.");
                        }
                        // For example, if the first attempt fails online, the retry runs with
                        // isForceOffline true, and a second failure switches it back to false.
                        DownloadSettingsScreen.this.isForceOffline = !DownloadSettingsScreen.this.isForceOffline;
                        DownloadSettingsScreen.this.subState = DLSubState.INIT;
                    }
                }, this.isForceOffline);
                break;
            // Authentication has succeeded, so loading moves on to the screen transition.
            case ENDED:
                changeDownloadState(State.NEXT_SCENE);
                break;
            default:
                break;
        }
    }

    /*
     * ==============================================
     * 　次のシーンに遷移
     * ==============================================
     */
    private void gotoNextScene(float delta) {

        // Only INIT does any work; in debug mode an empty news list is stored and the user-ID
        // entry screen is set through postRunnable, which runs it on the render thread.
        if (this.subState == DLSubState.INIT) {
            if (context.getGameSettings().isDebugMode()) {
                List<MailBoxNews> newsList = new ArrayList<MailBoxNews>();

                UserManager.get().getOfflineDataManager().setNewsList(newsList);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        context.setScreen(new TypeUserIDScreen(context));
                    }
                });
            } else {
                // news
                if (GameSettingFacade.get().getNewNewsFlg() != 0) {
                    MessageBoxManager.get().requestGetNews(new MessageBoxNewsRequestListener() {
                        @Override
                        public void onSuccess(List<MailBoxNews> results) {
                            UserManager.get().getOfflineDataManager().setNewsList(results);
                        }
                    });
                }

                // オフライン用データを保存
                UserManager.get().getOfflineDataManager().updateOfflineData();

                // 読み込み完了へ
                this.changeDownloadState(State.DOWNLOAD_FINISH);


                // リソースダウンロード
                ServerResourceManager.get().requestDownloadUIResource(new ServerResourceResultListener() {
                    @Override
                    public void onSuccess() {
                        if (BsLog.isEnable()) {
                            BsLog.logi("requestUIDownload", "Success");
                        }
                        moveToTitle();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        if (BsLog.isEnable()) {
                            BsLog.logi("requestUIDownload", "Failed");
                        }
                        ErrorDialog.show(ErrorType.DOWNLOAD_GAME_BG_PACK, e, new OnClickUIListener() {
                            @Override
                            public void onClick() {
                                // The state is set directly instead of through
                                // changeDownloadState, so the progress bar is left as it is, and
                                // the INIT branch runs again in full, including the news request
                                // and the offline data update.
                                DownloadSettingsScreen.this.state = State.NEXT_SCENE;
                                DownloadSettingsScreen.this.subState = DLSubState.INIT;
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Starts a half-second black fade-out, then a stage action polls the fade on each act; when
     * the fade has finished it resets the news display flag, sets TitleScreen, and returns true so
     * the stage drops the action.
     */
    private void moveToTitle() {
        NativeUI.get().resetFade(FadeUI.FadeType.FADEOUT, FadeUI.FadeColor.BLACK, 0.5f);

        context.getStage().addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (NativeUI.get().updateFade(delta)) {
                    UserSettings.get().resetShowNews();
                    context.setScreen(new TitleScreen(context));
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The progress value is 0.7 plus 0.0375 for each ordinal, since 0.3 is split over the 8 gaps
     * between the 9 states; for example, DOWNLOAD_MAP_DATAS (ordinal 3) gives 0.8125 and
     * DOWNLOAD_FINISH gives 1.0.
     */
    private void changeDownloadState(State nextState) {
        if (BsLog.isEnable()) {
            BsLog.logi(TAG, "changeDownloadState() next=" + nextState);
        }
        this.state = nextState;
        this.subState = DLSubState.INIT;

        // Math.max keeps the bar from going back: FIRST_BROWSER (ordinal 6, 0.925) is followed by
        // USER_AUTH (ordinal 5, 0.8875), and the bar stays at 0.925.
        progess = Math.max(0.3f / (State.values().length - 1) * this.state.ordinal() + 0.7f, progess);
        Graphics.get().setProgress(progess);
    }

    @Override
    public void resize(int width, int height) {
        context.resize(width, height);
    }

    @Override
    public void show() {
        // Starts the loading animation that is drawn on the stage while the steps run.
        Graphics.get().addLoadingAction();
    }

    @Override
    public void hide() {
        // Hiding this screen releases its loading resources at once, since the screen is not shown
        // again after the change.
        dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        // The flag is only raised during the first-browser step, so a resume from any other pause
        // has no effect on loading.
        if (this.state == State.FIRST_BROWSER) {
            this.isFirstBrowserResume = true;
        }
    }

    @Override
    public void dispose() {
        // The atlas and skin are released only while the loading atlas is still loaded, so calling
        // dispose again after hide does nothing more.
        if (Graphics.get().isLoadTextureAtlas(Graphics.AtlasName.LOADING)) {
            Graphics.get().disposeTexture(Graphics.AtlasName.LOADING);
            Graphics.get().disposeSkin(Graphics.AtlasName.LOADING);
        }
    }
}
