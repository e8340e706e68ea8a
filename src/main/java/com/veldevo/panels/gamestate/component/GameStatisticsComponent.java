/*
 * Builds a GameStatistics record when a stage ends and posts it as JSON to either the clear-stage
 * or the failed-stage URL, chosen by the record's cleared flag. It counts continues from
 * ContinueEvents and uses that count to work out the time and move figures. After a successful
 * clear response it copies the user data. It also stores any store-review request and daily-quest
 * reward item in the response, and reports a stage's first clear to conversion tracking when that
 * is enabled. Server failures reach the listener's onFailed, which shows an error dialog that runs
 * the failure callback when clicked.
 */
package com.veldevo.panels.gamestate.component;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.ObjectMap;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.conversiontracking.PanelsConversionTracking;
import com.veldevo.panels.event.ContinueEvent;
import com.veldevo.panels.event.ContinueListener;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.level.FruitsGoal;
import com.veldevo.panels.level.GameGoal;
import com.veldevo.panels.level.GameLevel;
import com.veldevo.panels.level.TargetPanelsGoal;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.GameStatistics;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.net.tool.DataManagerBase;
import com.veldevo.panels.net.tool.HttpResultDataAnalyzer;
import com.veldevo.panels.net.tool.NetUtil;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.PlatformFactoryInterface;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.dialog.ForceUpdateDialogUI;
import com.veldevo.panels.ui.information.GameHeaderUI;
import com.veldevo.panels.user.MaintenanceManager;
import com.veldevo.panels.user.UseItemLogManager;
import com.veldevo.panels.user.UserInfo;
import com.veldevo.panels.user.UserItem;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.user.UserRequestListener;
import com.veldevo.panels.user.UserScore;
import com.veldevo.panels.net.entity.entity.StoreReview;
import com.veldevo.panels.user.review.StoreReviewManager;
import com.veldevo.panels.virtual.NativeDialogBuilder;
import com.google.gson.Gson;

