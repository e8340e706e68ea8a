/*
 * Runs a game stage's scenes and the replay flow around them, sharing one GameState and
 * GameContext with subclasses that supply update and draw. retryGame and retryCheck gate a replay
 * on the player's life count. When the count is zero or below outside debug mode, they sync lives
 * with the server and then either start a new game through setStageAndPlay and newGame, or open a
 * chain of life and item purchase dialogs that lead back into retryCheck. newGame rebuilds the
 * GameState on the context, restarts the periodic connection check and jumps to ScnGameStart.
 * gotoWorldMapScreen starts a fade, and a stage action switches to WorldMapScreen once the fade
 * reports done.
 */
package com.veldevo.panels.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Timer;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.gamestate.BoostType;
import com.veldevo.panels.gamestate.GameParts;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PathTracker;
import com.veldevo.panels.gamestate.component.SuggestionsComponent;
import com.veldevo.panels.net.AdmobManager;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.facade.ItemSellFacade;
import com.veldevo.panels.news.EventManager;
import com.veldevo.panels.news.EventType;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.screen.WorldMapScreen;
import com.veldevo.panels.settings.StageData;
import com.veldevo.panels.settings.StageDataFacade;
import com.veldevo.panels.sound.SmartBGM;
import com.veldevo.panels.spine.SpineDrawer;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.tutorial.TutorialManager;
import com.veldevo.panels.ui.FadeUI;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.dialog.ForceUpdateDialogUI;
import com.veldevo.panels.ui.dialog.game.GameClearConditionDialogUI;
import com.veldevo.panels.ui.dialog.game.StageSelectDialogUI;
import com.veldevo.panels.ui.dialog.listener.OnConfirmItemListener;
import com.veldevo.panels.ui.dialog.purchase.LifePurchaseDialogUI;
import com.veldevo.panels.ui.information.GameHeaderUI;
import com.veldevo.panels.user.MaintenanceManager;
import com.veldevo.panels.user.OfflineDataManager;
import com.veldevo.panels.user.PlayStageListener;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.user.UserRequestListener;
import com.veldevo.panels.user.stage.StageSynchronizeResultListener;
import com.veldevo.panels.util.PanelsFacebookUtil;
import com.veldevo.panels.util.PanelsSnsUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class GameScene implements IScene {
	private GameState gameState;
	private GameContext context;

	/**
	 * Starts stageId again. With zero or fewer lives outside debug mode, it asks the server for
	 * the current life count and retries only if that count is now positive. Otherwise, or on any
	 * server error, it shows a life shortage dialog whose closing calls failed. With lives, it
	 * registers the stage and items with the server and, on success, runs newGame.
	 */
	public void retryGame(int stageId, List<BoostType> effectIds, int[] itemIds, final OnFinishListener failed) {
		if (UserManager.get().getCurrentLifeNum() <= 0 && !context.getGameSettings().isDebugMode()) {
			UserManager.get().requestSynchronizeLife(new UserRequestListener() {
				@Override
				public void onSuccess(com.veldevo.panels.user.UserInfo userInfo) {
					if (UserManager.get().getCurrentLifeNum() > 0) {
						// The count was just read as positive, so this repeated call normally goes
						// straight to the play branch instead of syncing again.
						retryGame(stageId, effectIds, itemIds, failed);
					} else {
						ErrorDialog.show(ErrorType.LIFE_SHORTAGE, new OnClickUIListener() {
							@Override
							public void onClick() {
								failed.onFinish();
							}
						});
					}
				}

				@Override
				public void onNeedAppVersionUp(String title, String body, String url) {
					ErrorDialog.show(ErrorType.LIFE_SHORTAGE, new OnClickUIListener() {
						@Override
						public void onClick() {
							failed.onFinish();
						}
					});
				}

				@Override
				public void onMaintenance(String message) {
					// Maintenance is handed to MaintenanceManager with RETURN_TITLE, and failed is
					// not called on this path.
					MaintenanceManager.get().callMaintenance(context, message, MaintenanceManager.ActionType.RETURN_TITLE);
				}

				@Override
				public void onFailed(Throwable throwable) {
					ErrorDialog.show(ErrorType.LIFE_SHORTAGE, new OnClickUIListener() {
						@Override
						public void onClick() {
							failed.onFinish();
						}
					});
				}
			});
		} else {
			// The stage entity is sent with the current daily and mystery quest flags read from
			// UserManager, so the replay keeps the quest mode the player was in.
			StageData stageData = StageDataFacade.get().findById(stageId);
			UserManager.get().setStageAndPlay(stageData.getStageEntity(), itemIds,
					UserManager.get().isPlayingDailyQuest(), UserManager.get().isPlayingMysteryQuest(), new PlayStageListener() {
						@Override
						public void onFailed(Throwable throwable) {
							ErrorDialog.show(ErrorType.SET_STAGE_AND_PLAY, throwable, new OnClickUIListener() {
								@Override
								public void onClick() {
									failed.onFinish();
								}
							});
						}

						@Override
						public void onSuccess(com.veldevo.panels.user.UserInfo userInfo) {
							// Gdx.app.postRunnable runs newGame on the rendering thread, where it
							// clears the stage and builds scene objects, whatever thread delivers
							// this server callback.
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									newGame(effectIds);
								}
							});
						}

						@Override
						public void onNeedAppVersionUp(String title, String body, String url) {
							ForceUpdateDialogUI.get().show(title, body, url);
						}

						@Override
						public void onMaintenance(String message) {
							MaintenanceManager.get().callMaintenance(context, message, MaintenanceManager.ActionType.RETURN_TITLE);
						}

						@Override
						public void onLifeError() {
							ErrorDialog.show(ErrorType.LIFE_SHORTAGE, new OnClickUIListener() {
								@Override
								public void onClick() {
									failed.onFinish();
								}
							});
						}

						@Override
						public void onDailyQuestError() {
							// Closing this dialog calls failed, as on the other error paths.
							ErrorDialog.show(ErrorType.SET_STAGE_AND_PLAY, new Throwable(), new OnClickUIListener() {
								@Override
								public void onClick() {
									failed.onFinish();
								}
							});
						}
					}, false);
		}
	}

	/**
	 * When roulette BGM is playing, restores the stage track that newGame chose last. newGame
	 * plays track idx and stores idx + 1, so soundIdx - 1 is that track: if newGame ran with
	 * soundIdx 2, it stored 3, and 3 - 1 picks track 2 again. Otherwise it resumes whatever BGM is
	 * current.
	 */
	protected void resumeGameBGM() {
		SmartBGM bgm = SmartBGM.get();
		if (bgm.getCurrentBGMType() == SmartBGM.SoundType.ROULETTE) {
			int idx = context.getSoundIdx() - 1;
			SmartBGM.get().setBGM(context.getGameState().getSoundType(idx));
			SmartBGM.get().updateVolume();
		} else {
			bgm.playBGM();
		}
	}

	/**
	 * Copies the list into a new ArrayList, so later changes to the caller's list do not reach the
	 * game state; a null list leaves the current boosts untouched.
	 */
	protected void setBoostItem(List<BoostType> effectIds) {
		if (effectIds != null) {
			List<BoostType> boosts = new ArrayList<BoostType>();
			for (BoostType effect : effectIds) {
				boosts.add(effect);
			}
			context.getGameState().setBoosts(boosts);
		}
	}

	protected void continueGame() {
		continueGame(true);
	}

	protected void continueGame(boolean start) {
		continueGame(start, false);
	}

	/**
	 * With a tutorial manager that has a pending command, enters the tutorial scene without
	 * placing boosts. Otherwise it places the boost items on the panel map and enters the play
	 * scene built by createPlayScene. When start is true, the play-start event and the suggestion
	 * refresh run after the jump.
	 */
	protected void continueGame(boolean start, boolean isChallenge) {
		TutorialManager manager = getGameParts().getTutorialManager();
		if (manager != null && manager.getCurrentCommand() != null) {
			jumpToScene(new ScnTutorial(gameState, context));
		} else {
			// This branch is reached only when the manager is null or has no current command, so
			// boosts are placed in every case here.
			if (manager == null) {
				gameState.setBoostItemToPanelMap();
			} else if (manager.getCurrentCommand() == null) {
				gameState.setBoostItemToPanelMap();
			}
			jumpToScene(createPlayScene(gameState, isChallenge));
		}
		if (start) {
			// Both the event and the refresh use getGameState(), the state this scene was built
			// with, not any state set on the context later.
			context.getGameEvents().notifyPlayStart(getGameState());
			getGameParts().getComponent(SuggestionsComponent.class).refresh(getGameState());
		}
	}

	/**
	 * ステージ選択ダイアログを表示する
	 */
	public void showStageSelectDialog(final StageData stageData, final OnClickUIListener onStage,
			final OnFinishListener onBuy) {
		// Each callback that opens another dialog (clear conditions, item purchase, or a re-show)
		// ends by calling this method again with the same arguments, so the player returns to
		// stage select. onBuy ends the flow. The play button calls onStage and then retryGame with
		// the boosts and items chosen in the dialog, passing onBuy as its failure callback.
		final StageSelectDialogUI stageSelectDialogUI = gameHeaderUI.getStageSelectDialogUI();
		final GameClearConditionDialogUI gameClearConditionDialogUI = gameHeaderUI.getGameClearConditionDialogUI();
		stageSelectDialogUI.show(stageData.getStageEntity(), stageData.getGameLevel(), stageData.getClearRank(),
				new OnClickUIListener() {
					@Override
					public void onClick() {
						onStage.onClick();
						// The stage id comes from the game state on the context, not from
						// stageData.
						retryGame(context.getGameState().getStageEntity().getId(), stageSelectDialogUI.getEffectList(),
								stageSelectDialogUI.getItemIdList(), onBuy);
					}
				}, new OnClickUIListener() {
					@Override
					public void onClick() {
						gameClearConditionDialogUI.show(stageData.getGameLevel(), new OnFinishListener() {
							@Override
							public void onFinish() {
								showStageSelectDialog(stageData, onStage, onBuy);
							}
						});
					}
				}, new OnClickUIListener() {
					@Override
					public void onClick() {
						// A finished Facebook login leaves for the world map; the second listener
						// ends the flow through onBuy.
						PanelsFacebookUtil.loginFacebook(context, new OnFinishListener() {
							@Override
							public void onFinish() {
								gotoWorldMapScreen();
							}
						}, new OnClickUIListener() {
							@Override
							public void onClick() {
								onBuy.onFinish();
							}
						}, true);
					}
				}, new OnConfirmItemListener() {
					@Override
					public void onClick(int itemId) {
						// An itemId of 0 skips the buy dialog and ends the flow through onBuy. Any
						// other id opens the buy dialog, which returns to stage select when it
						// finishes.
						if (itemId != 0) {
							showBuyItemDialog(itemId, new OnFinishListener() {
								@Override
								public void onFinish() {
									showStageSelectDialog(stageData, onStage, onBuy);
								}
							});
						} else {
							onBuy.onFinish();
						}
					}
				}, new OnClickUIListener() {
					@Override
					public void onClick() {
						showStageSelectDialog(stageData, onStage, onBuy);
					}
				}, new OnClickUIListener() {
					@Override
					public void onClick() {
						onBuy.onFinish();
					}
				});
	}

	/**
	 * The first listener moves on to the Gp purchase dialog. Both click listeners end the flow
	 * through onBuy.
	 */
	private void showBuyItemDialog(int itemId, final OnFinishListener onBuy) {
		gameHeaderUI.getBuyItemDialogUI().show(itemId, new OnFinishListener() {
			@Override
			public void onFinish() {
				showGpPurchaseDialogUIForItem(onBuy);
			}
		}, null, new OnClickUIListener() {
			@Override
			public void onClick() {
				onBuy.onFinish();
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				onBuy.onFinish();
			}
		});
	}

	/**
	 * Online, this shows the Gp purchase dialog with onBuy as both finish callbacks; when show
	 * returns false, onBuy is called directly so the caller's flow still goes on. Offline, it
	 * shows an offline error whose closing calls onBuy. onBuy may be null, and every call is
	 * guarded.
	 */
	private void showGpPurchaseDialogUIForItem(final OnFinishListener onBuy) {
		if (PlatformFactory.get().isConnected()) {
			if (!gameHeaderUI.getGpPurchaseDialogUI().show(onBuy, onBuy, new OnClickUIListener() {
				@Override
				public void onClick() {
					if (onBuy != null) {
						onBuy.onFinish();
					}
				}
			}, null) && onBuy != null) {
				onBuy.onFinish();
			}
		} else {
			ErrorDialog.show(ErrorType.OFFLINE, new OnClickUIListener() {
				@Override
				public void onClick() {
					if (onBuy != null) {
						onBuy.onFinish();
					}
				}
			});
		}
	}

	/**
	 * Static, so it is shared by all GameScene instances: starting the check from any scene
	 * replaces the task scheduled by another.
	 */
	private static Timer.Task connectionCheckTask;

	/**
	 * コネクションチェックタスクをスタートさせる（サーバー同期）
	 */
	public void startConnectionCheck() {
		// Runs connectionCheck at once and then every 5 seconds, with no end. Each call cancels
		// the task scheduled by the previous call before scheduling its own.
		if (connectionCheckTask != null) {
			connectionCheckTask.cancel();
		}
		connectionCheckTask = Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				connectionCheck();
			}
		}, 0, 5);
	}

	/**
	 * コネクションチェックとサーバーとの同期処理を行う
	 */
	private void connectionCheck() {
		// Hands the offline data manager the request task and the header callbacks for connection
		// start, success and disconnection.
		UserManager.get().getOfflineDataManager().connectionCheck(requestDataTask, onConnectStart, onConnected, onDisconnected);
	}

	/**
	 * Shows the header's connection indicator. This listener and the three below read the header
	 * from the context on each call and skip it when it is null.
	 */
	private final OnFinishListener onConnectStart = new OnFinishListener() {
		@Override
		public void onFinish() {
			if (context.getGameHeaderUI() != null) {
				context.getGameHeaderUI().showConnectionUI();
			}
		}
	};

	private final OnFinishListener onConnected = new OnFinishListener() {
		@Override
		public void onFinish() {
			if (context.getGameHeaderUI() != null) {
				context.getGameHeaderUI().dismissConnectionUI();
			}
		}
	};

	private final OnFinishListener onDisconnected = new OnFinishListener() {
		@Override
		public void onFinish() {
			if (context.getGameHeaderUI() != null) {
				context.getGameHeaderUI().dismissConnectionUI();
			}
		}
	};

	private final OnFinishListener onFailed = new OnFinishListener() {
		@Override
		public void onFinish() {
			if (context.getGameHeaderUI() != null) {
				context.getGameHeaderUI().dismissConnectionUI();
			}
		}
	};

	/**
	 * Reports the server's answer back to the offline data manager, giving it onConnected to run
	 * on success and onFailed on failure.
	 */
	private final StageSynchronizeResultListener stageSynchronizeResultListener = new StageSynchronizeResultListener() {
		@Override
		public void onSuccess(com.veldevo.panels.user.UserInfo userInfo) {
			UserManager.get().getOfflineDataManager().onRequestSuccess(onConnected);
		}

		@Override
		public void onMaintenance(String message) {
		}

		@Override
		public void onFailed(Throwable throwable) {
			UserManager.get().getOfflineDataManager().onRequestFailed(onFailed);
		}
	};

	/**
	 * The task the offline data manager runs to send its request; the server's answer goes to
	 * stageSynchronizeResultListener.
	 */
	private final OfflineDataManager.RequestDataTask requestDataTask = new OfflineDataManager.RequestDataTask() {
		@Override
		public void run() {
			UserManager.get().getOfflineDataManager().requestData(stageSynchronizeResultListener);
		}
	};

	/**
	 * Runs as a Stage action from gotoWorldMapScreen. Each frame it advances the fade; once
	 * updateFade returns true, it queues the screen switch on the rendering thread and returns
	 * true, which ends the action, so the switch is queued once. StageDataFacade.update runs
	 * before WorldMapScreen is built.
	 */
	protected boolean updateFinishGame(float delta) {
		if (NativeUI.get().updateFade(delta)) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					StageDataFacade.get().update();
					context.setScreen(new WorldMapScreen(context));
				}
			});
			return true;
		}
		return false;
	}

	private boolean isWaitGotoWorldMap = false;

	/**
	 * Sets a black fade-out of 0.5f, clears the game logs and raises isWaitGotoWorldMap, which
	 * nothing here lowers again. The screen switch itself happens in updateFinishGame once the
	 * fade completes.
	 */
	public final void gotoWorldMapScreen() {
		NativeUI.get().resetFade(FadeUI.FadeType.FADEOUT, FadeUI.FadeColor.BLACK, 0.5f);
		NativeUI.get().setFrontFade(null);
		getGameState().getGameLogs().reset();
		isWaitGotoWorldMap = true;
		context.getStage().addAction(new Action() {
			@Override
			public boolean act(float delta) {
				return updateFinishGame(delta);
			}
		});
	}

	public boolean isWaitGotoWorldMap() {
		return isWaitGotoWorldMap;
	}

	protected GameScene createPlayScene(GameState gameState) {
		return createPlayScene(gameState, false);
	}

	/**
	 * Without an AI player, this builds ScnGamePlay with isChallenge. With one, the AI player
	 * builds the scene, and isChallenge is not passed to it.
	 */
	protected GameScene createPlayScene(GameState gameState, boolean isChallenge) {
		if (getGameContext().getAiPlayer() == null) {
			return new ScnGamePlay(gameState, getGameContext(), isChallenge);
		}
		return getGameContext().getAiPlayer().createPlayScene(getGameContext(), gameState);
	}

	private GameHeaderUI gameHeaderUI;

	/**
	 * Caches the context's header UI for the dialog methods. The connection listeners instead read
	 * context.getGameHeaderUI() on each call, so they see a header set on the context later.
	 */
	public GameScene(GameState gameState, GameContext context) {
		this.gameState = gameState;
		this.context = context;
		this.gameHeaderUI = context.getGameHeaderUI();
	}

	@Override
	public void onStart() {
	}

	@Override
	public abstract void update();

	@Override
	public abstract void draw();

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	protected PanelMap getPanelMap() {
		return gameState.getPanelMap();
	}

	protected GameParts getGameParts() {
		return gameState.getGameParts();
	}

	protected PathTracker getPathTracker() {
		return gameState.getPathTracker();
	}

	protected GameState getGameState() {
		return gameState;
	}

	protected GameContext getGameContext() {
		return context;
	}

	protected SceneManager getSceneManager() {
		return context.getSceneManager();
	}

	protected void jumpToScene(GameScene scene) {
		context.getSceneManager().jumpTo(scene);
	}

	/**
	 * Optional Spine background; null means only the static background is drawn.
	 */
	private SpineObject fxBackGround = null;

	public void setSpineBackGround(SpineObject fxBackGround) {
		this.fxBackGround = fxBackGround;
	}

	public void setSpineBackGround(SpineDrawer drawer) {
		setSpineBackGround(drawer != null ? drawer.getSpineObject() : null);
	}

	/**
	 * Sets standard alpha blending, draws the background image from the lower-left corner at (0,
	 * 0), then draws the Spine background over it.
	 */
	protected void drawBgFrame() {
		PolygonSpriteBatch batch = context.getBatch();
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		SmartDrawer.draw(batch, context.getAnimationData().getBackground(), Anchor.LOWERLEFT, 0, 0);
		drawBgSpineFrame();
	}

	private void drawBgSpineFrame() {
		if (fxBackGround != null) {
			fxBackGround.draw(context.getBatch());
		}
	}

	/**
	 * 継続前のライフ減少チェック
	 */
	public void retryCheck(final OnFinishListener success, final OnFinishListener fail) {
		// Confirms the player has a life before going on. With zero or fewer lives outside debug
		// mode, it syncs with the server when online and calls success if the count turned
		// positive, else it opens the life purchase dialog; offline, it opens that dialog at once.
		// Several purchase paths call back into this method, so each one is checked against the
		// updated life count.
		if (UserManager.get().getCurrentLifeNum() <= 0 && !context.getGameSettings().isDebugMode()) {
			if (PlatformFactory.get().isConnected()) {
				UserManager.get().requestSynchronizeLife(new UserRequestListener() {
					@Override
					public void onSuccess(com.veldevo.panels.user.UserInfo userInfo) {
						if (UserManager.get().getCurrentLifeNum() > 0) {
							success.onFinish();
						} else {
							showLifePurchaseDialogUI(success, fail);
						}
					}

					@Override
					public void onNeedAppVersionUp(String title, String body, String url) {
						ErrorDialog.show(ErrorType.LIFE_SHORTAGE, new OnClickUIListener() {
							@Override
							public void onClick() {
								fail.onFinish();
							}
						});
					}

					@Override
					public void onMaintenance(String message) {
						MaintenanceManager.get().callMaintenance(context, message, MaintenanceManager.ActionType.RETURN_TITLE);
					}

					@Override
					public void onFailed(Throwable throwable) {
						ErrorDialog.show(ErrorType.LIFE_SHORTAGE, new OnClickUIListener() {
							@Override
							public void onClick() {
								fail.onFinish();
							}
						});
					}
				});
			} else {
				showLifePurchaseDialogUI(success, fail);
			}
		} else {
			success.onFinish();
		}
	}

	/**
	 * The dialog's choices are an ad, asking a friend, linking an SNS account and buying with Gp;
	 * its close listener calls fail. If show returns false, fail is called at once.
	 */
	public void showLifePurchaseDialogUI(final OnFinishListener success, final OnFinishListener fail) {
		final OnClickUIListener close = new OnClickUIListener() {
			@Override
			public void onClick() {
				fail.onFinish();
			}
		};
		final LifePurchaseDialogUI lifePurchaseDialogUI = gameHeaderUI.getLifePurchaseDialogUI();
		if (!lifePurchaseDialogUI.show(ItemSellFacade.getPrice(1), new OnClickUIListener() {
			@Override
			public void onClick() {
				// After the ad finishes, one life is added through the server: a positive count
				// calls success, otherwise this dialog is reopened. The second listener given to
				// playAdmobMovie calls fail.
				AdmobManager.get().playAdmobMovie(new OnFinishListener() {
					@Override
					public void onFinish() {
						UserManager.get().requestLife(UserManager.LifeType.ADD, 1, new UserRequestListener() {
							@Override
							public void onSuccess(com.veldevo.panels.user.UserInfo userInfo) {
								if (UserManager.get().getCurrentLifeNum() > 0) {
									success.onFinish();
								} else {
									showLifePurchaseDialogUI(success, fail);
								}
							}

							@Override
							public void onNeedAppVersionUp(String title, String body, String url) {
								fail.onFinish();
							}

							@Override
							public void onMaintenance(String message) {
								MaintenanceManager.get().callMaintenance(context, message, MaintenanceManager.ActionType.RETURN_TITLE);
							}

							@Override
							public void onFailed(Throwable throwable) {
								fail.onFinish();
							}
						});
					}
				}, new OnFinishListener() {
					@Override
					public void onFinish() {
						fail.onFinish();
					}
				});
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				showLifeScroungeFriendPicker(success, fail);
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				showLifePurchaseDialogUI(success, fail);
				showSnsLinkDialog(new OnFinishListener() {
					@Override
					public void onFinish() {
						lifePurchaseDialogUI.fastDismiss();
						showLifePurchaseDialogUI(success, fail);
					}
				}, new OnFinishListener() {
					@Override
					public void onFinish() {
					}
				}, new OnClickUIListener() {
					@Override
					public void onClick() {
						
					}
				});
			}
		}, new OnClickUIListener() {
			@Override
			public void onClick() {
				// The first listener rechecks lives through retryCheck, the second opens the Gp
				// purchase dialog, and close calls fail.
				lifePurchaseDialogUI.purchaseLife(new OnFinishListener() {
					@Override
					public void onFinish() {
						retryCheck(success, fail);
					}
				}, new OnFinishListener() {
					@Override
					public void onFinish() {
						showGpPurchaseDialogUI(success, fail);
					}
				}, close);
			}
		}, close, null)) {
			fail.onFinish();
		}
	}

	/**
	 * Opens the friend picker only when logged in to an SNS; otherwise it fails at once through
	 * close. When the picker finishes, retryCheck re-evaluates lives, and both of its close
	 * listeners call fail.
	 */
	protected void showLifeScroungeFriendPicker(final OnFinishListener success, final OnFinishListener fail) {
		final OnClickUIListener close = new OnClickUIListener() {
			@Override
			public void onClick() {
				fail.onFinish();
			}
		};
		if (FriendManager.get().isSnsLogined()) {
			gameHeaderUI.getFriendPickerDialogUI().showLifeScroungeFriendPicker(new OnFinishListener() {
				@Override
				public void onFinish() {
					retryCheck(success, fail);
				}
			}, close, close);
		} else {
			close.onClick();
		}
	}

	/**
	 * The Facebook and Twitter buttons each link that service through PanelsSnsUtil and report to
	 * success or fail. The close button calls close only when it is non-null.
	 */
	protected void showSnsLinkDialog(final OnFinishListener success, final OnFinishListener fail, final OnClickUIListener close) {
		gameHeaderUI.getSnsLinkDialogUI().show(null, createSnsButtonClickListener(PanelsSnsUtil.SnsType.FACEBOOK, success, fail),
				createSnsButtonClickListener(PanelsSnsUtil.SnsType.TWITTER, success, fail), new OnClickUIListener() {
					@Override
					public void onClick() {
						if (close != null) {
							close.onClick();
						}
					}
				});
	}

	private OnClickUIListener createSnsButtonClickListener(final PanelsSnsUtil.SnsType type, final OnFinishListener success,
														   final OnFinishListener fail) {
		return new OnClickUIListener() {
			@Override
			public void onClick() {
				PanelsSnsUtil.linkSns(context, type, new OnFinishListener() {
					@Override
					public void onFinish() {
						if (success != null) {
							success.onFinish();
						}
					}
				}, new OnFinishListener() {
					@Override
					public void onFinish() {
						if (fail != null) {
							fail.onFinish();
						}
					}
				});
			}
		};
	}

	/**
	 * Each outcome of the Gp dialog goes back to retryCheck, so the life count decides what
	 * follows. If the dialog cannot be shown, fail is called when non-null; offline, an offline
	 * error is shown whose closing calls fail.
	 */
	private void showGpPurchaseDialogUI(final OnFinishListener success, final OnFinishListener fail) {
		if (PlatformFactory.get().isConnected()) {
			if (!gameHeaderUI.getGpPurchaseDialogUI().show(new OnFinishListener() {
				@Override
				public void onFinish() {
					retryCheck(success, fail);
				}
			}, new OnFinishListener() {
				@Override
				public void onFinish() {
					retryCheck(success, fail);
				}
			}, new OnClickUIListener() {
				@Override
				public void onClick() {
					retryCheck(success, fail);
				}
			}, null) && fail != null) {
				fail.onFinish();
			}
		} else {
			ErrorDialog.show(ErrorType.OFFLINE, new OnClickUIListener() {
				@Override
				public void onClick() {
					fail.onFinish();
				}
			});
		}
	}

	/**
	 * Outside debug mode, picks the next stage BGM by soundIdx and advances the index. It clears
	 * the Scene2D stage, then builds a fresh GameState from the old state's level, map,
	 * background, stage, sounds and background colour, so per-play state starts over. After that
	 * it re-adds the header views, restarts the connection check and jumps to ScnGameStart.
	 */
	protected void newGame(List<BoostType> effects) {
		// This scene's own state supplies the stage data copied into the new state.
		GameState gameState = getGameState();
		if (!context.getGameSettings().isDebugMode()) {
			int idx = context.getSoundIdx();
			// Reads the track from the state still on the context before it is replaced: with
			// soundIdx 0, track 0 plays and 1 is stored.
			SmartBGM.get().setBGM(context.getGameState().getSoundType(idx));
			SmartBGM.get().updateVolume();
			context.setSoundIdx(idx + 1);
		}

		// Stage.clear removes all actors and their actions from the previous play before the UI is
		// registered again.
		getGameContext().getStage().clear();
		getGameContext().registGdxUI(true);
		context.setGameState(
				new GameState(
						getGameContext(), gameState.getGameLevel(), gameState.getCurrentMapInfo(),
						gameState.getBackground(), gameState.getStageEntity(),
						gameState.getSoundTypes(), gameState.getStageBgColor()));
		context.getGameState().setHappyTime(EventManager.get().isOpen(EventType.HappyTime));
		context.getGameHeaderUI().addImageView(context);
		startConnectionCheck();
		jumpToScene(new ScnGameStart(context.getGameState(), getGameContext()));
		getGameContext().getGameEvents().notifyPlayStart(context.getGameState());
		// getGameParts reads this scene's field, so the suggestions component comes from the
		// previous state's parts while being refreshed with the new state.
		getGameParts().getComponent(SuggestionsComponent.class).refresh(context.getGameState());
		// Boosts go onto the new state on the context, after the jump and the play-start event.
		setBoostItem(effects);
	}

}
