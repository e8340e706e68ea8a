package com.mineto.puzzlegame;

import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.veldevo.panels.PanelsPreRegistration;
import com.veldevo.panels.android.ui.AndroidDialogBuilder;

/**
 * The pre-registration app's activity: AndroidLauncher's whole setup, with PanelsPreRegistration
 * in place of the game as the view's listener.
 */
public class PreRegistrationLauncher extends AndroidLauncher {
	@Override
	public View initializeForView(ApplicationListener game, AndroidApplicationConfiguration config) {
		return super.initializeForView(new PanelsPreRegistration(new AndroidDialogBuilder(this), false), config);
	}
}
