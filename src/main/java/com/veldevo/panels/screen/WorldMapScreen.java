/*
 * Runs the world map screen, from staged asset loading to the live map with its dialogs. Each
 * render frame in the Init state calls loadTask, which moves loadState one step at a time: assets,
 * then the header and map, then startFade, which builds buildings, stage icons, the world gate and
 * clouds into the map table. After that, render plays a camera zoom-in (Opening) and then only
 * acts and draws the stage (Show). Input is guarded by one shared switch, setTouchable: nearly
 * every dialog opener turns it off, and the close, finish or error listeners turn it back on.
 * Stage actions added in comeIn and in the effect starters poll connection state, events and
 * scroll, and tick animations every frame. Server replies are handled in listener callbacks, and
 * work that changes actors is posted to the render thread.
 */
package com.veldevo.panels.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Logger;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.anime.AnimationFabricate;
import com.veldevo.panels.anime.FabricMapTransitionText;
import com.veldevo.panels.anime.FabricStageCloudLeft;
import com.veldevo.panels.anime.FabricStageCloudRight;
import com.veldevo.panels.anime.FabricStageRelease2;
import com.veldevo.panels.anime.FabricWorldRelease;
import com.veldevo.panels.anime.FabricWorldRelease2;
import com.veldevo.panels.anime.SpriteData;
import com.veldevo.panels.anime.SpriteName;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.friend.FBPanelsUserData;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.friend.InviteSnsShareListener;
import com.veldevo.panels.friend.UpdatePlayingFriendsResultListener;
import com.veldevo.panels.fx.MapIconTapEffect;
import com.veldevo.panels.gamestate.BoostType;
import com.veldevo.panels.gamestate.Transition;
import com.veldevo.panels.gamestate.TransitionManager;
import com.veldevo.panels.incentive.IncentiveManager;
import com.veldevo.panels.item.DailyQuestItemsData;
import com.veldevo.panels.item.ItemType;
import com.veldevo.panels.item.PresentItemResult;
import com.veldevo.panels.message.MailBoxMessageListener;
import com.veldevo.panels.message.MessageAppendData;
import com.veldevo.panels.message.MessageBoxFriendMailRequestListener;
import com.veldevo.panels.message.MessageBoxManager;
import com.veldevo.panels.message.MessageBoxPresentRequestListener;
import com.veldevo.panels.message.MessageManager;
import com.veldevo.panels.message.MessageRequestListener;
import com.veldevo.panels.message.PresentDialogRequestListener;
import com.veldevo.panels.message.PresentItemGetListener;
import com.veldevo.panels.net.AdmobManager;
import com.veldevo.panels.net.DownloadInfoDialogManager;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.MapInfo;
import com.veldevo.panels.net.entity.Message;
import com.veldevo.panels.net.entity.entity.Item;
import com.veldevo.panels.net.entity.entity.MailBoxFriendMail;
import com.veldevo.panels.net.entity.entity.MailBoxMessage;
import com.veldevo.panels.net.entity.entity.MailBoxPresent;
import com.veldevo.panels.net.entity.entity.PresentDialogMessage;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.net.entity.entity.Worldmap;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.net.facade.ItemFacade;
import com.veldevo.panels.net.facade.ItemSellFacade;
import com.veldevo.panels.net.facade.SystemTextMasterFacade;
import com.veldevo.panels.net.facade.WorldmapFacade;
import com.veldevo.panels.news.EventData;
import com.veldevo.panels.news.EventManager;
import com.veldevo.panels.news.EventType;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.scene2d.AnimationRelativeActor;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.scene2d.RelativeLayoutActor;
import com.veldevo.panels.settings.GameDataManager;
import com.veldevo.panels.settings.StageData;
import com.veldevo.panels.settings.StageDataFacade;
import com.veldevo.panels.settings.UserSettings;
import com.veldevo.panels.sound.SmartBGM;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.spine.WorldMapBuilding;
import com.veldevo.panels.spine.WorldMapCharacter;
import com.veldevo.panels.spine.WorldMapCloud;
import com.veldevo.panels.stage.StageType;
import com.veldevo.panels.system.SimpleVersionUpResultListener;
import com.veldevo.panels.system.VersionManager;
import com.veldevo.panels.ui.FadeUI;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnCompleteListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.dialog.DataTransferCodeCreateDialogUI;
import com.veldevo.panels.ui.dialog.DataTransferCodeInputDialogUI;
import com.veldevo.panels.ui.dialog.DataTransferDialogUI;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.ForceUpdateDialogUI;
import com.veldevo.panels.ui.dialog.HappyTimeDialogUI;
import com.veldevo.panels.ui.dialog.NewNewsDialogUI;
import com.veldevo.panels.ui.dialog.OptionDialogUI;
import com.veldevo.panels.ui.dialog.ReviewDialogUI;
import com.veldevo.panels.ui.dialog.SmartPassIncentiveDialogUI;
import com.veldevo.panels.ui.dialog.SupportIdDialogUI;
import com.veldevo.panels.ui.dialog.facebook.FacebookMessageDialogUI;
import com.veldevo.panels.ui.dialog.facebook.FriendPickerDialogUI;
import com.veldevo.panels.ui.dialog.facebook.OnSelectMessageListener;
import com.veldevo.panels.ui.dialog.game.DailyQuestAppearDialogUI;
import com.veldevo.panels.ui.dialog.game.DailyQuestDialogUI;
import com.veldevo.panels.ui.dialog.game.GameClearConditionDialogUI;
import com.veldevo.panels.ui.dialog.game.StageSelectDialogUI;
import com.veldevo.panels.ui.dialog.listener.OnConfirmItemListener;
import com.veldevo.panels.ui.dialog.listener.OnSelectFriendMessageListener;
import com.veldevo.panels.ui.dialog.listener.OnSelectPresentListener;
import com.veldevo.panels.ui.dialog.listener.OnStringInputListener;
import com.veldevo.panels.ui.dialog.purchase.BuyItemDialogUI;
import com.veldevo.panels.ui.dialog.purchase.GpPurchaseDialogUI;
import com.veldevo.panels.ui.dialog.purchase.ItemCodeInputDialogUI;
import com.veldevo.panels.ui.dialog.purchase.ItemCodeInputFailureDialogUI;
import com.veldevo.panels.ui.dialog.purchase.ItemCodeInputFinishDialogUI;
import com.veldevo.panels.ui.dialog.purchase.ItemPurchaseFinishDialogUI;
import com.veldevo.panels.ui.dialog.purchase.LifePurchaseDialogUI;
import com.veldevo.panels.ui.dialog.purchase.PresentDialog;
import com.veldevo.panels.ui.dialog.sns.FriendInviteDialogUI;
import com.veldevo.panels.ui.dialog.sns.FriendInviteTwitterDialogUI;
import com.veldevo.panels.ui.dialog.sns.NickNameInputDialogUI;
import com.veldevo.panels.ui.dialog.sns.SnsLinkDialogUI;
import com.veldevo.panels.ui.dialog.worldmap.MailBoxDialogUI;
import com.veldevo.panels.ui.dialog.worldmap.MysteryQuestDialogUI;
import com.veldevo.panels.ui.dialog.worldmap.NewUnlockMedalAlertDialog;
import com.veldevo.panels.ui.dialog.worldmap.NewUnlockNextWorldDialogUI;
import com.veldevo.panels.ui.dialog.worldmap.UnlockNextWorldDialogUI;
import com.veldevo.panels.ui.dialog.worldmap.UnlockWorldFinishDialogUI;
import com.veldevo.panels.ui.dialog.worldmap.WorldMapSettingDialogUI;
import com.veldevo.panels.ui.information.WorldMapHeader;
import com.veldevo.panels.user.MaintenanceManager;
import com.veldevo.panels.user.OfflineDataManager;
import com.veldevo.panels.user.PlayStageListener;
import com.veldevo.panels.user.UserCheckUnlockWorldResultListener;
import com.veldevo.panels.user.UserDailyQuest;
import com.veldevo.panels.user.UserDailyQuestInfoRequestListener;
import com.veldevo.panels.user.UserInfo;
import com.veldevo.panels.user.UserItem;
import com.veldevo.panels.user.UserItemRequestListener;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.user.UserRequestListener;
import com.veldevo.panels.user.UserUnlockWorldData;
import com.veldevo.panels.user.review.StoreReviewManager;
import com.veldevo.panels.user.review.StoreReviewResultListener;
import com.veldevo.panels.user.stage.StageSynchronizeResultListener;
import com.veldevo.panels.util.PanelsFirebaseUtil;
import com.veldevo.panels.util.PanelsSnsUtil;
import com.veldevo.panels.worldmap.StageIcon;
import com.veldevo.panels.worldmap.WorldMap;
import com.veldevo.panels.worldmap.WorldUnlockType;
import com.esotericsoftware.spine.utils.SkeletonActor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements the libGDX Screen lifecycle: show prepares shared objects, render drives loading and
 * drawing, and hide calls dispose, which releases the icons, clouds and gate actors.
 */
public class WorldMapScreen implements Screen {
	public static final String TAG = "WorldMapScreen";
	/**
	 * Indexed by StageIcon.getResourceOffset(worldId) in createMapGate to pick the gate image.
	 * Offsets 0 and 1 both give the M1 image, and offsets 2 to 14 give M2 to M14.
	 */
	public static final ResourceNames[] STAGE_M_NAMES = {
		ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_M1,
		ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_M1,
		ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_M2,
		ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_M3,
		ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_M4,
		ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_M5,
		ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_M6,
		ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_M7,
		ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_M8,
		ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_M9,
		ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_M10,
		ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_M11,
		ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_M12,
		ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_M13,
		ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_M14
	};
	private GameContext context;
	private AnimationRelativeActor animationStageRelease2;
	private Stage mStage = null;
	private OrthographicCamera mCamera = null;
	private PolygonSpriteBatch mBatch = null;
	/**
	 * Replaced by the constructor argument, so it may be null. It holds the stage ids whose unlock
	 * effect should play when the map opens.
	 */
	private List<Integer> clearEffectStageIds = new ArrayList<Integer>();
	private WorldMapSettingDialogUI settingDialog = new WorldMapSettingDialogUI();
	private OptionDialogUI optionDialog = new OptionDialogUI();
	private NewNewsDialogUI newNewsDialogUI = new NewNewsDialogUI();
	private LifePurchaseDialogUI lifePurchaseDialogUI = new LifePurchaseDialogUI();
	private GpPurchaseDialogUI gpPurchaseDialogUI = new GpPurchaseDialogUI();
	/**
	 * Created lazily on the first showUnlockNextWorldDialog call under the old unlock rules.
	 */
	private UnlockNextWorldDialogUI unlockNextWorldDialogUI = null;
	/**
	 * Created lazily the first time the new unlock rules are used.
	 */
	private NewUnlockNextWorldDialogUI newUnlockNextWorldDialogUI = null;
	/**
	 * Created lazily when a medal unlock is tried with too few medals.
	 */
	private NewUnlockMedalAlertDialog newUnlockMedalAlertDialog = null;
	private UnlockWorldFinishDialogUI unlockWorldFinishDialogUI = new UnlockWorldFinishDialogUI();
	private GameClearConditionDialogUI gameClearConditionDialogUI = new GameClearConditionDialogUI();
	private BuyItemDialogUI buyItemDialogUI = new BuyItemDialogUI();
	private ItemPurchaseFinishDialogUI itemPurchaseFinishDialogUI = new ItemPurchaseFinishDialogUI();
	private FriendPickerDialogUI friendPickerDialogUI = new FriendPickerDialogUI();
	private FriendInviteTwitterDialogUI friendInviteTwitterDialogUI = new FriendInviteTwitterDialogUI();
	private FacebookMessageDialogUI facebookMessageDialogUI = new FacebookMessageDialogUI();
	private ItemCodeInputDialogUI itemCodeInputDialogUI = new ItemCodeInputDialogUI();
	private ItemCodeInputFinishDialogUI itemCodeInputFinishDialogUI = new ItemCodeInputFinishDialogUI();
	private ItemCodeInputFailureDialogUI itemCodeInputFailureDialogUI = new ItemCodeInputFailureDialogUI();
	private StageSelectDialogUI stageSelectDialogUI = new StageSelectDialogUI();
	private ReviewDialogUI reviewDialogUI = new ReviewDialogUI();
	private DailyQuestDialogUI dailyQuestDialogUI = new DailyQuestDialogUI();
	private DailyQuestAppearDialogUI dailyQuestAppearDialogUI = new DailyQuestAppearDialogUI();
	private NickNameInputDialogUI nickNameInputDialogUI = new NickNameInputDialogUI();
	private MailBoxDialogUI mailBoxDialogUI = new MailBoxDialogUI();
	private MysteryQuestDialogUI mysteryQuestDialogUI = new MysteryQuestDialogUI();
	private PresentDialog presentDialog = new PresentDialog();
	private SupportIdDialogUI supportIdDialogUI = new SupportIdDialogUI();
	private SnsLinkDialogUI snsLinkDialog = new SnsLinkDialogUI();
	private DataTransferDialogUI dataTransferDialog = new DataTransferDialogUI();
	private FriendInviteDialogUI friendInviteDialogUI = new FriendInviteDialogUI();
	private DataTransferCodeCreateDialogUI transferCodeCreateDialog = new DataTransferCodeCreateDialogUI();
	private DataTransferCodeInputDialogUI transferCodeInputDialog = new DataTransferCodeInputDialogUI();
	private SmartPassIncentiveDialogUI smartPassIncentiveDialogUI = new SmartPassIncentiveDialogUI();
	private HappyTimeDialogUI happyTimeDialogUI = new HappyTimeDialogUI();


	/**
	 * Holds one icon per displayed stage. createMapButton reuses an existing icon through
	 * getContainsStageIcon, so a second call does not duplicate icons. dispose sets this list to
	 * null, and setTouchable checks for that.
	 */
	private List<StageIcon> stageIcons = new ArrayList<StageIcon>();
	private ArrayList<AnimationRelativeActor> mapCharacters = new ArrayList<AnimationRelativeActor>();
	private ArrayList<SkeletonActor> mapBuilding = new ArrayList<SkeletonActor>();
	private ArrayList<SkeletonActor> clouds = new ArrayList<SkeletonActor>();
	/**
	 * Rebuilt by each createMapButton call, then extended by createMapGate(true) with the gate's
	 * own animation. startStageReleaseEffect plays these with staggered delays.
	 */
	private ArrayList<AnimationRelativeActor> grayStageIcons = new ArrayList<AnimationRelativeActor>();
	/**
	 * createMapButton only appends to this list. startNormalStageEffect plays the entries after
	 * the entry fade.
	 */
	private ArrayList<AnimationRelativeActor> stageNumberIcons = new ArrayList<AnimationRelativeActor>();

	/**
	 * Scaled by 1000 in show so it covers the whole stage while loading. render brings it to the
	 * front during Init and hides it once Opening starts.
	 */
	private ImageViewGL whiteView = new ImageViewGL(Anchor.CENTER,ResourceNames.IMG_ID_DIALOG_WINDOW_BG_WHITE,0,0);

	/**
	 * The Opening state lasts until enterWorldTimer reaches this many seconds. After that the
	 * camera zoom is set back to 1.
	 */
	private static final float enterWorldAnimEndTime = 1.3333333f;
	/**
	 * Passed to TransitionManager.getTransition together with the timer when the opening scale is
	 * sampled.
	 */
	private static final int enterWorldAnimFrame = 40;
	/**
	 * A scale path that holds at 1.8, eases down to 1.0, overshoots to 1.05, returns to 1.0 and
	 * holds. The frame counts add up to 60. render turns a scale s into zoom 1 - (s - 1), so 1.8
	 * gives zoom 0.2 and 1.05 gives zoom 0.95.
	 */
	private static final Transition[] enterWorldAnimScales = new Transition[] {
		new Transition(1.8f, 1.8f, 2, Interpolation.linear),
		new Transition(1.8f, 1.0f, 34, Interpolation.sineIn),
		new Transition(1.0f, 1.05f, 2, Interpolation.linear),
		new Transition(1.05f, 1.0f, 2, Interpolation.linear),
		new Transition(1.0f, 1.0f, 20, Interpolation.linear)
	};
	/**
	 * Seconds elapsed in the Opening state. render advances it with delta until it reaches
	 * enterWorldAnimEndTime.
	 */
	private float enterWorldTimer = 0.0f;
	private SpineObject spineEnterWorld;

	private WorldMapHeader worldMapHeader;
	/**
	 * Set true in show and false in hide. updateSnsData checks it so a late friend update does not
	 * place icons after the screen has gone.
	 */
	private boolean mFriendsIconEnable = false;
	/**
	 * Stays false until comeIn runs. The scroll action added there does not finish the entry fade
	 * before then.
	 */
	private boolean isWaitVersionCheck;
	private WorldMap worldMap;
	private boolean isTouchable = true;

