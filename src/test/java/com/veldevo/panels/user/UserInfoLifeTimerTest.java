/*
 * Checks the five life-recovery slots of UserInfo and its unlock-next-quest timer. A new UserInfo
 * counts every life, and each slot with a pending recovery time takes one away until that time
 * runs out. The second test sends the user through a Java serialization round trip and checks that
 * both kinds of timer still count down afterwards.
 */
package com.veldevo.panels.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoLifeTimerTest {

	@Test
	public void livesComeBackWhenTheirRecoveryTimeRunsOut() throws Exception {
		UserInfo info = new UserInfo();
		// No recovery pending: every life is there.
		assertEquals(5, info.getLocalLifeNum());

		// Recovery times are milliseconds from now.
		info.setLife_recover_time(1, 60000);
		// Slot 1 waits 60 s and slot 3 waits 0.5 s, so 2 of the 5 lives are missing and 3 remain.
		info.setLife_recover_time(3, 500);
		assertEquals(3, info.getLocalLifeNum());

		// 700 ms gives slot 3's 500 ms a 200 ms margin, while slot 1's 60 s is still pending.
		Thread.sleep(700);
		assertEquals(4, info.getLocalLifeNum());

		// Every change restarts all five timers from the stored times.
		info.setLife_recover_time(1, 0);
		// Slot 3's stored 500 ms starts again here, so it counts as pending once more and the
		// count stays at 4 instead of reaching 5.
		assertEquals(4, info.getLocalLifeNum());
		info.setLife_recover_time(3, 0);
		assertEquals(5, info.getLocalLifeNum());
	}

	@Test
	public void restTimeCountsDownInMillisecondsAndSurvivesTheOfflineSave() throws Exception {
		UserInfo info = new UserInfo();
		UserUnlockWorldData unlock = new UserUnlockWorldData();
		unlock.setNextStageTime(60000);
		info.updateUserUnlockWorld(unlock);
		info.setLife_recover_time(0, 60000);

		// OfflineData keeps the user, timers included, with Java serialization.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(info);
		out.close();
		UserInfo restored = (UserInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		restored.getUnlockNextQuestTimer().update();
		int rest = restored.getUnlockNextQuestTimer().getRestTime();
		// The range leaves up to 10 s for serialising and reading back, and it shows that rest is
		// in milliseconds: a rest counted in seconds would be 60 or less.
		assertTrue("rest " + rest, rest > 50000 && rest <= 60000);
		// Slot 0's 60 s recovery came through the round trip, so one life is still missing.
		assertEquals(4, restored.getLocalLifeNum());

		restored.getUnlockNextQuestTimer().reset();
		assertEquals(0, restored.getUnlockNextQuestTimer().getRestTime());
		assertTrue(restored.getUnlockNextQuestTimer().isFinished());
	}
}
