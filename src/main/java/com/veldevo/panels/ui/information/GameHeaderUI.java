package com.veldevo.panels.ui.information;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.anime.AnimationFabricate;
import com.veldevo.panels.anime.FabricLife;
import com.veldevo.panels.anime.RecoveryLife;
import com.veldevo.panels.anime.SpriteData;
import com.veldevo.panels.anime.SpriteName;
import com.veldevo.panels.builder.ApplicationBuildManager;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.fx.WhiteOutFade;
import com.veldevo.panels.gamestate.BoostType;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.TurningItem;
import com.veldevo.panels.gamestate.component.GameComponent;
import com.veldevo.panels.gamestate.component.ScoreComponent;
import com.veldevo.panels.gamestate.component.TItemSelectComponent;
import com.veldevo.panels.gamestate.component.TurningItemButton;
import com.veldevo.panels.net.facade.RouletteFacade;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.scene.ScnRoulette;
import com.veldevo.panels.scene.ScnStageResults;
import com.veldevo.panels.scene2d.AnimationRelativeActor;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.scene2d.NumberDrawerActor;
import com.veldevo.panels.scene2d.RelativeLayoutActor;
import com.veldevo.panels.settings.GameSettings;
import com.veldevo.panels.settings.SpineData;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.spine.SpineDrawer;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.ResourceNumberNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.UIAnimationActor;
import com.veldevo.panels.ui.dialog.facebook.FriendPickerDialogUI;
import com.veldevo.panels.ui.dialog.game.GameClearConditionDialogUI;
import com.veldevo.panels.ui.dialog.game.GameSkipDialogUI;
import com.veldevo.panels.ui.dialog.game.PanelsGameSettingDialogUI;
import com.veldevo.panels.ui.dialog.game.StageSelectDialogUI;
import com.veldevo.panels.ui.dialog.listener.OnStringInputListener;
import com.veldevo.panels.ui.dialog.purchase.BuyItemDialogUI;
import com.veldevo.panels.ui.dialog.purchase.GpPurchaseDialogUI;
import com.veldevo.panels.ui.dialog.purchase.LifePurchaseDialogUI;
import com.veldevo.panels.ui.dialog.sns.FriendInviteTwitterDialogUI;
import com.veldevo.panels.ui.dialog.sns.SnsLinkDialogUI;
import com.veldevo.panels.user.UserManager;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.utils.SkeletonActor;

import java.util.Iterator;

/**
 * Heads-up display for the game screen: settings button, score bar, life change animations, turn
 * warning, connection indicator and the dialogs opened from them. Build it with addImageView, then
 * call update and draw each frame.
 */
public class GameHeaderUI
{
	public static final int SCORE_BAR_WIDTH = 198;

	private ConnectionUI connectionUI;

	private RelativeLayoutActor topBar;
	private RelativeLayoutActor nowLifeActor;
	private RelativeLayoutActor newLifeActor;
	private RelativeLayoutActor nowLifeActor2;
	private RelativeLayoutActor newLifeActor2;
	private AnimationRelativeActor animationLife;
	private AnimationRelativeActor animationLifeUp;
	private RelativeLayoutActor circleMeter;

	private RelativeLayoutActor movesNum;
	private boolean isTimeLeft;
	private WhiteOutFade gameWhiteOut;

	private Group headerScoreUIBase;

	private PanelsGameSettingDialogUI settingDialog = new PanelsGameSettingDialogUI(); // 设置
	private GameSkipDialogUI gameSkipDialogUI = new GameSkipDialogUI(); // debug技能
	private StageSelectDialogUI stageSelectDialogUI = new StageSelectDialogUI();
	private BuyItemDialogUI buyItemDialogUI = new BuyItemDialogUI();
	private GpPurchaseDialogUI gpPurchaseDialogUI = new GpPurchaseDialogUI();
	private GameClearConditionDialogUI gameClearConditionDialogUI = new GameClearConditionDialogUI();
	private LifePurchaseDialogUI lifePurchaseDialogUI = new LifePurchaseDialogUI();
	private FriendPickerDialogUI friendPickerDialogUI = new FriendPickerDialogUI();
	private FriendInviteTwitterDialogUI friendInviteTwitterDialogUI = new FriendInviteTwitterDialogUI();
	private SnsLinkDialogUI snsLinkDialogUI = new SnsLinkDialogUI();

	private NumberDrawerActor scoreNumber;
	private NumberDrawerActor movesNumber;
	private NumberDrawerActor secondNumber;
	private NumberDrawerActor minuteNumber;
	private RelativeLayoutActor settingButton;
	private OnClickUIListener retry;
	private OnClickUIListener backToMap;
	private RelativeLayoutActor scoreBar;
	private Array<NumberDrawerActor> toolLeftNumbers = new Array<NumberDrawerActor>();
	private Array<NumberDrawerActor> panelsLeftNumbers = new Array<NumberDrawerActor>();
	private Array<NumberDrawerActor> panelIcons = new Array<NumberDrawerActor>();
	private Array<Array<RelativeLayoutActor>> targetItems = new Array<Array<RelativeLayoutActor>>();
	private ObjectMap<TurningItem, TurningItemButton> turningItemButtons = new ObjectMap<TurningItem, TurningItemButton>();

