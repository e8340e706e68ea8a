package com.veldevo.panels.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mineto.puzzlegame.Start;
import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.component.GameStatisticsComponent;
import com.veldevo.panels.gamestate.component.ScoreComponent;
import com.veldevo.panels.net.GameStatistics;
import com.veldevo.panels.net.MapInfo;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.screen.GameScreen;
import com.veldevo.panels.settings.GameDataManager;
import com.veldevo.panels.settings.StageDataFacade;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** The user's lives and scores as the client's managers and the game server keep them. */
@RunWith(DeviceTestRunner.class)
public class UserManagerServerTest {

	@Test
	public void aPlayTakesALifeAndAClearRaisesTheScoreOnServerAndClient() {
		// Start.toTitle runs the start's auth, so the user already exists on the server before any
		// request here.
		Device device = Start.toTitle();
		UserManager users = UserManager.get();
		// The start's auth made the user on the server and gave the client its full lives.
		UserInfo server = serverUser(device);
		assertEquals(users.getUserId(), server.getId());
		assertEquals(5, lives(server));
		assertEquals(5, users.getCurrentLifeNum());

		StageEntity stage = StageDataFacade.get().findById(1).getStageEntity();
		assertEquals("success", play(device, stage));
		server = serverUser(device);
		assertEquals(4, lives(server));
		assertEquals(1, server.getUserScoreFindByStageId(1).getPlay_num());
		assertEquals(4, users.getCurrentLifeNum());
		// Before any clear, stage 1's first next stage is still closed, which makes the later
		// opening a real change.
		assertFalse(GameDataManager.get().isOpenWorldStage(stage.getNext_stage_id1()));

		// The stage opens as the world map opens it; the results scene's clear then sends the
		// statistics of its game state with their rank.
		GameContext context = NativeUI.get().getContext();
		MapInfo map = GameDataManager.get().getMapInfo(stage.getMap_id());
		// The game screen is built straight for stage 1, without any taps on the map.
		context.setScreen(new GameScreen(context, Collections.singletonList(map), new ArrayList<>(),
				StageDataFacade.get().findById(1), null, stage.getWorldmap_id(), 0, false));
		// The game state only appears once frames have been drawn, so the test waits for it
		// instead of reading it at once.
		assertTrue(device.report(), device.until(() -> context.getGameState() != null, 300));
		GameState state = context.getGameState();
		// The score is exactly the level's score goal at index 1. The assertions below expect
		// medal_num 2, so this score gives clear rank 2.
		int score = state.getGameLevel().getScoreGoal()[1];
		state.getGameParts().getComponent(ScoreComponent.class).addScore(score);
		GameStatisticsComponent statistics = state.getGameParts().getComponent(GameStatisticsComponent.class);
		GameStatistics gs = statistics.generateGameStatistics(state, context, true);
		// The rank is computed from the level and the clear score, then stored on the statistics
		// before they are sent.
		gs.setClearRank(GameDataManager.getClearRank(state.getGameLevel(), gs.getClearScore()));
		AtomicReference<String> sent = new AtomicReference<>();
		// The two callbacks set different strings, so the wait ends on either one and the next
		// assertion tells them apart.
		statistics.sendGameStatistics(context, gs, () -> sent.set("sent"), () -> sent.set("failed"));
		assertTrue(device.until(() -> sent.get() != null, 300));
		assertEquals("sent", sent.get());

		server = serverUser(device);
		UserScore client = users.getUserInfo().getUserScoreFindByStageId(1);
		// The same three values are checked on the server's record and on the client's merged
		// copy.
		for (UserScore s : new UserScore[] {server.getUserScoreFindByStageId(1), client}) {
			assertEquals(score, s.getScore());
			assertEquals(2, s.getMedal_num());
			assertEquals(1, s.getClear_num());
		}
		// A clear gives back the life its play took, and its rank opens the next stage.
		assertEquals(5, lives(server));
		assertEquals(5, users.getCurrentLifeNum());
		assertTrue(GameDataManager.get().isOpenWorldStage(stage.getNext_stage_id1()));

		// The title's next auth rebuilds the user from the server alone: same user, score and open stages.
		AtomicReference<String> authed = new AtomicReference<>();
		// The success and failure callbacks set different values, so a failed auth does not wait
		// for all 300 frames.
		users.updateUserData(context, () -> authed.set("success"), () -> authed.set("failed"), false);
		assertTrue(device.until(() -> authed.get() != null, 300));
		assertEquals("success", authed.get());
		assertEquals(server.getId(), users.getUserId());
		assertEquals(score, users.getUserInfo().getUserScoreFindByStageId(1).getScore());
		assertTrue(GameDataManager.get().isOpenWorldStage(stage.getNext_stage_id1()));
	}

	@Test
	public void withNoLifeLeftPlayStageEndsInTheLifeError() {
		Device device = Start.toTitle();
		StageEntity stage = StageDataFacade.get().findById(1).getStageEntity();
		// Five plays use up all five lives, and each of them must succeed.
		for (int i = 0; i < 5; i++) {
			assertEquals("success", play(device, stage));
		}
		// The sixth play finds no life left, and the server's play_num of 5 below shows that this
		// refused play was not counted.
		assertEquals("life error", play(device, stage));
		UserInfo server = serverUser(device);
		assertEquals(0, lives(server));
		assertEquals(5, server.getUserScoreFindByStageId(1).getPlay_num());
		assertEquals(0, UserManager.get().getCurrentLifeNum());
	}

	/** setStageAndPlay as the world map calls it; returns which of the listener's ends it reached. */
	private static String play(Device device, StageEntity stage) {
		// The reference stays null until one of the listener's six ends sets a name for that end.
		AtomicReference<String> result = new AtomicReference<>();
		UserManager.get().setStageAndPlay(stage, null, false, false, new PlayStageListener() {
			@Override
			public void onSuccess(UserInfo info) {
				result.set("success");
			}

			@Override
			public void onLifeError() {
				result.set("life error");
			}

			@Override
			public void onDailyQuestError() {
				result.set("daily quest error");
			}

			@Override
			public void onNeedAppVersionUp(String title, String des, String url) {
				result.set("version up");
			}

			@Override
			public void onMaintenance(String title) {
				result.set("maintenance");
			}

			@Override
			public void onFailed(Throwable t) {
				result.set("failed");
			}
		}, false);
		// If no end is reached within 300 frames, the assertion fails here instead of returning
		// null.
		assertTrue(device.until(() -> result.get() != null, 300));
		return result.get();
	}

	/** The server's own record of the user, through the client's UserInfo request (not merged). */
	private static UserInfo serverUser(Device device) {
		AtomicReference<UserInfo> user = new AtomicReference<>();
		// Every end other than onSuccess leaves the reference null, so a failure shows up as the
		// wait below running out.
		UserManager.get().requestGetMyInfo(new UserRequestListener() {
			@Override
			public void onSuccess(UserInfo info) {
				user.set(info);
			}

			@Override
			public void onNeedAppVersionUp(String title, String des, String url) {
			}

			@Override
			public void onMaintenance(String title) {
			}

			@Override
			public void onFailed(Throwable t) {
			}
		});
		assertTrue(device.until(() -> user.get() != null, 300));
		assertNotNull(user.get());
		return user.get();
	}

	private static int lives(UserInfo user) {
		int lives = 0;
		// A slot whose recovery time is 0 counts as a life. Five slots with nothing pending give
		// 5.
		for (int i = 0; i < 5; i++) {
			if (user.getLife_recover_time(i) == 0) lives++;
		}
		return lives;
	}
}
