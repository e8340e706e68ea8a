/*
 * Runs the first loading screen: it asks the user to accept the bundled terms when the platform
 * has no consent on record, registers AssetManager loaders, queues the game's atlases, fonts and
 * sounds, and then moves to DownloadSettingsScreen. show sets up the loaders and the queue, render
 * calls AssetManager.update only after consent and fills the first half of the progress bar, and
 * render calls initializeGameContext once loading completes. initializeGameContext builds GL-bound
 * objects on the render thread, then starts a worker thread for skins, animations, text and
 * offline data. The worker posts stage and texture work back to the render thread and ends with
 * the screen switch. With skipFlag set, show loads only the progress atlas and posts the switch,
 * relying on setup from an earlier full pass.
 */
package com.veldevo.panels.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.scene2d.TextureAtlasCompressed;
import com.veldevo.panels.scene2d.TextureAtlasCompressedLoader;
import com.veldevo.panels.settings.AnimationData;
import com.veldevo.panels.settings.GameDataManager;
import com.veldevo.panels.sound.SmartBGM;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.spine.SkeletonDataLoader;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.util.DeviceLanguageUtil;
import com.veldevo.panels.util.ZipFileHandleResolver;
import com.veldevo.panels.virtual.NativeDialogBuilder;
import com.esotericsoftware.spine.SkeletonData;

/**
 * ロード画面。
 * 利用規約への同意を確認し、アセットの読み込みとゲームコンテクストの初期化を行った後、
 * DownloadSettingsScreenへ遷移する。
 */
public class LoadGameScreen implements Screen {
    /**
     * Log tag passed to every BsLog call in this class.
     */
    private static final String TAG = "LoadGameScreen";
    /**
     * Shared game context: it holds the AssetManager, stage, batch, animation and spine data, and
     * it performs the screen switch. It is set once by a constructor and never reassigned.
     */
    private GameContext context;
    /**
     * Set at the end of initializeGameContext, right after the worker thread is started and before
     * that thread finishes. This keeps render from starting a second worker on later frames, when
     * update() keeps returning true.
     */
    private boolean isInitializeGameContext = false; // ゲームに必要な処理の初期化済みであるかどうか
    /**
     * Until this is true, render never calls AssetManager.update, so everything show queued stays
     * unloaded and the bar does not move. It is set in show when the platform already reports
     * consent, or later by the YES branch of the terms dialog. It stays false on the skipFlag
     * path.
     */
    private boolean isConsensusedAppTerm = false;
    /**
     * Chooses the short path in show, which assumes Graphics, the stage and the loaders were set
     * up by an earlier full pass on the same context.
     */
    private boolean skipFlag = false;

    /**
     * Normal entry: skipFlag stays false, so show takes the full path with the loader setup, the
     * consent check and the complete asset queue.
     */
    public LoadGameScreen(GameContext context){
        this.context = context;
    }

    /**
     * Passing true makes show load only the progress atlas and post the switch to
     * DownloadSettingsScreen, without loaders, consent check or asset queue.
     */
    public LoadGameScreen(GameContext context, boolean skipFlag){
        this.context = context;
        this.skipFlag = skipFlag;
    }

