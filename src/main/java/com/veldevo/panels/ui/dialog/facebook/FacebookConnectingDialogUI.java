/*
 * Shows a cyan-headed dialog with a header text, an image and a body text, each text looked up by
 * key with default font sizes 45 and 30. If base initialization reports the dialog did not start,
 * nothing else happens. Otherwise it registers itself to be shown again on resume and dismisses
 * without the normal animation.
 */
package com.veldevo.panels.ui.dialog.facebook;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowB;

public class FacebookConnectingDialogUI extends DialogUIBaseWindowB {

	public static final String KEY_TEXT_FB_01 = "fb_01_0076";
	public static final String KEY_TEXT_FB_02 = "fb_02_0077"; 
	
	public void show()
	{
		boolean isStarted=super.initialize(DialogUIBaseWindowA.HeaderType.CYAN, 
				   TextDataManager.get().getText(KEY_TEXT_FB_01),
                   TextDataManager.get().getFontSize(KEY_TEXT_FB_01, 45),
                   FontUtil.FontStyle.DIALOG_HEADER_YELLOW,
				   null);
		if(!isStarted)
			return;
		// This is registered only after a successful initialize, so a dialog that never started is
		// not shown again on resume.
		DialogUI.setResumeDialogRunnable(
				new Runnable() {
					
					@Override
					public void run() {
						FacebookConnectingDialogUI.this.show();
					}
				});
		addImage(Anchor.CENTER_LOWERLEFT, -164, -144, 1.0f,ResourceNames.IMG_ID_DIALOG_FACEBOOK_WINDOW_IMAGE1);
		addText(Anchor.CENTER, 0, -192, TextDataManager.get().getFontSize(KEY_TEXT_FB_02, 30), TextDataManager.get().getText(KEY_TEXT_FB_02));
		super.show();
	}
	
	public void dismiss()
	{
		super.fastDismiss();
	}

}