	/**
	 * Only set through setContext, not by addImageView. setContext must run before
	 * showSettingDialog, showGameSkipDialog or setAnimationLife is reached.
	 */
	private GameContext context;

	SpineObject fxScoreBarFlash; // バーが変化したときのアニメーション
	SpineObject fxScoreBar;
	SpineObject fxScoreAnim;
	SpineObject fxTurnWarning;

	private RelativeLayoutActor videoButton;
	private RelativeLayoutActor debugSkipButton;
	private RelativeLayoutActor debugChameleonButton;

	boolean isPlayFxScoreAnimEnable;
	boolean isPlayFxScoreAnimStop;
	boolean isPlayFxTurnWarning;

	private boolean isDrawFxLifeHappyTime = false;
	private UIAnimationActor fxLifeHappyTimeTextAnim; // ハッピータイムライフ表示
	private SpineDrawer fxLifeHappyTime;

	private boolean isDrawFxLifeUp = false;
	private SpineDrawer fxLifeUpAnimation;

	private int roulettePlayedCount = 0;

	private boolean isInitialization = false;

	private Array<Actor> views = new Array<Actor>();

	/**
	 * Stays null when the spine data has no "boundingbox" attachment.
	 */
	float[] scoreBBVertices; // スコア部分のバウンディングボックス（絶対座標）

	/**
	 * Time on track 0 at which the current score animation counts as finished. Set by
	 * startScoreAnim and read in update.
	 */
	float scoreAnimEndTime;

	public void setDrawFxLifeUp(boolean isDrawFxLifeUp)
	{
		this.isDrawFxLifeUp = isDrawFxLifeUp;
	}

	/**
	 * Clears both effect flags so a new show does not carry a half-played life effect over from
	 * the last one.
	 */
	public void show( OnClickUIListener retry, OnClickUIListener backToMap )
	{
		this.retry = retry;
		this.backToMap = backToMap;
		isDrawFxLifeHappyTime = false;
		isDrawFxLifeUp = false;
	}

