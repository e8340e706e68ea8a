/*
 * Builds a share dialog with a Facebook button and a Twitter button, each placed under its own
 * captioned strip, and opens it with show. Clicking either button closes the dialog, chooses an
 * incentive message from the user's daily-quest state or the stage's type and level, and passes it
 * to the platform's share or tweet call. When that call reports back, its callback calls show
 * again with the same stage and close listener, so the dialog reappears. show returns false
 * without building anything when the base window fails to initialize.
 */
package com.veldevo.panels.ui.dialog.sns;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.net.facade.SystemTextMasterFacade;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.facebook.FacebookUtil;
import com.veldevo.panels.platform.twitter.TwitterTweetResult;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.stage.StageType;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnCompleteListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.user.UserManager;

public class SnsShareSelectDialogUI extends DialogUIBaseWindowA {

	private static final String TAG = SnsShareSelectDialogUI.class.getSimpleName();
	/**
	 * Text keys for the two button labels; each key is used both for the label text and for its
	 * font size lookup.
	 */
	public static final String KEY_SNS_02 = "sns_02_0218";
	public static final String KEY_SNS_04 = "sns_04_0220";
	private static final String SNS_SELECT_HEADER = "add_0361";
	/**
	 * Vertical offsets, from the dialog center, of the Facebook and Twitter button groups; each
	 * group sits above the caption strip of its service.
	 */
	private static final int FB_BUTTON_Y = 185;
	private static final int FB_BUTTON_MES_OFFSET = -81;
	private static final int FB_BUTTON_MES_GRAY_OFFSET = 0;
	private static final int TW_BUTTON_Y = -83;
	private static final int TW_BUTTON_MES_OFFSET = -81;
	private static final int TW_BUTTON_MES_GRAY_OFFSET = 0;
	/**
	 * Supplies the incentive URL that the Facebook share carries.
	 */
	private FriendManager friendManager = FriendManager.get();

	//-------------------------------------------------------------------------------
	//  Public Methods
	//-------------------------------------------------------------------------------
	