    /**
     * スクリーンに切り替わった時に最初に呼ばれる。
     */
    @Override
    public void show() {
        // AssetManagerの初期化開始
        AssetManager manager = context.getAssetManager();
        // Graphics is a process-wide singleton, so the skins and the stage it holds are shared
        // with the screens that follow.
        Graphics g = Graphics.get();
        // The NativeUI, GameDataManager and offline-data singletons are bound to this context
        // before the paths split, because both paths go on to screens that use them.
        NativeUI.get().initialize(context);
        NativeUI.get().setViewport();
        GameDataManager.get().setContext(context);
        UserManager.get().getOfflineDataManager().setContext(context);
        if(skipFlag){
	        // Unlike addLoadQueAtlas, this choice ignores isForcePNG: the platform flag alone
	        // picks the plain or the compressed atlas type for the progress atlas.
	        if ( PlatformFactory.get().isUseUncompressedTexture() )
	        	manager.load(Graphics.AtlasName.LOADING.getFilename(), TextureAtlas.class);
	        else
	        	manager.load(Graphics.AtlasName.LOADING.getFilename(), TextureAtlasCompressed.class);
	        // finishLoading blocks this frame until every queued asset is loaded, so getSkin on
	        // the next line can build the progress skin from the atlas at once.
	        manager.finishLoading();
	        for ( Texture t : g.getSkin(Graphics.AtlasName.LOADING).getAtlas().getTextures() )
	        	t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        	// This path does not call g.initialize, register any loaders or call createStage. It
        	// relies on Graphics, the stage and the AssetManager loaders already being set up on
        	// the shared context. The switch to this screen cleared the stage's actions, so the one
        	// that updates the dialogs (without it they never finish opening and take no tap) is
        	// registered again, as createStage does on the full path.
        	context.registGdxUI(false);
        	// The loading actor is added to the existing stage, and the bar starts at 0.7 because
        	// this path has no asset pass to show.
        	g.createLoadingActor(context.getStage());
        	g.setProgress(0.7f);
            // setScreen runs from the render thread's runnable queue after show has returned, not
            // from inside show. Until then render only acts on and draws the stage, because
            // isConsensusedAppTerm is still false on this path.
            Gdx.app.postRunnable(new Runnable() {
	        	@Override
	        	public void run() {
		            // 次の画面を設定
		            context.setScreen(new DownloadSettingsScreen(context, true), false);
	        	}
            });
            // Logged when the switch is posted, which is before the runnable has run.
            BsLog.log(TAG, "next screen => DownloadSettingsScreen");
        } else {
	        // Graphics and ErrorDialog are bound to the context first, because the loaders, the
	        // stage and the dialogs below depend on that setup.
	        g.initialize(context);
	        ErrorDialog.get().initialize(context);
	        // 独自フォント用のローダーを設定
	        FileHandleResolver resolver = new InternalFileHandleResolver();
	        // Generators for the custom fonts are loaded through the internal-file resolver.
	        manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
	        // With the ".ttf" suffix, only BitmapFont assets whose names end in .ttf go through
	        // the FreeType loader. Other BitmapFont names keep the AssetManager's default loader.
	        manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
	        // Spine skeleton data gets its own loader, so SkeletonData can be queued like any
	        // other asset. It uses the same internal resolver as the fonts.
	        manager.setLoader(SkeletonData.class, new SkeletonDataLoader(resolver));
	        // テクスチャー用のローダーを設定（圧縮テクスチャーはZIPから読み込む）
	        if ( PlatformFactory.get().isUseUncompressedTexture() ){
	        	// On the uncompressed platform, the three texture-type loaders read internal
	        	// files, like the fonts do.
	        	manager.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));
	        	manager.setLoader(TextureAtlasCompressed.class, new TextureAtlasCompressedLoader(resolver));
	        	manager.setLoader(Texture.class, new TextureLoader(resolver));
	        } else {
	        	// The resolver variable is reassigned only after the font and skeleton loaders
	        	// were built, so those keep reading internal files. Only the three texture-type
	        	// loaders below resolve their paths through the ZIP resolver.
	        	resolver = new ZipFileHandleResolver();
	        	manager.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));
	        	manager.setLoader(TextureAtlasCompressed.class, new TextureAtlasCompressedLoader(resolver));
	        	manager.setLoader(Texture.class, new TextureLoader(resolver));
	        }
	        // プログレス画像を読み込む
	        if ( PlatformFactory.get().isUseUncompressedTexture() ){
	        	// The progress atlas is queued by itself and loaded synchronously, so the bar can
	        	// be shown before the much larger queue below is added.
	        	manager.load(Graphics.AtlasName.LOADING.getFilename(), TextureAtlas.class);
	        }else{
	        	manager.load(Graphics.AtlasName.LOADING.getFilename(), TextureAtlasCompressed.class);
	        }
	        // Blocks until the progress atlas is loaded. Only then can getSkin build the LOADING
	        // skin and the loading actor be created on the new stage.
	        manager.finishLoading();
	        for ( Texture t : g.getSkin(Graphics.AtlasName.LOADING).getAtlas().getTextures() )
	        	t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	        // The stage must exist before createLoadingActor and before the consent dialog,
	        // because both are shown on it.
	        g.createStage(context.getBatch(), false);
	        g.createLoadingActor(context.getStage());
	        // When no consent is recorded, the dialog opens and isConsensusedAppTerm stays false.
	        // render then keeps drawing the stage but does not load anything until the user
	        // answers YES. The dialog text language comes from isJapanese as it stands here,
	        // before setLanguageFromUserSetting runs at the end of show.
	        if(!PlatformFactory.get().isConsensusedAppTerm()){
	            askUseApp();
	        }else{
	            isConsensusedAppTerm = true;
	        }
	        // AssetManagerにロードイメージを登録
	        addLoadQueAtlas(manager, Graphics.AtlasName.ROULETTE);
	        addLoadQueAtlas(manager, Graphics.AtlasName.DIALOG);
	        addLoadQueAtlas(manager, Graphics.AtlasName.PATCH);
	        addLoadQueAtlas(manager, Graphics.AtlasName.TUTORIAL);
	        addLoadQueAtlas(manager, Graphics.AtlasName.IMAGE);
	        addLoadQueAtlas(manager, Graphics.AtlasName.EFFECT_BG);
	        addLoadQueAtlas(manager, Graphics.AtlasName.WORLDMAP);
	        addLoadQueAtlas(manager, Graphics.AtlasName.WORLDMAP_IMG);
	        addLoadQueAtlas(manager, Graphics.AtlasName.WORLDMAP_BACKGRAUND_SPINE_ATLAS01);
	        addLoadQueAtlas(manager, Graphics.AtlasName.WORLDMAP_BACKGRAUND_SPINE_ATLAS02);
	        addLoadQueAtlas(manager, Graphics.AtlasName.WORLDMAP_BACKGRAUND_SPINE_ATLAS03);
	        addLoadQueAtlas(manager, Graphics.AtlasName.WORLDMAP_BACKGRAUND_SPINE_ATLAS04);
	        addLoadQueAtlas(manager, Graphics.AtlasName.TITLE_TUTORIAL_SPINE_ATLAS);
	        addLoadQueAtlas(manager, Graphics.AtlasName.CHARACTER_ICON);
	        addLoadQueAtlas(manager, Graphics.AtlasName.ROULETTE);
	        // The font, BGM and SE helpers receive the same manager, so whatever they queue is
	        // loaded by the same update loop and counts toward the same progress value.
	        FontUtil.loadAssetManager(manager);
	        SmartBGM.get().load(manager);
	        SmartSE.get().load(manager);
	        // The language is set from user settings here, before initializeGameContext loads the
	        // text bundle.
	        DeviceLanguageUtil.get().setLanguageFromUserSetting();
        }
    }
    // 非圧縮テクスチャー使用時、またはPNG強制のatlasはTextureAtlasとしてロードする
    public void addLoadQueAtlas(AssetManager manager, Graphics.AtlasName name){
    	// The file name is the same in both branches; the asset type selects the loader, and that
    	// loader's resolver decides where the file is read from. Example: on a compressed-texture
    	// platform, an atlas whose isForcePNG is true is queued as TextureAtlas, and any other
    	// atlas as TextureAtlasCompressed.
    	final boolean force = (PlatformFactory.get().isUseUncompressedTexture()
    		|| name.isForcePNG()
    		);
    	if ( force )
    		manager.load(name.getFilename(), TextureAtlas.class);
    	else
    		manager.load(name.getFilename(), TextureAtlasCompressed.class);
    }

    /**
     * ロード完了後にゲームコンテクストの初期化
     */
    private void initializeGameContext(){
        // Called by render on the render thread, once update() has reported that every queued
        // asset is loaded.
        BsLog.log(TAG, "initializeGameContext()");
        final Graphics g = Graphics.get();
	    AnimationData animData = context.getAnimationData();

	    // These lookups by file name need the four world-map Spine atlases already loaded. The
	    // array keeps the order 01 to 04, and the filter runnable below iterates the same array.
	    animData.setWorldMapSpineObjects(new TextureAtlas[]{
               g.getTextureAtlas(Graphics.AtlasName.WORLDMAP_BACKGRAUND_SPINE_ATLAS01.getFilename()),
               g.getTextureAtlas(Graphics.AtlasName.WORLDMAP_BACKGRAUND_SPINE_ATLAS02.getFilename()),
               g.getTextureAtlas(Graphics.AtlasName.WORLDMAP_BACKGRAUND_SPINE_ATLAS03.getFilename()),
               g.getTextureAtlas(Graphics.AtlasName.WORLDMAP_BACKGRAUND_SPINE_ATLAS04.getFilename())
	       });
	    animData.setTitleSpineObjects(
               g.getTextureAtlas(Graphics.AtlasName.TITLE_TUTORIAL_SPINE_ATLAS.getFilename())
	       );
	    // The loaded TTF becomes the generator that dialogs build their fonts from, so the download
	    // screen's error dialog can show before createFont.
	    FontUtil.finalize(context.getAssetManager());
	    //  フレームバッファーを作成
	    context.createFramebuffers();
        // 0.5 is where asset loading ended in render, so the bar continues from there without
        // jumping back.
        g.setProgress(0.5f);
	    // スキン初期化
        new Thread(new Runnable() {
        	@Override
        	public void run() {
		   	    // The results of these getSkin calls are discarded. The calls are made so that
		   	    // Graphics has these skins built before the screens that use them.
		   	    g.getSkin(Graphics.AtlasName.DIALOG);
		   	    g.getSkin(Graphics.AtlasName.PATCH);
		 	    g.getSkin(Graphics.AtlasName.TUTORIAL);
		 	    g.getSkin(Graphics.AtlasName.IMAGE);
		 	    g.getSkin(Graphics.AtlasName.EFFECT_BG);
		 	    g.getSkin(Graphics.AtlasName.WORLDMAP_IMG);
		 	    // The worker thread also updates the progress value, which the render thread draws
		 	    // on its next frame.
		 	    g.setProgress(0.53f);
	            BsLog.log(TAG, "complete all getSkin.");
	           // フェーダーを作成 (it joins the stage, which the render thread acts on)
	        	Gdx.app.postRunnable(new Runnable() {
	        		@Override
	        		public void run() {
	        			NativeUI.get().initializeFader();
	        		}
	        	});
	        	// This value is set right after the fader runnable is posted, not after it has
	        	// run. The worker goes on without waiting for it.
	        	g.setProgress(0.60f);
	            BsLog.log(TAG, "complete init fader.");
	           // アニメーションオブジェクトの生成
	           context.getAnimationData().createAnimations();
	           g.setProgress(0.65f);
	           BsLog.log(TAG, "complete create animation.");
	           // スパインデータを生成
	           context.getSpineData().create();
	           g.setProgress(0.63f);
	           BsLog.log(TAG, "complete create spine animation.");
	           // テキストリソースを読み込む
	           DeviceLanguageUtil.get().loadTextBundle();
	           g.setProgress(0.690f);
	           BsLog.log(TAG, "complete load text bundle.");
	           // SE
	           SmartSE.get().initialize();
	           g.setProgress(0.70f);
	           BsLog.log(TAG, "complete se init.");
	           // オフラインデータの読み込み
	           UserManager.get().getOfflineDataManager().loadOfflineData();
	           BsLog.log(TAG, "complete load offline data.");
	           // 画像のフィルターを設定
	           Gdx.app.postRunnable(new Runnable() {
	        	   	@Override
	        	   	public void run() {
	        	   		// LINEAR
	        	   		final Graphics.AtlasName[] atlas = {
	        	   				Graphics.AtlasName.TUTORIAL,
	        	   				Graphics.AtlasName.IMAGE,
	        	   				Graphics.AtlasName.EFFECT_BG,
	        	   				Graphics.AtlasName.DIALOG,
	        	   				Graphics.AtlasName.ROULETTE,
	        	   				};
	        	   		// setFilter changes GL texture state, which is why it runs inside this
	        	   		// render-thread runnable. Each listed skin's atlas textures get linear
	        	   		// filtering for minification and magnification.
	        	   		for ( int i = 0; i < atlas.length; i++ )
        	   			for ( Texture t : g.getSkin(atlas[i]).getAtlas().getTextures() )
        	   				t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	        	   		// NEAREST
		        	   	final Graphics.AtlasName[] atlas2 = {
		        	   			Graphics.AtlasName.PATCH,
		        	   			};
		        	   	// PATCH is the one atlas set to nearest-neighbour sampling in both
		        	   	// directions.
		        	   	for ( int i = 0; i < atlas2.length; i++ )
	    	   				for ( Texture t : g.getSkin(atlas2[i]).getAtlas().getTextures() )
	    	   					t.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		        	   	// 背景Spine
		   	    		final AnimationData anim = context.getAnimationData();
		   	    		// These are the same four atlases stored in AnimationData at the start of
		   	    		// initializeGameContext. They are read back here, not looked up again.
		   	    		TextureAtlas[] atlases = anim.getWorldMapSpineObjects();
		   	    		for ( TextureAtlas atlas3 : atlases )
		   	    			for ( Texture t : atlas3.getTextures() )
	        	   				t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		   	    		// タイトルSpine
		   	    		for ( Texture t : anim.getTitleSpineObjects().getTextures() )
	        	   			t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		   	    		// Logged after every filter is set, so the log shows whether the runnable
		   	    		// got as far as the switch.
		   	    		BsLog.log(TAG, "complete set texture filter.");
		   	    		// The switch happens only at the end of the worker chain. Switching makes
		   	    		// this screen's hide run, which calls dispose.
		   	    		context.setScreen(new DownloadSettingsScreen(context), false);
	        	   		BsLog.log(TAG, "next screen => DownloadSettingsScreen");
	        	   	}
	          	  });
            }
          }).start();
        // This is set before the worker is done, so it means the worker has been started, not that
        // initialization has finished.
        isInitializeGameContext = true;
    }

    /**
     * 画面更新。スクリーンに切り替わってから一定間隔で呼ばれる
     */
    @Override
    public void render(float deltaTime) {
        // アセットマネージャはロードが全て完了するとtrueを返す。
        // ロード中はfalseを返すので、進捗を表示する
        if ( isConsensusedAppTerm ) {
    	    // Each update call does a slice of loading and returns true once the queue is empty.
    	    // After that, it returns true on every frame.
    	    if (context.getAssetManager().update()) {
    	        if (!isInitializeGameContext) {
    	            initializeGameContext();
    	        }
    	    } else {
    	    	// Asset loading fills the first half of the bar. Example: with 40% of the queue
    	    	// loaded, getProgress returns 0.4 and the bar shows 0.2.
    	    	Graphics.get().setProgress(context.getAssetManager().getProgress() * 0.5f);
    	    }
        }
        // The stage is acted on and drawn every frame, consent or not, so the terms dialog and the
        // loading actor keep updating while loading waits.
        context.getStage().act(deltaTime);
        context.getStage().draw();
    }

    /**
     * リサイズ
     */
    @Override
    public void resize(int width, int height) {
        // Resizing is left to the context, which owns the stage and viewport this screen draws
        // with.
        context.resize(width, height);
    }

    /**
     * 非表示
     */
    @Override
    public void hide() {
    	// Anything added to dispose will therefore run when another screen replaces this one.
    	dispose();
    }
    /**
     * Builds the consent dialog in Japanese or English from DeviceLanguageUtil.isJapanese. The
     * message, the title and both button labels follow the same test.
     */
    private void askUseApp(){
    	final String message;
    	// isJapanese is asked once for each string. Any other language gets the English texts.
    	if ( DeviceLanguageUtil.get().isJapanese() )
    		message = containAskUseTextJp();
    	else
    		message = containAskUseTextEn();
		final String title;
		if ( DeviceLanguageUtil.get().isJapanese() )
			title = "利用規約/プライバシーポリシー";
		else
			title = "Terms and Conditions/Privacy Policy";
		final String yesText;
		if ( DeviceLanguageUtil.get().isJapanese() )
			yesText = "同意する";
		else
			yesText = "Agree";
		final String noText;
		if ( DeviceLanguageUtil.get().isJapanese() )
			noText = "同意しない";
		else
			noText = "Disagree";
        // The dialog comes from the context's builder. The callback decides whether loading may
        // start.
        context.getDialogBuilder()
        .showQuestionDialog(title, message, yesText, noText,
				new NativeDialogBuilder.OnNativeDialogClosed() {
					@Override
					public void onDialogClosed(NativeDialogBuilder.DialogResult result) {
						// On YES, the flag lets render start calling AssetManager.update on its
						// next frame. The consent is recorded on the platform object, the same
						// object show asks through isConsensusedAppTerm before deciding whether to
						// open this dialog.
						if (result == NativeDialogBuilder.DialogResult.YES) {
							isConsensusedAppTerm = true;
							PlatformFactory.get().setConsensusAppTerm();
							PlatformFactory.get().setFullScreen();
						}else{
							// Any result other than YES restarts the app through the platform, so
							// loading never starts without consent.
							PlatformFactory.get().appRestart();
						}
					}
				});
    }
    /**
     * Returns the fixed Japanese text for the consent dialog: the terms of use followed by the
     * privacy policy, built from string literals with no input or state.
     */
    private String containAskUseTextJp(){
        return ""
        + "■第1条（規約への同意）\n"
        + "SAMPLE WORKS株式会社（以下「当社」といいます）が運営し提供するサービス「Panels」(以下「本サービス」)を利用するために、 事前に本規約に同意する必要があります。\n\n"
        + "■第2条（本サービスの利用資格）\n"
        + "本サービスの利用資格は、本規約に同意した時点から利用者が任意でアプリを削除した時点、また当社の判断により利用資格を停止された時点までとなります。\n"
        + "利用者は個人のみを指し、企業その他の法人名で利用登録をすることはできません。\n"
        + "利用者は、本サービス内において、キャラクター名及び任意に設定できる名称や呼称選定するときには、第5条に定める事項該当文言を使用することはできません。\n"
        + "当社は、次の事項に該当する場合、申し込みをお断りしたり、利用者登録を取り消したりすることがあります。\n"
        + "・他人の名義を利用・流用・盗用した利用者登録\n"
        + "・利用者登録の際事実と異なる内容（虚偽記載・誤記等）、記入漏れがあった場合\n"
        + "・本サービスの提供が不適当だと、当社が判断した場合\n\n"
        + "■第3条（個人情報）\n"
        + "利用者が本サービス内において記載した個人情報に関して、一切の責務は利用者が負うものとします。\n"
        + "尚、以下の各号に該当する場合、個人に関する情報を開示する場合があります。\n"
        + "・日本国内におけるプロバイダ責任制限法による開示請求のため\n"
        + "・通報・苦情処理のため\n"
        + "・運営改善に必要な一般的な用途のため\n"
        + "■第4条（サービスの変更・中断・中止）\n"
        + "当社は、会員への事前の通知なしに、本サービスの内容を変更することがあります。\n"
        + "当社は、以下のいずれかの事由が生じた場合には、会員に事前に通知することなく、一時的に本サービスを中断することがあります。\n"
        + "○本サービス用設備等の保守を定期的、または緊急に行う場合。\n"
        + "○地震、洪水、津波等の天災により本サービスの運営ができなくなった場合。\n"
        + "○火災、停電その他の不慮の事故により本サービスの運営ができなくなった場合。\n"
        + "○戦争、紛争、動乱、暴動、騒乱、労働争議等により本サービスの運営ができなくなった場合。\n"
        + "○その他、運営上または技術上当社が本サービスの一時的な中断が必要と任意に判断した場合。\n"
        + "当社は、会員に事前に通知することなく、本サービスの全部または一部の運営を中止することがあります。\n"
        + "当社は、本条に基づく本サービス内容の変更、中断、中止によって会員に生じた損害については、一切の責任を負いません。\n\n"
        + "■第5条（禁止事項および資格停止）\n"
        + "当社は本サービスにおいて、以下の行為・記述を禁止いたします。本サービス内で禁止事項に抵触した場合、当社は事前通知なく当該利用者の利用を停止します。\n"
        + "当社は利用停止に伴う損害に関して補償責任は負わないものとします。\n"
        + "また、禁止事項に抵触したことに 基づき当社または第三者が損害を被った場合には、利用資格の有無に関わらず当該利用者に対して損害賠償の請求をする場合があります。\n"
        + "○公序良俗に反する内容の記述\n"
        + "○第三者が所有権・著作権・知的財産権・商標権・パブリシティー権を有する文章を掲載する行為\n"
        + "○買春行為及びポルノに類する記述、その他未成年者に対する猥褻な表現を伴う記述\n"
        + "○異性交際を要求したり、応じたりする行為\n"
        + "○利用者間のオフ会開催など、場所・時間が特定できる行為、又はそのおそれのある行為。(隠語を含む)\n"
        + "○営利目的の勧誘・営業行為\n"
        + "○他サービス及びアプリへの執拗な勧誘行為\n"
        + "○無限連鎖販売など悪質な商法・過度な宣伝や宗教等の勧誘を含む内容の記述\n"
        + "○名義・身分詐称・詐欺に該当する行為\n"
        + "○虚偽の情報の記述\n"
        + "○政党・選挙など公民権行使を誘導・勧誘する行為\n"
        + "○他人の中傷・批判を含む行為\n"
        + "○ゲーム内仮想貨幣(GP)及びゲーム内仮想物品（アイテム）を現金換金する行為と、それに準じた行為及び発言\n"
        + "○ゲーム内仮想貨幣（GP）及びゲーム内仮想物品（アイテム）を媒介とした、物品や電子情報等の売買と、それに準じた行為及び発言\n"
        + "○本サービスの運営を妨げるような行為\n"
        + "○その他、当社が不適当と判断した一切の行為\n"
        + "前項の禁止事項への抵触の有無は、当社の判断によるものとします。\n\n"
        + "■第6条（紛失）\n"
        + "本サービスは利用者の携帯機器1台を１利用権とみなし、当該機器を利用者が紛失した場合に、該当利用権につき記録された個人情報および内容に関する責任は利用者が負うものとします。\n\n"
        + "■第7条（GP）\n"
        + "「GP」とは、利用者が本サービスを利用するに際して購入又は取得するポイントを意味します。\n"
        + "利用者は、本サービスにおいて当社が定める決済手段・方法によりGPの購入手続きを行うことができるものとします。\n"
        + "利用者は、GPを第三者に譲渡、貸与その他担保に供してはならないものとします。\n"
        + "一つのIDにおいて毎月購入できるGPの上限（以下、「決済限度額」とします。）は、以下の通りとします。\n"
        + "○利用者が18歳未満の場合は、当月の決済限度額は10,000円分までとします。\n"
        + "○その他運営者が指定する各事業者の決済手段を利用する場合については、別途定めるものとします。\n\n"
        + "■第8条（払い戻し）\n"
        + "利用者が購入したGPは、購入と同時にサービス利用の対価となり、いかなるストアドバリューでもありません。従いまして貨幣に払い戻しを行うことは出来ません。\n"
        + "利用者が第5条に関わる利用停止処分を受けた場合、GP購入者のGP残額に関わらず、GPは失われるものとします。また、当社の都合で本サービスを廃止した場合についても、利用者のGPは失われるものとします。\n"
        + "当社は、前項によりGPが失われた場合であっても、何ら責任を負わず、補償をしないものとします。\n\n"
        + "■第9条（免責）\n"
        + "当社は、利用者の通信や活動に関与しません。万一利用者間の紛争があった場合でも、当該利用者間で解決するものとし、当社はその責任を負いません。\n"
        + "当社は、本サービスの内容の追加、変更、又は本サービスの中断、終了によって生じたいかなる損害についても、一切責任を負いません。"
        + "アクセス過多、その他予期せぬ要因で表示速度の低下や障害等が生じた場合も同様とします。\n"
        + "当社は、利用者によって投稿されるコメント等の情報の監視や保存する義務を負いません。\n"
        + "当社は、利用者によって投稿されるコメント等の情報の合法性、道徳性、信頼性、正確性について責任を負いません。\n"
        + "利用者によって投稿されるコメント等の情報が、当該利用者が所属する法人・団体等の内部規則等に適合することについても、責任を負いません。\n"
        + "当社は、次に挙げる場合には、当該コメント等の情報の内容を閲覧したり、保存したり、第三者に開示すること(以下、本項において 「閲覧等」といいます)ができるものとします。当社は、それによって生じたいかなる損害についても、一切責任を負いません。\n"
        + "○本サービスの技術的不具合の原因を解明し、解消するため必要な場合。\n"
        + "○裁判所や警察などの公的機関から、法令に基づく正式な照会を受けた場合。\n"
        + "○本利用規約に違反する行為又はそのおそれのある行為が行われ、コメント等の情報の内容を確認する必要が生じたと当社が判断した場合。\n"
        + "○人の生命、身体及び財産などに差し迫った危険があり、緊急の必要性があると当社が判断した場合。\n"
        + "○その他本サイトを適切に運営するために必要が生じた場合。\n"
        + "当社は、本利用規約又はその他の利用規約等に違反する行為、又はそのおそれのある行為が行われたと信じるに足りる相当な理由があると判断した場合には、当該行為を行った利用者のコメント等の情報の全部もしくは一部の削除を行う場合がありますが、それによって生じたいかなる損害についても、一切責任を負いません。\n\n"
        + "■第10条（費用）\n"
        + "利用者は、本サービスを利用するにあたり、動作に必要なハードウェア及びオペレーティングシステムその他のソフトウェア、回線、その他の一切を自己の責任と費用をもって準備するものとします。\n"
        + "利用者は、前項の他、電話代等の通信費用、インターネットへの接続費用、電気代、その他本サービスを利用するために必要な費用が別途かかることを了承し、これを負担するものとします。\n"
        + "本サービスに関し当社に問い合わせや連絡を行なった場合のメール等の通信、電話その他手段にかかる費用についても利用者が負担するものとします。\n\n"
        + "■第11条（準拠法および管轄裁判所）\n"
        + "本サービスおよび本規約に関する準拠法は日本国内法に基づくものとします。また管轄裁判所は東京地方裁判所とします。\n"

        + "■SAMPLE WORKS Co.,Ltd. プライバシーポリシー\n"
        + "このプライバシーポリシーは、オンラインサービスによって私たちが取得した個人情報がどのように扱われるかを説明する目的で編集されました。\n"
        + "日本国の法律において個人情報とは、個人の住所、連絡先のような、個人を特定可能な情報を指します。\n"
        + "プライバシーポリシーには、私たちがどのようにしてオンラインサービスを通して個人情報を収集し、使用し、取り扱うのかについて記載しています。\n\n"
        + "■私たちは、提供するサービスでどのような個人情報を収集するか。\n"
        + "私たちのサービスで商品を購入するときするとき、または会員情報を登録するときに、私たちは適切な方法で利用者の氏名、電子メールアドレス、または他のいくつかの情報を、利用者の利便性の向上の目的で収集します。\n\n"
        + "■私たちが利用者の情報を収集するのはどんなときか。\n"
        + "利用者がが私たちのウェブサイト、アプリケーションソフト、その他のオンラインサービスに情報を登録するとき、私たちはその情報を収集します。\n\n"
        + "■私たちは利用者の情報をどのように使用するか。\n"
        + "私たちは利用者から提供を受けた情報を、次の場面で使用します。\n"
        + "利用者が情報登録を行うとき、商品を購入するとき、定期購読、アンケート調査、マーケティングにサインアップするとき、インターネットを閲覧するとき、または私たちのオンラインサービスの以下の目的を実現するとき。\n"
        + "○ユーザーエクスペリエンスをカスタマイズし、利用者個人が最も関心のあるタイプの商品やコンテンツを提供するため\n"
        + "○より利用者に役に立つようにサービスを改善するため\n"
        + "○カスタマーサービスへのリクエストにより細やかに対応するため\n"
        + "○大会、広告、調査、その他の機能の管理のため\n"
        + "○通信の迅速な処理のため\n"
        + "○商品購入や、物品やサービスの注文に関する電子メールの定期的な送信のため\n\n"
        + "■私たちは利用者の個人情報をどのように保護するか。\n"
        + "私たちは脆弱性検査ツールをPCIデータセキュリティスタンダードに使用しません。\n"
        + "またマルウェア検査ツールを使用しません。\n"
        + "利用者の個人情報は安全なネットワークを通して通信され、システムへの特別なアクセス権限を持ち、かつ該当の機密を保持するように要求された限られた者以外には閲覧不可能です。\n"
        + "加えて、利用者が私たちに提供するすべての機密信用情報はSSLテクノロジーを通して暗号化されます。\n"
        + "利用者が個人情報を入力、送信、受信する際に、利用者の個人情報の安全性の維持の目的で、私たちは多数の安全性測定手段を実施します。\n"
        + "全ての通信はプロバイダのゲートウェイを通して処理され、私たちのサーバに蓄積または処理されることはありません。\n\n"
        + "■私たちのウェブサイトはクッキーを利用するか。\n"
        + "使用します。クッキーとは、ウェブサイトやサービス提供者が利用者のコンピュータのハードディスクにブラウザを通じて送信する小さなファイルのことで、ある種の情報を取得または保持することによってウェブサイトやサービス提供者のシステムが利用者のブラウザまたはコンピュータを識別可能になります。\n"
        + "例えば、ECサービスでクッキーを使用することは、利用者のショッピングカートの中にある商品を記録し処理する手助けをします。\n"
        + "またクッキーは、今までのウェブサイト上での行動に基づいた利用者の嗜好を理解するのに役立ち、それにより私たちが利用者に提供するサービスの質を向上することができます。\n"
        + "また私たちはサイトの通信トラフィックに関するデータの統計処理のためにクッキーを利用することで、将来より良い体験や機能を利用者に提供することができます。\n\n"
        + "■私たちはクッキーを何に使うか。\n"
        + "○将来の利用に備え、利用者の嗜好を理解し保存するため\n"
        + "○広告を追跡するため\n"
        + "○サービスのトラフィックデータを統計処理し、将来より良い体験や機能を利用者に提供するため。また信頼できるサードパーティサービスに提供し、私たちに代わって情報を分析させるため。\n"
        + "クッキーが送信され始めたとき、利用者はコンピュータに毎回警告を出すように設定したり、またはすべてのクッキーを拒否することを選択することができます。その操作はブラウザを通して設定されます。\n"
        + "ブラウザ毎にクッキーを拒否するための必要な操作が異なるため、クッキーに関する設定を変更する場合はブラウザのヘルプメニューを参照してください。\n"
        + "クッキーをオフにすると、いくつかの機能が利用不可能になります。それによってユーザーエクスペリエンスが損なわれることはありませんが、クッキーを利用することによっていくつかのサービスが機能し、サービスの利用体験を向上することができます。\n"
        + "なお、クッキーに関する設定はいつでも変更が可能です。\n\n"
        + "■サードパーティへの情報提供\n"
        + "私たちは、利用者への十分な同意なしに個人情報を外部の第三者へ販売、交換、譲渡することはありません。\n"
        + "これには、私たちの情報機密に関する取り決めを保持することに同意したウェブサイトのホストパートナーと、ウェブサイトの運営を援助し、または私たちのビジネスに助言し、または利用者に直接サービスを行う組織を含みません。\n"
        + "また法令の順守、ポリシーの履行、私たちと他者の権利、財産、安全の保護の観点から情報を公開することが妥当だと判断された場合はこの限りではありません。\n"
        + "なお、利用者個人を特定しえない情報は、マーケティング、広告その他の使途において利用される場合があります。\n\n"
        + "■サードパーティリンク\n"
        + "私たちは自己の裁量により、サードパーティ製の製品またはサービスを私たちのオンラインサービスに含める場合があります。\n"
        + "これらのサードパーティは私たちとことなるプライバシーポリシーを掲げています。\n"
        + "それゆえ私たちはそのリンクされた内容と活動に一切の義務と責任を負いません。ただし、私たちは自分のサービスにとって適切なサードパーティ製品を選択し、またそれに関するフィードバックを歓迎しています。\n\n"
        + "■Google\n"
        + "Google の広告要項は Google's Advertising Principles によって要約されています。広告要項は利用者に良い体験を提供するために導入されます。私たちはGoogle AdSenseを使用します。また、以下のURLも参照してください。\n"
        + "https://support.google.com/adwordspolicy/answer/6008942?hl=ja\n"
        + "Googleはサードパーティベンダーとして、私たちのウェブサイトのクッキーを、広告を提供する目的のために使用します。\n"
        + "GoogleによるDARTクッキーの使用によって、インターネット上で利用者が私たちのサイトと他のサイトで起こした利用履歴に基づいた広告を利用者に提供することができます。\n"
        + "利用者はGoogleの広告とコンテンツネットワークのプライバシーポリシーサイトを訪問し、DARTクッキーの使用を拒否することができます。\n"
        + "私たちは以下のサービスを使用しています\n\n"
        + "■Google Display Network Impression Reporting\n"
        + "私たちはGoogleのようなサードパーティベンダーとともに、ファーストパーティクッキー（例えばGoogle Analyticsクッキー）とサードパーティクッキー（例えばダブルクリッククッキー）、または他のサードパーティ識別子を、ユーザの広告表示と私たちのウェブサイトに関連する他の広告サービス機能に関するデータの分析の目的で使用します。\n"
        + "無効化：\n"
        + "利用者は Google の広告を Google Ad Setting ページを使用して振る舞いを変更することができます。また、 Network Advertising initiative opt out ページで無効化することができます。\n"
        + "他にも Google Analytics Opt Out のブラウザアドオンを使用して永久的に無効化することができます。\n\n"
        + "■CAN SPAM Act について\n"
        + "CAN SPAM Act は、商業電子メール、商業的メッセージの要件確立、メール送信を停止する権利の保証、違反者への厳罰の成文化の目的で設立された法律です。\n"
        + "私たちは以下の目的で利用者の電子メールアドレスを収集します。\n"
        + "○（本サービスにおいてはメールアドレスを収集しません。）\n"
        + "CAN SPAM Act に準拠するために私たちは以下の項目に同意します。\n"
        + "○今後電子メール受信登録を解除する場合は、以下の宛先にメールを送信してください。\n"
        + "○（本サービスにおいてはメールアドレスを収集しないため、当操作は必要ありません。）\n"
        + "○その後、私たちはすべての履歴を削除します。\n\n"
        + "■その他\n"
        + "本サービスおよび本規約に関する準拠法は日本国内法とし、利用者はそれに同意するものとします。利用者と当社間に法律上の紛争が生じた場合には、東京地方裁判所を管轄裁判所とします。\n"
        + "販売業者\n"
        + "SAMPLE WORKS 株式会社\n"
        + "所在地\n"
        + "〒000-0000\n"
        + "架空県架空市1-2-3サンプルビル\n"
        + "お問い合わせ先\n"
        + "こちらのページからお問い合わせください。\n\n"
        + "c SAMPLE WORKS All Rights Reserved.\n\n";
    }
	/**
	 * Returns the fixed English text for the consent dialog. The terms are built first, and the
	 * privacy-policy block is appended after two blank lines.
	 */
	private String containAskUseTextEn(){
		String s = "Terms and Conditions\n"
		+"1. About these Terms\n"
		+"    These Terms of Use constitutes a legal agreement with respect to your use of the Service. \n"
		+"    By accessing or installing the Service provided by Sample Works Co., Ltd. (hereinafter referred to as \"SW\"), you are deemed to have agreed to these Terms of Use.\n"
		+"    If you refuse to agree to the Terms of Use, no rights or permissions to use the Service shall be granted to you.\n"
		+"    If you are under thirteen (13) years of age, you may only use the Service only after your legal guardian has thoroughly read these Terms of Use.\n"
		+"    SW shall make all contents of the Terms of Use publicly available at all times.\n"
		+"    SW may amend this Terms of Use from time to time at its discretion and your continued use of the Service despite such amendment shall be deemed as your acceptance of the amended Terms of Use.\n"
		+"2. License Grant\n"
		+"    Subject to your full compliance to the Terms of Use, SW grants you a non-exclusive, non-transferable, personal, revocable, and limited license to access or use the Service (excluding, however, an access to source codes and relevant object files) solely for your personal use, and you hereby agree to comply with this Terms of Use at every opportunity of use provided to you. In the event that you do not agree to any portion of this Terms of Use or rules hereof, all license with respect to your use of the Service shall be terminated with immediate effect and you shall immediately cease to use the Service.\n"
		+"    Any of the acts as specified below are strictly prohibited in connection with your use of the Service:\n"
		+"    \u3000\u3000\u3000Sending advertising chain mails, soliciting for pyramid schemes, or any other acts of solicitation,\n"
		+"    \u3000\u3000\u3000Any acts of posting or transmitting a message containing harassment, abusive language, or any supporting information thereof, about other individuals, groups, races, sex or religion,\n"
		+"    \u3000\u3000\u3000Transmission of any content that includes pornography or any other contents of highly obscene nature,\n"
		+"    \u3000\u3000\u3000To intercept and analyze the transmitted contents used in the Service or to use such information for the purpose of cyber-attacks or unauthorized access\n"
		+"    \u3000\u3000\u3000To infringe third party's rights, copyrights or the right of publicity; or to commit an identity theft against third party individuals or groups,\n"
		+"    \u3000\u3000\u3000Having more than two user accounts\n"
		+"    \u3000\u3000\u3000Any attempt of reverse compilation, reverse engineering, reverse assembly, or hacking against the Service by SW and unauthorized use of images and other contents included in the Service,\n"
		+"    \u3000\u3000\u3000Any acts of cheating for the purpose of modifying the contents of the Service or any use of security attacking tools, automation software, scraping, or any use of software having the intended purpose of hacking or any similar acts,\n"
		+"    \u3000\u3000\u3000Any acts of enabling the duplication, distribution, or public use of the contents of the Service in whole or in part, or acts of creating derivative works of the Service therefrom.\n"
		+"3. Account\n"
		+"    Notwithstanding any provisions otherwise in this Regulation, you shall not be entitled to any ownership or property right in respect to your Account. All rights pertaining to your Account shall be vested with SW.\n"
		+"    \u3000\u3000\u3000You shall not disclose to any third party such information as required for logging into SW\u2019s Services. You shall neither let other persons use your Account nor log into any one account together with other users. SW shall not be held liable for any troubles caused by the leakage of said information required for logging into your Account. You shall be responsible for all matters pertaining to your own Account.\n"
		+"    \u3000\u3000\u3000SW may delete or terminate your Account at any time without reason at the arbitrary discretion of SW in the event of breach of these Terms of Use or otherwise. SW shall not be held liable for any damage incurred on account of failure in accessing SW\u2019s Services. The virtual money, virtual goods, etc. kept in your Account theoretically deleted shall not be refunded or returned in this case.\n"
		+"4. Virtual Goods and Virtual Money\n"
		+"    The Services herein contain virtual goods and virtual money. Notwithstanding any provisions to the contrary in the Use Regulation, you agree that you shall have no inherent rights to any elements contained in the Services in regard to the contents specified in the Services, regardless of whether purchased or generated in the game.\n"
		+"5. Termination of Services\n"
		+"    SW shall be entitled to modify or suspend in part, or to terminate in whole, the Services at any time. In such event and at such time, your license granted to you for the Services shall expire. Upon termination of the Services, no claim for refund for the virtual goods or virtual money contained in the Account shall take effect.\n"
		+"6. Intellectual Property Right\n"
		+"    Any rights and all intellectual property rights to or in connection with the Services provided, such as copyright, trademark, patent, right to privacy, right to publicity or others, for game rules, titles, characters, concepts, artworks, music, author\u2019s moral rights, related documents, etc., shall all belong to SW.\n"
		+"7. Updates to the Service\n"
		+"    SW shall have no obligation to inform you of any enhancements or updates to the Service for the purpose of correction of errors or other enhancements to the Service, to notify you of any changes in the contents of Service, or to make public announcement about products or services.\n"
		+"8. Revision offees for using the Service\n"
		+"    You agree to pay all fees charged to yourself or other persons who use the Account registered under your name, as well as all applicable governmental taxes. SW may, at any time and at its sole discretion, revise the prices of virtual products and/or virtual currency provided under the Service. SW shall have no obligation to refund the fees or provide compensations in the event of changes in the values of virtual products and/or virtual currency, arising from revisions of the prices.\n"
		+"9. Privacy\n"
		+"    You hereby agree and approve that SW may collect, process, use, or share with others your personal information pursuant to its privacy policy and provisions under this Terms of Use, and use your personal information for the purpose of improving the quality of service provided by SW.\n"
		+"    You acknowledge and understand that there are \"moral rights \" to content or interactions created by users in such media as chats, social networks or blogs (e.g. works of authorship in a game such as characters or posts) , under which the author has the right to control publicity and preclude any treatment that damages the honor and reputation of the author. You hereby expressly agree to waive all moral rights in or to any contents of yours transmitted while using the Service.\n"
		+"10. No Waiver\n"
		+"    No failure of SW to demand or enforce the strict performance by users of obligations under this Terms of Use or privacy policy of SW, or to exercise its rights arising therefrom shall in any way be taken to be a waiver by SW of its rights to assert the validity or enforce the performance of the subject provision or any other provisions.\n"
		+"11. Disclaimer of Warranties\n"
		+"    The Service is provided on an \u201cas is\u201d and \u201cas available\u201d basis, and subject to change without notice. SW does not warrant, expressly or implicitly, the uninterrupted use of the Service, merchantability, legal compatibility (including files, information and other data), or damage caused by the virus infection of any contents.\n"
		+"    In the case that a problem occurs in or you are not satisfied with any services provided by SW, your sole right is to stop the use of services provided by SW. In such case, SW bears no responsibility for any interruption or error of services incurred from the access of services provided by SW.\n"
		+"12. Entire Agreement\n"
		+"    This Agreement constitutes the entire agreement between you and SW with regard to the services provided by SW (defined in Article 1), and supersedes all prior agreements and memorandums between you and SW.\n"
		+"13. Complaints and dispute resolution\n"
		+"    You agree that Japanese law shall be the governing law and the court located in Tokyo, Japan shall have the exclusive jurisdiction to address any disputes arising between you and the Company and all claims and disputes other parties file against the Company.\n"
		+"14. Severability\n"
		+"    If any part of any provision of the Terms of Use is found by the laws or court in the applicable region to be void or unenforceable, such part of the provision shall be interpreted in such manner as to be effective and valid under the laws in the applicable region to the extent required to reflect SW\u2019s original intention, and the remaining provisions of these Terms shall continue in full force and effect.\n"
		+"\n"
		+"15. Assignment\n"
		+"    The Company may transfer or delegate all or part of the Terms of Use and/or the Company\u2019s Privacy Policy to a third party with or without your consent.\n"
		+"    You may not transfer or delegate the rights and obligations under the Terms of Use or the Privacy Policy without the Company\u2019s written consent. Unauthorized transfer and delegation by the user will be considered invalid.\n"
		+"16. Questions about these terms\n"
		+"    If you have any questions with regard to these Terms of Use or SW\u2019s applications, please contact SW via e-mail.\n"
		+"\n"
		+"c SAMPLE WORKS All Rights Reserved.\n"
		+"\n";
		// This second concatenation adds the privacy-policy text to the terms string built above,
		// so the dialog shows both as one message.
		s +=  "\n\n"
		+"Sample Works.Co., Ltd. Privacy Policy\n"
		+"\n"
		+"This privacy policy has been compiled to better serve those who are concerned with how their 'Personally identifiable information' (PII) is being used online. PII, as used in Japanese privacy law and information security, is information that can be used on its own or with other information to identify, contact, or locate a single person, or to identify an individual in context. Please read our privacy policy carefully to get a clear understanding of how we collect, use, protect or otherwise handle your Personally Identifiable Information in accordance with our website.\n"
		+"\n"
		+"What personal information do we collect from the people that visit our blog, website or app?\n"
		+"    When ordering or registering on our site, as appropriate, you may be asked to enter your name, email address or other details to help you with your experience.\n"
		+"When do we collect information?\n"
		+"    We collect information from you when you register on our site or enter information on our site.\n"
		+"How do we use your information?\n"
		+"    We may use the information we collect from you when you register, make a purchase, sign up for our newsletter, respond to a survey or marketing communication, surf the website, or use certain other site features in the following ways:\n"
		+"    \u3000* To personalize user's experience and to allow us to deliver the type of content and product offerings in which you are most interested.\n"
		+"    \u3000* To improve our website in order to better serve you.\n"
		+"    \u3000* To allow us to better service you in responding to your customer service requests.\n"
		+"    \u3000* To administer a contest, promotion, survey or other site feature.\n"
		+"    \u3000* To quickly process your transactions.\n"
		+"    \u3000* To send periodic emails regarding your order or other products and services.\n"
		+"How do we protect visitor information?\n"
		+"    We do not use vulnerability scanning and/or scanning to PCI standards.\n"
		+"    We do not use Malware Scanning.\n"
		+"    Your personal information is contained behind secured networks and is only accessible by a limited number of persons who have special access rights to such systems, and are required to keep the information confidential. In addition, all sensitive/credit information you supply is encrypted via Secure Socket Layer (SSL) technology. \n"
		+"    We implement a variety of security measures when a user enters, submits, or accesses their information to maintain the safety of your personal information.\n"
		+"    All transactions are processed through a gateway provider and are not stored or processed on our servers.\n"
		+"Do we use 'cookies'?\n"
		+"    Yes. Cookies are small files that a site or its service provider transfers to your computer's hard drive through your Web browser (if you allow) that enables the site's or service provider's systems to recognize your browser and capture and remember certain information. For instance, we use cookies to help us remember and process the items in your shopping cart. They are also used to help us understand your preferences based on previous or current site activity, which enables us to provide you with improved services. We also use cookies to help us compile aggregate data about site traffic and site interaction so that we can offer better site experiences and tools in the future.\n"
		+"We use cookies to:\n"
		+"    \u3000* Understand and save user's preferences for future visits.\n"
		+"    \u3000* Keep track of advertisements.\n"
		+"    \u3000* Compile aggregate data about site traffic and site interactions in order to offer \n"
		+"    better site experiences and tools in the future. We may also use trusted third party services that track this information on our behalf.\n"
		+"    You can choose to have your computer warn you each time a cookie is being sent, or you can choose to turn off all cookies. You do this through your browser (like Internet Explorer) settings. Each browser is a little different, so look at your browser's Help menu to learn the correct way to modify your cookies.If you disable cookies off, some features will be disabled It won't affect the users experience that make your site experience more efficient, and some of our services will not function properly.\n"
		+"    However, you can still place orders by contacting customer service.\n"
		+"Third Party Disclosure\n"
		+"    We do not sell, trade, or otherwise transfer to outside parties your personally identifiable information unless we provide you with advance notice. This does not include website hosting partners and other parties who assist us in operating our website, conducting our business, or servicing you, so long as those parties agree to keep this information confidential. We may also release your information when we believe release is appropriate to comply with the law, enforce our site policies, or protect ours or others' rights, property, or safety. \n"
		+"    However, non-personally identifiable visitor information may be provided to other parties for marketing, advertising, or other uses. \n"
		+"Third party links\n"
		+"    Occasionally, at our discretion, we may include or offer third party products or services on our website. These third party sites have separate and independent privacy policies. We therefore have no responsibility or liability for the content and activities of these linked sites. Nonetheless, we seek to protect the integrity of our site and welcome any feedback about these sites.\n"
		+"Google\n"
		+"    Google's advertising requirements can be summed up by Google's Advertising Principles. They are put in place to provide a positive experience for users. We use Google AdSense Advertising on our website.\n"
		+"    https://support.google.com/adwordspolicy/answer/1316548?hl=en\n"
		+"    Google, as a third party vendor, uses cookies to serve ads on our site. Google's use of the DART cookie enables it to serve ads to our users based on their visit to our site and other sites on the Internet. Users may opt out of the use of the DART cookie by visiting the Google ad and content network privacy policy.\n"
		+"We have implemented the following:\n"
		+"    \u3000Google Display Network Impression Reporting\n"
		+"    We along with third-party vendors, such as Google use first-party cookies (such as the Google Analytics cookies) and third-party cookies (such as the DoubleClick cookie) or other third-party identifiers together to compile data regarding user interactions with ad impressions, and other ad service functions as they relate to our website. \n"
		+"    Opting out:\n"
		+"    \u3000Users can set preferences for how Google advertises to you using the Google Ad Settings page. Alternatively, you can opt out by visiting the Network Advertising initiative opt out page or permanently using the Google Analytics Opt Out Browser add on.\n"
		+"CAN SPAM Act\n"
		+"    The CAN-SPAM Act is a law that sets the rules for commercial email, establishes requirements for commercial messages, gives recipients the right to have emails stopped from being sent to them, and spells out tough penalties for violations.\n"
		+"    We will collect your email address for the following reasons:\n"
		+"    \u3000(Your email will not be collected for using this particular Service.)\n"
		+"    To be in accordance with CANSPAM we agree to the following:\n"
		+"    \u3000If at any time you would like to unsubscribe from receiving future emails, you can email us at \n"
		+"    \u3000\u3000(This operation is not necessary to use this Service.)\n"
		+"    \u3000and we will promptly remove you from ALL correspondence.\u3002\n"
		+"Complaints and dispute resolution\n"
		+"    You agree that Japanese law shall be the governing law and the court located in Tokyo, Japan shall have the exclusive jurisdiction to address any disputes arising between you and Sample Works Co., Ltd. and all claims and disputes other parties file against Sample Works Co., Ltd..\n"
		+"Corporate Information:\n"
		+"    Sample Works Co., Ltd.\n"
		+"    1-2-3, Sample Building.\n"
		+"    Sample City\n"
		+"Sample-cho, Sample-ku\n"
		+"000-0000\n"
		+"    Japan\n"
		+"Last Edited on 2016-07-19\n"
		+"\n"
		+"\n"
		+"c SAMPLE WORKS All Rights Reserved.\n"
		+"\n"
		;
		// The combined terms and policy text becomes the dialog message in askUseApp.
		return s;
	}
    /**
     * pause and resume do nothing, so when the app resumes, loading continues from wherever
     * render's update loop had reached.
     */
    @Override
    public void pause() {}
    @Override
    public void resume() {}
    /**
     * dispose releases nothing. The assets stay in the shared AssetManager, and Graphics and the
     * stage stay with the context for the following screens.
     */
    @Override
    public void dispose() {
    }
}
