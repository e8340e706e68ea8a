/*
 * The game-over scene, built when a stage run ends, decides between continuing play and ending it.
 * On its first update it builds game statistics and hands them to askContinue. That method
 * branches on an AI player, the noContinue flag, debug settings or the continue confirmation
 * dialog. A continue applies every level limitation's continue bonus, fires a ContinueEvent and
 * jumps to ScnRefillPieces. A paid continue first buys an item with GP. Giving up sends failure
 * statistics, may show an incentive ad, then opens the stage-failed dialog, whose buttons lead to
 * retry, the world map or an SNS link dialog that reopens it.
 */
package com.veldevo.panels.scene;

import com.badlogic.gdx.Gdx;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.event.ContinueEvent;
import com.veldevo.panels.gamestate.BoostType;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.SpecialEffect;
import com.veldevo.panels.gamestate.component.GameStatisticsComponent;
import com.veldevo.panels.incentive.IncentiveManager;
import com.veldevo.panels.level.GameLimitation;
import com.veldevo.panels.net.AdmobManager;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.GameStatistics;
import com.veldevo.panels.net.SmartPassIncentiveType;
import com.veldevo.panels.net.entity.entity.ContinueMaster;
import com.veldevo.panels.net.entity.entity.ItemSell;
import com.veldevo.panels.net.facade.ContinueMasterFacade;
import com.veldevo.panels.net.facade.ItemSellFacade;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.settings.GameSettings;
import com.veldevo.panels.settings.StageData;
import com.veldevo.panels.settings.StageDataFacade;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnCompleteListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.dialog.ForceUpdateDialogUI;
import com.veldevo.panels.ui.dialog.game.ContinueConfirmDialogUI;
import com.veldevo.panels.ui.dialog.game.StageFailedDialogUI;
import com.veldevo.panels.ui.dialog.purchase.GpPurchaseDialogUI;
import com.veldevo.panels.ui.information.GameHeaderUI;
import com.veldevo.panels.user.MaintenanceManager;
import com.veldevo.panels.user.UserInfo;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.user.UserRequestListener;
import com.veldevo.panels.virtual.NativeDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class ScnGameOver extends GameScene {
	/**
	 * Per-panel vertical shake offsets: six rows, one per entry of offsetY, and four animation
	 * frames per row, chosen by column in update.
	 */
	static final int ANIM_VIBOFFSETY[][] =
		{
			{0, 1, 2, 1},
			{0, 0, 0, 0},
			{0,-1,-1, 0},
			{0, 0, 0, 0},
			{0, 0, 0, 0},
			{0,-1,-2,-2},
		};
	/**
	 * Horizontal counterpart of ANIM_VIBOFFSETY, with the same six-row, four-frame shape so one
	 * frame index serves both tables.
	 */
	static final int ANIM_VIBOFFSETX[][] =
		{
			{0, 0, 0, 0},
			{0, 1, 1, 0},
			{0, 0,-1,-1},
			{0,-1, 0, 1},
			{0, 1, 0,-1},
			{0,-1,-2,-2},
		};

	/**
	 * When true, the player cannot continue: an AI player's run ends with statistics, and a human
	 * player goes straight to askSendScore.
	 */
	boolean noContinue;

	private GameHeaderUI headerUI;
	private ContinueConfirmDialogUI continueConfirmDialogUI = new ContinueConfirmDialogUI();
	private StageFailedDialogUI stageFailedDialogUI = new StageFailedDialogUI();
	private GpPurchaseDialogUI gpPurchaseDialogUI = new GpPurchaseDialogUI();

	/**
	 * Current shake offsets handed to the panel map in draw; their length of 6 matches the row
	 * count of both offset tables.
	 */
	int offsetX[] = new int[6];
	int offsetY[] = new int[6];
	float timer = 0.0f;
	/**
	 * Guards the one-time work in update, so statistics are built and askContinue is called only
	 * on the first frame.
	 */
	boolean finished = false;

	/**
	 * Defaults to allowing a continue.
	 */
	public ScnGameOver(GameState state, GameContext context) {
		this(state, context, false);

	}

	/**
	 * Enables input so the dialogs opened later can be clicked, and caches the header UI used for
	 * connection marks and touchability.
	 */
	public ScnGameOver(GameState state, GameContext context, boolean noContinue) {
		super(state, context);

		this.noContinue = noContinue;

		// ユーザー入力の有効化
		context.enableInputProcessor(true);

		headerUI = context.getGameHeaderUI();

		PlatformFactory.get().setAppOpenAdEnabled(true);
	}

	@Override
	public void update() {

		// Once a world-map transition is pending, nothing more is updated, including the panel
		// map.
		if (isWaitGotoWorldMap()) {
			return;
		}

		// Setting the flag first means the continue flow, which opens dialogs and jumps scenes,
		// starts exactly once per scene.
		if (!finished) {
			finished = true;
			timer += getGameContext().getDelta();
			GameStatisticsComponent component = getGameParts().getComponent(GameStatisticsComponent.class);
			GameStatistics st = component.generateGameStatistics(getGameState(), getGameContext(), false);

			askContinue(st);

			// The frame index is the elapsed time in 0.03-second steps, wrapped to 0–3; for
			// example, a 0.05 s timer gives 1.66, so 1, and column 1 of each table is copied.
			int time = (int)(timer/0.03f)%4;
			for(int i=0;i<ANIM_VIBOFFSETX.length;i++){
				offsetX[i] = ANIM_VIBOFFSETX[i][time];
				offsetY[i] = ANIM_VIBOFFSETY[i][time];
			}
		}
		getPanelMap().update();
	}

	/**
	 * Routes the end of play: an AI game never opens dialogs; a human game either goes to the
	 * failure path, asks a debug question, or shows the paid continue confirmation.
	 */
	private void askContinue(GameStatistics st) {

		if (getGameContext().getAiPlayer() != null) {
			// AI continues are free: no item is bought and the continue count is not raised,
			// unlike onContinue.
			if (getGameContext().getAiPlayer().continues() && !noContinue) {
				// アイテムで復活する場合はAIに対する復活処理を行う。
				for (GameLimitation limitation : getGameState().getGameLevel().getLimitations()) {
					limitation.applyContinueBonus(getGameContext(), getGameState());
				}
				getGameContext().getGameEvents().notifyContinue(new ContinueEvent());

				jumpToScene(new ScnRefillPieces(getGameState(), getGameContext()));
			} else {
				getGameParts().getComponent(GameStatisticsComponent.class).sendGameStatistics(getGameContext(), getGameState(), false, new Runnable() {
					@Override
					public void run() {
						// The statistics callback may arrive off the render thread, so the new
						// game is posted to the libGDX application thread.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								// AI対戦の場合は途中で通信失敗してもかまわないので次へ進む
								newGame(null);
							}
						});
					}
				});
			}
		} else {

			// 復活しないならば失敗画面
			if (noContinue) {
				askSendScore(st);
				return;
			}
			GameSettings settings = getGameContext().getGameSettings();
			// In debug mode without device simulation, a native yes/no dialog replaces the paid
			// continue; YES continues free, while NO or any other result goes to askSendScore.
			if (settings.isDebugMode() && !settings.isDebugDeviceSimulation()) {
				getGameContext().getDialogBuilder().showQuestionDialog("コンティニュー", "コンティニューしますか？", "はい", "いいえ", new NativeDialogBuilder.OnNativeDialogClosed() {
					@Override
					public void onDialogClosed(NativeDialogBuilder.DialogResult result) {
						switch (result) {
							case YES:
								for (GameLimitation limitation : getGameState().getGameLevel().getLimitations()) {
									limitation.applyContinueBonus(getGameContext(), getGameState());
								}
								getGameContext().getGameEvents().notifyContinue(new ContinueEvent());
								jumpToScene(new ScnRefillPieces(getGameState(), getGameContext()));
								break;
							case NO:
							default:
								askSendScore(st);
								break;
						}
					}
				});
			} else {
				SmartSE.get().setJingle(SmartSE.JingleType.JNG03);
				showContinueConfirmDialog(st);
			}
		}
	}

	/**
	 * Shows the continue dialog; confirming goes to onContinue and declining goes to giveup. The
	 * GP shortage dialog's callbacks call this again, so the player returns here after cancelling.
	 */
	private void showContinueConfirmDialog(final GameStatistics st) {
		// 確認ダイアログの表示
		continueConfirmDialogUI.show(getGameState(), new OnClickUIListener() {
			@Override
			public void onClick() {
				onContinue(st);
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				// ステージ失敗時の処理へ移行
				giveup(st);
			}
		});
	}

	/**
	 * Looks up the master row for the next continue (continue count plus one, so a stage already
	 * continued once uses row 2) and its sale item. A missing row or item ends the run at the
	 * world map with a purchase error.
	 */
	private void onContinue(final GameStatistics st) {

		// コンテニューアイテムを購入
		final ContinueMaster continueMaster = ContinueMasterFacade.get().getContinueMaster(getGameState().getContinueNum() + 1);
		if (continueMaster == null) {
			ErrorDialog.show(ErrorType.BUY_ITEM);
			gotoWorldMapScreenGameOver();
            return;
		}
		ItemSell itemSell = ItemSellFacade.get().findById(continueMaster.getContinue_item_id());
		if (itemSell == null) {
			ErrorDialog.show(ErrorType.BUY_ITEM);
			gotoWorldMapScreenGameOver();
            return;
		}

		// When the item costs more GP than the user has, the purchase dialog opens instead. All
		// three of its callbacks return to the continue confirmation, so nothing is bought here.
		if (itemSell.getConsume_gp() > UserManager.get().getUserInfo().getGp()) {
			// GPショートダイアログを表示
			gpPurchaseDialogUI.show(new OnFinishListener() {
				@Override
				public void onFinish() {
					// コンテニューのキャンセル処理
					showContinueConfirmDialog(st);
				}
			}, new OnFinishListener() {
				@Override
				public void onFinish() {
					// コンテニューのキャンセル処理
					showContinueConfirmDialog(st);
				}
			}, new OnClickUIListener(){

				@Override
				public void onClick() {
					// コンテニューのキャンセル処理
					showContinueConfirmDialog(st);
				}
			}, null);

		} else {
			// A false return means the request was not started; this is reported as GP shortage
			// and ends at the world map. The outcome of a started request arrives through the
			// listener.
			if (! UserManager.get().requestBuyItem(itemSell.getId(), new UserRequestListener() {
				@Override
				public void onFailed(Throwable e) {
					ErrorDialog.show(ErrorType.BUY_ITEM);
					gotoWorldMapScreenGameOver();
                }

				@Override
				public void onSuccess(UserInfo res) {

                    resumeGameBGM();

					// コンテニュー回数を加算
					getGameState().addContinueNum();

					// コンテニューアイテムの効果
					for (GameLimitation limitation : getGameState().getGameLevel().getLimitations()) {
						limitation.applyContinueBonus(getGameContext(), getGameState());
					}
					getGameContext().getGameEvents().notifyContinue(new ContinueEvent());

					// 有効化するアイテムをリスト化
					int[] itemIdList = new int[] {
							continueMaster.getItem_id_0(),
							continueMaster.getItem_id_1(),
							continueMaster.getItem_id_2(),
					};

					//コンテニューアイテム設定
					List<BoostType> boostItemList = new ArrayList<BoostType>();
					// Each of the three item ids is mapped: 5000 and 5001 place a special effect
					// at special panel index 0, 7 to 10 become boost types, and any other id,
					// including unused slots, is ignored.
					for(int itemId: itemIdList) {
						switch (itemId) {
							case 5000:
								// スペシャルパネル追加
								getGameState().getPanelMap().setSpecialPanel(0, new SpecialEffect(SpecialEffect.EffectType.CLEAR_DIR));
								break;
							case 5001:
								// スペシャルパネル追加
								getGameState().getPanelMap().setSpecialPanel(0, new SpecialEffect(SpecialEffect.EffectType.CLEAR_AROUND8));
								break;
							case 7:	boostItemList.add(BoostType.RAIN);break;
							case 8: boostItemList.add(BoostType.CIRCULAR_SAW);break;
							case 9: boostItemList.add(BoostType.DYNAMITE);break;
							case 10: boostItemList.add(BoostType.CHAMELEON);break;
							default:break;
						}
					}
					// The collected boosts are stored, then placed onto the panel map before
					// refill starts.
					setBoostItem(boostItemList);
					getGameState().setBoostItemToPanelMap();

					headerUI.setTouchable(true);

					// ゲームシーンへ
					jumpToScene(new ScnRefillPieces(getGameState(), getGameContext()));
				}

				@Override
				public void onNeedAppVersionUp(String title, String message, String url) {
					ForceUpdateDialogUI.get().show(title, message, url);
				}

				@Override
				public void onMaintenance(String message) {
					MaintenanceManager.get().callMaintenance(getGameContext(), message, MaintenanceManager.ActionType.RETURN_TITLE);
				}

			})) {
				ErrorDialog.show(ErrorType.GP_SHORTAGE);
				gotoWorldMapScreenGameOver();
				return;
			}
		}

	}

	/**
	 * Outside a daily quest, the header plays its life animation first and the statistics are sent
	 * only when it finishes; in a daily quest they are sent at once.
	 */
	private void giveup(final GameStatistics st) {
		// 失敗通知ダイアログを出すための準備
		if(UserManager.get().isPlayingDailyQuest()){
			sendStageFailedStats(st);
		}else{
			getGameContext().getGameHeaderUI().setAnimationLife(new OnFinishListener() {
				@Override
				public void onFinish() {
					sendStageFailedStats(st);
				}
			});
		}
	}

	private void sendStageFailedStats(final GameStatistics st){
		// The stage id is resolved before sending, so the incentive check in the callback uses the
		// entity id rather than the statistics id.
		final int stageId = StageDataFacade.get().findById(st.getStageId()).getStageEntity().getId();
		sendStageFailedStatistics(st, new OnFinishListener(){

			@Override
			public void onFinish() {
				// The incentive check runs only if no AdMob ad has been shown. The type is RETIRE
				// when the user has zero lives left, otherwise FAILED. Both outcomes end in the
				// stage-failed dialog.
				if ( !AdmobManager.get().wasShow()) {
					SmartPassIncentiveType pt = (UserManager.get().getCurrentLifeNum() == 0) ?
							SmartPassIncentiveType.RETIRE : SmartPassIncentiveType.FAILED;
					final IncentiveManager incentive = IncentiveManager.get();
					incentive.requestCheckSmartPassShowAd(stageId, pt, new OnCompleteListener() {
						@Override
						public void onCompleted(boolean isShow) {
							if ( isShow ) {
								incentive.showIncentiveDialog(new OnClickUIListener() {
									@Override
									public void onClick() {
										showStageFailedDialog(st);
									}
								});
							} else {
								// 広告表示しない場合
								showStageFailedDialog(st);
							}
						}
					});
				}else{
					showStageFailedDialog(st);
				}
			}

		});
	}

	/**
	 * The flag passed after the level is false during a daily quest. The three listeners handle
	 * retry, world map and SNS sharing, and every SNS outcome reopens this same dialog.
	 */
	private void showStageFailedDialog(final GameStatistics st) {
		final StageData stageData = StageDataFacade.get().findById(st.getStageId());

		stageFailedDialogUI.show(getGameState(), stageData.getStageEntity().getId(),
				st.getClearScore(), stageData.getStageEntity().getLevel(), !UserManager.get().isPlayingDailyQuest(),
                new OnClickUIListener() {
                    @Override
                    public void onClick() {
                        // Before retrying, background music is muted and the platform's garbage
                        // collection hook is called.
                        PlatformFactory.get().soundManagerSetBGMVolume(0.0f);
                        PlatformFactory.get().platformGC();
                        retry(stageData);
                    }
                }, new OnClickUIListener(){
					@Override
					public void onClick() {
						gotoWorldMapScreenGameOver();
					}
				}, new OnClickUIListener() {
					@Override
					public void onClick() {
						showSnsLinkDialog(new OnFinishListener() {
							@Override
							public void onFinish() {
								showStageFailedDialog(st);
							}
						}, new OnFinishListener() {
							@Override
							public void onFinish() {
								showStageFailedDialog(st);
							}
						}, new OnClickUIListener() {
							@Override
							public void onClick() {
								showStageFailedDialog(st);
							}
						});
					}
				});
	}

	/**
	 * If retryCheck succeeds, the stage select dialog opens, and its finish listener goes to the
	 * world map. If it fails, the scene goes straight to the world map.
	 */
	private void retry(final StageData stageData) {
		retryCheck(new OnFinishListener() {
			@Override
			public void onFinish() {
				showStageSelectDialog(stageData, new OnClickUIListener() {
					@Override
					public void onClick() {
					}
				}, new OnFinishListener() {
					@Override
					public void onFinish() {
						gotoWorldMapScreenGameOver();
					}
				});
			}
		}, new OnFinishListener() {
			@Override
			public void onFinish() {
				gotoWorldMapScreenGameOver();
			}
		});
	}

	/**
	 * In debug mode the tester chooses whether statistics are sent, and a new game follows either
	 * way on the application thread. Otherwise it takes the same failure path as giveup, minus the
	 * life animation.
	 */
	protected void askSendScore(GameStatistics st) {
		final Runnable newGame = new Runnable() {

			@Override
			public void run() {
				newGame(null);
			}
		};

		if (getGameContext().getGameSettings().isDebugMode()) {
			getGameContext().getDialogBuilder().showQuestionDialog("集計", "集計のため、サーバーに統計データを送信しますか？", "はい", "いいえ", new NativeDialogBuilder.OnNativeDialogClosed() {
				@Override
				public void onDialogClosed(NativeDialogBuilder.DialogResult result) {
					if (result == NativeDialogBuilder.DialogResult.YES) {
						getGameParts().getComponent(GameStatisticsComponent.class).sendGameStatistics(getGameContext(), getGameState(), false, new Runnable() {
							@Override
							public void run() {
								Gdx.app.postRunnable(newGame);
							}
						});
					} else {
						Gdx.app.postRunnable(newGame);
					}
				}
			});

		} else {
			sendStageFailedStats(st);
		}
	}
	/**
	 * Sends statistics only when the platform reports a connection, showing the connection mark
	 * meanwhile. Success and failure both hide the mark and continue, and offline play continues
	 * immediately. A null listener is allowed.
	 */
	private void sendStageFailedStatistics(GameStatistics st, final OnFinishListener finishListener){
		// 集計データをサーバーに送信する
		if(PlatformFactory.get().isConnected()) {
			// 接続マークの表示
			headerUI.showConnectionUI();
			getGameParts().getComponent(GameStatisticsComponent.class).sendGameStatistics(getGameContext(),st,
					new Runnable() {
						@Override
						public void run() {
							// 接続マークの非表示
							headerUI.dismissConnectionUI();
							// 次へ
							if(finishListener!=null){
								finishListener.onFinish();
							}
						}
					}, new Runnable() {
						@Override
						public void run() {
							// 接続マークの非表示
							headerUI.dismissConnectionUI();
							// 次へ
							if(finishListener!=null) {
								finishListener.onFinish();
							}
						}
					});
		} else {
			if(finishListener!=null) {
				finishListener.onFinish();
			}
		}
	}

	@Override
	public void draw() {
		drawBgFrame();
		// The panel map is drawn with this frame's shake offsets at full scale.
		getPanelMap().draw(offsetX, offsetY, getGameState(), 1.0f);
		getGameParts().draw(getGameContext(), getGameState());
		if (getGameContext().getGameHeaderUI() != null) {
			getGameContext().getGameHeaderUI().draw(getGameContext());
		}
	}

	/**
	 * After starting the world-map transition, the three dialog references are dropped, since this
	 * scene shows no further dialogs.
	 */
	private void gotoWorldMapScreenGameOver() {
		gotoWorldMapScreen();
		continueConfirmDialogUI = null;
		stageFailedDialogUI = null;
		gpPurchaseDialogUI = null;
	}
}