	/**
	 * Creates every header actor and adds it to the stage or to headerScoreUIBase. Actors added
	 * straight to the stage go into views so setVisible can reach them. Ends by setting
	 * isInitialization, which update and draw wait for.
	 */
	public void addImageView( final GameContext context )
	{
		Rectangle worldViewport = NativeUI.get().getWorldViewport();
		final SpineData spineData = context.getSpineData();

		headerScoreUIBase = new Group();
		headerScoreUIBase.setPosition( 0F, 0F );

		// On over-height screens the whole score group is scaled and lowered. update reapplies the
		// same scale and the same -30/-10 offset while the score animation runs, so the two places
		// must stay in step.
		if ( context.isOverHeight() )
		{
			headerScoreUIBase.setScale( context.getTabletScale() );
			headerScoreUIBase.setPosition( 0F, context.isOverHeightEx() ? -30F : -10F );
		}

		toolLeftNumbers = new Array<NumberDrawerActor>();
		panelsLeftNumbers = new Array<NumberDrawerActor>();
		panelIcons = new Array<NumberDrawerActor>();

		settingButton = new RelativeLayoutActor( ResourceNames.IMG_ID_DIALOG_SETTING_BUTTON, Anchor.LOWERLEFT,
				new OnClickUIListener()
				{
					@Override
					public void onClick()
					{
						// The button's own listener gates on touchability and pause, so a click
						// during a dialog or pause does nothing.
						if ( context.getGameState().isTouchableButton() && ( !context.getGameState().isPause() ) )
						{
							// Passes the current fields, so the callbacks given to the most recent
							// show are the ones used.
							showSettingDialog( retry, backToMap );
						}
					}
				} );
		settingButton.setPositionWithAnchor( 0F, 0F );
		context.getStage().addActor( this.settingButton );
		views.add( settingButton );

		scoreBar = new RelativeLayoutActor( ResourceNames.IMG_ID_IMAGE_GAME_SCORE_BAR, Anchor.LOWER );
		scoreBar.setPositionWithAnchor( 39, 2 + 34F );
		headerScoreUIBase.addActor( scoreBar );

		fxScoreBarFlash = spineData.getFxGameUIScoreBar1();
		fxScoreBarFlash.setActorPosition( scoreBar.getCenterPosX(), scoreBar.getCenterPosY() );
		fxScoreBarFlash.getMeshActor().setVisible( false );
		fxScoreBarFlash.setTime( 0, 0 );
		headerScoreUIBase.addActor( fxScoreBarFlash.getMeshActor() );

		fxScoreBar = spineData.getFxGameUIScoreBar0();
		fxScoreBar.setActorPosition( scoreBar.getCenterPosX(), scoreBar.getCenterPosY() );
		fxScoreBar.setTime( 0, 0 );
		headerScoreUIBase.addActor( fxScoreBar.getMeshActor() );

		topBar = new RelativeLayoutActor( ResourceNames.IMG_ID_IMAGE_STAGE_TOP_BASE, Anchor.UPPER );
		topBar.setPositionWithAnchor( 0, 0 );
		context.getStage().addActor( topBar );
		views.add( topBar );

		RelativeLayoutActor topBar3 = new RelativeLayoutActor( ResourceNames.IMG_ID_IMAGE_GAME_TOP_BAR3, Anchor.LOWER );
		topBar3.setPositionWithAnchor( 182, 35 );
		context.getStage().addActor( topBar3 );
		views.add( topBar3 );

		RelativeLayoutActor topBar2 = new RelativeLayoutActor( ResourceNames.IMG_ID_IMAGE_GAME_TOP_BAR2, Anchor.LOWER );
		topBar2.setPositionWithAnchor( 127, 0 );
		headerScoreUIBase.addActor( topBar2 );

		// Pivot at the centre of topBar2, so the bone scale and rotation applied in update turn
		// the group around that bar.
		headerScoreUIBase.setOrigin( topBar2.getPosX() + topBar2.getWidth() / 2, topBar2.getPosY() + topBar2.getHeight() / 2 );

		float[] vertices = spineData.getGameHeaderScoreBB().getBoundingBoxVertices( "boundingbox" );
		if ( vertices != null )
		{
			scoreBBVertices = new float[ vertices.length ];
			final float bbWidth = 360F;
			// Vertices come as x,y pairs, hence the step of 2.
			for ( int i = 0; i < vertices.length; i += 2 )
			{
				// 絶対座標に変換
				scoreBBVertices[ i + 0 ] = vertices[ i + 0 ] + bbWidth + 237F - SCORE_BAR_WIDTH + SCORE_BAR_WIDTH;
				// y moves by the world viewport's y plus 36; with a viewport y of 0, a local y of
				// 5 becomes 41.
				scoreBBVertices[ i + 1 ] = vertices[ i + 1 ] + NativeUI.get().getWorldViewport().getY() + 36F;
			}
		}

		AnimationFabricate fabLife = new FabricLife();
		animationLife = new AnimationRelativeActor();

		for ( SpriteName name : fabLife.getSpriteNames() )
		{

			SpriteData spriteDataLife = fabLife.Create( name );
			// This local shadows the field. Only the text_1 branch writes the field, and the text
			// sprite is kept in nowLifeActor.
			RelativeLayoutActor newLifeActor;

			// ライフが減るアニメーション
			if ( name == SpriteName.text )
			{
				nowLifeActor = new RelativeLayoutActor( spriteDataLife.ResourceName, Anchor.CENTER );
				newLifeActor = nowLifeActor;
			}
			else if ( name == SpriteName.text_1 )
			{
				newLifeActor = new RelativeLayoutActor( spriteDataLife.ResourceName, Anchor.CENTER );
				this.newLifeActor = newLifeActor;
			}
			else
			{
				newLifeActor = new RelativeLayoutActor( spriteDataLife.ResourceName, Anchor.CENTER );
			}

			newLifeActor.setSpriteData( spriteDataLife );
			newLifeActor.setOffset( newLifeActor.getWidth() / 2, newLifeActor.getHeight() / 2 );
			newLifeActor.animation( 0 );
			context.getStage().addActor( newLifeActor );
			// Every sprite of the life-loss fabric gets an actor, whatever its name.
			animationLife.addActor( newLifeActor );
			views.add( newLifeActor );
		}

		animationLife.setPlay( false );

		AnimationFabricate fabLiteUp = new RecoveryLife();
		animationLifeUp = new AnimationRelativeActor();

		for ( SpriteName name : fabLiteUp.getSpriteNames() )
		{

			SpriteData spriteDataLife = fabLiteUp.Create( name );
			RelativeLayoutActor newLifeActor = null;

			// ライフが増えるアニメーション
			if ( name == SpriteName.text )
			{
				newLifeActor = new RelativeLayoutActor( spriteDataLife.ResourceName, Anchor.CENTER );
				nowLifeActor2 = newLifeActor;
			}
			else if ( name == SpriteName.text_1 )
			{
				newLifeActor = new RelativeLayoutActor( spriteDataLife.ResourceName, Anchor.CENTER );
				newLifeActor2 = newLifeActor;
			}
			else if ( name == SpriteName.map_icon_life )
			{

			}

			// In the life-up fabric only text and text_1 get actors. Any other sprite name is
			// skipped.
			if ( newLifeActor != null )
			{
				newLifeActor.setSpriteData( spriteDataLife );
				newLifeActor.setOffset( newLifeActor.getWidth() / 2, newLifeActor.getHeight() / 2 );
				newLifeActor.animation( 0 );
				context.getStage().addActor( newLifeActor );

				animationLifeUp.addActor( newLifeActor );
				views.add( newLifeActor );
			}
		}

		animationLifeUp.setPlay( false );

		connectionUI = new ConnectionUI();
		connectionUI.addActor( context );

		gameWhiteOut = new WhiteOutFade( ResourceNames.IMG_ID_IMAGE_WARP_RADIATION01, Anchor.CENTER );
		gameWhiteOut.setPositionWithAnchor( 0, 0 );
		gameWhiteOut.setScale( 10 );
		gameWhiteOut.setVisible( false );
		context.getStage().addActor( gameWhiteOut );

		isPlayFxScoreAnimEnable = false;
		isPlayFxScoreAnimStop = false;

		fxScoreAnim = spineData.getGameHeaderScore();

		context.getStage().addActor( headerScoreUIBase );
		views.add( headerScoreUIBase );

		// Returning false keeps this action on the stage for good, so both life animations advance
		// on every stage act.
		context.getStage().addAction( new Action()
		{
			@Override
			public boolean act( float delta )
			{
				animationLife.animation( delta );
				animationLifeUp.animation( delta );
				return false;
			}
		} );

		// Components add their views only after headerScoreUIBase is on the stage, so they can
		// find it and the other header actors already in place.
		Iterator<ObjectMap.Entry<Class<? extends GameComponent>, GameComponent>> iterator = context.getGameState()
				.getGameParts().getComponentsHashMap().entries().iterator();
		while ( iterator.hasNext() )
		{
			ObjectMap.Entry<Class<? extends GameComponent>, GameComponent> entry = iterator.next();
			entry.value.addImageView( this );
		}

		fxTurnWarning = spineData.getFxTurnWarning();
		fxTurnWarning.setSkeletonPosition( 360, worldViewport.getY() + 70F );
		fxTurnWarning.setActorPosition( 360, worldViewport.getY() + 70F );
		fxTurnWarning.getMeshActor().setVisible( true );
		fxTurnWarning.setTime( 0, 0 );
		// Added after the component views, so it draws above anything the components put into
		// headerScoreUIBase.
		headerScoreUIBase.addActor( fxTurnWarning.getMeshActor() );

		isPlayFxTurnWarning = false;

		// ルーレットがあれば動画再生ボタンを表示
		int playingWorldId = UserManager.get().getPlayingWorldId();
		if ( RouletteFacade.get().isRouletteExist( playingWorldId, 2 ) )
		{
			videoButton = new RelativeLayoutActor( ResourceNames.IMG_ID_DIALOG_VIDEO_PLAYBACK_BUTTON, Anchor.CENTER,
					new OnClickUIListener()
					{
						@Override
						public void onClick()
						{
							context.getSceneManager().jumpTo(
									new ScnRoulette( context.getGameState(), context, UserManager.get().getPlayingWorldId(),
											2, false ) );
						}
					} );
			videoButton.setLowerLeftPosition( 130, 40 );
			context.getStage().addActor( videoButton );

			views.add( videoButton );
		}
		else
		{
			// Left null when there is no roulette. setTouchable and addRoulettePlayCount check for
			// null.
			videoButton = null;
		}

		if ( ApplicationBuildManager.currentBuildType() == ApplicationBuildManager.BuildType.DEBUG )
		{
			// デバッグ用：スコアを入力してステージクリアにする
			debugSkipButton = new RelativeLayoutActor( ResourceNames.IMG_ID_DIALOG_GOAL_WINDOW_ICON1,
					Anchor.LOWERLEFT, new OnClickUIListener()
					{
						@Override
						public void onClick()
						{
							if ( context.getGameState().isTouchableButton() && ( !context.getGameState().isPause() ) )
							{
								showGameSkipDialog( new OnStringInputListener()
								{
									@Override
									public void onInput( final String string )
									{
										setTouchable( true );
										// The stage is marked cleared before the score is added
										// and the results scene opens.
										context.getGameState().setStageCleared( true );
										// Keeps only the digits, so "1,200pts" becomes "1200".
										// Input without digits counts as a score of 0.
										String score = string.replaceAll( "[^0-9]", "" );

										if ( score.equals( "" ) )
										{
											score = "0";
										}
										ScoreComponent scoreComponent = context.getGameState().getGameParts()
												.getComponent( ScoreComponent.class );
										// A number too long for an int raises the score to the largest int.
										int scoreValue;
										try
										{
											scoreValue = Integer.parseInt( score );
										}
										catch ( NumberFormatException e )
										{
											scoreValue = Integer.MAX_VALUE - scoreComponent.getScore();
										}
										scoreComponent.addScore( scoreValue );
										context.getSceneManager().jumpTo(
												new ScnStageResults( context.getGameState(), context ) );

									}
								}, new OnClickUIListener()
								{
									@Override
									public void onClick()
									{
										setTouchable( true );
										context.getGameState().setPause( false );
									}
								}, new OnFinishListener()
								{
									@Override
									public void onFinish()
									{
										setTouchable( true );
										context.getGameState().setPause( false );
									}
								} );
							}
						}
					} );
			debugSkipButton.setPositionWithAnchor( 10, 100 );
			context.getStage().addActor( debugSkipButton );
			views.add( debugSkipButton );

			final GameSettings settings = context.getGameSettings();
			if ( settings.isDebugMode() && !settings.isDebugDeviceSimulation() )
			{
				debugChameleonButton = new RelativeLayoutActor(
						ResourceNames.IMG_ID_IMAGE_BOOSTITEM_CAMELEON_01, Anchor.UPPER, new OnClickUIListener()
						{
							@Override
							public void onClick()
							{
								context.getGameState().getPanelMap().setBoostItem( BoostType.CHAMELEON );
							}
						} );
				debugChameleonButton.setPositionWithAnchor( 47, -7 );
				context.getStage().addActor( debugChameleonButton );
				debugChameleonButton.toFront();
				views.add( debugChameleonButton );
			}
		}

		fxLifeHappyTime = new SpineDrawer( spineData.getFxLifeHappyTime() );
		SpineObject spineObject = fxLifeHappyTime.getSpineObject();
		SkeletonActor actor = spineObject.getMeshActor();
		// Centres the effect on (360, 640); an actor 200 wide gets x = 260.
		float amountX = 360 - actor.getWidth() / 2f;
		float amountY = 640 - actor.getHeight() / 2f;
		fxLifeHappyTime.setPosition( amountX, amountY );

		TextDataManager textDataManager = TextDataManager.get();
		ImageGroupUIActor imageGroupUIActor = new ImageGroupUIActor( context, Anchor.CENTER );
		imageGroupUIActor.setPosition( 0, 0 );
		imageGroupUIActor
				.addTextCenter( 0, 0, textDataManager.getText( "add_0318" ),
						textDataManager.getFontSize( "add_0318", 50 ), FontUtil.FontStyle.DIALOG_HEADER_PINK )
				.setSpineObject( context.getSpineData().getFxLifeHappyTimeFontColor() );
		Actor imageActor = imageGroupUIActor.getActor();
		fxLifeHappyTimeTextAnim = new UIAnimationActor( imageActor, imageActor.getX(), imageActor.getY(),
				spineData.getFxHappyTimeLifeText(), 0 );
		context.getStage().addActor( imageActor );
		views.add( imageActor );

		fxLifeUpAnimation = new SpineDrawer( spineData.getFxLifeUp() );
		SpineObject spineObject2 = fxLifeUpAnimation.getSpineObject();
		SkeletonActor actor2 = spineObject2.getMeshActor();
		amountX = 360 - actor2.getWidth() / 2f;
		amountY = 640 - actor2.getHeight() / 2f;
		fxLifeUpAnimation.setPosition( amountX, amountY );

		isInitialization = true;
	}

