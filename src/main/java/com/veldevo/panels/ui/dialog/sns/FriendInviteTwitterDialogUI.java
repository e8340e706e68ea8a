/*
 * Shows the Twitter friend-invite dialog. After the base window initializes with a cyan header and
 * the option_15 title, it registers a resume runnable and creates the send listener. It then lays
 * out a gray panel with two grey texts and an orange send button before showing the window.
 * Tapping the button calls inviteTwitterDM on FriendManager, and the close listener goes only to
 * the base initialization.
 */
package com.veldevo.panels.ui.dialog.sns;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.scene2d.ThreePatchWindowUIActor;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.UIAnimType;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;

public class FriendInviteTwitterDialogUI extends DialogUIBaseWindowA {

	private static final String KEY_TEXT_OPTION_15 = "option_15_0195";
	private static final String KEY_TEXT_TWITTER_06 = "twitter_06_0235";
	private static final String KEY_TEXT_TWITTER_07 = "twitter_07_0236";
	private static final String KEY_TEXT_TWITTER_08 = "twitter_08_0237";
	private static final int BUTTON_W = 390;

	private OnClickUIListener  mSendListener = null;
	
	public boolean show(final OnClickUIListener close) {
		if (!super.initialize(HeaderType.CYAN, 
				TextDataManager.get().getText(KEY_TEXT_OPTION_15), 
				TextDataManager.get().getFontSize(KEY_TEXT_OPTION_15, 35), 
				FontUtil.FontStyle.DIALOG_HEADER_PINK, close)) {
			// Returning false tells the caller nothing was shown, and no resume runnable has been
			// stored.
			return false;
		}
		
		DialogUI.setResumeDialogRunnable(new Runnable() {
			public void run() {
				// Resuming simply calls show again with the same close listener.
				show(close);
			}
		});

		// The listener must exist before createComponents runs, because that method hands
		// mSendListener to the button; swapping these calls would wire a null listener.
		createListener();
		createComponents();
		
		super.show();
		return true;
	}
	
	private void createListener() {
		 // The send listener does not dismiss the dialog, so the window stays open after an invite
		 // is requested.
		 mSendListener = new OnClickUIListener() {
			@Override
			public void onClick() {
				FriendManager.get().inviteTwitterDM();
			}
		};
	}

	private void createComponents(){
		TextDataManager textDataManager = TextDataManager.get();	
		
		//後ろの画像グレー
		addGrayWindow(Anchor.CENTER, 0, -30, 550, 760);
		
		//DM送信
		addText(Anchor.CENTER, 0, 54,
				textDataManager.getFontSize(KEY_TEXT_TWITTER_06, 24),
				FontUtil.FontStyle.GREY,
				textDataManager.getText(KEY_TEXT_TWITTER_06), 8);		
		addText(Anchor.CENTER, 0, -104,	
				textDataManager.getFontSize(KEY_TEXT_TWITTER_07, 18),
				FontUtil.FontStyle.GREY,
				textDataManager.getText(KEY_TEXT_TWITTER_07), 10);
		// The button slides in with LeftFast and the value 3, the same animation pair that
		// addIconButton registers.
		addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 
				0, -346,
				1.0F,
				BUTTON_W,
				textDataManager.getFontSize(KEY_TEXT_TWITTER_08, 36),
				textDataManager.getText(KEY_TEXT_TWITTER_08),
				mSendListener,
				UIAnimType.LeftFast,
				3).setAllowTwiceTap(true);
	}
	
	
	/**
	 * Builds a centered image group at posY holding a two-patch button of width BUTTON_W, the text
	 * for keyString, and the icon. It then registers the group's animation before adding it to the
	 * view.
	 */
	private void addIconButton(ButtonType type, ResourceNames idname, int posY,
			int resizeTextSize, String keyString, OnClickUIListener listener) {
		ImageGroupUIActor image_group = new ImageGroupUIActor(context, Anchor.CENTER);
		image_group.setPosition(0, posY);
		image_group.addTwoPatchButton(type, BUTTON_W, 1.0F);
		image_group.addText(8, -90, 0,
				TextDataManager.get().getText(keyString), 
				resizeTextSize, 
				FontUtil.FontStyle.BUTTON);
		image_group.setAllowTwiceTap(true);

		image_group.addImage(idname, 30, 20, 1.0F);
		image_group.setListener(listener);

		addUIAnimation(image_group, UIAnimType.LeftFast, 3);
		addView(image_group);
	}

	private void addWindowText(ThreePatchWindowUIActor window, String text, int anchor, int x, int y) {
		// Forwards text, anchor and position to addTextLabel with a fixed value of 10 and the grey
		// style.
		window.addTextLabel(text, 10, FontUtil.FontStyle.GREY, anchor, x, y);
	}
	

}