	/**
	 * Set when the daily quest appear dialog opens on entry. The release animation's finish
	 * listener and showPresentDialog then only restore touch and do not open stage select.
	 */
	private boolean isDailyQuestRelease = false;
	/**
	 * Set when the review dialog opens on entry. It stops the automatic stage-select step in the
	 * same way as isDailyQuestRelease.
	 */
	private boolean isReview = false;
	/**
	 * Set when the nickname dialog opens on entry. It stops the release finish listener from
	 * opening stage select.
	 */
	private boolean isNameInputOpen = false;

	/**
	 * Polling period in milliseconds for event info, read in comeIn's action. show replaces it
	 * with the server setting, and a setting of 0 falls back to 60000.
	 */
	private long EVENT_CHECK_TIME = 60000;
	/**
	 * Both timestamps start at 0, so the first act of comeIn's polling action runs both checks at
	 * once.
	 */
	private long connectCheckTime = 0;
	private long eventCheckTime = 0;
	/**
	 * Connection, life, event and header-button refresh period in milliseconds.
	 */
	private static final long CONNECTION_CHECK_TIME = 1000;

	/**
	 * Chooses where showBuyItemDialog returns after a purchase: true returns to the daily quest
	 * dialog, false to stage select. Only a successful daily quest info request sets it true, and
	 * every map-button tap resets it.
	 */
	private boolean touchDailyQuest = false;
	/**
	 * The last daily quest info from the server, reused when the daily quest dialog is reopened
	 * after an item purchase.
	 */
	private DailyQuestItemsData dailyQuestItemsData = null;

	private boolean isPresentDialog = false; // プレゼントダイアログを表示したか

	// フラグは終わるタイミングで変更、↓で制御
	private boolean isPrayingStageReleaseAnim = false;
	/**
	 * Set by the constructor when any stage ids were passed. createMapButton clears it again if
	 * none of those ids matched a stage icon, so onFadeFinish and stageReleaseEffectStart skip the
	 * effect.
	 */
	private boolean playStageReleaseEffect;

	/**
	 * These four flags carry the boost checkboxes across the times the stage-select dialog is
	 * closed for a sub-dialog and reopened. They are passed back in as the last four show
	 * arguments.
	 */
	private boolean isUseRainStame = false;
	private boolean isUseChamereon = false;
	private boolean isUseBomb = false;
	private boolean isUseSaw = false;

	// 【現在のゲーム進行状態】
	private WorldMapScreen.LoadState loadState = LoadState.ASSET_LOADING;
	/**
	 * Advanced only by render: Init until loadTask reports done, then Opening until the zoom timer
	 * ends, then Show.
	 */
	private WorldMapScreen.State mState = State.Init;

	/**
	 * The tappable or gray gate at the current world's map position. setTouchable switches its
	 * touch with the rest of the map.
	 */
	private RelativeLayoutActor gateActor;
	/**
	 * Unlock animation for the gate of the current world. It is built paused and moved to
	 * nextGateActor on the next createMapGate call.
	 */
	private AnimationRelativeActor gateAnimationActor;
	/**
	 * The previous gate animation, kept so startStageReleaseEffect can play it after a world
	 * unlock and then dispose it.
	 */
	private AnimationRelativeActor nextGateActor;
	/**
	 * The world id the gate was last built for. createMapGate returns early when asked to build
	 * the same unlockable gate again.
	 */
	private int gateWorldId;
	/**
	 * The stage whose unlock effect is playing, or null. Several dialogs use it to open stage
	 * select for that stage once the effect ends.
	 */
	private StageData nextStageData;

	/**
	 * Kept so the life purchase flow can reopen the mystery quest dialog with the same arguments.
	 */
	private MysteryQuestDialogCache mqDialogCache = null;

	/**
	 * Render phases: Init loads and draws the white cover, Opening plays the zoom-in, and Show
	 * acts and draws the stage normally.
	 */
	private enum State {
		Init,
		Opening,
		Show
	}

	/**
	 * Steps of loadTask, in order. ALL_LOADED is only reached once startFade succeeds.
	 */
	private enum LoadState {
		ASSET_LOADING, ASSET_LOADED, WORLDMAP_LOADED, ALL_LOADED;
	}

	/**
	 * Holds the arguments of showMysteryQuestDialog so that after a life purchase for a mystery
	 * stage the same dialog can be shown again.
	 */
	public class MysteryQuestDialogCache {
		private Worldmap worldmap;
		private List<MessageAppendData> friends;
		private int restTime;

		public MysteryQuestDialogCache(Worldmap worldmap, List<MessageAppendData> friends, int restTime) {
			this.worldmap = worldmap;
			this.friends = friends;
			this.restTime = restTime;
		}

		public Worldmap getWorldmap() {
			return worldmap;
		}

		public List<MessageAppendData> getFriends() {
			return friends;
		}

		public int getRestTime() {
			return restTime;
		}

		/**
		 * Drops the references so the world and friend list can be released.
		 * clearMysteryQuestCache calls it before discarding the cache.
		 */
		public void clear() {
			worldmap = null;
			friends = null;
			restTime = 0;
		}
	}

	/**
	 * A non-empty stage id list turns on the stage unlock effect for this visit. Game state and
	 * the scene manager are cleared so nothing from the previous screen carries over.
	 */
	public WorldMapScreen(GameContext context, List<Integer> clearEffectStageIds) {
		this.context = context;

		this.clearEffectStageIds = clearEffectStageIds;
		if (clearEffectStageIds != null && clearEffectStageIds.size() > 0) {
			this.playStageReleaseEffect = true;
		}

		this.context.clearGameState();
		context.getSceneManager().clearScene();
	}

	/**
	 * Opens the map without any stage unlock effect.
	 */
	public WorldMapScreen(GameContext context) {
		this(context, null);
	}

	/**
	 * Sets up shared drawing objects, input, the header and the map model. No map actors exist
	 * yet: they are created in startFade once the world map atlas is loaded. Touch starts off and
	 * is turned back on by later flow.
	 */
	@Override
	public void show() {
		// ゲーム画面から来た場合はBGM音量を0にする
		if (context.getPrevScreenClass() == GameScreen.class) {
			PlatformFactory.get().soundManagerSetBGMVolume(0.0f);
			Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		}

		AssetManager assetManager = this.context.getAssetManager();
		// Routes AssetManager logging at INFO level so loading progress can be followed alongside
		// the loadTask logs.
		assetManager.setLogger(new Logger("AssetManagerLog", Logger.INFO));

		Graphics.get().createStage(context.getBatch());
		DownloadInfoDialogManager.get().createInfoDialogComponent();

		// 描画用
		this.mStage = context.getStage();
		this.mCamera = (OrthographicCamera) this.mStage.getCamera();
		this.mBatch = context.getBatch();

		// Scaled far beyond the screen so the white image hides everything drawn in Init until
		// loading finishes.
		whiteView.setScale(1000f, 1000f);
		mStage.addActor(whiteView.getActor());

		// The context goes first, so the back key reaches its listener.
		context.setInputProcessor(new InputMultiplexer(context, context.getStage()));
		this.mFriendsIconEnable = true;
		this.isWaitVersionCheck = false;

		// The native UI viewport is set before WorldMap and the header read NativeUI coordinates.
		NativeUI.get().setViewport();

		worldMapHeader = new WorldMapHeader();

		this.isReview = false;
		this.isDailyQuestRelease = false;

		worldMap = new WorldMap();
		// Only the first half of map setup. loadTask's ASSET_LOADED step calls endInitialize once
		// the header view exists.
		worldMap.startInitialize(context);

		// Must come after worldMap is assigned, because setTouchable calls
		// worldMap.setScrollEnable.
		setTouchable(false);

		EVENT_CHECK_TIME = GameSettingFacade.get().getEventInfoConnectPeriodicTime();
		if (EVENT_CHECK_TIME == 0) {
			EVENT_CHECK_TIME = 60000;
		}

		// Limits culling to the visible stage area, so the large map table's children outside the
		// screen are skipped when drawing.
		context.getStage().getRoot().setCullingArea(new Rectangle(0, 0, context.getStage().getWidth(), context.getStage().getHeight()));

	}

	/**
	 * 画面遷移でフェードインさせる処理
	 */
	private boolean startFade() {
		if (!Graphics.get().isLoadTextureAtlas(Graphics.AtlasName.WORLDMAP_IMG)) {
			return false;
		}

		createMapBuilding(false);
		createMapButton(false);
		createMapGate(false);
		createMapCloud(false);

		ImageGroupUIActor comingSoonActor = worldMap.getComingSoonActor();
		// The coming-soon overlay is raised above the buildings, icons and clouds just added.
		if (comingSoonActor != null) {
			comingSoonActor.getActor().toFront();
		}

		// スタート演出が終わるまでマップテーブルを非表示にする
		worldMap.getMapTable().setVisible(false);
		setTouchable(false);

		FadeUI.FadeColor color = FadeUI.FadeColor.WHITE;
		if (context.getPrevScreenClass() == GameScreen.class) {
			color = FadeUI.FadeColor.BLACK;
		}
		NativeUI.get().resetFade(FadeUI.FadeType.FADEIN, color, 0.5f);
		NativeUI.get().setFrontFade(new OnFinishListener() {
			@Override
			public void onFinish() {
				comeIn();
			}
		});

		return true;
	}

	/**
	 * Shared listener that restores touch, passed to error dialogs and to dialogs as their close
	 * action.
	 */
	private OnClickUIListener onTouchableStart = new OnClickUIListener() {
		@Override
		public void onClick() {
			setTouchable(true);
		}
	};

	/**
	 * Same effect as onTouchableStart, used as the cancel or close callback of purchase and picker
	 * dialogs.
	 */
	private OnClickUIListener onCloseDialog = new OnClickUIListener() {
		@Override
		public void onClick() {
			setTouchable(true);
		}
	};


	/**
	 * Finish-listener form of the touch restore, for dialogs that report completion with
	 * OnFinishListener.
	 */
	private OnFinishListener onFinishDialog = new OnFinishListener() {
		@Override
		public void onFinish() {
			setTouchable(true);
		}
	};

	// 【失敗時処理】
	private void showItemCodeInputFailureDialog(ItemCodeInputFailureDialogUI.ErrorType type) {
		itemCodeInputFailureDialogUI.show(new OnClickUIListener() {
			@Override
			public void onClick() {
				showItemCodeInputDialog();
			}
		}, type, onFinishDialog);
	}

	// 【成功時処理】
	public void showItemCodeFinishList(List<UserItem> items) {
		List<Integer> itemIds = new ArrayList<Integer>();
		for (UserItem item : items) {
			if (!itemIds.contains(item.getItem_id())) {
				itemIds.add(item.getItem_id());
			}
		}
		showItemCodeFinishDialog(itemIds, 0);
	}

	/**
	 * Shows one dialog per id. Each OK recurses with index + 1, and the chain stops once index
	 * reaches the list size, so an empty list shows nothing.
	 */
	public void showItemCodeFinishDialog(final List<Integer> itemIds, final int index) {
		if (index < itemIds.size()) {
			itemCodeInputFinishDialogUI.show(itemIds.get(index), new OnClickUIListener() {
				@Override
				public void onClick() {
					showItemCodeFinishDialog(itemIds, index + 1);
				}
			});
		}
	}

	// 【ダイアログ表示】
	private void showGpPurchaseDialogUI() {
		setTouchable(false);
		if (PlatformFactory.get().isConnected()) {
			if (!gpPurchaseDialogUI.show(new OnFinishListener() {
				@Override
				public void onFinish() {
					worldMapHeader.updateGpNumber();
					setTouchable(true);
				}
			}, new OnFinishListener() {
				@Override
				public void onFinish() {
					setTouchable(true);
				}
			}, onCloseDialog, onFinishDialog)) {
				setTouchable(true);
			}
		} else {
			ErrorDialog.show(ErrorType.OFFLINE, onTouchableStart);
		}
	}

	// 【表示】
	private void showSettingDialog() {
		setTouchable(false);
		if (!settingDialog.show(new OnClickUIListener() {
			@Override
			public void onClick() {
				onNews();
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				onHelp();
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				backToTitle();
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				onInvite();
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				onDataTransfer();
			}
		}, new OnClickUIListener() {

			@Override
			public void onClick() {
				onOption();
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				setTouchable(true);
				updateFacebookFriendsMapPosition();
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				onSnsLink(new OnClickUIListener() {
					@Override
					public void onClick() {
						showSettingDialog();
					}
				});
			}
		})) {
			setTouchable(true);
		}
	}

	// 【招待】
	private void onInvite() {
		setTouchable(false);
		FriendManager.get().requestSnsShareCheck(new InviteSnsShareListener() {

			@Override
			public void onSuccess(int time, int remainGp, int inviteNum, int inviteLimit) {
				showFriendInviteDialog(true, time, remainGp, inviteNum, inviteLimit);
			}

			@Override
			public void onFailed() {
				showFriendInviteDialog(false, 0, 0, 0, 0);
			}

		});
	}