	/**
	 * Clears any selected turning item, then pauses and locks the header buttons until the dialog
	 * reports back. Retry and back-to-map dismiss the dialog first. The third listener resumes
	 * play and unlocks the buttons.
	 */
	private void showSettingDialog( final OnClickUIListener retry, final OnClickUIListener backToMap )
	{
		GameState gameState = context.getGameState();
		if ( gameState != null )
		{
			TItemSelectComponent tItemSelectComponent = gameState.getGameParts().getComponent( TItemSelectComponent.class );
			if ( tItemSelectComponent != null )
			{
				tItemSelectComponent.clearSelecteItem();
			}
		}
		context.getGameState().setPause( true );
		setTouchable( false );
		settingDialog.show( context.getGameState(), new OnClickUIListener()
		{
			@Override
			public void onClick()
			{
				settingDialog.dismiss();
				retry.onClick();
			}
		}, new OnClickUIListener()
		{
			@Override
			public void onClick()
			{
				settingDialog.dismiss();
				backToMap.onClick();
			}
		}, new OnClickUIListener()
		{
			@Override
			public void onClick()
			{
				context.getGameState().setPause( false );
				setTouchable( true );
			}
		} );
	}

	private void showGameSkipDialog( final OnStringInputListener inputListener, final OnClickUIListener retry,
			final OnFinishListener backToMap )
	{
		setTouchable( false );
		context.getGameState().setPause( true );
		// If the dialog does not open, the pause and lock below are undone so the game does not
		// stay frozen.
		boolean isShow = gameSkipDialogUI.show( new OnStringInputListener()
		{
			@Override
			public void onInput( String input )
			{
				inputListener.onInput( input );
				gameSkipDialogUI.dismiss();
			}
		}, new OnClickUIListener()
		{
			@Override
			public void onClick()
			{
				retry.onClick();
				gameSkipDialogUI.dismiss();
			}
		}, new OnFinishListener()
		{
			@Override
			public void onFinish()
			{
				backToMap.onFinish();
			}
		} );
		if ( !isShow )
		{
			context.getGameState().setPause( false );
			setTouchable( true );
		}
	}