public class GameStatisticsComponent extends DataManagerBase implements
		GameComponent, ContinueListener {
	
	private static final String LOG_TAG = "GameStatisticsComponent";

	/**
	 * Incremented once per continue event; nothing in this class resets it.
	 */
	private int continues = 0;

	public GameStatisticsComponent(GameContext context) {
		context.getGameEvents().addContinueListener(this);
	}

	@Override
	public void addImageView(GameHeaderUI header) {
	}

	@Override
	public void draw(GameContext context, GameState state) {
	}

	@Override
	public void update(GameContext context, GameState state) {
	}

	@Override
	public void updateView(GameHeaderUI header, float delta) {
	}

	@Override
	public void onContinue(ContinueEvent event) {
		continues++;
	}

	/**
	 * The same runnable is passed as both success and failure callback, so the caller carries on
	 * after a sent record or a dismissed error dialog alike. When no stage is being played,
	 * nothing is sent and onCompletion never runs.
	 */
	public void sendGameStatistics(final GameContext context,
			final GameState state, boolean cleared, Runnable onCompletion) {
		GameStatistics gs = generateGameStatistics(state, context, cleared);
		sendGameStatistics(context, gs, onCompletion, onCompletion);
	}

	public void sendGameStatistics(final GameContext context, GameStatistics gs, final Runnable onCompletion, final Runnable onFailed) {
		// A null record sends nothing and runs neither callback.
		if(gs != null) {
			String json = new Gson().toJson(gs);
			// Maps the server outcome to the callbacks: success runs onCompletion if given,
			// version-up shows the forced update dialog, maintenance returns to the title, and
			// failure shows an error dialog whose click runs onFailed.
			final UserRequestListener requestListener = new UserRequestListener() {
				
				@Override
				public void onSuccess(UserInfo user) {
					if(onCompletion != null) {
						onCompletion.run();
					}
				}
				
				@Override
				public void onNeedAppVersionUp(String title, String text, String url) {
					ForceUpdateDialogUI.get().show(title, text, url);
				}
				
				@Override
				public void onMaintenance(String message) {
					MaintenanceManager.get().callMaintenance(context, message, MaintenanceManager.ActionType.RETURN_TITLE);
				}
				
				@Override
				public void onFailed(Throwable t) {
					ErrorDialog.show(ErrorType.SEND_STATISTICS, new OnClickUIListener() {
						
						@Override
						public void onClick() {
							onFailed.run();
						}
					});
				}
			};
			
			// gs.isCleared() holds the cleared argument that generateGameStatistics put into the
			// record.
			if(gs.isCleared()) {
				sendGameStatisticsClear(gs, requestListener, json);
			}else {
				sendGameStatisticsFailed(gs, requestListener, json);
			}
		}
	}
	
	private void sendGameStatisticsClear(final GameStatistics gs, final UserRequestListener requestListener, String json) {
		final String methodName = "ClearStage";
		connectStartWithJsonText(URLManager.URL_CLEAR_STAGE, json, new HttpResponseAdapter() {
			
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {
				//JSON解析
				if(analyzeHttpResponse(httpResponse).getFlag() == 0) {
					UserManager.get().analyzeAndCopyUser(requestListener, jsonObject);
					//店舗レビュー依頼データ解析・セットアップ
					StoreReview storeReview = HttpResultDataAnalyzer.get().getData2(jsonObject, StoreReview.class);
					if(storeReview != null) {
						StoreReviewManager.get().setStoreReview(storeReview);
					}
					//クエスト報酬アイテム解析・セットアップ
					UserItem questRewardItem = HttpResultDataAnalyzer.get().getData3(jsonObject, UserItem.class);
					if(questRewardItem != null) {
						UserManager.get().setDailyQuestRewardItem(questRewardItem);
					}
					
					UserInfo userInfo = UserManager.get().getUserInfo();
					UserScore userScore = userInfo.getUserScoreFindByStageId(gs.getStageId());
					// A clear count of exactly 1 in the freshly copied user data marks the first
					// clear of this stage, and only that is reported.
					if(userScore != null && userScore.getClear_num() == 1) {
						if(PanelsConversionTracking.get().isEnable()) {
							PanelsConversionTracking.get().reportClearWorld(userScore);
						}
					}
					
				} else {
					commonRetFailed(methodName + " failed", requestListener, null);
				}
			}
			
			@Override
			public void onFailed(Throwable t) {
				commonRetFailed(methodName + " failed", requestListener, t);
			}
		});
	}
	
	private void sendGameStatisticsFailed(final GameStatistics gs, final UserRequestListener requestListener, String json) {
		final String methodName = "FailedStage";
		connectStartWithJsonText(URLManager.URL_FAILED_STAGE, json, new HttpResponseAdapter() {
			
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {
				if(analyzeHttpResponse(httpResponse).getFlag() == 0) {
					UserManager.get().analyzeAndCopyUser(requestListener, jsonObject);
				} else {
					commonRetFailed(methodName + " failed", requestListener, null);
				}
			}
			
			@Override
			public void onFailed(Throwable t) {
				commonRetFailed(methodName + " failed", requestListener, t);
			}
		});
	}
	


	/**
	 * Shows a native error dialog and runs onCompletion, if given, however the dialog is closed.
	 */
	protected void errorAndExit(GameContext context, String error,
			final Runnable onCompletion) {
		context.getDialogBuilder().showErrorDialog(
				"エラー",
				error,
				new NativeDialogBuilder.OnNativeDialogClosed() {
					@Override
					public void onDialogClosed(NativeDialogBuilder.DialogResult result) {
						if (onCompletion != null)
							onCompletion.run();
					}
				});
	}

	public GameStatistics generateGameStatistics(GameState gamestate,
			GameContext context, boolean cleared) {

		StageEntity stage = UserManager.get().getPlayingStage();

		// Null here means "send nothing" to sendGameStatistics.
		if (stage == null)
			return null;

		GameStatistics gs = new GameStatistics();

		PlatformFactoryInterface factory = PlatformFactory.get();
		UserManager um = UserManager.get();
		gs.setUserId(um.getUserId());
		gs.setDeviceId(um.getDeviceId());
		gs.setStageId(stage.getId());
		gs.setAppver(factory.getAppVersionCode());
		gs.setOsName(factory.getDeviceInfo().getOsName());
		gs.setDailyQuest( um.isPlayingDailyQuest() );
		gs.setMysteryQuest( um.isPlayingMysteryQuest() );
		FriendManager friendManager = FriendManager.get();
		// The SNS name is URL-encoded before it goes into the record.
		gs.setSnsName(NetUtil.urlEncode(friendManager.getMySnsName()));
		gs.setSendFriendIds(friendManager.getPlayingFriendsUserIdString());
		gs.setFriendType(friendManager.getFriendType().getSnsName());
		gs.setCleared(cleared);
		gs.setMapId(gamestate.getCurrentMapInfo().getId());

		ObjectMap<Class<? extends GameComponent>, GameComponent> componentMap = gamestate
				.getGameParts().getComponentsHashMap();
		// Only time, score, moves and target-item components feed the record; for any of these
		// that is absent, its fields keep whatever GameStatistics starts with.
		for (ObjectMap.Entry<Class<? extends GameComponent>, GameComponent> entry : componentMap) {
			GameComponent component = entry.value;
			if (component instanceof TimeLeftComponent) {
				TimeLeftComponent timeLeftComponent = (TimeLeftComponent) component;
				float resultTime = timeLeftComponent.getTime();
				// With continues and a limit, time used is the total time granted minus time left.
				// Example: limit 60, bonus 15, 2 continues, 10 left gives 60 + 30 - 10 = 80;
				// otherwise getTime() is reported.
				if(continues > 0 && timeLeftComponent.getLimit() != null) {
					//(時間制限 + 回復時間 * continue回数) - 残り時間
					float timeContinue = context.getGameSettings().getTimeContinueBonus();
					resultTime = ( timeLeftComponent.getLimit().getTimeLimit() + (continues * timeContinue) ) - timeLeftComponent.getTimeLeft() ;
				}
				gs.setClearTime(resultTime);
				gs.setLeftTime(timeLeftComponent.getTimeLeft());
			} else if (component instanceof ScoreComponent) {
				ScoreComponent scoreComponent = (ScoreComponent) component;
				gs.setClearScore(scoreComponent.getScore());
			} else if (component instanceof MovesNumComponent) {
				MovesNumComponent movesNumComponent = (MovesNumComponent) component;
				int resultMoves = 0;
				int resultLeftMoves = 0;
				// The moves used at the clear, or by now on a failure (the clear count is set only
				// on a clear).
				int usedMoves = cleared ? gamestate.getClearMovesNum() : movesNumComponent.getMovesNum();
				// With continues and a limit, left moves are limit minus used, and moves are limit
				// plus the continue bonuses minus left moves. Example: limit 20, used 18, bonus 5,
				// 1 continue gives left 2 and moves 25 - 2 = 23. Otherwise left moves stay 0 and
				// the used count is reported.
				if(continues > 0 && movesNumComponent.getLimit() != null) {
					resultLeftMoves = movesNumComponent.getLimit().getMovesLimit() - usedMoves ;
					int movesContinue = context.getGameSettings().getMovesContinueBonus();
					resultMoves = (movesNumComponent.getLimit().getMovesLimit() + continues * movesContinue) - resultLeftMoves;
				}else {
					resultMoves = usedMoves;
				}
				gs.setClearMoves(resultMoves);
				gs.setLeftMoves(resultLeftMoves);
			} else if (component instanceof TargetItemsComponent) {
				TargetItemsComponent targetItemsComponent = (TargetItemsComponent) component;

				// 目標個数は基本的にレベルで決まっているが、ミッシングフルーツが使用されている場合は撃破数が増えているので目標数も変化する
				// そのため目標を示すコンポーネント（ここでのTargetItemsComponent）から目標数を取得する
				int[] fruitsTarget = targetItemsComponent.getFruitsGoal().getFruitsTarget();
				gs.setTargetBanana(fruitsTarget[0]);
				gs.setTargetApple(fruitsTarget[1]);
				gs.setTargetWatermelon(fruitsTarget[2]);

				int[] fruitsCleared = targetItemsComponent.getFruitsCleared();
				// Remaining fruit is worked out from the targets just stored, so it follows the
				// adjusted goal and not the level's original numbers.
				gs.setLeftBanana(gs.getTargetBanana() - fruitsCleared[0]);
				gs.setLeftApple(gs.getTargetApple() - fruitsCleared[1]);
				gs.setLeftWatermelon(gs.getTargetWatermelon() - fruitsCleared[2]);
			}

		}

		// Slot HP-1 counts layer-0 targets by remaining HP: slot 0 for HP 1, slot 1 for HP 2. A
		// target HP outside 1 to 2 would index outside this array.
		int[] leftTargets = new int[2];
		PanelMap map = gamestate.getPanelMap();
		int width = map.getWidth();
		for (int i = 0; i < width; i++) {
			int height = map.getHeight();
			for (int j = 0; j < height; j++) {
				if (map.is(0, i, j, PanelType.TARGET)) {
					leftTargets[map.getPanelHp(0, i, j) - 1] += 1;
				}
			}
		}

		gs.setLeftTarget1(leftTargets[0]);
		gs.setLeftTarget2(leftTargets[1]);

		gs.setUsedContinues(continues);

		UseItemLogManager itemLog = UseItemLogManager.get();
		// The log is printed before the per-item counts are read from it.
		itemLog.printLog();

		// Each count is looked up by the id the item log uses for that item.
		gs.setUsedItemSidechange(itemLog.getItemUsedNum(4));
		gs.setUsedItemMagichand(itemLog.getItemUsedNum(5));
		gs.setUsedItemFreechange(itemLog.getItemUsedNum(6));
		gs.setUsedItemMulligan(itemLog.getItemUsedNum(12));
		gs.setUsedItemRain(itemLog.getItemUsedNum(7));
		gs.setUsedItemSaw(itemLog.getItemUsedNum(8));
		gs.setUsedItemBomb(itemLog.getItemUsedNum(9));
		gs.setUsedItemChameleon(itemLog.getItemUsedNum(10));
		
		GameLevel gl = gamestate.getGameLevel();
		// Stage totals come from the level definition, not the live board; if the level has
		// several goals of one kind, the last one overwrites the earlier totals.
		for(GameGoal gg : gl.getGoals() ) {
			if( gg instanceof FruitsGoal ) {
				int[] fruitsTarget = ((FruitsGoal) gg).getFruitsTarget();
				if(fruitsTarget != null ) {
					int stageFruitsNum = 0;
					for(int num : fruitsTarget) {
						// Zero or negative fruit targets are left out of the stage total.
						if(num > 0) { 
							stageFruitsNum += num;
						}
					}
					gs.setStageFruitsNum(stageFruitsNum);
				}
			}else if( gg instanceof TargetPanelsGoal ) {
				GameLevel.PanelSetup[][] setup = gl.getPanelSetupMap();
				if(setup != null ) {
					int stageTargetNum = 0;
					for(int gridY = 0; gridY < setup.length; gridY++) {
						for(int gridX = 0; gridX < setup[gridY].length; gridX++) {
							GameLevel.PanelSetup panelSetup = setup[gridY][gridX];
							// Each setup cell that contains a target counts once, whatever its HP.
							if( panelSetup != null && panelSetup.contains(PanelType.TARGET)) {
								stageTargetNum++;
							}
						}
					}
					gs.setStageTargetNum(stageTargetNum);
				}
			}
		}
		
		gs.setTutorialLevel(gamestate.isTutorialLevel());
		gs.setSkipTutorial(gamestate.isSkipTutorial());
		
		return gs;
	}

	@Override
	public String getTagName() {
		return LOG_TAG;
	}

}
