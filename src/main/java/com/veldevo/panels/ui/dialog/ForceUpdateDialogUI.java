/*
 * Shows a blocking update dialog through one shared instance: a spine animation, a gray message
 * window and an orange button that opens the given URL in the browser. show sets up the base
 * window, registers a resume runnable, adds the views in drawing order, then displays the dialog.
 */
package com.veldevo.panels.ui.dialog;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.SpineViewGL;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.TextDataManager;

public class ForceUpdateDialogUI extends DialogUIBaseWindowB{
	/**
	 * Created eagerly, so every caller of get works on the same dialog object.
	 */
	private static ForceUpdateDialogUI self = new ForceUpdateDialogUI();
	private static final String KEY_TEXT_ETC_04 = "etc_04_0114";
	private static final String KEY_TEXT_ETC_13 = "etc_13_0177";

	public static ForceUpdateDialogUI get(){
		return self;
	}
	
	public boolean show(final String title,final String message,final String url){
		return show(title, message, url, null);
	}
	
	public boolean show(final String title,final String message,final String url,final OnFinishListener finish){
		// When base setup fails, false is returned before anything is added, and no resume
		// runnable is registered.
		if (!super.initialize(null)) {
			return false;
		}

		TextDataManager manager = TextDataManager.get();

		// Replays this same call with the original arguments, so the dialog can be rebuilt
		// identically when it is resumed.
		DialogUI.setResumeDialogRunnable(new Runnable() {
			
			@Override
			public void run() {
				show(title, message, url,finish);
			}
		});

		dialog.addView(new SpineViewGL(Anchor.CENTER, new SpineObject(context.getSpineData().getDialogMaggie(), 9, 0, false), 0, 0));
		
		addGrayWindow(
				Anchor.CENTER,
				0, -80 , 550 , 95 ,
					manager.getText(KEY_TEXT_ETC_04),manager.getFontSize(KEY_TEXT_ETC_04,20)).getFontStyleLabel().setSplitLength(28);

		
		addTwoPatchButton(Anchor.CENTER,
		        ButtonType.ORANGE,
		         0, -207, 0.8f,226,
		         manager.getFontSize(KEY_TEXT_ETC_13,45),
		         manager.getText(KEY_TEXT_ETC_13),
		         new OnClickUIListener() {
		             @Override
		             public void onClick() {
		            	 // The button opens the URL captured from show and does not dismiss the
		            	 // dialog.
		            	 PlatformFactory.get().openUrlForBrowser(url);
		             }
		         })
		         .setAllowTwiceTap(true);

		 show();
		 return true;
	}

}