	/**
	 * Order matters. The stage acts first, then the score animation drives headerScoreUIBase, and
	 * component views update only once addImageView has finished.
	 */
	public void update( final GameContext context, float t )
	{
		context.getStage().act( t ); // stage更新

		if ( isPlayFxScoreAnimEnable )
		{
			fxScoreBarFlash.updateAnimationState( t );
			fxScoreAnim.updateAnimationState( t );
			fxScoreAnim.applySkeletonAnimation();

			// Once track 0 reaches the end time computed in startScoreAnim, the animation is
			// rewound and the flash hidden.
			if ( scoreAnimEndTime <= fxScoreAnim.getTime( 0 ) ) // 再生終わり
			{
				isPlayFxScoreAnimStop = false;
				isPlayFxScoreAnimEnable = false;
				fxScoreAnim.setTime( 0, 0 );
				fxScoreBarFlash.getMeshActor().setVisible( false );
			}
			else
			{
				Array<Bone> bones = fxScoreAnim.getSkeleton().getBones();
				// Bone 1 carries the header's pose. startScoreAnim refuses to start with fewer
				// than two bones, so this index exists here.
				Bone bone = bones.get( 1 );

				if ( context.isOverHeight() )
				{
					int offset = context.isOverHeightEx() ? -30 : -10;
					headerScoreUIBase.setPosition( bone.getX(), bone.getY() + offset );
					headerScoreUIBase.setScale( bone.getScaleX() * context.getTabletScale(), bone.getScaleY()
							* context.getTabletScale() );
					headerScoreUIBase.setRotation( bone.getRotation() );
				}
				else
				{
					headerScoreUIBase.setPosition( bone.getX(), bone.getY() );
					headerScoreUIBase.setScale( bone.getScaleX(), bone.getScaleY() );
					headerScoreUIBase.setRotation( bone.getRotation() );
				}

				// Keeps the flash effect over the score bar while the group moves.
				fxScoreBarFlash.setActorPosition( scoreBar.getCenterPosX(), scoreBar.getCenterPosY() );
			}
		}

		fxScoreBar.updateAnimationState( t );

		int s0 = targetItems.size;
		for ( int i = 0; i < s0; i++ )
		{
			int s1 = targetItems.get( i ).size;
			for ( int j = 0; j < s1; j++ )
			{
				targetItems.get( i ).get( j ).act( t );
			}
		}

		if ( isInitialization )
		{
			Iterator<ObjectMap.Entry<Class<? extends GameComponent>, GameComponent>> iterator = context.getGameState()
					.getGameParts().getComponentsHashMap().entries().iterator();
			while ( iterator.hasNext() )
			{
				ObjectMap.Entry<Class<? extends GameComponent>, GameComponent> entry = iterator.next();
				entry.value.updateView( this, t );
			}
			connectionUI.update( t );
		}

		if ( isDrawFxLifeHappyTime )
		{
			fxLifeHappyTime.update( t );
			fxLifeHappyTimeTextAnim.update( t );
		}
		if ( isDrawFxLifeUp )
		{
			fxLifeUpAnimation.update( t );
		}
	}

