/*
 * Gives the version-check listener default reactions: a forced-update dialog when the app must be
 * updated, the file-update dialog when data files are stale, and an error dialog on failure.
 * Subclasses supply commonErrorFunc, which runs first in each of those three paths, and
 * errorDialogClicked, which runs when the failure dialog is tapped.
 */
package com.veldevo.panels.system;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.dialog.ForceUpdateDialogUI;

public abstract class SimpleVersionUpResultListener extends VersionUpResultListener {
	private GameContext context;
	
	public SimpleVersionUpResultListener(GameContext context){
		this.context = context;
	}

	@Override
	public void onNeedAppVersionUp(String title, String message, String url) {
		commonErrorFunc();
		ForceUpdateDialogUI.get().show(title, message, url);
	}

	@Override
	public void onUpdateFiles() {
		commonErrorFunc();
		VersionManager.get().showFilesUpdateDialog(context);
	}

	@Override
	public void onFailed(Throwable t) {
		commonErrorFunc();
		ErrorDialog.show(ErrorType.FORCE_UPDATE, t, new OnClickUIListener(){
			@Override
			public void onClick() {
				errorDialogClicked();
			}
		});
	}
	
	public abstract void commonErrorFunc();
	public abstract void errorDialogClicked();

}
