package com.veldevo.panels.user.stage;

import com.veldevo.panels.user.UserRequestListener;

/**
 * Result of UserManager.stageSynchronize. The synchronisation never asks for an app update, so
 * onNeedAppVersionUp does nothing.
 */
public abstract class StageSynchronizeResultListener extends UserRequestListener {
	@Override
	public void onNeedAppVersionUp(String title, String des, String url) {
	}
}