	/**
	 * Must be called with the batch already begun. It is begun again on return.
	 */
	public void draw( GameContext context )
	{
		if ( isInitialization )
		{
			PolygonSpriteBatch batch = context.getBatch();

			if ( isDrawFxLifeUp )
			{
				fxLifeUpAnimation.draw( batch );
			}
			if ( isDrawFxLifeHappyTime )
			{
				fxLifeHappyTime.draw( batch );
			}

			// The batch is ended before the stage draws, because libGDX Stage.draw begins and ends
			// a batch itself and a batch that is already drawing cannot be begun again.
			batch.end();
			context.getStage().draw();

			batch.begin();
			// Resets the tint to white so later draws on this batch are not coloured by whatever
			// the stage left behind.
			batch.setColor( 1, 1, 1, 1 );
			connectionUI.draw( context );
		}
	}

	public void addTurningItemButton( TurningItem key, TurningItemButton button )
	{
		turningItemButtons.put( key, button );
	}

	public void setPlayLimitAnimation( boolean checkPlay )
	{
		if ( checkPlay )
		{
			isPlayFxTurnWarning = true;
			fxTurnWarning.getMeshActor().setVisible( true );
		}
		else
		{
			fxTurnWarning.getMeshActor().setVisible( false );
			isPlayFxTurnWarning = false;
		}
	}

