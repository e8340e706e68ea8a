package com.veldevo.panels.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mineto.puzzlegame.Start;
import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.GameServerStandIn;

/** Arriving on the world map with a present waiting, and the mail box: the present received, a friend's request answered. */
@RunWith(DeviceTestRunner.class)
public class MailboxTest {
	private static final int LIFE_SCROUNGE = 2;
	private static final int LIFE_APPROVAL = 4;
	private static final int GP_ITEM = 11;

	@Test
	public void aPresentIsAnnouncedOnArrivalAndReceivedAndAFriendsRequestAnswered() throws Exception {
		Device device = Start.toTitle();
		GameServerStandIn server = GameServerStandIn.instance();
		long me = UserManager.get().getUserId();
		GameServerStandIn.User friend = server.addUser("friend-device");
		friend.name = "Mia";
		server.sendRequest(friend.id, me, LIFE_SCROUNGE);
		server.givePresent(me, GP_ITEM, 50, "A gift of 50 GP");
		MapStart.toMap(device);

		// The arrival pop-up announces the present, once.
		MapStart.await(device, () -> MapStart.shows(device, "A gift of 50 GP") && device.canTap("close_button"), 300);
		device.tap("Present");
		MapStart.await(device, () -> !MapStart.shows(device, "A gift of 50 GP"), 120);

		// The header counts both; the mail box opens on its presents.
		MapStart.await(device, () -> MapStart.shows(device, "map_text2"), 300);
		device.tap("notify_button");
		MapStart.await(device, () -> MapStart.shows(device, "A gift of 50 GP") && device.canTap("close_button"), 300);

		// A harmless mistake: OK with nothing ticked is grey and sends nothing.
		device.tap("Receive");
		device.frames(30);
		assertEquals(1, server.user(me).presents.size());

		device.tap("Receive all");
		device.tap("Receive");
		MapStart.await(device, () -> server.user(me).presents.isEmpty(), 300);
		assertEquals(350, server.user(me).gp);
		// The client asks for its user again and the header shows the GP.
		assertTrue(device.report(), device.until(() -> UserManager.get().getUserInfo().getGp() == 350
				&& MapStart.shows(device, "map_text5"), 300));

		// The friends' tab: the request, answered with a life for Mia.
		device.tap("Together");
		MapStart.await(device, () -> MapStart.shows(device, "Mia is asking for a life."), 60);
		device.tap("Receive all");
		device.tap("OK");
		MapStart.await(device, () -> server.openMessages(me).equals("[]"), 300);
		JsonObject reply = JsonParser.parseString(server.openMessages(friend.id)).getAsJsonArray().get(0).getAsJsonObject();
		assertEquals(LIFE_APPROVAL, reply.get("type").getAsInt());
		assertEquals(me, reply.get("from_user_id").getAsLong());
		// Nothing is left to count.
		MapStart.await(device, () -> !MapStart.shows(device, "notify_button2"), 300);
		assertFalse(MapStart.shows(device, "Mia is asking for a life."));
	}
}