	public boolean show( final StageEntity stageEntity, final OnClickUIListener close ){
		//====================================
		//  Setup
		//====================================
		TextDataManager textMan = TextDataManager.get();
		if( super.initialize(HeaderType.CYAN, textMan.getText(SNS_SELECT_HEADER),
							 textMan.getFontSize(SNS_SELECT_HEADER, 36),
							 FontUtil.FontStyle.DIALOG_HEADER_YELLOW, close) == false){
			return false;
		}
		// The resume runnable captures the same stage and close listener, so a resumed dialog is
		// rebuilt with identical content.
		DialogUI.setResumeDialogRunnable(new Runnable() {
			public void run() {
				SnsShareSelectDialogUI.this.show(stageEntity, close);
			}
		});
		
		final FontUtil.FontStyle greyStyle = FontUtil.FontStyle.WHITE;

		// Facebook caption strip: a blue button shape, a gray window inset in it and a blue-tinted
		// label, all centered at y 104.
		addTwoPatchButton(Anchor.CENTER, ButtonType.BLUE, 0, 104, 1.0f, 416, null);
		addGrayWindow(Anchor.CENTER, 0, 104, 410, 47);
		addText(Anchor.CENTER, 0, 104, textMan.getFontSize("add_0362", 36), greyStyle, textMan.getText("add_0362")).getLabel().setSpineObject(context.getSpineData().getFxFontColorBlue());
		
		//====================================
		//  Facebook
		//====================================
		ImageGroupUIActor fbImage = addGroupImage(Anchor.CENTER, 0, FB_BUTTON_Y);
		// The button is 308 wide drawn at 0.73 scale, with the label and icon placed by offsets
		// within the group.
		fbImage.addTwoPatchButton(ButtonType.BLUE, 308, 0.73f);
		fbImage.addText( 8, -100, 0,  textMan.getText(KEY_SNS_02), textMan.getFontSize(KEY_SNS_02, 42), FontUtil.FontStyle.BUTTON );
		fbImage.addImage(ResourceNames.IMG_ID_DIALOG_FACEBOOK_VI,  20,  17, 0.7f);
		fbImage.setListener(new OnClickUIListener() {
			@Override
			public void onClick() {
				SnsShareSelectDialogUI.this.dismiss();
				FacebookUtil facebook = PlatformFactory.get().getFacebook();
 			    String incentiveMessage;
			    // The daily-quest check wins over the stage type; getType returns an int, so it is
			    // compared to the QUESTION ordinal, and any other stage gets the level-formatted
			    // text.
			    if (UserManager.get().isPlayingDailyQuest()){
			    	incentiveMessage = TextDataManager.get().getText("fb_13_0182");
			    } else if (stageEntity.getType() == StageType.QUESTION.ordinal()) {
			    	incentiveMessage = TextDataManager.get().getText("fb_12_0181");
			    } else {
			    	incentiveMessage = TextDataManager.get().getTextFormat("fb_11_0180", stageEntity.getLevel());
			    }
				// The arguments are a formatted title, null, the incentive message, an icon URL
				// read from the system text master and the friend incentive URL.
				facebook.requestShare(
						TextDataManager.get().getTextFormat("fb_10_0179"),
						null,
						incentiveMessage,
						SystemTextMasterFacade.get().findByName("facebook_share_icon_url").getText(),
						friendManager.getIncentiveUrl(), new OnCompleteListener() {

							@Override
							public void onCompleted(boolean result) {
								// Success and failure both reopen this dialog.
								if (result) {
									show(stageEntity, close);
								} else {
									show(stageEntity, close);
								}
							}
						});
			}
		});


		//====================================
		//  Twitter
		//====================================
		addTwoPatchButton(Anchor.CENTER, ButtonType.CYAN, 0, -164, 1.0f, 416, null);
		addGrayWindow(Anchor.CENTER, 0, -164, 410, 47);
		addText(Anchor.CENTER, 0, -164, textMan.getFontSize("add_0363", 36), greyStyle, textMan.getText("add_0363")).getLabel().setSpineObject(context.getSpineData().getFxFontColorLightBlue());
		ImageGroupUIActor twImage = addGroupImage(Anchor.CENTER, 0, TW_BUTTON_Y);
		twImage.addTwoPatchButton(ButtonType.CYAN, 308, 0.73f);
		twImage.addText( 8, -80, 0,  textMan.getText(KEY_SNS_04), textMan.getFontSize(KEY_SNS_04, 46), FontUtil.FontStyle.BUTTON );
		twImage.addImage(ResourceNames.IMG_ID_DIALOG_TWITTER_ICON,  20,  17, 0.7f);
		twImage.setListener(new OnClickUIListener() {
			@Override
			public void onClick() {
				// Message selection follows the same precedence as the Facebook handler.
				SnsShareSelectDialogUI.this.dismiss();
				String incentiveMessage;
				if (UserManager.get().isPlayingDailyQuest()){
					incentiveMessage = TextDataManager.get().getText("fb_13_0182");
				} else if (stageEntity.getType() == StageType.QUESTION.ordinal()) {
					incentiveMessage = TextDataManager.get().getText("fb_12_0181");
				} else {
					incentiveMessage = TextDataManager.get().getTextFormat("fb_11_0180", stageEntity.getLevel());
				}
				// Success, failure and cancel each call show again, so the dialog returns in every
				// outcome the callback reports.
				PlatformFactory.get().getTwitter().showTweetDialog(incentiveMessage, new TwitterTweetResult() {
					@Override
					public void onCompleted(boolean isSuccess, int errorCode) {
						if (isSuccess) {
							show(stageEntity, close);
						} else {
							show(stageEntity, close);
						}
					}

					@Override
					public void onCancel() {
						show(stageEntity, close);
					}
				});

			}
		});

		// Displays the window only after every actor has been added.
		super.show();
		return true;
	}
}