	/**
	 * The finish callback runs when the chosen effect ends. With happy time and a connection, that
	 * is the happy-time effect. Otherwise it is the life animation.
	 */
	public void setAnimationLife( final OnFinishListener finish )
	{

		// With a current life count of 3, newValueLife is 4 and oldValueLife is 3.
		final int newValueLife = UserManager.get().getCurrentLifeNum() + 1;
		final int oldValueLife = newValueLife - 1;

		if ( context.getGameState().isHappyTime() && PlatformFactory.get().isConnected() )
		{
			fxLifeHappyTime.setTimer( 0F );
			fxLifeHappyTimeTextAnim.setVisible( true );
			fxLifeHappyTimeTextAnim.reset();
			fxLifeHappyTimeTextAnim.setStart( true );
			isDrawFxLifeHappyTime = true;
			fxLifeHappyTime.setFinishListener( new OnFinishListener()
			{
				@Override
				public void onFinish()
				{
					isDrawFxLifeHappyTime = false;
					fxLifeHappyTimeTextAnim.setVisible( false );
					finish.onFinish();
				}
			} );
		}
		else
		{
			// nowLifeActor shows current + 1 and newLifeActor shows the current count.
			nowLifeActor.setDrawable( ResourceNumberNames.IMG_ID_MAP_ICON_LIFE, newValueLife );
			newLifeActor.setDrawable( ResourceNumberNames.IMG_ID_MAP_ICON_LIFE, oldValueLife );
			// Plays the life animation for 1.5 seconds and calls finish at the end.
			animationLife.setPlay( true, 0, 1.5f, true, finish );

			context.getStage().addAction( new Action()
			{
				private float deltaTime = 0F;

				private final float waitTime = 0.85F;

				@Override
				public boolean act( float delta )
				{
					// The time is checked before delta is added, so the sound plays on the first
					// act after 0.85 s have built up. Returning true then removes the action, so
					// the sound plays only once.
					if ( deltaTime >= waitTime )
					{
						SmartSE.get().play( SmartSE.ListSE.METALBREAK );
						return true;
					}
					deltaTime += delta;
					return false;
				}
			} );
		}
	}

	public void showConnectionUI()
	{
		connectionUI.setVisible( true );
	}

	public void dismissConnectionUI()
	{
		connectionUI.setVisible( false );
	}

	/**
	 * Drops the callbacks and button listeners. settingButton becomes null; setTouchable checks
	 * for that.
	 */
	public void dispose()
	{
		retry = null;
		backToMap = null;

		for ( TurningItemButton button : turningItemButtons.values() )
		{
			if ( button != null )
			{
				button.setListener( null );
			}
		}
		turningItemButtons.clear();

		if ( settingButton != null )
		{
			settingButton.setListener( null );
			settingButton = null;
		}
	}

	public void lifeUpAnimationIsStopAnimation()
	{
		animationLifeUp.setPlay( false );
	}

	/**
	 * The animation always restarts from time 0. The loop looks for the first multiple of the
	 * track's end time that is above 0. For an end time of 1.2, i = 0 fails because 0 < 0 is
	 * false, i = 1 breaks, and scoreAnimEndTime becomes 1.2.
	 */
	public void startScoreAnim()
	{
		// update reads bone index 1, so a skeleton with fewer bones never starts the animation.
		if ( fxScoreAnim.getSkeleton().getBones().size < 2 )
		{
			return;
		}

		isPlayFxScoreAnimEnable = true;
		isPlayFxScoreAnimStop = false;
		fxScoreBarFlash.getMeshActor().setVisible( true );
		fxScoreBarFlash.setTime( 0, 0 );
		fxScoreAnim.setTime( 0, 0 );

		int i = 0;
		while ( true )
		{
			if ( fxScoreAnim.getTime( 0 ) < fxScoreAnim.getEndTime( 0 ) * i )
			{
				break;
			}
			i++;
		}
		this.scoreAnimEndTime = fxScoreAnim.getEndTime( 0 ) * i;
	}

	public Array<Array<RelativeLayoutActor>> getTargetItems()
	{
		return targetItems;
	}

	public WhiteOutFade getGameWhiteOut()
	{
		return gameWhiteOut;
	}

	public Group getHeaderScoreUIBase()
	{
		return headerScoreUIBase;
	}

	public SpineObject getFxScoreBar()
	{
		return fxScoreBar;
	}

	public SpineObject getFxScoreBarFlash()
	{
		return fxScoreBarFlash;
	}

	public RelativeLayoutActor getScoreBar()
	{
		return scoreBar;
	}

	public RelativeLayoutActor getSettingButton()
	{
		return settingButton;
	}

	public GameContext getContext()
	{
		return context;
	}

	public ObjectMap<TurningItem, TurningItemButton> getTurningItemButtons()
	{
		return turningItemButtons;
	}

	// 特定のturningItemButtonを取得
	public TurningItemButton getTurningItemButton( TurningItem turningItem )
	{
		return turningItemButtons.get( turningItem );
	}

	public NumberDrawerActor getSecondNumber()
	{
		return secondNumber;
	}

