package com.mineto.puzzlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.net.facade.SystemTextMasterFacade;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.screen.pre.PreTitleScreen;
import com.veldevo.panels.ui.dialog.QuitConfirmDialogUI;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.GameServerStandIn;

/** The pre-registration app as a user meets it (./start prereg): its title, its web page, the back key. */
@RunWith(DeviceTestRunner.class)
public class PreRegistrationTest {
	/** Starts the pre-registration app; returns once its title shows with an Android dialog over it. */
	private static Device toPage() {
		Device device = Device.launch(PreRegistrationLauncher.class);
		assertTrue(device.report(), device.until(() -> device.screen() instanceof PreTitleScreen && !device.dialogs().isEmpty(), Start.TITLE_FRAMES));
		return device;
	}

	@Test
	public void theTitleSignsInOnTheServerAndShowsThePreRegistrationPage() throws Exception {
		Device device = toPage();
		assertTrue(device.report(), device.shows("logo"));
		// The device signed in, and only the server's answer with its user opens the page: the
		// server's system text, in a dialog of its own.
		List<String> auths = GameServerStandIn.instance().received("UserAuth");
		assertEquals(PlatformFactory.get().getUid(), JsonParser.parseString(auths.get(auths.size() - 1)).getAsJsonObject().get("uuid").getAsString());
		String url = SystemTextMasterFacade.get().findByName("android_pre_registration_url").getText();
		assertEquals(1, device.dialogs().size());
		assertTrue(device.report(), device.report().lines().anyMatch(line -> line.startsWith("dialog:") && line.endsWith(" WebView " + url)));
	}

	@Test
	public void theBackKeyClosesThePageThenAsksAndQuittingEndsTheApp() {
		Device device = toPage();
		device.back();
		assertTrue(device.report(), device.dialogs().isEmpty());
		device.back();
		TitleJobsTest.tap(device, TitleJobsTest.text(QuitConfirmDialogUI.KEY_TEXT_END_03));
		assertTrue(device.isFinished());
	}
}