	/**
	 * The header is hidden while the dialog is up. The dialog is shown through
	 * Gdx.app.postRunnable so it is built on the render thread. Closing restores touch, refreshes
	 * the invite badge and shows the header again.
	 */
	private void showFriendInviteDialog(final boolean success, final int time, final int remainGp, final int inviteNum, final int inviteLimit) {
		worldMapHeader.setMode(WorldMapHeader.Mode.Hidden);
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				friendInviteDialogUI.show(success, time, remainGp, inviteNum, inviteLimit, new OnClickUIListener() {
					@Override
					public void onClick() {
						setTouchable(true);
						worldMapHeader.updateSnsInvite();
						worldMapHeader.setMode(WorldMapHeader.Mode.Visible);
					}
				});
			}
		});
	}

	// 【サポートID】
	private void onHelp() {
		supportIdDialogUI.show(new OnClickUIListener() {
			@Override
			public void onClick() {
				PlatformFactory.get().openUrlForBrowser(SystemTextMasterFacade.get().findByName("support_site_url").getText());
				setTouchable(true);
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				showSettingDialog();
			}
		});
	}

	// 【オプション】
	private void onOption() {
		setTouchable(false);
		optionDialog.show(new OnClickUIListener() {
			@Override
			public void onClick() {
				onSnsLink(new OnClickUIListener() {
					@Override
					public void onClick() {
					}
				});
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				showSettingDialog();
				worldMapHeader.updateRakutenButton();
			}
		});
	}

	// 【お知らせ】
	private void onNews() {
		setTouchable(false);
		newNewsDialogUI.show(new OnClickUIListener() {
			@Override
			public void onClick() {
				showSettingDialog();
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				showSettingDialog();
			}
		});
	}

	// 【データ引き継ぎ】
	private void onDataTransfer() {
		setTouchable(false);
		dataTransferDialog.show(new OnClickUIListener() {
			@Override
			public void onClick() {
				onSnsLink(new OnClickUIListener() {
					@Override
					public void onClick() {
						onDataTransfer();
					}
				});
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				transferCodeCreateDialog.show(new OnClickUIListener() {
					@Override
					public void onClick() {
						setTouchable(true);
					}
				}, new OnClickUIListener() {
					@Override
					public void onClick() {
						onDataTransfer();
					}
				});
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				transferCodeInputDialog.show(new OnClickUIListener() {
					@Override
					public void onClick() {
						setTouchable(true);
					}
				}, new OnClickUIListener() {
					@Override
					public void onClick() {
						onDataTransfer();
					}
				});
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				showSettingDialog();
			}
		});
	}

	/**
	 * close may be null. A failed link runs close first and then restores touch. A successful link
	 * goes through resetWorldMapListener, which rebuilds the screen. The dismiss listener restores
	 * touch however the dialog is closed.
	 */
	private void onSnsLink(final OnClickUIListener close) {
		final OnFinishListener failed = new OnFinishListener() {
			@Override
			public void onFinish() {
				if (close != null) {
					close.onClick();
				}
				setTouchable(true);
			}
		};
		setTouchable(false);
		snsLinkDialog.show(new OnClickUIListener() {
			@Override
			public void onClick() {
				PanelsFirebaseUtil.toggleLogin(context, resetWorldMapListener,
						failed);
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				PanelsSnsUtil.linkSns(context, PanelsSnsUtil.SnsType.FACEBOOK,
						resetWorldMapListener, failed);
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				PanelsSnsUtil.linkSns(context, PanelsSnsUtil.SnsType.TWITTER,
						resetWorldMapListener, failed);
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				if (close != null) {
					close.onClick();
				} else {
					setTouchable(true);
				}
			}
		});

		snsLinkDialog.setDismissListener(new OnFinishListener() {
			@Override
			public void onFinish() {
				setTouchable(true);
			}
		});
	}

	/**
	 * Shared by the SNS link flows: it fades out, removes native views and replaces this screen
	 * with ChangeWorldMapScreen so the map is rebuilt for the linked account.
	 */
	final OnFinishListener resetWorldMapListener = new OnFinishListener() {
		@Override
		public void onFinish() {
			resetWorldMap(new OnFinishListener() {
				@Override
				public void onFinish() {
					NativeUI.get().removeAllView();
					context.setScreen(new ChangeWorldMapScreen(context));
				}
			});
		}
	};

	// 【アイテムコード入力】
	private void showItemCodeInputDialog() {
		if (!itemCodeInputDialogUI.show(new OnStringInputListener() {
			@Override
			public void onInput(String code) {
				UserManager.get().requestUseItemCode(code.trim(), new UserItemRequestListener() {
					@Override
					public void onCompleted(boolean success, PresentItemResult result, List<UserItem> items) {
						if (success) {
							if (result == PresentItemResult.SUCCESS) {
								// The GP count is refreshed before the finish dialogs open, so it
								// is already current while they are shown.
								checkGPNumberUpdate(items);
								showItemCodeFinishList(items);
								setTouchable(true);
							} else if (result == PresentItemResult.RECEIVED) {
								showItemCodeInputFailureDialog(ItemCodeInputFailureDialogUI.ErrorType.USED);
							} else if (result == PresentItemResult.INCORRECT) {
								showItemCodeInputFailureDialog(ItemCodeInputFailureDialogUI.ErrorType.INCORRECT);
							} else if (result == PresentItemResult.EXPIRED) {
								showItemCodeInputFailureDialog(ItemCodeInputFailureDialogUI.ErrorType.EXPIRED);
							} else {
								ErrorDialog.show(ErrorType.ITEM_CODE_INPUT, onTouchableStart);
							}
						} else {
							ErrorDialog.show(ErrorType.ITEM_CODE_INPUT, onTouchableStart);
						}
					}
				});
			}
		}, onCloseDialog, onFinishDialog)) {
			setTouchable(true);
		}
	}

	// 【メッセージ/プレゼント】
	private void showFacebookMessageDialog() {
		setTouchable(false);

		if (GameSettingFacade.get().getNewMailBoxFlg() != 0) {

			OnClickUIListener onOk = new OnClickUIListener() {
				@Override
				public void onClick() {
					setTouchable(true);
				}
			};
			OnClickUIListener onCancel = new OnClickUIListener() {
				@Override
				public void onClick() {
					setTouchable(true);
				}
			};
			OnSelectPresentListener onSelectPresent = new OnSelectPresentListener() {
				@Override
				public void onSelect(List<MailBoxPresent> presents) {
					// Collects the ids of the chosen presents, in selection order, for the claim
					// request.
					List<Long> ids = new ArrayList<>();
					for (int i = 0, len = presents.size(); i < len; i++) {
						ids.add(presents.get(i).getId());
					}
					// On success, the returned items replace the user's item list, and a fresh
					// user info fetch updates the GP count in the header.
					MessageBoxManager.get().requestPresentItem(new PresentItemGetListener() {
						@Override
						public void onSuccess(List<UserItem> items) {
							UserManager.get().getUserInfo().setItems(items);

							UserManager.get().requestGetMyInfo(new UserRequestListener() {
								@Override
								public void onSuccess(UserInfo userInfo) {
									UserManager.get().setUserInfo(userInfo);
									worldMapHeader.updateGpNumber();
								}

								@Override
								public void onNeedAppVersionUp(String title, String message, String storeUrl) {

								}

								@Override
								public void onMaintenance(String message) {
									MaintenanceManager.get().callMaintenance(context, message, MaintenanceManager.ActionType.RETURN_TITLE);
								}

								@Override
								public void onFailed(Throwable e) {

								}
							});

						}
					}, ids);
					// The chosen presents are removed from the local list right away, without
					// waiting for the claim reply, so the badge count drops at once.
					UserManager.get().getOfflineDataManager().getPresentList().removeAll(presents);
					worldMapHeader.updateMessageNumber(true);
				}
			};
			OnSelectMessageListener onSelectMessage = new OnSelectMessageListener() {
				@Override
				public void onSelect(List<Message> selectedMessages) {
					// The selected messages are removed from the local list before the auto-reply.
					// The message list is then fetched again and the badge updated.
					MessageManager.get().getMessageList().removeAll(selectedMessages);
					if (!selectedMessages.isEmpty()) {
						MessageManager.get().autoReplyMessages(selectedMessages, new Runnable() {
							@Override
							public void run() {
								MessageManager.get().requestGetMessages(new MessageRequestListener() {
									@Override
									public void onSuccess(List<Message> messages) {
										worldMapHeader.updateMessageNumber(true);
									}

									@Override
									public void onFinish() {
									}
								});
							}
						});

						setTouchable(true);
					}
				}
			};

			OnSelectFriendMessageListener onSelectFriendMessage = new OnSelectFriendMessageListener() {
				@Override
				public void onSelect(final List<MailBoxFriendMail> mails) {
					List<Long> ids = new ArrayList<>();
					for (int i = 0, len = mails.size(); i < len; i++) {
						ids.add(mails.get(i).getId());
					}
					// Sends the selected friend mails by id and removes them from the local list
					// straight away.
					MessageBoxManager.get().requestSendFriendMessage(ids);
					UserManager.get().getOfflineDataManager().getFriendMailList().removeAll(mails);
					worldMapHeader.updateMessageNumber(true);
				}
			};

			// The third argument is null. The three lists are passed with their select listeners,
			// in the order presents, messages, friend mails.
			mailBoxDialogUI.show(onOk, onCancel, null,
					UserManager.get().getOfflineDataManager().getPresentList(), onSelectPresent,
					MessageBoxManager.get().getMailBoxMessages(), onSelectMessage,
					UserManager.get().getOfflineDataManager().getFriendMailList(), onSelectFriendMessage);


		} else {

			// The older dialog takes the current message list. Any non-empty selection is
			// auto-replied, and the badge is refreshed after the list is fetched again.
			List<Message> messageList = MessageManager.get().getMessageList();
			facebookMessageDialogUI.show(messageList, new OnSelectMessageListener() {
				@Override
				public void onSelect(List<Message> selectedMessages) {
					if (!selectedMessages.isEmpty()) {
						MessageManager.get().autoReplyMessages(selectedMessages, new Runnable() {
							@Override
							public void run() {
								MessageManager.get().requestGetMessages(new MessageRequestListener() {
									@Override
									public void onSuccess(List<Message> messages) {
										worldMapHeader.updateMessageNumber(true);
									}

									@Override
									public void onFinish() {
									}
								});
							}
						});
						setTouchable(true);

					} else {
						setTouchable(true);
					}
				}
			}, onCloseDialog, onFinishDialog);

		}

	}

	// 【選択部】
	private void showStageSelectDialog(final StageData stageData, final boolean forceOffline) {
		if (!stageSelectDialogUI.show(stageData.getStageEntity(), stageData.getGameLevel(), stageData.getClearRank(),
			new OnClickUIListener() {
				@Override
				public void onClick() {
					// The header is locked first so its buttons cannot be pressed while the stage
					// start request and version check run.
					if (worldMapHeader != null) {
						worldMapHeader.setTouchable(false);
					}
					onSelectStage(stageData, stageSelectDialogUI.getEffectList(), stageSelectDialogUI.getItemIdList(),false, false, forceOffline);
				}
			},
			new OnClickUIListener() {
				@Override
				public void onClick() {
					isUseRainStame = stageSelectDialogUI.isRainStormCheck();
					isUseChamereon = stageSelectDialogUI.isChameleonCheck();
					isUseBomb = stageSelectDialogUI.isBombCheck();
					isUseSaw = stageSelectDialogUI.isSpinningSawCheck();
					gameClearConditionDialogUI.show(stageData.getGameLevel(), new OnFinishListener() {
						@Override
						public void onFinish() {
							showStageSelectDialog(stageData, forceOffline);
						}
					});
				}
			},
			new OnClickUIListener() {
				@Override
				public void onClick() {
					isUseRainStame = stageSelectDialogUI.isRainStormCheck();
					isUseChamereon = stageSelectDialogUI.isChameleonCheck();
					isUseBomb = stageSelectDialogUI.isBombCheck();
					isUseSaw = stageSelectDialogUI.isSpinningSawCheck();
					onSnsLink(new OnClickUIListener() {
						@Override
						public void onClick() {
							showStageSelectDialog(stageData, forceOffline);
						}
					});
					setTouchable(true);
				}
			},
			new OnConfirmItemListener() {
				@Override
				public void onClick(final int itemId) {
					// An item id of 0 means no item was chosen, so no purchase dialog opens.
					if (itemId != 0) {
						isUseRainStame = stageSelectDialogUI.isRainStormCheck();
						isUseChamereon = stageSelectDialogUI.isChameleonCheck();
						isUseBomb = stageSelectDialogUI.isBombCheck();
						isUseSaw = stageSelectDialogUI.isSpinningSawCheck();
						showBuyItemDialog(itemId, stageData);
					}
				}
			},
			new OnClickUIListener() {
				@Override
				public void onClick() {
					onTouchableStart.onClick();
				}
			}, new OnClickUIListener() {
				@Override
				public void onClick() {
					setTouchable(true);
					// Cancel clears all four boost flags, so the next stage-select dialog opens
					// with no boosts checked.
					isUseRainStame = isUseChamereon = isUseBomb = isUseSaw = false;
				}
			}, isUseRainStame, isUseChamereon, isUseBomb, isUseSaw)) {
			setTouchable(true);
		}
	}

	// 【アイテム購入】
	private void showBuyItemDialog(final int itemId, final StageData stageData) {
		buyItemDialogUI.show(itemId, new OnFinishListener() {
			@Override
			public void onFinish() {
				showGpPurchaseDialogUI();
			}
		}, new OnFinishListener() {
			@Override
			public void onFinish() {
				worldMapHeader.updateGpNumber();
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				if (itemId == 7) {
					isUseRainStame = true;
				} else if (itemId == 8) {
					isUseSaw = true;
				} else if (itemId == 9) {
					isUseBomb = true;
				} else if (itemId == 10) {
					isUseChamereon = true;
				}
				if (touchDailyQuest) {
					showDailyQuestDialog(dailyQuestItemsData);
				} else {
					showStageSelectDialog(stageData, false);
				}
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				if (touchDailyQuest) {
					showDailyQuestDialog(dailyQuestItemsData);
				} else {
					showStageSelectDialog(stageData, false);
				}
			}
		});
	}

	/**
	 * stageData is null when this is opened from the header's life button. The price shown is
	 * ItemSellFacade.getPrice(1). The buttons, in order, are: play an ad movie for one life, ask
	 * friends for lives, SNS link, and buy with GP. If the dialog cannot open, touch is restored
	 * at once.
	 */
	public void showLifePurchaseDialogUI(final StageData stageData) {
		setTouchable(false);

		if (!lifePurchaseDialogUI.show(ItemSellFacade.getPrice(1),
			new OnClickUIListener() {
				@Override
				public void onClick() {
					AdmobManager.get().playAdmobMovie(new OnFinishListener() {

						@Override
						public void onFinish() {
							// After the movie ends, one life is requested. Every outcome except
							// maintenance restores touch through onFinishDialog or onCloseDialog.
							UserManager.get().requestLife(UserManager.LifeType.ADD, 1, new UserRequestListener() {
								@Override
								public void onSuccess(UserInfo userInfo) {
									// ライフが0ならプリロ画面のまま、1以上ならプリロ画面閉じる
									if (UserManager.get().getCurrentLifeNum() > 0) {
										onFinishDialog.onFinish();
									} else {
										onCloseDialog.onClick();
									}
								}

								@Override
								public void onNeedAppVersionUp(String title, String message, String storeUrl) {
									onCloseDialog.onClick();
								}

								@Override
								public void onMaintenance(String message) {
									MaintenanceManager.get().callMaintenance(context, message, MaintenanceManager.ActionType.RETURN_TITLE);
								}

								@Override
								public void onFailed(Throwable error) {
									onCloseDialog.onClick();
								}
							});
						}

					}, new OnFinishListener() {

						@Override
						public void onFinish() {
							// ムービー再生エラー時にはプリロ画面閉じる
							onCloseDialog.onClick();
						}
					});
				}
			},
			new OnClickUIListener() {
				@Override
				public void onClick() {
					showFriendPicker(FriendPickerDialogUI.Type.ASK_FOR_LIVES, 0);
				}
			}, new OnClickUIListener() {
				@Override
				public void onClick() {
					// The life dialog is shown again and the SNS link dialog opens over it. That
					// dialog's close action is empty, so closing it leaves the life dialog in
					// place.
					showLifePurchaseDialogUI(stageData);
					onSnsLink(new OnClickUIListener() {
						@Override
						public void onClick() {
						}
					});
				}
			}, new OnClickUIListener() {
				@Override
				public void onClick() {
					purcashGp(new OnFinishListener() {
						@Override
						public void onFinish() {
							// The header is refreshed before the null check, so a purchase started
							// from the header still updates the GP and life counts.
							worldMapHeader.updateGpNumber();
							worldMapHeader.updateLife(false);
							if (stageData == null) {
								return;
							}
							setTouchable(false);
							// Mystery quest stages reopen their dialog from mqDialogCache, and
							// nothing reopens if the cache is empty. Other stages go back to stage
							// select.
							if (stageData.getStageEntity().getType() == StageType.MYSTERY_QUEST.ordinal()) {
								if (mqDialogCache != null) {
									showMysteryQuestDialog(mqDialogCache.getWorldmap(), mqDialogCache.getFriends(), mqDialogCache.getRestTime());
								}
							} else {
								showStageSelectDialog(stageData, false);
							}
						}
					});
				}
			}, onCloseDialog, null)) {
			setTouchable(true);
		}
	}

	/**
	 * On success, touch is restored before the caller's listener runs, and that listener may lock
	 * touch again for the next dialog. The second listener opens GP purchase.
	 */
	private void purcashGp(final OnFinishListener finish) {
		lifePurchaseDialogUI.purchaseLife(new OnFinishListener() {
			@Override
			public void onFinish() {
				setTouchable(true);
				if (finish != null) {
					finish.onFinish();
				}
			}
		}, new OnFinishListener() {
			@Override
			public void onFinish() {
				showGpPurchaseDialogUI();
			}
		}, onTouchableStart);
	}

	/**
	 * worldId is used only by ASK_YOUR_FRIENDS. For invites the Facebook picker takes priority
	 * over the Twitter one. With neither login, no dialog is shown.
	 */
	public void showFriendPicker(FriendPickerDialogUI.Type type, int worldId) {
		setTouchable(false);
		switch (type) {
		case INVITE_YOUR_FRIENDS:
			FriendManager friendManager = FriendManager.get();
			if (friendManager.isFacebookLogined()) {
				friendPickerDialogUI.showInviteFriendPicker(onFinishDialog, onCloseDialog, onCloseDialog);
			} else if (friendManager.isTwitterLogined()) {
				friendInviteTwitterDialogUI.show(onCloseDialog);
			}
			break;

		case ASK_YOUR_FRIENDS:
			friendPickerDialogUI.showUnlockScroungeFriendPicker(worldId, onFinishDialog, onCloseDialog, onCloseDialog);
			break;

		case ASK_FOR_LIVES:
			friendPickerDialogUI.showLifeScroungeFriendPicker(onFinishDialog, onCloseDialog, onCloseDialog);
			break;

		default:
			break;
		}

	}

	/**
	 * The tap effect is placed at the gate position minus half its size. For example, a gate at x
	 * = 300 and width 80 gives an effect x of 260. Every listener hides the effect again. The new
	 * unlock rules use a three-way dialog, and the old rules use a two-way dialog without
	 * restTime.
	 */
	private void showUnlockNextWorldDialog(final Worldmap worldmap, final List<MessageAppendData> friends, final int restTime) {

		mapIconTapEffect.setOffset(gateActor.getX() - (gateActor.getWidth() / 2)
				, gateActor.getY() - (gateActor.getHeight() / 2));
		mapIconTapEffect.animation();
		mapIconTapEffect.setVisible(true);

		final OnClickUIListener onClose = new OnClickUIListener() {
			@Override
			public void onClick() {
				mapIconTapEffect.setVisible(false);
				setTouchable(true);
			}
		};
		OnClickUIListener onAskFriends = new OnClickUIListener() {
			@Override
			public void onClick() {
				mapIconTapEffect.setVisible(false);
				// Asking friends needs an SNS login. Without one, the SNS link dialog opens and
				// its close reopens this unlock dialog.
				if (FriendManager.get().isSnsLogined()) {
					showFriendPicker(FriendPickerDialogUI.Type.ASK_YOUR_FRIENDS, worldmap.getId());
				} else {
					onSnsLink(new OnClickUIListener() {
						@Override
						public void onClick() {
							showUnlockNextWorldDialog(worldmap, friends, restTime);
						}
					});
				}
				setTouchable(true);
			}
		};
		OnClickUIListener onUnlockWithGp = new OnClickUIListener() {
			@Override
			public void onClick() {
				mapIconTapEffect.setVisible(false);
				if (PlatformFactory.get().isConnected()) {
					// Under the new rules the cost is new_unlock_gp, otherwise unlock_gp. When the
					// user has less GP than that, the GP purchase dialog opens instead of the
					// unlock request.
					int gp = GameSettingFacade.get().isNewWorldUnlockEnable() ? worldmap.getNew_unlock_gp() : worldmap.getUnlock_gp();
					if (UserManager.get().getUserInfo().getGp() >= gp) {
						requestUnlockWorld(worldmap, WorldUnlockType.GP);
					} else {
						showGpPurchaseDialogUI();
					}
				} else {
					ErrorDialog.show(ErrorType.OFFLINE, onTouchableStart);
				}
			}
		};
		if (GameSettingFacade.get().isNewWorldUnlockEnable()) {
			if (newUnlockNextWorldDialogUI == null) {
				newUnlockNextWorldDialogUI = new NewUnlockNextWorldDialogUI();
			}

			OnClickUIListener onMedalOrMystery;
			// The third button depends on a setting: either a medal (clear rank) unlock or the
			// mystery quest path.
			if (GameSettingFacade.get().isMedalUnlockEnable()) {
				onMedalOrMystery = new OnClickUIListener() {
					@Override
					public void onClick() {
						mapIconTapEffect.setVisible(false);
						if (PlatformFactory.get().isConnected()) {
							// When the total is too low, the alert shows the shortfall. For
							// example, 30 needed and 24 earned shows 6.
							if (GameDataManager.get().getClearRankTotal() >= worldmap.getNew_unlock_rank()) {
								requestUnlockWorld(worldmap, WorldUnlockType.RANK);
							} else {
								if (newUnlockMedalAlertDialog == null) {
									newUnlockMedalAlertDialog = new NewUnlockMedalAlertDialog();
								}
								if (!newUnlockMedalAlertDialog.show(worldmap.getNew_unlock_rank() - GameDataManager.get().getClearRankTotal(), onClose)) {
									setTouchable(true);
								}
							}
						} else {
							ErrorDialog.show(ErrorType.OFFLINE, onTouchableStart);
						}
						setTouchable(true);
					}
				};
			} else {
				onMedalOrMystery = new OnClickUIListener() {
					@Override
					public void onClick() {
						mapIconTapEffect.setVisible(false);
						if (PlatformFactory.get().isConnected()) {
							// The arguments are cached before the dialog opens, so a life purchase
							// started from the mystery dialog can reopen it.
							clearMysteryQuestCache();
							mqDialogCache = new MysteryQuestDialogCache(worldmap, friends, restTime);
							showMysteryQuestDialog(worldmap, friends, restTime);
						} else {
							ErrorDialog.show(ErrorType.OFFLINE, onTouchableStart);
							setTouchable(true);
						}
					}
				};
			}

			if (!newUnlockNextWorldDialogUI.show(worldmap, friends, restTime, onAskFriends, onUnlockWithGp, onMedalOrMystery, onClose)) {
				setTouchable(true);
			}
		} else {
			if (unlockNextWorldDialogUI == null) {
				unlockNextWorldDialogUI = new UnlockNextWorldDialogUI();
			}
			if (!unlockNextWorldDialogUI.show(worldmap, friends, onAskFriends, onUnlockWithGp, onClose)) {
				setTouchable(true);
			}
		}
	}

	// 【デイリークエスト】
	private void showDailyQuestDialog(final DailyQuestItemsData items) {
		setTouchable(false);

		final StageData stageData = StageDataFacade.get().findById(
				UserManager.get().getUserInfo().getDailyQuest().getStage_id());

		OnClickUIListener onStart = new OnClickUIListener() {
			@Override
			public void onClick() {
				onSelectStage(stageData, dailyQuestDialogUI.getEffectList(), dailyQuestDialogUI.getItemIdList(), true, false, false);
			}
		};
		OnClickUIListener onClearCondition = new OnClickUIListener() {
			@Override
			public void onClick() {
				gameClearConditionDialogUI.show(stageData.getGameLevel(), new OnFinishListener() {
					@Override
					public void onFinish() {
						showDailyQuestDialog(items);
					}
				});
			}
		};
		OnConfirmItemListener onConfirmItem = new OnConfirmItemListener() {
			@Override
			public void onClick(int itemId) {
				if (itemId != 0) {
					showBuyItemDialog(itemId, stageData);
				}
			}
		};
		OnClickUIListener onCancel = new OnClickUIListener() {
			@Override
			public void onClick() {
				setTouchable(true);
			}
		};
		if (!dailyQuestDialogUI.show(stageData.getStageEntity(), items, stageData.getGameLevel(), onStart, onClearCondition, onConfirmItem, onCancel)) {
			setTouchable(true);
		}
	}

	// 【ミステリー】
	private void showMysteryQuestDialog(final Worldmap worldmap, final List<MessageAppendData> friends, final int restTime) {
		if (UserManager.get().getUserInfo() == null) {
			if (BsLog.isEnable()) {
				BsLog.loge(TAG, "showMysteryQuestDialog() UserInfo is null");
			}
			return;
		}
		UserUnlockWorldData unlock = UserManager.get().getUserInfo().getUnlockWorld();
		if (unlock == null) {
			if (BsLog.isEnable()) {
				BsLog.loge(TAG, "showMysteryQuestDialog() UserUnlockWorldData is null");
			}
			return;
		} else {
			if (BsLog.isEnable()) {
				BsLog.logi(TAG, "showMysteryQuestDialog() unlock = " + unlock.toString());
			}
		}

		int unlockQuestId = 0;
		switch (unlock.getQuestClearNum()) {
		case 0:
			unlockQuestId = worldmap.getNew_unlock_quest1();
			break;

		case 1:
			unlockQuestId = worldmap.getNew_unlock_quest2();
			break;

		case 2:
			unlockQuestId = worldmap.getNew_unlock_quest3();
			break;

		default:
			break;
		}

		if (unlockQuestId != 0) {
			final StageData stageData = StageDataFacade.get().findById(unlockQuestId);
			OnClickUIListener start = new OnClickUIListener() {
				@Override
				public void onClick() {
					// Starting needs at least one life. With none, the life purchase dialog opens
					// for this stage, and mqDialogCache lets it come back here.
					if (UserManager.get().getCurrentLifeNum() > 0) {
						onSelectStage(stageData, new ArrayList<BoostType>(), null, false, true, false);
					} else {
						showLifePurchaseDialogUI(stageData);
					}
				}
			};
			OnClickUIListener back = new OnClickUIListener() {
				@Override
				public void onClick() {
					showUnlockNextWorldDialog(worldmap, friends, restTime);
				}
			};
			OnClickUIListener cancel = new OnClickUIListener() {
				@Override
				public void onClick() {
					setTouchable(true);
				}
			};
			if (!mysteryQuestDialogUI
					.show(stageData.getStageEntity(), stageData.getGameLevel(), unlock, start, back, cancel)) {
				setTouchable(true);
			}
		}
	}

	/**
	 * Refreshes the GP count once, at the first item whose master type is ADD_GP. Items missing
	 * from the facade are skipped. The type value is used as an ItemType ordinal.
	 */
	private void checkGPNumberUpdate(List<UserItem> items) {
		for (UserItem item : items) {
			Item temp = ItemFacade.get().findById(item.getItem_id());
			if (temp != null) {
				if (ItemType.values()[temp.getType()] == ItemType.ADD_GP) {
					worldMapHeader.updateGpNumber();
					break;
				}
			}
		}
	}

	/**
	 * Groups playing friends by their current clear level, the value used as a stage id in
	 * updateFacebookFriendsMapPosition. For example, friends at 12, 12 and 15 give {12: [a, b],
	 * 15: [c]}.
	 */
	private Map<Integer, ArrayList<FBPanelsUserData>> getFriendClearRank() {
		Map<Integer, ArrayList<FBPanelsUserData>> friendListMap = new HashMap<Integer, ArrayList<FBPanelsUserData>>();
		List<FBPanelsUserData> playingFriends = FriendManager.get().getPlayingFriends();
		for (FBPanelsUserData playingFriend : playingFriends) {
			int stageId = playingFriend.getCurrent_clear_level();
			ArrayList<FBPanelsUserData> list = friendListMap.get(stageId);
			if (list == null) {
				list = new ArrayList<FBPanelsUserData>();
			}
			list.add(playingFriend);
			friendListMap.put(stageId, list);
		}
		return friendListMap;
	}

	/**
	 * Adds both the buildings and the characters to the map table, and records all of them in
	 * mapBuilding so dispose can clear them.
	 */
	private void createMapBuilding(boolean isAllVanish) {
		final WorldMapBuilding[] worldMapBuildings = context.getAnimationData().getWorldMapBuildings();
		final WorldMapCharacter[] worldMapCharacters = context.getAnimationData().getWorldMapCharacters();

		for (WorldMapBuilding worldMapBuilding : worldMapBuildings) {
			SkeletonActor actor = worldMapBuilding.getMeshActor();
			worldMap.getMapTable().addActor(actor);
			mapBuilding.add(actor);
		}

		for (WorldMapCharacter worldMapCharacter : worldMapCharacters) {
			SkeletonActor actor = worldMapCharacter.getMeshActor();
			worldMap.getMapTable().addActor(actor);
			mapBuilding.add(actor);
		}
	}

	/**
	 * startFade calls this with false on entry, and a world unlock calls it with true. It creates
	 * an icon for each displayed non-extra stage that has none yet, and sets up the stage unlock
	 * effect and the gray-to-open effect for newly opened worlds. It picks minY, the map y to
	 * scroll to, and builds the number pop animation for icons near that point. Finally it
	 * recreates mapIconTapEffect, which createMapGate relies on.
	 */
	private void createMapButton(boolean isReleaseWorld) {
		Map<Integer, StageData> stageDataMap = StageDataFacade.get().findAll();
		int userOpenedWorldId = UserManager.get().getUserInfo().getOpen_world_id();
		Rectangle worldViewport = NativeUI.get().getWorldViewport();
		// Recreated only when the unlock effect is on. It stays null otherwise, and several dialog
		// paths test it together with nextStageData.
		animationStageRelease2 = null;
		boolean animateCreated = false;
		if (playStageReleaseEffect) {
			animationStageRelease2 = new AnimationRelativeActor();
		}
		SkeletonActor actor = null;
		// The first cloud, if any, serves as an anchor: new effect sprites are inserted before it
		// in the map table and it plays its vanish animation. On the entry pass createMapCloud has
		// not run yet, so clouds is empty and sprites are simply added.
		if (clouds.size() > 0 && clouds.size() > 0) {

			actor = clouds.get(0);
		}
		nextStageData = null;
		grayStageIcons = new ArrayList<AnimationRelativeActor>();
		// TreeMap keeps the gray animations in stage id order, which sets the order of their 0.1 s
		// staggered start in startStageReleaseEffect.
		Map<Integer, AnimationRelativeActor> grayStageMap = new TreeMap<Integer, AnimationRelativeActor>();
		// Tracks the largest pos_y of the stage to focus on. Extra mystery stages count only when
		// they were the last played stage.
		int minY = 0;
		for (Map.Entry<Integer, StageData> stageDataEntry : stageDataMap.entrySet()) {
			final StageData stageData = stageDataEntry.getValue();
			final StageEntity stageEntity = stageData.getStageEntity();
			if (StageType.isExtraStage(stageEntity.getType())) {
				if (stageEntity.getType() == StageType.MYSTERY_QUEST.ordinal()) {
					int lastPlayingStageId = UserSettings.get().getLastPlayingStageId();
					if (lastPlayingStageId > 0) {
						if (lastPlayingStageId == stageEntity.getId()) {
							minY = Math.max(minY, stageEntity.getPos_y());
						}
					}
				}
				continue;
			}

			StageIcon stageIcon = getContainsStageIcon(stageEntity.getId());

			if (stageIcon == null) {
				stageIcon = new StageIcon(context, stageEntity);
				if (!stageIcon.isDisplayStage()) {
					continue;
				}
				final StageIcon stageIcon2 = stageIcon;
				stageIcon.initialize(new OnClickUIListener() {
					@Override
					public void onClick() {
						onClickMapButton(stageIcon2, stageData);
					}
				});
				stageIcon.setClearRank(stageData.getClearRank());
				// The y correction subtracts pos_y / 638 * 2 as well as the viewport offset. For
				// example, pos_y 1276 is lowered by 4 more units.
				stageIcon.setPosition(
						stageEntity.getPos_x() - worldViewport.x,

						// 画面比率に伴う補正
						stageEntity.getPos_y() - worldViewport.y - (stageEntity.getPos_y() / 638 * 2)
						);

				// Only stages in opened worlds whose id is in clearEffectStageIds get the unlock
				// sprites. If several match, nextStageData ends as the last one visited. The icon
				// itself serves as the stage sprite, and the other sprites are added to the table
				// after it.
				if (playStageReleaseEffect) {
					// 開放演出が必要なステージ調整
					if (stageEntity.getWorldmap_id() <= userOpenedWorldId) {
						if (this.clearEffectStageIds != null && this.clearEffectStageIds.contains(stageEntity.getId())) {
							nextStageData = stageData;
							AnimationFabricate fabricate = new FabricStageRelease2();
							for (SpriteName name : fabricate.getSpriteNames()) {
								SpriteData data = fabricate.Create(name);
								RelativeLayoutActor actor2 = null;
								if (name == SpriteName.stage) {
									actor2 = stageIcon.getIcon();
								} else {
									actor2 = new RelativeLayoutActor(data.ResourceName, Anchor.LOWERLEFT);
								}

								actor2.setSpriteData(data);
								actor2.setOffset(stageIcon.getBaseX() + stageIcon.getIcon().getWidth() / 2, stageIcon.getBaseY() + stageIcon.getIcon().getHeight() / 2);

								// ステージの後に追加
								if (name != SpriteName.stage) {
									worldMap.getMapTable().addActor(actor2);
								}

								animationStageRelease2.addActor(actor2);
							}
							animateCreated = true;
						}
					}
					setStageReleaseAnimation(0);
				}

				stageIcon.addStage(worldMap.getMapTable());
				stageIcons.add(stageIcon);
			}

			// 世界開放後リリースの新世界ステージを作成
			if (isReleaseWorld) {
				// 現在の解放済み最後にクリアしたステージ＋１からの分になる
				if (stageEntity.getWorldmap_id() <= userOpenedWorldId && stageEntity.getLevel() > GameDataManager.get().getClearLevelMax() + 1) {
					if (!stageIcon.isOpen()) {
						AnimationFabricate fabricate = new FabricWorldRelease2();
						final AnimationRelativeActor animationRelativeActor = new AnimationRelativeActor();
						final float posXOffset = stageIcon.getIcon().getWidth() / 2;
						final float posYOffset = stageIcon.getIcon().getHeight() / 2;
						for (SpriteName name : fabricate.getSpriteNames()) {
							SpriteData data = fabricate.Create(name);
							RelativeLayoutActor actor2 = null;
							float posXOffset2 = 0;
							float posYOffset2 = 0;
							if (name == SpriteName.stage_gray) {
								actor2 = stageIcon.getIcon();
							} else if (name == SpriteName.stage_shadow) {
								actor2 = stageIcon.getImageShadow();
								// The shadow sprite sits 30 units lower and is not shifted by half
								// the icon width, unlike the other sprites.
								posYOffset2 = -30;
								posXOffset2 = -posXOffset;
							} else {
								actor2 = new RelativeLayoutActor(data.ResourceName, Anchor.LOWERLEFT);
							}
							actor2.setSpriteData(data);
							actor2.setOffset(stageIcon.getBaseX() + posXOffset + posXOffset2, stageIcon.getBaseY() + posYOffset + posYOffset2);
							actor2.setAnimationHeight(fabricate.getAnimationHeight());
							if (name != SpriteName.stage_gray && name != SpriteName.stage_shadow) {
								if (actor != null) {
									actor.getAnimationState().setAnimation(0, WorldMapCloud.getVanishAnimationName(), false);
									worldMap.getMapTable().addActorBefore(actor, actor2);
								} else {
									worldMap.getMapTable().addActor(actor2);
								}
							}
							animationRelativeActor.addActor(actor2);
						}
						animationRelativeActor.setPlay(false);
						grayStageMap.put(stageEntity.getId(), animationRelativeActor);
					}
				}
			}

			// The focus is the last played stage if one is recorded. Otherwise it is the farthest
			// reachable stage in opened worlds, with level at most clearLevelMax + 1. minY keeps
			// the largest pos_y seen.
			int lastPlayingStageId = UserSettings.get().getLastPlayingStageId();

			if (lastPlayingStageId > 0) {
				if (lastPlayingStageId == stageEntity.getId()) {
					minY = Math.max(minY, stageEntity.getPos_y());
				}
			} else {
				if (stageEntity.getWorldmap_id() <= userOpenedWorldId && stageEntity.getLevel() <= GameDataManager.get().getClearLevelMax() + 1) {
					minY = Math.max(minY, stageEntity.getPos_y());
				}
			}

			stageIcon.updateResource();
			// Icons of worlds not yet opened are still created but stay hidden until a later
			// unlock pass makes them visible.
			stageIcon.setVisible(stageEntity.getWorldmap_id() <= userOpenedWorldId);
		}
		for (Map.Entry<Integer, AnimationRelativeActor> entry : grayStageMap.entrySet()) {
			grayStageIcons.add(entry.getValue());
		}

		// ステージ数字アニメ
		Map<Integer, AnimationRelativeActor> numberIconMap = new TreeMap<Integer, AnimationRelativeActor>();

		for (Map.Entry<Integer, StageData> stageDataEntry : stageDataMap.entrySet()) {
			StageData stageData = stageDataEntry.getValue();
			StageEntity stageEntity = stageData.getStageEntity();

			// A stage gets the number pop when its pos_y lies in a window around centerY. For
			// example, with viewport height 1280, header 100 and minY 900, centerY is 900, and the
			// test s - 640 < 900 < s + 540 accepts pos_y between 360 and 1540.
			int centerY = Math.max(minY, (int) worldViewport.getHeight() / 2 - worldMapHeader.getHeight());
			float stageY = (stageEntity.getPos_y() - (worldViewport.getHeight() / 2));
			if (stageY < centerY && centerY < stageEntity.getPos_y() + (worldViewport.getHeight() / 2 - worldMapHeader.getHeight())) {
				if (StageType.isExtraStage(stageEntity.getType())) {
					continue;
				}
				StageIcon stageIcon = getContainsStageIcon(stageEntity.getId());
				if (stageIcon == null || !stageIcon.isOpen()) {
					continue;
				}
				// The number pop plays only on a plain entry, not alongside the stage unlock
				// effect or a world unlock.
				if (playStageReleaseEffect) {
					continue;
				}
				if (isReleaseWorld) {
					continue;
				}

				// The shadow part is left out here. The text part animates the number sprites, or
				// the shadow and image of non-number icons.
				AnimationFabricate fabricate = new FabricWorldRelease2();
				AnimationRelativeActor animationRelativeActor = new AnimationRelativeActor();
				for (SpriteName name : fabricate.getSpriteNames()) {
					if (name == SpriteName.stage_shadow) {
						continue;
					}
					SpriteData data = fabricate.Create(name);
					RelativeLayoutActor actor2 = null;
					if (name == SpriteName.stage_gray) {
						actor2 = stageIcon.getIcon();
					} else {
						actor2 = new RelativeLayoutActor(data.ResourceName, Anchor.LOWERLEFT);
					}
					actor2.setSpriteData(data);
					actor2.setOffset(stageIcon.getBaseX() + stageIcon.getIcon().getWidth() / 2, stageIcon.getBaseY() + stageIcon.getIcon().getHeight() / 2);
					actor2.setAnimationHeight(fabricate.getAnimationHeight());
					if (name != SpriteName.stage_gray) {
						if (actor != null) {
							actor.getAnimationState().setAnimation(0, WorldMapCloud.getVanishAnimationName(), false);
							worldMap.getMapTable().addActorBefore(actor, actor2);
						} else {
							worldMap.getMapTable().addActor(actor2);
						}
					}
					animationRelativeActor.addActor(actor2);
				}

				AnimationFabricate fabricate2 = new FabricMapTransitionText();
				for (SpriteName name : fabricate2.getSpriteNames()) {

					SpriteData data = fabricate2.Create(name);
					List<RelativeLayoutActor> actors = null;
					if (name != null && name == SpriteName.text1) {
						if (stageIcon.getIconType() == StageIcon.IconType.NUMBER) {
							actors = stageIcon.getStageNumber().get();
						} else {
							actors = new ArrayList<RelativeLayoutActor>();
							actors.add(stageIcon.getImageShadow());
							actors.add(stageIcon.getImageIcon());
						}
					} else {
						actors = new ArrayList<RelativeLayoutActor>();
						actors.add(new RelativeLayoutActor(data.ResourceName, Anchor.LOWERLEFT));
					}
					for (RelativeLayoutActor actor2 : actors) {
						actor2.setSpriteData(data);
						actor2.setAnimationPosition(false);
						actor2.setAnimationHeight(fabricate2.getAnimationHeight());
						animationRelativeActor.addActor(actor2);
					}
				}
				animationRelativeActor.setPlay(false);
				numberIconMap.put(stageEntity.getId(), animationRelativeActor);

			}
		}

		// Appended in stage id order, which sets the order of startNormalStageEffect's 0.0415 s
		// stagger.
		for (Map.Entry<Integer, AnimationRelativeActor> entry : numberIconMap.entrySet()) {
			stageNumberIcons.add(entry.getValue());
		}

		// 演出ステージがなかった場合は開放演出を行わない
		if (!animateCreated) {
			playStageReleaseEffect = false;
		}

		BsLog.logi(TAG, (animationStageRelease2==null)?"animationStageRelease2 is null":"animationStageRelease2 is not null");
		BsLog.logi(TAG, (nextStageData==null)?"nextStageData is null":"nextStageData is not null" );

		// When an unlock stage was found, touch stays off while it plays. When it ends, touch is
		// restored directly if a review, daily quest or name dialog opened on entry, or if the
		// stage is an item box. Otherwise, unless a present dialog is showing, the incentive
		// dialog may come first, and then stage select opens for the unlocked stage.
		if (animationStageRelease2 != null && nextStageData !=null) {
			setTouchable(false);
			animationStageRelease2.setPlay(true, 0f, 3f, true, new OnFinishListener() {

				@Override
				public void onFinish() {

					// Cleared here so showPresentDialog knows the animation is over and can open
					// stage select itself.
					isPrayingStageReleaseAnim = false;
					BsLog.logi(TAG,"isReview = "+ isReview + "  isDailyQuestRelease = "+ isDailyQuestRelease
					+"nextStageData.getStageEntity().getType() = "+ nextStageData.getStageEntity().getType()
					+" isPresentDialog = " + isPresentDialog
					);



					if (isReview || isDailyQuestRelease || isNameInputOpen) {
						setTouchable(true);
					} else {
						if (nextStageData.getStageEntity().getType() == StageType.ITEM.ordinal()) {
							setTouchable(true);
						} else {
							if (!isPresentDialog) {
								BsLog.logi(TAG, "AAAAAAA_0");
								final IncentiveManager incentive = IncentiveManager.get();
								if (incentive.isShowIncentiveDialog()) {
									BsLog.logi(TAG, "AAAAAAA_1");
									incentive.showIncentiveDialog(new OnClickUIListener() {
										@Override
										public void onClick() {
											incentive.reset();
											getMailBoxMessage();
											if (!isPresentDialog) {
												showStageSelectDialog(nextStageData, false);
											}
										}
									});
								} else {
									BsLog.logi(TAG,"AAAAAAA_2");
									showStageSelectDialog(nextStageData, false);
								}
							}
							BsLog.logi(TAG,"AAAAAAA_3");
						}
					}
				}
			});
		} else if (!isReleaseWorld) {
			setTouchable(true);
		}

		if (!isReleaseWorld) {
			// Turns the focus y into a scroll position from the top, clamped at 0. For example,
			// map height 5000, minY 900, viewport height 1280 and header 100 give 5000 - 900 - 640
			// - 100 = 3360.
			minY = Math.max(worldMap.getHeight() - minY - (int) (worldViewport.getHeight() / 2) - worldMapHeader.getHeight(), 0);
			GameDataManager.get().setScrollPointer(minY);
		}

		// Recreated on every call. createMapGate hides it and adds it to the map table, so that
		// method must run after this one.
		mapIconTapEffect = new MapIconTapEffect(ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_EFFECT, Anchor.LOWERLEFT);
		mapIconTapEffect.setOffset(0 , 0);
	}

	private MapIconTapEffect mapIconTapEffect;

	/**
	 * Linear search by stage id, returning null when no icon exists yet. createMapButton relies on
	 * the null to create icons only once.
	 */
	private StageIcon getContainsStageIcon(int id) {
		int len = stageIcons.size();
		for (int i = 0; i < len; i++) {
			if (stageIcons.get(i).getStageEntity().getId() == id) {
				return stageIcons.get(i);
			}
		}
		return null;
	}

	/**
	 * Friend icons use the same pos_y / 638 * 2 correction as the stage icons, but the y is not
	 * offset by the viewport. Only stages with at least one playing friend get icons.
	 */
	private void updateFacebookFriendsMapPosition() {
		Map<Integer, ArrayList<FBPanelsUserData>> friendListMap = getFriendClearRank();
		GameDataManager.get().getScrollPointer();
		Rectangle worldViewport = NativeUI.get().getWorldViewport();

		for (StageIcon stageIcon : stageIcons) {
			StageEntity stageEntity = stageIcon.getStageEntity();
			ArrayList<FBPanelsUserData> users = friendListMap.get(stageEntity.getId());
			if (users != null) {
				BsLog.logi(TAG, "WorldMap Friend Icon stage:" + stageEntity.getLevel() + " users.size = " + users.size());
				stageIcon.setFriends(worldMap.getMapTable(), users,
						stageEntity.getPos_x() - (int) worldViewport.x,
						stageEntity.getPos_y() - (stageEntity.getPos_y()) / 638 * 2);
				stageIcon.setFriendsVisible(true);
			}
		}
	}

	/**
	 * Shows one finish dialog per item, each opened from the previous one's finish listener, and
	 * calls ok once the index passes the end. For example, two items give two dialogs and then ok,
	 * and an empty list calls ok at once.
	 */
	private void setItemPurchaseFinishDialog(final List<UserItem> items, final int index, final OnClickUIListener ok, final boolean isExtraQuest) {
		if (index < items.size()) {
			itemPurchaseFinishDialogUI.show(items.get(index).getItem_id(), new OnClickUIListener() {
				@Override
				public void onClick() {
				}
			}, new OnFinishListener() {
				@Override
				public void onFinish() {
					setItemPurchaseFinishDialog(items, index + 1, ok, isExtraQuest);
				}
			}, false, isExtraQuest, 0);
		} else {
			ok.onClick();
		}
	}

	/**
	 * The stage type is the enum at the entity's type ordinal. Playable types need a life unless a
	 * HappyTime event is open. Item boxes need a connection and, on success, show each item, mark
	 * the icon open and stop it responding to taps. Other types do nothing.
	 */
	public void onClickMapButton(final StageIcon stageIcon, final StageData data) {
		touchDailyQuest = false;

		final StageType type = StageType.values()[data.getStageEntity().getType()];

		switch (type) {
		case NORMAL:
		case TATAMI2_UNUSABLE:
		case LIMITLESS_SIDE_CHANGE:
		case LIMITLESS_MAGIC_HAND:
		case LIMITLESS_FREE_CHANGE:
		case QUESTION:
			// ハッピータイム中はライフ0でもプレイ可能
			boolean isHappyTime = EventManager.get().isOpen(EventType.HappyTime);
			if (UserManager.get().getCurrentLifeNum() <= 0 && !isHappyTime) {
				showLifePurchaseDialogUI(data);
			} else {
				setTouchable(false);
				checkVersionAndShowStageSelectDialog(data);
			}

			break;

		case ITEM:
			if (PlatformFactory.get().isConnected()) {

				UserManager.get().requestGetStageItem(data.getStageEntity().getId(), new UserItemRequestListener() {
					@Override
					public void onCompleted(boolean success, PresentItemResult result, List<UserItem> items) {
						if (BsLog.isEnable()) {
							BsLog.logi(TAG, "requestGetStageItem().onCompleted(" + success + ", " + result.toString() + ") items=" + items.toString());
						}
						if (success) {
							if (result == PresentItemResult.SUCCESS)
								setItemPurchaseFinishDialog(items,0, new OnClickUIListener() {
									@Override
									public void onClick() {
										stageIcon.setIconType(StageIcon.IconType.ITEMBOX_OPEN);
										stageIcon.setTouchable(false);
										setTouchable(true);
									}
								}, true);
										else if (result == PresentItemResult.RECEIVED) {
											}
							}
					}
				});

			} else {
				ErrorDialog.show(ErrorType.OFFLINE, onTouchableStart);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Normal entry point from a map tap: the version check is not skipped.
	 */
	private void checkVersionAndShowStageSelectDialog(StageData data) {
		checkVersionAndShowStageSelectDialog(data, false);
	}

	/**
	 * Offline, skipped, or no header: the dialog opens with forceOffline = true, so the stage is
	 * played in offline mode. Retrying after a version-check error comes back here with isSkip =
	 * true.
	 */
	private void checkVersionAndShowStageSelectDialog(final StageData stageData, boolean isSkip) {
		if (!PlatformFactory.get().isConnected() || isSkip || worldMapHeader == null) {
			showStageSelectDialog(stageData, true);
		} else {
			VersionManager.get().requestCheckVersionUp(new SimpleVersionUpResultListener(context) {
				@Override
				public void onSuccess() {
					BsLog.log(TAG, "checkVersionAndShowStageSelectDialog() onSuccess");
					// The answer comes on the network thread; the dialog is built and shown on the
					// render thread, as its score list is.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							showStageSelectDialog(stageData, false);
						}
					});
				}

				@Override
				public void commonErrorFunc() {
					BsLog.log(TAG, "checkVersionAndShowStageSelectDialog() commonErrorFunc");
					setTouchable(true);
				}

				@Override
				public void errorDialogClicked() {
					BsLog.log(TAG, "checkVersionAndShowStageSelectDialog() errorDialogClicked");
					checkVersionAndShowStageSelectDialog(stageData, true);
				}
			});
		}
	}

	/**
	 * Looks at the stage keyed by the highest cleared level. If one of its up to three next stages
	 * lies in a later world that is not opened yet, a tappable gate with a paused unlock animation
	 * is built for the current world, and tapping it calls unlockNextWorld. Otherwise a gray,
	 * untappable gate is placed, and on a world unlock pass it also gets a gray-to-open animation.
	 * Finally the tap effect is added on top.
	 */
	public void createMapGate(boolean isReleaseWorld) {
		Rectangle worldViewport = NativeUI.get().getWorldViewport();
		Map<Integer, StageData> stageDataMap = StageDataFacade.get().findAll();
		int maxStageId = GameDataManager.get().getClearLevelMax();
		final SkeletonActor cloudActor;

		gateActor = null;
		// The old gate animation is kept in nextGateActor for startStageReleaseEffect to play
		// after the unlock, before a new one is built.
		if (gateAnimationActor != null) {
			nextGateActor = gateAnimationActor;
			gateAnimationActor = null;
		}

		StageData data = stageDataMap.get(maxStageId);
		if (data != null) {
			// 現在のクリアステージの次のステージに開放ステージがないか検索
			int[] nextStageIds = new int[] {
				data.getStageEntity().getNext_stage_id1(),
				data.getStageEntity().getNext_stage_id2(),
				data.getStageEntity().getNext_stage_id3()
			};
			// Next stage ids missing from the map, such as an unset id, give null and are skipped.
			for (int i = 0; i < nextStageIds.length; i++) {
				StageData nextStage = stageDataMap.get(nextStageIds[i]);
				if (nextStage != null) {
					// 次の開放ステージで世界開放がある為、対象のワールドを探す
					if (data.getStageEntity().getWorldmap_id() < nextStage.getStageEntity().getWorldmap_id()) {
						// 次のワールドが未開放か
						if (UserManager.get().getUserInfo().getOpen_world_id() < nextStage.getStageEntity().getWorldmap_id()) {
							// The gate belongs to the currently opened world and is placed at that
							// world's map position.
							Worldmap world = WorldmapFacade.get().findAll().get(UserManager.get().getUserInfo().getOpen_world_id());
							if (world != null) {
								if (UserManager.get().getUserInfo().getOpen_world_id() == world.getId()) {
									// 既に同じワールドでゲートアニメーションが作成されていないか
									if (gateWorldId == world.getId()) {
										return;
									}
									AnimationFabricate fabricate = new FabricWorldRelease();
									gateAnimationActor = new AnimationRelativeActor();

									// The gate image is taken from STAGE_M_NAMES at the world's
									// resource offset.
									gateActor = new RelativeLayoutActor( STAGE_M_NAMES[StageIcon.getResourceOffset(world.getId())], Anchor.LOWERLEFT, new OnClickUIListener() {
										@Override
										public void onClick() {
											unlockNextWorld(world);
										}
									});
									// Uses the same pos_y / 638 * 2 y correction as the stage
									// icons.
									gateActor.setPositionWithAnchor(world.getPos_x() - worldViewport.x, world.getPos_y() - worldViewport.y - (world.getPos_y()) / 638 * 2);
									for (SpriteName name : fabricate.getSpriteNames()) {
										SpriteData spriteData = fabricate.Create(name);
										RelativeLayoutActor actor = null;
										if (name == SpriteName.stage) {
											actor = gateActor;
										} else {
											actor = new RelativeLayoutActor(spriteData.ResourceName, Anchor.LOWERLEFT);
										}
										actor.setSpriteData(spriteData);
										actor.setOffset(gateActor.getBaseX() + gateActor.getWidth() / 2, gateActor.getBaseY() + gateActor.getHeight() / 2);
										actor.setAnimationHeight(fabricate.getAnimationHeight());
										worldMap.getMapTable().addActor(actor);
										gateAnimationActor.addActor(actor);
									}
									gateAnimationActor.setPlay(false);
									gateWorldId = world.getId();
								}
							}
						}
					}
				}
			}
		}

		// 存在しない場合、現在の最新ワールドのゲートを設置
		if (gateActor == null) {
			// Fallback gate at the opened world's position, using the gray stage image and no
			// click listener.
			Worldmap world = WorldmapFacade.get().findAll().get(UserManager.get().getUserInfo().getOpen_world_id());
			gateActor = new RelativeLayoutActor(ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_GRAY, Anchor.LOWERLEFT);
			gateActor.setPositionWithAnchor(world.getPos_x() - worldViewport.x, world.getPos_y() - worldViewport.y - (world.getPos_y()) / 638 * 2);
			gateActor.setOffset(gateActor.getBaseX() + gateActor.getWidth() / 2, gateActor.getBaseY() + gateActor.getHeight() / 2);
			worldMap.getMapTable().addActor(gateActor);

			if (isReleaseWorld) {
				// On a world unlock pass the first cloud is the anchor: the gate's effect sprites
				// are inserted before it while it plays its vanish animation.
				cloudActor = clouds.get(0);
				AnimationFabricate fabricate = new FabricWorldRelease2();
				final AnimationRelativeActor animationRelativeActor = new AnimationRelativeActor();
				for (SpriteName name : fabricate.getSpriteNames()) {
					if (name == SpriteName.stage_shadow) {
						continue;
					}
					SpriteData data2 = fabricate.Create(name);
					RelativeLayoutActor actor2 = null;
					if (name == SpriteName.stage_gray) {
						actor2 = gateActor;
					} else {
						actor2 = new RelativeLayoutActor(data2.ResourceName, Anchor.LOWERLEFT);
						actor2.setOffset(gateActor.getBaseX() + gateActor.getWidth() / 2, gateActor.getBaseY() + gateActor.getHeight() / 2);
					}
					actor2.setSpriteData(data2);
					actor2.setAnimationHeight(fabricate.getAnimationHeight());
					if (name != SpriteName.stage_gray) {
						if (cloudActor != null) {
							cloudActor.getAnimationState().setAnimation(0, WorldMapCloud.getVanishAnimationName(), false);
							worldMap.getMapTable().addActorBefore(cloudActor, actor2);
						} else {
							worldMap.getMapTable().addActor(actor2);
						}
					}
					animationRelativeActor.addActor(actor2);
				}
				animationRelativeActor.setPlay(false);
				// Added after the stage gray animations, so the gate's animation starts last in
				// startStageReleaseEffect's staggered start.
				grayStageIcons.add(animationRelativeActor);
			}
			// Recorded so a later call that finds an unlockable gate for the same world returns
			// early.
			gateWorldId = world.getId();
		}

		mapIconTapEffect.setVisible(false);
		worldMap.getMapTable().addActor(mapIconTapEffect);
	}

	/**
	 * Computes each world's corrected screen y and sorts them in ascending order. On the first
	 * call it fills the map with rows of left and right clouds, 410 units apart, up to just past
	 * each world. On every call it shows only the clouds above the gate, and on a world unlock
	 * pass clouds that were visible play their vanish animation instead of being hidden.
	 */
	public void createMapCloud(boolean isReleaseWorld) {
		Rectangle worldViewport = NativeUI.get().getWorldViewport();
		int[] cloudSizes = new int[] { 350, 262 };
		List<Integer> stageYList = new ArrayList<Integer>();
		Map<Integer, Worldmap> worldData = WorldmapFacade.get().findAll();
		for (Map.Entry<Integer, Worldmap> worldEntry : worldData.entrySet()) {
			stageYList.add((int) (worldEntry.getValue().getPos_y() - worldViewport.y - (worldEntry.getValue().getPos_y()) / 638 * 2));
		}

		Collections.sort(stageYList, new Comparator<Integer>() {
			@Override
			public int compare(Integer t1, Integer t2) {

				return t1 < t2 ? -1 : 1;
			}
		});

		// 雲
		if (clouds.size() <= 0) {
			AnimationFabricate[] fabircates = new AnimationFabricate[] { new FabricStageCloudLeft(), new FabricStageCloudRight() };
			boolean exit = false;
			int posOffY = 0;
			for (Integer y : stageYList) {
				exit = true;
				// Rows continue while the left cloud stays below y + 350. posOffY is not reset
				// between worlds, so each world continues from the row where the previous one
				// stopped. For example, with viewport.y 0 and world y 1000, rows at 0, 410 and 820
				// are placed, and at 1230 the left cloud's y of 1580 ends the loop.
				while (exit) {
					int cloudCnt = 0;
					for (int k = 0; k < 2; k++) {

						boolean isLeft = false;
						AnimationFabricate fabircate = fabircates[k];
						// The left cloud sits 350 units above the row base and the right one 262,
						// at 150 units left and right of the screen centre.
						float posY = -worldViewport.getY() + cloudSizes[cloudCnt] + posOffY;
						float posX = worldViewport.getWidth() / 2;
						if (cloudCnt % 2 == 0) {
							isLeft = true;
							posX -= 150;
						} else {
							isLeft = false;
							posX += 150;
						}
						if (posOffY < worldMap.getHeight() && y + cloudSizes[0] > posY) {
							AnimationRelativeActor boxActor = new AnimationRelativeActor();
							boxActor.setPlay(false);
							WorldMapCloud worldMapCloud = new WorldMapCloud(context.getAnimationData().getWorldMapCloud(), isLeft);
							SkeletonActor actor = worldMapCloud.getMeshActor();
							actor.setPosition(posX, posY);
							actor.setTouchable(Touchable.disabled);
							clouds.add(actor);
							worldMap.getMapTable().addActor(actor);
						} else {
							exit = false;
						}
						cloudCnt++;
					}
					// 別位置を生成
					if (exit) {
						posOffY += 410;
					}
				}
			}
		}
		for (SkeletonActor cloud : clouds) {
			// Only clouds more than 350 units above the gate stay visible, so the area up to the
			// next locked world is uncovered.
			if (gateActor != null && gateActor.getOffsetY() + 350 < cloud.getY()) {
				cloud.setVisible(true);
			} else {
				if (isReleaseWorld) {
					if (cloud.isVisible()) {
						cloud.getAnimationState().setAnimation(0, WorldMapCloud.getVanishAnimationName(), false);
					}
				} else {
					cloud.setVisible(false);
				}
			}
		}

	}

	/**
	 * Plays the old gate's unlock animation after 1.5 s, and the gray icons from the same delay
	 * with 0.1 s between each. It then scrolls the map up over 1.5 s. When the gate animation
	 * ends, the gate is disposed and the world-unlocked dialog restores touch.
	 */
	private void startStageReleaseEffect() {
		setTouchable(false);

		if (this.nextGateActor == null) {
			return;
		}

		float beginDelay = 1.5f;
		// Read before the animation starts, because the finish listener disposes nextGateActor.
		final float endY = ((RelativeLayoutActor) nextGateActor.getActors().get(0)).getOffsetY();
		nextGateActor.setPlay(true, beginDelay, 2f, true, new OnFinishListener() {
			@Override
			public void onFinish() {
				nextGateActor.dispose();
				nextGateActor = null;
				unlockWorldFinishDialogUI.show(new OnClickUIListener() {
					@Override
					public void onClick() {
						setTouchable(true);
					}
				});
			}
		});

		float delay = beginDelay;
		for (AnimationRelativeActor animationRelativeActor : grayStageIcons) {
			animationRelativeActor.setPlay(true, delay, 1.5f, true, new OnFinishListener() {
				@Override
				public void onFinish() {
				}
			});
			delay += 0.1f;
		}

		// Returns false, so this action stays on the stage and keeps ticking the gate and gray
		// animations every frame.
		context.getStage().addAction(new Action() {
			@Override
			public boolean act(float delta) {
				if (nextGateActor != null) {
					nextGateActor.animation(delta);
				}
				for (int i = 0; i < grayStageIcons.size(); i++) {
					grayStageIcons.get(i).animation(delta);
				}

				return false;
			}
		});

		Rectangle worldViewport = NativeUI.get().getWorldViewport();
		final float maxScrollY = Math.max(
				(worldMap.getHeight() - worldMap.getScrollPane().getVisualScrollY() - (int) (worldViewport.getHeight() / 2) - worldMapHeader.getHeight()), 0);
		final float baseScrollY = Math.max(worldMap.getScrollPane().getVisualScrollY(), 0);

		// The scroll target puts the old gate 350 units above the focus point computed from the
		// current scroll.
		final float deltaY = endY + 350 - maxScrollY;

		context.getStage().addAction(new Action() {
			private float deltaTime = 0;
			private final float maxTime = 1.5f;

			@Override
			public boolean act(float delta) {
				if (deltaTime < maxTime) {
					float time = deltaTime / maxTime;
					// Ease-out curve 1 - (t - 1)^2. For example, t = 0.5 gives 0.75, so three
					// quarters of deltaY is covered halfway through.
					float rate = ((float) Math.pow(time - 1, 2) * -1) + 1;
					float updateValue = baseScrollY - (rate * deltaY);
					worldMap.updateMapScroll(updateValue);
					deltaTime += delta;

					return false;
				} else {
					// Returning true removes the action from the stage once 1.5 s have passed.
					return true;
				}
			}
		});
	}

	/**
	 * Starts the number pop animations 0.0415 s apart, so icons 0, 1 and 2 start at 0, 0.0415 and
	 * 0.083 s. A permanent stage action then ticks them every frame.
	 */
	private void startNormalStageEffect() {
		float beginDelay = 0.0f;
		float delay = beginDelay;
		for (AnimationRelativeActor animationRelativeActor : stageNumberIcons) {
			final float animationSpeed = 1.5f;
			animationRelativeActor.setPlay(true, delay, animationSpeed, true, null);
			delay += 0.0415f;
		}

		context.getStage().addAction(new Action() {
			@Override
			public boolean act(float delta) {
				for (int i = 0; i < stageNumberIcons.size(); i++) {
					stageNumberIcons.get(i).animation(delta);
				}
				return false;
			}
		});
	}

	/**
	 * On success, sprites for the new world are built with true flags in the order button, gate,
	 * cloud. createMapGate must run before startStageReleaseEffect so that nextGateActor holds the
	 * old gate. On failure, the error dialog's button restores touch.
	 */
	private void requestUnlockWorld(final Worldmap worldmap, final WorldUnlockType worldUnlockType) {
		setTouchable(false);

		UserManager.get().requestUnlockWorld(worldmap.getId(), worldUnlockType, new UserRequestListener() {
			@Override
			public void onSuccess(final UserInfo userInfo) {
				// Posted to the render thread, which animates the same clouds and icons.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						SmartSE.get().setJingle(SmartSE.JingleType.JNG01);
						createMapButton(true);
						createMapGate(true);
						createMapCloud(true);
						worldMapHeader.updateGpNumber();
						startStageReleaseEffect();
					}
				});
			}

			@Override
			public void onFailed(Throwable e) {
				ErrorDialog.show(ErrorType.UNLOCK_WORLD, e, onTouchableStart);
			}

			@Override
			public void onNeedAppVersionUp(String title, String message, String storeUrl) {
				ForceUpdateDialogUI.get().show(title, message, storeUrl);
			}

			@Override
			public void onMaintenance(String message) {
				MaintenanceManager.get().callMaintenance(context, message, MaintenanceManager.ActionType.RETURN_TITLE);
			}
		});
	}

	/**
	 * Offline shows an error. Under the old rules, enough medals unlock the world directly.
	 * Otherwise the server decides: a completed friend request unlocks by SCROUNGE. Under the new
	 * rules, a reset time of 0 unlocks by TIME_ONLY and a completed mystery quest unlocks by
	 * MYSTERY_QUEST. Any other case opens the unlock dialog, which gets restTime -1 under the old
	 * rules.
	 */
	public void unlockNextWorld(final Worldmap worldmap) {
		setTouchable(false);

		if (PlatformFactory.get().isConnected()) {
			boolean isMedalUnlock = !GameSettingFacade.get().isNewWorldUnlockEnable()
					&& (GameDataManager.get().getClearRankTotal() >= worldmap.getUnlock_rank());
			if (isMedalUnlock) {
				requestUnlockWorld(worldmap, WorldUnlockType.RANK);
			} else {
				UserManager.get().requestCheckUnlockWorld(worldmap.getId(), new UserCheckUnlockWorldResultListener() {
					@Override
					public void onCompleted(boolean isUnlock, boolean isScrounge, List<MessageAppendData> friendIds, int resetTime) {
						if (isUnlock) {
							if (GameSettingFacade.get().isNewWorldUnlockEnable()) {
								if (isScrounge) {
									// おねだり完了している状態
									requestUnlockWorld(worldmap, WorldUnlockType.SCROUNGE);
								} else {
									if (resetTime == 0) {
										requestUnlockWorld(worldmap, WorldUnlockType.TIME_ONLY);
									} else {
										if (UserManager.get().getUserInfo().getUnlockWorld().isQuestCompleted()) {
											requestUnlockWorld(worldmap, WorldUnlockType.MYSTERY_QUEST);
										} else {
											showUnlockNextWorldDialog(worldmap, friendIds, resetTime);
										}
									}
								}
							} else {
								if (isScrounge) {
									// おねだり完了している状態
									requestUnlockWorld(worldmap, WorldUnlockType.SCROUNGE);
								} else {
									showUnlockNextWorldDialog(worldmap, friendIds, -1);
								}
							}
						} else {
							ErrorDialog.show(ErrorType.CHECK_UNLOCK_WORLD, onTouchableStart);
						}
					}
				});
			}
		} else {
			ErrorDialog.show(ErrorType.OFFLINE, onTouchableStart);
		}
	}

	/**
	 * Setting changeScreen ends comeIn's polling action, because that action returns true once
	 * isChangeScreen is set. Offline or forced offline plays without a version check. A
	 * version-check error retry replays the stage in forced offline mode.
	 */
	private void onSelectStage(final StageData stageData, final List<BoostType> boosts, final int[] itemIds,
			final boolean dailyQuest, final boolean mysteryQuest, final boolean forceOffline) {
		if (worldMapHeader != null) {
			worldMapHeader.setChangeScreen(true);
		}

		if (!PlatformFactory.get().isConnected() || forceOffline) {
			playStage(stageData, boosts, itemIds, dailyQuest, mysteryQuest, true);
		} else {
			VersionManager.get().requestCheckVersionUp(new SimpleVersionUpResultListener(context) {
				@Override
				public void onSuccess() {
					playStage(stageData, boosts, itemIds, dailyQuest, mysteryQuest, false);
				}

				@Override
				public void commonErrorFunc() {
					worldMapHeader.setChangeScreen(false);
				}

				@Override
				public void errorDialogClicked() {
					setTouchable(true);
					onSelectStage(stageData, boosts, itemIds, dailyQuest, mysteryQuest, true);
				}
			});
		}
	}

	/**
	 * The stage is read again from the facade by id before the play request. On failure, the life
	 * is recovered when fewer than 5 remain, and the header is freed again. On a life error, life
	 * is synced and the purchase dialog opens. On a daily quest error, the daily quest is marked
	 * unplayable.
	 */
	private void playStage(StageData stageData, List<BoostType> boosts, int[] itemIds,
			boolean dailyQuest, boolean mysteryQuest, boolean forceOffline) {
		StageData findStageData = StageDataFacade.get().findById(stageData.getStageEntity().getId());
		StageEntity findStageEntity = findStageData.getStageEntity();
		UserManager.get().setStageAndPlay(findStageEntity, itemIds, dailyQuest, mysteryQuest, new PlayStageListener() {
			@Override
			public void onFailed(Throwable e) {
				ErrorDialog.show(ErrorType.SET_STAGE_AND_PLAY, e, onTouchableStart);
				if (UserManager.get().getCurrentLifeNum() < 5) {
					UserManager.get().setRecoverLife();
				}
				worldMapHeader.setChangeScreen(false);
			}

			@Override
			public void onSuccess(UserInfo userInfo) {
				boolean isHappyTime = EventManager.get().isOpen(EventType.HappyTime);
				gotoGameScreen(stageData, boosts, isHappyTime);
			}

			@Override
			public void onNeedAppVersionUp(String title, String message, String storeUrl) {
				ForceUpdateDialogUI.get().show(title, message, storeUrl);
			}

			@Override
			public void onMaintenance(String message) {
				MaintenanceManager.get().callMaintenance(context, message, MaintenanceManager.ActionType.RETURN_TITLE);
			}

			@Override
			public void onLifeError() {
				worldMapHeader.setChangeScreen(false);
				UserManager.get().requestSynchronizeLife(new UserRequestListener() {
					@Override
					public void onSuccess(UserInfo userInfo) {
						worldMapHeader.updateLife(false);
					}

					@Override
					public void onNeedAppVersionUp(String title, String message, String storeUrl) {
					}

					@Override
					public void onMaintenance(String message) {
						MaintenanceManager.get().callMaintenance(context, message, MaintenanceManager.ActionType.RETURN_TITLE);
					}

					@Override
					public void onFailed(Throwable e) {
					}
				});
				showLifePurchaseDialogUI(stageData);
			}

			@Override
			public void onDailyQuestError() {
				worldMapHeader.setChangeScreen(false);
				UserDailyQuest dailyQuest = UserManager.get().getUserInfo().getDailyQuest();
				if (dailyQuest != null) {
					dailyQuest.setPlayable(false);
				}
				worldMapHeader.updateDailyQuestButton();
				ErrorDialog.show(ErrorType.SET_STAGE_AND_PLAY, onTouchableStart);
			}
		}, forceOffline);
	}

	/**
	 * Does one step per frame and returns true only when all steps are done. ASSET_LOADING polls
	 * the asset manager. ASSET_LOADED builds the header with its seven buttons (life, GP,
	 * settings, mail, invite, daily quest, happy time), finishes map setup and resets the opening
	 * effect. WORLDMAP_LOADED repeats startFade until the atlas is ready.
	 */
	private boolean loadTask() {
		if (loadState == LoadState.ALL_LOADED) {
			return true;
		}
		AssetManager assetManager = context.getAssetManager();
		switch (loadState) {
		case ASSET_LOADING:
			if (assetManager.update()) {
				loadState = LoadState.ASSET_LOADED;
				BsLog.logi(TAG, "worldMapScreen Asset Loaded.");
			}
			BsLog.logi(TAG, "worldMapScreen Asset Loading. " + assetManager.getProgress() + " Queued = " + assetManager.getQueuedAssets());
			break;

		case ASSET_LOADED:
			worldMapHeader.createView(context,
					new OnClickUIListener() { // ライフ
						@Override
						public void onClick() {
							showLifePurchaseDialogUI(null);
						}
					},
					new OnClickUIListener() { // GP
						@Override
						public void onClick() {
							showGpPurchaseDialogUI();
						}
					},
					new OnClickUIListener() { // 設定
						@Override
						public void onClick() {
							showSettingDialog();
						}
					},
					new OnClickUIListener() { // メッセージ/プレゼント
						@Override
						public void onClick() {
							showFacebookMessageDialog();
						}
					},
					new OnClickUIListener() { // 招待
						@Override
						public void onClick() {
							onInvite();
						}
					},
					new OnClickUIListener() { // デイリークエスト
						@Override
						public void onClick() {
							checkAndShowDailyQuestDialog();
						}
					},
					new OnClickUIListener() { // ハッピータイム
						@Override
						public void onClick() {
							showHappyTimeDialog();
						}
					});

			worldMap.endInitialize(context, worldMapHeader);

			spineEnterWorld = context.getSpineData().getFxWorldMapOpenEffect();
			// The opening effect is rewound here, so each visit plays it from the start in the
			// Opening state.
			spineEnterWorld.resetAnimation();

			setTouchable(false);

			loadState = LoadState.WORLDMAP_LOADED;
			break;

		case WORLDMAP_LOADED:
			if (startFade()) {
				loadState = LoadState.ALL_LOADED;
				return true;
			}
			break;

		default:
			break;
		}

		return false;
	}

	/**
	 * Clears to black every frame. In Init only the white-covered stage is drawn until loadTask
	 * finishes, with an early return that still updates the BGM. In Opening the camera zoom
	 * follows enterWorldAnimScales while the opening effect is drawn over the map. In Show the
	 * stage just acts and draws.
	 */
	@Override
	public void render(float delta) {
		this.context.setDelta(delta);

		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		switch (this.mState) {
		case Init:

			whiteView.front(null);
			mStage.draw();


			// The stage is drawn but not acted while loading, so actions added during loading do
			// not run until Opening.
			if (loadTask() == false) {
				SmartBGM.get().update();
				mBatch.begin();

				mBatch.end();
				return;

			}
			mState = State.Opening;

			break;

		case Opening:
			whiteView.setVisible(false);
			if (mStage != null) {
				mStage.act(delta);
				mStage.draw();
			}
			if (enterWorldTimer >= enterWorldAnimEndTime) {
				mCamera.zoom = 1.0f;
				// The header is shown with false when a stage unlock effect is pending, and with
				// true otherwise.
				worldMapHeader.show(nextStageData != null?false:true);
				mState = State.Show;
			} else {
				float animScale = TransitionManager.getTransition(enterWorldAnimScales, enterWorldTimer, enterWorldAnimFrame);
				// Turns the scale into zoom. For example, a scale of 1.8 gives zoom 0.2.
				mCamera.zoom = 1.0f - (animScale - 1.0f);
				enterWorldTimer += delta;
				spineEnterWorld.updateAnimationState(delta);
				mBatch.begin();
				spineEnterWorld.draw(mBatch, 360, 640);
				mBatch.end();
			}
			break;

		case Show:


			if (mStage != null) {
				mStage.act(delta);
				mStage.draw();
			}
			break;

		default:
			break;
		}

		// Runs after the switch in every state, together with the header animation and BGM update.
		if (mysteryQuestDialogUI != null) {
			mysteryQuestDialogUI.update();
		}

		if (worldMapHeader != null) {
			worldMapHeader.updateAnimation(delta);
		}

		SmartBGM.get().update();
	}

	/**
	 * Both viewports are updated with centring on, so the camera stays centred after a size
	 * change.
	 */
	@Override
	public void resize(int width, int height) {
		this.context.getViewport().update(width, height, true);
		this.context.getStage().getViewport().update(width, height, true);
	}

	/**
	 * The friends flag is cleared before dispose, so a friend update that arrives later skips icon
	 * placement.
	 */
	@Override
	public void hide() {
		mFriendsIconEnable = false;
		this.dispose();
	}

	/**
	 * Dialog state is paused with the app.
	 */
	@Override
	public void pause() {
		DialogUI.pause();
	}

	/**
	 * On return to the app, counts, life and buttons are refreshed in case they changed while the
	 * app was in the background. The daily quest button is checked only once the header exists.
	 */
	@Override
	public void resume() {
		DialogUI.resume();
		SmartBGM.get().updateVolume();
		if (worldMapHeader != null) {
			worldMapHeader.updateGpNumber();
			worldMapHeader.updateLife(true);
			worldMapHeader.updateRakutenButton();
			checkShowDailyQuestButton();
		}
	}

	/**
	 * worldMapHeader is set to null first, so listeners that check it do nothing afterwards. The
	 * icon, character and building lists are emptied and set to null, and the gate and mystery
	 * quest cache are released before the stage is cleared.
	 */
	@Override
	public void dispose() {
		worldMapHeader = null;
		NativeUI.get().removeAllView();
		for (StageIcon stageIcon : stageIcons) {
			if (stageIcon != null)
				stageIcon.dispose();
		}
		this.stageIcons.clear();
		this.stageIcons = null;

		for (AnimationRelativeActor effect : mapCharacters) {
			effect.dispose();
		}
		mapCharacters.clear();
		mapCharacters = null;

		for (SkeletonActor skeletonActor : mapBuilding) {
			skeletonActor.clear();
		}
		mapBuilding.clear();
		mapBuilding = null;

		clouds.clear();
		clouds = null;

		worldMap.dispose();
		if (gateAnimationActor != null) {
			gateAnimationActor.dispose();
		}
		gateAnimationActor = null;
		gateActor = null;
		gateWorldId = 0;
		context.getStage().clear();

		clearMysteryQuestCache();

	}

	/**
	 * Passes the data request task and the start, connected and disconnected callbacks to the
	 * offline data manager's check.
	 */
	private void connectionCheck() {
		UserManager.get().getOfflineDataManager().connectionCheck(requestDataTask, onConnectStart, onConnected, onDisconnected);
	}

	/**
	 * Runs when the entry fade finishes setting up. It starts BGM, refreshes header counts, makes
	 * back key go to the title, and adds three stage actions: polling every second and every event
	 * period until the screen changes, ticking map characters, and scrolling while the fade runs.
	 * The last one calls onFadeFinish, shows the map table and checks the download info dialog
	 * once the fade completes.
	 */
	private void comeIn() {
		setTouchable(false);
		DialogUI.setWaitOpen(false);
		if (context.getPrevScreenClass() == GameScreen.class) {
			PlatformFactory.get().platformGC();
		}

		SmartBGM.get().setBGM(SmartBGM.SoundType.BGM01);
		SmartBGM.get().updateVolume();
		this.isWaitVersionCheck = true;
		worldMapHeader.updateSnsInvite();
		worldMapHeader.updateDailyQuestButton();
		// Both the success and the failure path fetch the mailbox, so mail counts load even
		// without an SNS login.
		updateSnsData(new OnFinishListener() {
			@Override
			public void onFinish() {
				getMailBoxMessage();
			}
		}, new OnFinishListener() {
			@Override
			public void onFinish() {
				getMailBoxMessage();
			}
		});
		worldMapHeader.updateGpNumber();
		worldMapHeader.updateMessageNumber(true);
		worldMapHeader.updateLife(true);
		// The scroll position was set by createMapButton's focus calculation.
		worldMap.updateMapScroll(GameDataManager.get().getScrollPointer());
		context.setOnBackKeyListener(new OnFinishListener() {
			@Override
			public void onFinish() {
				backToTitle();
			}
		});
		context.getStage().addAction(new Action() {
			@Override
			public boolean act(float delta) {
				if (worldMapHeader.isChangeScreen()) {
					return true;
				}

				if (System.currentTimeMillis() - connectCheckTime >= CONNECTION_CHECK_TIME) {
					connectCheckTime = System.currentTimeMillis();
					connectionCheck();
					worldMapHeader.updateLife(false);
					worldMapHeader.updateEvent();
					worldMapHeader.updateRakutenButton();
				}

				if (System.currentTimeMillis() - eventCheckTime >= EVENT_CHECK_TIME) {
					eventCheckTime = System.currentTimeMillis();
					EventManager.get().requestEventInfo(new OnCompleteListener() {
						@Override
						public void onCompleted(boolean success) {
							worldMapHeader.updateEvent();
						}
					});
				}
				return false;
			}
		});

		context.getStage().addAction(new Action() {
			@Override
			public boolean act(float delta) {
				for (int i = 0; i < mapCharacters.size(); i++) {
					mapCharacters.get(i).animation(delta);
				}
				return false;
			}
		});

		context.getStage().addAction(new Action() {
			@Override
			public boolean act(float delta) {
				worldMap.act(delta);
				// The scroll is applied every frame until the fade completes, so the map stays at
				// the focus position.
				worldMap.updateMapScroll(GameDataManager.get().getScrollPointer());
				// Finishing needs both comeIn to have run and the native fade to report done.
				// Until then the action returns false and stays on the stage.
				if (!isWaitVersionCheck || !NativeUI.get().updateFade(delta)) {
					return false;
				}

				onFadeFinish();
				worldMap.getMapTable().setVisible(true);
				requestDownloadInfoDialog();
				return true;
			}
		});
	}


	/**
	 * Starts the number pop, then tries one entry dialog in priority order: daily quest appear or
	 * name input (both only with the unlock effect), store review, daily quest reward, then the
	 * present check. The present path returns early and starts the unlock effect from its
	 * callbacks. Touch is restored here only when there is no unlock effect, since otherwise the
	 * effect's finish listener restores it.
	 */
	public void onFadeFinish() {
		BsLog.logi(TAG, "call onFadeFinish");
		// マップのステージのアニメーションスタート
		startNormalStageEffect();
		if (PlatformFactory.get().isConnected()) {
			if (playStageReleaseEffect && dailyQuestAppearDialogUI.isDailyQuestRelease()) {
				isDailyQuestRelease = true;
				dailyQuestAppearDialogUI.show(new OnClickUIListener() {
					@Override
					public void onClick() {
						final IncentiveManager incentive = IncentiveManager.get();
						if (incentive.isShowIncentiveDialog()) {
							incentive.showIncentiveDialog(new OnClickUIListener() {
								@Override
								public void onClick() {
									incentive.reset();
									getMailBoxMessage();
									setTouchable(true);
								}
							});
						} else {
							setTouchable(true);
						}
					}
				});
			} else if (playStageReleaseEffect && nickNameInputDialogUI.isShowNameInputDialog()) {
				isNameInputOpen = true;
				nickNameInputDialogUI.show(new OnClickUIListener() {
					@Override
					public void onClick() {
						setTouchable(true);
					}
				});
			} else if (StoreReviewManager.get().isStoreReviewExist()) {
				isReview = true;
				reviewDialogUI.show(new OnClickUIListener() {
					@Override
					public void onClick() {
						StoreReviewManager.get().requestRegistStoreReview(new StoreReviewResultListener() {
							@Override
							public void onSuccess(String targetURL) {
								PlatformFactory.get().openUrlForBrowser(targetURL);
							}

							@Override
							public void onFailed() {
								if (BsLog.isEnable()) {
									BsLog.logi(TAG, "regist StoreReviewe failed.");
								}
								ErrorDialog.show(ErrorType.REVIEW, onTouchableStart);
							}

						});
						setTouchable(true);
					}
				}, new OnClickUIListener() {
					@Override
					public void onClick() {
						StoreReviewManager.get().reset();
						setTouchable(true);
					}
				});
			} else {
				UserItem item = UserManager.get().getDailyQuestRewardItem();
				if (item != null) {
					int itemId = item.getItem_id();
					UserManager.get().setDailyQuestRewardItem(null);
					if (!itemPurchaseFinishDialogUI.show(itemId, new OnClickUIListener() {
						@Override
						public void onClick() {
							setTouchable(true);
						}
					}, null, true, true, item.getNum())) {
						setTouchable(true);
					}

				} else {
					MessageBoxManager.get().requestCheckPresentDialog(new PresentDialogRequestListener() {
						@Override
						public void onSuccess(PresentDialogMessage message) {
							int itemId = message.getItemId();
							String msg = message.getMessage();
							// A null or empty message means there is no present. In that case only
							// the unlock effect starts.
							if (msg != null && !msg.equals("")) {
								isPresentDialog = true;
								showSmartpassIncentiveDialog(msg, itemId);
								stageReleaseEffectStart();
							} else {
								stageReleaseEffectStart();
							}
						}

						// プレゼントダイアログ呼び出しエラーの場合はインセンダイアログのみ出す
						@Override
						public void onFailed(Throwable e) {
							showSmartpassIncentiveDialog();
							stageReleaseEffectStart();
						}
					});
					if (!playStageReleaseEffect) {
						setTouchable(true);
					}
					return;
				}
			}
		} else {
			if (!playStageReleaseEffect) {
				setTouchable(true);
			}
		}

		stageReleaseEffectStart();
	}

	/**
	 * Skipped while a stage unlock is pending, because the unlock animation's finish listener
	 * shows the incentive dialog itself.
	 */
	private void showSmartpassIncentiveDialog() {
		if (animationStageRelease2 != null && nextStageData !=null) {
			return;
		}
		final IncentiveManager incentive = IncentiveManager.get();
		if (incentive.isShowIncentiveDialog()) {
			incentive.showIncentiveDialog(new OnClickUIListener() {
				@Override
				public void onClick() {
					getMailBoxMessage();
					incentive.reset();
				}
			});
		}
	}

	/**
	 * With a stage unlock pending, the present dialog opens at once and the incentive is left to
	 * the unlock animation's finish listener. Otherwise any incentive dialog comes first and the
	 * present follows its close.
	 */
	private void showSmartpassIncentiveDialog(final String message, final int itemId) {
		if (animationStageRelease2 != null && nextStageData !=null) {
			showPresentDialog(message, itemId);
			return;
		}
		final IncentiveManager incentive = IncentiveManager.get();
		if (incentive.isShowIncentiveDialog()) {
			incentive.showIncentiveDialog(new OnClickUIListener() {
				@Override
				public void onClick() {
					incentive.reset();
					getMailBoxMessage();
					showPresentDialog(message, itemId);
				}
			});
		} else {
			showPresentDialog(message, itemId);
		}
	}

	/**
	 * Both buttons run the same logic. With an unlock stage pending, and no review or daily quest
	 * dialog open, stage select opens if the unlock animation has already ended. If it is still
	 * playing, isPresentDialog is cleared so the animation's finish listener opens stage select
	 * instead. Item box stages only restore touch.
	 */
	private void showPresentDialog(String message, int itemId) {
		presentDialog.show(new OnClickUIListener() {
			@Override
			public void onClick() {
				// ステージ開放でインセンダイアログ、プレゼントが重なった場合はステージ選択時に表示させるようにする
				if (nextStageData != null) {
					if (isReview || isDailyQuestRelease ) {
						setTouchable(true);
					} else {
						if (nextStageData.getStageEntity().getType() == StageType.ITEM.ordinal()) {
							setTouchable(true);
						} else {
							if (!isPrayingStageReleaseAnim) {
								setTouchable(false);
								showStageSelectDialog(nextStageData, false);
							} else {
								isPresentDialog = false;
								setTouchable(true);
							}
						}
					}
				}

			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				if (nextStageData != null) {
					if (isReview || isDailyQuestRelease ) {
						setTouchable(true);
					} else {
						if (nextStageData.getStageEntity().getType() == StageType.ITEM.ordinal()) {
							setTouchable(true);
						} else {
							if (!isPrayingStageReleaseAnim) {
								setTouchable(false);
								showStageSelectDialog(nextStageData, false);
							} else {
								isPresentDialog = false;
								setTouchable(true);
							}
						}
					}
				}
			}
		}, message, itemId);
	}

	/**
	 * Does nothing without the unlock effect. Otherwise it plays the unlock sound, marks the
	 * animation as playing and adds a permanent action that ticks it each frame, until its finish
	 * listener clears the flag.
	 */
	private void stageReleaseEffectStart() {
		if (playStageReleaseEffect) {
			SmartSE.get().play(SmartSE.ListSE.SE_UNLOCK01);
			isPrayingStageReleaseAnim = true;

			context.getStage().addAction(new Action() {
				@Override
				public boolean act(float delta) {
					setStageReleaseAnimation(delta);
					return false;
				}
			});
		}
	}

	/**
	 * Null-safe: without an unlock stage there is nothing to step.
	 */
	private void setStageReleaseAnimation(float delta) {

		if (animationStageRelease2 != null) {
			animationStageRelease2.animation(delta);
		}
	}

	/**
	 * Fades to white and stops BGM. The action polls the fade and, once it is done, mutes BGM,
	 * clears the friend list and switches to TitleScreen. Returning true removes the action.
	 */
	private void backToTitle() {
		setTouchable(false);
		NativeUI.get().resetFade(FadeUI.FadeType.FADEOUT, FadeUI.FadeColor.WHITE, 0.5f);
		SmartBGM.get().stopBGM();
		context.getStage().addAction(new Action() {
			@Override
			public boolean act(float delta) {
				if (NativeUI.get().updateFade(delta)) {
					PlatformFactory.get().soundManagerSetBGMVolume(0f);
					FriendManager.get().clearFriendsList();
					context.setScreen(new TitleScreen(context));
					return true;
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * Fades out to white and runs finish once. The action removes itself by returning true.
	 */
	private void resetWorldMap(final OnFinishListener finish) {
		NativeUI.get().resetFade(FadeUI.FadeType.FADEOUT, FadeUI.FadeColor.WHITE, 0.5f);
		context.getStage().addAction(new Action() {
			@Override
			public boolean act(float delta) {
				if (NativeUI.get().updateFade(delta)) {
					finish.onFinish();
					return true;
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * Drops the references to most dialogs, then fades out to black with a BGM fade. Once the fade
	 * is done, native views are removed, and the game screen is built in a posted runnable. It
	 * gets this stage's map info, the world's BGM ids that are greater than 0 (up to three), the
	 * world's background colour and the HappyTime flag. The last-played stage is saved unless a
	 * daily quest is being played, so the next map entry focuses on it.
	 */
	private void gotoGameScreen(final StageData stageData, final List<BoostType> boosts, final boolean isHappyTime) {
		if (worldMapHeader != null) {
			worldMapHeader.setChangeScreen(true);
		}

		final MapInfo mapInfo = GameDataManager.get().getMapInfo(stageData.getStageEntity().getMap_id());

		this.settingDialog = null;
		this.newNewsDialogUI = null;
		this.lifePurchaseDialogUI = null;
		this.gpPurchaseDialogUI = null;
		this.unlockNextWorldDialogUI = null;
		this.newUnlockNextWorldDialogUI = null;
		this.newUnlockMedalAlertDialog = null;
		this.unlockWorldFinishDialogUI = null;
		this.gameClearConditionDialogUI = null;
		this.buyItemDialogUI = null;
		this.itemPurchaseFinishDialogUI = null;
		this.friendPickerDialogUI = null;
		this.facebookMessageDialogUI = null;
		this.itemCodeInputDialogUI = null;
		this.itemCodeInputFinishDialogUI = null;
		this.itemCodeInputFailureDialogUI = null;
		this.stageSelectDialogUI = null;
		this.reviewDialogUI = null;
		this.dailyQuestDialogUI = null;
		this.dailyQuestAppearDialogUI = null;
		this.mailBoxDialogUI = null;
		this.mysteryQuestDialogUI = null;
		this.presentDialog = null;

		NativeUI.get().resetFade(FadeUI.FadeType.FADEOUT, FadeUI.FadeColor.BLACK, 0.5f);
		SmartBGM.get().fadeOut();
		context.getStage().addAction(new Action() {
			@Override
			public boolean act(float delta) {
				if (NativeUI.get().updateFade(delta)) {
					NativeUI.get().removeAllView();
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							List<MapInfo> mapInfos = new ArrayList<MapInfo>();
							mapInfos.add(mapInfo);
							StageEntity findStageEntity = stageData.getStageEntity();
							Worldmap worldmap = WorldmapFacade.get().findById(findStageEntity.getWorldmap_id());
							List<SmartBGM.SoundType> bgms = new ArrayList<SmartBGM.SoundType>();
							if (worldmap.getBgm_id_01() > 0) {
								bgms.add(SmartBGM.getSoundType(worldmap.getBgm_id_01()));
							}
							if (worldmap.getBgm_id_02() > 0) {
								bgms.add(SmartBGM.getSoundType(worldmap.getBgm_id_02()));
							}
							if (worldmap.getBgm_id_03() > 0) {
								bgms.add(SmartBGM.getSoundType(worldmap.getBgm_id_03()));
							}
							// デイリークエスト以外のステージプレイの項目を残す
							if (!UserManager.get().isPlayingDailyQuest()) {
								UserSettings.get().setLastPlayingStageId(stageData.getStageEntity().getId());
							}

							// ゲーム画面を表示する。
							int backgroundColor = worldmap.getStage_background_color();

							context.setScreen(new GameScreen(context,mapInfos, bgms, stageData,boosts, stageData.getStageEntity().getWorldmap_id(), backgroundColor, isHappyTime));

						}
					});
					return true;
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * Run by the offline data manager during connectionCheck to sync stored stage data. The result
	 * goes to stageSynchronizeResultListener.
	 */
	private final OfflineDataManager.RequestDataTask requestDataTask = new OfflineDataManager.RequestDataTask() {
		@Override
		public void run() {
			UserManager.get().getOfflineDataManager()
					.requestData(stageSynchronizeResultListener);
		}
	};
	/**
	 * Shows the header's connection icon while the sync is in progress.
	 */
	private final OnFinishListener onConnectStart = new OnFinishListener() {
		@Override
		public void onFinish() {
			if (worldMapHeader != null) {
				worldMapHeader.setVisbleConnectionIcon(true);
			}
		}
	};

	/**
	 * Refreshes event info first, then life, SNS data, messages, invites and events, and hides the
	 * connection icon. The second header check covers a screen disposed while the event request
	 * was pending.
	 */
	private final OnFinishListener onConnected = new OnFinishListener() {
		@Override
		public void onFinish() {
			if (worldMapHeader != null) {
				EventManager.get().requestEventInfo(new OnCompleteListener() {
					@Override
					public void onCompleted(boolean success) {
						if (worldMapHeader == null) {
							return;
						}

						worldMapHeader.updateLife(true);
						updateSnsData(null, null);
						worldMapHeader.updateMessageNumber(true);
						worldMapHeader.updateSnsInvite();
						worldMapHeader.setVisbleConnectionIcon(false);
						worldMapHeader.updateEvent();
					}
				});
			}
		}
	};

	/**
	 * Refreshes only the counts and events that can change offline, and leaves the connection icon
	 * as it is.
	 */
	private final OnFinishListener onDisconnected = new OnFinishListener() {
		@Override
		public void onFinish() {
			if (worldMapHeader != null) {
				worldMapHeader.updateMessageNumber(true);
				worldMapHeader.updateSnsInvite();
				worldMapHeader.updateEvent();
			}
		}
	};

	/**
	 * Used when a sync fails: it refreshes the header like onConnected, but without the event
	 * request or SNS refresh.
	 */
	private final OnFinishListener onFailed = new OnFinishListener() {
		@Override
		public void onFinish() {
			if (worldMapHeader != null) {
				worldMapHeader.updateLife(true);
				worldMapHeader.updateMessageNumber(true);
				worldMapHeader.updateSnsInvite();
				worldMapHeader.setVisbleConnectionIcon(false);
				worldMapHeader.updateEvent();
			}

		}
	};

	/**
	 * Passes success and failure to the offline data manager along with the matching header
	 * listener. Maintenance returns to the title.
	 */
	private final StageSynchronizeResultListener stageSynchronizeResultListener = new StageSynchronizeResultListener() {

		@Override
		public void onSuccess(UserInfo userInfo) {
			UserManager.get().getOfflineDataManager().onRequestSuccess(onConnected);
		}

		@Override
		public void onMaintenance(String message) {

			MaintenanceManager.get().callMaintenance(context, message, MaintenanceManager.ActionType.RETURN_TITLE);
		}

		@Override
		public void onFailed(Throwable error) {
			UserManager.get().getOfflineDataManager().onRequestFailed(onFailed);
		}

	};

	/**
	 * Offline, or with no SNS login and no ranking friends, runs failed and stops. Otherwise it
	 * starts the friend and message refreshes and runs success at once, without waiting for those
	 * replies.
	 */
	private void updateSnsData(OnFinishListener success, OnFinishListener failed) {
		if (!PlatformFactory.get().isConnected()) {
			if (failed != null) {
				failed.onFinish();
			}
			return;
		}

		FriendManager friendManager = FriendManager.get();
		if (!friendManager.isSnsLogined() && !friendManager.isGetRankingFriend()) {
			if (failed != null) {
				failed.onFinish();
			}

			return;
		}

		friendManager.updateFriends();
		friendManager.updatePlayingFriendsInfo(new UpdatePlayingFriendsResultListener() {
			@Override
			public void onCompleted() {
				// Friend icons are placed only while the screen is shown, because hide clears
				// mFriendsIconEnable.
				if (mFriendsIconEnable) {
					updateFacebookFriendsMapPosition();
				}
			}

			@Override
			public void onFailed() {
			}
		});

		MessageManager.get().requestGetMessages(new MessageRequestListener() {
			@Override
			public void onSuccess(List<Message> messages) {
				worldMapHeader.updateMessageNumber(true);
			}

			@Override
			public void onFinish() {
			}
		});

		worldMapHeader.updateSnsInvite();

		if (success != null) {
			success.onFinish();
		}
	}

	/**
	 * The one place where map input is switched: scrolling, the header, every stage icon and the
	 * gate. The header and icon list are null-checked because dispose clears them. The isTouchable
	 * field only records the last value.
	 */
	private void setTouchable(boolean isTouchable) {
		this.isTouchable = isTouchable;
		worldMap.setScrollEnable(isTouchable);
		if (worldMapHeader != null) {
			worldMapHeader.setTouchable(isTouchable);
		}
		if (stageIcons != null) {
			for (StageIcon stageIcon : stageIcons) {
				stageIcon.setTouchable(isTouchable);
			}
		}

		if (gateActor != null) {
			gateActor.setTouchable(isTouchable);
		}
	}

	/**
	 * touchDailyQuest is set only after the daily quest info arrives, so a later item purchase
	 * returns to the daily quest dialog. Errors, including unplayable, show an error dialog that
	 * restores touch.
	 */
	private void checkAndShowDailyQuestDialog() {
		touchDailyQuest = false;
		setTouchable(false);

		if (PlatformFactory.get().isConnected()) {
			UserManager.get().requestDailyQuestInfo(new UserDailyQuestInfoRequestListener() {
				@Override
				public void onSuccess(DailyQuestItemsData items) {
					dailyQuestItemsData = items;
					touchDailyQuest = true;
					showDailyQuestDialog(dailyQuestItemsData);
				}

				@Override
				public void onFailed() {
					ErrorDialog.show(ErrorType.DAILY_QUEST_INFO, onTouchableStart);
				}

				@Override
				public void onPlayableError() {
					UserDailyQuest dailyQuest = UserManager.get().getUserInfo().getDailyQuest();
					if (dailyQuest != null) {
						dailyQuest.setPlayable(false);
					}
					worldMapHeader.updateDailyQuestButton();

					ErrorDialog.show(ErrorType.DAILY_QUEST_INFO, onTouchableStart);
				}
			});
		} else {
			ErrorDialog.show(ErrorType.OFFLINE, onTouchableStart);
		}
	}

	/**
	 * A successful check marks the daily quest playable and refreshes its header button. Failures
	 * leave the button as it is.
	 */
	private void checkShowDailyQuestButton() {
		UserManager.get().requestDailyQuestCheck(new UserRequestListener() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				UserManager.get().getUserInfo().getDailyQuest().setPlayable(true);
				worldMapHeader.updateDailyQuestButton();
			}

			@Override
			public void onNeedAppVersionUp(String title, String message, String storeUrl) {
			}

			@Override
			public void onMaintenance(String message) {
				MaintenanceManager.get().callMaintenance(context, message, MaintenanceManager.ActionType.RETURN_TITLE);
			}

			@Override
			public void onFailed(Throwable e) {
			}
		});
	}

	/**
	 * A running HappyTime event gives its remaining time and isActive = true. Otherwise the next
	 * scheduled one gives its time until start. isInactive ends up true whenever either event was
	 * found, and with neither, touch is restored and no dialog opens.
	 */
	private void showHappyTimeDialog() {
		setTouchable(false);

		long time = 0;
		boolean isActive = false;
		boolean isInactive = false;

		final EventManager eventManager = EventManager.get();
		{
			EventData eventData = eventManager.getCurrentlyEvent(EventType.HappyTime);
			if (eventData != null) {
				time = eventData.getEndLeftTime();
				isActive = true;
				isInactive = true;
			}
		}
		if (!isInactive) {
			EventData recentlyEventData = eventManager.getRecentlyEventData(EventType.HappyTime);
			if (recentlyEventData != null) {
				time = recentlyEventData.getStartLeftTime();
				isInactive = true;
			}
		}
		if (!isInactive) {
			setTouchable(true);
			return;
		}

		happyTimeDialogUI.show(isActive, time, new OnClickUIListener() {
			@Override
			public void onClick() {
				setTouchable(true);
			}
		});
	}

	/**
	 * Safe to call when no cache exists. The cache is cleared before being dropped.
	 */
	private void clearMysteryQuestCache() {
		if (mqDialogCache != null) {
			mqDialogCache.clear();
			mqDialogCache = null;
		}
	}

	/**
	 * Only used with the new mailbox. The request is posted to the render thread, and each of its
	 * three replies stores its list where needed and refreshes the mail badge.
	 */
	private void getMailBoxMessage() {
		if (GameSettingFacade.get().getNewMailBoxFlg() != 0) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					MessageBoxManager.get().requestGetMailBoxMessage(new MailBoxMessageListener() {
										   @Override
										   public void onSuccess(List<MailBoxMessage> messages) {
											   worldMapHeader.updateMessageNumber(true);
										   }
									   },
							new MessageBoxPresentRequestListener() {
								@Override
								public void onSuccess(List<MailBoxPresent> presents) {
									UserManager.get().getOfflineDataManager().setPresentList(presents);
									worldMapHeader.updateMessageNumber(true);
								}
							}, new MessageBoxFriendMailRequestListener() {
								@Override
								public void onSuccess(List<MailBoxFriendMail> mails) {
									UserManager.get().getOfflineDataManager().setFriendMailList(mails);
									worldMapHeader.updateMessageNumber(true);
								}
							});
				}
			});
		}
	}

	/**
	 * Does nothing when the manager has no dialog to show. Otherwise touch stays off until the
	 * dialog completes.
	 */
	private void requestDownloadInfoDialog() {
		DownloadInfoDialogManager manager = DownloadInfoDialogManager.get();
		if (!manager.isShowDialog()) {
			return;
		}

		setTouchable(false);
		manager.setCompleteListener(new OnFinishListener() {
			@Override
			public void onFinish() {
				setTouchable(true);
			}
		});
		manager.showDownloadInfoDialog();

	}
}