	public NumberDrawerActor getMinuteNumber()
	{
		return minuteNumber;
	}

	public Array<NumberDrawerActor> getToolLeftNumbers()
	{
		return toolLeftNumbers;
	}

	public Array<NumberDrawerActor> getPanelsLeftNumbers()
	{
		return panelsLeftNumbers;
	}

	public Array<NumberDrawerActor> getPanelIcons()
	{
		return panelIcons;
	}

	public NumberDrawerActor getScoreNumber()
	{
		return scoreNumber;
	}

	public RelativeLayoutActor getCircleMeter()
	{
		return circleMeter;
	}

	public RelativeLayoutActor getMovesNum()
	{
		return movesNum;
	}

	public boolean isTimeLeft()
	{
		return isTimeLeft;
	}

	public NumberDrawerActor getMovesNumber()
	{
		return movesNumber;
	}

	public float[] getScoreBBVertices()
	{
		return scoreBBVertices;
	}

	/**
	 * Buttons for unusable items are always made untouchable, whatever the flag says.
	 */
	public void setTouchable( boolean bool )
	{
		for ( TurningItemButton button : turningItemButtons.values() )
		{
			if ( button == null )
				continue;
			RelativeLayoutActor turningItemButton = button.getButton();
			if ( button.isUsableItem() )
				turningItemButton.setTouchable( bool );
			else
				turningItemButton.setTouchable( false );
		}
		if ( settingButton != null )
			settingButton.setTouchable( bool );
		if ( videoButton != null )
			videoButton.setTouchable( bool );
	}

	public void setSecondNumber( NumberDrawerActor secondNumber )
	{
		this.secondNumber = secondNumber;
	}

	public void setMinuteNumber( NumberDrawerActor minuteNumber )
	{
		this.minuteNumber = minuteNumber;
	}

	public void setPanelIcons( Array<NumberDrawerActor> panelIcons )
	{
		this.panelIcons = panelIcons;
	}

	public void setScoreNumber( NumberDrawerActor scoreNumber )
	{
		this.scoreNumber = scoreNumber;
	}

	public void setMovesNum( RelativeLayoutActor movesNum )
	{
		this.movesNum = movesNum;
	}

	public void setMovesNumber( NumberDrawerActor movesNumber )
	{
		this.movesNumber = movesNumber;
	}

	public void setTimeLeft( boolean isTimeLeft )
	{
		this.isTimeLeft = isTimeLeft;
	}

	public void setContext( GameContext context )
	{
		this.context = context;
	}

	/**
	 * Turning item buttons are not in views, so they are handled separately.
	 */
	public void setVisible( boolean visible )
	{
		int s0 = views.size;
		for ( int i = 0; i < s0; i++ )
		{
			views.get( i ).setVisible( visible );
		}
		for ( TurningItemButton button : turningItemButtons.values() )
		{
			if ( button == null )
				continue;

			button.getButton().setVisible( visible );
		}
	}

	/**
	 * Once plays reach the count the roulette allows, the video button turns grey and gets an
	 * empty listener. With 3 allowed plays, the third call greys it out.
	 */
	public void addRoulettePlayCount()
	{
		roulettePlayedCount++;
		if ( videoButton != null )
		{
			int playableCount = RouletteFacade.get().getRoulettePlayableCount(
					UserManager.get().getPlayingWorldId(), 2 );
			if ( playableCount - roulettePlayedCount <= 0 )
			{
				videoButton.setDrawable( ResourceNames.IMG_ID_DIALOG_VIDEO_PLAYBACK_BUTTON_GRAY );
				videoButton.setListener( new OnClickUIListener()
				{
					@Override
					public void onClick()
					{
					}
				} );
			}
		}
	}

	public PanelsGameSettingDialogUI getSettingDialog()
	{
		return settingDialog;
	}

	public GameSkipDialogUI getGameSkipDialogUI()
	{
		return gameSkipDialogUI;
	}

	public StageSelectDialogUI getStageSelectDialogUI()
	{
		return stageSelectDialogUI;
	}

	public BuyItemDialogUI getBuyItemDialogUI()
	{
		return buyItemDialogUI;
	}

	public GpPurchaseDialogUI getGpPurchaseDialogUI()
	{
		return gpPurchaseDialogUI;
	}

	public GameClearConditionDialogUI getGameClearConditionDialogUI()
	{
		return gameClearConditionDialogUI;
	}

	public LifePurchaseDialogUI getLifePurchaseDialogUI()
	{
		return lifePurchaseDialogUI;
	}

	public FriendPickerDialogUI getFriendPickerDialogUI()
	{
		return friendPickerDialogUI;
	}

	public SnsLinkDialogUI getSnsLinkDialogUI()
	{
		return snsLinkDialogUI;
	}

	public FriendInviteTwitterDialogUI getFriendInviteTwitterDialogUI()
	{
		return friendInviteTwitterDialogUI;
	}
}
